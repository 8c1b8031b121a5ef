package com.ibm.foundations.sdk.ui;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.extensionpoints.IEditorContributionInputAcceptor;
import com.ibm.jsdt.eclipse.ui.wizards.util.NewProjectWizardUtils;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * FoundationsInputAcceptor
 * 
 *         This class implements the IEditorContributionInputAcceptor to accept
 *         files of projects that have the foundations nature, or whose only
 *         selected context is the foundations context (the nature is added
 *         in that case)
 */
public class FoundationsInputAcceptor implements IEditorContributionInputAcceptor {
  private static final String copyright = "(C) Copyright Sample Vendor 2009."; //$NON-NLS-1$

  /**
   * Accepts a file only if its project has the foundations nature, or if foundations_context is
   * its only selected context. In that second case the nature is added, so later calls pass the
   * first check.
   */
  public boolean accept(IFile file) {
    boolean accept = false;
    
    IProject project = file.getProject();
    try {
      if (project.hasNature("com.ibm.foundations.sdk.ui.FoundationsNature")) //$NON-NLS-1$
        accept = true;
      if(!accept){
        List<String> contexts = BBPCoreUtilities.getSelectedContexts(file.getProject());
        // A project that has foundations_context together with any other context is not accepted.
        if(contexts.size() == 1 && contexts.contains("foundations_context")){ //$NON-NLS-1$
          NewProjectWizardUtils.addCustomNature(file.getProject(), "com.ibm.foundations.sdk.ui.FoundationsNature"); //$NON-NLS-1$
          accept = true;
        }
      }
    } catch (Exception e) {
      // If an exception is thrown before accept is set, the file is rejected.
      FoundationsUiPlugin.getDefault().logException(e);
    }

    return accept;
  }
}
