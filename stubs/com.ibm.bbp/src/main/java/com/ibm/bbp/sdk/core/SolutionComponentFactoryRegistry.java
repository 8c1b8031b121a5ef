/* Stand-in for the host editor framework: the component factories by type. */
package com.ibm.bbp.sdk.core;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the &lt;factory type=".." class=".."/&gt; elements of com.ibm.bbp.componentFactories and
 * makes one factory per type.
 */
public class SolutionComponentFactoryRegistry {

	public static final String POINT = "com.ibm.bbp.componentFactories"; //$NON-NLS-1$

	private Map<String, ISolutionComponentFactory> factories;

	private synchronized Map<String, ISolutionComponentFactory> getFactories() {
		if (factories == null) {
			factories = new LinkedHashMap<String, ISolutionComponentFactory>();
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(POINT)) {
				try {
					factories.put(element.getAttribute("type"), (ISolutionComponentFactory) element.createExecutableExtension("class")); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (CoreException e) {
					BBPCorePlugin.getDefault().logException(e);
				}
			}
		}
		return factories;
	}

	/**
	 * @return the factory of the type, or null
	 */
	public ISolutionComponentFactory getComponentFactoryForType(String type) {
		return getFactories().get(type);
	}

	/**
	 * @return the type the factory is registered for, or null
	 */
	public String getTypeForComponentFactory(ISolutionComponentFactory factory) {
		for (Map.Entry<String, ISolutionComponentFactory> entry : getFactories().entrySet()) {
			if (entry.getValue() == factory) {
				return entry.getKey();
			}
		}
		return null;
	}
}
