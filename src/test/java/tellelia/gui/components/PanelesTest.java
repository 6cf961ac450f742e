/*
 * Builds one panel per test in a real Shell over an empty Documento, then checks what its create()
 * returns and what it writes into that Documento, read back as XML through xml(). In these tests
 * create() returns 0 when it rejects the input or has nothing to add. It returns 1 when it writes
 * its section, and 2 for loaded references whose emitter id is invalid. Panels built with M, C or
 * A load their starting values from a temporary file; rejections open message boxes, which creando
 * answers.
 */
package tellelia.gui.components;

import static courier.gui.PruebaSWT.*;
import static org.junit.jupiter.api.Assertions.*;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tellelia.schema.Documento;

/**
 * Las reglas de create() de cada panel, armado en un Shell real, y su carga desde un archivo.
 */
class PanelesTest {

	private Shell shell;
	/**
	 * Fresh for each test; each panel's create() writes its section into it.
	 */
	private Documento documento;

	@BeforeEach
	void abrir(){
		shell = new Shell(display());
		shell.setSize(900, 900);
		documento = new Documento();
	}

	@AfterEach
	void cerrar(){
		for(Shell abierta : display().getShells()){
			abierta.dispose();
		}
	}

	/**
	 * Today plus dias as dd-MM-yyyy followed by hora: hoyMas(2, " 10:00") is the date two days
	 * ahead plus " 10:00", and hoyMas(0, "") is today's bare date, as stored in FEM.
	 */
	static String hoyMas(int dias, String hora){
		Calendar calendario = Calendar.getInstance();
		calendario.add(Calendar.DAY_OF_MONTH, dias);
		return new SimpleDateFormat("dd-MM-yyyy").format(calendario.getTime()) + hora;
	}

	/**
	 * The file is deleted when the JVM exits; the returned wrapper is the source the panels load
	 * from.
	 */
	private static documentWrapper archivo(String xml) throws Exception {
		File archivo = File.createTempFile("encabezado", ".xml");
		archivo.deleteOnExit();
		Files.writeString(archivo.toPath(), xml);
		return new documentWrapper(archivo);
	}

	private static int creando(java.util.function.IntSupplier create){
		// An array because the lambda cannot assign a local; create() runs inside contestando so
		// the message box of a rejection is answered instead of blocking.
		int[] resultado = {-1};
		contestando(() -> resultado[0] = create.getAsInt());
		return resultado[0];
	}

	@Test
	void fechasRechazanFormatoYOrdenMalos(){
		Fechas fechas = new Fechas(shell, documento, "I", null);
		Text arribo = junto(shell, "Arribo", 1);
		Text zarpe = junto(shell, "Zarpe", 1);
		arribo.setText("2099/12/15 10:00");
		zarpe.setText(hoyMas(1, " 08:00"));
		assertEquals(0, creando(fechas::create));
		arribo.setText("01-01-2020 10:00");
		zarpe.setText("01-01-2020 08:00");
		assertEquals(0, creando(fechas::create), "arribo antes de la emisión");
		arribo.setText(hoyMas(2, " 10:00"));
		zarpe.setText(hoyMas(2, " 12:00"));
		assertEquals(0, creando(fechas::create), "arribo antes del zarpe");
		// None of the three rejections wrote a Fechas section.
		assertFalse(xml(documento).contains("Fechas"));

		zarpe.setText(hoyMas(1, " 08:00"));
		// Called directly: a success should open no message box, which here would wait for an
		// answer.
		assertEquals(1, fechas.create());
		String escrito = xml(documento);
		// FEM is not typed; it is written as today's date without a time.
		assertTrue(escrito.contains("nombre=\"FEM\" valor=\"" + hoyMas(0, "") + "\""));
		assertTrue(escrito.contains("nombre=\"FARRIBO\" valor=\"" + hoyMas(2, " 10:00") + "\""));
		assertTrue(escrito.contains("nombre=\"FZARPE\" valor=\"" + hoyMas(1, " 08:00") + "\""));
	}

