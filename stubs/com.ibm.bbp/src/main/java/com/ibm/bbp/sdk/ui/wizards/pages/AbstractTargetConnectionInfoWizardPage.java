/* Stand-in for the host editor framework: the page asking for the target computer of a test deployment. */
package com.ibm.bbp.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Host name, user and password fields in a two-column grid, filled with the defaults of the
 * subclass; complete when host name and user are given.
 */
public abstract class AbstractTargetConnectionInfoWizardPage extends EasyWizardPage {

	private Text hostField;
	private Text userField;
	private Text passwordField;

	public AbstractTargetConnectionInfoWizardPage(String pageName, String helpId) {
		super(pageName, helpId);
	}

	@Override
	public void doCreateControl(Composite parent) {
		parent.setLayout(new GridLayout(2, false));
		hostField = createField(parent, "targetConnection.hostname", SWT.BORDER); //$NON-NLS-1$
		userField = createField(parent, "targetConnection.username", SWT.BORDER); //$NON-NLS-1$
		passwordField = createField(parent, "targetConnection.password", SWT.BORDER | SWT.PASSWORD); //$NON-NLS-1$
		hostField.setText(getDefaultHostname() == null ? "" : getDefaultHostname()); //$NON-NLS-1$
		userField.setText(getDefaultUsername() == null ? "" : getDefaultUsername()); //$NON-NLS-1$
	}

	private Text createField(Composite parent, String key, int style) {
		new Label(parent, SWT.NONE).setText(BBPUiPlugin.getResourceString(key));
		Text text = new Text(parent, style);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.addModifyListener(e -> updateButtons());
		return text;
	}

	public abstract String getDefaultHostname();

	public abstract String getDefaultUsername();

	@Override
	public boolean doIsPageComplete() {
		return getHostName().length() > 0 && getUserName().length() > 0;
	}

	public String getHostName() {
		return hostField == null ? "" : hostField.getText().trim(); //$NON-NLS-1$
	}

	public String getUserName() {
		return userField == null ? "" : userField.getText().trim(); //$NON-NLS-1$
	}

	public String getUserPassword() {
		return passwordField == null ? "" : passwordField.getText(); //$NON-NLS-1$
	}
}
