/*
 * Sustituto de la biblioteca externa ProcesadorDocumentos.XMLHelpers, que no se puede obtener:
 * una réplica pequeña, escrita desde sus llamadas, que lee un archivo XML con DOM y expone los
 * atributos del elemento raíz y sus elementos hijos como contenedores.
 */
package ProcesadorDocumentos.XMLHelpers;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class documentWrapper {

	private Element raiz;

	/**
	 * Lee el archivo; lanza una excepción cuando no existe o no es XML.
	 */
	public documentWrapper(File archivo) throws Exception {
		this.raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(archivo).getDocumentElement();
	}

	public boolean existAttribute(String nombre) {
		return this.raiz.hasAttribute(nombre);
	}

	public String getAttribute(String nombre) {
		return this.raiz.getAttribute(nombre);
	}

	public boolean existContainer(String nombre) {
		return getContainer(nombre) != null;
	}

	/**
	 * El primer elemento hijo de la raíz con ese nombre, o null cuando no lo hay.
	 */
	public AttrContainer getContainer(String nombre) {
		NodeList hijos = this.raiz.getChildNodes();
		for (int i = 0; i < hijos.getLength(); i++) {
			Node hijo = hijos.item(i);
			if (hijo.getNodeType() == Node.ELEMENT_NODE && hijo.getNodeName().equals(nombre)) {
				return new AttrContainer((Element) hijo);
			}
		}
		return null;
	}
}
