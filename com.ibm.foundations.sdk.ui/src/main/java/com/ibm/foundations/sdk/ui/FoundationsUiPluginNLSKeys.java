/*
 * Holds the lookup keys for user-facing text as public static final String constants, so other
 * classes refer to one shared spelling of each key instead of repeating string literals. The class
 * has no methods, no mutable state and no required call order: callers read each field directly
 * through the class name. Most values join a camelCase group prefix and an entry name with a dot,
 * such as "partsPage.deleting"; others are lowercase words joined by underscores; a few are one
 * bare word. Each field is a compile-time constant, so the compiler copies its value into every
 * class that uses it, and an edited value only reaches classes compiled again afterwards.
 */
package com.ibm.foundations.sdk.ui;

/**
 * The class declares only static fields, so the implicit public constructor yields instances that
 * hold no data of their own. Nothing here resolves a key to text; the class only fixes the key
 * strings, and matching them against stored text is left to whoever reads these fields.
 */
public class FoundationsUiPluginNLSKeys {
    /**
     * Being private, this notice string can be read only inside this class, so it is not one of
     * the keys shared with other classes, and nothing in this class reads it.
     */
    private static final String copyright = "(C) Copyright Example Vendor 2008, 2010."; //$NON-NLS-1$
    /**
     * These two values are bare camelCase words with no group prefix and no dot, so they sit
     * outside the prefixed key families below. Java string comparison is case-sensitive, so
     * "saveChanges" and "savechanges" would be two different keys.
     */
    public static final String SAVE_CHANGES = "saveChanges";
    public static final String SAVE_PROJECT_PROMPT = "saveProjectPrompt";

    /**
     * The trailing $NON-NLS-1$ markers follow the Eclipse convention that tells the
     * string-externalization check to leave the first literal on the line alone. That suits these
     * values, which are keys rather than display text. Every value in this group starts with
     * "applicationBasics.", which sets it apart from the shorter "appBasics." prefix used further
     * down.
     */
    public static final String APPLICATION_BASICS_NAME = "applicationBasics.name"; //$NON-NLS-1$
    public static final String APPLICATION_BASICS_VERSION = "applicationBasics.version"; //$NON-NLS-1$
    public static final String APPLICATION_BASICS_LICENSE_FEATURE = "applicationBasics.licenseFeature"; //$NON-NLS-1$
    public static final String APPLICATION_BASICS_LICENSE_FILES = "applicationBasics.licenseFiles"; //$NON-NLS-1$
    public static final String APPLICATION_BASICS_README_FILES = "applicationBasics.readmeFiles"; //$NON-NLS-1$
    /**
     * The three import keys differ only in their last word (License, ReleaseNote, Readme). A
     * caller that picks one of them by building the string at run time must reproduce that exact
     * suffix, because a lookup by exact string finds nothing for a near miss.
     */
    public static final String APPLICATION_BASICS_IMPORT_TRANSLATED_LICENSE = "applicationBasics.importTranslatedLicense"; //$NON-NLS-1$
    public static final String APPLICATION_BASICS_IMPORT_TRANSLATED_RELEASE_NOTE = "applicationBasics.importTranslatedReleaseNote"; //$NON-NLS-1$
    public static final String APPLICATION_BASICS_IMPORT_TRANSLATED_README = "applicationBasics.importTranslatedReadme"; //$NON-NLS-1$
    public static final String APPLICATION_BASICS_SELECT_TRANSLATED_FILE = "applicationBasics.selectTranslatedFile"; //$NON-NLS-1$
    /**
     * An error-title key and a UTF-8 message key sit under the same "applicationBasics." prefix,
     * so code can pair them in one message box while each entry is still looked up separately.
     */
    public static final String APPLICATION_BASICS_ERROR_TITLE = "applicationBasics.errorTitle"; //$NON-NLS-1$
    public static final String APPLICATION_BASICS_FILE_MUST_BE_UTF8 = "applicationBasics.fileMustBeUtf8"; //$NON-NLS-1$
    
    /**
     * The prefix here is "applicationInstall.", not "applicationBasics.", so this UTF-8 message is
     * a separate entry from APPLICATION_BASICS_FILE_MUST_BE_UTF8 even though both concern
     * encoding; changing one value does not change the other.
     */
    public static final String APPLICATION_INSTALL_FILE_NOT_UTF8_ENCODED = "applicationInstall.fileNotUtf8Encoded";

    /**
     * The numbered values "testDeployment.description1" to "description4" and "step1" to "step4"
     * are distinct keys. A loop that builds them as the prefix plus a counter from 1 to 4 produces
     * exactly these eight strings, and a counter of 0 or 5 produces keys that are not among these
     * constants.
     */
    public static final String TEST_DEPLOYMENT_DESCRIPTION1 = "testDeployment.description1"; //$NON-NLS-1$
    public static final String TEST_DEPLOYMENT_DESCRIPTION2 = "testDeployment.description2"; //$NON-NLS-1$
    public static final String TEST_DEPLOYMENT_DESCRIPTION3 = "testDeployment.description3"; //$NON-NLS-1$
    public static final String TEST_DEPLOYMENT_DESCRIPTION4 = "testDeployment.description4"; //$NON-NLS-1$
    public static final String TEST_DEPLOYMENT_STEP1 = "testDeployment.step1"; //$NON-NLS-1$
    public static final String TEST_DEPLOYMENT_STEP2 = "testDeployment.step2"; //$NON-NLS-1$
    public static final String TEST_DEPLOYMENT_STEP3 = "testDeployment.step3"; //$NON-NLS-1$
    public static final String TEST_DEPLOYMENT_STEP4 = "testDeployment.step4"; //$NON-NLS-1$
    /**
     * "testDeployment" is a complete key and also the leading segment of every other
     * "testDeployment." value. An exact-string lookup treats them as unrelated entries, so
     * renaming this one does not move the dotted keys with it.
     */
    public static final String TEST_DEPLOYMENT = "testDeployment"; //$NON-NLS-1$
    public static final String TEST_DEPLOYMENT_TITLE = "testDeployment.title"; //$NON-NLS-1$
    /**
     * "testDeployment.description" carries no trailing digit, so it is a separate entry from
     * "testDeployment.description1"; neither string is a shortened or default form of the other.
     */
    public static final String TEST_DEPLOYMENT_DESCRIPTION = "testDeployment.description"; //$NON-NLS-1$
    public static final String TEST_DEPLOYMENT_PROGRESS_BAR = "testDeployment.progressBar"; //$NON-NLS-1$
    public static final String TEST_DEPLOYMENT_TRANSFER_COMPLETE = "testDeployment.transferComplete"; //$NON-NLS-1$
    /**
     * The two "notFoundations" values differ by the word "Start" in the middle, so they are
     * separate entries and cannot stand in for each other.
     */
    public static final String TEST_DEPLOYMENT_NOT_FOUNDATIONS_COMPUTER = "testDeployment.notFoundationsComputer"; //$NON-NLS-1$
    public static final String TEST_DEPLOYMENT_NOT_FOUNDATIONS_START_COMPUTER = "testDeployment.notFoundationsStartComputer"; //$NON-NLS-1$
    public static final String TEST_DEPLOYMENT_LOCAL_DESTINATION = "testDeployment.localDestination"; //$NON-NLS-1$
    public static final String TEST_DEPLOYMENT_DIRECTORY_DOES_NOT_EXIST = "testDeployment.directoryDoesNotExist"; //$NON-NLS-1$
    /**
     * The connection-type keys differ only in their last word, Remote or Local, so code choosing
     * between two connection kinds can pick the matching constant without building a string.
     */
    public static final String TEST_DEPLOYMENT_CONNECTION_TYPE_REMOTE = "testDeployment.connectionTypeRemote"; //$NON-NLS-1$
    public static final String TEST_DEPLOYMENT_CONNECTION_TYPE_LOCAL = "testDeployment.connectionTypeLocal"; //$NON-NLS-1$  
    /**
     * These three keys share the "removeExistingPackage" stem and differ only in the suffix Title,
     * Msg or Toggle. The two spaces before the marker on the first line have no effect on the
     * string value.
     */
    public static final String TEST_DEPLOYMENT_REMOVE_EXISTING_PACKAGE_TITLE = "testDeployment.removeExistingPackageTitle";  //$NON-NLS-1$
    public static final String TEST_DEPLOYMENT_REMOVE_EXISTING_PACKAGE_MSG = "testDeployment.removeExistingPackageMsg"; //$NON-NLS-1$
    public static final String TEST_DEPLOYMENT_REMOVE_EXISTING_PACKAGE_TOGGLE = "testDeployment.removeExistingPackageToggle"; //$NON-NLS-1$

