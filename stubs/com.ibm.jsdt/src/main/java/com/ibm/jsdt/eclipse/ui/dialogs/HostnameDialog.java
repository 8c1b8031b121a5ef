/* Stand-in for the deployment tool kit: a JFace dialog that asks for a host (or this computer), a user and a password. */
package com.ibm.jsdt.eclipse.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.ibm.jsdt.eclipse.main.HostRegistry;
import com.ibm.jsdt.eclipse.ui.UiPlugin;

/**
 * Asks for the host to connect to. On OK a named host is registered in the HostRegistry (and put
 * on its recent list when a recent-list key is set or the global list is allowed); "This computer"
 * gives a local host.
 */
public class HostnameDialog extends Dialog
{
	/** Style bit: offer the recent hosts in the host name field. */
	public static final int RECENT_HOSTS = 2;

	private final String title;
	private final String message;
	private final String okLabel;
	private final int style;
	private boolean allowLocal;
	private String mruKey;
	private boolean allowGlobal;
	private HostRegistry.Host initialHost;
	private HostRegistry.Host host;

	private Button localButton;
	private Combo hostField;
	private Text userField;
	private Text passwordField;

	/**
	 * @param style RECENT_HOSTS to offer the recent hosts; other bits are ignored
	 */
	public HostnameDialog(Shell shell, String title, String message, String okLabel, int style)
	{
		super(shell);
		this.title = title;
		this.message = message;
		this.okLabel = okLabel;
		this.style = style;
	}

	public void setAllowLocal(boolean allowLocal)
	{
		this.allowLocal = allowLocal;
	}

	public void setMruKey(String mruKey, boolean allowGlobal)
	{
		this.mruKey = mruKey;
		this.allowGlobal = allowGlobal;
	}

	public void setInitialHost(HostRegistry.Host initialHost)
	{
		this.initialHost = initialHost;
	}

	/**
	 * @return the host chosen, or null if the dialog was cancelled
	 */
	public HostRegistry.Host getHost()
	{
		return host;
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(title);
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(GridLayoutFactory.swtDefaults().numColumns(2).create());
		Label messageLabel = new Label(area, SWT.WRAP);
		messageLabel.setText(message == null ? "" : message); //$NON-NLS-1$
		messageLabel.setLayoutData(GridDataFactory.fillDefaults().span(2, 1).hint(400, SWT.DEFAULT).create());
		if (allowLocal)
		{
			localButton = new Button(area, SWT.CHECK);
			localButton.setText(UiPlugin.getResourceString("hostname_local")); //$NON-NLS-1$
			localButton.setLayoutData(GridDataFactory.fillDefaults().span(2, 1).create());
			localButton.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					updateFields();
				}
			});
		}
		new Label(area, SWT.NONE).setText(UiPlugin.getResourceString("hostname_host")); //$NON-NLS-1$
		hostField = new Combo(area, SWT.DROP_DOWN | SWT.BORDER);
		hostField.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		if ((style & RECENT_HOSTS) != 0)
		{
			hostField.setItems(HostRegistry.getInstance().getRecentHostnames().toArray(new String[0]));
		}
		hostField.addModifyListener(e -> updateFields());
		hostField.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				HostRegistry.Host known = HostRegistry.getInstance().getHost(hostField.getText());
				if (known != null && known.getUser() != null)
				{
					userField.setText(known.getUser());
				}
			}
		});
		new Label(area, SWT.NONE).setText(UiPlugin.getResourceString("hostname_user")); //$NON-NLS-1$
		userField = new Text(area, SWT.BORDER);
		userField.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		new Label(area, SWT.NONE).setText(UiPlugin.getResourceString("hostname_password")); //$NON-NLS-1$
		passwordField = new Text(area, SWT.BORDER | SWT.PASSWORD);
		passwordField.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		if (initialHost != null)
		{
			if (localButton != null)
			{
				localButton.setSelection(initialHost.getLocal());
			}
			if (!initialHost.getLocal())
			{
				hostField.setText(initialHost.getHostname() == null ? "" : initialHost.getHostname()); //$NON-NLS-1$
				userField.setText(initialHost.getUser() == null ? "" : initialHost.getUser()); //$NON-NLS-1$
				passwordField.setText(initialHost.getPassword() == null ? "" : initialHost.getPassword()); //$NON-NLS-1$
			}
		}
		return area;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, okLabel, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		updateFields();
	}

	private boolean isLocal()
	{
		return localButton != null && localButton.getSelection();
	}

	private void updateFields()
	{
		hostField.setEnabled(!isLocal());
		userField.setEnabled(!isLocal());
		passwordField.setEnabled(!isLocal());
		if (getButton(IDialogConstants.OK_ID) != null)
		{
			getButton(IDialogConstants.OK_ID).setEnabled(isLocal() || hostField.getText().trim().length() > 0);
		}
	}

	protected void okPressed()
	{
		if (isLocal())
		{
			host = new HostRegistry.Host();
			host.setLocal(true);
		}
		else
		{
			String recentListKey = mruKey != null ? mruKey : allowGlobal ? "" : null; //$NON-NLS-1$
			host = HostRegistry.getInstance().setHostname(hostField.getText().trim(), userField.getText().trim(), passwordField.getText(), recentListKey);
		}
		super.okPressed();
	}
}
