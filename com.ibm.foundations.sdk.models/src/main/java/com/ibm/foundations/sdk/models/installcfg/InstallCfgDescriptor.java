package com.ibm.foundations.sdk.models.installcfg;

import com.ibm.bbp.appregistries.DominoConfigurationRegistry;
import com.ibm.bbp.sdk.core.ISolutionComponent;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.GroupModel;
import com.ibm.foundations.sdk.models.xmlmodel.GroupSorter;
import com.ibm.foundations.sdk.models.xmlmodel.LicensedGroupModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;
import com.ibm.jsdt.eclipse.dominoapp.DominoApplication;
import com.ibm.jsdt.eclipse.dominoapp.DominoConfiguration;
import com.ibm.jsdt.eclipse.dominoapp.Role;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Builds the install configuration (install.cfg) and the uninstall configuration (uninstall.cfg)
 * that the Foundations Start or Branch Office installer runs, out of the Foundations model and the
 * Domino components to deploy. Both files sit at the root of the Foundations project when kept
 * there, and in the part folder of the package.
 */
public class InstallCfgDescriptor {

	public static final String INSTALL_CFG = "install.cfg"; //$NON-NLS-1$
	public static final String UNINSTALL_CFG = "uninstall.cfg"; //$NON-NLS-1$

	private static final String SPACER = "  "; //$NON-NLS-1$
	private static final String DEFAULT_ACL_ENTRY = "-Default-"; //$NON-NLS-1$
	/** The package folder of the Domino databases, beside the installer. */
	private static final String APPLICATIONS_FOLDER = "applications/"; //$NON-NLS-1$
	private static final String SERVLET_FOLDER = "domino/servlet"; //$NON-NLS-1$

	/**
	 * The userPrograms folders the Start exporter copies into the package, each with the server
	 * folder its files go to. %Directory% and %NotesProgram% are the Domino data and program
	 * folders named in the server's notes.ini.
	 */
	private static final String[][] FILE_SYSTEM_FOLDERS = {
			{ "dominoDataDirFiles", "%Directory%/" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "dominoProgramDirFiles_linux", "%NotesProgram%/" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "dominoExternalDirFiles", "/" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "servletDirFiles", "%Directory%/" + SERVLET_FOLDER + "/" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			{ "servletWebContentFiles", "%Directory%/domino/html/" } }; //$NON-NLS-1$ //$NON-NLS-2$

	private FoundationsModel foundationsModel;

	/**
	 * The install configuration of each branch package folder as the Branch stage left it, before
	 * any server's setup was added.
	 */
	private Map<String, String> branchInstallConfigurations = new HashMap<String, String>();

	/**
	 * @throws FileNotFoundException when a model or its file is missing
	 */
	public InstallCfgDescriptor(FoundationsModel foundationsModel, BBPSolutionModel bbpSolutionModel) throws FileNotFoundException {
		checkModelFile(foundationsModel);
		checkModelFile(bbpSolutionModel);
		this.foundationsModel = foundationsModel;
	}

	private static void checkModelFile(AbstractModel model) throws FileNotFoundException {
		if (model == null || model.getFile() == null || !model.getFile().exists()) {
			throw new FileNotFoundException(model == null || model.getFile() == null ? null : model.getFile().getFullPath().toString());
		}
	}

	public FoundationsModel getFoundationsModel() {
		return foundationsModel;
	}

	/**
	 * @return the workspace project of a Domino component
	 */
	public IProject getDominoProject(String projectName) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
	}

	/**
	 * @return the location of install.cfg at the root of the project
	 */
	public IPath getInstallCfgFileFromProject() {
		return getFoundationsModel().getProject().getFile(INSTALL_CFG).getLocation();
	}

	/**
	 * @return the location of uninstall.cfg at the root of the project
	 */
	public IPath getUninstallCfgFileFromProject() {
		return getFoundationsModel().getProject().getFile(UNINSTALL_CFG).getLocation();
	}

	public boolean doesInstallCfgExistInProject() {
		return getInstallCfgFileFromProject().toFile().isFile();
	}

	public boolean doesUninstallCfgExistInProject() {
		return getUninstallCfgFileFromProject().toFile().isFile();
	}

