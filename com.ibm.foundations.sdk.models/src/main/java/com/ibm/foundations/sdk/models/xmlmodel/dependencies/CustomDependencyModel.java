/*
 * Models one custom dependency element by adding required ID and DisplayName child elements to the
 * Selection and VersionInfo children inherited from the parent. Each of the two new children gets
 * an ASCII-required validator. setupModel binds every child to its DOM element after the parent
 * has bound its own. getText then turns the stored selection, display name, comparison operator
 * and version into one localized sentence.
 */
package com.ibm.foundations.sdk.models.xmlmodel.dependencies;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;
import com.ibm.foundations.sdk.models.validator.RequiredAsciiCharacterValidator;

import org.w3c.dom.Element;

/**
 * This model represents a custom dependency
 * 
 */
public class CustomDependencyModel extends AbstractDependencyModel {

	private static final String copyright = "(C) Copyright IBM Corporation 2010."; //$NON-NLS-1$

	// Entry in the child map for Installable product ID element
	public static final String ID = "ID"; //$NON-NLS-1$

	// Entry in the child map for Installable product Display Name element
	public static final String DISPLAY_NAME = "DisplayName"; //$NON-NLS-1$

	public CustomDependencyModel() {
		// The parent constructor registers Selection and VersionInfo first, so this model holds
		// four children in one child map: those two plus ID and DisplayName.
		super();

		// Initialize sub models
		AbstractModel newModel = new ElementModel();
		newModel.setValidator(new RequiredAsciiCharacterValidator(newModel));
		this.addChild(ID, newModel);

		newModel = new ElementModel();
		this.addChild(DISPLAY_NAME, newModel);
		newModel.setValidator(new RequiredAsciiCharacterValidator(newModel));
	}

	/**
	 * Set up the sub model nodes
	 * 
	 * @see com.ibm.eec.fef.core.models.AbstractModel#setupModel()
	 */
	protected void setupModel() {
		// The parent binds Selection and VersionInfo here. getText reads both of them, so this
		// call must stay ahead of the subclass binding.
		super.setupModel();
		if (isActive()) {
			// ID and DisplayName are fetched with the same true flags that the parent uses for
			// Selection, not the false flags it uses for the optional VersionInfo.
			this.getChild(ID).setNodes(
					this.getNode(),
					DOMHelper.getElement((Element) this.getNode(), "ID", true, //$NON-NLS-1$
							true));
			this.getChild(DISPLAY_NAME).setNodes(
					this.getNode(),
					DOMHelper.getElement((Element) this.getNode(),
							"DisplayName", true, true)); //$NON-NLS-1$
		} else {
			// When the model is inactive, every child is detached from the DOM with null nodes,
			// matching what the parent does for its own children.
			this.getChild(ID).setNodes(null, null);
			this.getChild(DISPLAY_NAME).setNodes(null, null);
		}
	}

	/**
	 * @see com.ibm.eec.fef.core.models.AbstractModel#getText()
	 */
	public String getText() {
		String text = null;
		// Get the selection
		String selection = (String) this.getSelectionModel().getValue();

		// The stored selection text is matched against the toString names of the
		// DependencyOptionSelections constants.
		if (selection.equals(FoundationsCoreUtils.DependencyOptionSelections.PRODUCT_REQUIRED.toString())) {
			text = FoundationsModelsPlugin.getResourceString("mustBeInstalled", //$NON-NLS-1$
					new String[] { this.getDisplayNameModel().getText() });

		} else if (selection.equals(FoundationsCoreUtils.DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED.toString())) {
			text = FoundationsModelsPlugin.getResourceString(
					"mustNotBeInstalled", //$NON-NLS-1$
					new String[] { this.getDisplayNameModel().getText() });
		} else {
			// The version is worked out only for the three version-aware wordings. The plain
			// required and must-not-be-installed sentences need only the display name.
			String version = null;
			// The logical version wins only when its model is both active and attached. For
			// example, if the LogicalVersion element is absent, the raw VersionCode value is used
			// instead.
			if (this.getVersionInfoModel().getLogicalVersionModel().isActive()
					&& this.getVersionInfoModel().getLogicalVersionModel().isAttached()) {
				version = this.getVersionInfoModel()
						.getLogicalVersionModel().getVersionString();
			} else {
				version = (String) this.getVersionInfoModel().getCodeVersionModel()
				.getValue();
			}
			// The comparison operator text comes from mapping the stored VersionComparison value
			// through DEPENDENCY_COMPARISON_OPERATORS.
			if (selection.equals(FoundationsCoreUtils.DependencyOptionSelections.PRODUCT_REQUIRED_SPECIFY_VERSION_INFO.toString())) {
				text = FoundationsModelsPlugin.getResourceString(
						"mustBeInstalledCompare", //$NON-NLS-1$
						new String[] { this.getDisplayNameModel().getText(),
								FoundationsCoreUtils.DEPENDENCY_COMPARISON_OPERATORS
										.get(this.getVersionInfoModel()
												.getVersionComparionModel()
												.getValue()),
								version });
			} else if (selection.equals(FoundationsCoreUtils.DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED_SPECIFY_VERSION_INFO.toString())) {
				text = FoundationsModelsPlugin.getResourceString(
						"mustNotBeInstalledCompare", //$NON-NLS-1$
						new String[] { this.getDisplayNameModel().getText(),
								FoundationsCoreUtils.DEPENDENCY_COMPARISON_OPERATORS
										.get(this.getVersionInfoModel()
												.getVersionComparionModel()
												.getValue()),
								version });
			} else {
				// Any selection not matched above falls through to the ifInstalled wording, which
				// uses the same name, operator and version arguments.
				text = FoundationsModelsPlugin.getResourceString("ifInstalled", //$NON-NLS-1$
						new String[] { this.getDisplayNameModel().getText(),
								FoundationsCoreUtils.DEPENDENCY_COMPARISON_OPERATORS
										.get(this.getVersionInfoModel()
												.getVersionComparionModel()
												.getValue()),
								version });
			}
		}

		return text;
	}

	/**
	 * Return the display name model
	 * 
	 * @return - the display name model
	 */
	public AbstractModel getDisplayNameModel() {
		return this.getChild(DISPLAY_NAME);
	}

	/**
	 * Return the ID model
	 * @return - the ID model
	 */
	public AbstractModel getIdModel() {
		return this.getChild(ID);
	}
}
