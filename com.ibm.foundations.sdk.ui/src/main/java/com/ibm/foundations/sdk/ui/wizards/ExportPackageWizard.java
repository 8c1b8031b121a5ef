package com.ibm.foundations.sdk.ui.wizards;

import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.foundations.sdk.ui.wizards.pages.AbstractExportPackageWizardPage;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This class represents the GUI for exporting the ZIP file.
 */
public class ExportPackageWizard extends EasyWizard
{
   private static final String copyright = "(C) Copyright Example Corp 2008, 2009."; 
   
   /**
    * Kept so the wizard's caller can read the chosen path and page-specific options after the
    * wizard has closed.
    */
   private AbstractExportPackageWizardPage exportPackageWizardPage;

   /**
    * Constructor requires an <b>AbstractExportPackageWizardPage</b> 
    * (ie. FoundationsStartExportPackageWizardPage or FoundationsExportPackageWizardPage).
    * This class extends the {@link EasyWizard} class.
    * 
    * @param page {@link AbstractExportPackageWizardPage} class.
    * @param title the wizard title.
    * @param image the wizard image.
    */
   public ExportPackageWizard(AbstractExportPackageWizardPage page, 
                                      String title, 
                                      ImageDescriptor image)
   {
      super(page, title, image);
      setExportPackageWizardPage(page);
   }

   /**
    * Returns the contents of the location text field in the wizard.
    * @return the contents of the location text field in the wizard.
    */
   public String getExportDirectoryPath()
   {
      // Returns the path text as typed. Callers append "/" and a file name to build each target.
      return getExportPackageWizardPage().getPathText();
   }

   /**
    * @return the exportPackageWizardPage
    */
   public AbstractExportPackageWizardPage getExportPackageWizardPage()
   {
      return exportPackageWizardPage;
   }
   
   /**
    * @param exportPackageWizardPage the exportPackageWizardPage to set
    */
   private void setExportPackageWizardPage(AbstractExportPackageWizardPage exportPackageWizardPage)
   {
      this.exportPackageWizardPage = exportPackageWizardPage;
   }
}
