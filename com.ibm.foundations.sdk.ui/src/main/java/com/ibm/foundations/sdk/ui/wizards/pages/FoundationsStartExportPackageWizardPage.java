/*
 * Adds a Foundations export page that can offer install and uninstall configuration choices, as
 * requested by its constructor flags. After the inherited export finish succeeds, it stores those
 * choices as regeneration preferences. regenerateInstall and regenerateUninstall tell callers
 * whether each configuration should be rebuilt. getNextPage builds the branch server selection
 * page on first use, and only when the model's Domino topology part is attached.
 */
package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.parts.InstallCfgSelectionPart;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * Foundations specific options for exporting foundations packages
 *
 */

public class FoundationsStartExportPackageWizardPage extends AbstractExportPackageWizardPage {

    private static final String  copyright      = "(C) Copyright Example Corporation 2009, 2010."; //$NON-NLS-1$
    /**
     * Set once in the constructor and read only by doCreateControl, so each configuration part is
     * either built there or stays null.
     */
    private boolean shouldShowInstallRadios;
    private boolean shouldShowUninstallRadios;
    private InstallCfgSelectionPart installCfgPart;
    private InstallCfgSelectionPart uninstallCfgPart;
    private BranchExportServerSelectionPage branchServerSelectionPage;
    private FoundationsModel foundationsModel;
    
    /**
     * @param foundationsModel the model of the package to export
     * @param showInstallRadios whether to show the install configuration choice
     * @param showUninstallRadios whether to show the uninstall configuration choice
     */
    public FoundationsStartExportPackageWizardPage(FoundationsModel foundationsModel, boolean showInstallRadios, boolean showUninstallRadios) {
        // Passes the help context id to the abstract export page, which builds the shared export
        // controls.
        super("Foundations_Export_Application_Wizard_context"); //$NON-NLS-1$

        setFoundationsModel(foundationsModel);
        
        this.shouldShowInstallRadios = showInstallRadios;
        this.shouldShowUninstallRadios = showUninstallRadios;
    }
    
    @Override
    public void doCreateControl(Composite parent) {
        super.doCreateControl(parent);
        
        // if requested, add the parts to select or regenerate
        // the install and uninstall configuration xml's
        if (shouldShowInstallRadios) {
            this.installCfgPart = new InstallCfgSelectionPart();
            // The true/false argument chooses between the install and the uninstall variant of the
            // same selection part.
            this.installCfgPart.createInstallCfgSelectionPart(parent, true, 1);
        }
        
        if (shouldShowUninstallRadios) {
            this.uninstallCfgPart = new InstallCfgSelectionPart();
            this.uninstallCfgPart.createInstallCfgSelectionPart(parent, false, 1);
        }         
    }
    
    /**
     * Saves the user's preferences
     */
    @Override
    public boolean performFinish() {
        
        // The inherited finish runs first, and nothing is stored when it fails.
        boolean ok = super.performFinish();
        
        // ok we are good
        if (ok) {
            if (installCfgPart != null) {
                // store the user's selected value
                FoundationsUiPlugin.getDefault().getPluginPreferences().setValue(
                        "foundationsInstallCfgRegenerationPref", this.regenerateInstall()); //$NON-NLS-1$
            }
            if (uninstallCfgPart != null) {
                FoundationsUiPlugin.getDefault().getPluginPreferences().setValue(
                            "foundationsUninstallCfgRegenerationPref", this.regenerateUninstall()); //$NON-NLS-1$
            }         
                    
        
            // store the user's selected values
            FoundationsUiPlugin.getDefault().savePluginPreferences();
        
        }
        return ok;
    }
    
    /**
     * Returns false when the part was never created, so a hidden choice never triggers
     * regeneration.
     */
    public boolean regenerateInstall() {
        boolean regenerate = false;
        if (installCfgPart != null) {
            regenerate = !installCfgPart.useExistingConfig();
        }
        return regenerate;
    }
    
    public boolean regenerateUninstall() {
        boolean regenerate = false;
        if (uninstallCfgPart != null) {
            regenerate = !uninstallCfgPart.useExistingConfig();
        }
        return regenerate;
    }
    
  
    public IWizardPage getNextPage() {
        // Builds the server selection page only once. When the topology part is not attached and
        // no page exists, this returns null, so no further page follows.
        if (getFoundationsModel().getPartsModel().getBranchPartsModel().getBranchPartModel().getDominoTopologyModel().isAttached() && branchServerSelectionPage == null) {
            branchServerSelectionPage = new BranchExportServerSelectionPage(getFoundationsModel().getPartsModel().getBranchPartsModel().getBranchPartModel());
            // The new page is given this page's wizard because it is not added through the
            // wizard's own page list.
            branchServerSelectionPage.setWizard(getWizard());
       
        }
        
        return branchServerSelectionPage;
    }
    
    /**
     * May be null when getNextPage never created the server selection page.
     */
    public BranchExportServerSelectionPage getBranchServerSelectionPage() {
        return branchServerSelectionPage;
    }
    
    private FoundationsModel getFoundationsModel() {
        return foundationsModel;
    }

    private void setFoundationsModel(FoundationsModel foundationsModel) {
        this.foundationsModel = foundationsModel;
    }

      
}
