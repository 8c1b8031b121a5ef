/* Stand-in for the forms framework's scrolling wizard page: an EasyWizardPage whose content scrolls. */
package com.ibm.eec.fef.ui.wizards;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * An {@link EasyWizardPage} whose content sits in a scrolled composite, so that a page larger than
 * the dialog gets scroll bars.
 */
public abstract class EasyWizardScrollPage extends EasyWizardPage {

	public EasyWizardScrollPage(String pageName, String helpContextId) {
		super(pageName, helpContextId);
	}

	/**
	 * Makes the page inside a scrolled composite, which becomes the page's control once the
	 * content is made.
	 */
	public void createControl(Composite parent) {
		ScrolledComposite scroller = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		scroller.setExpandHorizontal(true);
		scroller.setExpandVertical(true);
		super.createControl(scroller);
		Control content = getControl();
		scroller.setContent(content);
		scroller.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		setControl(scroller);
	}
}