    /**
     * The prefix "licenseFeature." is shared by the five keys here and differs from
     * "licenseFeatureWizard1." and "licenseFeatureWizard2." below, so a key such as
     * "licenseFeature.description" never collides with "licenseFeatureWizard1.description".
     */
    public static final String LICENSE_FEATURE_DESCRIPTION = "licenseFeature.description"; //$NON-NLS-1$
    /**
     * The value "licenseFeature.addLicenseFeature" spells its final word in full while the
     * constant name reads FEAUTRE, so a text search for the key should use the value, not the
     * field name.
     */
    public static final String LICENSE_FEATURE_ADD_LICENSE_FEAUTRE = "licenseFeature.addLicenseFeature"; //$NON-NLS-1$
    public static final String LICENSE_FEATURE_EDIT_LICENSE_FEATURE = "licenseFeature.editLicenseFeature"; //$NON-NLS-1$
    /**
     * The delete title and message form a pair under one prefix, so both parts of a confirmation
     * come from keys that change together when the prefix is renamed.
     */
    public static final String LICENSE_FEATURE_DELETE_TITLE = "licenseFeature.deleteTitle"; //$NON-NLS-1$
    public static final String LICENSE_FEATURE_DELETE_MESSAGE = "licenseFeature.deleteMessage"; //$NON-NLS-1$
    /**
     * The digit in "licenseFeatureWizard1." is part of the prefix, so every key in this run
     * differs from the "licenseFeatureWizard2." run even where the entry names match, as with
     * title and description.
     */
    public static final String LICENSE_FEATURE_WIZARD1_TITLE = "licenseFeatureWizard1.title"; //$NON-NLS-1$
    public static final String LICENSE_FEATURE_WIZARD1_DESCRIPTION = "licenseFeatureWizard1.description"; //$NON-NLS-1$
    public static final String LICENSE_FEATURE_WIZARD1_PANEL_DESCRIPTION = "licenseFeatureWizard1.panelDescription"; //$NON-NLS-1$
    public static final String LICENSE_FEATURE_WIZARD1_TOP_LEVEL = "licenseFeatureWizard1.topLevel"; //$NON-NLS-1$
    public static final String LICENSE_FEATURE_WIZARD1_EXISTING = "licenseFeatureWizard1.existing"; //$NON-NLS-1$
    /**
     * "noParentSelected" stays under the same numbered prefix as the other first-wizard keys, so
     * moving that message to the second wizard's prefix would mean changing both the value and
     * every caller.
     */
    public static final String LICENSE_FEATURE_WIZARD1_NO_PARENT_SELECTED = "licenseFeatureWizard1.noParentSelected"; //$NON-NLS-1$
    /**
     * The second numbered prefix repeats the entry names title and description from the first, and
     * the digit alone keeps "licenseFeatureWizard2.title" apart from
     * "licenseFeatureWizard1.title".
     */
    public static final String LICENSE_FEATURE_WIZARD2_TITLE = "licenseFeatureWizard2.title"; //$NON-NLS-1$
    public static final String LICENSE_FEATURE_WIZARD2_DESCRIPTION = "licenseFeatureWizard2.description"; //$NON-NLS-1$
    public static final String LICENSE_FEATURE_WIZARD2_LICENSE_GROUP = "licenseFeatureWizard2.licenseGroup"; //$NON-NLS-1$
    public static final String LICENSE_FEATURE_WIZARD2_NEW_GROUP = "licenseFeatureWizard2.newGroup"; //$NON-NLS-1$
    public static final String LICENSE_FEATURE_WIZARD2_EXISTING_GROUP_BUTTON = "licenseFeatureWizard2.existingGroupButton"; //$NON-NLS-1$
    public static final String LICENSE_FEATURE_WIZARD2_LICENSED_FEATURE = "licenseFeatureWizard2.licensedFeature"; //$NON-NLS-1$
    public static final String LICENSE_FEATURE_WIZARD2_NAME = "licenseFeatureWizard2.name"; //$NON-NLS-1$
    /**
     * "groupDescription" and "existingGroup" have the same prefix as "licenseGroup", "newGroup"
     * and "existingGroupButton", but each full string is distinct, so the word "Group" is not a
     * shared key on its own.
     */
    public static final String LICENSE_FEATURE_WIZARD2_GROUP_DESCRIPTION = "licenseFeatureWizard2.groupDescription"; //$NON-NLS-1$
    public static final String LICENSE_FEATURE_WIZARD2_EXISTING_GROUP = "licenseFeatureWizard2.existingGroup"; //$NON-NLS-1$
    /**
     * The three messages here (missingName, duplicateName, missingGroup) are separate keys, so a
     * check that finds both a missing name and a missing group would need two lookups to show both
     * texts.
     */
    public static final String LICENSE_FEATURE_WIZARD2_MISSING_NAME = "licenseFeatureWizard2.missingName"; //$NON-NLS-1$
    public static final String LICENSE_FEATURE_WIZARD2_DUPLICATE_NAME = "licenseFeatureWizard2.duplicateName"; //$NON-NLS-1$
    public static final String LICENSE_FEATURE_WIZARD2_MISSING_GROUP = "licenseFeatureWizard2.missingGroup"; //$NON-NLS-1$

    /**
     * The "dominoPage." group has six keys and the "phpPage." group below has five built from the
     * same entry names; "selectedApps" exists only under "dominoPage.", so a caller that forms a
     * key by swapping the prefix gets no constant for "phpPage.selectedApps".
     */
    public static final String DOMINO_PAGE_DESCRIPTION = "dominoPage.description"; //$NON-NLS-1$
    public static final String DOMINO_PAGE_RUN_WIZARD = "dominoPage.runWizard"; //$NON-NLS-1$
    public static final String DOMINO_PAGE_SELECTED_APPS = "dominoPage.selectedApps"; //$NON-NLS-1$
    public static final String DOMINO_PAGE_UPDATE_FROM_SERVER = "dominoPage.updateFromServer"; //$NON-NLS-1$
    public static final String DOMINO_PAGE_MODIFY_SELECTED_APPS = "dominoPage.modifySelectedApps"; //$NON-NLS-1$
    /**
     * The projectError entry is repeated under each page prefix, so the two texts can differ;
     * editing one does not change the other.
     */
    public static final String DOMINO_PAGE_PROJECT_ERROR = "dominoPage.projectError"; //$NON-NLS-1$

    /**
     * Apart from the missing selectedApps entry, these values match the "dominoPage." ones word
     * for word after the dot, so a shared routine choosing between the two groups only needs to
     * vary the prefix.
     */
    public static final String PHP_PAGE_DESCRIPTION = "phpPage.description"; //$NON-NLS-1$
    public static final String PHP_PAGE_RUN_WIZARD = "phpPage.runWizard"; //$NON-NLS-1$
    public static final String PHP_PAGE_UPDATE_FROM_SERVER = "phpPage.updateFromServer"; //$NON-NLS-1$
    public static final String PHP_PAGE_MODIFY_SELECTED_APPS = "phpPage.modifySelectedApps"; //$NON-NLS-1$
    public static final String PHP_PAGE_PROJECT_ERROR = "phpPage.projectError"; //$NON-NLS-1$

    /**
     * "foundationsProjectWizard." and "newProjectWizard." (further down) both offer title and
     * windowTitle entries; the prefixes keep them as four separate keys.
     */
    public static final String FOUNDATIONS_PROJECT_WIZARD_TITLE = "foundationsProjectWizard.title"; //$NON-NLS-1$
    public static final String FOUNDATIONS_PROJECT_WIZARD_WINDOW_TITLE = "foundationsProjectWizard.windowTitle"; //$NON-NLS-1$
    /**
     * The failure title and message share a prefix, so a dialog built from them always uses keys
     * from the same wizard group.
     */
    public static final String FOUNDATIONS_PROJECT_WIZARD_FAILURE_TITLE = "foundationsProjectWizard.failureTitle"; //$NON-NLS-1$
    public static final String FOUNDATIONS_PROJECT_WIZARD_FAILURE_MESSAGE = "foundationsProjectWizard.failureMessage"; //$NON-NLS-1$

    /**
     * Two close prefixes meet here: "sourceExportWizardPage." for the first two keys and
     * "sourceExportWizard." for the last two. "sourceExportWizard.title" and
     * "sourceExportWizardPage.title" are therefore distinct even though they share the leading
     * letters.
     */
    public static final String SOURCE_EXPORT_WIZARD_PAGE_TITLE = "sourceExportWizardPage.title"; //$NON-NLS-1$
    public static final String SOURCE_EXPORT_WIZARD_PAGE_DESCRIPTION = "sourceExportWizardPage.description"; //$NON-NLS-1$
    public static final String SOURCE_EXPORT_WIZARD_NO_PROJECTS = "sourceExportWizard.noProjects"; //$NON-NLS-1$
    public static final String SOURCE_EXPORT_WIZARD_TITLE = "sourceExportWizard.title"; //$NON-NLS-1$
    
    /**
     * This group uses lowercase words joined by underscores instead of a dotted prefix. The value
     * "export_page_optional_edit" ends in "optional" although the constant reads OPTIONALLY, so
     * searches for the key should use the value.
     */
    public static final String EXPORT_PAGE_DESCRIPTION = "export_page_description"; //$NON-NLS-1$
    public static final String EXPORT_PAGE_OPTIONALLY_EDIT = "export_page_optional_edit"; //$NON-NLS-1$
    public static final String EXPORT_PAGE_CREATE_FINAL_PACKAGE = "export_page_create_final_package"; //$NON-NLS-1$

    /**
     * Every value in this run starts with "export_package_wizard_page_", so they differ from the
     * "export_page_" run above only after that longer stem. The CFG_BROWSE_MSG constant holds a
     * value ending in "cfg_browse_message", spelled out in full.
     */
    public static final String EXPORT_PACKAGE_WIZARD_PAGE_TITLE = "export_package_wizard_page_title"; //$NON-NLS-1$
    public static final String EXPORT_PACKAGE_WIZARD_PAGE_DESCRIPTION = "export_package_wizard_page_description"; //$NON-NLS-1$
    /**
     * The use-existing and regenerate values are distinct keys that differ only in their last two
     * words, so they can be chosen between the two options without building strings.
     */
    public static final String EXPORT_PACKAGE_WIZARD_PAGE_USE_EXISTING_CFG = "export_package_wizard_page_use_existing_cfg"; //$NON-NLS-1$
    public static final String EXPORT_PACKAGE_WIZARD_PAGE_REGENERATE_CFG = "export_package_wizard_page_regenerate_cfg"; //$NON-NLS-1$
    public static final String EXPORT_PACKAGE_WIZARD_PAGE_DIRECTORY_BROWSE_LABEL = "export_package_wizard_page_directory_browse_label"; //$NON-NLS-1$
    public static final String EXPORT_PACKAGE_WIZARD_PAGE_CFG_BROWSE_MSG = "export_package_wizard_page_cfg_browse_message"; //$NON-NLS-1$
    public static final String EXPORT_PACKAGE_WIZARD_PAGE_INSTALL_CFG_GROUP_LABEL = "export_package_wizard_page_install_cfg_group_label"; //$NON-NLS-1$
    

    /**
     * The underscore stem "test_package_wizard_page_" is unrelated to the dotted "testDeployment."
     * prefix, so none of these values collides with any key in that group.
     */
    public static final String TEST_PACKAGE_WIZARD_PAGE_LICENSE_GROUP_LABEL = "test_package_wizard_page_license_group_label"; //$NON-NLS-1$
    public static final String TEST_PACKAGE_WIZARD_PAGE_LICENSE_GROUP_DESCRIPTION = "test_package_wizard_page_license_group_description"; //$NON-NLS-1$
    /**
     * The with-license and without-license values differ by one word in the middle, so a caller
     * switching on a boolean can choose between the two constants directly.
     */
    public static final String TEST_PACKAGE_WIZARD_PAGE_TEST_WITH_LICENSE = "test_package_wizard_page_test_with_license"; //$NON-NLS-1$
    public static final String TEST_PACKAGE_WIZARD_PAGE_TEST_WITHOUT_LICENSE = "test_package_wizard_page_test_without_license"; //$NON-NLS-1$
    
    /**
     * Each value starts with "modify_installcfg_wizard_page_". The install and uninstall variants
     * end in "modify_install_cfg" and "modify_uninstall_cfg", so the prefix "un" is the only
     * difference between them.
     */
    public static final String MODIFY_INSTALLCFG_WIZARD_PAGE_EDIT_OPTION = "modify_installcfg_wizard_page_edit_option"; //$NON-NLS-1$
    public static final String MODIFY_INSTALLCFG_WIZARD_PAGE_TITLE = "modify_installcfg_wizard_page_title"; //$NON-NLS-1$
    public static final String MODIFY_INSTALLCFG_WIZARD_PAGE_DESCRIPTION = "modify_installcfg_wizard_page_description"; //$NON-NLS-1$
    public static final String MODIFY_INSTALLCFG_WIZARD_PAGE_CHOOSE_FILE = "modify_installcfg_wizard_page_choose_file"; //$NON-NLS-1$
    public static final String MODIFY_INSTALLCFG_WIZARD_PAGE_MODIFY_INSTALL_CFG = "modify_installcfg_wizard_page_modify_install_cfg"; //$NON-NLS-1$
    public static final String MODIFY_INSTALLCFG_WIZARD_PAGE_MODIFY_UNINSTALL_CFG = "modify_installcfg_wizard_page_modify_uninstall_cfg"; //$NON-NLS-1$
    public static final String MODIFY_INSTALLCFG_WIZARD_PAGE_CONFIG_FILE_OPTION = "modify_installcfg_wizard_page_config_file_option"; //$NON-NLS-1$

