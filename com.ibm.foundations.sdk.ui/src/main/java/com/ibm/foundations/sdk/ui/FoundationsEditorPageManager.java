/*
 * Decides whether a contributed editor page is shown, based on FoundationsCoreUtils settings.
 * Pages whose ids are not among the three tested here are always shown.
 */
package com.ibm.foundations.sdk.ui;

import com.ibm.bbp.sdk.ui.extensionpoints.IContributedEditorPage;
import com.ibm.bbp.sdk.ui.extensionpoints.IEditorModelContext;
import com.ibm.bbp.sdk.ui.extensionpoints.IEditorPageManager;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;

/**
 * FoundationsEditorPageManager
 * 
 */
public class FoundationsEditorPageManager implements IEditorPageManager {

  private static final String copyright = "(C) Copyright Sample Vendor 2008."; //$NON-NLS-1$

  public boolean shouldShowPage(IContributedEditorPage page,
      IEditorModelContext modelContext) {
    boolean shouldShowPage = true;
    // Branch options choose between the two page sets: the Domino NVS page is shown only when they
    // are on, and the start-only page only when they are off.
    if(page.getId().equals(FoundationsEditorPageFactory.DOMINO_NVS_PAGE)) {
      shouldShowPage = FoundationsCoreUtils.shouldShowBranchOptions();
    }
    if(page.getId().equals(FoundationsEditorPageFactory.FOUNDATIONS_START_ONLY_PAGE)) {
      shouldShowPage = !FoundationsCoreUtils.shouldShowBranchOptions();
    }
    if(page.getId().equals(FoundationsEditorPageFactory.FOUNDATIONS_START_LICENSE_GROUPS_PAGE)) {
      // The license groups page also requires branch options to be off, and it additionally needs
      // shouldShowFoundationsStartLicensePage to be true.
      shouldShowPage = !FoundationsCoreUtils.shouldShowBranchOptions() && FoundationsCoreUtils.shouldShowFoundationsStartLicensePage();
    }
    return shouldShowPage;
  }

}
