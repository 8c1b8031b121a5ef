/*
 * Presents a wizard page for adding or editing one branch Domino server and, on finish, writes the
 * entered values back into a DominoTopologyServerModel. The constructors copy the model's values
 * into plain fields, the widgets built in doCreateControl edit those fields through listeners, and
 * doIsPageComplete checks them in a fixed order after each change. performFinish then copies the
 * fields into the model; in edit mode it also moves the server folder, copies ID files into the
 * project and saves the certifier password. Files that a browse dialog reports as temporary are
 * collected in a shared set and removed on dispose, but only in edit mode.
 */
package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPHyperlink;
import com.ibm.eec.fef.ui.decorated.DecoratedTextField;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.eec.fef.ui.wizards.EasyWizardScrollPage;
import com.ibm.foundations.sdk.models.utils.branch.BranchPasswordVault;
import com.ibm.foundations.sdk.models.utils.branch.CertifierInfo;
import com.ibm.foundations.sdk.models.xmlmodel.ValidatorFactory;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyContainerModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.PrimaryDominoServerInfoModel;
import com.ibm.foundations.sdk.ui.DominoPrimaryServerFileBrowser;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.FoundationsUiUtilities;
import com.ibm.jsdt.eclipse.main.MainPlugin;
import com.ibm.jsdt.fileaccess.JsdtFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.w3c.dom.Document;

public class EditBranchServerWizardPage extends EasyWizardScrollPage {
	
	private static final String copyright = "(C) Copyright Example Vendor 2010."; //$NON-NLS-1$

	// fields (passed in)
	private DominoTopologyServerModel branchServerModel;
	/**
	 * Supplies the primary server's admin name when the "use primary" option is on, and the
	 * password vault used to browse for ID files.
	 */
	private PrimaryDominoServerInfoModel primaryServerModel;
	
	// ui
	private DecoratedTextField nameField;
	/**
	 * Holds the admin name; it is disabled while the primary server's admin name is in use.
	 */
	private DecoratedTextField adminNameField;
	
	private Label titleLabel;
	private DecoratedTextField titleField;
	
	private Label idLabel;
	private DecoratedTextField idField;
	/**
	 * Enabled only when the page is not registering the server, so an ID file can be picked.
	 */
	private Button idBrowseButton;
	
	// data
	private String shortName;
	/**
	 * Server title; the model receives it only when willRegister is true.
	 */
	private String serverTitle;
	
	// admin name data
	private boolean usePrimaryAdminName;
	/**
	 * In edit mode this starts as the primary server's admin name whenever usePrimaryAdminName was
	 * set.
	 */
	private String adminName;
	
	// registration
	private boolean willRegister;
	/**
	 * Set from the model's stored ID path or from the browse dialog; performFinish writes its full
	 * path when it has a parent directory and its bare name otherwise.
	 */
	private JsdtFile idFile;
	
	// next page
	private IWizardPage nextPage;
	
	// project
	private IProject project;
	
	// fake document
	private Document fakeDocument;
	
	// add or edit mode
	private boolean add;
	
	// parent page
	private AddBranchServersWizardPage parentPage;
	
	// certifier information in edit mode
	private CertifierInfo certifierInfo;
	
	// temp files
	private Set<JsdtFile> tempFiles;
	
	/**
	 * Edit mode: no parent page is set, so the duplicate-name checks in doIsPageComplete use the
	 * server's own container model.
	 */
	public EditBranchServerWizardPage(DominoTopologyServerModel branchServerModel, PrimaryDominoServerInfoModel primaryServerModel, IProject project) {
		this(branchServerModel, primaryServerModel, false, project);
	}
	
	/**
	 * Add mode: the parent page provides the list of servers already being added and the target
	 * certifier container used to check that the short name is unique.
	 */
	public EditBranchServerWizardPage(DominoTopologyServerModel branchServerModel, PrimaryDominoServerInfoModel primaryServerModel, AddBranchServersWizardPage parentPage, IProject project) {
		this(branchServerModel, primaryServerModel, true, project);
		setParentPage(parentPage);
	}
	
