package courier.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Campo de formulario: una etiqueta y, a su derecha, una caja de texto.
 */
public class Campo {

	private Label etiqueta;
	private Text caja;

	public Campo(Composite padre){
		// The default box has a border and is editable.
		this(padre, SWT.BORDER);
	}

	/**
	 * style es el estilo de la caja; SWT.NONE la deja sin borde, para mostrar nombres.
	 */
	public Campo(Composite padre, int style){
		this.etiqueta = new Label(padre, SWT.NONE);
		this.caja = new Text(padre, style);
	}

	/**
	 * La etiqueta ocupa anchoEtiqueta desde x y la caja empieza justo después.
	 */
	public void setPropiedades(int x, int y, int anchoEtiqueta, int anchoCaja){
		this.etiqueta.setBounds(x, y + 3, anchoEtiqueta, 15);
		// The box height is fixed at 21. For example, x 5 and anchoEtiqueta 100 put the box at x
		// 105.
		this.caja.setBounds(x + anchoEtiqueta, y, anchoCaja, 21);
	}

	public void setEtiqueta(String texto){
		this.etiqueta.setText(texto);
	}

	public Label getEtiqueta(){
		return this.etiqueta;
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

	public void setEditable(boolean editable){
		// Only the box changes; the label stays as it is.
		this.caja.setEditable(editable);
	}
}
