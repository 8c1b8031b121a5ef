package com.ibm.foundations.sdk.models.xmlmodel.dependencies;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.common.ElementModel;

import org.w3c.dom.Element;

/**
 * Abstract class for some common dependency model properties
 * 
 */
public abstract class AbstractDependencyModel extends AbstractModel {
	
	private static final String copyright = "(C) Copyright IBM Corporation 2010."; //$NON-NLS-1$

	// Entry in the child map for selection
	public static final String SELECTION = "Selection"; //$NON-NLS-1$
	
	// Entry in the child map for version information
	public static final String VERSION_INFO = "VersionInfo"; //$NON-NLS-1$

	public AbstractDependencyModel() {
		// Initialize sub models
		AbstractModel newModel = new ElementModel();
		this.addChild(SELECTION, newModel);
		
		newModel = new DependencyVersionInfoModel();
		this.addChild(VERSION_INFO, newModel);
		// Only the version info child is marked optional; the selection child is not.
		newModel.setOptional(true);		
	}

	/**
	 * Set up the sub model nodes
	 * 
	 * @see com.ibm.eec.fef.core.models.AbstractModel#setupModel()
	 */
	protected void setupModel() {
		// When inactive, both children get null nodes, so they do not keep elements from an
		// earlier node.
		if (isActive()) {
			this.getChild(SELECTION).setNodes(this.getNode(), 
					DOMHelper.getElement((Element) this.getNode(), "Selection", true, true)); //$NON-NLS-1$
			// Version info is looked up with both flags false, unlike Selection, which fits its
			// being the optional child.
			this.getChild(VERSION_INFO).setNodes(this.getNode(), 
					DOMHelper.getElement((Element) this.getNode(), "VersionInfo", false, false)); //$NON-NLS-1$
		} else {
			this.getChild(SELECTION).setNodes(null, null);
			this.getChild(VERSION_INFO).setNodes(null, null);
			
		}		
	}
	
	/**
	 * Return the selection model
	 * @return - the selection model
	 */
	public AbstractModel getSelectionModel() {
		return this.getChild(SELECTION);
	}
	
	/**
	 * Return the version information model
	 * @return - the version information model
	 */
	public DependencyVersionInfoModel getVersionInfoModel() {
		// The cast holds because the constructor registers a DependencyVersionInfoModel under this
		// key.
		return (DependencyVersionInfoModel) this.getChild(VERSION_INFO);
	}	
}
