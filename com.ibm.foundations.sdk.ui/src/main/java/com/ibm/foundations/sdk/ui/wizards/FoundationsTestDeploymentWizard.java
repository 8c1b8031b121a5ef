package com.ibm.foundations.sdk.ui.wizards;

import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.wizards.pages.BranchExportServerSelectionPage;
import com.ibm.foundations.sdk.ui.wizards.pages.FoundationsTargetTypeSelectionPage;

/**
 * Test deployment wizard for the Domino Solution SDK
 */
public class FoundationsTestDeploymentWizard extends EasyWizard
{
   private static final String copyright = "(C) Copyright Example Corp 2008, 2010."; 
   
   /**
    * Preference key for the test deployment host name.
    */
   public static final String HOSTNAME_PREFERENCE = "testDeploymentHostnamePreference"; //$NON-NLS-1$
    
   /**
    * Preference key for the test deployment user.
    */
   public static final String USER_PREFERENCE = "testDeploymentUserPreference"; //$NON-NLS-1$
   
   /**
    * Preference key for the test deployment local directory.
    */
   public static final String LOCAL_DIR_PREFERENCE = "testDeploymentLocalDirPreference"; //$NON-NLS-1$
   
   /**
    * Preference key for the test deployment remote target type.
    */
   public static final String TARGET_REMOTE_TYPE_PREFERENCE = "testDeploymentTargetRemoteTypePreference"; //$NON-NLS-1$
   
   /**
    * Preference key for removing an existing package during test deployment.
    */
   public static final String REMOVE_EXISTING_PACKAGE_PREFERENCE = "testDeploymentRemoveExistingPackagePreference"; //$NON-NLS-1$
   
   private FoundationsModel foundationsModel;
   
   private BBPModel bbpModel;
   
   /**
    * Defaults to false until the constructor sets it from its argument.
    */
   private boolean containsLicensedFeatures = false;

   /**
    * The model must be non-null, because the page list is chosen from it before any field is set.
    */
   public FoundationsTestDeploymentWizard(FoundationsModel foundationsModel, BBPModel bbpModel, boolean containsLicensedFeatures)
   {
      // With the Branch part attached, server selection comes first and target type second.
      // Otherwise the target type page is the only page.
      super(foundationsModel.getPartsModel().getBranchPartsModel().isAttached() ? 
            new EasyWizardPage[] { new BranchExportServerSelectionPage(foundationsModel.getPartsModel().getBranchPartsModel().getBranchPartModel(), true),
                                   new FoundationsTargetTypeSelectionPage() } : 
            new EasyWizardPage[] { new FoundationsTargetTypeSelectionPage() }, 
            FoundationsUiPlugin.getResourceString("testDeployment.title"), //$NON-NLS-1$
            null, true);
      setFoundationsModel(foundationsModel);
      setBbpModel(bbpModel);
      // Needed for the wizard's long-running steps to report progress in its own dialog.
      setNeedsProgressMonitor(true);
      setWindowTitle(FoundationsUiPlugin.getResourceString("testDeployment.title")); //$NON-NLS-1$
      setContainsLicensedFeatures(containsLicensedFeatures);
      // Finish stays disabled until the last page, so a Branch deployment cannot skip past server
      // selection.
      setFinishOnLastPageOnly(true);
   }

   /**
    * @return the foundationsModel
    */
   public FoundationsModel getFoundationsModel()
   {
      return foundationsModel;
   }

   /**
    * @param foundationsModel the foundationsModel to set
    */
   private void setFoundationsModel(FoundationsModel foundationsModel)
   {
      this.foundationsModel = foundationsModel;
   }

   /**
    * @return the bbpModel
    */
   public BBPModel getBbpModel()
   {
      return bbpModel;
   }

   /**
    * @param bbpModel the bbpModel to set
    */
   public void setBbpModel(BBPModel bbpModel)
   {
      this.bbpModel = bbpModel;
   }

   /**
    * @return the containsLicensedFeatures
    */
   public boolean isContainsLicensedFeatures()
   {
      return containsLicensedFeatures;
   }

   /**
    * @param containsLicensedFeatures the containsLicensedFeatures to set
    */
   public void setContainsLicensedFeatures(boolean containsLicensedFeatures)
   {
      this.containsLicensedFeatures = containsLicensedFeatures;
   }
}
