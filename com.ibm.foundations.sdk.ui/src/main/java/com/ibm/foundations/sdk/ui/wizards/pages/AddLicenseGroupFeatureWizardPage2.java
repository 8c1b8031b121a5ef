package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.events.ListChangeEvent;
import com.ibm.eec.fef.ui.decorated.DecoratedAbstractField;
import com.ibm.eec.fef.ui.decorated.DecoratedTextField;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.GroupModel;
import com.ibm.foundations.sdk.models.xmlmodel.GroupSorter;
import com.ibm.foundations.sdk.models.xmlmodel.GroupsModel;
import com.ibm.foundations.sdk.models.xmlmodel.LicensedGroupModel;
import com.ibm.foundations.sdk.models.xmlmodel.ValidatorFactory;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Element;

/**
 * The second page in the add/edit license group/features wizard.
 */
public class AddLicenseGroupFeatureWizardPage2 extends EasyWizardPage {

    /**
     * The button to set the group/feature card as a licensed feature.
     */
    private Button licenseFeatureButton;

    /**
     * The button to set the page to create a new group.
     */
    private Button createNewGroupButton;

    /**
     * The text field for the name of the new group.
     */
    private DecoratedTextField nameText;

    /**
     * The text field for the description of the new group or licensed feature.
     */
    private DecoratedTextField descriptionText;

    /**
     * The button to indicate the card should use an existing group.
     */
    private Button useExistingGroupButton;

    /**
     * The combo viewer listing the existing groups.
     */
    private ComboViewer existingGroupCombo;

    /**
     * The parent model is the parent license group model, if it exists, for the
     * new license group.
     */
    private LicensedGroupModel parentModel;

    /**
     * The foundations model of this wizard.
     */
    private FoundationsModel foundationsModel;

    /**
     * The new license group model is the newly added license group model if the
     * finish button has been pressed.
     */
    private LicensedGroupModel newLicenseGroupModel;

    /**
     * A list of allowable groups to show in the existing group combo box.
     */
    private List<GroupModel> allowableGroupModels;

    /**
     * Indicates if this wizard page is in edit mode.
     */
    private boolean editMode;

    /**
     * The model being edited if in edit mode.
     */
    private LicensedGroupModel modelToEdit;

    /**
     * The composite for adding a new group.
     */
    private Composite newComposite;

    /**
     * The composite for getting an existing group.
     */
    private Composite existingComposite;

    /**
     * The group surrounding the new group and existing group buttons.  Null if
     * in edit mode.
     */
    private Group group = null;

    /**
     * ModifyListener listening for changes in the group name text field and
     * the group description text field.
     */
    private ModifyListener modifyListener = new ModifyListener() {

        // Any edit to the name or description re-evaluates the wizard buttons.
        public void modifyText(ModifyEvent e) {
            updateButtons();
        }
    };

    /**
     * ModifyListener listening for changes in the existing group combo.
     */
    private ModifyListener existingGroupComboModifyListener =
        new ModifyListener() {

            public void modifyText(ModifyEvent e) {
                final GroupModel groupModel =
                    getFoundationsModel().getGroupsModel().getGroupByName(
                            getGroupName());
                // If no group matches the selected name, the checkbox keeps its current state.
                if (groupModel != null) {
                    licenseFeatureButton.setSelection(groupModel
                            .isLicensedFeature());
                }
                updateButtons();
            }
        };

    /**
     * Constructor This constructor is used when creating a new license
     * group/feature.
     * 
     * @param pageName the name of the page
     * @param helpID the help ID for the page
     */
    public AddLicenseGroupFeatureWizardPage2(
            final String pageName,
            final String helpID) {
        // An add page has no model to edit.
        this(pageName, helpID, false, null);
    }

