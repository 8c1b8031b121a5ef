/*
 * Holds string constants naming keys in the builder plugin's NLS resource bundle. ExportStatus
 * maps its export actions to the error and success keys here and turns them into text through
 * FoundationsBuilderPlugin.getResourceString.
 */
package com.ibm.foundations.sdk.builder;

/**
 * Keys used for the NLS Resource Bundle with the foundations.builder plugin
 */
public class FoundationsBuilderPluginNLSKeys {

	private static final String copyright = "(C) Copyright Example Vendor 2008, 2010.";
	
	/**
	 * ExportStatus picks one of the error keys below from its current action when no explicit
	 * error message has been set. This one covers a failed GENERATE_CFG step.
	 */
	public static final String EXPORT_ERROR_INSTALLCFG_GENERATION = "export_error_installcfg_generation";
	public static final String EXPORT_ERROR_INSTALLCFG_OBFUSCATION = "export_error_installcfg_obfuscation";
	/**
	 * Shared by the COPY_CFG, EXPORT_FILES and GENERIC actions in ExportStatus, so a failure in
	 * any of those shows the same message.
	 */
	public static final String EXPORT_ERROR_FILE_COPY = "export_error_file_copy";
	public static final String EXPORT_ERROR_DOMINO_FILE_COPY = "export_error_domino_file_copy";
	public static final String EXPORT_ERROR_FILESYSTEM_COPY = "export_error_filesystem_copy";
	public static final String EXPORT_ERROR_ISO_IMAGE = "export_error_iso_image";
	public static final String EXPORT_ERROR_ZIP_IMAGE = "export_error_zip_image";
	/**
	 * Looked up by ExportStatus.getSuccessMessage with one substitution argument, the exported
	 * file path.
	 */
	public static final String EXPORT_SUCCESS = "export_success";
	public static final String EXPORT_COPYING_FILES = "export_copying_files";
	public static final String EXPORT_CREATING_ZIP = "export_creating_zip";
	public static final String EXPORT_CREATING_ISO = "export_creating_iso";
	public static final String FILE_IN_USE = "file_in_use";
	public static final String ADDON_EXPORT_BUILDING_PARTS = "addon_export_building_parts";
	public static final String EXPORT_GENERAL_FILES = "export_general_files";
	public static final String EXPORT_CUSTOM_PARTS = "export_custom_parts";
	public static final String EXPORT_START_PARTS = "export_start_parts";
	public static final String EXPORT_FINAL_PACKAGE = "export_final_package";
	public static final String EXPORT_TRANSFER = "export_transfer";
	public static final String BUILDING_BRANCH_PARTS = "building_branch_parts";
	public static final String BUILDING_BRANCH_PACKAGE = "building_branch_package";

}