	/**
	 * Generates the install and/or uninstall configuration and writes each into the project root
	 * and/or the package folder as the flags say. A file asked for in the package but not generated
	 * is copied there from the project as it is. Reports 100 units of work.
	 * 
	 * @param ignoreLicenses true to leave out the license sub-features of the groups from the
	 *            package's copy; the project's copy keeps them
	 * @param packageDir the package folder, or null when nothing goes into the package
	 * @return false if anything failed (logged)
	 */
	public boolean handleConfigurationFiles(IProgressMonitor monitor, boolean ignoreLicenses, boolean generateInstall, boolean generateUninstall,
			boolean copyInstallIntoProject, boolean copyUninstallIntoProject, boolean copyInstallIntoPackage, boolean copyUninstallIntoPackage,
			String packageDir) {
		try {
			String install = generateInstall ? getInstallConfiguration(false) : null;
			handleConfigurationFile(INSTALL_CFG, install, generateInstall && ignoreLicenses ? getInstallConfiguration(true) : install,
					copyInstallIntoProject, copyInstallIntoPackage, packageDir);
			monitor.worked(50);
			String uninstall = generateUninstall ? getUninstallConfiguration() : null;
			handleConfigurationFile(UNINSTALL_CFG, uninstall, uninstall, copyUninstallIntoProject, copyUninstallIntoPackage, packageDir);
			monitor.worked(50);
			return true;
		}
		catch (Exception e) {
			FoundationsModelsPlugin.getDefault().logException(e);
			return false;
		}
	}

	private void handleConfigurationFile(String name, String projectText, String packageText, boolean intoProject, boolean intoPackage, String packageDir)
			throws IOException, CoreException {
		IFile projectFile = getFoundationsModel().getProject().getFile(name);
		if (projectText != null && intoProject) {
			writeFile(projectFile.getLocation().toFile(), projectText);
			projectFile.refreshLocal(IResource.DEPTH_ZERO, null);
		}
		if (intoPackage) {
			File packageFile = new File(packageDir, name);
			if (packageText != null) {
				writeFile(packageFile, packageText);
			}
			else {
				FoundationsCoreUtils.copyFile(new FileInputStream(projectFile.getLocation().toFile()), name, packageDir);
			}
		}
	}

