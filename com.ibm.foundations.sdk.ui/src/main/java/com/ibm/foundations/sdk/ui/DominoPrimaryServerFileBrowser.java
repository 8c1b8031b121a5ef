/*
 * Lets the user pick files on the primary server, using connection details kept in a branch
 * password vault. doBrowse first asks FoundationsUiUtilities for a connector built from the vault.
 * If that gives none, it shows a connect dialog, copies the resulting host and credentials back
 * into the vault and stores it. The connector it ends up with is passed to the file browser, whose
 * list becomes the result.
 */
package com.ibm.foundations.sdk.ui;

import com.ibm.foundations.sdk.models.utils.branch.BranchPasswordVault;
import com.ibm.jsdt.eclipse.ui.UiPlugin;
import com.ibm.jsdt.eclipse.ui.decorated.RemoteConnectRunnable;
import com.ibm.jsdt.fileaccess.JsdtFile;
import com.ibm.tivoli.remoteaccess.RemoteAccess;

import java.util.List;

import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Shell;

/**
 * DominoPrimaryServer
 * 
 * This class is used to browse for a file on the domino primary server
 * 
 */
public class DominoPrimaryServerFileBrowser {
  private static final String copyright = "(C) Copyright Sample Vendor 2010."; //$NON-NLS-1$
  
  /**
   * Set once by the constructor; doBrowse both reads it and writes connection details into it.
   */
  private BranchPasswordVault passwordVault;
  
  public DominoPrimaryServerFileBrowser(BranchPasswordVault passwordVault) {
    setPasswordVault(passwordVault);
  }
  
  /**
   * Returns null when the vault is null or when neither source produces a connector; otherwise it
   * returns whatever browseFiles returns.
   */
  public List<JsdtFile> doBrowse(String mru,
    String browseMessage, Shell shell, String parentDir, 
    FoundationsUiUtilities.DominoServerInitialPathOptions dominoServerInitialPathOptions,
    ViewerFilter fileFilter, boolean retrieveFile, IRunnableContext container) {
    List<JsdtFile> files = null;
    if (getPasswordVault() != null) {
      RemoteConnectRunnable runnable = null;
      // Tries the connector built from the vault before prompting the user.
      runnable = FoundationsUiUtilities.getNewPrimaryServerRemoteConnectRunnable(
        getPasswordVault(), container);
      if (runnable == null) {
        runnable = FoundationsUiUtilities.getConnectedConnector(
            UiPlugin.getResourceString("webapp_library_browse_title"), //$NON-NLS-1$
            browseMessage != null ? browseMessage : UiPlugin.getResourceString("webapp_library_connect_message"), //$NON-NLS-1$
            UiPlugin.getResourceString("webapp_library_auto_ok"), //$NON-NLS-1$
            mru, true, shell, container);
        if (runnable != null) {
          getPasswordVault().setPrimaryServerLocal(
              runnable.getHost().getLocal());
          RemoteAccess remoteAccess = runnable.getRemoteAccess();
          if (remoteAccess != null) {
            // Credentials are copied only when a RemoteAccess is present, but the local flag above
            // and the store call below run either way.
            getPasswordVault().setPrimaryServerPassword(new String(remoteAccess.getPassword()).toCharArray());
            getPasswordVault().setPrimaryServer(remoteAccess.getHostname());
            getPasswordVault().setPrimaryServerUserId(remoteAccess.getUsername());
          }
          // Persists the vault with whatever was just written into it.
          getPasswordVault().store();
        }
      }
      // The runnable can still be null here if the connect dialog returned none, and then files
      // stays null.
      if (runnable != null) {
        files = FoundationsUiUtilities.browseFiles(null, shell,
            container, browseMessage, true, false, true, retrieveFile, null,
            parentDir, dominoServerInitialPathOptions, fileFilter, runnable);
      }
    }
    return files;
  }

  
  /**
   * @return the passwordVault
   */
  private BranchPasswordVault getPasswordVault() {
    return passwordVault;
  }

  
  /**
   * @param passwordVault the passwordVault to set
   */
  private void setPasswordVault(BranchPasswordVault passwordVault) {
    this.passwordVault = passwordVault;
  }

}
