package com.ibm.foundations.sdk.core.extensionpoints;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the IBM products contributed through the extension point
 * com.ibm.foundations.sdk.core.ibmProductContributions, in the registry's order. Each
 * &lt;product&gt; element has the attributes id, codeName, displayName, productName, codeVersion
 * (optional) and displayVersion (optional).
 */
public class IBMProductContributionExtensionProcessor {

	public static final String EXTENSION_POINT_ID = "com.ibm.foundations.sdk.core.ibmProductContributions"; //$NON-NLS-1$

	private static IBMProductContributionExtensionProcessor instance;

	private Map<String, IIBMProductContribution> contributions = new LinkedHashMap<String, IIBMProductContribution>();

	private IBMProductContributionExtensionProcessor() {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT_ID)) {
			IIBMProductContribution contribution = new ProductContribution(element);
			contributions.put(contribution.getID(), contribution);
		}
	}

	public static synchronized IBMProductContributionExtensionProcessor getInstance() {
		if (instance == null) {
			instance = new IBMProductContributionExtensionProcessor();
		}
		return instance;
	}

	/**
	 * @return the contribution with the id, or null
	 */
	public IIBMProductContribution getContributionById(String id) {
		return contributions.get(id);
	}

	/**
	 * @return the first contribution with the display name, or null
	 */
	public IIBMProductContribution getContributionByDisplayName(String displayName) {
		for (IIBMProductContribution contribution : contributions.values()) {
			if (contribution.getDisplayName().equals(displayName)) {
				return contribution;
			}
		}
		return null;
	}

	public List<String> getDisplayNamesOfContributions() {
		List<String> names = new ArrayList<String>();
		for (IIBMProductContribution contribution : contributions.values()) {
			names.add(contribution.getDisplayName());
		}
		return names;
	}

	/**
	 * A product read from one &lt;product&gt; element.
	 */
	private static class ProductContribution implements IIBMProductContribution {

		private IConfigurationElement element;

		ProductContribution(IConfigurationElement element) {
			this.element = element;
		}

		public String getID() {
			return element.getAttribute("id"); //$NON-NLS-1$
		}

		public String getCodeName() {
			return element.getAttribute("codeName"); //$NON-NLS-1$
		}

		public String getDisplayName() {
			return element.getAttribute("displayName"); //$NON-NLS-1$
		}

		public String getProductName() {
			return element.getAttribute("productName"); //$NON-NLS-1$
		}

		public String getCodeVersion() {
			return element.getAttribute("codeVersion"); //$NON-NLS-1$
		}

		public String getDisplayVersion() {
			return element.getAttribute("displayVersion"); //$NON-NLS-1$
		}
	}
}
