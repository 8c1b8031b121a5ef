package com.ibm.foundations.sdk.ui;

import com.ibm.bbp.sdk.core.BBPCorePlugin;
import com.ibm.bbp.sdk.core.ISolutionComponent;
import com.ibm.bbp.sdk.core.ISolutionComponentFactory;
import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.editor.BBPEditor;
import com.ibm.bbp.sdk.ui.navigator.NavigatorItem;
import com.ibm.foundations.sdk.models.utils.branch.BranchPasswordVault;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AbstractPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.PartsModel;
import com.ibm.jsdt.eclipse.dominoapp.utils.DominoUtils;
import com.ibm.jsdt.eclipse.main.HostRegistry;
import com.ibm.jsdt.eclipse.ui.UiPlugin;
import com.ibm.jsdt.eclipse.ui.decorated.RemoteConnectRunnable;
import com.ibm.jsdt.eclipse.ui.decorated.RemoteCopyRunnable;
import com.ibm.jsdt.eclipse.ui.dialogs.HostnameDialog;
import com.ibm.jsdt.eclipse.ui.dialogs.RemoteBrowseDialog;
import com.ibm.jsdt.fileaccess.FileAccessor;
import com.ibm.jsdt.fileaccess.JsdtFile;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Static utilities
 */
public class FoundationsUiUtilities
{


  private static final String copyright = "(C) Copyright IBM Corporation 2008, 2010."; //$NON-NLS-1$

  /**
   * Name prefix for temporary directories that browseFiles() creates.
   */
  public static final String REMOTE_FILES_TMP_DIR_PREFIX = "remoteFiles"; //$NON-NLS-1$

  /**
   * Possible types of start directories for browsing Domino servers
   */
  public enum DominoServerInitialPathOptions
  {
    DOMINO_DATA_DIR,
    DOMINO_NOTES_INI_DIR,
    NONE
  }



  /**
   * Indicate whether a Foundation Start solution is ready for export.
   * @param foundationsModel
   * @param solutionModel
   * @param foundationsEditor
   * @return true if and only if the solution is ready for export. If not, a user message is displayed.
   */
  public static boolean isReadyForExport(FoundationsModel foundationsModel, BBPSolutionModel solutionModel, BBPContextEditor foundationsEditor)
  {
    boolean complete = true;

    // The solutionModel can be ignored for completeness when no Branch or Addon part has components attached
    // and there is no Foundations Start part.
    final PartsModel partsModel = foundationsModel.getPartsModel();
    // Branch needs no solution components when the branch parts are not attached, or when they are
    // attached but carry no components.
    boolean branchDoesntRequireComponents         = !partsModel.getBranchPartsModel().isAttached() ||
                                                    !partsModel.getBranchPartsModel().getBranchPartModel().getComponentsModel().isAttached();
    boolean addonDoesntRequireComponents          = true;

    if ( partsModel.getAddonPartsModel().isAttached() == true)
    {
      // One addon part with attached components is enough to make the solution model's
      // completeness count.
      for ( AbstractPartModel partModel : partsModel.getAddonPartsModel().getPartModels())
      {
        if ( partModel.getComponentsModel().isAttached())
        {
          addonDoesntRequireComponents = false;
          break;
        }
      }
    }

    boolean ignoreSolutionModelCompleteness = branchDoesntRequireComponents && addonDoesntRequireComponents && (!partsModel.getFoundationsStartPartsModel().isAttached());

    // Validation errors take priority over missing information, so at most one dialog is shown.
    // solutionModel is always validated; the ignore flag below affects only its completeness
    // check.
    if (!foundationsModel.validate() || !solutionModel.validate())
    {
      complete = false;
      String errorString = ""; //$NON-NLS-1$
      if (foundationsEditor != null)
      {
        String errorPages = ""; //$NON-NLS-1$
        List<NavigatorItem> errorItems = foundationsEditor.getErrorItems();
        // One line per page with errors, each ending in a newline, so the pages list one under
        // another in the message.
        for (NavigatorItem item : errorItems)
          errorPages += foundationsEditor.getFullNavigatorItemName(item) + "\n"; //$NON-NLS-1$
        errorString = BBPUiPlugin.getResourceString("pagesHaveErrors", new String[]{errorPages}); //$NON-NLS-1$
      }
      else
        errorString = BBPUiPlugin.getResourceString("projectHasErrors", new String[]{foundationsModel.getProject().getName()}); //$NON-NLS-1$
      MessageDialog.openError(Display.getDefault().getActiveShell(), BBPUiPlugin.getResourceString("errorsInProject"), errorString); //$NON-NLS-1$
    }
    else if (!foundationsModel.isComplete() || (ignoreSolutionModelCompleteness == false && !solutionModel.isComplete()))
    {
      complete = false;
      String infoString = ""; //$NON-NLS-1$
      if (foundationsEditor != null)
      {

        String incompletePages = ""; //$NON-NLS-1$
        List<NavigatorItem> incompleteItems = foundationsEditor.getIncompleteItems();
        if (incompleteItems.size() > 0)
        {
          for (NavigatorItem item : incompleteItems)
            incompletePages += foundationsEditor.getFullNavigatorItemName(item) + "\n"; //$NON-NLS-1$
          infoString = FoundationsUiPlugin.getResourceString("export_missing_page_info", new String[]{incompletePages}); //$NON-NLS-1$
        }
        else if (foundationsModel.getIncompleteModels().size() > 0)
        {
          infoString = foundationsModel.getIncompleteModels().get(0).getValidator().getErrorMessage();
        }
      }
      else
        infoString = FoundationsUiPlugin.getResourceString("projectMissingInformation", new String[]{foundationsModel.getProject().getName()}); //$NON-NLS-1$
      MessageDialog.openInformation(Display.getDefault().getActiveShell(), BBPUiPlugin.getResourceString("informationMissing"), infoString); //$NON-NLS-1$
    }
    return complete;
  }


