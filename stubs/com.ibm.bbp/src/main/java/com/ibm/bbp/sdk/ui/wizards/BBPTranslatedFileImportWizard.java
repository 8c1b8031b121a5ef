/* Stand-in for the host editor framework: the wizard that imports translated files into a project folder. */
package com.ibm.bbp.sdk.ui.wizards;

import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.wizards.pages.AbstractImportTranslatedFilesWizardPage;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

/**
 * One page; its finish copies the files into the project folder.
 */
public class BBPTranslatedFileImportWizard extends Wizard {

	private final AbstractImportTranslatedFilesWizardPage page;

	/**
	 * @param projectFolder the project-relative folder the files go into
	 */
	public BBPTranslatedFileImportWizard(AbstractImportTranslatedFilesWizardPage page, String projectFolder, IProject project) {
		this.page = page;
		page.setTarget(project, projectFolder);
		setWindowTitle(BBPUiPlugin.getResourceString("importTranslated.title")); //$NON-NLS-1$
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		return page.performFinish();
	}

	/**
	 * Opens the wizard in a dialog.
	 * 
	 * @return the dialog's return code (Window.OK on finish)
	 */
	public int open() {
		return new WizardDialog(Display.getDefault().getActiveShell(), this).open();
	}
}
