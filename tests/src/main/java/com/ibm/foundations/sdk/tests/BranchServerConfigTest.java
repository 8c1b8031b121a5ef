package com.ibm.foundations.sdk.tests;

import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.find;
import static com.ibm.foundations.sdk.tests.RemoteTestSupport.OK;
import static com.ibm.foundations.sdk.tests.RemoteTestSupport.activate;
import static com.ibm.foundations.sdk.tests.RemoteTestSupport.finish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;
import com.ibm.foundations.sdk.models.utils.branch.BranchPasswordVault;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.pages.BranchServerConfigPage;
import com.ibm.foundations.sdk.ui.pages.BranchServerPage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Tree;
import org.junit.After;
import org.junit.Test;

/**
 * A server registered on the primary Domino server stand-in, reached as the host localhost
 * (the certifier password passed encrypted) after a wrong password was refused on this computer, and the server's ID file and the names.nsf and
 * admin4.nsf replicas brought into the project, the Branch servers page showing it registered;
 * then names.nsf imported again, the server shown changed since its registration once edited, and
 * registered again.
 */
public class BranchServerConfigTest {

	private File domino;

	@After
	public void cleanUp() throws Exception {
		RemoteTestSupport.answer();
		BBPCoreUtilities.removeDir(domino);
		FoundationsTestProjects.cleanUp();
	}

	@Test
	public void registerServerAndImportDatabases() throws Exception {
		domino = RemoteTestSupport.setUpDominoServer();
		File data = new File(domino, "data"); //$NON-NLS-1$
		IProject project = RemoteTestSupport.branchProject("ServerConfigProject", data.getPath(), //$NON-NLS-1$
				"<Container name=\"Acme\" type=\"ORGANIZATION\" idFile=\"cert.id\" idFileType=\"LOCAL\"><Server><ShortName>srv1</ShortName><Title>Branch 1</Title>" //$NON-NLS-1$
						+ "<UsePrimaryAdminName>true</UsePrimaryAdminName><WillRegister>true</WillRegister></Server></Container>"); //$NON-NLS-1$
		TestProjects.write(project, "foundations_branch/O=Acme/cert.id", new String(Files.readAllBytes(new File(data, "cert.id").toPath()))); //$NON-NLS-1$ //$NON-NLS-2$
		final BranchPartModel branch = RemoteTestSupport.branchPart(project);
		final BranchPasswordVault vault = branch.getPasswordVault();
		vault.setPrimaryServer("localhost"); //$NON-NLS-1$
		vault.setPrimaryServerUserId("root"); //$NON-NLS-1$
		vault.setPrimaryServerLocal(true);
		vault.setPassword("foundations_branch/O=Acme", "wrong".toCharArray()); //$NON-NLS-1$ //$NON-NLS-2$
		Tree servers = find(RemoteTestSupport.showPage(BranchServerPage.class).getControl(), Tree.class, 0);
		BranchServerConfigPage page = RemoteTestSupport.showPage(BranchServerConfigPage.class);

		// Connected as this computer, a wrong certifier password is refused by the server's
		// certifier check; connected as the host, the right one registers.
		List<String> texts = RemoteTestSupport.answer(shell -> {
			RemoteTestSupport.selectItem(find(shell, Tree.class, 0), DominoTopologyServerModel.class);
			finish(shell);
			vault.setPrimaryServerLocal(false);
			vault.setPassword("foundations_branch/O=Acme", "certpass".toCharArray()); //$NON-NLS-1$ //$NON-NLS-2$
			finish(shell);
		}, OK, OK);
		activate(page.getControl(), 0);
		assertEquals(texts.toString(), 3, texts.size());
		assertTrue(texts.get(1), texts.get(1).contains(FoundationsUiPlugin.getResourceString("registerBranchServersPage.certifierCouldNotBeVerified", new String[] { "Acme" }))); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(texts.get(2), texts.get(2).contains(FoundationsUiPlugin.getResourceString("registerBranchServersPage.registrationSuccessMsg"))); //$NON-NLS-1$

		assertTrue(TestProjects.read(project, "foundations_branch/O=Acme/srv1/srv1.id").contains("server=CN=srv1/O=Acme")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(TestProjects.read(project, "foundations_branch/names.nsf").contains("server CN=srv1/O=Acme")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(TestProjects.read(project, "foundations_branch/admin4.nsf").contains("admin4.nsf")); //$NON-NLS-1$ //$NON-NLS-2$
		String xml = TestProjects.read(project, "foundations/foundations.xml"); //$NON-NLS-1$
		assertTrue(xml, xml.contains("<ServerIdFile>srv1.id</ServerIdFile>") && xml.contains("foundations_branch/names.nsf")); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(new File(data, "foundations_temp").exists() || new File(domino, "program/NativeDominoMethods").exists()); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(project.getFile("src/BBPFixScriptUtils.java").exists()); //$NON-NLS-1$
		assertTrue(xml, xml.matches("(?s).*<RegistrationChecksum>\\d+</RegistrationChecksum>.*")); //$NON-NLS-1$
		RemoteTestSupport.selectItem(servers, DominoTopologyServerModel.class);
		assertEquals("CN=srv1 (Registered with primary server)", servers.getSelection()[0].getText()); //$NON-NLS-1$

		// Import names.nsf again after the server's directory changed.
		Files.writeString(new File(data, "names.nsf").toPath(), "imported\n", StandardOpenOption.APPEND); //$NON-NLS-1$ //$NON-NLS-2$
		texts = RemoteTestSupport.answer(shell -> {
			RemoteTestSupport.press(shell, BBPUiPlugin.getResourceString("addCustomLog.import")); //$NON-NLS-1$
			finish(shell);
		});
		activate(page.getControl(), 1);
		assertEquals(1, texts.size());
		assertTrue(TestProjects.read(project, "foundations_branch/names.nsf").endsWith("imported\n")); //$NON-NLS-1$ //$NON-NLS-2$

		// A server edited after its registration.
		DominoTopologyServerModel server = branch.getDominoTopologyModel().getAllServerChildren().get(0);
		server.setTitle("Branch One"); //$NON-NLS-1$
		TestProjects.waitForModelUpdates();
		String changed = "(" + FoundationsModelsPlugin.getResourceString("serverChangedSinceLastRegistration") + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(servers.getSelection()[0].getText().endsWith(changed));

		// Registered again, then edited again.
		RemoteTestSupport.answer(shell -> {
			RemoteTestSupport.selectItem(find(shell, Tree.class, 0), DominoTopologyServerModel.class);
			finish(shell);
		}, OK);
		activate(page.getControl(), 0);
		TestProjects.waitForModelUpdates();
		assertEquals("CN=srv1 (Registered with primary server)", servers.getSelection()[0].getText()); //$NON-NLS-1$
		server.setTitle("Branch 1"); //$NON-NLS-1$
		TestProjects.waitForModelUpdates();
		assertTrue(servers.getSelection()[0].getText().endsWith(changed));
	}
}
