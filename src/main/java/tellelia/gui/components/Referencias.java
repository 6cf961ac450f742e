/*
 * Builds an SWT group for entering up to four references of a Documento, each with a reference
 * type, document type, number, issue date, issuer id value and type, issuer nation, issuer name
 * and remarks. agregar validates the entry fields and appends a row to a checkbox table. modificar
 * edits one checked row in a modal dialog, and eliminar removes checked rows after confirmation.
 * In some id modes init fills the table from the wrapper's "Referencias" container through load.
 * create later turns the table rows into a ReferenciasType and sets it on the Documento. agregar,
 * eliminar and load all keep the counter siguiente and the Observaciones column width in step with
 * the row count.
 */
package tellelia.gui.components;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import courier.gui.principal.Principal;
import courier.gui.util.AreaText;
import courier.gui.util.Campo;
import courier.gui.util.Lista;
import courier.gui.util.SWTCalendarDialog;
import courier.gui.util.Util;

import java.util.Enumeration;
import java.util.Properties;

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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class Referencias {
    private Composite parent;
    private Group composite;
    /**
     * Entry controls of the main panel. agregar reads them and resets every one after a row is
     * added.
     */
    private Lista tpRef;
    private Campo numero;
    private Campo fcEmisionMF;
    private Campo valorId;
    private Lista tpId;
    private Campo nacion;
    private Campo nombre;
    /**
     * Controls of the edit dialog built by modificar. They are reassigned each time a dialog
     * opens, and getCalendario(2) and getPais(2) write into fcEmisionMF2, nacion2 and nmNacion2
     * through these fields.
     */
    private Campo tpRef2;
    private Campo numero2;
    private Campo fcEmisionMF2;
    private Campo valorId2;
    private Lista tpId2;
    private Campo nacion2;
    private Campo nombre2;
    private Documento documento;
    /**
     * Mode letter that init compares against "C", "M", "A" and "V". It decides whether the date
     * box can be typed into and whether load runs.
     */
    private String id;
    /**
     * Source that load reads existing references from; it is used nowhere else in this class.
     */
    private documentWrapper docW;
    /**
     * Columns 0 to 8 hold, in this order, reference type, document type, number, issue date,
     * issuer id value, issuer id type, issuer nation, issuer name and remarks. agregar, modificar,
     * load and create all rely on these indexes.
     */
    private Table grilla;
    /**
     * Starts at 1 for an empty table. agregar and load pass it to setItemCount and then increment
     * it.
     */
    private int siguiente = 1;
    private Campo nmNacion1;
    private Campo nmNacion2;
    private Lista tpDoc;
    private Lista tpDoc2;
    private AreaText observacion;
    private Campo observacion2;
    /**
     * Kept as a field so that agregar, eliminar and load can switch its width between 90 and 73 as
     * the row count changes.
     */
    private TableColumn obsTc;
    /**
     * Crea un panel con la informacion de Referencias 
     * @param parent Window Padre donde se construye el panel
     */
    
    public Referencias(Composite parent, Documento documento, String id, documentWrapper docW) {
        // All four values must be stored before init runs, because init reads id and load reads
        // docW.
        this.parent = parent;
        this.documento = documento;
        this.id = id;
        this.docW = docW;
        init();
    }

    /**
     * Places the whole group inside parent. x and y are the position, and l and a are the width
     * and height given to Rectangle.
     */
    public void setPropiedades(int x, int y, int l, int a) {
        this.composite.setBounds(new Rectangle(x, y, l, a));
    }

    public void init() {
        this.composite = new Group(parent, SWT.NONE);
        // The font is created for this group alone, so the dispose listener on the next line
        // releases it when the group is disposed. SWT does not free fonts on its own.
        this.composite.setFont(new Font(parent.getDisplay(), "Tahoma", 7, SWT.BOLD));
        this.composite.addDisposeListener(e -> this.composite.getFont().dispose());
        this.composite.setText("Referencias");
        
        // Each list is filled with the entries that Util.getListado reads from the named
        // properties file. setSeleccion(0) later resets the list to its first entry.
        this.tpRef = new Lista(this.composite, Util.getListado("tipo-ref-tellelia.properties"));
        this.tpRef.setPropiedades(10, 30, 88, 110);
        this.tpRef.setEtiqueta("Tp. Referencia");
        
        this.tpDoc = new Lista(this.composite, Util.getListado("tipo-doc-tellelia.properties"));
        this.tpDoc.setPropiedades(10, 55, 88, 110);
        this.tpDoc.setEtiqueta("Tp. Documento");
        
        this.numero = new Campo(this.composite);
        this.numero.setPropiedades(10, 80, 88, 110);
        this.numero.setEtiqueta("N° Referencia");
        // The limits here cap what the user can type: 15 characters for the number, 10 for the
        // date, 255 for the id value and name, and 2 for the nation code.
        this.numero.getCaja().setTextLimit(15);
        
        this.fcEmisionMF = new Campo(this.composite);
        this.fcEmisionMF.setPropiedades(230, 30, 80, 117);
        // The date can be typed only in modes C, M and A. In any other mode the box starts
        // read-only, and getCalendario(1) makes it editable once a date is picked.
        if(!(this.id.equals("C") || this.id.equals("M") || this.id.equals("A")))
            this.fcEmisionMF.setEditable(false);
        this.fcEmisionMF.setEtiqueta("Fc. Emisión");
        this.fcEmisionMF.getCaja().setTextLimit(10);
        Button calendario = new Button(this.composite, SWT.NONE);
        calendario.setSize(20, 20);
        calendario.setLocation(430, 27);
        // The image is loaded from a relative path, so the program must run from a directory that
        // contains src/img. The listener on the next line disposes the image together with the
        // button.
        calendario.setImage(new Image(parent.getDisplay(), "src/img/calendar3.jpg"));
        calendario.addDisposeListener(e -> calendario.getImage().dispose());
        calendario.addMouseListener(new MouseAdapter() {
            public void mouseDown(MouseEvent evt) {
                
            }

            public void mouseUp(MouseEvent evt) {
                // Argument 1 sends the picked date to the panel's own date box. Argument 2 is used
                // by the edit dialog.
                getCalendario(1);         
            }
        });
        this.valorId = new Campo(this.composite);
        this.valorId.setPropiedades(230, 55, 80, 90);
        this.valorId.setEtiqueta("Valor Id Emisor");
        this.valorId.getCaja().setTextLimit(255);
        
        this.tpId = new Lista(this.composite, Util.getListado("tipo-id-tellelia.properties"));
        this.tpId.setPropiedades(400, 55, 0, 50);
        
        this.nacion = new Campo(this.composite);
        this.nacion.setPropiedades(230, 80, 80, 40);
        this.nacion.setEtiqueta("Nación Emisor");
        this.nacion.getCaja().setTextLimit(2);
        Button buscar = new Button(this.composite, SWT.NONE);
        buscar.setSize(40, 20);
        buscar.setLocation(355, 77);
        buscar.setText("Buscar");
        buscar.addMouseListener(new MouseAdapter() {
            public void mouseDown(MouseEvent evt) {
                
            }

            public void mouseUp(MouseEvent evt) {
                // An empty nation opens the picker with code 0. Otherwise the typed code is looked
                // up in the country list for the current transport mode: the terrestre file when
                // getViaTransporte equals "terrestre" ignoring case, and the aereo file for any
                // other value. The resulting number preselects the picker.
                if(!nacion.getText().trim().equals(""))
                    if(Principal.getViaTransporte().toLowerCase().equals("terrestre"))
                        getPais(1, locacion.util.Util.getSelected(nacion.getText(), "terrestre\\properties\\paises.properties", "-"));
                    else
                        getPais(1, locacion.util.Util.getSelected(nacion.getText(), "aereo\\properties\\paises.properties", "-"));
                else
                    getPais(1, 0);
            }
        });
        
        // Read-only box that getPais(1, ...) fills with the chosen nation's name in parentheses.
        this.nmNacion1 = new Campo(this.composite, SWT.NONE);
        this.nmNacion1.setPropiedades(398, 83, 0, 90);
        this.nmNacion1.setEditable(false);
        
        this.nombre = new Campo(this.composite);
        this.nombre.setPropiedades(480, 30, 80, 240);
        this.nombre.setEtiqueta("Nombre Emisor");
        this.nombre.getCaja().setTextLimit(255);
        
        this.observacion = new AreaText(this.composite);
        this.observacion.setPropiedades(480, 55, 80, 240, 45);
        this.observacion.setEtiqueta("Observaciones");
        this.observacion.getCaja().setTextLimit(255);
        
        Button agregar = new Button(this.composite, SWT.NONE);
        agregar.setSize(100, 20);
        agregar.setLocation(25, 110);
        agregar.setText("Agregar Ref");
        agregar.addMouseListener(new MouseAdapter() {
            public void mouseDown(MouseEvent evt) {
                
            }

            public void mouseUp(MouseEvent evt) {
                // If the chosen reference type already appears in column 0, the warning is shown
                // and agregar is not called. This keeps every type in the table distinct.
                if(isTpRefUnica())
                    agregar();
                else {
                    MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_WARNING | SWT.YES);
            		msnBox.setText("Referencias");
            		msnBox.setMessage("El Tipo de Referencia debe ser Unico");
            		msnBox.open();
                }        		
            }
        });
        
        Button modificar = new Button(this.composite, SWT.NONE);
        modificar.setSize(100, 20);
        modificar.setLocation(150, 110);
        modificar.setText("Modificar Ref");
        modificar.addMouseListener(new MouseAdapter() {
            public void mouseDown(MouseEvent evt) {
                
            }

            public void mouseUp(MouseEvent evt) {
                modificar();
            }
        });
        
        Button eliminar = new Button(this.composite, SWT.NONE);
        eliminar.setSize(100, 20);
        eliminar.setLocation(275, 110);
        eliminar.setText("Eliminar Ref");
        eliminar.addMouseListener(new MouseAdapter() {
            public void mouseDown(MouseEvent evt) {
                
            }

            public void mouseUp(MouseEvent evt) {
                eliminar();
            }
        });
        
        // SWT.CHECK gives each row a checkbox. modificar and eliminar act on the checked rows, not
        // on the table selection.
        grilla = new Table(composite, SWT.BORDER | SWT.CHECK);
        grilla.setBounds(10, 140, 790, 68);
        grilla.setHeaderVisible(true);
        grilla.setLinesVisible(true);
        
        final TableColumn tpRefTc = new TableColumn(grilla, SWT.LEFT);
        tpRefTc.setText("Tp. Referencia");
        tpRefTc.setWidth(87);
        
        final TableColumn tpDocTc = new TableColumn(grilla, SWT.LEFT);
        tpDocTc.setText("Tp. Documento");
        tpDocTc.setWidth(87);
        
        final TableColumn idMf = new TableColumn(grilla, SWT.LEFT);
        idMf.setText("N° Referencia");
        idMf.setWidth(87);
        
        final TableColumn fcEm = new TableColumn(grilla, SWT.LEFT);
        fcEm.setText("Fc. Emisión");
        fcEm.setWidth(87);
        
        final TableColumn vId = new TableColumn(grilla, SWT.LEFT);
        vId.setText("Valor Id Emisor");
        vId.setWidth(87);
        
        final TableColumn tpIdTc = new TableColumn(grilla, SWT.LEFT);
        tpIdTc.setText("Tp. Id Emisor");
        tpIdTc.setWidth(87);
        
        final TableColumn nacionTc = new TableColumn(grilla, SWT.LEFT);
        nacionTc.setText("Nación Emisor");
        nacionTc.setWidth(87);
        
        final TableColumn nm = new TableColumn(grilla, SWT.LEFT);
        nm.setText("Nombre Emisor");
        nm.setWidth(87);
        
        this.obsTc = new TableColumn(grilla, SWT.LEFT);
        this.obsTc.setText("Observaciones");
        this.obsTc.setWidth(90);  
        
        // Existing references are loaded only in modes C, M, A and V. In any other mode the table
        // starts empty.
        if(this.id.equals("C") || this.id.equals("M") || this.id.equals("A") || this.id.equals("V"))
            load();
    }
    
    /**
     * Compares the chosen reference type with column 0 of each row, using exact, case-sensitive
     * equality. An empty table gives true.
     */
    private boolean isTpRefUnica() {
        for(int i = 0; i < this.grilla.getItemCount(); i++) {
            TableItem item = this.grilla.getItem(i);
            if(item.getText(0).equals(this.tpRef.getText()))
                return false;
        }
        return true;
    }

    private void agregar() {
        // Checks run in this order: row limit, then the required number, date and name, then date
        // format, then issuer id. The first check that fails shows its warning and nothing is
        // added. The limit tests the count before adding, so a fourth row is accepted and a fifth
        // is refused.
        if(this.grilla.getItemCount() < 4) { 
        if(!this.numero.getText().trim().equals("") && !this.fcEmisionMF.getText().trim().equals("") && !this.nombre.getText().trim().equals("")) {
            if(Util.isFechaValida(this.fcEmisionMF.getText(), "dd-MM-yyyy")) {
                // Only one combination is refused: type "RUT" with a non-empty value that
                // isRutValido rejects. For example, an empty value passes with any type, and a
                // non-empty value passes whenever the type is not "RUT".
                if((Util.isRutValido(this.valorId.getText().trim()) && this.tpId.getText().trim().equals("RUT")) || this.valorId.getText().trim().equals("")
                	|| !this.valorId.getText().trim().equals("") && !this.tpId.getText().trim().equals("RUT")) {
        		// The row stores the untrimmed texts exactly as entered. create trims them when it
        		// builds the references.
        		TableItem item = new TableItem(this.grilla,SWT.NONE);
        	    item.setText(0, this.tpRef.getText());
        	    item.setText(1, this.tpDoc.getText());
        	    item.setText(2, this.numero.getText());
        	    item.setText(3, this.fcEmisionMF.getText());
        	    item.setText(4, this.valorId.getText());
        	    item.setText(5, this.tpId.getText());
        	    item.setText(6, this.nacion.getText());
        	    item.setText(7, this.nombre.getText());
        	    item.setText(8, this.observacion.getText());
        	    // siguiente is the new row count at this point. For example, with 1 row already
        	    // present siguiente is 2, the grid stays at 2 rows and siguiente becomes 3.
        	    this.grilla.setItemCount(siguiente);
        	    // After a successful add, every entry control is cleared so the next reference
        	    // starts blank.
        	    this.tpRef.setSeleccion(0);
                this.tpDoc.setSeleccion(0);
        	    this.numero.setText("");
        	    this.fcEmisionMF.setText("");
        	    this.valorId.setText("");
        	    this.tpId.setSeleccion(0);
        	    this.nacion.setText("");
        	    this.nombre.setText("");
        	    this.observacion.setText("");
        	    // Narrows the remarks column once the table holds three or more rows. For example,
        	    // siguiente equal to 3 means the third row was just added, so the width becomes
        	    // 73; with siguiente 2 it stays at 90.
        	    if(siguiente > 2)
        	        this.obsTc.setWidth(73);
        	    else
        	        this.obsTc.setWidth(90);
        	    siguiente++;
                }
                else {
                    MessageBox msnBox = new MessageBox(this.parent.getShell(), SWT.ICON_WARNING | SWT.YES);
            	    msnBox.setText("Referencias");
            	    msnBox.setMessage("El Valor Id Emisor es inválido");
            	    msnBox.open();
                }
            }
            else {
                MessageBox msnBox = new MessageBox(this.parent.getShell(), SWT.ICON_WARNING | SWT.YES);
        	    msnBox.setText("Fechas");
        	    msnBox.setMessage("El formato de la Fecha de Emisión es inválido. Debe ser [dd-MM-aaaa]");
        	    msnBox.open();
            }
        }
        else {
            MessageBox msnBox = new MessageBox(this.parent.getShell(), SWT.ICON_WARNING | SWT.YES);
            msnBox.setText("Referencias");
            msnBox.setMessage("Debe ingresar datos de la Referencia");
            msnBox.open();
        }
        }
        else {
            MessageBox msnBox = new MessageBox(this.parent.getShell(), SWT.ICON_WARNING | SWT.YES);
    	    msnBox.setText("Referencias");
    	    msnBox.setMessage("Sólo es posible ingresar 4 tipos de Referencia");
    	    msnBox.open();
        }
    }
    
    /**
     * Edits only when exactly one row is checked. The first loop counts checked rows; zero or
     * several checked rows show a warning, and an empty table shows its own warning.
     */
    private void modificar() {
        if(this.grilla.getItemCount() > 0) {
            int cont = 0;
            for(int i = 0; i < this.grilla.getItemCount(); i++) {
                TableItem tbi = this.grilla.getItem(i);
                if(tbi.getChecked())
                    cont++;
            }
            if(cont == 1) {
                for(int i = 0; i < this.grilla.getItemCount(); i++) {
                    TableItem tbi = this.grilla.getItem(i);
                    if(tbi.getChecked()) {
                        // shell.open does not block, so this method returns at once. The dialog's
                        // own Modificar button later writes the edits into the captured tbi.
                        final Shell shell = new Shell(this.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
                        shell.setSize(370, 320);
                        shell.setText("Modificar Referencia");
                        Util.centraVentana(shell);
                        shell.setImage(new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
                        shell.addDisposeListener(e -> shell.getImage().dispose());
                        
                        // The reference type is shown but cannot be edited, so an edit can never
                        // produce the duplicate type that isTpRefUnica blocks on add.
                        this.tpRef2 = new Campo(shell);
                        this.tpRef2.setPropiedades(10, 20, 90, 250);
                        this.tpRef2.setEtiqueta("Tp. Referencia");
                        this.tpRef2.setEditable(false);
                        this.tpRef2.setText(tbi.getText(0));
                        
                        this.tpDoc2 = new Lista(shell, Util.getListado("tipo-doc-tellelia.properties"));
                        this.tpDoc2.setPropiedades(10, 45, 90, 250);
                        this.tpDoc2.setEtiqueta("Tp. Documento");
                        // Util.getSelected maps the row's stored text back to an index in the same
                        // properties file, so the list opens on the saved choice.
                        this.tpDoc2.setSeleccion(Util.getSelected(tbi.getText(1), "tipo-doc-tellelia.properties"));
                        
                        this.numero2 = new Campo(shell);
                        this.numero2.setPropiedades(10, 70, 90, 250);
                        this.numero2.setEtiqueta("N° Referencia");
                        this.numero2.setText(tbi.getText(2));
                        this.numero2.getCaja().setTextLimit(15);
                        
                        this.fcEmisionMF2 = new Campo(shell);
                        this.fcEmisionMF2.setPropiedades(10, 95, 90, 227);
                        this.fcEmisionMF2.setEtiqueta("Fc. Emisión");
                        this.fcEmisionMF2.setText(tbi.getText(3));
                        this.fcEmisionMF2.getCaja().setTextLimit(10);
                        Button calendario = new Button(shell, SWT.NONE);
                        calendario.setSize(20, 20);
                        calendario.setLocation(330, 92);
                        calendario.setImage(new Image(shell.getDisplay(), "src/img/calendar3.jpg"));
                        calendario.addDisposeListener(e -> calendario.getImage().dispose());
                        calendario.addMouseListener(new MouseAdapter() {
                            public void mouseDown(MouseEvent evt) {
                                
                            }

                            public void mouseUp(MouseEvent evt) {
                                // Argument 2 sends the picked date to fcEmisionMF2 of this dialog.
                                getCalendario(2);         
                            }
                        });
                        
                        this.valorId2 = new Campo(shell);
                        this.valorId2.setPropiedades(10, 120, 90, 200);
                        this.valorId2.setEtiqueta("Valor Id. Emisor");
                        this.valorId2.setText(tbi.getText(4));
                        this.valorId2.getCaja().setTextLimit(255);
                        
                        this.tpId2 = new Lista(shell, Util.getListado("tipo-id-tellelia.properties"));
                        this.tpId2.setPropiedades(300, 120, 0, 50);
                        this.tpId2.setSeleccion(Util.getSelected(tbi.getText(5), "tipo-id-tellelia.properties"));
                        
                        this.nacion2 = new Campo(shell);
                        this.nacion2.setPropiedades(10, 145, 90, 40);
                        this.nacion2.setEtiqueta("Nación Emisor");
                        this.nacion2.setText(tbi.getText(6));
                        this.nacion2.getCaja().setTextLimit(2);
                        Button buscar = new Button(shell, SWT.NONE);
                        buscar.setSize(40, 20);
                        buscar.setLocation(145, 142);
                        buscar.setText("Buscar");
                        buscar.addMouseListener(new MouseAdapter() {
                            public void mouseDown(MouseEvent evt) {
                                
                            }

                            public void mouseUp(MouseEvent evt) {
                                // Same lookup as the panel's Buscar button, but the result goes to
                                // nacion2 and nmNacion2 through getPais(2, ...).
                                if(!nacion2.getText().trim().equals(""))
                                    if(Principal.getViaTransporte().toLowerCase().equals("terrestre"))
                                        getPais(2, locacion.util.Util.getSelected(nacion2.getText(), "terrestre\\properties\\paises.properties", "-"));
                                    else
                                        getPais(2, locacion.util.Util.getSelected(nacion2.getText(), "aereo\\properties\\paises.properties", "-"));
                                else
                                    getPais(2, 0);
                            }
                        });
                        
                        this.nmNacion2 = new Campo(shell, SWT.NONE);
                        this.nmNacion2.setPropiedades(188, 148, 0, 165);
                        this.nmNacion2.setEditable(false);
                        // The nation name is filled in only when the row holds a nation code,
                        // using Pais.getNMPais on that code.
                        if(!tbi.getText(6).equals(""))
                            this.nmNacion2.setText("(" + Pais.getNMPais(tbi.getText(6)) + ")");
                        
                        this.nombre2 = new Campo(shell);
                        this.nombre2.setPropiedades(10, 170, 90, 250);
                        this.nombre2.setEtiqueta("Nombre Emisor");
                        this.nombre2.setText(tbi.getText(7));
                        this.nombre2.getCaja().setTextLimit(255);
                        
                        this.observacion2 = new Campo(shell);
                        this.observacion2.setPropiedades(10, 195, 90, 250);
                        this.observacion2.setEtiqueta("Observación");
                        this.observacion2.setText(tbi.getText(8));
                        this.observacion2.getCaja().setTextLimit(255);
                        
                        Button modificar = new Button(shell, SWT.NONE);
                        modificar.setSize(80, 25);
                        modificar.setLocation(95, 255);
                        modificar.setText("Modificar");
                        modificar.addMouseListener(new MouseAdapter() {
                            public void mouseDown(MouseEvent evt) {
                                
                            }
                
                            public void mouseUp(MouseEvent evt) {
                                // Uses the same validation order and issuer-id rule as agregar.
                                // There is no row-limit or uniqueness check here, because the row
                                // already exists and its type is fixed.
                                if(!numero2.getText().trim().equals("") && !fcEmisionMF2.getText().trim().equals("") && !nombre2.getText().trim().equals("")) {
                                    if(Util.isFechaValida(fcEmisionMF2.getText(), "dd-MM-yyyy")) {
                                        if((Util.isRutValido(valorId2.getText().trim()) && tpId2.getText().trim().equals("RUT")) || valorId2.getText().trim().equals("")
                                        	    || !valorId2.getText().trim().equals("") && !tpId2.getText().trim().equals("RUT")) {
                                        	MessageBox msnBox = new MessageBox(shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
                				            msnBox.setText("Modificar");
                        				    msnBox.setMessage("¿Está seguro de Modificar la Referencia?");
                        				    int m = msnBox.open();
                    				        // Only a YES answer writes the nine fields back into
                    				        // the checked row and closes the dialog. NO leaves the
                    				        // dialog open with its edits kept.
                    				        if( m == SWT.YES) {
                                                tbi.setText(0, tpRef2.getText());
                    	                        tbi.setText(1, tpDoc2.getText());
                    	                        tbi.setText(2, numero2.getText());
                    	                        tbi.setText(3, fcEmisionMF2.getText());
                    	                        tbi.setText(4, valorId2.getText());
                    	                        tbi.setText(5, tpId2.getText());
                    	                        tbi.setText(6, nacion2.getText());
                    	                        tbi.setText(7, nombre2.getText());
                    	                        tbi.setText(8, observacion2.getText());
                    	                        shell.close();
                    		                }
                                        }
                                        else {
                                            MessageBox msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
                            	    	    msnBox.setText("Referencias");
                            	    	    msnBox.setMessage("El Valor Id Emisor es inválido");
                            	    	    msnBox.open();
                                        }
                                    }
                                    else {
                                        MessageBox msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
                            		    msnBox.setText("Fechas");
                            		    msnBox.setMessage("El formato de la Fecha de Emisión es inválido. Debe ser [dd-MM-aaaa]");
                            		    msnBox.open();
                                    }
                                }
                                else {
                                    MessageBox msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
                                    msnBox.setText("Referencias");
                                    msnBox.setMessage("Debe ingresar datos de la Referencia");
                                    msnBox.open();
                                }
                            }
                        });
                        
                        // The variable is reused for the Cancel button, which closes the dialog
                        // without touching the row.
                        modificar = new Button(shell, SWT.NONE);
                        modificar.setSize(80, 25);
                        modificar.setLocation(195, 255);
                        modificar.setText("Cancelar");
                        modificar.addMouseListener(new MouseAdapter() {
                            public void mouseDown(MouseEvent evt) {
                                
                            }
                
                            public void mouseUp(MouseEvent evt) {
                                shell.close();
                            }
                        });
                        shell.open();
                    }
                }
            }
            else if(cont > 1) {
                MessageBox msnBox = new MessageBox(this.parent.getShell(), SWT.ICON_WARNING | SWT.YES);
        	    msnBox.setText("Referencias");
        	    msnBox.setMessage("Debe seleccionar sólo una Referencia");
        	    msnBox.open();
            }
            else if(cont < 1) {
                MessageBox msnBox = new MessageBox(this.parent.getShell(), SWT.ICON_WARNING | SWT.YES);
        	    msnBox.setText("Referencias");
        	    msnBox.setMessage("Debe seleccionar una Referencia");
        	    msnBox.open();
            }
        }
        else {
            MessageBox msnBox = new MessageBox(this.parent.getShell(), SWT.ICON_WARNING | SWT.YES);
    	    msnBox.setText("Referencias");
    	    msnBox.setMessage("Debe ingresar Referencias");
    	    msnBox.open();
        }
    }
    
    /**
     * Walks from the last row to the first, so disposing a row does not shift the indexes still to
     * be visited. Each checked row gets its own confirmation, and declining one does not stop the
     * others.
     */
    private void eliminar() {
        int cont = 0;
        if(this.grilla.getItemCount() != 0) {
            for(int i = this.grilla.getItemCount() - 1; i >= 0; i--) {
                TableItem tbi = this.grilla.getItem(i);
                if(tbi.getChecked()) {
                    cont++;
                    MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
                    msnBox.setText("Referencias");
                    msnBox.setMessage("¿Está seguro de Eliminar la Referencia [ " + tbi.getText(0) + " ]?");
                    int j = msnBox.open();
                    if( j == SWT.YES) {
                        tbi.dispose();
                        // Applies the same width rule as agregar, but to the rows that remain. For
                        // example, going from 3 rows to 2 restores the width to 90.
                        if(this.grilla.getItemCount() > 2)
                            this.obsTc.setWidth(73);
                        else
                            this.obsTc.setWidth(90);
                        // Recomputes siguiente from the remaining rows so the next add continues from
                        // the real count. For example, with 2 rows left siguiente becomes 3.
                        this.siguiente = this.grilla.getItemCount() + 1;
                    }
                }
            }
        }
        // cont counts checked rows whether or not their deletion was confirmed. The warning
        // therefore appears only when no row was checked, which includes an empty table.
        if(cont == 0) {
            MessageBox msnBox = new MessageBox(this.parent.getShell(), SWT.ICON_WARNING | SWT.YES);
    	    msnBox.setText("Referencias");
    	    msnBox.setMessage("Debe seleccionar una Referencia");
    	    msnBox.open();
        }
    }
    
    /**
     * tpFecha 1 writes to the panel's date box and any other value to the dialog's. Nothing
     * changes when getCalendar returns null. Only the first ten characters of the returned text
     * are kept, which matches the ten-character limit of both boxes; the text must be at least
     * that long.
     */
    private void getCalendario(int tpFecha) {
        SWTCalendarDialog cal = new SWTCalendarDialog(this.composite);
        cal.open();
        if(cal.getCalendar() != null) {
            if(tpFecha == 1) {
                // The box is made editable before the text is set, so a read-only date box stays
                // editable after the first pick.
                this.fcEmisionMF.setEditable(true);
                this.fcEmisionMF.setText(cal.getCalendar().substring(0, 10));
            } else {
                this.fcEmisionMF2.setEditable(true);
                this.fcEmisionMF2.setText(cal.getCalendar().substring(0, 10));
            }
        }
    }
    
    /**
     * campo picks the target: 1 writes to nacion and nmNacion1, and any other value writes to
     * nacion2 and nmNacion2. cdPais is passed to setCDPais to preselect a country in the Pais
     * control.
     */
    private void getPais(final int campo, int cdPais) {
        final Shell shell = new Shell(this.composite.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
        shell.setSize(300, 180);
        shell.setText("Nación Emisor");
        Util.centraVentana(shell);
        shell.setImage(new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
        shell.addDisposeListener(e -> shell.getImage().dispose());
        final Pais pais = new Pais(shell, "de la Locación");
        
        pais.setCDPais(cdPais);
        
        Button seleccionar = new Button(shell, SWT.NONE);
        seleccionar.setSize(80, 25);
        seleccionar.setLocation(65, 115);
        seleccionar.setText("Aceptar");
        seleccionar.addMouseListener(new MouseAdapter() {
            public void mouseDown(MouseEvent evt) {
                
            }

            public void mouseUp(MouseEvent evt) {
                if(campo == 1) {
                    // The code goes into the nation box, and the name, wrapped in parentheses,
                    // goes into the read-only box beside it. Cerrar closes the picker without
                    // writing anything.
                    nacion.setText(pais.getCDPais());
                    nmNacion1.setText("(" + pais.getNMPais() + ")");
                } else {
                    nacion2.setText(pais.getCDPais());
                    nmNacion2.setText("(" + pais.getNMPais() + ")");
                }
                shell.close();
            }
        });
        Button cerrar = new Button(shell, SWT.NONE);
        cerrar.setSize(80, 25);
        cerrar.setLocation(150, 115);
        cerrar.setText("Cerrar");
        cerrar.addMouseListener(new MouseAdapter() {
            public void mouseDown(MouseEvent evt) {
                
            }

            public void mouseUp(MouseEvent evt) {
                shell.close();
            }
        });
        shell.open();
    }
    
    /**
     * Each item of the "Referencias" container becomes one row. Attribute keys map to columns in
     * the same order agregar uses.
     */
    private void load() {
        try {
            if(this.docW.existContainer("Referencias")) {
                AttrContainer atc = this.docW.getContainer("Referencias");
                Enumeration enm = atc.getItems();
                while (enm.hasMoreElements()) {
        		    ContainerItem ci = (ContainerItem) enm.nextElement();
        		    Properties prop = ci.getAttributes();
        		    TableItem item = new TableItem(this.grilla,SWT.NONE);
            	    // Reference type, document type, number, date and issuer name are copied as
            	    // they are. The other four columns are set only when their key is present and
            	    // non-empty; otherwise they stay blank.
            	    item.setText(0, (String) prop.get("tipo-referencia"));
            	    item.setText(1, (String) prop.get("tipo-documento"));
            	    item.setText(2, (String) prop.get("numero"));
            	    item.setText(3, (String) prop.get("fecha"));
            	    if(prop.containsKey("valor-id-emisor") && !prop.get("valor-id-emisor").equals(""))
            	        item.setText(4, (String) prop.get("valor-id-emisor"));
            	    if(prop.containsKey("tipo-id-emisor") && !prop.get("tipo-id-emisor").equals(""))
            	        item.setText(5, (String) prop.get("tipo-id-emisor"));
            	    if(prop.containsKey("nac-id-emisor") && !prop.get("nac-id-emisor").equals(""))
            	        item.setText(6, (String) prop.get("nac-id-emisor"));
            	    item.setText(7, (String) prop.get("emisor"));
            	    if(prop.containsKey("observaciones") && !prop.get("observaciones").equals(""))
    	                item.setText(8, (String) prop.get("observaciones"));
            	    // Follows the same counting and column-width rule as agregar(), so rows loaded
            	    // here count toward the limit of 4 and keep siguiente consistent.
            	    this.grilla.setItemCount(siguiente);
            	    if(siguiente > 2)
            	        this.obsTc.setWidth(73);
            	    else
            	        this.obsTc.setWidth(90);
            	    siguiente++;
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed. Rows added before the failure stay in the
            // table, and the panel still opens.
            e.printStackTrace();
        }
    }
    
    /**
     * Returns 0 when the table is empty or an exception is caught. Returns 1 when every row passed
     * and the references were set on documento. Returns 2 when a row failed validation. documento
     * changes only in case 1.
     */
    public int create() {
        ObjectFactory objFactory = new ObjectFactory();
        int valid = 0;
        try {
            DocumentoType.ReferenciasType referencias = objFactory.createDocumentoTypeReferenciasType();
            if(this.grilla.getItemCount() > 0) {
                for(int i = 0; i < this.grilla.getItemCount(); i++) {
                    TableItem item = this.grilla.getItem(i);
                    DocumentoType.ReferenciasType.ReferenciaType referencia = objFactory.createDocumentoTypeReferenciasTypeReferenciaType();
                    // Every cell is trimmed before it is stored. Cells of rows that load filled
                    // without validation are checked here as well.
                    referencia.setTipoReferencia(item.getText(0).trim());
                    referencia.setTipoDocumento(item.getText(1).trim());
                    referencia.setNumero(item.getText(2).trim());
                    // The first row with a date that does not match dd-MM-yyyy shows an error
                    // naming its reference type and stops the loop.
                    if(Util.isFechaValida(item.getText(3).trim(), "dd-MM-yyyy")) {
                        referencia.setFecha(item.getText(3).trim());
                        if(!item.getText(4).trim().equals("")) {
                            // A non-empty id value whose type is "RUT" must pass isRutValido. With
                            // any other type the value is taken as is.
                            if(item.getText(5).trim().equals("RUT")) {
                                if(Util.isRutValido(item.getText(4)))
                                    referencia.setValorIdEmisor(item.getText(4).trim());
                                else {
                                    MessageBox msnBox = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
                        		    msnBox.setText("Referencias");
                        		    msnBox.setMessage("El Valor Id Emisor de la referencia " + item.getText(0) + " es inválido");
                        		    msnBox.open();
                        		    valid = 2;
                        		    // break leaves valid at 2, so the check below skips
                        		    // setReferencias and documento keeps its previous references.
                        		    break;
                                }
                            }
                            else
                                referencia.setValorIdEmisor(item.getText(4).trim());
                        }
                        // Optional fields call their setters only when non-empty, so blank cells
                        // leave those properties unset rather than empty.
                        if(!item.getText(5).trim().equals(""))
                            referencia.setTipoIdEmisor(item.getText(5).trim());
                        if(!item.getText(6).trim().equals(""))
                            referencia.setNacIdEmisor(item.getText(6).trim());
                        referencia.setEmisor(item.getText(7).trim());
                        if(!item.getText(8).trim().equals(""))
                            referencia.setObservaciones(item.getText(8).trim());
                        referencias.getReferencia().add(referencia);
                    }
                    else {
                        MessageBox msnBox = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
            	        msnBox.setText("Referencias");
            	        msnBox.setMessage("El formato de la Fecha de Emisión en la Referencia " + item.getText(0).trim() + " es inválido. Debe ser [dd-MM-aaaa]");
            	        msnBox.open();
            	        valid = 2;
            	        break;
                    }
                }
                // Only a loop that finished every row without a break reaches this point with
                // valid still 0.
                if(valid == 0) {
                    this.documento.setReferencias(referencias);
                    valid = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox msnBox = new MessageBox(this.parent.getShell(), SWT.ICON_ERROR | SWT.YES);
		    msnBox.setText("Referencias");
		    msnBox.setMessage("Error en el ingreso de datos");
		    msnBox.open();
        }
        return valid;
    }
}
