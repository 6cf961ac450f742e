/*
 * JAXB registry that creates empty issuer Documento instances.
 */
package courier.emisor.schema;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public Documento createDocumento() { return new Documento(); }
}
