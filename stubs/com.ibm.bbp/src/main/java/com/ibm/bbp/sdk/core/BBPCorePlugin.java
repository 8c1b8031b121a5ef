/* Stand-in for the host editor framework's core plug-in: the com.ibm.bbp bundle's activator and its log. */
package com.ibm.bbp.sdk.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The activator of the com.ibm.bbp bundle.
 */
public class BBPCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.bbp"; //$NON-NLS-1$

	private static BBPCorePlugin plugin;

	private static final SolutionComponentFactoryRegistry factoryRegistry = new SolutionComponentFactoryRegistry();

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static BBPCorePlugin getDefault() {
		return plugin;
	}

	/**
	 * @return the component factories by type
	 */
	public static SolutionComponentFactoryRegistry getSolutionComponentFactoryRegistry() {
		return factoryRegistry;
	}

	/**
	 * Writes the exception into the Eclipse log.
	 */
	public void logException(Throwable e) {
		getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
	}

	/**
	 * Writes the message into the Eclipse log as an error.
	 */
	public void logErrorMessage(String message) {
		getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, message));
	}
}
