package com.ibm.foundations.sdk.ui.wizards;

import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.foundations.sdk.ui.wizards.pages.ModifyInstallCfgWizardPage;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This class represents the GUI for modifying the install cfg file.
 */
public class ModifyInstallCfgWizard extends EasyWizard
{
   private static final String copyright = "(C) Copyright Example Corp 2008, 2009.";
   
   /**
    * Kept so the caller can read the page's choices after the wizard returns OK.
    */
   private ModifyInstallCfgWizardPage modifyInstallCfgWizardPage;

   /**
    * Constructor requires an {@link ModifyInstallCfgWizardPage} - a wizard
    * page which holds the GUI for launching the installcfg file. This class
    * extends the {@link EasyWizard} class.
    * 
    * @param page {@link ModifyInstallCfgWizardPage} class.
    * @param title
    *           the wizard title.
    * @param image
    *           the wizard image.
    */
   public ModifyInstallCfgWizard(ModifyInstallCfgWizardPage page,
                              String title, ImageDescriptor image)
   {
      super(page, title, image);
      setModifyInstallCfgWizardPage(page);
   }

   /**
    * @return the modifyInstallCfgWizardPage
    */
   private ModifyInstallCfgWizardPage getModifyInstallCfgWizardPage()
   {
      return modifyInstallCfgWizardPage;
   }

   /**
    * @param modifyInstallCfgWizardPage
    *           the modifyInstallCfgWizardPage to set
    */
   private void setModifyInstallCfgWizardPage(
         ModifyInstallCfgWizardPage modifyInstallCfgWizardPage)
   {
      this.modifyInstallCfgWizardPage = modifyInstallCfgWizardPage;
   }

   /**
    * @return <code>boolean</code> value representing whether the
    *         <code>install/uninstallcfg</code> file should be regenerated or
    *         not.
    */
   public boolean shouldRegenerateCfg()
   {
      // Read on the worker thread after the wizard has closed. Together with the file choice it
      // decides whether the chosen file is regenerated.
      return getModifyInstallCfgWizardPage().shouldRegenerate();
   }
   
   /**
    * @return <code>boolean</code> value representing whether the
    *         <code>install.cfg</code> file should be modified or whether the
    *         <code>uninstall.cfg</code> file should be modified.
    */
   public boolean shouldModifyInstallCfg()
   {
      // False selects the uninstall file. ExportActionManager uses this to pick which file to
      // check, regenerate and open in the text editor.
      return getModifyInstallCfgWizardPage().shouldModifyInstallCfg();
   }
}
