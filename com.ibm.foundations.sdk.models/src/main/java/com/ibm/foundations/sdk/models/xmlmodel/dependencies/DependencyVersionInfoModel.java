package com.ibm.foundations.sdk.models.xmlmodel.dependencies;

import com.ibm.bbp.sdk.models.bbpdescriptor.common.ProductVersionModel;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.foundations.sdk.models.xmlmodel.ValidatorFactory;

import org.w3c.dom.Element;

/**
 * This model represents version information that is part of a dependency node
 * 
 */
public class DependencyVersionInfoModel extends AbstractModel {

	private static final String copyright = "(C) Copyright IBM Corporation 2010."; //$NON-NLS-1$

	// Version comparison type
	public static final String VERSION_COMPARISON = "VersionComparison"; //$NON-NLS-1$

	// Version code
	public static final String CODE_VERSION = "VersionCode"; //$NON-NLS-1$

	// Logical version
	public static final String LOGICAL_VERSION = "LogicalVersion"; //$NON-NLS-1$

	public DependencyVersionInfoModel() {
		super();
		// Initialize sub models
		AbstractModel newModel = new ElementModel();
		// Only the comparison is required. The code version and logical version are both optional,
		// and CustomDependencyModel.getText prefers the logical version when it is active and
		// attached.
		this.addChild(VERSION_COMPARISON, newModel);

		newModel = new ElementModel();
		newModel.setOptional(true);
		// The code version's validator is bound to this element model through ValidatorFactory.
		newModel.setValidator(ValidatorFactory.getDependencyCodeVersionValidator(newModel));
		this.addChild(CODE_VERSION, newModel);
		
		newModel = new ProductVersionModel();
		newModel.setOptional(true);
		this.addChild(LOGICAL_VERSION, newModel);
	}

	/**
	 * Set up the sub model nodes
	 * @see com.ibm.eec.fef.core.models.AbstractModel#setupModel()
	 */
	protected void setupModel() {
		if (isActive()) {
			// The comparison is looked up with both flags true. The two optional version elements
			// use false.
			this.getChild(VERSION_COMPARISON).setNodes(this.getNode(),
					DOMHelper.getElement((Element) this.getNode(), "VersionComparison", //$NON-NLS-1$
							true, true));
			this.getChild(CODE_VERSION).setNodes(this.getNode(),
					DOMHelper.getElement((Element) this.getNode(), "VersionCode", //$NON-NLS-1$
							false, false));
			this.getChild(LOGICAL_VERSION).setNodes(this.getNode(),
					DOMHelper.getElement((Element) this.getNode(), "LogicalVersion", //$NON-NLS-1$
							false, false));
		} else {
			// When inactive, all three children get null nodes so none keeps an earlier element.
			this.getChild(VERSION_COMPARISON).setNodes(null, null);
			this.getChild(CODE_VERSION).setNodes(null, null);
			this.getChild(LOGICAL_VERSION).setNodes(null, null);
		}
	}

	/**
	 * Return the version comparison model
	 * @return - the version comparison model
	 */
	public AbstractModel getVersionComparionModel() {
		return this.getChild(VERSION_COMPARISON);
	}

	/**
	 * Return the code version model
	 * @return - the code version model
	 */
	public AbstractModel getCodeVersionModel() {
		return this.getChild(CODE_VERSION);
	}
	
	/**
	 * Return the logical version model
	 * @return - the logical version model
	 */
	public ProductVersionModel getLogicalVersionModel() {
		// The cast holds because the constructor registers a ProductVersionModel under this key.
		return (ProductVersionModel) this.getChild(LOGICAL_VERSION);
	}	
}
