/*
 * Builds an editor page with two parts: a dependency list bound to the dependencies model, and a
 * tree of the files in the project's foundations/installerPackageFiles folder. Add and edit open
 * EasyWizard dialogs, and remove asks for confirmation before detaching the model node. After a
 * change the model is validated and a content change is signalled. Button enablement is recomputed
 * after each action, from the list's selection index or the tree's selection. In a fix project the
 * dependency label, list and buttons are disabled. The page reports status 1 when it is not
 * exporting and no dependencies exist.
 */
package com.ibm.foundations.sdk.ui.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPListComposite;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.decorated.DecoratedAbstractField;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.core.extensionpoints.IBMProductContributionExtensionProcessor;
import com.ibm.foundations.sdk.core.extensionpoints.IIBMProductContribution;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.dependencies.AbstractDependencyModel;
import com.ibm.foundations.sdk.models.xmlmodel.dependencies.CustomDependencyModel;
import com.ibm.foundations.sdk.models.xmlmodel.dependencies.DependenciesModel;
import com.ibm.foundations.sdk.models.xmlmodel.dependencies.IbmDependencyModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.wizards.pages.ChooseDependencyTypeWizardPage;
import com.ibm.foundations.sdk.ui.wizards.pages.CustomProductDependencyPage;
import com.ibm.foundations.sdk.ui.wizards.pages.IBMGeneralProductDependencyPage;
import com.ibm.foundations.sdk.ui.wizards.pages.IBMSpecificProductDependencyPage;

import java.io.File;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.model.WorkbenchViewerComparator;

/**
 * Advanced Deployment Configuration page used to select additional dependencies
 * and to specify files that should be deployed with the installer.
 */
public class AdvancedDeploymentConfigPage extends FoundationsEditorPage {

	private static final String copyright = "(C) Copyright IBM Corporation 2010.";

	/**
	 * Shows the installer package files folder; its selection decides whether removeFileButton is
	 * enabled and what removeSelectedFile deletes.
	 */
	private TreeViewer viewer;
	private Button addDependencyButton;
	private Button removeDependencyButton;
	private Button editDependencyButton;
	/**
	 * Enabled only while the tree has a selected element, so removeSelectedFile is reached only
	 * with a selection.
	 */
	private Button removeFileButton;
	
	/**
	 * Advanced deployment configuration page constructor 
	 * @param editor
	 */
	public AdvancedDeploymentConfigPage(BBPContextEditor editor) {
		super(editor);
		setHelpID("Foundations_Advanced_Deployment_context"); //$NON-NLS-1$
	}

