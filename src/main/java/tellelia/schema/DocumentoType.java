/*
 * Defines the JAXB tree that MFTOCForm marshals: a Documento root with three attributes and up to
 * six child sections, written in the propOrder order. With field access, panels fill the tree only
 * through the setters and the list getters. List sections start as empty ArrayLists and take
 * entries through their getters, while OpTransporte wraps a single nested element. JAXB leaves
 * null fields out of the XML, so a section that is never set writes no element.
 */
package tellelia.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Encabezado TELLELIA: atributos del documento y una sección por panel del formulario. Los valores
 * internos se escriben como atributos, que es como los lee de vuelta cada load() de los paneles.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentoType", propOrder = {"opTransporte", "fechas", "locaciones", "participaciones", "referencias", "observaciones"})
public class DocumentoType {

	// The XML names are a contract: MFTOCTramitados looks up the Fechas container and the
	// numero-referencia, tipo-accion and tipo-manifiesto attributes by these exact names.
	@XmlElement(name = "OpTransporte")
	protected OpTransporteType opTransporte;
	@XmlElement(name = "Fechas")
	protected FechasType fechas;
	@XmlElement(name = "Locaciones")
	protected LocacionesType locaciones;
	@XmlElement(name = "Participaciones")
	protected ParticipacionesType participaciones;
	@XmlElement(name = "Referencias")
	protected ReferenciasType referencias;
	@XmlElement(name = "Observaciones")
	protected ObservacionesType observaciones;
	// These three root attributes fill the list window's reference, action and manifest columns.
	@XmlAttribute(name = "numero-referencia")
	protected String numeroReferencia;
	@XmlAttribute(name = "tipo-manifiesto")
	protected String tipoManifiesto;
	@XmlAttribute(name = "tipo-accion")
	protected String tipoAccion;

	// Each setter replaces a whole section; entries are added through that section's list getter
	// instead.
	public void setOpTransporte(OpTransporteType value) { this.opTransporte = value; }
	public void setFechas(FechasType value) { this.fechas = value; }
	public void setLocaciones(LocacionesType value) { this.locaciones = value; }
	public void setParticipaciones(ParticipacionesType value) { this.participaciones = value; }
	public void setReferencias(ReferenciasType value) { this.referencias = value; }
	public void setObservaciones(ObservacionesType value) { this.observaciones = value; }
	public void setNumeroReferencia(String value) { this.numeroReferencia = value; }
	public void setTipoManifiesto(String value) { this.tipoManifiesto = value; }
	public void setTipoAccion(String value) { this.tipoAccion = value; }

	// name = "" makes each nested type anonymous, so it appears inline under its parent element
	// instead of as a named schema type. This wrapper holds at most one Optransporte.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class OpTransporteType {
		@XmlElement(name = "Optransporte")
		protected OptransporteType optransporte;

		public void setOptransporte(OptransporteType value) { this.optransporte = value; }

		/**
		 * The trip number and transport mode are plain string attributes, with no check on their
		 * content.
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class OptransporteType {
			@XmlAttribute(name = "numero-viaje")
			protected String numeroViaje;
			@XmlAttribute(name = "via-transporte")
			protected String viaTransporte;

			public void setNumeroViaje(String value) { this.numeroViaje = value; }
			public void setViaTransporte(String value) { this.viaTransporte = value; }
		}
	}

	// Named date entries; the list window shows the valor of the entry named FEM as the issue
	// date.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class FechasType {
		/**
		 * Created at construction and returned as the live list by getFecha, so callers add to it
		 * directly and never see null.
		 */
		@XmlElement(name = "Fecha")
		protected List<FechaType> fecha = new ArrayList<FechaType>();

