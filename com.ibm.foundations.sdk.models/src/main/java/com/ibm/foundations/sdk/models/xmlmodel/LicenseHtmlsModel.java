package com.ibm.foundations.sdk.models.xmlmodel;

/**
 * The LicenseHtmlsModel represents all the license htmls (license.html.)
 * that are available for use with this foundation.
 */
public class LicenseHtmlsModel extends AbstractHtmlListModel 
{
	private static final String copyright = "(C) Copyright IBM Corporation 2008, 2009.";

	public LicenseHtmlsModel(FoundationsModel parent) 
	{
		super(parent);
	}

	/**
	 * The base key is used as part of the list generation.  It is used to determine which localizable
	 * keys to use to generate the file names and error messages.
	 */
	public String getBaseKey()
	{
		// Changing this key changes which localizable keys produce the file names and error
		// messages.
		return "license";
	}

	/**
	 * This specifies the folder in which these html files are expected to reside. 
	 */
	public String getTargetFolder()
	{
		// Folder path relative to the project.
		return "foundations/licenses";
	}
}
