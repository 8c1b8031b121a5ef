/*
 * Wizard that either creates a new add-on part in the foundations model or edits a given one, then
 * copies what the user entered on its pages into that part. With the first constructor no part
 * exists yet; after OK, open follows the type selection page to the page the user's choice led to
 * and creates a part of the matching type. With the second constructor the part is given and the
 * wizard's first page updates it. Three update methods copy page values into the part and share
 * the CADK update, which may set or clear the add-on parts' CADK team and install location.
 */
package com.ibm.foundations.sdk.ui.wizards;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartsModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.wizards.pages.CustomNvsSelectionPage;
import com.ibm.foundations.sdk.ui.wizards.pages.CustomNvsWizardPage;
import com.ibm.foundations.sdk.ui.wizards.pages.DefaultNvsWizardPage;
import com.ibm.foundations.sdk.ui.wizards.pages.ExistingAddonInformationWizardPage;
import com.ibm.foundations.sdk.ui.wizards.pages.NvsTypeSelectionPage;
import com.ibm.jsdt.eclipse.main.MainPlugin;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardPage;
import org.w3c.dom.Element;

@SuppressWarnings("nls")
public class AddCustomNvsWizard extends EasyWizard
{
  final private static String copyright = "(C) Copyright Example Corp 2010.";
  /**
   * Null in creation mode until OK is pressed; in edit mode it is the part passed to the
   * constructor. open uses null to tell the two modes apart.
   */
  private AddonPartModel partModel;
  private FoundationsModel foundationsModel;
  /**
   * Set only by the creation constructor; the edit path in open never reads it.
   */
  private NvsTypeSelectionPage nvsTypeSelectionPage;
  private boolean shouldShowCadkOption;

  /**
   *
   * @param firstPage
   * @param localizedName The title of the wizard.
   */
  public AddCustomNvsWizard(NvsTypeSelectionPage firstPage, String localizedName, FoundationsModel foundationsModel, boolean shouldShowCadkOption)
  {
    super(firstPage, localizedName, null);

    setNvsTypeSelectionPage(firstPage);

    setFoundationsModel(foundationsModel);

    setShouldShowCadkOption(shouldShowCadkOption);

    // Only this constructor enables the wizard's progress monitor; the image copy opens its own
    // ProgressMonitorDialog in either mode.
    setNeedsProgressMonitor(true);
  }

  public AddCustomNvsWizard(EasyWizardPage firstPage, String localizedName, FoundationsModel foundationsModel, AddonPartModel partModel, boolean shouldShowCadkOption)
  {
    super(firstPage, localizedName, null);

    setFoundationsModel(foundationsModel);
    setPartModel(partModel);
    setShouldShowCadkOption(shouldShowCadkOption);
  }

  @Override
  public int open()
  {
    // The model is changed only when the dialog ends with OK; any other code is returned
    // untouched.
    int returnCode = super.open();

    if (returnCode == Dialog.OK)
    {
      if (this.partModel == null)
      {
        // The page after the type selection page is the one the user's choice led to, so its class
        // decides the part type. If it matches none of the handled classes, no part is created and
        // partModel stays null.
        IWizardPage pg = getNvsTypeSelectionPage().getNextPage();

        if (pg instanceof ExistingAddonInformationWizardPage)
        {
          ExistingAddonInformationWizardPage existingPage = (ExistingAddonInformationWizardPage)pg;

          this.partModel = createNewAddonPartModel();
          this.partModel.setAddonType(AddonPartModel.AddonType.EXISTING_NVS);
          this.partModel.getComponentsModel().attachNode();
          updatePartModelFromExistingWizardPage(existingPage);
        }
        else if (pg instanceof CustomNvsSelectionPage)
        {
          CustomNvsSelectionPage customNvsPage = (CustomNvsSelectionPage)pg;
          // The custom selection page leads on to either the default page or the custom page,
          // which again decides the type.
          pg = customNvsPage.getNextPage();

          if (pg instanceof DefaultNvsWizardPage)
          {
            DefaultNvsWizardPage defaultNVSPage = (DefaultNvsWizardPage) pg;

            // Create a new part
            this.partModel = createNewAddonPartModel();
            this.partModel.setAddonType(AddonPartModel.AddonType.DEFAULT_NVS);
            updatePartModelFromDefaultNvsWizardPage(defaultNVSPage);
          }
          else if (pg instanceof CustomNvsWizardPage)
          {
            // then this is a custom Image
            CustomNvsWizardPage nvsWizardPage = (CustomNvsWizardPage)pg;

            // Create a new part
            this.partModel = createNewAddonPartModel();
            this.partModel.setAddonType(AddonPartModel.AddonType.CUSTOM_NVS);
            // The folder must be set before the update, because the image copy in
            // updatePartModelFromCustomNvsPage targets this folder inside the project's
            // foundations folder.
            String newFolder = getAddonPartsModel().generateUniqueFolderName();
            this.partModel.setFolder(newFolder);
            updatePartModelFromCustomNvsPage(nvsWizardPage);
          }
          // handleAdd runs whenever the custom selection page was reached, including when neither
          // follow-on page matched; the existing add-on branch does not call it.
          getAddonPartsModel().handleAdd();
        }

      }
      else
      {
        // In edit mode the first page's class picks which update method copies values into the
        // given part.
        IWizardPage existingPage = getPages()[0];

        if (existingPage instanceof ExistingAddonInformationWizardPage)
        {
          updatePartModelFromExistingWizardPage((ExistingAddonInformationWizardPage)existingPage);
        }
        else if (existingPage instanceof DefaultNvsWizardPage)
        {
          updatePartModelFromDefaultNvsWizardPage((DefaultNvsWizardPage) existingPage);
        }
        else if (existingPage instanceof CustomNvsWizardPage)
        {
          updatePartModelFromCustomNvsPage((CustomNvsWizardPage) existingPage);
        }

        // Requiredness is refreshed only in edit mode.
        partModel.updateRequiredness(true);
      }
    }

    return returnCode;
  }

