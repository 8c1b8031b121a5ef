package com.ibm.foundations.sdk.builder;

import com.ibm.bbp.sdk.builder.BuilderPlugin;
import com.ibm.bbp.sdk.core.BBPCorePlugin;
import com.ibm.bbp.sdk.core.ISolutionComponent;
import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.models.solution.ISolutionModelComponentFilter;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.core.extensionpoints.FoundationsNvsContributionExtensionProcessor;
import com.ibm.foundations.sdk.core.extensionpoints.INvsContribution;
import com.ibm.foundations.sdk.core.extensionpoints.IWvautoPropertiesContributor;
import com.ibm.foundations.sdk.models.utils.IniFileReader;
import com.ibm.foundations.sdk.models.utils.IniFileSection;
import com.ibm.foundations.sdk.models.utils.IniProperty;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsProductVersionModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.PartComponentModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.PartsModel;
import com.ibm.jsdt.common.BeanUtils;
import com.ibm.jsdt.eclipse.headless.HeadlessSIDPBuilder;
import com.ibm.jsdt.eclipse.headless.HeadlessSolutionBuilder;
import com.ibm.jsdt.eclipse.main.MainPlugin;
import com.ibm.jsdt.eclipse.ui.SIDPBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Builds the add-on deployment kit in the temp path. Each add-on part gets a
 * foundations_addon/<team> directory with its deployment packages and solution.ser. The kit's
 * install.pl, uninstall.pl, install.sh and post_install.sh templates are then filled in, and
 * component_versions.properties and addon_types.properties are written next to them.
 */
public class FoundationsAddonExporter extends FoundationsExporter {

	@SuppressWarnings("unused")
	private static final String copyright = "(C) Copyright Example Corporation 2008, 2010.";

	private Properties deploymentPackageLocationProperties;
	
	public static final String FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR = "foundations_addon"; //$NON-NLS-N$
	
	
	public static final String LICENSES_BASE_DIR_KEY = "Licenses/BaseDir"; //$NON-NLS-$
	public static final String START_PROG_KEY = "start prog";  //$NON-NLS-$
	public static final String MONITOR_PROG_KEY = "monitor prog";  //$NON-NLS-$
	public static final String SHELL_PROG_KEY = "shell prog";  //$NON-NLS-$

	
	public FoundationsAddonExporter(FoundationsModel fm, BBPSolutionModel bbpSolutionModel, File deploymentPath, Properties deploymentPackageLocationProperties, FoundationsExportDriver fed) {
		super(fm, bbpSolutionModel, deploymentPath, fed);
		this.deploymentPackageLocationProperties = deploymentPackageLocationProperties;
	}

	@Override
	protected ExportStatus run(Integer testAction, boolean ignoreLicenses, IProgressMonitor monitor, int totalWork) {
		ExportStatus exportStatus = new ExportStatus();
		
		// If the monitor is already canceled, nothing is built and exportStatus.ok is left as
		// ExportStatus constructs it.
		if (!monitor.isCanceled()) {
			exportStatus.ok = buildPackage(deploymentPackageLocationProperties, testAction, monitor, totalWork);
		}
		
		return exportStatus;
	}
	
