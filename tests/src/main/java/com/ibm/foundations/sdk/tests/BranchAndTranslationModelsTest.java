/*
 * Exercises Foundations models directly, without an editor. The translation test moves a French
 * locale through three states: missing bundle, a bundle that matches the current texts, and a
 * checksum mismatch after the application name changes. The vault test shows that a stored
 * certifier password completes an organization's certifier information. It also shows that stored
 * vault values are read back by a new vault for the same project, but not by one for another
 * project.
 */
package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.models.BBPModelsPlugin;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.utils.branch.BranchPasswordVault;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.LanguageModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyContainerModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyModel;
import com.ibm.jsdt.eclipse.main.OrderedProperties;

import java.io.ByteArrayOutputStream;

import org.eclipse.core.resources.IProject;
import org.junit.Test;

/**
 * A translated bundle checked against the texts to translate, and a certifier's
 * password kept for the project.
 */
public class BranchAndTranslationModelsTest {

	@Test
	public void translatedBundleFollowsTexts() throws Exception {
		// No cleanup runs in this class, so each test uses its own project name.
		IProject project = TestProjects.createProject("modelsTranslation", "a"); //$NON-NLS-1$ //$NON-NLS-2$
		FoundationsModel model = TestProjects.getFoundationsModel(project);
		// The languages node and the French node are both attached before the first validate.
		model.getTranslationLanguagesModel().attachNode();
		LanguageModel french = (LanguageModel) model.getTranslationLanguagesModel().getLanguageModel("fr"); //$NON-NLS-1$
		french.attachNode();
		french.validate();
		AbstractModel locale = french.getLocaleModel();
		// Before any bundle exists, the locale error names installerResources_fr.properties.
		assertEquals(BBPModelsPlugin.getResourceString("missingTranslatedBundle", new String[] { "installerResources_fr.properties" }), locale.getErrorMessage()); //$NON-NLS-1$ //$NON-NLS-2$

		BBPModel bbpModel = ModelRegistry.getPopulatedModel(project.getFile("bbp/BBP.xml")); //$NON-NLS-1$
		// The translated properties come from the foundations model together with the BBP
		// solution; the key foundations_appname carries the application name.
		OrderedProperties translated = FoundationModelUtils.getTranslatedProperties(model, bbpModel.getBbpSolutionModel());
		assertEquals("Sample App", translated.getProperty("foundations_appname")); //$NON-NLS-1$ //$NON-NLS-2$
		// Stamping the translation manager's current checksum makes the bundle count as made from
		// the present texts.
		translated.setProperty(FoundationModelUtils.CHECKSUM_KEY, bbpModel.getTranslationManager().getChecksum());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		translated.store(out, null);
		// ISO-8859-1 maps each stored byte to exactly one character, so the stored output is
		// written without re-encoding loss.
		TestProjects.write(project, "installerResources_fr.properties", out.toString("ISO-8859-1")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(bbpModel.getTranslationManager().distributeResourceBundle(project, "fr")); //$NON-NLS-1$
		// After distributing the bundle for "fr", validation clears the locale error to "".
		french.validate();
		assertEquals("", locale.getErrorMessage()); //$NON-NLS-1$

		// Changing the application name changes the texts to translate, so the stored checksum no
		// longer matches.
		model.getAppNameModel().setValue("Renamed App"); //$NON-NLS-1$
		french.validate();
		assertEquals(BBPModelsPlugin.getResourceString("bundleChecksumMismatch"), locale.getErrorMessage()); //$NON-NLS-1$
		assertEquals("installerResources.properties", model.getDefaultResourceBundleName()); //$NON-NLS-1$
	}

	@Test
	public void certifierPasswordKeptForProject() throws Exception {
		// One organization Acme with a local certifier id file cert.id and no password yet.
		String parts = "<BranchParts><BranchPart><DominoTopology><Container name=\"Acme\" type=\"ORGANIZATION\" idFile=\"cert.id\" idFileType=\"LOCAL\"/>" //$NON-NLS-1$
				+ "</DominoTopology></BranchPart></BranchParts>"; //$NON-NLS-1$
		IProject project = TestProjects.createProject("modelsVault", TestProjects.foundationsXml("sampleapp", parts), TestProjects.solutionXml()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		FoundationsModel model = TestProjects.getFoundationsModel(project);
		DominoTopologyModel topology = model.getPartsModel().getBranchPartsModel().getBranchPartModel().getDominoTopologyModel();
		DominoTopologyContainerModel acme = topology.getContainerModelByName("Acme", DominoTopologyModel.DominoTopologyNodeType.ORGANIZATION); //$NON-NLS-1$
		// Without a stored password the certifier information is incomplete.
		assertFalse(acme.hasCompleteCertifierInformation());

		BranchPasswordVault vault = topology.getPasswordVault();
		// Passwords are keyed by the container's unique name.
		vault.setPassword(acme.getUniqueName(), "secret".toCharArray()); //$NON-NLS-1$
		vault.setPrimaryServerLocal(true);
		vault.setPrimaryServerPassword("adminpw".toCharArray()); //$NON-NLS-1$
		// store persists the vault; the checks below read it back through fresh vault objects.
		vault.store();
		assertTrue(acme.hasCompleteCertifierInformation());

		assertEquals("adminpw", new String(topology.getPasswordVault().getPrimaryServerPassword())); //$NON-NLS-1$
		assertEquals(Boolean.TRUE, new BranchPasswordVault(project).getPrimaryServerLocal());
		// A project with no stored vault gives null, not false, for the local flag.
		assertNull(new BranchPasswordVault(TestProjects.createProject("modelsVault2", "a")).getPrimaryServerLocal()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
