package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPImageHyperlink;
import com.ibm.eec.fef.ui.decorated.DecoratedAbstractField;
import com.ibm.eec.fef.ui.decorated.DecoratedTextField;
import com.ibm.eec.fef.ui.wizards.EasyWizardScrollPage;
import com.ibm.foundations.sdk.models.utils.branch.BranchPasswordVault;
import com.ibm.foundations.sdk.models.validator.FullServerNameValidatorCountryGetter;
import com.ibm.foundations.sdk.models.xmlmodel.ValidatorFactory;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyContainerModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyModel.DominoTopologyNodeType;
import com.ibm.foundations.sdk.models.xmlmodel.branch.PrimaryDominoServerInfoModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.FoundationsUiUtilities;
import com.ibm.jsdt.eclipse.dominoapp.DominoServerNotesIniProcessor;
import com.ibm.jsdt.eclipse.ui.UiPlugin;
import com.ibm.jsdt.eclipse.ui.decorated.RemoteConnectRunnable;
import com.ibm.jsdt.fileaccess.JsdtFile;
import com.ibm.tivoli.remoteaccess.RemoteAccess;

import java.io.File;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

/**
 * Wizard page that gathers information about the primary Domino server.
 */
public class SpecifyPrimaryServerWizardPage extends EasyWizardScrollPage
{
    private static final String copyright = "(C) Copyright Example Vendor 2010.";
    
    private BranchPartModel branchPartModel;

    private Button pointToNotesIniButton;
    private Button enterInformationButton;
    private BBPImageHyperlink browseNotesIni;
    
    private Label nameLabel;
    private DecoratedTextField nameField;
    
    private Label domainLabel;
    private DecoratedTextField domainField;
    
    private Label adminLabel;
    private DecoratedTextField adminField;
    
    private Button useCountryCodeButton;
    
    private Label notesIniLabel;
    private DecoratedTextField notesIniDirField;
    
    /**
     * Holds the connector from the latest Browse, and performFinish reads it. It is null until a
     * browse has run, or when the latest browse returned none.
     */
    private RemoteConnectRunnable connector;

