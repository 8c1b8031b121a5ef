/*
 * Assembles the start package in the export temp directory and can also write the install or
 * uninstall configuration back into the project. run() picks bit flags from whether each
 * configuration already exists in the project and from the two regenerate flags, then runAction()
 * carries them out in order. That order is: write wvauto.ini, copy the bundled script and library
 * files, patch the uninstall scripts, handle the configuration files, generate the e-mail texts,
 * and finally copy each deployable component's application and file-system files. The lazily built
 * descriptor and configuration list are cached in fields and shared by these steps; one
 * ExportStatus is threaded through them and collects failures.
 */
package com.ibm.foundations.sdk.builder;

import com.ibm.bbp.appregistries.DominoConfigurationRegistry;
import com.ibm.bbp.sdk.core.ISolutionComponent;
import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.installcfg.InstallCfgDescriptor;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.jsdt.common.BeanUtils;
import com.ibm.jsdt.eclipse.dominoapp.DominoConfiguration;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public class FoundationsStartExporter extends FoundationsExporter {

	private final static String copyright = "(C) Copyright IBM Corporation 2009, 2010."; //$NON-NLS-1$

	/**
	 * Created on first use by getInstallCfgDescriptor(); it stays null if construction threw, so
	 * every caller checks it or is only reached after such a check.
	 */
	private InstallCfgDescriptor			installCfgDescriptor;
	/**
	 * Cached by getDominoConfigurations(); it is built once, with one entry per deployable
	 * component, and is never refreshed.
	 */
	private List<DominoConfiguration>		dominoConfigurations;

	/**
	 * When true, run() regenerates an install configuration that already exists in the project and
	 * copies the new one back into the project.
	 */
	private boolean							regenerateInstallConfig		= false;
	private boolean							regenerateUninstallConfig	= false;

	public static final String				FOUNDATIONS_START_EXPORT_SOURCE_DIR	= "foundations_start"; //$NON-NLS-1$

	/**
	 * Each flag is a distinct power of two, so run() can OR any mix into one int and runAction()
	 * can test each with AND; for example 1 | 16 = 17 means generate the installer and copy it to
	 * the package only.
	 */
	public static final int					GENERATE_INSTALLER					= 1;
	public static final int					GENERATE_UNINSTALLER				= 2;
	public static final int					COPY_INSTALLER_IN_PROJECT			= 4;
	public static final int					COPY_UNINSTALLER_IN_PROJECT			= 8;
	public static final int					COPY_INSTALLER_IN_PACKAGE			= 16;
	public static final int					COPY_UNINSTALLER_IN_PACKAGE			= 32;

	public FoundationsStartExporter(FoundationsModel foundationsModel, BBPSolutionModel bbpSolutionModel, File tempPath, boolean regenerateInstallConfig,
			boolean regenerateUninstallConfig, FoundationsExportDriver foundationsExportDriver) {

		super(foundationsModel, bbpSolutionModel, tempPath, foundationsExportDriver);

		this.regenerateInstallConfig = regenerateInstallConfig;
		this.regenerateUninstallConfig = regenerateUninstallConfig;
	}

	/**
	 * Calls modifyModelsForExport() before handling configurations. It then generates only one
	 * configuration, install when generateInstallCfg is true and uninstall otherwise, and copies
	 * it only into the project, with no package copy and no target directory. The result is not ok
	 * if no descriptor could be created.
	 */
	public IStatus generateConfigInProject(IProgressMonitor monitor, boolean generateInstallCfg) {

		monitor.beginTask("", 100); //$NON-NLS-1$

		getFoundationsModel().modifyModelsForExport();

		ExportStatus exportStatus = new ExportStatus();
		if (getInstallCfgDescriptor() != null) {
			exportStatus.updateAction("generate_cfg"); //$NON-NLS-1$
			exportStatus.ok &= installCfgDescriptor.handleConfigurationFiles(monitor,
			// generate either the install or the uninstall configuration and copy it into the project only
					false, generateInstallCfg, !generateInstallCfg, generateInstallCfg, !generateInstallCfg, false, false, null);
		}
		else {
			exportStatus.ok = false;
		}

		return exportStatus;
	}

	@Override
	protected ExportStatus run(Integer driverAction, boolean ignoreLicenses, IProgressMonitor monitor, int maxActionWork) {

		ExportStatus exportStatus = new ExportStatus();

		if (exportStatus.ok) {

			if (getInstallCfgDescriptor() != null) {

				int action = 0x00;
				// When neither configuration exists in the project, both are generated and copied
				// into the package but not into the project. Otherwise each is decided separately:
				// a missing one is generated, an existing one is regenerated and written back only
				// if its flag is set, and an existing one is otherwise just copied.
				if (!installCfgDescriptor.doesInstallCfgExistInProject() && !installCfgDescriptor.doesUninstallCfgExistInProject()) {

					// Generate install and uninstall and copy them to the package
					action |= GENERATE_INSTALLER | COPY_INSTALLER_IN_PACKAGE | GENERATE_UNINSTALLER | COPY_UNINSTALLER_IN_PACKAGE;
				}
				else {
					// Install configuration
					if (!installCfgDescriptor.doesInstallCfgExistInProject()) {
						action |= GENERATE_INSTALLER | COPY_INSTALLER_IN_PACKAGE;
					}
					else if (installCfgDescriptor.doesInstallCfgExistInProject() && isRegenerateInstallConfig()) {
						// Example: install config exists and regenerateInstallConfig is true,
						// while the uninstall config exists with its flag false. That gives action
						// = 1|4|16 | 32 = 53.
						action |= GENERATE_INSTALLER | COPY_INSTALLER_IN_PROJECT | COPY_INSTALLER_IN_PACKAGE;
					}
					else {
						action |= COPY_INSTALLER_IN_PACKAGE;
					}

					// Uninstall configuration
					if (!installCfgDescriptor.doesUninstallCfgExistInProject()) {
						action |= GENERATE_UNINSTALLER | COPY_UNINSTALLER_IN_PACKAGE;
					}

					else if (installCfgDescriptor.doesUninstallCfgExistInProject() && isRegenerateUninstallConfig()) {
						action |= GENERATE_UNINSTALLER | COPY_UNINSTALLER_IN_PROJECT | COPY_UNINSTALLER_IN_PACKAGE;
					}
					else {
						action |= COPY_UNINSTALLER_IN_PACKAGE;
					}
				}

				runAction(action, driverAction, ignoreLicenses, exportStatus, monitor, maxActionWork);
			}
			else {
				exportStatus.ok = false;
			}
		}

		return exportStatus;
	}

	/**
	 * Works through the stages in order and ANDs each stage's result into one status. A failure
	 * does not stop later stages; only monitor cancellation does.
	 */
	private ExportStatus runAction(int action, Integer driverAction, boolean ignoreLicenses, ExportStatus exportStatus, IProgressMonitor monitor,
			int maxActionWork) {

		// Keeps 100 ticks out of the given work and splits the rest 80/20 between application
		// copies and other files, using integer division. For example maxActionWork 600 gives 500
		// ticks, 400 for apps and 100 for others; 155 gives 55, then 5*8 = 40 and 15.
		final int actionTicks = maxActionWork - 100;
		final int ACTION_WORK_APPS = actionTicks / 10 * 8;
		final int ACTION_WORK_OTHER_FILES = actionTicks - ACTION_WORK_APPS;

		// When the caller passes a status, that same object is updated and returned.
		ExportStatus actionStatus = (exportStatus == null ? new ExportStatus() : exportStatus);

		if (actionStatus.ok) {

			String exportPath = getTempPath().toString();
			// Configuration handling, e-mail generation and every file copy below write into this
			// foundations_start subfolder of the temp path.
			String tempFoundationsStartDir = new File(exportPath, FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/").toString();

			// wvauto.ini
			try {

				// Stays null when licenses are ignored, so wvauto.ini gets no License lines and
				// nothing is added to the driver's ini reader.
				List<String> licensedFeatureGroupNames = null;
				if (!ignoreLicenses) {
					licensedFeatureGroupNames = getFoundationsModel().getLicensedFeatureGroupNames();
				}
				// getBytes() with no argument encodes with the platform default charset; trim()
				// removes the trailing blank line that buildWvAutoIniVersion1 appends.
				InputStream wvautoIni = new ByteArrayInputStream(buildWvAutoIniVersion1(licensedFeatureGroupNames).toString().trim().getBytes());
				FoundationsCoreUtils.copyFile(wvautoIni, "wvauto.ini", exportPath); //$NON-NLS-1$
				// Must come before the uninstall.sh placeholder is replaced, because
				// copyExportFiles() both copies that script and edits the copy.
				copyExportFiles();
				String unInstallFilePath = getTempPath().getAbsolutePath() + "/uninstall.pl"; //$NON-NLS-1$
				String uninstallScript = BeanUtils.ReadFile(unInstallFilePath);
				// replaceFirst treats the pattern as a regex, hence the escaped $.
				// quoteReplacement keeps the $ literal in the replacement. If the pattern is not
				// found, the file is written back unchanged.
				uninstallScript = uninstallScript.replaceFirst(
						"my \\$UNINSTALL_FOUNDATIONS_START_PART=\"false\"", Matcher.quoteReplacement("my $UNINSTALL_FOUNDATIONS_START_PART=\"true\"")); //$NON-NLS-2$ //$NON-NLS-1$
				BeanUtils.WriteFile(unInstallFilePath, uninstallScript, false);

				getFoundationsExportDriver().increaseInstallTimeBy(getInstallTimeInSeconds());

				// Besides the License lines written into wvauto.ini, each licensed name is also
				// added as a License property to the WvAutoInstall section held by the export
				// driver's reader.
				if (licensedFeatureGroupNames != null && licensedFeatureGroupNames.size() != 0) {
					for (String licenseName : licensedFeatureGroupNames) {
						getFoundationsExportDriver().getWvautoIniReader().addPropertyToSection(
								getFoundationsExportDriver().getWvautoIniReader().getSectionByName("WvAutoInstall"), "License", licenseName); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
			catch (Exception e) {

				actionStatus.ok = false;

				FoundationsBuilderPlugin.getDefault().logException(e);
			}

			actionStatus.updateAction("obfuscate_cfg"); //$NON-NLS-1$
			// Each flag is decoded from the action bits chosen in run(), and the package copies go
			// to tempFoundationsStartDir. The &= keeps an earlier failure.
			actionStatus.ok &= getInstallCfgDescriptor().handleConfigurationFiles(monitor,
					ignoreLicenses,
					(action & GENERATE_INSTALLER) == GENERATE_INSTALLER,
					(action & GENERATE_UNINSTALLER) == GENERATE_UNINSTALLER,
					(action & COPY_INSTALLER_IN_PROJECT) == COPY_INSTALLER_IN_PROJECT,
					(action & COPY_UNINSTALLER_IN_PROJECT) == COPY_UNINSTALLER_IN_PROJECT,
					(action & COPY_INSTALLER_IN_PACKAGE) == COPY_INSTALLER_IN_PACKAGE,
					(action & COPY_UNINSTALLER_IN_PACKAGE) == COPY_UNINSTALLER_IN_PACKAGE,
					tempFoundationsStartDir);

			// Cancellation is checked between stages; once canceled, the remaining stages are
			// skipped and their monitor ticks are not reported.
			if (!monitor.isCanceled()) {
				try {

					actionStatus.updateAction("export_files"); //$NON-NLS-1$
					// Generates the install e-mail text into foundations_start with true, and the
					// uninstall text into its uninstallFiles subfolder with false. Both use the
					// same cached configuration list.
					actionStatus.ok &= new GenerateEmailText(getFoundationsModel(), tempFoundationsStartDir, getDominoConfigurations())
							.generate(true);

					// Generate the e-mail text for the uninstall
					actionStatus.ok &= new GenerateEmailText(getFoundationsModel(), tempFoundationsStartDir + BBPCoreUtilities.SLASH
							+ "uninstallFiles", getDominoConfigurations()) //$NON-NLS-1$
							.generate(false);

					// Copying the domino apps is assigned a fixed number of work ticks.
					if (!monitor.isCanceled()) {
						actionStatus.updateAction("copy_domino_apps"); //$NON-NLS-1$
						copyFiles(getDominoApplicationFiles(), new File(tempFoundationsStartDir, "applications").toString(), null); //$NON-NLS-1$
						monitor.worked(ACTION_WORK_APPS);

						if (!monitor.isCanceled()) {
							actionStatus.updateAction("copy_filesystem_files"); //$NON-NLS-1$
							// Each folder name is used three times: as the userPrograms source
							// subfolder, as the target subfolder under foundations_start, and as
							// the third copyFiles argument.
							copyFiles(getFileSystemFiles("dominoDataDirFiles"), new File(tempFoundationsStartDir, //$NON-NLS-1$
									"dominoDataDirFiles").toString(), //$NON-NLS-1$
									"dominoDataDirFiles"); //$NON-NLS-1$
							copyFiles(getFileSystemFiles("dominoProgramDirFiles_linux"), new File( //$NON-NLS-1$
									tempFoundationsStartDir, "dominoProgramDirFiles_linux").toString(), //$NON-NLS-1$
									"dominoProgramDirFiles_linux"); //$NON-NLS-1$
							copyFiles(getFileSystemFiles("dominoExternalDirFiles"), new File(tempFoundationsStartDir, //$NON-NLS-1$
									"dominoExternalDirFiles").toString(), //$NON-NLS-1$
									"dominoExternalDirFiles"); //$NON-NLS-1$
							copyFiles(getFileSystemFiles("servletDirFiles"), new File(tempFoundationsStartDir, //$NON-NLS-1$
									"servletDirFiles").toString(), "servletDirFiles"); //$NON-NLS-1$ //$NON-NLS-2$
							copyFiles(getFileSystemFiles("servletWebContentFiles"), new File(tempFoundationsStartDir, //$NON-NLS-1$
									"servletWebContentFiles").toString(), "servletWebContentFiles"); //$NON-NLS-1$ //$NON-NLS-2$
						}

						// Outside the inner cancellation check, so the other-files ticks are still
						// reported when cancellation happens right after the application copy.
						monitor.worked(ACTION_WORK_OTHER_FILES);
					}

				}
				catch (Exception e) {

					actionStatus.ok = false;

					FoundationsBuilderPlugin.getDefault().logException(e);
				}
			}
		}

		return actionStatus;
	}

	/**
	 * For each deployable component, looks under <project
	 * location>/src/<project>/userPrograms/<name> and adds every file found recursively.
	 * Components whose folder is missing, not a directory or empty add nothing, so the result may
	 * be empty.
	 */
	private List<File> getFileSystemFiles(String filesOfInterestDirectoryName) {
		List<File> fileSystemFileList = new ArrayList<File>();

		for (ISolutionComponent component : FoundationModelUtils.getDominoComponentsToDeploy(getFoundationsModel())) {

			String userProgramPath = "src/" //$NON-NLS-1$
					+ component.getProject()
					+ "/userPrograms/" //$NON-NLS-1$
					+ filesOfInterestDirectoryName;
			// Relies on a non-null descriptor; this method is only reached through runAction(),
			// which run() calls only after checking it.
			File userProgramsFolder = new File(getInstallCfgDescriptor().getDominoProject(component.getProject()).getLocation().toFile(), userProgramPath);
			// Only include files from components that have files for deployment
			if (userProgramsFolder.exists() && userProgramsFolder.isDirectory() && userProgramsFolder.listFiles().length > 0) {
				fileSystemFileList.addAll(FoundationsCoreUtils.listFilesRecursively(userProgramsFolder));
			}
		}

		return fileSystemFileList;
	}

	/**
	 * A failed construction is logged and null is returned; since the field stays null, the next
	 * call tries again.
	 */
	protected InstallCfgDescriptor getInstallCfgDescriptor() {

		if (installCfgDescriptor == null) {
			try {
				installCfgDescriptor = new InstallCfgDescriptor(getFoundationsModel(), getBbpSolutionModel());
			}
			catch (Exception e) {
				FoundationsBuilderPlugin.getDefault().logException(e);
			}
		}
		return installCfgDescriptor;
	}

	/**
	 * Collects only the top-level entries of each component's userPrograms/applications folder,
	 * subfolders included as single entries, unlike the recursive listing in getFileSystemFiles.
	 */
	private List<File> getDominoApplicationFiles() {

		List<File> appsList = new ArrayList<File>();
		for (ISolutionComponent component : FoundationModelUtils.getDominoComponentsToDeploy(getFoundationsModel())) {
			String userProgramPath = "src/" //$NON-NLS-1$
					+ component.getProject()
					+ "/userPrograms/applications"; //$NON-NLS-1$

			File appsFolder = new File(getInstallCfgDescriptor().getDominoProject(component.getProject()).getLocation().toFile(), userProgramPath);
			// Only include apps from components that have apps for deployment
			if (appsFolder.exists() && appsFolder.isDirectory()) {
				appsList.addAll(Arrays.asList(appsFolder.listFiles()));
			}
		}

		return appsList;
	}

	@SuppressWarnings("deprecation")
	private int getInstallTimeInSeconds() {
		int totalInstallTime = 0;

		for (ISolutionComponent comp : FoundationModelUtils.getDominoComponentsToDeploy(getFoundationsModel())) {

			totalInstallTime += FoundationsCoreUtils.getInstallTimeInSeconds(comp);
		}

		return totalInstallTime;
	}

	private List<DominoConfiguration> getDominoConfigurations() {
		if (dominoConfigurations == null) {

			dominoConfigurations = new ArrayList<DominoConfiguration>();
			for (ISolutionComponent component : FoundationModelUtils.getDominoComponentsToDeploy(getFoundationsModel())) {
				// The registry result is cast to DominoConfiguration, and entries keep the order
				// of the deployable components.
				dominoConfigurations.add((DominoConfiguration) DominoConfigurationRegistry.getInstance().getComponentConfiguration(component.getProject()));
			}
		}

		return dominoConfigurations;
	}

	/**
	 * Layout written: [WvAutoInstall] with the minimum version chosen by
	 * containsDominoPartsOnly(), the default package and one License line per name; a blank line,
	 * then [WvAutoInstall Packages] mapping DefaultPackage to the app name. Next comes an optional
	 * [Clickthroughs] section, then [DefaultPackage], which runs install_start_only.sh.
	 */
	private StringBuilder buildWvAutoIniVersion1(List<String> licensedFeatureGroupNames) {

		String minWeaverVersion = getFoundationsModel().containsDominoPartsOnly() ? "4.51a3" : "12"; //$NON-NLS-1$ //$NON-NLS-2$

		StringBuilder wvautoContents = new StringBuilder();
		wvautoContents.append("[WvAutoInstall]\n"); //$NON-NLS-1$
		wvautoContents.append("Min Weaver Version = " + minWeaverVersion + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
		wvautoContents.append("Default Package = DefaultPackage\n"); //$NON-NLS-1$
		if (licensedFeatureGroupNames != null) {
			for (String licenseName : licensedFeatureGroupNames) {
				wvautoContents.append("License = "); //$NON-NLS-1$
				wvautoContents.append(licenseName);
				wvautoContents.append("\n"); //$NON-NLS-1$
			}
		}
		wvautoContents.append("\n"); //$NON-NLS-1$
		wvautoContents.append("[WvAutoInstall Packages]\n"); //$NON-NLS-1$
		wvautoContents.append("DefaultPackage = " + getAppName() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$

		List<String> licensesList = getFoundationsModel().getProductInfoModel().getLicenseHtmlsModel().getFilesList();
		if (!licensesList.isEmpty()) {
			wvautoContents.append("[Clickthroughs]\n"); //$NON-NLS-1$

			// Click-through entries are numbered from 1 in license-file order. For example, two
			// HTML files give prefixes getClickThroughEntryNumber(1) and
			// getClickThroughEntryNumber(2), each followed by "license=" and the file name.
			int licenseCount = 1;
			for (String htmlFile : licensesList) {
				wvautoContents.append(FoundationsCoreUtils.getClickThroughEntryNumber(licenseCount) + "license="); //$NON-NLS-1$
				wvautoContents.append(htmlFile);
				wvautoContents.append("\n"); //$NON-NLS-1$
				licenseCount++;
			}
		}

		wvautoContents.append("\n"); //$NON-NLS-1$
		wvautoContents.append("[DefaultPackage]\n"); //$NON-NLS-1$
		wvautoContents.append("install_start_only.sh = run\n"); //$NON-NLS-1$
		wvautoContents.append("\n"); //$NON-NLS-1$

		return wvautoContents;
	}

	public boolean isRegenerateInstallConfig() {
		return regenerateInstallConfig;
	}

	public void setRegenerateInstallConfig(boolean regenerateInstallConfig) {
		this.regenerateInstallConfig = regenerateInstallConfig;
	}

	public boolean isRegenerateUninstallConfig() {
		return regenerateUninstallConfig;
	}

	public void setRegenerateUninstallConfig(boolean regenerateUninstallConfig) {
		this.regenerateUninstallConfig = regenerateUninstallConfig;
	}

	/**
	 * Key is the destination path relative to the temp path; value is the resource path inside the
	 * core bundle. The e-mail image and run-installer.sh each come from one source copied to both
	 * the install and uninstallFiles locations. A new map is built on every call.
	 */
	private HashMap<String, String> getExportFiles() {

		HashMap<String, String> exportFiles = new HashMap<String, String>();

		exportFiles.put(FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/install.sh", //$NON-NLS-1$
				"export/" + FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/install.sh"); //$NON-NLS-1$ //$NON-NLS-2$
		exportFiles.put(FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/uninstallFiles/uninstall.sh", //$NON-NLS-1$
				"export/" + FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/uninstall.sh"); //$NON-NLS-1$ //$NON-NLS-2$
		exportFiles.put(FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/email/image.gif", //$NON-NLS-1$
				"export/" + FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/email/image.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		exportFiles.put(FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/uninstallFiles/email/image.gif", //$NON-NLS-1$
				"export/" + FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/email/image.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		exportFiles.put(FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/lfcore.jar", //$NON-NLS-1$
				"lfcore.jar"); //$NON-NLS-1$
		exportFiles.put(FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/lfstart.jar", //$NON-NLS-1$
				"lfstart.jar"); //$NON-NLS-1$
		exportFiles.put(FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/run-installer.sh", //$NON-NLS-1$
				"export/" + FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/run-installer.sh"); //$NON-NLS-1$ //$NON-NLS-2$
		exportFiles.put(FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/uninstallFiles/run-installer.sh", //$NON-NLS-1$
				"export/" + FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/run-installer.sh"); //$NON-NLS-1$ //$NON-NLS-2$
		exportFiles.put(FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/libdomino.so", //$NON-NLS-1$
				"export/" + FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/libdomino.so"); //$NON-NLS-1$ //$NON-NLS-2$
		exportFiles.put(FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/liblinux.so", //$NON-NLS-1$
				"export/" + FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/liblinux.so"); //$NON-NLS-1$ //$NON-NLS-2$
		exportFiles.put("install_start_only.sh", //$NON-NLS-1$
				"export/" + FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/install_start_only.sh"); //$NON-NLS-1$ //$NON-NLS-2$

		return exportFiles;
	}

	private void copyExportFiles() throws Exception {

		if (getExportFiles() != null) {

			for (String fileToInstall : getExportFiles().keySet()) {

				// Each resource is opened from the com.ibm.foundations.sdk.core bundle with
				// argument substitution turned off (false), then written under the temp path at
				// the key's relative location.
				InputStream fileInputStream = FileLocator.openStream(Platform.getBundle("com.ibm.foundations.sdk.core"), //$NON-NLS-1$
						new Path(getExportFiles().get(fileToInstall)), false);

				FoundationsCoreUtils.copyFile(fileInputStream, fileToInstall, getTempPath().getAbsolutePath());
			}
		}

		// Only the first <productID> placeholder in the copied uninstall.sh is replaced, with the
		// add-on id wrapped in double quotes; the edit is skipped if the file is absent.
		File uninstallShFile = new File(getTempPath().getAbsolutePath(), FOUNDATIONS_START_EXPORT_SOURCE_DIR + "/uninstallFiles/uninstall.sh"); //$NON-NLS-1$
		if (uninstallShFile.exists()) {
			String fileContents = BBPCoreUtilities.readFileLinesAsString(uninstallShFile);
			fileContents = fileContents.replaceFirst("<productID>", "\"" + getFoundationsModel().getAddonId() + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			BBPCoreUtilities.writeFile(uninstallShFile.getAbsolutePath(), fileContents, false);
		}
	}

	private String getAppName() {
		return getFoundationsModel().getAppName();
	}
}
