/*
 * Builds an SWT group of transport operation header fields: reference and acceptance numbers, a
 * read-only login taken from conf/privados.xml, a manifest type list, the voyage and the transport
 * way. The transport way starts as "07" when Principal reports "terrestre" and as "04" otherwise,
 * with a matching caption beside it. For ids C, M, A and V, load() fills the fields from the
 * wrapped document and places the login one row below whichever number fields are shown. create()
 * checks required fields in a fixed order and writes them into the Documento, reporting the first
 * missing one and returning 1 or 0.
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

import tellelia.schema.Documento;
import tellelia.schema.DocumentoType;
import tellelia.schema.ObjectFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;

public class OpTransporte {
	
	private Composite parent;
	
	// COMÚN
	private Campo nroRef;
	/**
	 * Placed only in load() when an acceptance number exists; otherwise it is never given bounds.
	 */
	private Campo nroAcep;
	
	private Campo login;
	
	/**
	 * Manifest type choices come from the tipo-tellelia listing.
	 */
	private Lista tpMF;
	
	private Campo via;
	
	//DATOS PARTICULAR DE ESTE TIPO DE MENSAJE
	private Campo viaje;	
	
	private Documento documento;	
	
	private String id;
	
	private documentWrapper docW;	

	private Group composite;
	
	/**
	 * Caption that spells out the code in the via field.
	 */
	private Label nmVia;
	
	public OpTransporte(Composite padre, Documento doc, String id, documentWrapper docW){
		
		this.parent = padre;
		this.documento = doc;
		this.id = id;
		this.docW = docW;
		
		init();
	}
	
	public void setPropiedades(int x, int y, int l, int a){
		
		this.composite.setBounds(new Rectangle(x,y,l,a));
	}
	
	public void init(){
		
		this.composite = new Group(parent,SWT.NONE);
		
		this.nroRef = new Campo(this.composite);	
		this.nroRef.setPropiedades(10,30,90,170);
		this.nroRef.setEtiqueta("N° Referencia");
		// Each bold font is created per label, and the listener on that label frees it when the
		// label is disposed.
		this.nroRef.getEtiqueta().setFont(new Font(parent.getDisplay(),"Tahoma",7,SWT.BOLD));
		this.nroRef.getEtiqueta().addDisposeListener(e -> ((Label) e.widget).getFont().dispose());
		this.nroRef.getCaja().setTextLimit(15);
		
		this.nroAcep = new Campo(this.composite);	
		this.nroAcep.setEtiqueta("N° Aceptación");
		this.nroAcep.getEtiqueta().setFont(new Font(parent.getDisplay(),"Tahoma",7,SWT.BOLD));
		this.nroAcep.getEtiqueta().addDisposeListener(e -> ((Label) e.widget).getFont().dispose());
		
		this.login = new Campo(this.composite);
		this.login.setEtiqueta("Login");		
		try{
			documentWrapper conf = new documentWrapper(new File(Util.getPATH()+"/conf/privados.xml"));
			// A present but empty login attribute shows "NO DATA"; a missing attribute leaves the
			// field empty.
			if(conf.existAttribute("login")){
				if(!conf.getAttribute("login").equals("")){					
					this.login.setText(conf.getAttribute("login"));
				}else{
					this.login.setText("NO DATA");
				}
			}
		}catch (Exception e){
			// sin configuración privada el login queda vacío
		}	
		this.login.setEditable(false);
		
		this.tpMF = new Lista(this.composite,Util.getListado("tipo-tellelia.properties"));	
		this.tpMF.setPropiedades(400,30,90,170);
		this.tpMF.setEtiqueta("Tipo Manifiesto");
				
		this.viaje = new Campo(this.composite);
		this.viaje.setPropiedades(400,55,90,170);
		this.viaje.setEtiqueta("Viaje");
		this.viaje.getCaja().setTextLimit(30);
		
		this.via = new Campo(this.composite);	
		this.via.setPropiedades(400,80,90,30);
		this.via.setEtiqueta("Vía Transporte");
		this.via.getCaja().setTextLimit(2);
		this.via.setEditable(false);
		if(Principal.getViaTransporte().equals("terrestre")){
			this.via.setText("07");		
		}else{
			this.via.setText("04");
		}
		
		this.nmVia = new Label(this.composite,SWT.NONE);
		this.nmVia.setBounds(523,80,100,15);		
		if(Principal.getViaTransporte().equals("terrestre")){
			this.nmVia.setText("(Terrestre)");
		}else{
			this.nmVia.setText("(Aérea)");
		}
				
		// For ids M and A both numbers are read-only, so they keep what load() puts in them.
		if(this.id.equals("M") || this.id.equals("A")){
			this.nroAcep.setEditable(false);
			this.nroRef.setEditable(false);
		}
				
		if(this.id.equals("C") || this.id.equals("M") || this.id.equals("A") || this.id.equals("V")){						
			load();						
		}else{
			
			// Without load(), only the reference row exists, so the login takes the second row at
			// y 55.
			this.login.setPropiedades(10,55,90,170);
		}		
	}
	
	private void load(){	
	
		try{
			// Ids other than M and A prefer "numero-referencia-original" and fall back to
			// "numero-referencia".
			if(!this.id.equals("M") && !this.id.equals("A")){

				if(this.docW.existAttribute("numero-referencia-original")){
					this.nroRef.setText(this.docW.getAttribute("numero-referencia-original"));
				}else if(this.docW.existAttribute("numero-referencia")){
					this.nroRef.setText(this.docW.getAttribute("numero-referencia"));
				}
				
				this.login.setPropiedades(10,55,90,170);
			}else{
				
				// With an acceptance number the layout uses three rows: reference at 30,
				// acceptance at 55 and login at 80.
				if(this.docW.existAttribute("numero-aceptacion")){
					// An accepted header shows its original reference, or its plain one when it has
					// none, beside the acceptance number.
					this.nroRef.setText(this.docW.getAttribute(this.docW.existAttribute("numero-referencia-original") ? "numero-referencia-original" : "numero-referencia"));
					this.nroAcep.setText(this.docW.getAttribute("numero-aceptacion"));
					this.nroAcep.setPropiedades(10,55,90,170);
					this.login.setPropiedades(10,80,90,170);
				}else if(this.docW.existAttribute("numero-referencia")){
					
					this.nroRef.setText(this.docW.getAttribute("numero-referencia"));					
					
					this.login.setPropiedades(10,55,90,170);
				}
			}					
						
			if(this.docW.existAttribute("tipo-manifiesto")){
				this.tpMF.setSeleccion(Util.getSelected(this.docW.getAttribute("tipo-manifiesto"),"tipo-tellelia.properties"));
			}		
			
			if(this.docW.existContainer("OpTransporte")){
			
				AttrContainer atc = this.docW.getContainer("OpTransporte");						
				
				// Only the first item of the container is read; voyage and way both come from its
				// attributes.
				Enumeration enm = atc.getItems();
					
				ContainerItem ci = (ContainerItem) enm.nextElement();

				Properties prop = ci.getAttributes();
				
				this.viaje.setText((String) prop.get("numero-viaje"));
							
				this.via.setText((String) prop.get("via-transporte"));
				// Only "07" is captioned as terrestrial; any other code is shown as air.
				if(prop.get("via-transporte").equals("07")){
					this.nmVia.setText("(Terrestre)");
				}else{
					this.nmVia.setText("(Aérea)");
				}
			}		
		}catch (Exception e) {
			e.printStackTrace();	
		}
	}
	
	public int create(){
		
		ObjectFactory objFactory = new ObjectFactory();
		
		int valid = 0;
		int oblig = 0;
		int loop = 0;
		
		try{
			
			// The loop body runs once; each break leaves it at the first empty field, with oblig 1
			// to 4 choosing the message below.
			do{
		        
				DocumentoType.OpTransporteType optrans = objFactory.createDocumentoTypeOpTransporteType();
		        
				DocumentoType.OpTransporteType.OptransporteType optran = objFactory.createDocumentoTypeOpTransporteTypeOptransporteType();		        		       		        	       
				
				// A reference is required only when there is no acceptance number. When both
				// exist, the acceptance number is stored as the document's reference.
				if(this.nroAcep.getText().trim().equals("") && this.nroRef.getText().trim().equals("")){
					oblig = 1;
					break;
				}else{
					if(!this.nroAcep.getText().trim().equals("")){
						this.documento.setNumeroReferencia(this.nroAcep.getText().trim());
					}else if(!this.nroRef.getText().trim().equals("")){
						this.documento.setNumeroReferencia(this.nroRef.getText().trim());
					}
				}
				
				if(this.tpMF.getText().trim().equals("")){
					oblig = 2;
					break;
				}else{					
					this.documento.setTipoManifiesto(this.tpMF.getText().trim());	
				}		        
		        
				// Fields already checked stay written to documento when a later one fails: an
				// empty voyage after a valid reference and type still sets those two and returns
				// 0.
				if(this.viaje.getText().trim().equals("")){
					oblig = 3;
					break;
				}else{
					optran.setNumeroViaje(this.viaje.getText().trim());
				}
						        
		        if(this.via.getText().trim().equals("")){
		        	oblig = 4;
					break;
		        }else{
		        	optran.setViaTransporte(this.via.getText().trim());	
		        }		       
		        
		        optrans.setOptransporte(optran);       	        
		        
		        this.documento.setOpTransporte(optrans);		    
		        
		        // Ids C and V are sent as action "I"; any other id is sent as the action code
		        // itself.
		        if(this.id.equals("C") || this.id.equals("V")){
		        	this.documento.setTipoAccion("I");
		        }else{
		        	this.documento.setTipoAccion(this.id);
		        }		       		        	        		       
		        
				valid=1;
				loop = 1;
			}while(loop < 1);
			
			if(oblig != 0){
				MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR|SWT.YES);
				msnBox.setText("SIDECO");				
				
				switch(oblig){
				
					case(1):msnBox.setMessage("Debe ingresar N° Referencia");break;
					case(2):msnBox.setMessage("Debe ingresar Tipo Manifiesto");break;
					case(3):msnBox.setMessage("Debe ingresar Viaje");break;
					case(4):msnBox.setMessage("Debe ingresar Vía Transporte");break;
				}				
				msnBox.open();
			}			
			
		}catch(Exception e){
			
			e.printStackTrace();				
			
			MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR|SWT.YES);
			msnBox.setText("SIDECO");
			msnBox.setMessage("Error en el ingreso de datos");
			msnBox.open();			
		}
		
		return valid;
	}
	
	/**
	 * Returns the current text of the via field, which is "07" or "04" unless load() changed it.
	 */
	public String getViaTransporte(){
		
		return this.via.getText();
	}
}