    /**
     * Constructor This constructor is used when editing an existing license
     * group/feature.
     * 
     * @param pageName the name of the page
     * @param helpID the help ID for the page
     * @param editMode the edit mode
     * @param modelToEdit the model to edit
     */
    public AddLicenseGroupFeatureWizardPage2(
            final String pageName,
            final String helpID,
            final boolean editMode,
            final LicensedGroupModel modelToEdit) {
        super(pageName, helpID);

        setTitle(FoundationsUiPlugin
                .getResourceString("licenseFeatureWizard2.title"));
        setDescription(FoundationsUiPlugin
                .getResourceString("licenseFeatureWizard2.description"));

        // Both values are stored before doCreateControl reads them to choose the layout.
        setEditMode(editMode);
        setModelToEdit(modelToEdit);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doCreateControl(final Composite parent) {
        parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(1)
                .create());

        // The radio buttons and their surrounding group are built only when adding. In edit mode
        // the page shows just the name, description and checkbox fields.
        if (!isEditMode()) {
            group = new Group(parent, SWT.NONE);
            group.setLayout(new GridLayout(1, false));
            group.setLayoutData(GridDataFactory.fillDefaults()
                    .grab(true, false).create());
            group.setText(FoundationsUiPlugin
                    .getResourceString("licenseFeatureWizard2.licenseGroup"));

            createNewGroupButton = new Button(group, SWT.RADIO);
            createNewGroupButton.setText(FoundationsUiPlugin
                    .getResourceString("licenseFeatureWizard2.newGroup"));
        }

        // create the new group composite now so that the license 
        // feature button will move down when it gets created later
        newComposite =
            createNewGroupComposite(isEditMode() ? parent : group);

        if (!isEditMode()) {
            useExistingGroupButton = new Button(group, SWT.RADIO);
            useExistingGroupButton.setText(FoundationsUiPlugin
                    .getResourceString("licenseFeatureWizard2.existingGroupButton"));
            useExistingGroupButton.setLayoutData(GridDataFactory.fillDefaults()
                    .indent(0, 5).create());

            existingComposite = createExistingGroupComposite(group);

            // Outside edit mode the checkbox is created last, on the page itself, so it sits below
            // the group. In edit mode it is created inside the new group composite instead.
            createLicenseFeatureButton(parent);

            createNewGroupButton.addSelectionListener(new SelectionAdapter() {

                @Override
                public void widgetSelected(final SelectionEvent e) {
                    // SWT radio buttons notify both the button losing and the button gaining
                    // selection. Acting only when selected keeps exactly one composite enabled.
                    if (createNewGroupButton.getSelection()) {
                        BBPCoreUtilities.enableComposite(newComposite, true);
                        BBPCoreUtilities.enableComposite(existingComposite,
                                false);
                        updateButtons();
                    }
                }
            });
            useExistingGroupButton.addSelectionListener(new SelectionAdapter() {

                @Override
                public void widgetSelected(final SelectionEvent e) {
                    if (useExistingGroupButton.getSelection()) {
                        BBPCoreUtilities.enableComposite(existingComposite,
                                true);
                        BBPCoreUtilities.enableComposite(newComposite, false);
                        updateButtons();
                    }
                }
            });

            // setSelection does not fire a selection event, so the initial enabled state is
            // applied here by hand.
            createNewGroupButton.setSelection(true);
            BBPCoreUtilities.enableComposite(existingComposite, false);
        }

    }

    /**
     * Create the licensed feature button.
     * 
     * @param parent The parent composite
     */
    private void createLicenseFeatureButton(final Composite parent) {
        licenseFeatureButton = new Button(parent, SWT.CHECK);
        // In edit mode the checkbox is indented by the decoration width to line up with the
        // decorated text fields.
        licenseFeatureButton.setLayoutData(GridDataFactory.fillDefaults()
                .indent(isEditMode() ? DecoratedAbstractField.decorationWidth : 0, 0).create());
        licenseFeatureButton
                .setText(FoundationsUiPlugin
                        .getResourceString("licenseFeatureWizard2.licensedFeature"));

        // When editing, the checkbox starts from the current group's licensed flag. It is left
        // unchecked if no group has that name.
        if (getModelToEdit() != null) {
            final GroupModel groupModel =
                getFoundationsModel().getGroupsModel().getGroupByName(
                        getModelToEdit().getGroupName());
            licenseFeatureButton
                    .setSelection(groupModel != null ? groupModel
                            .isLicensedFeature() : false);
        }
    }

