/*
 * Generates install.cfg and uninstall.cfg through the descriptor, from projects built out of
 * inline Foundations XML and component files. The generated text is then checked for expected
 * lines, counts and ordering. Different flag sets to handleConfigurationFiles write into the
 * project, into a temporary package directory, or copy a kept project file into the package.
 * Branch packages also get one server's setup merged into the package's install.cfg. A project
 * whose foundations.xml is gone makes the constructor throw.
 */
package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.foundations.sdk.models.installcfg.InstallCfgDescriptor;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

/**
 * install.cfg and uninstall.cfg generated into the project and the package, and the
 * branch server setup of each branch package.
 */
public class InstallCfgDescriptorTest {

	/**
	 * Settings for two applications listed in selectedApps and keyed by their names. The expected
	 * output shows sales built from its template with mail-in, roles, ACL levels 3 and 0 rendered
	 * as Author and NoAccess, an agent and a ServerTasks notes.ini entry. help gets RunUpdall and
	 * an uninstall agent.
	 */
	private static final String DOMINO_CONFIGURATION = "selectedApps=sales,help\n" //$NON-NLS-1$
			+ "sales.finalPath=apps/sales.nsf\nsales.sourceFile=sales.ntf\nsales.mailInName=Sales Requests\nsales.mailInAddress=sales\n" //$NON-NLS-1$
			+ "sales.mailInDescription=Requests\nsales.roles=Admin\nsales.aclEntries=-Default-,Sales\nsales.acl.-Default-.level=0\n" //$NON-NLS-1$
			+ "sales.acl.Sales.level=3\nsales.acl.Sales.roles=Admin\nsales.agents=Setup\nsales.notesIniList.ServerTasks=salesTask\n" //$NON-NLS-1$
			+ "help.finalPath=apps/help.nsf\nhelp.sign=false\nhelp.runUpdall=true\nhelp.uninstallAgents=Cleanup\n"; //$NON-NLS-1$

