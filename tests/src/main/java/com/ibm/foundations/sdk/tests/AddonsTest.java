/*
 * Drives the Foundations editor's add-on pages through the UI. Each test builds a workspace
 * project from generated foundations and solution XML, opens its editor and clicks through the
 * wizard it opens. Each test then checks the result in the saved foundations.xml, the exported
 * package or the live add-on parts model. Wizard handlers are registered with onDialog before the
 * click that opens the dialog, so each flow is written as the handler first and the opening click
 * after it.
 */
package com.ibm.foundations.sdk.tests;

import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.click;
import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.find;
import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.onDialog;
import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.ui.editor.BBPEditor;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartsModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.pages.AddonComponentPage;
import com.ibm.foundations.sdk.ui.pages.CustomNvsPage;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

/**
 * Add-ons added and edited on the Add-ons page, an add-on component made on its page, and
 * the package exported through the export action.
 */
public class AddonsTest {

	/**
	 * Runs after every test, including failing ones, so projects created by one test do not carry
	 * into the next.
	 */
	@After
	public void cleanUp() throws Exception {
		FoundationsTestProjects.cleanUp();
	}

	/**
	 * Resolves a localized UI string so button lookups match the label the page really shows;
	 * "Add..." and "Edit..." below are matched literally instead.
	 */
	private static String text(String key) {
		return FoundationsUiPlugin.getResourceString(key);
	}