  /**
   * Creates and opens a Domino file dialog to allow the user to pick file(s), and returns the list of selected
   * files.  If files have been selected from a remote host, the returned files point to local copies
   * of the remote files which are placed in a temporary directory.
   *
   * @param mru MRU suffix used to track past remote Domino servers accessed
   * @param shell
   * @param container a Runnable context for the FileDialog
   * @param browseMessage the text that will be shown to the user; uses the default text if this is null
   * @param showFiles
   * @param allowMultipleSelection
   * @param allowFileSelectionOnly
   * @param rootDirectory root directory passed to the browse dialog
   * @param initialPath the path to show when the file dialog is opened
   * @param dominoServerInitialPathOptions Preset start dir type for Domino servers (if initialPath is empty)
   * @param filter A filter for files to be displayed
   * @return a List containing the JsdtFiles pointing to the files selected in the dialog.  If the files are not local, they are in a temporary directory.
   */
  public static List<JsdtFile> browseFiles(final String mru, final Shell shell, final IRunnableContext container, final String browseMessage, final boolean showFiles, final boolean allowMultipleSelection, final boolean allowFileSelectionOnly, final String rootDirectory, final String initialPath, final DominoServerInitialPathOptions dominoServerInitialPathOptions, final ViewerFilter filter)
  {
    // This overload always copies remote selections locally and always asks the user for a host.
    return browseFiles(mru, shell, container, browseMessage, showFiles, allowMultipleSelection, allowFileSelectionOnly, true, rootDirectory, initialPath, dominoServerInitialPathOptions, filter, null);
  }

  /**
   * Creates and opens a Domino file dialog to allow the user to pick file(s), and returns the list of selected
   * files.  If files have been selected from a remote host, and copyFilesLocally is true,
   * the returned files point to local copies of the remote files which are placed in a temporary directory.
   *
   * @param mru MRU suffix used to track past remote Domino servers accessed
   * @param shell
   * @param container a Runnable context for the FileDialog
   * @param browseMessage the text that will be shown to the user; uses the default text if this is null
   * @param showFiles
   * @param allowMultipleSelection
   * @param allowFileSelectionOnly
   * @param copyFilesLocally
   * @param rootDirectory root directory passed to the browse dialog
   * @param initialPath the path to show when the file dialog is opened
   * @param dominoServerInitialPathOptions Preset start dir type for Domino servers (if initialPath is empty)
   * @param filter A filter for files to be displayed
   * @return a List containing the JsdtFiles pointing to the files selected in the dialog.  If the files were copied, they are in a temporary directory.
   */
  public static List<JsdtFile> browseFiles(final String mru, final Shell shell, final IRunnableContext container, final String browseMessage, final boolean showFiles, final boolean allowMultipleSelection, final boolean allowFileSelectionOnly, final boolean copyFilesLocally, final String rootDirectory, final String initialPath, final DominoServerInitialPathOptions dominoServerInitialPathOptions, final ViewerFilter filter)
  {
    return browseFiles( mru, shell, container, browseMessage, showFiles, allowMultipleSelection, allowFileSelectionOnly, copyFilesLocally, rootDirectory, initialPath, dominoServerInitialPathOptions, filter, null);
  }