  private void updatePartModelFromExistingWizardPage(ExistingAddonInformationWizardPage existingAddonInformationWizardPage)
  {
    // The old team name is captured before it is overwritten so the CADK update can tell whether
    // the CADK choice belonged to this part.
    String oldTeamName = this.partModel.getNvsTeam();
    this.partModel.setNvsTeam(existingAddonInformationWizardPage.getTeamName());
    this.partModel.setUninstallScript(existingAddonInformationWizardPage.getUninstallScript());
    this.partModel.setUninstallScriptArgs(existingAddonInformationWizardPage.getUninstallScriptArgs());

    updateCadkOptionFromExistingAddonWizardPage(this.partModel, existingAddonInformationWizardPage.isCadkSelected(),
                                                existingAddonInformationWizardPage.getTeamName(), oldTeamName, existingAddonInformationWizardPage.getCadkInstallLocation());
  }

  private void updatePartModelFromDefaultNvsWizardPage(DefaultNvsWizardPage defaultNVSPage)
  {
    String oldTeamName = this.partModel.getNvsTeam();
    // Default parts take their team from the foundations model's add-on id and their description
    // from its application name, not from the page.
    this.partModel.setNvsTeam(getFoundationsModel().getAddonId());
    this.partModel.setTeamDescription(getFoundationsModel().getAppName());
    this.partModel.setUninstallScript(defaultNVSPage.getUninstallScript());
    this.partModel.setUninstallScriptArgs(defaultNVSPage.getUninstallScriptArgs());
    this.partModel.setNvsId(defaultNVSPage.getNvsId());
    // The components node is attached or detached to match the page, so editing can remove
    // components added earlier.
    if (defaultNVSPage.hasComponents())
      partModel.getComponentsModel().attachNode();
    else
      partModel.getComponentsModel().detachNode();

    updateCadkOptionFromExistingAddonWizardPage(this.partModel, defaultNVSPage.isCadkSelected(),
                        this.partModel.getNvsTeam(), oldTeamName, defaultNVSPage.getCadkInstallationLocation());
  }

  private void updatePartModelFromCustomNvsPage(final CustomNvsWizardPage customNvsPage)
  {
    String oldTeamName = this.partModel.getNvsTeam();
    this.partModel.setNvsTeam(getFoundationsModel().getAddonId());
    this.partModel.setUninstallScript(customNvsPage.getUninstallScript());
    this.partModel.setUninstallScriptArgs(customNvsPage.getUninstallScriptArgs());

    if (customNvsPage.getNvsImageFile() != null)
    {
      // ProgressMonitorDialog.run with fork true and cancelable false runs the copy on a separate
      // thread under a progress dialog that the user cannot cancel.
      IRunnableWithProgress runnable = new IRunnableWithProgress() {

        @Override
        public void run(IProgressMonitor monitor) throws InvocationTargetException,
            InterruptedException
        {
          monitor.beginTask(BBPUiPlugin.getResourceString("sourceExportWizard.copyingProject", new String[] { customNvsPage.getNvsImageFile().getAbsolutePath() }), IProgressMonitor.UNKNOWN);
          // The image is copied into the part's folder under the project's foundations folder; if
          // the copy throws, setNvsImageFile is skipped and the part keeps its previous image
          // name.
          BBPCoreUtilities.copyFile(
              customNvsPage.getNvsImageFile().getAbsolutePath(),
              partModel.getFile().getProject().getFolder(
                  new StringBuilder("foundations//").append(partModel.getFolder()).toString()).getLocation().toOSString(),
                  false, true);
          MainPlugin.refreshLocal(partModel.getFile().getProject(), IResource.DEPTH_INFINITE, null);

          partModel.setNvsImageFile(customNvsPage.getNvsImageFile().getName());
        }
      };
      try
      {
        new ProgressMonitorDialog(getShell()).run(true, false, runnable);
      }
      catch (Exception e)
      {
        // A failed copy is logged and shown to the user, and the remaining fields are still updated.
        FoundationsUiPlugin.getDefault().logException(e);
        // Exceptions thrown inside the runnable arrive wrapped in InvocationTargetException, so
        // the cause is unwrapped to show the underlying error text.
        Throwable cause = (e instanceof InvocationTargetException) ? ((InvocationTargetException) e).getCause() : e;
        MessageDialog.openError(getShell(), getWindowTitle(), String.valueOf(cause));
      }
    }

    if (customNvsPage.hasComponents())
      this.partModel.getComponentsModel().attachNode();
    else
      this.partModel.getComponentsModel().detachNode();

    updateCadkOptionFromExistingAddonWizardPage(this.partModel, customNvsPage.isCadkSelected(),
        this.partModel.getNvsTeam(), oldTeamName, customNvsPage.getCadkInstallationLocation());

    // Among the three update methods, only the custom one validates the parent model.
    this.partModel.getParentModel().validate();
  }

