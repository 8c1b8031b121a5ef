/*
 * Drives the three links of the Branch information page against a Domino server directory made by
 * RemoteTestSupport. Link 0 browses for the primary server's notes.ini and fills the primary
 * server model and password vault. Link 1 edits the services, which ends in the ServerTasks line
 * of foundations_branch/notes.ini. Link 2 restores that file to its default contents. Dialog
 * answers are queued with RemoteTestSupport.answer before each link is activated, and the texts
 * the dialogs showed come back as a list.
 */
package com.ibm.foundations.sdk.tests;

import static com.ibm.foundations.sdk.tests.RemoteTestSupport.CANCEL;
import static com.ibm.foundations.sdk.tests.RemoteTestSupport.OK;
import static com.ibm.foundations.sdk.tests.RemoteTestSupport.activate;
import static com.ibm.foundations.sdk.tests.RemoteTestSupport.host;
import static com.ibm.foundations.sdk.tests.RemoteTestSupport.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.xmlmodel.branch.PrimaryDominoServerInfoModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.pages.BranchInformationPage;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.After;
import org.junit.Test;

/**
 * The Branch information page's links: the primary server read from its notes.ini, browsed
 * on the host, the Domino services of foundations_branch/notes.ini and its restore.
 */
public class BranchInformationTest {

	/**
	 * Kept in a field so cleanUp can remove the server directory after the test.
	 */
	private File domino;

	@After
	public void cleanUp() throws Exception {
		RemoteTestSupport.answer();
		BBPCoreUtilities.removeDir(domino);
		FoundationsTestProjects.cleanUp();
	}

	@Test
	public void primaryServerServicesAndRestore() throws Exception {
		domino = RemoteTestSupport.setUpDominoServer();
		String data = new File(domino, "data").getPath(); //$NON-NLS-1$
		File clientIni = new File(domino, "client/notes.ini"); //$NON-NLS-1$
		clientIni.getParentFile().mkdirs();
		// A notes.ini holding only a Directory entry; choosing it yields the invalidNotesIni
		// message checked below.
		Files.writeString(clientIni.toPath(), "[Notes]\nDirectory=/local/notesdata\n"); //$NON-NLS-1$
		// The Branch project starts with no notes.ini directory and no topology.
		IProject project = RemoteTestSupport.branchProject("BranchInformationProject", null, ""); //$NON-NLS-1$
		BranchInformationPage page = RemoteTestSupport.showPage(BranchInformationPage.class);

		// Browse three times: a host that is not this machine (cancelled after its error), a
		// client's notes.ini, then the primary server's.
		List<String> texts = RemoteTestSupport.answer(shell -> {
			activate(shell, 0);
			activate(shell, 0);
			activate(shell, 0);
			RemoteTestSupport.finish(shell);
		}, host("nohost.invalid", "root"), CANCEL, //$NON-NLS-1$ //$NON-NLS-2$
				host("localhost", "root"), select(clientIni.getPath()), OK, //$NON-NLS-1$ //$NON-NLS-2$
				host("localhost", "root"), select(data + "/notes.ini")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Activating link 0 opens the shell handled by the answers queued above.
		activate(page.getControl(), 0);
		// The three browses produce eight texts: entry 2 names the unreachable host and entry 5
		// carries the invalid notes.ini message.
		assertEquals(texts.toString(), 8, texts.size());
		assertTrue(texts.get(2), texts.get(2).contains("nohost.invalid")); //$NON-NLS-1$
		assertTrue(texts.get(5), texts.get(5).contains(FoundationsUiPlugin.getResourceString("specifyPrimaryServerInfoPage.invalidNotesIni"))); //$NON-NLS-1$

		BranchPartModel branch = RemoteTestSupport.branchPart(project);
		PrimaryDominoServerInfoModel primary = branch.getPrimaryServerInfoModel();
		// Server name, domain, admin and data directory are read from the chosen server's
		// notes.ini.
		assertEquals("Primary/Acme", primary.getServerFullName()); //$NON-NLS-1$
		assertEquals("AcmeDomain", primary.getDomainModel().getValue()); //$NON-NLS-1$
		assertEquals("Admin/Acme", primary.getAdmin()); //$NON-NLS-1$
		assertEquals(data, primary.getNotesIniDirModel().getValue());
		assertNotNull(branch.getDominoTopologyModel().getContainerModelByName("Acme", com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyModel.DominoTopologyNodeType.ORGANIZATION)); //$NON-NLS-1$
		assertEquals("localhost", branch.getPasswordVault().getPrimaryServer()); //$NON-NLS-1$
		// The primary server is recorded as the host localhost and not as this computer, since it
		// was reached by host name.
		assertFalse(branch.getPasswordVault().getPrimaryServerLocal());

		// Services: HTTP off, LDAP on.
		RemoteTestSupport.answer(shell -> {
			Table table = FoundationsTestProjects.find(shell, Table.class, 0);
			for (int i = 0; i < 2; i++) {
				TableItem item = table.getItem(i);
				// Calling setChecked alone sends no event, so a Selection event with detail CHECK
				// is fired for each toggled row.
				item.setChecked(!item.getChecked());
				Event check = new Event();
				check.item = item;
				check.detail = SWT.CHECK;
				table.notifyListeners(SWT.Selection, check);
			}
			RemoteTestSupport.finish(shell);
		});
		// Link 1 opens the services dialog answered just above.
		activate(page.getControl(), 1);
		String notesIni = TestProjects.read(project, "foundations_branch/notes.ini"); //$NON-NLS-1$
		// HTTP is gone from ServerTasks and LDAP is appended at the end.
		assertTrue(notesIni, notesIni.contains("ServerTasks=Replica,Router,Update,AMgr,AdminP,LDAP\n")); //$NON-NLS-1$

		// Link 2 restores the file after a confirmation answered with OK; the result must equal
		// the default branch-office notes.ini contents.
		RemoteTestSupport.answer(OK);
		activate(page.getControl(), 2);
		assertEquals(FoundationsCoreUtils.getDefaultNotesIniContentsForBranchOffice(), TestProjects.read(project, "foundations_branch/notes.ini")); //$NON-NLS-1$
	}
}