    /**
     * These two underscore keys differ only by the "un" before "install", the same split used by
     * the modify_installcfg values just above, though the stems differ and so the keys stay
     * separate.
     */
    public static final String INSTALLCFG_PARTS_INSTALL_CONFIG = "installcfg_parts_install_config"; //$NON-NLS-1$
    public static final String INSTALLCFG_PARTS_UNINSTALL_CONFIG = "installcfg_parts_uninstall_config"; //$NON-NLS-1$
    
    /**
     * This underscore key stands on its own with no related entries around it, so renaming it
     * touches only this field and its callers.
     */
    public static final String EXPORT_MISSING_PAGE_INFO = "export_missing_page_info"; //$NON-NLS-1$
    
    /**
     * Both values are bare camelCase words with no dot or group prefix, so they cannot collide
     * with any prefixed key in this class.
     */
    public static final String FOUNDATIONS_MODEL_ERROR = "foundationsModelError"; //$NON-NLS-1$
    public static final String PROJECT_MISSING_INFORMATION = "projectMissingInformation"; //$NON-NLS-1$
    
    /**
     * The "newProjectWizard." values reuse the entry names title and windowTitle from
     * "foundationsProjectWizard.", so the prefix is what picks one wizard's text over the other.
     */
    public static final String NEW_PROJECT_WIZARD_TITLE = "newProjectWizard.title"; //$NON-NLS-1$
    public static final String NEW_PROJECT_WIZARD_WINDOW_TITLE = "newProjectWizard.windowTitle"; //$NON-NLS-1$
    
    /**
     * "startComponentPage.newComponent" and "addonComponentPage.newComponent" further down share
     * the entry name, and only the prefix keeps them apart.
     */
    public static final String START_COMPONENT_PAGE_DESCRIPTION = "startComponentPage.description"; //$NON-NLS-1$
    public static final String START_COMPONENT_PAGE_NEW_COMPONENT = "startComponentPage.newComponent"; //$NON-NLS-1$
    
    /**
     * The two movement keys differ only in their last word, Up or Down, and share the
     * "componentPage." prefix, which differs from both "startComponentPage." and
     * "addonComponentPage.".
     */
    public static final String COMPONENT_PAGE_MOVE_UP = "componentPage.moveUp"; //$NON-NLS-1$
    public static final String COMPONENT_PAGE_MOVE_DOWN = "componentPage.moveDown"; //$NON-NLS-1$
    
    // PartsPage
    public static final String PARTS_PAGE_DESCRIPTION = "partsPage.description"; //$NON-NLS-1$
    /**
     * All keys in this group start with "partsPage.", including the branch-related ones, so keys
     * for branch servers and branch components sit inside this prefix, not in a branch prefix of
     * their own.
     */
    public static final String PARTS_PAGE_EXISTING_NVS = "partsPage.existingNvs"; //$NON-NLS-1$
    /**
     * The removal keys come in title-and-message pairs: removeAddonParts, removePart,
     * removeBranchServers and removeBranchComponents each have both a Title and a Message value.
     */
    public static final String PARTS_PAGE_REMOVE_ADDON_PARTS_TITLE = "partsPage.removeAddonPartsTitle"; //$NON-NLS-1$
    public static final String PARTS_PAGE_REMOVE_ADDON_PARTS_MESSAGE = "partsPage.removeAddonPartsMessage"; //$NON-NLS-1$
    public static final String PARTS_PAGE_ADDON_PARTS = "partsPage.addonParts"; //$NON-NLS-1$
    public static final String PARTS_PAGE_EDIT_PART_TITLE = "partsPage.editPartTitle"; //$NON-NLS-1$
    public static final String PARTS_PAGE_COMPONENTS_FOR = "partsPage.componentsFor"; //$NON-NLS-1$
    public static final String PARTS_PAGE_REMOVE_PART_TITLE = "partsPage.removePartTitle"; //$NON-NLS-1$
    public static final String PARTS_PAGE_REMOVE_PART_MESSAGE = "partsPage.removePartMessage"; //$NON-NLS-1$
    public static final String PARTS_PAGE_START_PART = "partsPage.startPart"; //$NON-NLS-1$
    /**
     * "partsPage.deletingComponents" and "partsPage.deleting" are separate keys; the shorter one
     * is not a fallback for the longer one under an exact-string lookup.
     */
    public static final String PARTS_PAGE_DELETING_COMPONENTS = "partsPage.deletingComponents"; //$NON-NLS-1$
    public static final String PARTS_PAGE_DELETING = "partsPage.deleting"; //$NON-NLS-1$
    /**
     * The two "start" values differ in their last word, LicenseGroups or Components, and differ
     * from "partsPage.startPart" above, so three distinct start entries exist under this prefix.
     */
    public static final String PARTS_PAGE_START_LICENSE_GROUPS = "partsPage.startLicenseGroups"; //$NON-NLS-1$
    public static final String PARTS_PAGE_START_COMPONENTS = "partsPage.startComponents"; //$NON-NLS-1$
    /**
     * The fix-related key here is separate from "dominoNvsPage.settingsUnmodifiableInFix" and
     * "customNvsPage.nvsUnmodifiableInFix", so each page carries its own fix-restriction text.
     */
    public static final String PARTS_PAGE_PARTS_CANNOT_BE_MODIFIED_FOR_FIX = "partsPage.partsCannotBeModifiedForFix"; //$NON-NLS-1$
    /**
     * The configure-branch values build on one stem: "configureBranch" alone, then with Servers or
     * Components appended, which gives three distinct keys.
     */
    public static final String PARTS_PAGE_CONFIGURE_BRANCH = "partsPage.configureBranch"; //$NON-NLS-1$
    public static final String PARTS_PAGE_CONFIGURE_BRANCH_SERVERS = "partsPage.configureBranchServers"; //$NON-NLS-1$
    public static final String PARTS_PAGE_CONFIGURE_BRANCH_COMPONENTS = "partsPage.configureBranchComponents"; //$NON-NLS-1$
    public static final String PARTS_PAGE_REMOVE_BRANCH_PART_MESSAGE = "partsPage.removeBranchPartMessage"; //$NON-NLS-1$
    public static final String PARTS_PAGE_REMOVE_BRANCH_SERVERS_TITLE = "partsPage.removeBranchServersTitle"; //$NON-NLS-1$
    public static final String PARTS_PAGE_REMOVE_BRANCH_SERVERS_MESSAGE = "partsPage.removeBranchServersMessage"; //$NON-NLS-1$
    public static final String PARTS_PAGE_REMOVE_BRANCH_COMPONENTS_TITLE = "partsPage.removeBranchComponentsTitle"; //$NON-NLS-1$
    public static final String PARTS_PAGE_REMOVE_BRANCH_COMPONENTS_MESSAGE = "partsPage.removeBranchComponentsMessage"; //$NON-NLS-1$
    /**
     * The branch values "branchServers" and "branchServerConfigs" differ by the word Configs and
     * by plural form, so they are separate entries whose texts can be edited independently.
     */
    public static final String PARTS_PAGE_BRANCH_COMPONENTS = "partsPage.branchComponents"; //$NON-NLS-1$
    public static final String PARTS_PAGE_BRANCH_INFORMATION = "partsPage.branchInformation"; //$NON-NLS-1$
    public static final String PARTS_PAGE_BRANCH_SERVERS = "partsPage.branchServers"; //$NON-NLS-1$
    public static final String PARTS_PAGE_BRANCH_SERVER_CONFIGS = "partsPage.branchServerConfigs"; //$NON-NLS-1$
    
    // DominoNvsPage
    public static final String DOMINO_NVS_PAGE_DESCRIPTION = "dominoNvsPage.description"; //$NON-NLS-1$
    /**
     * Both NVS page groups have an enableButton entry, "dominoNvsPage.enableButton" here and
     * "customNvsPage.enableButton" below, kept apart by their prefixes.
     */
    public static final String DOMINO_NVS_PAGE_ENABLE_BUTTON = "dominoNvsPage.enableButton"; //$NON-NLS-1$
    /**
     * The removeAll title and message are one pair under this prefix, like the removal pairs in
     * the parts group.
     */
    public static final String DOMINO_NVS_PAGE_REMOVE_ALL_TITLE = "dominoNvsPage.removeAllTitle"; //$NON-NLS-1$
    public static final String DOMINO_NVS_PAGE_REMOVE_ALL_MESSAGE = "dominoNvsPage.removeAllMessage"; //$NON-NLS-1$
    public static final String DOMINO_NVS_PAGE_SETTINGS_UNMODIFIABLE_IN_FIX = "dominoNvsPage.settingsUnmodifiableInFix"; //$NON-NLS-1$
    
    // CustomNvsPage
    public static final String CUSTOM_NVS_PAGE_DESCRIPTION = "customNvsPage.description"; //$NON-NLS-1$
    /**
     * The "customNvsPage." group holds an add and an edit key for virtual servers that differ only
     * in their verb, which lets the same dialog take either title from one of two constants.
     */
    public static final String CUSTOM_NVS_PAGE_ENABLE_BUTTON = "customNvsPage.enableButton"; //$NON-NLS-1$
    public static final String CUSTOM_NVS_PAGE_VIRTUAL_SERVERS = "customNvsPage.virtualServers"; //$NON-NLS-1$
    /**
     * The fix-restriction entry here ends in "nvsUnmodifiableInFix", a different wording from the
     * Domino NVS group's "settingsUnmodifiableInFix", so the two keys cannot be swapped by
     * changing the prefix alone.
     */
    public static final String CUSTOM_NVS_PAGE_NVS_UNMODIFIABLE_IN_FIX = "customNvsPage.nvsUnmodifiableInFix"; //$NON-NLS-1$
    public static final String CUSTOM_NVS_PAGE_ADD_VIRTUAL_SERVER = "customNvsPage.addVirtualServer"; //$NON-NLS-1$
    public static final String CUSTOM_NVS_PAGE_EDIT_VIRTUAL_SERVER = "customNvsPage.editVirtualServer"; //$NON-NLS-1$

    
    /**
     * The "appBasics." prefix is shorter than the "applicationBasics." prefix at the top of the
     * class, so APP_BASICS_* and APPLICATION_BASICS_* constants name entries in two separate key
     * families.
     */
    public static final String APP_BASICS_ADDON_ID = "appBasics.addonId"; //$NON-NLS-1$
    public static final String APP_BASICS_DISPLAY_VERSION = "appBasics.displayVersion"; //$NON-NLS-1$
    public static final String APP_BASICS_RELEASE_NOTES = "appBasics.releaseNotes"; //$NON-NLS-1$
    public static final String APP_BASICS_FILE = "appBasics.file"; //$NON-NLS-1$
    /**
     * "appBasics.file", "appBasics.url" and "appBasics.invalidFile" are distinct keys; the
     * invalid-file message shares only the word "File" with the plain file key.
     */
    public static final String APP_BASICS_URL = "appBasics.url"; //$NON-NLS-1$
    public static final String APP_BASICS_INVALID_FILE = "appBasics.invalidFile"; //$NON-NLS-1$
    /**
     * The value spells "addonIDPrompt" with a capital ID, unlike "appBasics.addonId" two fields
     * above. Java string comparison is case-sensitive, so these stay two different keys and a
     * lookup must match the capitals exactly.
     */
    public static final String APP_BASICS_ADDON_ID_PROMPT = "appBasics.addonIDPrompt"; //$NON-NLS-1$

