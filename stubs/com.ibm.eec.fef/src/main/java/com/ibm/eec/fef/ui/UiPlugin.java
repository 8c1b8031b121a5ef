/* Stand-in for the forms framework's UI plug-in: its translatable texts. */
package com.ibm.eec.fef.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Static access to the texts of the UI plug-in.
 */
public class UiPlugin {

	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ibm.eec.fef.ui.messages"); //$NON-NLS-1$

	/**
	 * @return the text for the key, or "!key!" when there is none
	 */
	public static String getResourceString(String key) {
		try {
			return MESSAGES.getString(key);
		} catch (MissingResourceException e) {
			return "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
