/* Stand-in for the forms framework's DOM helper: finds, creates and inserts elements and attributes. */
package com.ibm.eec.fef.core.dom;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static DOM helpers for models. None of them fires model events.
 */
public class DOMHelper {

	/**
	 * Returns the first direct child element of the parent with the given name. When there is none
	 * and create is set, a new element is made, inserted into the parent when attach is set and
	 * left detached otherwise.
	 * 
	 * @return the element, or null when there is none and create is false, or no parent (a model
	 *         bound to nothing)
	 */
	public static Element getElement(Element parent, String name, boolean create, boolean attach) {
		if (parent == null) {
			return null;
		}
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
				return (Element) child;
			}
		}
		return create ? createElement(parent, name, attach) : null;
	}

	/**
	 * @return the direct child elements of the node with the name, in document order; none when
	 *         there is no node
	 */
	public static List<Element> getElements(Node parent, String name) {
		List<Element> elements = new ArrayList<Element>();
		for (Node child = parent == null ? null : parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
				elements.add((Element) child);
			}
		}
		return elements;
	}

	/**
	 * The same as {@link #getElement(Element, String, boolean, boolean)} for an attribute; a
	 * created attribute has the value "".
	 */
	public static Attr getAttr(Element element, String name, boolean create, boolean attach) {
		Attr attr = element.getAttributeNode(name);
		if (attr == null && create) {
			attr = element.getOwnerDocument().createAttribute(name);
			attr.setValue(""); //$NON-NLS-1$
			if (attach) {
				element.setAttributeNode(attr);
			}
		}
		return attr;
	}

	/**
	 * Always makes a new element in the parent's document, inserted into the parent when attach is
	 * set.
	 */
	public static Element createElement(Element parent, String name, boolean attach) {
		Element element = parent.getOwnerDocument().createElement(name);
		if (attach) {
			insertChild(parent, element);
		}
		return element;
	}

	/**
	 * Inserts the node into the parent (an attribute is set on it). An element whose name the
	 * parent's {@link PrinterHinter} lists goes before the first child element that the hint
	 * places after it; any other node is appended.
	 */
	public static void insertChild(Element parent, Node child) {
		if (child instanceof Attr) {
			parent.setAttributeNode((Attr) child);
			return;
		}
		PrinterHinter hinter = PrinterHinter.of(parent);
		int rank = PrinterHinter.rank(hinter, child.getNodeName());
		Node before = null;
		if (rank < Integer.MAX_VALUE) {
			for (Node node = parent.getFirstChild(); node != null && before == null; node = node.getNextSibling()) {
				if (node != child && node.getNodeType() == Node.ELEMENT_NODE && PrinterHinter.rank(hinter, node.getNodeName()) > rank) {
					before = node;
				}
			}
		}
		parent.insertBefore(child, before);
	}

	/**
	 * @return the text of the element's direct text children, "" when there is none; not trimmed
	 */
	public static String getElementText(Element element) {
		StringBuilder text = new StringBuilder();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		return text.toString();
	}

	/**
	 * Replaces the element's text children with the given text.
	 */
	public static void setElementText(Element element, String text) {
		Node child = element.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				element.removeChild(child);
			}
			child = next;
		}
		if (text != null && text.length() > 0) {
			element.appendChild(element.getOwnerDocument().createTextNode(text));
		}
	}

	/**
	 * @return true when the child is present under the parent (for an attribute: set on it)
	 */
	public static boolean isAttached(Node parent, Node child) {
		if (child instanceof Attr) {
			return ((Attr) child).getOwnerElement() == parent;
		}
		return child != null && child.getParentNode() == parent;
	}
}
