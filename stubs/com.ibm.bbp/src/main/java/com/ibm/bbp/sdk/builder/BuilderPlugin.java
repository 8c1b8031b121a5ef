/* Stand-in for the host editor framework's builder plug-in: the message texts of the solution and component builds. */
package com.ibm.bbp.sdk.builder;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts from com/ibm/bbp/sdk/builder/BuilderPluginResources.properties.
 */
public class BuilderPlugin {

	private static final ResourceBundle RESOURCES = ResourceBundle.getBundle("com.ibm.bbp.sdk.builder.BuilderPluginResources"); //$NON-NLS-1$

	/**
	 * @return the text of the key, or the key itself when there is none
	 */
	public static String getResourceString(String key) {
		try {
			return RESOURCES.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * @return the text of the key with {0}, {1}... replaced by the arguments
	 */
	public static String getResourceString(String key, Object[] arguments) {
		return MessageFormat.format(getResourceString(key), arguments);
	}
}
