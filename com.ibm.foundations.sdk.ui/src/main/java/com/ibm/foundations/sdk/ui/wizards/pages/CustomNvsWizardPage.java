package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.utils.ValidatorFactory;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.ui.decorated.DecoratedTextField;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.customcomposites.CadkSelectionComposite;
import com.ibm.jsdt.eclipse.main.bbp.BBPFixPackConfiguration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page created by the {@link CustomNvsSelectionPage} that presents
 * controls to enter in custom add-on information, such as the NVS Image,
 * the uninstall script and whether or not there are components to be
 * deployed.
 * 
 */
public class CustomNvsWizardPage extends EasyWizardPage {

    /** Copyright notice. */
    private static final String copyright = "(C) Copyright IBM Corporation 2010."; //$NON-NLS-1$

    /** The number of columns. */
    private static final int NUM_COLUMNS = 3;

    /** Flag if there are components that need to be deployed. */
    private boolean hasComponents;

    /** The uninstall script. */
    private String uninstallScript;
    
    /** The uninstall script args. */
    private String uninstallScriptArgs;

    /** The text box where the optional uninstall script arguments are specified. */
    private DecoratedTextField uninstallTextArgs;

    /**
     * The text box where the optional script to uninstall the add-on is
     * specified.
     */
    private DecoratedTextField uninstallText;

    /** The add-on NVS image path. */
    private DecoratedTextField userProvidedNvsField;

    /** Composite containing the cadk options. */
    private CadkSelectionComposite cadkSelectionComposite;

    /** Flag whether or not to display the CADK option. */
    private boolean showCadkOption;

    /** The foundations model xml model. */
    private FoundationsModel foundationsModel;

    /** The addon part xml model. */
    private AddonPartModel partModel;

    /** The NVS Image file. */
    private File nvsImageFile;

