/* Stand-in for the deployment tool kit's UI plug-in: its message texts and error reporting. */
package com.ibm.jsdt.eclipse.ui;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

import com.ibm.jsdt.eclipse.main.MainPlugin;

/**
 * Texts from com/ibm/jsdt/eclipse/ui/UiPluginResources.properties.
 */
public class UiPlugin
{
	private static final ResourceBundle RESOURCES = ResourceBundle.getBundle("com.ibm.jsdt.eclipse.ui.UiPluginResources"); //$NON-NLS-1$

	/**
	 * @return the text for the key, or the key itself when there is none
	 */
	public static String getResourceString(String key)
	{
		try
		{
			return RESOURCES.getString(key);
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}

	public static String getResourceString(String key, Object[] arguments)
	{
		return MessageFormat.format(getResourceString(key), arguments);
	}

	/**
	 * Logs the exception and shows the message with the exception's text in an error dialog.
	 */
	public static void logAndOpenError(Shell shell, String message, Exception e)
	{
		MainPlugin.log(message, e);
		MessageDialog.openError(shell, getResourceString("error"), e.getMessage() == null ? message : message + "\n" + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
