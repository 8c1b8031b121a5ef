/*
 * Lets the user choose the directory a package is exported to, and remembers the last export
 * location in the plugin preferences. The text field, its modify listener and the browse dialog
 * all feed pathText, and getPathText falls back to the stored preference while pathText is empty.
 * doIsPageComplete requires a non-empty path that passes the file path validator. performFinish
 * offers to create a missing directory and then stores the path back as the preference. Subclasses
 * pass in their own help ID suffix.
 */
package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.eec.fef.ui.decorated.DecoratedTextField;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.models.xmlmodel.ValidatorFactory;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.jsdt.eclipse.ui.UiPlugin;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;

/**
 * Base wizard page for choosing the directory a package is exported to.
 */
public abstract class AbstractExportPackageWizardPage extends EasyWizardPage {

    /**
     * The copyright
     */
    private static final String copyright =
            "(C) Copyright Example Company 2008, 2009."; //$NON-NLS-1$

    /**
     * Constant to identify the preference where the the export location is stored.
     */
    public static final String FOUNDATIONS_EXPORT_LOCATION_PREFERENCE =
            "exportLocationPreference"; //$NON-NLS-1$

    /**
     * The widget for the destination location
     */
    private DecoratedTextField directoryField;

    /**
     * Listener for the directory field
     */
    private ModifyListener directoryFieldListener;

    /**
     * Path for file location
     */
    private String pathText = ""; //$NON-NLS-1$

    /**
     * The wizard page constructor.
     * 
     * @param helpID
     *            Help ID
     */
    public AbstractExportPackageWizardPage(String helpID) {
        // Every subclass gets this class's name as its page name, and its help ID is prefixed with
        // "com.ibm.bbp.doc.".
        super(AbstractExportPackageWizardPage.class.getName(), "com.ibm.bbp.doc." + helpID); //$NON-NLS-1$
        setTitle(FoundationsUiPlugin.getResourceString("export_package_wizard_page_title")); //$NON-NLS-1$
        setDescription(FoundationsUiPlugin.getResourceString("export_package_wizard_page_description")); //$NON-NLS-1$
    }

