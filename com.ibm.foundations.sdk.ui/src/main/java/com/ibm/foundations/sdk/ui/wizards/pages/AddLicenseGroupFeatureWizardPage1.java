package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.ui.editor.widgets.BBPTreeComposite;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.LicensedGroupModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * First page of the add license group feature wizard. It chooses between a new top level group and
 * an existing parent group, then hands the parent to AddLicenseGroupFeatureWizardPage2.
 */
public class AddLicenseGroupFeatureWizardPage1 extends EasyWizardPage {

    /**
     * The copyright
     */
    private static final String copyright = "(C) Copyright Example Company 2008, 2009."; //$NON-NLS-1$

    /**
     * Widget to select a new top level group.
     */
    private Button topLevelGroupButton;

    /**
     * Widget to enable selection of existing group.
     */
    private Button childGroupButton;

    /**
     * Tree view of existing groups
     */
    private BBPTreeComposite groupTree;

    /**
     * Foundations model.
     */
    private FoundationsModel foundationsModel;

    /**
     * Model we're going to add the subgroup to.
     */
    private LicensedGroupModel selectedModel;

    /**
     * Top level group yes or no.
     */
    private boolean topLevelGroup;

    /**
     * Next page in the series.
     */
    private AddLicenseGroupFeatureWizardPage2 page2;

