/*
 * Turns a contributed editor page id into the matching editor page. createPage reads the
 * Foundations model and the solution model from the editor's model context. It then compares the
 * page id with each known constant and builds that page, passing a model only to the pages that
 * need one. An id with no match gives null. Three of the ids are public because
 * FoundationsEditorPageManager uses them to decide when those pages are shown.
 */
package com.ibm.foundations.sdk.ui;

import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.extensionpoints.IContributedEditorPage;
import com.ibm.bbp.sdk.ui.extensionpoints.IEditorPageFactory;
import com.ibm.bbp.sdk.ui.pages.BBPEditorPage;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.ui.pages.AdvancedDeploymentConfigPage;
import com.ibm.foundations.sdk.ui.pages.CustomNvsPage;
import com.ibm.foundations.sdk.ui.pages.DominoNvsPage;
import com.ibm.foundations.sdk.ui.pages.FoundationsApplicationBasicsPage;
import com.ibm.foundations.sdk.ui.pages.FoundationsStartComponentPage;
import com.ibm.foundations.sdk.ui.pages.FoundationsStartExportPage;
import com.ibm.foundations.sdk.ui.pages.FoundationsStartLicenseGroupsPage;
import com.ibm.foundations.sdk.ui.pages.FoundationsTestDeploymentPage;
import com.ibm.foundations.sdk.ui.pages.FoundationsTranslationPage;

/**
 * FoundationsEditorPageFactory
 * 
 * This factory class will instantiate the appropriate page to edit a
 * FoundationsModel
 * 
 */
public class FoundationsEditorPageFactory implements IEditorPageFactory {
  private static final String copyright = "(C) Copyright Sample Vendor 2008, 2010."; //$NON-NLS-1$
  //IDs used to determine which IEditorPage is being requested by the layout engine
  private static final String APPLICATION_BASICS = "com.ibm.foundations.sdk.ui.applicationBasics"; //$NON-NLS-1$
  private static final String TEST_DEPLOYMENT = "com.ibm.foundations.sdk.ui.testDeployment"; //$NON-NLS-1$
  private static final String TRANSLATION_PAGE = "com.ibm.foundations.sdk.ui.translationPage"; //$NON-NLS-1$
  private static final String FOUNDATIONS_START_EXPORT_PAGE = "com.ibm.foundations.sdk.ui.foundationsStartExportPage"; //$NON-NLS-1$
  private static final String ADVANCED_DEPLOYMENT_CONFIG_PAGE = "com.ibm.foundations.sdk.ui.advancedDeploymentConfig"; //$NON-NLS-1$
  private static final String CUSTOM_NVS_PAGE = "com.ibm.foundations.sdk.ui.customNvsPage"; //$NON-NLS-1$
  /**
   * Public because FoundationsEditorPageManager tests for this id when deciding whether the page
   * is visible.
   */
  public static final String DOMINO_NVS_PAGE = "com.ibm.foundations.sdk.ui.dominoNvsPage"; //$NON-NLS-1$
  public static final String FOUNDATIONS_START_ONLY_PAGE = "com.ibm.foundations.sdk.ui.foundationsStartPage"; //$NON-NLS-1$
  public static final String FOUNDATIONS_START_LICENSE_GROUPS_PAGE = "com.ibm.foundations.sdk.ui.foundationsStartLicenseGroupsPage"; //$NON-NLS-1$

  
  public BBPEditorPage createPage(IContributedEditorPage page, BBPContextEditor editor) {
    BBPEditorPage wizPage = null;
    
    // Models are keyed by class name. FoundationsModelContext registers its model under
    // FoundationsModel.class.getName(), which is the key looked up here. Both models are fetched
    // even when the chosen page uses neither.
    FoundationsModel foundationsModel = (FoundationsModel) editor.getModelContext().getModel(FoundationsModel.class.getName());
    BBPSolutionModel bbpSolutionModel = (BBPSolutionModel)editor.getModelContext().getModel(BBPSolutionModel.class.getName());
    
    // The ids are all distinct, so at most one branch matches and the order of the tests does not
    // change the result.
    if(page.getId().equals(APPLICATION_BASICS)) {
      wizPage = new FoundationsApplicationBasicsPage(editor);
    } else if(page.getId().equals(ADVANCED_DEPLOYMENT_CONFIG_PAGE)) {
      wizPage = new AdvancedDeploymentConfigPage(editor);
    } else if(page.getId().equals(TEST_DEPLOYMENT)) {
      wizPage = new FoundationsTestDeploymentPage(editor);
    } else if(page.getId().equals(TRANSLATION_PAGE)) {
      wizPage = new FoundationsTranslationPage(editor);
    } else if(page.getId().equals(FOUNDATIONS_START_EXPORT_PAGE)) {
      wizPage = new FoundationsStartExportPage(editor);
    } else if(page.getId().equals(CUSTOM_NVS_PAGE)) {
      // Only the two NVS pages receive the Foundations model, and only the start page receives the
      // solution model.
      wizPage = new CustomNvsPage(editor, foundationsModel);
    } else if(page.getId().equals(DOMINO_NVS_PAGE)) {
      wizPage = new DominoNvsPage(editor, foundationsModel);
    } else if(page.getId().equals(FOUNDATIONS_START_ONLY_PAGE)) {
      // The flag is the negation of shouldShowBranchOptions, the same condition the page manager
      // uses to show this page. When branch options are off, the page is shown and is built with
      // true.
      wizPage = new FoundationsStartComponentPage(editor, bbpSolutionModel, !FoundationsCoreUtils.shouldShowBranchOptions());
    } else if(page.getId().equals(FOUNDATIONS_START_LICENSE_GROUPS_PAGE)) {
      wizPage = new FoundationsStartLicenseGroupsPage(editor);
    }
    
    // Null when the id matches none of the constants above.
    return wizPage;
  }

}
