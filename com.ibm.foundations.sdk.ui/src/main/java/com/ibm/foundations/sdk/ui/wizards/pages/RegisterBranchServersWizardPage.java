package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPTreeComposite;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.wizards.EasyWizardScrollPage;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.utils.branch.BranchPasswordVault;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyContainerModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.FoundationsUiUtilities;
import com.ibm.foundations.sdk.ui.parts.CreateReplicaDatabasesPart;
import com.ibm.jsdt.common.CommonConstants;
import com.ibm.jsdt.eclipse.dominoapp.DominoAppPlugin;
import com.ibm.jsdt.eclipse.dominoapp.DominoServerNotesIniProcessor;
import com.ibm.jsdt.eclipse.dominoapp.utils.DominoUtils;
import com.ibm.jsdt.eclipse.main.ConstantStrings;
import com.ibm.jsdt.eclipse.main.MainPlugin;
import com.ibm.jsdt.eclipse.ui.UiPlugin;
import com.ibm.jsdt.eclipse.ui.decorated.RemoteConnectRunnable;
import com.ibm.jsdt.eclipse.ui.wizards.dominoapp.DominoUiUtils;
import com.ibm.jsdt.fileaccess.JsdtFile;
import com.ibm.jsdt.support.dominoapp.DominoAppUtils;
import com.ibm.tivoli.remoteaccess.ProgramOutput;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.URL;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.crypto.Cipher;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

/**
 * Wizard page that selects servers from the Domino Topology and registers them
 * on the primary Domino server.
 */
public class RegisterBranchServersWizardPage extends EasyWizardScrollPage {

	private static final String	copyright = "(C) Copyright Example Co. 2010."; //$NON-NLS-1$
	
	private BranchPartModel branchPartModel;
	
	private BBPTreeComposite treeComposite;
	
	private File localTmpDir;
	private JsdtFile dominoDataTempDir;
	
	private String dominoServerProgramDir;
	private String dominoServerDataDir;
	private String notesIniDir;
	private String unqualifiedDominoServerName;
	
	private PublicKey publicKey = null;
	
	private String errorMessage = null;
	
	private final String DOUBLE_QUOTE = "\"";
	
	private static final String DEPLOYMENT_UTILITY_CLASS = "BBPFixScriptUtils";
	private static final String SECURITY_KEYS_PREFIX = "foundations";
	private static final String PUBLIC_KEY = SECURITY_KEYS_PREFIX + "_public";
	private static final String PRIVATE_KEY = SECURITY_KEYS_PREFIX + "_1";
	private static final String PASSWORD_FILE = SECURITY_KEYS_PREFIX + "_cert_password";

	private static final String VERIFY_CERTIFIER_OPTION = "2";  // option to verify a certifier id
    private static final String NULL = "null";
    
	private static final String UNIX_VERIFY_CERTIFIER_SCRIPT = "VerifyCertifierScript";
	private static final String UNIX_VERIFY_CERTIFIER_SCRIPT_WRAPPER = "VerifyCertifierScriptWrapper";
	private static final String WINDOWS_VERIFY_CERTIFIER_SCRIPT = "VerifyCertifierScript.bat";
	
	
	public RegisterBranchServersWizardPage(BranchPartModel branchPartModel, String notesIniDir) {
		super(RegisterBranchServersWizardPage.class.getName(), "com.ibm.bbp.doc.Foundations_Register_Branch_Servers_context"); //$NON-NLS-1$

		setBranchPartModel(branchPartModel);
		setNotesIniDir(notesIniDir);
		
		setTitle(FoundationsUiPlugin.getResourceString("registerBranchServersPage.pageTitle")); //$NON-NLS-1$
		setDescription(FoundationsUiPlugin.getResourceString("registerBranchServersPage.pageDescription")); //$NON-NLS-1$
	}

