/*
 * Fills in the two hooks of the active-help wizard launcher base: a new-Foundations-project wizard
 * and a title looked up in the plug-in's resources under the newProjectWizard.title key.
 */
package com.ibm.foundations.sdk.ui.activehelp;

import com.ibm.bbp.sdk.ui.activehelp.BBPOpenWizardBase;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.wizards.NewFoundationsProjectWizard;

import org.eclipse.jface.wizard.Wizard;

public class OpenNewFoundationsProjectWizard extends BBPOpenWizardBase {

	private static final String copyright = "(C) Copyright Example Vendor 2009.";

	/* (non-Javadoc)
	 * @see com.ibm.bbp.sdk.ui.activehelp.BBPOpenWizardBase#createWizard()
	 */
	@Override
	protected Wizard createWizard() {
		 // Each call builds a new wizard instance rather than reusing one.
		 return new NewFoundationsProjectWizard();	
	}

	/* (non-Javadoc)
	 * @see com.ibm.bbp.sdk.ui.activehelp.BBPOpenWizardBase#getWizardTitle()
	 */
	@Override
	protected String getWizardTitle() {
		return FoundationsUiPlugin.getResourceString("newProjectWizard.title");
	}

	
}