    /**
     * Every value here starts with "addonWizardPage.". The uninstall-script keys build on each
     * other: "uninstallScript", then "uninstallScriptArgs", then "uninstallScriptArgsError",
     * giving three distinct entries.
     */
    public static final String ADDON_WIZARD_PAGE_DESCRIPTION = "addonWizardPage.description"; //$NON-NLS-1$
    public static final String ADDON_WIZARD_PAGE_TITLE = "addonWizardPage.title"; //$NON-NLS-1$
    public static final String ADDON_WIZARD_PAGE_NVS_TEAM = "addonWizardPage.nvsTeam"; //$NON-NLS-1$
    public static final String ADDON_WIZARD_PAGE_UNINSTALL_SCRIPT = "addonWizardPage.uninstallScript"; //$NON-NLS-1$
    public static final String ADDON_WIZARD_PAGE_UNINSTALL_SCRIPT_ARGS = "addonWizardPage.uninstallScriptArgs"; //$NON-NLS-1$
    public static final String ADDON_WIZARD_PAGE_UNINSTALL_SCRIPT_ARGS_ERROR = "addonWizardPage.uninstallScriptArgsError"; //$NON-NLS-1$
    /**
     * The selectType, specifyTeam and teamUsed values are separate entries under the same prefix;
     * specifyTeam and teamUsed share the word Team but are different strings.
     */
    public static final String ADDON_WIZARD_PAGE_SELECT_TYPE = "addonWizardPage.selectType"; //$NON-NLS-1$
    public static final String ADDON_WIZARD_PAGE_SPECIFY_TEAM = "addonWizardPage.specifyTeam"; //$NON-NLS-1$
    public static final String ADDON_WIZARD_PAGE_TEAM_USED = "addonWizardPage.teamUsed"; //$NON-NLS-1$
    /**
     * The CADK values all share the "addonWizardPage." prefix and the lowercase stem "cadk". The
     * overwrite warning has its own Title and Description pair, matching the pairing used
     * elsewhere in this class.
     */
    public static final String ADDON_WIZARD_PAGE_SPECIFY_CADK_INSTALL_LOCATION = "addonWizardPage.specifyCadkInstallLocation"; //$NON-NLS-1$
    public static final String ADDON_WIZARD_PAGE_CADK_CHECKBOX_LABEL = "addonWizardPage.cadkCheckboxLabel"; //$NON-NLS-1$
    public static final String ADDON_WIZARD_PAGE_CADK_INSTALL_LOCATION_LABEL = "addonWizardPage.cadkInstallLocationLabel"; //$NON-NLS-1$
    public static final String ADDON_WIZARD_PAGE_CADK_OVERWRITE_WARNING_TITLE = "addonWizardPage.cadkOverwriteWarningTitle"; //$NON-NLS-1$
    public static final String ADDON_WIZARD_PAGE_CADK_OVERWRITE_WARNING_DESCRIPTION = "addonWizardPage.cadkOverwriteWarningDescription"; //$NON-NLS-1$

    /**
     * The value "addonComponentPage.description" spells its entry name in full, although the
     * constant name reads DESCIPTION, so searches for the key should use the value.
     */
    public static final String ADDON_COMPONENT_PAGE_DESCIPTION = "addonComponentPage.description"; //$NON-NLS-1$
    public static final String ADDON_COMPONENT_PAGE_NEW_COMPONENT = "addonComponentPage.newComponent"; //$NON-NLS-1$
    
    /**
     * The title and description pair sits under "modifyConfigFiles.", a prefix separate from the
     * underscore "modify_installcfg_wizard_page_" keys above.
     */
    public static final String MODIFY_CONFIG_FILES_ERROR_TITLE = "modifyConfigFiles.errorTitle"; //$NON-NLS-1$
    public static final String MODIFY_CONFIG_FILES_ERROR_DESCRIPTION = "modifyConfigFiles.errorDescription"; //$NON-NLS-1$
    
    /**
     * Every value here starts with "certifierInfoComposite.". The LOCAL_ID_FILE constant holds the
     * value "locateIdFile", so the constant name and its key text do not match word for word;
     * searches should use the value.
     */
    public static final String CERTIFIER_INFO_COMPOSITE_ID_LABEL = "certifierInfoComposite.idLabel"; //$NON-NLS-1$
    public static final String CERTIFIER_INFO_COMPOSITE_ID_FROM_PRIMARY_SERVER = "certifierInfoComposite.idFromPrimaryServer"; //$NON-NLS-1$
    public static final String CERTIFIER_INFO_COMPOSITE_LOCAL_ID_FILE = "certifierInfoComposite.locateIdFile"; //$NON-NLS-1$
    public static final String CERTIFIER_INFO_COMPOSITE_ID_FROM_FILE_SYSTEM = "certifierInfoComposite.idFromFileSystem"; //$NON-NLS-1$
    /**
     * "certifierPassword" and "enterCertifierPassword" are separate keys, and
     * "browseForCertifierId" differs from "idFromFileSystem", so each certifier prompt has its own
     * entry.
     */
    public static final String CERTIFIER_INFO_COMPOSITE_CERTIFIER_PASSWORD = "certifierInfoComposite.certifierPassword"; //$NON-NLS-1$
    public static final String CERTIFIER_INFO_COMPOSITE_BROWSE_FOR_CERTIFIER_ID = "certifierInfoComposite.browseForCertifierId"; //$NON-NLS-1$
    public static final String CERTIFIER_INFO_COMPOSITE_ENTER_CERTIFIER_PASSWORD = "certifierInfoComposite.enterCertifierPassword"; //$NON-NLS-1$

    /**
     * All values here start with "branchServerConfig.". The two "noServers" keys differ after that
     * stem (ToRegister or ReadyForRegistration), so each gets its own text.
     */
    public static final String BRANCH_SERVER_CONFIG_MUST_DEFINE_ONE_SERVER = "branchServerConfig.mustDefineOneServer"; //$NON-NLS-1$
    public static final String BRANCH_SERVER_CONFIG_SETTINGS_UNMODIFIABLE_IN_FIX_PROJECT = "branchServerConfig.settingsUnmodifiableInFixProject"; //$NON-NLS-1$
    /**
     * The link-to-register description and the link label are two keys, so the text beside a link
     * and the link's own text can be changed separately.
     */
    public static final String BRANCH_SERVER_CONFIG_LINK_TO_REGISTER_DESCRIPTION = "branchServerConfig.linkToRegisterDescription"; //$NON-NLS-1$
    public static final String BRANCH_SERVER_CONFIG_LINK_TO_REGISTER = "branchServerConfig.linkToRegister"; //$NON-NLS-1$
    public static final String BRANCH_SERVER_CONFIG_WARNING_TITLE = "branchServerConfig.warningTitle"; //$NON-NLS-1$
    public static final String BRANCH_SERVER_CONFIG_NO_SERVERS_TO_REGISTER = "branchServerConfig.noServersToRegister"; //$NON-NLS-1$
    public static final String BRANCH_SERVER_CONFIG_NO_SERVERS_READY_FOR_REGISTRATION = "branchServerConfig.noServersReadyForRegistration"; //$NON-NLS-1$
    public static final String BRANCH_SERVER_CONFIG_REGISTER_PAGE_TITLE = "branchServerConfig.registerPageTitle"; //$NON-NLS-1$
    /**
     * "provideDominoDatabases" and "provideDominoDatabasesTitle" form a body-and-title pair in
     * which the title key is the body key with "Title" appended.
     */
    public static final String BRANCH_SERVER_CONFIG_PROVIDE_DOMINO_DATABASES = "branchServerConfig.provideDominoDatabases"; //$NON-NLS-1$
    public static final String BRANCH_SERVER_CONFIG_PROVIDE_DOMINO_DATABASES_TITLE = "branchServerConfig.provideDominoDatabasesTitle"; //$NON-NLS-1$

    /**
     * "branchComponentPage.createNewComponent" is a separate key from
     * "startComponentPage.newComponent" and "addonComponentPage.newComponent"; all three differ in
     * both prefix and entry name.
     */
    public static final String BRANCH_COMPONENT_PAGE_CREATE_BRANCH_COMPONENTS = "branchComponentPage.createBranchComponents"; //$NON-NLS-1$
    public static final String BRANCH_COMPONENT_PAGE_CREATE_NEW_COMPONENT = "branchComponentPage.createNewComponent"; //$NON-NLS-1$
    
    /**
     * The "dominoServicesPage." title is a different key from
     * "editBranchNotesIni.dominoServicesPageTitle" and
     * "branchInformationPage.configureDominoServicesTitle" below, so the same page can carry a
     * different title depending on which key a caller reads.
     */
    public static final String DOMINO_SERVICES_PAGE_TITLE = "dominoServicesPage.title"; //$NON-NLS-1$
    public static final String DOMINO_SERVICES_PAGE_DESCRIPTION = "dominoServicesPage.description"; //$NON-NLS-1$
    public static final String DOMINO_SERVICES_PAGE_SERVICES = "dominoServicesPage.services"; //$NON-NLS-1$
    
