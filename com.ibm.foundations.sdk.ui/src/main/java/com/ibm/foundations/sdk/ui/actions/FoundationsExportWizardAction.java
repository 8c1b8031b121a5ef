package com.ibm.foundations.sdk.ui.actions;

import com.ibm.foundations.sdk.ui.wizards.ExportActionManager;

import org.eclipse.jface.action.Action;

/**
 * Opens the export wizard through the exportLink action.
 */
public class FoundationsExportWizardAction extends Action {

	private static final String copyright = "(C) Copyright Example Vendor 2008.";

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run() {
		// The "exportLink" key selects which ExportActionManager action to run; the configurations
		// delegate passes "editLink" to the same manager instead.
		new ExportActionManager().activate("exportLink");
	}

}
