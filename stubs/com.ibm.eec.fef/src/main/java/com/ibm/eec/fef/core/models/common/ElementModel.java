/* Stand-in for the forms framework's element model: the value is the text of the bound element. */
package com.ibm.eec.fef.core.models.common;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;

import org.w3c.dom.Element;

/**
 * A model whose value is the text of its element; "" while it has none.
 */
public class ElementModel extends AbstractModel {

	public ElementModel() {
	}

	@Override
	protected Object doGetValue() {
		return getNode() instanceof Element ? DOMHelper.getElementText((Element) getNode()) : ""; //$NON-NLS-1$
	}

	/**
	 * Writes String.valueOf(value) as the element text; nothing while there is no element.
	 */
	@Override
	protected void doSetValue(Object value) {
		if (getNode() instanceof Element) {
			DOMHelper.setElementText((Element) getNode(), String.valueOf(value));
		}
	}
}
