/*
 * Builds a "Fechas" group box with four date fields (Emisión, Arribo, Zarpe and Despegue), loads
 * saved dates when editing, and on request validates them and writes them into a Documento. The
 * mode string id, fixed at construction, drives the behaviour: "I" and "C" prefill Emisión with
 * today's date. Only "C", "M", "A" and "V" leave the three timed fields typeable and trigger load,
 * and each calendar button makes its field typeable once a date is picked. Callers place the group
 * with setPropiedades and later call create, whose result of 1 or 0 tells whether documento was
 * updated.
 */
package tellelia.gui.components;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import courier.gui.util.Campo;
import courier.gui.util.SWTCalendarDialog;
import courier.gui.util.Util;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Properties;

import tellelia.schema.Documento;
import tellelia.schema.DocumentoType;
import tellelia.schema.ObjectFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;

public class Fechas{
    
    /**
     * Container the group is added to; its display supplies fonts, colors and images, and its
     * shell parents every error dialog.
     */
    private Composite parent;
    private Group composite;
    private Campo fcZarpe, fcEmision, fcArribo, fcDespegue;
    /**
     * Target that create fills with the validated dates; this class only writes to it.
     */
    private Documento documento;
    /**
     * Mode code compared with "I", "C", "M", "A" and "V". It must not be null, since init calls
     * equals on it.
     */
    private String id;
    /**
     * Source of saved dates, read only by load, which runs only for modes C, M, A and V.
     */
    private documentWrapper docW;
    
    public Fechas(Composite parent, Documento documento, String id, documentWrapper docW){
        this.parent = parent;
        this.documento = documento;
        this.id = id;
        this.docW = docW;
        init();
    }
    
    /**
     * The group has no bounds until this sets them, while its children use fixed positions inside
     * it.
     */
    public void setPropiedades(int x, int y, int ancho, int alto){
        composite.setBounds(new Rectangle(x,y,ancho,alto));
    }
    
