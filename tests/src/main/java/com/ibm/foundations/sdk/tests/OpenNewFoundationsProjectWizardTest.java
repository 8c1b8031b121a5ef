/*
 * Checks that running the active help action leaves a wizard dialog open on the new Foundations
 * project wizard. A task queued on the display looks for that dialog, records what it finds and
 * closes it, while the test pumps SWT events until that task has run.
 */
package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertTrue;

import com.ibm.foundations.sdk.ui.activehelp.OpenNewFoundationsProjectWizard;
import com.ibm.foundations.sdk.ui.wizards.NewFoundationsProjectWizard;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The active help action opens the new Foundations project wizard.
 */
public class OpenNewFoundationsProjectWizardTest {

	@Test
	public void opensNewProjectWizard() {
		final Display display = Display.getCurrent();
		// Slot 0 records whether the dialog's wizard was a NewFoundationsProjectWizard; slot 1
		// records that the queued task ran at all, so the loop below stops even when no dialog was
		// found.
		final boolean[] found = new boolean[2];
		new OpenNewFoundationsProjectWizard().run();
		// Runs inside the wizard dialog's event loop once it is open.
		display.asyncExec(new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.getData() instanceof WizardDialog) {
						WizardDialog dialog = (WizardDialog) shell.getData();
						found[0] = dialog.getCurrentPage().getWizard() instanceof NewFoundationsProjectWizard;
						dialog.close();
					}
				}
				found[1] = true;
			}
		});
		// The 20000 ms deadline ends the loop if the task never runs; found[0] is then still false
		// and the assertion fails.
		long end = System.currentTimeMillis() + 20000;
		while (!found[1] && System.currentTimeMillis() < end) {
			// readAndDispatch returns false when no event is waiting, and sleep then blocks until
			// one arrives, so the loop does not spin.
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		assertTrue(found[0]);
	}
}