	@Override
	public void doCreateControl(Composite parent) {

		// The wrapping help text differs for fix projects, where it explains that dependencies
		// cannot be changed.
		Label pageLabel = new Label(parent, SWT.WRAP);
		pageLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).indent(5, 0).create());
		// Set the page help label
		if (getFoundationsModel().isFixProject()) {
			pageLabel.setText(FoundationsUiPlugin.getResourceString("advancedDeploymentConfigPage.dependenciesCannotBeModifiedForFix")); //$NON-NLS-1$
		} else {
			pageLabel.setText(FoundationsUiPlugin.getResourceString("dependenciesPage.pageLabel"));
		}
		

		Composite pageComposite = new Composite(parent, SWT.NONE);
		// Three columns are used: a label, the list or tree, and a button column, so both parts
		// line up in the same grid.
		pageComposite.setLayout(new GridLayout(3, false));
		pageComposite.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).create());

		createDependenciesListPart(pageComposite);
		
		createCustomFilesPart(pageComposite);
	}
	
	
	public void createDependenciesListPart(Composite pageComposite) {

		Label label = new Label(pageComposite, SWT.NONE);
		label.setText(FoundationsUiPlugin.getResourceString("dependenciesPage.dependenciesLabel")); //$NON-NLS-1$
		label.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).create());
		label.setEnabled(!getFoundationsModel().isFixProject());

		final BBPListComposite depenciesListComposite = new BBPListComposite(pageComposite, SWT.BORDER|SWT.V_SCROLL|SWT.WRAP, true, true);
		depenciesListComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.BEGINNING).hint(-1, 100).create());
		depenciesListComposite.getList().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {
				// Key code 8 is Backspace. Checking the remove button's state blocks deletion in
				// fix projects and when nothing is selected.
				if (removeDependencyButton.isEnabled() && (event.keyCode == SWT.DEL || event.keyCode == 8)) {
					removeDependencies(depenciesListComposite.getList());
					// The selection index is read again after removal because the removed row can
					// leave no selection.
					updateDependencyButtonStates(depenciesListComposite.getList().getSelectionIndex());
				}
			}			
		});
		depenciesListComposite.setEnabled(!getFoundationsModel().isFixProject());

		Composite buttonComposite = new Composite(pageComposite, SWT.NONE);
		buttonComposite.setLayout(GridLayoutFactory.fillDefaults().spacing(0, 2).create());
		buttonComposite.setLayoutData(GridDataFactory.fillDefaults().create());

		addDependencyButton = new Button(buttonComposite, SWT.PUSH);
		addDependencyButton.setText(UiPlugin.getResourceString("field_list_add_label")); //$NON-NLS-1$
		addDependencyButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.BEGINNING).create());
		addDependencyButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addDependencies();
				updateDependencyButtonStates(depenciesListComposite.getList().getSelectionIndex());
			}
		});

		editDependencyButton = new Button(buttonComposite, SWT.PUSH);
		editDependencyButton.setText(UiPlugin.getResourceString("field_list_edit_label")); //$NON-NLS-1$
		editDependencyButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.BEGINNING).create());
		editDependencyButton.setEnabled(false);
		editDependencyButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// List rows are matched to the model's "list" children by position. The size check
				// skips the edit when the list and the model are out of step.
				int selectionIndex = depenciesListComposite.getList().getSelectionIndex();
				if (selectionIndex != -1) {
					Vector<AbstractDependencyModel> children = getDependenciesModel().getChildren("list"); //$NON-NLS-1$
					if (children.size() > selectionIndex) {
						AbstractDependencyModel selectedModel = children.get(selectionIndex);
						editDependencies(selectedModel);
						updateDependencyButtonStates(depenciesListComposite.getList().getSelectionIndex());
					}
				}
			}
		});

		removeDependencyButton = new Button(buttonComposite, SWT.PUSH);
		removeDependencyButton.setText(UiPlugin.getResourceString("field_list_remove_label")); //$NON-NLS-1$
		removeDependencyButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		removeDependencyButton.setEnabled(false);
		removeDependencyButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				removeDependencies(depenciesListComposite.getList());
				updateDependencyButtonStates(depenciesListComposite.getList().getSelectionIndex());				
			}
		});
		
		final List dependenciesList = depenciesListComposite.getList();
		dependenciesList.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateDependencyButtonStates(dependenciesList.getSelectionIndex());
			}
		});

		// Binding fills the list from the dependencies model and keeps it in step when entries are
		// added or removed.
		getEditor().getFEFModelBinder().bind(depenciesListComposite, getDependenciesModel());
		depenciesListComposite.setAccessibleName(label);
		
		// Sets the initial state: edit and remove stay disabled until a row is selected.
		updateDependencyButtonStates(dependenciesList.getSelectionIndex());
	}

	private void createCustomFilesPart(Composite composite) {

		// Creates custom files label
		Label customFilesLabel = new Label(composite, SWT.WRAP);
		customFilesLabel.setText(FoundationsUiPlugin.getResourceString("advancedDeploymentConfigPage.provideAdditionalInstallFiles")); //$NON-NLS-1$
		customFilesLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).span(3,1).indent(0, 10).create());
		
		Label additonalFilesLabel = new Label(composite, SWT.NONE);
		additonalFilesLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).indent(0, 5).create());		
		additonalFilesLabel.setText(FoundationsUiPlugin.getResourceString("advancedDeploymentConfigPage.additionalFilesLabel"));

		viewer = new TreeViewer(composite, SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.BORDER);
		// The tree spans five rows beside the button column. It is indented by the decoration
		// width so it lines up with decorated fields.
		viewer.getTree().setLayoutData(GridDataFactory.fillDefaults().grab(true, true).span(1, 5).indent(DecoratedAbstractField.decorationWidth, 5).hint(-1, 150).create());

		viewer.setContentProvider(new WorkbenchContentProvider());
		viewer.setLabelProvider(new WorkbenchLabelProvider());
		viewer.setComparator(new WorkbenchViewerComparator());
		// Populate the tree with the children of the packages folder of the local project
		IFolder packagesFolder = getFoundationsModel().getFile().getProject().getFolder("foundations/installerPackageFiles"); //$NON-NLS-1$
		viewer.setInput(packagesFolder);
		Composite buttonComposite = new Composite(composite, SWT.NONE);
		buttonComposite.setLayout(GridLayoutFactory.fillDefaults().spacing(0, 2).create());
		buttonComposite.setLayoutData(GridDataFactory.fillDefaults().indent(0, 5).create());

		Button addButton = new Button(buttonComposite, SWT.PUSH);
		addButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.BEGINNING).create());
		addButton.setText(UiPlugin.getResourceString("field_list_add_label")); //$NON-NLS-1$
		addButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				// Any failure while choosing or importing a file is only logged, and the user sees
				// no message. A cancelled dialog returns null and imports nothing.
				try {
					FileDialog dialog = new FileDialog(getShell());
					String file = dialog.open();
					if (file != null) {
						// Copy the file to the package files folder of the current project
						BBPCoreUtilities.importFileToProject(
								new File(file),
								"foundations/installerPackageFiles", getFoundationsModel().getFile().getProject(), true); //$NON-NLS-1$
					}
				} catch (Exception ex) {
					FoundationsUiPlugin.getDefault().logException(ex);
				}
			}

		});

		removeFileButton = new Button(buttonComposite, SWT.PUSH);
		removeFileButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.BEGINNING).create());
		removeFileButton.setText(UiPlugin.getResourceString("field_list_remove_label")); //$NON-NLS-1$
		removeFileButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				removeSelectedFile();
			}
		});

		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateRemoveFileButtonEnabledState();
			}
		});
		
		viewer.getTree().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {
				if (removeFileButton.isEnabled() && (event.keyCode == SWT.DEL || event.keyCode == 8)) {
					removeSelectedFile();
					updateRemoveFileButtonEnabledState();
				}
			}			
		});
		
		updateRemoveFileButtonEnabledState();
	}
	
	private void updateRemoveFileButtonEnabledState() {
		boolean enabledRemoveButton = false;
		// An empty selection has a null first element, which disables the button.
		StructuredSelection selection = (StructuredSelection) viewer.getSelection();
		if (selection != null && selection.getFirstElement() != null) {
			enabledRemoveButton = true;
		}
		removeFileButton.setEnabled(enabledRemoveButton);		
	}
	
	private void removeSelectedFile() {
		// Only the first selected element is handled. It is cast to IResource to build the
		// confirmation message before the user answers.
		StructuredSelection selection = (StructuredSelection) viewer.getSelection();
		Object fileObj = selection.getFirstElement();
		boolean doit = MessageDialog.openConfirm(
				getShell(),
				FoundationsUiPlugin.getResourceString("advancedDeploymentConfigPage.confirmDeletionTitle"),
				FoundationsUiPlugin.getResourceString("advancedDeploymentConfigPage.confirmDeletionMsg", new String[] {((IResource) fileObj).getName()})); //$NON-NLS-1$
		if (doit) {
			// Files are deleted by their project-relative path. Folders are removed through their
			// file system location, and the project is then refreshed so the workspace sees the
			// removal. Other resource types do nothing, even after confirmation.
			if (fileObj instanceof IFile) {
				IFile file = (IFile) fileObj;
				// Remove the file from the selected project
				BBPCoreUtilities.deleteFileFromProject(getFoundationsModel().getProject(), file.getProjectRelativePath().toOSString());
			} else if (fileObj instanceof IFolder) {
				// Remove the folder from the selected project
				IFolder folder = (IFolder) fileObj;
				BBPCoreUtilities.removeDir(folder.getLocation().toOSString());
				BBPCoreUtilities.refreshProject(getFoundationsModel().getProject());
			}
		}
	}

	/**
	 * For example, index -1 in a normal project enables only Add, while in a fix project all three
	 * buttons are disabled whatever the selection.
	 */
	private void updateDependencyButtonStates(int selectionIndex) {
		boolean isFixProject = getFoundationsModel().isFixProject();
		editDependencyButton.setEnabled(selectionIndex != -1 && !isFixProject);
		removeDependencyButton.setEnabled(selectionIndex != -1 && !isFixProject);
		addDependencyButton.setEnabled(!isFixProject);
	}

	/**
	 * Opens a wizard to progressively select the basic info of a new dependency.
	 */
	private void addDependencies() {

		// The wizard starts from the type-choice page. Previous and Next are forced on, and Finish
		// is allowed only on the last page.
		ChooseDependencyTypeWizardPage page = new ChooseDependencyTypeWizardPage(getFoundationsModel());

		EasyWizard wizard = new EasyWizard(page, 
				FoundationsUiPlugin.getResourceString("dependenciesPage.chooseTypePage"), null);		
		wizard.setForcePreviousAndNextButtons(true);
		wizard.setFinishOnLastPageOnly(true);
		wizard.setHelpAvailable(false);
		wizard.setResizable(true);

		// The model is validated and a content change is signalled only when the wizard ends with
		// OK.
		if (wizard.open() == Window.OK) {
			getDependenciesModel().validate();
			getFoundationsModel().handleContentChange(null);
		}
	}

	/**
	 * Chooses the edit page from the model type. A custom dependency gets the custom page. An IBM
	 * dependency is looked up by its contribution id: one with a code version gets the specific
	 * page, and one without gets the general page. If the contribution is unknown or the type is
	 * neither, no wizard opens.
	 */
	private	void editDependencies(AbstractDependencyModel selectedModel) {
		EasyWizardPage page = null;
		if (selectedModel instanceof CustomDependencyModel) {
			page = new CustomProductDependencyPage((CustomDependencyModel)selectedModel, getFoundationsModel());
		} else if (selectedModel instanceof IbmDependencyModel) {
			String contributionId = (String) ((IbmDependencyModel)selectedModel).getIbmProductContributionIdModel().getValue();
			IIBMProductContribution contribution = IBMProductContributionExtensionProcessor.getInstance().getContributionById(contributionId);
			if (contribution != null) {
				if (contribution.getCodeVersion() != null) {
					page = new IBMSpecificProductDependencyPage((IbmDependencyModel)selectedModel, getFoundationsModel());
				} else {
					page = new IBMGeneralProductDependencyPage((IbmDependencyModel)selectedModel, getFoundationsModel());
				}
			}
		}
		if (page != null) {
			EasyWizard wizard = new EasyWizard(
					page, 
					FoundationsUiPlugin.getResourceString("dependenciesPage.editDependency"), null); //$NON-NLS-1$
			wizard.setFinishOnLastPageOnly(true);
			wizard.setHelpAvailable(false);
			wizard.setResizable(true);
	
			if (wizard.open() == Window.OK) {
				getDependenciesModel().validate();
				getFoundationsModel().handleContentChange(null);
			}
		}
	}

	/**
	 * Opens up a dialog box to confirm deletion and removes the selected dependency from the list
	 * @param items list containing the selected item
	 */
	private void removeDependencies(List items) {
		// After confirmation the node is detached and removed from the "list" children, then the
		// model is validated and notified. A cancelled dialog or an index beyond the children
		// leaves the model unchanged.
		int selectionIndex = items.getSelectionIndex();
		if (selectionIndex != -1) {
			Vector<AbstractDependencyModel> children = getDependenciesModel().getChildren("list"); //$NON-NLS-1$
			if (children.size() > selectionIndex) {
				boolean remove = MessageDialog.openConfirm(
						getShell(),
						FoundationsUiPlugin.getResourceString("dependenciesPage.removingDependencyTitle"),
						FoundationsUiPlugin.getResourceString("dependenciesPage.removingDependencyMsg")); //$NON-NLS-1$
				if (remove) {
					AbstractDependencyModel selectedModel = children.get(selectionIndex);
					selectedModel.detachNode();
					getDependenciesModel().removeChild("list", selectedModel); //$NON-NLS-1$
					getDependenciesModel().validate();
					getDependenciesModel().handleContentChange(null);
				}
			}
		}
	}
	
	public void initializeNavigatorItem() {
		// Registers the dependencies model with the page's model tracker.
		getModelTracker().addModel(getFoundationsModel().getDependenciesModel());
	}

	/**
	 * Null means no custom status. Status 1 is returned only when not exporting and the dependency
	 * list is empty, so an export never gets it from here.
	 */
	public Integer getCustomStatus(boolean isForExport) {
		Integer status = null;
		if (!isForExport) {
			// If there are no entries in the dependencies list set to incomplete status
			if (getFoundationsModel().getDependenciesModel().getDependencyModels().size() == 0) {
				status = 1;
			} 
		}
		return status;
	}


	private FoundationsModel getFoundationsModel()
	{
		// The model is fetched from the editor's context on each call rather than cached.
		return (FoundationsModel) getEditor().getModelContext().getModel();
	}
	
	private DependenciesModel getDependenciesModel() {
		return getFoundationsModel().getDependenciesModel();
	}
}
