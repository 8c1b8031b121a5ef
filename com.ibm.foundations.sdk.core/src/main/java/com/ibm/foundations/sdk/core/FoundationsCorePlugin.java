package com.ibm.foundations.sdk.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The activator of the Foundations core plug-in.
 */
public class FoundationsCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.foundations.sdk.core"; //$NON-NLS-1$

	private static FoundationsCorePlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static FoundationsCorePlugin getDefault() {
		return plugin;
	}

	/**
	 * Logs the exception as an error of this plug-in.
	 */
	public void logException(Exception e) {
		logException(e, null, null, PLUGIN_ID);
	}

	/**
	 * Logs the exception as an error of the given plug-in. The title and message, when given, make
	 * up the logged text; otherwise the exception's own message is logged.
	 */
	public void logException(Exception e, String title, String message, String pluginId) {
		String text = title == null ? message : (message == null ? title : title + ": " + message); //$NON-NLS-1$
		getLog().log(new Status(IStatus.ERROR, pluginId, text != null ? text : String.valueOf(e.getMessage()), e));
	}
}
