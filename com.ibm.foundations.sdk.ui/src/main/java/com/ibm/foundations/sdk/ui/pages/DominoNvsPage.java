/*
 * Builds an editor page with a master check box that turns Domino selection on or off. Beneath it,
 * two radio buttons choose between a start part and a branch part, and two indented check boxes
 * add branch servers and branch components. Each handler attaches or detaches the matching node in
 * the shared FoundationsModel and asks for confirmation before discarding configured components or
 * servers. It then shows or hides child NavigatorItems under this page's navigator item through
 * itemSelectedHelper. initializeNavigatorItem creates those child items and registers both parts
 * models with the model tracker; until it runs the item fields are null and itemSelectedHelper
 * skips them.
 */
package com.ibm.foundations.sdk.ui.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.navigator.NavigatorItem;
import com.ibm.bbp.sdk.ui.pages.AbstractComponentPage;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AbstractPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.FoundationsStartPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.FoundationsStartPartsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.PartComponentsModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.FoundationsUiUtilities;
import com.ibm.jsdt.eclipse.main.MainPlugin;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Foundations Domino Nvs Page: This is a selection page.
 *
 */
public class DominoNvsPage extends FoundationsEditorPage
{
  private final static String copyright = "(C) Copyright Example Corp 2010."; //$NON-NLS-1$
  
  // Page UI fields.
  private Composite radioButtonComposite;
  /**
   * Radio button for the start part; it and branchButton exclude each other, and each handler
   * detaches the other part before attaching its own.
   */
  private Button startButton;
  private Button branchButton;
  /**
   * The two check boxes indented under branchButton; they are enabled only while the branch part
   * is selected and the start part is not attached.
   */
  private Button branchServersButton;
  private Button branchComponentsButton;
  
  // Navigator items.
  private NavigatorItem foundationsStartInfoItem;
  /**
   * With the info item above, the child items for the start part; the info item stays null when
   * shouldShowFoundationsStartLicensePage returns false.
   */
  private NavigatorItem foundationsStartComponentItem;
  
  /**
   * Child items for the branch part, created in initializeNavigatorItem and shown or hidden by the
   * branch, servers and components buttons.
   */
  private NavigatorItem foundationsBranchInformationItem;
  private NavigatorItem foundationsBranchServerItem;
  private NavigatorItem foundationsBranchServerConfigItem;
  private NavigatorItem foundationsBranchComponentItem;
  
  // Foundations Model instance.
  private FoundationsModel foundationsModel;
  
