/* Stand-in for the forms framework's wizard: a JFace Wizard over a chain of EasyWizardPages. */
package com.ibm.eec.fef.ui.wizards;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A wizard over a chain of pages: the first page, then each page's getNextPage(), including pages
 * that were never added. It can finish when every page of the chain is complete and (unless a page
 * says otherwise) was shown; finishing calls performFinish() on each page of the chain in order
 * and fails as soon as one page fails. Page controls are made when a page is first shown.
 */
public class EasyWizard extends Wizard {

	private boolean finishOnLastPageOnly;
	private boolean resizable = true;
	private Shell parentShell;

	/**
	 * @param page the only added page
	 * @param title the window title
	 * @param image the default page image, or null
	 */
	public EasyWizard(EasyWizardPage page, String title, ImageDescriptor image) {
		this(new EasyWizardPage[] { page }, title, image, false);
	}

	/**
	 * @param pages the added pages, in order
	 * @param title the window title
	 * @param image the default page image, or null
	 * @param forcePreviousAndNextButtons whether to show Back and Next even for one page
	 */
	public EasyWizard(EasyWizardPage[] pages, String title, ImageDescriptor image, boolean forcePreviousAndNextButtons) {
		setWindowTitle(title);
		setDefaultPageImageDescriptor(image);
		setForcePreviousAndNextButtons(forcePreviousAndNextButtons);
		for (EasyWizardPage page : pages) {
			addPage(page);
		}
	}

	/**
	 * Page controls are made when a page is first shown.
	 */
	public void createPageControls(Composite pageContainer) {
	}

	/**
	 * Opens the wizard in a modal dialog on the parent shell (or the active shell) and waits.
	 * Pressing Next first asks the current page's doExitPanelActions().
	 * 
	 * @return Window.OK when finished, Window.CANCEL otherwise
	 */
	public int open() {
		Shell shell = parentShell != null ? parentShell : Display.getCurrent().getActiveShell();
		WizardDialog dialog = new WizardDialog(shell, this) {
			{
				if (!resizable) {
					setShellStyle(getShellStyle() & ~(SWT.RESIZE | SWT.MAX));
				}
			}

			protected void nextPressed() {
				IWizardPage page = getCurrentPage();
				if (!(page instanceof EasyWizardPage) || ((EasyWizardPage) page).doExitPanelActions()) {
					super.nextPressed();
				}
			}
		};
		return dialog.open();
	}

	/**
	 * Calls performFinish() on each page of the chain, in order.
	 * 
	 * @return false as soon as a page fails
	 */
	public boolean performFinish() {
		for (IWizardPage page = getStartingPage(); page != null; page = page.getNextPage()) {
			if (page instanceof EasyWizardPage && !((EasyWizardPage) page).performFinish()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true when every page of the chain is complete and was shown where it must be, and,
	 *         with finish on the last page only, the current page has no next page
	 */
	public boolean canFinish() {
		for (IWizardPage page = getStartingPage(); page != null; page = page.getNextPage()) {
			if (!page.isPageComplete() || (page instanceof EasyWizardPage && ((EasyWizardPage) page).isMustBeSeen() && !((EasyWizardPage) page).getSeen())) {
				return false;
			}
		}
		IWizardContainer container = getContainer();
		return !finishOnLastPageOnly || container == null || container.getCurrentPage() == null || container.getCurrentPage().getNextPage() == null;
	}

	/**
	 * @param finishOnLastPageOnly true enables Finish only on a page without a next page
	 */
	public void setFinishOnLastPageOnly(boolean finishOnLastPageOnly) {
		this.finishOnLastPageOnly = finishOnLastPageOnly;
	}

	/**
	 * @param resizable whether the dialog that {@link #open()} makes can be resized
	 */
	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	/**
	 * @param parentShell the parent of the dialog that {@link #open()} makes
	 */
	public void setParentShell(Shell parentShell) {
		this.parentShell = parentShell;
	}
}
