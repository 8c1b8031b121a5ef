package com.ibm.foundations.sdk.tests;

import static com.ibm.foundations.sdk.tests.RemoteTestSupport.CANCEL;
import static com.ibm.foundations.sdk.tests.RemoteTestSupport.OK;
import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.find;
import static com.ibm.foundations.sdk.tests.RemoteTestSupport.finish;
import static com.ibm.foundations.sdk.tests.RemoteTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.pages.BranchServerPage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.After;
import org.junit.Test;

/**
 * The Branch servers page adds a server with its certifier (an ID file on this computer),
 * edits it and its certifier password, and removes it.
 */
public class BranchServersTest {

	private File domino;

	@After
	public void cleanUp() throws Exception {
		RemoteTestSupport.answer();
		BBPCoreUtilities.removeDir(domino);
		FoundationsTestProjects.cleanUp();
	}

	private static String message(Shell shell) {
		return ((WizardDialog) shell.getData()).getCurrentPage().getMessage();
	}

	/**
	 * @return whether the certifier's path fields and browse buttons can be used: the primary
	 *         server's field, the local field, then their browse buttons
	 */
	private static String idFileWidgets(Shell shell) {
		Group group = find(shell, Group.class, 0);
		return Arrays.asList(find(group, Text.class, 0).isEnabled(), find(group, Text.class, 1).isEnabled(),
				find(group, Button.class, 1).isEnabled(), find(group, Button.class, 3).isEnabled()).toString();
	}

	private static String f(String key) {
		return FoundationsUiPlugin.getResourceString(key);
	}

	/**
	 * The certifier password is the last text of a page (index -2: the dialog's message text
	 * follows it).
	 */
	@Test
	public void addEditRemoveServer() throws Exception {
		domino = RemoteTestSupport.setUpDominoServer();
		IProject project = RemoteTestSupport.branchProject("BranchServersProject", domino + "/data", ""); //$NON-NLS-1$
		BranchServerPage page = RemoteTestSupport.showPage(BranchServerPage.class);
		final String[] messages = new String[2];
		final String[] idFileWidgets = new String[2];
		List<String> texts = RemoteTestSupport.answer(shell -> {
			press(shell, BBPUiPlugin.getResourceString("add")); //$NON-NLS-1$
			press(shell, f("addBranchServersPage.selectCertifier")); //$NON-NLS-1$
			idFileWidgets[0] = idFileWidgets(shell);
			press(shell, f("certifierInfoComposite.idFromFileSystem")); //$NON-NLS-1$
			idFileWidgets[1] = idFileWidgets(shell);
			press(shell, BBPUiPlugin.getResourceString("browse"), 1); //$NON-NLS-1$
			find(shell, Text.class, -2).setText("certpass"); //$NON-NLS-1$
			finish(shell);
		}, shell -> {
			// An empty short name, then a server given an ID file that has none.
			messages[0] = message(shell);
			find(shell, Text.class, 0).setText("srv1"); //$NON-NLS-1$
			find(shell, Text.class, 1).setText("Admin/Acme"); //$NON-NLS-1$
			press(shell, f("editBranchServersPage.provideIdFileButton")); //$NON-NLS-1$
			messages[1] = message(shell);
			press(shell, f("editBranchServersPage.registerButton")); //$NON-NLS-1$
			find(shell, Text.class, 2).setText("Branch 1"); //$NON-NLS-1$
			finish(shell);
		}, shell -> {
			find(shell, Text.class, 0).setText("Acme"); //$NON-NLS-1$
			finish(shell);
		}, RemoteTestSupport.host(null, null), RemoteTestSupport.select(domino + "/data/cert.id")); //$NON-NLS-1$
		press(page.getControl(), f("branchServerPage.addServerButton")); //$NON-NLS-1$
		assertEquals(texts.toString(), 5, texts.size());
		assertEquals(f("editBranchServersPage.specifyServerShortNameMsg"), messages[0]); //$NON-NLS-1$
		assertEquals(f("editBranchServersPage.importServerIdFile"), messages[1]); //$NON-NLS-1$
		// With a certifier chosen, the path fields stay read-only and only the browse button beside
		// the selected radio can be used.
		assertEquals("[false, false, true, false]", idFileWidgets[0]); //$NON-NLS-1$
		assertEquals("[false, false, false, true]", idFileWidgets[1]); //$NON-NLS-1$

		String xml = TestProjects.read(project, "foundations/foundations.xml"); //$NON-NLS-1$
		assertTrue(xml, xml.contains("<ShortName>srv1</ShortName>") && xml.contains("<Title>Branch 1</Title>")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(xml, xml.contains("idFile=\"cert.id\"") && xml.contains("idFileType=\"LOCAL\"")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(TestProjects.read(project, "foundations_branch/O=Acme/cert.id").contains("certifier=O=Acme")); //$NON-NLS-1$ //$NON-NLS-2$
		BranchPartModel branch = RemoteTestSupport.branchPart(project);
		assertEquals("certpass", new String(branch.getPasswordVault().getPassword("foundations_branch/O=Acme"))); //$NON-NLS-1$ //$NON-NLS-2$

		// Choosing again the certifier now stored on this computer moves the browse button with the
		// radio.
		RemoteTestSupport.answer(shell -> {
			press(shell, f("addBranchServersPage.selectCertifier")); //$NON-NLS-1$
			idFileWidgets[0] = idFileWidgets(shell);
			shell.close();
		}, shell -> {
			find(shell, Text.class, 0).setText("Acme"); //$NON-NLS-1$
			finish(shell);
		});
		press(page.getControl(), f("branchServerPage.addServerButton")); //$NON-NLS-1$
		assertEquals("[false, false, false, true]", idFileWidgets[0]); //$NON-NLS-1$

		// Edit: a browse for the server's ID file cancelled at the host dialog, a new title and a
		// new certifier password.
		Tree tree = find(page.getControl(), Tree.class, 0);
		RemoteTestSupport.selectItem(tree, DominoTopologyServerModel.class);
		texts = RemoteTestSupport.answer(shell -> {
			press(shell, f("editBranchServersPage.provideIdFileButton")); //$NON-NLS-1$
			press(shell, BBPUiPlugin.getResourceString("browse")); //$NON-NLS-1$
			press(shell, f("editBranchServersPage.registerButton")); //$NON-NLS-1$
			find(shell, Text.class, 2).setText("Branch One"); //$NON-NLS-1$
			RemoteTestSupport.activate(shell, 0);
			finish(shell);
		}, CANCEL, shell -> {
			find(shell, Text.class, -2).setText("newpass"); //$NON-NLS-1$
			finish(shell);
		});
		press(page.getControl(), f("branchServerPage.editServerButton")); //$NON-NLS-1$
		assertEquals(texts.toString(), 3, texts.size());
		assertTrue(TestProjects.read(project, "foundations/foundations.xml").contains("<Title>Branch One</Title>")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("newpass", new String(branch.getPasswordVault().getPassword("foundations_branch/O=Acme"))); //$NON-NLS-1$ //$NON-NLS-2$

		RemoteTestSupport.selectItem(tree, DominoTopologyServerModel.class);
		RemoteTestSupport.answer(OK);
		press(page.getControl(), BBPUiPlugin.getResourceString("remove")); //$NON-NLS-1$
		assertFalse(TestProjects.read(project, "foundations/foundations.xml").contains("srv1")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
