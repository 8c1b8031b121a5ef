package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.core.extensionpoints.FoundationsNvsContributionExtensionProcessor;
import com.ibm.foundations.sdk.core.extensionpoints.IBMProductContributionExtensionProcessor;
import com.ibm.foundations.sdk.core.extensionpoints.IIBMProductContribution;
import com.ibm.foundations.sdk.core.extensionpoints.INvsContribution;
import com.ibm.foundations.sdk.nvs.wvautoPropertiesContributors.Nvs210WvautoContributor;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

/**
 * The products and NVS images that the core plug-in's extension points collect.
 */
public class CoreContributionsTest {

	/**
	 * The dependency wizard lists the products by display name; one with a code version leads to
	 * the specific page, one without to the general page.
	 */
	@Test
	public void productsWithAndWithoutCodeVersion() {
		IBMProductContributionExtensionProcessor processor = IBMProductContributionExtensionProcessor.getInstance();
		boolean specific = false;
		boolean general = false;
		for (String displayName : processor.getDisplayNamesOfContributions()) {
			IIBMProductContribution product = processor.getContributionByDisplayName(displayName);
			assertEquals(product, processor.getContributionById(product.getID()));
			assertNotNull(product.getCodeName());
			specific |= product.getCodeVersion() != null;
			general |= product.getCodeVersion() == null;
		}
		assertTrue(specific && general);
		assertNull(processor.getContributionById("unknown")); //$NON-NLS-1$
	}

	/**
	 * The NVS 2.1.0 image is the default choice and brings its image, script and properties.
	 */
	@Test
	public void nvs210Contribution() throws Exception {
		FoundationsNvsContributionExtensionProcessor processor = FoundationsNvsContributionExtensionProcessor.getInstance();
		INvsContribution nvs = processor.getNvsContributions().iterator().next();
		assertEquals(nvs, processor.getNvsContributionById(nvs.getNvsId()));
		assertEquals("NVS 2.1.0", nvs.getNvsTitle()); //$NON-NLS-1$
		assertEquals("configure_nvs.sh", nvs.getConfigurationScriptName()); //$NON-NLS-1$
		try (ZipInputStream image = new ZipInputStream(nvs.getNvsImageInputStream())) {
			ZipEntry entry = image.getNextEntry();
			assertTrue(entry.getName(), entry.getName().startsWith("nvs210/")); //$NON-NLS-1$
		}
		try (InputStream script = nvs.getConfigurationScript()) {
			assertTrue(FoundationsCoreUtils.convertStreamToString(script).startsWith("#!/bin/sh")); //$NON-NLS-1$
		}
		assertTrue(nvs.getWvautoPropertiesContributorClass() instanceof Nvs210WvautoContributor);
		assertNull(processor.getNvsContributionById("unknown")); //$NON-NLS-1$
	}
}
