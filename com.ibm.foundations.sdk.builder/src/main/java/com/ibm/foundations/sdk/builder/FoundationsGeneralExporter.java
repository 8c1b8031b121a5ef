package com.ibm.foundations.sdk.builder;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.core.extensionpoints.IBMProductContributionExtensionProcessor;
import com.ibm.foundations.sdk.core.extensionpoints.IIBMProductContribution;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.utils.IniFileSection;
import com.ibm.foundations.sdk.models.utils.IniProperty;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsProductVersionModel;
import com.ibm.foundations.sdk.models.xmlmodel.dependencies.AbstractDependencyModel;
import com.ibm.foundations.sdk.models.xmlmodel.dependencies.CustomDependencyModel;
import com.ibm.foundations.sdk.models.xmlmodel.dependencies.IbmDependencyModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartsModel;
import com.ibm.jsdt.common.BeanUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * This exporter provides all the files that need to be exported as part of the products package that are
 * a result of or in relation to the non-part files specified in the Foundations project.
 */
@SuppressWarnings("nls")
public class FoundationsGeneralExporter extends FoundationsExporter {
	
	public FoundationsGeneralExporter(FoundationsModel foundationsModel,final BBPSolutionModel bbpSolutionModel, final File tempPath, 
			FoundationsExportDriver foundationsExportDriver) {
		super(foundationsModel, bbpSolutionModel, tempPath, foundationsExportDriver);
	}
	
	/** The file name extension for properties files */
	public static final String PROPERTIES_EXTENSION = ".properties"; //$NON-NLS-1$
	/** project files user */
	public static final String UNINSTALL_TEAM = "isbdk";
	/** path for special files */
	public static final String UNINSTALL_TEAM_LOCATION = "/home/" + UNINSTALL_TEAM + "/Files";
	/** tab */
	public static final String TAB = "\t";
	
	/**
	 * This map is filled once in the static block and read only by renameHtmlFile.
	 */
	private static Map<String, String> HTML_LOCALES_MAP = new HashMap<String, String>();
	

	
	static{
		// map the locale suffix of a file name to the locale form used for the exported html files
		HTML_LOCALES_MAP.put("en", "en");
		HTML_LOCALES_MAP.put("es", "es_ES");
		HTML_LOCALES_MAP.put("fr", "fr_FR");
		HTML_LOCALES_MAP.put("de", "de_DE");
		HTML_LOCALES_MAP.put("it", "it_IT");
		HTML_LOCALES_MAP.put("zh_CN", "zh_CN");// simplified chinese
		HTML_LOCALES_MAP.put("pt_BR", "pt_BR");// Brazilian portuguese
		HTML_LOCALES_MAP.put("ko", "ko_KR");
		HTML_LOCALES_MAP.put("ja", "ja");
		HTML_LOCALES_MAP.put("zh_TW", "zh_TW");// traditional chinese
		HTML_LOCALES_MAP.put("da", "da_DK"); // danish
		HTML_LOCALES_MAP.put("nl", "nl_NL"); // dutch
		HTML_LOCALES_MAP.put("fi", "fi_FI"); // finnish
		HTML_LOCALES_MAP.put("no", "nb_NO"); // norwegian bokmal
		HTML_LOCALES_MAP.put("sv", "sv_SE"); // swedish
		HTML_LOCALES_MAP.put("cs", "cs_CZ"); // czech
		HTML_LOCALES_MAP.put("el", "el_GR"); // greek
		HTML_LOCALES_MAP.put("hu", "hu_HU"); // hungarian
		HTML_LOCALES_MAP.put("pl", "pl_PL"); // polish
		HTML_LOCALES_MAP.put("pt", "pt_PT"); // portuguese
		HTML_LOCALES_MAP.put("ru", "ru_RU"); // russian
		HTML_LOCALES_MAP.put("tr", "tr_TR"); // turkish
		
	}
	

	
	


