/*
 * Models a dependency on an IBM product contribution that is referenced by id, adding an
 * IbmProductContributionId child to the inherited Selection and VersionInfo children. setupModel
 * binds that child after the parent binds its own. getText looks the stored id up through the
 * singleton contribution processor and builds a localized sentence from the contribution's names
 * and display version. From the version information, only the comparison value is read.
 */
package com.ibm.foundations.sdk.models.xmlmodel.dependencies;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.core.extensionpoints.IBMProductContributionExtensionProcessor;
import com.ibm.foundations.sdk.core.extensionpoints.IIBMProductContribution;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;

import org.w3c.dom.Element;

/**
 * This model represents an IBM ASK dependency
 * 
 */
public class IbmDependencyModel extends AbstractDependencyModel {
	
	private static final String copyright = "(C) Copyright IBM Corporation 2010."; //$NON-NLS-1$

	// Entry in the child map for IBM product contribution ID element
	public static final String IBM_PRODUCT_CONTRIBUTION_ID = "IbmProductContributionId"; //$NON-NLS-1$


	public IbmDependencyModel() {
		// The parent constructor registers Selection and VersionInfo first, so the contribution id
		// becomes the third child in the same map.
		super();
		
		// Initialize sub models
		AbstractModel newModel = new ElementModel();
		this.addChild(IBM_PRODUCT_CONTRIBUTION_ID, newModel);
		
	}


	/**
	 * Set up the sub model nodes
	 * 
	 * @see com.ibm.eec.fef.core.models.AbstractModel#setupModel()
	 */
	protected void setupModel() {
		// The parent binds Selection and VersionInfo first. The contribution id element is then
		// fetched with the same true flags used for Selection.
		super.setupModel();
		if (isActive()) {
			this.getChild(IBM_PRODUCT_CONTRIBUTION_ID).setNodes(this.getNode(), 
					DOMHelper.getElement((Element) this.getNode(), "IbmProductContributionId", true, true)); //$NON-NLS-1$
		} else {
			this.getChild(IBM_PRODUCT_CONTRIBUTION_ID).setNodes(null, null);
		}
	}
	
	/**
	 * @see com.ibm.eec.fef.core.models.AbstractModel#getText()
	 */
	public String getText() {
		// Starting from an empty string means getText returns "" when no selection is stored or
		// the id matches no contribution.
		String text = ""; //$NON-NLS-1$
		// Get the selection
		String selection = (String) this.getSelectionModel().getValue();
		// The contribution is looked up afresh on each call, so the text follows the id value that
		// is current at that moment.
		IIBMProductContribution productContribution = getProductExtensionProcessor()
				.getContributionById((String) getIbmProductContributionIdModel()
						.getValue());
		if ( !selection.equals("") && productContribution != null) { //$NON-NLS-1$
			if (selection.equals(FoundationsCoreUtils.DependencyOptionSelections.PRODUCT_REQUIRED.toString())) {
				text = FoundationsModelsPlugin.getResourceString("mustBeInstalled", //$NON-NLS-1$
						new String [] {productContribution.getDisplayName()});

			} else if (selection.equals(FoundationsCoreUtils.DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED.toString())) {
				text = FoundationsModelsPlugin.getResourceString("mustNotBeInstalled", //$NON-NLS-1$
						new String [] {productContribution.getDisplayName()});
			} else if (selection.equals(FoundationsCoreUtils.DependencyOptionSelections.PRODUCT_REQUIRED_SPECIFY_VERSION_INFO.toString())) {
				// The compare wordings use the contribution's product name and display version,
				// while the two plain wordings use its display name. Neither the VersionCode nor
				// the LogicalVersion child is read here.
				text = FoundationsModelsPlugin.getResourceString("mustBeInstalledCompare", //$NON-NLS-1$
						new String [] {productContribution.getProductName(), 
						FoundationsCoreUtils.DEPENDENCY_COMPARISON_OPERATORS.get(this
								.getVersionInfoModel().getVersionComparionModel()
								.getValue()), productContribution.getDisplayVersion()});
			} else if (selection.equals(FoundationsCoreUtils.DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED_SPECIFY_VERSION_INFO.toString())) {
				text = FoundationsModelsPlugin.getResourceString("mustNotBeInstalledCompare", //$NON-NLS-1$
						new String [] {productContribution.getProductName(),
						FoundationsCoreUtils.DEPENDENCY_COMPARISON_OPERATORS.get(this
								.getVersionInfoModel().getVersionComparionModel()
								.getValue()), productContribution.getDisplayVersion()});
			} else {
				// Any other non-empty selection gets the ifInstalled wording, built from the same
				// product name, operator and version arguments.
				text = FoundationsModelsPlugin.getResourceString("ifInstalled", //$NON-NLS-1$
						new String [] {productContribution.getProductName(),
						FoundationsCoreUtils.DEPENDENCY_COMPARISON_OPERATORS.get(this
								.getVersionInfoModel().getVersionComparionModel()
								.getValue()), productContribution.getDisplayVersion()});
			}

		}
		return text;
	}
	
	/**
	 * Return the product extension processor
	 * @return - the Installable product  extension processor
	 */
	public IBMProductContributionExtensionProcessor getProductExtensionProcessor() {
		// getText reaches the contribution registry only through this method, which returns the
		// processor's shared instance.
		return IBMProductContributionExtensionProcessor.getInstance();
	}	
	/**
	 * Return the ibm product contribution plugin id model
	 * @return - the ibm product contribution plugin id model
	 */
	public AbstractModel getIbmProductContributionIdModel() {
		return this.getChild(IBM_PRODUCT_CONTRIBUTION_ID);
	}	
}
