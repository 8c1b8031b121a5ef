package com.ibm.foundations.sdk.core.extensionpoints;

import com.ibm.foundations.sdk.core.FoundationsCorePlugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the default NVS images contributed through the extension point
 * com.ibm.foundations.sdk.core.nvsContributions, in the registry's order. Each &lt;nvs&gt;
 * element has the attributes id, title, image and configurationScript (paths of resources in
 * the contributing bundle) and propertiesContributor (a class implementing
 * {@link IWvautoPropertiesContributor}).
 */
public class FoundationsNvsContributionExtensionProcessor {

	public static final String EXTENSION_POINT_ID = "com.ibm.foundations.sdk.core.nvsContributions"; //$NON-NLS-1$

	private static FoundationsNvsContributionExtensionProcessor instance;

	private Map<String, INvsContribution> contributions = new LinkedHashMap<String, INvsContribution>();

	private FoundationsNvsContributionExtensionProcessor() {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT_ID)) {
			INvsContribution contribution = new NvsContribution(element);
			contributions.put(contribution.getNvsId(), contribution);
		}
	}

	public static synchronized FoundationsNvsContributionExtensionProcessor getInstance() {
		if (instance == null) {
			instance = new FoundationsNvsContributionExtensionProcessor();
		}
		return instance;
	}

	/**
	 * @return the contribution with the id, or null
	 */
	public INvsContribution getNvsContributionById(String nvsId) {
		return contributions.get(nvsId);
	}

	/**
	 * @return every contribution; the first one is the default choice
	 */
	public Collection<INvsContribution> getNvsContributions() {
		return contributions.values();
	}

	/**
	 * An NVS image read from one &lt;nvs&gt; element.
	 */
	private static class NvsContribution implements INvsContribution {

		private IConfigurationElement element;

		private IWvautoPropertiesContributor propertiesContributor;

		NvsContribution(IConfigurationElement element) {
			this.element = element;
		}

		public String getNvsId() {
			return element.getAttribute("id"); //$NON-NLS-1$
		}

		public String getNvsTitle() {
			return element.getAttribute("title"); //$NON-NLS-1$
		}

		public InputStream getNvsImageInputStream() throws IOException {
			return openResource(element.getAttribute("image")); //$NON-NLS-1$
		}

		public InputStream getConfigurationScript() throws IOException {
			return openResource(element.getAttribute("configurationScript")); //$NON-NLS-1$
		}

		public String getConfigurationScriptName() {
			return new Path(element.getAttribute("configurationScript")).lastSegment(); //$NON-NLS-1$
		}

		public synchronized IWvautoPropertiesContributor getWvautoPropertiesContributorClass() {
			if (propertiesContributor == null) {
				try {
					propertiesContributor = (IWvautoPropertiesContributor) element.createExecutableExtension("propertiesContributor"); //$NON-NLS-1$
				} catch (CoreException e) {
					FoundationsCorePlugin.getDefault().logException(e);
				}
			}
			return propertiesContributor;
		}

		private InputStream openResource(String path) throws IOException {
			return FileLocator.openStream(Platform.getBundle(element.getContributor().getName()), new Path(path), false);
		}
	}
}