	/**
	 * run the installer exporter for the non-part files
	 * @param testAction 
	 * @param monitor 
	 * @param totalWork 
	 * @return an instance of ExportStatus.
	 */
	@Override
	protected ExportStatus run( final Integer testAction, boolean ignoreLicenses, final IProgressMonitor monitor, final int totalWork) {

		ExportStatus exportStatus = new ExportStatus();
		
		// A run that is cancelled before it starts returns the new status untouched, without
		// copying anything.
		if(!monitor.isCanceled()){
			try{
			    exportStatus.updateAction("export_files");

			    // Split the progress: 80% goes to copying files and the rest to the later steps,
			    // using integer truncation. For example, totalWork 250 gives 200 and 50, and
			    // totalWork 7 gives 5 and 2. The two parts always add up to totalWork.
			    final int copyFilesWork = (int) ((totalWork/100f)*80);
			    final int restWork = totalWork - copyFilesWork;

				
				copyExportFiles();
				
				monitor.worked(copyFilesWork);
				
				if(!monitor.isCanceled()){
					// &= keeps an earlier false, so a successful bundle export cannot clear a
					// failure.
					exportStatus.ok &= exportBaseTranslatedBundle();
					if(!monitor.isCanceled()){

		        		//generate a system generated file of the build complete date and time so that we can tell when a project has been successfully built
		        		BBPCoreUtilities.writeBuildMarker(getTempPath().getAbsolutePath());
					}
					

				}
				// The remaining work is reported even when the monitor was cancelled between
				// steps, so the full totalWork is consumed. It is not reported when an exception
				// is thrown.
				monitor.worked(restWork);

				
			} catch (Exception e)
			{
				// Any exception from a step marks the export failed and skips every step after it,
				// including the build marker.
				exportStatus.ok = false;
				FoundationsBuilderPlugin.getDefault().logException(e);
				
			}

		}


		return exportStatus;

	}