	/**
	 * Pairs the Foundations model with the solution model of the BBP model loaded from bbp/BBP.xml
	 * through the registry.
	 */
	private static InstallCfgDescriptor createDescriptor(IProject project) throws Exception {
		BBPModel bbpModel = ModelRegistry.getPopulatedModel(project.getFile("bbp/BBP.xml")); //$NON-NLS-1$
		return new InstallCfgDescriptor(TestProjects.getFoundationsModel(project), bbpModel.getBbpSolutionModel());
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Counts occurrences by splitting on the quoted text with limit -1, which keeps trailing empty
	 * pieces: "aXbX" split on "X" gives a, b and an empty piece, so 3 - 1 = 2.
	 */
	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void generatedIntoProject() throws Exception {
		// Sales is a licensed feature with a resolved internet address, while Helpers has neither,
		// so only Sales gets a LicenseSubFeature line.
		String groups = "<Groups><Group><Groupname>Sales</Groupname><IsLicensedFeature>true</IsLicensedFeature><InternetAddress>sales</InternetAddress>" //$NON-NLS-1$
				+ "<ResolveInternetAddress>true</ResolveInternetAddress></Group><Group><Groupname>Helpers</Groupname></Group></Groups>\n"; //$NON-NLS-1$
		// Helpers is nested as a licensed group inside Sales, which appears in the output as
		// "MinimumMembers = Helpers" under Sales.
		String parts = "<FoundationsStartParts><FoundationsStartPart>" + TestProjects.components("mail") //$NON-NLS-1$ //$NON-NLS-2$
				+ "<LicensedGroups><LicensedGroup><Groupname>Sales</Groupname><LicensedGroup><Groupname>Helpers</Groupname></LicensedGroup>" //$NON-NLS-1$
				+ "</LicensedGroup></LicensedGroups></FoundationsStartPart></FoundationsStartParts>"; //$NON-NLS-1$
		// The groups are spliced in just before the Parts element of the generated Foundations
		// XML.
		IProject project = TestProjects.createProject("cfgGenerated", TestProjects.foundationsXml("sampleapp", parts).replace("<Parts>", groups + "<Parts>"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				TestProjects.solutionXml("mail")); //$NON-NLS-1$
		// The mail component's project; the configuration and a data-directory file written into
		// it feed the generated install and uninstall steps.
		IProject mail = ResourcesPlugin.getWorkspace().getRoot().getProject("mailProject"); //$NON-NLS-1$
		TestProjects.write(mail, "dominoConfiguration.properties", DOMINO_CONFIGURATION); //$NON-NLS-1$
		// The expected output shows this file with its path trimmed to start at
		// dominoDataDirFiles, and copied to %Directory%/sales/logo.gif.
		TestProjects.write(mail, "src/mailProject/userPrograms/dominoDataDirFiles/sales/logo.gif", "GIF"); //$NON-NLS-1$ //$NON-NLS-2$
		InstallCfgDescriptor descriptor = createDescriptor(project);
		assertFalse(descriptor.doesInstallCfgExistInProject());

		// Called with no package directory; afterwards both files exist in the project.
		assertTrue(descriptor.handleConfigurationFiles(new NullProgressMonitor(), false, true, true, true, true, false, false, null));
		assertTrue(descriptor.doesInstallCfgExistInProject() && descriptor.doesUninstallCfgExistInProject());
		// The descriptor's project install.cfg path names a file at the project root.
		assertTrue(project.getFile(new org.eclipse.core.runtime.Path(descriptor.getInstallCfgFileFromProject().toString()).lastSegment()).exists());
		String install = TestProjects.read(project, "install.cfg"); //$NON-NLS-1$
		for (String line : new String[] { "# Installation script for sampleapp\n", "appname = @foundations_appname\n", //$NON-NLS-1$ //$NON-NLS-2$
				"LicenseFeature = sampleapp\n", "InstallerResources = ../installerResources.properties\n", "RequestDominoServerReboot = true\n", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"Groupname = Sales\n    Fullname = @foundations_group_Sales_fullname\n    LicenseSubFeature = Sales\n    MinimumMembers = Helpers\n", //$NON-NLS-1$
				"InternetAddress = sales@\n", "Groupname = Helpers\n    Fullname = @foundations_group_Helpers_fullname\n\n", //$NON-NLS-1$ //$NON-NLS-2$
				"src = dominoDataDirFiles/sales/logo.gif\n      dst = %Directory%/sales/logo.gif\n", //$NON-NLS-1$
				"src = applications/sales.ntf\n", "dst = apps/sales.nsf\n", "src = applications/help.nsf\n", "Method = CreateFromTemplate\n", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"Name = apps/sales.nsf\n      Sign = true\n", "Name = apps/help.nsf\n      RunUpdall = true -C\n", "<addRole>\n          name = Admin\n", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"name = Sales\n          level = Author\n", "aclEntry enableRole \"Admin\"\n", "<modifyACLEntry>\n          name = -Default-\n          level = NoAccess\n", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"MailInName = Sales Requests\n    Description = @application_sales.mailInDescription\n    FileName = apps/sales.nsf\n    InternetAddress = sales@\n", //$NON-NLS-1$
				"installdb = apps/sales.nsf\n    agent = Setup\n", "ServerTasks = salesTask\n", "<SendInstallEmail>\n  email = email/email.txt\n", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"email = email/failure_email.txt\n" }) { //$NON-NLS-1$
			assertTrue(line + " in\n" + install, install.contains(line)); //$NON-NLS-1$
		}
		// Only Sales is a licensed feature, so exactly one LicenseSubFeature line appears.
		assertEquals(1, count(install, "LicenseSubFeature")); //$NON-NLS-1$
		// Account creation comes before the first Block, and the install email after the last
		// closing Block.
		assertTrue(install.indexOf("<CreateNitixAccounts>") < install.indexOf("<Block>")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(install.indexOf("</Block>") < install.indexOf("<SendInstallEmail>")); //$NON-NLS-1$ //$NON-NLS-2$

		// Regenerated for a test without licenses: only the package's copy leaves them out.
		File packageDir = Files.createTempDirectory("cfg").toFile(); //$NON-NLS-1$
		assertTrue(descriptor.handleConfigurationFiles(new NullProgressMonitor(), true, true, false, true, false, true, false, packageDir.toString()));
		// The project copy stays exactly as the first call wrote it.
		assertEquals(install, TestProjects.read(project, "install.cfg")); //$NON-NLS-1$
		// The package copy has no LicenseSubFeature at all, where the project copy has one.
		assertEquals(0, count(read(new File(packageDir, "install.cfg")), "LicenseSubFeature")); //$NON-NLS-1$ //$NON-NLS-2$

		String uninstall = TestProjects.read(project, "uninstall.cfg"); //$NON-NLS-1$
		for (String line : new String[] { "# Uninstall script\n", "appname = Sample App\n", "installdb = apps/help.nsf\n    agent = Cleanup\n", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"<RemoveDatabase>\n", "src = applications/sales.ntf\n", "<RemoveFile>\n      dst = %Directory%/sales/logo.gif\n", "<SendFailureEmail>\n" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			assertTrue(line + " in\n" + uninstall, uninstall.contains(line)); //$NON-NLS-1$
		}
		// Database installation and account creation belong to install.cfg only.
		assertFalse(uninstall, uninstall.contains("InstallDatabase") || uninstall.contains("CreateNitixAccounts")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void packageCopiesAndKeptFiles() throws Exception {
		IProject project = TestProjects.createProject("cfgPackage"); //$NON-NLS-1$
		InstallCfgDescriptor descriptor = createDescriptor(project);
		// The foundations_start directory does not exist yet; reading install.cfg from it below
		// shows the call creates it.
		File packageDir = Files.createTempDirectory("cfg").resolve("foundations_start").toFile(); //$NON-NLS-1$ //$NON-NLS-2$

		// Generated into the package only.
		assertTrue(descriptor.handleConfigurationFiles(new NullProgressMonitor(), true, true, false, false, false, true, false, packageDir.toString()));
		// A package copy begins with the generated banner of hash signs.
		assertTrue(read(new File(packageDir, "install.cfg")).startsWith("#####")); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(descriptor.doesInstallCfgExistInProject());
		// Under these flags uninstall.cfg is not written to the package either.
		assertFalse(new File(packageDir, "uninstall.cfg").exists()); //$NON-NLS-1$

		// An edited project file that is not regenerated goes into the package as it is.
		TestProjects.write(project, "uninstall.cfg", "# edited\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// With only the last flag set, the project's edited file is copied unchanged rather than
		// regenerated.
		assertTrue(descriptor.handleConfigurationFiles(new NullProgressMonitor(), false, false, false, false, false, false, true, packageDir.toString()));
		assertEquals("# edited\n", read(new File(packageDir, "uninstall.cfg"))); //$NON-NLS-1$ //$NON-NLS-2$

		// Regenerated: into the project and the package alike.
		assertTrue(descriptor.handleConfigurationFiles(new NullProgressMonitor(), false, false, true, false, true, false, true, packageDir.toString()));
		// Regenerated text lands in both places, identical.
		assertEquals(TestProjects.read(project, "uninstall.cfg"), read(new File(packageDir, "uninstall.cfg"))); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(read(new File(packageDir, "uninstall.cfg")).contains("# Uninstall script")); //$NON-NLS-1$ //$NON-NLS-2$

		// Kept file asked for but missing.
		project.getFile("uninstall.cfg").delete(true, null); //$NON-NLS-1$
		// The missing kept file makes the call return false instead of throwing.
		assertFalse(descriptor.handleConfigurationFiles(new NullProgressMonitor(), false, false, false, false, false, false, true, packageDir.toString()));
	}

	@Test
	public void branchServerSetupPerPackage() throws Exception {
		// One organization container holding two servers, whose names show whether the per-server
		// setup of one leaks into the other.
		String parts = "<BranchParts><BranchPart><PrimaryServerInfo><ServerFullName>hub/Acme</ServerFullName><Domain>AcmeDomain</Domain>" //$NON-NLS-1$
				+ "<Admin>Admin/Acme</Admin><CountryCodeUsed>false</CountryCodeUsed></PrimaryServerInfo><DominoTopology>" //$NON-NLS-1$
				+ "<Container name=\"Acme\" type=\"ORGANIZATION\" idFile=\"cert.id\" idFileType=\"LOCAL\">" //$NON-NLS-1$
				+ "<Server><ShortName>srv1</ShortName><ServerIdFile>srv1.id</ServerIdFile></Server>" //$NON-NLS-1$
				+ "<Server><ShortName>srv2</ShortName><ServerIdFile>srv2.id</ServerIdFile></Server></Container></DominoTopology></BranchPart></BranchParts>"; //$NON-NLS-1$
		IProject project = TestProjects.createProject("cfgBranch", TestProjects.foundationsXml("sampleapp", parts), TestProjects.solutionXml()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The empty CompanyName value is expected to be left out, while ServerTasks is kept and
		// ServerName and Domain are added from the topology.
		TestProjects.write(project, "foundations_branch/notes.ini", "[Notes]\nServerTasks=Router\nCompanyName=\n"); //$NON-NLS-1$ //$NON-NLS-2$
		FoundationsModel model = TestProjects.getFoundationsModel(project);
		List<DominoTopologyServerModel> servers = model.getPartsModel().getBranchPartsModel().getBranchPartModel().getDominoTopologyModel()
				.getAllServerChildren();
		InstallCfgDescriptor descriptor = createDescriptor(project);
		File packageDir = Files.createTempDirectory("cfg").resolve("foundations_branch").toFile(); //$NON-NLS-1$ //$NON-NLS-2$
		// The package install.cfg before any server setup, kept to compare its tail later.
		assertTrue(descriptor.handleConfigurationFiles(new NullProgressMonitor(), false, true, true, false, false, true, true, packageDir.toString()));
		String generated = read(new File(packageDir, "install.cfg")); //$NON-NLS-1$

		// Each call rewrites the package's install.cfg for one server. The single
		// StopDominoListener and the absence of srv1 below show each call replaces the previous
		// server's setup, so only the last server remains.
		for (DominoTopologyServerModel server : servers) {
			assertTrue(descriptor.handleBranchServerConfigurationFile(new NullProgressMonitor(), packageDir.toString(), server));
		}
		String install = read(new File(packageDir, "install.cfg")); //$NON-NLS-1$
		assertEquals(1, count(install, "<StopDominoListener>")); //$NON-NLS-1$
		for (String line : new String[] { "# Setup a Lotus Foundations Branch Office server.\n<Block>\n", "src = serverFiles/srv2.id\n", //$NON-NLS-1$ //$NON-NLS-2$
				"dst = /local/notesdata/names.nsf\n", "ServerTasks=Router\n", "ServerName=srv2/Acme\n", "Domain=AcmeDomain\n" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			assertTrue(line + " in\n" + install, install.contains(line)); //$NON-NLS-1$
		}
		assertFalse(install.contains("srv1") || install.contains("CompanyName")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(install.indexOf("RequestDominoServerReboot") < install.indexOf("# Setup a Lotus")); //$NON-NLS-1$ //$NON-NLS-2$
		// The server setup is inserted after RequestDominoServerReboot. From the first "\n####"
		// banner after that line, the text must equal the end of the file as first generated.
		assertTrue(install.endsWith(generated.substring(generated.indexOf("\n####", generated.indexOf("RequestDominoServerReboot"))))); //$NON-NLS-1$ //$NON-NLS-2$
		// Server setup touches install.cfg only.
		assertFalse(read(new File(packageDir, "uninstall.cfg")).contains("StopDominoListener")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test(expected = FileNotFoundException.class)
	public void missingFoundationsFile() throws Exception {
		IProject project = TestProjects.createProject("cfgMissing"); //$NON-NLS-1$
		FoundationsModel model = TestProjects.getFoundationsModel(project);
		// The model is read before the file is deleted, so only the descriptor's constructor sees
		// it missing.
		project.getFile("foundations/foundations.xml").delete(true, null); //$NON-NLS-1$
		new InstallCfgDescriptor(model, ((BBPModel) ModelRegistry.getPopulatedModel(project.getFile("bbp/BBP.xml"))).getBbpSolutionModel()); //$NON-NLS-1$
	}
}
