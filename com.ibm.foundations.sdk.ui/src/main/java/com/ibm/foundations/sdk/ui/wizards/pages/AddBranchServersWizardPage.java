/*
 * Collects Domino servers and a certifier (organization path plus ID file and password), then
 * writes them into the branch part's Domino topology when the wizard finishes. The Add and Edit
 * buttons open nested EditBranchServerWizardPage wizards whose results go into serverList, and the
 * list widget is rebuilt from that list's short names. The certifier name field's modify listener
 * looks up a matching existing container with getTargetContainerModel(false) and preloads the
 * certifier info from it and the password vault. doIsPageComplete validates the servers, the name,
 * duplicate names and the certifier info. performFinish calls getTargetContainerModel(true),
 * copies ID and notes.ini files into the project and stores the password; temp files gathered from
 * nested wizards have their parent directories removed on dispose.
 */
package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPTextComposite;
import com.ibm.bbp.sdk.ui.editor.widgets.DecoratedListField;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.ui.decorated.DecoratedAbstractField;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.eec.fef.ui.wizards.EasyWizardScrollPage;
import com.ibm.eec.integrationbus.utils.GenericStatus;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.utils.branch.CertifierInfo;
import com.ibm.foundations.sdk.models.xmlmodel.ValidatorFactory;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyContainerModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyContainerModel.IdFileType;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel.ServerNotesIniType;
import com.ibm.foundations.sdk.models.xmlmodel.branch.PrimaryDominoServerInfoModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.customcomposites.CertifierInfoComposite;
import com.ibm.jsdt.eclipse.main.MainPlugin;
import com.ibm.jsdt.fileaccess.JsdtFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Element;

/**
 * Wizard page that allows the user to add Domino servers to a Branch Server feature part.
 * 
 */
public class AddBranchServersWizardPage extends EasyWizardScrollPage {

  private static final String copyright = "(C) Copyright Example Corp 2010.";

  /**
   * Servers gathered by the nested wizards but not yet in the topology; the list widget's items
   * are rebuilt from it in the same order, so a widget selection index is also an index into this
   * list.
   */
  private List<DominoTopologyServerModel> serverList;
  private DecoratedListField serverListField;
  private BBPTextComposite certifierNameField;
  private BranchPartModel branchPartModel;
  private CertifierInfoComposite certifierInfoComposite;
  /**
   * Raw text from the certifier name field; readers go through getCertifierName, which turns null
   * into "" and trims.
   */
  private String certifierName;
  /**
   * Chooses both the certifier name validator and whether the last path segment is looked up as a
   * COUNTRY or an ORGANIZATION node; it is set from the organization selection wizard.
   */
  private boolean hasCountryCode = false;
  private Set<JsdtFile> tempFiles; //Temporary files collected from the server wizards, removed on dispose
  /**
   * Validator to check whether organization/org unit names are valid.
   */
  private Validator baseCertifierNameValidator = ValidatorFactory.getCertifierNameValidator(false);
  /**
   * Validator to check whether organization/org unit names with a preceding
   * country code are valid.
   */
  private Validator countryCertifierNameValidator = ValidatorFactory.getCertifierNameValidator(true);

  /**
   * The branch part model supplies the topology, primary server info, password vault and project
   * that every later step dereferences, so it is stored before anything else runs.
   */
  public AddBranchServersWizardPage(BranchPartModel branchModel) {
    super(AddBranchServersWizardPage.class.getName(), "com.ibm.bbp.doc.Foundations_Add_Branch_Server_context");
    setBranchPartModel(branchModel);
    this.setTitle(FoundationsUiPlugin.getResourceString("addBranchServersPage.pageTitle"));
    this.setDescription(FoundationsUiPlugin.getResourceString("addBranchServersPage.pageDescription"));
  }