	/**
	 * Copy the non-part files over to the temporary folder
	 * @throws Exception
	 */
	@SuppressWarnings("resource")
	private void copyExportFiles() throws Exception {

		// Copy all the licenses to temporary folder
		IProject project = getFoundationsModel().getProject();
		File licDir = new File( project.getLocation().toFile(), "foundations/licenses");
		if(licDir.exists()){
			File targetLicDir = new File(getTempPath(), "foundations/licenses");
			targetLicDir.mkdirs();

			// Only files directly inside the folder with an HTML extension are copied. Subfolders
			// are ignored, and each file is renamed to its HTML locale form as it is copied.
			for(String file : getFileList(licDir, FoundationsCoreUtils.HTML_EXTENSIONS)){
				//renameHtmlFile converts proper ISO locale to HTML format that is used within the exported html files
				FoundationsCoreUtils.copyFile(new FileInputStream(new File(licDir, file)), renameHtmlFile(file), targetLicDir.toString());

			}

		}

		// Copy all the readmes
		File readmeDir = new File( project.getLocation().toFile(), "foundations/readme");
		if(readmeDir.exists()){
			File targetReadmeDir = new File(getTempPath(), "foundations/readme");
			targetReadmeDir.mkdirs();

			for(String file : getFileList(readmeDir, FoundationsCoreUtils.HTML_EXTENSIONS)){
				//renameHtmlFile converts proper ISO locale to HTML format that is used within the exported html files
				FoundationsCoreUtils.copyFile(new FileInputStream(new File(readmeDir, file)), renameHtmlFile(file), targetReadmeDir.toString());

			}

		}

		// Copy all the release notes
		File releaseNotesDir = new File( project.getLocation().toFile(), "foundations/releaseNotes");
		if(releaseNotesDir.exists()){
			File targetReleaseNotesDir = new File(getTempPath(), "foundations/releaseNotes");
			targetReleaseNotesDir.mkdirs();

			for(String file : getFileList(releaseNotesDir, FoundationsCoreUtils.HTML_EXTENSIONS)){
				//renameHtmlFile converts proper ISO locale to HTML format that is used within the exported html files
				FoundationsCoreUtils.copyFile(new FileInputStream(new File(releaseNotesDir, file)), renameHtmlFile(file), targetReleaseNotesDir.toString());

			}

		}

		// Copy all the custom files and supporting dirs
		File customFilesDir = new File( project.getLocation().toFile(), "foundations/customFiles");
		if(customFilesDir.exists()){
			File targetCustomDir = new File(getTempPath(), "foundations/customFiles");
			targetCustomDir.mkdirs();
			// Custom files are taken recursively, and the source folder is passed as the base for
			// their paths under the target.
			FoundationsExporter.copyFiles(FoundationsCoreUtils.listFilesRecursively(customFilesDir), targetCustomDir.toString(), customFilesDir.toString());
			
		}
		// Copy the installer package files to the root of the temporary folder
		File autoInstallerPackageDir = new File( project.getLocation().toFile(), "foundations/installerPackageFiles");
		if(autoInstallerPackageDir.exists()){
			// These files go to the root of the temporary folder, the same place the default
			// install scripts are written to later.
			FoundationsExporter.copyFiles(FoundationsCoreUtils.listFilesRecursively(autoInstallerPackageDir), getTempPath().toString(), autoInstallerPackageDir.toString());
			
		}
		
		// Copy all the properties files
		for(String file : FoundationsCoreUtils.getPropertiesFileList(project)){

			// Each properties file keeps its project-relative name inside the temporary folder.
			FoundationsCoreUtils.copyFile(new FileInputStream(new File(project.getLocation().toFile(), file)), file, getTempPath().getAbsolutePath());

		}
		
		
		

		


		// Write uninstall path to wvAutoInstall.ini
		String uninstallForAddon = UNINSTALL_TEAM_LOCATION + "/" + getFoundationsModel().getAddonId();
		// Example: addon id "myaddon" gives "/home/isbdk/Files/myaddon/uninstall". The uninstall
		// property is written in quotes, as "/home/isbdk/Files/myaddon/uninstall/uninstall.sh".
		String uninstallDir = uninstallForAddon + "/uninstall";
		IniFileSection addonPropertiesSection = getFoundationsExportDriver().getWvautoIniReader().getSectionByName("Add-on Properties");
		IniProperty uninstallProperty = null;
		if(addonPropertiesSection != null){
			uninstallProperty = addonPropertiesSection.getPropertyByKey("uninstall");
		}
		// An uninstall value that is already present is kept as it is and is not overwritten.
		if(uninstallProperty == null){ // only necessary if one doesn't already exist
			if(addonPropertiesSection == null){ // create section in wvAutoInstall.ini if it aint there
				addonPropertiesSection = new IniFileSection("Add-on Properties", getFoundationsExportDriver().getWvautoIniReader());
			}
			getFoundationsExportDriver().getWvautoIniReader().addPropertyToSection(addonPropertiesSection, "uninstall", "\"" + uninstallDir + "/uninstall.sh" + "\"");
		}
		
		// Write team info to wvAutoInstall.ini
		IniFileSection wvautoSection = getFoundationsExportDriver().getWvautoIniReader().getSectionByName("WvAutoInstall");
		IniProperty teamsProperty = null;
		// Each team entry has the form "name {label} {}". With a non-NVS part team "t1", the
		// result is "isbdk {Special team for uninstalls} {} t1 {} {}". An NVS part instead gets
		// the app name as its label.
		String teamEntry = UNINSTALL_TEAM + " {Special team for uninstalls} {}"; // special team for uninstalls only 
		AddonPartsModel addonPartsModel = getFoundationsModel().getPartsModel().getAddonPartsModel();
		// Part teams are added only when the parts model is attached and this is not a fix
		// project. Otherwise only the uninstall team is written.
		if(addonPartsModel.isAttached() && !getFoundationsModel().isFixProject()){ // every team corresponds to a part
			List<AddonPartModel> parts = addonPartsModel.getPartModels();
			for(AddonPartModel part : parts){
				if(!part.getAddonType().equals(AddonPartModel.AddonType.DEFAULT_NVS) &&
				   !part.getAddonType().equals(AddonPartModel.AddonType.CUSTOM_NVS)){
					teamEntry += " " + part.getNvsTeam() + " {} {}"; // only teams associated to our own parts
				}
				else{
					teamEntry += " " + part.getNvsTeam() + " {" + getFoundationsModel().getAppName() + "} {}";
				}
				
			}
		}
		if(wvautoSection != null){
			teamsProperty = wvautoSection.getPropertyByKey("Teams");
		}
		
		if(teamsProperty == null){ // no previous entry found so just set it
			if(wvautoSection == null){ // if section aint there, create it
				wvautoSection = new IniFileSection("WvAutoInstall", getFoundationsExportDriver().getWvautoIniReader());
			}
			getFoundationsExportDriver().getWvautoIniReader().addPropertyToSection(wvautoSection, "Teams", teamEntry);
		}
		else{ // append to the existing value, keeping the existing teams
			// An existing Teams value is extended after a space rather than replaced. The property
			// is then recorded in the driver's changed-property list.
			teamsProperty.setValue(teamsProperty.getValue() + " " + teamEntry);
			getFoundationsExportDriver().getChangedWvAutoIniProperties().add(teamsProperty);
		}
		
		// Write dependencies to wvAutoInstall.ini
		
		// retrieve dependency info from models first
		List<String> dependenciesFromModels = getDependenciesFromModels();
		// A fix project always writes Dependencies, even with no model dependencies, because it
		// adds an entry for its base product.
		if(getFoundationsModel().isFixProject() || !dependenciesFromModels.isEmpty()){ // a fix project also gets a dependency on its base product
			String dependenciesString = "";
			int dependenciesCounter = 1;
			int numItems = 0;
			for(String dependency : dependenciesFromModels){
				// Entries are joined with TAB AND TAB and there is no trailing separator. For
				// example, two entries give "(A)\tAND\t(B)".
				dependenciesString += dependency + (dependenciesCounter < dependenciesFromModels.size() ? (TAB + "AND" + TAB) : "");
				dependenciesCounter++;
				numItems++;
			}
			if(getFoundationsModel().isFixProject()){
				// "<= <dfo_product_code> <dfo_product_name> <dfo_product_version> <dfo_product_version>"
				String entryForBase = wrapDependencyInParens(
						"<=" + TAB +
						getFoundationsModel().getAddonId() + TAB +
						getFoundationsModel().getAppName() + TAB +
						getFoundationsModel().getProductVersionModel().getWvautoIniModel().getValue() + TAB +
						getFoundationsModel().getDisplayVersionModel().getText()
						);
				// The separator is added only when model dependencies came before the base entry.
				dependenciesString += ((dependenciesString.equals("") ? "" : (TAB + "AND" + TAB)) + entryForBase);
				numItems++;
			}
			
			// wvautoSection is not null here: the Teams step above either found it or created it.
			IniProperty dependenciesProperty = wvautoSection.getPropertyByKey("Dependencies");
			if(dependenciesProperty == null){ // no previous entry found so just set it
				// Every entry is already in parentheses, so an outer pair is added only when there
				// are several. One entry "(A)" stays as it is, and two become "((A)\tAND\t(B))".
				String finalDependenciesString = numItems > 1 ? wrapDependencyInParens(dependenciesString) : dependenciesString;
				getFoundationsExportDriver().getWvautoIniReader().addPropertyToSection(wvautoSection, "Dependencies", finalDependenciesString);
			}
			else{ // append with TAB and AND
				String existingValue = dependenciesProperty.getValue();
				// When appending to an existing value, the combined value is always wrapped,
				// whatever the count.
				dependenciesProperty.setValue(wrapDependencyInParens(existingValue + TAB + "AND" + TAB + dependenciesString));
				getFoundationsExportDriver().getChangedWvAutoIniProperties().add(dependenciesProperty);
			}
		}
		
		// Write clickthroughs to wvAutoInstall.ini
		IniFileSection clickThroughSection = getFoundationsExportDriver().getWvautoIniReader().getSectionByName("Clickthroughs");

		// Clickthroughs are rewritten only when the section already exists. It is never created
		// here.
		if (clickThroughSection != null) {
			
			// remove all existing entries before writing the numbered license entries
			List<IniProperty> sectionsProperties = new ArrayList<IniProperty>();
			// The loop walks a snapshot of the properties, so removing them from the section does
			// not change the list being iterated.
			sectionsProperties.addAll(clickThroughSection.getSectionProperties());
			
			for (IniProperty clickThrough : sectionsProperties) {
				getFoundationsExportDriver().getWvautoIniReader().removePropertyFromSection(clickThroughSection, clickThrough);
			}
			

			List<String> licenseHtmls =  getFoundationsModel().getProductInfoModel().getLicenseHtmlsModel().getFilesList();
			
			// Entry numbers start at 1 and follow the order of the license list. Each key is the
			// entry number followed by the base key.
			int counter = 1;

			for (String name : licenseHtmls) {
			
			getFoundationsExportDriver()
							.getWvautoIniReader()
							.addPropertyToSection(
									clickThroughSection,
									FoundationsCoreUtils.getClickThroughEntryNumber(counter)
									+ getFoundationsModel().getProductInfoModel().getLicenseHtmlsModel().getBaseKey(),
									name);

			counter++;
		}

	}
	
		// Copy the default install files
		InputStream is = FileLocator.openStream(Platform.getBundle("com.ibm.foundations.sdk.core"), new Path("export/foundations/install.sh"), false);
		FoundationsCoreUtils.copyFile(is, "install.sh", getTempPath().getAbsolutePath());
		is = FileLocator.openStream(Platform.getBundle("com.ibm.foundations.sdk.core"), new Path("export/foundations/uninstall.sh"), false);
		FoundationsCoreUtils.copyFile(is, "uninstall.sh", getTempPath().getAbsolutePath());
		is = FileLocator.openStream(Platform.getBundle("com.ibm.foundations.sdk.core"), new Path("export/foundations/uninstall.pl"), false);
		FoundationsCoreUtils.copyFile(is, "uninstall.pl", getTempPath().getAbsolutePath());
		
		
		// Add ADDON ID to uninstall script 
		String file = getTempPath().getAbsolutePath() + "/uninstall.pl";
		String contents = BeanUtils.ReadFile(file);
		// replaceFirst takes a regex, so "$" in the pattern is escaped. quoteReplacement stops "$"
		// or "\" in the addon id from being read as group references. Only the first match is
		// changed, and the rest of that line stays after the inserted text.
		contents = contents.replaceFirst("my \\$ADDON_ID=", Matcher.quoteReplacement("my $ADDON_ID=\"" + getFoundationsModel().getAddonId() + "\";"));
		BeanUtils.WriteFile(file, contents, false);
		
		// Add UNINSTALL_DIR, UNINSTALL_ADDON_DIR, and ADDON ID to uninstall script
		file = getTempPath().getAbsolutePath() + "/uninstall.sh";
		contents = BeanUtils.ReadFile(file);
		// Each marker is matched at its first occurrence in the file, so the assignment must be
		// the first place that text appears.
		contents = contents.replaceFirst("UNINSTALL_DIR=", Matcher.quoteReplacement("UNINSTALL_DIR=\"" + uninstallDir + "\""));
		contents = contents.replaceFirst("UNINSTALL_ADDON_DIR=", Matcher.quoteReplacement("UNINSTALL_ADDON_DIR=\"" + uninstallForAddon + "\""));
		contents = contents.replaceFirst("ADDON_ID=", Matcher.quoteReplacement("ADDON_ID=\"" + getFoundationsModel().getAddonId() + "\""));
		BeanUtils.WriteFile(file, contents, false);
		
		// Add UNINSTALL_DIR, ADDON ID, and DISPLAY VERSION to install script
		file = getTempPath().getAbsolutePath() + "/install.sh";
		contents = BeanUtils.ReadFile(file);
		contents = contents.replaceFirst("UNINSTALL_DIR=", Matcher.quoteReplacement("UNINSTALL_DIR=\"" + uninstallDir + "\""));
		contents = contents.replaceFirst("ADDON_ID=", Matcher.quoteReplacement("ADDON_ID=\"" + getFoundationsModel().getAddonId() + "\""));
		contents = contents.replaceFirst("ADDON_DISPLAY_VERSION=", Matcher.quoteReplacement("ADDON_DISPLAY_VERSION=\"" + getFoundationsModel().getDisplayVersion() + "\""));
		BeanUtils.WriteFile(file, contents, false);
		

		
	}

