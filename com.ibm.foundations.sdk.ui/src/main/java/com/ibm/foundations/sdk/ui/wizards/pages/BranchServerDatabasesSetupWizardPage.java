/*
 * Lets the user import the names.nsf and admin4.nsf databases for a branch project by replicating
 * them from the primary server. Each Import button calls replicateDatabase. It reuses the
 * primary-server connection stored in the password vault, or asks for a new one and stores it. It
 * then replicates the chosen database into a local temporary directory and records the file. The
 * two imports share that temporary directory, which is created on first use. performFinish copies
 * each recorded file into the project's foundations_branch folder and stores the topology checksum
 * for it. It also writes the field paths back to the databases model and refreshes the project.
 * The temporary directory is deleted after a fully successful finish or on dispose.
 */
package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.eec.fef.ui.decorated.DecoratedTextField;
import com.ibm.eec.fef.ui.wizards.EasyWizardScrollPage;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.utils.branch.BranchPasswordVault;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoServerDatabasesModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.FoundationsUiUtilities;
import com.ibm.foundations.sdk.ui.parts.CreateReplicaDatabasesPart;
import com.ibm.jsdt.eclipse.main.MainPlugin;
import com.ibm.jsdt.eclipse.ui.UiPlugin;
import com.ibm.jsdt.eclipse.ui.decorated.RemoteConnectRunnable;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class BranchServerDatabasesSetupWizardPage extends EasyWizardScrollPage {

	@SuppressWarnings("unused")
	private static final String copyright = "(C) Copyright Example Vendor 2010.";


	/*--------------------------------------------------
	 * Fields
	 *--------------------------------------------------
	 */

	private BranchPartModel branchPartModel;
	/**
	 * Read-only field showing the names database path; performFinish writes its text back to the
	 * model.
	 */
	private DecoratedTextField namesField;
	private DecoratedTextField admin4Field;
	/**
	 * Stays null until an import succeeds; performFinish treats non-null as "copy this file".
	 */
	private File namesFile;
	private File admin4File;
	/**
	 * Created lazily by getLocalTmpDir(true) during replication and shared by both imports.
	 */
	private File localTmpDir;

	/*--------------------------------------------------
	 * Constructors
	 *--------------------------------------------------
	 */

	public BranchServerDatabasesSetupWizardPage(BranchPartModel branchPartModel) {
		super(BranchServerDatabasesSetupWizardPage.class.getName(), "com.ibm.bbp.doc.Foundations_Branch_Server_DB_context");

		this.setTitle(FoundationsUiPlugin.getResourceString("branchDatabasesWizardPage.pageTitle")); //$NON-NLS-1$
		this.setDescription(FoundationsUiPlugin.getResourceString("branchDatabasesWizardPage.pageDescription")); //$NON-NLS-1$
		setBranchPartModel(branchPartModel);
	}


	/*--------------------------------------------------
	 * Overridden methods
	 *--------------------------------------------------
	 */

	public void doCreateControl(Composite parent) {
		// Each database gets one row of three cells: label, field and Import button.
		parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(3).create());
		parent.setLayoutData(GridDataFactory.fillDefaults().grab(true,true).create());

		createNamesDatabasePart(parent);
		createAdmin4DatabasePart(parent);

	}

	private void createNamesDatabasePart(Composite pageComposite) {
		Label label = new Label(pageComposite, SWT.NONE);
		label.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING,SWT.BEGINNING).create());
		label.setText(FoundationsUiPlugin.getResourceString("branchDatabasesWizardPage.dominoDirectoryDatabaseLabel")); //$NON-NLS-1$

		this.namesField = new DecoratedTextField(pageComposite, SWT.BORDER);
		this.namesField.setLayoutData(GridDataFactory.fillDefaults().grab(true,false).hint(200,-1).create());
		this.namesField.setText( (String) getDominoServerDatabasesModel().getNamesDatabaseModel().getValue());
		// Disabled, so the value changes only through a successful import.
		this.namesField.setEnabled(false);

		Button importButton = new Button(pageComposite, SWT.PUSH);
		importButton.setText( BBPUiPlugin.getResourceString("addCustomLog.import") ); //$NON-NLS-1$

		importButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// On success the replica already sits in the temporary directory, so
				// getLocalTmpDir(false) finds it. The field gets the project-relative path the
				// file will have after performFinish copies it.
				if ( replicateDatabase("names.nsf") ) { //$NON-NLS-1$
					setNamesFile(new File(getLocalTmpDir(false),"names.nsf")); //$NON-NLS-1$
					BranchServerDatabasesSetupWizardPage.this.namesField.setText("foundations_branch/names.nsf"); //$NON-NLS-1$
				} else {
					MessageDialog.openError(getShell(), BBPUiPlugin.getResourceString("error"), FoundationsUiPlugin.getResourceString("branchDatabasesWizardPage.errorRetrievingFile", new String[] {"names.nsf"})); //$NON-NLS-1$
				}
			}
		});

	}

	private void createAdmin4DatabasePart(Composite pageComposite) {
		Label label = new Label(pageComposite, SWT.NONE);
		label.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING,SWT.BEGINNING).create());
		label.setText(FoundationsUiPlugin.getResourceString("branchDatabasesWizardPage.admin4DatabaseLabel")); //$NON-NLS-1$

		this.admin4Field = new DecoratedTextField(pageComposite, SWT.BORDER);
		this.admin4Field.setLayoutData(GridDataFactory.fillDefaults().grab(true,false).hint(200,-1).create());
		// Starts from the model's stored value, so finishing without importing writes that same
		// value back, normalized.
		this.admin4Field.setText( (String) getDominoServerDatabasesModel().getAdmin4DatabaseModel().getValue());
		this.admin4Field.setEnabled(false);


		Button browseButton = new Button(pageComposite, SWT.PUSH);
		browseButton.setText( BBPUiPlugin.getResourceString("addCustomLog.import") ); //$NON-NLS-1$

		browseButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Same flow as the names import: record the replica, then show its future project
				// path.
				if ( replicateDatabase("admin4.nsf") ) { //$NON-NLS-1$
					setAdmin4File(new File(getLocalTmpDir(false),"admin4.nsf")); //$NON-NLS-1$
					BranchServerDatabasesSetupWizardPage.this.admin4Field.setText("foundations_branch/admin4.nsf"); //$NON-NLS-1$
				} else {
					MessageDialog.openError(getShell(), BBPUiPlugin.getResourceString("error"), FoundationsUiPlugin.getResourceString("branchDatabasesWizardPage.errorRetrievingFile", new String[] {"admin4.nsf"})); //$NON-NLS-1$
				}
			}
		});

	}

	private boolean replicateDatabase(final String database) {

		// A one-element array lets the anonymous runnable report success back to this method.
		final boolean[] databaseReplicated = new boolean[1];

		// Tries the primary-server connection already held by the password vault first.
		RemoteConnectRunnable runnable = FoundationsUiUtilities.getNewPrimaryServerRemoteConnectRunnable(getPasswordVault(), getContainer());
		try {
			// A remote Linux connection as a user other than root cannot be used; ask for another connection
			if ((runnable == null) || (runnable!=null && (runnable.getHost().getLocal()==false && runnable.getRemoteAccess().getOS().isLinux()==true && runnable.getHost().getUser().equals("root") == false))) { //$NON-NLS-1$
				runnable = FoundationsUiUtilities.getConnectedConnector(UiPlugin.getResourceString("webapp_library_browse_title"), FoundationsUiPlugin.getResourceString("branchDatabasesWizardPage.connectToPrimaryServer") , UiPlugin.getResourceString("webapp_library_auto_ok"), null, true,getShell(), getWizard().getContainer()); //$NON-NLS-1$ //$NON-NLS-2$
				// Keeps asking until the dialog returns null or a connection that is local, not
				// Linux, or logged in as root.
				while ((runnable != null) && (runnable.getHost().getLocal()==false && runnable.getRemoteAccess().getOS().isLinux()==true && runnable.getHost().getUser().equals("root") == false) ) { //$NON-NLS-1$
					runnable = FoundationsUiUtilities.getConnectedConnector(UiPlugin.getResourceString("webapp_library_browse_title"), FoundationsUiPlugin.getResourceString("branchDatabasesWizardPage.connectToPrimaryServer") , UiPlugin.getResourceString("webapp_library_auto_ok"), null, true,getShell(), getWizard().getContainer()); //$NON-NLS-1$ //$NON-NLS-2$
				}
				if ( runnable != null ) {
					// The accepted connection's host, user and password are saved and persisted,
					// so the next import can reuse it without prompting.
					getPasswordVault().setPrimaryServerLocal(runnable.getHost().getLocal() );
					if(runnable.getRemoteAccess() != null) {
						getPasswordVault().setPrimaryServerPassword( (new String(runnable.getRemoteAccess().getPassword()) ).toCharArray());
						getPasswordVault().setPrimaryServer(runnable.getRemoteAccess().getHostname());
						getPasswordVault().setPrimaryServerUserId(runnable.getRemoteAccess().getUsername());
					}

					getPasswordVault().store();
				}
			}
		} catch (ConnectException e) {
			// The exception is only logged; the checks below decide whether replication can still
			// go ahead with whatever connection runnable then holds.
			FoundationsUiPlugin.getDefault().logException(e);
		}



		// A final copy is needed because the anonymous runnable below reads it.
		final RemoteConnectRunnable connector = (runnable != null) ? runnable : null;

		// Replication runs only with a connection that has a file accessor and no recorded error;
		// otherwise the method returns false and the caller shows an error.
		if (connector != null && connector.getFileAccessor() != null && connector.getError() == null ) {
			try {
				// Runs on a forked thread with cancel enabled, blocking the page until replication
				// ends.
				getContainer().run(true, true, new IRunnableWithProgress() {

					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						try {
							int totalWork = 2;

							monitor.beginTask(FoundationsUiPlugin.getResourceString("branchDatabasesWizardPage.performingReplication"), totalWork); //$NON-NLS-1$

							if (connector.getRemoteAccess() != null) {
								// A session is opened only when the connection has remote access.
								connector.getRemoteAccess().beginSession();
							}
							List<String> databases = new ArrayList<String>();
							databases.add(database);
							// getLocalTmpDir(true) creates the shared temporary directory if
							// needed, and the Notes ini directory comes from the primary server
							// info. Only a true result marks the database as replicated.
							if ( new CreateReplicaDatabasesPart(databases,connector,getLocalTmpDir(true).getAbsolutePath(),(String) getBranchPartModel().getPrimaryServerInfoModel().getNotesIniDirModel().getValue(),monitor).performReplications()) {
								databaseReplicated[0] = true;
							}

						} catch (Exception e) {
							// Any failure is logged and leaves the result false.
							FoundationsUiPlugin.getDefault().logException(e);
						}
					}
				});
			} catch (Exception e) {
				FoundationsUiPlugin.getDefault().logException(e);
			}
		}

		return databaseReplicated[0];
	}

	public boolean doIsPageComplete() {
		// Both imports are optional, so the page never blocks finishing.
		return true;
	}

	public boolean performFinish() {
		boolean success = true;
		final String projectPath= getDominoServerDatabasesModel().getFile().getProject().getLocation().toOSString();
		// If neither import succeeded, nothing is copied and the model is left untouched.
		boolean doSomething = getNamesFile() != null || getAdmin4File() != null;

		if ( doSomething ) {
			// The topology checksum is read once and stored under a separate key for each imported
			// database.
			final long checksum = getBranchPartModel().getDominoTopologyModel().getChecksum();
			if ( getNamesFile() != null ) {
				try {
					// Runs forked but not cancelable, so a copy cannot be abandoned halfway.
					getContainer().run(true, false, new IRunnableWithProgress() {

						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							monitor.beginTask(FoundationsUiPlugin.getResourceString("branchDatabasesWizardPage.importNamesNsf"), -1); //$NON-NLS-1$
							BBPCoreUtilities.copyFile(getNamesFile().getAbsolutePath(), projectPath + "/" + "foundations_branch/",false, true); //$NON-NLS-1$ //$NON-NLS-2$
							FoundationsCoreUtils.storeChecksum(getDominoServerDatabasesModel().getFile().getProject(), "namesChecksum", checksum); //$NON-NLS-1$
						}
					});

				} catch (Exception e) {
					// A failed copy marks the finish as failed but still lets the other copy and
					// the model update run; the temporary directory is kept.
					success = false;
					FoundationsUiPlugin.getDefault().logException(e);
				}
			}

			if ( getAdmin4File() != null ) {
				try {
					getContainer().run(true, false, new IRunnableWithProgress() {

						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							monitor.beginTask(FoundationsUiPlugin.getResourceString("branchDatabasesWizardPage.importAdminNsf"), -1); //$NON-NLS-1$
							BBPCoreUtilities.copyFile(getAdmin4File().getAbsolutePath(), projectPath + "/" + "foundations_branch/",false, true); //$NON-NLS-1$ //$NON-NLS-2$
							FoundationsCoreUtils.storeChecksum(getDominoServerDatabasesModel().getFile().getProject(), "admin4Checksum", checksum); //$NON-NLS-1$
						}
					});

				} catch (Exception e) {
					success = false;
					FoundationsUiPlugin.getDefault().logException(e);
				}
			}

			// Both fields are written back, including one that was not imported, whose text is
			// still the model's original value.
			getDominoServerDatabasesModel().getNamesDatabaseModel().setValue(BBPCoreUtilities.normalizePath(this.namesField.getText(),false));
			getDominoServerDatabasesModel().getAdmin4DatabaseModel().setValue(BBPCoreUtilities.normalizePath(this.admin4Field.getText(),false));

			// Refreshes the whole project so the workspace sees the copied files.
			MainPlugin.refreshLocal( getDominoServerDatabasesModel().getFile().getProject(), IResource.DEPTH_INFINITE, null);

			// The temporary replicas are removed once all copies succeed. Resetting the field lets a later
			// import create a fresh directory.
			if ( success && getLocalTmpDir(false) != null ) {
				BBPCoreUtilities.removeDir(getLocalTmpDir(false));
				this.localTmpDir = null;
			}
		}
		return success;
	}

	@Override
	public void dispose() {
		// Removes any remaining replicas, for example after a cancelled wizard or a failed finish.
		if ( getLocalTmpDir(false) != null ) {
			BBPCoreUtilities.removeDir(getLocalTmpDir(false));
			this.localTmpDir = null;
		}
		super.dispose();
	}

	public File getNamesFile() {
		return this.namesFile;
	}

	public void setNamesFile(File namesFile) {
		this.namesFile = namesFile;
	}

	public File getAdmin4File() {
		return this.admin4File;
	}

	public void setAdmin4File(File admin4File) {
		this.admin4File = admin4File;
	}

	/**
	 * With create false this only returns the current directory, which may be null. With create
	 * true, createTempFile reserves a unique name, and deleting then recreating it turns that name
	 * into a directory. Any failure leaves the field null and logs the error.
	 */
	private File getLocalTmpDir(boolean create) {
		if ((this.localTmpDir == null) && create ) {
			try {
				this.localTmpDir = File.createTempFile("dominodata", null); //$NON-NLS-1$
				this.localTmpDir.delete();
				this.localTmpDir.mkdirs();
			} catch (Exception e) {
				this.localTmpDir = null;
				FoundationsUiPlugin.getDefault().logException(e);
			}
		}
		return this.localTmpDir;
	}


	/*--------------------------------------------------
	 * Public access methods
	 *--------------------------------------------------
	 */

	public BranchPartModel getBranchPartModel() {
		return this.branchPartModel;
	}

	public void setBranchPartModel(BranchPartModel branchModel) {
		this.branchPartModel = branchModel;
	}

	/*--------------------------------------------------
	 * Local methods
	 *--------------------------------------------------
	 */

	private BranchPasswordVault getPasswordVault() {
		// The vault lives on the branch part model, so stored connection details outlive this
		// page.
		return getBranchPartModel().getPasswordVault();
	}

	public DominoServerDatabasesModel getDominoServerDatabasesModel() {
		return getBranchPartModel().getDominoServerDatabasesModel();
	}
	
	
}// end BranchServerDatabasesSetupWizardPage

// End of BranchServerDatabasesSetupWizardPage