	@Test
	void participanteTomaElEmisorYRechazaUnRutInvalido(){
		Participantes participantes = new Participantes(shell, documento, "I", null);
		Text valorId = junto(shell, "Valor Id", 1);
		// The panel starts with the emitter's RUT filled in.
		assertEquals("76086428-5", valorId.getText());
		// Differs from the valid RUT only in the check digit, so create() rejects it.
		valorId.setText("76086428-6");
		assertEquals(0, creando(participantes::create));
		valorId.setText("76086428-5");
		assertEquals(1, participantes.create());
		assertTrue(xml(documento).contains("nombre=\"EMI\" nombres=\"AGENCIA DE TRANSPORTES DEL SUR LTDA\" valor-id=\"76086428-5\" tipo-id=\"RUT\""));
	}

	@Test
	void participanteMuestraElTipoIdDelEmisor(){
		new Participantes(shell, documento, "I", null);
		// Offset 3 from the Valor Id label reaches the type combo.
		Combo tipoId = junto(shell, "Valor Id", 3);
		assertEquals("RUT", tipoId.getText());
		// A nonzero index shows that the panel selected RUT rather than leaving the first entry.
		assertNotEquals(0, tipoId.getSelectionIndex());
	}

	@Test
	void participanteBloqueaAmbasBusquedasAlModificar() throws Exception {
		new Participantes(shell, documento, "M", archivo("<Documento><Participaciones><Participacion nombre=\"EMI\" nombres=\"X\""
				+ " valor-id=\"76086428-5\" tipo-id=\"RUT\" nacion-id=\"CL\"/></Participaciones></Documento>"));
		assertFalse(boton(shell, "Nación Id", 0).getEnabled());
		assertFalse(boton(shell, "País", 0).getEnabled());
	}

	@Test
	void referenciasDanCeroVaciasUnoValidasYDosRechazadas() throws Exception {
		Referencias referencias = new Referencias(shell, documento, "I", null);
		assertEquals(0, referencias.create());

		Text numero = junto(shell, "N° Referencia", 1);
		Text fecha = junto(shell, "Fc. Emisión", 1);
		Text nombre = junto(shell, "Nombre Emisor", 1);
		Text valorId = junto(shell, "Valor Id Emisor", 1);
		Combo tipoId = junto(shell, "Valor Id Emisor", 3);
		Table grilla = (Table) controles(shell).stream().filter(c -> c instanceof Table).findFirst().get();
		numero.setText("AWB-1");
		fecha.setText("05-03-2026");
		nombre.setText("LINEA AEREA");
		// Index 1 of the combo is the RUT type, as the written tipo-id-emisor shows.
		tipoId.select(1);
		valorId.setText("76086428-6");
		// Agregar Ref checks the id and reports a rejection in a message box; the grid stays
		// empty.
		contestando(() -> clic(boton(shell, "Agregar Ref", 0)));
		assertEquals(0, grilla.getItemCount());
		valorId.setText("76086428-5");
		clic(boton(shell, "Agregar Ref", 0));
		assertEquals(1, grilla.getItemCount());
		assertEquals(1, referencias.create());
		assertTrue(xml(documento).contains("numero=\"AWB-1\" fecha=\"05-03-2026\" valor-id-emisor=\"76086428-5\" tipo-id-emisor=\"RUT\""));

		Referencias copia = new Referencias(shell, new Documento(), "C", archivo("<Documento><Referencias><Referencia tipo-referencia=\"MFT\""
				+ " tipo-documento=\"ORI\" numero=\"1\" fecha=\"05-03-2026\" valor-id-emisor=\"76086428-6\" tipo-id-emisor=\"RUT\" emisor=\"X\"/>"
				+ "</Referencias></Documento>"));
		// A copy loaded from a file whose reference carries an invalid emitter id returns 2.
		assertEquals(2, creando(copia::create));
	}