  /**
   * Creates and opens a Domino file dialog to allow the user to pick file(s), and returns the list of selected
   * files.  If files have been selected from a remote host, and copyFilesLocally is true,
   * the returned files point to local copies of the remote files which are placed in a temporary directory.
   *
   * @param mru MRU suffix used to track past remote Domino servers accessed
   * @param shell
   * @param container a Runnable context for the FileDialog
   * @param browseMessage the text that will be shown to the user; uses the default text if this is null
   * @param showFiles
   * @param allowMultipleSelection
   * @param allowFileSelectionOnly
   * @param copyFilesLocally
   * @param rootDirectory root directory passed to the browse dialog
   * @param initialPath the path to show when the file dialog is opened
   * @param dominoServerInitialPathOptions Preset start dir type for Domino servers (if initialPath is empty)
   * @param filter A filter for files to be displayed
   * @param connector A kind of file accessor (can be null)
   * @return a List containing the JsdtFiles pointing to the files selected in the dialog.  If the files were copied, they are in a temporary directory.
   */
  public static List<JsdtFile> browseFiles(final String mru, final Shell shell, final IRunnableContext container, final String browseMessage, final boolean showFiles, final boolean allowMultipleSelection, final boolean allowFileSelectionOnly, final boolean copyFilesLocally, final String rootDirectory, final String initialPath, final DominoServerInitialPathOptions dominoServerInitialPathOptions, final ViewerFilter filter, RemoteConnectRunnable connector)
  {
    List<JsdtFile> files = new ArrayList<JsdtFile>();

    // A supplied connector is used as is; otherwise the user is asked for a host. Either way its
    // accessor is disposed in the finally block before this method returns, so the caller's
    // connector can't browse again afterwards.
    if ( connector == null)
    {
        connector = getConnectedConnector(
              UiPlugin.getResourceString("webapp_library_browse_title"), //$NON-NLS-1$
              browseMessage != null ? browseMessage : UiPlugin.getResourceString("webapp_library_connect_message"), //$NON-NLS-1$
              UiPlugin.getResourceString("webapp_library_auto_ok"), //$NON-NLS-1$
              mru,
              true,
              shell,
              container);
    }
    FileAccessor accessor = connector == null ? null : connector.getFileAccessor();

    try
    {
      if (accessor != null)
      {
        boolean isLocalAccessor = accessor.isLocal();

        String startPath = initialPath;
        // A preset start path is used only when no initialPath is given and the option is not
        // NONE.
        if ((startPath == null || startPath.length() == 0) && dominoServerInitialPathOptions != DominoServerInitialPathOptions.NONE)
        {
          // On Windows, DOMINO_DATA_DIR picks the data directory and any other option picks the
          // program directory. On other systems both options give the same path.
          if (accessor.isWindows())
          {
            startPath = (dominoServerInitialPathOptions == DominoServerInitialPathOptions.DOMINO_DATA_DIR)
            ? "C:\\Program Files\\IBM\\Lotus\\Domino\\data" //$NON-NLS-1$
            : "C:\\Program Files\\IBM\\Lotus\\Domino"; //$NON-NLS-1$
          }
          else // *NIX, OS/400
          {
            // The Foundations Start check runs before the OS/400 check, so it decides the path
            // whenever it applies.
            if (DominoUtils.isFoundationsStart(accessor))
            {
              startPath = "/TWISTER/notesdata"; //$NON-NLS-1$
            }
            else if (accessor.isOS400())
            {
              startPath = "/local/qnotesdata"; //$NON-NLS-1$
            }
            else
            { startPath = "/local/notesdata"; //$NON-NLS-1$
            }
          }
        }

        RemoteBrowseDialog fd = new RemoteBrowseDialog(shell, accessor, connector.getHost(), showFiles, allowMultipleSelection, allowFileSelectionOnly, rootDirectory, filter);
        fd.setText(UiPlugin.getResourceString("webapp_library_browse_title")); //$NON-NLS-1$
        fd.setMessage(browseMessage != null ? browseMessage : UiPlugin.getResourceString("webapp_library_browse_message")); //$NON-NLS-1$
        fd.setBlockOnOpen(true);
        fd.setInitialPath(startPath);

        if (fd.open() == Window.OK)
        {
          // Copy only when the accessor is remote and copyFilesLocally is set.
          if (isLocalAccessor)
          {
            files = fd.getSelectedFiles();
          }
          else
          {
            if (copyFilesLocally)
            {
              // createTempFile only reserves a unique name. The file is replaced by a directory of
              // that name so the copies can't collide with another browse.
              File tmpDir = File.createTempFile(REMOTE_FILES_TMP_DIR_PREFIX, null);
              // Delete the temporary file, then create a directory in its place.
              tmpDir.delete();
              tmpDir.mkdirs();
              RemoteCopyRunnable rcr = new RemoteCopyRunnable(accessor, fd.getSelectedFiles(), tmpDir, null, false);
              rcr.copy(container);
              // A copy error is reported but does not stop the method: whatever local paths the
              // copy did produce are still returned.
              if (rcr.getError() != null)
              {
                MessageDialog.openError(shell, UiPlugin.getResourceString("error"), rcr.getError()); //$NON-NLS-1$
              }
              for (File file : rcr.getLocalPaths())
              {
                files.add(new JsdtFile(file.getName(), file.getParent(), file.isDirectory()));
              }
            }
            else
            {
              // Without copying, the returned files still name paths on the remote host, and the
              // accessor that reached them is disposed before the caller sees them.
              files = fd.getSelectedFiles();
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      UiPlugin.logAndOpenError(shell, UiPlugin.getResourceString("webapp_library_copy_error_message"), e); //$NON-NLS-1$
    }
    finally
    {
      if (accessor != null)
      {
        accessor.dispose();
      }
    }

    return files;
  }

  /**
   * Given a message, opens a host dialog and gets the user input.  This consists of a server address, username, and password.
   *
   * @return A RemoteConnectRunnable configured for the host, or null if no connection could be made.
   */
  public static RemoteConnectRunnable getConnectedConnector(final String title, final String message, final String ok, final String mru, final boolean allowGlobal, final Shell shell, final IRunnableContext container)
  {
    // Interact with a server to copy the libraries from.
    RemoteConnectRunnable connector = null;
    FileAccessor accessor = null;
    try
    {
      HostnameDialog dialog = new HostnameDialog(shell, title, message, ok, 3);
      dialog.setAllowLocal(true);
      dialog.setMruKey(mru, allowGlobal);
      // The accessor check comes first, so after a successful connect the rebuilt dialog is never
      // opened. If the user cancels after a failed attempt, the last connector is still returned
      // with a null file accessor, and browseFiles then returns an empty list.
      while (accessor == null && dialog.open() == Window.OK)
      {
        HostRegistry.Host host = dialog.getHost();
        connector = new RemoteConnectRunnable(host);
        connector.connect(container);
        accessor = connector.getFileAccessor();
        if (accessor == null || connector.getError() != null)
        {
          // A failed attempt reopens a fresh dialog with the host already filled in and the
          // connector's error placed in front of the original message.
          String prefix = connector.getError() == null ? "" : connector.getError() + " "; //$NON-NLS-1$ //$NON-NLS-2$
          dialog = new HostnameDialog(shell, title, prefix+message, ok, 1);
          dialog.setAllowLocal(true);
          dialog.setInitialHost(host);
        }
      }
    }
    catch (Exception ex)
    {
      UiPlugin.logAndOpenError(shell, UiPlugin.getResourceString("error"), ex); //$NON-NLS-1$
      // On an unexpected failure any open remote session is ended, errors from that are ignored,
      // and null is returned.
      if (connector != null && connector.getRemoteAccess() != null)
      {
        try
        {
          connector.getRemoteAccess().endSession();
        }
        catch (Exception dontCare1)
        {}
      }

      connector = null;
    }

    return connector;
  }

  /**
   * This is a a utility method to get a new RemoteConnectRunnable when the user corrects the primary server name or credentials.
   *
   * @param passwordVault The branch passwordVault that has new primary server info.
   * @param container
   * @return The new connection.
   */
  public static RemoteConnectRunnable getNewPrimaryServerRemoteConnectRunnable(final BranchPasswordVault passwordVault, IRunnableContext container)
  {
    HostRegistry registry = HostRegistry.getInstance();
    HostRegistry.Host host;

    // A null primary-server-local flag counts as remote.
    if ((passwordVault.getPrimaryServerLocal() != null ) && (passwordVault.getPrimaryServerLocal()))
    {
      host = new HostRegistry.Host();
      host.setLocal(true);
    }
    else
    {
      // Instead of mru save, setHostname on root Hostregistry object.
      host = registry.setHostname(passwordVault.getPrimaryServer(), passwordVault.getPrimaryServerUserId(), new String(passwordVault.getPrimaryServerPassword()), ""); //$NON-NLS-1$
    }

    RemoteConnectRunnable runnable = null;

    if (host == null)
    {
      return runnable;
    }
    else
    {
      runnable = new RemoteConnectRunnable(host);
      runnable.connect(container);
      // A local host keeps its runnable even when there is no remote access; a remote host without
      // remote access gives null.
      if (runnable.getRemoteAccess() == null && !host.getLocal())
      {
        runnable = null;
      }
    }
    return runnable;
  }


  /**
   * Remove all solution components belonging to this part model from the passed in type
   * @param partModel Only components belonging to this part model will be removed
   * @param type Type of component to remove
   * @param bbpModel
   * @param context Context type
   * @param shell
   */
  public static void removeComponentsFromPart(final AbstractPartModel partModel, final String type, final String context, final BBPModel bbpModel, Shell shell)
  {
    ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
    try
    {
      // Runs in a forked thread with no cancel button, so every listed component is attempted.
      dialog.run(true, false, new IRunnableWithProgress()
        {
          public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
          {
            List<String> componentIds = partModel.getComponentsModel().getComponentIdList();
            if (componentIds.size() > 0)
            {
              monitor.beginTask(FoundationsUiPlugin.getResourceString("partsPage.deletingComponents"), componentIds.size());//$NON-NLS-1$
              for (String id : componentIds)
              {
                // An id with no matching solution component is still shown and counted as
                // progress, but nothing is deleted for it.
                ISolutionComponent component = bbpModel.getBbpSolutionModel().getComponentById(id);
                monitor.subTask(FoundationsUiPlugin.getResourceString("partsPage.deleting", new String[]{component != null ? component.getTitle() : id})); //$NON-NLS-1$
                if (component != null)
                {
                  // Delete the component through the factory for its type
                  ISolutionComponentFactory factory = BBPCorePlugin.getSolutionComponentFactoryRegistry().getComponentFactoryForType(component.getType());
                  IStatus status = factory.delete(component, bbpModel.getBus(), bbpModel.getBbpAppContext(), true, context, null);
                  // When the factory reports a failed delete, the id stays in the part and the
                  // component stays in the solution.
                  if (status.isOK())
                  {
                    partModel.getComponentsModel().removeComponent(id);
                    bbpModel.getBbpSolutionModel().removeSolutionComponent(component);
                  }
                }
                monitor.worked(1);
              }
            } // end if there are components

            // If there are no more components for this part type, then we can delete the type
            List<ISolutionComponent> components = bbpModel.getBbpSolutionModel().getComponentsOfType(type, BBPCoreUtilities.FOUNDATIONS_CONTEXT_LIST);
            if (components.isEmpty())
            {
              bbpModel.getBbpSolutionModel().getSolutionComponentTypesModel().removeType(type, context);
            }
          }
        });
    }
    catch (Exception ex)
    {
      FoundationsUiPlugin.getDefault().logException(ex);
    }
  }


  /**
   * Ask the user to save the editor
   * @param editor
   * @param foundationsModel
   */
  public static void promptToSaveEditor(BBPEditor editor, FoundationsModel foundationsModel)
  {
    if (editor.isDirty())
    {
      // Answering no leaves the editor dirty. Yes saves with no progress monitor.
      boolean changesSaved = MessageDialog.openQuestion(Display.getDefault().getActiveShell(),
                                                        FoundationsUiPlugin.getResourceString("saveChanges"),
                                                        FoundationsUiPlugin.getResourceString("saveProjectPrompt"));
      if (changesSaved)
      {
        editor.doSave(null);
      }
    }
  }
}
