package com.ibm.foundations.sdk.ui.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPListComposite;
import com.ibm.bbp.sdk.ui.navigator.NavigatorItem;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.PartsModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.FoundationsUiUtilities;
import com.ibm.foundations.sdk.ui.wizards.AddCustomNvsWizard;
import com.ibm.foundations.sdk.ui.wizards.pages.CustomNvsWizardPage;
import com.ibm.foundations.sdk.ui.wizards.pages.DefaultNvsWizardPage;
import com.ibm.foundations.sdk.ui.wizards.pages.ExistingAddonInformationWizardPage;
import com.ibm.foundations.sdk.ui.wizards.pages.NvsTypeSelectionPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The page responsible for modifying custom nvs description
 */
public class CustomNvsPage extends FoundationsEditorPage {

	private static final String copyright = "(C) Copyright Example Corporation 2010."; //$NON-NLS-1$
	
	private static String FOUNDATIONS_CADK_SUPPORT_PROPERTY = "enableCadk"; //$NON-NLS-1$
	
	// the foundations model for the part creation wizard
	private FoundationsModel foundationsModel;

	// some widgets that are long-lived so they can update state
	private Composite virtualServerComposite;
	
	private Button addButton;
	private Button editButton;
	private Button removeButton; 
	
	private BBPListComposite nvsList;
	
	// we need to keep a list of our child navigator pages
	private List<NavigatorItem> addonNavigatorItems;
	
	private Boolean showCadkOption = null;

	/**
	 * Constructor
	 * 
	 * @param editor The current editor
	 * @param foundationsModel The foundations model for the part creation wizard
	 */
	public CustomNvsPage(BBPContextEditor editor, FoundationsModel foundationsModel) {
		super(editor);  
		setFoundationsModel(foundationsModel);
		setHelpID("Foundations_Custom_Nvs_context"); //$NON-NLS-1$
	}

