package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardRegistry;
import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * The IDE starts with every project bundle and stand-in bundle resolved and active.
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

	/**
	 * The Foundations project wizards are in File &gt; New &gt; Project and the Foundations menu holds
	 * the export, test deployment, configuration and active help actions.
	 */
	@Test
	public void foundationsWizardsAndActionsAreRegistered() {
		IWizardRegistry wizards = PlatformUI.getWorkbench().getNewWizardRegistry();
		assertNotNull(wizards.findWizard("com.ibm.foundations.sdk.ui.wizards.NewFoundationsProjectWizard")); //$NON-NLS-1$
		assertNotNull(wizards.findWizard("com.ibm.foundations.sdk.ui.wizards.NewFoundationsFixProjectWizard")); //$NON-NLS-1$
		List<String> actions = new ArrayList<String>();
		for (IConfigurationElement set : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.actionSets")) { //$NON-NLS-1$
			if ("com.ibm.foundations.sdk.ui.actionSet".equals(set.getAttribute("id"))) { //$NON-NLS-1$ //$NON-NLS-2$
				for (IConfigurationElement action : set.getChildren("action")) { //$NON-NLS-1$
					actions.add(action.getAttribute("id")); //$NON-NLS-1$
				}
			}
		}
		assertTrue(actions.toString(), actions.containsAll(Arrays.asList("com.ibm.foundations.sdk.ui.export", "com.ibm.foundations.sdk.ui.testDeployment", //$NON-NLS-1$ //$NON-NLS-2$
				"com.ibm.foundations.sdk.ui.modifyConfigurations", "com.ibm.foundations.sdk.ui.openNewProjectWizard"))); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
