/*
 * Builds an SWT group where the user keeps a checkable table of observations, each row holding a
 * type picked from a list and a free text of up to 255 characters. Buttons add a row, edit the
 * single checked row in a modal dialog, or delete checked rows after confirmation. For ids C, M, A
 * and V the table is filled at construction from the document's "Observaciones" container.
 * create() later copies every row into the Documento and returns 1, or 0 when validation fails or
 * an exception occurs. The siguiente counter and the content column width are kept in step with
 * the row count.
 */
package tellelia.gui.components;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import courier.gui.util.Lista;
import courier.gui.util.Util;

import java.util.Enumeration;
import java.util.Properties;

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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class Observaciones {
	
	/**
	 * Parent widget; its shell owns every warning box, and its display backs the font and the
	 * dialogs.
	 */
	private Composite parent;	
	
	private Lista tpObs;	
	private Text obs;
	private Table grilla;
	/**
	 * Count of rows including the one about to be added: it starts at 1, so after the first add
	 * the table holds 1 row and siguiente becomes 2.
	 */
	private int siguiente = 1;
	
	/**
	 * Type list and text box of the most recently opened edit dialog, replaced each time a dialog
	 * opens.
	 */
	private Lista nombre;
	private Text contenido;
	
	/**
	 * Target object that create() fills.
	 */
	private Documento documento;	
	
	/**
	 * Mode code; it picks the type listing, whether load() runs, and whether create() demands a
	 * MOT row.
	 */
	private String id;
	
	/**
	 * Source document read by load().
	 */
	private documentWrapper docW;
	private Group composite;
	
	/**
	 * Kept so row changes can narrow it to 299 once more than three rows exist, or widen it back
	 * to 316.
	 */
	private TableColumn contenidoTc;
	
	public Observaciones(Composite padre, Documento doc, String id, documentWrapper docW){
		
		this.parent = padre;
		this.documento = doc;
		this.id = id;
		this.docW = docW;
		
		init();
	}
	
	/**
	 * Only sets the group's bounds, so init() must already have created the group, as the
	 * constructor does.
	 */
	public void setPropiedades(int x, int y, int l, int a){
		
		this.composite.setBounds(new Rectangle(x,y,l,a));
	}
	
	public void init(){
		
		this.composite = new Group(parent,SWT.NONE);
		// The font is created here, so the dispose listener below frees it together with the
		// group.
		this.composite.setFont(new Font(parent.getDisplay(),"Tahoma",7,SWT.BOLD));
		this.composite.addDisposeListener(e -> this.composite.getFont().dispose());
		this.composite.setText("Observaciones");
		
		if(this.id.equals("M") || this.id.equals("A")){
			this.tpObs = new Lista(this.composite,Util.getListado("tipo-obs-tellelia-M.properties"));
		}else{
			this.tpObs = new Lista(this.composite,Util.getListado("tipo-obs-tellelia-I.properties"));				 
		}
		this.tpObs.setPropiedades(10,30,50,80);
		this.tpObs.setEtiqueta("Tipo Obs");
		
		this.obs = new Text(this.composite,SWT.BORDER);
		this.obs.setBounds(new Rectangle(145,27,245,21));				
		this.obs.setTextLimit(255);
		
		Button agregar = new Button(this.composite,SWT.NONE);
		agregar.setSize(100,20);
		agregar.setLocation(25,55);
		agregar.setText("Agregar Obs");
		// Only mouseUp triggers the action, so a press on the button does nothing until it is
		// released.
		agregar.addMouseListener(new MouseAdapter(){
			public void mouseDown(MouseEvent evt){			
				
			}
			public void mouseUp(MouseEvent evt){
			
				agregar();			
			}
		});
		
		Button modificar = new Button(this.composite,SWT.NONE);
		modificar.setSize(100,20);
		modificar.setLocation(150,55);
		modificar.setText("Modificar Obs");
		modificar.addMouseListener(new MouseAdapter(){
			public void mouseDown(MouseEvent evt){			
				
			}
			public void mouseUp(MouseEvent evt){
			
				modificar();			
			}
		});
		
		Button eliminar = new Button(this.composite,SWT.NONE);
		eliminar.setSize(100,20);
		eliminar.setLocation(275,55);
		eliminar.setText("Eliminar Obs");
		eliminar.addMouseListener(new MouseAdapter(){
			public void mouseDown(MouseEvent evt){			
				
			}
			public void mouseUp(MouseEvent evt){
			
				eliminar();			
			}
		});
		
		this.grilla = new Table(this.composite,SWT.CHECK | SWT.BORDER);						
		this.grilla.setBounds(10,80,380,83);		
		this.grilla.setHeaderVisible(true);
		this.grilla.setLinesVisible(true);
		
		TableColumn nombreTc = new TableColumn(this.grilla,SWT.LEFT);
		nombreTc.setText("Tipo Obs");
		nombreTc.setWidth(60);
		
		this.contenidoTc = new TableColumn(this.grilla,SWT.LEFT);
		this.contenidoTc.setText("Contenido");
		this.contenidoTc.setWidth(316);
			
		// Ids not in this set start with an empty table.
		if(this.id.equals("C") || this.id.equals("M") || this.id.equals("A") || this.id.equals("V")){
			load();		
		}
	}
	
	private void agregar(){
		
		// Content that is blank after trimming is rejected, but a row that passes keeps the
		// untrimmed text.
		if(!this.obs.getText().trim().equals("")){		
		
			TableItem item = new TableItem(this.grilla,SWT.NONE);
			item.setText(0,this.tpObs.getText());
			item.setText(1,obs.getText());			
			// The new TableItem has already added the row, so with siguiente in step this call
			// leaves the count unchanged.
			this.grilla.setItemCount(this.siguiente);
			
			this.obs.setText("");
					
			// Checked before the increment, so siguiente here equals the new row count: adding the
			// fourth row gives 4 > 3 and width 299.
			if(this.siguiente > 3){
				this.contenidoTc.setWidth(299);
			}else{
				this.contenidoTc.setWidth(316);
			}
			
			this.siguiente++;
		}else{
			
			MessageBox msnBox = new MessageBox(parent.getShell(),SWT.ICON_WARNING|SWT.YES);
			msnBox.setText("Observaciones");
			msnBox.setMessage("Debe ingresar el contenido de la observación");
			msnBox.open();
		}
	}
	
	/**
	 * Counts checked rows first: exactly one opens the edit dialog, more than one or none shows a
	 * warning, and an empty table shows its own warning.
	 */
	private void modificar(){
	
		if(this.grilla.getItemCount() > 0){
			
			TableItem tbi;
			int cont = 0;
			
			for(int i=0; i <this.grilla.getItemCount(); i++){
				
				tbi = this.grilla.getItem(i);
				
				if(tbi.getChecked()){						
					cont++;
				}				
			}
			
			if(cont == 1){
					
				for(int i=0; i <this.grilla.getItemCount(); i++){
					
					tbi = this.grilla.getItem(i);
									
					if(tbi.getChecked()){
						// A final copy, so the dialog's listeners can refer to the row.
						final TableItem tbi2 = tbi;
						
						final Shell shell = new Shell(parent.getDisplay(),SWT.CLOSE | SWT.APPLICATION_MODAL);
						shell.setSize(400,120);
						shell.setText("Modificar Observación");
						Util.centraVentana(shell);
						shell.setImage(new Image(parent.getDisplay(),"src/img/logo_ventana_smdt_16px.gif"));
						shell.addDisposeListener(e -> shell.getImage().dispose());
						
						if(this.id.equals("M") || this.id.equals("A")){
							this.nombre = new Lista(shell,Util.getListado("tipo-obs-tellelia-M.properties"));
							// Preselects the row's current type in the dialog's list, using the
							// same listing that filled the list.
							this.nombre.setSeleccion(Util.getSelected(tbi2.getText(0),"tipo-obs-tellelia-M.properties"));
						}else{
							this.nombre = new Lista(shell,Util.getListado("tipo-obs-tellelia-I.properties"));
							this.nombre.setSeleccion(Util.getSelected(tbi2.getText(0),"tipo-obs-tellelia-I.properties"));
						}						
						this.nombre.setPropiedades(10,20,50,80);
						this.nombre.setEtiqueta("Tipo Obs");
						
						this.contenido = new Text(shell,SWT.BORDER);
						this.contenido.setBounds(new Rectangle(140,17,245,21));
						this.contenido.setText(tbi2.getText(1));
						this.contenido.setTextLimit(255);
						
						Button modificar = new Button(shell,SWT.NONE);
						modificar.setSize(80,25);
						modificar.setLocation(110,55);
						modificar.setText("Modificar");
						modificar.addMouseListener(new MouseAdapter(){
							public void mouseDown(MouseEvent evt){			
								
							}
							public void mouseUp(MouseEvent evt){
								
								MessageBox msnBox = new MessageBox(shell,SWT.ICON_QUESTION|SWT.YES|SWT.NO);
								msnBox.setText("Modificar");
								msnBox.setMessage("¿Está seguro de Modificar la Observación?");
					 			
								// The row changes only when the user confirms with YES; a NO
								// leaves the dialog open.
								if (msnBox.open() == SWT.YES){ 																									 			
									tbi2.setText(0,nombre.getText());				 			
									tbi2.setText(1,contenido.getText());
									shell.close();
								}									
							}
						});
						
						modificar = new Button(shell,SWT.NONE);
						modificar.setSize(80,25);
						modificar.setLocation(210,55);
						modificar.setText("Cancelar");
						modificar.addMouseListener(new MouseAdapter(){
							public void mouseDown(MouseEvent evt){			
								
							}
							public void mouseUp(MouseEvent evt){
								
								shell.close();
							}
						});
						
						// open() does not wait for the dialog, so the method returns while the
						// dialog is still showing.
						shell.open();
					}	
				}
			}else if(cont > 1){
				
				MessageBox msnBox = new MessageBox(parent.getShell(),SWT.ICON_WARNING|SWT.YES);
				msnBox.setText("Observaciones");
				msnBox.setMessage("Debe seleccionar sólo una Observación");
				msnBox.open();
			}else if(cont < 1){

				MessageBox msnBox = new MessageBox(parent.getShell(),SWT.ICON_WARNING|SWT.YES);
				msnBox.setText("Observaciones");
				msnBox.setMessage("Debe seleccionar una Observación");
				msnBox.open();
			}
		}else{
			
			MessageBox msnBox = new MessageBox(parent.getShell(),SWT.ICON_WARNING|SWT.YES);
			msnBox.setText("Observaciones");
			msnBox.setMessage("Debe ingresar Observaciones");
			msnBox.open();
		}
	}
	
	private void eliminar(){
		
		int cont = 0;
		
		TableItem tbi;
		
		if(this.grilla.getItemCount() != 0){
			
			// Walks from the last row to the first, so disposing a row does not shift the indices
			// still to be visited.
			for(int i=this.grilla.getItemCount()-1; i >= 0; i--){
				
				tbi = this.grilla.getItem(i);
				
				if(tbi.getChecked()){
					
					// Counted before confirmation, so a declined deletion still counts and
					// suppresses the "select one" warning below.
					cont++;
					
					MessageBox msnBox = new MessageBox(this.parent.getShell(),SWT.ICON_QUESTION|SWT.YES|SWT.NO);
			 		msnBox.setText("Observaciones");
			 		msnBox.setMessage("¿Está seguro de Eliminar la Observación [ "+tbi.getText(0)+" ]?");
			 		 
			 		int j = msnBox.open();
			 		
			 		if(j == SWT.YES){ 							
			 			tbi.dispose();
			 			
			 			if(this.grilla.getItemCount() > 3){
			 				this.contenidoTc.setWidth(299);
			 			}else{
			 				this.contenidoTc.setWidth(316);
			 			}
			 			
			 			// Resyncs the counter to the remaining rows plus one; with 5 rows,
			 			// deleting one leaves 4 and siguiente 5.
			 			this.siguiente = this.grilla.getItemCount()+1;
			 		}			 		
				}				 		
			}							
		}
		
		if(cont == 0){
			MessageBox msnBox = new MessageBox(this.parent.getShell(),SWT.ICON_WARNING|SWT.YES);
			msnBox.setText("Observaciones");
			msnBox.setMessage("Debe seleccionar una Observación");
			msnBox.open();
		}
	}
	
	/**
	 * Each container item supplies the "nombre" and "contenido" attributes of one row, in
	 * enumeration order; an exception is printed and leaves the rows already added in place.
	 */
	private void load(){ 
	
		try{
			
			if(this.docW.existContainer("Observaciones")){
			
				AttrContainer atc = this.docW.getContainer("Observaciones");						
				
				for (Enumeration<ContainerItem> enm = atc.getItems(); enm.hasMoreElements(); ) {
					
					ContainerItem ci = enm.nextElement();
	
					Properties prop = ci.getAttributes();
					
					TableItem item = new TableItem(this.grilla,SWT.NONE);
					item.setText(0,(String) prop.get("nombre"));
					item.setText(1,(String) prop.get("contenido"));
					this.grilla.setItemCount(this.siguiente);
					
					if(this.siguiente > 3){
						this.contenidoTc.setWidth(299);
					}else{
						this.contenidoTc.setWidth(316);
					}
					
					this.siguiente++;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();	
		}
	}

	/**
	 * Each row becomes one ObservacionType with trimmed type and content.
	 */
	public int create(){
		
		int valid = 0;
		int tpObs = 0;
		
		try{
			
			ObjectFactory objFactory = new ObjectFactory();
			
			DocumentoType.ObservacionesType observaciones = objFactory.createDocumentoTypeObservacionesType();
			
			if (this.grilla.getItemCount() > 0){
				
				for(int i=0; i < this.grilla.getItemCount(); i++){
					
					TableItem item = this.grilla.getItem(i);
					
					DocumentoType.ObservacionesType.ObservacionType observacion = objFactory.createDocumentoTypeObservacionesTypeObservacionType();
					observacion.setNombre(item.getText(0).trim());
					
					// For ids M and A, counts rows whose trimmed type is "MOT"; rows "MOT" and "X"
					// give tpObs 1.
					if(this.id.equals("M") || this.id.equals("A")){
						if(item.getText(0).trim().equals("MOT")){
							tpObs++;
						}	
					}
					observacion.setContenido(item.getText(1).trim());
					
					observaciones.getObservacion().add(observacion);
				}				
			}
						
			// For M and A, the observations are stored and 1 is returned only if at least one MOT
			// row exists. Any other id always returns 1, but observations are stored only when the
			// table has rows.
			if(this.id.equals("M") || this.id.equals("A")){
				
				if(tpObs > 0){	
				
					this.documento.setObservaciones(observaciones);
					valid = 1;
				}else{
					
					MessageBox msnBox = new MessageBox(parent.getShell(),SWT.ICON_ERROR|SWT.YES);
					msnBox.setText("Observaciones");
					msnBox.setMessage("Para Modificar ó Aclarar un Encabezado, debe ingresar al menos una observación de tipo MOT");
					msnBox.open();			
				}	
			}else{
				
				if(observaciones.getObservacion().size() > 0){
					
					this.documento.setObservaciones(observaciones);
				}
				valid = 1;
			}
			
		}catch(Exception e){
			
			e.printStackTrace();	
			
			MessageBox msnBox = new MessageBox(this.parent.getShell(),SWT.ICON_ERROR|SWT.YES);
			msnBox.setText("Observaciones");
			msnBox.setMessage("Error en el ingreso de datos");
			msnBox.open();
		
		}
		
		return valid;
	}
}