  /**
   * Three-column grid: label, field, then buttons or selector button; the parts are created in
   * this order so the cells fill row by row, and the certifier ID group spans all three columns.
   */
  public void doCreateControl(Composite parent) {
    int numColumns = 3;
    parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(numColumns).create());
    parent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
    this.createServerPart(parent);
    this.createCertifierNamePart(parent);
    this.createCertifierIdPart(parent);

  }

  private void createServerPart(Composite parent) {
    Label serverLabel = new Label(parent, SWT.NONE);
    serverLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).span(1, 5).create());
    serverLabel.setText(FoundationsUiPlugin.getResourceString("addBranchServersPage.serversLabel"));
    // getText always returns a single space rather than the list contents, so an empty server list
    // is caught by the isEmpty check in doIsPageComplete instead.
    this.serverListField = new DecoratedListField(parent, SWT.BORDER | SWT.SINGLE) {
      @Override
      public String getText() {
        return " ";
      }
    };
    this.serverListField.setRequired(true);
    this.serverListField.setLayoutData(GridDataFactory.fillDefaults().span(1, 5).grab(true, true).create());
    Composite buttonComposite = new Composite(parent, SWT.NONE);
    buttonComposite.setLayout(GridLayoutFactory.fillDefaults().create());
    buttonComposite.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).span(1, 5).create());
    final Button addButton = new Button(buttonComposite, SWT.PUSH);
    addButton.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).create());
    addButton.setText(BBPUiPlugin.getResourceString("add"));
    addButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // A null server model makes the nested page start a new server; it also gets this page,
        // the primary server info and the branch project.
        final EditBranchServerWizardPage page = new EditBranchServerWizardPage(null, AddBranchServersWizardPage.this.getPrimaryServerInfoModel(), AddBranchServersWizardPage.this, AddBranchServersWizardPage.this.getBranchPartModel().getFile()
                .getProject());
        EasyWizard wizard = new EasyWizard(page, FoundationsUiPlugin.getResourceString("addBranchServersPage.addServersTitle"), null);
        wizard.setResizable(true);
        wizard.setNeedsProgressMonitor(true);
        wizard.setForcePreviousAndNextButtons(true);
        wizard.setParentShell(AddBranchServersWizardPage.this.getWizard().getContainer().getShell());

        // The new server is added only when the nested wizard ends with OK, but its temp files are
        // collected either way so a cancelled run is still cleaned up in dispose.
        boolean add = (wizard.open() == Window.OK);
        if (add) {
          AddBranchServersWizardPage.this.getServerList().add(page.getBranchServerModel());
          AddBranchServersWizardPage.this.refreshServerListField();
          AddBranchServersWizardPage.this.updateButtons();
        }
        AddBranchServersWizardPage.this.getTempFiles().addAll(page.getTempFiles());
      }
    });
    final Button editButton = new Button(buttonComposite, SWT.PUSH);
    editButton.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).create());
    editButton.setText(BBPUiPlugin.getResourceString("edit"));
    editButton.setEnabled(false);
    editButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // The index maps straight into serverList; on OK the nested page has edited that model in
        // place, so only a refresh of the names and buttons is needed.
        int index = ((org.eclipse.swt.widgets.List) AddBranchServersWizardPage.this.serverListField.getControl()).getSelectionIndex();
        if (index != -1) {
          EditBranchServerWizardPage page = new EditBranchServerWizardPage(AddBranchServersWizardPage.this.getServerList().get(index), AddBranchServersWizardPage.this.getPrimaryServerInfoModel(), AddBranchServersWizardPage.this,
                  AddBranchServersWizardPage.this.getBranchPartModel().getFile().getProject());
          EasyWizard wizard = new EasyWizard(page, FoundationsUiPlugin.getResourceString("addBranchServersPage.editServersTitle"), null);
          wizard.setForcePreviousAndNextButtons(true);
          wizard.setParentShell(AddBranchServersWizardPage.this.getWizard().getContainer().getShell());

          boolean complete = (wizard.open() == Window.OK);
          if (complete) {
            AddBranchServersWizardPage.this.refreshServerListField();
            AddBranchServersWizardPage.this.updateButtons();
          }
          AddBranchServersWizardPage.this.getTempFiles().addAll(page.getTempFiles());
        }
      }
    });
    final Button removeButton = new Button(buttonComposite, SWT.PUSH);
    removeButton.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).create());
    removeButton.setText(BBPUiPlugin.getResourceString("remove"));
    removeButton.setEnabled(false);
    removeButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        int index = ((org.eclipse.swt.widgets.List) AddBranchServersWizardPage.this.serverListField.getControl()).getSelectionIndex();
        if (index != -1) {
          // Removing by the same index keeps serverList and the rebuilt widget items aligned.
          AddBranchServersWizardPage.this.getServerList().remove(index);
          AddBranchServersWizardPage.this.refreshServerListField();
          AddBranchServersWizardPage.this.updateButtons();
        }
      }
    });

    ((org.eclipse.swt.widgets.List) this.serverListField.getControl()).addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Edit and Remove are enabled only while a row is selected; their handlers also check for
        // -1 before indexing.
        int index = ((org.eclipse.swt.widgets.List) AddBranchServersWizardPage.this.serverListField.getControl()).getSelectionIndex();
        boolean enabled = (index != -1);
        editButton.setEnabled(enabled);
        removeButton.setEnabled(enabled);
      }
    });
  }

  /**
   * Rebuilds every widget item from the current server short names, replacing the old items, so
   * renames done in the edit wizard show up.
   */
  private void refreshServerListField() {
    Collection<String> names = new ArrayList<String>();
    for (DominoTopologyServerModel serverModel : this.getServerList()) {
      names.add(serverModel.getShortName());
    }
    ((org.eclipse.swt.widgets.List) this.serverListField.getControl()).setItems(names.toArray(new String[0]));
  }

  /**
   * The container model that matched the certifier name at the last
   * modification of the certifier name field.
   */
  private DominoTopologyContainerModel previouslySelectedModel = null;

  /**
   * The name field is created disabled; the shown code changes its text through the selection
   * wizard's setText, which fires the modify listener below just like typing would.
   */
  private void createCertifierNamePart(final Composite parent) {
    Label nameLabel = new Label(parent, SWT.NONE);
    nameLabel.setText(FoundationsUiPlugin.getResourceString("addBranchServersPage.certifierNameLabel"));
    nameLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).create());
    this.certifierNameField = new BBPTextComposite(parent, SWT.BORDER, true, false, true);
    this.certifierNameField.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
    this.certifierNameField.setEnabled(false);
    this.certifierNameField.getTextField().addModifyListener(new ModifyListener() {

      @Override
      public void modifyText(ModifyEvent e) {
        // The certifier info composite is enabled only while the trimmed name is non-empty.
        AddBranchServersWizardPage.this.setCertifierName(AddBranchServersWizardPage.this.certifierNameField.getUserText());
        AddBranchServersWizardPage.this.certifierInfoComposite.setEnabled(!AddBranchServersWizardPage.this.getCertifierName().equals(""));
        /*
         * Get the existing container model that matches the entered certifier
         * name. If there isn't one, then previouslySelectedModel should take
         * on the value null.
         */
        DominoTopologyContainerModel model = getTargetContainerModel(false);
        // The certifier info object is changed in place, so the composite shows the cleared or
        // preloaded values.
        CertifierInfo info = certifierInfoComposite.getCertifierInfo();
        // Three cases: no match now but a match before, so the fields are cleared to drop the old
        // container's password and ID; a match, which may be reloaded; or no match before or now,
        // which leaves whatever the user entered.
        if ((model == null) && (previouslySelectedModel != null)) {
          //If one was previously selected, but it shouldn't be, just empty
          //out the certifier info. Else, do nothing.
          info.setPassword(new char[0]);
          info.setLocalFile(new JsdtFile("","",false));
          info.setPrimaryFile("");
        } else if (model != null) {
          //If a model matches, check whether it differs from the previous one;
          //if so, fill the certifier info from the model and the password vault.
          boolean replaceExisting = (model != previouslySelectedModel);
          // The password comes from the topology's vault keyed by the container's unique name;
          // performFinish later stores under the same key.
          char[] password = getTopologyModel().getPasswordVault().getPassword(model.getUniqueName());
          // Reloading happens only when the matched container changes, so repeated modify events
          // for the same container do not overwrite the user's edits.
          if (replaceExisting) {
            //Clear the certifier id section
            info.setLocalFile(new JsdtFile("","",false));
            info.setPrimaryFile("");
            info.setPassword(password);
            //Check what id file type should be selected
            IdFileType type = model.getIdFileType();
            // For UNSPECIFIED the ID fields stay cleared and the local/remote choice is left as it
            // was.
            if (!type.equals(IdFileType.UNSPECIFIED)) {
              if (type.equals(IdFileType.REMOTE)) {
                //Set the text in the remote id text field, and select the radio
                //button for remote
                info.setPrimaryFile(model.getIdFile());
                info.setLocalFile(new JsdtFile("","",false));
                info.setLocal(false);
              } else if (type.equals(IdFileType.LOCAL)) {
                //Set the text in the local id text field, and select the radio
                //button for local
                info.setLocalFile(new JsdtFile(model.getIdFile(),"",false));
                info.setPrimaryFile("");
                info.setLocal(true);
              }
            }
          }
          // Update the wizard buttons
          updateButtons();
        }
        // Remember the model that matches the current certifier name.
        previouslySelectedModel = model;
      }
    });
    Button selectCertifierButton = new Button(parent, SWT.PUSH);
    selectCertifierButton.setLayoutData(GridDataFactory.fillDefaults().create());
    selectCertifierButton.setText(FoundationsUiPlugin.getResourceString("addBranchServersPage.selectCertifier"));
    selectCertifierButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // With an existing match the selection wizard opens on that container; otherwise it gets
        // the raw field text and the current country flag.
        DominoTopologyContainerModel selectedModel = getTargetContainerModel(false);
        OrganizationSelectionWizardPage page = null;
        if (selectedModel != null) {
          page = new OrganizationSelectionWizardPage(getTopologyModel(), selectedModel);
        } else {
          page = new OrganizationSelectionWizardPage(getTopologyModel(), AddBranchServersWizardPage.this.certifierNameField.getTextField().getText(), hasCountryCode());
        }
        EasyWizard wizard = new EasyWizard(page, FoundationsUiPlugin.getResourceString("addBranchServersPage.selectOrgUnit"), null);
        wizard.setParentShell(AddBranchServersWizardPage.this.getWizard().getContainer().getShell());
        if (wizard.open() == Window.OK) {
          // The country flag is set before setText because setText fires the modify listener,
          // whose container lookup uses hasCountryCode to choose the top-level node type.
          AddBranchServersWizardPage.this.setHasCountryCode(page.hasCountry());
          AddBranchServersWizardPage.this.certifierNameField.getTextField().setText(page.getOrganizationPath());
          AddBranchServersWizardPage.this.updateButtons();
        }
      }
    });
  }

  /**
   * The group spans the three grid columns and holds the certifier ID widgets and a wrapping
   * explanation label.
   */
  private void createCertifierIdPart(Composite parent) {
    Group group = new Group(parent, SWT.NONE);
    group.setLayout(GridLayoutFactory.fillDefaults().numColumns(3).margins(5, 5).create());
    group.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).span(3, 1).create());
    group.setText(FoundationsUiPlugin.getResourceString("addBranchServersPage.certInfoGroup"));

    Label infoLabel = new Label(group, SWT.WRAP);
    infoLabel.setText(FoundationsUiPlugin.getResourceString("addBranchServersPage.certInfoLabel"));
    infoLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).hint(100, -1).span(3, 1).create());

    /*
     * Share the branch part's password vault with the certifier info composite.
     */
    this.certifierInfoComposite = new CertifierInfoComposite(group, this, null, this.getBranchPartModel().getPasswordVault(), DecoratedAbstractField.decorationWidth);
    // The composite handles its own temp files on dispose, apart from the tempFiles set kept by
    // this page.
    this.certifierInfoComposite.setRemoveTempFilesOnDispose(true);
    this.certifierInfoComposite.setEnabled(false);

    // The spacer belongs to the outer parent, not the group, and adds a 20-pixel-high row below
    // it.
    final Label spacer = new Label(parent, SWT.NONE);
    spacer.setLayoutData(GridDataFactory.fillDefaults().hint(SWT.DEFAULT, 20).create());
  }

  @Override
  public boolean doIsPageComplete() {
    // Messages and error marks are reset first, then the checks run in order: servers present,
    // certifier name, duplicate server names, certifier info. A later check overwrites an earlier
    // message.
    boolean complete = true;
    this.setErrorMessage(null);
    this.setMessage(null);
    this.certifierNameField.getField().setError(false);
    this.serverListField.setError(false);
    // An empty server list is reported as a plain message, not an error, and the name and
    // duplicate checks are skipped.
    if (this.getServerList().isEmpty()) {
      complete = false;
      this.setMessage(FoundationsUiPlugin.getResourceString("addBranchServersPage.addServerMsg"));
    }
    if (complete) {
      IStatus status = this.validateCertifierName();
      if (!status.isOK()) {
        complete = false;
        // An empty name gives an INFO status, shown as a plain message; only an ERROR from a
        // validator marks the field.
        if (status.getCode() == IStatus.ERROR) {
          this.certifierNameField.getField().setError(true);
          this.setErrorMessage(status.getMessage());
        } else {
          this.setMessage(status.getMessage());
        }
      }
    }
    if (complete) {
      /*
       * Check to see if the specified names are available (no duplicates).
       */
      DominoTopologyContainerModel targetModel = this.getTargetContainerModel(false);
      // The lookup runs with create set to false so validation never adds containers; only an
      // existing container can hold duplicates. For example, server "srv1" already under
      // "Sales/Acme" gives the error text "srv1/Sales/Acme". The loop keeps going, so the last
      // duplicate's message is the one shown.
      if (targetModel != null) {
        for (DominoTopologyServerModel server : this.getServerList()) {
          if (targetModel.getServerModelByName(server.getShortName()) != null) {
            complete = false;
            this.setErrorMessage(FoundationsUiPlugin.getResourceString("addBranchServersPage.serverNameExists", new String[] { server.getShortName() + "/" + this.getCertifierName() }));
            this.serverListField.setError(true);
          }
        }
      }
    }

    // This check runs even when earlier checks failed, and an ERROR here replaces both the error
    // and the plain message.
    IStatus certifierStatus = this.certifierInfoComposite.getStatus();
    if (certifierStatus.getCode() == IStatus.ERROR) {
      complete = false;
      this.setErrorMessage(certifierStatus.getMessage());
      this.setMessage(certifierStatus.getMessage());
    }
    return complete;
  }

  /**
   * Empty or blank names give an INFO status asking for a name; otherwise the validator is chosen
   * by the country flag, and a failed validation gives an ERROR with the validator's message.
   */
  public IStatus validateCertifierName() {
    GenericStatus status = new GenericStatus();
    if (this.getCertifierName().trim().equals("")) {
      status.setCode(IStatus.INFO);
      status.setMessage(FoundationsUiPlugin.getResourceString("addBranchServersPage.specifyCertifierName"));
    } else {
      //Set the default validator to the standard org name validator.
      Validator validator = baseCertifierNameValidator;
      //If the organization name has a country code, use a different
      //validator.
      if (this.hasCountryCode()) {
        validator = countryCertifierNameValidator;
      }
      //Use whichever validator was chosen.
      if (!validator.validate(this.getCertifierName())) {
        status.setCode(IStatus.ERROR);
        status.setMessage(validator.getErrorMessage());
      }
    }
    return status;
  }

  @Override
  public boolean performFinish() {
    // With true, every missing level of the certifier path is created, so the servers have a
    // container to go under.
    DominoTopologyContainerModel modelToAddTo = this.getTargetContainerModel(true);
    IProject project = this.getBranchPartModel().getFile().getProject();
    final String projectPath = project.getLocation().toOSString();
    for (DominoTopologyServerModel serverModel : this.getServerList()) {
      // A fresh server model is built and attached to the container's DOM with a new Server
      // element, and the values are copied one by one from the wizard's detached model.
      DominoTopologyServerModel newModel = new DominoTopologyServerModel();
      modelToAddTo.addChild("list", newModel);
      newModel.setNodes(modelToAddTo.getNode(), DOMHelper.createElement((Element) modelToAddTo.getNode(), "Server", true));
      newModel.setShortName(serverModel.getShortName());
      newModel.setTitle(serverModel.getTitle());
      newModel.setUsePrimaryAdminName(serverModel.usePrimaryAdminName());
      newModel.setAdminName(serverModel.getAdminName());
      newModel.setWillRegister(serverModel.willRegister());
      // When the server will not register, its ID file is copied into the server directory in the
      // project, the project is refreshed, and only the bare file name is stored.
      if (!serverModel.willRegister()) {
        BBPCoreUtilities.copyFile(serverModel.getServerIdFile(), projectPath + "/" + newModel.getServerDirectory(), false, true);
        MainPlugin.refreshLocal(this.getBranchPartModel().getFile().getProject(), IResource.DEPTH_INFINITE, null);
        newModel.setServerIdFile(new File(serverModel.getServerIdFile()).getName());
      }
      //Get the notes.ini type of this server, and copy the notes.ini to the
      //server's directory in the branch office project.
      if (serverModel.getNotesIniType() != ServerNotesIniType.NONE) {
        //Copy the temporary file to the branch office project if it exists
        if ((serverModel.getNotesIniType() == ServerNotesIniType.USE_TMP) && serverModel.getNotesIniTmpFile().exists()) {
          BBPCoreUtilities.copyFile(serverModel.getNotesIniTmpFile().getAbsolutePath(), projectPath + "/" + newModel.getServerDirectory(), false, true);
          //Delete temp file AND the temp directory
          serverModel.getNotesIniTmpFile().delete();
          // The temp file is deleted before its parent directory because a directory can be
          // deleted only once it is empty.
          serverModel.getNotesIniTmpFile().getParentFile().delete();
          //Copy the notes.ini in the foundations_branch folder
        } else if (serverModel.getNotesIniType() == ServerNotesIniType.USE_PROJECT) {
          BBPCoreUtilities.copyFile(this.getBranchPartModel().getFile().getProject().getFile("foundations_branch/notes.ini").getLocation().toFile().getAbsolutePath(), projectPath + "/" + newModel.getServerDirectory(), false, true);
          //Default notes.ini
        } else {
          try {
            // Reached both for the default type and for USE_TMP when the temp file no longer
            // exists; copy failures are logged and the loop moves on to the next server.
            FoundationsCoreUtils.copyFile(new ByteArrayInputStream(FoundationsCoreUtils.getDefaultNotesIniContentsForBranchOffice().getBytes()), "notes.ini", projectPath + "/" + newModel.getServerDirectory());
          } catch (Exception e) {
            FoundationsUiPlugin.getDefault().logException(e);
          }
        }
        //Refresh the branch office project resource.
        MainPlugin.refreshLocal(this.getBranchPartModel().getFile().getProject(), IResource.DEPTH_INFINITE, null);
      }
      // Validation runs on each new model after all its values are set.
      newModel.validate();
    }
    CertifierInfo certInfo = this.certifierInfoComposite.getCertifierInfo();
    char[] password = certInfo.getPassword();
    // An empty password leaves the vault untouched; otherwise it is saved under the container's
    // unique name and the vault is stored at once.
    if (password.length > 0) {
      this.getBranchPartModel().getPasswordVault().setPassword(modelToAddTo.getUniqueName(), password);
      this.getBranchPartModel().getPasswordVault().store();
    }
    // A local ID is recorded by bare file name; a remote one by the path text entered for the
    // primary server.
    modelToAddTo.setIdFile((certInfo.isLocal() ? certInfo.getLocalFile().getFileName() : certInfo.getPrimaryFile()));
    modelToAddTo.setIdFileType((certInfo.isLocal() ? IdFileType.LOCAL : IdFileType.REMOTE));
    // Only a local file chosen from disk, which has a non-empty parent path, is copied into the
    // container's directory in the project.
    if (certInfo.isLocal() && !certInfo.getLocalFile().getParentPath().equals("")) {
      File workspaceFile = new File(project.getFolder(modelToAddTo.getContainerDirectory()).getFile(certInfo.getLocalFile().getFileName()).getLocation().toOSString());
      File wizardFile = new File(certInfo.getLocalFile().getPathName());
      //Copy the file
      BBPCoreUtilities.copyFile(wizardFile.getAbsolutePath(), workspaceFile.getParent(), false, true);
      //Refresh the workspace project
      MainPlugin.refreshLocal(project, IResource.DEPTH_INFINITE, null);
    }
    // Always returns true; failures in the steps above do not stop the finish.
    return true;
  }

  /**
   * Get the container model that the new servers need to be added to.
   * 
   * @param createIfNoModelExists
   *          Should be true if the model should be created if it does not yet
   *          exist, otherwise false.
   * @return The container model named by the certifier name, or null if it
   *         does not exist and was not created.
   */
  public DominoTopologyContainerModel getTargetContainerModel(boolean createIfNoModelExists) {
    // Segments are read right to left: the last is the top level, then the next is the second
    // level, then the rest are org units. For "Sales/East/Acme", "Acme" is looked up as an
    // ORGANIZATION (or COUNTRY if the flag is set), then "East" under it, then "Sales" under
    // "East". Under a COUNTRY the second level is created as an ORGANIZATION, otherwise as an
    // ORGANIZATIONAL_UNIT.
    DominoTopologyContainerModel modelToAddTo = null;
    // getCertifierName never returns null, and splitting "" gives one empty segment, so the
    // top-level name is "" when no name is set.
    String[] path = this.getCertifierName().split("/");
    String topLevelContainerName = "";
    if (path.length > 0) {
      topLevelContainerName = path[path.length - 1];
    }
    DominoTopologyContainerModel topLevelModel = this.getTopologyModel().getContainerModelByName(topLevelContainerName, (hasCountryCode() ? DominoTopologyModel.DominoTopologyNodeType.COUNTRY : DominoTopologyModel.DominoTopologyNodeType.ORGANIZATION));
    if ((topLevelModel == null) && createIfNoModelExists) {
      topLevelModel = this.getTopologyModel().createNewContainerModel(topLevelContainerName, (hasCountryCode() ? DominoTopologyModel.DominoTopologyNodeType.COUNTRY : DominoTopologyModel.DominoTopologyNodeType.ORGANIZATION));
    }
    modelToAddTo = topLevelModel;
    if (topLevelModel != null) {
      if (path.length > 1) {
        String secondLevelContainerName = path[path.length - 2];
        DominoTopologyContainerModel secondLevelModel = topLevelModel.getContainerModelByName(secondLevelContainerName);
        if ((secondLevelModel == null) && createIfNoModelExists) {
          secondLevelModel = topLevelModel.createNewContainerModel(secondLevelContainerName, (topLevelModel.getType().equals(DominoTopologyModel.DominoTopologyNodeType.COUNTRY) ? DominoTopologyModel.DominoTopologyNodeType.ORGANIZATION : DominoTopologyModel.DominoTopologyNodeType.ORGANIZATIONAL_UNIT));
        }
        modelToAddTo = secondLevelModel;
        if (modelToAddTo != null) {
          if (path.length > 2) {
            DominoTopologyContainerModel orgUnitModel = null;
            // Remaining segments are walked from right to left; in lookup mode a missing level
            // makes the result null, and in create mode it is created as an ORGANIZATIONAL_UNIT.
            for (int i = path.length - 3; i >= 0; i--) {
              orgUnitModel = modelToAddTo.getContainerModelByName(path[i]);
              if (orgUnitModel == null) {
                if (!createIfNoModelExists) {
                  modelToAddTo = null;
                  break;
                } else {
                  orgUnitModel = modelToAddTo.createNewContainerModel(path[i], DominoTopologyModel.DominoTopologyNodeType.ORGANIZATIONAL_UNIT);
                }
              }
              modelToAddTo = orgUnitModel;
            }
          }
        }
      }
    }
    return modelToAddTo;
  }

  /**
   * @return List of servers to be added
   */
  public List<DominoTopologyServerModel> getServerList() {
    // Created lazily so callers never get null.
    if (this.serverList == null) {
      this.serverList = new ArrayList<DominoTopologyServerModel>();
    }
    return this.serverList;
  }

  public DominoTopologyModel getTopologyModel() {
    return this.getBranchPartModel().getDominoTopologyModel();
  }

  public PrimaryDominoServerInfoModel getPrimaryServerInfoModel() {
    return this.getBranchPartModel().getPrimaryServerInfoModel();
  }

  private void setBranchPartModel(BranchPartModel branchModel) {
    this.branchPartModel = branchModel;
  }

  private BranchPartModel getBranchPartModel() {
    return this.branchPartModel;
  }

  /**
   * A null name is stored as "" so later reads are consistent; the stored value keeps its spaces,
   * but every read is trimmed.
   */
  public String getCertifierName() {
    if (this.certifierName == null) {
      this.certifierName = "";
    }
    return this.certifierName.trim();
  }

  public void setCertifierName(String certifierName) {
    this.certifierName = certifierName;
  }

  public boolean hasCountryCode() {
    return hasCountryCode;
  }

  public void setHasCountryCode(boolean hasCountryCode) {
    this.hasCountryCode = hasCountryCode;
  }

  /**
   * Created lazily; filled by the Add and Edit handlers with each nested page's temp files.
   */
  public Set<JsdtFile> getTempFiles() {
    if (this.tempFiles == null) {
      this.tempFiles = new HashSet<JsdtFile>();
    }
    return this.tempFiles;
  }

  /**
   * After the superclass is disposed, each temp file's parent directory is removed, then the set
   * is cleared so a second dispose removes nothing more.
   */
  @Override
  public void dispose() {
    super.dispose();
    for (JsdtFile file : this.getTempFiles()) {
      BBPCoreUtilities.removeDir(file.getParentPath());
    }
    this.getTempFiles().clear();
  }
}