	/**
	 * Copies the model's values into this page's fields, so the model stays unchanged until
	 * performFinish. When the model is null these fields stay unset and getBranchServerModel later
	 * creates an empty model.
	 */
	private EditBranchServerWizardPage(DominoTopologyServerModel branchServerModel, PrimaryDominoServerInfoModel primaryServerModel, boolean add, IProject project) {
		super(EditBranchServerWizardPage.class.getName(), "com.ibm.bbp.doc.Foundations_Edit_Branch_Server_context"); //$NON-NLS-1$
		setBranchServerModel(branchServerModel);
		setPrimaryServerModel(primaryServerModel);
		setAdd(add);
		setProject(project);
		
		if (getBranchServerModel() != null) {
			setShortName(getBranchServerModel().getShortName());
			setServerTitle(getBranchServerModel().getTitle());
			
			setUsePrimaryAdminName(getBranchServerModel().usePrimaryAdminName());
			
			if (usePrimaryAdminName()) {
				setAdminName(primaryServerModel.getAdmin());
			} else {
				setAdminName(getBranchServerModel().getAdminName());
			}
			
			setWillRegister(getBranchServerModel().willRegister());
			// Splits the stored ID path into name and parent directory. For a bare name such as
			// "srv.id", getParent() returns null, which performFinish later handles by writing
			// only the file name.
			File tempFile = new File(getBranchServerModel().getServerIdFile());
			setIdFile(new JsdtFile(tempFile.getName(), tempFile.getParent(), false));
		}
		
		if (add) {
			setTitle(FoundationsUiPlugin.getResourceString("editBranchServersPage.addServerTitle")); //$NON-NLS-1$
			setDescription(FoundationsUiPlugin.getResourceString("editBranchServersPage.addServerDescription")); //$NON-NLS-1$
		}
		else {
			setTitle(FoundationsUiPlugin.getResourceString("editBranchServersPage.editServerTitle")); //$NON-NLS-1$
			setDescription(FoundationsUiPlugin.getResourceString("editBranchServersPage.editServerDescription")); //$NON-NLS-1$
		}
	}

	@Override
	public void doCreateControl(Composite parent) {
		int numColumns = 3;
		// Three columns per row (label, field, button or filler), so each part adds an empty Label
		// wherever it has no third widget.
		parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(numColumns).create());
		parent.setLayoutData(GridDataFactory.fillDefaults().grab(true,  true).create());
		
		createShortNamePart(parent);
		createAdminNamePart(parent);
		createTitlePart(parent);
		createCertiferInformationPart(parent);
		
