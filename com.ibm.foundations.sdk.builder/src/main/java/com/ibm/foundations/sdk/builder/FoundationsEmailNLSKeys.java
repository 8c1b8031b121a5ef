/*
 * Holds string constants naming NLS resource-bundle keys for messages about the results of
 * application installs and uninstalls on servers and branch servers.
 */
package com.ibm.foundations.sdk.builder;

/**
 * Keys used for the NLS Resource Bundle with the foundations.builder plugin
 */
public class FoundationsEmailNLSKeys {

	private static final String copyright = "(C) Copyright Example Vendor 2008, 2010.";
	
	public static final String CONGRATULATIONS = "congratulations";
	public static final String APP_INSTALLED_ON_SERVER ="app_installed_on_server";
	public static final String APP_UNINSTALLED_ON_SERVER ="app_uninstalled_on_server";
	/**
	 * Each _BRANCH key pairs with the plain server key of the same outcome, giving separate text
	 * when the target is a branch server.
	 */
	public static final String APP_INSTALLED_ON_SERVER_BRANCH = "app_installed_on_server_branch";
	public static final String APP_UNINSTALLED_ON_SERVER_BRANCH = "app_uninstalled_on_server_branch";
    public static final String INITIAL_CONFIG = "initial_config";
	public static final String USER_ACCESSIBLE_APPS = "user_accessible_apps";
	public static final String FOUNDATIONS_SERVER_INFO = "foundations_server_info";
    /**
     * These failure keys mirror the success keys above, with one key for each install or uninstall
     * failure on a server or a branch server.
     */
    public static final String APP_INSTALL_FAILED_ON_SERVER = "app_install_failed_on_server";
    public static final String APP_UNINSTALL_FAILED_ON_SERVER = "app_uninstall_failed_on_server";
    public static final String APP_INSTALL_FAILED_ON_SERVER_BRANCH = "app_install_failed_on_server_branch";
    public static final String APP_UNINSTALL_FAILED_ON_SERVER_BRANCH = "app_uninstall_failed_on_server_branch";
    public static final String CHECK_WEBCONFIG_LOGS = "check_webconfig_logs_for_details";
}