    /**
     * Constructor
     */
    public SpecifyPrimaryServerWizardPage(BranchPartModel branchPartModel)
    {
        super(SpecifyPrimaryServerWizardPage.class.getName(), "com.ibm.bbp.doc.Foundations_Branch_Primary_Server_context"); //$NON-NLS-1$

        setTitle(FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.pageTitle")); //$NON-NLS-1$
        setDescription(FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.pageDescription")); //$NON-NLS-1$
        
        setBranchPartModel(branchPartModel);
    }

    /**
     * Displays UI components for information model.
     */
    public void doCreateControl(Composite parent) 
    {
        parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).create());
        parent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        
        pointToNotesIniButton = new Button(parent, SWT.RADIO);
        pointToNotesIniButton.setLayoutData(GridDataFactory.fillDefaults().create());
        pointToNotesIniButton.setText(FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.pointToNotesIniButton")); //$NON-NLS-1$
        // The starting radio comes from the stored prefill flag.
        pointToNotesIniButton.setSelection(shouldPrefillButtonBeSelected());
        pointToNotesIniButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // toggle enablement when the radio button is selected.
                toggleRadioSelection(pointToNotesIniButton.getSelection());
            }
        });
        
        browseNotesIni = new BBPImageHyperlink(parent, SWT.WRAP);
        browseNotesIni.setText(FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.browseNotesIniLink")); //$NON-NLS-1$
        browseNotesIni.setLayoutData(GridDataFactory.fillDefaults().grab(true,  false).indent(20,  0).create());
        browseNotesIni.setForeground(JFaceColors.getHyperlinkText(Display.getCurrent()));
        browseNotesIni.setUnderlined(true);
        browseNotesIni.addHyperlinkListener(new HyperlinkAdapter()
        {
            public void linkActivated(final HyperlinkEvent e)
            {
                // Only show notes.ini files in the file browser.
                ViewerFilter notesIniFilter = new ViewerFilter()
                {
                    public boolean select(Viewer viewer, Object parentElement, Object element) 
                    {
                        JsdtFile entry = (JsdtFile) element;
                        if (entry != null)
                        {
                            // The match is on the exact, case-sensitive file name. Null entries
                            // are hidden.
                            return entry.getFileName().equals("notes.ini"); //$NON-NLS-1$
                        }
                        
                        return false;
                    }
                };

                // A null connector skips browsing entirely; only the buttons are refreshed
                // afterwards.
                connector = FoundationsUiUtilities.getConnectedConnector(UiPlugin.getResourceString("webapp_library_browse_title"), // $NON-NLS-1$
                              FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.locateNotesIniDescription"), // $NON-NLS-1$
                              UiPlugin.getResourceString("webapp_library_auto_ok"), // $NON-NLS-1$
                              null, true, getShell(), getWizard().getContainer());
                
                if (connector != null)
                {
                    List<JsdtFile> files =
                          FoundationsUiUtilities.browseFiles(null, 
                                                             getShell(), getWizard().getContainer(),
                                                             FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.locateNotesIniDescription"), // $NON-NLS-1$
                                                             true, false, true, true, null, null, 
                                                             FoundationsUiUtilities.DominoServerInitialPathOptions.DOMINO_NOTES_INI_DIR, notesIniFilter, 
                                                             connector);

                    if (files != null && !files.isEmpty())
                    {
                        // Only the first selected file is used.
                        JsdtFile notesIniFile = files.get(0);
                        
                        File currentNotesIni = new File(notesIniFile.getPathName());
                        DominoServerNotesIniProcessor notesIniProcessor = new DominoServerNotesIniProcessor(currentNotesIni);
                        
                        // Values are copied into the fields only for a notes.ini that belongs to a
                        // Domino server and marks it as the first server in its domain. Either
                        // failure shows an error and leaves the fields as they were.
                        if (!notesIniProcessor.isDominoServer())
                        {
                            MessageDialog.openError(Display.getDefault().getActiveShell(),
                                                    BBPUiPlugin.getResourceString("errorsInProject"), //$NON-NLS-1$
                                                    FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.invalidNotesIni"));
                        } 
                        else if (!notesIniProcessor.isFirstServerInDomain())
                        {
                            MessageDialog.openError(Display.getDefault().getActiveShell(),
                                                    BBPUiPlugin.getResourceString("errorsInProject"), //$NON-NLS-1$
                                                    FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.serverNotPrimary"));
                        } 
                        else
                        {
                            // get the server fields
                            nameField.setText(notesIniProcessor.getQualifiedDominoServerName() != null ? 
                                              notesIniProcessor.getQualifiedDominoServerName() : "");
                            domainField.setText(notesIniProcessor.getDomain() != null ? 
                                                notesIniProcessor.getDomain() : "");
                            // The administrator is stored without attribute labels; for example,
                            // "CN=Admin/O=Org" becomes "Admin/Org".
                            adminField.setText(notesIniProcessor.getAdmin() != null ? 
                                               stripCommonNameFromAdmin(notesIniProcessor.getAdmin()) : "");
                            
                            // use the program directory on Windows and the data directory otherwise
                            String notesIniDir = connector.getFileAccessor().isWindows() ? notesIniProcessor.getNotesProgramDir() : notesIniProcessor.getNotesDataDir();
                            
                            notesIniDirField.setText(notesIniDir);
                            
                            // use country field
                            String serverKeyFileOwner = notesIniProcessor.getServerKeyFileNameOwner();
                            if (serverKeyFileOwner != null) 
                            {
                                // If the key file owner contains a country component ("C="), the
                                // country checkbox is selected; otherwise it is cleared. With no
                                // owner, the checkbox keeps its current state.
                                useCountryCodeButton.setSelection(serverKeyFileOwner.indexOf("C=") != -1 ? true : false);
                            }
                        }
                        
                        // Clean up the local files copied over if necessary
                        File parentFile = new File(notesIniFile.getParentPath());
                        
                        // The notes.ini was read through a local path. For a non-local browse
                        // whose parent directory name begins with "remoteFiles", that directory is
                        // removed once the values are read. This happens whether or not the file
                        // turned out to belong to a primary server.
                        if (!connector.getFileAccessor().isLocal() && parentFile.getName().startsWith("remoteFiles")) //$NON-NLS-1$
                        {
                            BBPCoreUtilities.removeDir(notesIniFile.getParentPath());
                        }
                    }
                }
                
                // Runs on every outcome, including a browse that returned no files or hit an
                // error. Completion then reflects whatever the fields now hold.
                updateButtons();
            }
        });
        
        enterInformationButton = new Button(parent, SWT.RADIO);
        enterInformationButton.setLayoutData(GridDataFactory.fillDefaults().create());
        enterInformationButton.setText(FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.enterInformationDirectlyButton")); //$NON-NLS-1$
        // Mirrors the prefill button, so exactly one radio starts selected.
        enterInformationButton.setSelection(!shouldPrefillButtonBeSelected());
        enterInformationButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // toggle enablement when the radio button is selected.
                toggleRadioSelection(!enterInformationButton.getSelection());
            }
        });
        
        // create info group
        Group pageComposite = new Group(parent, SWT.NULL);
        pageComposite.setText(FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.informationGroup")); //$NON-NLS-1$
        pageComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).margins(5, 5).create());
        pageComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).indent(0, 10).create());

        createServerNamePart(pageComposite);
        createUseCountryCodePart(pageComposite);
        createDominoDomainPart(pageComposite);
        createServerAdminPart(pageComposite);
        createNotesIniDirPart(pageComposite);
        
        // Set the initial enablement of components.
        toggleRadioSelection(pointToNotesIniButton.getSelection());
        
        // force an initial fields validation
        nameField.validate();
        domainField.validate();
        adminField.validate();
        notesIniDirField.validate();
    }
    
    /**
     * Determines whether the Prefill button should be selected or not.
     * @return true if the Prefill button should be selected, false otherwise
     */
    private boolean shouldPrefillButtonBeSelected()
    {
        // Any stored value other than "false" selects the prefill option. Both "true" and any
        // other string make the notes.ini route the starting choice.
        return !((String) getPrimaryDominoServerInfoModel().getPrefillFromPrimaryServerModel().getValue()).
               equals(Boolean.FALSE.toString());
    }
    
    /**
     * Enables or disables the text fields based on the new selection.  If 
     * the new value is <code>true</code>, then the text fields will be 
     * disabled.  Otherwise, the fields will be enabled.
     * 
     * @param prefillOption <code>true</code> if the fields should be disabled,
     *                      <code>false</code> otherwise
     */
    private void toggleRadioSelection(boolean prefillOption)
    {
        // disable if a fill option is selected.
        nameLabel.setEnabled(!prefillOption);
        nameField.setEnabled(!prefillOption);
        domainLabel.setEnabled(!prefillOption);
        domainField.setEnabled(!prefillOption);
        adminLabel.setEnabled(!prefillOption);
        adminField.setEnabled(!prefillOption);
        notesIniLabel.setEnabled(!prefillOption);
        notesIniDirField.setEnabled(!prefillOption);
        useCountryCodeButton.setEnabled(!prefillOption);
        
        // enable a hyperlink if a prefill option is selected.
        browseNotesIni.setEnabled(prefillOption);
    }

    /**
     * This method strips the attribute labels from each part of <code>admin</code>
     * and returns the remaining values.  For example, if <code>CN=Admin/O=Org</code>
     * is passed in, <code>Admin/Org</code> is returned.
     * 
     * @param admin administrator name to strip
     * @return <code>admin</code> without its attribute labels
     */
    private String stripCommonNameFromAdmin(String admin)
    {
        // A "/"-separated group adds its value only when it splits into exactly two parts on "=".
        // A group with no "=" or with more than one adds nothing. For "CN=Admin/O=Org" the groups
        // give "Admin" and "Org", joined as "Admin/Org".
        String strippedName = "";
        String[] groups = admin.split("/");
        int counter = 0;
        for (String group : groups)
        {
            counter++;
            String[] groupParts = group.split("=");
            if (groupParts.length == 2)
            {
                // add the value. include a separator if there are remaining groups
                strippedName += groupParts[1] + (counter < groups.length ? "/" : "");
            }
        }
        
        return strippedName;
    }
    
    /**
     * Create server name components
     * 
     * @param pageComposite composite on which to create server name
     *                      name UI components
     */
    private void createServerNamePart(Composite pageComposite)
    {
        // Name:
        nameLabel = new Label(pageComposite, SWT.NONE);
        nameLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, 1).create());
        nameLabel.setText(FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.primaryServerFullName")); //$NON-NLS-1$
        nameLabel.setLayoutData(GridDataFactory.fillDefaults().create());
        
        nameField = new DecoratedTextField(pageComposite, SWT.BORDER);
        nameField.setRequired(true);
        nameField.setLayoutData(GridDataFactory.fillDefaults().grab(true,  false).create());
        nameField.setText((String) getPrimaryDominoServerInfoModel().getServerFullNameModel().getValue());
        
        nameField.addModifyListener(new ModifyListener() 
        {
            public void modifyText(ModifyEvent e) 
            {
                // validate the server name upon updates
                nameField.validate();
                updateButtons();
            }
        });
        
        nameField.setValidator(ValidatorFactory.getServerFullNameValidator(new FullServerNameValidatorCountryGetter() 
        {   
            public boolean hasCountry() 
            {
                // The validator reads the checkbox each time it runs, so the expected name format
                // follows the current checkbox state. For this reason the checkbox listener
                // revalidates this field.
                return useCountryCodeButton.getSelection();
            }
        }));
    }

    /**
     * Create Domino domain components
     * 
     * @param pageComposite composite on which to create Domino domain
     *                      UI components
     */
    private void createDominoDomainPart(Composite pageComposite)
    {
        // Domain:
        domainLabel = new Label(pageComposite, SWT.NONE);
        domainLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, 1).create());
        domainLabel.setText(FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.dominoDomain")); //$NON-NLS-1$
        domainLabel.setLayoutData(GridDataFactory.fillDefaults().create());

        domainField = new DecoratedTextField(pageComposite, SWT.BORDER);
        domainField.setRequired(true);
        domainField.setLayoutData(GridDataFactory.fillDefaults().grab(true,  false).create());
        domainField.setText((String) getPrimaryDominoServerInfoModel().getDomainModel().getValue());
        
        domainField.addModifyListener(new ModifyListener() 
        {
            public void modifyText(ModifyEvent e) 
            {
                // validate the domain upon updates
                domainField.validate();
                
                updateButtons();
            }
        }); 
        
        domainField.setValidator(ValidatorFactory.getDomainNameValidator());
    }

    /**
     * Create server administrator components
     * 
     * @param pageComposite composite on which to create server administrator
     *                      name UI components
     */
    private void createServerAdminPart(Composite pageComposite)
    {
        // Admin:
        adminLabel = new Label(pageComposite, SWT.NONE);
        adminLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, 1).create());
        adminLabel.setText(FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.primaryServerAdmin")); //$NON-NLS-1$
        adminLabel.setLayoutData(GridDataFactory.fillDefaults().create());

        adminField = new DecoratedTextField(pageComposite, SWT.BORDER);
        adminField.setRequired(true);
        adminField.setLayoutData(GridDataFactory.fillDefaults().grab(true,  false).create());
        adminField.setText((String) getPrimaryDominoServerInfoModel().getAdminModel().getValue());
        
        adminField.addModifyListener(new ModifyListener() 
        {
            public void modifyText(ModifyEvent e) 
            {
                // validate the admin upon updates
                adminField.validate();
                
                updateButtons();
            }
        });
        
        adminField.setValidator(ValidatorFactory.getAdminNameValidator());
    }

    /**
     * Create country code included check box
     * 
     * @param pageComposite composite on which to create the country code
     *                      check box
     */
    private void createUseCountryCodePart(Composite pageComposite)
    {
        // empty space
        new Label(pageComposite, SWT.NONE);
        
        useCountryCodeButton = new Button(pageComposite, SWT.CHECK);
        // Indented by the decoration width so the checkbox text lines up with the text of the
        // decorated fields.
        useCountryCodeButton.setLayoutData(GridDataFactory.fillDefaults().indent(DecoratedAbstractField.decorationWidth,  0).create());
        useCountryCodeButton.setText(FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.includesCountryCode"));
        useCountryCodeButton.setSelection(((String) getPrimaryDominoServerInfoModel().getCountryCodeUsedModel().getValue()).equals(Boolean.TRUE.toString()));
        
        useCountryCodeButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // revalidate the server name since its expected format depends on the country code
                nameField.validate();
                
                updateButtons();
            }
        });
    }

    /**
     * Create Notes.ini directory components
     * 
     * @param pageComposite composite on which to create Notes.ini directory
     *                      UI components
     */
    private void createNotesIniDirPart(Composite pageComposite)
    {
        // Notes.ini location:
        notesIniLabel = new Label(pageComposite, SWT.NONE);
        notesIniLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, 1).create());
        notesIniLabel.setText(FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.notesIniLocation")); //$NON-NLS-1$
        notesIniLabel.setLayoutData(GridDataFactory.fillDefaults().create());
        
        notesIniDirField = new DecoratedTextField(pageComposite, SWT.BORDER);
        notesIniDirField.setRequired(true);
        notesIniDirField.setLayoutData(GridDataFactory.fillDefaults().grab(true,  false).create());
        notesIniDirField.setText((String) getPrimaryDominoServerInfoModel().getNotesIniDirModel().getValue());
        
        notesIniDirField.addModifyListener(new ModifyListener() 
        {
            public void modifyText(ModifyEvent e) 
            {
                // validate the Notes.ini directory upon updates
                notesIniDirField.validate();
                
                updateButtons();
            }
        });
        
        notesIniDirField.setValidator(ValidatorFactory.getFilePathNameValidator());
    }
    
    /**
     * @see com.ibm.eec.fef.ui.wizards.EasyWizardScrollPage#doIsPageComplete()
     */
    public boolean doIsPageComplete() 
    {
        String message = null;
        String error = null;

        // if the server name, domain and administrator fields are valid, validate the notes.ini field.
        if ((error = validateServerName()) == null && (error = validateServerDomain()) == null &&
             (error = validateAdministrator()) == null)
        {
            error = validateNotesIniDir(); 
        }
        
        // display directional messages if any fields in this page are blank
        if (nameField.getText().equals(""))
        {
            message = FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.specifyPrimaryServerName"); //$NON-NLS-1$
        }
        else if (domainField.getText().equals(""))
        {
            message = FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.specifyDominoDomain"); //$NON-NLS-1$
        }
        else if (adminField.getText().equals(""))
        {
            message = FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.specifyServerAdmin"); //$NON-NLS-1$
        }
        else if (notesIniDirField.getText().equals(""))
        {
            message = FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.specifyNotesIniPath"); //$NON-NLS-1$
        }
        
        setMessage(message);
        setErrorMessage(error);
        
        // determine if the page is complete
        if (error == null && message == null)
        {
            return true;
        }
        
        return false;
    }

    /**
     * Validates the server name text field.
     * 
     * @return the validation error message, or <code>null</code> if the text field is valid
     */
    private String validateServerName()
    {
        String validationMessage = null;
        String error = null;
        
        validationMessage = nameField.getValidationErrorMessage();
        if (validationMessage != null && !validationMessage.equals(""))
        {
            error = validationMessage;
        }   

        return error;
    }
    
    /**
     * Validates the server domain text field.
     * 
     * @return the validation error message, or <code>null</code> if the text field is valid
     */
    private String validateServerDomain()
    {
        String validationMessage = null;
        String error = null;
        
        validationMessage = domainField.getValidationErrorMessage();
        if (validationMessage != null && !validationMessage.equals(""))
        {
            error = validationMessage;
        }
        
        return error;
    }
    
    /**
     * Validates the server administrator text field.
     * 
     * @return the validation error message, or <code>null</code> if the text field is valid
     */
    private String validateAdministrator()
    {
        String validationMessage = null;
        String error = null;
        
        validationMessage = adminField.getValidationErrorMessage();
        if (validationMessage != null && !validationMessage.equals(""))
        {
            error = validationMessage;
        }
        
        return error;
    }
    
    /**
     * Validates the Notes.ini directory field.
     * 
     * @return the validation error message, or <code>null</code> if the text field is valid
     */
    private String validateNotesIniDir()
    {
        String validationMessage = null;
        String error = null;
        
        validationMessage = notesIniDirField.getValidationErrorMessage();
        if (validationMessage != null && !validationMessage.equals(""))
        {
            error = validationMessage;
        }

        return error;
    }
    
    /**
     * Finish the pane.
     */
    public boolean performFinish() 
    {
        // record the data the user entered in the text boxes and check boxes
        // in the primary server info model
        getPrimaryDominoServerInfoModel().getServerFullNameModel().setValue(nameField.getText());
        getPrimaryDominoServerInfoModel().getDomainModel().setValue(domainField.getText());
        getPrimaryDominoServerInfoModel().getAdminModel().setValue(adminField.getText());
        // The checkbox state is compared with "true" when the page is built again, to restore the
        // checkbox.
        getPrimaryDominoServerInfoModel().getCountryCodeUsedModel().setValue(useCountryCodeButton.getSelection());
        getPrimaryDominoServerInfoModel().getNotesIniDirModel().setValue(notesIniDirField.getText());
        // The radio choice is kept as the prefill flag, which decides the starting radio the next
        // time the page is built.
        getPrimaryDominoServerInfoModel().getPrefillFromPrimaryServerModel().setValue(pointToNotesIniButton.getSelection());
        
        // If we logged in to the primary server via the Browse link then we know where it is
        if (connector != null)
        {
            getPasswordVault().setPrimaryServerLocal(connector.getHost().getLocal());
        }
        
        // validate the primary server info model
        getPrimaryDominoServerInfoModel().validate();
        
        // Builds the containers from the name as typed, not from the model. The checkbox decides
        // whether the outermost element is a country.
        populateTopology(nameField.getText(), useCountryCodeButton.getSelection());
        
        // Pass connection info to the vault
        if (connector != null)
        {
            RemoteAccess remoteAccess = connector.getRemoteAccess();
            
            if (remoteAccess != null)
            {
                getPasswordVault().setPrimaryServer(remoteAccess.getHostname());
                getPasswordVault().setPrimaryServerUserId(remoteAccess.getUsername());
                
                // Copies the password one element at a time into a new char array, casting each
                // element to char, because the vault setter takes a char[].
                char[] password = new char[remoteAccess.getPassword().length];
                
                for (int i = 0; i < password.length; i++)
                {
                    password[i] = (char) remoteAccess.getPassword()[i];
                }
                
                getPasswordVault().setPrimaryServerPassword(password);
            }

            // Save the password store if the connect was successful or if it was local
            if (remoteAccess != null || connector.getHost().getLocal())
            {
                getPasswordVault().store();
            }
        }
        return true;
    }
    
    /**
     * Split the full server name into its components and create any missing
     * containers for them in the topology model.
     * 
     * @param name Full CN server name (ex: server/ou/o/c)
     * @param hasCountryCode <code>true</code> if the server is contained within a country container,
     *                       <code>false</code> other.
     */
    public void populateTopology(String name, boolean hasCountryCode)
    {
        // Splits a full name such as "Server/Sales/Acme/US" into the server and its containers.
        // The first element is always taken as the server and dropped. The name must hold at least
        // one container after the server, because the top-level lookup below reads the last path
        // element.
        String[] pathWithServerName = name.split("/");
        String[] path = new String[pathWithServerName.length - 1];
        
        // remove the primary server from the path
        for (int i = 1; i < pathWithServerName.length; i++)
        {
            path[i - 1] = pathWithServerName[i];
        }
        
        // get the top-level country or organization container and create if necessary
        String topLevelContainerName = path[path.length - 1];
        DominoTopologyContainerModel topLevelModel = getTopologyModel().getContainerModelByName(topLevelContainerName, hasCountryCode ?
                                                                                                DominoTopologyNodeType.COUNTRY : 
                                                                                                DominoTopologyNodeType.ORGANIZATION);
        if (topLevelModel == null)
        {
            topLevelModel = getTopologyModel().createNewContainerModel(topLevelContainerName, hasCountryCode ?
                                                                                              DominoTopologyNodeType.COUNTRY : 
                                                                                              DominoTopologyNodeType.ORGANIZATION);
        }

        // get the organization container if there is more than one element in the path
        if (topLevelModel != null && path.length > 1)
        {
            // The second-to-last element sits directly under the top level. Under a country it
            // becomes an organization; under an organization it becomes an organizational unit. In
            // the example, "Acme" becomes an organization under "US".
            String secondLevelContainerName = path[path.length - 2];
            DominoTopologyContainerModel secondLevelModel = topLevelModel.getContainerModelByName(secondLevelContainerName);
            
            if (secondLevelModel == null)
            {
                secondLevelModel = topLevelModel.createNewContainerModel(secondLevelContainerName,
                                                                         topLevelModel.getType().equals(DominoTopologyNodeType.COUNTRY) ? 
                                                                         DominoTopologyNodeType.ORGANIZATION : DominoTopologyNodeType.ORGANIZATIONAL_UNIT);
            }
            
            // if there are more than two elements in the path, create the necessary org units
            if (secondLevelModel != null && path.length > 2)
            {
                // organizational unit to populate with sub-ou's
                DominoTopologyContainerModel parentModel = secondLevelModel;
                DominoTopologyContainerModel orgUnitModel = null;

                // traverse up the list of organizational units and create (if necessary) from last to first
                for (int i = path.length - 3; i >= 0; i--)
                {
                    orgUnitModel = parentModel.getContainerModelByName(path[i]);
                    
                    if (orgUnitModel == null)
                    {
                        orgUnitModel = parentModel.createNewContainerModel(path[i],
                                DominoTopologyNodeType.ORGANIZATIONAL_UNIT);
                    }
                    
                    parentModel = orgUnitModel;
                }
            }
        }
    }
    
    /**
     * Accessor method to data model instance for this page.
     * @return model
     */
    public PrimaryDominoServerInfoModel getPrimaryDominoServerInfoModel() 
    {
        return getBranchPartModel().getPrimaryServerInfoModel();
    }
    
    /**
     * Get the Domino topology model which contains the primary, source, and spoke server models.
     * @return Domino topology model branch part instance
     */
    public DominoTopologyModel getTopologyModel()
    {
        return getBranchPartModel().getDominoTopologyModel();
    }
    
    /**
     * Returns The BranchPartModel
     * @return The BranchPartModel
     */
    public BranchPartModel getBranchPartModel() 
    {
        return branchPartModel;
    }

    /**
     * Sets The BranchPartModel
     * @param branchPartModel - The BranchPartModel
     */
    public void setBranchPartModel(BranchPartModel branchPartModel) 
    {
        this.branchPartModel = branchPartModel;
    }
    
    /**
     * Convenience method to get to the password vault
     * @return vault
     */
    public BranchPasswordVault getPasswordVault()
    {
        // Reaches the vault through the parent of the primary server info model, which is cast to
        // BranchPartModel.
        return ((BranchPartModel) getPrimaryDominoServerInfoModel().getParentModel()).getPasswordVault();
    }
    
}