		// Runs validation once so the wizard buttons reflect the values loaded from the model
		// before any edit.
		updateButtons();
	}
	
	private void createShortNamePart(Composite parent) {
		// short name
		Label nameLabel = new Label(parent, SWT.NULL);
		nameLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).create());
		nameLabel.setText(FoundationsUiPlugin.getResourceString("editBranchServersPage.serverShortName")); //$NON-NLS-1$
		
		nameField = new DecoratedTextField(parent, SWT.BORDER);
		nameField.setRequired(true);
		nameField.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		nameField.setText(getShortName());
		// Each keystroke stores the text, runs the field's validator and then re-runs page
		// validation; validate() must come first because doIsPageComplete reads the field's
		// validation message.
		nameField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setShortName(nameField.getText());
				nameField.validate();
				updateButtons();
			}
		});
		nameField.setValidator(ValidatorFactory.getServerShortNameValidator());
		
		new Label(parent, SWT.NULL); // filler
	}
	
	/**
	 * Builds two radio choices: register the server, which needs a title, or supply an existing ID
	 * file. The willRegister flag and enableTitleFields keep the dependent widgets in step with
	 * the choice.
	 */
	private void createTitlePart(Composite parent) {
		final Button titleButton = new Button(parent, SWT.RADIO);
		titleButton.setText(FoundationsUiPlugin.getResourceString("editBranchServersPage.registerButton")); //$NON-NLS-1$
		titleButton.setLayoutData(GridDataFactory.fillDefaults().span(3, 1).create());
		
		titleLabel = new Label(parent, SWT.NULL);
		titleLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).indent(20, 0).create());
		titleLabel.setText(FoundationsUiPlugin.getResourceString("editBranchServersPage.titleLabel")); //$NON-NLS-1$
		
		titleField = new DecoratedTextField(parent, SWT.BORDER);
		titleField.setRequired(true);
		titleField.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		titleField.setText(getServerTitle());
		titleField.setText(getServerTitle());
		titleField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setServerTitle(titleField.getText());
				updateButtons();
			}
		});
		
		new Label(parent, SWT.NULL); // filler
		
		final Button idFileButton = new Button(parent, SWT.RADIO);
		idFileButton.setText(FoundationsUiPlugin.getResourceString("editBranchServersPage.provideIdFileButton")); //$NON-NLS-1$
		idFileButton.setLayoutData(GridDataFactory.fillDefaults().span(3, 1).create());
		
		idLabel = new Label(parent, SWT.NULL);
		idLabel.setLayoutData(GridDataFactory.fillDefaults().indent(20, 0).create());
		idLabel.setText(FoundationsUiPlugin.getResourceString("editBranchServersPage.provideIdLabel")); //$NON-NLS-1$
		
		idField = new DecoratedTextField(parent, SWT.BORDER);
		idField.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		// The ID text field is disabled and never re-enabled here, so its value changes only
		// through the browse button.
		if (getIdFile() != null) {
			idField.setText(getIdFile().getFileName());
		}
		idField.setText(getIdFile().getFileName());
		idField.setEnabled(false);
		idField.setRequired(true);
		
		idBrowseButton = new Button(parent, SWT.PUSH);
		idBrowseButton.setLayoutData(GridDataFactory.fillDefaults().create());
		idBrowseButton.setText(BBPUiPlugin.getResourceString("browse")); //$NON-NLS-1$
		idBrowseButton.addSelectionListener(new SelectionAdapter() {
			
			// Accepts only names ending exactly in ".id" or ".ID"; a mixed-case ending such as
			// ".Id" is hidden, as is a null element.
			ViewerFilter idFilter = new ViewerFilter() {
				@Override
				public boolean select(Viewer viewer, Object parentElement, Object element) {
					JsdtFile entry = (JsdtFile)element;
					if(entry != null) {
						//Only show .id files.
						if(entry.getFileName().endsWith(".id") || entry.getFileName().endsWith(".ID")){ //$NON-NLS-1$ //$NON-NLS-2$
							return true;
						}
						return false;
					}
					return false;
				}
			};
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Browses the primary server's file system with its password vault, starting in
				// the Domino data directory and applying the ID filter.
				DominoPrimaryServerFileBrowser fileBrowser = new DominoPrimaryServerFileBrowser(getPrimaryServerModel().getPasswordVault());
				List<JsdtFile> files = fileBrowser.doBrowse(null, FoundationsUiPlugin.getResourceString("editBranchServersPage.locateIdFile"), getShell(), null, FoundationsUiUtilities.DominoServerInitialPathOptions.DOMINO_DATA_DIR, idFilter, true, getWizard().getContainer()); //$NON-NLS-1$
				
				// Only the first returned file is used. Files the browser marks as temporary are
				// recorded so that dispose can delete their directories in edit mode.
				if (files != null && files.size() > 0) {
					setIdFile(files.get(0));
					idField.setText(getIdFile().getFileName());
					
					if (BBPCoreUtilities.isTempFile(files.get(0))) {
						getTempFiles().add(files.get(0));
					}
				}
				
				updateButtons();
			}
		});
		
		titleButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Picking the other radio also fires here with getSelection() false, which clears
				// willRegister before the ID-file listener runs.
				boolean enabled = titleButton.getSelection();
				setWillRegister(enabled);
				
				enableTitleFields(enabled);
				updateButtons();
			}
		});
		
		idFileButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The value is inverted because willRegister means "register", which is the
				// opposite of choosing an ID file.
				boolean enabled = !idFileButton.getSelection();
				setWillRegister(enabled);
				
				enableTitleFields(enabled);
				updateButtons();
			}
		});
		
		// The initial radio choice comes from the model, not from the willRegister field, and the
		// call below sets the widgets' enablement to match it.
		if (getBranchServerModel().willRegister()) {
			titleButton.setSelection(true);
		} else {
			idFileButton.setSelection(true);
		}
		
		enableTitleFields(titleButton.getSelection());
	}
	
	/**
	 * Title widgets follow enabled and ID widgets follow its inverse, so only one way of
	 * identifying the server can be edited at a time.
	 */
	private void enableTitleFields(boolean enabled) {
		titleLabel.setEnabled(enabled);
		titleField.setEnabled(enabled);
		
		idLabel.setEnabled(!enabled);
		idBrowseButton.setEnabled(!enabled);
	}
	
	/**
	 * Builds a checkbox that chooses between the primary server's admin name and a custom name
	 * typed in the field below.
	 */
	private void createAdminNamePart(Composite parent) {
		final Button usePrimaryButton = new Button(parent, SWT.CHECK);
		usePrimaryButton.setText(FoundationsUiPlugin.getResourceString("editBranchServersPage.usePrimaryServerAdminNameButton")); //$NON-NLS-1$
		usePrimaryButton.setLayoutData(GridDataFactory.fillDefaults().span(3, 1).create());
		usePrimaryButton.setSelection(usePrimaryAdminName());
		// This listener stores the flag and revalidates. A second listener, added below, updates
		// enablement once the label and field exist.
		usePrimaryButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setUsePrimaryAdminName(usePrimaryButton.getSelection());
				updateButtons();
			}
		});
		
		final Label nameLabel = new Label(parent, SWT.NULL);
		nameLabel.setLayoutData(GridDataFactory.fillDefaults().indent(20, 0).create());
		nameLabel.setText(FoundationsUiPlugin.getResourceString("editBranchServersPage.serverAdminNameLabel")); //$NON-NLS-1$
		
		adminNameField = new DecoratedTextField(parent, SWT.BORDER);
		adminNameField.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		adminNameField.setRequired(true);
		adminNameField.setText(getAdminName());
		// Validates the admin name on each edit; doIsPageComplete checks the resulting message
		// only when the primary admin name is not in use.
		adminNameField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setAdminName(adminNameField.getText());
				adminNameField.validate();
				updateButtons();
			}
		});
		adminNameField.setText(getAdminName());
		adminNameField.setValidator(ValidatorFactory.getAdminNameValidator());
		
		usePrimaryButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateAdminNameFieldEnablement(usePrimaryButton, nameLabel, adminNameField);
			}
		});
		
		new Label(parent, SWT.NULL); // filler
		
		// Syncs label and field enablement with the checkbox's initial state from the model.
		updateAdminNameFieldEnablement(usePrimaryButton, nameLabel, adminNameField);
	}
	
	/**
	 * Also stores the checkbox state, so the flag matches the widgets whichever listener runs
	 * first.
	 */
	private void updateAdminNameFieldEnablement(Button usePrimaryButton, Label adminLabel, DecoratedTextField adminNameField) {
		boolean selection = usePrimaryButton.getSelection();
		setUsePrimaryAdminName(selection);
		adminLabel.setEnabled(!selection);
		adminNameField.setEnabled(!selection);
	}
	
	/**
	 * Shown only in edit mode, because the link needs the server's existing parent container to
	 * read its organization path and certifier details.
	 */
	private void createCertiferInformationPart(Composite parent) {
		// hyperlink to certifier information
		if (!isAdd()){
			final DominoTopologyContainerModel containerModel = (DominoTopologyContainerModel)getBranchServerModel().getParentModel();
			
			BBPHyperlink certifierLink = new BBPHyperlink(parent, SWT.WRAP);
			certifierLink.setText(FoundationsUiPlugin.getResourceString("editBranchServersPage.editCertifierInfoLink", //$NON-NLS-1$
					new String[] { containerModel.getOrganizationPath() }));
			certifierLink.setUnderlined(true);
			certifierLink.setForeground(JFaceColors.getHyperlinkText(Display.getDefault()));
			certifierLink.setLayoutData(
					GridDataFactory.fillDefaults().span(3, 1).grab(true, false).indent(0, 10).create());
			
			certifierLink.addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					// Opens a nested wizard on the current certifier info. On OK the edited info
					// replaces it and is applied in performFinish.
					EditCertifierInformationPage page = new EditCertifierInformationPage(
							getCertifierInfo(), containerModel);
					EasyWizard wizard = new EasyWizard(page,
							FoundationsUiPlugin.getResourceString("editBranchServersPage.editCertifierInfoTitle"), null); //$NON-NLS-1$
					wizard.setNeedsProgressMonitor(true);
					wizard.setParentShell(getWizard().getContainer().getShell());

					if (wizard.open() == Window.OK) {
						setCertifierInfo(page.getCertifierInfo());
					}
					
					// Temporary files are collected even when the dialog is cancelled, so dispose
					// still removes them.
					getTempFiles().addAll(page.getTempFiles());
				}
			});
		}
	}
	
	@Override
	public boolean doIsPageComplete() {
		boolean complete = true;
		
		// Clears messages and error markers left from the previous run before any check sets new
		// ones.
		setErrorMessage(null);
		setMessage(null);
		nameField.setError(false);
		adminNameField.setError(false);
		
		// validate short name
		if (getShortName().trim().equals("")) { //$NON-NLS-1$
			complete = false;
			setMessage(FoundationsUiPlugin.getResourceString("editBranchServersPage.specifyServerShortNameMsg")); //$NON-NLS-1$
		}
		
		// validate server name not already in use
		if (complete) {
			// In add mode the name must not match, ignoring case, any other server in the parent
			// page's list. For example, "br1" is rejected if "BR1" is already listed; the identity
			// check skips this page's own model.
			if (isAdd()) {
				List<DominoTopologyServerModel> serverModels = getParentPage().getServerList();
				for (DominoTopologyServerModel serverModel : serverModels) {
					if (serverModel != getBranchServerModel() && serverModel.getShortName().equalsIgnoreCase(getShortName())) {
						complete = false;
						setErrorMessage(FoundationsUiPlugin.getResourceString("editBranchServersPage.serverNameExists", new String[] { getShortName() })); //$NON-NLS-1$
						nameField.setError(true);
					}
				}
				
				// check if the resulting name is the same as an existing server under a provided certifier
				if (complete) {
					// The certifier container is checked only when the parent page reports a valid
					// certifier name; the message shows the name as short name "/" certifier, for
					// example "br1/Sales".
					IStatus certifierStatus = getParentPage().validateCertifierName();
					if (certifierStatus.isOK()) {
						DominoTopologyContainerModel targetModel = getParentPage().getTargetContainerModel(false);
						if (targetModel != null) {
							if (targetModel.getServerModelByName(getShortName()) != null) {
								complete = false;
								setErrorMessage(FoundationsUiPlugin.getResourceString("editBranchServersPage.serverNameExists", //$NON-NLS-1$
										new String[] { getShortName() + "/" + getParentPage().getCertifierName() })); //$NON-NLS-1$
								nameField.setError(true);
							}
						}
					}
				}
			} else if (!getShortName().equals(getBranchServerModel().getShortName())) {
				DominoTopologyContainerModel containerModel = (DominoTopologyContainerModel)getBranchServerModel().getParentModel();
				if (containerModel.getServerModelByName(getShortName()) != null) {
					complete = false;
					setErrorMessage(FoundationsUiPlugin.getResourceString("editBranchServersPage.serverNameExists", //$NON-NLS-1$
							new String[] { getShortName() + "/" + containerModel.getOrganizationPath() } )); //$NON-NLS-1$
					nameField.setError(true);
				}
			}
		}
		
		// validate short name field
		if (complete) {
			if (nameField.getValidationErrorMessage() != null && !nameField.getValidationErrorMessage().equals("")) { //$NON-NLS-1$
				setErrorMessage(nameField.getValidationErrorMessage());
				nameField.setError(true);
				complete = false;
			}
		}
		
		// validate admin name if admin name is not using the primary admin name
		if (complete) {
			if (!usePrimaryAdminName()) {
				if (adminNameField.getValidationErrorMessage() != null && !adminNameField.getValidationErrorMessage().equals("")) { //$NON-NLS-1$
					setErrorMessage(adminNameField.getValidationErrorMessage());
					adminNameField.setError(true);
					complete = false;
				}
			}
		}
		
		// validate between title and id file
		if (complete) {
			// The title is required only when registering. The ID-file check below applies only
			// when not registering, so exactly one of the two is checked.
			if (willRegister() && getServerTitle().trim().equals("")) { //$NON-NLS-1$
				complete = false;
				setMessage(FoundationsUiPlugin.getResourceString("editBranchServersPage.specifyServerTitle")); //$NON-NLS-1$
			}
		}
		
		if (complete) {
			if (!willRegister() && getIdFile().getFileName().equals("")) { //$NON-NLS-1$
				complete = false;
				setMessage(FoundationsUiPlugin.getResourceString("editBranchServersPage.importServerIdFile")); //$NON-NLS-1$
			}
		}
		
		return complete;
	}
	
	@Override
	public boolean performFinish() {
		boolean success = true;
		
		IProject project = null;
		IFolder oldFolder = null;
		
		// The old folder is captured before the model changes, so it can be compared with the
		// folder the updated model reports after the new short name is set.
		if (!isAdd()) {
			project = getBranchServerModel().getFile().getProject();
			oldFolder = project.getFolder(getBranchServerModel().getServerDirectory());
		}
		
		getBranchServerModel().setShortName(getShortName());
		if (willRegister()) {
			getBranchServerModel().setTitle(getServerTitle());
		} else {
			// A server that is not registered keeps no title, even if one was typed before
			// switching options.
			getBranchServerModel().setTitle(""); //$NON-NLS-1$
		}
		
		getBranchServerModel().setUsePrimaryAdminName(usePrimaryAdminName());
		getBranchServerModel().setAdminName(getAdminName());
		
		getBranchServerModel().setWillRegister(willRegister());
		
		if (!willRegister()) {
			if (getIdFile().getParentPath() != null) {
				getBranchServerModel().setServerIdFile(getIdFile().getPathName());
			} else {
				getBranchServerModel().setServerIdFile(getIdFile().getFileName());
			}
		}
		
		if (!isAdd()) {
			try {
				if (oldFolder.exists()) {
					IFolder newFolder = project.getFolder(getBranchServerModel().getServerDirectory());
					// The folder is moved only when the reported directory actually changed; the
					// true flag is the force option of IResource.move.
					if (!oldFolder.equals(newFolder)) {
						oldFolder.move(newFolder.getFullPath(), true, null);
					}
				}
				
				if (!getBranchServerModel().willRegister()) {
					// Copies the chosen ID file into the server directory only if the stored path
					// exists on the local file system, then refreshes the project so the workspace
					// sees the copy.
					if (new File(getBranchServerModel().getServerIdFile()).exists()) {
						BBPCoreUtilities.copyFile(getBranchServerModel().getServerIdFile(), project.getLocation().toOSString() + "/" + getBranchServerModel().getServerDirectory(), false, true); //$NON-NLS-1$
						MainPlugin.refreshLocal(project, IResource.DEPTH_INFINITE, null);
					}
				}
				
				// After any copy, the model keeps only the ID file's name, which is resolved
				// relative to the server directory.
				getBranchServerModel().setServerIdFile(new File(getBranchServerModel().getServerIdFile()).getName());
				
				DominoTopologyContainerModel containerModel = (DominoTopologyContainerModel)getBranchServerModel().getParentModel();
				BranchPasswordVault vault = containerModel.getPasswordVault();
				// Stores the certifier password in the container's vault under the container's
				// unique name, then persists the vault.
				vault.setPassword(containerModel.getUniqueName(), getCertifierInfo().getPassword());
				vault.store();
				
				boolean isLocal = getCertifierInfo().isLocal();
				// A local certifier is recorded by file name, a remote one by its path on the
				// primary server, and the type flag tells readers which applies.
				containerModel.setIdFile(isLocal ? getCertifierInfo().getLocalFile().getFileName() : getCertifierInfo().getPrimaryFile());
				containerModel.setIdFileType(isLocal ? DominoTopologyContainerModel.IdFileType.LOCAL : DominoTopologyContainerModel.IdFileType.REMOTE);
				
				if (isLocal) {
					File wizardFile = new File(getCertifierInfo().getLocalFile().getPathName());
					File workspaceFile = new File(project.getFolder(containerModel.getContainerDirectory()).getFile(getCertifierInfo().getLocalFile().getFileName()).getLocation().toOSString());
					
					// Copies the local certifier file into the container directory unless the
					// chosen file is already that workspace file.
					if (!wizardFile.equals(workspaceFile)) {
						BBPCoreUtilities.copyFile(wizardFile.getAbsolutePath(), workspaceFile.getParent(), false, true);
						MainPlugin.refreshLocal(project, IResource.DEPTH_INFINITE, null);
					}
				}
				
				// Revalidates the model after these workspace changes.
				getBranchServerModel().validate();
			} catch (CoreException e) {
				success = false;
				FoundationsUiPlugin.getDefault().logException(e);
			}
		}
		
		return success;
	}
	
	/**
	 * Deletes the parent directory of each temporary file, not just the file, and then empties the
	 * set so a second call removes nothing.
	 */
	private void deleteTempFiles() {
		for (JsdtFile file : getTempFiles()) {
			BBPCoreUtilities.removeDir(file.getParentPath());
		}
		getTempFiles().clear();
	}
	
	/**
	 * If no model was passed in, it lazily creates one bound to the root element of an in-memory
	 * XML document, so setters have nodes to write to.
	 */
	public DominoTopologyServerModel getBranchServerModel() {
		if (branchServerModel == null) {
			branchServerModel = new DominoTopologyServerModel();
			branchServerModel.setNodes(getFakeDocument(), getFakeDocument().getDocumentElement());
		}
		return branchServerModel;
	}
	
	private void setBranchServerModel(DominoTopologyServerModel branchServerModel) {
		this.branchServerModel = branchServerModel;
	}
	
	/**
	 * Null becomes "", so callers can call trim() and equals() without a null check.
	 */
	public String getShortName() {
		if (shortName == null) {
			shortName = ""; //$NON-NLS-1$
		}
		return shortName;
	}
	
	private void setShortName(String shortName) {
		this.shortName = shortName;
	}
	
	public String getServerTitle() {
		if (serverTitle == null) {
			serverTitle = ""; //$NON-NLS-1$
		}
		return serverTitle;
	}
	
	private void setServerTitle(String serverTitle) {
		this.serverTitle = serverTitle;
	}
	
	public boolean usePrimaryAdminName() {
		return usePrimaryAdminName;
	}
	
	private void setUsePrimaryAdminName(boolean usePrimaryAdminName) {
		this.usePrimaryAdminName = usePrimaryAdminName;
	}
	
	public String getAdminName() {
		return adminName;
	}
	
	private void setAdminName(String adminName) {
		this.adminName = adminName;
	}
	
	public boolean willRegister() {
		return willRegister;
	}
	
	private void setWillRegister(boolean willRegister) {
		this.willRegister = willRegister;
	}
	
	/**
	 * Parses a minimal document containing only an empty root element. If parsing fails, the
	 * exception is logged and null is returned.
	 */
	private Document getFakeDocument() {
		if (fakeDocument == null) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			ByteArrayInputStream in = new ByteArrayInputStream("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root></root>".getBytes()); //$NON-NLS-1$
			try {
				fakeDocument = factory.newDocumentBuilder().parse(in);
			} catch (Exception e) {
				FoundationsUiPlugin.getDefault().logException(e);
			}
		}
		return fakeDocument;
	}
	
	public boolean isAdd() {
		return add;
	}
	
	public void setAdd(boolean add) {
		this.add = add;
	}
	
	private AddBranchServersWizardPage getParentPage() {
		return parentPage;
	}
	
	private void setParentPage(AddBranchServersWizardPage parentPage) {
		this.parentPage = parentPage;
	}
	
	private PrimaryDominoServerInfoModel getPrimaryServerModel() {
		return primaryServerModel;
	}
	
	private void setPrimaryServerModel(PrimaryDominoServerInfoModel primaryServerModel) {
		this.primaryServerModel = primaryServerModel;
	}
	
	private JsdtFile getIdFile() {
		return idFile;
	}
	
	private void setIdFile(JsdtFile idFile) {
		this.idFile = idFile;
	}
	
	/**
	 * Lazily builds certifier info from the parent container: its password, whether its ID file is
	 * local, and either the local file inside the container directory or the path on the primary
	 * server.
	 */
	public CertifierInfo getCertifierInfo() {
		if (certifierInfo == null) {
			DominoTopologyContainerModel containerModel = (DominoTopologyContainerModel)getBranchServerModel().getParentModel();
			certifierInfo = new CertifierInfo();
			certifierInfo.setPassword(containerModel.getPassword());
			boolean local = containerModel.getIdFileType().equals(DominoTopologyContainerModel.IdFileType.LOCAL);
			certifierInfo.setLocal(local);
			
			if (local) {
				certifierInfo.setLocalFile(new JsdtFile(containerModel.getIdFile(), containerModel.getFile().getProject().getFolder(containerModel.getContainerDirectory()).getLocation().toOSString(), false));
			} else {
				certifierInfo.setPrimaryFile(containerModel.getIdFile());
			}
		}
		return certifierInfo;
	}
	
	private void setCertifierInfo(CertifierInfo info) {
		this.certifierInfo = info;
	}
	
	public IProject getProject() {
		return project;
	}
	
	public void setProject(IProject project) {
		this.project = project;
	}
	
	/**
	 * Creates the next page once, sharing this page's model, project and mode, and attaches it to
	 * the same wizard.
	 */
	public IWizardPage getNextPage() {
		if (nextPage == null) {
			nextPage = new EditBranchServerNotesIniWizardPage(getBranchServerModel(), getProject(), isAdd());
			nextPage.setWizard(getWizard());
		}
		return nextPage;
	}
	
	/**
	 * Created on first use, so callers can add to the set at any time; the HashSet drops duplicate
	 * entries.
	 */
	public Set<JsdtFile> getTempFiles() {
		if (tempFiles == null) {
			tempFiles = new HashSet<JsdtFile>();
		}
		return tempFiles;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		
		if (!isAdd()) {
			deleteTempFiles();
		}
	}
}
