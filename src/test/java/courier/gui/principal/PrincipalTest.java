/*
 * Drives the whole program through real SWT widgets. It opens Principal and fires its menu, then
 * fills the new-header form and sends it. It also opens a stored header from the list of processed
 * ones, then copies and modifies it. Results are checked by reading the files written under
 * tramitados/ with documentWrapper and flattening them through valores. Message boxes and the
 * calendar dialog block the click that opens them, so the PruebaSWT helpers answer them from
 * timers.
 */
package courier.gui.principal;

import static courier.gui.PruebaSWT.*;
import static org.junit.jupiter.api.Assertions.*;

import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tellelia.gui.action.TramitadosTELLELIAAction;

/**
 * Los trabajos del programa tal como él los une: su ventana y su menú, un encabezado nuevo enviado
 * a tramitados/ y uno tramitado abierto desde la lista y enviado de nuevo.
 */
class PrincipalTest {

	/**
	 * Files already in tramitados/ before the test; every later lookup and the cleanup subtract
	 * them.
	 */
	private List<File> antes;

	@BeforeEach
	void registrar(){
		antes = nuevos(List.of());
	}

	@AfterEach
	void limpiar(){
		// Disposes every shell, including dialogs left open by a failed assertion, so the title
		// lookups in the next test can't find them.
		for(Shell abierta : display().getShells()){
			abierta.dispose();
		}
		// Deletes only files that appeared during the test, including the one the second test
		// writes itself, and leaves earlier ones in place.
		nuevos(antes).forEach(File::delete);
	}

	private static Principal abrir(){
		Principal principal = new Principal(new String[]{"sms"});
		principal.setBlockOnOpen(false);
		principal.open();
		return principal;
	}

	private static MenuItem[] menu(Principal principal){
		Menu menu = principal.getShell().getMenuBar().getItem(0).getMenu();
		// Firing SWT.Show lets a menu that builds its items when shown fill them before they are
		// read.
		menu.notifyListeners(SWT.Show, new Event());
		return menu.getItems();
	}

	private static String hoy(){
		return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
	}

	/**
	 * Lo que dice un encabezado: atributos de la raíz y de cada ítem de sus secciones.
	 */
	private static String valores(File archivo) throws Exception {
		documentWrapper docW = new documentWrapper(archivo);
		StringBuilder texto = new StringBuilder();
		for(String atributo : new String[]{"numero-referencia", "tipo-manifiesto", "tipo-accion"}){
			texto.append(atributo).append('=').append(docW.getAttribute(atributo)).append('\n');
		}
		for(String seccion : new String[]{"OpTransporte", "Fechas", "Locaciones", "Participaciones", "Referencias", "Observaciones"}){
			if(docW.existContainer(seccion)){
				for(Enumeration<ContainerItem> enm = docW.getContainer(seccion).getItems(); enm.hasMoreElements(); ){
					// The TreeMap sorts attributes by name, so the text doesn't depend on their
					// order in the file; an Optransporte item with via-transporte and numero-viaje
					// yields OpTransporte{numero-viaje=LA-800, via-transporte=04}.
					texto.append(seccion).append(new TreeMap<Object, Object>(enm.nextElement().getAttributes())).append('\n');
				}
			}
		}
		return texto.toString();
	}

	@Test
	void elProgramaAbreConAmbasAccionesEnSuMenu(){
		Principal principal = abrir();
		assertEquals("aereo", Principal.getViaTransporte());
		assertTrue(Principal.getFondo().getVisible());
		assertEquals(List.of("Encabezado", "Encabezados"), Arrays.stream(menu(principal)).map(MenuItem::getText).toList());
		principal.close();
	}

	@Test
	void unEncabezadoNuevoSeLlenaYSeEnviaATramitados() throws Exception {
		Principal principal = abrir();
		// The first item opens the new-header form, which hides the background panel.
		menu(principal)[0].notifyListeners(SWT.Selection, new Event());
		assertFalse(Principal.getFondo().getVisible());
		CTabFolder carpeta = (CTabFolder) controles(principal.getShell()).stream().filter(c -> c instanceof CTabFolder).findFirst().get();
		Composite form = (Composite) ((ScrolledComposite) carpeta.getItem(0).getControl()).getContent();

		((Text) junto(form, "N° Referencia", 1)).setText("REF-55");
		((Text) junto(form, "Viaje", 1)).setText("LA-800");
		Calendar arribo = Calendar.getInstance();
		arribo.add(Calendar.DAY_OF_MONTH, 2);
		// The Arribo button opens the Calendario dialog, which blocks the click below; this timer
		// runs inside that dialog's loop, sets the date two days ahead at 10:30 and accepts it.
		display().timerExec(300, () -> {
			Shell calendario = ventana("Calendario");
			List<Control> campos = controles(calendario).stream().filter(c -> c instanceof DateTime).toList();
			((DateTime) campos.get(0)).setDate(arribo.get(Calendar.YEAR), arribo.get(Calendar.MONTH), arribo.get(Calendar.DAY_OF_MONTH));
			((DateTime) campos.get(1)).setTime(10, 30, 0);
			clic(boton(calendario, "Aceptar", 0));
		});
		clic((Button) junto(form, "Arribo", 2));
		String fechaArribo = new SimpleDateFormat("dd-MM-yyyy").format(arribo.getTime()) + " 10:30";
		// The dialog writes the chosen moment as dd-MM-yyyy HH:mm, so the expected text ends in "
		// 10:30".
		assertEquals(fechaArribo, ((Text) junto(form, "Arribo", 1)).getText());
		((Text) junto(form, "Zarpe", 1)).setText(hoy() + " 23:59");
		((Text) junto(form, "Embarque", 1)).setText("SCL");
		((Text) junto(form, "Embarque", 4)).setText("SANTIAGO");

		// Sending opens message boxes; contestando answers each with Enter until the click
		// returns.
		contestando(() -> clic(boton(form, "Enviar", 0)));
		List<File> enviados = nuevos(antes);
		assertEquals(1, enviados.size());
		String escrito = valores(enviados.get(0));
		// A new header is written with tipo-manifiesto IMP and tipo-accion I, though the test
		// typed neither.
		assertTrue(escrito.startsWith("numero-referencia=REF-55\ntipo-manifiesto=IMP\ntipo-accion=I\n"), escrito);
		assertTrue(escrito.contains("OpTransporte{numero-viaje=LA-800, via-transporte=04}"), escrito);
		assertTrue(escrito.contains("Fechas{nombre=FARRIBO, valor=" + fechaArribo + "}"), escrito);
		assertTrue(escrito.contains("Locaciones{codigo=SCL, descripcion=SANTIAGO, nombre=PE}"), escrito);
		// The EMI participation carries emitter data that the form fills in by itself; the test
		// typed none of it.
		assertTrue(escrito.contains("Participaciones{codigo-pais=CL, direccion=AV. LIBERTADOR BERNARDO O HIGGINS 1234, SANTIAGO, nacion-id=CL, "
				+ "nombre=EMI, nombres=AGENCIA DE TRANSPORTES DEL SUR LTDA, tipo-id=RUT, valor-id=76086428-5}"), escrito);
		principal.close();
	}