	/**
	 * Goes through the dependency models and builds a dependency string for each
	 * @return the list of dependency strings from models
	 */
	private List<String> getDependenciesFromModels() {
		List<String> dependencies = new ArrayList<String>();
		for(AbstractDependencyModel dependencyModel : getFoundationsModel().getDependenciesModel().getDependencyModels()){
			String selection = dependencyModel.getSelectionModel().getText();
			// Get stuff we need first no matter which type of dependency this is
			String codeName = null;
			String displayName = null;
			// A version that cannot be determined is written as "0".
			String versionCode = "0";
			String displayVersion = "0";
			if(dependencyModel instanceof IbmDependencyModel){
				IbmDependencyModel ibmModel = (IbmDependencyModel)dependencyModel;
				IIBMProductContribution contribution = getIBMProductContributionExtensionProcessor().getContributionById((String)ibmModel.getIbmProductContributionIdModel().getValue());
				codeName = contribution.getCodeName();
				displayName = contribution.getDisplayName();
				// The product name and display version replace the defaults only when a code
				// version exists and both of them are set.
				if(contribution.getCodeVersion() != null){ // not every dependency will have a code version
					versionCode = contribution.getCodeVersion();
					if(contribution.getDisplayVersion() != null && contribution.getProductName() != null){
						displayName = contribution.getProductName(); 
						displayVersion = contribution.getDisplayVersion();
					}
				}
			}
			else if(dependencyModel instanceof CustomDependencyModel){
				CustomDependencyModel customModel = (CustomDependencyModel)dependencyModel;
				codeName = customModel.getIdModel().getText();
				displayName = customModel.getDisplayNameModel().getText();
				versionCode = getCodeVersionFromCustomModel(customModel);
				displayVersion = getDisplayVersionFromCustomModel(customModel);
			}
			// This stays null when the selection matches no known option, and such a model is then
			// left out of the list.
			String dependencyString = null;
			if(selection.equals(FoundationsCoreUtils.DependencyOptionSelections.PRODUCT_REQUIRED.toString())){
				// should look like: "==    <product_code>    <display_name>    <version_code>    <display_version>"
				dependencyString = wrapDependencyInParens(
													"==" + TAB +
													codeName + TAB +
													displayName + TAB +
													versionCode + TAB +
													displayVersion
													);
			}
			else if(selection.equals(FoundationsCoreUtils.DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED.toString())){
				// should look like: "!=    <product_code>    <display_name>    <version_code>    <display_version>"
				dependencyString = wrapDependencyInParens(
													"!=" + TAB +
													codeName + TAB +
													displayName + TAB +
													versionCode + TAB +
													displayVersion
													);
			}
			else{ // version specification required
				// An operator of "=" is written as "==". Any other operator is passed through as
				// it is.
				String comparisonOperatorInModel = dependencyModel.getVersionInfoModel().getVersionComparionModel().getText();
				if(selection.equals(FoundationsCoreUtils.DependencyOptionSelections.PRODUCT_REQUIRED_SPECIFY_VERSION_INFO.toString())){
					// should look like: "<op>    <product_code>    <display_name>    <version_code>    <display_version>"
					dependencyString = wrapDependencyInParens(
														(comparisonOperatorInModel.equals("=") ? "==" : comparisonOperatorInModel) + TAB +
																codeName + TAB +
																displayName + TAB +
																versionCode + TAB +
																displayVersion
														);
				}
				else if(selection.equals(FoundationsCoreUtils.DependencyOptionSelections.PRODUCT_MAYBE_INSTALLED.toString())){
					// group of two entries joined by OR:
					// ((!=    <product_code>    <display_name>    0    0)    OR    (<op>    <product_code>    <display_name>    <version_code>    <display_version>))
					dependencyString = wrapDependencyInParens(
														wrapDependencyInParens(
																"!=" + TAB +
																codeName + TAB +
																displayName + TAB +
																"0" + TAB +
																"0"
																) + 
														TAB + "OR" + TAB +
														wrapDependencyInParens(
																(comparisonOperatorInModel.equals("=") ? "==" : comparisonOperatorInModel) + TAB +
																		codeName + TAB +
																		displayName + TAB +
																		versionCode + TAB +
																		displayVersion
														)
														);
				}
				else if(selection.equals(FoundationsCoreUtils.DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED_SPECIFY_VERSION_INFO.toString())){
					// same grouping as above, but with the inverse comparison operator:
					// ((!=    <product_code>    <display_name>    0    0)    OR    (<inverse_op>    <product_code>    <display_name>    <version_code>    <display_version>))
					String invertComparisonOperator = comparisonOperatorInModel.equals("=") ? "!=" : 
						comparisonOperatorInModel.equals(">") ? "<=" :
						comparisonOperatorInModel.equals("<") ? ">=" :
						comparisonOperatorInModel.equals("<=") ? ">" :
							"<"; // inverse the comparison operator
					// The operator is inverted as follows: "=" becomes "!=", ">" becomes "<=", "<"
					// becomes ">=", "<=" becomes ">", and any other value, ">=" included, becomes
					// "<".
					dependencyString = wrapDependencyInParens(
														wrapDependencyInParens(
																"!=" + TAB +
																codeName + TAB +
																displayName + TAB +
																"0" + TAB +
																"0"
																) + 
														TAB + "OR" + TAB +
														wrapDependencyInParens(
																(invertComparisonOperator + TAB +
																codeName + TAB +
																displayName + TAB +
																versionCode + TAB +
																displayVersion)
														)
														);
				}
			}
				if(dependencyString != null){
					dependencies.add(dependencyString); // don't add in case of no dependency selection
				}

			
		}
		return dependencies;
	}
	
