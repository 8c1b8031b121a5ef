package com.ibm.foundations.sdk.ui.wizards;

import com.ibm.bbp.sdk.ui.wizards.NewBBPProjectWizard;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.wizards.pages.FoundationsNewProjectCreationWizardPage;

/**
 * The NewFoundationsProjectWizard class creates a new Foundations project, which is then filled
 * in by the user. This simply provide a wizard and overrides the base BBPSDK project wizard to
 * create a new Foundations project.
 */
public class NewFoundationsProjectWizard extends NewBBPProjectWizard {

    /**
     * The copyright
     */
    private static final String copyright = "(C) Copyright Example Company 2009.";

    /**
     * The page name passed here is also used as its identifier within the wizard.
     */
    public void addPages() {
        projectPage = new FoundationsNewProjectCreationWizardPage("LotusFoundationsWizard"); //$NON-NLS-1$
        projectPage.setTitle(FoundationsUiPlugin.getResourceString("newProjectWizard.title")); //$NON-NLS-1$
        setWindowTitle(FoundationsUiPlugin.getResourceString("newProjectWizard.windowTitle")); //$NON-NLS-1$
        addPage(projectPage);
    }

    /**
     * The Foundations nature is listed after the BBP and Java natures.
     */
    protected String[] getProjectNatures() {
        return new String[]{"com.ibm.bbp.sdk.core.BBPProjectNature", "org.eclipse.jdt.core.javanature", //$NON-NLS-1$ //$NON-NLS-2$
                "com.ibm.foundations.sdk.ui.FoundationsNature" //$NON-NLS-1$
        };
    }

    /**
     * Over-ride of the base class doPerformFinish method.
     * 
     * @return True if successful, false otherwise.
     */
    @Override
    protected boolean doPerformFinish() {
        // First do the base class
        boolean retVal = super.doPerformFinish();
        // If it was successful, then create the folder where we will save
        // the installer package file creation xml files.
        if (retVal) {
            // The folder is created only after the base project exists. Creation fails with an
            // exception if the folder already exists; that exception is logged and turns the
            // finish into a failure, but the project is left in place.
            try {
                projectPage.getProjectHandle().getFolder(
                        "foundations/installerPackageFiles") //$NON-NLS-1$
                        .create(true, true, null);
            } catch (Exception e) {
                retVal = false;
                FoundationsUiPlugin.getDefault().logException(e);
            }
        }

        return retVal;
    }

}