	/**
	 * A default NVS 2.1.0 add-on with a new component: the component project has the application
	 * layout, and the exported package holds its deployment packages and the NVS properties.
	 */
	@Test
	public void defaultNvsWithComponentExported() throws Exception {
		// The empty add-on parts start the project with no add-on; the id "sampleapp" reappears
		// below in the exported package name and its add-on folder.
		IProject project = FoundationsTestProjects.createProject("AddonsProject", TestProjects.foundationsXml("sampleapp", ""), TestProjects.solutionXml()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		BBPEditor editor = FoundationsTestProjects.openEditor(project);
		CustomNvsPage page = FoundationsTestProjects.showPage(editor, CustomNvsPage.class);
		click(find(page.getControl(), Button.class, text("customNvsPage.enableButton"))); //$NON-NLS-1$
		// In the wizard, pick a new NVS, pass two pages with their defaults, tick deploy
		// components and finish.
		onDialog(WizardDialog.class, dialog -> {
			click(find(dialog.getShell(), Button.class, text("nvsTypeSelectionPage.newNvsButton"))); //$NON-NLS-1$
			press(dialog, IDialogConstants.NEXT_LABEL);
			press(dialog, IDialogConstants.NEXT_LABEL);
			click(find(dialog.getCurrentPage().getControl(), Button.class, text("customNvsWizardPage.deployComponents"))); //$NON-NLS-1$
			press(dialog, IDialogConstants.FINISH_LABEL);
		});
		// This click opens the wizard handled just above and returns once Finish has been pressed.
		click(find(page.getControl(), Button.class, "Add...")); //$NON-NLS-1$

		// The component project is named after the owning project plus "_Tool", which the next
		// line relies on.
		FoundationsTestProjects.newComponent(FoundationsTestProjects.showPage(editor, AddonComponentPage.class), "Tool"); //$NON-NLS-1$
		IProject component = project.getWorkspace().getRoot().getProject("AddonsProject_Tool"); //$NON-NLS-1$
		assertTrue(component.hasNature("com.ibm.jsdt.eclipse.main.applicationProjectNature") && component.getFile("src/Tool.app").exists()); //$NON-NLS-1$ //$NON-NLS-2$
		// Gives the component a user program file before the save and the export.
		TestProjects.write(component, "src/userPrograms/run.sh", "echo tool"); //$NON-NLS-1$ //$NON-NLS-2$
		// Saving with a null progress monitor writes foundations.xml, which is read back right
		// after.
		editor.doSave(null);
		String xml = TestProjects.read(project, "foundations/foundations.xml"); //$NON-NLS-1$
		// The NVS id matches the default NVS 2.1.0 left selected in the wizard, and the component
		// id is the name given on the component page.
		assertTrue(xml, xml.contains("<NvsId>com.ibm.foundations.sdk.nvs.nvs210</NvsId>") && xml.contains("<ComponentId>Tool</ComponentId>")); //$NON-NLS-1$ //$NON-NLS-2$

		File dir = Files.createTempDirectory("addons").toFile(); //$NON-NLS-1$
		// The export returns its completion message, which must name the zip written into the
		// temporary directory.
		String message = ExportWizardsTest.export(dir);
		assertTrue(message, message.contains(dir + "/sampleapp_1.0.0.0.pkg.zip")); //$NON-NLS-1$
		// readZip maps each entry name to its contents, so entries are looked up by their full
		// path inside the zip.
		Map<String, String> zip = ExportTest.readZip(new File(dir, "sampleapp_1.0.0.0.pkg.zip")); //$NON-NLS-1$
		String wvauto2 = zip.get("sampleapp_1.0.0.0.pkg/wvauto2.ini"); //$NON-NLS-1$
		// Both settings are matched as whole lines including their newline.
		assertTrue(wvauto2, wvauto2.contains("Min Weaver Version=5.0\n") && wvauto2.contains("stop timeout=120000\n")); //$NON-NLS-1$ //$NON-NLS-2$
		// The key set is the failure message, so a missing jar shows every entry that was
		// exported.
		assertTrue(zip.keySet().toString(), zip.containsKey("sampleapp_1.0.0.0.pkg/foundations_addon/sampleapp/Tool.xx.jar")); //$NON-NLS-1$
	}

	/**
	 * An existing NVS add-on after the team and uninstall checks of its page.
	 */
	@Test
	public void existingNvsChecks() throws Exception {
		IProject project = FoundationsTestProjects.createProject("AddonsExisting", TestProjects.foundationsXml("sampleapp", ""), TestProjects.solutionXml()); //$NON-NLS-1$ //$NON-NLS-2$
		CustomNvsPage page = FoundationsTestProjects.showPage(FoundationsTestProjects.openEditor(project), CustomNvsPage.class);
		click(find(page.getControl(), Button.class, text("customNvsPage.enableButton"))); //$NON-NLS-1$
		// No NVS choice is clicked here, so the first Next keeps the wizard's default selection
		// and reaches the team page.
		onDialog(WizardDialog.class, dialog -> {
			press(dialog, IDialogConstants.NEXT_LABEL);
			WizardPage team = (WizardPage) dialog.getCurrentPage();
			assertEquals(text("addonWizardPage.specifyTeam"), team.getMessage()); //$NON-NLS-1$
			// Text fields are found by index on the team page: 0 takes the team, 1 the uninstall
			// script and 2 its arguments. Arguments given without a script raise the
			// uninstallScriptArgsError message.
			FoundationsTestProjects.find(team.getControl(), Text.class, 0).setText("sales"); //$NON-NLS-1$
			FoundationsTestProjects.find(team.getControl(), Text.class, 2).setText("-f"); //$NON-NLS-1$
			assertEquals(text("addonWizardPage.uninstallScriptArgsError"), team.getErrorMessage()); //$NON-NLS-1$
			// Filling the script path gives the arguments a script before Finish is pressed.
			FoundationsTestProjects.find(team.getControl(), Text.class, 1).setText("/opt/sales/uninstall.sh"); //$NON-NLS-1$
			press(dialog, IDialogConstants.FINISH_LABEL);
		});
		click(find(page.getControl(), Button.class, "Add...")); //$NON-NLS-1$
		// The team is read from the in-memory model without saving the editor.
		assertEquals("sales", TestProjects.getFoundationsModel(project).getPartsModel().getAddonPartsModel().getPartModels().get(0).getNvsTeam()); //$NON-NLS-1$
	}

	/**
	 * Editing the add-on that holds the CADK: its settings show, stay when its components are
	 * turned off, and go when the CADK is turned off.
	 */
	@Test
	public void cadkKeptAndCleared() throws Exception {
		// One DEFAULT_NVS add-on that holds the component cadkTool, with the CADK team and install
		// location set at the add-on parts level.
		String parts = "<AddonParts><CadkTeam>sampleapp</CadkTeam><CadkInstallLocation>/opt/cadk</CadkInstallLocation><AddonPart><AddonType>DEFAULT_NVS</AddonType>" //$NON-NLS-1$
				+ "<NvsId>com.ibm.foundations.sdk.nvs.nvs210</NvsId><NvsTeam>sampleapp</NvsTeam>" + TestProjects.components("cadkTool") + "</AddonPart></AddonParts>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The solution's component type is swapped from the Domino type to the custom-app factory
		// for cadkTool.
		IProject project = FoundationsTestProjects.createProject("AddonsCadk", TestProjects.foundationsXml("sampleapp", parts), //$NON-NLS-1$ //$NON-NLS-2$
				TestProjects.solutionXml("cadkTool").replace(TestProjects.DOMINO_TYPE, "com.ibm.bbp.customapp.CustomAppComponentFactory")); //$NON-NLS-1$ //$NON-NLS-2$
		CustomNvsPage page = FoundationsTestProjects.showPage(FoundationsTestProjects.openEditor(project), CustomNvsPage.class);
		// Selecting row 0 picks the only add-on, so "Edit..." below opens it.
		FoundationsTestProjects.select(find(page.getControl(), List.class, null), 0);
		// The same parts model object is checked after both edits, so the assertions see the
		// changes the wizards make to it.
		AddonPartsModel addons = TestProjects.getFoundationsModel(project).getPartsModel().getAddonPartsModel();

		onDialog(WizardDialog.class, dialog -> {
			// The CADK install location label is enabled because the parts already carry a CADK
			// team.
			assertTrue(find(dialog.getShell(), Label.class, text("addonWizardPage.cadkInstallLocationLabel")).isEnabled()); //$NON-NLS-1$
			// Turning components off raises a confirmation; its handler is queued before the click
			// and accepts it with OK.
			onDialog(MessageDialog.class, confirm -> press(confirm, IDialogConstants.OK_LABEL));
			click(find(dialog.getShell(), Button.class, text("customNvsWizardPage.deployComponents"))); //$NON-NLS-1$
			press(dialog, IDialogConstants.FINISH_LABEL);
		});
		click(find(page.getControl(), Button.class, "Edit...")); //$NON-NLS-1$
		// With the components gone the CADK team stays as it was.
		assertEquals("sampleapp", addons.getCadkTeam()); //$NON-NLS-1$
		assertTrue(addons.getPartModels().get(0).getComponentsModel().getComponents().isEmpty());

		onDialog(WizardDialog.class, dialog -> {
			// Clearing the CADK checkbox is what empties the team, as the next assertion checks.
			click(find(dialog.getShell(), Button.class, text("addonWizardPage.cadkCheckboxLabel"))); //$NON-NLS-1$
			press(dialog, IDialogConstants.FINISH_LABEL);
		});
		click(find(page.getControl(), Button.class, "Edit...")); //$NON-NLS-1$
		assertEquals("", addons.getCadkTeam()); //$NON-NLS-1$
	}
}
