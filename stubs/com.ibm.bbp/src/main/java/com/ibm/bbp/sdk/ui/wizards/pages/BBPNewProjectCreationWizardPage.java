/* Stand-in for the host editor framework: the name and location page of the new BBP project wizard. */
package com.ibm.bbp.sdk.ui.wizards.pages;

import java.util.Collections;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/**
 * The workbench's new project page (project name and location, with its own checks), naming the
 * editor contribution the new project is made and opened for.
 */
public class BBPNewProjectCreationWizardPage extends WizardNewProjectCreationPage {

	private final String helpId;

	/**
	 * @param helpId the F1 help id of the page, or null
	 */
	public BBPNewProjectCreationWizardPage(String pageName, String helpId) {
		super(pageName);
		this.helpId = helpId;
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		if (helpId != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), helpId);
		}
	}

	/**
	 * @return the id of the editor contribution (and editor) of the new project
	 */
	public String getEditorContribution() {
		return "com.ibm.bbp.sdk.ui.editor.BBPEditor"; //$NON-NLS-1$
	}

	/**
	 * @return the languages the contribution translates into (locale code to label)
	 */
	public Map<String, String> getSupportedLanguageMap() {
		return Collections.emptyMap();
	}
}
