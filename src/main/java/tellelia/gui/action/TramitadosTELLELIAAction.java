/*
 * Menu action that hands the message strings from setSms to MFTOCTramitados and starts it through
 * its static main with fixed arguments. When setGtime(true) was called, it first closes the shell
 * holding the GTIMETramitados parent.
 */
package tellelia.gui.action;

import courier.gui.tramitados.GTIMETramitados;
import courier.gui.tramitados.MFTOCTramitados;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.widgets.Composite;

public class TramitadosTELLELIAAction extends Action{

	ApplicationWindow window;
	private String [] sms;
	private Composite gtimeParent;
	private boolean gtime=false;
	
	public TramitadosTELLELIAAction(ApplicationWindow w){
		this.window = w;
		setText("Encabezados");
	}
	
	public void setSms(String[] sms){
		this.sms = sms;
	}
	
	public void setGtime(boolean gtime){
		this.gtime = gtime;
	}

	public void setGTIMETramitadosParent(Composite gtimeParent){
		this.gtimeParent = gtimeParent;
	}
	
	public void run(){
	    // When gtime is true, setGTIMETramitadosParent must have been called or getShell fails.
	    // The close flag is raised on GTIMETramitados before the shell closes.
	    if(gtime){
	        GTIMETramitados.setCerrar(true);
	        gtimeParent.getShell().close();
	    }
	    
	    MFTOCTramitados.setSms(sms);	    
		String [] args = {"T","0","0"};
		MFTOCTramitados.main(args);
	}
	
}