    /**
     * Default constructor.
     * 
     * @param foundationsModel the foundations model
     * @param partModel the addon part model
     * @param showCadkOption flag indicating whether to show the CADK options
     */
    public CustomNvsWizardPage(FoundationsModel foundationsModel, AddonPartModel partModel, boolean showCadkOption) {
        // The second argument is the help context id for this page.
        super(CustomNvsWizardPage.class.getName(), "com.ibm.bbp.doc.Foundations_Custom_Nvs_Definition_context"); //$NON-NLS-1$
        setTitle(FoundationsUiPlugin.getResourceString("customNvsWizardPage.title")); //$NON-NLS-1$
        setFoundationsModel(foundationsModel);
        setPartModel(partModel);
        setShowCadkOption(showCadkOption);
        // When editing an existing add-on, the page is seeded from its part model. With no part
        // model, there are no components and the script fields start empty, because the getters
        // turn null into "".
        if (partModel != null) {
            setHasComponents(partModel.getComponentsModel().isAttached());
            setUninstallScript(partModel.getUninstallScript());
            setUninstallScriptArgs(partModel.getUninstallScriptArgs());
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.eec.fef.ui.wizards.EasyWizardPage#doCreateControl(org.eclipse
     * .swt.widgets.Composite)
     */
    public void doCreateControl(Composite parent) {

        // There are three columns: label, field, and button or filler. Every part below must fill
        // whole rows of three cells.
        parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(NUM_COLUMNS).create());
        parent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).indent(5, 0).create());

        // Call order decides row order in the grid. The CADK part is added last and only when
        // enabled.
        createNvsPart(parent);
        createUninstallPart(parent);
        createComponentPart(parent);
        if (showCadkOption()) {
            createCadkPart(parent);
        }

        // The buttons are refreshed so the wizard reflects the prefilled values before any edit.
        updateButtons();
    }

    /**
     * Creates the nvs part.
     * 
     * @param composite the composite
     */
    private void createNvsPart(Composite composite) {

        final Label nvsLabel = new Label(composite, SWT.NONE);
        nvsLabel.setText(FoundationsUiPlugin.getResourceString("customNvsWizardPage.nvsLabel")); //$NON-NLS-1$

        // add a new text control for the nvs image
        userProvidedNvsField = new DecoratedTextField(composite, SWT.BORDER);
        userProvidedNvsField.setRequired(true);
        userProvidedNvsField.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        // The field cannot be typed into. Its value comes only from the part model or from Browse.
        userProvidedNvsField.setEnabled(false);
        if (getPartModel() != null) {
            userProvidedNvsField.setText(getPartModel().getNvsImageFile());
        }

        // add a browse button
        final Button userProvidedBrowseButton = new Button(composite, SWT.PUSH);
        userProvidedBrowseButton.setText(BBPUiPlugin.getResourceString("browse")); //$NON-NLS-1$
        userProvidedBrowseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                FileDialog fileDialog = new FileDialog(getShell());
                // Only files matching *.tar.gz are offered in the dialog.
                fileDialog.setFilterExtensions(new String[] {"*.tar.gz"}); //$NON-NLS-1$
                String nvsFile = fileDialog.open();
                // Cancelling returns null and keeps any file chosen earlier.
                if (nvsFile != null) {
                    setNvsImageFile(new File(nvsFile));
                    // Only the file name is shown; the full path is kept in nvsImageFile.
                    userProvidedNvsField.setText(getNvsImageFile().getName());
                }
                updateButtons();
            }
        });
    }

    /**
     * Creates the uninstall part.
     * 
     * @param composite the composite
     */
    private void createUninstallPart(Composite composite) {
    	/* Uninstall Script */
        Label uninstallScriptLabel = new Label(composite, SWT.NONE);
        uninstallScriptLabel.setText(FoundationsUiPlugin.getResourceString("addonWizardPage.uninstallScript")); //$NON-NLS-1$
        uninstallText = new DecoratedTextField(composite, SWT.BORDER);
        // The uninstall script must be an absolute path. The result is checked in
        // doIsPageComplete.
        uninstallText.setValidator(ValidatorFactory.getNewAbsolutePathValidator());
        uninstallText.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        uninstallText.setText(getUninstallScript());
        uninstallText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // The text is copied into a field so it stays readable after the controls are
                // disposed.
                setUninstallScript(uninstallText.getText());
                uninstallText.validate();
                updateButtons();
            }
        });
        // filler for the third column
        new Label(composite, SWT.NONE);
        
        /* Uninstall Script Arguments */
        Label uninstallScriptArgsLabel = new Label(composite, SWT.NONE);
        uninstallScriptArgsLabel.setText(FoundationsUiPlugin.getResourceString("addonWizardPage.uninstallScriptArgs")); //$NON-NLS-1$
        uninstallTextArgs = new DecoratedTextField(composite, SWT.BORDER);
        uninstallTextArgs.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        uninstallTextArgs.setText(getUninstallScriptArgs());
        uninstallTextArgs.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
            	setUninstallScriptArgs(uninstallTextArgs.getText());
                updateButtons();
            }
        });
        // filler for the third column
        new Label(composite, SWT.NONE);
    }

    /**
     * Creates the component part.
     * 
     * @param composite the composite
     */
    @SuppressWarnings("synthetic-access")
	private void createComponentPart(Composite composite) {

        // add a check box for the components deployment
        final Button button = new Button(composite, SWT.CHECK);
        // The checkbox spans all three columns, so it occupies a full row.
        button.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).span(NUM_COLUMNS, 1).create());
        button.setText(FoundationsUiPlugin.getResourceString("customNvsWizardPage.deployComponents")); //$NON-NLS-1$ 
        button.setSelection(hasComponents());

        // disable the component if this addon contains a component that is
        // a part of a fixpack bbp
        boolean buttonEnabled = true;
        // This applies only to a fix project with an existing part. If any of the add-on's
        // components appears in the fix pack's original component map, the checkbox is locked.
        if (getFoundationsModel().isFixProject() && partModel != null) {
            List<String> componentIds = partModel.getComponentsModel().getComponentIdList();
            // This relies on the project containing bbp/BBP.xml. The model is read through the
            // registry.
            BBPModel bbpModel = ModelRegistry.<BBPModel> getPopulatedModel(partModel.getFile()
                    .getProject().getFile("bbp/BBP.xml")); //$NON-NLS-1$
            BBPFixPackConfiguration fixPackConfig = bbpModel.getFixPackConfiguration();
            for (String id : componentIds) {
                if (fixPackConfig.getOriginalComponentProjectMap().containsKey(id)) {
                    buttonEnabled = false;
                }
            }
        }

        button.setEnabled(buttonEnabled);

        button.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Unchecking while the part still lists components asks for confirmation.
                // Declining re-checks the box.
                if (!button.getSelection() && partModel != null 
            	 && partModel.getComponentsModel().getChildren("list").size() > 0) {
                    boolean remove = MessageDialog.openConfirm(
                            getShell(),
                            FoundationsUiPlugin
                                    .getResourceString("customNvsWizardPage.removeComponentsTitle"), //$NON-NLS-1$
                            FoundationsUiPlugin
                                    .getResourceString("customNvsWizardPage.removeComponentsMsg")); //$NON-NLS-1$
                    if (!remove) {
                        button.setSelection(true);
                    }
                }

                // Only the flag changes here; no components are removed by this page.
                setHasComponents(button.getSelection());
            }
        });
    }

    /**
     * Creates the cadk part.
     * 
     * @param composite the composite
     */
    private void createCadkPart(Composite composite) {
        // The CADK team name is always the add-on id. The initial team comes from the add-on parts
        // model.
        cadkSelectionComposite = new CadkSelectionComposite(composite, getPartModel(), getCadkTeamUponEntry()) {
            @SuppressWarnings("synthetic-access")
            @Override
            public String getTeamName() {
                return getFoundationsModel().getAddonId();
            }
        };

        // Any change in the CADK composite re-runs the completeness check.
        cadkSelectionComposite.getPropertyChangeSupport().addPropertyChangeListener(
                new PropertyChangeListener() {
                    @SuppressWarnings("synthetic-access")
                    public void propertyChange(PropertyChangeEvent arg0) {
                        updateButtons();
                    }
                });
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#doIsPageComplete()
     */
    @SuppressWarnings("synthetic-access")
    public boolean doIsPageComplete() {

        // Initialize the status of all controls
        boolean complete = true;
        // Both messages are cleared on every run so a fixed problem stops showing. The first
        // failing check wins, and later checks are skipped.
        setErrorMessage(null);
        setMessage(null);
        String error = null;

        if (complete) {
            // When no new file was browsed, an existing part's own NvsImageFile validation
            // decides. Its message is shown as information, not as an error.
            if (getNvsImageFile() == null && getPartModel() != null && !getPartModel().isValid()) {
                AbstractModel nvsImageModel = getPartModel().getChild("NvsImageFile"); //$NON-NLS-1$
                if (!nvsImageModel.isValid()) {
                    setMessage(nvsImageModel.getErrorMessage());
                    userProvidedNvsField.setError(true);
                    complete = false;
                }
            }
            // An image is required: either a browsed file, or an existing part with a non-empty
            // image name. For example, a new add-on with nothing browsed gets "specifyImage".
            if (complete && (getNvsImageFile() == null && getPartModel() != null
                    && getPartModel().getNvsImageFile().equals("") /* $NON-NLS-1$ */
                    || getNvsImageFile() == null && getPartModel() == null)) {
                setMessage(FoundationsUiPlugin.getResourceString("customNvsWizardPage.specifyImage")); //$NON-NLS-1$
                complete = false; 
            }
        }
        
        // check if the uninstall script validates
        if (complete) {
            // The error mark is reset before validating so it tracks the current text.
            uninstallText.setError(false);
            error = uninstallText.getValidationErrorMessage();
            if (error != null && !error.equals("")) { //$NON-NLS-1$
                setErrorMessage(error);
                complete = false;
                uninstallText.setError(true);
            }
        }
        
        // check if the uninstall script args are specified but no uninstall script is
        if (complete && (!uninstallTextArgs.getText().trim().equals("")) && uninstallText.getText().trim().equals("")) {
            // Arguments without a script are rejected. Whitespace-only text counts as empty in
            // both fields.
            setErrorMessage(FoundationsUiPlugin.getResourceString("addonWizardPage.uninstallScriptArgsError")); //$NON-NLS-1$
            complete = false;
        }

        // make sure cadk picker is complete
        if (complete && showCadkOption() && cadkSelectionComposite.isCadkSelected()) {
            // no error msgs from cadk picker
            error = cadkSelectionComposite.getErrorMessage();
            // The CADK checks run only when the option is shown and CADK is selected; errors from
            // the composite come first.
            if (error != null && !error.equals("")) { //$NON-NLS-1$
                setErrorMessage(error);
                complete = false;
            }

            // cadk location
            if (complete && cadkSelectionComposite.getInstallationLocation().equals("")) { //$NON-NLS-1$
                // A missing install location is shown as information, not as an error, but still
                // blocks the page.
                setMessage(FoundationsUiPlugin.getResourceString("addonWizardPage.specifyCadkInstallLocation")); //$NON-NLS-1$
                complete = false;
            }
        }

        return complete;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#performFinish()
     */
    public boolean performFinish() {
        return true;
    }

    /**
     * Gets the part model.
     * 
     * @return the part model
     */
    public AddonPartModel getPartModel() {
        return partModel;
    }

    /**
     * Sets the part model.
     * 
     * @param partModel the part model
     */
    public void setPartModel(AddonPartModel partModel) {
        this.partModel = partModel;
    }

    /**
     * Checks if is show cadk option.
     * 
     * @return true, if is show cadk option
     */
    public boolean showCadkOption() {
        return showCadkOption;
    }

    /**
     * Sets the show cadk option.
     * 
     * @param showCadkOption the new show cadk option
     */
    public void setShowCadkOption(boolean showCadkOption) {
        this.showCadkOption = showCadkOption;
    }

    /**
     * Checks for components.
     * 
     * @return true, if successful
     */
    public boolean hasComponents() {
        return hasComponents;
    }

    /**
     * Sets the checks for components.
     * 
     * @param hasComponents the new checks for components
     */
    public void setHasComponents(boolean hasComponents) {
        this.hasComponents = hasComponents;
    }

    /**
     * Gets the uninstall script.
     * 
     * @return the uninstall script
     */
    public String getUninstallScript() {
        // Null is normalised to "" here, so the text fields never receive null.
        if (uninstallScript == null) {
            uninstallScript = ""; //$NON-NLS-1$
        }

        return uninstallScript;
    }

    /**
     * Sets the uninstall script.
     * 
     * @param uninstallScript the new uninstall script
     */
    public void setUninstallScript(String uninstallScript) {
        this.uninstallScript = uninstallScript;
    }

    /**
     * Gets the cadk team upon entry.
     * 
     * @return the cadk team upon entry
     */
    public String getCadkTeamUponEntry() {
        // The initial team is read from the add-on parts model, not from this page's part model.
        return (String) getFoundationsModel().getPartsModel().getAddonPartsModel()
                .getCadkTeamModel().getValue();
    }

    /**
     * Gets the foundations model.
     * 
     * @return the foundations model
     */
    public FoundationsModel getFoundationsModel() {
        return foundationsModel;
    }

    /**
     * Sets the foundations model.
     * 
     * @param foundationsModel the foundations model
     */
    public void setFoundationsModel(FoundationsModel foundationsModel) {
        this.foundationsModel = foundationsModel;
    }

    /**
     * Checks if is cadk selected.
     * 
     * @return true, if is cadk selected
     */
    public boolean isCadkSelected() {
        boolean selected = false;

        // This is false when the CADK part was never created because the option is hidden or the
        // controls are not built yet.
        if (cadkSelectionComposite != null) {
            selected = cadkSelectionComposite.isCadkSelected();
        }

        return selected;
    }

    /**
     * Gets the cadk installation location.
     * 
     * @return the cadk installation location
     */
    public String getCadkInstallationLocation() {
        String location = ""; //$NON-NLS-1$
        // This returns "" when the CADK part was never created.
        if (cadkSelectionComposite != null) {
            location = cadkSelectionComposite.getInstallationLocation();
        }

        return location;
    }

    /**
     * Gets the nvs image file.
     * 
     * @return the nvs image file
     */
    public File getNvsImageFile() {
        return nvsImageFile;
    }

    /**
     * Sets the nvs image file.
     * 
     * @param nvsImageFile the new nvs image file
     */
    public void setNvsImageFile(File nvsImageFile) {
        this.nvsImageFile = nvsImageFile;
    }
    
    /**
     * Gets the uninstall script arguments.
     * 
     * @return the uninstall script arguments
     */
    public String getUninstallScriptArgs() {
        // Null is normalised to "" here, so the arguments field never receives null.
        if (uninstallScriptArgs == null) {
        	uninstallScriptArgs = ""; //$NON-NLS-1$
        }

        return uninstallScriptArgs;
    }
    
    /**
     * Sets the uninstall script arguments.
     * 
     * @param uninstallScriptArgs the uninstall script arguments
     */
    public void setUninstallScriptArgs(String uninstallScriptArgs) {
        this.uninstallScriptArgs = uninstallScriptArgs;
    }
}