	/**
	 * Simple method to add parens around dependency
	 * @param dependency
	 * @return the wrapped dependency
	 */
	private String wrapDependencyInParens(String dependency) {
		return "(" + dependency + ")";
	}

	/**
	 * Retrieve the ibm product contribution processor
	 * @return the IBM product contribution processor
	 */
	private IBMProductContributionExtensionProcessor getIBMProductContributionExtensionProcessor() {
		return IBMProductContributionExtensionProcessor.getInstance();
	}

	/**
	 * get code version out of a custom model
	 * @param customModel
	 * @return the code version
	 */
	private String getCodeVersionFromCustomModel(CustomDependencyModel customModel) {
		String codeVersion = "0";
		// A logical version is preferred over a code version, and each is used only when both it
		// and the version info are active and attached. Otherwise the result is "0".
		if(customModel.getVersionInfoModel().isActive() && customModel.getVersionInfoModel().isAttached()){
			if(customModel.getVersionInfoModel().getLogicalVersionModel().isActive() && customModel.getVersionInfoModel().getLogicalVersionModel().isAttached()){
				codeVersion = FoundationsProductVersionModel.getWvAutoVersionFormat(customModel.getVersionInfoModel().getLogicalVersionModel().getVersionString()); // get code version from converting logicalVersion
			}
			else if(customModel.getVersionInfoModel().getCodeVersionModel().isActive() && customModel.getVersionInfoModel().getCodeVersionModel().isAttached()){
				codeVersion = customModel.getVersionInfoModel().getCodeVersionModel().getText();;
			}
		}
		return codeVersion;
	}
	
