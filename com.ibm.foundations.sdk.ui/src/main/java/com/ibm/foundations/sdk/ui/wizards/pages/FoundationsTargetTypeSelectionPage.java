/*
 * Lets the user choose whether test deployment goes to a local mapped drive or to a remote server,
 * and routes the wizard to the matching follow-up page. The choice is held in isRemoteConnection.
 * It is seeded from a stored preference when the controls are built and updated by the radio
 * buttons' shared listener. performFinish writes it back to the plugin preferences. getNextPage
 * reads the remote radio directly, so it relies on doCreateControl having run, and it builds each
 * follow-up page at most once.
 */
package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class FoundationsTargetTypeSelectionPage extends EasyWizardPage
{

	private static final String copyright = "(C) Copyright Sample Vendor 2009, 2010.";

	/**
	 * Widgets for connection type selections
	 */
	private Button connectRemoteRadio;
	/**
	 * Only one of the two radios is selected at a time; which one it is decides the page
	 * getNextPage returns.
	 */
	private Button connectLocalMappedRadio;

	/**
	 * State object for getting/setting if it is a remote connection
	 */
	private boolean isRemoteConnection = false;

	/**
	 * Next Foundations wizard page for collecting connection information
	 */
	private IWizardPage nextPage;
	/**
	 * Both follow-up pages are created lazily in getNextPage and kept, so going Back and Next
	 * again reuses the same instance and any values already entered on it.
	 */
	private FoundationsRemoteTargetConnectionInfoWizardPage foundationsTargetConnectionInfoPage;
    private FoundationsLocalTargetInfoPage foundationsTargetLocalInfoPage;
	
	public FoundationsTargetTypeSelectionPage()
	{
		// The first argument is the page name, the second a help context id passed through to
		// EasyWizardPage.
		super("FOUNDATIONS_TEST_DEPLOYMENT_PAGE", "com.ibm.bbp.doc.Foundations_Test_Deployment_Type_Selection_Wizard_context");
		setTitle(FoundationsUiPlugin.getResourceString("testDeployment.title"));
		setDescription(FoundationsUiPlugin.getResourceString("testDeployment.description"));
		// Passing null leaves the page with no image descriptor of its own.
		setImageDescriptor(null);
	}
	
	/**
	 * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#doCreateControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void doCreateControl(Composite parent)
	{

		/**
		 * Initialize Layout
		 */
		parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).create());
		parent.setLayoutData(GridDataFactory.fillDefaults().create());

		/**
		 * Listener shared by the radio buttons; records the selected
		 * connection type when the user makes a selection
		 */
		SelectionListener listener = new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Reads the remote radio whichever button fired, so the stored value always
				// matches the remote radio's state after any click.
				setRemoteConnection(connectRemoteRadio.getSelection());
			}
		};

		// An empty string means no preference has been stored yet under this key.
		String preference = FoundationsUiPlugin.getDefault().getPreferenceStore().getString("testDeploymentTargetRemoteTypePreference");
		// With no stored value the field's current value is kept (false unless set earlier).
		// Otherwise Boolean.parseBoolean applies: "true" in any case gives remote, and any other
		// text such as "yes" gives local.
		boolean isRemote = preference.equals("") ? isRemoteConnection() : Boolean.parseBoolean(FoundationsUiPlugin.getDefault().getPreferenceStore().getString("testDeploymentTargetRemoteTypePreference")); 
		
		// Sets the field before the radios are created, so their initial selections below agree
		// with it.
		setRemoteConnection(isRemote);

		/**
		 * Connect to Local Mapped Drive radio button
		 */
		connectLocalMappedRadio = new Button(parent, SWT.RADIO);
		connectLocalMappedRadio.setText(FoundationsUiPlugin.getResourceString("testDeployment.connectionTypeLocal"));
		connectLocalMappedRadio.setLayoutData(GridDataFactory.fillDefaults().create());
		// Local is selected exactly when remote is not, so the pair starts with one button
		// checked.
		connectLocalMappedRadio.setSelection(!isRemoteConnection());
		connectLocalMappedRadio.addSelectionListener(listener);

		/**
		 * Connect to Remote Server radio button
		 */
		connectRemoteRadio = new Button(parent, SWT.RADIO);
		connectRemoteRadio.setText(FoundationsUiPlugin.getResourceString("testDeployment.connectionTypeRemote"));
		connectRemoteRadio.setLayoutData(GridDataFactory.fillDefaults().create());
		connectRemoteRadio.setSelection(isRemoteConnection());
		connectRemoteRadio.addSelectionListener(listener);

	}

	/**
	 * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#doIsPageComplete()
	 */
	@Override
	public boolean doIsPageComplete()
	{
		// Both choices are valid and one radio is always preselected, so the page never blocks
		// Next or Finish.
		return true;
	}
	
	/**
	 * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#performFinish()
	 */
	@Override
	public boolean performFinish()
	{
		// Finishing from this page stores the current choice so it becomes the default the next
		// time the page opens.
		savePreferences();
		return true;
	}

	/**
	 * Saves preference of the selected radio button (remote or local).
	 */
	public void savePreferences(){
		
		// The preference is written inside a Runnable so that it can be run on the display thread.
		final Runnable runnable = new Runnable()
		{
			public void run()
			{
				Preferences preferences = FoundationsUiPlugin.getDefault().getPluginPreferences();
				// Stores "true" or "false" under the same key doCreateControl reads, so the round
				// trip goes through Boolean.toString and Boolean.parseBoolean.
				preferences.setValue("testDeploymentTargetRemoteTypePreference", Boolean.toString(isRemoteConnection()));
				FoundationsUiPlugin.getDefault().savePluginPreferences();
			}
		};

		// syncExec blocks until the runnable has finished on the UI thread, so the preferences are
		// saved before performFinish returns.
		Display.getDefault().syncExec(runnable);		
	}
	
	/**
	 * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
	 */
	public IWizardPage getNextPage()
	{
		if (connectRemoteRadio.getSelection())
		{
			if(getFoundationsTargetConnectionInfoPage() == null){
				// The remote page is given the wizard's BranchExportServerSelectionPage, found by
				// its class name.
				foundationsTargetConnectionInfoPage = new FoundationsRemoteTargetConnectionInfoWizardPage((BranchExportServerSelectionPage) getWizard().getPage(BranchExportServerSelectionPage.class.getName()));
			}
		
			nextPage = getFoundationsTargetConnectionInfoPage();
			
		}
		else
		{
			if(getFoundationsTargetLocalInfoPage() == null){
			    // Built the same way as the remote page, with the same server selection page
			    // passed in.
			    foundationsTargetLocalInfoPage = new FoundationsLocalTargetInfoPage((BranchExportServerSelectionPage) getWizard().getPage(BranchExportServerSelectionPage.class.getName()));
			}
					
			nextPage = getFoundationsTargetLocalInfoPage();
		}

		// attach the next page to this page's wizard
		nextPage.setWizard(getWizard());

		// Returns the same cached instance on every call for a given selection.
		return nextPage;
	}

	public FoundationsRemoteTargetConnectionInfoWizardPage getFoundationsTargetConnectionInfoPage()
	{
		return foundationsTargetConnectionInfoPage;
	}

    public FoundationsLocalTargetInfoPage getFoundationsTargetLocalInfoPage()
    {
        return foundationsTargetLocalInfoPage;
    }

	/**
	 * @return Returns the isRemoteConnection.
	 */
	public boolean isRemoteConnection()
	{
		return isRemoteConnection;
	}

	/**
	 * @param isRemoteConnection The isRemoteConnection to set.
	 */
	public void setRemoteConnection(boolean isRemoteConnection)
	{
		this.isRemoteConnection = isRemoteConnection;
	}


}
