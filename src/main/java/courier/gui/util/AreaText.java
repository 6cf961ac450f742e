/*
 * Pairs a label with a bordered, wrapping multi-line text box on the same parent; setPropiedades
 * then places them side by side.
 */
package courier.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Área de texto de formulario: una etiqueta y una caja de varias líneas.
 */
public class AreaText {

	private Label etiqueta;
	private Text caja;

	public AreaText(Composite padre){
		this.etiqueta = new Label(padre, SWT.NONE);
		this.caja = new Text(padre, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
	}

	/**
	 * The label is 15 high and drops 3 pixels to line up with the box's first line. The box starts
	 * right after the label: x=5 with anchoEtiqueta=100 puts it at x=105.
	 */
	public void setPropiedades(int x, int y, int anchoEtiqueta, int anchoCaja, int alto){
		this.etiqueta.setBounds(x, y + 3, anchoEtiqueta, 15);
		this.caja.setBounds(x + anchoEtiqueta, y, anchoCaja, alto);
	}

	public void setEtiqueta(String texto){
		this.etiqueta.setText(texto);
	}

	public Text getCaja(){
		return this.caja;
	}

	public void setText(String texto){
		this.caja.setText(texto);
	}

	public String getText(){
		return this.caja.getText();
	}
}