	/**
	 * get display version out of a custom model
	 * @param customModel
	 * @return the display version
	 */
	private String getDisplayVersionFromCustomModel(CustomDependencyModel customModel) {
		String displayVersion = "0";
		if(customModel.getVersionInfoModel().isActive() && customModel.getVersionInfoModel().isAttached()){
			if(customModel.getVersionInfoModel().getLogicalVersionModel().isActive() && customModel.getVersionInfoModel().getLogicalVersionModel().isAttached()){
				// The display version is the raw logical version string, while the code version is
				// its converted form.
				displayVersion = customModel.getVersionInfoModel().getLogicalVersionModel().getVersionString(); // display version can be same as logical version
			}
			else if(customModel.getVersionInfoModel().getCodeVersionModel().isActive() && customModel.getVersionInfoModel().getCodeVersionModel().isAttached()){
				displayVersion = customModel.getVersionInfoModel().getCodeVersionModel().getText();;
			}
		}
		return displayVersion;
	}
			
	/**
	 * Replaces the locale suffix between the last "_" and the last "." of an HTML file name
	 * with the locale form mapped in HTML_LOCALES_MAP.  Names without a known locale suffix
	 * are returned unchanged.
	 * @param file
	 * @return the renamed file name
	 */
	private static String renameHtmlFile(String file)
	{
		String renamedFile = file;
		int lastUnderscoreIndex = file.lastIndexOf("_");
		int lastDotIndex = file.lastIndexOf(".");

		// check that there is a "_" and "." and also check that the index of the "." is
		// greater than that at "_".  We also check the ISO locale string after "_" to ensure
		// that it is in the map.
		if (lastUnderscoreIndex != -1 && lastDotIndex != -1 && lastDotIndex > lastUnderscoreIndex 
				&& HTML_LOCALES_MAP.containsKey(file.substring(lastUnderscoreIndex + 1, lastDotIndex)))
		{
			// Example: "lic_fr.html" becomes "lic_fr_FR.html" and "lic_en.html" stays the same.
			// "my_lic.html" is unchanged because "lic" is not a key. "a.b_fr" is unchanged because
			// its last "." comes before its last "_".
			renamedFile = file.substring(0, lastUnderscoreIndex) + "_" + HTML_LOCALES_MAP.get(file.substring(lastUnderscoreIndex + 1, lastDotIndex)) + file.substring(lastDotIndex, file.length());
		}
		return renamedFile;

	}
	
