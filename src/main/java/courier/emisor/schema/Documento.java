/*
 * Holds one issuer record bound by JAXB to the attributes of a Documento root element. Field
 * access means unmarshalling fills the protected fields directly, with no setters. Each getter
 * returns what was stored, or null when the attribute is absent from the XML.
 */
package courier.emisor.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Datos del emisor del encabezado, leídos de conf/emisor.xml.
 */
@XmlRootElement(name = "Documento")
@XmlAccessorType(XmlAccessType.FIELD)
public class Documento {

	/**
	 * The XML names use hyphens, so each field is mapped by an explicit name, and renaming a Java
	 * field leaves the XML unchanged.
	 */
	@XmlAttribute(name = "tipo-id")
	protected String tipoId;
	@XmlAttribute(name = "nacionalidad")
	protected String nacionalidad;
	@XmlAttribute(name = "valor-id")
	protected String valorId;
	@XmlAttribute(name = "nombre")
	protected String nombre;
	@XmlAttribute(name = "direccion")
	protected String direccion;
	@XmlAttribute(name = "cod-pais")
	protected String codPais;
	@XmlAttribute(name = "observacion")
	protected String observacion;

	public String getTipoId() { return this.tipoId; }
	public String getNacionalidad() { return this.nacionalidad; }
	public String getValorId() { return this.valorId; }
	public String getNombre() { return this.nombre; }
	public String getDireccion() { return this.direccion; }
	public String getCodPais() { return this.codPais; }
	public String getObservacion() { return this.observacion; }
}