    /**
     * "pageInactiveLabel" and "pageInactiveLabelFix" are separate keys, the second formed by
     * appending Fix, and both differ from "branchInformationPage.pageInactiveLabel" further down.
     */
    public static final String BRANCH_SERVER_PAGE_PAGE_INACTIVE_LABEL = "branchServerPage.pageInactiveLabel"; //$NON-NLS-1$
    public static final String BRANCH_SERVER_PAGE_PAGE_INACTIVE_LABEL_FIX = "branchServerPage.pageInactiveLabelFix"; //$NON-NLS-1$
    public static final String BRANCH_SERVER_PAGE_PAGE_DESCRIPTION = "branchServerPage.pageDescription"; //$NON-NLS-1$
    public static final String BRANCH_SERVER_PAGE_SERVER_LABEL = "branchServerPage.serverLabel"; //$NON-NLS-1$
    /**
     * The value for REMOTE_ITEM_DESCRIPTION is "branchServerPage.remoteItemDescription", next to
     * the removeItemTitle key. The constant name and value agree, so callers and text entries must
     * use "remote" as spelled.
     */
    public static final String BRANCH_SERVER_PAGE_REMOVE_ITEM_TITLE = "branchServerPage.removeItemTitle"; //$NON-NLS-1$
    public static final String BRANCH_SERVER_PAGE_REMOTE_ITEM_DESCRIPTION = "branchServerPage.remoteItemDescription"; //$NON-NLS-1$
    /**
     * The add and edit button keys differ only in their verb, and the edit title is a third key,
     * so the button label and the title can be set separately.
     */
    public static final String BRANCH_SERVER_PAGE_ADD_SERVER_BUTTON = "branchServerPage.addServerButton"; //$NON-NLS-1$
    public static final String BRANCH_SERVER_PAGE_EDIT_SERVER_BUTTON = "branchServerPage.editServerButton"; //$NON-NLS-1$
    public static final String BRANCH_SERVER_PAGE_EDIT_SERVER_TITLE = "branchServerPage.editServerTitle"; //$NON-NLS-1$
    
    /**
     * All values here start with "branchInformationPage.". The notes.ini keys appear as label,
     * link and title variants, each its own string.
     */
    public static final String BRANCH_INFORMATION_PAGE_PAGE_INACTIVE_LABEL = "branchInformationPage.pageInactiveLabel"; //$NON-NLS-1$
    public static final String BRANCH_INFORMATION_PAGE_DESCRIPTION_LABEL = "branchInformationPage.descriptionLabel"; //$NON-NLS-1$
    public static final String BRANCH_INFORMATION_PAGE_SERVER_INFO_LINK = "branchInformationPage.serverInfoLink"; //$NON-NLS-1$
    public static final String BRANCH_INFORMATION_PAGE_SERVER_INFO_TITLE = "branchInformationPage.serverInfoTitle"; //$NON-NLS-1$
    public static final String BRANCH_INFORMATION_PAGE_CUSTOMIZE_NOTES_INI_LABEL = "branchInformationPage.customizeNotesIniLabel"; //$NON-NLS-1$
    /**
     * The value "branchInformationPage.customizeNotessIniLink" spells its middle word exactly as
     * the constant does, with a double s, so lookups must match that spelling letter for letter.
     */
    public static final String BRANCH_INFORMATION_PAGE_CUSTOMIZE_NOTESS_INI_LINK = "branchInformationPage.customizeNotessIniLink"; //$NON-NLS-1$
    public static final String BRANCH_INFORMATION_PAGE_CONFIGURE_DOMINO_SERVICES_TITLE = "branchInformationPage.configureDominoServicesTitle"; //$NON-NLS-1$
    /**
     * The restore keys form a link, title and message triple under one stem, so all three texts of
     * the restore step come from this prefix.
     */
    public static final String BRANCH_INFORMATION_PAGE_RESTORE_NOTES_INI_LINK = "branchInformationPage.restoreNotesIniLink"; //$NON-NLS-1$
    public static final String BRANCH_INFORMATION_PAGE_RESTORE_NOTES_INI_TITLE = "branchInformationPage.restoreNotesIniTitle"; //$NON-NLS-1$
    public static final String BRANCH_INFORMATION_PAGE_RESTORE_NOTES_INI_MSG = "branchInformationPage.restoreNotesIniMsg"; //$NON-NLS-1$
    
    /**
     * All values here start with "branchDatabasesWizardPage.". The two database-label keys and the
     * two import keys are separate entries that differ in their middle words.
     */
    public static final String BRANCH_DATABASES_WIZARD_PAGE_PAGE_TITLE = "branchDatabasesWizardPage.pageTitle"; //$NON-NLS-1$
    public static final String BRANCH_DATABASES_WIZARD_PAGE_PAGE_DESCRIPTION = "branchDatabasesWizardPage.pageDescription"; //$NON-NLS-1$
    public static final String BRANCH_DATABASES_WIZARD_PAGE_DOMINO_DIRECTORY_DATABASE_LABEL = "branchDatabasesWizardPage.dominoDirectoryDatabaseLabel"; //$NON-NLS-1$
    public static final String BRANCH_DATABASES_WIZARD_PAGE_ADMIN4_DATABASE_LABEL = "branchDatabasesWizardPage.admin4DatabaseLabel"; //$NON-NLS-1$
    public static final String BRANCH_DATABASES_WIZARD_PAGE_IMPORT_NAMES_NSF = "branchDatabasesWizardPage.importNamesNsf"; //$NON-NLS-1$
    public static final String BRANCH_DATABASES_WIZARD_PAGE_IMPORT_ADMIN_NSF = "branchDatabasesWizardPage.importAdminNsf"; //$NON-NLS-1$
    /**
     * "branchDatabasesWizardPage.connectToPrimaryServer" and
     * "registerBranchServersPage.connectToPrimaryServer" share the entry name, so only the prefix
     * keeps the two texts apart.
     */
    public static final String BRANCH_DATABASES_WIZARD_PAGE_CONNECT_TO_PRIMARY_SERVER = "branchDatabasesWizardPage.connectToPrimaryServer"; //$NON-NLS-1$
    public static final String BRANCH_DATABASES_WIZARD_PAGE_ERROR_RETRIEVING_FILE = "branchDatabasesWizardPage.errorRetrievingFile"; //$NON-NLS-1$
    public static final String BRANCH_DATABASES_WIZARD_PAGE_PERFORMING_REPLICATION = "branchDatabasesWizardPage.performingReplication"; //$NON-NLS-1$
    
    /**
     * All values here start with "editBranchNotesIni.". The three radio keys end in Radio and
     * differ in their middle words: useExistingFile, restoreFromProject and restoreFromDefault.
     */
    public static final String EDIT_BRANCH_NOTES_INI_PAGE_TITLE = "editBranchNotesIni.pageTitle"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_NOTES_INI_PAGE_DESCRIPTION = "editBranchNotesIni.pageDescription"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_NOTES_INI_CUSTOMIZE_NOTES_INI_BUTTON = "editBranchNotesIni.customizeNotesIniButton"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_NOTES_INI_CONFIGURE_SERVICES_LINK = "editBranchNotesIni.configureServicesLink"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_NOTES_INI_DOMINO_SERVICES_PAGE_TITLE = "editBranchNotesIni.dominoServicesPageTitle"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_NOTES_INI_USE_EXISTING_FILE_RADIO = "editBranchNotesIni.useExistingFileRadio"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_NOTES_INI_RESTORE_FROM_PROJECT_RADIO = "editBranchNotesIni.restoreFromProjectRadio"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_NOTES_INI_RESTORE_FROM_DEFAULT_RADIO = "editBranchNotesIni.restoreFromDefaultRadio"; //$NON-NLS-1$
    /**
     * The warning title and description share the stem "handleRadioChangeWarning", so the two
     * texts of one warning change together if the stem is renamed.
     */
    public static final String EDIT_BRANCH_NOTES_INI_HANDLE_RADIO_CHANGE_WARNING_TITLE = "editBranchNotesIni.handleRadioChangeWarningTitle"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_NOTES_INI_HANDLE_RADIO_CHANGE_WARNING_DESCRIPTION = "editBranchNotesIni.handleRadioChangeWarningDescription"; //$NON-NLS-1$
    
    /**
     * Both values repeat the stem "editCertifierInformation" after the dotted prefix of the same
     * name, so the full key reads the stem twice, and callers must write it that way.
     */
    public static final String EDIT_CERTIFIER_INFORMATION_EDIT_CERTIFIER_INFORMATION_TITLE = "editCertifierInformation.editCertifierInformationTitle"; //$NON-NLS-1$
    public static final String EDIT_CERTIFIER_INFORMATION_EDIT_CERTIFIER_INFORMATION_DESCRIPTION = "editCertifierInformation.editCertifierInformationDescription"; //$NON-NLS-1$
    
    /**
     * All values here start with "organizationSelectionPage.". "descriptionLabel" and
     * "descriptionLabelContainsChildren" are separate keys; the longer one is not a variant the
     * shorter one falls back to.
     */
    public static final String ORGANIZATION_SELECTION_PAGE_PAGE_TITLE = "organizationSelectionPage.pageTitle"; //$NON-NLS-1$
    public static final String ORGANIZATION_SELECTION_PAGE_PAGE_DESCRIPTION = "organizationSelectionPage.pageDescription"; //$NON-NLS-1$
    public static final String ORGANIZATION_SELECTION_PAGE_DESCRIPTION_LABEL = "organizationSelectionPage.descriptionLabel"; //$NON-NLS-1$
    public static final String ORGANIZATION_SELECTION_PAGE_DESCRIPTION_LABEL_CONTAINS_CHILDREN = "organizationSelectionPage.descriptionLabelContainsChildren"; //$NON-NLS-1$
    public static final String ORGANIZATION_SELECTION_PAGE_ORGANIZATION_LABEL = "organizationSelectionPage.organizationLabel"; //$NON-NLS-1$
    /**
     * The country-related values (hierarchyContainsCountry, certifierMustContainCountryAndOrg,
     * countryCodeLength) are three separate messages under one prefix, so each rule about country
     * data has its own text.
     */
    public static final String ORGANIZATION_SELECTION_PAGE_HIERARCHY_CONTAINS_COUNTRY = "organizationSelectionPage.hierarchyContainsCountry"; //$NON-NLS-1$
    public static final String ORGANIZATION_SELECTION_PAGE_ORG_TOPOLOGY_LABEL = "organizationSelectionPage.orgTopologyLabel"; //$NON-NLS-1$
    public static final String ORGANIZATION_SELECTION_PAGE_CERTIFIER_MUST_CONTAIN_COUNTRY_AND_ORG = "organizationSelectionPage.certifierMustContainCountryAndOrg"; //$NON-NLS-1$
    public static final String ORGANIZATION_SELECTION_PAGE_COUNTRY_CODE_LENGTH = "organizationSelectionPage.countryCodeLength"; //$NON-NLS-1$
    
