package courier.gui;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Ayudas de las pruebas: el Display, los controles por su etiqueta o texto, los clics y las
 * respuestas a los MessageBox, que bloquean hasta que se contestan.
 */
public class PruebaSWT {

	/**
	 * Reuses the display bound to this thread, so repeated calls and all tests share one. A new
	 * display is made only when this thread has none.
	 */
	public static Display display(){
		return Display.getCurrent() != null ? Display.getCurrent() : new Display();
	}

	/**
	 * Ejecuta accion contestando con Enter cada MessageBox que se abra mientras dura.
	 */
	public static void contestando(Runnable accion){
		Display display = display();
		boolean[] fin = {false};
		// Every 300 ms this posts an Enter press and release through the system event queue. That
		// is how it reaches a MessageBox whose own modal loop is keeping accion.run() from
		// returning. It reschedules itself until fin is set.
		display.timerExec(300, new Runnable(){
			public void run(){
				if(!fin[0]){
					for(int tipo : new int[]{SWT.KeyDown, SWT.KeyUp}){
						Event tecla = new Event();
						tecla.type = tipo;
						tecla.character = SWT.CR;
						tecla.keyCode = SWT.CR;
						display.post(tecla);
					}
					display.timerExec(300, this);
				}
			}
		});
		try{
			accion.run();
		}finally{
			// This runs even when accion throws, so the timer never outlives the action. At most
			// one pending tick still runs, and it does nothing.
			fin[0] = true;
		}
	}

	/**
	 * Deja correr los eventos pendientes.
	 */
	public static void esperar(){
		Display display = display();
		// Twenty rounds of draining the queue and sleeping 10 ms take at least 200 ms. That gives
		// timers and posted events time to arrive.
		for(int i = 0; i < 20; i++){
			while(display.readAndDispatch()){
			}
			try{
				Thread.sleep(10);
			}catch(InterruptedException e){
			}
		}
	}

	public static List<Control> controles(Composite raiz){
		List<Control> todos = new ArrayList<Control>();
		// Depth-first, with each parent listed before its own children. junto and boton rely on
		// this order, so the first match is the outermost and earliest created.
		for(Control hijo : raiz.getChildren()){
			todos.add(hijo);
			if(hijo instanceof Composite){
				todos.addAll(controles((Composite) hijo));
			}
		}
		return todos;
	}

	/**
	 * El control que sigue a la etiqueta, saltando otros: 1 es la caja de un Campo o una Lista.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Control> T junto(Composite raiz, String etiqueta, int salto){
		for(Control control : controles(raiz)){
			if(control instanceof Label && etiqueta.equals(((Label) control).getText())){
				// salto counts among the label's siblings in creation order. A salto past the last
				// sibling throws IndexOutOfBoundsException.
				List<Control> hermanos = Arrays.asList(control.getParent().getChildren());
				return (T) hermanos.get(hermanos.indexOf(control) + salto);
			}
		}
		throw new AssertionError("sin etiqueta " + etiqueta);
	}

	/**
	 * El n-ésimo botón (desde 0) con ese texto.
	 */
	public static Button boton(Composite raiz, String texto, int n){
		for(Control control : controles(raiz)){
			// n is decremented only for buttons whose text matches, so n counts matching buttons
			// only.
			if(control instanceof Button && texto.equals(((Button) control).getText()) && n-- == 0){
				return (Button) control;
			}
		}
		throw new AssertionError("sin botón " + texto);
	}

	/**
	 * Un clic como el de un usuario: los paneles escuchan mouseUp.
	 */
	public static void clic(Button boton){
		// This only calls the listeners, with empty events. It sends no Selection event, so a
		// listener on Selection alone would not run.
		boton.notifyListeners(SWT.MouseDown, new Event());
		boton.notifyListeners(SWT.MouseUp, new Event());
	}

	public static Shell ventana(String titulo){
		for(Shell shell : display().getShells()){
			if(!shell.isDisposed() && titulo.equals(shell.getText())){
				return shell;
			}
		}
		throw new AssertionError("sin ventana " + titulo);
	}

	public static String xml(Object documento){
		try{
			StringWriter texto = new StringWriter();
			JAXBContext.newInstance(documento.getClass()).createMarshaller().marshal(documento, texto);
			return texto.toString();
		}catch(Exception e){
			throw new AssertionError(e);
		}
	}

	/**
	 * Los archivos de tramitados/ que no estaban en antes.
	 */
	public static List<File> nuevos(List<File> antes){
		// listFiles gives null when tramitados does not exist; that counts as an empty folder.
		File[] ahora = new File(System.getProperty("user.dir"), "tramitados").listFiles();
		List<File> nuevos = new ArrayList<File>(ahora == null ? List.of() : Arrays.asList(ahora));
		// Removal uses File.equals, which compares paths. This works because antes is built by
		// this same method.
		nuevos.removeAll(antes);
		return nuevos;
	}
}
