package courier.gui.tramitados;

/**
 * Lista de los mensajes GTIME tramitados. Aquí sólo se usa su marca de cierre: quien cierra su
 * ventana a propósito la levanta antes, y la lista la lee para distinguir ese cierre del de un
 * usuario.
 */
public class GTIMETramitados {

	/**
	 * Static: one flag is shared by every list window in the process.
	 */
	private static boolean cerrar = false;

	public static void setCerrar(boolean valor){
		cerrar = valor;
	}
}
