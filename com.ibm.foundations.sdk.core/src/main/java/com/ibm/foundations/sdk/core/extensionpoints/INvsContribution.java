package com.ibm.foundations.sdk.core.extensionpoints;

import java.io.IOException;
import java.io.InputStream;

/**
 * A default NVS image, as contributed through the extension point
 * com.ibm.foundations.sdk.core.nvsContributions.
 */
public interface INvsContribution {

	public String getNvsId();

	public String getNvsTitle();

	/**
	 * @return a new stream of the image's zip file; its entries sit under one top folder
	 */
	public InputStream getNvsImageInputStream() throws IOException;

	/**
	 * @return a new stream of the script that configures the image after its installation
	 */
	public InputStream getConfigurationScript() throws IOException;

	/**
	 * @return the file name of the configuration script
	 */
	public String getConfigurationScriptName();

	/**
	 * @return the contributor of the image's wvauto2.ini properties, or null if it cannot be
	 *         created (the failure is logged)
	 */
	public IWvautoPropertiesContributor getWvautoPropertiesContributorClass();
}
