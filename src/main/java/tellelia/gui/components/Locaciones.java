/*
 * Shows an SWT group with three location rows (embarque, desembarque and despegue), each made of a
 * code field, a "Buscar" button and a description field, and turns them into the document's
 * locations. A Buscar click opens a modal country dialog, whose Aceptar opens a location dialog
 * for that country. That dialog's Aceptar copies the chosen code and description into the row,
 * stores the two-character country prefix in codPais and closes both dialogs. For ids C, M, A and
 * V the rows are first filled from the "Locaciones" container of docW, and create() later copies
 * the filled rows into documento and reports success as 1 or 0.
 */
package tellelia.gui.components;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import courier.gui.principal.Principal;
import courier.gui.util.Campo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import locacion.components.Locacion;
import locacion.components.Pais;
import locacion.util.Util;

import tellelia.schema.Documento;
import tellelia.schema.DocumentoType;
import tellelia.schema.ObjectFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class Locaciones {
	
	private Composite parent;
	private Campo ptoDes;
	private Campo obsPD;
	private Campo ptoEmb;
	private Campo obsPE;
	private Campo luDes;
	private Campo obsLD;
	private Documento documento;
	private String id;
	private Group composite;
	/**
	 * Location widget of the most recently opened location dialog; setLocacion reads the chosen
	 * code and description from it, so it is replaced each time getLocacion runs.
	 */
	private Locacion locaciones;
	private documentWrapper docW;
	/**
	 * Maps row keys "1", "2" and "3" (embarque, desembarque, despegue) to the first two characters
	 * of the last code chosen for that row; a key has an entry only after setLocacion has run for
	 * that row.
	 */
	private Hashtable codPais = new Hashtable();
	
	/**
	 * All fields are assigned before init because init builds the widgets and may call load, which
	 * reads id and docW.
	 */
	public Locaciones (Composite padre, Documento doc, String id, documentWrapper docW) {
		parent = padre;
		documento = doc;
		this.id = id;
		this.docW = docW;
		init ();
	}
	
	/**
	 * Bounds are in the parent's coordinates and apply to the whole group, with all rows inside
	 * it.
	 */
	public void setPropiedades (int x, int y, int ancho, int alto) {
		composite.setBounds(new Rectangle (x, y, ancho, alto));
	}
	
	public void init () {
		
		composite = new Group (parent, SWT.NONE);
		// The font is created per instance, and the dispose listener releases it together with the
		// group, since SWT fonts hold system resources that garbage collection does not free.
		composite.setFont(new Font (parent.getDisplay (), "Tahoma", 7, SWT.BOLD));
		composite.addDisposeListener (e -> composite.getFont ().dispose ());
		composite.setText ("Locaciones");
		
		ptoEmb = new Campo (composite);
		ptoEmb.setPropiedades (10, 27, 85 ,60);
		ptoEmb.setEtiqueta ("Embarque");
		ptoEmb.getCaja ().setTextLimit (5);
		
		Button buscar = new Button (composite, SWT.NONE);
		buscar.setSize (40, 20);
		buscar.setLocation (162, 27);
		buscar.setText ("Buscar");
		buscar.addMouseListener(new MouseAdapter() {
			public void mouseDown (MouseEvent evt) {}
			public void mouseUp (MouseEvent evt) {
				// With a code typed in, the country and location preselection numbers come from
				// Util.getSelected over the "terrestre" or "aereo" property files, chosen by a
				// lowercase comparison of the transport mode; the location file is named after the
				// stored prefix. For example, prefix "AB" reads "AB.properties" with key prefix
				// "#AB". A blank code opens the dialogs with 0 for both numbers.
				if (!ptoEmb.getText ().trim ().equals (""))
					if (Principal.getViaTransporte ().toLowerCase ().equals ("terrestre"))
						getPais(1, 
								 Util.getSelected ((String)codPais.get("1"), "terrestre\\properties\\paises.properties", "-"), 
								 Util.getSelected (ptoEmb.getText (), "terrestre\\properties\\" + codPais.get ("1") + ".properties", "#" + codPais.get ("1")));
					else
						getPais(1, 
								 Util.getSelected ((String)codPais.get("1"), "aereo\\properties\\paises.properties", "-"), 
								 Util.getSelected (ptoEmb.getText (), "aereo\\properties\\" + codPais.get ("1") + ".properties", "#" + codPais.get ("1")));
				else
					getPais(1, 0, 0);
			}
		});
		
		obsPE = new Campo (composite);
		obsPE.setPropiedades (208, 27, 0, 195);
		obsPE.setText ("<Descripción>");
		obsPE.getCaja ().setTextLimit (255);
		// Clears the "<Descripción>" placeholder on the first press, but only while the box is
		// editable and still shows the exact placeholder, so typed text is never wiped.
		obsPE.getCaja ().addMouseListener (new MouseAdapter () {
			public void mouseDown (MouseEvent evt) {
				if (obsPE.getCaja ().getEditable ()) {
					if (obsPE.getText ().equals ("<Descripción>"))
						obsPE.setText ("");
				}
			}
		});
		
		ptoDes = new Campo (composite);
		ptoDes.setPropiedades (10, 55, 85 ,60);
		ptoDes.setEtiqueta ("Desembarque");
		ptoDes.getCaja ().setTextLimit (5);
		
		// Reusing the local variable is harmless because the listeners never refer to it; each
		// button keeps its own listener.
		buscar = new Button (composite, SWT.NONE);
		buscar.setSize (40, 20);
		buscar.setLocation (162, 52);
		buscar.setText ("Buscar");
		buscar.addMouseListener(new MouseAdapter() {
			public void mouseDown (MouseEvent evt) {}
			public void mouseUp (MouseEvent evt) {
				// Same lookup as the embarque button, for row key "2" and the desembarque code.
				if (!ptoDes.getText ().trim ().equals (""))
					if (Principal.getViaTransporte ().toLowerCase ().equals ("terrestre"))
						getPais(2, 
								 Util.getSelected ((String)codPais.get("2"), "terrestre\\properties\\paises.properties", "-"), 
								 Util.getSelected (ptoDes.getText (), "terrestre\\properties\\" + codPais.get ("2") + ".properties", "#" + codPais.get ("2")));
					else
						getPais(2, 
								 Util.getSelected ((String)codPais.get("2"), "aereo\\properties\\paises.properties", "-"), 
								 Util.getSelected (ptoDes.getText (), "aereo\\properties\\" + codPais.get ("2") + ".properties", "#" + codPais.get ("2")));
				else
					getPais(2, 0, 0);
			}
		});		
		
		obsPD = new Campo (composite);
		obsPD.setPropiedades (208, 55, 0, 195);
		obsPD.setText ("<Descripción>");
		obsPD.getCaja ().setTextLimit (255);
		obsPD.getCaja ().addMouseListener (new MouseAdapter () {
			public void mouseDown (MouseEvent evt) {
				if (obsPD.getCaja ().getEditable ()) {
					if (obsPD.getText ().equals ("<Descripción>"))
						obsPD.setText ("");
				}
			}
		});
		
		luDes = new Campo (composite);
		luDes.setPropiedades (10, 80, 85 ,60);
		luDes.setEtiqueta ("Despegue");
		luDes.getCaja ().setTextLimit (5);
		
		buscar = new Button (composite, SWT.NONE);
		buscar.setSize (40, 20);
		buscar.setLocation (162, 77);
		buscar.setText ("Buscar");
		buscar.addMouseListener(new MouseAdapter() {
			public void mouseDown (MouseEvent evt) {}
			public void mouseUp (MouseEvent evt) {
				// Same lookup as the embarque button, for row key "3" and the despegue code.
				if (!luDes.getText ().trim ().equals (""))
					if (Principal.getViaTransporte ().toLowerCase ().equals ("terrestre"))
						getPais(3, 
								 Util.getSelected ((String)codPais.get("3"), "terrestre\\properties\\paises.properties", "-"), 
								 Util.getSelected (luDes.getText (), "terrestre\\properties\\" + codPais.get ("3") + ".properties", "#" + codPais.get ("3")));
					else
						getPais(3, 
								 Util.getSelected ((String)codPais.get("3"), "aereo\\properties\\paises.properties", "-"), 
								 Util.getSelected (luDes.getText (), "aereo\\properties\\" + codPais.get ("3") + ".properties", "#" + codPais.get ("3")));
				else
					getPais(3, 0, 0);
			}
		});	
		
		obsLD = new Campo (composite);
		obsLD.setPropiedades (208, 80, 0, 195);
		obsLD.setText ("<Descripción>");
		obsLD.getCaja ().setTextLimit (255);
		obsLD.getCaja ().addMouseListener (new MouseAdapter () {
			public void mouseDown (MouseEvent evt) {
				if (obsLD.getCaja ().getEditable ()) {
					if (obsLD.getText ().equals ("<Descripción>"))
						obsLD.setText ("");
				}
			}
		});
		
		// Runs last so that every field exists before load writes into it; any other id leaves the
		// rows blank with their placeholders.
		if (id.equals ("C") || id.equals ("M") || id.equals ("A") || id.equals ("V")) {
			load ();
		}
	}	
	
	/**
	 * The country shell stays open while the location dialog is shown, because getLocacion closes
	 * it only on Aceptar. The location number passed in, cdLoc, is forwarded unchanged, and the
	 * country code read on Aceptar replaces cdPais.
	 */
	private void getPais (int campo, int cdPais, int cdLoc) {
		final Shell shell = new Shell (composite.getDisplay (), SWT.CLOSE | SWT.APPLICATION_MODAL);
		shell.setSize (300, 180);
		shell.setText ("Países");
		courier.gui.util.Util.centraVentana (shell);
		// The icon path is relative, so it resolves against the process working directory; the
		// dispose listener frees the image when the shell closes.
		shell.setImage (new Image (parent.getDisplay (), "src/img/logo_ventana_smdt_16px.gif"));
		shell.addDisposeListener (e -> shell.getImage ().dispose ());
		final Pais pais = new Pais (shell, "de la Locación");
		pais.setCDPais (cdPais);
		Button seleccionar = new Button (shell, SWT.NONE);
		seleccionar.setSize (80, 25);
		seleccionar.setLocation (65, 115);
		seleccionar.setText ("Aceptar");
		seleccionar.addMouseListener (new MouseAdapter () {
			public void mouseDown (MouseEvent evt) {}
			public void mouseUp (MouseEvent evt) {
				getLocacion(shell, campo, pais.getCDPais (), cdLoc);
			}
		});
		Button cerrar = new Button (shell, SWT.NONE);
		cerrar.setSize (80, 25);
		cerrar.setLocation (150, 115);
		cerrar.setText ("Cerrar");
		cerrar.addMouseListener (new MouseAdapter () {
			public void mouseDown (MouseEvent evt) {}
			public void mouseUp (MouseEvent evt) {
				shell.close ();
			}
		});
		shell.open ();
	}
	
	/**
	 * Stores the new widget in the locaciones field, which is why setLocacion takes only the row
	 * number. Aceptar writes the row and then closes this shell before the country shell, while
	 * Cerrar closes only this one, leaving the country dialog open for another choice.
	 */
	private void getLocacion (Composite ventanaPais, int campo, String cdPais, int cdLoc) {
		final Shell shell = new Shell (ventanaPais.getDisplay (), SWT.CLOSE | SWT.APPLICATION_MODAL);
		shell.setSize (250, 180);
		shell.setText ("Locaciones");
		courier.gui.util.Util.centraVentana (shell);
		shell.setImage (new Image (parent.getDisplay (), "src/img/logo_ventana_smdt_16px.gif"));
		shell.addDisposeListener (e -> shell.getImage ().dispose ());
		locaciones = new Locacion (shell, cdPais, "la Locación");
		locaciones.setCDLocacion(cdLoc);
		Button seleccionar = new Button (shell, SWT.NONE);
		seleccionar.setSize (80, 25);
		seleccionar.setLocation (40, 115);
		seleccionar.setText ("Aceptar");
		seleccionar.addMouseListener (new MouseAdapter () {
			public void mouseDown (MouseEvent evt) {}
			public void mouseUp (MouseEvent evt) {
				setLocacion(campo);
				shell.close ();
				ventanaPais.getShell ().close ();
			}
		});
		Button cerrar = new Button (shell, SWT.NONE);
		cerrar.setSize (80, 25);
		cerrar.setLocation (125, 115);
		cerrar.setText ("Cerrar");
		cerrar.addMouseListener (new MouseAdapter () {
			public void mouseDown (MouseEvent evt) {}
			public void mouseUp (MouseEvent evt) {
				shell.close ();
			}
		});
		shell.open ();
	}
	
	/**
	 * Does nothing when the chosen code is null or empty. Row numbers other than 1 and 2 fall to
	 * the despegue row. The code needs at least two characters, because its first two always go
	 * into codPais.
	 */
	private void setLocacion (int campo) {
		if ((locaciones.getCDLocacion () != null) && (!locaciones.getCDLocacion ().equals ("")))
			if (campo == 1) {
				// The mode check here is case-sensitive, unlike the Buscar handlers. For
				// "terrestre" the full code is shown; otherwise the first two characters are
				// dropped, so code "ABCDE" shows "CDE" and stores "AB" in codPais.
				if (Principal.getViaTransporte ().equals ("terrestre"))
					ptoEmb.setText (locaciones.getCDLocacion ());
				else 
					ptoEmb.setText (locaciones.getCDLocacion ().substring (2, locaciones.getCDLocacion ().length ()));
				obsPE.setText (locaciones.getLocDescripcion ());
				codPais.put ("1", locaciones.getCDLocacion ().substring (0, 2));
			} else if (campo == 2) {
				if (Principal.getViaTransporte ().equals ("terrestre"))
					ptoDes.setText (locaciones.getCDLocacion ());
				else 
					ptoDes.setText (locaciones.getCDLocacion ().substring (2, locaciones.getCDLocacion ().length ()));
				obsPD.setText (locaciones.getLocDescripcion ());
				codPais.put ("2", locaciones.getCDLocacion ().substring (0, 2));
			} else {
				if (Principal.getViaTransporte ().equals ("terrestre"))
					luDes.setText (locaciones.getCDLocacion ());
				else 
					luDes.setText (locaciones.getCDLocacion ().substring (2, locaciones.getCDLocacion ().length ()));
				obsLD.setText (locaciones.getLocDescripcion ());
				codPais.put ("3", locaciones.getCDLocacion ().substring (0, 2));
			}
	}
	
	
	/**
	 * Matches each item's "nombre" attribute to a row: PD fills desembarque, PE fills embarque and
	 * LUDESPEGUE fills despegue. A later item with the same name overwrites an earlier one. Any
	 * exception, such as an item without "nombre", stops the loop and is only printed, so rows
	 * filled before it keep their values.
	 */
	private void load () {
		try {
			if (docW.existContainer ("Locaciones")) {
				AttrContainer atc = docW.getContainer ("Locaciones");
				Enumeration enm = atc.getItems ();
				ContainerItem ci;
				while (enm.hasMoreElements ()) {
					ci = (ContainerItem) enm.nextElement ();
					Properties prop = ci.getAttributes ();
					if (prop.get ("nombre").equals ("PD")) {
						ptoDes.setText ((String)prop.get ("codigo"));
						obsPD.setText ((String)prop.get ("descripcion"));
					}
					if (prop.get ("nombre").equals ("PE")) {
						ptoEmb.setText ((String)prop.get ("codigo"));
						obsPE.setText ((String)prop.get ("descripcion"));
					}
					if (prop.get ("nombre").equals ("LUDESPEGUE")) {
						luDes.setText ((String)prop.get ("codigo"));
						obsLD.setText ((String)prop.get ("descripcion"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}
	
	/**
	 * Returns 1 after setting documento's locations, or 0 after showing an error box, in which
	 * case documento is left unchanged. Rows are added in the order PD, PE, LUDESPEGUE.
	 */
	public int create () {
		
		ObjectFactory objFactory = new ObjectFactory ();
		int valid = 0, cont = 0;
		
		try {
			
			DocumentoType.LocacionesType locsTp = objFactory.createDocumentoTypeLocacionesType ();
			
			// A row counts when its trimmed code is non-blank and its description is not exactly
			// the untrimmed placeholder. A description that was cleared to "" therefore still
			// qualifies and is saved as empty.
			if (!ptoDes.getText ().trim ().equals ("") && !obsPD.getText ().equals ("<Descripción>")) {
				DocumentoType.LocacionesType.LocacionType locTp = objFactory.createDocumentoTypeLocacionesTypeLocacionType ();
				locTp.setNombre ("PD");
				locTp.setCodigo (ptoDes.getText ().trim ());
				locTp.setDescripcion (obsPD.getText ().trim ());
				locsTp.getLocacion ().add (locTp);
				cont++;
			}
			
			if (!ptoEmb.getText ().trim ().equals ("") && !obsPE.getText ().equals ("<Descripción>")) {
				DocumentoType.LocacionesType.LocacionType locTp = objFactory.createDocumentoTypeLocacionesTypeLocacionType ();
				locTp.setNombre ("PE");
				locTp.setCodigo (ptoEmb.getText ().trim ());
				locTp.setDescripcion (obsPE.getText ().trim ());
				locsTp.getLocacion ().add (locTp);
				cont++;
			}
			
			if (!luDes.getText ().trim ().equals ("") && !obsLD.getText ().equals ("<Descripción>")) {
				DocumentoType.LocacionesType.LocacionType locTp = objFactory.createDocumentoTypeLocacionesTypeLocacionType ();
				locTp.setNombre ("LUDESPEGUE");
				locTp.setCodigo (luDes.getText().trim ());
				locTp.setDescripcion (obsLD.getText ().trim ());
				locsTp.getLocacion ().add (locTp);
				cont++;
			}
			
			// cont counts the rows added, so the document's locations are replaced only when at
			// least one row qualified.
			if (cont != 0) {
				documento.setLocaciones (locsTp);
				valid = 1;
			} else {
				MessageBox msnBox = new MessageBox (parent.getShell (), SWT.ICON_ERROR | SWT.YES);
				msnBox.setText ("Locaciones");
				msnBox.setMessage ("Debe ingresar Locaciones");
				msnBox.open ();
			}
			
		} catch (Exception e) {
			// Any exception while building the types ends here with valid still 0; rows already
			// added are discarded with locsTp.
			e.printStackTrace ();
			MessageBox msnBox = new MessageBox (parent.getShell (), SWT.ICON_ERROR | SWT.YES);
			msnBox.setText ("Locaciones");
			msnBox.setMessage ("Error en el ingreso de datos");
			msnBox.open ();
		}
		
		return valid;
	}

}
