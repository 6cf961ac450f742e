package tellelia.schema;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Elemento raíz del encabezado TELLELIA.
 */
@XmlRootElement(name = "Documento")
public class Documento extends DocumentoType {
}
