/*
 * Sustituto de la biblioteca externa ProcesadorDocumentos.XMLHelpers (ver documentWrapper):
 * un ítem de un contenedor, con sus atributos.
 */
package ProcesadorDocumentos.XMLHelpers;

import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class ContainerItem {

	private Element elemento;

	ContainerItem(Element elemento) {
		this.elemento = elemento;
	}

	public Properties getAttributes() {
		Properties atributos = new Properties();
		NamedNodeMap mapa = this.elemento.getAttributes();
		for (int i = 0; i < mapa.getLength(); i++) {
			atributos.put(mapa.item(i).getNodeName(), mapa.item(i).getNodeValue());
		}
		return atributos;
	}
}
