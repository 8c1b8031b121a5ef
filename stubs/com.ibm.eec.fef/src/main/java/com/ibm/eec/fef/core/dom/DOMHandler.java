/* Stand-in for the forms framework's DOM writer: pretty-prints a document following the print hints. */
package com.ibm.eec.fef.core.dom;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes DOM trees as indented XML: each element starts on its own line and every line ends in
 * "\n"; an element holding only text is written on one line. Attributes are written sorted by
 * name, and whitespace-only text between elements is not written, so equal trees give equal
 * text. The {@link PrinterHinter} kept on an element orders its child elements and puts blank
 * lines between them.
 */
public class DOMHandler {

	private static final String INDENT = "  "; //$NON-NLS-1$

	/**
	 * @return the whole document as XML text, with an XML declaration naming UTF-8
	 */
	public static String writeDOM(Document document) {
		StringWriter out = new StringWriter();
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"); //$NON-NLS-1$
		try {
			for (Node child = document.getFirstChild(); child != null; child = child.getNextSibling()) {
				writeNode(out, child, ""); //$NON-NLS-1$
			}
		} catch (IOException e) {
			// a StringWriter does not throw
		}
		return out.toString();
	}

	/**
	 * Writes the element and its subtree, starting at the given indent.
	 */
	public static void writeDOM(Writer out, Element element, String indent) throws IOException {
		writeNode(out, element, indent);
	}

	private static void writeNode(Writer out, Node node, String indent) throws IOException {
		switch (node.getNodeType()) {
			case Node.ELEMENT_NODE:
				writeElement(out, (Element) node, indent);
				break;
			case Node.TEXT_NODE:
			case Node.CDATA_SECTION_NODE:
				if (node.getNodeValue().trim().length() > 0) {
					out.write(indent + escape(node.getNodeValue().trim(), false) + "\n"); //$NON-NLS-1$
				}
				break;
			case Node.COMMENT_NODE:
				out.write(indent + "<!--" + node.getNodeValue() + "-->\n"); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			case Node.PROCESSING_INSTRUCTION_NODE:
				out.write(indent + "<?" + node.getNodeName() + " " + node.getNodeValue() + "?>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				break;
			default:
				break;
		}
	}

	private static void writeElement(Writer out, Element element, String indent) throws IOException {
		out.write(indent + "<" + element.getNodeName()); //$NON-NLS-1$
		TreeMap<String, String> attributes = new TreeMap<String, String>();
		NamedNodeMap map = element.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			attributes.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
		}
		for (String name : attributes.keySet()) {
			out.write(" " + name + "=\"" + escape(attributes.get(name), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		List<Node> children = orderedChildren(element);
		boolean textOnly = true;
		for (Node child : children) {
			textOnly &= child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE;
		}
		if (children.isEmpty()) {
			out.write("/>\n"); //$NON-NLS-1$
		} else if (textOnly) {
			StringBuilder text = new StringBuilder();
			for (Node child : children) {
				text.append(child.getNodeValue());
			}
			out.write(">" + escape(text.toString(), false) + "</" + element.getNodeName() + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} else {
			out.write(">\n"); //$NON-NLS-1$
			PrinterHinter hinter = PrinterHinter.of(element);
			int blankLines = hinter == null ? 0 : hinter.additionalLinesBetweenElements;
			boolean afterElement = false;
			for (Node child : children) {
				boolean isElement = child.getNodeType() == Node.ELEMENT_NODE;
				if (isElement && afterElement) {
					for (int i = 0; i < blankLines; i++) {
						out.write("\n"); //$NON-NLS-1$
					}
				}
				writeNode(out, child, indent + INDENT);
				afterElement = isElement;
			}
			out.write(indent + "</" + element.getNodeName() + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * The element's children (without whitespace-only text when it has child elements), element children sorted (stably) by the
	 * hinter's order; any other node keeps its place before the element that follows it.
	 */
	private static List<Node> orderedChildren(Element element) {
		boolean hasElements = false;
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			hasElements |= child.getNodeType() == Node.ELEMENT_NODE;
		}
		List<Node> children = new ArrayList<Node>();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			boolean text = child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE;
			if (!text || !hasElements || child.getNodeValue().trim().length() > 0) {
				children.add(child);
			}
		}
		PrinterHinter hinter = PrinterHinter.of(element);
		if (hinter != null && hinter.elementOrder != null) {
			final int[] ranks = new int[children.size()];
			int next = Integer.MAX_VALUE;
			for (int i = children.size() - 1; i >= 0; i--) {
				if (children.get(i).getNodeType() == Node.ELEMENT_NODE) {
					next = PrinterHinter.rank(hinter, children.get(i).getNodeName());
				}
				ranks[i] = next;
			}
			List<Integer> order = new ArrayList<Integer>();
			for (int i = 0; i < ranks.length; i++) {
				order.add(i);
			}
			order.sort((a, b) -> Integer.compare(ranks[a], ranks[b]));
			List<Node> sorted = new ArrayList<Node>();
			for (int i : order) {
				sorted.add(children.get(i));
			}
			children = sorted;
		}
		return children;
	}

	private static String escape(String text, boolean attribute) {
		StringBuilder escaped = new StringBuilder();
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&': escaped.append("&amp;"); break; //$NON-NLS-1$
				case '<': escaped.append("&lt;"); break; //$NON-NLS-1$
				case '>': escaped.append("&gt;"); break; //$NON-NLS-1$
				case '"': escaped.append(attribute ? "&quot;" : "\""); break; //$NON-NLS-1$ //$NON-NLS-2$
				case '\n': escaped.append(attribute ? "&#10;" : "\n"); break; //$NON-NLS-1$ //$NON-NLS-2$
				case '\r': escaped.append("&#13;"); break; //$NON-NLS-1$
				case '\t': escaped.append(attribute ? "&#9;" : "\t"); break; //$NON-NLS-1$ //$NON-NLS-2$
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
