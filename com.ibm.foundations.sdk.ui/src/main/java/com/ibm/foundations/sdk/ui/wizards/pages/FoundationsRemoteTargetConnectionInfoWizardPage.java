/*
 * Adds the remote-target step of a Foundations test-deployment wizard: the page collects a host
 * and user, builds the package into a local temporary directory, and copies it to the target
 * machine over a remote connection. doCreateControl adds install/uninstall configuration choices
 * and a license-inclusion option, but only for a Foundations Start project with the start part
 * attached. performFinish then runs this sequence: connect, check the target is a Foundations
 * machine, prepare and optionally empty the remote directory, export, upload, and mark the install
 * scripts executable. savePreferences records the host, the user and the page choices, but only
 * after a successful transfer, so the next run starts from them.
 */
package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.wizards.pages.AbstractTargetConnectionInfoWizardPage;
import com.ibm.foundations.sdk.builder.FoundationsExportDriver;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.installcfg.InstallCfgDescriptor;
import com.ibm.foundations.sdk.models.xmlmodel.GroupModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.parts.FoundationsTestConnectionPageParts;
import com.ibm.foundations.sdk.ui.parts.InstallCfgSelectionPart;
import com.ibm.foundations.sdk.ui.wizards.FoundationsTestDeploymentWizard;
import com.ibm.jsdt.eclipse.dominoapp.utils.DominoUtils;
import com.ibm.jsdt.eclipse.main.HostRegistry;
import com.ibm.jsdt.eclipse.ui.decorated.RemoteConnectRunnable;
import com.ibm.jsdt.eclipse.ui.decorated.RemotePutRunnable;
import com.ibm.jsdt.eclipse.ui.decorated.RemoteRunRunnable;
import com.ibm.jsdt.fileaccess.FileAccessor;
import com.ibm.jsdt.fileaccess.JsdtFile;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * This wizard page extends the <code>AbstractTargetConnectionInfoWizardPage</code>
 * to supply the Decorated Team logic to transfer the package.
 */

