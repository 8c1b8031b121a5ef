/*
 * Opens the test deployment wizard for the visible Foundations editor, if any. It reads the
 * Foundations and BBP models from the editor's model context, stops unless they are ready for
 * export, prompts to save the editor, and flags whether any group is a licensed feature.
 */
package com.ibm.foundations.sdk.ui.actions;

import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.ui.bbpEditor.BBPModelContext;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.GroupModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.FoundationsUiUtilities;
import com.ibm.foundations.sdk.ui.wizards.FoundationsTestDeploymentWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

public class FoundationsTestDeploymentAction extends Action {

    private static final String copyright = "(C) Copyright Example Vendor 2008, 2010.";

    /**
	 * activate FoundationsTestDeployment Wizard
	 */
	public void run() {
		BBPContextEditor bbpPropertiesEditor = FoundationsUiPlugin.getVisibleFoundationsEditor();
		// With no visible Foundations editor, the action does nothing.
		if(bbpPropertiesEditor != null) {
			FoundationsModel model = (FoundationsModel)bbpPropertiesEditor.getModelContext().getModel();
			BBPModel bbpModel = (BBPModel)bbpPropertiesEditor.getModelContext().getModel(BBPModelContext.BBP_MODEL);			
			// If this check fails, there is no save prompt and no wizard.
			if(FoundationsUiUtilities.isReadyForExport(model, bbpModel.getBbpSolutionModel(), bbpPropertiesEditor)) {
				FoundationsUiUtilities.promptToSaveEditor(bbpPropertiesEditor.getBbpEditor(), model);

				boolean containsLicensedFeatures = false;
				// The loop stops at the first licensed group; an empty group map leaves the flag
				// false.
				for(GroupModel gm : model.getGroupModelMap().values()){
					if(gm.isLicensedFeature())
					{
						containsLicensedFeatures = true;
						break;
					}
				}
			    	  
				new WizardDialog(Display.getDefault().getActiveShell(), new FoundationsTestDeploymentWizard(model,bbpModel, containsLicensedFeatures)).open();
			}
		}
	}
}