  /**
   * The component change listener.  This changes the validation status of the page when either the branch part or the 
   * start part are enabled or disabled.
   */
  private PropertyChangeListener componentChangeListener = new PropertyChangeListener()
  {
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // Trigger the model tracker to evaluate items page item status.
      getModelTracker().updateItemStatus();
    }
  };
  
  // Listener for changes to navigation items.
  private IPropertyChangeListener navigationListener;
  
  /**
   * Constructor.
   * @param editor the Foundations Editor.
   * @param foundationsModel the Foundations Model.
   */
  public DominoNvsPage(BBPContextEditor editor, FoundationsModel foundationsModel)
  {
    super(editor);
    // The model is stored before any control is built, since doCreateControl and
    // initializeNavigatorItem read it through getFoundationsModel.
    setFoundationsModel(foundationsModel);
    this.setHelpID("Foundations_Domino_Nvs_Page_context");  //$NON-NLS-1$
  }
  
  public void doCreateControl(Composite parent)
  {
    // Lays out, top to bottom, a wrapping description, the enable check box, then the indented
    // radio group.
    Composite pageComposite = new Composite(parent, SWT.NONE);
    pageComposite.setLayout(GridLayoutFactory.fillDefaults().equalWidth(false).create());
    pageComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).indent(5, 5).create());
    
    Label descriptionLabel = new Label(pageComposite, SWT.WRAP);
    descriptionLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
    // A fix project gets a message that its settings cannot be changed, and the controls below are
    // disabled for it.
    if(getFoundationsModel().isFixProject()) {
      descriptionLabel.setText(FoundationsUiPlugin.getResourceString("dominoNvsPage.settingsUnmodifiableInFix")); //$NON-NLS-1$
    }
    else {
      descriptionLabel.setText(FoundationsUiPlugin.getResourceString("dominoNvsPage.description")); //$NON-NLS-1$
    }
    createEnablePageButton(pageComposite);
    createRadioButtonPart(pageComposite);

    // The radio group is usable only when the page is selected in the editor data model and the
    // project is not a fix project; this call also covers an unselected page, which
    // createRadioButtonPart does not.
    BBPCoreUtilities.enableComposite(radioButtonComposite, 
        getFoundationsModel().getFoundationsEditorDataModel().isDominoNvsPageSelected() && !getFoundationsModel().isFixProject());
    // Run after the composite enablement so the two sub check boxes follow branchButton's final
    // enabled and selected state.
    updateBranchServerButtonsEnablement();
  }
  
  private void createEnablePageButton(Composite pageComposite)
  {
    // Declared final so the listener can restore its check mark when the user cancels.
    final Button enableButton = new Button(pageComposite, SWT.CHECK);
    enableButton.setText(FoundationsUiPlugin.getResourceString("dominoNvsPage.enableButton")); //$NON-NLS-1$
    enableButton.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        boolean selected = ((Button)e.widget).getSelection();
        // Clearing the box while either part is attached would discard that part, so confirmation
        // is asked first; clearing it with nothing attached goes straight to the update at the
        // end.
        if(!selected && (getBranchPartModel().isAttached() || getFoundationsStartPartModel().isAttached()))
        {
          // e.doit records the user's answer and gates the model update at the end of the handler.
          e.doit = MessageDialog.openConfirm(getShell(), 
              FoundationsUiPlugin.getResourceString("dominoNvsPage.removeAllTitle"), //$NON-NLS-1$
              FoundationsUiPlugin.getResourceString("dominoNvsPage.removeAllMessage")); //$NON-NLS-1$
          if(e.doit) {
            startButton.setSelection(false);
            // The dialog has already been confirmed, so both deselect helpers get
            // skipConfirmDialog true; they detach the parts, remove their components and clear the
            // branch sub check boxes.
            startButtonDeselected(getFoundationsModel().getPartsModel().getFoundationsStartPartsModel(), true);
            branchButton.setSelection(false);
            branchButtonDeselected(getFoundationsModel().getPartsModel().getBranchPartsModel(), true);
            updateChildNavigatorItemVisibility();
          }
          else if(!e.doit) {
            // On cancel the check mark is restored, and because doit is false the stored selection
            // is left as it was.
            enableButton.setSelection(true);
          }
        }
        if(e.doit) {
          // Stores the choice and enables or disables the radio group and sub check boxes to match
          // it.
          getFoundationsModel().getFoundationsEditorDataModel().setDominoNvsPageSelected(selected);
          BBPCoreUtilities.enableComposite(radioButtonComposite, selected);
          updateBranchServerButtonsEnablement();
        }
      }
    });
    // The initial state comes from the editor data model; fix projects cannot toggle it.
    enableButton.setSelection(getFoundationsModel().getFoundationsEditorDataModel().isDominoNvsPageSelected());
    enableButton.setEnabled(!getFoundationsModel().isFixProject());
  }

  private void createRadioButtonPart(Composite pageComposite)
  {
    // Created before the buttons because each create method parents its button to this composite.
    radioButtonComposite = new Composite(pageComposite, SWT.NONE);
    radioButtonComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).indent(15, 0).create());
    radioButtonComposite.setLayout(GridLayoutFactory.fillDefaults().create());
    
    // Creation order fixes the on-screen order: start, branch, then the two indented check boxes.
    createStartButton();
    createBranchButton();
    createBranchServersButton();
    createBranchComponentsButton();

    BranchPartsModel branchPartsModel = getFoundationsModel().getPartsModel().getBranchPartsModel();
    // Initial selections mirror the models: a sub check box is checked only when both the branch
    // part and its own child model are attached, and is enabled only when the branch part is
    // attached.
    branchButton.setSelection(branchPartsModel.isAttached());
    branchServersButton.setSelection(branchPartsModel.isAttached() && getDominoTopologyModel().isAttached());
    branchServersButton.setEnabled(branchPartsModel.isAttached());
    branchComponentsButton.setSelection(branchPartsModel.isAttached() && getBranchComponentsModel().isAttached());
    branchComponentsButton.setEnabled(branchPartsModel.isAttached());
    
    // An attached start part overrides the enablement above and disables both branch sub check
    // boxes.
    if(getFoundationsModel().getPartsModel().getFoundationsStartPartsModel().isAttached()) {
      branchServersButton.setEnabled(false);
      branchComponentsButton.setEnabled(false);
    }
    
    if(getFoundationsModel().isFixProject()) {
      BBPCoreUtilities.enableComposite(radioButtonComposite, false);
    }
  }
  
  private void createStartButton()
  {
    final FoundationsStartPartsModel foundationsStartPartsModel = getFoundationsModel().getPartsModel().getFoundationsStartPartsModel();
    final BranchPartsModel branchPartsModel = getFoundationsModel().getPartsModel().getBranchPartsModel();
    startButton = new Button(radioButtonComposite, SWT.RADIO);
    startButton.setText(FoundationsUiPlugin.getResourceString("partsPage.startPart")); //$NON-NLS-1$
    startButton.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // Radio buttons also fire when they lose selection; only the newly selected button acts,
        // so each switch is handled once.
        if(((Button)e.widget).getSelection()) 
        {
          // The branch part is detached first, with a confirmation if it holds components or
          // servers; if the user cancels, the radio selection is moved back to branch.
          boolean doIt = branchButtonDeselected(branchPartsModel, false);
          if(doIt) {
            startButtonSelected(foundationsStartPartsModel);
          }
          else {
            startButton.setSelection(false);
            branchButton.setSelection(true);
          }
          // Runs on both outcomes so the child navigator items match whichever radio is now
          // selected.
          updateChildNavigatorItemVisibility();
        }
      }
    });
    startButton.setSelection(foundationsStartPartsModel.isAttached());
    if(getFoundationsModel().isFixProject()) {
      startButton.setEnabled(false);
    }
  }
  
  /**
   * Returns whether the start part was removed; the first entry of the parts model's "list"
   * children is read, so that list must hold at least one part.
   */
  private boolean startButtonDeselected(FoundationsStartPartsModel foundationsStartPartsModel, boolean skipConfirmDialog) 
  {
    boolean doIt = true;
    AbstractPartModel partModel = (AbstractPartModel)foundationsStartPartsModel.getChildren("list").get(0); //$NON-NLS-1$
    List<String> componentIds = partModel.getComponentsModel().getComponentIdList();
    // The dialog appears only when the part has components and the caller has not already
    // confirmed; with zero component ids the part is removed silently.
    if(componentIds.size() > 0 && !skipConfirmDialog) {
      doIt = MessageDialog.openConfirm(getShell(), 
          FoundationsUiPlugin.getResourceString("partsPage.removePartTitle"), //$NON-NLS-1$
          FoundationsUiPlugin.getResourceString("partsPage.removePartMessage")); //$NON-NLS-1$
    }
    if(doIt) {
      // Detaches the node and notifies the model, then removes from the part the components built
      // by the Domino app component factory.
      foundationsStartPartsModel.detachNode();
      foundationsStartPartsModel.handleContentChange(null);
      FoundationsUiUtilities.removeComponentsFromPart(partModel, "com.ibm.bbp.dominoapp.dominoAppComponentFactory", getEditor().getContext(), getBbpModel(), getShell()); //$NON-NLS-1$
      // The project is saved only when there were components to remove.
      if(componentIds.size() > 0) {
        saveProject();
      }
    }
    else {
      // On cancel the start radio is reselected; the calling handler also restores the pair.
      startButton.setSelection(true);
    }
    return doIt;
  }
  
  private void startButtonSelected(FoundationsStartPartsModel foundationsStartPartsModel) 
  {
    // With the start part attached the branch options do not apply, so both branch sub check boxes
    // are disabled; the change notice goes to the whole FoundationsModel.
    foundationsStartPartsModel.attachNode();
    getFoundationsModel().handleContentChange(null);
    branchServersButton.setEnabled(false);
    branchComponentsButton.setEnabled(false);
  }
  
  private void createBranchButton()
  {
    final FoundationsStartPartsModel foundationsStartPartsModel = getFoundationsModel().getPartsModel().getFoundationsStartPartsModel();
    final BranchPartsModel branchPartsModel = getFoundationsModel().getPartsModel().getBranchPartsModel();
    branchButton = new Button(radioButtonComposite, SWT.RADIO);
    branchButton.setText(FoundationsUiPlugin.getResourceString("partsPage.configureBranch")); //$NON-NLS-1$
    branchButton.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        if(((Button)e.widget).getSelection()) 
        {
          // Mirror of the start handler: the start part must be removed, with confirmation if it
          // has components, before the branch part is attached.
          boolean doIt = startButtonDeselected(foundationsStartPartsModel, false);
          if(doIt) {
            branchButtonSelected(branchPartsModel);
          }
          else {
            startButton.setSelection(true);
            branchButton.setSelection(false);
          }
          updateChildNavigatorItemVisibility();
        }
      }
    });
  }
  
  /**
   * Returns whether the branch part was removed; confirmation is needed when the branch part has
   * any component ids or any topology child, unless the caller has already confirmed.
   */
  private boolean branchButtonDeselected(BranchPartsModel branchPartsModel, boolean skipConfirmDialog) 
  {
    boolean doIt = true;
    if((getBranchComponentsModel().getComponentIdList().size() > 0 
        || getDominoTopologyModel().getChildren().size() > 0)
        && !skipConfirmDialog)
    {
      doIt = MessageDialog.openConfirm(getShell(), 
          FoundationsUiPlugin.getResourceString("partsPage.removePartTitle"), //$NON-NLS-1$
          FoundationsUiPlugin.getResourceString("partsPage.removeBranchPartMessage")); //$NON-NLS-1$
    }
    if(doIt) {
      // Removes components (saving the project if there were any), deletes server files and
      // topology children, detaches the parts node, clears and disables both sub check boxes, and
      // clears the branch flag in the app context.
      removeBranchComponents();
      removeBranchServers();
      branchPartsModel.detachNode();
      branchPartsModel.handleContentChange(null);
      branchServersButton.setSelection(false);
      branchComponentsButton.setSelection(false);
      branchServersButton.setEnabled(false);
      branchComponentsButton.setEnabled(false);
      
      getBbpModel().getBbpAppContext().setFoundationsBranch(false);
      
      // Reset the child nodes of the branch part.
      getBranchPartModel().resetChildNodes();
    }
    // False leaves the branch part and its children attached and the widgets unchanged.
    return doIt;
  }
  
  private void branchButtonSelected(BranchPartsModel branchPartsModel) 
  {
    // The components model is marked optional until its own check box is checked; the sub check
    // boxes become available and the app context branch flag is set.
    branchPartsModel.attachNode();
    getBranchComponentsModel().setOptional(true);
    branchPartsModel.handleContentChange(null);
    branchServersButton.setEnabled(true);
    branchComponentsButton.setEnabled(true);
    
    getBbpModel().getBbpAppContext().setFoundationsBranch(true);
  }
  
  private void createBranchServersButton()
  {
    branchServersButton = new Button(radioButtonComposite, SWT.CHECK);
    branchServersButton.setText(FoundationsUiPlugin.getResourceString("partsPage.configureBranchServers")); //$NON-NLS-1$
    branchServersButton.setLayoutData(GridDataFactory.fillDefaults().indent(25, 0).create());
    branchServersButton.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // Unchecking asks for confirmation only when the topology has servers; confirming removes
        // server files and children and detaches the topology, while cancelling re-checks the box.
        if(!((Button)e.widget).getSelection()) 
        {
          if(getDominoTopologyModel().getChildren().size() > 0) {
            e.doit = MessageDialog.openConfirm(getShell(), 
                FoundationsUiPlugin.getResourceString("partsPage.removeBranchServersTitle"), //$NON-NLS-1$
                FoundationsUiPlugin.getResourceString("partsPage.removeBranchServersMessage")); //$NON-NLS-1$
          }
          if(e.doit) {
            removeBranchServers();
            getDominoTopologyModel().detachNode();
            getDominoTopologyModel().handleContentChange(null);
            
            // Reset the child nodes of the branch part.
            getBranchPartModel().resetChildNodes();
          }
          else {
            branchServersButton.setSelection(true);
          }
        }
        else {
          // Checking attaches the topology and, through addBranchServerPieces, creates the branch
          // folder and a default notes.ini.
          getDominoTopologyModel().attachNode();
          getDominoTopologyModel().handleContentChange(null);
          addBranchServerPieces();
        }
        
        // The selection is read again here because a cancelled uncheck set it back to true, which
        // keeps the server items visible.
        boolean selected = ((Button)e.widget).getSelection();
        
        itemSelectedHelper(selected, foundationsBranchInformationItem, getDominoTopologyModel());
        // The config item depends on three models, and each is attached or detached along with the
        // item.
        itemSelectedHelper(
              selected, foundationsBranchServerConfigItem, 
              new AbstractModel[]{
                  getDominoTopologyModel(), 
                  getBranchPartModel().getPrimaryServerInfoModel(), 
                  getBranchPartModel().getDominoServerDatabasesModel()});
        itemSelectedHelper(selected, foundationsBranchServerItem, getDominoTopologyModel());
        
      }
    });
  }
  
  private void createBranchComponentsButton()
  {
    branchComponentsButton = new Button(radioButtonComposite, SWT.CHECK);
    branchComponentsButton.setText(FoundationsUiPlugin.getResourceString("partsPage.configureBranchComponents")); //$NON-NLS-1$
    branchComponentsButton.setLayoutData(GridDataFactory.fillDefaults().indent(25, 0).create());
    branchComponentsButton.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        // Same pattern as the servers box: confirmation only when component ids exist, and
        // cancelling re-checks the box.
        if(!((Button)e.widget).getSelection()) 
        {
          if(getBranchComponentsModel().getComponentIdList().size() > 0) {
            e.doit = MessageDialog.openConfirm(getShell(), 
                FoundationsUiPlugin.getResourceString("partsPage.removeBranchComponentsTitle"), //$NON-NLS-1$
                FoundationsUiPlugin.getResourceString("partsPage.removeBranchComponentsMessage")); //$NON-NLS-1$
          }
          if(e.doit) {
            // Components are removed before the model is detached, and the model is set optional
            // so that an empty, cleared part is accepted.
            removeBranchComponents();
            getBranchComponentsModel().setOptional(true);
            getBranchComponentsModel().detachNode();
            getBranchComponentsModel().handleContentChange(null);
          }
          else {
            branchComponentsButton.setSelection(true);
            // On cancel the model is made non-optional to match the re-checked box; the line after
            // this branch applies the same rule from the final selection.
            getBranchComponentsModel().setOptional(false);
          }
        }
        else {
          getBranchComponentsModel().attachNode();
          getBranchComponentsModel().handleContentChange(null);
        }
        
        boolean selected = ((Button)e.widget).getSelection();
        
        // The components model is optional only while the button is cleared.
        getBranchComponentsModel().setOptional(!selected);
        itemSelectedHelper(selected, foundationsBranchComponentItem, getBranchComponentsModel());
      }
    });
  }
  
  /**
   * Recomputes every child item from the radios: start items follow startButton, server items need
   * branchButton plus an attached topology, and the component item needs branchButton plus an
   * attached components model.
   */
  private void updateChildNavigatorItemVisibility()
  {
    FoundationsStartPartsModel foundationsStartPartsModel = getFoundationsModel().getPartsModel().getFoundationsStartPartsModel();
    
    itemSelectedHelper(startButton.getSelection(), foundationsStartInfoItem, foundationsStartPartsModel);
    itemSelectedHelper(startButton.getSelection(), foundationsStartComponentItem, foundationsStartPartsModel);
    
    // Because itemSelectedHelper also attaches or detaches the models it gets, a selected branch
    // with a detached topology removes the server items and leaves the topology detached.
    boolean serverItemsSelected = branchButton.getSelection() && getDominoTopologyModel().isAttached();
    
    itemSelectedHelper(serverItemsSelected, foundationsBranchInformationItem, getDominoTopologyModel());
    itemSelectedHelper(serverItemsSelected, foundationsBranchServerItem, getDominoTopologyModel());
    itemSelectedHelper(serverItemsSelected, foundationsBranchServerConfigItem, 
        new AbstractModel[]{
            getDominoTopologyModel(), 
            getBranchPartModel().getPrimaryServerInfoModel(), 
            getBranchPartModel().getDominoServerDatabasesModel()});
    
    itemSelectedHelper(branchButton.getSelection() && getBranchComponentsModel().isAttached(), 
        foundationsBranchComponentItem, getBranchComponentsModel());
  }
  
  /**
   * Does nothing when the branch part has no component ids; otherwise it removes the components
   * and saves the project.
   */
  private void removeBranchComponents() 
  {
    if(getBranchComponentsModel().getComponentIdList().size() > 0)
    {
      FoundationsUiUtilities.removeComponentsFromPart(getBranchPartModel(), 
          "com.ibm.bbp.dominoapp.dominoAppComponentFactory", getEditor().getContext(), getBbpModel(), getShell()); //$NON-NLS-1$
      saveProject();
    }
  }
  
  @SuppressWarnings("unchecked")
  private void removeBranchServers()
  {
    // Deletes the three branch server files from the foundations_branch folder of the project that
    // holds the topology file.
    DominoTopologyModel branchTopology = getBranchPartModel().getDominoTopologyModel();
    IProject project = branchTopology.getFile().getProject();
    BBPCoreUtilities.deleteFilesFromProject(
        project, 
        new String[]{"foundations_branch/names.nsf", "foundations_branch/admin4.nsf", "foundations_branch/notes.ini"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    
    // Clears both checksum properties; a failure here is logged and does not stop the removal of
    // topology children below.
    try {
      MainPlugin.getDefault().setProjectProperty(project, "namesChecksum", ""); //$NON-NLS-1$ //$NON-NLS-2$
      MainPlugin.getDefault().setProjectProperty(project, "admin4Checksum", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }
    catch(Exception e) {
      FoundationsUiPlugin.getDefault().logException(e);
    }
    // The loop walks a clone so that removing children from the topology does not disturb the
    // iteration.
    Vector<AbstractModel> childClones = (Vector<AbstractModel>)branchTopology.getChildren("list").clone(); //$NON-NLS-1$
    for(AbstractModel child : childClones) {
      branchTopology.handleRemove(child);
    }
  }

  private void addBranchServerPieces()
  {
    try {
      // Creates the branch folder when it is missing, writes the default notes.ini and records its
      // default checksum as a project property.
      if(!getFoundationsModel().getProject().getFolder("foundations_branch/").exists()) { //$NON-NLS-1$
        getFoundationsModel().getProject().getFolder("foundations_branch/").create(true, true, null); //$NON-NLS-1$
      }
      FoundationsCoreUtils.createDefaultNotesIniFileForBranchOffice(getFoundationsModel().getProject().getFile("foundations_branch/notes.ini")); //$NON-NLS-1$
      MainPlugin.getDefault().setProjectProperty(
          getFoundationsModel().getProject(), "BrO_NOTES_INI_DEFAULT_CHECKSUM", FoundationsCoreUtils.getDefaultNotesIniContentsChecksum()); //$NON-NLS-1$
      
      // Revalidate the branch part.
      getBranchPartModel().validate();
    }
    catch(CoreException e) {
      FoundationsUiPlugin.getDefault().logException(e);
    }
  }
  
  private void updateBranchServerButtonsEnablement()
  {
    // Both sub check boxes follow branchButton and are enabled only when it is both enabled and
    // selected; an unselected branch gives false for both.
    boolean enabled = branchButton.isEnabled() && branchButton.getSelection();
    
    branchServersButton.setEnabled(enabled);
    branchComponentsButton.setEnabled(enabled);
  }
  
  /**
   * Helper method to make navigator item visible or invisible depending on Models selection.
   * @param attach indicates if the models should be attached.
   * @param item the <code>NavigatorItem</code>.
   * @param models the <code>AbstractModel</code>s.
   */
  private void itemSelectedHelper(boolean attach, NavigatorItem item, AbstractModel[] models)
  {
    // Apply to each of the models.
    for(AbstractModel model : models) {
     // Calls the single-model helper once per entry, so the item is added or removed and the
     // trackers refreshed once per model; a null entry, as in new AbstractModel[1], only toggles
     // the item.
     itemSelectedHelper(attach, item, model); 
    }
  }
  
  /**
   * Helper method to make navigator item visible or invisible depending on Models selection.
   * @param attach indicates if the models should be attached.
   * @param item the <code>NavigatorItem</code>.
   * @param model the <code>AbstractModel</code>.
   */
  private void itemSelectedHelper(boolean attach, NavigatorItem item, AbstractModel model)
  {
    // A null item, such as the start info item when the license page is hidden, is ignored
    // entirely, its model included.
    if(item != null) {
      // Hiding detaches the model and then removes the item; showing attaches the model, adds the
      // item and then validates the model so its status is current.
      if(!attach) {
        if(model != null) {
          model.detachNode();
        }
        getNavigatorItem().removeChild(item);
      }
      else {
        if(model != null) {
          model.attachNode();
        }
        getNavigatorItem().addChild(item);
        if(model != null) {
          model.validate();
        }
      }
      // When the child page is a component page its own tracker is refreshed first, then this
      // page's tracker, so status changes show at both levels.
      if(item.getPage() instanceof AbstractComponentPage) {
        ((AbstractComponentPage)item.getPage()).updateModelTracker();
        ((AbstractComponentPage)item.getPage()).getModelTracker().updateItemStatus();
      }
      getModelTracker().updateItemStatus();
    }
  }

  /**
   * Creates the child navigator items and their pages, listens to both parts models, shows the
   * items whose models are already attached and active, and adds both parts models to the model
   * tracker; all items share one navigation listener that refreshes item status.
   */
  @Override
  public void initializeNavigatorItem()
  {
    //-------------------
    // Foundations start navigator items.
    
    if(FoundationsCoreUtils.shouldShowFoundationsStartLicensePage()) 
    {
      // Add the Foundations Start page navigation items.
      foundationsStartInfoItem = new NavigatorItem(FoundationsUiPlugin.getResourceString("partsPage.startLicenseGroups"), 1); //$NON-NLS-1$
      foundationsStartInfoItem.addChangeListener(getNavigationChangeListener());
      foundationsStartInfoItem.setPage(new FoundationsStartLicenseGroupsPage(getEditor()));
    }
    foundationsStartComponentItem = new NavigatorItem(FoundationsUiPlugin.getResourceString("partsPage.startComponents"), 2); //$NON-NLS-1$
    foundationsStartComponentItem.addChangeListener(getNavigationChangeListener());
    foundationsStartComponentItem.setPage(new FoundationsStartComponentPage(getEditor(), getBbpSolutionModel()));
    
    // Add change listener to the model for the start part.
    FoundationsStartPartsModel foundationsStartPartsModel =
        getFoundationsModel().getPartsModel().getFoundationsStartPartsModel();
    // Attaching or detaching the start part now triggers a status update through
    // componentChangeListener.
    foundationsStartPartsModel.getPropertyChangeSupport().addPropertyChangeListener(componentChangeListener);
    
    // If the Foundations Start parts model is active and attached, display the items.
    if(foundationsStartPartsModel.isAttached() && foundationsStartPartsModel.isActive())
    {
      // Start items are shown only when the start part is both attached and active.
      itemSelectedHelper(true, foundationsStartInfoItem, foundationsStartPartsModel);
      itemSelectedHelper(true, foundationsStartComponentItem, foundationsStartPartsModel);
      itemSelectedHelper(true, foundationsBranchServerConfigItem, new AbstractModel[1]);
    }
    
    // Add change listener to the model for the branch part.
    BranchPartsModel branchPartsModel = getFoundationsModel().getPartsModel().getBranchPartsModel();
    // The branch server pages are given the first child of the branch parts model, so that model
    // must have at least one child.
    BranchPartModel branchPartModel = (BranchPartModel)branchPartsModel.getChildren().get(0);
    branchPartsModel.getPropertyChangeSupport().addPropertyChangeListener(componentChangeListener);
    
    //-------------------
    // Foundations branch navigator items.

    foundationsBranchInformationItem = new NavigatorItem(FoundationsUiPlugin.getResourceString("partsPage.branchInformation"), 3); //$NON-NLS-1$
    foundationsBranchInformationItem.addChangeListener(getNavigationChangeListener());
    foundationsBranchInformationItem.setPage(new BranchInformationPage(getEditor(), getFoundationsModel()));
    
    foundationsBranchServerItem = new NavigatorItem(FoundationsUiPlugin.getResourceString("partsPage.branchServers"), 4); //$NON-NLS-1$
    foundationsBranchServerItem.addChangeListener(getNavigationChangeListener());
    foundationsBranchServerItem.setPage(new BranchServerPage(getEditor(), branchPartModel));
    
    foundationsBranchServerConfigItem = new NavigatorItem(FoundationsUiPlugin.getResourceString("partsPage.branchServerConfigs"), 5); //$NON-NLS-1$
    foundationsBranchServerConfigItem.addChangeListener(getNavigationChangeListener());
    foundationsBranchServerConfigItem.setPage(new BranchServerConfigPage(getEditor(), branchPartModel));

    foundationsBranchComponentItem = new NavigatorItem(FoundationsUiPlugin.getResourceString("partsPage.branchComponents"), 6); //$NON-NLS-1$
    foundationsBranchComponentItem.addChangeListener(getNavigationChangeListener());
    foundationsBranchComponentItem.setPage(new BranchComponentPage(getEditor(), getBbpSolutionModel()));

    // If the Domino NVS parts model is active and attached, display the items.
    if(branchPartsModel.isAttached() && branchPartsModel.isActive())
    {
      // Add the components selected.
      if(getBranchComponentsModel().isActive() && getBranchComponentsModel().isAttached()) {
        // The component item is shown only when the branch part and its components model are each
        // attached and active.
        itemSelectedHelper(
              true, foundationsBranchComponentItem, getBranchComponentsModel());
      }
      
      // Add the server information if enabled.
      if(getDominoTopologyModel().isActive() && getDominoTopologyModel().isAttached()) {    
        // The server items appear only when the topology model is active and attached; the config
        // item is added with no model attached, since its array holds one null entry.
        itemSelectedHelper(
              true, foundationsBranchInformationItem, branchPartsModel);

        // Add the server and config items.
        itemSelectedHelper(
              true, foundationsBranchServerItem, getDominoTopologyModel());
        itemSelectedHelper(
              true, foundationsBranchServerConfigItem, new AbstractModel[1]);
      } 
    }
    
    // Add the models to the model tracker.
    getModelTracker().addModel(foundationsStartPartsModel);
    // Both parts models are registered with this page's model tracker, whose updateItemStatus the
    // listeners call.
    getModelTracker().addModel(branchPartsModel);
  }

  /**
   * Returns 1 when this page's navigator item has no children and otherwise null; during export
   * the check applies only if the page is selected, so an unselected page exports with null.
   */
  @Override
  public Integer getCustomStatus(boolean isForExport) 
  {
    Integer status = null;
    
    // A status is set when the page has no child items, unless exporting with the page disabled.
    if((!isForExport || getFoundationsModel().getFoundationsEditorDataModel().isDominoNvsPageSelected()) && status == null
            && getNavigatorItem().getChildren().size() == 0) 
    {
      status = Integer.valueOf(1);
    }
    
    return status;
  }
  
  /**
   * Get or initialize the change listener for navigation items.
   * @return the <code>IPropertyChangeListener</code>.
   */
  private IPropertyChangeListener getNavigationChangeListener()
  {
    // Created lazily once and shared by every child item, so all of them trigger the same tracker
    // refresh.
    if(navigationListener == null) {
      navigationListener = new IPropertyChangeListener() {
        @Override
        public void propertyChange(
            org.eclipse.jface.util.PropertyChangeEvent event) {
          getModelTracker().updateItemStatus();
        }
      };
    }
    return navigationListener;
  }

  private void saveProject()
  {
    // Saves the foundations model, then notifies the solution components model of a content
    // change.
    FoundationModelUtils.saveFoundationsModel(getFoundationsModel(), true);
    getBbpSolutionModel().getSolutionComponentsModel().handleContentChange(null);
  }
  
  private BBPSolutionModel getBbpSolutionModel()
  {
    // Both editor models are looked up in the editor's model context by their class names.
    return (BBPSolutionModel)getEditor().getModelContext().getModel(BBPSolutionModel.class.getName());
  }
  
  private BBPModel getBbpModel()
  {
    return (BBPModel)getEditor().getModelContext().getModel(BBPModel.class.getName());
  }
  
  public FoundationsModel getFoundationsModel() {
    return foundationsModel;
  }

  public void setFoundationsModel(FoundationsModel foundationsModel) {
    this.foundationsModel = foundationsModel;
  }

  private DominoTopologyModel getDominoTopologyModel()
  {
    return getBranchPartModel().getDominoTopologyModel();
  }
  
  private PartComponentsModel getBranchComponentsModel()
  {
    return getBranchPartModel().getComponentsModel();
  }
  
  /**
   * Resolved again on each call through the parts model rather than cached, so the helpers above
   * follow the current model tree.
   */
  private BranchPartModel getBranchPartModel()
  {
    return getFoundationsModel().getPartsModel().getBranchPartsModel().getBranchPartModel();
  }
  
  private FoundationsStartPartModel getFoundationsStartPartModel()
  {
    return getFoundationsModel().getPartsModel().getFoundationsStartPartsModel().getFoundationsStartPartModel();
  }
}
