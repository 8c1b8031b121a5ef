package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPImageHyperlink;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.eec.fef.ui.wizards.EasyWizardScrollPage;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel.ServerNotesIniType;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.jsdt.eclipse.main.MainPlugin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

public class EditBranchServerNotesIniWizardPage extends EasyWizardScrollPage
{
    private static final String copyright = "(C) Copyright Example Vendor 2010."; //$NON-NLS-1$

    // Constants
    public static final String  EMPTY_FILE_CHECKSUM = "0"; //$NON-NLS-1$
    /**
     * The indent, in pixels, places the options under the checkbox.
     */
    public static final int     HORIZONTAL_INDENT = 30;

    // Fields
    private DominoTopologyServerModel dominoTopologyServerModel;
    private Button                  customizeNotesIniButton;
    private File                    tmpDir;
    private Button                  restoreFromProjectRadio;
    private Button                  restoreFromDefaultRadio;
    private Button                  useExistingFileRadio;
    private BBPImageHyperlink       configureServicesLink;
    private IProject                project;
    private boolean                 isAdd;
    
    // Checksum radio capture
    private enum RadioType {
        USE_PROJECT,
        USE_DEFAULT,
        USE_EXISTING_FILE
    }
    private RadioType radioType;

    /*
     * C'tor
     */
    public EditBranchServerNotesIniWizardPage(DominoTopologyServerModel dominoTopologyServerModel, IProject project, boolean isAdd)
    {
        super(EditBranchServerNotesIniWizardPage.class.getName(), "com.ibm.bbp.doc.Foundations_Branch_Server_Customize_Notes_Ini"); //$NON-NLS-1$
        setTitle(FoundationsUiPlugin.getResourceString("editBranchNotesIni.pageTitle")); //$NON-NLS-1$
        setDescription(FoundationsUiPlugin.getResourceString("editBranchNotesIni.pageDescription")); //$NON-NLS-1$
        setDominoTopologyServerModel(dominoTopologyServerModel);
        setProject(project);
        setAdd(isAdd);
        // Finish is allowed without visiting this page, which is why performFinish checks getSeen.
        setMustBeSeen(false);
        setInitialized(true);
    }


