/*
 * Lists the saved headers from the tramitados folder in a table and opens the selected one in one
 * of four modes. The constructor builds the columns, adds one row per XML file with the File kept
 * as row data, and then adds one button per mode. Each button calls abrir with its mode letter,
 * which parses the file again and builds an MFTOCForm inside a scrollable window. sms is static,
 * set through setSms, and only passed on to the form.
 */
package courier.gui.tramitados;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import courier.gui.principal.MFTOCForm;
import courier.gui.util.Util;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Lista de los encabezados TELLELIA tramitados (los archivos de tramitados/), desde la que cada
 * uno se abre para ver, copiar, modificar o aclarar.
 */
public class MFTOCTramitados {

	/**
	 * Shared by every list window; whatever setSms stored last is what abrir passes on.
	 */
	private static String[] sms;

	private Shell shell;
	private Table grilla;

	public static void setSms(String[] mensajes){
		sms = mensajes;
	}

	/**
	 * args[0] "T": los encabezados TELLELIA. Desde el programa en marcha abre la ventana sobre su
	 * Display; sola, crea el Display y espera a que la ventana se cierre.
	 */
	public static void main(String[] args){
		// No Display on this thread marks a standalone launch, which must create and own its
		// Display.
		boolean sola = Display.getCurrent() == null;
		Display display = sola ? new Display() : Display.getCurrent();
		MFTOCTramitados tramitados = new MFTOCTramitados(display);
		if(sola){
			// Standalone only: this loop keeps the process alive until the list shell is disposed.
			// Inside the program, the existing loop already serves the new shell.
			while(!tramitados.shell.isDisposed()){
				if(!display.readAndDispatch()){
					display.sleep();
				}
			}
			display.dispose();
		}
	}

	/**
	 * Private, so windows come only from main. The shell opens at the end, once the rows and
	 * buttons exist.
	 */
	private MFTOCTramitados(Display display){
		this.shell = new Shell(display, SWT.SHELL_TRIM);
		this.shell.setText("Encabezados Tramitados");
		this.shell.setSize(620, 400);
		Util.centraVentana(this.shell);

		this.grilla = new Table(this.shell, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		this.grilla.setBounds(10, 10, 590, 310);
		this.grilla.setHeaderVisible(true);
		this.grilla.setLinesVisible(true);
		// titulos and anchos are parallel arrays; a column count change needs both edited.
		String[] titulos = {"Archivo", "N° Referencia", "Acción", "Tipo Manifiesto", "Fc. Emisión"};
		int[] anchos = {190, 120, 60, 110, 90};
		for(int i = 0; i < titulos.length; i++){
			TableColumn columna = new TableColumn(this.grilla, SWT.LEFT);
			columna.setText(titulos[i]);
			columna.setWidth(anchos[i]);
		}
		// Rows load once, here; files written after this are not shown until a new list window is
		// opened.
		cargar();

		String[][] botones = {{"Ver", "V"}, {"Copiar", "C"}, {"Modificar", "M"}, {"Aclarar", "A"}};
		for(int i = 0; i < botones.length; i++){
			// Copied into a final local so each anonymous listener captures its own letter, not
			// the loop index.
			final String modo = botones[i][1];
			Button boton = new Button(this.shell, SWT.NONE);
			// Buttons step 90 pixels: Ver at x=10, Copiar at 100, Modificar at 190, Aclarar at
			// 280.
			boton.setBounds(10 + i * 90, 330, 80, 25);
			boton.setText(botones[i][0]);
			boton.addMouseListener(new MouseAdapter(){
				public void mouseUp(MouseEvent evt){
					abrir(modo);
				}
			});
		}
		this.shell.open();
	}

	/**
	 * Una fila por archivo, con lo que dice su encabezado.
	 */
	private void cargar(){
		// listFiles returns null when the folder is missing or cannot be read, which leaves the
		// table empty.
		File[] archivos = new File(Util.getPATH(), "tramitados").listFiles((dir, nombre) -> nombre.endsWith(".xml"));
		if(archivos == null){
			return;
		}
		// Sorts by path; for names written by MFTOCForm, the timestamp makes this send order.
		Arrays.sort(archivos);
		for(File archivo : archivos){
			// Parsing comes before the TableItem is created, so a file that fails to parse adds no
			// row while the rest still load.
			try{
				documentWrapper docW = new documentWrapper(archivo);
				TableItem item = new TableItem(this.grilla, SWT.NONE);
				item.setText(new String[]{archivo.getName(), docW.getAttribute("numero-referencia"),
						docW.getAttribute("tipo-accion"), docW.getAttribute("tipo-manifiesto"), getEmision(docW)});
				// The File is stored on the row so abrir reopens exactly this file, whatever the
				// cell text says.
				item.setData(archivo);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Scans the Fechas container for the first item whose nombre is FEM and returns its valor.
	 * Without the container or such an item, it returns an empty string.
	 */
	private String getEmision(documentWrapper docW){
		if(docW.existContainer("Fechas")){
			AttrContainer atc = docW.getContainer("Fechas");
			for(Enumeration<ContainerItem> enm = atc.getItems(); enm.hasMoreElements(); ){
				Properties prop = enm.nextElement().getAttributes();
				if("FEM".equals(prop.get("nombre"))){
					return (String) prop.get("valor");
				}
			}
		}
		return "";
	}

	/**
	 * Abre el encabezado seleccionado en una ventana con desplazamiento; los paneles se llenan
	 * solos desde su archivo.
	 */
	private void abrir(String modo){
		if(this.grilla.getSelectionCount() == 0){
			MessageBox msnBox = new MessageBox(this.shell, SWT.ICON_WARNING | SWT.YES);
			msnBox.setText("Encabezados");
			msnBox.setMessage("Debe seleccionar un Encabezado");
			msnBox.open();
			return;
		}
		// SWT.SINGLE allows one selected row at most, and the check above ensures there is one.
		File archivo = (File) this.grilla.getSelection()[0].getData();
		try{
			// Parsed again instead of reusing cargar's copy, so edits made to the file since
			// loading are seen.
			documentWrapper docW = new documentWrapper(archivo);
			Shell ventana = new Shell(this.shell.getDisplay(), SWT.SHELL_TRIM);
			ventana.setText("Encabezado " + docW.getAttribute("numero-referencia") + " [" + modo + "]");
			ventana.setSize(860, 700);
			Util.centraVentana(ventana);
			ScrolledComposite sComposite = new ScrolledComposite(ventana, SWT.V_SCROLL | SWT.H_SCROLL);
			sComposite.setBounds(ventana.getClientArea());
			// Keeps the scrolled area matching the client area whenever the window is resized.
			ventana.addListener(SWT.Resize, evt -> sComposite.setBounds(ventana.getClientArea()));
			Composite composite = new Composite(sComposite, SWT.NONE);
			// Fixed at 820x830 to hold the form, whose panels reach y=819; a smaller window shows
			// scroll bars.
			composite.setSize(820, 830);
			new MFTOCForm(composite, modo, sms, docW);
			sComposite.setContent(composite);
			ventana.open();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
