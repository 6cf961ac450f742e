/*
 * Shows a modal date-and-time picker that runs its own event loop. open shows the shell and
 * dispatches events until the shell is disposed, so callers read getCalendar only after open
 * returns. Aceptar stores the formatted text and then closes. Cerrar, or closing the window,
 * leaves the stored value untouched.
 */
package courier.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Diálogo modal para elegir fecha y hora. open() espera a que se cierre; getCalendar() entrega lo
 * elegido como dd-MM-yyyy HH:mm, o null cuando se cerró sin aceptar.
 */
public class SWTCalendarDialog {

	private Shell shell;
	private DateTime fecha;
	private DateTime hora;
	/**
	 * null until Aceptar is pressed, and kept null when the dialog is closed any other way.
	 */
	private String calendar;

	public SWTCalendarDialog(Composite padre){
		this.shell = new Shell(padre.getShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.shell.setText("Calendario");
		this.shell.setSize(260, 290);
		Util.centraVentana(this.shell);

		this.fecha = new DateTime(this.shell, SWT.CALENDAR | SWT.BORDER);
		this.fecha.setBounds(10, 10, 230, 170);

		this.hora = new DateTime(this.shell, SWT.TIME | SWT.SHORT | SWT.BORDER);
		this.hora.setBounds(10, 190, 100, 25);

		Button aceptar = new Button(this.shell, SWT.NONE);
		aceptar.setBounds(40, 225, 80, 25);
		aceptar.setText("Aceptar");
		aceptar.addMouseListener(new MouseAdapter(){
			public void mouseUp(MouseEvent evt){
				aceptar();
			}
		});

		Button cerrar = new Button(this.shell, SWT.NONE);
		cerrar.setBounds(130, 225, 80, 25);
		cerrar.setText("Cerrar");
		cerrar.addMouseListener(new MouseAdapter(){
			public void mouseUp(MouseEvent evt){
				shell.close();
			}
		});
	}

	private void aceptar(){
		// DateTime months run 0 to 11, hence +1. For example, day 5 with month index 0 gives
		// "05-01-" followed by the four-digit year.
		this.calendar = String.format("%02d-%02d-%04d %02d:%02d", this.fecha.getDay(), this.fecha.getMonth() + 1,
				this.fecha.getYear(), this.hora.getHours(), this.hora.getMinutes());
		this.shell.close();
	}

	public void open(){
		this.shell.open();
		Display display = this.shell.getDisplay();
		// Ends once close disposes the shell, whether the close comes from a button or the window
		// trim.
		while(!this.shell.isDisposed()){
			if(!display.readAndDispatch()){
				display.sleep();
			}
		}
	}

	public String getCalendar(){
		return this.calendar;
	}
}
