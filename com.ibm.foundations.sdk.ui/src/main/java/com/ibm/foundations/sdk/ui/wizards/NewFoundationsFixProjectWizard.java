package com.ibm.foundations.sdk.ui.wizards;

import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.wizards.NewBBPFixProjectWizard;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsProductVersionModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AbstractPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AbstractPartsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.PartComponentModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.wizards.pages.FoundationsNewFixProjectCreationWizardPage;
import com.ibm.jsdt.eclipse.main.bbp.BBPFixPackConfiguration;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * This wizard creates a new Foundations solution project for bug and PMR (cumulative) fixes. This
 * derives most of its functionality from the existing BBPSDK new fix project wizard.
 */
public class NewFoundationsFixProjectWizard extends NewBBPFixProjectWizard {

    /**
     * The copyright
     */
    public static final String copyright = "(C) Copyright Example Company 2009."; //$NON-NLS-1$

    /**
     * Swaps in the Foundations fix project page. The title and window title come from the
     * Foundations bundle, while the description is reused from the BBP bundle.
     */
    public void addPages() {
        projectPage =
                new FoundationsNewFixProjectCreationWizardPage();
        projectPage.setTitle(FoundationsUiPlugin.getResourceString("fixWizard.pageTitle")); //$NON-NLS-1$
        projectPage.setDescription(BBPUiPlugin.getResourceString("fixProject.description")); //$NON-NLS-1$
        setWindowTitle(FoundationsUiPlugin.getResourceString("fixWizard.windowTitle")); //$NON-NLS-1$
        addPage(projectPage);
    }

    /**
     * The cumulative argument is not consulted. The cumulative fix nature is always included
     * alongside the BBP, Foundations and Java natures.
     */
    public String[] getProjectNatures(boolean cumulative) {

        return new String[]{"com.ibm.bbp.sdk.core.BBPProjectNature", //$NON-NLS-1$
                "com.ibm.foundations.sdk.ui.FoundationsNature", //$NON-NLS-1$
                "org.eclipse.jdt.core.javanature", //$NON-NLS-1$
                "com.ibm.bbp.sdk.core.BBPCumulativeFixProjectNature"}; //$NON-NLS-1$
    }

    /**
     * Over-ride of the base class doPerformFinish method.
     * 
     * @return True if successful, false otherwise.
     */
    @Override
    protected boolean doPerformFinish() {

        // First do the base class
        boolean success = super.doPerformFinish();

        // The base class must run first, because it creates the new project whose BBP.xml and
        // foundations.xml are read below.
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

        // Get the old version and store it in the fixpack info file.
        FoundationsModel oldFoundationsModel =
                (FoundationsModel) ModelRegistry
                        .getPopulatedModel(root.getProject(
                                projectPage.getBaseProject()).getFile(
                                "foundations/foundations.xml")); //$NON-NLS-1$

        BBPModel newBbpModel =
                (BBPModel) ModelRegistry
                        .getPopulatedModel(root.getProject(projectPage.getProjectName())
                                .getFile("bbp/BBP.xml")); //$NON-NLS-1$

        BBPFixPackConfiguration config = newBbpModel.getFixPackConfiguration();
        // The fix pack's base version is the version string of the base project being fixed, not
        // the version entered on the page.
        config.setBaseVersion(oldFoundationsModel.getProductVersionModel().getVersionString());
        IFile configFile =
                newBbpModel.getProject().getFile(
                        ".settings/com.ibm.bbp.sdk.core.fixpack.info"); //$NON-NLS-1$

        // Now write it
        success &= config.writeToFile(configFile);

        // Read in the new Foundations model
        FoundationsModel newFoundationsModel =
                (FoundationsModel) ModelRegistry
                        .getPopulatedModel(root.getProject(projectPage.getProjectName())
                                .getFile("foundations/foundations.xml")); //$NON-NLS-1$
        // Version, release, level and fix are copied from the page into the new project's model;
        // nothing is saved until the parts are updated.
        newFoundationsModel.getProductVersionModel().getVersionModel().setValue(
                projectPage.getVersion());

        newFoundationsModel.getProductVersionModel().getReleaseModel().setValue(
                projectPage.getRelease());

        newFoundationsModel.getProductVersionModel().getLevelModel().setValue(
                projectPage.getLevel());

        newFoundationsModel.getProductVersionModel().getFixModel().setValue(
                projectPage.getFix());

        // Collate the version and set it for components that have already been modified

        FoundationsProductVersionModel versionModel =
                newFoundationsModel.getProductVersionModel();
        // Collated from the four version parts set just above on the new project's model.
        // Each part must parse as an integer, or NumberFormatException ends the finish.
        String newVersion =
                FoundationsProductVersionModel
                        .getWvAutoVersionFormat(
                                Integer.parseInt(versionModel.getVersionModel().getValue().toString()),
                                Integer.parseInt(versionModel.getReleaseModel().getValue().toString()),
                                Integer.parseInt(versionModel.getLevelModel().getValue().toString()),
                                Integer.parseInt(versionModel.getFixModel().getValue().toString()));
        // This is where we can set the new version for any addon parts that have already been
        // modified
        updateComponentVersionHelper(
                newFoundationsModel.getPartsModel().getAddonPartsModel(),
                newBbpModel, newVersion);
        // Components under the Foundations start parts get the same treatment as the addon parts.
        updateComponentVersionHelper(
                newFoundationsModel.getPartsModel().getFoundationsStartPartsModel(),
                newBbpModel, newVersion);

        // Saved only after both part lists are updated. The result of this save does not feed into
        // the returned value, which covers only the base class and the fix pack info write.
        FoundationModelUtils.saveFoundationsModel(newFoundationsModel, true);
        return success;
    }

    /**
     * This small method will loop through various parts model and set the necessary versions the
     * new version.
     * 
     * @param partsModel
     * @param newBbpModel
     * @param newVersion
     */
    private void updateComponentVersionHelper(
            AbstractPartsModel partsModel,
            BBPModel newBbpModel,
            String newVersion) {
        // Only components reporting a modification take the new version, but every component gets
        // its original project. The lookup result is dereferenced, so each component id must exist
        // in the new BBP solution.
        Vector<AbstractPartModel> partModels = partsModel.getChildren("list"); //$NON-NLS-1$
        for (AbstractPartModel partModel : partModels) {
            for (PartComponentModel componentModel : partModel.getComponentsModel().<PartComponentModel>getChildren("list")) { //$NON-NLS-1$
                if (componentModel.wasComponentModified()) {
                    componentModel.setVersion(newVersion);
                }
                componentModel.setOriginalProject(newBbpModel.getBbpSolutionModel().getComponentById(
                        componentModel.getComponentId()).getProject());
            }
        }
    }

}