	@Override
	public void doCreateControl(Composite parent) {
		
		// the control to be returned
		Composite pageComposite = new Composite(parent, SWT.NONE);
		pageComposite.setLayout(GridLayoutFactory.fillDefaults().equalWidth(false).create());
		pageComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).indent(5, 5).create());
		
		// stick some text up the top of the page
		Label descriptionLabel = new Label(pageComposite, SWT.WRAP);
		descriptionLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		if (getFoundationsModel().isFixProject()) {
			descriptionLabel.setText(FoundationsUiPlugin.getResourceString("customNvsPage.nvsUnmodifiableInFix")); //$NON-NLS-1$
		} else {
			descriptionLabel.setText(FoundationsUiPlugin.getResourceString("customNvsPage.description")); //$NON-NLS-1$
		}
		
		// enable check box
		createEnablePageButton(pageComposite);
		
		// Virtual servers part table
		createVirtualServerPart(pageComposite);

		// force an initialization of the button enablement so that all buttons are in a sensible state
		if (getFoundationsModel().getFoundationsEditorDataModel().isCustomNvsPageSelected()) {  
			establishButtonEnablementState();
		}
	}
	
	/**
	 * Create the "enable page" button 
	 * 
	 * @param pageComposite The control to put the button in
	 */
	private void createEnablePageButton(Composite pageComposite) {
		final Button enableButton = new Button(pageComposite, SWT.CHECK);
		enableButton.setText(FoundationsUiPlugin.getResourceString("customNvsPage.enableButton")); //$NON-NLS-1$
		// The check box starts from the stored page selection, so reopening the editor restores
		// it.
		enableButton.setSelection(getFoundationsModel().getFoundationsEditorDataModel().isCustomNvsPageSelected());
		// Fix projects cannot change this page, so the check box is read-only there.
		enableButton.setEnabled(!getFoundationsModel().isFixProject());
		final AddonPartsModel addonPartsModel = getPartsModel().getAddonPartsModel();

		enableButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// when enabling the addons part, attach the focal part so that we can start add Virtual servers
				if (enableButton.getSelection()) {
					
					// The addon parts node is attached, validated and announced before the table
					// is enabled, so the list binds to a live model.
					addonPartsModel.attachNode();
					addonPartsModel.validate();
					addonPartsModel.handleContentChange(null);
					
					// enable the table part that is responsible for enumerating virtual servers
					BBPCoreUtilities.enableComposite(virtualServerComposite, true);
				}
				// disabling the page removes all of the Virtual server parts
				else {
					
					// The parts are read before the node is detached, so the removal loops below
					// still see every part.
					Vector<AddonPartModel> partModels = addonPartsModel.getChildren("list"); //$NON-NLS-1$

					// if there are virtual server parts, prompt to see if the user is sure
					if (partModels.size() > 0) {
						
						// e.doit determines if we will allow the selection listener to proceed or not
						e.doit = MessageDialog.openConfirm(getShell(), 
						    FoundationsUiPlugin.getResourceString("partsPage.removeAddonPartsTitle"), //$NON-NLS-1$
						    FoundationsUiPlugin.getResourceString("partsPage.removeAddonPartsMessage")); //$NON-NLS-1$
					}
					
					// if enablement is good to continue, remove all of the virtual server parts
					if (e.doit) {
						
						// The node is detached first so that the page holds no addon parts section
						// once the parts are gone.
						addonPartsModel.detachNode();
						addonPartsModel.handleContentChange(null);
						BBPCoreUtilities.enableComposite(virtualServerComposite, false);
		 
						// in order to avoid a concurrent mod, create a short-lived list of part models to remove
						List<AddonPartModel> partsToRemove = new ArrayList<AddonPartModel>();
						
						//Iterate over all of the parts and remove all components from them
                        for (AddonPartModel partModel : partModels) {
                    
                            List<String> componentIds = partModel.getComponentsModel().getComponentIdList();
                        
                            // Only parts that hold component ids go through component removal;
                            // empty parts are just removed.
                            if (componentIds.size() > 0) {
	
								FoundationsUiUtilities.removeComponentsFromPart(partModel,
									"com.ibm.bbp.customapp.CustomAppComponentFactory", //$NON-NLS-1$
									getEditor().getContext(),
									getBbpModel(),
									getShell());
	
							}
	
							// store this part model for removal
							partsToRemove.add(partModel);
						}

						// clean up the parts that we removed
						for (AddonPartModel partModel : partsToRemove) {
							
							// The folder is deleted while the part is still in the model, since
							// its path comes from the part's file and folder.
							removeAddonFolder(partModel);
							addonPartsModel.handleRemove(partModel);
	
						}
                        
                        //Reset the CADK Install location
                        addonPartsModel.getCadkInstallLocationModel().setValue("");
                        // Both CADK values are blanked together; no part is left to own the CADK
                        // team.
                        addonPartsModel.getCadkTeamModel().setValue("");
                        
                        // save so that the removed components go away from the project
                        saveProject();
						
						// remove any addon pages from the navigator tree
						for (NavigatorItem item : getAddonNavigatorItems()) {
							// Every tracked addon page is removed, since no part is left to back
							// it.
							getNavigatorItem().removeChild(item);
						}
						
						// clear the list of addon pages
						getAddonNavigatorItems().clear();
					
					// if they answered "no", then put the button selection back to its original state
					} else {
						 
						// On "no" the check is restored, so the selection stored below stays true
						// and nothing was removed.
						enableButton.setSelection(true);

					}
				}
			
				// track the selection state of this button
				getFoundationsModel().getFoundationsEditorDataModel().setCustomNvsPageSelected(
					enableButton.getSelection());
			}
		});
	}


	/**
	 * Create the part that encapsulates the list of Virtual Servers that can be added to the project
	 * 
	 * @param pageComposite The parent control
	 */
	private void createVirtualServerPart(Composite pageComposite) {

		final AddonPartsModel addonPartsModel = getPartsModel().getAddonPartsModel();
		
		// the composite that holds the part/table
		virtualServerComposite = new Composite(pageComposite, SWT.NONE);
		virtualServerComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		// Three columns hold the label, the list and the button column.
		virtualServerComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(3).create());

		// the description label
		Label nvsLabel = new Label(virtualServerComposite, SWT.NONE);
		nvsLabel.setText(FoundationsUiPlugin.getResourceString("customNvsPage.virtualServers")); //$NON-NLS-1$
		nvsLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).
			indent(20, 0).create());

		// create a list composite for the part's base collection
		nvsList = new BBPListComposite(virtualServerComposite, SWT.BORDER | SWT.SINGLE, true, true, true);
		// A width of -1 keeps the default width; the height hint is 150 pixels.
		nvsList.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).hint(-1, 150).create());

		// bind the list to the Addon parts list
		getEditor().getFEFModelBinder().bind(nvsList, addonPartsModel);
		
		// Add, edit, remove buttons
		Composite buttonComposite = new Composite(virtualServerComposite, SWT.NONE);
		buttonComposite.setLayout(GridLayoutFactory.fillDefaults().create());
		buttonComposite.setLayoutData(GridDataFactory.fillDefaults().create());

		addButton = new Button(buttonComposite, SWT.PUSH);
		addButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		addButton.setText(BBPUiPlugin.getResourceString("add")); //$NON-NLS-1$
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				// create the NVS Type Selection Page
				NvsTypeSelectionPage page = new NvsTypeSelectionPage(getFoundationsModel(),showCadkOption());

				// create the wizard and show it
				AddCustomNvsWizard wizard = new AddCustomNvsWizard(page, 
						FoundationsUiPlugin.getResourceString("customNvsPage.addVirtualServer"), //$NON-NLS-1$
						getFoundationsModel(),
						showCadkOption());
				// The type selection page leads to further pages, so Next and Back are always
				// shown.
				wizard.setForcePreviousAndNextButtons(true);
				if (wizard.open() == Window.OK) {
					
					// if components are in play, we need to make a new components page
					if (wizard.getPartModel().getComponentsModel().isAttached()) {

						// A components page is only added when the new part has components
						// attached.
						createNewComponentsPage(wizard.getPartModel());
					}
					
					// we have a new partmodel, so the button enablement need to be refreshed
					establishButtonEnablementState();
				}
			}
		});

		editButton = new Button(buttonComposite, SWT.PUSH);
		editButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		editButton.setText(BBPUiPlugin.getResourceString("edit")); //$NON-NLS-1$
		editButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				int selectionIndex = nvsList.getList().getSelectionIndex();
				
				// -1 means nothing is selected in the list, so the edit does nothing.
				if (selectionIndex != -1) {
					Vector<AddonPartModel> children = addonPartsModel.getChildren("list"); //$NON-NLS-1$
					if (children.size() > selectionIndex) {
						
						AddonPartModel selectedModel = children.get(selectionIndex);
						
						// we need to know the state of the components before we call the edit wizard
						boolean wasComponentsModelAttached = selectedModel.getComponentsModel().isAttached();
						
						// create the type specific wizard page
						EasyWizardPage page = null;
						if (selectedModel.getAddonType().equals(AddonPartModel.AddonType.CUSTOM_NVS)) {
							page = new CustomNvsWizardPage(getFoundationsModel(), selectedModel, showCadkOption());
						} else if (selectedModel.getAddonType().equals(AddonPartModel.AddonType.DEFAULT_NVS)) {
							page = new DefaultNvsWizardPage(getFoundationsModel(), selectedModel, showCadkOption());
						} else if (selectedModel.getAddonType().equals(AddonPartModel.AddonType.EXISTING_NVS)) {
							page = new ExistingAddonInformationWizardPage(getFoundationsModel(), selectedModel, showCadkOption());
						}

						// create and open an edit page for the selected model
						AddCustomNvsWizard wizard = new AddCustomNvsWizard(page, 
							FoundationsUiPlugin.getResourceString("customNvsPage.editVirtualServer"), //$NON-NLS-1$
							getFoundationsModel(), 
							selectedModel,
							showCadkOption());

						// if edits were OK'd, we need to see if we're adding or removing components
						// and handle them as appropriate
						if (wizard.open() == Window.OK) {
							
							// determine if components have been added, removed, or not changed
							boolean isComponentsModelAttached = selectedModel.getComponentsModel().isAttached();
							// Only a change of attachment needs a page change. For example,
							// unattached before and attached after adds a page.
							boolean addPage = !wasComponentsModelAttached && isComponentsModelAttached; 
							boolean removePage = wasComponentsModelAttached && !isComponentsModelAttached; 
							
							if (addPage) {
								createNewComponentsPage(selectedModel);
							} else if (removePage) {
								// No prompt here: the user already confirmed the edit in the
								// wizard.
								removeComponentsFromPartModel(selectedModel, false);
							} else {
								
								// if there is a navigator node, update its label to track the new name
								int navItemIndex = getPageIndexForPartModel(selectedModel);
								// -1 means the part has no components page, so there is no label
								// to rename.
								if (navItemIndex != -1) {
									getNavigatorItem().getChildren().get(navItemIndex).
										setText(FoundationsUiPlugin.getResourceString("partsPage.componentsFor",  //$NON-NLS-1$,
											new String[] {selectedModel.getText()} ));
									
								}

								// still a part with the same Virtual server name, so the button enablement need to be refreshed
								establishButtonEnablementState();
							}
						}
					}
				}
			}
		});

		removeButton = new Button(buttonComposite, SWT.PUSH);
		removeButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		removeButton.setText(BBPUiPlugin.getResourceString("remove")); //$NON-NLS-1$
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// get the selected table value
				int selectionIndex = nvsList.getList().getSelectionIndex();

				if (selectionIndex != -1) {
					Vector<AddonPartModel> children = addonPartsModel.getChildren("list"); //$NON-NLS-1$
					AddonPartModel gonner = children.get(selectionIndex);
				
					// Removing from the button always asks the user first.
					removeAddonPart(gonner, true);
				}
				
				// Refreshed even with no selection, so edit and remove end up disabled.
				establishButtonEnablementState();
			}
		});

	    // when a selection changes in the Virtual Servers list, establish the correct state of the button enablement
	    nvsList.getList().addSelectionListener(new SelectionAdapter() {
	        public void widgetSelected(SelectionEvent e) {
	        	establishButtonEnablementState();
	        }
	    });
	    
	    // The table starts enabled only when the page was selected earlier.
	    BBPCoreUtilities.enableComposite(virtualServerComposite, 
	    	getFoundationsModel().getFoundationsEditorDataModel().isCustomNvsPageSelected());
	}
	
	/**
	 * Remove a Virtual Server part from the page, updating internal and UI state as necessary
	 * 
	 * @param gonner The part to remove
	 * @param showRemoveConfirmation Whether or not to display a confirmation dialog 
	 */
	private void removeAddonPart(AddonPartModel gonner, boolean showRemoveConfirmation) {
		
		AddonPartsModel addonPartsModel = getPartsModel().getAddonPartsModel();
		
		// first remove any components, then remove the part model
		boolean removed = removeComponentsFromPartModel(gonner, showRemoveConfirmation);
		// The folder and model entry stay when the user declines the removal.
		if (removed) {
			//If there is a cadk install location set, make sure that we remove it
			updateCadkOptionAfterRemovingAddonPart(gonner, addonPartsModel);
			removeAddonFolder(gonner);
			addonPartsModel.handleRemove(gonner);
		}
		
	}
	
	/**
	 * Removes the add-on folder from the project
	 * 
	 * @param gonner The part model to remove
	 */
	private void removeAddonFolder(AddonPartModel gonner) { 
		// Only custom NVS parts have a folder of their own under the project's foundations folder.
		if (gonner.getAddonType().equals(AddonPartModel.AddonType.CUSTOM_NVS)) {
			final IFolder folder = gonner.getFile().getProject().getFolder("foundations//"+gonner.getFolder()); //$NON-NLS-1$
			// An empty folder name is skipped; only a named subfolder that exists is deleted.
			if (!gonner.getFolder().equals("")&&folder.exists()) { //$NON-NLS-1$
				try {
					// Force is true so resources out of sync with the file system are deleted too.
					folder.delete(true, null);
				} catch (CoreException e1) {
					// A failed delete is only logged; the part is still removed from the model.
					FoundationsUiPlugin.getDefault().logException(e1);
				}
			}
		}
	}
    
	/**
	 * Create and add a new components page to the editor's navigator tree for the given partmodel
	 * 
	 * @param partModel The part to create the page for
	 */
	private void createNewComponentsPage(AddonPartModel partModel) {
		
		// put the page at the position of its part in the list of Virtual Servers
		int insertionIndex = getPartsModel().getAddonPartsModel().getChildren("list").indexOf(partModel); //$NON-NLS-1$
		
		// if the index is turning out to be greater than the queue check the current queue length
        insertionIndex = Math.min(insertionIndex, getAddonNavigatorItems().size());
        
        // create a new navigator item
        NavigatorItem item = new NavigatorItem(FoundationsUiPlugin.getResourceString("partsPage.componentsFor",  //$NON-NLS-1$,
            new String[] {partModel.getText()} ));
		// The same index is used for the tracked list and the navigator children, so both keep the
		// same order.
		getAddonNavigatorItems().add(insertionIndex, item);
    
		item.setPage(new AddonComponentPage(getEditor(), getBbpSolutionModel(), partModel));
		getNavigatorItem().addChild(item, insertionIndex);
	}
	
	/**
	 * Given a part model, remove it's components (if appropriate)
	 * 
	 * @param gonner The part to remove the components from
	 * @param showConfirmDialog True to show a confirmation dialog, false to assume the deletion is 
	 * ok (typically when updating a part model)
	 * 
	 * @return True if items are removed, false if not
	 */
	private boolean removeComponentsFromPartModel(AddonPartModel gonner, boolean showConfirmDialog) {
		
		// Without a confirmation dialog the removal always goes ahead.
		boolean remove = true;
		if (gonner != null) {
			AddonPartsModel addonPartsModel = getPartsModel().getAddonPartsModel();
			
			if (showConfirmDialog) {
				// OK to remove part?
				remove = MessageDialog.openConfirm(getShell(), 
				    FoundationsUiPlugin.getResourceString("partsPage.removePartTitle"),     //$NON-NLS-1$
    			        FoundationsUiPlugin.getResourceString("partsPage.removePartMessage")); //$NON-NLS-1$
			}
			
			if (remove){
				
				// get a list of ids before removal
				List<String> componentIds = gonner.getComponentsModel().getComponentIdList();
				
				// Component ids were read just before this, so the save check below sees what the
				// part held.
				FoundationsUiUtilities.removeComponentsFromPart(gonner,
						"com.ibm.bbp.customapp.CustomAppComponentFactory", //$NON-NLS-1$
						getEditor().getContext(),
						getBbpModel(),
						getShell());

				//If the part had components, save the project immediately
                if(componentIds.size() > 0){
                    // The project is saved only when components were removed, so they leave the
                    // project at once.
                    saveProject();
                }
				
                // Find the navigator item associated with the part and remove it
				int removalIndex = getPageIndexForPartModel(gonner);
				// The page is removed from the navigator and from the tracked list together to
				// keep them aligned.
				if (removalIndex != -1) {
					NavigatorItem item = getNavigatorItem().getChildren().get(removalIndex);
					getNavigatorItem().removeChild(item);
					getAddonNavigatorItems().remove(item);
				}
				establishButtonEnablementState();
			} 
		}
		// False only when the user declined the confirmation.
		return remove;
	}
	
	/**
	 * Get the index, among the children of this page's navigator item, of the components page
	 * for the given part model.
	 *
	 * @param partModel The part model to find the index for
	 * 
	 * @return The index of the page in the navigator tree, or -1 if there is none
	 */
	private int getPageIndexForPartModel(AddonPartModel partModel) {
		
		int removalIndex = -1;
		
		// walk the children until the page matching the part model is found
		int ctr = 0;
		for (NavigatorItem item : getNavigatorItem().getChildren()) {
			// The index counts every child of this navigator item, not only components pages.
			if (item.getPage() instanceof AddonComponentPage) {
				// Parts are matched by identity, not by name.
				if (((AddonComponentPage)item.getPage()).getPartModel() == partModel) {
					removalIndex = ctr;
				}
			}
			ctr++;
		}
		return removalIndex;
	}
	
	/**
	 * Establishes the proper button state based on the following:
	 * 
	 * 1) Whether or not any Virtual servers are currently selected (edit/remove)
	 * 2) Whether or not we are in fix mode (disable ADD/remove)
	 */
	private void establishButtonEnablementState() {
		
		// Listeners may run before the buttons exist or after they are disposed, so this does
		// nothing then.
		if (editButton != null && !editButton.isDisposed()) {
			
			// ADD is disabled in FIX mode
			addButton.setEnabled(!getFoundationsModel().isFixProject());

			int index = nvsList.getList().getSelectionIndex();
			// Edit stays available in fix mode; only add and remove are blocked.
			editButton.setEnabled(index != -1);
			
			// REMOVE is disabled in FIX mode
			boolean allowRemove = (index != -1 && !getFoundationsModel().isFixProject());
			
			removeButton.setEnabled(allowRemove);
		}		
	}
	
	/*
     * Clears the CADK team and install location if the removed part's team is the CADK team.
     */
    private void updateCadkOptionAfterRemovingAddonPart(AddonPartModel addonPartModel, AddonPartsModel addonPartsModel){
        // CADK values are only touched when the option is on and the removed part's team is the
        // CADK team.
        if (showCadkOption()){
            // See if the removed part had the CADK team set
            if (addonPartModel.getNvsTeam().equals(addonPartsModel.getCadkTeamModel().getValue())){
                // Clear out the current CADK install location/teams
                addonPartsModel.getCadkTeamModel().setValue("");
                addonPartsModel.getCadkInstallLocationModel().setValue("");
            }
        }
    }
    
    /**
     * Whether the CADK option is enabled in the foundations properties; the result is cached.
     */
    public boolean showCadkOption(){
        Properties foundationsProperties = FoundationsCoreUtils.getFoundationsProperties();
        // The first call decides; later changes to the properties are not picked up by this page.
        if (showCadkOption == null){
            showCadkOption = false;
            if (foundationsProperties != null && foundationsProperties.containsKey(FOUNDATIONS_CADK_SUPPORT_PROPERTY)){
                String isEnabled = foundationsProperties.getProperty(FOUNDATIONS_CADK_SUPPORT_PROPERTY);
                // Only "true" in any letter case turns the option on; a missing or other value
                // leaves it off.
                if (Boolean.parseBoolean(isEnabled)){
                    showCadkOption = true;
                }
            }
        }
        return showCadkOption;
    }
    
	@Override
	public void initializeNavigatorItem() {
		
		AddonPartsModel addonPartsModel = getPartsModel().getAddonPartsModel();

		// Pages are only built for a node that is both attached and active.
		if (addonPartsModel.isAttached() && addonPartsModel.isActive()) {
			Vector<AddonPartModel> partModels = addonPartsModel.getChildren("list"); //$NON-NLS-1$
			
            for (AddonPartModel partModel : partModels) {
                
                // add a page if the components model is attached
                if (partModel.getComponentsModel().isAttached()) {

                    NavigatorItem item = new NavigatorItem(FoundationsUiPlugin.getResourceString(
                        "partsPage.componentsFor", new String[] { partModel.getText() })); //$NON-NLS-1$
                    // Pages are appended in part order, matching the insertion indexes used when
                    // parts are added later.
                    getAddonNavigatorItems().add(item);

                    item.setPage(new AddonComponentPage(getEditor(), getBbpSolutionModel(), partModel));
                    getNavigatorItem().addChild(item);
                }
            }
		}
		
		// The addon parts model is tracked even when no pages were built, so later changes are
		// seen.
		getModelTracker().addModel(addonPartsModel);
	}

	@Override
	public Integer getCustomStatus(boolean isForExport) {
		// if this page is enabled, track an info status if it hasn't been filled out yet
		Integer status = null;
		// For export the check applies only when the page is selected; otherwise it always
		// applies.
		if (!isForExport || getFoundationsModel().getFoundationsEditorDataModel().isCustomNvsPageSelected()){
			AddonPartsModel addonPartsModel = getFoundationsModel().getPartsModel().getAddonPartsModel();
			// INFO flags an attached but empty list; null means no status from this page.
			if (addonPartsModel.isAttached() && addonPartsModel.getChildren("list").isEmpty()) { //$NON-NLS-1$
				status = IStatus.INFO;
			}
		}
		return status;
	}

	/**
	 * Save the foundations file and notify the solution components model of the change.
	 */
	private void saveProject() {
		
		// The foundations file is saved before the solution model is told of the change.
		FoundationModelUtils.saveFoundationsModel(getFoundationsModel(), true);

		// call handleContentChange() to force the base model save to happen
		getBbpSolutionModel().getSolutionComponentsModel().handleContentChange(null);
		
	}

	public FoundationsModel getFoundationsModel() {
		return foundationsModel;
	}

	public void setFoundationsModel(FoundationsModel foundationsModel) {
		this.foundationsModel = foundationsModel;
	}

	private PartsModel getPartsModel() {
		return getFoundationsModel().getPartsModel();
	}
    	
	private BBPSolutionModel getBbpSolutionModel() {
		// The model is looked up by class name and cast; each call does a fresh lookup.
		return (BBPSolutionModel) getEditor().getModelContext().getModel(BBPSolutionModel.class.getName());
	}

	private BBPModel getBbpModel() {
		return (BBPModel) getEditor().getModelContext().getModel(BBPModel.class.getName());
	}

	private List<NavigatorItem> getAddonNavigatorItems() {
		// The list is created on first use so every caller gets the same instance.
		if (this.addonNavigatorItems == null) {
			this.addonNavigatorItems = new ArrayList<NavigatorItem>();
		}
		return addonNavigatorItems;
	}
}
