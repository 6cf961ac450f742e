package locacion.components;

import courier.gui.principal.Principal;

import java.util.List;

import locacion.util.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Etiqueta y lista de las locaciones de un país, según la vía de transporte del programa.
 */
public class Locacion {

	private Combo lista;
	private List<String> locaciones;

	public Locacion(Composite padre, String cdPais, String etiqueta){
		Label label = new Label(padre, SWT.NONE);
		label.setBounds(10, 20, 220, 15);
		label.setText("Seleccione " + etiqueta);
		// Reads <via>/properties/<cdPais>.properties, so each transport mode and country has its
		// own file.
		this.locaciones = Util.getLineas(Principal.getViaTransporte() + "/properties/" + cdPais + ".properties");
		this.lista = new Combo(padre, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.lista.setBounds(10, 45, 220, 25);
		for(String locacion : this.locaciones){
			// Only the first dash is spaced. Combo indices follow the list order, which getParte
			// relies on.
			this.lista.add(locacion.replaceFirst("-", " - "));
		}
		// With no lines nothing is selected, and both getters return "".
		this.lista.select(0);
	}

	public void setCDLocacion(int indice){
		this.lista.select(indice);
	}

	/**
	 * El código completo, país primero (CLSCL); vacío cuando no hay locación elegida.
	 */
	public String getCDLocacion(){
		// For example, the line CLSCL-SANTIAGO gives CLSCL.
		return Util.getParte(this.locaciones, this.lista.getSelectionIndex(), 0);
	}

	public String getLocDescripcion(){
		return Util.getParte(this.locaciones, this.lista.getSelectionIndex(), 1);
	}
}