	private static void writeFile(File file, String text) throws IOException {
		FoundationsCoreUtils.copyFile(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), file.getName(), file.getParent());
	}

	/**
	 * Adds the setup of one branch server (its ID file, names.nsf and admin4.nsf from the package's
	 * serverFiles folder, its notes.ini) to install.cfg in the branch package folder, ahead of the
	 * first block. Each call starts again from the install configuration the Branch stage wrote, so
	 * a package holds only its own server's setup.
	 * 
	 * @return false if anything failed (logged)
	 */
	public boolean handleBranchServerConfigurationFile(IProgressMonitor monitor, String packageDirName, DominoTopologyServerModel server) {
		try {
			File installCfg = new File(packageDirName, INSTALL_CFG);
			String base = branchInstallConfigurations.get(installCfg.getAbsolutePath());
			if (base == null) {
				base = FoundationsCoreUtils.convertStreamToString(new FileInputStream(installCfg));
				branchInstallConfigurations.put(installCfg.getAbsolutePath(), base);
			}
			StringBuilder setup = new StringBuilder();
			setup.append(new CommentBlock(InstallCfgComments.SETUP_BRANCH_SERVER, true, true));
			setup.append(new BlockTagBlock(false));
			setup.append(new DominoServerSetupBlock(server, getFoundationsModel()));
			setup.append("\n").append(new BlockTagBlock(true)).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$

			// In front of the first block, together with the comment lines just above it.
			String[] lines = base.split("\n", -1); //$NON-NLS-1$
			int offset = 0;
			int commentOffset = 0;
			for (String line : lines) {
				if (line.startsWith("<")) { //$NON-NLS-1$
					break;
				}
				if (!line.startsWith(CommentBlock.COMMENT_PREFIX)) {
					commentOffset = offset + line.length() + 1;
				}
				offset += line.length() + 1;
			}
			int insertAt = Math.min(commentOffset, base.length());
			writeFile(installCfg, base.substring(0, insertAt) + setup + base.substring(insertAt));
			return true;
		}
		catch (Exception e) {
			FoundationsModelsPlugin.getDefault().logException(e);
			return false;
		}
	}

	/**
	 * @return the text of install.cfg: general properties, the groups to create, then one block
	 *         that installs the files and databases of every Domino component to deploy, then the
	 *         install and failure e-mails
	 */
	private String getInstallConfiguration(boolean ignoreLicenses) {
		FoundationsModel model = getFoundationsModel();
		StringBuilder steps = new StringBuilder();
		List<DatabaseBlock> databases = new ArrayList<DatabaseBlock>();
		StringBuilder mailIns = new StringBuilder();
		StringBuilder agents = new StringBuilder();
		Map<String, List<String>> notesIniLists = new LinkedHashMap<String, List<String>>();
		Map<String, String> notesIniValues = new LinkedHashMap<String, String>();

		for (DominoApplication app : getDominoApplications()) {
			steps.append(getComment(InstallCfgComments.INSTALL_DOMINO_DB + app.getFinalPath()));
			steps.append(new InstallDatabaseBlock(APPLICATIONS_FOLDER + app.getSourceFile(), app.getFinalPath(),
					app.getMasterTemplateName()));
			databases.add(getDatabaseBlock(app));
			if (app.getMailInName() != null) {
				String description = app.getMailInDescription() == null ? null : "@" + FoundationModelUtils.APPLICATION_PREFIX + app.getId() //$NON-NLS-1$
						+ ".mailInDescription"; //$NON-NLS-1$
				mailIns.append(new DefineMailInDatabaseBlock(app.getMailInName(), description, app.getFinalPath(), app.getMailInAddress(),
						app.getMailInAddress() != null && app.getMailInAddress().indexOf('@') < 0));
			}
			for (String agent : app.getAgents()) {
				agents.append(new RunAgentBlock(app.getFinalPath(), agent, null, SPACER));
			}
			for (Map.Entry<String, List<String>> list : app.getNotesIniListValues().entrySet()) {
				if (!notesIniLists.containsKey(list.getKey())) {
					notesIniLists.put(list.getKey(), new ArrayList<String>());
				}
				notesIniLists.get(list.getKey()).addAll(list.getValue());
			}
			notesIniValues.putAll(app.getNotesIniValues());
		}
		if (!databases.isEmpty()) {
			steps.append(getComment(InstallCfgComments.PROCESS_DATABASE)).append(new ProcessDatabasesBlock(databases));
		}
		if (mailIns.length() > 0) {
			steps.append(getComment(InstallCfgComments.DEFINE_MAIL_IN_DATABASE)).append(mailIns);
		}
		if (agents.length() > 0) {
			steps.append(getComment(InstallCfgComments.RUN_AGENTS_SIGN_DATABASES)).append(agents);
		}
		boolean modifiesNotesIni = !notesIniLists.isEmpty() || !notesIniValues.isEmpty();
		if (modifiesNotesIni) {
			steps.append(getComment(InstallCfgComments.MODIFY_NOTES_INI)).append(
					new ModifyNotesIniBlock(notesIniLists.isEmpty() ? null : notesIniLists, notesIniValues.isEmpty() ? null : notesIniValues, SPACER));
		}

		Map<String, Map<String, String>> files = getFileSystemFiles();
		StringBuilder install = new StringBuilder();
		if (!files.isEmpty()) {
			install.append(getComment(InstallCfgComments.INSTALL_FILES_TO_FILESYSTEM));
			install.append(new ModifyFilesystemBlock(files, null, null, true, true, SPACER));
		}
		install.append(steps);
		Set<String> classPath = getServletClassPath(files);
		if (!classPath.isEmpty()) {
			install.append(getComment(InstallCfgComments.INSTALL_SERVLET_FILES));
			install.append(new EnableDominoServletSupportBlock(classPath, new TreeSet<String>(), new TreeSet<String>()));
		}

		TopLevelPropertiesBlock properties = new TopLevelPropertiesBlock();
		properties.setAppName("@" + FoundationModelUtils.FOUNDATIONS_PREFIX + model.getAppNameKey()); //$NON-NLS-1$
		properties.setLicenseFeature(model.getAddonId());
		// The translated texts sit at the root of the package, one folder above the installer.
		properties.setInstallerResources("../" + model.getDefaultResourceBundleName()); //$NON-NLS-1$
		// Server tasks and the servlet manager start with the Domino server.
		properties.setRequestDominoServerReboot(Boolean.toString(modifiesNotesIni || !classPath.isEmpty()));

		StringBuilder sb = new StringBuilder();
		sb.append(new TopLevelCommentsBlock(properties, false));
		List<NitixAccountGroup> groups = getNitixAccountGroups(ignoreLicenses);
		if (!groups.isEmpty()) {
			sb.append("\n").append(new CommentBlock(InstallCfgComments.CREATE_FOUNDATIONS_ACCOUNTS, false, true)); //$NON-NLS-1$
			sb.append(new CreateNitixAccountsBlock(groups));
		}
		appendBlock(sb, install);
		appendEmailBlocks(sb);
		return sb.toString();
	}

	/**
	 * @return the text of uninstall.cfg: general properties, then one block that runs the
	 *         uninstall agents and removes the databases and files, then the e-mails
	 */
	private String getUninstallConfiguration() {
		StringBuilder agents = new StringBuilder();
		StringBuilder databases = new StringBuilder();
		for (DominoApplication app : getDominoApplications()) {
			for (String agent : app.getUninstallAgents()) {
				agents.append(new RunAgentBlock(app.getFinalPath(), agent, null, SPACER));
			}
			databases.append(new RemoveDatabaseBlock(APPLICATIONS_FOLDER + app.getSourceFile()));
		}
		StringBuilder uninstall = new StringBuilder();
		if (agents.length() > 0) {
			uninstall.append(getComment(InstallCfgComments.RUN_AGENTS_UNINSTALL)).append(agents);
		}
		if (databases.length() > 0) {
			uninstall.append(getComment(InstallCfgComments.UNINSTALL_DATABASES)).append(databases);
		}
		Map<String, Map<String, String>> files = getFileSystemFiles();
		if (!files.isEmpty()) {
			uninstall.append(getComment(InstallCfgComments.REMOVE_FILES_FROM_FILESYSTEM));
			uninstall.append(new ModifyFilesystemBlock(files, null, null, false, true, SPACER));
		}

		TopLevelPropertiesBlock properties = new TopLevelPropertiesBlock();
		// The uninstall keeps no translated texts, so the name is written as it is.
		properties.setAppName(getFoundationsModel().getAppName());
		StringBuilder sb = new StringBuilder();
		sb.append(new TopLevelCommentsBlock(properties, true));
		appendBlock(sb, uninstall);
		appendEmailBlocks(sb);
		return sb.toString();
	}

	/**
	 * Steps in one block, so that the installer stops at the first failing step.
	 */
	private static void appendBlock(StringBuilder sb, StringBuilder steps) {
		if (steps.length() > 0) {
			sb.append("\n").append(new BlockTagBlock(false)).append(steps).append(new BlockTagBlock(true)); //$NON-NLS-1$
		}
	}

	/**
	 * The e-mail texts and image are the files the Start exporter writes into email/.
	 */
	private static void appendEmailBlocks(StringBuilder sb) {
		sb.append("\n").append(new CommentBlock(InstallCfgComments.UPDATE_EMAIL_STATUS_BLOCKS, true, true)); //$NON-NLS-1$
		sb.append(new SendInstallEmailBlock()).append(new SendFailureEmailBlock());
	}

	private static CommentBlock getComment(String comment) {
		return new CommentBlock(comment, true, false, "\n" + SPACER); //$NON-NLS-1$
	}

	/**
	 * @return the database with its access control list: roles, entries and the -Default- entry
	 */
	private DatabaseBlock getDatabaseBlock(DominoApplication app) {
		DatabaseBlock database = new DatabaseBlock(app.getFinalPath(), app.isSign(), app.isRunUpdall());
		if (app.getRoles().isEmpty() && app.getAclEntries().isEmpty()) {
			return database;
		}
		ModifyAclBlock acl = new ModifyAclBlock();
		for (Role role : app.getRoles()) {
			acl.getAddRoleList().add(new AddRoleBlock(role.getName()));
		}
		for (String entry : app.getAclEntries()) {
			Map<String, String> settings = new TreeMap<String, String>(app.getAclEntrySettings(entry));
			int level = Integer.parseInt(settings.remove("level")); //$NON-NLS-1$
			List<Role> roles = new ArrayList<Role>();
			String roleNames = settings.remove("roles"); //$NON-NLS-1$
			if (roleNames != null) {
				for (String role : roleNames.split(",")) { //$NON-NLS-1$
					roles.add(new Role(role.trim()));
				}
			}
			List<GenericEntryLine> lines = new ArrayList<GenericEntryLine>();
			for (Map.Entry<String, String> setting : settings.entrySet()) {
				lines.add(new AclEntryLine(setting.getKey(), setting.getValue()));
			}
			DominoCliBlock cli = null;
			if (!lines.isEmpty() || !roles.isEmpty()) {
				cli = new DominoCliBlock(lines, "          "); //$NON-NLS-1$
				cli.setEnabaleRoleList(roles);
			}
			if (DEFAULT_ACL_ENTRY.equals(entry)) {
				ModifyAclEntryBlock modify = new ModifyAclEntryBlock(entry, level);
				modify.setCliBlock(cli);
				acl.setModifyAclEntryBlock(modify);
			}
			else {
				acl.getCreateAclEntryList().add(new CreateAclEntryBlock(entry, level, cli));
			}
		}
		database.setModifyAclBlock(acl);
		return database;
	}

	/**
	 * @return a group to create for each group of the Foundations Start licensed groups, ordered by
	 *         GroupSorter, licensed when it is a licensed feature and licenses are not ignored
	 */
	private List<NitixAccountGroup> getNitixAccountGroups(boolean ignoreLicenses) {
		FoundationsModel model = getFoundationsModel();
		Map<String, GroupModel> groupModels = model.getGroupModelMap();
		Map<String, LicensedGroupModel> licensedGroups = model.getLicensedGroupModelMap();
		List<NitixAccountGroup> groups = new ArrayList<NitixAccountGroup>();
		for (String name : new GroupSorter(model.getLicensedGroupContingencyMap()).runSort()) {
			GroupModel groupModel = groupModels.get(name);
			NitixAccountGroup group = new NitixAccountGroup(name, "@" + FoundationModelUtils.FOUNDATIONS_PREFIX + groupModel.getFullNameKey()); //$NON-NLS-1$
			group.setLicensed(!ignoreLicenses && groupModel.isLicensedFeature());
			group.setMinimumMembers(licensedGroups.get(name).getMinimumMembers());
			group.setGroupType(groupModel.getGroupType());
			group.setCategory(groupModel.getCategory());
			group.setInternetAddress(groupModel.getInternetAddress(), groupModel.isResolveInternetAddress());
			group.setMailDomain(groupModel.getMailDomain());
			groups.add(group);
		}
		return groups;
	}

	/**
	 * @return the selected applications of every Domino component to deploy, in component order
	 */
	private List<DominoApplication> getDominoApplications() {
		List<DominoApplication> apps = new ArrayList<DominoApplication>();
		for (ISolutionComponent component : FoundationModelUtils.getDominoComponentsToDeploy(getFoundationsModel())) {
			apps.addAll(((DominoConfiguration) DominoConfigurationRegistry.getInstance().getComponentConfiguration(component.getProject()))
					.getSelectedApps());
		}
		return apps;
	}

	/**
	 * @return for each userPrograms folder the Start exporter copies (the package sub folder of the
	 *         same name): the files' paths in it to their paths on the server
	 */
	private Map<String, Map<String, String>> getFileSystemFiles() {
		Map<String, Map<String, String>> files = new LinkedHashMap<String, Map<String, String>>();
		for (ISolutionComponent component : FoundationModelUtils.getDominoComponentsToDeploy(getFoundationsModel())) {
			File userPrograms = new File(getDominoProject(component.getProject()).getLocation().toFile(), "src/" + component.getProject() //$NON-NLS-1$
					+ "/userPrograms"); //$NON-NLS-1$
			for (String[] folder : FILE_SYSTEM_FOLDERS) {
				File root = new File(userPrograms, folder[0]);
				if (!root.isDirectory()) {
					continue;
				}
				for (File file : FoundationsCoreUtils.listFilesRecursively(root)) {
					String path = FoundationsCoreUtils.normalizePath(root.toURI().relativize(file.toURI()).getPath());
					if (!files.containsKey(folder[0])) {
						files.put(folder[0], new TreeMap<String, String>());
					}
					files.get(folder[0]).put(path, folder[1] + path);
				}
			}
		}
		return files;
	}

	/**
	 * @return the servlet jar files, and the servlet folder itself if it holds other files, as
	 *         paths in the Domino data folder
	 */
	private static Set<String> getServletClassPath(Map<String, Map<String, String>> files) {
		Set<String> classPath = new TreeSet<String>();
		if (files.containsKey("servletDirFiles")) { //$NON-NLS-1$
			for (String path : files.get("servletDirFiles").keySet()) { //$NON-NLS-1$
				classPath.add(path.endsWith(".jar") ? SERVLET_FOLDER + "/" + path : SERVLET_FOLDER); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return classPath;
	}
}
