package courier.gui.principal;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import courier.gui.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import tellelia.gui.components.Fechas;
import tellelia.gui.components.Locaciones;
import tellelia.gui.components.Observaciones;
import tellelia.gui.components.OpTransporte;
import tellelia.gui.components.Participantes;
import tellelia.gui.components.Referencias;
import tellelia.schema.Documento;
import tellelia.schema.ObjectFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Formulario del encabezado: los seis paneles sobre un mismo Documento y el botón Enviar, que lo
 * escribe en tramitados/ cuando todos los paneles lo aceptan. id es el modo: I (nuevo), V (ver),
 * C (copiar), M (modificar) o A (aclarar); docW el encabezado que se abre, null en modo I; sms,
 * los argumentos del programa, no se usan aquí.
 */
public class MFTOCForm {

	private Composite composite;
	private Documento documento;

	private OpTransporte opTransporte;
	private Fechas fechas;
	private Locaciones locaciones;
	private Participantes participantes;
	private Referencias referencias;
	private Observaciones observaciones;

	public MFTOCForm(Composite composite, String id, String[] sms, documentWrapper docW){
		this.composite = composite;
		// One Documento is shared by all six panels; escribir() marshals this same object, so each
		// panel must write its section here.
		this.documento = new ObjectFactory().createDocumento();

		this.opTransporte = new OpTransporte(composite, this.documento, id, docW);
		// Each row's y is the previous row's y plus its fourth value plus 3: 0+125+3=128,
		// 128+125+3=256, 256+142+3=401, 401+230+3=634. Keep this when changing a panel's height.
		this.opTransporte.setPropiedades(5, 0, 810, 125);
		this.fechas = new Fechas(composite, this.documento, id, docW);
		this.fechas.setPropiedades(5, 128, 395, 125);
		this.locaciones = new Locaciones(composite, this.documento, id, docW);
		this.locaciones.setPropiedades(405, 128, 410, 125);
		this.participantes = new Participantes(composite, this.documento, id, docW);
		this.participantes.setPropiedades(5, 256, 810, 142);
		this.referencias = new Referencias(composite, this.documento, id, docW);
		this.referencias.setPropiedades(5, 401, 810, 230);
		this.observaciones = new Observaciones(composite, this.documento, id, docW);
		this.observaciones.setPropiedades(5, 634, 400, 185);

		// Runs after every panel is built and placed, so each tab folder already has its final
		// client area.
		ajustarPestanas(composite);

		Button enviar = new Button(composite, SWT.NONE);
		// Sits right of Observaciones (x 5 to 405) and ends at x 815, y 815, inside the 820x830
		// area the list window gives the form.
		enviar.setBounds(715, 790, 100, 25);
		enviar.setText("Enviar");
		// Only a mouse release sends; keyboard activation of the button raises no mouse event.
		enviar.addMouseListener(new MouseAdapter(){
			public void mouseUp(MouseEvent evt){
				enviar();
			}
		});
	}

	/**
	 * En GTK el contenido de una pestaña creada antes de que su carpeta tenga tamaño queda en 1x1:
	 * se le da el área de su carpeta.
	 */
	private void ajustarPestanas(Control control){
		if(control instanceof TabFolder){
			TabFolder carpeta = (TabFolder) control;
			// Only the tab shown in each folder is resized; the other tabs keep their bounds.
			for(TabItem item : carpeta.getSelection()){
				item.getControl().setBounds(carpeta.getClientArea());
			}
		}
		// TabFolder is also a Composite, so its tab contents are searched for nested folders too.
		if(control instanceof Composite){
			for(Control hijo : ((Composite) control).getChildren()){
				ajustarPestanas(hijo);
			}
		}
	}

	/**
	 * Cada panel muestra su propio mensaje; se detiene en el primero que falla. Referencias acepta
	 * 0 (sin referencias) y falla con 2.
	 */
	public void enviar(){
		// The checks run in panel order, and && stops at the first panel that refuses, so later
		// panels' create() is not called.
		if(this.opTransporte.create() == 1 && this.fechas.create() == 1 && this.locaciones.create() == 1
				&& this.participantes.create() == 1 && this.referencias.create() != 2 && this.observaciones.create() == 1){
			MessageBox msnBox;
			try{
				// The file is written only after every panel has accepted.
				File archivo = escribir();
				msnBox = new MessageBox(this.composite.getShell(), SWT.ICON_INFORMATION | SWT.YES);
				msnBox.setMessage("Encabezado enviado: tramitados/" + archivo.getName());
			}catch(Exception e){
				e.printStackTrace();
				msnBox = new MessageBox(this.composite.getShell(), SWT.ICON_ERROR | SWT.YES);
				msnBox.setMessage("No fue posible guardar el Encabezado");
			}
			// Both messages share this title.
			msnBox.setText("SIDECO");
			msnBox.open();
		}
	}

	/**
	 * Un archivo nuevo por envío, de modo que una modificación no pisa a su original.
	 */
	private File escribir() throws Exception {
		File carpeta = new File(Util.getPATH(), "tramitados");
		// The result is ignored; if the folder cannot be created, marshal throws and the error
		// message is shown.
		carpeta.mkdirs();
		// The timestamp has one-second resolution, so two sends within the same second share a
		// base name.
		String base = "TELLELIA_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		File archivo = new File(carpeta, base + ".xml");
		// A clash gets _1, _2 and so on; an existing file is never overwritten.
		for(int i = 1; archivo.exists(); i++){
			archivo = new File(carpeta, base + "_" + i + ".xml");
		}
		Marshaller marshaller = JAXBContext.newInstance(Documento.class).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		// The output is UTF-8, and the XML declaration says so.
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		marshaller.marshal(this.documento, archivo);
		return archivo;
	}
}
