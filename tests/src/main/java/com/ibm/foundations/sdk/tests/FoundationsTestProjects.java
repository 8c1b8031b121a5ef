package com.ibm.foundations.sdk.tests;

import com.ibm.foundations.sdk.ui.wizards.NewFoundationsProjectWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;

/**
 * Helpers of the UI tests: wizards opened in a dialog that does not block, and projects made as
 * the new Foundations project wizard makes them.
 */
public class FoundationsTestProjects {

	/**
	 * @return the wizard's dialog, open without blocking, with its pages made
	 */
	public static WizardDialog openWizard(IWizard wizard) {
		if (wizard instanceof INewWizard) {
			((INewWizard) wizard).init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		}
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/**
	 * @return the index-th Text in the control's tree, depth first
	 */
	public static Text findText(Control control, int[] index) {
		if (control instanceof Text && index[0]-- == 0) {
			return (Text) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Text text = findText(child, index);
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	/**
	 * Makes a Foundations project through the new project wizard (which opens it in the editor).
	 */
	public static IProject createProject(String name) {
		NewFoundationsProjectWizard wizard = new NewFoundationsProjectWizard();
		WizardDialog dialog = openWizard(wizard);
		findText(wizard.getPages()[0].getControl(), new int[] { 0 }).setText(name);
		if (!wizard.performFinish()) {
			throw new IllegalStateException(name);
		}
		dialog.close();
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/**
	 * Closes the editors and deletes the projects.
	 */
	public static void cleanUp() throws Exception {
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		while (Display.getCurrent().readAndDispatch()) {
			// let pending UI work finish
		}
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			project.delete(true, true, null);
		}
	}
}
