/*
 * Shows the branch part's Domino server topology as a tree on an editor page and lets the user
 * add, edit and remove servers through wizards. After each change the page saves the Foundations
 * model and revalidates the topology model. The page is disabled for fix projects and while the
 * primary server has an empty full name. A content listener on the primary server model re-checks
 * this after each change. Listeners on the topology model keep the tree refreshed, and all
 * listeners are detached when their widgets are disposed. getCustomStatus returns -2 under the
 * same conditions that disable the page.
 */
package com.ibm.foundations.sdk.ui.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPTreeComposite;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.fef.core.models.events.IViewChangeListener;
import com.ibm.eec.fef.core.models.events.ViewChangeEvent;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.PrimaryDominoServerInfoModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.wizards.pages.AddBranchServersWizardPage;
import com.ibm.foundations.sdk.ui.wizards.pages.EditBranchServerWizardPage;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class BranchServerPage extends FoundationsEditorPage
{

    private static final String copyright = "(C) Copyright Sample Vendor 2010."; //$NON-NLS-1$

    /**
     * Created in createTreeViewer; the topology listeners refresh it through this field, so they
     * must not fire before it is set.
     */
    private BBPTreeComposite treeComposite;
    
    // The branch part model is injected into this page when the page is created
    private BranchPartModel branchPartModel;

    /**
     * Visible only while the page is disabled; its GridData exclude flag is toggled with it so the
     * hidden label takes no layout space.
     */
    private Label pageInactiveLabel;

    /*===============================================================================
     * Public API Methods
     *===============================================================================*/
    
    public BranchServerPage(BBPContextEditor editor, BranchPartModel branchPartModel) {
        // The branch part model is stored before anything else so that doCreateControl and
        // getCustomStatus can dereference it without a null check.
        super(editor);
        // Set the subclass model
        setBranchPartModel(branchPartModel);
        // Set the help ID for the page
        setHelpID("Foundations_Branch_Server_Def_context"); //$NON-NLS-1$
    }
    
    @Override
    public void doCreateControl(final Composite parent) {
        
        // One column for the "Server" label and one for the tree; the description label spans
        // both.
        final int numColumns = 2;
        
        // The Foundations model is looked up by class name in the editor's model context and is
        // used here only to choose the inactive-label text.
        FoundationsModel foundationsModel = (FoundationsModel) getEditor().getModelContext().getModel(
                FoundationsModel.class.getName());
                
        // Placed directly in parent, above the inner composite, so disabling the inner composite
        // leaves this explanation readable.
        pageInactiveLabel  = new Label(parent, SWT.WRAP);
        pageInactiveLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).indent(5, 0).create());
        // Fix projects get their own message because their page stays disabled even when a primary
        // server name is set.
        if (!foundationsModel.isFixProject()) {
        	pageInactiveLabel.setText(FoundationsUiPlugin.getResourceString("branchServerPage.pageInactiveLabel")); //$NON-NLS-1$
        } else {
        	pageInactiveLabel.setText(FoundationsUiPlugin.getResourceString("branchServerPage.pageInactiveLabelFix")); //$NON-NLS-1$
        }
        
        // Holds the description, the server label and the tree; this whole composite is what
        // updatePageEnabledState enables or disables.
        final Composite composite = new Composite(parent, 0);
        composite.setLayout(GridLayoutFactory.fillDefaults().numColumns(numColumns).create());
        composite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).indent(5, 0).create());

        // Create description label
        final Label descriptionLabel = new Label(composite, SWT.WRAP);
        descriptionLabel.setText(FoundationsUiPlugin.getResourceString("branchServerPage.pageDescription")); //$NON-NLS-1$
        descriptionLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).span(numColumns, 1).create());
        
        // Create "Server" label
        Label serverLabel = new Label (composite, SWT.NONE);
        serverLabel.setText(FoundationsUiPlugin.getResourceString("branchServerPage.serverLabel")); //$NON-NLS-1$
        // Top-aligned so the label sits beside the first row of the tree instead of being centred
        // against its full height.
        serverLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).create());

        // Fills the second column of the composite, next to the "Server" label.
        createTreeViewer(composite);

        // Add a content change listener to the primary server model
        final PrimaryDominoServerInfoModel primaryServerModel = this.branchPartModel.getPrimaryServerInfoModel(); 
        // Re-evaluates enablement whenever the primary server model changes, for example when its
        // full name is filled in or cleared.
        final IContentChangeListener pageEnablementListener = new IContentChangeListener() {

            @Override
            public void handleContentChange(ContentChangeEvent event) {
                // Update the page enabled state based on the primary server model
                updatePageEnabledState(parent, composite);
            }
        };
        primaryServerModel.addContentChangeListener(pageEnablementListener);
        // The listener is removed when parent is disposed, so the primary server model does not
        // keep calling into a page whose widgets are gone.
        parent.addDisposeListener(new DisposeListener() {
            
            @Override
            public void widgetDisposed(DisposeEvent e) {
                primaryServerModel.removeContentChangeListener(pageEnablementListener);
            }
        });
        
        // Set the page enabled state based on the primary model
        updatePageEnabledState(parent, composite);
    }    
    
    /**
     * Update the page enabled state. The page is disabled for fix projects or when
     * no primary domino server is defined.
     * 
     * @param parent
     * @param innerComposite
     */
    private void updatePageEnabledState(final Composite parent, final Composite innerComposite) {
    	// Queues the work on the UI thread and returns at once, so the model listener can fire
    	// from any thread; by the time the runnable runs the widgets may already be disposed,
    	// which is why it checks first.
    	Display.getDefault().asyncExec(new Runnable() {

            @Override
            public void run() {
                if (parent.isDisposed() || innerComposite.isDisposed() || BranchServerPage.this.pageInactiveLabel.isDisposed()) {
                    return;
                }
                // See if this is a fix project, if it is - don't allow changes to it
                FoundationsModel foundationsModel = (FoundationsModel) getEditor().getModelContext().getModel(
                        FoundationsModel.class.getName());
                // Worked cases: a fix project gives false whatever the server name is; in another
                // project a name of "" gives false, and any other name gives true.
                boolean enablePage = !foundationsModel.isFixProject();
                if (enablePage) {
                    // If it is not a fix project - check to see if a primary server name is set
                    PrimaryDominoServerInfoModel primaryServerModel = BranchServerPage.this.branchPartModel.getPrimaryServerInfoModel();
                    // equals is called on the returned name, so getServerFullName must not return
                    // null here.
                    enablePage = !primaryServerModel.getServerFullName().equals(""); //$NON-NLS-1$
                    
                }
                BBPCoreUtilities.enableComposite(innerComposite, enablePage);
                ((GridData) BranchServerPage.this.pageInactiveLabel.getLayoutData()).exclude = enablePage;
                // When enabled, exclude is true and the label is hidden; when disabled, the label
                // is laid out and shown. parent.layout() is then needed to apply the changed
                // exclude flag.
                BranchServerPage.this.pageInactiveLabel.setVisible(!enablePage);
                parent.layout();
            }});
    }

    /**
     * Create the tree viewer for the page.
     * 
     * @param composite
     */
    private void createTreeViewer(Composite composite) {

        //----------------------------------------------------------------------------------
        // Tree composite for building out the topology.
        //----------------------------------------------------------------------------------
        treeComposite = new BBPTreeComposite(composite, SWT.BORDER, true, true, false) {

            @Override
            protected boolean doAdd() {
                boolean add = true;
                // The add wizard receives the whole branch part model, not a single server.
                AddBranchServersWizardPage page = new AddBranchServersWizardPage(getBranchPartModel());
                EasyWizard wizard = new EasyWizard(page, "Add Server", null); //$NON-NLS-1$
                wizard.setResizable(true);
                wizard.setNeedsProgressMonitor(true);
                // Only OK leads to the save and validation below; cancelling returns false without
                // saving.
                add = wizard.open() == Window.OK;
                if (add) {
                    // The model is saved first and then validated, so validation sees the topology
                    // as it was persisted.
                    FoundationModelUtils.saveFoundationsModel(getBranchPartModel().getFoundationsModel(), true);
                    // Validate the domino topology model
                    getBranchPartModel().getDominoTopologyModel().validate();
                }
                return add;
            }

            @Override
            protected boolean doEdit(AbstractModel item) {
                boolean success = true;
                // The item is cast to DominoTopologyServerModel, the only type isEditable accepts.
                // The primary server info and the project of the part's file are also passed to
                // the edit wizard.
                EditBranchServerWizardPage page = new EditBranchServerWizardPage(
                        (DominoTopologyServerModel) item, 
                        getBranchPartModel().getPrimaryServerInfoModel(),
                        getBranchPartModel().getFile().getProject());
                EasyWizard wizard = new EasyWizard(page,
                        FoundationsUiPlugin.getResourceString("branchServerPage.editServerTitle"), //$NON-NLS-1$
                        null);
                wizard.setResizable(true);
                wizard.setNeedsProgressMonitor(true);
                // Forces Previous and Next buttons onto this wizard, which the add wizard does not
                // request.
                wizard.setForcePreviousAndNextButtons(true);
                success = wizard.open() == Window.OK;
                // If successful save the foundations model
                if (success) {
                    FoundationModelUtils.saveFoundationsModel(getBranchPartModel().getFoundationsModel(), true);
                    // Validate the domino topology model
                    getBranchPartModel().getDominoTopologyModel().validate();
                }
                return success;
            }

            @Override
            protected boolean doRemove(AbstractModel item) {
                // Only asks the user to confirm and returns the answer; this method changes no
                // model itself.
                return MessageDialog.openConfirm(getShell(), FoundationsUiPlugin.getResourceString("branchServerPage.removeItemTitle"), //$NON-NLS-1$
                        FoundationsUiPlugin.getResourceString("branchServerPage.remoteItemDescription")); //$NON-NLS-1$
            }
            
            @Override
            protected void removeSelected() {
                // The inherited removal runs first, so the save and validation that follow see the
                // model without the removed items.
                super.removeSelected();
                FoundationModelUtils.saveFoundationsModel(getBranchPartModel().getFoundationsModel(), true);
                // Validate the domino topology model
                getBranchPartModel().getDominoTopologyModel().validate();
            }

            @Override
            protected boolean isEditable(AbstractModel model) {
                // Only server nodes can be edited; any other node in the tree, and null, returns
                // false.
                if (model != null && model instanceof DominoTopologyServerModel) {
                    return true;
                }
                return false;
            }

            @Override
            protected String getAddButtonText() {
                return FoundationsUiPlugin.getResourceString("branchServerPage.addServerButton"); //$NON-NLS-1$
            }

            @Override
            protected String getEditButtonText() {
                return FoundationsUiPlugin.getResourceString("branchServerPage.editServerButton"); //$NON-NLS-1$
            }
        };
        //----------------------------------------------------------------------------------
        // Configure the layout data for the tree composite
        //----------------------------------------------------------------------------------
        treeComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        // Set the input of the tree viewer
        treeComposite.getTreeViewer().setInput(getBranchPartModel().getDominoTopologyModel());
        //----------------------------------------------------------------------------------
        // Expand all tree elements
        //----------------------------------------------------------------------------------
        treeComposite.getTreeViewer().expandAll();
        //----------------------------------------------------------------------------------
        // Register view and content change listener
        //----------------------------------------------------------------------------------
        final IViewChangeListener viewChangeListener = new IViewChangeListener() {

            @Override
            public void handleViewChange(ViewChangeEvent event) {
                // syncExec blocks the notifying thread until the tree has been refreshed. View
                // changes also re-expand the whole tree so that new nodes show up expanded.
                Display.getDefault().syncExec(new Runnable() {

                    @Override
                    public void run() {
                        treeComposite.refresh();
                        treeComposite.getTreeViewer().expandAll();
                    }
                });
            }
        };
        getBranchPartModel().getDominoTopologyModel().addViewChangeListener(viewChangeListener);

        final IContentChangeListener contentChangeListener = new IContentChangeListener() {

            @Override
            public void handleContentChange(ContentChangeEvent event) {
                // Content changes only refresh the labels and keep the tree's current expansion
                // state.
                Display.getDefault().syncExec(new Runnable() {

                    @Override
                    public void run() {
                        treeComposite.refresh();
                    }
                });
            }
        };
        // Both listeners are held in final locals so that the dispose listener below can remove
        // the same instances.
        getBranchPartModel().getDominoTopologyModel().addContentChangeListener(contentChangeListener);

        //----------------------------------------------------------------------------------
        // Remove the listeners when the composite is disposed.
        //----------------------------------------------------------------------------------
        composite.addDisposeListener(new DisposeListener() {

            // Tied to the inner composite's disposal, whereas the primary server listener is tied
            // to parent; both are released when the page's widgets go away.
            public void widgetDisposed(DisposeEvent e) {
                getBranchPartModel().getDominoTopologyModel().removeViewChangeListener(viewChangeListener);
                getBranchPartModel().getDominoTopologyModel().removeContentChangeListener(contentChangeListener);
            }
        });
    }

    /**
     * Return the custom status if this page should be marked as complete 
     */
    @Override
    public Integer getCustomStatus(boolean isForExport) {
        // null means this page reports no custom status.
        Integer status = null;
        // Always mark information complete if this is a fix project
        FoundationsModel foundationsModel = (FoundationsModel) getEditor().getModelContext().getModel(
                FoundationsModel.class.getName());
        PrimaryDominoServerInfoModel primaryServerModel = getBranchPartModel().getPrimaryServerInfoModel();
        // Matches the disable conditions in updatePageEnabledState: a fix project, or an empty
        // primary server full name.
        if (foundationsModel.isFixProject() || primaryServerModel.getServerFullName().equals("")) { //$NON-NLS-1$
            status = -2;
        }
        return status;
    }

    /**
     * Initialize the navigator item for this page.
     */
    @Override
    public void initializeNavigatorItem() {
        // Add the Domino Server hierarchy to the outline.
        getModelTracker().addModel(getBranchPartModel().getDominoTopologyModel());
    }
    
    /*===============================================================================
     * Private API Methods
     *===============================================================================*/

    /**
     * @return The sub class model for this page.
     */
    private BranchPartModel getBranchPartModel() {
        return branchPartModel;
    }

    /**
     * Utility method to set the sub class model.
     * 
     * @param branchPartModel
     */
    private void setBranchPartModel(BranchPartModel branchPartModel) {
        // Called only from the constructor; nothing else replaces the model afterwards.
        this.branchPartModel = branchPartModel;
    }


}
