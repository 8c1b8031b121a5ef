package com.ibm.foundations.sdk.core.extensionpoints;

/**
 * An IBM product that a Foundations add-on can depend on, as contributed through the extension
 * point com.ibm.foundations.sdk.core.ibmProductContributions.
 */
public interface IIBMProductContribution {

	public String getID();

	/**
	 * @return the product code written into the package's dependencies
	 */
	public String getCodeName();

	public String getDisplayName();

	public String getProductName();

	/**
	 * @return the code of the product version, or null for a product without a specific version
	 */
	public String getCodeVersion();

	/**
	 * @return the version shown to the user, or null
	 */
	public String getDisplayVersion();
}
