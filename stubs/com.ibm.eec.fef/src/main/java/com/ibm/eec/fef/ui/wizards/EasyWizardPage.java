/* Stand-in for the forms framework's wizard page: a JFace WizardPage with creation, completeness and enter/exit hooks. */
package com.ibm.eec.fef.ui.wizards;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * A wizard page whose content is made by {@link #doCreateControl(Composite)}. It is complete when
 * its content exists (or it was marked initialized) and {@link #doIsPageComplete()} agrees. The
 * {@link EasyWizard} finishes only when every page of the chain is complete and, unless told
 * otherwise, was seen; it then calls {@link #performFinish()} on each page.
 */
public abstract class EasyWizardPage extends WizardPage {

	private String helpContextId;
	private boolean created;
	private boolean initialized;
	private boolean mustBeSeen = true;
	private boolean seen;

	/**
	 * @param pageName the page name
	 * @param helpContextId the F1 help id of the page, or null
	 */
	public EasyWizardPage(String pageName, String helpContextId) {
		super(pageName);
		this.helpContextId = helpContextId;
	}

	/**
	 * Makes the page's control, sets it, and then lets {@link #doCreateControl(Composite)} fill a
	 * composite inside it (which may take GridData). That composite has a one-column GridLayout
	 * without margins, which the page may replace.
	 */
	public void createControl(Composite parent) {
		Composite control = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		control.setLayout(layout);
		Composite content = new Composite(control, SWT.NONE);
		content.setLayoutData(new GridData(GridData.FILL_BOTH));
		content.setLayout(GridLayoutFactory.fillDefaults().create());
		setControl(control);
		if (helpContextId != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(control, helpContextId);
		}
		doCreateControl(content);
		created = true;
	}

	/**
	 * Fills the page.
	 */
	public abstract void doCreateControl(Composite parent);

	/**
	 * @return false before the content exists (unless initialized), otherwise doIsPageComplete()
	 */
	public boolean isPageComplete() {
		return (created || initialized) && doIsPageComplete();
	}

	/**
	 * @return whether the page's input is complete
	 */
	public boolean doIsPageComplete() {
		return true;
	}

	/**
	 * Does the page's share of the wizard's finish.
	 * 
	 * @return false to keep the wizard open
	 */
	public boolean performFinish() {
		return true;
	}

	/**
	 * Called when the user presses Next on this page, before the next page is asked for.
	 * 
	 * @return false to stay on this page
	 */
	public boolean doExitPanelActions() {
		return true;
	}

	/**
	 * Called each time the page is about to be shown, after its control was made.
	 */
	public void doPreEnterPanelActions() {
	}

	public void setVisible(boolean visible) {
		if (visible) {
			doPreEnterPanelActions();
			seen = true;
		}
		super.setVisible(visible);
	}

	/**
	 * Re-evaluates completeness and refreshes the wizard's buttons and message; does nothing while
	 * the page is being made or is not the current page of a container.
	 */
	public void updateButtons() {
		IWizardContainer container = getContainer();
		if (created && container != null && container.getCurrentPage() == this) {
			container.updateButtons();
			container.updateMessage();
		}
	}

	/**
	 * @param mustBeSeen false lets the wizard finish without this page having been shown
	 */
	public void setMustBeSeen(boolean mustBeSeen) {
		this.mustBeSeen = mustBeSeen;
	}

	boolean isMustBeSeen() {
		return mustBeSeen;
	}

	/**
	 * @param initialized true lets the page count as complete before its control exists
	 */
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/**
	 * @return true once the page has been shown
	 */
	public boolean getSeen() {
		return seen;
	}
}