	private boolean buildPackage(Properties deploymentPackageLocationProperties, Integer testAction, IProgressMonitor monitor, int totalWork) {
		boolean success = true;
		try {
			final AddonPartsModel addonPartsModel = getFoundationsModel().getPartsModel().getAddonPartsModel();
			List<AddonPartModel> addonModels = addonPartsModel.getPartModels();
			String installTeamsArray = "my @TEAMS=("; //$NON-NLS-$
			String uninstallTeamsHash = "my %TEAMS=("; //$NON-NLS-$
			
			// Build dictionary of component versions, written to component_versions.properties
			Properties componentVersions = new Properties();
			String nvsConfigurationScript = "";
			
			// Copy all of the necessary export files into the export directory
			copyExportFiles();

			int counter=1;
			int workPerAddonPart = totalWork/addonModels.size();
			// The loop stops after the first part that fails. The team strings are then left
			// unterminated, but they are only written out when success holds.
			for (int i=0; i<addonModels.size() && success; i++) {
				AddonPartModel addonPart = addonModels.get(i);
				
				monitor.subTask(FoundationsBuilderPlugin.getResourceString("addon_export_building_parts", new String[] {addonPart.getText()}));
				
				//Build the array of team names in install.pl
				installTeamsArray += "\"" + addonPart.getNvsTeam() + "\"" + ((addonModels.size() > counter) ? ", " : ""); //$NON-NLS-$
				// Each team is paired with its quoted uninstall command, or with "" when there is
				// no script. Arguments are added only when a script exists. For team A with script
				// un.sh and args -f, plus team B with no script, this gives my %TEAMS=("A",
				// "'un.sh -f'", "B", "");.
				uninstallTeamsHash += "\"" + addonPart.getNvsTeam() + "\", "  //$NON-NLS-$
						+ "\"" + ((addonPart.getUninstallScript() != null && !addonPart.getUninstallScript().trim().equals("")) ? //$NON-NLS-$
								"'" + addonPart.getUninstallScript().trim() + "'" + 
								// Append the arguments only if arguments exist
								((addonPart.getUninstallScriptArgs() != null && !addonPart.getUninstallScriptArgs().trim().equals("") ? //$NON-NLS-$
								" " + addonPart.getUninstallScriptArgs().trim() : ""))  //$NON-NLS-$
								: "") + "\"" + ((addonModels.size() > counter) ? ", " : ""); //$NON-NLS-$ //$NON-NLS-$
				// counter always equals i + 1, so "size > counter" means that another part
				// follows.
				counter++;
				
				//Create the directory foundations_addon/<team_name>, which will also include any licenses
				File addonDir = new File(getTempPath().getAbsolutePath() + "/" + FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/" + addonPart.getNvsTeam());
				addonDir.mkdirs();
				
				// Get a list of components in this part
				final List<String> componentIds = addonPart.getComponentsModel().getComponentIdList();
				
				// Lets getSolutionModel see only the components that belong to this part.
				ISolutionModelComponentFilter componentFilter = new ISolutionModelComponentFilter() {
					public boolean accept(ISolutionComponent component) {
						return componentIds.contains(component.getId());
					}
				};
				
				// Parts share one Properties object, so a component id that appears in several
				// parts keeps the version of the last part that lists it.
				for (PartComponentModel componentPart : addonPart.getComponentsModel().getComponents()) {
					String id = componentPart.getComponentId();
					String version = componentPart.getVersion();
					// Add componentId and version to componentVersions properties file
					componentVersions.put(id, version);
				}
				
				boolean hasComponents = addonPart.getComponentsModel().isAttached();
				
				// Generate deployment packages for all of the components in this part and copy them to the team's directory
				if (hasComponents) {
					
					// Tell BBPSolutionModel to regenerate the solution file
					getBbpSolutionModel().setRegenerateSolution(true);
					
					if (success) {
						if (getBbpSolutionModel().getSolutionModel(componentFilter) == null)
						{
							success = false;
							BBPCorePlugin.getDefault().logErrorMessage(BuilderPlugin.getResourceString("unableToLoadSolutionModel")); //$NON-NLS-$
						}
					}
					
					// Generate Deployment Packages
					if (success && !monitor.isCanceled()) {
						success = exportDeploymentPackages(getTempPath().getAbsolutePath(), deploymentPackageLocationProperties, componentIds, addonPart.getNvsTeam(), monitor, workPerAddonPart);
					}
					
					// Copy solution.ser to foundations_addon/<team_name> and remove it from deployment
					// folder
					if (success && !monitor.isCanceled()) {
						IFile solutionFile = getBbpSolutionModel().getSerializedSolutionFile();
						
						// The file is copied to the temp root first and then renamed into the team
						// directory. If the rename fails, the copy stays in the temp root.
						success = BBPCoreUtilities.copyFile(solutionFile.getLocation().toOSString(), getTempPath().getAbsolutePath(), false, false);
						
						if (success) {
							new File(getTempPath().getAbsolutePath(), solutionFile.getName()).renameTo(new File(addonDir, "solution.ser")); //$NON-NLS-$
						}
					}
				}
				
				//Extract the default nvs image from its contribution into the export directory
				if (!getFoundationsModel().isFixProject() && addonPart.getAddonType().equals(AddonPartModel.AddonType.DEFAULT_NVS)) {

					FoundationsNvsContributionExtensionProcessor processor = FoundationsNvsContributionExtensionProcessor.getInstance();
					
					INvsContribution contribution = processor.getNvsContributionById(addonPart.getNvsId());

					//			copy the NVS image
					ZipInputStream zis = new ZipInputStream(contribution.getNvsImageInputStream());
					try {

						ZipEntry entry = null;
						final int BUFFER = 4096;
						byte [] buffer = new byte[BUFFER];
					
						// Extract the contents of the default NVS
						while( (entry = zis.getNextEntry()) != null) {
							String entryName = entry.getName();
							// Only the first path segment is dropped, and the leading slash is kept.
							// For example, "img/Files/a.txt" becomes "/Files/a.txt" under the temp
							// path.
							int slashIndex = entryName.indexOf("/"); //$NON-NLS-$
							if (slashIndex != -1) {
								entryName = entry.getName().substring(slashIndex);
							}
							File targetFile = new File(getTempPath().getAbsolutePath() + "/" + entryName); //$NON-NLS-$
						
							// Skip entries that would resolve outside of the export directory
							if (!isInsideDirectory(getTempPath(), targetFile)) {
								continue;
							}
						
							if (entry.isDirectory()) {
								// Create the directory
								targetFile.mkdirs();
							}
							else {
								// Write the file if it doesn't exist yet, creating its parent directories
								if (!targetFile.exists()) {
									targetFile.getParentFile().mkdirs();
								
									FileOutputStream out = new FileOutputStream(targetFile);
									try {
										int byteCount = 0;
										// read stops at the end of the current entry, so only that entry's
										// bytes are written.
										while((byteCount = zis.read(buffer)) > 0) {
											out.write(buffer, 0, byteCount);
										}
									} finally {
										out.close();
									}
								}
							}
						}
					} finally {
						zis.close();
					}
					
					// Copy the nvs_config script
					FoundationsCoreUtils.copyFile(contribution.getConfigurationScript(),
							contribution.getConfigurationScriptName(), addonDir.getAbsolutePath());
					
					// This is overwritten for every default NVS part, so only the last one ends up
					// in install.pl. For team nvs1 and script cfg.sh it reads
					// execute_command("nvs1/cfg.sh nvs1");.
					nvsConfigurationScript = "execute_command(\"" + addonPart.getNvsTeam() + "/" + contribution.getConfigurationScriptName() + 
							" " + addonPart.getNvsTeam() + "\");";
					
					// Contribute NVS specific properties to the wvauto2.ini file
					contributeNvsSpecificPropertiesToWvAuto2(contribution);
					
					// Fill in the post_install.sh script
					// If the default NVS part has components, we need to execute the post_install.sh script
					AddonPartModel defaultPart = getDefaultNvsPart();
					// getDefaultNvsPart returns the last default NVS part, which need not be the
					// part being processed.
					if (defaultPart != null) {
						if (defaultPart.getComponentsModel().getComponents().size() > 0) {
							IniFileReader reader = getFoundationsExportDriver().getWvautoIniReader();
							IniFileSection section = getSectionByName("Install Instructions"); //$NON-NLS-$
							reader.addPropertyToSection(section, "post-install", FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/post_install.sh"); //$NON-NLS-$ //$NON-NLS-$
						}
					}
					
					//Create post_install.sh script and put it in foundations_addon directory
					createPostInstallScript(defaultPart);
					
				}
				
				//Copy the custom nvs image file from the workspace into the export directory
				if (!getFoundationsModel().isFixProject() && addonPart.getAddonType().equals(AddonPartModel.AddonType.CUSTOM_NVS))
				{
					// Copy custom NVS image to Deployment Kit zip
					String nvsFileName = addonPart.getNvsImageFile();
					IFile customNvs = addonPart.getFile().getProject().getFile("foundations//" + addonPart.getFolder() + "/" + nvsFileName); //$NON-NLS-$
					BBPCoreUtilities.copyFile(customNvs.getLocation().toOSString(), getTempPath().getAbsolutePath(), false, false);
					
					IniFileReader reader = getFoundationsExportDriver().getWvautoIniReader();
					IniFileSection section = getSectionByName("Install Instructions"); //$NON-NLS-$
					
					// Values that are already in the section are overwritten by
					// addPropertiesToSection.
					HashMap<String,String> map = new HashMap<String,String>()
					{
						{
							put("extract", nvsFileName +" " +getFoundationsModel().getAddonId());  //$NON-NLS-$
						}
					};
					addPropertiesToSection(reader, section, map);
					
					// Fill in the post_install.sh script
					// If the custom NVS part has components, we need to execute the post_install.sh script
					AddonPartModel customPart = getCustomNvsPart();
					if (customPart != null) {
						if (customPart.getComponentsModel().getComponents().size() > 0) {
							section = getSectionByName("Install Instructions"); //$NON-NLS-$
							reader.addPropertyToSection(section, "post-install", FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/post_install.sh");  //$NON-NLS-$ //$NON-NLS-$
						}
					}
					
					//Create post_install.sh script and put it in foundations_addon directory
					createPostInstallScript(customPart);
					
					// Place default add-on properties in wvauto2.ini
					createCustomPartAddonProperties(addonPart);
				}
			}
			
			if (success) {
				installTeamsArray += ");"; //$NON-NLS-$
				uninstallTeamsHash += ");"; //$NON-NLS-$
				
				//Fill in the following properties in the install.pl script:
				// Team name list
				// addon id
				// project version
				// test deployment flag
				// nvs configuration script
				// sat version
				String file = getTempPath().getAbsolutePath() + "/" + FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/install.pl"; //$NON-NLS-$
				
				String contents = BeanUtils.ReadFile(file);
				// replaceFirst takes a regex, so "@" and "$" in the markers are escaped.
				// quoteReplacement is needed because the replacements contain "$", which would
				// otherwise be read as a group reference.
				contents = contents.replaceFirst("my \\@TEAMS=", Matcher.quoteReplacement(installTeamsArray));  //$NON-NLS-$ //$NON-NLS-$
				contents = contents.replaceFirst("my \\$ADDON_ID=", Matcher.quoteReplacement("my $ADDON_ID=\""+getFoundationsModel().getAddonId()+"\";")); //$NON-NLS-$ //$NON-NLS-$
				contents = contents.replaceFirst("my \\$PROJECT_VERSION=", Matcher.quoteReplacement("my $PROJECT_VERSION=\""+FoundationsProductVersionModel.getWvAutoVersionFormat(getFoundationsModel().getVersion())+"\";"));  //$NON-NLS-$ //$NON-NLS-$
				// Any non-null testAction marks the deployment as a test.
				contents = contents.replaceFirst("my \\$IS_TEST_DEPLOYMENT=", Matcher.quoteReplacement("my $IS_TEST_DEPLOYMENT=\""+(testAction == null ? "false" : "true")+"\";"));//$NON-NLS-$ //$NON-NLS-$

				// If no default NVS part exists, the marker is replaced with an empty string.
				contents = contents.replaceFirst("NVS_CONFIGURATION_SCRIPT", Matcher.quoteReplacement(nvsConfigurationScript));//$NON-NLS-$

				// Use the sat version bundled with the export
				Properties satVersionProperties = new Properties();
				// The SAT version is read from the properties file shipped in the core bundle, not
				// from the project.
				InputStream satVersionStream = FileLocator.openStream(Platform.getBundle("com.ibm.foundations.sdk.core"), new Path("export/" + FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/sat_version.properties"), false); //$NON-NLS-$
				try {
					satVersionProperties.load(satVersionStream);
				} finally {
					satVersionStream.close();
				}
				String satVersion = satVersionProperties.getProperty("sat.version"); //$NON-NLS-$
				contents = contents.replaceFirst("my \\$SAT_VERSION=", Matcher.quoteReplacement("my $SAT_VERSION=\"" + satVersion + "\";"));  //$NON-NLS-$ //$NON-NLS-$

				BeanUtils.WriteFile(file, contents, false);
				
				file = getTempPath().getAbsolutePath() + "/uninstall.pl"; //$NON-NLS-$
				contents = BeanUtils.ReadFile(file);
				// This only matches the exact text with "false", so a template that already says
				// "true" is left as it is.
				contents = contents.replaceFirst("my \\$UNINSTALL_FOUNDATIONS_ADDON_PART=\"false\"", Matcher.quoteReplacement("my $UNINSTALL_FOUNDATIONS_ADDON_PART=\"true\"")); //$NON-NLS-$ //$NON-NLS-$
				contents = contents.replaceFirst("my %TEAMS=", Matcher.quoteReplacement(uninstallTeamsHash)); //$NON-NLS-$

				BeanUtils.WriteFile(file, contents, false);
				
				FileOutputStream outputStream = new FileOutputStream(new File(getTempPath().getAbsolutePath() + "/" + FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR, "component_versions.properties")); //$NON-NLS-$
				try {
					componentVersions.store(outputStream, null);
				} finally {
					outputStream.close();
				}
				
				// Create addon_types.properties with each team's add-on type and whether it has components
				Properties addonTypes = new Properties();
				for (AddonPartModel partModel : addonModels) {
					// Fix projects always record EXISTING_NVS, whatever type the part has.
					addonTypes.put(partModel.getNvsTeam(), getFoundationsModel().isFixProject() ? AddonPartModel.AddonType.EXISTING_NVS.toString() : partModel.getAddonType().toString());
					// Recorded as "true" or "false" per team under the key <team>_hasComponents.
					addonTypes.put(partModel.getNvsTeam()+"_hasComponents", Boolean.toString(partModel.getComponentsModel().getComponents().size() > 0));
				}
				outputStream = new FileOutputStream(new File(getTempPath().getAbsolutePath() + "/" + FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR, "addon_types.properties")); //$NON-NLS-$
				addonTypes.store(outputStream, null);
				outputStream.close();
				
				// CADK
				String cadkInfo = "";
				
				// If the CADK team name has been specified in the plug-in, copy over
				// cadk.jar into the tmp directory
				if (!addonPartsModel.getCadkTeamModel().getValue().equals("")) { //$NON-NLS-$
					String cadkTeam = (String) addonPartsModel.getCadkTeamModel().getValue();
					
					// By default, the location of the "filesystem" directory will be at /home/<cadk_team_name>/Files/filesystem
					String installLocation = "/home/" + cadkTeam + "/Files/filesystem"; //$NON-NLS-$
					
					// If a specific install location has been specified, change the wvauto2.ini file
					// and modify where CADK.jar's final install location should be
					if (!addonPartsModel.getCadkInstallLocationModel().getValue().equals("")) { //$NON-NLS-$
						// The location is appended without a separator. For team cadk and location
						// /opt/x, the ini value is "cadk filesystem/opt/x" and the install
						// location is /home/cadk/Files/filesystem/opt/x.
						cadkTeam += " filesystem" + addonPartsModel.getCadkInstallLocationModel().getValue(); //$NON-NLS-$
					
						//Add cadk property to wvauto2.ini in [WvAutoInstall] section
						getFoundationsExportDriver().getWvautoIniReader().addPropertyToSection(
								getFoundationsExportDriver().getWvautoIniReader().getSectionByName("WvAutoInstall"), "cadk", cadkTeam); //$NON-NLS-$ //$NON-NLS-$
						
						installLocation += addonPartsModel.getCadkInstallLocationModel().getValue();
					}
					
					// Copy CADK.jar into the temp directory and add the commands that copy it to its install location
					InputStream is = FileLocator.openStream(Platform.getBundle("com.ibm.foundations.sdk.core"), new Path("export/" + FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/cadk.jar"), false);  //$NON-NLS-$ //$NON-NLS-$
					FoundationsCoreUtils.copyFile(is, FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/cadk.jar", getTempPath().getAbsolutePath()); //$NON-NLS-$
					
					// The byte 0x0A is a line feed, so mkdir and cp end up as separate lines in
					// install.sh.
					cadkInfo = "mkdir -p " + installLocation + new String(new byte[]{0x0A});  //$NON-NLS-$
					cadkInfo += "cp cadk.jar " + installLocation;  //$NON-NLS-$
				}
				
				file = getTempPath().getAbsolutePath() + "/" + FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/install.sh"; //$NON-NLS-$
				contents = BeanUtils.ReadFile(file);
				// When no CADK team is set, cadkInfo is empty and the marker is simply removed.
				contents = contents.replaceFirst("CADK INFO HERE", Matcher.quoteReplacement(cadkInfo));  //$NON-NLS-$ //$NON-NLS-$

				BeanUtils.WriteFile(file, contents, false);
			}
		} catch (Exception e) {
			// Any exception from any part ends the export, and the failure is reported only
			// through the log and the false return.
			BBPCorePlugin.getDefault().logException(e);
			success = false;
		}
		return success;
	}

	/**
	 * @param addonPart
	 */
	private void createCustomPartAddonProperties(AddonPartModel addonPart) {
		// Place add-on properties in wvauto2.ini
		IniFileReader reader = getFoundationsExportDriver().getWvautoIniReader();
		IniFileSection addOnPropertiesSection = getSectionByName("Add-on Properties"); //$NON-NLS-$
		
		IniProperty prop = addOnPropertiesSection.getPropertyByKey(LICENSES_BASE_DIR_KEY);
		if (prop == null) {
			reader.addPropertyToSection(addOnPropertiesSection, LICENSES_BASE_DIR_KEY, "/home/"+addonPart.getNvsTeam()+"/Files/filesystem/sandbox-tools"); //$NON-NLS-$ //$NON-NLS-$
		}
		
		prop = addOnPropertiesSection.getPropertyByKey(START_PROG_KEY);
		if (prop == null) {
			reader.addPropertyToSection(addOnPropertiesSection, START_PROG_KEY, "/home/"+addonPart.getNvsTeam()+"/Files/filesystem/sandbox-tools/proc.sh"); //$NON-NLS-$ //$NON-NLS-$
		}

		prop = addOnPropertiesSection.getPropertyByKey(MONITOR_PROG_KEY);
		if (prop == null) {
			reader.addPropertyToSection(addOnPropertiesSection, MONITOR_PROG_KEY, "/home/"+addonPart.getNvsTeam()+"/Files/filesystem/sandbox-tools/monitor.sh"); //$NON-NLS-$ //$NON-NLS-$
		}
		
		prop = addOnPropertiesSection.getPropertyByKey(SHELL_PROG_KEY);
		if (prop == null) {
			reader.addPropertyToSection(addOnPropertiesSection, SHELL_PROG_KEY, "/home/"+addonPart.getNvsTeam()+"/Files/filesystem/sandbox-tools/shell.sh"); //$NON-NLS-$ //$NON-NLS-$
		}
	}

	/**
	 * @param addonPart
	 */
	private boolean createPostInstallScript(AddonPartModel addonPart) {
		boolean success = true;
		try {
			//Fill in the post_install.sh script with the following properties:
			// TEAM_ID			= team name
			// ADDON_ID			= addon id
			// PROJECT_VERSION	= project version in wvauto format
			String file = getTempPath().getAbsolutePath() + "/" + FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/post_install.sh"; //$NON-NLS-$
			String contents = BeanUtils.ReadFile(file);
			contents = contents.replaceFirst("(?m)^TEAM_ID=$", "TEAM_ID=" + addonPart.getNvsTeam()); //$NON-NLS-$ //$NON-NLS-$
			contents = contents.replaceFirst("(?m)^ADDON_ID=$", "ADDON_ID=" + getFoundationsModel().getAddonId()); //$NON-NLS-$ //$NON-NLS-$
			
			// Format the project version to work in wvauto
			contents = contents.replaceFirst("(?m)^PROJECT_VERSION=$",  //$NON-NLS-$
					"PROJECT_VERSION=" + FoundationsProductVersionModel.getWvAutoVersionFormat(getFoundationsModel().getVersion()));  //$NON-NLS-$
			
			BeanUtils.WriteFile(file, contents, false);	
		} catch (Exception e) {
			FoundationsBuilderPlugin.getDefault().logException(e);
			success = false;
		}
		
		return success;
	}


	/**
	 * Adds the properties of the NVS contribution to the wvauto2.ini sections.
	 * @param contribution
	 */
	private void contributeNvsSpecificPropertiesToWvAuto2(INvsContribution contribution) {
		
		IWvautoPropertiesContributor propertiesContributor = contribution.getWvautoPropertiesContributorClass();
		
		IniFileReader reader = getFoundationsExportDriver().getWvautoIniReader();
		/*****************
		 * Install Instructions
		 *****************/
		IniFileSection installSection = getSectionByName("Install Instructions"); //$NON-NLS-$
		addPropertiesToSection(reader, installSection, propertiesContributor.getInstallInstructionsSectionProperties(getFoundationsModel()));
		
		/*****************
		 * WvAutoInstall
		 *****************/
		IniFileSection wvAutoInstallSection = getSectionByName("WvAutoInstall"); //$NON-NLS-$
		addPropertiesToSection(reader, wvAutoInstallSection, propertiesContributor.getWvautoInstallSectionProperties(getFoundationsModel()));
		
		/*****************
		 * Add-On Properties
		 *****************/
		IniFileSection addonPropertiesSection = getSectionByName("Add-on Properties"); //$NON-NLS-$
		addPropertiesToSection(reader, addonPropertiesSection, propertiesContributor.getAddonPropertiesSectionProperties(getFoundationsModel()));
		
		/****************
		 * Clickthroughs
		 ***************/
		IniFileSection clickThroughsSection = getSectionByName("Clickthroughs"); //$NON-NLS-$

		List<String> clickThroughLicenses = propertiesContributor.getClickthroughsSectionProperties(getFoundationsModel());
		
		int licenseNumber = 1;
		
		for (int i=0; i<clickThroughLicenses.size(); i++) {
			
			String licenseEntryNumber = FoundationsCoreUtils.getClickThroughEntryNumber(licenseNumber);
			
			boolean containsLicense = false;
			List<IniProperty> props = clickThroughsSection.getSectionProperties();
			for (IniProperty prop : props) {
				// An entry number counts as used when any key starts with its text, not only when
				// it is followed by "license".
				if (prop.getKey().startsWith(licenseEntryNumber)) {
					containsLicense = true;
					break;
				}
			}
			
			if (!containsLicense) {
				// Add the license to the list of clickthroughs under the free entry number
				licenseEntryNumber += "license"; //$NON-NLS-$
				reader.addPropertyToSection(clickThroughsSection, licenseEntryNumber, clickThroughLicenses.get(i));
			} else {
				// License entry is already used, use next one
				licenseNumber++;
				// Retries the same license with the next number. A newly added key makes its own
				// number count as used, so the following license moves on past it.
				i--;
				continue;
			}
		}
	}
	
	/**
	 * Compares canonical paths. The separator is appended so that a sibling such as /tmp/exp2 does
	 * not pass as inside /tmp/exp.
	 */
	private boolean isInsideDirectory(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath) || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	/**
	 * Unlike createCustomPartAddonProperties, this overwrites values whose keys already exist.
	 */
	private void addPropertiesToSection(IniFileReader reader, IniFileSection section, Map<String, String> propertiesMap) {
		for (String key : propertiesMap.keySet()) {
			// Get the IniProperty and alter its value if it already exists inside the section;
			// add the IniProperty otherwise
			IniProperty property = section.getPropertyByKey(key);
			if (property == null) {
				reader.addPropertyToSection(section, key, propertiesMap.get(key));
			} else {
				property.setValue(propertiesMap.get(key));
				getFoundationsExportDriver().getChangedWvAutoIniProperties().add(property);
			}
		}
	}

	/**
	 * Never returns null. A missing section is replaced by a new IniFileSection with that name.
	 */
	private IniFileSection getSectionByName(String name) {
		final IniFileReader reader = getFoundationsExportDriver().getWvautoIniReader();
		IniFileSection section = reader.getSectionByName(name);
		if (section == null) {
			section = new IniFileSection(name, reader);
		}
		
		return section;
	}

	/**
	 * Maps destination paths, relative to the temp path, to source paths inside the core bundle.
	 * The map is rebuilt on every call.
	 */
	private HashMap<String, String> getExportFiles()
	{
		HashMap<String, String> exportFiles = new HashMap<String, String>();
		exportFiles.put(FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/install.sh", "export/" + FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/install.sh"); //$NON-NLS-$ //$NON-NLS-$
		exportFiles.put(FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/install.pl", "export/" + FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/install.pl"); //$NON-NLS-$ //$NON-NLS-$
		if (!getFoundationsModel().isFixProject()) {

			AddonPartModel defaultPart = getDefaultNvsPart();
			AddonPartModel customPart = getCustomNvsPart();
			
			// && binds tighter than ||, so post_install.sh is included when either the default or
			// the custom NVS part has components.
			if (defaultPart != null && (defaultPart.getComponentsModel().getComponents().size() > 0) ||
					customPart != null && customPart.getComponentsModel().getComponents().size() > 0) {
				exportFiles.put(FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/post_install.sh", "export/" + FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/post_install.sh"); //$NON-NLS-$ //$NON-NLS-$
			}
		}
		exportFiles.put(FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/Sat_Perl_Modules.tar.gz", "export/" + FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/Sat_Perl_Modules.tar.gz"); //$NON-NLS-$ //$NON-NLS-$
		
		// sat.tar.gz is shipped only when at least one part has components.
		if (hasAnyComponents()) {
			exportFiles.put(FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/sat.tar.gz", "export/" + FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/sat.tar.gz"); //$NON-NLS-$ //$NON-NLS-$
		}
		
		return exportFiles;
	}
	
	private void copyExportFiles() throws Exception
	{
		if (getExportFiles() != null) {
			for (String fileToInstall : getExportFiles().keySet()) {
				InputStream is = FileLocator.openStream(Platform.getBundle("com.ibm.foundations.sdk.core"), new Path(getExportFiles().get(fileToInstall)), false); 
				
				FoundationsCoreUtils.copyFile(is, fileToInstall, getTempPath().getAbsolutePath()); 
			}
		}
	}
	
	/** Generates deployment packages (.xx.jar) for a solution and copies them into a
	 *  directory for a specific nvs team name
	 * 
	 * @param outputDirectory The deployment kit's directory containing the foundations_addon directory
	 * @param deploymentPackageLocationProperties The deployment package location properties
	 * @param components The list of component ids
	 * @param teamName The team name to copy the deployment packages to
	 * @param monitor The progress monitor
	 * @param totalWorkUnits The work units available for this team's components
	 * @return whether all packages were generated and copied
	 */
	private boolean exportDeploymentPackages(String outputDirectory, Properties deploymentPackageLocationProperties,
			List<String> components, String teamName, IProgressMonitor monitor, int totalWorkUnits)
	{

		boolean success = true;
		try {

			// A one-element array, so that the anonymous Runnables can store the build return
			// code.
			final int rc[] = new int[1];
			
			IProject solutionProject = getBbpSolutionModel().getSolutionProject(); 
			
			HeadlessSolutionBuilder builder = new HeadlessSolutionBuilder(solutionProject,false);

			rc[0] = builder.doBuild();
			if (rc[0] == 900) // 900 is treated as success
				rc[0] = 0;
			if (rc[0] != 0)
				success = false;

			IFolder mediaJarsFolder = getBbpSolutionModel().getMediaJarsFolder();
			String deploymentPackageOutputLocation = outputDirectory + "/" + FOUNDATIONS_ADDON_EXPORT_SOURCE_DIR + "/" + teamName; 
			
			// Get a list of all ISolutionComponent objects in current solution
			List<ISolutionComponent> componentList = getBbpSolutionModel().getComponentList();
			for (int i=0; i<componentList.size() && success && !monitor.isCanceled(); i++) {
				ISolutionComponent component = componentList.get(i);
				
				boolean buildComponent = components.contains(component.getId());
				// Keeps the original membership for progress reporting, because buildComponent may
				// be cleared below for fix projects.
				boolean containsComponent = components.contains(component.getId());
				
				/* If this is a Fix Pack, only generate application wrappers for those components that have been
				 * checked out/linked into the workspace.
				 */
				if (buildComponent && getFoundationsModel().isFixProject()) {
					BBPModel bbpModel = (BBPModel)ModelRegistry.getPopulatedModel(getFoundationsModel().getProject().getFile("bbp/BBP.xml")); //$NON-NLS-$
					Map<String, String> originalProjectMap = bbpModel.getFixPackConfiguration().getOriginalComponentProjectMap();
					
					// Determine if the project exists/was checked out. If it wasn't checked out, it's not a component we
					// have to build packages for.
					buildComponent = (!originalProjectMap.containsKey(component.getId())) || 
										((originalProjectMap.containsKey(component.getId()) && !component.getProject().equals(originalProjectMap.get(component.getId()))));
				}
				
				if (buildComponent) {
					
					// Get the project for this application
					IProject applicationProject = ResourcesPlugin.getWorkspace().getRoot().getProject(component.getProject());
					
					String baseFileName = component.getId(); 
					
					if (applicationProject.hasNature("com.ibm.jsdt.eclipse.main.applicationProjectNature")) {
						monitor.subTask(BuilderPlugin.getResourceString("generatingApplication", new String[] {baseFileName}));
					
						//Calculate installTime of component and add it to the foundations export driver
						int installTime = FoundationsCoreUtils.getInstallTimeInSeconds(component);
						getFoundationsExportDriver().increaseInstallTimeBy(installTime);
						if (PlatformUI.isWorkbenchRunning()) {
							// syncExec blocks until the build has run on the UI thread, so rc[0]
							// is set before it is checked below.
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									SIDPBuilder builder = new SIDPBuilder(false);
						            builder.setShouldOverwrite(true);
						            
						            builder.setShowInformationMessages(false);
						            builder.setAppFile(MainPlugin.getDefault().getApplicationWrapperFile(applicationProject.getFolder("src"))); //$NON-NLS-$
						            
						            if (deploymentPackageLocationProperties != null) {
						            	if (deploymentPackageLocationProperties.containsKey(component.getId())) {
						            		builder.setSoftwareImageRoot((String)deploymentPackageLocationProperties.get(component.getId()));
						            	}
						            }
						            
						            rc[0] = builder.doBuild();
								}
							});
						} else {
							// Without a workbench, the headless builder runs directly on the
							// current thread.
							new Runnable() {
							
								public void run() {
									HeadlessSIDPBuilder builder = new HeadlessSIDPBuilder(applicationProject,false);
						            builder.setForceRebuild(true);

						            if (deploymentPackageLocationProperties != null) {
						            	if (deploymentPackageLocationProperties.containsKey(component.getId())) {
						            		builder.setSoftwareImageRoot((String)deploymentPackageLocationProperties.get(component.getId()));
						            	}
						            }

						            rc[0] = builder.doBuild();
								}
								
							}.run();
						}
					
						// A failed build is logged, but the copies below are still tried. The loop
						// condition then stops at this component.
						if( rc[0] != 0 ) {
							BBPCorePlugin.getDefault().logErrorMessage(BuilderPlugin.getResourceString("applicationPackageGenerationFailure",new Object[] { baseFileName, new Integer(rc[0]) }));  //$NON-NLS-$
							
							success = false;
						}
						
						IFile deploymentPackage = mediaJarsFolder.getFile(baseFileName+".xx.jar"); //$NON-NLS-$
						
						if (deploymentPackage.exists())
						{
							BBPCoreUtilities.copyFile(deploymentPackage.getLocation().toOSString(), deploymentPackageOutputLocation, false, false);
						}
						else
						{
							BBPCorePlugin.getDefault().logErrorMessage(BuilderPlugin.getResourceString("couldNotFindDeploymentPackage", new String[]{deploymentPackage.getLocation().toOSString()}));  //$NON-NLS-$ //$NON-NLS-$
							success = false;
						}
						
						// Copy over the <component id>.xx.userPrograms.jar file
						IFile userProgramsJar = applicationProject.getFolder("bin").getFolder("userPrograms").getFile(baseFileName+".xx.userPrograms.jar");
						if (userProgramsJar.exists()) {
							BBPCoreUtilities.copyFile(userProgramsJar.getLocation().toOSString(), 
									deploymentPackageOutputLocation, false, false); 
						} else {
							BBPCorePlugin.getDefault().logErrorMessage(BuilderPlugin.getResourceString("couldNotFindUserProgram", new String[]{userProgramsJar.getLocation().toOSString()}));  //$NON-NLS-$ //$NON-NLS-$
							success = false;
						}
					}
				}
				
				//Now that we've finished exporting this component's deployment packages, increase the worked count
				// (we only need to increase the count for the components that belong to the current addon's nvs team)
				if (containsComponent) {
					// Integer division drops the remainder. For example, 100 units over 3
					// components reports 33 each. components is non-empty here because
					// containsComponent is true.
					monitor.worked(totalWorkUnits/components.size());
				}
			}

		} catch (Exception e) {
			BBPCorePlugin.getDefault().logException(e);
			success = false;
		}
		
		return success;
	}

	/*
	 * Returns the last instance of the default NVS part
	 */
	private AddonPartModel getDefaultNvsPart() {
		return getTypedAddonPart(AddonPartModel.AddonType.DEFAULT_NVS);
	}
	
	/*
	 * Returns the last instance of the custom NVS part
	 */
	private AddonPartModel getCustomNvsPart() {
		return getTypedAddonPart(AddonPartModel.AddonType.CUSTOM_NVS);
	}
	
	/**
	 * Returns the last part of the given type, or null when there is none.
	 */
	private AddonPartModel getTypedAddonPart(AddonPartModel.AddonType type) {
		AddonPartModel addonPart = null;
		PartsModel partsModel = getFoundationsModel().getPartsModel();
		for (AddonPartModel partModel : partsModel.getAddonPartsModel().getPartModels()) {
			if (partModel.getAddonType().equals(type)) {
				addonPart = partModel;
			}
		}
		
		return addonPart;
	}
	
	private boolean hasAnyComponents() {
		boolean hasComponents = false;
		
		PartsModel partsModel = getFoundationsModel().getPartsModel();
		for (AddonPartModel partModel : partsModel.getAddonPartsModel().getPartModels()) {
			if (partModel.getComponentsModel().getComponents().size() > 0) {
				hasComponents = true;
				break;
			}
		}
		return hasComponents;
	}

}
