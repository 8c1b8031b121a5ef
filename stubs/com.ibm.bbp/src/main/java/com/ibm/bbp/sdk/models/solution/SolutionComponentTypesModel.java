/* Stand-in for the host editor framework: the component types a solution uses, per context. */
package com.ibm.bbp.sdk.models.solution;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Bound to the ComponentTypes element, which holds one
 * &lt;ComponentType context=".."&gt;factory id&lt;/ComponentType&gt; per type and context.
 */
public class SolutionComponentTypesModel extends AbstractModel {

	public static final String COMPONENT_TYPE = "ComponentType"; //$NON-NLS-1$
	public static final String CONTEXT = "context"; //$NON-NLS-1$

	private Element find(String type, String context) {
		for (Element element : DOMHelper.getElements(getNode(), COMPONENT_TYPE)) {
			if (type.equals(DOMHelper.getElementText(element).trim()) && context.equals(element.getAttribute(CONTEXT))) {
				return element;
			}
		}
		return null;
	}

	/**
	 * Records that the solution uses the type in the context.
	 */
	public void addType(String type, String context) {
		if (isActive() && find(type, context) == null) {
			Element element = DOMHelper.createElement((Element) getNode(), COMPONENT_TYPE, true);
			element.setAttribute(CONTEXT, context);
			DOMHelper.setElementText(element, type);
			handleContentChange(null);
		}
	}

	/**
	 * Forgets that the solution uses the type in the context.
	 */
	public void removeType(String type, String context) {
		Element element = find(type, context);
		if (element != null) {
			getNode().removeChild(element);
			handleContentChange(null);
		}
	}
}
