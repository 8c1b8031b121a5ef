/* Stand-in for the host editor framework: an active help action (also usable as a menu action) that opens a wizard. */
package com.ibm.bbp.sdk.ui.activehelp;

import org.eclipse.help.ILiveHelpAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

/**
 * Opens a new wizard from {@link #createWizard()} in a dialog titled {@link #getWizardTitle()},
 * on the UI thread, over the active workbench window.
 */
public abstract class BBPOpenWizardBase implements ILiveHelpAction, IWorkbenchWindowActionDelegate {

	protected abstract Wizard createWizard();

	protected abstract String getWizardTitle();

	public void setInitializationString(String data) {
	}

	public void run() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (window == null) {
					window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
				}
				Shell shell = window.getShell();
				shell.forceActive();
				Wizard wizard = createWizard();
				if (wizard instanceof INewWizard) {
					((INewWizard) wizard).init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
				}
				WizardDialog dialog = new WizardDialog(shell, wizard);
				dialog.create();
				dialog.getShell().setText(getWizardTitle());
				dialog.open();
			}
		});
	}

	public void run(IAction action) {
		run();
	}

	public void init(IWorkbenchWindow window) {
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void dispose() {
	}
}
