/*
 * Builds a deployable package for a Foundations project inside a fresh temp directory, then either
 * zips it or copies its files to the export directory. It copies the project's wvauto2.ini into
 * that directory and reads it. It runs the general exporter, then the addon, start and branch
 * exporters, each only when its parts model is attached and the status so far is OK. Every
 * exporter receives this driver, whose public accessors expose the ini reader, the
 * changed-property list, the install-time counter and the regenerate and deployment-property
 * settings. Afterwards it writes the install time into the ini copy, sets TIMEOUT_MAX in
 * post_install.sh and rewrites the ini, and deletes the temp tree in a finally block.
 */
package com.ibm.foundations.sdk.builder;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.utils.IniFileLine;
import com.ibm.foundations.sdk.models.utils.IniFileReader;
import com.ibm.foundations.sdk.models.utils.IniFileSection;
import com.ibm.foundations.sdk.models.utils.IniProperty;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.PartsModel;
import com.ibm.jsdt.common.BeanUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public class FoundationsExportDriver
{
	private static final String copyright = "(C) Copyright Sample Vendor 2009, 2010.";

	/**
	 * Values for testAction: export() treats null as "make a zip", TEST_ACTION_REMOTE as copying
	 * paths relative to the temp subdirectory, and any other value as relative to its parent.
	 */
	public static final Integer TEST_ACTION_LOCAL = 1;
	public static final Integer TEST_ACTION_REMOTE = 2;

	// ///////////////////////////////////////////////
	// / Member Variables
	// ///////////////////////////////////////////////

	private FoundationsModel foundationsModel;
	private BBPSolutionModel bbpSolutionModel;
	/**
	 * Null until exportPackage creates it; it reads and rewrites the copy in the temp directory,
	 * so the project's own wvauto2.ini is never written.
	 */
	private IniFileReader wvautoIniReader;
	/**
	 * Only properties in this list get their line text regenerated when the ini is written back;
	 * every other line keeps its original text.
	 */
	private List<IniProperty> changedWvAutoIniProperties;
	/**
	 * Starts at 60 seconds and only grows through increaseInstallTimeBy; the total is added to any
	 * Estimated Install Time already in the ini and drives TIMEOUT_MAX.
	 */
	private int installTimeInSeconds = 60;
	/**
	 * Read when the start and branch exporters are constructed, so it must be set before
	 * exportPackage is called.
	 */
	private boolean regenerateInstallCfg = false;
	private boolean regenerateUninstallCfg = false;
	

	/**
	 * Handed to the addon exporter at construction; null unless setDeploymentPackageProperties was
	 * called first.
	 */
	private Properties deploymentPackageProperties = null;

	public FoundationsExportDriver(FoundationsModel foundationsModel, BBPSolutionModel bbpSolutionModel)
	{
		this.foundationsModel = foundationsModel;
		this.bbpSolutionModel = bbpSolutionModel;
	}

	/**
	 * Passes null servers, which makes the final step export the whole project as one package
	 * rather than one package per server.
	 */
	public ExportStatus exportPackage(String exportDirectory, Integer testAction, boolean ignoreLicenses,
	        IProgressMonitor monitor)
	{
		return exportPackage(exportDirectory, testAction, ignoreLicenses, null, monitor);
	}

	/**
	 * Failures are reported through the returned status rather than thrown: any exception is
	 * logged and turns ok to false, and the temp tree is removed on every path.
	 */
	public ExportStatus exportPackage(String exportDirectory, Integer testAction, boolean ignoreLicenses,
	        List<DominoTopologyServerModel> selectedBranchServers, IProgressMonitor monitor)
	{

		ExportStatus exportStatus = new ExportStatus();
		File tempSubDirectory = null;

		try
		{
			// Progress budget of 1000 units: 25 after reading the ini, 25 for the general
			// exporter, 800 shared by addon, start and branch, and 150 at the end.
			monitor.beginTask("", 1000);

			// The export-name folder sits inside a unique temp dir; zipping and cleanup both work
			// on that parent, so the zip's root entry is the export-name folder.
			tempSubDirectory =
			        new File(BBPCoreUtilities.getUniqueTempDir(), FoundationModelUtils
			                .getExportName(foundationsModel));
			tempSubDirectory.mkdirs();

			// Read the wvauto2.ini file into an IniFileReader
			File wvauto2 = new File(foundationsModel.getProject().getLocation().toFile(), "foundations/wvauto2.ini");
			// With no wvauto2.ini in the project nothing is copied, but the reader is still
			// pointed at the same path inside the temp directory.
			if (wvauto2.exists())
			{
				FoundationsCoreUtils.copyFile(new FileInputStream(wvauto2), wvauto2.getName(), tempSubDirectory
				        .getAbsolutePath());
			}

	
			setWvautoIniReader(new IniFileReader(new File(tempSubDirectory.getAbsolutePath(), wvauto2.getName())
			        .getAbsolutePath()));
			getWvautoIniReader().read();

			monitor.worked(25);

			// EXPORT GENERAL FILES
			monitor.subTask(FoundationsBuilderPlugin.getResourceString("export_general_files"));
			foundationsModel.modifyModelsForExport();

			FoundationsGeneralExporter generalExporter =
			        new FoundationsGeneralExporter(foundationsModel, bbpSolutionModel, tempSubDirectory, this);

			// The general exporter's status replaces the empty one; every later stage checks isOK
			// first, so the first failure skips all remaining stages.
			exportStatus = generalExporter.exportPackage(testAction, ignoreLicenses, monitor, 25);

			// Split up the progress between our addon, start and branch
			// exporters

			int totalProgressForAddons = 0;
			int totalProgressForStartAndBranch = 0;

			PartsModel partsModel = foundationsModel.getPartsModel();

			// Example: with both addon and start parts attached, addons get 500 and start 300, so
			// 25 + 25 + 800 + 150 gives the full 1000.
			if (partsModel.getAddonPartsModel().isAttached() && partsModel.getFoundationsStartPartsModel().isAttached())
			{

				totalProgressForAddons = 500;
				totalProgressForStartAndBranch = 300;
			}
			else if (partsModel.getAddonPartsModel().isAttached())
			{
				totalProgressForAddons = 800;
			}
			else if (partsModel.getFoundationsStartPartsModel().isAttached())
			{
				totalProgressForStartAndBranch = 800;
			}

			if (partsModel.getAddonPartsModel().isAttached() && exportStatus.isOK())
			{
				monitor.subTask(FoundationsBuilderPlugin.getResourceString("export_custom_parts"));
				FoundationsAddonExporter exporter =
				        new FoundationsAddonExporter(foundationsModel, bbpSolutionModel, tempSubDirectory, this
				                .getDeploymentPackageProperties(), this);

				exportStatus = exporter.exportPackage(testAction, ignoreLicenses, monitor, totalProgressForAddons);
			}

			if (partsModel.getFoundationsStartPartsModel().isAttached() && exportStatus.isOK())
			{
				monitor.subTask(FoundationsBuilderPlugin.getResourceString("export_start_parts"));
				FoundationsStartExporter exporter =
				        new FoundationsStartExporter(foundationsModel, bbpSolutionModel, tempSubDirectory,
				                this.isRegenerateInstallCfg(), this.isRegenerateUninstallCfg(), this);
				
				exportStatus = exporter.exportPackage(testAction, ignoreLicenses, monitor, totalProgressForStartAndBranch);
			}

			// Kept outside the if because the per-server loop below calls
			// generateServerSpecificConfigs on it.
			FoundationsBranchExporter branchExporter = null;
			if (partsModel.getBranchPartsModel().isAttached() && exportStatus.isOK())
			{
				monitor.subTask(FoundationsBuilderPlugin.getResourceString("building_branch_parts"));
				branchExporter =
				        new FoundationsBranchExporter(foundationsModel, bbpSolutionModel, tempSubDirectory, this
				                .isRegenerateInstallCfg(), this.isRegenerateUninstallCfg(), this);
				exportStatus = branchExporter.exportPackage(testAction, ignoreLicenses, monitor, totalProgressForStartAndBranch);
			}

			// EXPORT FINAL PACKAGE
			if (!monitor.isCanceled() && exportStatus.isOK())
			{

				monitor.subTask(FoundationsBuilderPlugin.getResourceString("export_final_package"));
				// write out the wvauto2.ini file

				// Step 1, update the ini file.
				IniFileSection wvautoSection = getWvautoIniReader().getSectionByName("WvAutoInstall");
				// If the section or key is absent, a property is added holding the accumulated
				// total; otherwise the total is added to the stored number.
				IniProperty installTimeProperty = null;
				if (wvautoSection != null)
				{
					installTimeProperty = wvautoSection.getPropertyByKey("Estimated Install Time");
				}
				if (installTimeProperty == null)
				{
					// Provide a default and add a new property to the file.
					if (wvautoSection == null)
					{
						wvautoSection = new IniFileSection("WvAutoInstall", getWvautoIniReader());
					}
					getWvautoIniReader().addPropertyToSection(wvautoSection, "Estimated Install Time",
					        Integer.toString(getInstallTimeInSeconds()));
				}
				else
				{
					// Try and read the value that is already there.
					try
					{
						// Example: stored value 300 with 60 accumulated gives 360; a non-numeric
						// value falls to the catch and is replaced by 60.
						int existingTime = Integer.parseInt(installTimeProperty.getValue());
						int newTime = existingTime + getInstallTimeInSeconds();
						installTimeProperty.setValue(Integer.toString(newTime));
					}
					catch (Exception e)
					{
						// not a valid time from the property, use our
						// calculated value
						installTimeProperty.setValue(Integer.toString(getInstallTimeInSeconds()));
					}
					getChangedWvAutoIniProperties().add(installTimeProperty);
				}
				
				/*
				 * Set the TIMEOUT_MAX used in the post install script on a 
				 * per addon basis.
				 * */
				
				if( !foundationsModel.isFixProject() ) {
					
					// Fix projects skip this step; for others every addon of either NVS type with
					// at least one component triggers the post_install.sh update.
					List<AddonPartModel> addons = partsModel.getAddonPartsModel().getPartModels();
	
					for(AddonPartModel addon : addons) {
						if( (addon.getAddonType().equals(AddonPartModel.AddonType.DEFAULT_NVS) || addon.getAddonType().equals(AddonPartModel.AddonType.CUSTOM_NVS)) && addon.getComponentsModel().getComponents().size() > 0 ) {
	
							// Obtain the post_install script content
							String file = tempSubDirectory.getAbsolutePath() + "/" + "foundations_addon" + "/" + "post_install.sh";
							String contents = BeanUtils.ReadFile(file);
							// Example: 600 seconds gives (int)(120.0) / 5 = 24, so TIMEOUT_MAX
							// becomes 24 + 600 / 5 = 144; under 25 seconds the buffer is 0.
							int buffer = (int)(getInstallTimeInSeconds() * 0.2) / 5 ; /* zero buffer is ok */
	
							// Set the TIMEOUT_MAX only for the NVS pulls 
							contents = contents.replaceFirst("(?m)^TIMEOUT_MAX=$", "TIMEOUT_MAX=" + ( buffer + getInstallTimeInSeconds() / 5 ) );
							BeanUtils.WriteFile(file, contents, false) ;
						}
					}
				}
			
				
				// Step 2. Convert the Ini File model into text.
				StringBuffer buffer = new StringBuffer();
				// Counts every line, active or not, so it tracks each line's position in
				// getFileLines() for the property lookup.
				int lineNumber = 0;
				List<IniFileLine> lines = getWvautoIniReader().getFileLines();
				for (IniFileLine line : lines)
				{
					// Inactive lines are left out of the rewritten file, but lineNumber still
					// advances for them.
					if (line.isActive())
					{
						if (line.getType().equals(IniFileLine.LineType.PROPERTY))
						{
							IniProperty property = getWvautoIniReader().getPropertyByLineNumber(lineNumber);
							if (property != null && getChangedWvAutoIniProperties().contains(property))
							{
								// Regenerated as key=value, so any original spacing or inline text
								// on a changed line is lost.
								line.setLineText(property.getKey() + "=" + property.getValue());
							}
						}
						// Lines are joined with "\n", and the last line also gets one.
						buffer.append(line.getLineText() + "\n");
					}
					lineNumber++;
				}

				// Overwrite the ini file.
				BeanUtils.WriteFile(new File(tempSubDirectory.getAbsolutePath(), wvauto2.getName())
				        .getAbsolutePath(), buffer.toString(), false);

				if (selectedBranchServers == null)
				{
					// Export the entire project
					exportStatus.ok &= export(exportStatus, monitor, exportDirectory, tempSubDirectory, testAction);
				}
				else
				{
					// Just export the specified servers
					// 1. Get a list of all server names

					List<DominoTopologyServerModel> allServers =
					        foundationsModel.getPartsModel().getBranchPartsModel().getBranchPartModel()
					                .getDominoTopologyModel().getAllServerChildren();

					// Short names of every server in the topology, used only to spot duplicates
					// among them.
					List<String> allServerNames = new ArrayList<String>();
					for (DominoTopologyServerModel serverModel : allServers)
					{
						allServerNames.add(serverModel.getShortName());
					}

					for (DominoTopologyServerModel serverModel : selectedBranchServers)
					{
						// Per-server files are staged under foundations_branch/serverFiles and
						// deleted after each server so the next package starts without them.
						File tempServerDirectory = new File(tempSubDirectory, "foundations_branch/serverFiles/");
						IProject project = serverModel.getFile().getProject();
						IFile file =
						        project.getFile(serverModel.getServerDirectory() + "/" + serverModel.getServerIdFile());
						// Copies the server's ID file from the project into the staging folder.
						BBPCoreUtilities.copyFile(file.getLocation().toOSString(), tempServerDirectory
						        .getAbsolutePath(), false, false);

						// Copy foundations_branch/admin4.nsf and
						// foundations_branch/names.nsf into the tmp folder
						exportStatus.updateStatus((ExportStatus) branchExporter.generateServerSpecificConfigs(monitor, tempServerDirectory.getParent(), serverModel));
						file = project.getFile("foundations_branch//admin4.nsf");
						BBPCoreUtilities.copyFile(file.getLocation().toOSString(), tempServerDirectory
						        .getAbsolutePath(), false, false);
						file = project.getFile("foundations_branch//names.nsf");
						BBPCoreUtilities.copyFile(file.getLocation().toOSString(), tempServerDirectory
						        .getAbsolutePath(), false, false);

						String shortName = serverModel.getShortName();
						// If there are more than one server with the same name
						// ensure it has a suffix added to ensure its unique
						boolean fullNameRequired =
						        (allServerNames.indexOf(shortName) != allServerNames.lastIndexOf(shortName));
						String servername = serverModel.getExportPackageName(fullNameRequired);

						// Export the server
						exportStatus.ok =
						        exportStatus.ok && export(exportStatus, monitor, exportDirectory, tempSubDirectory, testAction, servername);

						// tidy up
						BBPCoreUtilities.removeDir(tempServerDirectory);

						/* We need to stop if we encounter an issue */
						if (exportStatus.ok == false)
							break;
					}
				}
			}
			monitor.worked(150);
		}
		catch (Exception e)
		{
			// Any exception in any stage ends up here, so callers see only ok = false and the
			// logged trace.
			FoundationsBuilderPlugin.getDefault().logException(e);
			exportStatus.ok = false;
		}
		finally
		{
			if (tempSubDirectory != null)
			{
				// Removes the unique parent, not just the export-name folder, which takes the
				// staged files and the ini copy with it.
				BBPCoreUtilities.removeDir(tempSubDirectory.getParent());
			}
		}

		return exportStatus;
	}

	private boolean export(final ExportStatus exportStatus, final IProgressMonitor monitor, final String exportDirectory,
	        final File tempSubDirectory, final Integer testAction)
	{
		return export(exportStatus, monitor, exportDirectory, tempSubDirectory, testAction, null);
	}

	/**
	 * serverName selects a per-server zip name; it is used only in the zip branch, and file copies
	 * ignore it.
	 */
	private boolean export(final ExportStatus exportStatus, final IProgressMonitor monitor, final String exportDirectory,
	        final File tempSubDirectory, final Integer testAction, String serverName)
	{
		if (testAction == null)
		{
			/* Create a Zip file */
			exportStatus.updateAction("make_zip");

			// Create a zip file
			if (serverName == null)
			{
				exportStatus.updateAction("make_zip");
				// Zips the unique parent directory under the name from getZipFileName, which has
				// no suffix here.
				exportStatus.ok &= makeZipFile(exportDirectory, tempSubDirectory.getParent(), monitor);
			}
			else
			{
				monitor.subTask(FoundationsBuilderPlugin.getResourceString("building_branch_package",
				        new String[]
				                { serverName }));
				exportStatus.ok &= makeZipFile(exportDirectory, tempSubDirectory.getParent(), monitor, serverName);
			}
		}
		else
		{
			/* Install on the file system */
			monitor.subTask(FoundationsBuilderPlugin.getResourceString("export_transfer"));
			// The FileFilter is used only to walk the tree: accept copies each file as a side
			// effect and always returns true, and the returned arrays are ignored.
			tempSubDirectory.listFiles(new FileFilter()
			{
				public boolean accept(File pathname)
				{
					// After cancellation no further files are copied and no subdirectories are
					// entered, but the listing still runs to its end.
					if (!monitor.isCanceled())
					{
						if (pathname.isDirectory())
						{
							// Recurses with this same filter, so nested folders are copied
							// depth-first.
							pathname.listFiles(this);
						}
						else
						{
							try                             {
                                // Destination = exportDirectory + the path between the base and
                                // the file name; for /tmp/u/pkg/a/b.txt, REMOTE gives
                                // exportDirectory + "/a/", any other value exportDirectory +
                                // "/pkg/a/".
                                FoundationsCoreUtils.copyFile(new FileInputStream(pathname), pathname
                                        .getName(),
                                        exportDirectory
                                                + pathname
                                                        .getAbsolutePath()
                                                        .substring(
                                                                testAction == FoundationsExportDriver.TEST_ACTION_REMOTE ? tempSubDirectory
                                                                        .getAbsolutePath().length()
                                                                        : tempSubDirectory.getParent().length(),
                                                                pathname.getAbsolutePath().lastIndexOf(
                                                                        pathname.getName())),
                                        pathname.length(), monitor);
                            } catch (Exception e1) {
                            	// Copy failures are logged and mark the export as failed.
                            	FoundationsBuilderPlugin.getDefault().logException(e1);
                            	exportStatus.ok = false;
                            	
                            }
						}
					}

					return true;
				}
			});
		}
		// Returns the shared flag, so a failure set before this call, or by any single file copy,
		// stays false.
		return exportStatus.ok;
	}

	private boolean makeZipFile(String exportPath, String tempPath, IProgressMonitor monitor)
	{
		return makeZipFile(exportPath, tempPath, monitor, "");
	}

	private boolean makeZipFile(String exportPath, String tempPath, IProgressMonitor monitor, String serverName)
	{
		// The zip is written into exportPath; its result is ANDed into the status by the caller.
		return BBPCoreUtilities.createZipFile(tempPath, exportPath, getZipFileName(serverName), monitor);

	}

	/**
	 * Name of the zip file for the whole package
	 */
	public String getZipFileName()
	{
		return getZipFileName("");
	}

	/**
	 * Name of the zip file, with the server name appended when one is given
	 */
	public String getZipFileName(String serverName)
	{
		String serverSuffix = "";
		// Null or empty names give no suffix; for example export name "pkg" and server "srv1" give
		// "pkg-srv1.zip".
		if (serverName != null && serverName.length() > 0)
		{
			serverSuffix = "-" + serverName;
		}
		return FoundationModelUtils.getExportName(foundationsModel) + serverSuffix + ".zip";
	}

	public boolean isRegenerateInstallCfg() {
		return regenerateInstallCfg;
	}

	public void setRegenerateInstallCfg(boolean regenerateInstallCfg) {
		this.regenerateInstallCfg = regenerateInstallCfg;
	}

	public boolean isRegenerateUninstallCfg() {
		return regenerateUninstallCfg;
	}

	public void setRegenerateUninstallCfg(boolean regenerateUninstallCfg) {
		this.regenerateUninstallCfg = regenerateUninstallCfg;
	}

	public Properties getDeploymentPackageProperties() {
		return deploymentPackageProperties;
	}

	public void setDeploymentPackageProperties(Properties deploymentPackageProperties) {
		this.deploymentPackageProperties = deploymentPackageProperties;
	}

	/**
	 * Null until exportPackage has created the reader, so exporters can only use it during an
	 * export.
	 */
	public IniFileReader getWvautoIniReader() {
		return wvautoIniReader;
	}

	private void setWvautoIniReader(IniFileReader wvautoIniReader) {
		this.wvautoIniReader = wvautoIniReader;
	}

	public List<IniProperty> getChangedWvAutoIniProperties() {
		// Created on first use, so callers always get the same non-null list.
		if ( changedWvAutoIniProperties == null ) {
			changedWvAutoIniProperties = new ArrayList<IniProperty>();
		}
		return changedWvAutoIniProperties;
	}

	public int getInstallTimeInSeconds() {
		return installTimeInSeconds;
	}

	/**
	 * Negative values lower the total; the sum is written to the ini and drives the TIMEOUT_MAX
	 * calculation.
	 */
	public void increaseInstallTimeBy(int secondsToIncrease) {
		this.installTimeInSeconds += secondsToIncrease; 
	}

}
