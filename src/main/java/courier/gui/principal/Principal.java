/*
 * Starts the program and builds its main window. main resolves the transport mode first, and the
 * window then wires two menu actions that share the program arguments. createContents stacks a
 * title panel over a tab folder in the same full-size FormLayout cell, and hands the folder to the
 * new-header action as its parent. Static fields expose the title panel and cache the mode, so
 * conf/privados.xml is read at most once per run, even when reading it fails.
 */
package courier.gui.principal;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import courier.gui.util.Util;

import java.io.File;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import tellelia.gui.action.NuevoTELLELIAAction;
import tellelia.gui.action.TramitadosTELLELIAAction;

/**
 * Ventana principal del programa: un menú con las acciones de encabezados y una carpeta de
 * pestañas, tapada por el fondo hasta que se abre la primera.
 */
public class Principal extends ApplicationWindow {

	/**
	 * Static so getFondo works without a window reference; null until createContents runs.
	 */
	private static Composite fondo;
	/**
	 * Cache for getViaTransporte: null before the first call and never null afterwards, because
	 * the default is set before the file is read.
	 */
	private static String viaTransporte;

	private String[] sms;
	private NuevoTELLELIAAction nuevo;
	private TramitadosTELLELIAAction tramitados;

	public Principal(String[] sms){
		super(null);
		this.sms = sms;
		this.nuevo = new NuevoTELLELIAAction(this);
		this.nuevo.setSms(sms);
		this.tramitados = new TramitadosTELLELIAAction(this);
		this.tramitados.setSms(sms);
		// Called in the constructor, before the window is created, so that JFace calls
		// createMenuManager when it builds the shell.
		addMenuBar();
	}

	protected MenuManager createMenuManager(){
		MenuManager barra = new MenuManager();
		MenuManager tellelia = new MenuManager("&TELLELIA");
		tellelia.add(this.nuevo);
		tellelia.add(this.tramitados);
		barra.add(tellelia);
		return barra;
	}

	protected void configureShell(Shell shell){
		super.configureShell(shell);
		shell.setText("Encabezados TELLELIA");
	}

	protected Point getInitialSize(){
		return new Point(880, 720);
	}

	protected Control createContents(Composite parent){
		Composite contenido = new Composite(parent, SWT.NONE);
		contenido.setLayout(new FormLayout());
		// The folder and the title panel get identical fill-the-cell FormData, so only their
		// z-order decides which one shows.
		CTabFolder carpeta = new CTabFolder(contenido, SWT.BORDER);
		carpeta.setLayoutData(llena());
		this.nuevo.setParent(carpeta);
		fondo = new Composite(contenido, SWT.NONE);
		fondo.setLayout(new FillLayout());
		fondo.setLayoutData(llena());
		Label titulo = new Label(fondo, SWT.CENTER);
		titulo.setText("\n\n\nEncabezados TELLELIA\n\nVía de transporte: " + getViaTransporte());
		// fondo was created after the folder; moveAbove puts it on top, hiding the folder until
		// the order changes.
		fondo.moveAbove(carpeta);
		return contenido;
	}

	/**
	 * Attaches every side to the parent's edges (0% for left and top, 100% for right and bottom),
	 * so the control fills the whole cell.
	 */
	private FormData llena(){
		FormData datos = new FormData();
		datos.left = new FormAttachment(0);
		datos.right = new FormAttachment(100);
		datos.top = new FormAttachment(0);
		datos.bottom = new FormAttachment(100);
		return datos;
	}

	/**
	 * El fondo que se ve mientras no hay pestañas abiertas.
	 */
	public static Composite getFondo(){
		return fondo;
	}

	/**
	 * aereo o terrestre, del atributo via-transporte de conf/privados.xml; aereo cuando no está.
	 */
	public static String getViaTransporte(){
		if(viaTransporte == null){
			viaTransporte = "aereo";
			try{
				documentWrapper conf = new documentWrapper(new File(Util.getPATH() + "/conf/privados.xml"));
				// A missing or blank attribute keeps the default; otherwise the value is trimmed
				// and lowercased, so " Terrestre " becomes "terrestre".
				if(conf.existAttribute("via-transporte") && !conf.getAttribute("via-transporte").trim().equals("")){
					viaTransporte = conf.getAttribute("via-transporte").trim().toLowerCase();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return viaTransporte;
	}

	public static void main(String[] args){
		// Resolves and caches the mode before any window code reads it for the title text or the
		// country and location file paths.
		getViaTransporte();
		Principal ventana = new Principal(args);
		ventana.setBlockOnOpen(true);
		ventana.open();
		// open blocks until the window closes, because of setBlockOnOpen(true), so the display is
		// disposed only after that.
		Display.getCurrent().dispose();
	}
}
