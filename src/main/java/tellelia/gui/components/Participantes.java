/*
 * Builds an SWT group with one "Emisor" tab where the issuer's name, id value and type,
 * nationality and country codes, and address are entered. Construction calls init, which lays out
 * the widgets, locks the issuer fields in modes "M" and "A", and fills them from the wrapped
 * document's "Participaciones" container or from conf/emisor.xml. Two buttons open a modal country
 * search, and its Aceptar copies the chosen code and name back through the shared pais field.
 * create checks the form and, on success, sets the Documento's participations to a single EMI
 * entry and returns 1, or 0 otherwise.
 */
package tellelia.gui.components;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import courier.gui.principal.Principal;
import courier.gui.util.Campo;
import courier.gui.util.Lista;
import courier.gui.util.Util;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import locacion.components.Pais;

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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class Participantes {
	/**
	 * Padre.
	 */
	private Composite parent;
	/**
	 * Participante de Valor Id.
	 */
	private Campo valorId;
	/**
	 * Participante de Tipo Id.
	 */
	private Lista tpId;
	/**
	 * Participante de Nombre.
	 */
	private Campo nombre;
	/**
	 * Participante de Dirección.
	 */
	private Campo direccion;
	/**
	 * Participante de Nación Id.
	 */
	private Campo nacionId;
	/**
	 * Participante de Código de País.
	 */
	private Campo codPais;
	/**
	 * Nombre de la Nación Id.
	 */
	private Campo nmNacionId;
	/**
	 * Nombre del País.
	 */
	private Campo nmCodPais;
	/**
	 * Composite.
	 */
	private Composite comp;
	/**
	 * Locacion Pais.
	 */
	private Pais pais;
	/**
	 * Documento.
	 */
	private Documento documento;
	/**
	 * ID para Comportamiento de la Interfaz.
	 */
	private String id;
	/**
	 * Documento Encapsulado.
	 */
	private documentWrapper docW;	
	
	/**
	 * Outer group holding every widget of this component; created in init, so it is non-null once
	 * the constructor returns.
	 */
	private Group composite;
	
	
	/**
	 * All four fields are stored before init runs, because init reads id and load reads docW; id
	 * must be non-null since init calls id.equals on it.
	 */
	public Participantes(Composite parent, Documento documento, String id, documentWrapper docW){
		this.parent = parent;
		this.documento = documento;
		this.id = id;
		this.docW = docW;
		init();
	}

	/**
	 * Positions the outer group at x, y with width l and height a.
	 */
	public void setPropiedades(int x, int y, int l, int a){
		composite.setBounds(new Rectangle(x,y,l,a));
	}
	
	public void init(){
		composite=new Group(parent,SWT.NONE);
		// A new Font is created for each instance and disposed with the group.
		composite.setFont(new Font(parent.getDisplay(), "Tahoma", 7,SWT.BOLD));
		// Frees the per-instance font when the group is disposed.
		composite.addDisposeListener(e -> composite.getFont().dispose());
		composite.setText("Participante");
		TabFolder tbf = new TabFolder(composite,SWT.NONE);
		tbf.setBounds(new Rectangle(10,20,790,100));
		comp = new Composite(tbf,SWT.NONE);
		TabItem item = new TabItem(tbf,SWT.NONE);
		item.setText("Emisor");		
		item.setControl(comp);	
		
		nombre = new Campo(comp);
		nombre.setPropiedades(10, 20, 55, 250);
		nombre.setEtiqueta("Nombre");
		nombre.getCaja().setTextLimit(255);
		
		
		valorId = new Campo(comp);
		valorId.setPropiedades(335, 20, 50, 85);
		valorId.setEtiqueta("Valor Id");
		valorId.getCaja().setTextLimit(255);
		
		
		// Options come from tipo-id-tellelia.properties, the same file load and setEmisorData
		// search, so the index they compute matches this list.
		tpId = new Lista(comp, Util.getListado("tipo-id-tellelia.properties"));
		tpId.setPropiedades(470, 20, 0, 50);
		
		
		Button buscar=new Button(comp,SWT.NONE);
		buscar.setSize(55,20);
		buscar.setLocation(540,17);
		buscar.setText("Nación Id");		
		// On release, picks the paises file by transport mode ("terrestre" in any case; any other
		// value uses aereo) and passes the index of the code typed in nacionId to preselect it;
		// campo 1 sends the result to the nationality fields. nacionId is assigned further down,
		// but it is only read when the button is clicked, after init has finished.
		buscar.addMouseListener(new MouseAdapter(){
			public void mouseDown(MouseEvent evt){
				
			}//mouseDown
			
			public void mouseUp(MouseEvent evt){
				if(Principal.getViaTransporte().toLowerCase().equals("terrestre")){
					getPais(1,locacion.util.Util.getSelected(nacionId.getText(),
							"terrestre\\properties\\paises.properties","-"));
				}
				else{
					getPais(1,locacion.util.Util.getSelected(nacionId.getText(),
							"aereo\\properties\\paises.properties","-"));
				}
				
			}//mouseUp
		});		
		
		
		
		nacionId = new Campo(comp);
		nacionId.setPropiedades(600, 20, 0, 40);
		nacionId.setEtiqueta("Nación Id");
		nacionId.getCaja().setTextLimit(2);
		
		nmNacionId = new Campo(comp, SWT.NONE);
		nmNacionId.setPropiedades(643, 23, 0, 137);
		nmNacionId.setEditable(false);
		
		
		direccion = new Campo(comp);
		direccion.setPropiedades(10, 45, 55, 455);
		direccion.setEtiqueta("Dirección");
		direccion.getCaja().setTextLimit(255);
		
		
		// The buscar variable is reused for the second button, so the first is kept here, letting
		// the lock block below disable both.
		final Button buscarNacion = buscar;
		buscar=new Button(comp,SWT.NONE);
		buscar.setSize(55,20);
		buscar.setLocation(540,42);
		buscar.setText("País");		
		// Same lookup as the nationality button, but it reads codPais and uses campo 2, so the
		// result goes to the country fields.
		buscar.addMouseListener(new MouseAdapter(){
			public void mouseDown(MouseEvent evt){
				
			}//mouseDown
			
			public void mouseUp(MouseEvent evt){
				if(Principal.getViaTransporte().toLowerCase().equals("terrestre")){
					getPais(2,locacion.util.Util.getSelected(codPais.getText(),
							"terrestre\\properties\\paises.properties","-"));
				}
				else{
					getPais(2,locacion.util.Util.getSelected(codPais.getText(),
							"aereo\\properties\\paises.properties","-"));
				}
				
			}//mouseUp
		});		
		
		
		codPais = new Campo(comp);
		codPais.setPropiedades(600, 45, 0, 40);
		codPais.setEtiqueta("País");
		codPais.getCaja().setTextLimit(2);
		
		nmCodPais = new Campo(comp, SWT.NONE);
		nmCodPais.setPropiedades(643, 48, 0, 137);
		nmCodPais.setEditable(false);
			
		
		// In modes "M" and "A" the issuer is locked, both search buttons included.
		if(id.equals("M") || id.equals("A")){
			valorId.setEditable(false);
			tpId.setEditable(false);
			nacionId.setEditable(false);
			nombre.setEditable(false);
			direccion.setEditable(false);
			codPais.setEditable(false);
			buscar.setEnabled(false);
			buscarNacion.setEnabled(false);
		}		

		// Modes "C", "M", "A" and "V" show the participant stored in the document; any other id
		// fills the form from the issuer file. Mode "V" loads but stays editable.
		if(id.equals("C") || id.equals("M") || id.equals("A") || id.equals("V")){
			load();
		}
		else{
			setEmisorData();
		}		
		
	}//init
	
	/**
	 * The shell opens without blocking, so this returns at once; the choice is applied later by
	 * setPais when Aceptar is released. Each call replaces the pais field, which setPais reads.
	 * campo 1 targets the nationality fields and any other value targets the country fields, and
	 * select is the index to preselect.
	 */
	private void getPais(final int campo, int select){
		Display display = comp.getDisplay();
		final Shell shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setSize(300, 180);
		if(campo == 1)
			shell.setText("Búsqueda de Nación");
		else
			shell.setText("Búsqueda de País");
			
			
		Util.centraVentana(shell);
		// The window icon is loaded from a path relative to the working directory and disposed
		// together with the shell.
		shell.setImage(new Image(display, "src/img/logo_ventana_smdt_16px.gif"));
		shell.addDisposeListener(e -> shell.getImage().dispose());
		pais = new Pais(shell, "del Participante");
		pais.setCDPais(select);
		
		
		Button seleccionar=new Button(shell,SWT.NONE);
		seleccionar.setSize(80,25);
		seleccionar.setLocation(65,115);
		seleccionar.setText("Aceptar");		
		seleccionar.addMouseListener(new MouseAdapter(){
			public void mouseDown(MouseEvent evt){
				
			}//mouseDown
			
			// Aceptar copies the selection before closing; Cerrar below closes without copying
			// anything.
			public void mouseUp(MouseEvent evt){
				setPais(campo);
				shell.close();
			}//mouseUp
		});
		
		
		Button cerrar=new Button(shell,SWT.NONE);
		cerrar.setSize(80,25);
		cerrar.setLocation(150,115);
		cerrar.setText("Cerrar");		
		cerrar.addMouseListener(new MouseAdapter(){
			public void mouseDown(MouseEvent evt){
				
			}//mouseDown
			
			public void mouseUp(MouseEvent evt){
				shell.close();
			}//mouseUp
		});		
		
		
		shell.open();
	}//getPais
	
	/**
	 * Writes the selected code into the editable field and its name in parentheses into the
	 * read-only one: a name N becomes "(N)".
	 */
	private void setPais(int campo){
		if(campo == 1){
			this.nacionId.setText(pais.getCDPais());
			this.nmNacionId.setText("("+pais.getNMPais()+")");
		}
		else{
			this.codPais.setText(pais.getCDPais());
			this.nmCodPais.setText("("+pais.getNMPais()+")");
		}
	}

	/**
	 * set Emisor
	 * */
	private void setEmisorData(){
		try{
			// The JAXB context is built from the courier.emisor.schema package, which is separate
			// from the tellelia.schema types used by create.
			JAXBContext jc = JAXBContext.newInstance( "courier.emisor.schema" );
		    Unmarshaller u = jc.createUnmarshaller();
			// A missing emisor.xml makes the unmarshal throw: the exception is printed and the form
			// left empty.
			courier.emisor.schema.Documento documento = 
				(courier.emisor.schema.Documento)u.unmarshal(new File(Util.getPATH()+"/conf/emisor.xml"));
			
			// A non-null observacion leaves every field untouched.
			if(documento.getObservacion() == null){
				// The type is looked up in the list's own file, as load does.
				tpId.setSeleccion(Util.getSelected(documento.getTipoId(), "tipo-id-tellelia.properties"));
				nacionId.setText(documento.getNacionalidad());
				// An empty or blank name from Pais.getNMPais shows "(DESCONOCIDO)" instead of
				// "()".
				if(!Pais.getNMPais(documento.getNacionalidad()).trim().equals(""))
					nmNacionId.setText("("+Pais.getNMPais(documento.getNacionalidad())+")");
				else
					nmNacionId.setText("(DESCONOCIDO)");
				valorId.setText(documento.getValorId());
				nombre.setText(documento.getNombre());
				// The address is written only when it is present and non-empty, so an empty field
				// keeps its default text.
				if(	documento.getDireccion() != null && !documento.getDireccion().equals("")	)
				direccion.setText(documento.getDireccion());
				codPais.setText(documento.getCodPais());
				if(!Pais.getNMPais(documento.getCodPais()).trim().equals(""))
					nmCodPais.setText("("+Pais.getNMPais(documento.getCodPais())+")");
				else
					nmCodPais.setText("(DESCONOCIDO)");
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}		
	}//setEmisorData
	
	
	/**
	 * Carga Participantes desde el nodo.
	 * */
	private void load(){
		try{
			// Every item in the container is visited, but only those whose "nombre" is "EMI" are
			// applied, so with several such items the last one wins. An exception is printed, and
			// fields set before it keep their values.
			if(docW.existContainer("Participaciones")){				
				AttrContainer atc = docW.getContainer("Participaciones");
				Enumeration enm = atc.getItems();
				while(enm.hasMoreElements()){
					ContainerItem ci = (ContainerItem)enm.nextElement();
					Properties prop = ci.getAttributes();
					if(prop.get("nombre").equals("EMI")){
						valorId.setText((String)prop.get("valor-id"));
						tpId.setSeleccion(Util.getSelected(((String)prop.get("tipo-id")),"tipo-id-tellelia.properties"));
						nacionId.setText((String)prop.get("nacion-id"));
						if(!Pais.getNMPais(((String)prop.get("nacion-id"))).trim().equals(""))
							nmNacionId.setText("("+Pais.getNMPais(((String)prop.get("nacion-id")))+")");
						else
							nmNacionId.setText("(DESCONOCIDO)");						
						nombre.setText((String)prop.get("nombres"));
						// "direccion" and "codigo-pais" are optional and written only when the key
						// exists; the other attributes are read unconditionally.
						if(prop.containsKey("direccion")){
							direccion.setText((String)prop.get("direccion"));
						}
						if(prop.containsKey("codigo-pais")){
							codPais.setText((String)prop.get("codigo-pais"));
							if(!Pais.getNMPais(((String)prop.get("codigo-pais"))).trim().equals(""))
								nmCodPais.setText("("+Pais.getNMPais(((String)prop.get("codigo-pais")))+")");
							else
								nmCodPais.setText("(DESCONOCIDO)");
						}
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}//load
	
	/**
	 * Returns 1 only after documento's participations have been set. It returns 0 when a required
	 * field is blank, when a RUT fails validation, or when an exception occurs, and each of these
	 * cases shows an error box.
	 */
	public int create(){
		ObjectFactory objFactory = new ObjectFactory();
		int valid = 0;
		
		try{

			DocumentoType.ParticipacionesType participantes = objFactory.createDocumentoTypeParticipacionesType();
			
			// Type, id value and name are required; each is trimmed before the emptiness check.
			if(tpId.getText().trim().equals("") || valorId.getText().trim().equals("") || nombre.getText().trim().equals("")){
				MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR|SWT.YES);
				msnBox.setText("Participante");
				msnBox.setMessage("Debe ingresar datos de Emisor");
				msnBox.open();
			}
			else{
				DocumentoType.ParticipacionesType.ParticipacionType participante = objFactory.createDocumentoTypeParticipacionesTypeParticipacionType();
					
				// Blank country and address are left unset, while nacionId is always set, as an
				// empty string when blank.
				if(!codPais.getText().trim().equals(""))
					participante.setCodigoPais(codPais.getText().trim());
				if(!direccion.getText().trim().equals(""))
					participante.setDireccion(direccion.getText().trim());
				participante.setNacionId(nacionId.getText().trim());
				// "EMI" is the role that load looks for when reading participations back.
				participante.setNombre("EMI");
				participante.setNombres(nombre.getText().trim());
				participante.setTipoId(tpId.getText().trim());
				participante.setValorId(valorId.getText().trim());
				
				participantes.getParticipacion().add(participante);
				// Only the "RUT" type is validated, using the untrimmed valorId text; any other
				// type is accepted as entered.
				if(tpId.getText().trim().equals("RUT")){
					if(!Util.isRutValido(valorId.getText())){
						MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR|SWT.YES);
						msnBox.setText("Participante");
						msnBox.setMessage("El Rut de Emisor es Inválido");
						msnBox.open();					
					}
					else{		
						// The participations are set to a list holding only this one EMI entry.
						documento.setParticipaciones(participantes);
						valid = 1;
					}
				}
				else{
					documento.setParticipaciones(participantes);
					valid = 1;
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
			MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR|SWT.YES);
			msnBox.setText("Participante");
			msnBox.setMessage("Error en el ingreso de datos");
			msnBox.open();
		}		
		return valid;
	}//create 
	
}
