/*
 * Holds the string ids used for context-sensitive help in the editor pages and wizards, plus the
 * id of the plugin that holds the help documentation. The class has only constants and no
 * behavior. Callers refer to the field names, but the string values are what get passed on, so
 * changing a value changes which help topic is linked, while renaming a field does not.
 */
package com.ibm.foundations.sdk.ui;

/**
 * FoundationsContextHelpIds
 * 
 */
public class FoundationsContextHelpIds {

  private static final String copyright = "(C) Copyright Sample Vendor 2008, 2010.";  //$NON-NLS-1$

  // The location of the context help documentation inside the help system plugin
  public final static String HELP_PLUGIN = "com.ibm.bbp.doc";  //$NON-NLS-1$

  /**
   * Ids for the editor pages, such as application basics, deployment, branch setup, translation,
   * export and team information; each value is the field's wording followed by the "_context"
   * suffix.
   */
  public final static String FOUNDATIONS_APPLICATION_BASICS_CONTEXT = "Foundations_Application_Basics_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_ADVANCED_DEPLOYMENT_CONTEXT = "Foundations_Advanced_Deployment_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_BRANCH_INFORMATION_CONTEXT = "Foundations_Branch_Information_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_BRANCH_SERVER_DEF_CONTEXT = "Foundations_Branch_Server_Def_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_BRANCH_SERVER_CONFIG_CONTEXT = "Foundations_Branch_Server_Config_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_BRANCH_COMPONENTS_CONTEXT = "Foundations_Branch_Components_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_DOMINO_COMPONENT_CONTEXT = "Foundations_Domino_Components_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_PHP_COMPONENT_CONTEXT = "Foundations_Php_Components_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_APPLICATION_INSTALLATION_CONTEXT = "Foundations_Application_Installation_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_TEST_DEPLOYMENT_CONTEXT = "Foundations_Test_Deployment_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_APPLICATION_TRANSLATION_CONTEXT = "Foundations_Application_Translation_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_EXPORT_APPLICATION_CONTEXT = "Foundations_Export_Application_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_APPLICATIONS_PARTS_CONTEXT = "Foundations_Applications_Parts_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_TEAM_INFORMATION_CONTEXT = "Foundations_Team_Information_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_ADDON_COMPONENTS_CONTEXT = "Foundations_Addon_Components_context"; //$NON-NLS-1$
  /**
   * The second constant for the start components page keeps the same base id, with a trailing "2"
   * to make it distinct.
   */
  public final static String FOUNDATIONS_START_COMPONENTS_CONTEXT = "Foundations_Start_Components_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_START_COMPONENTS_CONTEXT2 = "Foundations_Start_Components_context2"; //$NON-NLS-1$
  /**
   * Ids for wizard pages: importing translated HTML, choosing a test deployment type, remote and
   * local test deployment, export, and modifying the install configuration.
   */
  public final static String FOUNDATIONS_IMPORT_TRANSLATED_HTML_FILES_WIZARD_CONTEXT = "Foundations_Import_Translated_Html_Files_Wizard_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_TEST_DEPLOYMENT_TYPE_SELECTION_WIZARD_CONTEXT = "Foundations_Test_Deployment_Type_Selection_Wizard_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_TEST_DEPLOYMENT_REMOTE_WIZARD_CONTEXT = "Foundations_Test_Deployment_Remote_Wizard_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_TEST_DEPLOYMENT_LOCAL_WIZARD_CONTEXT = "Foundations_Test_Deployment_Local_Wizard_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_EXPORT_APPLICATION_WIZARD_CONTEXT = "Foundations_Export_Application_Wizard_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_MODIFY_INSTALL_CFG_WIZARD_CONTEXT = "Foundations_Modify_Install_Cfg_Wizard_context"; //$NON-NLS-1$
  /**
   * The value is used exactly as written, so any id it is matched against must be spelled the same
   * way.
   */
  public final static String FOUNDATIONS_NEW_PROJECT_WIZARD = "Foundations_New_Proejct_Wizard_context"; //$NON-NLS-1$
  /**
   * Ids for the branch primary server, Domino services, adding and editing branch servers,
   * organizational unit selection, certifier information and branch server registration.
   */
  public final static String FOUNDATIONS_BRANCH_PRIMARY_SERVER_CONTEXT = "Foundations_Branch_Primary_Server_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_CONFIGURE_DOMINO_SERVICES_CONTEXT = "Foundations_Configure_Domino_Services_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_ADD_BRANCH_SERVER_CONTEXT = "Foundations_Add_Branch_Server_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_EDIT_BRANCH_SERVER_CONTEXT = "Foundations_Edit_Branch_Server_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_SELECT_ORG_UNIT_CONTEXT = "Foundations_Select_Org_Unit_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_CERTIFIER_INFO_CONTEXT = "Foundations_Certifier_Info_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_REGISTER_BRANCH_SERVERS_CONTEXT = "Foundations_Register_Branch_Servers_context"; //$NON-NLS-1$
  public final static String FOUNDATIONS_BRANCH_SERVER_DB_CONTEXT = "Foundations_Branch_Server_DB_context"; //$NON-NLS-1$
  /**
   * These three values have no "_context" suffix, unlike most others here, so code that builds or
   * compares ids cannot assume that suffix.
   */
  public final static String FOUNDATIONS_BRANCH_SERVER_CUSTOMIZE_NOTES_INI = "Foundations_Branch_Server_Customize_Notes_Ini"; //$NON-NLS-1$
  public final static String FOUNDATIONS_BRANCH_SERVER_EXPORT = "Foundations_Branch_Server_Export"; //$NON-NLS-1$
  public final static String FOUNDATIONS_BRANCH_SERVER_TEST_DEPLOY = "Foundations_Branch_Server_Test_Deploy"; //$NON-NLS-1$
  /**
   * Ids for the new fix project wizard and for the dependency pages: choosing the type and
   * entering custom, general or specific information.
   */
  public static final String FOUNDATIONS_NEW_FIX_PROJECT_CONTEXT = "Foundations_New_Fix_Project_context"; //$NON-NLS-1$
  public static final String FOUNDATIONS_CHOOSE_DEPENDENCY_TYPE_CONTEXT = "Foundations_Choose_Dependency_Type_context"; //$NON-NLS-1$
  public static final String FOUNDATIONS_SPECIFY_DEPENDENCY_INFO_CUSTOM_CONTEXT = "Foundations_Specify_Dependency_Info_Custom_context"; //$NON-NLS-1$
  public static final String FOUNDATIONS_SPECIFY_DEPENDENCY_INFO_IBM_GENERAL_CONTEXT = "Foundations_Specify_Dependency_Info_IBM_General_context"; //$NON-NLS-1$
  public static final String FOUNDATIONS_SPECIFY_DEPENDENCY_INFO_IBM_SPECIFIC_CONTEXT = "Foundations_Specify_Dependency_Info_IBM_Specific_context"; //$NON-NLS-1$

  /**
   * Ids for the NVS pages: the Domino NVS page, type selection, and default and custom
   * definitions.
   */
  public static final String FOUNDATIONS_DOMINO_NVS_PAGE_CONTEXT = "Foundations_Domino_Nvs_Page_context"; //$NON-NLS-1$
  public static final String FOUNDATIONS_CUSTOM_NVS_CONTEXT = "Foundations_Custom_Nvs_context"; //$NON-NLS-1$
  public static final String FOUNDATIONS_NVS_TYPE_CONTEXT = "Foundations_Nvs_Type_context"; //$NON-NLS-1$
  public static final String FOUNDATIONS_CUSTOM_NVS_SELECTION_CONTEXT = "Foundations_Custom_Nvs_Selection_context"; //$NON-NLS-1$
  public static final String FOUNDATIONS_DEFAULT_NVS_CONTEXT = "Foundations_Default_Nvs_context"; //$NON-NLS-1$
  public static final String FOUNDATIONS_CUSTOM_NVS_DEFINITION_CONTEXT = "Foundations_Custom_Nvs_Definition_context"; //$NON-NLS-1$

}
