/*
 * Provides the wizard page that exports a Foundations package into a local directory for test
 * deployment. doCreateControl builds a directory field whose modify listener copies the text into
 * location, and doIsPageComplete checks that location names an existing directory. In the
 * Foundations start context with its parts attached, the page also adds install and uninstall
 * configuration choices and, when any group is a licensed feature, a license part. performFinish
 * may first clear an earlier export folder, then runs FoundationsExportDriver in the wizard
 * container and reports the outcome. Only a successful export calls savePreferences, which stores
 * the values that seed the page next time.
 */
package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.eec.fef.ui.decorated.DecoratedTextField;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.builder.FoundationsExportDriver;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.installcfg.InstallCfgDescriptor;
import com.ibm.foundations.sdk.models.xmlmodel.GroupModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.parts.FoundationsTestConnectionPageParts;
import com.ibm.foundations.sdk.ui.parts.InstallCfgSelectionPart;
import com.ibm.foundations.sdk.ui.wizards.FoundationsTestDeploymentWizard;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class FoundationsLocalTargetInfoPage extends EasyWizardPage {
	
	private static final String copyright = "(C) Copyright Sample Vendor 2009, 2010.";
	
	private DecoratedTextField localDestinationDirField;
	
	private FoundationsTestConnectionPageParts foundationsTestConnectionPageParts;

	private InstallCfgSelectionPart installCfgPart;
	private InstallCfgSelectionPart uninstallCfgPart;

	/**
	 * Current directory text, kept in step with the field by the modify listener and read by
	 * doIsPageComplete, performFinish and savePreferences.
	 */
	private String location;
	
	/**
	 * Remembered answer to the remove-existing-package question; it stays null unless the user
	 * ticks the dialog's toggle, and savePreferences writes it only when set.
	 */
	private Boolean removeExistingPreference;
	
	/**
	 * Optional source of chosen branch servers; when it is null the export is given no server
	 * list.
	 */
	private BranchExportServerSelectionPage serverSelectionPage;
	
	/**
	 * Create the page without a server selection page.
	 */
	public FoundationsLocalTargetInfoPage() {
		this(null);
	}
	
	/**
	 * Create the page (uses the server selection page, if specified)
	 * @param serverSelectionPage branch server selection page, may be null
	 */
	public FoundationsLocalTargetInfoPage(BranchExportServerSelectionPage serverSelectionPage) {
		// The first argument is the page name and the second is the help context id.
		super("FOUNDATIONS_TEST_DEPLOYMENT_PAGE", //$NON-NLS-1$
			  "com.ibm.bbp.doc.Foundations_Test_Deployment_Local_Wizard_context"); //$NON-NLS-1$
		setTitle(FoundationsUiPlugin.getResourceString("testDeployment.title")); //$NON-NLS-1$
		setDescription(FoundationsUiPlugin.getResourceString("testDeployment.description")); //$NON-NLS-1$
		setImageDescriptor(null);
		setServerSelectionPage(serverSelectionPage);
	}

	@Override
	public void doCreateControl(Composite parent) {
		
		GridLayoutFactory.fillDefaults().numColumns(3).applyTo(parent);
		GridDataFactory.fillDefaults().applyTo(parent);
		
		ModifyListener fieldListener = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Copying the text here keeps location current both for typing and for the browse
				// button, whose setText also fires this listener; updateButtons then runs
				// doIsPageComplete again.
				location = localDestinationDirField.getText();
				updateButtons();
			}
		};
		
		Label label = new Label(parent, SWT.NONE);
		label.setText(FoundationsUiPlugin.getResourceString("testDeployment.localDestination")); //$NON-NLS-1$
		
		localDestinationDirField = new DecoratedTextField(parent, SWT.BORDER);
		localDestinationDirField.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		localDestinationDirField.setRequired(true);
		
		// Seeds the field with the directory saved after the last successful export; location is
		// set directly because the listener is only added afterwards.
		location = FoundationsUiPlugin.getDefault().getPreferenceStore().getString("testDeploymentLocalDirPreference"); //$NON-NLS-1$
		localDestinationDirField.setText(location);
		localDestinationDirField.addModifyListener(fieldListener);
		final Text text = localDestinationDirField.getTextField();
		
		Button browseButton = new Button(parent, SWT.PUSH);
		browseButton.setText(BBPUiPlugin.getResourceString("browse")); //$NON-NLS-1$
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				DirectoryDialog directoryDialog = new DirectoryDialog(getShell());
				String location = directoryDialog.open();
				if (location != null) {
					// Writing into the text widget instead of location lets the modify listener
					// update location and the buttons together.
					text.setText(new File(location).getAbsolutePath());
				}
			}
		});
		
		// for accessibility
		BBPCoreUtilities.setAccessibleName(localDestinationDirField.getControl(), label.getText());
		
		final FoundationsTestDeploymentWizard wizard = (FoundationsTestDeploymentWizard)getWizard();
		// Configuration and license choices are offered only in the Foundations start context with
		// its parts attached, the same condition savePreferences checks before reading them.
		if(BBPCoreUtilities.isFoundationsStartContext(wizard.getBbpModel().getContext())
				&& wizard.getFoundationsModel().getPartsModel().getFoundationsStartPartsModel().isAttached()) {
			try {
				// does the project support install/uninstall configuration for starting foundations?
				InstallCfgDescriptor installConfig = new InstallCfgDescriptor(wizard.getFoundationsModel(), wizard.getBbpModel().getBbpSolutionModel());
				// Each part is created only when the project already holds that configuration
				// file, so either field may stay null, and later code treats null as keeping the
				// existing file.
				if(installConfig.doesInstallCfgExistInProject()) {
					installCfgPart = new InstallCfgSelectionPart();
					installCfgPart.createInstallCfgSelectionPart(parent, true, 3);
				}
				if(installConfig.doesUninstallCfgExistInProject()) {	
					uninstallCfgPart = new InstallCfgSelectionPart();
					uninstallCfgPart.createInstallCfgSelectionPart(parent, false, 3);
				}
			} catch(FileNotFoundException fnfe) {
				// A missing project file is logged, and the page is built without the
				// configuration parts.
				FoundationsUiPlugin.getDefault().logException(fnfe);
			}
			
			// see if there are features which might need licenses
			boolean containsLicensedFeatures = false;
			for(GroupModel gm : wizard.getFoundationsModel().getGroupModelMap().values()) {
				if(gm.isLicensedFeature()) {
					containsLicensedFeatures = true;
					break;
				}
			}
			
			// The loop stops at the first licensed group; with none, no license part is added.
			if(containsLicensedFeatures) {
				getFoundationsTestConnectionPageParts().createLicenseInclusionPart(parent);
			}
		}
	}
	
	@Override
	public boolean doIsPageComplete() {
		
		boolean complete = true;
		String errorMessage = null;
		
		File dir = new File(getLocalLocation());
		// An empty location makes the page incomplete with no error message, while a path that is
		// missing or names a plain file shows the directory error.
		if(getLocalLocation() == null || getLocalLocation().equals("")) { //$NON-NLS-1$
			complete = false;
		} else if(!dir.exists() || !dir.isDirectory()) {
			errorMessage = FoundationsUiPlugin.getResourceString("testDeployment.directoryDoesNotExist"); //$NON-NLS-1$			
			complete = false;
		}
		
		setErrorMessage(errorMessage);
		return complete;
	}
	
	public void savePreferences() {
		// Runs synchronously on the UI thread because it reads state from the configuration parts
		// and the license part.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				FoundationsTestDeploymentWizard wizard = (FoundationsTestDeploymentWizard)getWizard();
				Preferences preferences = FoundationsUiPlugin.getDefault().getPluginPreferences();
				preferences.setValue("testDeploymentLocalDirPreference", getLocalLocation()); //$NON-NLS-1$
				if(BBPCoreUtilities.isFoundationsStartContext(wizard.getBbpModel().getContext())
						&& wizard.getFoundationsModel().getPartsModel().getFoundationsStartPartsModel().isAttached()) {				
					// Values are stored as regenerate flags, the inverse of useExistingConfig; for
					// example, keeping the existing install.cfg stores "false".
					if(installCfgPart != null) {
						// store user selection for how to handle an existing install.cfg in the project
						preferences.setValue("foundationsInstallCfgRegenerationPref", Boolean.toString(!installCfgPart.useExistingConfig())); //$NON-NLS-1$
					}
					if(uninstallCfgPart != null) {
						// store user selection for how to handle an existing uninstall.cfg in the project
						preferences.setValue("foundationsUninstallCfgRegenerationPref", Boolean.toString(!uninstallCfgPart.useExistingConfig())); //$NON-NLS-1$
					}
					
					preferences.setValue("foundationsTestWithOutLicensesPref", Boolean.toString(getFoundationsTestConnectionPageParts().isTestDeployIgnoreLicenses())); //$NON-NLS-1$
				}
				
				// Written only when the user asked for the answer to be remembered, so an unset
				// preference keeps the question coming.
				if(removeExistingPreference != null) {
					preferences.setValue("testDeploymentRemoveExistingPackagePreference", Boolean.toString(removeExistingPreference)); //$NON-NLS-1$
				}

				// Saves the values so the next run of the wizard finds them in the preference
				// store.
				FoundationsUiPlugin.getDefault().savePluginPreferences();
			}
		});
	}
	
	public String getLocalLocation() {
		return location;
	}
	
	/**
	 * @return whether or not the package was exported successfully
	 */
	@Override
	public boolean performFinish() {
		// One-element arrays let the anonymous runnables pass results back to this method.
		final boolean[] success = new boolean[]{true};
		
		FoundationsTestDeploymentWizard wizard = (FoundationsTestDeploymentWizard)getWizard();

		// If the export already exists, it may be removed first
		File target = new File(location, FoundationModelUtils.getExportName(wizard.getFoundationsModel()));
		// Only a non-empty export folder, named after the model, leads to the removal question.
		if(target.exists() && target.listFiles().length>0) {
			boolean delete = false;
			String preference = FoundationsUiPlugin.getDefault().getPreferenceStore().getString("testDeploymentRemoveExistingPackagePreference"); //$NON-NLS-1$
			// An empty preference means no remembered answer, so the user is asked; otherwise the
			// stored "true" or "false" decides.
			if(preference.equals("")) { //$NON-NLS-1$
				MessageDialogWithToggle dialog = new MessageDialogWithToggle(getShell(),
																			 FoundationsUiPlugin.getResourceString("testDeployment.removeExistingPackageTitle"), //$NON-NLS-1$ 
																			 null,
																			 FoundationsUiPlugin.getResourceString("testDeployment.removeExistingPackageMsg"), //$NON-NLS-1$
																			 MessageDialog.QUESTION,
																			 new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 0,
																			 FoundationsUiPlugin.getResourceString("testDeployment.removeExistingPackageToggle"), //$NON-NLS-1$
																			 false);
				// Yes is reported as IDialogConstants.YES_ID, which is 2, so No or closing the
				// dialog leaves delete false.
				delete = (dialog.open() == 2);
				if(dialog.getToggleState()) removeExistingPreference = delete;
			} else {
				delete = preference.equals(Boolean.TRUE.toString());
			}
			
			if(delete) {
				// The filter is used for its side effect: it first calls itself on each
				// subdirectory, so children are deleted before their parent, and the emptied
				// target folder is removed afterwards.
				target.listFiles(new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						if(pathname.isDirectory()) {
							pathname.listFiles(this);
						}
						return pathname.delete();
					}
				});
				target.delete();
			}
		}
		 
		// The export runs forked and cancelable in the wizard container, and its progress monitor
		// is passed to the driver.
		try {
			final boolean[] isExportCancelled = new boolean[1];
			// export the package to the local directory
			getContainer().run(true, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					monitor.subTask(FoundationsUiPlugin.getResourceString("testDeployment.progressBar")); //$NON-NLS-1$
					// run the foundations exporter with the regenerate options selected on this page
					if(BBPCoreUtilities.isFoundationsStartContext(wizard.getBbpModel().getContext())) {
						// Without a configuration part the existing file is kept, so the driver is
						// told not to regenerate it.
						boolean useExistingInstallConfig = true;
						boolean useExistingUninstallConfig = true;
						if(installCfgPart != null) {
							useExistingInstallConfig = installCfgPart.useExistingConfig();
						}
						if(uninstallCfgPart != null) {
							useExistingUninstallConfig = uninstallCfgPart.useExistingConfig();
						}							
						boolean testDeployIgnoreLicenses = getFoundationsTestConnectionPageParts().isTestDeployIgnoreLicenses();
						
						FoundationsExportDriver driver = new FoundationsExportDriver(wizard.getFoundationsModel(), wizard.getBbpModel().getBbpSolutionModel());
						driver.setRegenerateInstallCfg(!useExistingInstallConfig);
						driver.setRegenerateUninstallCfg(!useExistingUninstallConfig);
						
						List<DominoTopologyServerModel> selectedServers = null;
						if(getServerSelectionPage() != null) {
							selectedServers = getServerSelectionPage().getSelectedBranchServers();
						}
						// selectedServers stays null when there is no server selection page, and
						// success is the isOK of the status the driver returns.
						success[0] = driver.exportPackage(getLocalLocation(), FoundationsExportDriver.TEST_ACTION_LOCAL, testDeployIgnoreLicenses, selectedServers, monitor).isOK();
					} else {
						// No package is written for another context.
						success[0] = false;
					}
					
					// Cancellation is recorded so that the caller shows a cancel notice instead of
					// a success or error message.
					isExportCancelled[0] = monitor.isCanceled();
				}
			});
			
			if (isExportCancelled[0]) {
				MessageDialog.openInformation(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), BBPUiPlugin.getResourceString("testDeploymentWizard.transferErrorTitle"), //$NON-NLS-1$
						BBPUiPlugin.getResourceString("testDeploymentWizard.operationCanceled")); //$NON-NLS-1$
			} else {
				if (!success[0]) {
					// An error message already set on the page is shown in preference to the
					// generic transfer error.
					final String msg = (getErrorMessage() != null ? getErrorMessage() : BBPUiPlugin.getResourceString("testDeploymentWizard.transferError")); //$NON-NLS-1$
					MessageDialog.openError(getShell(), 
							BBPUiPlugin.getResourceString("testDeploymentWizard.transferErrorTitle"), //$NON-NLS-1$
							msg);
				} else {
					// transfer was successful, save current page values to preferences for easier data-entry next time
					savePreferences();
					// tell the user
					MessageDialog.openInformation(getShell(),
												  BBPUiPlugin.getResourceString("testDeploymentWizard.transferCompleteTitle"), //$NON-NLS-1$
												  FoundationsUiPlugin.getResourceString("testDeployment.transferComplete")); //$NON-NLS-1$
				}
			}
		} catch (Exception e) {
			FoundationsUiPlugin.getDefault().logException(e);
			success[0] = false;
			MessageDialog.openError(getShell(), 
					BBPUiPlugin.getResourceString("testDeploymentWizard.transferErrorTitle"), //$NON-NLS-1$
					BBPUiPlugin.getResourceString("testDeploymentWizard.transferError")); //$NON-NLS-1$
		}
		
		// If the run throws, the exception is logged, an error is shown and false is returned.
		return success[0];
	}
	
	public FoundationsTestConnectionPageParts getFoundationsTestConnectionPageParts() {
		// Created on first use and then reused, so the license choice made in the part built by
		// doCreateControl is the one read by savePreferences and performFinish.
		if(foundationsTestConnectionPageParts == null) {
			foundationsTestConnectionPageParts = new FoundationsTestConnectionPageParts();
		}
		return foundationsTestConnectionPageParts;
	}

	/**
	 * @return the serverSelectionPage
	 */
	private BranchExportServerSelectionPage getServerSelectionPage() {
		return serverSelectionPage;
	}

	/**
	 * @param serverSelectionPage the serverSelectionPage to set
	 */
	private void setServerSelectionPage(BranchExportServerSelectionPage serverSelectionPage) {
		this.serverSelectionPage = serverSelectionPage;
	}
}
