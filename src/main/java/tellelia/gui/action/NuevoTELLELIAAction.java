/*
 * Menu action that opens a new, closable and selected tab in the tab folder set through setParent.
 * The tab holds a scrollable entry form built in mode "I" with the message strings given through
 * setSms.
 */
package tellelia.gui.action;

import courier.gui.principal.MFTOCForm;
import courier.gui.principal.Principal;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

public class NuevoTELLELIAAction extends Action{

	ApplicationWindow window;
	private CTabFolder parent;
	private String [] sms;
	
	public NuevoTELLELIAAction(ApplicationWindow w){
		this.window= w;
		setText("Encabezado");
	}
	
	public void setParent(CTabFolder parent){
		this.parent = parent;
	}	
	
	public void setSms(String[] sms){
		this.sms = sms;
	}
	
	/**
	 * Call setParent first. Without a folder the widget constructors throw, and the catch only
	 * prints the trace after the background has already been hidden.
	 */
	public void run(){
		try{
		    Principal.getFondo().setVisible(false);
			ScrolledComposite sComposite= new ScrolledComposite(parent,  SWT.V_SCROLL | SWT.H_SCROLL);
		    CTabItem tb=new CTabItem(parent, SWT.CLOSE);
		 	tb.setControl(sComposite);
		 	tb.setText("Nuevo Encabezado");
			parent.setSelection(tb);
			Composite composite= new Composite(sComposite,SWT.NONE);
			// ScrolledComposite does not resize its content, so this fixed size sets the area the
			// scrollbars cover.
			composite.setSize(820,830);
			new MFTOCForm(composite,"I",sms,null);
			sComposite.setContent(composite);
		} catch(Exception e){
			e.printStackTrace();
		}
	}	
}
