/*
 * Sustituto de la biblioteca externa ProcesadorDocumentos.XMLHelpers (ver documentWrapper):
 * un elemento hijo de la raíz, cuyos elementos hijos son sus ítems.
 */
package ProcesadorDocumentos.XMLHelpers;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AttrContainer {

	private Element elemento;

	AttrContainer(Element elemento) {
		this.elemento = elemento;
	}

	/**
	 * Los elementos hijos, en el orden del archivo.
	 */
	public Enumeration<ContainerItem> getItems() {
		Vector<ContainerItem> items = new Vector<ContainerItem>();
		NodeList hijos = this.elemento.getChildNodes();
		for (int i = 0; i < hijos.getLength(); i++) {
			if (hijos.item(i).getNodeType() == Node.ELEMENT_NODE) {
				items.add(new ContainerItem((Element) hijos.item(i)));
			}
		}
		return items.elements();
	}
}