    public void doCreateControl(Composite parent) {
        parent.setLayout(new GridLayout(1, false));

        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = 3;

        Composite directoryBrowseComposite = new Composite(parent, SWT.NONE);
        directoryBrowseComposite.setLayoutData(data);
        // Three columns put the label, text field and browse button on one row.
        directoryBrowseComposite.setLayout(new GridLayout(3, false));

        Label directoryLabel = new Label(directoryBrowseComposite, SWT.NONE);
        directoryLabel.setText(FoundationsUiPlugin
                .getResourceString("export_package_wizard_page_directory_browse_label")); //$NON-NLS-1$

        directoryField =
                new DecoratedTextField(directoryBrowseComposite, SWT.BORDER);
        // Because pathText starts empty, this seeds the field from the saved preference, so the
        // page reopens at the last export location.
        directoryField.setText(getPathText());
        data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 100;
        directoryField.setLayoutData(data);
        // The listener is added after setText, so the initial fill does not fire it or call
        // updateButtons before the page is complete.
        directoryField.addModifyListener(getDirectoryFieldListener());
        directoryField.setValidator(ValidatorFactory.getFilePathNameValidator());
        directoryField
        .setFieldInfoMessage(FoundationsUiPlugin
                .getResourceString("export_package_wizard_page_use_existing_cfg")); //$NON-NLS-1$
        // The text field has no label of its own, so screen readers use the visible label's text
        // as its name.
        BBPCoreUtilities.setAccessibleName(directoryField.getTextField(),
                directoryLabel.getText());

        Button directoryBrowseButton = new Button(directoryBrowseComposite, SWT.NONE);
        directoryBrowseButton
        .setText(UiPlugin.getResourceString("dbapp_browse_button_label")); //$NON-NLS-1$
        directoryBrowseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                doLocalBrowse();
            }
        });
    }

    /**
     * Handles the browse button.
     */
    protected void doLocalBrowse() {
        DirectoryDialog dd = new DirectoryDialog(getShell());

        dd.setText(FoundationsUiPlugin
                .getResourceString("export_package_wizard_page_cfg_browse_message")); //$NON-NLS-1$

        // If the current text is not an existing directory, the dialog opens at its default
        // location instead.
        File selectedDir = new File(getPathText());

        if (selectedDir.exists() && selectedDir.isDirectory()) {
            dd.setFilterPath(selectedDir.getAbsolutePath());
        }
        // open returns null on cancel, which leaves the field unchanged. Otherwise setText fires
        // the modify listener, which updates pathText and the wizard buttons.
        String chosenPath = dd.open();
        if (chosenPath != null) {
            getDirectoryField().setText(chosenPath);
        }
    }

    /**
     * Returns the directory field modify listener.
     * 
     * @return the ModifyListener.
     */
    protected ModifyListener getDirectoryFieldListener() {
        // The listener is created lazily once, so every call returns the same instance.
        if (directoryFieldListener == null)
            directoryFieldListener = new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                setPathText(getDirectoryField().getText());
                updateButtons();
            }
        };

        return directoryFieldListener;
    }

    /**
     * Overridden in the sub classes to determine the completion state of the page.
     * 
     * @return True if the page is complete, false otherwise.
     */
    public boolean doIsPageComplete() {

        boolean contentOk = true;

        // An empty path makes the page incomplete without showing an error, so a fresh page does
        // not open in an error state.
        if (pathText == null || pathText.equals("")) { //$NON-NLS-1$
            contentOk = false;
        }

        boolean valid = false;
        if (contentOk) {
            // The validator runs only on non-empty text, and its message is shown as the page
            // error.
            if (!getDirectoryField().validate()) {
                setErrorMessage(getDirectoryField().getValidationErrorMessage());
                valid = false;
            } else {
                setErrorMessage(null);
                valid = true;
            }
        } else {
            setErrorMessage(null);
        }

        if (contentOk && valid)
            return true;
        else
            return false;
    }

    /**
     * Provide the chance for the sub class to do something when finish is clicked.
     * 
     * @return True if success, false otherwise
     */
    public boolean performFinish() {
        boolean ok = true;

        File dir = new File(getPathText());

        // For a missing directory, cancelling the confirm dialog returns false and creates
        // nothing. If mkdirs fails after the user agrees, the result is also false.
        if (!dir.exists()) {
            ok &=
                    MessageDialog.openConfirm(
                            getShell(),
                            BBPUiPlugin.getResourceString("exportWizard.createDirectory"), //$NON-NLS-1$
                            BBPUiPlugin.getResourceString("exportWizard.createDirectoryPrompt", //$NON-NLS-1$
                                    new String[]{dir.toString()}));
            // Only create the directory when the user agreed to it
            ok = ok && dir.mkdirs();
        }

        // The preference is written only on success, so the next default is a location that
        // existed or was just created.
        if (ok)
            FoundationsUiPlugin.getDefault().getPluginPreferences().setValue(
                    FOUNDATIONS_EXPORT_LOCATION_PREFERENCE, dir.toString());

        return ok;
    }

    /**
     * The directory field widget.
     * 
     * @return DecoratedTextField
     */
    public DecoratedTextField getDirectoryField() {
        return directoryField;
    }

    public String getPathText() {
        // The preference is consulted only while pathText is null or empty. Once the user has
        // typed a path, their text wins. Clearing the field makes later calls return the stored
        // location again.
        if (pathText == null || pathText.equals("")) { //$NON-NLS-1$
            String path =
                    FoundationsUiPlugin
                    .getDefault()
                    .getPreferenceStore()
                    .getString(
                            AbstractExportPackageWizardPage.FOUNDATIONS_EXPORT_LOCATION_PREFERENCE);

            // A null preference is mapped to an empty string, so callers such as doLocalBrowse
            // never pass null to File.
            pathText = path == null ? "" : path; //$NON-NLS-1$
        }

        return pathText;
    }

    public void setPathText(String pathText) {
        this.pathText = pathText;
    }
}