    public void init(){
        composite = new Group(parent,SWT.NONE);
        // The font is created for each group and released by the dispose listener below, so the
        // system resource does not outlive the widget.
        composite.setFont(new Font(parent.getDisplay(),"Tahoma", 7, SWT.BOLD));       
        composite.addDisposeListener(e -> composite.getFont().dispose());
        composite.setText("Fechas");
        
        fcEmision =  new Campo(composite,SWT.NONE);
        fcEmision.setPropiedades(10, 27, 47, 65);
        fcEmision.setEtiqueta("Emisión:");
        // Only "I" and "C" prefill the date, using format code 3 of Util.getDate. Emisión stays
        // read-only either way.
        if(id.equals("I") || id.equals("C")){
            fcEmision.setText(Util.getDate(3, Calendar.getInstance()));
        }
        fcEmision.setEditable(false);
        fcEmision.getCaja().setTextLimit(10);       
        fcEmision.getCaja().setLocation(67, 27);
        fcEmision.getCaja().setForeground(new Color(parent.getDisplay(),0,51,153));
        fcEmision.getCaja().setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));        
                
        fcArribo = new Campo(composite);
        fcArribo.setPropiedades(10, 52, 55, 110);
        fcArribo.setEtiqueta("Arribo");
        fcArribo.getCaja().setTextLimit(16);
        // Outside modes C, M, A and V the field starts read-only; picking a date with its calendar
        // button makes it editable.
        if(!(id.equals("C") || id.equals("M") || id.equals("A") || id.equals("V"))){
        	fcArribo.setEditable(false);
        }
        
        Button boton = new Button(composite,SWT.NONE);
        boton.setSize(20,20);
        boton.setLocation(177,50);
        // The image path is resolved against the working directory; if the file is not found
        // there, the Image constructor throws and init stops.
        boton.setImage(new Image(parent.getDisplay(),"src/img/calendar3.jpg"));
        boton.addDisposeListener(e -> ((Button) e.widget).getImage().dispose());
        // The calendar opens on mouse release, and code 3 routes the picked date into Arribo,
        // matching the cases in getCalendario.
        boton.addMouseListener(new MouseAdapter(){
           public void mouseDown(MouseEvent evt){               
           }
           public void mouseUp(MouseEvent evt){
               getCalendario(3);
           }                                              
        });
        
        fcZarpe = new Campo(composite);
        fcZarpe.setPropiedades(210,52, 40, 110);
        fcZarpe.setEtiqueta("Zarpe");
        fcZarpe.getCaja().setTextLimit(16);
        if(!(id.equals("C") || id.equals("M") || id.equals("A") || id.equals("V"))){
        	fcZarpe.setEditable(false);
        }
        boton = new Button(composite,SWT.NONE);
        boton.setSize(20,20);
        boton.setLocation(363,50);
        boton.setImage(new Image(parent.getDisplay(),"src/img/calendar3.jpg"));
        boton.addDisposeListener(e -> ((Button) e.widget).getImage().dispose());
        // Code 1 sends the picked date to Zarpe.
        boton.addMouseListener(new MouseAdapter(){
           public void mouseDown(MouseEvent evt){               
           }
           public void mouseUp(MouseEvent evt){
               getCalendario(1);
           }                                              
        });
        
        fcDespegue = new Campo(composite);
        fcDespegue.setPropiedades(10,80,55,110);
        fcDespegue.setEtiqueta("Despegue");
        fcDespegue.getCaja().setTextLimit(16); 
        if(!(id.equals("C") || id.equals("M") || id.equals("A") || id.equals("V"))){
        	fcDespegue.setEditable(false);
        }
        boton = new Button(composite,SWT.NONE);
        boton.setSize(20,20);
        boton.setLocation(177,77);
        boton.setImage(new Image(parent.getDisplay(),"src/img/calendar3.jpg"));
        boton.addDisposeListener(e -> ((Button) e.widget).getImage().dispose());
        // Code 4 sends the picked date to Despegue.
        boton.addMouseListener(new MouseAdapter(){
           public void mouseDown(MouseEvent evt){               
           }
           public void mouseUp(MouseEvent evt){
               getCalendario(4);
           }                                              
        });
        
        // Loading runs last so stored values overwrite the defaults set above.
        if(id.equals("C") || id.equals("M") || id.equals("A") || id.equals("V")){
            load();
        }
        
    }  
    
    /**
     * Opens the calendar dialog and then reads its chosen date into the field selected by tpFecha:
     * 1 Zarpe, 2 Emisión, 3 Arribo, 4 Despegue. Any other code changes nothing.
     */
    private void getCalendario(int tpFecha){
        SWTCalendarDialog cal = new SWTCalendarDialog(composite);          
        cal.open(); 
        // A null result leaves every field untouched.
        if(cal.getCalendar() != null){
            switch(tpFecha){
	            // The timed fields are made editable before the text is set, so after one pick the
	            // value can also be corrected by hand; case 2 leaves Emisión's editability as it
	            // was.
	            case 1:  fcZarpe.setEditable(true);
	                     fcZarpe.setText(cal.getCalendar());
	                     break;
	            case 2:  fcEmision.setText(cal.getCalendar());
	                     break;
	            case 3:  fcArribo.setEditable(true);
	                     fcArribo.setText(cal.getCalendar());                
	                     break;
	            case 4:  fcDespegue.setEditable(true);
	                     fcDespegue.setText(cal.getCalendar());                
	                     break;
            }
        }
    } 
    
    /**
     * Copies saved dates from the wrapper's "Fechas" container into the fields, matching each item
     * by its "nombre" attribute and taking its "valor". Items with other names are skipped, and a
     * later item with the same name overwrites an earlier one.
     */
    private void load(){
        try{
        	// A missing container leaves the defaults from init in place.
        	if(docW.existContainer("Fechas")){
	            AttrContainer atc = docW.getContainer("Fechas");
	            Enumeration enm = atc.getItems();
	            String tmp;
	            while(enm.hasMoreElements()){
	                ContainerItem ci = (ContainerItem)enm.nextElement();
	                Properties prop = ci.getAttributes();
	                // An item without "nombre" makes this equals call throw; the catch below then
	                // drops the remaining items.
	                if(prop.get("nombre").equals("FEM")){
                		// Only M, A and V keep the stored emission date; mode C, the other mode
                		// that loads, replaces it with today's date.
                		if(id.equals("M") || id.equals("A") || id.equals("V")){
		                	tmp = (String)prop.get("valor");
		                	// Emisión keeps its first 10 characters, the length of dd-MM-yyyy: a
		                	// stored "05-03-2021 14:30" becomes "05-03-2021". Shorter values are
		                	// used as they are.
		                	if(tmp.length()>=10){
		                    	fcEmision.setText(tmp.substring(0,10));
		                	}else{
		                    	fcEmision.setText(tmp);
		                	}
                		}else{
                			fcEmision.setText(Util.getDate(3, Calendar.getInstance()));
                		}	                		
	                }
	                if(prop.get("nombre").equals("FZARPE")){
	                	tmp = (String)prop.get("valor");
	                	// Timed values keep 16 characters, the length of dd-MM-yyyy HH:mm, so a
	                	// stored "05-03-2021 14:30:00" (19 characters) is cut to "05-03-2021
	                	// 14:30".
	                	if(tmp.length()>=16){
	                    	fcZarpe.setText(tmp.substring(0,16));
	                	}else{
	                    	fcZarpe.setText(tmp);
	                	}
	                }	                	               
	                if(prop.get("nombre").equals("FARRIBO")){
	                	tmp = (String)prop.get("valor");
	                	if(tmp.length()>=16){
	                		fcArribo.setText(tmp.substring(0,16));
	                	}else{
	                		fcArribo.setText(tmp);
	                	}
	                }
	                if(prop.get("nombre").equals("FEDESPEGUE")){
	                	tmp = (String)prop.get("valor");
	                	if(tmp.length()>=16){
	                		fcDespegue.setText(tmp.substring(0,16));
	                	}else{
	                		fcDespegue.setText(tmp);
	                	}
	                }
	            }
        	}
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 only after every check passes and the dates are stored in documento. Any failure
     * shows one error box and returns 0, leaving documento as it was.
     */
    public int create(){
        ObjectFactory objFactory = new ObjectFactory();
        int valid = 0;
        int cont = 0;
        try{
	        // Each non-blank field becomes a trimmed name/value pair under FEM, FARRIBO, FZARPE or
	        // FEDESPEGUE, and cont counts how many were added.
	        DocumentoType.FechasType fechas = objFactory.createDocumentoTypeFechasType();
	        if(!fcEmision.getText().trim().equals("")){	            
	            DocumentoType.FechasType.FechaType fecha = objFactory.createDocumentoTypeFechasTypeFechaType();
	            fecha.setNombre("FEM");
	            fecha.setValor(fcEmision.getText().trim());
	            fechas.getFecha().add(fecha);
	            cont++;
	        }
	        if(!fcArribo.getText().trim().equals("")){
                DocumentoType.FechasType.FechaType fecha = objFactory.createDocumentoTypeFechasTypeFechaType();
                fecha.setNombre("FARRIBO");
                fecha.setValor(fcArribo.getText().trim());
                fechas.getFecha().add(fecha);
                cont++;
	        }
	        if(!fcZarpe.getText().trim().equals("")){
                DocumentoType.FechasType.FechaType fecha = objFactory.createDocumentoTypeFechasTypeFechaType();
                fecha.setNombre("FZARPE");
                fecha.setValor(fcZarpe.getText().trim());
                fechas.getFecha().add(fecha);
                cont++;
	        }
	        if(fcDespegue != null){
		        if(!fcDespegue.getText().trim().equals("")){
	                DocumentoType.FechasType.FechaType fecha = objFactory.createDocumentoTypeFechasTypeFechaType();
	                fecha.setNombre("FEDESPEGUE");
	                fecha.setValor(fcDespegue.getText().trim());
	                fechas.getFecha().add(fecha);
	                cont++;
		        }
	        }
	        // At least three of the four fields must be filled. For example, filling only Emisión
	        // and Arribo gives cont 2 and the "Debe ingresar Fechas" error.
	        if(cont == 3 || cont == 4){
	            // Despegue is checked first and only when it holds text; a bad format there ends
	            // the method before the other checks run.
	            if(fcDespegue.getText() != null && !fcDespegue.getText().equals("")){
		            if(!Util.isFechaValida(fcDespegue.getText(),"dd-MM-yyyy HH:mm")){
		                MessageBox msnBox = new MessageBox ( parent.getShell(), SWT.ICON_ERROR | SWT.YES);
		                msnBox.setText("Fechas");
		                msnBox.setMessage("El formato de la Fecha de Despegue es inválido. Debe ser [dd-MM-aaaa HH:mm]");
		                msnBox.open();
		                return valid;
		            }            
	            }
	            // Emisión must match dd-MM-yyyy, and Arribo and Zarpe must match dd-MM-yyyy HH:mm.
	            // The first check to fail, in that order, picks the message shown.
	            if(Util.isFechaValida(fcEmision.getText(),"dd-MM-yyyy")){
		            if(Util.isFechaValida(fcArribo.getText(),"dd-MM-yyyy HH:mm")){
	                    if(Util.isFechaValida(fcZarpe.getText(),"dd-MM-yyyy HH:mm")){
	                        // Emisión and then Zarpe are each compared with Arribo through
	                        // Util.isFechaMayor; the error text states that Arribo must be the
	                        // later date.
	                        if(Util.isFechaMayor(fcEmision.getText(),fcArribo.getText())){
	                            if(Util.isFechaMayor(fcZarpe.getText(),fcArribo.getText())){
	            	            	// Only on this path does the built list reach documento.
	            	            	documento.setFechas(fechas);
			    					valid = 1;
	                            }else{	
	                                MessageBox msnBox = new MessageBox ( parent.getShell(), SWT.ICON_ERROR | SWT.YES);
	                                msnBox.setText("Fechas");
	                                msnBox.setMessage("La fecha de Arribo debe ser MAYOR que la fecha de Zarpe");
	                                msnBox.open();
	                            }
	                        }else{
	                            MessageBox msnBox = new MessageBox ( parent.getShell(), SWT.ICON_ERROR | SWT.YES);
	                            msnBox.setText("Fechas");
	                            msnBox.setMessage("La fecha de Arribo debe ser MAYOR que la fecha de Emisión");
	                            msnBox.open();
	                        }
	                    }else{
	                        MessageBox msnBox = new MessageBox ( parent.getShell(), SWT.ICON_ERROR | SWT.YES);
	                        msnBox.setText("Fechas");
	                        msnBox.setMessage("El formato de la Fecha de Zarpe es inválido.  Debe ser [dd-MM-aaaa HH:mm]");
	                        msnBox.open();
	                    }
		            }else{
		                MessageBox msnBox = new MessageBox ( parent.getShell(), SWT.ICON_ERROR | SWT.YES);
		                msnBox.setText("Fechas");
		                msnBox.setMessage("El formato de la Fecha de Arribo es inválido. Debe ser [dd-MM-aaaa HH:mm]");
		                msnBox.open();
		            }
	            }else{
	                MessageBox msnBox = new MessageBox ( parent.getShell(), SWT.ICON_ERROR | SWT.YES);
	                msnBox.setText("Fechas");
	                msnBox.setMessage("El formato de la Fecha de Emisión es inválido. Debe ser [dd-MM-aaaa]");
	                msnBox.open();
	            }	            
	        }else{
		        MessageBox msnBox = new MessageBox ( parent.getShell(), SWT.ICON_ERROR | SWT.YES);
		        msnBox.setText("Fechas");
		        msnBox.setMessage("Debe ingresar Fechas");
		        msnBox.open();
	        }        
        }catch(Exception e){
            // Any exception while building or checking prints the trace, shows a generic error and
            // leaves valid at 0.
            e.printStackTrace();
            MessageBox msnBox = new MessageBox ( parent.getShell(), SWT.ICON_ERROR | SWT.YES);
	        msnBox.setText("Fechas");
	        msnBox.setMessage("Error en el ingreso de datos");
	        msnBox.open();            
        }
        return valid;                           
    }
}