public class FoundationsRemoteTargetConnectionInfoWizardPage extends
        AbstractTargetConnectionInfoWizardPage {

    private static final String copyright = "(C) Copyright Example Corporation 2008, 2010."; //$NON-NLS-1$
    /**
     * Created lazily by getFoundationsTestConnectionPageParts, so doCreateControl, savePreferences
     * and performFinish all share one instance.
     */
    private FoundationsTestConnectionPageParts foundationsTestConnectionPageParts;
    
    /**
     * Remote base path; performFinish passes it to the accessor's getParentPath to locate the
     * package directory on the target.
     */
    private static final String DESTINATION = "/home/autoinstall/Files/"; //$NON-NLS-1$
    /**
     * Both configuration parts stay null unless doCreateControl finds the matching configuration
     * file in the project; every reader treats null as "use the existing configuration".
     */
    private InstallCfgSelectionPart installCfgPart;
    private InstallCfgSelectionPart uninstallCfgPart;
    /**
     * Null until the user ticks the dialog's remember toggle; savePreferences writes it only when
     * it is non-null, and only after a successful transfer.
     */
    private Boolean removeExistingPreference;
    /**
     * Supplies the selected branch servers to the export; a null page means no server list is
     * passed.
     */
    private BranchExportServerSelectionPage serverSelectionPage;


    /**
     * Creates a page to get the user's remote target connection information
     * 
     * @param serverSelectionPage the page with the selected branch servers, may be null
     */
    public FoundationsRemoteTargetConnectionInfoWizardPage(BranchExportServerSelectionPage serverSelectionPage) {
        // Passes the page name and the help context id to the abstract connection page, which
        // builds the host, user and password fields that this class reads back.
        super("FOUNDATIONS_TEST_DEPLOYMENT_PAGE", //$NON-NLS-1$
              "com.ibm.bbp.doc.Foundations_Test_Deployment_Remote_Wizard_context"); //$NON-NLS-1$
        
        this.setTitle(FoundationsUiPlugin.getResourceString("testDeployment.title")); //$NON-NLS-1$
        this.setDescription(FoundationsUiPlugin.getResourceString("testDeployment.description")); //$NON-NLS-1$
        this.setImageDescriptor(null);
        
        // Null is accepted here; performFinish checks for it before asking for selected servers.
        setServerSelectionPage(serverSelectionPage);
    }

    @Override
    public void doCreateControl(Composite parent) {
        super.doCreateControl(parent);

        // The cast assumes this page is only ever added to a FoundationsTestDeploymentWizard,
        // because the BBP and Foundations models come from that wizard.
        FoundationsTestDeploymentWizard wizard = (FoundationsTestDeploymentWizard)this.getWizard();
        
        // if the current context is foundations start 
        // and the Foundations Start part is attached
        // then we add the parts to select or regenerate
        // the install and uninstall configuration xml's
        if (BBPCoreUtilities.isFoundationsStartContext(wizard.getBbpModel().getContext()) 
                && wizard.getFoundationsModel().getPartsModel().getFoundationsStartPartsModel().isAttached()) {
            
            try {
                // A missing project file raises FileNotFoundException, which is only logged; the
                // page is still built without the configuration parts, and the export later falls
                // back to the existing configurations.
                InstallCfgDescriptor installConfig = new InstallCfgDescriptor(wizard.getFoundationsModel(),  wizard.getBbpModel().getBbpSolutionModel());
                if (installConfig.doesInstallCfgExistInProject()) {
                    this.installCfgPart = new InstallCfgSelectionPart();
                    this.installCfgPart.createInstallCfgSelectionPart(parent, true, 2);
                }
                
                if (installConfig.doesUninstallCfgExistInProject()) {
                    this.uninstallCfgPart = new InstallCfgSelectionPart();
                    this.uninstallCfgPart.createInstallCfgSelectionPart(parent, false, 2);
                }
            }
            catch (FileNotFoundException e) {
                FoundationsUiPlugin.getDefault().logException(e);
            }
            
 
            // check if there are any licensed features    
            boolean containsLicensedFeatures = false;
            // Stops at the first licensed group, so the license option is added once no matter how
            // many groups are licensed.
            for (GroupModel gm : wizard.getFoundationsModel().getGroupModelMap().values()) {
                if (gm.isLicensedFeature()) {
                    containsLicensedFeatures = true;
                    break;
                }
            }
            if (containsLicensedFeatures) {
                // Goes through the lazy getter, so this part is the same instance that
                // performFinish and savePreferences query for the ignore-licenses flag.
                this.getFoundationsTestConnectionPageParts().createLicenseInclusionPart(parent);
            } 
        }
        
    }

    /**
     * @return the default hostname for the wizard
     */
    public String getDefaultHostname() {
        // Reads the host name that savePreferences stored after the last successful deployment;
        // when nothing has been saved, the store returns its default string.
        IPreferenceStore store = FoundationsUiPlugin.getDefault().getPreferenceStore();
        String hostname = store.getString("testDeploymentHostnamePreference"); //$NON-NLS-1$

        return hostname;
    }

    /**
     * @return the default username for the wizard
     */
    public String getDefaultUsername() {
        // Same as the host lookup, but for the user-name key written by savePreferences.
        IPreferenceStore store = FoundationsUiPlugin.getDefault().getPreferenceStore();
        String hostname = store.getString("testDeploymentUserPreference"); //$NON-NLS-1$

        return hostname;
    }

    public void savePreferences() {
        // The page widgets and the plugin preferences are read on the UI thread through syncExec,
        // and the call blocks until they have been saved.
        Display.getDefault().syncExec(new Runnable() {

            public void run() {
                FoundationsTestDeploymentWizard wizard = (FoundationsTestDeploymentWizard)getWizard();

                Preferences preferences = FoundationsUiPlugin.getDefault().getPluginPreferences();
                preferences.setValue("testDeploymentHostnamePreference", //$NON-NLS-1$
                                     getHostName());
                preferences.setValue("testDeploymentUserPreference", getUserName()); //$NON-NLS-1$

                // if the current context is foundations start 
                // and the Foundations Start part is attached
                // then we store the install and uninstall configuration choices
                if (BBPCoreUtilities.isFoundationsStartContext(wizard.getBbpModel().getContext())
                        && wizard.getFoundationsModel().getPartsModel().getFoundationsStartPartsModel().isAttached()) {
                    // A null part means no such configuration file exists in the project, so no
                    // regeneration choice is recorded for it. The stored value is the negation of
                    // useExistingConfig.
                    if (installCfgPart != null) {
                        preferences.setValue("foundationsInstallCfgRegenerationPref", //$NON-NLS-1$
                                Boolean.toString(!installCfgPart.useExistingConfig()));
                    }

                    if (uninstallCfgPart != null) {
                        preferences.setValue("foundationsUninstallCfgRegenerationPref", //$NON-NLS-1$
                                Boolean.toString(!uninstallCfgPart.useExistingConfig()));
                    }
                    // Written only in the Foundations Start case, with the same condition
                    // doCreateControl used to decide whether the page parts were built.
                    preferences.setValue("foundationsTestWithOutLicensesPref", //$NON-NLS-1$
                            Boolean.toString(getFoundationsTestConnectionPageParts().isTestDeployIgnoreLicenses()));
                }
           
                // The remove-existing decision is persisted only when the user asked for it to be
                // remembered. performFinish then stops asking, because it finds a non-empty stored
                // value.
                if (removeExistingPreference != null) {
                    preferences.setValue("testDeploymentRemoveExistingPackagePreference", //$NON-NLS-1$
                                         Boolean.toString(removeExistingPreference));
                }
                
                // Flushes every value set above in a single save.
                FoundationsUiPlugin.getDefault().savePluginPreferences();
            }
        });
    }

    /**
     * Called when the Finish button is pressed. Exports the package and transfers it
     * to the target machine.
     * 
     * @return false if the export or the transfer failed
     */
    public boolean performFinish() {
        // One-element arrays let the anonymous export runnable write results that this method
        // reads after the container call returns.
        final boolean[] success = new boolean[] { true };
        // Each finish gets its own temporary directory for the exported package; the directory is
        // removed on every path before returning.
        String tempPath = BBPCoreUtilities.getUniqueTempDir();
        final File tempDir = new File(tempPath);
        final String destination = DESTINATION;
        final boolean[] isExportCancelled = new boolean[1];
        final FoundationsTestDeploymentWizard wizard = (FoundationsTestDeploymentWizard)getWizard();

        tempDir.mkdirs();

        try {
            // Setup the execution environment
            String hostname = getHostName();
            String username = getUserName();
            String userPass = getUserPassword();
            boolean testDeployIgnoreLicenses = getFoundationsTestConnectionPageParts().isTestDeployIgnoreLicenses();
            // Registers the credentials with the host registry; the connect runnable below uses
            // the returned Host.
            HostRegistry.Host remoteHost = HostRegistry.getInstance().setHostname(hostname,
                                                                                  username,
                                                                                  userPass,
                                                                                  null);

            // Connect to the hostname using Decorated Team.
            RemoteConnectRunnable rcr = new RemoteConnectRunnable(remoteHost);
            // An error reported by the connect step is shown on the page and ends the attempt. The
            // error dialog at the end then shows this message in place of the generic one.
            rcr.connect(getContainer());
            if (rcr.getError() != null) {
                this.setErrorMessage(rcr.getError());
                success[0] = false;
            }
            else {
                // Connection was a success, so get an end user file accessor
                FileAccessor accessor = rcr.getFileAccessor();
                // For a foundations start project the target machine
                // has to be a Foundations machine.
                if (BBPCoreUtilities.isFoundationsStartContext(wizard.getBbpModel().getContext())
                        && !DominoUtils.isFoundations(accessor)) {
                    // A Foundations Start package may only be deployed to a Foundations machine;
                    // this check uses the accessor from the new connection.
                    this.setErrorMessage(FoundationsUiPlugin.getResourceString("testDeployment.notFoundationsComputer")); //$NON-NLS-1$
                    success[0] = false;
                }
                // Don't clutter the target machine with old/invalid files. This
                // shouldn't be a problem, but, it is better to clear this out
                // prior to publishing the package to the target machine.
                if (success[0] == true) {
                    // The remote package directory is named after the model's export name and sits
                    // under the parent path the accessor derives from DESTINATION.
                    JsdtFile destinationDir = new JsdtFile(FoundationModelUtils.getExportName(wizard.getFoundationsModel()),
                                                           accessor.getParentPath(destination), true);

                    // Ensure the directory exists
                    accessor.mkdirs(destinationDir);

                    // If any files exist on the target machine,
                    // ask the user if they want the remote package directory to be removed.
                    if (accessor.listFiles(destinationDir).size() > 0) {
                        // Defaults to keeping the files. For example, a stored value of "true"
                        // deletes without asking, while an empty stored value shows the question
                        // dialog.
                        boolean delete = false;

                        // Check to see if the user flagged this as a decision to always make
                        String preference = FoundationsUiPlugin.getDefault().getPreferenceStore().getString(
                                                                                                            "testDeploymentRemoveExistingPackagePreference"); //$NON-NLS-1$
                        // An empty value means no remembered decision, so the user is asked. The
                        // Yes button is the default choice, and the toggle starts unchecked.
                        if (preference.equals("")) { //$NON-NLS-1$
                            MessageDialogWithToggle dialog = new MessageDialogWithToggle(getShell(),
                                                                                         FoundationsUiPlugin.getResourceString("testDeployment.removeExistingPackageTitle"), //$NON-NLS-1$
                                                                                         null,
                                                                                         FoundationsUiPlugin.getResourceString("testDeployment.removeExistingPackageMsg"), //$NON-NLS-1$
                                                                                         MessageDialog.QUESTION,
                                                                                         new String[] {
                                                                                                       IDialogConstants.YES_LABEL,
                                                                                                       IDialogConstants.NO_LABEL },
                                                                                         0,
                                                                                         FoundationsUiPlugin.getResourceString("testDeployment.removeExistingPackageToggle"), //$NON-NLS-1$
                                                                                         false);

                            // Pressing No or closing the dialog leaves delete false. Only a ticked
                            // toggle puts the answer into removeExistingPreference, which is saved
                            // later on success.
                            delete = dialog.open() == IDialogConstants.YES_ID;
                            if (dialog.getToggleState()) {
                                this.removeExistingPreference = delete;
                            }
                        }
                        else {
                            // Any stored value other than "true" is treated as keep.
                            delete = preference.equals(Boolean.TRUE.toString());
                        }

                        if (delete) {
                            // Clear the target directory of its contents
                            RemoteRunRunnable chownRunnable = new RemoteRunRunnable(rcr.getRemoteAccess(),
                                                                                    "rm -rf " + destinationDir.getDisplayPathName(false), //$NON-NLS-1$
                                                                                    300000,
                                                                                    true);
                            // The removal runs on the remote host through the connection's remote
                            // access and reports progress through the wizard container.
                            chownRunnable.run(getContainer());
                        }
                    }

                    // Run the export of the package
                    getContainer().run(true, true, new IRunnableWithProgress() {

                        // The container runs this forked and cancellable. Its result goes into
                        // success[0] and isExportCancelled[0], which are read after run returns.
                        public void run(IProgressMonitor monitor) throws InvocationTargetException,
                                        InterruptedException {
                            
                            monitor.subTask(FoundationsUiPlugin.getResourceString("testDeployment.progressBar")); //$NON-NLS-1$

                            // Both flags stay true when a part was never created, so that
                            // configuration is not regenerated.
                            boolean useExistingInstallConfig = true;
                            boolean useExistingUninstallConfig = true;
                            if (installCfgPart != null) {    
                                useExistingInstallConfig = installCfgPart.useExistingConfig();
                            }
                            if (uninstallCfgPart != null) {
                                useExistingUninstallConfig = uninstallCfgPart.useExistingConfig();
                            }
                        
                            // Only the Foundations Start context produces a package. In any other
                            // context success becomes false, no upload happens, and the generic
                            // transfer error is shown.
                            if (BBPCoreUtilities.isFoundationsStartContext(wizard.getBbpModel().getContext())) {
                                FoundationsExportDriver driver = new FoundationsExportDriver(wizard.getFoundationsModel(),  wizard.getBbpModel().getBbpSolutionModel());
                                
                                driver.setRegenerateInstallCfg(!useExistingInstallConfig);
                                driver.setRegenerateUninstallCfg(!useExistingUninstallConfig);
                                
                                // if the Branch Export Page is enabled then we need to pass the list of selected servers
                                List<DominoTopologyServerModel> selectedServers = null;
                                if (getServerSelectionPage() != null) {
                                    selectedServers = getServerSelectionPage().getSelectedBranchServers();
                                }
          
                                // The export writes into tempPath, which is the directory the
                                // upload step lists afterwards. The &= keeps any earlier failure
                                // recorded in success[0].
                                success[0] &= driver.exportPackage(tempPath, FoundationsExportDriver.TEST_ACTION_REMOTE, testDeployIgnoreLicenses, selectedServers, monitor).isOK();
                            }
                            else {
                                // No package is written for another context.
                                success[0] = false;
                            }
                            
                            // Read from the monitor once the export returns, so a cancellation
                            // skips the upload and shows the cancelled message in place of an
                            // error.
                            isExportCancelled[0] = monitor.isCanceled();
                        }
                    });

                    // If successful and the operation wasn't cancelled, then move the
                    // package into place on the target machine.
                    if (success[0] && !isExportCancelled[0]) {
                        // Every direct entry of the temporary directory is collected here,
                        // subdirectories included, and passed as one list to the remote put.
                        List<File> sourceFiles = new Vector<File>();

                        // Collect the exported files from the temporary directory
                        File[] files = tempDir.listFiles(new FileFilter() {

                            public boolean accept(File tempFile) {
                                if (tempFile.isDirectory()) {
                                    tempFile.listFiles(this);
                                }

                                return true;
                            }
                        });

                        for (File file : files) {
                            sourceFiles.add(file);
                        }

                        // Uploads the collected files and directories into the remote package
                        // directory through the same accessor used to create and list it.
                        RemotePutRunnable rpr = new RemotePutRunnable(accessor,
                                                                      sourceFiles,
                                                                      destinationDir, null, true);

                        rpr.put(getContainer());

                        // A failed upload leaves the scripts unchanged and reports the put error
                        // on the page.
                        if (rpr.getError() != null) {
                            this.setErrorMessage(rpr.getError());
                            success[0] = false;
                        }
                        else {
                            // Make the *install*.* files executable on the target
                            RemoteRunRunnable chownRunnable = new RemoteRunRunnable(rcr.getRemoteAccess(),
                                                                                    "chmod a+x " + destinationDir.getDisplayPathName(false) + "/*install*.*", //$NON-NLS-1$ //$NON-NLS-2$
                                                                                    300000,
                                                                                    true);
                            // The first chmod covers install scripts at the top level of the
                            // package directory, the second covers those one directory level
                            // below.
                            chownRunnable.run(getContainer());

                            // Also make the ones in the subdirectories executable
                            chownRunnable = new RemoteRunRunnable(rcr.getRemoteAccess(),
                                                                  "chmod a+x " + destinationDir.getDisplayPathName(false) + "/*/*install*.*", //$NON-NLS-1$ //$NON-NLS-2$
                                                                  300000,
                                                                  true);
                            chownRunnable.run(getContainer());
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Any exception in the sequence is logged and counted as failure. The user then sees
            // the page's error message, or the generic transfer error when none was set.
            success[0] = false;
            FoundationsUiPlugin.getDefault().logException(e);
        }

        // Process the result of the export of the package to the end user target
        // machine.
        if (isExportCancelled[0]) {
            // Cancellation is reported as information and takes priority over failure, because the
            // export runnable left success[0] true.
            MessageDialog.openInformation(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                                          BBPUiPlugin.getResourceString("testDeploymentWizard.transferErrorTitle"), //$NON-NLS-1$
                                          BBPUiPlugin.getResourceString("testDeploymentWizard.operationCanceled")); //$NON-NLS-1$
        }
        else if (!success[0]) {
            String msg = getErrorMessage() != null ? getErrorMessage() : BBPUiPlugin.getResourceString("testDeploymentWizard.transferError"); //$NON-NLS-1$
            MessageDialog.openError(getShell(),
                                    BBPUiPlugin.getResourceString("testDeploymentWizard.transferErrorTitle"), msg); //$NON-NLS-1$
        }
        else {
            // Preferences are saved only here, so a failed or cancelled run leaves the previous
            // host, user and choices in place.
            savePreferences();
            MessageDialog.openInformation(this.getShell(),
                                          BBPUiPlugin.getResourceString("testDeploymentWizard.transferCompleteTitle"), //$NON-NLS-1$
                                          FoundationsUiPlugin.getResourceString("testDeployment.transferComplete")); //$NON-NLS-1$
        }

        // clean up the temporary directory
        BBPCoreUtilities.removeDir(tempDir);

        // By now the temporary directory has been removed whichever branch above was taken,
        // including after an exception.
        return success[0];
    }

    /**
     * Lazy creation guarantees callers never get null, even when doCreateControl added no license
     * part.
     */
    public FoundationsTestConnectionPageParts getFoundationsTestConnectionPageParts() {
        if (foundationsTestConnectionPageParts == null) {
            foundationsTestConnectionPageParts = new FoundationsTestConnectionPageParts();
        }
        return foundationsTestConnectionPageParts;
    }

    /**
     * May return null when the wizard was built without a branch server page.
     */
    private BranchExportServerSelectionPage getServerSelectionPage() {
        return serverSelectionPage;
    }

    private void setServerSelectionPage(BranchExportServerSelectionPage serverSelectionPage) {
        this.serverSelectionPage = serverSelectionPage;
    }
}
