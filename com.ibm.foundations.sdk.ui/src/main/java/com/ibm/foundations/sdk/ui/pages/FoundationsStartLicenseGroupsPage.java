/*
 * Editor page that shows the start part's licensed groups as an ordered tree and edits them
 * through wizards. The tree's input is the shared model's start licensed groups model. View, list
 * and validation changes on that model, and content changes on the groups model, all refresh the
 * tree; validation changes also update its error banner later on the UI thread. Removing an entry
 * removes its children first. The underlying group leaves the groups model only when no other
 * licensed entry uses the same name and it is not an ACL group. The four listeners added while
 * building the tree are removed in dispose.
 */
package com.ibm.foundations.sdk.ui.pages;

import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPTreeComposite;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.fef.core.models.events.IListChangeListener;
import com.ibm.eec.fef.core.models.events.IValidationChangeListener;
import com.ibm.eec.fef.core.models.events.IViewChangeListener;
import com.ibm.eec.fef.core.models.events.ListChangeEvent;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;
import com.ibm.eec.fef.core.models.events.ViewChangeEvent;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.GroupModel;
import com.ibm.foundations.sdk.models.xmlmodel.LicensedGroupModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.wizards.ExportActionManager;
import com.ibm.foundations.sdk.ui.wizards.pages.AddLicenseGroupFeatureWizardPage1;
import com.ibm.foundations.sdk.ui.wizards.pages.AddLicenseGroupFeatureWizardPage2;

import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * Pane that allows you to edit groups that have specific licenses.
 */
public class FoundationsStartLicenseGroupsPage extends FoundationsEditorPage {
	private static final String copyright =
		"(C) Copyright Example Vendor 2009, 2010."; //$NON-NLS-1$
	

	// Holds methods to run export actions.
	private ExportActionManager exportActionManager;
	
	/**
	 * Null until createLicenseGroupsPart runs, which updateTreeValidation checks for.
	 */
	private BBPTreeComposite treeComposite;
	
	// Listeners that are added to part models in this page that must be removed on dispose.
	private IViewChangeListener viewChangeListener;
	private IListChangeListener listChangeListener;
	private IContentChangeListener groupListChangeListener;
	private IValidationChangeListener validationChangeListener;

	@SuppressWarnings("all")
	public FoundationsStartLicenseGroupsPage(BBPContextEditor editor)
	{
		super(editor);
	}