  private AddonPartModel createNewAddonPartModel()
  {
    AddonPartsModel addonParts = getAddonPartsModel();
    // Tell the model that the user wants to add a new NVS Model
    this.partModel = (AddonPartModel) addonParts.createNewChildModel();
    addonParts.addChild("list", this.partModel);

    // Now that it's been added as a child to the field model, it can be attached to the document
    Element addonPartElement = DOMHelper.createElement((Element)addonParts.getNode(), "AddonPart", true);
    // Binds the part to the add-on parts node as its parent and to the new AddonPart element as
    // its own node.
    this.partModel.setNodes(addonParts.getNode(), addonPartElement);

    return this.partModel;
  }

  private void updateCadkOptionFromExistingAddonWizardPage(AddonPartModel updatedPartModel,
      boolean isCadkSelected, String newTeamName, String oldTeamName, String installLocation)
  {
    // When the CADK option is hidden, the CADK team and install location are left as they are.
    if (shouldShowCadkOption())
    {
      AddonPartsModel addonPartsModel = getAddonPartsModel();

      if (isCadkSelected)
      {
        // Selecting CADK points it at this part's new team name; for example, with old team A
        // renamed to B, the CADK team becomes B and the location comes from the page.
        addonPartsModel.getCadkTeamModel().setValue(newTeamName);
        addonPartsModel.getCadkInstallLocationModel().setValue(installLocation);
      }
      else
      {
        boolean needsDeselection = false;
        String currentCadkAddon = (String)addonPartsModel.getCadkTeamModel().getValue();
        // Clearing needs a non-empty stored CADK team equal to this part's old team, so unchecking
        // on one part never clears a CADK choice held by another. For example, a stored team A
        // with old team A clears both values, while a stored A with old team B leaves them
        // unchanged.
        if (!currentCadkAddon.equals("") && currentCadkAddon.equals(oldTeamName))
          needsDeselection = true;

        if (needsDeselection)
        {
          addonPartsModel.getCadkTeamModel().setValue("");
          addonPartsModel.getCadkInstallLocationModel().setValue("");
        }
      }
    }
  }

  /**
   * @return the firstPage
   */
  private NvsTypeSelectionPage getNvsTypeSelectionPage()
  {
    return nvsTypeSelectionPage;
  }


  /**
   * @param firstPage the firstPage to set
   */
  private void setNvsTypeSelectionPage(NvsTypeSelectionPage firstPage)
  {
    this.nvsTypeSelectionPage = firstPage;
  }

  public AddonPartModel getPartModel()
  {
    return this.partModel;
  }

  private void setPartModel(AddonPartModel partModel)
  {
    this.partModel = partModel;
  }

  private AddonPartsModel getAddonPartsModel()
  {
    // Resolved through the foundations model on each call, so the foundations model must be set
    // before any page update runs.
    return getFoundationsModel().getPartsModel().getAddonPartsModel();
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
  public void setFoundationsModel(FoundationsModel foundationsModel)
  {
    this.foundationsModel = foundationsModel;
  }

  /**
   * @return the shouldShowCadkOption
   */
  public boolean shouldShowCadkOption()
  {
    return shouldShowCadkOption;
  }

  /**
   * @param shouldShowCadkOption the shouldShowCadkOption to set
   */
  public void setShouldShowCadkOption(boolean shouldShowCadkOption)
  {
    this.shouldShowCadkOption = shouldShowCadkOption;
  }
}
