package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.eec.fef.ui.wizards.EasyWizardScrollPage;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page that asks the user if they want to use the default NVS or
 * a custom NVS.  Depending on the selection, the next page will either be
 * {@link DefaultNvsWizardPage} if the default NVS was selected, or
 * {@link CustomNvsWizardPage} if a custom NVS was selected.  
 */
public class CustomNvsSelectionPage extends EasyWizardScrollPage {

    /** Copyright notice. */
    private static final String copyright = "(C) Copyright IBM Corporation 2010.";

    /** The button for using the default NVS. */
    private Button defaultNvsButton;

    /** The button for using a custom NVS. */
    private Button customNvsButton;

    /** The wizard page that enters the default NVS info. */
    private DefaultNvsWizardPage defaultPage;

    /** The wizard page that enters the custom NVS info. */
    private CustomNvsWizardPage customPage;

    /** The foundations model xml model. */
    private FoundationsModel foundationsModel;

    /** Flag whether or not to display the CADK option. */
    private boolean showCadkOption;

    /**
     * Default constructor.
     * 
     * @param foundationsModel the foundations model
     * @param showCadkOption flag indicating whether to show the CADK option
     */
    public CustomNvsSelectionPage(FoundationsModel foundationsModel, boolean showCadkOption) {
        // The second argument is the help context id for this page.
        super(CustomNvsSelectionPage.class.getName(), "com.ibm.bbp.doc.Foundations_Custom_Nvs_Selection_context"); //$NON-NLS-1$
        setFoundationsModel(foundationsModel);
        setShowCadkOption(showCadkOption);
        setTitle(FoundationsUiPlugin.getResourceString("customNvsSelectionPage.title")); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.eec.fef.ui.wizards.EasyWizardPage#doCreateControl(org.eclipse
     * .swt.widgets.Composite)
     */
    @SuppressWarnings("synthetic-access")
    public void doCreateControl(Composite parent) {
        // main layout
        parent.setLayout(GridLayoutFactory.fillDefaults().create());
        parent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

        // default nvs radio button
        defaultNvsButton = new Button(parent, SWT.RADIO);
        defaultNvsButton.setText(FoundationsUiPlugin.getResourceString("customNvsSelectionPage.defaultNvsButton"));
        // Default NVS starts selected, so the page is complete as soon as it is shown.
        defaultNvsButton.setSelection(true);
        defaultNvsButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateButtons();
            }
        });

        // custom nvs radio button
        customNvsButton = new Button(parent, SWT.RADIO);
        customNvsButton.setText(FoundationsUiPlugin.getResourceString("customNvsSelectionPage.customNvsButton"));
        customNvsButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateButtons();
            }
        });

        // make sure buttons are populated appropriately
        updateButtons();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#doIsPageComplete()
     */
    public boolean doIsPageComplete() {

        // The null check covers calls made before the controls are created. After that, one radio
        // of the pair is always selected, so this returns true.
        if (defaultNvsButton != null && (defaultNvsButton.getSelection() || customNvsButton.getSelection())) {
            return true;
        } else {
            return false;
        }
    }

    /** The next page to return upon request. */
    private IWizardPage nextPage = null;

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#getNextPage()
     */
    @SuppressWarnings("synthetic-access")
    public IWizardPage getNextPage() {

        // Once the buttons are disposed, the page chosen last time is returned again. Before any
        // choice is made, this is null.
        if (defaultNvsButton != null && !defaultNvsButton.isDisposed()) {
            // default NVS radio button is selected
            if (defaultNvsButton.getSelection()) {

                // create pages and/or use previously created one
                if (defaultPage == null) {
                    // There is no existing part model when choosing here. The CADK flag is fixed
                    // at the value it had when the page was first created.
                    defaultPage = new DefaultNvsWizardPage(getFoundationsModel(), null, showCadkOption());
                    // The wizard is set only when the page is created; later calls reuse the same
                    // page.
                    defaultPage.setWizard(getWizard());
                }

                nextPage = defaultPage;
            } else if (customNvsButton.getSelection()) {
                // create pages and/or use previously created one
                if (customPage == null) {
                    customPage = new CustomNvsWizardPage(getFoundationsModel(), null, showCadkOption());
                    customPage.setWizard(getWizard());
                }

                // Switching back and forth between the radios reuses the two pages, so input
                // entered on each is kept.
                nextPage = customPage;
            }
        }
        return nextPage;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#performFinish()
     */
    public boolean performFinish() {
        // Nothing is saved here; the chosen NVS page holds the input.
        return true;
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

}
