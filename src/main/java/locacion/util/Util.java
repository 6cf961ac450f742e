package locacion.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Listas de países y locaciones. Cada línea de sus archivos es CODIGO-NOMBRE: el código de un país
 * (CL-CHILE) o el código completo de una locación, país primero (CLSCL-SANTIAGO).
 */
public class Util {

	/**
	 * Las líneas de archivo, escrito con "\" o "/" y relativo a la carpeta del programa; vacío
	 * cuando no existe.
	 */
	public static List<String> getLineas(String archivo){
		List<String> lineas = new ArrayList<String>();
		File file = new File(courier.gui.util.Util.getPATH(), archivo.replace('\\', '/'));
		try{
			if(file.exists()){
				for(String linea : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)){
					// Lines without a dash, blank ones included, are dropped, so they never shift
					// the indices.
					if(linea.contains("-")){
						lineas.add(linea.trim());
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return lineas;
	}

	/**
	 * Una parte de la línea de esa posición: 0 el código, 1 el nombre; vacío sin posición.
	 */
	public static String getParte(List<String> lineas, int indice, int parte){
		// The split limit is 2, so a name keeps its own dashes: CLSCL-SAN-X gives CLSCL and SAN-X.
		return indice < 0 ? "" : lineas.get(indice).split("-", 2)[parte];
	}

	/**
	 * La posición de la línea de codigo en archivo, 0 cuando no está. separador "-" busca el
	 * código tal cual; "#" más un país busca también el código con ese país delante, pues la caja
	 * puede mostrar la locación sin su país (SCL por CLSCL).
	 */
	public static int getSelected(String codigo, String archivo, String separador){
		if(codigo == null){
			return 0;
		}
		// For example, separador "#CL" with codigo "SCL" also tries CLSCL, which matches the line
		// CLSCL-SANTIAGO.
		String pais = separador.startsWith("#") ? separador.substring(1) : "";
		List<String> lineas = getLineas(archivo);
		for(int i = 0; i < lineas.size(); i++){
			String cd = getParte(lineas, i, 0);
			// Without a match the result is 0, the same as the first line.
			if(cd.equals(codigo.trim()) || cd.equals(pais + codigo.trim())){
				return i;
			}
		}
		return 0;
	}
}