    /**
     * The "branchExportPage." and "registerBranchServersPage." groups both have treeLabel,
     * noSelectableItemsTitle and noSelectableItemsMsg entries, kept apart only by their prefixes.
     */
    public static final String BRANCH_EXPORT_PAGE_PAGE_TITLE = "branchExportPage.pageTitle"; //$NON-NLS-1$
    public static final String BRANCH_EXPORT_PAGE_PAGE_DESCRIPTION = "branchExportPage.pageDescription"; //$NON-NLS-1$
    public static final String BRANCH_EXPORT_PAGE_TREE_LABEL = "branchExportPage.treeLabel"; //$NON-NLS-1$
    public static final String BRANCH_EXPORT_PAGE_NO_SELECTABLE_ITEMS_TITLE = "branchExportPage.noSelectableItemsTitle"; //$NON-NLS-1$
    public static final String BRANCH_EXPORT_PAGE_NO_SELECTABLE_ITEMS_MSG = "branchExportPage.noSelectableItemsMsg"; //$NON-NLS-1$
    /**
     * The server-not-selectable pair uses Description for its body, while the no-selectable-items
     * pair above uses Msg, so a caller forming keys by appending a fixed suffix would not fit both
     * pairs.
     */
    public static final String BRANCH_EXPORT_PAGE_SERVER_NOT_SELECTABLE_TITLE = "branchExportPage.serverNotSelectableTitle"; //$NON-NLS-1$
    public static final String BRANCH_EXPORT_PAGE_SERVER_NOT_SELECTABLE_DESCRIPTION = "branchExportPage.serverNotSelectableDescription"; //$NON-NLS-1$
    public static final String BRANCH_EXPORT_PAGE_SELECT_SERVER_TO_EXPORT = "branchExportPage.selectServerToExport"; //$NON-NLS-1$
    
    /**
     * All values here start with "addBranchServersPage.". The add and edit servers titles differ
     * only in their verb, while the certifier-related values are separate entries.
     */
    public static final String ADD_BRANCH_SERVERS_PAGE_PAGE_TITLE = "addBranchServersPage.pageTitle"; //$NON-NLS-1$
    public static final String ADD_BRANCH_SERVERS_PAGE_PAGE_DESCRIPTION = "addBranchServersPage.pageDescription"; //$NON-NLS-1$
    public static final String ADD_BRANCH_SERVERS_PAGE_SERVERS_LABEL = "addBranchServersPage.serversLabel"; //$NON-NLS-1$
    public static final String ADD_BRANCH_SERVERS_PAGE_ADD_SERVERS_TITLE = "addBranchServersPage.addServersTitle"; //$NON-NLS-1$
    public static final String ADD_BRANCH_SERVERS_PAGE_EDIT_SERVERS_TITLE = "addBranchServersPage.editServersTitle"; //$NON-NLS-1$
    public static final String ADD_BRANCH_SERVERS_PAGE_CERTIFIER_NAME_LABEL = "addBranchServersPage.certifierNameLabel"; //$NON-NLS-1$
    public static final String ADD_BRANCH_SERVERS_PAGE_SELECT_CERTIFIER = "addBranchServersPage.selectCertifier"; //$NON-NLS-1$
    public static final String ADD_BRANCH_SERVERS_PAGE_SELECT_ORG_UNIT = "addBranchServersPage.selectOrgUnit"; //$NON-NLS-1$
    public static final String ADD_BRANCH_SERVERS_PAGE_CERT_INFO_GROUP = "addBranchServersPage.certInfoGroup"; //$NON-NLS-1$
    public static final String ADD_BRANCH_SERVERS_PAGE_CERT_INFO_LABEL = "addBranchServersPage.certInfoLabel"; //$NON-NLS-1$
    public static final String ADD_BRANCH_SERVERS_PAGE_ADD_SERVER_MSG = "addBranchServersPage.addServerMsg"; //$NON-NLS-1$
    /**
     * "addBranchServersPage.serverNameExists" and "editBranchServersPage.serverNameExists" share
     * the entry name, so the message for an existing server name can differ between the two
     * groups.
     */
    public static final String ADD_BRANCH_SERVERS_PAGE_SERVER_NAME_EXISTS = "addBranchServersPage.serverNameExists"; //$NON-NLS-1$
    public static final String ADD_BRANCH_SERVERS_PAGE_SPECIFY_CERTIFIER_NAME = "addBranchServersPage.specifyCertifierName"; //$NON-NLS-1$
    
    /**
     * All values here start with "editBranchServersPage.". The add and edit keys come as Title and
     * Description pairs, so each mode has its own two texts.
     */
    public static final String EDIT_BRANCH_SERVERS_PAGE_ADD_SERVER_TITLE = "editBranchServersPage.addServerTitle"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_SERVERS_PAGE_ADD_SERVER_DESCRIPTION = "editBranchServersPage.addServerDescription"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_SERVERS_PAGE_EDIT_SERVER_TITLE = "editBranchServersPage.editServerTitle"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_SERVERS_PAGE_EDIT_SERVER_DESCRIPTION = "editBranchServersPage.editServerDescription"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_SERVERS_PAGE_SERVER_SHORT_NAME = "editBranchServersPage.serverShortName"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_SERVERS_PAGE_REGISTER_BUTTON = "editBranchServersPage.registerButton"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_SERVERS_PAGE_TITLE_LABEL = "editBranchServersPage.titleLabel"; //$NON-NLS-1$
    /**
     * The ID-file values (provideIdFileButton, provideIdLabel, locateIdFile, importServerIdFile)
     * are four separate keys, and "locateIdFile" here differs from the certifier composite's key
     * of the same entry name by prefix alone.
     */
    public static final String EDIT_BRANCH_SERVERS_PAGE_PROVIDE_ID_FILE_BUTTON = "editBranchServersPage.provideIdFileButton"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_SERVERS_PAGE_PROVIDE_ID_LABEL = "editBranchServersPage.provideIdLabel"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_SERVERS_PAGE_LOCATE_ID_FILE = "editBranchServersPage.locateIdFile"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_SERVERS_PAGE_USE_PRIMARY_SERVER_ADMIN_NAME_BUTTON = "editBranchServersPage.usePrimaryServerAdminNameButton"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_SERVERS_PAGE_SERVER_ADMIN_NAME_LABEL = "editBranchServersPage.serverAdminNameLabel"; //$NON-NLS-1$
    /**
     * The certifier-info link and title share the stem "editCertifierInfo" and differ only by
     * their Link or Title suffix.
     */
    public static final String EDIT_BRANCH_SERVERS_PAGE_EDIT_CERTIFIER_INFO_LINK = "editBranchServersPage.editCertifierInfoLink"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_SERVERS_PAGE_EDIT_CERTIFIER_INFO_TITLE = "editBranchServersPage.editCertifierInfoTitle"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_SERVERS_PAGE_SPECIFY_SERVER_SHORT_NAME_MSG = "editBranchServersPage.specifyServerShortNameMsg"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_SERVERS_PAGE_SERVER_NAME_EXISTS = "editBranchServersPage.serverNameExists"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_SERVERS_PAGE_SPECIFY_SERVER_TITLE = "editBranchServersPage.specifyServerTitle"; //$NON-NLS-1$
    public static final String EDIT_BRANCH_SERVERS_PAGE_IMPORT_SERVER_ID_FILE = "editBranchServersPage.importServerIdFile"; //$NON-NLS-1$
    
    /**
     * All values here start with "specifyPrimaryServerInfoPage.". The run moves from page title
     * and description, through option and group labels, to the specify* messages at the end.
     */
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_PAGE_TITLE = "specifyPrimaryServerInfoPage.pageTitle"; //$NON-NLS-1$
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_PAGE_DESCRIPTION = "specifyPrimaryServerInfoPage.pageDescription"; //$NON-NLS-1$
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_POINT_TO_NOTES_INI_BUTTON = "specifyPrimaryServerInfoPage.pointToNotesIniButton"; //$NON-NLS-1$
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_BROWSE_NOTES_INI_LINK = "specifyPrimaryServerInfoPage.browseNotesIniLink"; //$NON-NLS-1$
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_ENTER_INFORMATION_DIRECTLY_BUTTON = "specifyPrimaryServerInfoPage.enterInformationDirectlyButton"; //$NON-NLS-1$
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_INFORMATION_GROUP = "specifyPrimaryServerInfoPage.informationGroup"; //$NON-NLS-1$
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_LOCATE_NOTES_INI_DESCRIPTION = "specifyPrimaryServerInfoPage.locateNotesIniDescription"; //$NON-NLS-1$
    /**
     * "invalidNotesIni" and "serverNotPrimary" are two separate failure messages, so a notes.ini
     * that cannot be read and a server that is not primary each have their own text.
     */
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_INVALID_NOTES_INI = "specifyPrimaryServerInfoPage.invalidNotesIni"; //$NON-NLS-1$
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_SERVER_NOT_PRIMARY = "specifyPrimaryServerInfoPage.serverNotPrimary"; //$NON-NLS-1$
    /**
     * The field labels here (primaryServerFullName, dominoDomain, primaryServerAdmin,
     * notesIniLocation) each have a matching specify* message below, but the entry names differ,
     * so one cannot be formed from the other by adding a word.
     */
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_PRIMARY_SERVER_FULL_NAME = "specifyPrimaryServerInfoPage.primaryServerFullName"; //$NON-NLS-1$
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_DOMINO_DOMAIN = "specifyPrimaryServerInfoPage.dominoDomain"; //$NON-NLS-1$
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_PRIMARY_SERVER_ADMIN = "specifyPrimaryServerInfoPage.primaryServerAdmin"; //$NON-NLS-1$
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_INCLUDES_COUNTRY_CODE = "specifyPrimaryServerInfoPage.includesCountryCode"; //$NON-NLS-1$
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_NOTES_INI_LOCATION = "specifyPrimaryServerInfoPage.notesIniLocation"; //$NON-NLS-1$
    /**
     * Each specify* value asks for one field, and the four keys are distinct, so missing values in
     * more than one field would need a lookup per field.
     */
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_SPECIFY_PRIMARY_SERVER_NAME = "specifyPrimaryServerInfoPage.specifyPrimaryServerName"; //$NON-NLS-1$
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_SPECIFY_DOMINO_DOMAIN = "specifyPrimaryServerInfoPage.specifyDominoDomain"; //$NON-NLS-1$
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_SPECIFY_SERVER_ADMIN = "specifyPrimaryServerInfoPage.specifyServerAdmin"; //$NON-NLS-1$
    public static final String SPECIFY_PRIMARY_SERVER_INFO_PAGE_SPECIFY_NOTES_INI_PATH = "specifyPrimaryServerInfoPage.specifyNotesIniPath"; //$NON-NLS-1$
    
