/*
 * Supplies JAXB with a no-argument factory method for the root Documento and for each nested
 * section type of DocumentoType, pairing every section container with the type of its items. Each
 * method only returns a new, empty instance, so the calls share no state and may come in any
 * order.
 */
package tellelia.schema;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public Documento createDocumento() { return new Documento(); }
	/**
	 * Nested types are reached through DocumentoType, and each method name joins the enclosing
	 * class names so that it stays unique.
	 */
	public DocumentoType.OpTransporteType createDocumentoTypeOpTransporteType() { return new DocumentoType.OpTransporteType(); }
	public DocumentoType.OpTransporteType.OptransporteType createDocumentoTypeOpTransporteTypeOptransporteType() { return new DocumentoType.OpTransporteType.OptransporteType(); }
	public DocumentoType.FechasType createDocumentoTypeFechasType() { return new DocumentoType.FechasType(); }
	public DocumentoType.FechasType.FechaType createDocumentoTypeFechasTypeFechaType() { return new DocumentoType.FechasType.FechaType(); }
	public DocumentoType.LocacionesType createDocumentoTypeLocacionesType() { return new DocumentoType.LocacionesType(); }
	public DocumentoType.LocacionesType.LocacionType createDocumentoTypeLocacionesTypeLocacionType() { return new DocumentoType.LocacionesType.LocacionType(); }
	public DocumentoType.ParticipacionesType createDocumentoTypeParticipacionesType() { return new DocumentoType.ParticipacionesType(); }
	public DocumentoType.ParticipacionesType.ParticipacionType createDocumentoTypeParticipacionesTypeParticipacionType() { return new DocumentoType.ParticipacionesType.ParticipacionType(); }
	public DocumentoType.ReferenciasType createDocumentoTypeReferenciasType() { return new DocumentoType.ReferenciasType(); }
	public DocumentoType.ReferenciasType.ReferenciaType createDocumentoTypeReferenciasTypeReferenciaType() { return new DocumentoType.ReferenciasType.ReferenciaType(); }
	public DocumentoType.ObservacionesType createDocumentoTypeObservacionesType() { return new DocumentoType.ObservacionesType(); }
	public DocumentoType.ObservacionesType.ObservacionType createDocumentoTypeObservacionesTypeObservacionType() { return new DocumentoType.ObservacionesType.ObservacionType(); }
}
