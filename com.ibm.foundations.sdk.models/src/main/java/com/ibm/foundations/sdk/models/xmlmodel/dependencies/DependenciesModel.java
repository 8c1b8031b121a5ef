package com.ibm.foundations.sdk.models.xmlmodel.dependencies;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractListModel;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Model for the list of dependencies
 * 
 */
public class DependenciesModel extends AbstractListModel {
	
	private static final String copyright = "(C) Copyright IBM Corporation 2010."; //$NON-NLS-1$

	// dependency tag names -for now the names are same as class names without
	// the Model suffix
	public static final String CUSTOM_DEPENDENCY = "CustomDependency"; //$NON-NLS-1$
	public static final String IBM_DEPENDENCY = "IbmDependency"; //$NON-NLS-1$

	/**
	 * @see com.ibm.eec.fef.core.models.AbstractModel#setupModel()
	 */
	protected void setupModel() {
		// The list is rebuilt from the DOM on every setup. Clearing it first keeps repeated setups
		// from duplicating entries.
		this.removeChildren("list");//$NON-NLS-1$
		if (this.isActive()) {
			NodeList nodeList = this.getNode().getChildNodes();
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				String nodeName = node.getNodeName();
				AbstractDependencyModel dependentModel = null;
				// Only the two dependency tag names produce models. Other children, including DOM
				// text nodes named "#text", are skipped.
				if (nodeName.equals(CUSTOM_DEPENDENCY)) {
					dependentModel = new CustomDependencyModel();
				} else if (nodeName.equals(IBM_DEPENDENCY)) {
					dependentModel = new IbmDependencyModel();
				}
				// other types get added here
				if (dependentModel != null) {
					this.addChild("list", dependentModel); //$NON-NLS-1$
					dependentModel.setNodes(this.getNode(), node);
				}
			}
		}
	}

	/**
	 * Create a new dependency and add it to the model
	 * @param type - the type of dependency to create
	 * @return - the new dependency model
	 */
	public AbstractDependencyModel createNewDependenciesModel(String type) {
		AbstractDependencyModel dependentModel = null;
		// The type must not be null. An unrecognised type returns null and adds no element.
		if (type.equals(CUSTOM_DEPENDENCY)) {
			dependentModel = new CustomDependencyModel();
		} else if (type.equals(IBM_DEPENDENCY)) {
			dependentModel = new IbmDependencyModel();
		}
		if (dependentModel != null) {
			// The new element is named by the type tag, so a later setupModel maps it back to the
			// same model class.
			Node element = DOMHelper.createElement((Element) this.getNode(), type, true);
			this.addChild("list", dependentModel);
			dependentModel.setNodes(this.getNode(), element);
		}
		return dependentModel;
	}

	/**
	 * @return the list of dependency models
	 */
	public List<AbstractDependencyModel> getDependencyModels() {
		// Only AbstractDependencyModel instances are added under "list" in this class.
		return this.getChildren("list");
	}
}