    /**
     * All values here start with "registerBranchServersPage.". The first entries repeat the title,
     * description, treeLabel and selectable-item pattern of the branch export group with a
     * different prefix.
     */
    public static final String REGISTER_BRANCH_SERVERS_PAGE_PAGE_TITLE = "registerBranchServersPage.pageTitle"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_PAGE_DESCRIPTION = "registerBranchServersPage.pageDescription"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_TREE_LABEL = "registerBranchServersPage.treeLabel"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_NO_SELECTABLE_ITEMS_TITLE = "registerBranchServersPage.noSelectableItemsTitle"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_NO_SELECTABLE_ITEMS_MSG = "registerBranchServersPage.noSelectableItemsMsg"; //$NON-NLS-1$
    /**
     * "noSelectableItemsMsgMissingCertInfo" extends "noSelectableItemsMsg" by a suffix, so it is a
     * separate entry, not a parameter of the shorter key.
     */
    public static final String REGISTER_BRANCH_SERVERS_PAGE_NO_SELECTABLE_ITEMS_MSG_MISSING_CERT_INFO = "registerBranchServersPage.noSelectableItemsMsgMissingCertInfo"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_SERVER_CANT_BE_SELECTED_TITLE = "registerBranchServersPage.serverCantBeSelectedTitle"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_SERVER_CANT_BE_SELECTED_MSG = "registerBranchServersPage.serverCantBeSelectedMsg"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_SELECT_SERVERS = "registerBranchServersPage.selectServers"; //$NON-NLS-1$
    /**
     * The progress and retrieval values (connectToPrimaryServer, performingRegistration,
     * retrieveNamesNsf, retrieveAdmin4Nsf) are separate keys, so each step of a registration run
     * can show its own text.
     */
    public static final String REGISTER_BRANCH_SERVERS_PAGE_CONNECT_TO_PRIMARY_SERVER = "registerBranchServersPage.connectToPrimaryServer"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_PERFORMING_REGISTRATION = "registerBranchServersPage.performingRegistration"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_RETRIEVE_NAMES_NSF = "registerBranchServersPage.retrieveNamesNsf"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_RETRIEVE_ADMIN4_NSF = "registerBranchServersPage.retrieveAdmin4Nsf"; //$NON-NLS-1$
    /**
     * The generic error key and the registration-success title and message sit under the same
     * prefix, so a caller can report either outcome from this one family of keys.
     */
    public static final String REGISTER_BRANCH_SERVERS_PAGE_GENERIC_ERROR = "registerBranchServersPage.genericError"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_REGISTRATION_SUCCESS_TITLE = "registerBranchServersPage.registrationSuccessTitle"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_REGISTRATION_SUCCESS_MSG = "registerBranchServersPage.registrationSuccessMsg"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_VALIDATE_PRIMARY_SERVER = "registerBranchServersPage.validatePrimaryServer"; //$NON-NLS-1$
    /**
     * The error values here are separate entries (errorCreatingLocalTmpDir,
     * errorRetrievingNotesIni, notesIniDoesNotExist, errorCreatingDominoDataTmp), so each failing
     * step can report its own message instead of the generic one.
     */
    public static final String REGISTER_BRANCH_SERVERS_PAGE_ERROR_CREATING_LOCAL_TMP_DIR = "registerBranchServersPage.errorCreatingLocalTmpDir"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_ERROR_RETRIEVING_NOTES_INI = "registerBranchServersPage.errorRetrievingNotesIni"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_NOTES_INI_DOES_NOT_EXIST = "registerBranchServersPage.notesIniDoesNotExist"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_ERROR_CREATING_DOMINO_DATA_TMP = "registerBranchServersPage.errorCreatingDominoDataTmp"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_REGISTERING_SERVER = "registerBranchServersPage.registeringServer"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_SERVER_FAILED_TO_REGISTER = "registerBranchServersPage.serverFailedToRegister"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_CONFIRM_CANCEL = "registerBranchServersPage.confirmCancel"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_ERROR_CREATING_PASSWORD_FILE = "registerBranchServersPage.errorCreatingPasswordFile"; //$NON-NLS-1$
    /**
     * "certifierCouldNotBeVerified" and "certifierCouldNotBeVerifiedGeneric" are two keys; the
     * second adds the word Generic, which gives a separate entry, not a fallback.
     */
    public static final String REGISTER_BRANCH_SERVERS_PAGE_CERTIFIER_COULD_NOT_BE_VERIFIED = "registerBranchServersPage.certifierCouldNotBeVerified"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_CERTIFIER_COULD_NOT_BE_VERIFIED_GENERIC = "registerBranchServersPage.certifierCouldNotBeVerifiedGeneric"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_INVALID_CERTIFIER_ID_FILE = "registerBranchServersPage.invalidCertifierIdFile"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_WRONG_CERTIFIER = "registerBranchServersPage.wrongCertifier"; //$NON-NLS-1$
    /**
     * The security-key progress entry and its error form differ only by the Error suffix, so the
     * progress text and failure text are edited separately.
     */
    public static final String REGISTER_BRANCH_SERVERS_PAGE_CREATING_SECURITY_KEYS = "registerBranchServersPage.creatingSecurityKeys"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_CREATING_SECURITY_KEYS_ERROR = "registerBranchServersPage.creatingSecurityKeysError"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_ERROR_REPLICATING_DATABASES = "registerBranchServersPage.errorReplicatingDatabases"; //$NON-NLS-1$
    /**
     * "registerBranchServersPage.errorValidatingDominoServer" has the same entry name as the
     * replica key below, and only the prefix keeps the two texts apart.
     */
    public static final String REGISTER_BRANCH_SERVERS_PAGE_ERROR_VALIDATING_DOMINO_SERVER = "registerBranchServersPage.errorValidatingDominoServer"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_DOMINO_SERVER_NOT_RUNNING = "registerBranchServersPage.dominoServerNotRunning"; //$NON-NLS-1$
    public static final String REGISTER_BRANCH_SERVERS_PAGE_PRIMARY_SERVER_MUST_BE_WINDOWS_OR_LINUX = "registerBranchServersPage.primaryServerMustBeWindowsOrLinux"; //$NON-NLS-1$
    
    /**
     * All values here start with "createReplicaDatabasesPart.". The three keys cover creating a
     * replica, copying to a temporary location and the validation error, each a separate entry.
     */
    public static final String CREATE_REPLICA_DATABASES_PART_CREATING_REPLICA = "createReplicaDatabasesPart.creatingReplica"; //$NON-NLS-1$
    public static final String CREATE_REPLICA_DATABASES_PART_COPYING_DATABASE_TO_TEMP = "createReplicaDatabasesPart.copyingDatabaseToTemp"; //$NON-NLS-1$
    public static final String CREATE_REPLICA_DATABASES_PART_ERROR_VALIDATING_DOMINO_SERVER = "createReplicaDatabasesPart.errorValidatingDominoServer"; //$NON-NLS-1$
    
    /**
     * All values here start with "dependenciesPage.". The removing-dependency values form a Title
     * and Msg pair, while pageLabel and dependenciesLabel are separate label keys.
     */
    public static final String DEPENDENCIES_PAGE_PAGE_LABEL = "dependenciesPage.pageLabel"; //$NON-NLS-1$
    public static final String DEPENDENCIES_PAGE_DEPENDENCIES_LABEL = "dependenciesPage.dependenciesLabel"; //$NON-NLS-1$
    public static final String DEPENDENCIES_PAGE_CHOOSE_TYPE_PAGE = "dependenciesPage.chooseTypePage"; //$NON-NLS-1$
    public static final String DEPENDENCIES_PAGE_EDIT_DEPENDENCY = "dependenciesPage.editDependency"; //$NON-NLS-1$
    public static final String DEPENDENCIES_PAGE_REMOVING_DEPENDENCY_TITLE = "dependenciesPage.removingDependencyTitle"; //$NON-NLS-1$
    public static final String DEPENDENCIES_PAGE_REMOVING_DEPENDENCY_MSG = "dependenciesPage.removingDependencyMsg"; //$NON-NLS-1$
    
    /**
     * All values here start with "chooseDependencyTypePage.". The customRadio and ibmRadio keys
     * differ only in their first word, so the two choices can be labelled from two constants.
     */
    public static final String CHOOSE_DEPENDENCY_TYPE_PAGE_PAGE_TITLE = "chooseDependencyTypePage.pageTitle"; //$NON-NLS-1$
    public static final String CHOOSE_DEPENDENCY_TYPE_PAGE_PAGE_DESCRIPTION = "chooseDependencyTypePage.pageDescription"; //$NON-NLS-1$
    public static final String CHOOSE_DEPENDENCY_TYPE_PAGE_CUSTOM_RADIO = "chooseDependencyTypePage.customRadio"; //$NON-NLS-1$
    public static final String CHOOSE_DEPENDENCY_TYPE_PAGE_IBM_RADIO = "chooseDependencyTypePage.ibmRadio"; //$NON-NLS-1$
    public static final String CHOOSE_DEPENDENCY_TYPE_PAGE_CHOOSE_IBM_PRODUCT = "chooseDependencyTypePage.chooseIbmProduct"; //$NON-NLS-1$
    
    /**
     * The required and must-not-be radio keys under "ibmGeneralDependencyPage." are separate
     * entries, like the product-required and must-not-be-installed radios under the custom product
     * prefix.
     */
    public static final String IBM_GENERAL_DEPENDENCY_PAGE_PAGE_TITLE = "ibmGeneralDependencyPage.pageTitle"; //$NON-NLS-1$
    public static final String IBM_GENERAL_DEPENDENCY_PAGE_PAGE_DESCRIPTION = "ibmGeneralDependencyPage.pageDescription"; //$NON-NLS-1$
    public static final String IBM_GENERAL_DEPENDENCY_PAGE_REQUIRED_RADIO = "ibmGeneralDependencyPage.requiredRadio"; //$NON-NLS-1$
    public static final String IBM_GENERAL_DEPENDENCY_PAGE_MUST_NOT_BE_RADIO = "ibmGeneralDependencyPage.mustNotBeRadio"; //$NON-NLS-1$
    
    /**
     * All values here start with "ibmSpecificDependencyPage.". "versionRequired",
     * "versionMustNotBeInstalled" and "ifInstalled" differ from the custom product group's radio
     * keys, which end in "Radio".
     */
    public static final String IBM_SPECIFIC_DEPENDENCY_PAGE_VERSION_REQUIRED = "ibmSpecificDependencyPage.versionRequired"; //$NON-NLS-1$
    public static final String IBM_SPECIFIC_DEPENDENCY_PAGE_SPECIFY_VERSION_INFO = "ibmSpecificDependencyPage.specifyVersionInfo"; //$NON-NLS-1$
    public static final String IBM_SPECIFIC_DEPENDENCY_PAGE_VERSION_MUST_NOT_BE_INSTALLED = "ibmSpecificDependencyPage.versionMustNotBeInstalled"; //$NON-NLS-1$
    public static final String IBM_SPECIFIC_DEPENDENCY_PAGE_IF_INSTALLED = "ibmSpecificDependencyPage.ifInstalled"; //$NON-NLS-1$
    
