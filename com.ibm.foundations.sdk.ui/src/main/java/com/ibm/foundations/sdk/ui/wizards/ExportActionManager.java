package com.ibm.foundations.sdk.ui.wizards;

import com.ibm.bbp.sdk.core.BBPCorePlugin;
import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.foundations.sdk.builder.ExportStatus;
import com.ibm.foundations.sdk.builder.FoundationsBuilderPlugin;
import com.ibm.foundations.sdk.builder.FoundationsExportDriver;
import com.ibm.foundations.sdk.builder.FoundationsStartExporter;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.installcfg.InstallCfgDescriptor;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.FoundationsUiUtilities;
import com.ibm.foundations.sdk.ui.wizards.pages.BranchExportServerSelectionPage;
import com.ibm.foundations.sdk.ui.wizards.pages.FoundationsStartExportPackageWizardPage;
import com.ibm.foundations.sdk.ui.wizards.pages.ModifyInstallCfgWizardPage;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.part.FileEditorInput;

/**
 * This class manages the hyperlink events in the export summary page. 
 */
public class ExportActionManager implements IHyperlinkListener
{
   private static final String copyright = "(C) Copyright Example Corp 2008, 2010."; 
   
   /** Action string to edit the install/uninstall configure files in the project */
   public static final String EDIT_LINK = "editLink";
   /** Action string to export the package to a ZIP file */
   public static final String EXPORT_LINK = "exportLink";

   /** Action string for the edit action */
   public static final String EDIT_ACTION = "editAction";
   
   private FoundationsModel foundationsModel;
   private BBPSolutionModel bbpSolutionModel;
   private BBPModel bbpModel;
   private List<DominoTopologyServerModel> selectedBranchServers = null;
   private Map<DominoTopologyServerModel, String> exportPackageNameMap;
   private InstallCfgDescriptor installCfgDescriptor;

   /**
    * Actionlistener method for events raised on hyperlinks.
    * 
    * @param e - Hyperlink action raised.
    */
   public void linkActivated(HyperlinkEvent e)
   {
      // Links without data are ignored.
      if(e.data != null)
      {
         final String text = e.data.toString();
         //get the last item in the list
         String linkAction = new LinkedList<String>(Arrays.asList(text.split(":"))).getLast();
         activate(linkAction);
      }
   }
   
