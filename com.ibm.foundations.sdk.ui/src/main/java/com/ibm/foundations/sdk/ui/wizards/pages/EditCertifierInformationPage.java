package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.eec.fef.ui.wizards.EasyWizardScrollPage;
import com.ibm.foundations.sdk.models.utils.branch.BranchPasswordVault;
import com.ibm.foundations.sdk.models.utils.branch.CertifierInfo;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyContainerModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.customcomposites.CertifierInfoComposite;
import com.ibm.jsdt.fileaccess.JsdtFile;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * This class represents the Edit Certifier Information wizard page.
 */
public class EditCertifierInformationPage extends EasyWizardScrollPage
{
	private static final String copyright = 
		"(C) Copyright IBM Corporation 2010."; //$NON-NLS-1$

	private CertifierInfoComposite certifierInfoComposite;
	
	private CertifierInfo certifierInfo;
	private CertifierInfo certifierInfoClone;
	private BranchPasswordVault passwordVault;
	
	/**
	 * Constructor
	 */
	public EditCertifierInformationPage(CertifierInfo certifierModel, DominoTopologyContainerModel containerModel)
	{
		super(EditCertifierInformationPage.class.getName(), "com.ibm.bbp.doc.Foundations_Certifier_Info_context"); //$NON-NLS-1$
		setCertifierInfo(certifierModel);
		// The composite edits this copy, not the caller's model, so changes made before a cancel
		// never reach the model passed in.
		setCertifierInfoClone(CertifierInfo.createCopy(certifierModel));
		setPasswordVault(containerModel.getPasswordVault());
		
		setTitle(FoundationsUiPlugin.getResourceString("editCertifierInformation.editCertifierInformationTitle")); //$NON-NLS-1$
		setDescription(FoundationsUiPlugin.getResourceString("editCertifierInformation.editCertifierInformationDescription", new String[] { containerModel.getOrganizationPath() })); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#doCreateControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void doCreateControl(Composite parent)
	{
		parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(3).create());
		parent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

		certifierInfoComposite = new CertifierInfoComposite(parent, this, getCertifierInfoClone(), getPasswordVault(), SWT.NONE);
		// Recompute the button state whenever the composite reports a change in its validation
		// result.
		certifierInfoComposite.getPropertyChangeSupport().addPropertyChangeListener("validationChange", new PropertyChangeListener() { //$NON-NLS-1$
			public void propertyChange(PropertyChangeEvent evt) {
				updateButtons();
			}
		});
		
		
		// Set the initial button state from the clone's starting values, before the user edits
		// anything.
		updateButtons();
	}

	/* (non-Javadoc)
	 * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#doIsPageComplete()
	 */
	@Override
	public boolean doIsPageComplete()
	{
		boolean complete = true;
		setErrorMessage(null);
		setMessage(null);

		// certifier info composite
		if(complete) {
			IStatus status = certifierInfoComposite.getStatus();
			
			if (!status.isOK()) {
				complete = false;
				// A status with code IStatus.ERROR goes to the error line. Any other non-OK status
				// is shown as a plain message, and the page is still incomplete.
				if (status.getCode() == IStatus.ERROR)
					setErrorMessage(status.getMessage());
				else
					setMessage(status.getMessage());
			} 
		}
		
		return complete;
	}

	/**
	 * @return Returns true
	 */
	@Override
	public boolean performFinish()
	{
		// This only points the page's field at the edited copy; the object given to the
		// constructor is not written to. Callers must read getCertifierInfo() after finish to see
		// the edits.
		setCertifierInfo(getCertifierInfoClone());
		return true;
	}

	/**
	 * Retrieves the certifierInfo.
	 * @return Returns a {@link CertifierInfo}
	 */
	public CertifierInfo getCertifierInfo() {
		// Never returns null; an empty CertifierInfo is created on first use if none was set.
		if(certifierInfo == null)
			certifierInfo = new CertifierInfo();
		
		return certifierInfo;
	}

	/**
	 * Sets the certifierInfo.
	 * @param certifierInfo a {@link CertifierInfo}
	 */
	private void setCertifierInfo(CertifierInfo certifierInfo) {
		this.certifierInfo = certifierInfo;
	}

	/**
	 * Retrieves the certifierInfoClone.  This is returned so that cancel changes will not 
	 * be saved to the wizard model.
	 * @return Returns a {@link CertifierInfo}
	 */
	private CertifierInfo getCertifierInfoClone() {
		if(certifierInfoClone == null)
			certifierInfoClone = new CertifierInfo();
		
		return certifierInfoClone;
	}

	/**
	 * Sets the certifierInfoClone.
	 * @param certifierInfoClone a {@link CertifierInfo}
	 */
	private void setCertifierInfoClone(CertifierInfo certifierInfoClone) {
		this.certifierInfoClone = certifierInfoClone;
	}

	/**
	 * Retrieves the passwordVault.
	 * @return Returns a {@link BranchPasswordVault}
	 */
	private BranchPasswordVault getPasswordVault() {
		return passwordVault;
	}

	/**
	 * Sets the passwordVault.
	 * @param passwordVault a {@link BranchPasswordVault}
	 */
	private void setPasswordVault(BranchPasswordVault passwordVault) {
		this.passwordVault = passwordVault;
	}
	

	/**
	 * Returns an empty set before the control has been created; after that, it returns whatever
	 * set the composite gives back.
	 */
	public Set<JsdtFile> getTempFiles() {
		Set<JsdtFile> files = new HashSet<JsdtFile>();
		if (certifierInfoComposite != null) {
			files = certifierInfoComposite.getTempFiles();
		}
		return files;
	}
	
	
}