	@Test
	void observacionesExigenUnaMOTAlModificar() throws Exception {
		Observaciones observaciones = new Observaciones(shell, documento, "M", archivo("<Documento/>"));
		// A modification without a MOT observation is rejected.
		assertEquals(0, creando(observaciones::create));
		// The content box sits two controls after the Tipo Obs label.
		Text contenido = junto(shell, "Tipo Obs", 2);
		contenido.setText("CAMBIO DE VUELO");
		clic(boton(shell, "Agregar Obs", 0));
		assertEquals(1, observaciones.create());
		assertTrue(xml(documento).contains("nombre=\"MOT\" contenido=\"CAMBIO DE VUELO\""));
	}

	@Test
	void locacionesSaltanLaDescripcionDeEjemploYSeEligenEnSusDialogos(){
		Locaciones locaciones = new Locaciones(shell, documento, "I", null);
		Text embarque = junto(shell, "Embarque", 1);
		embarque.setText("SCL");
		assertEquals(0, creando(locaciones::create));

		// Buscar opens Países; accepting a country opens Locaciones, and accepting there closes
		// both dialogs and fills the code.
		clic(boton(shell, "Buscar", 0));
		Shell paises = ventana("Países");
		((Combo) controles(paises).get(1)).select(2);
		clic(boton(paises, "Aceptar", 0));
		// Index 3 of the Locaciones combo leads to PUQ, PUNTA ARENAS, written with nombre PE.
		Shell lugares = ventana("Locaciones");
		((Combo) controles(lugares).get(1)).select(3);
		clic(boton(lugares, "Aceptar", 0));
		assertTrue(paises.isDisposed() && lugares.isDisposed());
		assertEquals("PUQ", embarque.getText());
		assertEquals(1, locaciones.create());
		assertTrue(xml(documento).contains("nombre=\"PE\" codigo=\"PUQ\" descripcion=\"PUNTA ARENAS\""));

		// Searching again reopens both dialogs on the earlier choices, indices 2 and 3.
		clic(boton(shell, "Buscar", 0));
		assertEquals(2, ((Combo) controles(ventana("Países")).get(1)).getSelectionIndex());
		clic(boton(ventana("Países"), "Aceptar", 0));
		assertEquals(3, ((Combo) controles(ventana("Locaciones")).get(1)).getSelectionIndex());
	}

	@Test
	void opTransporteSeDetieneEnElPrimerCampoQueFalta(){
		OpTransporte opTransporte = new OpTransporte(shell, documento, "I", null);
		Text referencia = junto(shell, "N° Referencia", 1);
		Text viaje = junto(shell, "Viaje", 1);
		referencia.setText("REF-1");
		// Viaje is still empty, so create() stops there and writes no OpTransporte.
		assertEquals(0, creando(opTransporte::create));
		assertFalse(xml(documento).contains("OpTransporte"));
		viaje.setText("LA-800");
		assertEquals(1, opTransporte.create());
		assertTrue(xml(documento).contains("numero-viaje=\"LA-800\" via-transporte=\"04\""));
	}

	@Test
	void opTransporteModificadoConservaSuReferencia() throws Exception {
		OpTransporte opTransporte = new OpTransporte(shell, documento, "M", archivo("<Documento numero-referencia=\"REF-9\" tipo-manifiesto=\"EXP\">"
				+ "<OpTransporte><Optransporte numero-viaje=\"V1\" via-transporte=\"04\"/></OpTransporte></Documento>"));
		assertEquals("REF-9", ((Text) junto(shell, "N° Referencia", 1)).getText());
		// The root attributes keep the loaded reference and EXP, and take tipo-accion M from the
		// mode.
		assertEquals(1, opTransporte.create());
		assertTrue(xml(documento).contains("numero-referencia=\"REF-9\" tipo-manifiesto=\"EXP\" tipo-accion=\"M\""));

		Shell aceptado = new Shell(display());
		// In A mode, a loaded file with a numero-aceptacion still shows its numero-referencia in
		// N° Referencia.
		new OpTransporte(aceptado, new Documento(), "A", archivo("<Documento numero-referencia=\"REF-9\" numero-aceptacion=\"ACE-1\"/>"));
		assertEquals("REF-9", ((Text) junto(aceptado, "N° Referencia", 1)).getText(), "aceptado sin referencia original");
	}
}