		public List<FechaType> getFecha() { return this.fecha; }

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class FechaType {
			@XmlAttribute(name = "nombre")
			protected String nombre;
			@XmlAttribute(name = "valor")
			protected String valor;

			public void setNombre(String value) { this.nombre = value; }
			public void setValor(String value) { this.valor = value; }
		}
	}

	// Location entries, each with a name, code and description, all written as attributes.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class LocacionesType {
		/**
		 * Live list returned by getLocacion; it starts empty, and an empty list writes no Locacion
		 * elements.
		 */
		@XmlElement(name = "Locacion")
		protected List<LocacionType> locacion = new ArrayList<LocacionType>();

		public List<LocacionType> getLocacion() { return this.locacion; }

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class LocacionType {
			@XmlAttribute(name = "nombre")
			protected String nombre;
			@XmlAttribute(name = "codigo")
			protected String codigo;
			@XmlAttribute(name = "descripcion")
			protected String descripcion;

			public void setNombre(String value) { this.nombre = value; }
			public void setCodigo(String value) { this.codigo = value; }
			public void setDescripcion(String value) { this.descripcion = value; }
		}
	}

	// Participant entries; the XML element is Participaciones while each entry is Participacion.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class ParticipacionesType {
		@XmlElement(name = "Participacion")
		protected List<ParticipacionType> participacion = new ArrayList<ParticipacionType>();

		public List<ParticipacionType> getParticipacion() { return this.participacion; }

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ParticipacionType {
			@XmlAttribute(name = "nombre")
			protected String nombre;
			@XmlAttribute(name = "nombres")
			protected String nombres;
			@XmlAttribute(name = "valor-id")
			protected String valorId;
			@XmlAttribute(name = "tipo-id")
			protected String tipoId;
			@XmlAttribute(name = "nacion-id")
			protected String nacionId;
			@XmlAttribute(name = "direccion")
			protected String direccion;
			@XmlAttribute(name = "codigo-pais")
			protected String codigoPais;

			public void setNombre(String value) { this.nombre = value; }
			public void setNombres(String value) { this.nombres = value; }
			public void setValorId(String value) { this.valorId = value; }
			public void setTipoId(String value) { this.tipoId = value; }
			public void setNacionId(String value) { this.nacionId = value; }
			public void setDireccion(String value) { this.direccion = value; }
			public void setCodigoPais(String value) { this.codigoPais = value; }
		}
	}

	// Each Referencia holds the referenced document and its issuer's identification as nine string
	// attributes.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class ReferenciasType {
		@XmlElement(name = "Referencia")
		protected List<ReferenciaType> referencia = new ArrayList<ReferenciaType>();

		public List<ReferenciaType> getReferencia() { return this.referencia; }

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ReferenciaType {
			@XmlAttribute(name = "tipo-referencia")
			protected String tipoReferencia;
			@XmlAttribute(name = "tipo-documento")
			protected String tipoDocumento;
			@XmlAttribute(name = "numero")
			protected String numero;
			@XmlAttribute(name = "fecha")
			protected String fecha;
			@XmlAttribute(name = "valor-id-emisor")
			protected String valorIdEmisor;
			@XmlAttribute(name = "tipo-id-emisor")
			protected String tipoIdEmisor;
			@XmlAttribute(name = "nac-id-emisor")
			protected String nacIdEmisor;
			@XmlAttribute(name = "emisor")
			protected String emisor;
			@XmlAttribute(name = "observaciones")
			protected String observaciones;

			public void setTipoReferencia(String value) { this.tipoReferencia = value; }
			public void setTipoDocumento(String value) { this.tipoDocumento = value; }
			public void setNumero(String value) { this.numero = value; }
			public void setFecha(String value) { this.fecha = value; }
			public void setValorIdEmisor(String value) { this.valorIdEmisor = value; }
			public void setTipoIdEmisor(String value) { this.tipoIdEmisor = value; }
			public void setNacIdEmisor(String value) { this.nacIdEmisor = value; }
			public void setEmisor(String value) { this.emisor = value; }
			public void setObservaciones(String value) { this.observaciones = value; }
		}
	}

	// Named notes; the note text goes in the contenido attribute rather than element text.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class ObservacionesType {
		@XmlElement(name = "Observacion")
		protected List<ObservacionType> observacion = new ArrayList<ObservacionType>();

		public List<ObservacionType> getObservacion() { return this.observacion; }

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ObservacionType {
			@XmlAttribute(name = "nombre")
			protected String nombre;
			@XmlAttribute(name = "contenido")
			protected String contenido;

			public void setNombre(String value) { this.nombre = value; }
			public void setContenido(String value) { this.contenido = value; }
		}
	}
}