    /**
     * All values from here through the enterDisplayName key start with
     * "customProductDependencyPage.". The addon-ID and display-name keys come in label and enter*
     * pairs, so the field label and the prompt text for each field are separate entries.
     */
    public static final String CUSTOM_PRODUCT_DEPENDENCY_PAGE_PAGE_DESCRIPTION = "customProductDependencyPage.pageDescription"; //$NON-NLS-1$
    public static final String CUSTOM_PRODUCT_DEPENDENCY_PAGE_ADDON_ID_LABEL = "customProductDependencyPage.addonIdLabel"; //$NON-NLS-1$
    public static final String CUSTOM_PRODUCT_DEPENDENCY_PAGE_DISPLAY_NAME_LABEL = "customProductDependencyPage.displayNameLabel"; //$NON-NLS-1$
    
    /**
     * Each value in this run ends in "Radio", so these five keys can be told apart from the label
     * keys above by that suffix alone.
     */
    public static final String CUSTOM_PRODUCT_DEPENDENCY_PAGE_PRODUCT_REQUIRED_RADIO = "customProductDependencyPage.productRequiredRadio"; //$NON-NLS-1$
    public static final String CUSTOM_PRODUCT_DEPENDENCY_PAGE_ANY_VERSION_RADIO = "customProductDependencyPage.anyVersionRadio"; //$NON-NLS-1$
    public static final String CUSTOM_PRODUCT_DEPENDENCY_PAGE_SPECIFY_VERSION_INFO_RADIO = "customProductDependencyPage.specifyVersionInfoRadio"; //$NON-NLS-1$
    public static final String CUSTOM_PRODUCT_DEPENDENCY_PAGE_PRODUCT_MUST_NOT_BE_INSTALLED_RADIO = "customProductDependencyPage.productMustNotBeInstalledRadio"; //$NON-NLS-1$
    public static final String CUSTOM_PRODUCT_DEPENDENCY_PAGE_IF_INSTALLED_RADIO = "customProductDependencyPage.ifInstalledRadio"; //$NON-NLS-1$

    /**
     * "enterAddonId" spells Id with a lowercase d, unlike "appBasics.addonIDPrompt", so a lookup
     * must match the capitals used here.
     */
    public static final String CUSTOM_PRODUCT_DEPENDENCY_PAGE_ENTER_ADDON_ID = "customProductDependencyPage.enterAddonId"; //$NON-NLS-1$

    public static final String CUSTOM_PRODUCT_DEPENDENCY_PAGE_ENTER_DISPLAY_NAME = "customProductDependencyPage.enterDisplayName"; //$NON-NLS-1$
    
    /**
     * All values here start with "abstractProductDependencyPage.". The logical-version and
     * code-version button keys are separate, and only "codeVersionLabel" has its own label key.
     */
    public static final String ABSTRACT_PRODUCT_DEPENDENCY_PAGE_VERSION_INFORMATION_GROUP = "abstractProductDependencyPage.versionInformationGroup"; //$NON-NLS-1$
    public static final String ABSTRACT_PRODUCT_DEPENDENCY_PAGE_VERSION_COMPARISON_LABEL = "abstractProductDependencyPage.versionComparisonLabel"; //$NON-NLS-1$
    public static final String ABSTRACT_PRODUCT_DEPENDENCY_PAGE_LOGICAL_VERSION_BUTTON = "abstractProductDependencyPage.logicalVersionButton"; //$NON-NLS-1$
    public static final String ABSTRACT_PRODUCT_DEPENDENCY_PAGE_CODE_VERSION_BUTTON = "abstractProductDependencyPage.codeVersionButton"; //$NON-NLS-1$
    public static final String ABSTRACT_PRODUCT_DEPENDENCY_PAGE_CODE_VERSION_LABEL = "abstractProductDependencyPage.codeVersionLabel"; //$NON-NLS-1$
    public static final String ABSTRACT_PRODUCT_DEPENDENCY_PAGE_SELECT_VERSION_COMPARISON_OPERATOR = "abstractProductDependencyPage.selectVersionComparisonOperator"; //$NON-NLS-1$
    public static final String ABSTRACT_PRODUCT_DEPENDENCY_PAGE_SPECIFY_VERSION_MSG = "abstractProductDependencyPage.specifyVersionMsg"; //$NON-NLS-1$
    /**
     * The logical version, release, level and fix errors are four separate keys, so each part of a
     * logical version can fail with its own text, and "codeVersionError" covers the code version.
     */
    public static final String ABSTRACT_PRODUCT_DEPENDENCY_PAGE_LOGICAL_VERSION_ERROR = "abstractProductDependencyPage.logicalVersionError"; //$NON-NLS-1$
    public static final String ABSTRACT_PRODUCT_DEPENDENCY_PAGE_LOGICAL_RELEASE_ERROR = "abstractProductDependencyPage.logicalReleaseError"; //$NON-NLS-1$
    public static final String ABSTRACT_PRODUCT_DEPENDENCY_PAGE_LOGICAL_LEVEL_ERROR = "abstractProductDependencyPage.logicalLevelError"; //$NON-NLS-1$
    public static final String ABSTRACT_PRODUCT_DEPENDENCY_PAGE_LOGICAL_FIX_ERROR = "abstractProductDependencyPage.logicalFixError"; //$NON-NLS-1$
    public static final String ABSTRACT_PRODUCT_DEPENDENCY_PAGE_CODE_VERSION_ERROR = "abstractProductDependencyPage.codeVersionError"; //$NON-NLS-1$
    
    /**
     * The window title and page title are two keys under "fixWizard.", matching the title split
     * used by the project wizard groups.
     */
    public static final String FIX_WIZARD_WINDOW_TITLE = "fixWizard.windowTitle"; //$NON-NLS-1$
    public static final String FIX_WIZARD_PAGE_TITLE = "fixWizard.pageTitle"; //$NON-NLS-1$
    
    /**
     * Every constant here has DEPENDENCIES in its name, but only the first value contains
     * "dependencies"; the other four values start "advancedDeploymentConfigPage." followed
     * directly by their entry name, so searches for these keys should use the values.
     */
    public static final String ADVANCED_DEPLOYMENT_CONFIG_PAGE_DEPENDENCIES_CANNOT_BE_MODIFIED_FOR_FIX = "advancedDeploymentConfigPage.dependenciesCannotBeModifiedForFix"; //$NON-NLS-1$
    public static final String ADVANCED_DEPLOYMENT_CONFIG_PAGE_DEPENDENCIES_PROVIDE_ADDITIONAL_INSTALL_FILES = "advancedDeploymentConfigPage.provideAdditionalInstallFiles"; //$NON-NLS-1$
    public static final String ADVANCED_DEPLOYMENT_CONFIG_PAGE_DEPENDENCIES_ADDITIONAL_FILES_LABEL = "advancedDeploymentConfigPage.additionalFilesLabel"; //$NON-NLS-1$
    /**
     * The confirm-deletion Title and Msg pair follows the same title-and-message split as the
     * other removal confirmations in this class.
     */
    public static final String ADVANCED_DEPLOYMENT_CONFIG_PAGE_DEPENDENCIES_CONFIRM_DELETION_TITLE = "advancedDeploymentConfigPage.confirmDeletionTitle"; //$NON-NLS-1$
    public static final String ADVANCED_DEPLOYMENT_CONFIG_PAGE_DEPENDENCIES_CONFIRM_DELETION_MSG = "advancedDeploymentConfigPage.confirmDeletionMsg"; //$NON-NLS-1$
    
    /**
     * "customNvsSelectionPage." and "customNvsWizardPage." are two prefixes, so their title keys
     * are distinct even though both groups concern custom NVS choices by name.
     */
    public static final String CUSTOM_NVS_SELECTION_PAGE_TITLE = "customNvsSelectionPage.title"; //$NON-NLS-1$
    /**
     * The default and custom button keys differ only in their first word, so code choosing between
     * the two options can pick a constant directly.
     */
    public static final String CUSTOM_NVS_SELECTION_PAGE_DEFAULT_NVS_BUTTON = "customNvsSelectionPage.defaultNvsButton"; //$NON-NLS-1$
    public static final String CUSTOM_NVS_SELECTION_PAGE_CUSTOM_NVS_BUTTON = "customNvsSelectionPage.customNvsButton"; //$NON-NLS-1$
    
    /**
     * All values here start with "customNvsWizardPage.". The remove-components pair uses Title and
     * Msg, and specifyImage is a separate message.
     */
    public static final String CUSTOM_NVS_WIZARD_PAGE_TITLE = "customNvsWizardPage.title"; //$NON-NLS-1$
    public static final String CUSTOM_NVS_WIZARD_PAGE_NVS_LABEL = "customNvsWizardPage.nvsLabel"; //$NON-NLS-1$
    public static final String CUSTOM_NVS_WIZARD_PAGE_DEPLOY_COMPONENTS = "customNvsWizardPage.deployComponents"; //$NON-NLS-1$
    public static final String CUSTOM_NVS_WIZARD_PAGE_REMOVE_COMPONENTS_TITLE = "customNvsWizardPage.removeComponentsTitle"; //$NON-NLS-1$
    public static final String CUSTOM_NVS_WIZARD_PAGE_REMOVE_COMPONENTS_MSG = "customNvsWizardPage.removeComponentsMsg"; //$NON-NLS-1$
    public static final String CUSTOM_NVS_WIZARD_PAGE_SPECIFY_IMAGE = "customNvsWizardPage.specifyImage"; //$NON-NLS-1$
    
    /**
     * The "defaultNvsWizardPage." keys are separate from the "customNvsWizardPage." keys above;
     * the default group has a page description key, while the custom group has none.
     */
    public static final String DEFAULT_NVS_WIZARD_PAGE_SPECIFY_VIRTUAL_SERVER_INFO = "defaultNvsWizardPage.specifyVirtualServerInfo"; //$NON-NLS-1$
    public static final String DEFAULT_NVS_WIZARD_PAGE_PAGE_DESCRIPTION = "defaultNvsWizardPage.pageDescription"; //$NON-NLS-1$
    
    /**
     * The existing and new NVS button keys under "nvsTypeSelectionPage." differ only in their
     * first word, with the explanation label and title as two further separate entries.
     */
    public static final String NVS_TYPE_SELECTION_PAGE_TITLE = "nvsTypeSelectionPage.title"; //$NON-NLS-1$
    public static final String NVS_TYPE_SELECTION_PAGE_EXISTING_NVS_BUTTON = "nvsTypeSelectionPage.existingNvsButton"; //$NON-NLS-1$
    public static final String NVS_TYPE_SELECTION_PAGE_EXPLANATION_LABEL = "nvsTypeSelectionPage.explanationLabel"; //$NON-NLS-1$
    public static final String NVS_TYPE_SELECTION_PAGE_NEW_NVS_BUTTON = "nvsTypeSelectionPage.newNvsButton"; //$NON-NLS-1$
}
