package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * J1: the IDE starts with every project bundle and stand-in bundle resolved and active.
 */
public class StartTest {

	private static final String[] BUNDLES = { "com.ibm.foundations.sdk.core", "com.ibm.foundations.sdk.models", //$NON-NLS-1$ //$NON-NLS-2$
			"com.ibm.foundations.sdk.builder", "com.ibm.foundations.sdk.nvs.wvautoPropertiesContributors", //$NON-NLS-1$ //$NON-NLS-2$
			"com.ibm.foundations.sdk.ui", "com.ibm.eec.fef", "com.ibm.tivoli.remoteaccess", "com.ibm.jsdt", "com.ibm.bbp" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	@Test
	public void everyBundleIsActive() {
		for (String name : BUNDLES) {
			Bundle bundle = Platform.getBundle(name);
			assertNotNull(name, bundle);
			assertEquals(name, Bundle.ACTIVE, bundle.getState());
		}
	}
}