    /**
     * Create the group composite
     * 
     * @return the top composite
     */
    private Composite createNewGroupComposite(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2)
                .margins(isEditMode() ? 0 : 20, 0).create());
        composite.setLayoutData(GridDataFactory.fillDefaults().grab(true,
                false).create());

        final Label nameLabel = new Label(composite, SWT.NONE);
        nameLabel.setText(FoundationsUiPlugin
                .getResourceString("licenseFeatureWizard2.name"));
        nameText = new DecoratedTextField(composite, SWT.BORDER);
        nameText.setRequired(true);
        nameText.setLayoutData(GridDataFactory.fillDefaults().grab(true, false)
                .create());
        // In edit mode the name comes from the edited model and the field is disabled, so the name
        // cannot change.
        if (isEditMode() && getModelToEdit() != null) {
            nameText.setText(getModelToEdit().getGroupName());
        }
        nameText.setEnabled(!isEditMode());
        nameText.addModifyListener(modifyListener);
        BBPCoreUtilities.setAccessibleName(nameText.getTextField(), nameLabel
                .getText());

        final Label descriptionLabel = new Label(composite, SWT.NONE);
        descriptionLabel.setText(FoundationsUiPlugin
                .getResourceString("licenseFeatureWizard2.groupDescription"));
        // The label and the multi-line field both span 10 rows, which gives the description its
        // height.
        descriptionLabel.setLayoutData(GridDataFactory.fillDefaults().span(1,
                10).create());
        descriptionText = new DecoratedTextField(composite, SWT.BORDER
                | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
        descriptionText.setLayoutData(GridDataFactory.fillDefaults().grab(true,
                true).span(1, 10).create());
        if (isEditMode() && getModelToEdit() != null) {
            final GroupModel groupModel =
                getFoundationsModel().getGroupsModel().getGroupByName(
                        getModelToEdit().getGroupName());
            if (groupModel != null) {
                // The description shown and later saved is the group's full name.
                descriptionText.setText(groupModel.getFullName());
            }
        }
        descriptionText.addModifyListener(modifyListener);
        BBPCoreUtilities.setAccessibleName(descriptionText.getTextField(),
                descriptionLabel.getText());

        if (isEditMode()) {
            // This empty label fills the first column of the two-column grid, placing the checkbox
            // under the fields.
            new Label(composite, SWT.NONE);
            createLicenseFeatureButton(composite);
        }

        return composite;
    }

    /**
     * Create the combo composite
     * 
     * @param parent The parent composite
     * 
     * @return The composite
     */
    private Composite createExistingGroupComposite(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2)
                .margins(20, 0).create());
        composite.setLayoutData(GridDataFactory.fillDefaults().grab(true,
                false).create());

        final Label groupLabel = new Label(composite, SWT.NONE);
        groupLabel.setText(FoundationsUiPlugin
                .getResourceString("licenseFeatureWizard2.existingGroup"));
        // Read-only, so only groups from the allowed list can be chosen.
        existingGroupCombo = new ComboViewer(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
        existingGroupCombo.getCombo().setLayoutData(
                GridDataFactory.fillDefaults().grab(true, false).create());
        // Choosing a group copies its licensed flag into the checkbox.
        existingGroupCombo.getCombo().addModifyListener(
                existingGroupComboModifyListener);
        BBPCoreUtilities.setAccessibleName(existingGroupCombo.getCombo(),
                groupLabel.getText());
        existingGroupCombo.setContentProvider(new IStructuredContentProvider() {

            public void dispose() {
            }

            @SuppressWarnings("unchecked")
            public Object[] getElements(final Object inputElement) {
                // Any input other than a List yields null.
                if (inputElement instanceof List) {
                    return ((List<GroupModel>) inputElement).toArray();
                }
                return null;
            }

            public void inputChanged(
                    final Viewer viewer,
                    final Object oldInput,
                    final Object newInput) {
            }

        });
        existingGroupCombo.setLabelProvider(new ILabelProvider() {

            public void addListener(final ILabelProviderListener listener) {
            }

            public void dispose() {
            }

            public Image getImage(final Object element) {
                return null;
            }

            public String getText(final Object element) {
                if (element instanceof GroupModel) {
                    return ((GroupModel) element).getGroupName();
                }
                return null;
            }

            public boolean isLabelProperty(
                    final Object element,
                    final String property) {
                return false;
            }

            public void removeListener(final ILabelProviderListener listener) {
            }

        });
        // At creation this is an empty list. The real list is set when the page is entered.
        existingGroupCombo.setInput(getAllowableGroupModels());

        return composite;
    }

    /**
     * Determines if the page is complete.
     * 
     * @return true if the page is complete
     */
    @Override
    public boolean doIsPageComplete() {
        // Outside edit mode the radio buttons exist, and the name path is taken only when "new
        // group" is selected. In edit mode the radio buttons and combo are null, so isEditMode()
        // must be tested first.
        boolean complete = true;
        // Old messages are cleared so that each check starts clean. A missing name or group sets a
        // plain message rather than an error, so a fresh page does not open in an error state.
        setErrorMessage(null);
        setMessage(null);

        // set the group name
        if (isEditMode() || createNewGroupButton.getSelection()) {
            final Validator nameValidator =
                ValidatorFactory.getGroupNameValidator();
            // The checks run in order: empty, then invalid, then duplicate. Only the first failure
            // is reported.
            if (getGroupName().equals("")) {
                setMessage(FoundationsUiPlugin
                        .getResourceString("licenseFeatureWizard2.missingName"));
                complete = false;
            } else if (!nameValidator.validate(getGroupName())) {
                setErrorMessage(nameValidator.getErrorMessage());
                complete = false;
            } else if (!isEditMode()
                    && getFoundationsModel().getGroupsModel().getGroupByName(
                            getGroupName()) != null) {
                setErrorMessage(FoundationsUiPlugin.getResourceString(
                        "licenseFeatureWizard2.duplicateName",
                        new String[] {getGroupName()}));
                complete = false;
            }
        } else {
            // When an existing group is chosen, the page is complete only if the combo has a
            // selection.
            if (!isEditMode()
                    && ((StructuredSelection) existingGroupCombo.getSelection())
                            .getFirstElement() == null) {
                setMessage(FoundationsUiPlugin
                        .getResourceString("licenseFeatureWizard2.missingGroup"));
                complete = false;
            }
        }

        return complete;
    }

    /**
     * Actions to perform when the finish button is clicked.
     * 
     * @return true if everything was successful
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean performFinish() {
        boolean success = true;

        // New licensed groups go under the parent model when one is set, otherwise under the start
        // licensed groups list.
        AbstractModel foundationsStartLicensedGroupsModel =
            getFoundationsModel().getFoundationsStartLicensedGroupsModel();

        if (getParentModel() != null) {
            foundationsStartLicensedGroupsModel = getParentModel();
        }

        // The start licensed groups node is attached even when the target is a parent model.
        if (!getFoundationsModel().getFoundationsStartLicensedGroupsModel()
                .isAttached()) {
            getFoundationsModel().getFoundationsStartLicensedGroupsModel()
                    .attachNode();
        }

        // get the model for the new or edited license group
        LicensedGroupModel newLicenseGroupModel = null;
        // A new licensed group is added to the target list. It is then bound to a new
        // LicensedGroup element created under that list's node before its name is set below.
        if (!isEditMode()) {
            newLicenseGroupModel = new LicensedGroupModel();
            ((AbstractListModel) foundationsStartLicensedGroupsModel)
                    .addChild("list", newLicenseGroupModel);
            final Element newLicenseGroupNode =
                DOMHelper.createElement(
                        (Element) ((AbstractListModel) foundationsStartLicensedGroupsModel)
                                .getNode(),
                        "LicensedGroup", true);
            newLicenseGroupModel.setNodes(
                    ((AbstractListModel) foundationsStartLicensedGroupsModel)
                            .getNode(),
                    newLicenseGroupNode);
        } else {
            newLicenseGroupModel = getModelToEdit();
        }

        // set the group name for the new or edited license group
        newLicenseGroupModel.setGroupName(getGroupName());
        // The local variable shadows the field, so the result is stored here for
        // getNewLicenseGroupModel().
        this.setNewLicenseGroupModel(newLicenseGroupModel);

        // fire the list change event on the foundationsStartLicensedGroupsModel
        ((AbstractListModel) foundationsStartLicensedGroupsModel)
                .handleListChange(new ListChangeEvent(newLicenseGroupModel));

        if (!isEditMode()) {

            // get the corresponding group model for the licensed feature
            GroupModel groupModel = null;
            final GroupsModel groupsModel =
                getFoundationsModel().getGroupsModel();

            // A new group gets its Group element and Groupname child written directly. It is then
            // bound to that element and marked as a non-ACL group, with the description as its
            // full name.
            if (createNewGroupButton.getSelection()) {
                // create the new group
                groupModel =
                    new GroupModel(getFoundationsModel()
                            .getPropertiesModels(), getFoundationsModel()
                            .getResourceProperties());
                groupsModel.addChild("list", groupModel);
                final Element newGroupNode =
                    DOMHelper
                            .createElement((Element) getFoundationsModel()
                                    .getGroupsModel().getNode(), "Group", true);
                final Element nameNode =
                    DOMHelper.createElement(newGroupNode, "Groupname", true);
                DOMHelper.setElementText(nameNode, getGroupName());
                groupModel.setNodes(groupsModel.getNode(), newGroupNode);
                groupModel.setAclGroup(false);
                groupModel.setGroupName(getGroupName());
                groupModel.setFullName(getGroupDescription());
            } else {
                // Reusing a group means looking it up by the name selected in the combo.
                groupModel =
                    getFoundationsModel().getGroupsModel().getGroupByName(
                            getGroupName());
            }

            // The licensed-feature flag is stored on the group model, not on the licensed group.
            groupModel.setLicensedFeature(licenseFeatureButton.getSelection());

        } else if (isEditMode()) {

            // In edit mode, the description and licensed flag are applied only when the group can
            // still be found by name.
            final GroupModel groupModel =
                getFoundationsModel().getGroupsModel().getGroupByName(
                        getGroupName());
            if (groupModel != null) {
                groupModel.setFullName(getGroupDescription());
                groupModel.setLicensedFeature(licenseFeatureButton
                        .getSelection());
            }
        }

        return success;
    }

    /**
     * This method will be called just before the page is entered.
     */
    @Override
    public void doPreEnterPanelActions() {

        // compute the list of group models
        final List<GroupModel> allowedGroupList = new ArrayList<GroupModel>();
        // With a parent set, a child licensed group is being added. Only groups not already in the
        // parent's contingency set are candidates.
        if (getParentModel() != null) {
            // running in parent/child mode - a child model is being added
            final Vector<GroupModel> groupModels =
                getFoundationsModel().getGroupsModel().getChildren("list");
            for (final GroupModel groupModel : groupModels) {
                final Map<String, Set<String>> contingencyMap =
                    getFoundationsModel().getLicensedGroupContingencyMap();
                final Set<String> contingencySet =
                    contingencyMap.get(getParentModel().getGroupName());
                if (contingencySet == null
                        || !contingencySet.contains(groupModel.getGroupName())) {
                    // The candidate group is added to the parent's contingency set, and the whole
                    // map is then sorted. The group is offered only if the sorter finds no cyclic
                    // references, so a child can never make its parent depend on itself.
                    if (contingencySet != null) {
                        contingencySet.add(groupModel.getGroupName());
                    }
                    final GroupSorter sorter =
                        new GroupSorter(contingencyMap);
                    sorter.runSort();
                    if (!sorter.hasCyclicReferences()) {
                        allowedGroupList.add(groupModel);
                    }
                }
            }
        } else {
            // running in top level only mode
            final Vector<GroupModel> groupModels =
                getFoundationsModel().getGroupsModel().getChildren("list");
            final Vector<LicensedGroupModel> topLevelModels =
                getFoundationsModel()
                        .getFoundationsStartLicensedGroupsModel().getChildren(
                                "list");
            // Top-level mode offers every group not already used by a top-level licensed group,
            // matched by name. For example, groups A, B and C with A at top level leave B and C in
            // the combo.
            for (final GroupModel groupModel : groupModels) {
                boolean existsAtTopLevel = false;
                for (final LicensedGroupModel lgm : topLevelModels) {
                    if (lgm.getGroupName().equals(groupModel.getGroupName())) {
                        existsAtTopLevel = true;
                    }
                }
                if (!existsAtTopLevel) {
                    allowedGroupList.add(groupModel);
                }
            }
        }
        setAllowableGroupModels(allowedGroupList);
        
        // The combo exists only outside edit mode. It is given the freshly computed list on every
        // entry to the page.
        if (existingGroupCombo != null) {
            existingGroupCombo.setInput(allowedGroupList);
        }
        
        // The existing-group option is hidden when no group can be offered. Setting exclude has no
        // effect until the layout runs again, which is why the parent of the group is laid out
        // afterwards.
        if (!isEditMode()) {
            // determine if the use existing group button should be displayed
            // based on if there are group models to show in the combo
            final boolean showExistingGroup = allowedGroupList.size() > 0;
            ((GridData) existingComposite.getLayoutData()).exclude = !showExistingGroup;
            ((GridData) useExistingGroupButton.getLayoutData()).exclude = !showExistingGroup;
            ((GridData) existingGroupCombo.getCombo().getLayoutData()).exclude = !showExistingGroup;
            existingComposite.setVisible(showExistingGroup);
            useExistingGroupButton.setVisible(showExistingGroup);
            group.getParent().layout(true);
        }
    }

    /**
     * Returns the parentModel
     * @return the parentModel
     */
    public LicensedGroupModel getParentModel() {
        return parentModel;
    }

    /**
     * Sets the parentModel
     * @param parentModel the parentModel to set
     */
    public void setParentModel(final LicensedGroupModel parentModel) {
        this.parentModel = parentModel;
    }

    /**
     * Return the group name.
     * 
     * @return the group name
     */
    private String getGroupName() {
        // The typed name is trimmed. When "existing group" is selected, the combo selection's text
        // is used instead, and it is empty when nothing is selected, so completeness reports it as
        // missing.
        String name = nameText.getTextField().getText().trim();
        if (!isEditMode() && useExistingGroupButton.getSelection()) {
            final Object element =
                ((StructuredSelection) existingGroupCombo.getSelection())
                        .getFirstElement();
            name = element == null ? "" : element.toString();
        }
        return name;
    }

    /**
     * Returns the group description.
     * 
     * @return the group description
     */
    private String getGroupDescription() {
        // Unlike the name, the description is returned untrimmed.
        return descriptionText.getTextField().getText();
    }

    /**
     * Return the foundationsModel
     * @return the foundationsModel
     */
    private FoundationsModel getFoundationsModel() {
        return foundationsModel;
    }

    /**
     * Sets the foundationsModel
     * @param foundationsModel the foundationsModel to set
     */
    public void setFoundationsModel(final FoundationsModel foundationsModel) {
        this.foundationsModel = foundationsModel;
    }

    /**
     * Return the group model for the new license group.
     * 
     * @return the group model for the new license group
     */
    public LicensedGroupModel getNewLicenseGroupModel() {
        return newLicenseGroupModel;
    }

    /**
     * Set the group model for the new license group.
     * 
     * @param newLicenseGroupModel The group model for the new license group
     */
    private void setNewLicenseGroupModel(
            final LicensedGroupModel newLicenseGroupModel) {
        this.newLicenseGroupModel = newLicenseGroupModel;
    }

    /**
     * Gets the allowableGroupModels
     * @return the allowableGroupModels
     */
    private List<GroupModel> getAllowableGroupModels() {
        // The list is created lazily so the combo always has a non-null input, even before the
        // page is first entered.
        if (allowableGroupModels == null) {
            allowableGroupModels = new ArrayList<GroupModel>();
        }
        return allowableGroupModels;
    }

    /**
     * Sets the allowableGroupModels
     * @param allowableGroupModels the allowableGroupModels to set
     */
    private void setAllowableGroupModels(
            final List<GroupModel> allowableGroupModels) {
        this.allowableGroupModels = allowableGroupModels;
    }

    /**
     * Is this wizard page in edit mode.
     * @return true if this wizard page is in edit mode, false otherwise.
     */
    private boolean isEditMode() {
        return this.editMode;
    }

    /**
     * Set the edit mode for this wizard page.
     * @param editMode true if this wizard page is in edit mode, false otherwise.
     */
    private void setEditMode(final boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Get the model to edit.
     * @return the model to edit
     */
    private LicensedGroupModel getModelToEdit() {
        return modelToEdit;
    }

    /**
     * Set the model to edit.
     * @param modelToEdit the model to edit
     */
    private void setModelToEdit(final LicensedGroupModel modelToEdit) {
        this.modelToEdit = modelToEdit;
    }

}
