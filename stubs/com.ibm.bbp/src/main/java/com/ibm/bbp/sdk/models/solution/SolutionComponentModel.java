/* Stand-in for the host editor framework: one Component element of bbp/bbpSolution.xml. */
package com.ibm.bbp.sdk.models.solution;

import com.ibm.bbp.sdk.core.ISolutionComponent;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.common.AttributeModel;
import com.ibm.eec.fef.core.models.common.ElementModel;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A component bound to &lt;Component id=".." type=".."&gt; with the elements Title, Project and
 * one Context per context.
 */
public class SolutionComponentModel extends AbstractModel implements ISolutionComponent {

	public static final String COMPONENT = "Component"; //$NON-NLS-1$
	public static final String ID = "id"; //$NON-NLS-1$
	public static final String TYPE = "type"; //$NON-NLS-1$
	public static final String TITLE = "Title"; //$NON-NLS-1$
	public static final String PROJECT = "Project"; //$NON-NLS-1$
	public static final String CONTEXT = "Context"; //$NON-NLS-1$

	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public SolutionComponentModel() {
		addChild(ID, new AttributeModel());
		addChild(TYPE, new AttributeModel());
		addChild(TITLE, new ElementModel());
		addChild(PROJECT, new ElementModel());
	}

	@Override
	protected void setupModel() {
		Element element = (Element) getNode();
		getChild(ID).setNodes(element, element == null ? null : DOMHelper.getAttr(element, ID, true, true));
		getChild(TYPE).setNodes(element, element == null ? null : DOMHelper.getAttr(element, TYPE, true, true));
		getChild(TITLE).setNodes(element, element == null ? null : DOMHelper.getElement(element, TITLE, true, true));
		getChild(PROJECT).setNodes(element, element == null ? null : DOMHelper.getElement(element, PROJECT, true, true));
	}

	public String getId() {
		return getChild(ID).getValue().toString();
	}

	public String getTitle() {
		return getChild(TITLE).getValue().toString();
	}

	public String getType() {
		return getChild(TYPE).getValue().toString();
	}

	public String getProject() {
		return getChild(PROJECT).getValue().toString().trim();
	}

	/**
	 * Moves the component to another project and fires {@link #PROJECT_PROPERTY} with the new
	 * project name.
	 */
	public void setProject(String project) {
		String oldProject = getProject();
		getChild(PROJECT).setValue(project);
		propertyChangeSupport.firePropertyChange(PROJECT_PROPERTY, oldProject, project);
	}

	public List<String> getContexts() {
		List<String> contexts = new ArrayList<String>();
		for (Element context : DOMHelper.getElements(getNode(), CONTEXT)) {
			contexts.add(DOMHelper.getElementText(context).trim());
		}
		return contexts;
	}

	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}

	@Override
	public String getText() {
		return getTitle().length() > 0 ? getTitle() : getId();
	}
}