	public void doCreateControl(Composite parent) {
		// The parent gets one column holding a two-column page composite.
		parent.setLayout(new GridLayout(1, false));
		
		Composite pageComposite = new Composite (parent, SWT.NONE);
		// No horizontal margin and a 3-pixel vertical margin; the columns may differ in width.
		pageComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(false).margins(0,3).create());
		pageComposite.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).create());
		
		// Add contents.
		createLicenseGroupsPart(pageComposite);
	}
	
	// Create the parts section.
	private void createLicenseGroupsPart(Composite parent) {
		Composite pageComposite = new Composite (parent, SWT.NONE);
		pageComposite.setLayout(GridLayoutFactory.fillDefaults().create());
		// Spans both columns of the page composite so the section takes the full width.
		pageComposite.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).span(2,1).create());
		
		// This label later becomes the tree's accessible name.
		Label descriptionLabel = new Label(pageComposite, SWT.NONE | SWT.WRAP);
		descriptionLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).indent(5,5).create());
		descriptionLabel.setText(FoundationsUiPlugin.getResourceString("licenseFeature.description")); //$NON-NLS-1$
		
		// The subclass supplies the add, edit and remove hooks. Each hook returns true only when
		// the user confirmed or finished its dialog and the model was changed.
		treeComposite = new BBPTreeComposite(pageComposite, SWT.BORDER, true, true, false) {
			
			@Override
			public void initializeCompositeSettings() {
				// Is ordered.
				setOrdered(true);
			}

			@Override
			protected boolean doRemove(AbstractModel item) { 
				// Tree items are expected to be LicensedGroupModel instances, as the tree input
				// holds licensed groups.
				LicensedGroupModel licensedGroupModel = (LicensedGroupModel) item;
				boolean delete = MessageDialog.openConfirm(
						Display.getCurrent().getActiveShell(),
						FoundationsUiPlugin.getResourceString("licenseFeature.deleteTitle", new String [] {licensedGroupModel.getGroupName()}), //$NON-NLS-1$
						FoundationsUiPlugin.getResourceString("licenseFeature.deleteMessage", new String [] {licensedGroupModel.getGroupName()})); //$NON-NLS-1$

	            if (delete) {
	            	removeLicensedGroupHelper(licensedGroupModel);
					// The content change on the licensed groups model lets the registered
					// listeners refresh the tree.
					getFoundationsModel().getFoundationsStartLicensedGroupsModel().handleContentChange(null);
	            }
	            return delete;
			}
			
			@SuppressWarnings("unchecked")
			private void removeLicensedGroupHelper(LicensedGroupModel model) {
	        	// First check for children.
	        	Vector<LicensedGroupModel> children = model.getChildren("list");  //$NON-NLS-1$
	        	if (children.size() > 0) {
	        		for (LicensedGroupModel child : children) {
	        			removeLicensedGroupHelper(child);
	        		}
	        	}
	        	
	        	// Only delete domino group if this is the last occurrence of group in licensed groups model.
	        	List <LicensedGroupModel> flattenedList = getFoundationsModel().getFoundationsStartLicensedGroupsModel().getFlattenedGroupList();
	        	// Counts entries in the freshly flattened list that share this name. For example,
	        	// with names A, B, A, removing either A counts 2, so the shared group is kept.
	        	int occurrenceCtr = 0;
	        	String name = model.getGroupName();
	        	for (LicensedGroupModel group : flattenedList) {
	        		if (group.getGroupName().equals(name)) {
	        			occurrenceCtr++;
	        		}
	        	}
	        	// A count of 1 means no other licensed entry uses this name, so the group can go.
	        	if (occurrenceCtr == 1) {
	        		// The map is keyed by group name. A null result, or an ACL group, leaves the
	        		// groups model untouched.
	        		GroupModel gonner = getFoundationsModel().getGroupModelMap().get(model.getGroupName());
	        		if (gonner != null && !gonner.isAclGroup()) {
	            		// Remove node.
	        			gonner.detachNode();	
	        			// Removes the full-name entry from its bundle as well as the group from
	        			// the list.
	        			gonner.getFullNameModel().removeSelfFromBundle();
	        			getFoundationsModel().getGroupsModel().removeChild("list", gonner); //$NON-NLS-1$	
	        		}
	        	}
	        }

			@Override
			protected boolean doAdd() { 
				boolean retVal = false;
				List <LicensedGroupModel> flattenedList = getFoundationsModel().getFoundationsStartLicensedGroupsModel().getFlattenedGroupList();
				AddLicenseGroupFeatureWizardPage1 page1 = null;
				AddLicenseGroupFeatureWizardPage2 page2 = null;
				// With no licensed groups yet, the wizard opens directly on the second page in add
				// mode with no model. Otherwise it opens on the first page, using the last
				// selected tree item as context.
				if (flattenedList.size() == 0) {
					page2 = new AddLicenseGroupFeatureWizardPage2("AddLicenseFeaturePage2", null, false, null); //$NON-NLS-1$
					page2.setFoundationsModel(getFoundationsModel());
				} else {
					page1 = new AddLicenseGroupFeatureWizardPage1("AddLicenseFeaturePage1", null, getFoundationsModel(), (LicensedGroupModel) this.getLastSelected()); //$NON-NLS-1$
				}			
				// The wizard gets exactly one starting page. When it starts on page1, page2 is
				// reached through page1's next page.
				EasyWizard wizard = new EasyWizard(new EasyWizardPage[] {(page1 != null) ? page1 : page2}, FoundationsUiPlugin.getResourceString("licenseFeature.addLicenseFeature"), null, true); //$NON-NLS-1$
				// 0 means the wizard was finished with OK.
				if (wizard.open() == 0) {		
					retVal = true;
					if (page2 == null) {
						// When the wizard began on page1, the second page that created the model
						// is read from page1's next page.
						page2 = (AddLicenseGroupFeatureWizardPage2) page1.getNextPage();
					}
					LicensedGroupModel model = page2.getNewLicenseGroupModel();
					// Selects the newly created model and then refreshes so it shows in the tree.
					treeComposite.getTreeViewer().setSelection(new StructuredSelection(model));
					treeComposite.refresh();
				}
				return retVal;
			}

			@Override
			protected boolean doEdit(AbstractModel item) { 
				boolean retVal = false;
				// Edits the current tree selection rather than the item argument. An empty
				// selection gives null, so nothing opens and false is returned.
				LicensedGroupModel groupModel = (LicensedGroupModel) ((StructuredSelection) treeComposite.getTreeViewer().getSelection()).getFirstElement();
				if (groupModel != null) {
					// Same page as in the add path, built with true and the selected model instead
					// of false and null.
					AddLicenseGroupFeatureWizardPage2 page2 = new AddLicenseGroupFeatureWizardPage2("AddLicenseFeaturePage2", null, true, groupModel); //$NON-NLS-1$
					page2.setFoundationsModel(getFoundationsModel());
					EasyWizard wizard = new EasyWizard(page2, FoundationsUiPlugin.getResourceString("licenseFeature.editLicenseFeature"), null); //$NON-NLS-1$
					if (wizard.open() == 0) {		
						retVal = true;
						treeComposite.refresh();
					}
				}
				return retVal;
			}
        };
        treeComposite.getTreeViewer().setInput(getFoundationsModel().getFoundationsStartLicensedGroupsModel());
		treeComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		treeComposite.setAccessibleName(descriptionLabel);
		// Sets the initial error state before any listener is registered.
		updateTreeValidation();
		
		// If groups are added to model on other pages, refresh tree.
		viewChangeListener = new IViewChangeListener() {
			@Override
			public void handleViewChange(ViewChangeEvent event) {
				treeComposite.refresh();
			}
		};
		getFoundationsModel().getFoundationsStartLicensedGroupsModel().addViewChangeListener(viewChangeListener);
    	
		listChangeListener = new IListChangeListener () {
			@Override
			public void handleListChange(ListChangeEvent event) {
				treeComposite.refresh();
			}
		};
		getFoundationsModel().getFoundationsStartLicensedGroupsModel().addListChangeListener(listChangeListener);	
		
		groupListChangeListener = new IContentChangeListener () {
			@Override
			public void handleContentChange(ContentChangeEvent event) {
				treeComposite.refresh();
			}
		};
		// Listens to the groups model too, so group changes made on other pages also refresh the
		// tree.
		getFoundationsModel().getGroupsModel().addContentChangeListener(groupListChangeListener);
		
		// If validation changes, tree validation must be updated.
		validationChangeListener = new IValidationChangeListener() {
			@Override
			public void handleValidationChange(ValidationChangeEvent event) {
				// Runs later on the UI thread through asyncExec. By then the tree may be disposed,
				// which updateTreeValidation checks.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						updateTreeValidation();
					}
				});
			}
		};
		getFoundationsModel().getFoundationsStartLicensedGroupsModel().addValidationChangeListener(validationChangeListener);
	}

	private void updateTreeValidation () {
		// Skips the work before the tree exists or after it is disposed.
		if (treeComposite != null && !treeComposite.isDisposed()) {
			// Update error message.
			if (getFoundationsModel().getFoundationsStartLicensedGroupsModel().isValid()) {
				treeComposite.hideError();
			} else {
				Set <AbstractModel> errorModels = getFoundationsModel().getFoundationsStartLicensedGroupsModel().getErrorModels();
				// Only the first error model from the set is shown. If the set is empty, the
				// banner is shown with whatever message it already had.
				if (errorModels.size() > 0) {
					AbstractModel model = errorModels.iterator().next();
					treeComposite.setErrorMessage(model.getValidator().getErrorMessage());
				}
				treeComposite.showError();
			}
			// Refreshes in both branches so per-item decorations follow the new validation state.
			treeComposite.refresh();
		}
	}
	
	/**
	 * Created on first call and reused afterwards.
	 */
	public ExportActionManager getExportActionManager() {
		if (exportActionManager == null) {
			exportActionManager = new ExportActionManager();
		}
		
		return exportActionManager;
	}

	private FoundationsModel getFoundationsModel() {
		// The editor's model context holds the Foundations model; the cast expects that type.
		return (FoundationsModel) getEditor().getModelContext().getModel();
	}

	@Override
	public void initializeNavigatorItem() {
    	// Registers the licensed groups model with the page's model tracker.
    	getModelTracker().addModel(getFoundationsModel().getFoundationsStartLicensedGroupsModel());
	}
	
	@Override
	public void dispose () {
		// Each null check covers a page disposed before its control was built, when no listener
		// was added.
		super.dispose();
		if (viewChangeListener != null) {
			getFoundationsModel().getFoundationsStartLicensedGroupsModel().removeViewChangeListener(viewChangeListener);
		}
		if (listChangeListener != null) {
			getFoundationsModel().getFoundationsStartLicensedGroupsModel().removeListChangeListener(listChangeListener);
		}
		if (validationChangeListener != null) {
			getFoundationsModel().getFoundationsStartLicensedGroupsModel().removeValidationChangeListener(validationChangeListener);
		}
		if (groupListChangeListener != null) {
			getFoundationsModel().getGroupsModel().removeContentChangeListener(groupListChangeListener);
		}
	}
}
