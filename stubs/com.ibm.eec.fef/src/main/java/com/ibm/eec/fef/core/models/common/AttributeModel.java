/* Stand-in for the forms framework's attribute model: the value is the value of the bound attribute. */
package com.ibm.eec.fef.core.models.common;

import com.ibm.eec.fef.core.models.AbstractModel;

import org.w3c.dom.Attr;

/**
 * A model whose value is the value of its attribute; "" while it has none.
 */
public class AttributeModel extends AbstractModel {

	public AttributeModel() {
	}

	@Override
	protected Object doGetValue() {
		return getNode() instanceof Attr ? ((Attr) getNode()).getValue() : ""; //$NON-NLS-1$
	}

	/**
	 * Writes String.valueOf(value) as the attribute value; nothing while there is no attribute.
	 */
	@Override
	protected void doSetValue(Object value) {
		if (getNode() instanceof Attr) {
			((Attr) getNode()).setValue(String.valueOf(value));
		}
	}
}
