package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.foundations.sdk.builder.ExportStatus;
import com.ibm.foundations.sdk.builder.FoundationsBuilderPlugin;
import com.ibm.foundations.sdk.builder.FoundationsExportDriver;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

/**
 * Packages exported by FoundationsExportDriver from workspace projects, read back from the
 * zip or the copied tree.
 */
public class ExportTest {

	private static final String PKG = "sampleapp_1.0.0.0.pkg/"; //$NON-NLS-1$

	/**
	 * A Foundations Start part with a Domino application component: scripts and ini files filled
	 * in, the component's databases and files, the install configuration and the e-mail texts.
	 */
	@Test
	public void startPackage() throws Exception {
		IProject project = TestProjects.createProject("exportStart", "startMail"); //$NON-NLS-1$ //$NON-NLS-2$
		IProject component = dominoComponent("startMailProject"); //$NON-NLS-1$
		TestProjects.write(component, "src/startMailProject/userPrograms/dominoDataDirFiles/conf/a.txt", "data"); //$NON-NLS-1$ //$NON-NLS-2$
		TestProjects.write(project, "foundations/wvauto2.ini", "[WvAutoInstall]\nEstimated Install Time=100\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Map<String, String> zip = exportZip(project);

		for (String name : zip.keySet()) {
			assertTrue(name, name.startsWith(PKG));
		}
		String wvauto = zip.get(PKG + "wvauto.ini"); //$NON-NLS-1$
		assertTrue(wvauto, wvauto.contains("DefaultPackage = Sample App\n") && wvauto.endsWith("install_start_only.sh = run")); //$NON-NLS-1$ //$NON-NLS-2$
		String wvauto2 = zip.get(PKG + "wvauto2.ini"); //$NON-NLS-1$
		// 100 from the project, 60 for the package and 60 for the component.
		assertTrue(wvauto2, wvauto2.contains("Estimated Install Time=220\n") && wvauto2.contains("Teams=isbdk {Special team for uninstalls} {}")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(zip.get(PKG + "install.sh").contains("ADDON_ID=\"sampleapp\"")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(zip.get(PKG + "uninstall.pl").contains("my $ADDON_ID=\"sampleapp\";\nmy $UNINSTALL_FOUNDATIONS_START_PART=\"true\"")); //$NON-NLS-1$ //$NON-NLS-2$
		String start = PKG + "foundations_start/"; //$NON-NLS-1$
		assertTrue(zip.get(start + "uninstallFiles/uninstall.sh").contains("PRODUCT_ID=\"sampleapp\"\n")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(zip.get(start + "install.cfg").length() > 0 && zip.containsKey(start + "uninstall.cfg")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("db", zip.get(start + "applications/mail.nsf")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("data", zip.get(start + "dominoDataDirFiles/conf/a.txt")); //$NON-NLS-1$ //$NON-NLS-2$

		String email = zip.get(start + "email/email.txt"); //$NON-NLS-1$
		assertTrue(email, email.contains("Notes://@SERVERNAME@/apps/mail.nsf") && email.contains(">Team Mail</a>")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(zip.get(start + "uninstallFiles/email/email.txt").contains("@APPNAME@ was removed from server @SERVERNAME@")); //$NON-NLS-1$ //$NON-NLS-2$
		// The zh_CN texts, in the encoding the file declares.
		String chinese = new String(zip.get(start + "email/email_zh_CN.txt").getBytes(StandardCharsets.ISO_8859_1), "GB2312"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(chinese, chinese.contains("charset=GB2312") && chinese.contains("\u795d\u8d3a\u60a8")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * A Branch Office part exported for two servers: one zip each, holding that server's files
	 * and setup only.
	 */
	@Test
	public void branchPackagePerServer() throws Exception {
		String parts = "<BranchParts><BranchPart><DominoTopology><Container name=\"Acme\" type=\"ORGANIZATION\" idFile=\"cert.id\" idFileType=\"LOCAL\">" //$NON-NLS-1$
				+ "<Server><ShortName>srv1</ShortName><ServerIdFile>srv1.id</ServerIdFile></Server><Server><ShortName>srv2</ShortName><ServerIdFile>srv2.id</ServerIdFile></Server>" //$NON-NLS-1$
				+ "</Container></DominoTopology><PrimaryServerInfo><ServerFullName>primary/Acme</ServerFullName><Domain>AcmeDomain</Domain><Admin>admin/Acme</Admin>" //$NON-NLS-1$
				+ "</PrimaryServerInfo></BranchPart></BranchParts>"; //$NON-NLS-1$
		IProject project = TestProjects.createProject("exportBranch", TestProjects.foundationsXml("sampleapp", parts), TestProjects.solutionXml("branchMail")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		dominoComponent("branchMailProject"); //$NON-NLS-1$
		for (String file : new String[] { "O=Acme/srv1/srv1.id", "O=Acme/srv2/srv2.id", "admin4.nsf", "names.nsf" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			TestProjects.write(project, "foundations_branch/" + file, file); //$NON-NLS-1$
		}
		FoundationsCoreUtils.createDefaultNotesIniFileForBranchOffice(project.getFile("foundations_branch/notes.ini")); //$NON-NLS-1$
		File dir = Files.createTempDirectory("branch").toFile(); //$NON-NLS-1$
		FoundationsExportDriver driver = driver(project);
		List<DominoTopologyServerModel> servers = TestProjects.getFoundationsModel(project).getPartsModel().getBranchPartsModel().getBranchPartModel()
				.getDominoTopologyModel().getAllServerChildren();
		assertTrue(driver.exportPackage(dir.getPath(), null, false, servers, new NullProgressMonitor()).isOK());

		String branch = PKG + "foundations_branch/"; //$NON-NLS-1$
		for (String[] server : new String[][] { { "srv1", "srv2" }, { "srv2", "srv1" } }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			Map<String, String> zip = readZip(new File(dir, driver.getZipFileName(server[0])));
			assertEquals("O=Acme/" + server[0] + "/" + server[0] + ".id", zip.get(branch + "serverFiles/" + server[0] + ".id")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			assertEquals("names.nsf", zip.get(branch + "serverFiles/names.nsf")); //$NON-NLS-1$ //$NON-NLS-2$
			assertFalse(zip.containsKey(branch + "serverFiles/" + server[1] + ".id")); //$NON-NLS-1$ //$NON-NLS-2$
			String installCfg = zip.get(branch + "install.cfg"); //$NON-NLS-1$
			assertTrue(installCfg, installCfg.contains(server[0] + "/Acme") && !installCfg.contains(server[1] + "/Acme")); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(zip.get(branch + "email/email.txt").contains("was installed on branch office server")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * A file of the component that cannot be read fails the export with the file system copy
	 * error.
	 */
	@Test
	public void unreadableFileSystemFile() throws Exception {
		IProject project = TestProjects.createProject("exportBrokenLink", "brokenLink"); //$NON-NLS-1$ //$NON-NLS-2$
		File servletFiles = new File(dominoComponent("brokenLinkProject").getLocation().toFile(), "src/brokenLinkProject/userPrograms/servletDirFiles"); //$NON-NLS-1$ //$NON-NLS-2$
		servletFiles.mkdirs();
		Files.createSymbolicLink(new File(servletFiles, "gone.txt").toPath(), new File("missing.txt").toPath()); //$NON-NLS-1$ //$NON-NLS-2$
		ExportStatus status = driver(project).exportPackage(Files.createTempDirectory("broken").toString(), null, false, new NullProgressMonitor()); //$NON-NLS-1$
		assertFalse(status.isOK());
		assertEquals(FoundationsBuilderPlugin.getResourceString("export_error_filesystem_copy"), status.getMessage()); //$NON-NLS-1$
	}

	/**
	 * Gives the Domino component project one database, src/&lt;project&gt;/userPrograms/applications/mail.nsf,
	 * set up as an application that needs configuration.
	 */
	static IProject dominoComponent(String name) throws Exception {
		IProject component = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		TestProjects.write(component, "dominoConfiguration.properties", //$NON-NLS-1$
				"selectedApps=mail\nmail.finalPath=apps\\\\mail.nsf\nmail.finalName=Team Mail\nmail.needsConfiguration=true\nmail.endUser=false\n"); //$NON-NLS-1$
		TestProjects.write(component, "src/" + name + "/userPrograms/applications/mail.nsf", "db"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return component;
	}

	/**
	 * A default NVS 2.1.0 add-on and a custom NVS add-on, each with one application component: the
	 * image, the contributor's wvauto2.ini properties (replacing a value the project had), the
	 * deployment packages and the filled scripts.
	 */
	@Test
	public void addonPackage() throws Exception {
		String parts = "<AddonParts><AddonPart><AddonType>DEFAULT_NVS</AddonType><NvsId>com.ibm.foundations.sdk.nvs.nvs210</NvsId><NvsTeam>t</NvsTeam>" //$NON-NLS-1$
				+ TestProjects.components("addonA") + "</AddonPart><AddonPart><AddonType>CUSTOM_NVS</AddonType><NvsTeam>t</NvsTeam><Folder>custom</Folder>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<NvsImageFile>image.tar.gz</NvsImageFile>" + TestProjects.components("addonB") + "</AddonPart></AddonParts>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		IProject project = TestProjects.createProject("exportAddon", TestProjects.foundationsXml("sampleapp", parts), //$NON-NLS-1$ //$NON-NLS-2$
				TestProjects.solutionXml("addonA", "addonB").replace(TestProjects.DOMINO_TYPE, "com.ibm.bbp.customapp.CustomAppComponentFactory")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		TestProjects.write(project, "foundations/custom/image.tar.gz", "image"); //$NON-NLS-1$ //$NON-NLS-2$
		TestProjects.write(project, "foundations/wvauto2.ini", "[WvAutoInstall]\nMin Weaver Version=4\n"); //$NON-NLS-1$ //$NON-NLS-2$
		for (String id : new String[] { "addonA", "addonB" }) { //$NON-NLS-1$ //$NON-NLS-2$
			IProject app = project.getWorkspace().getRoot().getProject(id + "Project"); //$NON-NLS-1$
			TestProjects.write(app, ".project", "<projectDescription><name>" + app.getName() //$NON-NLS-1$ //$NON-NLS-2$
					+ "</name><natures><nature>com.ibm.jsdt.eclipse.main.applicationProjectNature</nature></natures></projectDescription>"); //$NON-NLS-1$
			TestProjects.write(app, "src/" + id + ".app", "<application/>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			TestProjects.write(app, "src/userPrograms/run.sh", "echo " + id); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Map<String, String> zip = exportZip(project);

		String wvauto2 = zip.get(PKG + "wvauto2.ini"); //$NON-NLS-1$
		assertTrue(wvauto2, wvauto2.contains("Min Weaver Version=5.0\n") && !wvauto2.contains("=4")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(wvauto2, wvauto2.contains("stop timeout=120000\n") && wvauto2.contains("1entry/license=licenses/NovellSLESLicense.html\n")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(wvauto2, wvauto2.contains("extract=image.tar.gz sampleapp\n")); //$NON-NLS-1$
		// Install time: 60 for the package and 60 for each component.
		assertTrue(wvauto2, wvauto2.contains("Estimated Install Time=180\n")); //$NON-NLS-1$

		assertEquals("image", zip.get(PKG + "image.tar.gz")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(zip.containsKey(PKG + "filesystem.tar.gz") && zip.containsKey(PKG + "licenses/IBMLicense.html")); //$NON-NLS-1$ //$NON-NLS-2$
		String team = PKG + "foundations_addon/sampleapp/"; //$NON-NLS-1$
		for (String file : new String[] { "configure_nvs.sh", "solution.ser", "addonA.xx.jar", "addonA.xx.userPrograms.jar", "addonB.xx.jar" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			assertTrue(file, zip.containsKey(team + file));
		}
		String installPl = zip.get(PKG + "foundations_addon/install.pl"); //$NON-NLS-1$
		assertTrue(installPl, installPl.contains("execute_command(\"sampleapp/configure_nvs.sh sampleapp\");\n") //$NON-NLS-1$
				&& installPl.contains("my $IS_TEST_DEPLOYMENT=\"false\";") && installPl.contains("my $ADDON_ID=\"sampleapp\";\n")); //$NON-NLS-1$ //$NON-NLS-2$
		// Both NVS add-ons share post_install.sh: each marker is filled once.
		String postInstall = zip.get(PKG + "foundations_addon/post_install.sh"); //$NON-NLS-1$
		assertTrue(postInstall, postInstall.contains("\nTEAM_ID=sampleapp\nADDON_ID=sampleapp\n") && postInstall.contains("\nTIMEOUT_MAX=43\n")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(zip.get(PKG + "foundations_addon/addon_types.properties").contains("sampleapp_hasComponents=true")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * An export folder that cannot be written gives the zip error.
	 */
	@Test
	public void unwritableExportFolder() throws Exception {
		File notAFolder = File.createTempFile("export", ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
		ExportStatus status = driver(existingNvsProject("exportUnwritable")).exportPackage(notAFolder.getPath(), null, false, new NullProgressMonitor()); //$NON-NLS-1$
		assertFalse(status.isOK());
		assertEquals(FoundationsBuilderPlugin.getResourceString("export_error_zip_image"), status.getMessage()); //$NON-NLS-1$
	}

	private static IProject existingNvsProject(String name) throws Exception {
		String parts = "<AddonParts><AddonPart><AddonType>EXISTING_NVS</AddonType><NvsTeam>team1</NvsTeam></AddonPart></AddonParts>"; //$NON-NLS-1$
		return TestProjects.createProject(name, TestProjects.foundationsXml("sampleapp", parts), TestProjects.solutionXml()); //$NON-NLS-1$
	}

	static FoundationsExportDriver driver(IProject project) {
		BBPSolutionModel solution = ModelRegistry.getPopulatedModel(project.getFile("bbp/bbpSolution.xml")); //$NON-NLS-1$
		return new FoundationsExportDriver(TestProjects.getFoundationsModel(project), solution);
	}

	/**
	 * Exports the whole project as a zip.
	 * 
	 * @return the zip's file entries and their text (ISO-8859-1)
	 */
	static Map<String, String> exportZip(IProject project) throws Exception {
		File dir = Files.createTempDirectory("export").toFile(); //$NON-NLS-1$
		FoundationsExportDriver driver = driver(project);
		assertTrue(driver.exportPackage(dir.getPath(), null, false, new NullProgressMonitor()).isOK());
		return readZip(new File(dir, driver.getZipFileName()));
	}

	static Map<String, String> readZip(File file) throws Exception {
		Map<String, String> entries = new TreeMap<String, String>();
		try (ZipFile zip = new ZipFile(file)) {
			for (ZipEntry entry : (List<? extends ZipEntry>) java.util.Collections.list(zip.entries())) {
				entries.put(entry.getName(), new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.ISO_8859_1));
			}
		}
		return entries;
	}
}
