/*
 * Shows a labeled read-only combo of the countries listed in paises.properties under the current
 * transport mode's folder, and maps the selection back to a code or a name. Each instance keeps
 * the lines it loaded, so combo indexes match line positions. The static getNMPais reads the file
 * again on every call.
 */
package locacion.components;

import courier.gui.principal.Principal;

import java.util.List;

import locacion.util.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Etiqueta y lista de los países de la vía de transporte del programa.
 */
public class Pais {

	private Combo lista;
	private List<String> paises;

	public Pais(Composite padre, String etiqueta){
		Label label = new Label(padre, SWT.NONE);
		label.setBounds(10, 20, 270, 15);
		label.setText("País " + etiqueta);
		// File order is combo order, so the index given to setCDPais is a line position in that
		// file.
		this.paises = Util.getLineas(archivo());
		this.lista = new Combo(padre, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.lista.setBounds(10, 45, 270, 25);
		for(String pais : this.paises){
			// Only the first hyphen gets spaces for display; the stored line stays CODE-NAME so
			// getParte can split it.
			this.lista.add(pais.replaceFirst("-", " - "));
		}
		this.lista.select(0);
	}

	private static String archivo(){
		return Principal.getViaTransporte() + "/properties/paises.properties";
	}

	public void setCDPais(int indice){
		this.lista.select(indice);
	}

	public String getCDPais(){
		return Util.getParte(this.paises, this.lista.getSelectionIndex(), 0);
	}

	public String getNMPais(){
		return Util.getParte(this.paises, this.lista.getSelectionIndex(), 1);
	}

	/**
	 * El nombre del país de ese código, en blanco cuando no se conoce.
	 */
	public static String getNMPais(String codigo){
		// Exact code comparison; an unknown code, or null, falls through to the empty string.
		List<String> paises = Util.getLineas(archivo());
		for(int i = 0; i < paises.size(); i++){
			if(Util.getParte(paises, i, 0).equals(codigo)){
				return Util.getParte(paises, i, 1);
			}
		}
		return "";
	}
}
