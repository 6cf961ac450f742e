package courier.gui.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

/**
 * Utilidades comunes de la interfaz: carpeta del programa, listas de códigos, fechas, RUT y
 * ventanas.
 */
public class Util {

	/**
	 * La carpeta del programa: la de trabajo.
	 */
	public static String getPATH(){
		// This depends on the directory the program is started from, not on where its jar is.
		return System.getProperty("user.dir");
	}

	/**
	 * Los códigos de properties/archivo en el orden del archivo: lo que está antes del "=" en cada
	 * línea que no esté vacía ni sea comentario.
	 */
	public static String[] getListado(String archivo){
		List<String> codigos = new ArrayList<String>();
		File file = new File(getPATH() + "/properties/" + archivo);
		try{
			if(file.exists()){
				// Invalid UTF-8 makes readAllLines throw, so the list comes back empty.
				for(String linea : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)){
					if(!linea.trim().equals("") && !linea.trim().startsWith("#")){
						// A line with no "=" gives the whole trimmed line as its code.
						codigos.add(linea.split("=", 2)[0].trim());
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return codigos.toArray(new String[0]);
	}

	/**
	 * La posición de texto en la lista de archivo, 0 cuando no está.
	 */
	public static int getSelected(String texto, String archivo){
		// Rereads the file on every call. A null or unknown text gives 0, the same as the first
		// code.
		String[] codigos = getListado(archivo);
		for(int i = 0; i < codigos.length; i++){
			if(codigos[i].equals(texto)){
				return i;
			}
		}
		return 0;
	}

	/**
	 * formato 3: dd-MM-yyyy.
	 */
	public static String getDate(int formato, Calendar calendario){
		return new SimpleDateFormat("dd-MM-yyyy").format(calendario.getTime());
	}

	/**
	 * true cuando todo el texto es una fecha válida según el patrón.
	 */
	public static boolean isFechaValida(String fecha, String patron){
		return parse(fecha, patron) != null;
	}

	/**
	 * true cuando la fecha b es posterior a la fecha a; cada una dd-MM-yyyy o dd-MM-yyyy HH:mm.
	 */
	public static boolean isFechaMayor(String a, String b){
		// More than 10 characters after trim selects the pattern with time.
		Date fechaA = parse(a, a.trim().length() > 10 ? "dd-MM-yyyy HH:mm" : "dd-MM-yyyy");
		Date fechaB = parse(b, b.trim().length() > 10 ? "dd-MM-yyyy HH:mm" : "dd-MM-yyyy");
		// false when either value does not parse, and when both are equal.
		return fechaA != null && fechaB != null && fechaB.after(fechaA);
	}

	private static Date parse(String fecha, String patron){
		// The length must match the pattern exactly, so a one-digit day or month is rejected.
		if(fecha == null || fecha.length() != patron.length()){
			return null;
		}
		SimpleDateFormat formato = new SimpleDateFormat(patron);
		// Non-lenient, so impossible dates such as day 31 in a 30-day month fail instead of
		// rolling over.
		formato.setLenient(false);
		ParsePosition posicion = new ParsePosition(0);
		Date resultado = formato.parse(fecha, posicion);
		// Fails unless the whole text was consumed.
		return posicion.getIndex() == fecha.length() ? resultado : null;
	}

	/**
	 * RUT chileno con su dígito verificador (módulo 11, K permitido), por ejemplo 12345678-5.
	 */
	public static boolean isRutValido(String rut){
		// Dots are removed first, so 12.345.678-5 is accepted; the body may have 1 to 8 digits.
		if(rut == null || !rut.replace(".", "").matches("\\d{1,8}-[\\dkK]")){
			return false;
		}
		String[] partes = rut.replace(".", "").split("-");
		int suma = 0;
		int factor = 2;
		// Weights 2 to 7 from the rightmost digit, then repeating. For 12345678:
		// 8·2+7·3+6·4+5·5+4·6+3·7+2·2+1·3=138, 138%11=6, 11-6=5, so the digit is 5.
		for(int i = partes[0].length() - 1; i >= 0; i--){
			suma += (partes[0].charAt(i) - '0') * factor;
			factor = factor == 7 ? 2 : factor + 1;
		}
		int resto = 11 - suma % 11;
		// A remainder of 0 gives 11, written 0; 10 is written K.
		String dv = resto == 11 ? "0" : resto == 10 ? "K" : String.valueOf(resto);
		return dv.equalsIgnoreCase(partes[1]);
	}

	public static void centraVentana(Shell shell){
		// Uses the shell's current size, so call it after setSize. Windows are centred on the
		// primary monitor.
		Rectangle pantalla = shell.getDisplay().getPrimaryMonitor().getBounds();
		Rectangle ventana = shell.getBounds();
		shell.setLocation(pantalla.x + (pantalla.width - ventana.width) / 2, pantalla.y + (pantalla.height - ventana.height) / 2);
	}
}