	@Override
	public void doCreateControl(Composite parent) {
		parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
		
		
		// Label for select server tree
		Label treeLabel = new Label(parent, SWT.NONE);
		treeLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).create());
		treeLabel.setText(FoundationsUiPlugin.getResourceString("registerBranchServersPage.treeLabel")); //$NON-NLS-1$
		
		// Select Server Tree
		treeComposite = new BBPTreeComposite(parent, SWT.BORDER | SWT.CHECK, true, false, false) {
			public void initializeCompositeSettings() {
				setHideAllButtons(true);
			}
		};
		treeComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).hint(-1, 100).create());
		
		((ContainerCheckedTreeViewer)treeComposite.getTreeViewer()).addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				// If the event occurred on a container node, ensure that it has any servers that can be selected
				// If not, then display a message informing the user that no servers can be selected
				if (event.getElement() instanceof DominoTopologyContainerModel) {
					DominoTopologyContainerModel containerModel = (DominoTopologyContainerModel)event.getElement();
					
					if (hasSelectableServer(containerModel)) {
						List<DominoTopologyServerModel> unselectableServers = getUnselectableServers(containerModel);
						for (DominoTopologyServerModel server: unselectableServers) {
							((ContainerCheckedTreeViewer)treeComposite.getTreeViewer()).setChecked(server, false);
						}
					} else {
						String msgKey = (containerModel.getAllServersToRegister().isEmpty()) ?
								"registerBranchServersPage.noSelectableItemsMsg" : "registerBranchServersPage.noSelectableItemsMsgMissingCertInfo";
						MessageDialog.openInformation(getShell(), FoundationsUiPlugin.getResourceString("registerBranchServersPage.noSelectableItemsTitle"), 
								FoundationsUiPlugin.getResourceString(msgKey));
						((ContainerCheckedTreeViewer)treeComposite.getTreeViewer()).setChecked(containerModel, false);
					}
				} else if (event.getElement() instanceof DominoTopologyServerModel) {
					DominoTopologyServerModel server = (DominoTopologyServerModel)event.getElement();
					if (!server.isReadyForRegistration()) {
						MessageDialog.openInformation(getShell(), 
								FoundationsUiPlugin.getResourceString("registerBranchServersPage.serverCantBeSelectedTitle"), 
								FoundationsUiPlugin.getResourceString("registerBranchServersPage.serverCantBeSelectedMsg", new String[] { server.getShortName() })); //$NON-NLS-1$
						((ContainerCheckedTreeViewer)treeComposite.getTreeViewer()).setChecked(server, false);
					}
				}
				
				updateButtons();
			}
			
			/**
			 * Checks to see if the given container has servers that can be registered.
			 * @param containerModel The container model
			 * @return TRUE if there are servers that can be registered
			 */
			private boolean hasSelectableServer(DominoTopologyContainerModel containerModel) {
				boolean hasSelectableServer = false;

				List<DominoTopologyServerModel> servers = containerModel.getAllServersToRegister();
				for (DominoTopologyServerModel server: servers) {
					if (server.isReadyForRegistration()) {
						hasSelectableServer = true;
						break;
					}
				}

				return hasSelectableServer;
			}
			
			/**
			 * Finds and returns a list of servers that are not selectable
			 * @param containerModel The container model to look in
			 * @return The list of unselectable servers
			 */
			private List<DominoTopologyServerModel> getUnselectableServers(DominoTopologyContainerModel containerModel) {
				List<DominoTopologyServerModel> unselectableServers = new ArrayList<DominoTopologyServerModel>();
				
				Vector<AbstractModel> children = containerModel.getChildren("list"); //$NON-NLS-1$
				for (AbstractModel child: children) {
					if (child instanceof DominoTopologyContainerModel) {
						unselectableServers.addAll(getUnselectableServers((DominoTopologyContainerModel)child));
					} else if (child instanceof DominoTopologyServerModel) {
						DominoTopologyServerModel server = (DominoTopologyServerModel)child;
						if (server.willRegister() && !server.isReadyForRegistration()) {
							unselectableServers.add(server);
						}
					}
				}
				
				return unselectableServers;
			}
		});
		
		treeComposite.getTreeViewer().setFilters(new ViewerFilter[] 
		   {new ViewerFilter() {
			   public boolean select(Viewer viewer, Object parentElement, Object element) {
				   boolean retVal = true;
				   
                   // only show servers that are selected to be registered
				   if (element instanceof DominoTopologyServerModel) {
					   retVal = ((DominoTopologyServerModel)element).willRegister();
				   }
				   
				   return retVal;
			}
		}});
		
		treeComposite.getTreeViewer().setLabelProvider(new ILabelProvider() {
			public Image getImage(Object element) {
				return ((AbstractModel)element).getIcon();
			}

			public String getText(Object element) {
				if (element instanceof DominoTopologyContainerModel) {
					DominoTopologyContainerModel model = (DominoTopologyContainerModel)element;
					
					return model.getText();
				} else if (element instanceof DominoTopologyServerModel) {
					DominoTopologyServerModel model = (DominoTopologyServerModel)element;
					
					return "CN=" + model.getShortName();
				}
				
				return null;
			}

			public void addListener(ILabelProviderListener listener) {}
			public void dispose() {}
			public boolean isLabelProperty(Object element, String property) { return false; }
			public void removeListener(ILabelProviderListener listener) {}
		});
		
		treeComposite.getTreeViewer().setInput(getBranchPartModel().getDominoTopologyModel());
		
		treeComposite.getTreeViewer().expandAll();
		
		updateButtons();
	}

	@Override
	public boolean doIsPageComplete() {
		String message = null;
		String errorMessage = null;
		
		if (getSelectedServersList().isEmpty()) {
			message = FoundationsUiPlugin.getResourceString("registerBranchServersPage.selectServers"); //$NON-NLS-1$
		}
		
		setMessage(message);
		setErrorMessage(errorMessage);
		
		if (message == null && errorMessage == null) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean performFinish() {
	    boolean isSuccessful = false;
		RemoteConnectRunnable runnable;
		
		localTmpDir = null;
		dominoDataTempDir = null;
		publicKey = null;
		
		// Before registering servers, we need a connector for the primary/template server.
		runnable = FoundationsUiUtilities.getNewPrimaryServerRemoteConnectRunnable(getPasswordVault(), getContainer());

		try {
			// The runnable *might* be null if a connector for the primary server doesn't exist
			// and no primary server was specified in the creds file (what would be needed to
			// create the connector). In that case show the connector dialog so that one can be
			// obtained, and thereby a primary server specified.
			//
			// Also, if the connection is to a remote Linux Domino server, but the user is not
			// root, that's considered a problem and we prompt for connection credentials.
			
			if (runnable == null || 
					(runnable != null && !runnable.getHost().getLocal() && runnable.getRemoteAccess().getOS().isLinux() && !runnable.getHost().getUser().equals("root"))) { //$NON-NLS-1$
				do {
					runnable = FoundationsUiUtilities.getConnectedConnector(UiPlugin.getResourceString("webapp_library_browse_title"),  //$NON-NLS-1$
							                                                FoundationsUiPlugin.getResourceString("registerBranchServersPage.connectToPrimaryServer"),    //$NON-NLS-1$
							                                                UiPlugin.getResourceString("webapp_library_auto_ok"),       //$NON-NLS-1$
							                                                null, true, getShell(), getWizard().getContainer());
	            } while (runnable != null && 
	            		(!runnable.getHost().getLocal() && runnable.getRemoteAccess().getOS().isLinux() && !runnable.getHost().getUser().equals("root"))); //$NON-NLS-1$
				
				if (runnable != null) {
					getPasswordVault().setPrimaryServerLocal(runnable.getHost().getLocal());
					
					if (runnable.getRemoteAccess() != null) {
						getPasswordVault().setPrimaryServerPassword(new String(runnable.getRemoteAccess().getPassword()).toCharArray());
						getPasswordVault().setPrimaryServer(runnable.getRemoteAccess().getHostname());
						getPasswordVault().setPrimaryServerUserId(runnable.getRemoteAccess().getUsername());					
					}
					
					getPasswordVault().store();
				}
			}
		} catch (ConnectException e) {
			FoundationsUiPlugin.getDefault().logException(e);
		}

		final RemoteConnectRunnable connector = (runnable != null ? runnable : null);
		
		final List<DominoTopologyServerModel> serversToRegister = getSelectedServersList();
		
		errorMessage = null;

		if (connector == null || connector.getFileAccessor() == null || connector.getError() != null) {
		} else {
            final boolean[] serversRegisteredSuccess = { true };
            
            try {
                getContainer().run(true, true, new IRunnableWithProgress() {
                    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                        try {
                            int totalWork = 6;
                            totalWork += serversToRegister.size();
                            monitor.beginTask(FoundationsUiPlugin.getResourceString("registerBranchServersPage.performingRegistration"), totalWork); //$NON-NLS-1$
            
                            if (connector.getRemoteAccess() != null) {
                                connector.getRemoteAccess().beginSession();
                            }

                            // Before we can do anything, we must ensure the server is truly a Domino server, and determine its
                            // data directory from its notes.ini.
                    
                            serversRegisteredSuccess[0] = validateDominoServer(connector, monitor);
                            
                            if (monitor.isCanceled()) {
                                if (openCancelDialog()) {
                                    serversRegisteredSuccess[0] = false;
                                } else {
                                    monitor.setCanceled(false);
                                }
                            }
                            
                            monitor.worked(1);
                    
                            if (serversRegisteredSuccess[0]) {
                                // If the primary Domino server is not local to the workbench, the certifier password is
                                // passed to it in a file encrypted with a public key. The matching public/private key pair
                                // is generated on the primary server, where the private key is used to decrypt the file.
                    
                                if (!connector.getHost().getLocal()) {
                                    serversRegisteredSuccess[0] = createSecurityKeys(connector, monitor);
                                }
                                
                                if (monitor.isCanceled()) {
                                    if (openCancelDialog()) {
                                        serversRegisteredSuccess[0] = false;
                                    } else {
                                        monitor.setCanceled(false);
                                    }
                                }
                                
                                // Prior to doing the registration, we need to get the appropriate native executable file
                                // from the plugin and get it to the primary server.
                                
                                String nativeExecutableFileName = getNativeExecutableFile(connector);

                                File nativeFileSource = DominoAppUtils.getExecutableFile(nativeExecutableFileName);

                                // get reference to machine-independent file name
                                File nativeFileRename = new File(nativeFileSource.getParent(), nativeExecutableFileName);

                                // rename file
                                nativeFileSource.renameTo(nativeFileRename);
                                
                                // Copy it over to the program directory
                                connector.getFileAccessor().putFile(nativeFileRename.getAbsolutePath(), getDominoServerProgramDir());
                                
                                nativeFileRename.deleteOnExit();

                                // If the primary server is running on Linux, be sure to set the permissions
                                // so that it can be executed.
                                if (isDominoServerOnLinux(connector)) {
                                	connector.getRemoteAccess().chmod(getDominoServerProgramDir()+"/"+nativeExecutableFileName, "0755"); //$NON-NLS-1$ //$NON-NLS-2$
                                }

                                if (serversRegisteredSuccess[0]) {
                                    monitor.worked(1);
                    
                                    serversRegisteredSuccess[0] = registerSelectedServers(connector, monitor, serversToRegister);
                                    if (serversRegisteredSuccess[0]) {
                                        if (monitor.isCanceled()) {
                                            if (openCancelDialog()) {
                                                serversRegisteredSuccess[0] = false;
                                            } else {
                                                monitor.setCanceled(false);
                                            }
                                        }
                                    
                                        // get current checksum of topology, which is stored for the names.nsf and admin4.nsf
                                        // databases once they have been replicated
                                        long checksum = getBranchPartModel().getDominoTopologyModel().getChecksum();
                                    
                                        if (serversRegisteredSuccess[0]) {
                                            // if we successfully registered servers, we must replace the names and admin4 databases 
                                            // in the branch data directory             
                    
                                            List<String> databases = new ArrayList<String>();
                                            databases.add("admin4.nsf"); //$NON-NLS-1$
                                            databases.add("names.nsf"); //$NON-NLS-1$
                                        
                                            if (!new CreateReplicaDatabasesPart(
                                                    databases,
                                                    connector,
                                                    getProjectPath() + "/" + "foundations_branch/", //$NON-NLS-1$ //$NON-NLS-2$
                                                    getNotesIniDir(), 
                                                    monitor,
                                                    getDominoServerDataDir(),
                                                    getDominoServerProgramDir()).performReplications())
                                            {
                                                serversRegisteredSuccess[0] = false;
                                                errorMessage = FoundationsUiPlugin.getResourceString("registerBranchServersPage.errorReplicatingDatabases");
                                            } else {
                                                // store the new checksum for the names.nsf and admin4.nsf databases, so we don't redo replication
                                                // until we need to update them again
                                                FoundationsCoreUtils.storeChecksum(getBranchPartModel().getFoundationsModel().getFile().getProject(), "namesChecksum", checksum); //$NON-NLS-1$
                                                getBranchPartModel().getDominoServerDatabasesModel().getNamesDatabaseModel().setValue(BBPCoreUtilities.normalizePath("foundations_branch//names.nsf", false)); //$NON-NLS-1$
                                                getBranchPartModel().getDominoServerDatabasesModel().getNamesDatabaseModel().validate();
                    
                                                FoundationsCoreUtils.storeChecksum(getBranchPartModel().getFoundationsModel().getFile().getProject(), "admin4Checksum", checksum); //$NON-NLS-1$
                                                getBranchPartModel().getDominoServerDatabasesModel().getAdmin4DatabaseModel().setValue(BBPCoreUtilities.normalizePath("foundations_branch//admin4.nsf", false)); //$NON-NLS-1$
                                                getBranchPartModel().getDominoServerDatabasesModel().getAdmin4DatabaseModel().validate();
                                            }
                                        }
                                        MainPlugin.refreshLocal(getBranchPartModel().getFoundationsModel().getFile().getProject(), IResource.DEPTH_INFINITE, null);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            FoundationsUiPlugin.getDefault().logException(e);
                            serversRegisteredSuccess[0] = false;
                        }
                    }
                });
            } catch (Exception e) {
                FoundationsUiPlugin.getDefault().logException(e);
                serversRegisteredSuccess[0] = false;
            } finally {
                // Remove the temporary files and directories, locally and on the primary server
                try {
                    if (getLocalTmpDir().exists()) {
                        BBPCoreUtilities.removeDir(getLocalTmpDir());
                    }
            
                    if (isLocal(connector)) {
                        BBPCoreUtilities.removeDir(getTempDirInDominoDataDir(connector).getPathName());
                        new File(getDominoServerProgramDir(), getNativeExecutableFile(connector)).delete();
                    } else {
                        if (connector.getRemoteAccess() != null) {
                            try {
                                connector.getRemoteAccess().rm(new JsdtFile(getNativeExecutableFile(connector), getDominoServerProgramDir(), false).getPathName(), false, true);
                            } catch (Exception e) {}
        
                            try {
                            	connector.getRemoteAccess().rm(getTempDirInDominoDataDir(connector).getPathName(), true, true);
                            } catch (Exception e) {}
                    
                            connector.getRemoteAccess().endSession();
                        }
                    }
                } catch (Exception e) {
                    FoundationsUiPlugin.getDefault().logException(e);
                }
            }

            if (!serversRegisteredSuccess[0]) {
            	if (errorMessage == null) {
            		errorMessage = FoundationsUiPlugin.getResourceString("registerBranchServersPage.genericError"); //$NON-NLS-1$
            	}
            	MessageDialog.openError(
						getShell(),
						BBPUiPlugin.getResourceString("error"),
						errorMessage);
            }
            
            isSuccessful = serversRegisteredSuccess[0];
            
            if (isSuccessful) {
            	MessageDialog.openInformation(getShell(), FoundationsUiPlugin.getResourceString("registerBranchServersPage.registrationSuccessTitle"), //$NON-NLS-1$
            			FoundationsUiPlugin.getResourceString("registerBranchServersPage.registrationSuccessMsg")); //$NON-NLS-1$
            }
		}
		
		return isSuccessful;
	}
	
	/**
	 * Validates the Domino server and stores its program directory, data directory and server name. The following
	 * checks are made:
	 *   1. It's a domino server
	 *   2. It's running
	 *   3. It's running windows or linux
	 *   
	 * @param connector The remote connect for the server to be validated
	 * @param monitor The progress monitor
	 * @return TRUE if validation passed
	 */
	private boolean validateDominoServer(RemoteConnectRunnable connector, IProgressMonitor monitor) {
		File notesIniFile = null;
		boolean isValid = true;
		
		monitor.subTask(FoundationsUiPlugin.getResourceString("registerBranchServersPage.validatePrimaryServer")); //$NON-NLS-1$

		if (isLocal(connector)) {
			notesIniFile = new File(getNotesIniDir(), "notes.ini"); //$NON-NLS-1$
		} else {
			// We should always get a valid temporary directory for use on the client. If not,
			// we can't go very far.
			
			if (getLocalTmpDir() == null) {
				BBPUiPlugin.getDefault().logErrorMessage(FoundationsUiPlugin.getResourceString("registerBranchServersPage.errorCreatingLocalTmpDir")); //$NON-NLS-1$
				isValid = false;
			} else {
				// Retrieve the notes.ini file from the specified location
				try {
					if (connector.getRemoteAccess().exists(new JsdtFile("notes.ini", getNotesIniDir(), false).getPathName())) { //$NON-NLS-1$
						connector.getFileAccessor().copyFile(new JsdtFile("notes.ini", getNotesIniDir(), false), getLocalTmpDir()); //$NON-NLS-1$
						notesIniFile = new File(getLocalTmpDir()+DominoAppPlugin.SLASH+"notes.ini"); //$NON-NLS-1$
					} else {
						BBPUiPlugin.getDefault().logErrorMessage(FoundationsUiPlugin.getResourceString("registerBranchServersPage.notesIniDoesNotExist", new String[] {getNotesIniDir()})); //$NON-NLS-1$
						isValid = false;
					}
				} catch (Exception e) {
					FoundationsUiPlugin.getDefault().logException(e);
					isValid = false;
				}
				
				if (!isValid) {
					BBPUiPlugin.getDefault().logErrorMessage(FoundationsUiPlugin.getResourceString("registerBranchServersPage.errorRetrievingNotesIni")); //$NON-NLS-1$
				}
			}
		} 
		
		if (isValid) {
			if (!notesIniFile.exists()) {
				BBPUiPlugin.getDefault().logErrorMessage(FoundationsUiPlugin.getResourceString("registerBranchServersPage.notesIniDoesNotExist", new String[] {notesIniFile.getAbsolutePath()})); //$NON-NLS-1$
				isValid = false;
			}
		}
		
		// Get the data directory from the notes.ini file
		if (isValid) {
			DominoServerNotesIniProcessor notesini = new DominoServerNotesIniProcessor(notesIniFile);
			if (!notesini.isDominoServer()) {
				BBPUiPlugin.getDefault().logErrorMessage(FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.invalidNotesIni")); //$NON-NLS-1$
				isValid = false;
			} else {
				setDominoServerDataDir(notesini.getNotesDataDir());
				setDominoServerProgramDir(notesini.getNotesProgramDir());
				setUnqualifiedDominoServerName(notesini.getUnqualifiedDominoServerName());
				
				// Is the server running? On Windows and locally this is told by the lock file in the data
				// directory, on Linux by the list of running processes.
	            try {
	            	if (isLocal(connector)) {
	            		if (!new File(notesini.getNotesDataDir(), "~notes.lck").exists()) { //$NON-NLS-1$
	            			BBPUiPlugin.getDefault().logErrorMessage(FoundationsUiPlugin.getResourceString("registerBranchServersPage.dominoServerNotRunning")); //$NON-NLS-1$
	            			isValid = false;
	            		}
	            	} else if (isDominoServerOnWindows(connector)) {
	            		if (!connector.getRemoteAccess().exists(new JsdtFile("~notes.lck", notesini.getNotesDataDir(), false).getPathName())) { //$NON-NLS-1$
	            			BBPUiPlugin.getDefault().logErrorMessage(FoundationsUiPlugin.getResourceString("registerBranchServersPage.dominoServerNotRunning")); //$NON-NLS-1$
	            			isValid = false;
	            		}
	            	} else if (isDominoServerOnLinux(connector)) {
	            		ProgramOutput programOutput = connector.getRemoteAccess().run("ps -ef"); //$NON-NLS-1$
	            		String output = programOutput.getStdout();
	            		
	            		String installDir = notesini.getNotesProgramDir().replaceAll(DominoUtils.LINUX_PROGRAM_DIR_STEM.pattern(), ""); //$NON-NLS-1$
	            		String latestDir = notesini.getNotesProgramDir().replaceAll(DominoUtils.LINUX_PROGRAM_DIR_STEM.pattern(), "/notes/latest"); //$NON-NLS-1$
	            		if (output == null || 
	            				(output.indexOf(notesini.getNotesProgramDir()) == -1 && 
	            				 output.indexOf(installDir+"/bin/server") == -1 && //$NON-NLS-1$
	            			     output.indexOf(latestDir) == -1)) {
	            			BBPUiPlugin.getDefault().logErrorMessage(FoundationsUiPlugin.getResourceString("registerBranchServersPage.dominoServerNotRunning")); //$NON-NLS-1$
	            			isValid = false;
	            		}
	            	} else {
	            		BBPUiPlugin.getDefault().logErrorMessage(FoundationsUiPlugin.getResourceString("registerBranchServersPage.primaryServerMustBeWindowsOrLinux")); //$NON-NLS-1$
	            		isValid = false;
	            	}
	            } catch (Exception e) {
	            	FoundationsUiPlugin.getDefault().logException(e);
	            	isValid = false;
	            }
	            
        		if (isValid && getTempDirInDominoDataDir(connector) == null) {
        			BBPUiPlugin.getDefault().logErrorMessage(FoundationsUiPlugin.getResourceString("registerBranchServersPage.errorCreatingDominoDataTmp")); //$NON-NLS-1$
        			isValid = false;
        		}
			}
		}
		
		if (!isValid) {
			errorMessage = FoundationsUiPlugin.getResourceString("registerBranchServersPage.errorValidatingDominoServer"); //$NON-NLS-1$
		}
		
		return isValid;
	}
	
	/*
	 * Registers the given list of servers
	 */
	private boolean registerSelectedServers(RemoteConnectRunnable connector, IProgressMonitor monitor, List<DominoTopologyServerModel> servers) {
		boolean retVal = true;
		
		for (DominoTopologyServerModel serverModel: servers) {
			if (monitor.isCanceled()) {
				if (openCancelDialog()) {
					retVal = false;
					break;
				}
				
				monitor.setCanceled(false);
			}
			
			monitor.subTask(FoundationsUiPlugin.getResourceString("registerBranchServersPage.registeringServer", new String[] { serverModel.getServerPath()})); //$NON-NLS-1$
			
			if (registerServer(connector, serverModel)) {
				monitor.worked(1);
			} else {
				if (errorMessage == null) {
					errorMessage = FoundationsUiPlugin.getResourceString("registerBranchServersPage.serverFailedToRegister", new String[] { serverModel.getServerPath()}); //$NON-NLS-1$
				}
				retVal = false;
				break;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Pops up a dialog displaying a confirmation that the user wishes to cancel the operation
	 * @return TRUE if the user confirmed they wanted to cancel
	 */
	private boolean openCancelDialog() {
		boolean[] cancel = new boolean[1];
		
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				cancel[0] = MessageDialog.openConfirm(getShell(),
						BBPUiPlugin.getResourceString("cancel"),
						FoundationsUiPlugin.getResourceString("registerBranchServersPage.confirmCancel"));
			}
		});
		
		return cancel[0];
	}
	
	/*
	 * Creates the Domino script used to register a server, and runs the script. Upon successful registration, performs additional
	 * processing such as copying the ID file to the project.
	 */
	private boolean registerServer(RemoteConnectRunnable connector, DominoTopologyServerModel serverModel) {
		boolean retVal = true;
		
		if (!connector.getHost().getLocal() && !createPasswordFile(connector, new String(getContainerModel(serverModel).getPassword()))) {
			errorMessage = FoundationsUiPlugin.getResourceString("registerBranchServersPage.errorCreatingPasswordFile", new String[] { serverModel.getServerPath() });
			retVal = false;
		}
		
		// Now create the command to be run to register the server.
		String[] cmdInArray = getDominoRegistrationApiCall(serverModel, connector);
		
		// Create a script from the cmdline array.
		createRegistrationLauncherScript(cmdInArray, connector);
		
		// Copy the certifier id file to the temporary directory in the data directory if it's local
		if (getContainerModel(serverModel).getIdFileType() == DominoTopologyContainerModel.IdFileType.LOCAL) {
			File idFileLocal = new File(getContainerModel(serverModel).getFile().getProject().getFolder(getContainerModel(serverModel).getContainerDirectory()).getLocation().toOSString(), getContainerModel(serverModel).getIdFile());
			
			try {
				connector.getFileAccessor().putFile(idFileLocal.getAbsolutePath(), getTempDirInDominoDataDir(connector).getPathName());
			} catch (Exception e) {
				FoundationsUiPlugin.getDefault().logException(e);
			}
		}
		
		// Create a script used to verify the organization's certifier.
		File[] verifyScripts = createScriptsToVerifyCertifier(serverModel, connector);
		
		try {
			if (!connector.getHost().getLocal()) {
				for (File verifyScript: verifyScripts) {
					connector.getFileAccessor().putFile(verifyScript.getAbsolutePath(), getNotesIniDir());
				}
			}
			
			// The wrapper runs the script directly, so it must be executable on a local server too.
			if (isDominoServerOnLinux(connector)) {
				connector.getRemoteAccess().chmod(new JsdtFile(UNIX_VERIFY_CERTIFIER_SCRIPT, getNotesIniDir(), false).getPathName(), "0755"); //$NON-NLS-1$
			}
			
	    	DominoUtils.RunCommandInformation commandInformation = DominoUiUtils.runScript(connector,
	    			(isLocal(connector)) ? DominoUtils.DominoConnectionTypes.LOCAL : DominoUtils.DominoConnectionTypes.REMOTE, 
	    			             getNotesIniDir(),
	    			             getWorkingDir(connector),
	    			             (isDominoServerOnLinux(connector)) ? UNIX_VERIFY_CERTIFIER_SCRIPT_WRAPPER : WINDOWS_VERIFY_CERTIFIER_SCRIPT, 
	    			             connector.getHost().getUser(), getDominoServerPlatform(connector),
	    			             false,
	    			             false);
	    	if (!commandInformation.isSuccess()) {
	    		if (commandInformation.getReturnCode() == 2) { // return code of 2 means cert id could not be accessed at all or is invalid
	    			errorMessage = FoundationsUiPlugin.getResourceString("registerBranchServersPage.certifierCouldNotBeVerified", new String[] { getContainerModel(serverModel).getOrganizationPath() });
	    		} else {
					errorMessage = FoundationsUiPlugin.getResourceString("registerBranchServersPage.certifierCouldNotBeVerifiedGeneric", new String[] { getContainerModel(serverModel).getOrganizationPath() });
	    		}
				retVal = false;
	    	} else {
	    		// If the certifier is valid, it returns the canonical form of the certifier as the only output.
	    		// This output should match the canonical form stored with the organization; if it doesn't, the wrong certifier
	    		// was specified for the id.
	    		String canonicalCertifierName = commandInformation.getOutput().trim();
	    		
	    		if (canonicalCertifierName == null || canonicalCertifierName.equals("")) {
	    			errorMessage = FoundationsUiPlugin.getResourceString("registerBranchServersPage.invalidCertifierIdFile", new String[] { getContainerModel(serverModel).getOrganizationPath() });
	    			retVal = false;
	    		} else if (!canonicalCertifierName.equals(getContainerModel(serverModel).getCanonicalOrganizationPath())) {
	    			errorMessage = FoundationsUiPlugin.getResourceString("registerBranchServersPage.wrongCertifier", 
	    					                                             new String[] { serverModel.getServerPath(), getContainerModel(serverModel).getOrganizationPath(), canonicalCertifierName });
	    			retVal = false;
	    		}
	    	}
	    	
	    	if (isDominoServerOnLinux(connector)) {
	    		connector.getRemoteAccess().rm(new JsdtFile(UNIX_VERIFY_CERTIFIER_SCRIPT, getNotesIniDir(), false).getPathName(), false, true);
	    	}
		} catch (Exception e) {
			FoundationsUiPlugin.getDefault().logException(e);
			retVal = false;
		}
		
		// The local Windows verify script holds the certifier password, so remove it once it has run.
		if (isLocal(connector) && !isDominoServerOnLinux(connector)) {
			new File(getNotesIniDir(), WINDOWS_VERIFY_CERTIFIER_SCRIPT).delete();
		}
		
		if (retVal) {
			if (DominoUiUtils.runScript(
                             connector,
                             (connector.getHost().getLocal()) ? DominoUtils.DominoConnectionTypes.LOCAL : DominoUtils.DominoConnectionTypes.REMOTE,
                             getNotesIniDir(), getWorkingDir(connector), 
                             getRegistrationScriptFile(connector), connector.getHost().getUser(), getDominoServerPlatform(connector),
                             true,
                             true)
					.isSuccess()) {
						
				try {
					if (!isLocal(connector)) {
						connector.getFileAccessor().copyFile(new JsdtFile(getServerIdFileName(serverModel), getTempDirInDominoDataDir(connector).getPathName(), false).getPathName(), getWorkingDir(connector));
					}
				} catch (Exception e) {
					FoundationsUiPlugin.getDefault().logException(e);
				}
	    		
	    		// Now copy to the project directory
				String sourceDir;
				if (connector.getHost().getLocal()) {
					sourceDir = getTempDirInDominoDataDir(connector).getPathName();
				} else {
					sourceDir = getWorkingDir(connector);
				}
	    		
	    		try {
		    		BBPCoreUtilities.copyFile(new File(sourceDir, getServerIdFileName(serverModel)).getAbsolutePath(), 
		                                   new File(getBranchPartModel().getFoundationsModel().getProject().getFolder(serverModel.getServerDirectory()).getLocation().toOSString()).getAbsolutePath(),
                                            false, true);
		    		MainPlugin.refreshLocal(getBranchPartModel().getFoundationsModel().getFile().getProject(), IResource.DEPTH_INFINITE, null);
		    		
		    		if (connector.getHost().getLocal()) {
		    			new File(sourceDir, getServerIdFileName(serverModel)).delete();
		    		}

                    // set the model to point to current svr id
		    		serverModel.setServerIdFile(getServerIdFileName(serverModel));
		    		
		    		// store the current checksum in our serverModel, so that we know the server has been successfully registered
		    		serverModel.storeRegistrationChecksum();
	    		} catch (Exception e) {
	    			FoundationsUiPlugin.getDefault().logException(e);
	    			retVal = false;
	    		}
			} else {
				retVal = false;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Create the verify script, and (if required) the wrapper script, that will be used to validate a certifier ID. Verifying the certifier ID means:
	 *   1. The file specified is a valid certifier ID
	 *   2. The canonical path of the certifier ID matches the organization and group name
	 *   
	 * @param serverModel The model of the server that will be registered with the certifier
	 * @param connector The remote connect information for the Domino server
	 * @return The array of files that comprise the verify script
	 */
	private File[] createScriptsToVerifyCertifier(DominoTopologyServerModel serverModel, RemoteConnectRunnable connector) {
		File[] scripts;
		
		try {

			// the arguments expected to be passed to the NativeDominoMethods command line
			String certifierIdFile = getCertifierIdFile(serverModel, connector);
			String certifierPasswordCall = null;
			
			if (!connector.getHost().getLocal()) {
				certifierPasswordCall = getCertifierPasswordCall(connector);
			}
			
			if (isDominoServerOnLinux(connector)) {
				scripts = new File[2];
				
				File script = new File(getWorkingDir(connector), UNIX_VERIFY_CERTIFIER_SCRIPT);
				File scriptWrapper = new File(getWorkingDir(connector), UNIX_VERIFY_CERTIFIER_SCRIPT_WRAPPER);
				
				// If we are running as root, then we have to get the name of the user who is running the server
				// and su to that user to run the script.
				String suUserForLinuxIfRoot = null;
				if (connector.getHost().getUser().equals("root")) { //$NON-NLS-1$
					suUserForLinuxIfRoot = DominoUiUtils.getDominoUserFromLsCommand(connector, getNotesIniDir());
				}
				
				// Create the first script, which runs ldconfig on the program directory and calls the second
				// script, setting the user if root.
				BufferedWriter wrapperOut = new BufferedWriter(new FileWriter(scriptWrapper));
				wrapperOut.write("ldconfig " + getDominoServerProgramDir() + "\n");
				
				if (suUserForLinuxIfRoot != null) {
					wrapperOut.write("su \""+suUserForLinuxIfRoot+"\"" + " -c ");
				}

				wrapperOut.write(DOUBLE_QUOTE+getNotesIniDir()+"/"+UNIX_VERIFY_CERTIFIER_SCRIPT+DOUBLE_QUOTE+"\n");

				// Create the second script, which sets up the environment and then calls NativeDominoMethods
				// to verify the certifier ID.
				BufferedWriter scriptOut = new BufferedWriter(new FileWriter(script));
				
				scriptOut.write("export PATH=$PATH:" + getDominoServerProgramDir() + ":" + getDominoServerProgramDir() + "/res/C" + "\n");
				scriptOut.write("export Notes_ExecDirectory=" + getDominoServerProgramDir() + "\n");
				scriptOut.write("export LD_LIBRARY_PATH=$LD_LIBRARY_PATH:" + getDominoServerProgramDir() + "/jvm/bin" + "\n");
				
				// if the certifier password is remote, then we MUST run an piece of code to decrypt the password
				// to provide it on the command line to NativeDominoMethods
				if (certifierPasswordCall != null) {
					scriptOut.write(certifierPasswordCall+"\n");
				}

				scriptOut.write(DOUBLE_QUOTE+getDominoServerProgramDir()+"/"+"NativeDominoMethods"+DOUBLE_QUOTE+" "+
						        VERIFY_CERTIFIER_OPTION+" "+
						        DOUBLE_QUOTE + certifierIdFile + DOUBLE_QUOTE + " ");
				if (certifierPasswordCall == null) {
					scriptOut.write(DOUBLE_QUOTE+new String(((DominoTopologyContainerModel)serverModel.getParentModel()).getPassword())+DOUBLE_QUOTE);
				} else {
					scriptOut.write(getCertifierPasswordVariable(connector));
				}

				wrapperOut.close();
				scriptOut.close();

				scripts[0] = script;
				scripts[1] = scriptWrapper;
			} else {
				scripts = new File[1];
				
				// Write the script to call NativeDominoMethods
				File script = new File(getWorkingDir(connector), WINDOWS_VERIFY_CERTIFIER_SCRIPT);
				BufferedWriter scriptOut = new BufferedWriter(new FileWriter(script));
				
				scriptOut.write("@ECHO OFF" + CommonConstants.NEW_LINE);

				// if the certifier password is remote, then we MUST run an piece of code to decrypt the password
				// to provide it on the command line to NativeDominoMethods
				if (certifierPasswordCall != null) {
					scriptOut.write(certifierPasswordCall+CommonConstants.NEW_LINE);
				}

				scriptOut.write(DOUBLE_QUOTE+getDominoServerProgramDir()+"/"+"NativeDominoMethods.EXE"+DOUBLE_QUOTE+" "+
		                        VERIFY_CERTIFIER_OPTION+" "+
		                        DOUBLE_QUOTE + certifierIdFile + DOUBLE_QUOTE + " ");
				
				if (certifierPasswordCall == null) {
					scriptOut.write(DOUBLE_QUOTE+new String(((DominoTopologyContainerModel)serverModel.getParentModel()).getPassword())+DOUBLE_QUOTE);
				} else {
					scriptOut.write(getCertifierPasswordVariable(connector));
				}

				scriptOut.close();

				scripts[0] = script;
			}
		} catch (Exception e) {
			FoundationsUiPlugin.getDefault().logException(e);
			scripts = null;
		}
	
		return scripts;
	}
	
	/*
	 * Wrapper around a utility method in DominoUtils that creates the launcher script and constructs the preExecutionText
	 */
	private boolean createRegistrationLauncherScript(String[] cmdInArray, RemoteConnectRunnable connector) {
		boolean rc = false; 

		// Join the cmdInArray into a single command line to pass to the launcher script.
		String cmdInOneString = "";
		
		for (int i=0; i < cmdInArray.length; i++) {
			cmdInOneString = cmdInOneString + cmdInArray[i];
			if (i < cmdInArray.length-1) {
				cmdInOneString = cmdInOneString + " ";
			}
		}
		
		if (getDominoServerPlatform(connector).equals("linux")) { //$NON-NLS-1$
			String certifierPasswordCall = null;
			
			if (!connector.getHost().getLocal()) {
				certifierPasswordCall = getCertifierPasswordCall(connector);
			}
			
			rc = DominoUtils.createLauncherScriptUnix(cmdInOneString, getWorkingDir(connector), getDominoServerProgramDir(), certifierPasswordCall);
		} else {
			try {
				// If the server is remote, the script must first decrypt the certifier password.
				String certifierPasswordCall = null;

				if (!connector.getHost().getLocal()) {
					certifierPasswordCall = getCertifierPasswordCall(connector);
				}
				
				rc = DominoUtils.createLauncherScriptWindows(cmdInOneString, 
						                                             getWorkingDir(connector), 
						                                             getDominoServerProgramDir(),
						                                             certifierPasswordCall);
			} catch (Exception e) {
				FoundationsUiPlugin.getDefault().logException(e);
			}
		}
		
		return rc;
	}

	/*
	 * Gets a string that represents the call to execute the code that decrypts the certifier password
	 */
	private String getCertifierPasswordCall(RemoteConnectRunnable connector) {
		String certPasswordCall;
		
		if (isDominoServerOnLinux(connector)) {
			certPasswordCall = "CERTIFIER_PASSWORD=`" + DOUBLE_QUOTE + getPrimaryDominoServerJava(connector) + DOUBLE_QUOTE +
			                   " -cp "+DOUBLE_QUOTE+getTempDirInDominoDataDir(connector).getPathName()+DOUBLE_QUOTE+" " +
					           DEPLOYMENT_UTILITY_CLASS+
					           " -decrypt " +
					           DOUBLE_QUOTE + getTempDirInDominoDataDir(connector).getPathName() + "/" + PASSWORD_FILE + DOUBLE_QUOTE + " " +
					           DOUBLE_QUOTE + getTempDirInDominoDataDir(connector).getPathName() + "/" + PRIVATE_KEY + DOUBLE_QUOTE + 
					           "`";
		} else {
			certPasswordCall = "FOR /F \"tokens=*\" %%i in ('\"" +
			                   DOUBLE_QUOTE + getPrimaryDominoServerJava(connector) + DOUBLE_QUOTE + 
			                   " -cp " + 
			                   DOUBLE_QUOTE + getTempDirInDominoDataDir(connector).getPathName() + DOUBLE_QUOTE + " " + 
			                   DEPLOYMENT_UTILITY_CLASS +
			                   " -decrypt " + 
			                   DOUBLE_QUOTE + getTempDirInDominoDataDir(connector).getPathName() + "\\" + PASSWORD_FILE + DOUBLE_QUOTE + " " +
			                   DOUBLE_QUOTE + getTempDirInDominoDataDir(connector).getPathName() + "\\" + PRIVATE_KEY + DOUBLE_QUOTE +
			                   DOUBLE_QUOTE + 
					           "') do SET CERTIFIER_PASSWORD=%%i";
		}
		return certPasswordCall;
	}
	
	/*
	 * Gets the temporary directory that can be written to in the domino data directory
	 */
	private JsdtFile getTempDirInDominoDataDir(RemoteConnectRunnable connector) {
		if (dominoDataTempDir == null) {
			String tempDir = "foundations_temp"; //$NON-NLS-1$
			dominoDataTempDir = new JsdtFile(tempDir, getDominoServerDataDir(), true);

			try {
				connector.getFileAccessor().mkdirs(dominoDataTempDir);
				
            	if (isDominoServerOnLinux(connector)) {
            		String suUserForLinuxIfRoot = DominoUiUtils.getDominoUserFromLsCommand(connector, getNotesIniDir());
            		connector.getRemoteAccess().run("chown "+suUserForLinuxIfRoot+ConstantStrings.COLON+" "+dominoDataTempDir.getPathName());
            	}
			} catch (Exception e) {
				FoundationsUiPlugin.getDefault().logException(e);
				dominoDataTempDir = null;
			}
		}
		return dominoDataTempDir;
	}
	
	/**
	 * Copies the password utility class to the target server, where it is run by the
	 * primary server's JVM.
	 */
	private void copyPasswordUtilityClassToTarget(RemoteConnectRunnable connector) {
		try {
			URL url = BBPUiPlugin.getDefault().getBundle().getResource("runtime_src/" + DEPLOYMENT_UTILITY_CLASS + ".java");
	
			File deploymentUtilFile = new File(getBranchPartModel().getFoundationsModel().getProject().getFile("/src/" + DEPLOYMENT_UTILITY_CLASS + ".java").getLocation().toOSString());
			MainPlugin.writeFile(deploymentUtilFile, url.openStream());
			
			// After creating the class, invoke "build" so that it is compiled into the class path. It can then be copied to the target box.
			getBranchPartModel().getFoundationsModel().getProject().build(IncrementalProjectBuilder.FULL_BUILD, null);
			
			// Copy the compiled class to the temporary directory on the primary server.
			connector.getFileAccessor().putFile(getBranchPartModel().getFoundationsModel().getProject().getFile("bin/" + DEPLOYMENT_UTILITY_CLASS + ".class").getLocation().toOSString(), getTempDirInDominoDataDir(connector).getPathName());

			MainPlugin.deleteFile(deploymentUtilFile);
		} catch (Exception e) {
			FoundationsUiPlugin.getDefault().logException(e);
		}
	}
	
	/*
	 * Creates the public and private keys to be used between the local host and the primary server. The public key is obtained
	 * from the Java utility class that executes in a separate JVM on the primary domino server.
	 * The public key is used to encrypt the certifier password.
	 * The private key is used in a Java call on the domino server to decrypt it.
	 */
	private boolean createSecurityKeys(RemoteConnectRunnable connector, IProgressMonitor monitor) {
		boolean retVal = true;
		
		monitor.subTask(FoundationsUiPlugin.getResourceString("registerBranchServersPage.creatingSecurityKeys")); //$NON-NLS-1$
		
		// First create a public/private key pair on the primary domino server. This is done once, as the public key
		// is kept after the first call.
		
		PublicKey publicKey = getPublicKey(connector);

		if (publicKey == null) {
			errorMessage = FoundationsUiPlugin.getResourceString("registerBranchServersPage.creatingSecurityKeysError"); //$NON-NLS-1$
			retVal = false;
		}
		
		return retVal;
	}
	
	/*
	 * Gets the public key by invoking a utility program on the target Domino server. The output is sent to
	 * a local file, which is then de-serialized into the public key.
	 */
	private PublicKey getPublicKey(RemoteConnectRunnable connector) {

		if (publicKey == null) {
			try {
				// Copy the password utility class to the primary server.
				copyPasswordUtilityClassToTarget(connector);
				
				// The parameter passed to this method specifies the prefix of the private key. The public key file is
				// named with "_public" appended to this prefix.
				String command = DOUBLE_QUOTE+getPrimaryDominoServerJava(connector)+DOUBLE_QUOTE +
						         " -cp "+DOUBLE_QUOTE+getTempDirInDominoDataDir(connector).getPathName()+DOUBLE_QUOTE+" " +
					             DEPLOYMENT_UTILITY_CLASS+
					             " -generateKeys " +
					             SECURITY_KEYS_PREFIX+" "+
					             DOUBLE_QUOTE+getTempDirInDominoDataDir(connector).getPathName()+DOUBLE_QUOTE;

				ProgramOutput output = connector.getRemoteAccess().run(command);
				
				String stdout = output.getStdout();
				stdout = stdout + output.getStderr();

				if (output.getReturnCode() != 0) {
					BBPUiPlugin.getDefault().logErrorMessage(stdout);
				} else {
					// Now copy the public key file to local temporary directory
					connector.getFileAccessor().copyFile(getTempDirInDominoDataDir(connector).getPathName() + "/" + PUBLIC_KEY, getLocalTmpDir().getAbsolutePath());
					
					File pkFile = new File(getLocalTmpDir(), PUBLIC_KEY);
					
					// create input stream to get data
					FileInputStream fileInStream = new FileInputStream(pkFile);
					ObjectInputStream objectInStream = new ObjectInputStream(fileInStream);
					
					// read public key from file
					publicKey = (PublicKey)objectInStream.readObject();
					
					// Cleanup
					objectInStream.close();
					
					// Delete the public key file from the remote server, since we're done with it.
					connector.getRemoteAccess().rm(getTempDirInDominoDataDir(connector).getPathName() + "/" + PUBLIC_KEY, false, true);
				}
			} catch (Exception e) {
				FoundationsUiPlugin.getDefault().logException(e);
			}
		}
		
		return publicKey;
	}
	
	/*	
	 * Puts the encrypted password into a file that is transferred to the temporary directory for use in the domino server
	 * environment. The password is encrypted using the public key.
	 */
	private boolean createPasswordFile(RemoteConnectRunnable connector, String password) {
		boolean success = true;
		
		try {
			// Encrypt the data
			byte[] encryptedPassword = rsaEncrypt(password.getBytes("UTF8"), getPublicKey(connector)); //$NON-NLS-1$

			
			File passwordFile = new File(getLocalTmpDir() + "/" + PASSWORD_FILE);
			
            FileOutputStream fos = new FileOutputStream(passwordFile);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(encryptedPassword);
            oos.close();
			
            // Now copy the encrypted password file over to the target server
			connector.getFileAccessor().putFile(passwordFile.getAbsolutePath(), getTempDirInDominoDataDir(connector).getPathName());
		} catch (Exception e) {
			FoundationsUiPlugin.getDefault().logException(e);
			success = false;
		}
		
		return success;
	}
	
	/*
	 * Encrypts the given data with the public key provided
	 */
	private byte[] rsaEncrypt(byte[] data, PublicKey publicKey) {
		byte[] encryptedData = null;
		
		try {
			SecureRandom secureRandom = SecureRandom.getInstance("IBMSecureRandom", "IBMJCEFIPS"); //$NON-NLS-1$ //$NON-NLS-2$
	        
			Cipher cipher = Cipher.getInstance("RSA"); //$NON-NLS-1$
			cipher.init(Cipher.ENCRYPT_MODE, publicKey, secureRandom);
			encryptedData = cipher.doFinal(data);
        } catch (Exception ex) {
            FoundationsUiPlugin.getDefault().logException(ex);
        }
        
        return encryptedData;
	}
	
	/**
     * @return Returns the local temporary directory, creating it if needed.
     */
    private File getLocalTmpDir() {
    	if (localTmpDir == null) {
        	try {
        		localTmpDir = File.createTempFile("dominodata", null); //$NON-NLS-1$
    			localTmpDir.delete();
    			localTmpDir.mkdirs();
        	} catch (Exception e) {
        		localTmpDir = null;
        		FoundationsUiPlugin.getDefault().logException(e);
        	}
    	}
        
        return localTmpDir;
    }
	
	private boolean isLocal(RemoteConnectRunnable connector) {
		return connector.getHost().getLocal();
	}
	
	private String getServerIdFileName(DominoTopologyServerModel serverModel) {
		return serverModel.getShortName()+".id"; //$NON-NLS-1$
	}
	
	private String getServerIdFileToCreate(DominoTopologyServerModel serverModel, RemoteConnectRunnable connector) {
		return new JsdtFile(getServerIdFileName(serverModel), getTempDirInDominoDataDir(connector).getPathName(), false).getPathName();
	}
	
	private String getCertifierIdFile(DominoTopologyServerModel serverModel, RemoteConnectRunnable connector) {
		return (getContainerModel(serverModel).getIdFileType() == DominoTopologyContainerModel.IdFileType.REMOTE) ? getContainerModel(serverModel).getIdFile() :
			   				                                                           new JsdtFile(getContainerModel(serverModel).getIdFile(), getTempDirInDominoDataDir(connector).getPathName(), false).getPathName();
	}
	
	/*
	 * Gets the working directory, which is the local temporary directory if running via a remote connection and
	 * the notes.ini directory if running local to the workbench.
	 */
	private String getWorkingDir(RemoteConnectRunnable connector) {
		return (isLocal(connector)) ? getNotesIniDir() : getLocalTmpDir().getAbsolutePath();
	}
	
	private String getDominoServerPlatform(RemoteConnectRunnable connector) {
		String platform = null;
		
		try {
			if (connector.getHost().getLocal()) {
				platform = Platform.getOS();
			} else {
				if (connector.getRemoteAccess().getOS().isLinux()) {
					platform = "linux"; //$NON-NLS-1$
				} else {
					platform = "win32"; //$NON-NLS-1$
				}
			}
		} catch (Exception e) {
			FoundationsUiPlugin.getDefault().logException(e);
		}
		
		return platform;
	}
	
	/*
	 * True if this operation is running local to the workbench and the primary server is linux, or
	 * the primary server is remote and running linux.
	 */
	private boolean isDominoServerOnLinux(RemoteConnectRunnable connector) {
		
		return getDominoServerPlatform(connector).equals("linux"); //$NON-NLS-1$
	}
	
	/*
	 * True if this operation is running local to the workbench and the primary server is windows, or
	 * the primary server is remote and running windows.
	 */
	private boolean isDominoServerOnWindows(RemoteConnectRunnable connector) {
				
		return getDominoServerPlatform(connector).equals("win32"); //$NON-NLS-1$
		
	}
	
	/*
	 * Gets the registration script file, depending on the platform
	 */
	private String getRegistrationScriptFile(RemoteConnectRunnable connector) {
		String scriptFile = null;
		
		if (isDominoServerOnLinux(connector)) {
			scriptFile = "dominoappscript"; //$NON-NLS-1$
		} else if (isDominoServerOnWindows(connector)) {
			scriptFile = "dominoappscript.bat"; //$NON-NLS-1$
		}
		
		return scriptFile;
	}
	
	/*
	 * Gets the native executable file, depending on the platform
	 */
	private String getNativeExecutableFile(RemoteConnectRunnable connector) {
		String scriptFile = null;
		
		if (isDominoServerOnLinux(connector)) {
			scriptFile = "NativeDominoMethods"; //$NON-NLS-1$
		} else if (isDominoServerOnWindows(connector)) {
			scriptFile = "NativeDominoMethods.EXE"; //$NON-NLS-1$
		}
		
		return scriptFile;
	}
	
	/*
	 * Gets the variable used to pass the certifier password, depending on the platform
	 */
	private String getCertifierPasswordVariable(RemoteConnectRunnable connector) {
		String variable = null;
		
		if (isDominoServerOnLinux(connector)) {
			variable = "$CERTIFIER_PASSWORD"; //$NON-NLS-1$
		} else if (isDominoServerOnWindows(connector)) {
			variable = "%CERTIFIER_PASSWORD%"; //$NON-NLS-1$
		}
		
		return variable;
	}
	
	/*
	 * Gets the Domino API call to be used to register the server
	 */
	private String[] getDominoRegistrationApiCall(DominoTopologyServerModel serverModel, RemoteConnectRunnable connector) {
		
   	    String strClass = "com.ibm.jsdt.lotus.DominoServerSession";
	   
		return new String[] {
				strClass, //$NON-NLS-1$
				"7",NULL, //$NON-NLS-1$
				DOUBLE_QUOTE+serverModel.getShortName()+DOUBLE_QUOTE,
				DOUBLE_QUOTE+getServerIdFileToCreate(serverModel, connector)+DOUBLE_QUOTE,
				NULL,
				DOUBLE_QUOTE+serverModel.getTitle()+DOUBLE_QUOTE,
				DOUBLE_QUOTE+getCertifierIdFile(serverModel, connector)+DOUBLE_QUOTE,
				DOUBLE_QUOTE+((connector.getHost().getLocal()) ?
						      new String(((DominoTopologyContainerModel)serverModel.getParentModel()).getPassword()) :
				    		  getCertifierPasswordVariable(connector))+DOUBLE_QUOTE,
				DOUBLE_QUOTE+getBranchPartModel().getPrimaryServerInfoModel().getServerFullName()+DOUBLE_QUOTE,
				DOUBLE_QUOTE+getBranchPartModel().getPrimaryServerInfoModel().getDomainModel().getValue()+DOUBLE_QUOTE, //$NON-NLS-1$
				DOUBLE_QUOTE+((serverModel.usePrimaryAdminName()) ? getBranchPartModel().getPrimaryServerInfoModel().getAdmin() : serverModel.getAdminName())+DOUBLE_QUOTE,
				NULL
			};
	}
	
	/*
	 * Gets the primary Domino server's Java command that will be used to run the "BBPFixScriptUtils" class
	 */
	private String getPrimaryDominoServerJava(RemoteConnectRunnable connector) {
		return getDominoServerProgramDir() + ((isDominoServerOnLinux(connector)) ? "/jvm/bin/java" : "\\jvm\\bin\\java"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/*
	 * Creates a list of the DominoTopologyServerModels that have been selected
	 */
	private List<DominoTopologyServerModel> getSelectedServersList() {
		List<DominoTopologyServerModel> selectedServersList = new ArrayList<DominoTopologyServerModel>();
		
		for (Object element: ((ContainerCheckedTreeViewer)treeComposite.getTreeViewer()).getCheckedElements()) {
			if (element instanceof DominoTopologyServerModel) {
				selectedServersList.add((DominoTopologyServerModel)element);
			}
		}
		
		return selectedServersList;
	}
	
	private String getProjectPath(){
        return getBranchPartModel().getFoundationsModel().getFile().getProject().getLocation().toOSString();
	}
	
	/*
	 * Gets the container model for the given server
	 */
	private DominoTopologyContainerModel getContainerModel(DominoTopologyServerModel serverModel) {
		return (DominoTopologyContainerModel)serverModel.getParentModel();
	}
	
	private BranchPartModel getBranchPartModel() {
		return branchPartModel;
	}
	
	private void setBranchPartModel(BranchPartModel branchPartModel) {
		this.branchPartModel = branchPartModel;
	}
	
	public String getDominoServerProgramDir() {
		return dominoServerProgramDir;
	}

	public void setDominoServerProgramDir(String dominoServerProgramDir) {
		this.dominoServerProgramDir = dominoServerProgramDir;
	}

	public String getDominoServerDataDir() {
		return dominoServerDataDir;
	}

	public void setDominoServerDataDir(String dominoServerDataDir) {
		this.dominoServerDataDir = dominoServerDataDir;
	}
	
	public String getUnqualifiedDominoServerName() {
		return unqualifiedDominoServerName;
	}

	public void setUnqualifiedDominoServerName(String unqualifiedDominoServerName) {
		this.unqualifiedDominoServerName = unqualifiedDominoServerName;
	}
		
	
    public String getNotesIniDir() {
		return notesIniDir;
	}

	public void setNotesIniDir(String notesIniDir) {
		this.notesIniDir = notesIniDir;
	}

	private BranchPasswordVault getPasswordVault() {
    	return getBranchPartModel().getPasswordVault();
    }
}
