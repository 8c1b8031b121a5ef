package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.models.BBPModelsPlugin;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsProductVersionModel;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.junit.Test;

/**
 * foundations/foundations.xml loaded through the model registry, edited, saved, and kept in
 * step with foundationsResources.properties, wvauto2.ini and bbp/BBP.xml.
 */
public class FoundationsModelTest {

	/**
	 * Edits of the application basics are saved to foundations.xml, the resource bundle and
	 * wvauto2.ini, and the version goes into the BBP model.
	 */
	@Test
	public void editAndSave() throws Exception {
		IProject project = TestProjects.createProject("modelsEditSave", "a"); //$NON-NLS-1$ //$NON-NLS-2$
		FoundationsModel model = TestProjects.getFoundationsModel(project);
		assertEquals("sampleapp", model.getAddonId()); //$NON-NLS-1$
		assertEquals("1.0.0.0", model.getVersion()); //$NON-NLS-1$
		assertEquals(Arrays.asList("a"), model.getPartsModel().getFoundationsStartPartsModel().getFoundationsStartPartModel().getComponentsModel().getComponentIdList()); //$NON-NLS-1$

		model.getAddonIdModel().setValue("newapp"); //$NON-NLS-1$
		model.getAppNameModel().setValue("New App"); //$NON-NLS-1$
		model.getProductVersionModel().getReleaseModel().setValue("2"); //$NON-NLS-1$
		BBPModel bbpModel = ModelRegistry.getPopulatedModel(project.getFile("bbp/BBP.xml")); //$NON-NLS-1$
		assertEquals("1.2.0.0", bbpModel.getProductVersionModel().getVersionString()); //$NON-NLS-1$
		FoundationModelUtils.saveFoundationsModel(model, true);

		String xml = TestProjects.read(project, "foundations/foundations.xml"); //$NON-NLS-1$
		assertTrue(xml, xml.contains("<AddonId>newapp</AddonId>") && xml.contains("<appname>New App</appname>") && xml.contains("<Release>2</Release>")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(xml, xml.contains("<CurrentProject>aProject</CurrentProject>")); //$NON-NLS-1$
		assertTrue(TestProjects.read(project, "foundations/foundationsResources.properties").contains("appname=New App")); //$NON-NLS-1$ //$NON-NLS-2$
		String ini = TestProjects.read(project, "foundations/wvauto2.ini"); //$NON-NLS-1$
		for (String line : new String[] { "[WvAutoInstall]", "AddonID=newapp", "Addon Display Name=New App", "Addon Version=1020000", "[Install Instructions]", "install=install.sh" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			assertTrue(ini, ini.contains(line + "\n")); //$NON-NLS-1$
		}
		assertEquals(FoundationsProductVersionModel.getWvAutoVersionFormat("1.2.0.0"), "1020000"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("newapp_1.2.0.0.pkg", FoundationModelUtils.getExportName(model)); //$NON-NLS-1$
	}

	/**
	 * An edit of wvauto2.ini flows back into the models and foundations.xml; its license
	 * clickthroughs become the license list.
	 */
	@Test
	public void wvautoIniEditFlowsIntoModel() throws Exception {
		IProject project = TestProjects.createProject("modelsWvauto", "a"); //$NON-NLS-1$ //$NON-NLS-2$
		FoundationsModel model = TestProjects.getFoundationsModel(project);
		FoundationModelUtils.saveFoundationsModel(model, true);
		String ini = TestProjects.read(project, "foundations/wvauto2.ini").replace("AddonID=sampleapp", "AddonID=fromini") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "[Clickthroughs]\n1entry/license=foundations/licenses/lic.html\n"; //$NON-NLS-1$
		TestProjects.write(project, "foundations/wvauto2.ini", ini); //$NON-NLS-1$
		TestProjects.waitForModelUpdates();

		assertEquals("fromini", model.getAddonId()); //$NON-NLS-1$
		assertEquals(Arrays.asList("foundations/licenses/lic.html"), model.getProductInfoModel().getLicenseHtmlsModel().getFilesList()); //$NON-NLS-1$
		String xml = TestProjects.read(project, "foundations/foundations.xml"); //$NON-NLS-1$
		assertTrue(xml, xml.contains("<AddonId>fromini</AddonId>") && xml.contains("<FileName>foundations/licenses/lic.html</FileName>")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(ini, TestProjects.read(project, "foundations/wvauto2.ini")); //$NON-NLS-1$
	}

	/**
	 * A new project's foundations.xml is filled in when loaded; the Start part takes the
	 * solution's Domino components.
	 */
	@Test
	public void newFileGetsStartPartFromSolution() throws Exception {
		IProject project = TestProjects.createProject("modelsNewFile", "<Foundations/>", TestProjects.solutionXml("a", "b")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		FoundationsModel model = TestProjects.getFoundationsModel(project);
		assertEquals(Arrays.asList("a", "b"), model.getPartsModel().getFoundationsStartPartsModel().getFoundationsStartPartModel().getComponentsModel().getComponentIdList()); //$NON-NLS-1$ //$NON-NLS-2$
		FoundationModelUtils.saveFoundationsModel(model, true);
		String xml = TestProjects.read(project, "foundations/foundations.xml"); //$NON-NLS-1$
		assertTrue(xml, xml.contains("<ComponentId>b</ComponentId>") && xml.contains("<Install>install.sh</Install>")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The error paths of the application basics: a missing add-on ID makes the project
	 * incomplete, uppercase letters and bad version parts are errors with their messages.
	 */
	@Test
	public void requiredAndInvalidValues() throws Exception {
		IProject project = TestProjects.createProject("modelsValidation", "a"); //$NON-NLS-1$ //$NON-NLS-2$
		FoundationsModel model = TestProjects.getFoundationsModel(project);
		assertTrue(model.validate() && model.isComplete());

		model.getAddonIdModel().setValue(""); //$NON-NLS-1$
		assertTrue(model.validate());
		assertFalse(model.isComplete());
		AbstractModel missing = model.getIncompleteModels().get(0);
		assertEquals(model.getAddonIdModel(), missing);
		assertEquals(BBPModelsPlugin.getResourceString("fieldRequired"), missing.getValidator().getErrorMessage()); //$NON-NLS-1$

		model.getAddonIdModel().setValue("MyApp"); //$NON-NLS-1$
		assertFalse(model.validate());
		assertEquals("The add-on ID must not contain uppercase letters.", model.getAddonIdModel().getErrorMessage()); //$NON-NLS-1$
		assertEquals("The character \u00e9 is not allowed. Use ASCII characters only.", //$NON-NLS-1$
				FoundationsModelsPlugin.getResourceString("invalidAsciiCharacter", new String[] { "\u00e9" })); //$NON-NLS-1$ //$NON-NLS-2$
		model.getAddonIdModel().setValue("myapp"); //$NON-NLS-1$

		AbstractModel release = model.getProductVersionModel().getReleaseModel();
		release.setValue("100"); //$NON-NLS-1$
		assertFalse(release.isValid());
		release.setValue("x"); //$NON-NLS-1$
		assertFalse(model.validate());
		release.setValue("99"); //$NON-NLS-1$
		assertTrue(model.validate() && model.isComplete());

		model.getProductInfoModel().getReleaseNotesModel().getUrlModel().attachNode();
		model.getProductInfoModel().getReleaseNotesModel().getUrlModel().setValue("notes.html"); //$NON-NLS-1$
		assertFalse(model.validate());
		model.getProductInfoModel().getReleaseNotesModel().getUrlModel().setValue("http://www.example.com/notes.html"); //$NON-NLS-1$
		assertTrue(model.validate());
	}
}
