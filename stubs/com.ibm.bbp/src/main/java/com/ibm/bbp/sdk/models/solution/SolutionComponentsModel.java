/* Stand-in for the host editor framework: the ordered list of components in bbp/bbpSolution.xml. */
package com.ibm.bbp.sdk.models.solution;

import com.ibm.bbp.sdk.core.ISolutionComponent;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A list model bound to the Components element; its items are {@link SolutionComponentModel}s in
 * element order. A component keeps its model when the file is read again.
 */
public class SolutionComponentsModel extends AbstractListModel {

	private static final String LIST = "list"; //$NON-NLS-1$

	@Override
	protected void setupModel() {
		List<SolutionComponentModel> old = getChildren(LIST);
		List<SolutionComponentModel> previous = new ArrayList<SolutionComponentModel>(old);
		removeChildren(LIST);
		for (Element child : DOMHelper.getElements(getNode(), SolutionComponentModel.COMPONENT)) {
			String id = child.getAttribute(SolutionComponentModel.ID);
			SolutionComponentModel component = new SolutionComponentModel();
			for (SolutionComponentModel known : previous) {
				if (known.getId().equals(id)) {
					component = known;
				}
			}
			addChild(LIST, component);
			component.setNodes(getNode(), child);
		}
	}

	/**
	 * @return the components in order
	 */
	public List<ISolutionComponent> getComponents() {
		return new ArrayList<ISolutionComponent>(this.<SolutionComponentModel> getChildren(LIST));
	}

	/**
	 * @return the component with the id, or null
	 */
	public SolutionComponentModel getComponent(String id) {
		for (SolutionComponentModel component : this.<SolutionComponentModel> getChildren(LIST)) {
			if (component.getId().equals(id)) {
				return component;
			}
		}
		return null;
	}

	/**
	 * Puts the component with the id just before the one with the reference id.
	 */
	public void moveComponentAbove(String id, String referenceId) {
		move(id, referenceId, 0);
	}

	/**
	 * Puts the component with the id just after the one with the reference id.
	 */
	public void moveComponentBelow(String id, String referenceId) {
		move(id, referenceId, 1);
	}

	private void move(String id, String referenceId, int offset) {
		SolutionComponentModel component = getComponent(id);
		SolutionComponentModel reference = getComponent(referenceId);
		if (component == null || reference == null || component == reference) {
			return;
		}
		Vector<AbstractModel> list = getChildren(LIST);
		list.remove(component);
		list.add(list.indexOf(reference) + offset, component);
		Node referenceNode = offset == 0 ? reference.getNode() : reference.getNode().getNextSibling();
		getNode().insertBefore(component.getNode(), referenceNode);
		handleListChange(null);
		handleContentChange(null);
	}
}