	@Test
	void unEncabezadoTramitadoSeAbreDesdeLaListaYSeEnviaDeNuevo() throws Exception {
		// Written after antes was taken, so the cleanup deletes it.
		File original = new File(System.getProperty("user.dir"), "tramitados/TELLELIA_prueba.xml");
		original.getParentFile().mkdirs();
		Files.writeString(original.toPath(), "<Documento numero-referencia=\"REF-77\" tipo-manifiesto=\"EXP\" tipo-accion=\"I\">"
				+ "<OpTransporte><Optransporte numero-viaje=\"LA-801\" via-transporte=\"04\"/></OpTransporte>"
				+ "<Fechas><Fecha nombre=\"FEM\" valor=\"" + hoy() + "\"/>"
				+ "<Fecha nombre=\"FARRIBO\" valor=\"03-12-2099 10:00\"/><Fecha nombre=\"FZARPE\" valor=\"02-12-2099 08:00\"/></Fechas>"
				+ "<Locaciones><Locacion nombre=\"PD\" codigo=\"LIM\" descripcion=\"LIMA\"/></Locaciones>"
				+ "<Participaciones><Participacion nombre=\"EMI\" nombres=\"AGENCIA\" valor-id=\"76086428-5\" tipo-id=\"RUT\" nacion-id=\"CL\"/>"
				+ "</Participaciones><Referencias><Referencia tipo-referencia=\"AWB\" tipo-documento=\"ORI\" numero=\"123\" fecha=\"01-12-2026\""
				+ " emisor=\"LINEA\"/></Referencias></Documento>");
		Shell otraLista = new Shell(display());
		// The action gets the same args as Principal; run() disposes the shell passed as parent,
		// as asserted, and opens the list in its own window.
		TramitadosTELLELIAAction accion = new TramitadosTELLELIAAction(null);
		accion.setSms(new String[]{"sms"});
		accion.setGtime(true);
		accion.setGTIMETramitadosParent(otraLista);
		accion.run();
		assertTrue(otraLista.isDisposed());

		Shell lista = ventana("Encabezados Tramitados");
		// The table is the list window's first control; columns 1 to 4 hold the reference, the
		// action, the manifest type and the FEM date.
		Table tabla = (Table) controles(lista).get(0);
		TableItem fila = Arrays.stream(tabla.getItems()).filter(i -> i.getText(0).equals(original.getName())).findFirst().get();
		assertEquals("REF-77 I EXP " + hoy(), fila.getText(1) + " " + fila.getText(2) + " " + fila.getText(3) + " " + fila.getText(4));
		tabla.setSelection(fila);

		clic(boton(lista, "Copiar", 0));
		Shell copia = ventana("Encabezado REF-77 [C]");
		contestando(() -> clic(boton(copia, "Enviar", 0)));
		List<File> enviados = nuevos(antes);
		// The stored header is itself new against antes, so it is removed to leave only what the
		// copy sent.
		enviados.remove(original);
		assertEquals(1, enviados.size());
		assertEquals(valores(original), valores(enviados.get(0)));

		clic(boton(lista, "Modificar", 0));
		Shell modificar = ventana("Encabezado REF-77 [M]");
		contestando(() -> clic(boton(modificar, "Enviar", 0)));
		// Two files means the stored one plus the copy: the send without a MOT observation wrote
		// nothing.
		assertEquals(2, nuevos(antes).size(), "sin observación MOT no se envía");
		((Text) junto(modificar, "Tipo Obs", 2)).setText("CAMBIO DE VUELO");
		clic(boton(modificar, "Agregar Obs", 0));
		contestando(() -> clic(boton(modificar, "Enviar", 0)));
		List<File> modificados = nuevos(antes);
		modificados.remove(original);
		// Removing the stored header and the copy leaves only the modification.
		modificados.removeAll(enviados);
		assertEquals(1, modificados.size());
		// Observaciones is the last section valores reads and the stored file has none, so the new
		// line comes at the end.
		String esperado = valores(original).replace("tipo-accion=I", "tipo-accion=M") + "Observaciones{contenido=CAMBIO DE VUELO, nombre=MOT}\n";
		assertEquals(esperado, valores(modificados.get(0)));
	}
}
