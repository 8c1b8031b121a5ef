package com.ibm.foundations.sdk.models;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The activator of the Foundations models plug-in, with its message texts.
 */
public class FoundationsModelsPlugin extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.foundations.sdk.models"; //$NON-NLS-1$

	private static final String RESOURCE_BUNDLE = "com.ibm.foundations.sdk.models.FoundationsModelsPluginResources"; //$NON-NLS-1$

	private static FoundationsModelsPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static FoundationsModelsPlugin getDefault() {
		return plugin;
	}

	/**
	 * Logs the exception as an error of this plug-in.
	 */
	public void logException(Throwable e) {
		getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
	}

	/**
	 * @return the text of the key, or the key itself when there is none
	 */
	public static String getResourceString(String key) {
		try {
			return ResourceBundle.getBundle(RESOURCE_BUNDLE).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * @return the text of the key with {0}, {1}... replaced by the arguments
	 */
	public static String getResourceString(String key, String[] args) {
		return MessageFormat.format(getResourceString(key), (Object[]) args);
	}
}