    /*
     * doCreateControl() - Create the content of the page.
     */
    @Override
    public void doCreateControl(Composite parent)
    {
        //
        // Create the page
        parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).create());
        parent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        
        //
        // Checkbox to customize the notes.ini file; enables/disables the options below.
        customizeNotesIniButton = new Button(parent, SWT.CHECK);
        customizeNotesIniButton.setLayoutData(GridDataFactory.fillDefaults().create());
        customizeNotesIniButton.setText(FoundationsUiPlugin.getResourceString("editBranchNotesIni.customizeNotesIniButton")); //$NON-NLS-1$
        customizeNotesIniButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
                handleCustomizeNotesIniEnablement(customizeNotesIniButton.getSelection());
            }
        });               
        
        //
        // If this is an edit and if the server has a notes.ini file:
        // if its checksum differs from the project or default checksum, give the user the option to keep the existing notes.ini file,
        // use the notes.ini from the project, or use the default notes.ini
        if (!isAdd() && doesNotesIniExistForTheServer()) {
            // The choice is offered only when the server file differs from an alternative: the
            // project file (when it exists) or the default. When the server file matches both, no
            // radio is shown.
            if (((!getServerVersionCheckSum().equals(getOverallProjectVersionCheckSum())) && doesOverallProjectNotesIniFileExists()) ||
                    (!getServerVersionCheckSum().equals(getDefaultVersionCheckSum()))) {
                createUseExistingFileRadio(parent, true);      
                setRadioType(RadioType.USE_EXISTING_FILE);
                
                // Add 'Restore from project' option if the server checksum differs from the project checksum and the project file exists
                if ((!getServerVersionCheckSum().equals(getOverallProjectVersionCheckSum())) && doesOverallProjectNotesIniFileExists()) {
                    createRestoreFromProjectRadio(parent, false);
                }
                
                // Add 'Restore from default' option if the server checksum and the project checksum both differ from the default checksum
                if ((!getServerVersionCheckSum().equals(getDefaultVersionCheckSum())) && (!getOverallProjectVersionCheckSum().equals(getDefaultVersionCheckSum()))) {
                    createRestoreFromDefaultRadio(parent, false);
                }
            }            
        } 
        // A notes.ini type was already chosen for the server, so add the radio buttons
        else if (getDominoTopologyServerModel().getNotesIniType() != ServerNotesIniType.NONE) {
            // This branch covers add mode, and edit mode when the server has no notes.ini, where a
            // type was stored by an earlier finish of this page. For USE_TMP the saved file is
            // copied into this page's tmp dir, where the services link and finish look for
            // notes.ini.
            boolean tmpFileCreated = false;
            // If a tmp file exists, then copy it to the tmp dir and show a radio button.
            if (getDominoTopologyServerModel().getNotesIniType() == ServerNotesIniType.USE_TMP && getDominoTopologyServerModel().getNotesIniTmpFile().exists()) {
                BBPCoreUtilities.copyFile(
                        getDominoTopologyServerModel().getNotesIniTmpFile().getAbsolutePath(),
                        getTmpDir().getAbsolutePath(), 
                        false,
                        true);
                tmpFileCreated = true;
            }
            // When the project file is missing or equals the default, no radios are created. In
            // add mode, finish then records USE_TMP if a tmp file exists and USE_DEFAULT
            // otherwise.
            if ((!getOverallProjectVersionCheckSum().equals(getDefaultVersionCheckSum())) && doesOverallProjectNotesIniFileExists()) {
                // If a tmp file was created then show the radio button for it.
                if (tmpFileCreated) {
                    createUseExistingFileRadio(parent, true);  
                    createRestoreFromProjectRadio(parent, false);
                    createRestoreFromDefaultRadio(parent, false);
                    setRadioType(RadioType.USE_EXISTING_FILE);   
                } 
                // Else use the project radio button or default radio button
                else {
                    // Any stored type other than USE_DEFAULT preselects the project radio. This
                    // includes USE_TMP whose file no longer exists.
                    boolean setDefaultRadioSelected = false;
                    if (getDominoTopologyServerModel().getNotesIniType() == ServerNotesIniType.USE_DEFAULT) {
                        setDefaultRadioSelected = true;
                    }
                    createRestoreFromProjectRadio(parent, !setDefaultRadioSelected);
                    createRestoreFromDefaultRadio(parent, setDefaultRadioSelected);
                    setRadioType(setDefaultRadioSelected ? RadioType.USE_DEFAULT : RadioType.USE_PROJECT);
                }
            }
        }
        // No notes.ini type chosen yet: offer the project notes.ini if its checksum differs from the default one.
        // This assumes that a notes.ini file in the project has changed from the default.
        else if ((!getOverallProjectVersionCheckSum().equals(getDefaultVersionCheckSum())) && doesOverallProjectNotesIniFileExists()) {
            createRestoreFromProjectRadio(parent, true);
            createRestoreFromDefaultRadio(parent, false);
            setRadioType(RadioType.USE_PROJECT);
        }
        
        // Link to allow user to configure the services. When clicked, bring up the services page.
        configureServicesLink = new BBPImageHyperlink(parent, SWT.WRAP);
        configureServicesLink.setText(FoundationsUiPlugin.getResourceString("editBranchNotesIni.configureServicesLink")); //$NON-NLS-1$
        configureServicesLink.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).indent(HORIZONTAL_INDENT, 0).create());
        configureServicesLink.setForeground(JFaceColors.getHyperlinkText(Display.getCurrent()));
        configureServicesLink.setUnderlined(true);  
        configureServicesLink.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e)
            {
                // Get/create a new tmp notes.ini file and determine if the tmp notes.ini file exists
                File notesIniInTmp = new File(getTmpDir(), "notes.ini"); //$NON-NLS-1$
                // This is recorded before the copy below, so a cancel can tell a file made by this
                // click from one left by an earlier visit.
                boolean notesIniExistsInTmpUponEntry = notesIniInTmp.exists();

                // Copy the file from the necessary location
                if (!notesIniInTmp.exists()) {
                    // From the existing file radio
                    if (useExistingFileRadio != null && useExistingFileRadio.getSelection()) {
                        // The server and project sources are both named notes.ini. Copying into
                        // the tmp dir therefore produces the file checked above.
                        BBPCoreUtilities.copyFile(
                                getServerNotesIniFile().getLocation().toFile().getAbsolutePath(),
                                notesIniInTmp.getParent(), 
                                false,
                                true);
                    }
                    // From the project radio
                    else if (restoreFromProjectRadio != null && restoreFromProjectRadio.getSelection()) {
                        BBPCoreUtilities.copyFile(
                                getOverallProjectNotesIniFile().getLocation().toFile().getAbsolutePath(),
                                notesIniInTmp.getParent(), 
                                false,
                                true);
                    }
                    // From the default file
                    else {
                        try {
                            String contents = FoundationsCoreUtils.getDefaultNotesIniContentsForBranchOffice();
                            new ByteArrayInputStream(contents.getBytes());
                            FoundationsCoreUtils.copyFile(
                                new ByteArrayInputStream(FoundationsCoreUtils.getDefaultNotesIniContentsForBranchOffice().getBytes()),
                                "notes.ini", getTmpDir().getAbsolutePath()); //$NON-NLS-1$
                        }   catch (Exception e1) {
                            FoundationsUiPlugin.getDefault().logException(e1);
                        }
                    }            
                }

                // Bring up the settings page
                DominoServicesWizardPage page = new DominoServicesWizardPage(new File(getTmpDir(), "notes.ini")); //$NON-NLS-1$
                EasyWizard wizard = new EasyWizard(page, FoundationsUiPlugin.getResourceString("editBranchNotesIni.dominoServicesPageTitle"), null);//$NON-NLS-1$
                wizard.setResizable(true);          
                wizard.setNeedsProgressMonitor(true);
                wizard.setParentShell(getWizard().getContainer().getShell());

                // If the wizard was not completed and the file did not exist upon entry, delete it.
                if (wizard.open() != Window.OK && !notesIniExistsInTmpUponEntry && notesIniInTmp.exists()) {
                    notesIniInTmp.delete();                    
                }
            }
        });
        
        // Check the checkbox if the server already has a notes.ini file (edit mode) or a notes.ini type was chosen.
        customizeNotesIniButton.setSelection(
                (!isAdd() && doesNotesIniExistForTheServer()) ||
                (getDominoTopologyServerModel().getNotesIniType() != ServerNotesIniType.NONE));
        
        // Enable or disable the options accordingly.
        handleCustomizeNotesIniEnablement(
                (!isAdd() && doesNotesIniExistForTheServer()) ||
                (getDominoTopologyServerModel().getNotesIniType() != ServerNotesIniType.NONE));
    }    
    
    /*
     * handleCustomizeNotesIniEnablement() - enable/disable customize notes.ini components
     */
    private void handleCustomizeNotesIniEnablement(boolean isChecked)
    {
        // Radio buttons are only created when applicable, so they might be null
        if (useExistingFileRadio != null) {
            useExistingFileRadio.setEnabled(isChecked);
        }
        
        if (restoreFromProjectRadio != null) {
            restoreFromProjectRadio.setEnabled(isChecked);
        }
        
        if (restoreFromDefaultRadio != null) {
            restoreFromDefaultRadio.setEnabled(isChecked);
        }
        
        configureServicesLink.setEnabled(isChecked);
    }

    /*
     * createUseExistingFileRadio() - Create 'Use existing file' option
     */
    private void createUseExistingFileRadio(Composite composite, boolean setSelected)
    {

        useExistingFileRadio = new Button(composite, SWT.RADIO);
        useExistingFileRadio.setLayoutData(GridDataFactory.fillDefaults().indent(HORIZONTAL_INDENT, 0).create());
        useExistingFileRadio.setText(FoundationsUiPlugin.getResourceString("editBranchNotesIni.useExistingFileRadio")); //$NON-NLS-1$
        useExistingFileRadio.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
               if (useExistingFileRadio.getSelection()) {
                   handleRadioChange(useExistingFileRadio, RadioType.USE_EXISTING_FILE);
               }
            }
        });
        useExistingFileRadio.setSelection(setSelected);
    }

    /*
     * createRestoreFromProjectRadio() - Create the restore from project option
     */
    private void createRestoreFromProjectRadio(Composite composite, boolean setSelected)
    {
        restoreFromProjectRadio = new Button(composite, SWT.RADIO);
        restoreFromProjectRadio.setLayoutData(GridDataFactory.fillDefaults().indent(HORIZONTAL_INDENT, 0).create());
        restoreFromProjectRadio.setText(FoundationsUiPlugin.getResourceString("editBranchNotesIni.restoreFromProjectRadio")); //$NON-NLS-1$
        restoreFromProjectRadio.addSelectionListener(new SelectionAdapter() {
           public void widgetSelected(SelectionEvent e)
           {
               if (restoreFromProjectRadio.getSelection()) {
                   handleRadioChange(restoreFromProjectRadio, RadioType.USE_PROJECT);
               }
           }
        });
        restoreFromProjectRadio.setSelection(setSelected);
    }

    /*
     * createRestoreFromDefaultRadio() - Create the restore from default option
     */
    private void createRestoreFromDefaultRadio(Composite composite, boolean setSelected)
    {        
        restoreFromDefaultRadio = new Button(composite, SWT.RADIO);
        restoreFromDefaultRadio.setLayoutData(GridDataFactory.fillDefaults().indent(HORIZONTAL_INDENT, 0).create());
        restoreFromDefaultRadio.setText(FoundationsUiPlugin.getResourceString("editBranchNotesIni.restoreFromDefaultRadio")); //$NON-NLS-1$
        restoreFromDefaultRadio.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
               if (restoreFromDefaultRadio.getSelection()) {
                   handleRadioChange(restoreFromDefaultRadio, RadioType.USE_DEFAULT);
               }
            }
        });
        restoreFromDefaultRadio.setSelection(setSelected);
    }
       
    /*
     * handleRadioChange() - Radio buttons are changing so notify user and handle appropriately
     */
    private void handleRadioChange(Button radioSelected, RadioType typeSelected)
    {
        File notesIniFile = new File(getTmpDir(), "notes.ini"); //$NON-NLS-1$
        // Switching the source matters only once a tmp copy exists. Without one, the new type is
        // simply recorded. Confirming deletes the tmp copy, so the next services edit starts from
        // the newly chosen source.
        if (notesIniFile.exists() && (getRadioType() != typeSelected)) {
            // Warn user that all settings will be lost if user switches
            boolean confirm = MessageDialog.openConfirm(getShell(),
                    FoundationsUiPlugin.getResourceString("editBranchNotesIni.handleRadioChangeWarningTitle"), //$NON-NLS-1$
                    FoundationsUiPlugin.getResourceString("editBranchNotesIni.handleRadioChangeWarningDescription"));  //$NON-NLS-1$   
            if (confirm) {
                notesIniFile.delete();
                setRadioType(typeSelected);
            } 
            // Not ok so restore the previous type
            else {
                // On cancel the clicked radio is cleared and the previous one is reselected. The
                // button for the previous type always exists, because radioType is only set to a
                // type whose radio was created.
                radioSelected.setSelection(false);
                if (getRadioType() == RadioType.USE_DEFAULT) {
                    restoreFromDefaultRadio.setSelection(true);
                } else if (getRadioType() == RadioType.USE_PROJECT) {
                    restoreFromProjectRadio.setSelection(true);
                } else if (getRadioType() == RadioType.USE_EXISTING_FILE) {
                    useExistingFileRadio.setSelection(true);
                }
            }    
        }
        // Simply set the type
        else {
            setRadioType(typeSelected);
        }
    }

    /*
     * getOverallProjectVersionCheckSum() - Get the overall checksum from the project
     */
    private String getOverallProjectVersionCheckSum()
    {
        // Version checksum of the project
        String currentProjectChecksum = EMPTY_FILE_CHECKSUM;
        try {
            // A missing property (null) and a read failure both give EMPTY_FILE_CHECKSUM. For
            // example, if neither checksum property is set, project and default both read "0" and
            // compare equal, which hides the project options.
            currentProjectChecksum = MainPlugin.getDefault().getProjectProperty(getProject(), "BrO_NOTES_INI_PROJECT_CHECKSUM"); //$NON-NLS-1$
        } catch (CoreException e) {
            FoundationsUiPlugin.getDefault().logException(e);
        }
        return currentProjectChecksum != null ? currentProjectChecksum : EMPTY_FILE_CHECKSUM;
    }

    /*
     * getDefaultVersionCheckSum() - Get the default checksum from the project
     */
    private String getDefaultVersionCheckSum()
    {
        String currentDefaultChecksum = EMPTY_FILE_CHECKSUM;
        try {
            currentDefaultChecksum = MainPlugin.getDefault().getProjectProperty(getProject(), "BrO_NOTES_INI_DEFAULT_CHECKSUM"); //$NON-NLS-1$
        } catch (CoreException e) {
            FoundationsUiPlugin.getDefault().logException(e);
        }
        return currentDefaultChecksum != null ? currentDefaultChecksum : EMPTY_FILE_CHECKSUM;
    }  
        
    /*
     * getServerVersionCheckSum() - Get the checksum for the server
     */
    private String getServerVersionCheckSum()
    {
        // With no server folder, no file or a read failure, the result is EMPTY_FILE_CHECKSUM. A
        // missing file therefore compares like an unset checksum property.
        String serverVersionChecksum = EMPTY_FILE_CHECKSUM;
        IFile notesIniFile = getServerNotesIniFile();
        try {
            if (notesIniFile != null && notesIniFile.exists()) {
                serverVersionChecksum = FoundationsCoreUtils.getChecksum(FoundationsCoreUtils.convertStreamToString(notesIniFile.getContents()));
            }
        } catch (CoreException e) {
            FoundationsUiPlugin.getDefault().logException(e);
        }
        return serverVersionChecksum != null ? serverVersionChecksum : EMPTY_FILE_CHECKSUM;
    }

    /*
     * getServerFolderInProject() - Get the server path
     */
    private IFolder getServerFolderInProject()
    {
        // The server directory from the model is resolved relative to the project root.
        return (getProject().getFolder(getDominoTopologyServerModel().getServerDirectory()));        
    }
    
    /*
     * getServerNotesIniFile() - Get the server notes.ini file
     */
    private IFile getServerNotesIniFile()
    {
        // Null when the server folder does not exist, so callers check for null before use.
        IFile file = null;
        IFolder serverFolder = getServerFolderInProject();
        if (serverFolder.exists()) {
            file = getServerFolderInProject().getFile("notes.ini"); //$NON-NLS-1$
        }
        return file;
    }

    /*
     * doesNotesIniExistForTheServer() - return true if the notes.ini for the server exists
     */
    private boolean doesNotesIniExistForTheServer()
    {
        // False both when the server folder is missing and when notes.ini is absent from it.
        if (getServerNotesIniFile() != null && getServerNotesIniFile().exists()) {
            return true;
        }
        return false;
    }

    /*
     * getOverallProjectNotesIniFile() - Get the IFile for the notes.ini file in the project
     */
    private IFile getOverallProjectNotesIniFile()
    {
        // Get the notes.ini from the foundations_branch folder directly
        return getProject().getFile("foundations_branch/notes.ini");     //$NON-NLS-1$
    }

    /*
     * doesOverallProjectNotesIniFileExists() - return true if the notes.ini file exists in the project
     */
    private boolean doesOverallProjectNotesIniFileExists()
    {
        if (getOverallProjectNotesIniFile() != null && getOverallProjectNotesIniFile().exists()) {
            return true;
        }
        return false;
    }
    
    /*
     * doIsPageComplete() - the page is always complete
     */
    @Override
    public boolean doIsPageComplete()
    {
        return true;
    }

    /*
     * performFinish() - return true (always finish for scroll pages, whether add or edit).
     */
    public boolean performFinish()
    {
        // The user may hit 'finish' without this page having been seen at all. Only apply changes if the page has been seen.
        if (getSeen()) {
            if (!isAdd()) {
                try {
    
                    // If the checkbox is not selected, remove the server notes.ini file.
                    if (!(customizeNotesIniButton.getSelection())) {
                        // If the file exists, then simply delete it.
                        if (doesNotesIniExistForTheServer()) {
                            getServerNotesIniFile().delete(true, null);
                        }
                    } 
                    // Checkbox is selected
                    else {
                        // If the temp area has data, then use it
                        File tmpNotesIniFile = new File(getTmpDir(), "notes.ini"); //$NON-NLS-1$
                        // The tmp copy wins over the radios because it already holds service edits
                        // made from whichever source was chosen. refreshLocal follows each write
                        // because the file is written with java.io, outside the workspace API.
                        if (tmpNotesIniFile.exists()) {
                            BBPCoreUtilities.copyFile(
                                tmpNotesIniFile.getAbsolutePath(),
                                getServerFolderInProject().getLocation().toFile().getAbsolutePath(), 
                                false,
                                true);
                            MainPlugin.refreshLocal(project, IResource.DEPTH_INFINITE, null);
                        } 
                        // The tmp area is empty. If the user wants to use the existing file, there is nothing to do.
                        else if (useExistingFileRadio != null && useExistingFileRadio.getSelection()) {
                            // keep the existing file
                        }
                        // Check if user wants to restore from project. If so, copy the notes.ini file from this location
                        else if (restoreFromProjectRadio != null && restoreFromProjectRadio.getSelection()) {
                            BBPCoreUtilities.copyFile(                        
                                getOverallProjectNotesIniFile().getLocation().toFile().getAbsolutePath(),
                                getServerFolderInProject().getLocation().toFile().getAbsolutePath(), 
                                false,
                                true);
                            MainPlugin.refreshLocal(project, IResource.DEPTH_INFINITE, null);
                        } 
                        // Otherwise use the default: write it if the server has no file or its checksum differs from the default
                        else if (!doesNotesIniExistForTheServer() || !getServerVersionCheckSum().equals(getDefaultVersionCheckSum())) {      
                            FoundationsCoreUtils.copyFile(
                                new ByteArrayInputStream(FoundationsCoreUtils.getDefaultNotesIniContentsForBranchOffice().getBytes()),
                                "notes.ini", getServerFolderInProject().getLocation().toFile().getAbsolutePath()); //$NON-NLS-1$
                            MainPlugin.refreshLocal(project, IResource.DEPTH_INFINITE, null);
                        }
                    }
                    
                    // Clean up the tmp dir
                    BBPCoreUtilities.removeDir(getTmpDir());
                } catch (Exception e) {
                    FoundationsUiPlugin.getDefault().logException(e);
                }
            } else {
                if (customizeNotesIniButton.getSelection()) {
                    File tmpNotesIniFile = new File(getTmpDir(), "notes.ini"); //$NON-NLS-1$
                    if (tmpNotesIniFile.exists()) {
                        // The model keeps a reference to a file inside this page's tmp dir. The
                        // empty-folder cleanup below leaves a non-empty dir in place, so the file
                        // survives.
                        getDominoTopologyServerModel().setNotesIniType(ServerNotesIniType.USE_TMP);
                        getDominoTopologyServerModel().setNotesIniTmpFile(tmpNotesIniFile);
                    } else if (restoreFromProjectRadio != null && restoreFromProjectRadio.getSelection()) {
                        getDominoTopologyServerModel().setNotesIniType(ServerNotesIniType.USE_PROJECT);                    
                    } else {
                        // This is also reached when no radios were created at all.
                        getDominoTopologyServerModel().setNotesIniType(ServerNotesIniType.USE_DEFAULT);                    
                    }
                } else {
                    getDominoTopologyServerModel().setNotesIniType(ServerNotesIniType.NONE);                                    
                    getDominoTopologyServerModel().setNotesIniTmpFile(null);                                    
                }
            }
            
            // If the folder has no files within it, delete it.
            if (getTmpDir().listFiles() != null && getTmpDir().listFiles().length == 0) {
                getTmpDir().delete();
            }
        }        
        return true;
    }

    /*
     * getDominoTopologyServerModel() - Get/set the model object
     */
    public DominoTopologyServerModel getDominoTopologyServerModel()
    {
        return dominoTopologyServerModel;
    }

    public void setDominoTopologyServerModel(DominoTopologyServerModel dominoTopologyServer)
    {
        this.dominoTopologyServerModel = dominoTopologyServer;
    }

    /*
     * getTmpDir() - Get the tmp dir to work in
     */
    public File getTmpDir()
    {
        // Create the tmp dir lazily
        if (tmpDir == null) {
           
            try {
                // createTempFile only reserves a unique name. Deleting that file and calling
                // mkdirs turns the name into a working directory. On IOException the field stays
                // null, so this call returns null and the next call tries again.
                tmpDir = File.createTempFile("notesFile", null); //$NON-NLS-1$
                tmpDir.delete();
                tmpDir.mkdirs();
            } catch (IOException e) {
                FoundationsUiPlugin.getDefault().logException(e);
            }
        }
        return tmpDir;
    }

    /*
     * setTmpDir()
     */
    public void setTmpDir(File tmpDir)
    {
        this.tmpDir = tmpDir;
    }
    
    /*
     * getRadioType() - Get/set the radio type flag
     */
    public RadioType getRadioType()
    {
        return radioType;
    }

    public void setRadioType(RadioType radioType)
    {
        this.radioType = radioType;
    }

    /*
     * getProject() - Get/set the project
     */
    public IProject getProject()
    {
        return project;
    }

    public void setProject(IProject project)
    {
        this.project = project;
    }

    /*
     * isAdd() - Returns true if the page is used for add mode, false for edit.
     */
    public boolean isAdd()
    {
        return isAdd;
    }

    public void setAdd(boolean isAdd)
    {
        this.isAdd = isAdd;
    }    
}
