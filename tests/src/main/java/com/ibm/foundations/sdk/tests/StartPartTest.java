/*
 * Drives the Foundations editor through the Start or Branch choice, a new Domino component and the
 * license groups page, then checks what each step wrote to disk. Each onDialog handler is
 * registered before the click that opens its dialog, and each handler answers the next dialog of
 * that type. Saving the editor with doSave is what writes foundations.xml before it is read back.
 */
package com.ibm.foundations.sdk.tests;

import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.click;
import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.find;
import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.onDialog;
import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.ui.editor.BBPEditor;
import com.ibm.foundations.sdk.models.xmlmodel.parts.PartsModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.pages.DominoNvsPage;
import com.ibm.foundations.sdk.ui.pages.FoundationsStartComponentPage;
import com.ibm.foundations.sdk.ui.pages.FoundationsStartLicenseGroupsPage;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

/**
 * The Start or Branch choice, a new Domino component of the Start part and the license groups.
 */
public class StartPartTest {

	@After
	public void cleanUp() throws Exception {
		FoundationsTestProjects.cleanUp();
	}

	/**
	 * Button labels are looked up from the plugin's resources, so the test finds the controls by
	 * the same text the pages show.
	 */
	private static String text(String key) {
		return FoundationsUiPlugin.getResourceString(key);
	}

	@Test
	public void startPartAndLicenseGroups() throws Exception {
		IProject project = FoundationsTestProjects.createProject("StartPartProject", TestProjects.foundationsXml("sampleapp", TestProjects.startParts()), //$NON-NLS-1$ //$NON-NLS-2$
				TestProjects.solutionXml());
		BBPEditor editor = FoundationsTestProjects.openEditor(project);
		PartsModel parts = TestProjects.getFoundationsModel(project).getPartsModel();
		Control choice = FoundationsTestProjects.showPage(editor, DominoNvsPage.class).getControl();
		// Choosing Branch attaches the Branch parts and detaches the Start parts; choosing Start
		// reverses this, and both states are asserted.
		click(find(choice, Button.class, text("partsPage.configureBranch"))); //$NON-NLS-1$
		assertTrue(parts.getBranchPartsModel().isAttached() && !parts.getFoundationsStartPartsModel().isAttached());
		click(find(choice, Button.class, text("partsPage.startPart"))); //$NON-NLS-1$
		assertTrue(parts.getFoundationsStartPartsModel().isAttached() && !parts.getBranchPartsModel().isAttached());

		// A component named Mail yields a companion project named from the project and the
		// component, StartPartProject_Mail, which holds dominoConfiguration.properties.
		FoundationsTestProjects.newComponent(FoundationsTestProjects.showPage(editor, FoundationsStartComponentPage.class), "Mail"); //$NON-NLS-1$
		assertTrue(project.getWorkspace().getRoot().getProject("StartPartProject_Mail").getFile("dominoConfiguration.properties").exists()); //$NON-NLS-1$ //$NON-NLS-2$

		Control groups = FoundationsTestProjects.showPage(editor, FoundationsStartLicenseGroupsPage.class).getControl();
		// This first group is Managers with the licensed feature box checked; the later check for
		// IsLicensedFeature true depends on that click.
		onDialog(WizardDialog.class, dialog -> {
			find(dialog.getCurrentPage().getControl(), Text.class, 0).setText("Managers"); //$NON-NLS-1$
			click(find(dialog.getShell(), Button.class, text("licenseFeatureWizard2.licensedFeature"))); //$NON-NLS-1$
			press(dialog, IDialogConstants.FINISH_LABEL);
		});
		click(find(groups, Button.class, "Add...")); //$NON-NLS-1$
		// A second Add with the same name Managers must show the duplicateName error on the page
		// after Next; Cancel leaves the groups unchanged.
		onDialog(WizardDialog.class, dialog -> {
			press(dialog, IDialogConstants.NEXT_LABEL);
			find(dialog.getCurrentPage().getControl(), Text.class, 0).setText("Managers"); //$NON-NLS-1$
			assertEquals(FoundationsUiPlugin.getResourceString("licenseFeatureWizard2.duplicateName", new String[] { "Managers" }), //$NON-NLS-1$ //$NON-NLS-2$
					((WizardPage) dialog.getCurrentPage()).getErrorMessage());
			press(dialog, IDialogConstants.CANCEL_LABEL);
		});
		click(find(groups, Button.class, "Add...")); //$NON-NLS-1$
		// This handler answers the dialog opened by Edit... below, not an Add. It sets the second
		// text field to Team leads, which lands in foundationsResources.properties as
		// group_Managers_fullname.
		onDialog(WizardDialog.class, dialog -> {
			find(dialog.getCurrentPage().getControl(), Text.class, 1).setText("Team leads"); //$NON-NLS-1$
			press(dialog, IDialogConstants.FINISH_LABEL);
		});
		click(find(groups, Button.class, "Edit...")); //$NON-NLS-1$
		editor.doSave(null);
		String xml = TestProjects.read(project, "foundations/foundations.xml"); //$NON-NLS-1$
		assertTrue(xml, xml.contains("<ComponentId>Mail</ComponentId>") && xml.contains("<Groupname>Managers</Groupname>") //$NON-NLS-1$ //$NON-NLS-2$
				&& xml.contains("<IsLicensedFeature>true</IsLicensedFeature>")); //$NON-NLS-1$
		assertTrue(TestProjects.read(project, "foundations/foundationsResources.properties").contains("group_Managers_fullname=Team leads")); //$NON-NLS-1$ //$NON-NLS-2$

		// Remove asks for confirmation in a MessageDialog, so OK is queued first. After saving, no
		// text Managers may remain anywhere in foundations.xml.
		onDialog(MessageDialog.class, dialog -> press(dialog, IDialogConstants.OK_LABEL));
		click(find(groups, Button.class, "Remove")); //$NON-NLS-1$
		editor.doSave(null);
		assertFalse(TestProjects.read(project, "foundations/foundations.xml").contains("Managers")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