    /**
     * Constructs the page.
     * 
     * @param pageName
     *            Name of the page
     * @param helpID
     *            Help id
     * @param foundationsModel
     *            Foundations model
     * @param initialSelection
     *            Initial selection if anything is selected. If nothing, pass null
     */
    public AddLicenseGroupFeatureWizardPage1(String pageName, String helpID,
            FoundationsModel foundationsModel, LicensedGroupModel initialSelection) {
        super(pageName, helpID);

        setTitle(FoundationsUiPlugin.getResourceString("licenseFeatureWizard1.title")); //$NON-NLS-1$
        setDescription(FoundationsUiPlugin.getResourceString("licenseFeatureWizard1.description")); //$NON-NLS-1$

        // Set the foundation model.
        setFoundationsModel(foundationsModel);
        // A null initial selection means the top level choice is preselected when the controls are
        // built.
        setSelectedModel(initialSelection);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#doCreateControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void doCreateControl(Composite parent) {

        parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).create());

        Label descriptionLabel = new Label(parent, SWT.WRAP);
        descriptionLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL,
                SWT.FILL).hint(200, -1).span(1, 1).create());
        descriptionLabel.setText(FoundationsUiPlugin
                        .getResourceString("licenseFeatureWizard1.panelDescription")); //$NON-NLS-1$

        topLevelGroupButton = new Button(parent, SWT.RADIO);
        topLevelGroupButton.setText(FoundationsUiPlugin
                .getResourceString("licenseFeatureWizard1.topLevel")); //$NON-NLS-1$
        childGroupButton = new Button(parent, SWT.RADIO);
        childGroupButton.setText(FoundationsUiPlugin
                .getResourceString("licenseFeatureWizard1.existing")); //$NON-NLS-1$

        // The tree is only used for selection, so all of its buttons are hidden.
        groupTree = new BBPTreeComposite(parent, SWT.BORDER, true, true, false) {
            @Override
            public void initializeCompositeSettings() {
                // The tree is used only to pick a parent group, so none of its editing buttons are
                // shown.
                setHideAllButtons(true);
            }
        };
        // Only groups under the Foundations start licensed groups model can be chosen as parents.
        groupTree.getTreeViewer().setInput(
                getFoundationsModel().getFoundationsStartLicensedGroupsModel());
        groupTree.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        groupTree.setAccessibleName(childGroupButton.getText());

        topLevelGroupButton.addSelectionListener(new SelectionAdapter() {
            /*
             * (non-Javadoc)
             * 
             * @see
             * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent
             * )
             */
            public void widgetSelected(SelectionEvent e) {
                if (topLevelGroupButton.getSelection()) {
                    groupTree.setEnabled(false);
                    // A null selected model is how a top level group is represented for the next
                    // page.
                    setSelectedModel(null);
                    updateButtons();
                }
            }

        });

        childGroupButton.addSelectionListener(new SelectionAdapter() {
            /*
             * (non-Javadoc)
             * 
             * @see
             * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent
             * )
             */
            public void widgetSelected(SelectionEvent e) {
                if (childGroupButton.getSelection()) {
                    groupTree.setEnabled(true);
                    // Reuses whatever the tree already has selected. With an empty selection
                    // getFirstElement gives null, and the page then stays incomplete.
                    setSelectedModel((LicensedGroupModel)
                            ((StructuredSelection)groupTree.getTreeViewer().getSelection()).getFirstElement());
                    updateButtons();
                }
            }
        });

        // The radio buttons and the tree's enabled state all follow from whether an initial parent
        // was given.
        boolean selectTopLevelButton = getSelectedModel() == null;

        topLevelGroupButton.setSelection(selectTopLevelButton);
        childGroupButton.setSelection(selectTopLevelButton == false);
        groupTree.setEnabled(selectTopLevelButton == false);

        if (selectTopLevelButton == false) {
            // Passing true reveals the selected group in the tree.
            groupTree.getTreeViewer().setSelection(new StructuredSelection(getSelectedModel()), true);
        }

        // Registered after the initial selection is applied, so that programmatic selection does
        // not fire it. While the top level choice is active the tree is disabled, so this listener
        // only runs in child mode.
        groupTree.getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {

            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                setSelectedModel((LicensedGroupModel)
                        ((StructuredSelection)event.getSelection()).getFirstElement());
                updateButtons();
            }
        });
    }

    /**
     * Determine whether this page is complete.
     * 
     * @return True if it is, false otherwise.
     */
    @Override
    public boolean doIsPageComplete() {
        boolean complete = true;

        // Cleared first so that a message from an earlier check does not linger once the page is
        // complete.
        setMessage(null);

        // if the child group button is selected, we need to make sure that there's a selected group
        if (childGroupButton.getSelection()) {
            // The top level choice is always complete; child mode needs a selected parent.
            complete = getSelectedModel() != null;

            if (complete == false)
                setMessage(FoundationsUiPlugin.getResourceString("licenseFeatureWizard1.noParentSelected")); //$NON-NLS-1$
        }

        return complete;
    }

    /**
     * Perform the finish operation.
     * 
     * @return True if successful, false otherwise.
     */
    public boolean performFinish() {
        // All work is left to later pages, so this always reports success.
        return true;
    }

    /**
     * Returns the next page.
     * 
     * @return IWizardPage
     */
    @Override
    public IWizardPage getNextPage() {
        // Created once and reused, so page 2 keeps its state when the user goes back and forward.
        // Its help id is null.
        if (page2 == null) {
            page2 = new AddLicenseGroupFeatureWizardPage2("AddLicenseFeature2", null); //$NON-NLS-1$
            page2.setWizard(getWizard());
            page2.setFoundationsModel(getFoundationsModel());
        }

        return page2;
    }

    /**
     * Pushes the chosen parent to page 2 on leaving; null means a top level group.
     */
    @Override
    public boolean doExitPanelActions() {
        ((AddLicenseGroupFeatureWizardPage2) getNextPage())
                .setParentModel(getSelectedModel());
        return true;
    }

    /**
     * Returns the foundations model.
     * 
     * @return foundationsModel
     */
    private FoundationsModel getFoundationsModel() {
        return foundationsModel;
    }

    /**
     * Sets the foundations model.
     * 
     * @param foundationsModel
     */
    private void setFoundationsModel(FoundationsModel foundationsModel) {
        this.foundationsModel = foundationsModel;
    }

    /**
     * Returns whether or not this is a top level group.
     * 
     * @return topLevelGroup
     */
    public boolean isTopLevelGroup() {
        return topLevelGroup;
    }

    /**
     * Sets whether or not we're a top level group.
     * 
     * @param topLevelGroup
     */
    public void setTopLevelGroup(boolean topLevelGroup) {
        this.topLevelGroup = topLevelGroup;
    }

    /**
     * Return the selected model from the tree. If this is null then it's a top level or no
     * selection.
     * 
     * @return selectedModel
     */
    private LicensedGroupModel getSelectedModel() {
        return selectedModel;
    }

    /**
     * Sets the selected model.
     * 
     * @param selectedModel
     */
    private void setSelectedModel(LicensedGroupModel selectedModel) {
        this.selectedModel = selectedModel;
    }
}
