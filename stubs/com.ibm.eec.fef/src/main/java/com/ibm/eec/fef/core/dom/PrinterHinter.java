/* Stand-in for the forms framework's print hints: child order and blank lines for one element. */
package com.ibm.eec.fef.core.dom;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Layout hints a model gives for the children of its element. The model framework stores the
 * hinter on the element (as DOM user data under {@link #KEY}); {@link DOMHelper} honours the order
 * when it inserts a child and {@link DOMHandler} honours both when it writes the element.
 */
public class PrinterHinter {

	/**
	 * The user data key under which an element keeps its hinter.
	 */
	public static final String KEY = "com.ibm.eec.fef.printerHinter"; //$NON-NLS-1$

	/**
	 * Blank lines written between two child elements.
	 */
	public int additionalLinesBetweenElements = 0;

	/**
	 * Preferred order of the child element names: listed names come first, in this order, and
	 * unlisted ones follow in document order. Null means no preference.
	 */
	public Vector<String> elementOrder = null;

	/**
	 * @return the hinter kept on the node, or null
	 */
	static PrinterHinter of(Node node) {
		return node == null ? null : (PrinterHinter) node.getUserData(KEY);
	}

	/**
	 * @return the position of the name in the element order, or Integer.MAX_VALUE when unlisted
	 */
	static int rank(PrinterHinter hinter, String name) {
		int index = hinter == null || hinter.elementOrder == null ? -1 : hinter.elementOrder.indexOf(name);
		return index < 0 ? Integer.MAX_VALUE : index;
	}
}