   /**
    * Runs the method represented by the String action.
    * 
    * @param linkAction - String value representing the name of the link to execute.
    */
   public void activate(String linkAction)
   {
      // A fresh status for each activation. The runnables write it on the progress dialog's worker
      // thread, and this method reads it once the dialog returns.
      final ExportStatus exportStatus = new ExportStatus();
      
      // A one-element holder, because anonymous runnables can only capture final locals but the
      // path is known only after the wizard closes.
      final String[] exportDirectoryPath = {""};
      // First, reset the <code>selectedBranchServers</code> to null, since we can't be sure that the export
      // will be successful.
      selectedBranchServers = null;
      // Stays null when a precondition fails or a wizard is cancelled, which skips the progress
      // dialog entirely.
      IRunnableWithProgress runnable = null;
      
      final BBPContextEditor visibleEditor = FoundationsUiPlugin.getVisibleFoundationsEditor();
      
      if(linkAction.equals(EDIT_LINK))
      {
         // Editing the config files requires the Foundations Start part; otherwise the error
         // dialog below is shown.
         if(getFoundationsModel().getPartsModel().getFoundationsStartPartsModel().isAttached())
         {
            // A holder that carries the user's install/uninstall choice from the worker thread
            // back to the editor launch.
            final Boolean[] launchInstallCfgFile = new Boolean[] { true };
            if(isReadyForExportActions())
            {
               if(visibleEditor != null)
               {
                  // As in the export path, the user is asked to save the editor before any config
                  // file is read or generated.
                  FoundationsUiUtilities.promptToSaveEditor(visibleEditor.getBbpEditor(), 
                                                            foundationsModel);
               }
               final ModifyInstallCfgWizard wizard = new ModifyInstallCfgWizard(new ModifyInstallCfgWizardPage(this, getInstallCfgDescriptor()), 
                                                                            FoundationsUiPlugin.getResourceString("modify_installcfg_wizard_page_title"), 
                                                                            null);
               if( wizard.open() == Dialog.OK)
               {
                  runnable = new IRunnableWithProgress()
                  {
                     public void run(IProgressMonitor monitor)throws InvocationTargetException, InterruptedException
                     {
                        // True selects the install file, false the uninstall file. The choice
                        // decides which existing file to check and which file to open afterwards.
                        launchInstallCfgFile[0] = wizard.shouldModifyInstallCfg();
                        boolean cfgFileExistsInProject;
                        if(launchInstallCfgFile[0])
                        {
                           cfgFileExistsInProject = getInstallCfgDescriptor().doesInstallCfgExistInProject();
                        }
                        else
                        {
                           cfgFileExistsInProject = getInstallCfgDescriptor().doesUninstallCfgExistInProject();
                        }
                        boolean regenerateCfg = wizard.shouldRegenerateCfg();
                        // A config file is generated only when it is missing or the user asked to
                        // regenerate it. Otherwise the existing file is opened unchanged.
                        if((!cfgFileExistsInProject) || (regenerateCfg))
                        {
                           // At most one regenerate flag can be true, and only for the chosen
                           // file. Both are false when the file is merely missing.
                           new FoundationsStartExporter(getFoundationsModel(), getBBPSolutionModel(), null, (launchInstallCfgFile[0] && regenerateCfg), (!launchInstallCfgFile[0] && regenerateCfg), null).generateConfigInProject(monitor, launchInstallCfgFile[0]);
                        }
                        exportStatus.updateAction("generic");
                     }
                  };
               }
            }
            if(runnable != null)
            {
               final ProgressMonitorDialog dialog = new ProgressMonitorDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
               try
               {
                  // Runs forked and cancelable. The editor opens only after the run returns; an
                  // exception from the run skips it.
                  dialog.run(true, true, runnable );
                  launchInstallCfgEditor(launchInstallCfgFile[0]);
               }
               catch(Exception e)
               {
                  FoundationsUiPlugin.getDefault().logException(e);
               }
            }
         }
         else
         {
            MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                  FoundationsUiPlugin.getResourceString("modifyConfigFiles.errorTitle"), //$NON-NLS-1$
                  FoundationsUiPlugin.getResourceString("modifyConfigFiles.errorDescription")); //$NON-NLS-1$
         }
      }
      else if(linkAction.equals(EXPORT_LINK))
      {
         if(isReadyForExportActions())
         {
            // Before we ask for a place to save the exported ZIP, we need to have the user save the xml file.
            if(visibleEditor != null)
            {
               FoundationsUiUtilities.promptToSaveEditor(visibleEditor.getBbpEditor(), 
                                                         foundationsModel);
            }

            // A holder for the monitor's cancel state, read on the UI thread after the dialog
            // closes.
            final boolean[] isExportCancelled = new boolean[1];
            final FoundationsExportDriver driver = new FoundationsExportDriver(getFoundationsModel(), 
                                                                    getBBPSolutionModel());
            // This page offers regeneration of the existing config files. It needs a Foundations
            // Start context, the Start or Branch part attached, and at least one config file in
            // the project.
            if(BBPCoreUtilities.isFoundationsStartContext(getBBPModel().getContext()) &&
               (foundationsModel.getPartsModel().getFoundationsStartPartsModel().isAttached() ||
                foundationsModel.getPartsModel().getBranchPartsModel().isAttached()) &&
               (getInstallCfgDescriptor().doesInstallCfgExistInProject() || getInstallCfgDescriptor().doesUninstallCfgExistInProject()))
            {
               final ExportPackageWizard wizard = new ExportPackageWizard(new FoundationsStartExportPackageWizardPage(getFoundationsModel(), 
                                                                                                                      getInstallCfgDescriptor().doesInstallCfgExistInProject(), 
                                                                                                                      getInstallCfgDescriptor().doesUninstallCfgExistInProject()), 
                                                                                 FoundationsUiPlugin.getResourceString("export_package_wizard_page_title"), 
                                                                                 null);

               // Keeps Back/Next visible although the wizard is built from a single page.
               wizard.setForcePreviousAndNextButtons(true);
               if( wizard.open() == Dialog.OK)
               {
                  exportDirectoryPath[0] = wizard.getExportDirectoryPath();
                  runnable = new IRunnableWithProgress()
                  {

                     public void run(IProgressMonitor monitor)throws InvocationTargetException, InterruptedException
                     {
                        // Check that the target packages can be written, then call the
                        // FoundationsExportDriver API to do the actual export and return the resulting status
                        // back to the UI.
                        final FoundationsStartExportPackageWizardPage exportPage = (FoundationsStartExportPackageWizardPage)wizard.getExportPackageWizardPage();
                        // The regeneration choices must reach the driver before exportPackage
                        // runs.
                        driver.setRegenerateInstallCfg(exportPage.regenerateInstall());
                        driver.setRegenerateUninstallCfg(exportPage.regenerateUninstall());
                        
                        // Must come first: it sets selectedBranchServers, which exportPackage
                        // uses. Without a server page the field stays null.
                        exportStatus.ok = doBranchPreExportWork(exportDirectoryPath, driver, exportPage, exportStatus).ok;
                        if(exportStatus.ok)
                        {
                           // Cancellation is recorded only when the pre-export checks passed.
                           exportStatus.ok &= driver.exportPackage(wizard.getExportDirectoryPath(), null, false, selectedBranchServers, monitor).isOK();
                           isExportCancelled[0] = monitor.isCanceled();
                        }
                     }
                  };
               }
            }
            else
            {
               // Neither config file is offered for regeneration on this path.
               final FoundationsStartExportPackageWizardPage exportPage = new FoundationsStartExportPackageWizardPage(getFoundationsModel(), 
                                                                                                                      false, 
                                                                                                                      false);

               final ExportPackageWizard wizard = new ExportPackageWizard(exportPage,
                                                                                 FoundationsUiPlugin.getResourceString("export_package_wizard_page_title"), 
                                                                                 null);

               wizard.setForcePreviousAndNextButtons(true);
               if( wizard.open() == Dialog.OK)
               {
                  exportDirectoryPath[0] = wizard.getExportDirectoryPath();
                  runnable = new IRunnableWithProgress()
                  {
                     public void run(IProgressMonitor monitor)throws InvocationTargetException, InterruptedException
                     {
                        if(BBPCoreUtilities.isFoundationsStartContext(getBBPModel().getContext()))
                        {
                           if(exportStatus.ok)
                           {
                              // A server selection page means one package per selected server;
                              // otherwise a single ZIP is written.
                              if(exportPage.getBranchServerSelectionPage() != null)
                              {
                                 exportStatus.ok &= doBranchPreExportWork(exportDirectoryPath, driver, exportPage, exportStatus).ok;
                                 if(exportStatus.ok)
                                 {
                                    exportStatus.ok &= driver.exportPackage(wizard.getExportDirectoryPath(), null, false, selectedBranchServers, monitor).isOK();
                                    
                                 }
                              }
                              else
                              {
                                 // Exporting to a single server: make sure the target ZIP
                                 // can be written before exporting.
                                 ensureTargetFileIsWriteable(exportDirectoryPath[0] + "/" + driver.getZipFileName(), exportStatus);
                                 if(exportStatus.ok)
                                 {
                                    exportStatus.ok &= driver.exportPackage(wizard.getExportDirectoryPath(), null, false, monitor).isOK();
                                 }
                              }
                           }
                        }
                        else
                        {
                           // No package is written for another context.
                           exportStatus.ok = false;
                        }
                        // Recorded even when no export was attempted.
                        isExportCancelled[0] = monitor.isCanceled();
                     }
                  };
               }
            }
            if(runnable != null)
            {
               final ProgressMonitorDialog dialog = new ProgressMonitorDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
               try
               {
                  dialog.run(true, true, runnable );

               }
               catch(Exception e)
               {
                  exportStatus.ok = false;
                  FoundationsUiPlugin.getDefault().logException(e);
               }
               // Cancellation is tested before success, so a cancelled run shows an information
               // message, not an error.
               if(isExportCancelled[0])
               {
                  MessageDialog.openInformation(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                        BBPUiPlugin.getResourceString("testDeploymentWizard.transferErrorTitle"), //$NON-NLS-1$
                        BBPUiPlugin.getResourceString("testDeploymentWizard.operationCanceled")); //$NON-NLS-1$
               }
               else if(exportStatus.ok)
               {
                  // The per-server summary needs the Branch part attached and a non-empty
                  // selection; every other success reports the single ZIP.
                  if(foundationsModel.getPartsModel().getBranchPartsModel().isAttached() && 
                        (selectedBranchServers != null) && 
                        (!selectedBranchServers.isEmpty()))
                  {
                     String message = "Packages for the following server(s) were exported to " + exportDirectoryPath[0] + ":\n\n";
                     for(DominoTopologyServerModel server : selectedBranchServers)
                     {
                        // The names come from the map filled in doBranchPreExportWork.
                        message += server.getShortName() + " -> " + getExportPackageNameMap().get(server) + "\n";
                     }
                     MessageDialog.openInformation(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                                                   BBPUiPlugin.getResourceString("exportWizard.exportComplete"),
                                                   message);
                  }
                  else
                  {
                     MessageDialog.openInformation(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                                                   BBPUiPlugin.getResourceString("exportWizard.exportComplete"),
                                                   exportStatus.getSuccessMessage(exportDirectoryPath[0] + "/" + FoundationModelUtils.getExportName(getInstallCfgDescriptor().getFoundationsModel()) + ".zip"));   //$NON-NLS-1$
                  }
               }
               else
               {
                  MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                        BBPUiPlugin.getResourceString("exportWizard.exportFailed"), //$NON-NLS-1$
                        exportStatus.getErrorMessage());
               }
            }
         }
      }
      else
      {
         // Unknown actions are only logged; the user sees no dialog.
         exportStatus.ok = false;
         final IllegalArgumentException iae = new IllegalArgumentException(linkAction);
         FoundationsUiPlugin.getDefault().logException(iae);
      }
   }

   /**
    * This method attempts to open the given file and then immediately
    * closes it.  If it is not able to open the file, that probably means
    * that some other process has the file locked. 
    *
    * @param file The file to check.
    * @param exportStatus The {@link ExportStatus} object to manipulate.
    */
   private void ensureTargetFileIsWriteable(final String file, final ExportStatus exportStatus)
   {
      // Opening a FileOutputStream in append mode creates the file, or leaves an existing one intact,
      // before the export writes it. Any failure marks the status not ok with a "file in use"
      // message.
      try
      {
         FileOutputStream tempFos = new FileOutputStream(file, true);
         tempFos.close();
      }
      catch (Exception e)
      {
         exportStatus.ok = false;
         exportStatus.setErrorMessage(FoundationsBuilderPlugin.getResourceString("file_in_use", new String[] { BBPCoreUtilities.normalizeProjectName(file) }));
         BBPCorePlugin.getDefault().logException(e);
      }
   }
   
   /**
    * 1) Collects the server(s) selected for a Branch export (if applicable)
    * 2) Checks that the export packages to be created can be written.
    *    
    * @param exportDirectoryPath the parent directory to save the export packages
    * @param driver the {@link FoundationsExportDriver} instance
    * @param exportPage the main {@link FoundationsStartExportPackageWizardPage}
    * @param exportStatus the export's status, which gets the message of a target that cannot be written
    * @return the given {@link ExportStatus} object.
    */
   private ExportStatus doBranchPreExportWork(final String[] exportDirectoryPath, 
                                      final FoundationsExportDriver driver,
                                      final FoundationsStartExportPackageWizardPage exportPage,
                                      final ExportStatus exportStatus)
   {
      // When there is no server page the status is returned unchanged, with no server collected
      // and no file checked.
      final BranchExportServerSelectionPage serverPage = exportPage.getBranchServerSelectionPage();
      if(serverPage != null)
      {
         // For a Foundations Branch export, use the server(s) the user selected.
         getExportPackageNameMap().clear();
         // Replaces the previous selection. The map was cleared above, so it holds names for this
         // export only.
         selectedBranchServers = serverPage.getSelectedBranchServers();
         // All short names in the topology are gathered so that duplicates can be detected.
         List<DominoTopologyServerModel> allBranchServers = foundationsModel.getPartsModel().getBranchPartsModel().getBranchPartModel().getDominoTopologyModel().getAllServerChildren();
         List<String> allServerNames = new ArrayList<String>();
         for(DominoTopologyServerModel server : allBranchServers)
         {
            allServerNames.add(server.getShortName());
         }
         for(DominoTopologyServerModel server : selectedBranchServers)
         {
            final String shortName = server.getShortName();
            // The flag is true when the short name occurs more than once among all servers. Two
            // servers named "mail" both get true; a unique name gets false.
            String serverName = server.getExportPackageName(allServerNames.indexOf(shortName) != allServerNames.lastIndexOf(shortName));
            final String exportPackageName = driver.getZipFileName(serverName);
            getExportPackageNameMap().put(server, exportPackageName);
            ensureTargetFileIsWriteable(exportDirectoryPath[0] + "/" + exportPackageName, 
                                        exportStatus);
            if(!exportStatus.ok)
            {
               // Stops at the first target that cannot be written, so the map may hold only the
               // servers up to that one.
               break;
            }
         }
      }
      return exportStatus;
   }
   
   /**
    * Tries to open the install or uninstall file in the editor.
    * 
    * @param installCfg {@link boolean} value which represents which file (install or uninstall) 
    *        to display in the editor.  
    */
   private void launchInstallCfgEditor(boolean installCfg)
   {
      IPath installCfgFile;
      try
      {
         // Only the last path segment is used, so the file is resolved at the root of the selected
         // project: "a/b/c.cfg" becomes "c.cfg". Any failure is only logged.
         installCfgFile = new Path(installCfg ? getInstallCfgDescriptor().getInstallCfgFileFromProject().toString() : getInstallCfgDescriptor().getUninstallCfgFileFromProject().toString());
         IFile file = getProject().getFile(installCfgFile.lastSegment());
         PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(
                                                                  new FileEditorInput(file), 
                                                                  "org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$
      }
      catch (Exception e)
      {
         FoundationsUiPlugin.getDefault().logException(e);
      }
   }  
   
   /**
    * Gets the project of the current workbench selection.
    * 
    * @return the project instance or <b>null</b> if it cannot be determined.
    */
   public static IProject getProject()
   {
      // Depends on the current workbench selection. The model getters below resolve their files
      // through this project on first use.
      ISelection selection = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection();
      return BBPUiPlugin.getDefault().getSelectionProject(selection, "com.ibm.bbp.sdk.core.BBPProjectNature", "com.ibm.bbp.sdk.ui.editor.BBPEditor"); //$NON-NLS-1$ //$NON-NLS-2$
   }
   
   /**
    * @return the installCfgDescriptor
    */
   private InstallCfgDescriptor getInstallCfgDescriptor()
   {
      // Cached after the first successful creation. If creation throws FileNotFoundException, the
      // field stays null and the next call tries again.
      if(installCfgDescriptor == null)
      {
         try
         {
            installCfgDescriptor = getNewInstallCfgDescriptor();
         }
         catch (FileNotFoundException e)
         {
            FoundationsUiPlugin.getDefault().logException(e);
         }
      }
      return installCfgDescriptor;
   }

   /**
    * @return the installCfgDescriptor
    * @throws FileNotFoundException
    */
   private InstallCfgDescriptor getNewInstallCfgDescriptor() throws FileNotFoundException
   {
      return new InstallCfgDescriptor(getFoundationsModel(), getBBPSolutionModel());
   }

   /**
    * @return the foundationsModel
    */
   private FoundationsModel getFoundationsModel()
   {
      if(foundationsModel == null)
      {
         // Loaded once from the selected project and kept. A later change of selection does not
         // reload it.
         foundationsModel = (FoundationsModel) ModelRegistry.getPopulatedModel(getProject().getFile("foundations/foundations.xml")); //$NON-NLS-1$
      }
      return foundationsModel;
   }

   /**
    * @return the solutionModel
    */
   private BBPSolutionModel getBBPSolutionModel()
   {
      if(bbpSolutionModel == null)
      {
         bbpSolutionModel = (BBPSolutionModel) ModelRegistry.getPopulatedModel(getProject().getFile("bbp/bbpSolution.xml")); //$NON-NLS-1$
      }
      return bbpSolutionModel;
   }
   
   /**
    * @return the bbpModel
    */
   private BBPModel getBBPModel()
   {
      if(bbpModel == null)
      {
         bbpModel = (BBPModel) ModelRegistry.getPopulatedModel(getProject().getFile("bbp/BBP.xml")); //$NON-NLS-1$
      }
      return bbpModel;
   }
   
   /**
    * @return the exportPackageNameMap
    */
   private Map<DominoTopologyServerModel, String> getExportPackageNameMap()
   {
      if(exportPackageNameMap == null)
      {
         // Created lazily and reused across exports; doBranchPreExportWork clears it for each
         // Branch export.
         exportPackageNameMap = new HashMap<DominoTopologyServerModel, String>();
      }
      return exportPackageNameMap;
   }
   
   /**
    * True when FoundationsUiUtilities judges the models and the visible editor ready. Both the
    * edit and the export actions check this before opening a wizard.
    */
   public boolean isReadyForExportActions()
   {
      return FoundationsUiUtilities.isReadyForExport(getFoundationsModel(), 
                                                     getBBPSolutionModel(), 
                                                     FoundationsUiPlugin.getVisibleFoundationsEditor());
   }

   /**
    *  Not needed for the ExportActionManager since it is only needed
    *  to hook into the underline feature for hyperlinks on the
    *  Export Summary Page.
    */
   public void linkEntered(HyperlinkEvent e)
   {
   }

   /**
    *  Not needed for the ExportActionManager since it is only needed
    *  to hook into the underline feature for hyperlinks on the
    *  Export Summary Page.
    */
   public void linkExited(HyperlinkEvent e)
   {
   }
}