	/**
	 * Get a list of names of the files within the given directory that end with one of the given extensions
	 * @param directory
	 * @return the list of filenames
	 */
	private static List<String> getFileList(File directory, final String[] extensions) {
		final List<String> filenames = new ArrayList<String>();

		// A null or missing directory gives an empty list.
		if ( directory != null && directory.exists() )
		{
			// The names are collected as a side effect inside the filter, and the array that
			// listFiles returns is not used. A matching name is added once, because the loop
			// returns on the first matching extension.
			directory.listFiles( new FileFilter() {
				@SuppressWarnings("synthetic-access")
				public boolean accept(File file)
				{
					if ( file.isFile() )
					{
						for(String extension : extensions){
							// The name is lowercased before the comparison, so the extensions must
							// be given in lowercase to match.
							if ( file.getName().toLowerCase().endsWith( extension ) ) {
								filenames.add( file.getName() );
								return true;
							}
						}
					}
					return true;
				}
			} );
		}
		return filenames;
	}
	
	/**
	 * export the translated resources
	 * @return success or not
	 */
	private boolean exportBaseTranslatedBundle() {
		return FoundationModelUtils.exportTranslatedResources(getFoundationsModel(), getBbpSolutionModel(), getTempPath().getAbsolutePath());
	}


}
