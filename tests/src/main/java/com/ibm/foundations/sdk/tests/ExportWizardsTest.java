package com.ibm.foundations.sdk.tests;

import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.click;
import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.find;
import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.onDialog;
import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.foundations.sdk.builder.FoundationsBuilderPlugin;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.actions.FoundationsExportWizardAction;
import com.ibm.foundations.sdk.ui.actions.FoundationsTestDeploymentAction;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Test;

/**
 * The export wizard with its branch server page, and the local test deployment wizard,
 * as their actions open them on the project of the editor.
 */
public class ExportWizardsTest {

	private static final String PKG = "sampleapp_1.0.0.0.pkg"; //$NON-NLS-1$

	@After
	public void cleanUp() throws Exception {
		FoundationsTestProjects.cleanUp();
	}

	/**
	 * One package per chosen branch server; a package file that cannot be written fails the export
	 * with the message naming it.
	 */
	@Test
	public void perServerExport() throws Exception {
		String parts = "<BranchParts><BranchPart><DominoTopology><Container name=\"Acme\" type=\"ORGANIZATION\" idFile=\"cert.id\" idFileType=\"LOCAL\">" //$NON-NLS-1$
				+ "<Server><ShortName>srv1</ShortName><ServerIdFile>srv1.id</ServerIdFile><WillRegister>false</WillRegister></Server><Server><ShortName>srv2</ShortName><ServerIdFile>srv2.id</ServerIdFile><WillRegister>false</WillRegister></Server>" //$NON-NLS-1$
				+ "</Container></DominoTopology><PrimaryServerInfo><ServerFullName>primary/Acme</ServerFullName><Domain>AcmeDomain</Domain><Admin>admin/Acme</Admin><NotesIniDir>/local/notesdata</NotesIniDir><CountryCodeUsed>false</CountryCodeUsed><PrefillFromPrimaryServer>false</PrefillFromPrimaryServer>" //$NON-NLS-1$
				+ "</PrimaryServerInfo><DominoServerDatabases><NamesDatabase>foundations_branch/names.nsf</NamesDatabase>" //$NON-NLS-1$
				+ "<Admin4Database>foundations_branch/admin4.nsf</Admin4Database></DominoServerDatabases></BranchPart></BranchParts>"; //$NON-NLS-1$
		IProject project = FoundationsTestProjects.createProject("ExportBranch", TestProjects.foundationsXml("sampleapp", parts), TestProjects.solutionXml()); //$NON-NLS-1$ //$NON-NLS-2$
		for (String file : new String[] { "O=Acme/cert.id", "O=Acme/srv1/srv1.id", "O=Acme/srv2/srv2.id", "admin4.nsf", "names.nsf" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			TestProjects.write(project, "foundations_branch/" + file, file); //$NON-NLS-1$
		}
		FoundationsCoreUtils.createDefaultNotesIniFileForBranchOffice(project.getFile("foundations_branch/notes.ini")); //$NON-NLS-1$
		FoundationsTestProjects.openEditor(project);
		File dir = Files.createTempDirectory("export").toFile(); //$NON-NLS-1$
		File locked = new File(dir, PKG + "-srv2.zip"); //$NON-NLS-1$
		locked.mkdir();

		String message = export(dir, "srv1", "srv2"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(message, message.contains(FoundationsBuilderPlugin.getResourceString("file_in_use", new String[] { locked.getPath() }))); //$NON-NLS-1$
		message = export(dir, "srv1"); //$NON-NLS-1$
		assertTrue(message, message.contains("srv1 -> " + PKG + "-srv1.zip")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(ExportTest.readZip(new File(dir, PKG + "-srv1.zip")).containsKey(PKG + "/foundations_branch/serverFiles/srv1.id")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(locked.isDirectory());
	}

	/**
	 * A project edited for another context than Foundations Start gets no package, and the export
	 * and the local test deployment say they failed.
	 */
	@Test
	public void outsideStartContext() throws Exception {
		String parts = "<AddonParts><AddonPart><AddonType>EXISTING_NVS</AddonType><NvsTeam>team1</NvsTeam></AddonPart></AddonParts>"; //$NON-NLS-1$
		IProject project = FoundationsTestProjects.createProject("OtherContextProject", TestProjects.foundationsXml("sampleapp", parts), TestProjects.solutionXml()); //$NON-NLS-1$ //$NON-NLS-2$
		TestProjects.write(project, "bbp/BBP.xml", TestProjects.BBP_XML.replace("foundations_context", "other_context")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		FoundationsTestProjects.openEditor(project);
		File dir = Files.createTempDirectory("export").toFile(); //$NON-NLS-1$
		String message = export(dir);
		assertTrue(message, message.contains(FoundationsBuilderPlugin.getResourceString("export_error_file_copy"))); //$NON-NLS-1$

		final String[] deployed = new String[1];
		onDialog(WizardDialog.class, dialog -> {
			click(find(dialog.getShell(), Button.class, FoundationsUiPlugin.getResourceString("testDeployment.connectionTypeLocal"))); //$NON-NLS-1$
			press(dialog, IDialogConstants.NEXT_LABEL);
			find(dialog.getCurrentPage().getControl(), Text.class, 0).setText(dir.getPath());
			onDialog(MessageDialog.class, done -> {
				deployed[0] = FoundationsTestProjects.labels(done.getShell());
				press(done, IDialogConstants.OK_LABEL);
			});
			press(dialog, IDialogConstants.FINISH_LABEL);
			dialog.close();
		});
		new FoundationsTestDeploymentAction().run();
		assertTrue(deployed[0], deployed[0].contains(BBPUiPlugin.getResourceString("testDeploymentWizard.transferError"))); //$NON-NLS-1$
	}

	/**
	 * Exports into the folder through the export action, for the servers when there are any (on
	 * the wizard's branch server page).
	 * 
	 * @return the text of the dialog that ends it
	 */
	static String export(File dir, String... servers) {
		final String[] message = new String[1];
		final boolean[] completeWhenEmpty = new boolean[1];
		onDialog(WizardDialog.class, dialog -> {
			// An emptied folder field leaves the page incomplete, even with an earlier folder stored.
			Text folder = find(dialog.getCurrentPage().getControl(), Text.class, 0);
			folder.setText(""); //$NON-NLS-1$
			completeWhenEmpty[0] = dialog.getCurrentPage().isPageComplete();
			folder.setText(dir.getPath());
			if (servers.length > 0) {
				press(dialog, IDialogConstants.NEXT_LABEL);
				checkServers(find(dialog.getCurrentPage().getControl(), Tree.class, null), servers);
			}
			onDialog(MessageDialog.class, done -> {
				message[0] = FoundationsTestProjects.labels(done.getShell());
				press(done, IDialogConstants.OK_LABEL);
			});
			press(dialog, IDialogConstants.FINISH_LABEL);
		});
		new FoundationsExportWizardAction().run();
		assertFalse(completeWhenEmpty[0]);
		return message[0];
	}

	private static void checkServers(Tree tree, String... servers) {
		for (String server : servers) {
			for (TreeItem item : tree.getItems()[0].getItems()) {
				if (item.getText().startsWith("CN=" + server)) { //$NON-NLS-1$
					item.setChecked(true);
					Event event = new Event();
					event.item = item;
					event.detail = SWT.CHECK;
					tree.notifyListeners(SWT.Selection, event);
				}
			}
		}
	}

	/**
	 * The local test deployment refuses a folder that does not exist, then copies the package tree
	 * (not a zip) into the folder given, marked as a test; into a kept package where a file cannot
	 * be written it reports the failure.
	 */
	@Test
	public void localTestDeployment() throws Exception {
		String parts = "<AddonParts><AddonPart><AddonType>EXISTING_NVS</AddonType><NvsTeam>team1</NvsTeam></AddonPart></AddonParts>"; //$NON-NLS-1$
		IProject project = FoundationsTestProjects.createProject("LocalDeployProject", TestProjects.foundationsXml("sampleapp", parts), TestProjects.solutionXml()); //$NON-NLS-1$ //$NON-NLS-2$
		FoundationsTestProjects.openEditor(project);
		File dir = Files.createTempDirectory("deploy").toFile(); //$NON-NLS-1$
		onDialog(WizardDialog.class, dialog -> {
			click(find(dialog.getShell(), Button.class, FoundationsUiPlugin.getResourceString("testDeployment.connectionTypeLocal"))); //$NON-NLS-1$
			press(dialog, IDialogConstants.NEXT_LABEL);
			Text folder = find(dialog.getCurrentPage().getControl(), Text.class, 0);
			folder.setText(new File(dir, "missing").getPath()); //$NON-NLS-1$
			assertEquals(FoundationsUiPlugin.getResourceString("testDeployment.directoryDoesNotExist"), ((WizardPage) dialog.getCurrentPage()).getErrorMessage()); //$NON-NLS-1$
			folder.setText(dir.getPath());
			onDialog(MessageDialog.class, done -> press(done, IDialogConstants.OK_LABEL));
			press(dialog, IDialogConstants.FINISH_LABEL);
		});
		new FoundationsTestDeploymentAction().run();
		String installPl = new String(Files.readAllBytes(new File(dir, PKG + "/foundations_addon/install.pl").toPath()), "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(installPl, installPl.contains("my $IS_TEST_DEPLOYMENT=\"true\";")); //$NON-NLS-1$
		assertTrue(new File(dir, PKG + "/wvauto2.ini").isFile()); //$NON-NLS-1$
		assertFalse(new File(dir, "sampleapp_1.0.0.0.pkg.zip").exists()); //$NON-NLS-1$
		assertFalse(new File(dir, "missing").exists()); //$NON-NLS-1$

		File ini = new File(dir, PKG + "/wvauto2.ini"); //$NON-NLS-1$
		ini.delete();
		new File(ini, "folder").mkdirs(); //$NON-NLS-1$
		final String[] message = new String[1];
		onDialog(WizardDialog.class, dialog -> {
			click(find(dialog.getShell(), Button.class, FoundationsUiPlugin.getResourceString("testDeployment.connectionTypeLocal"))); //$NON-NLS-1$
			press(dialog, IDialogConstants.NEXT_LABEL);
			find(dialog.getCurrentPage().getControl(), Text.class, 0).setText(dir.getPath());
			onDialog(MessageDialogWithToggle.class, keep -> {
				onDialog(MessageDialog.class, done -> {
					message[0] = FoundationsTestProjects.labels(done.getShell());
					press(done, IDialogConstants.OK_LABEL);
				});
				press(keep, IDialogConstants.NO_LABEL);
			});
			press(dialog, IDialogConstants.FINISH_LABEL);
			dialog.close();
		});
		new FoundationsTestDeploymentAction().run();
		assertTrue(message[0], message[0].contains(BBPUiPlugin.getResourceString("testDeploymentWizard.transferError"))); //$NON-NLS-1$
	}
}
