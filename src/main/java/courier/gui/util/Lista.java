package courier.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Lista de formulario: una etiqueta y una lista desplegable de sólo lectura con los códigos dados,
 * el primero seleccionado.
 */
public class Lista {

	private Label etiqueta;
	private Combo lista;

	public Lista(Composite padre, String[] codigos){
		this.etiqueta = new Label(padre, SWT.NONE);
		this.lista = new Combo(padre, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.lista.setItems(codigos);
		// With an empty list nothing is selected, and getText() returns "".
		this.lista.select(0);
	}

	public void setPropiedades(int x, int y, int anchoEtiqueta, int anchoLista){
		this.etiqueta.setBounds(x, y + 3, anchoEtiqueta, 15);
		this.lista.setBounds(x + anchoEtiqueta, y, anchoLista, 21);
	}

	public void setEtiqueta(String texto){
		this.etiqueta.setText(texto);
	}

	/**
	 * El código seleccionado.
	 */
	public String getText(){
		// "" when nothing is selected.
		return this.lista.getText();
	}

	public void setSeleccion(int indice){
		this.lista.select(indice);
	}

	public void setEditable(boolean editable){
		// A read-only Combo has no editable state, so it is locked by disabling it, which also
		// greys it out.
		this.lista.setEnabled(editable);
	}
}
