package com.ibm.foundations.sdk.core;

import com.ibm.bbp.appregistries.DominoConfigurationRegistry;
import com.ibm.bbp.sdk.core.ISolutionComponent;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.jsdt.eclipse.dominoapp.DominoApplication;
import com.ibm.jsdt.eclipse.dominoapp.DominoConfiguration;
import com.ibm.jsdt.eclipse.dominoapp.DominoServerNotesIniProcessor;
import com.ibm.jsdt.eclipse.dominoapp.NotesIniConfigurableEntry;
import com.ibm.jsdt.eclipse.dominoapp.NotesIniTask;
import com.ibm.jsdt.eclipse.main.MainPlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.CRC32;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * Helpers shared by the Foundations plug-ins: file copies, checksums, the Branch Office notes.ini,
 * dependency options and the settings of this SDK installation.
 */
public class FoundationsCoreUtils {

	/**
	 * Lower-case suffixes of the HTML files (licenses, readmes, release notes).
	 */
	public static final String[] HTML_EXTENSIONS = { ".html", ".htm" }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The choices of a product dependency; toString() is the text kept in foundations.xml.
	 */
	public enum DependencyOptionSelections {
		PRODUCT_REQUIRED, PRODUCT_MUST_NOT_BE_INSTALLED, PRODUCT_REQUIRED_SPECIFY_VERSION_INFO, PRODUCT_MUST_NOT_BE_INSTALLED_SPECIFY_VERSION_INFO, PRODUCT_MAYBE_INSTALLED
	}

	/**
	 * Version comparison operators: the operator kept in foundations.xml and written to wvauto2.ini,
	 * mapped to the text shown to the user. The order is the order of the choices.
	 */
	public static final Map<String, String> DEPENDENCY_COMPARISON_OPERATORS = new LinkedHashMap<String, String>();

	static {
		DEPENDENCY_COMPARISON_OPERATORS.put("=", "equal to"); //$NON-NLS-1$ //$NON-NLS-2$
		DEPENDENCY_COMPARISON_OPERATORS.put(">", "greater than"); //$NON-NLS-1$ //$NON-NLS-2$
		DEPENDENCY_COMPARISON_OPERATORS.put("<", "less than"); //$NON-NLS-1$ //$NON-NLS-2$
		DEPENDENCY_COMPARISON_OPERATORS.put("<=", "less than or equal to"); //$NON-NLS-1$ //$NON-NLS-2$
		DEPENDENCY_COMPARISON_OPERATORS.put(">=", "greater than or equal to"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The settings file of this SDK installation, at the root of this bundle.
	 */
	public static final String FOUNDATIONS_PROPERTIES = "foundations.properties"; //$NON-NLS-1$

	/**
	 * The component type of Domino application components.
	 */
	public static final String DOMINO_APP_COMPONENT_TYPE = "com.ibm.bbp.dominoapp.dominoAppComponentFactory"; //$NON-NLS-1$

	private static final String SERVER_TASKS = "ServerTasks"; //$NON-NLS-1$

	/**
	 * The notes.ini of a new Branch Office server.
	 */
	private static final String DEFAULT_BRANCH_OFFICE_NOTES_INI = "[Notes]\n" //$NON-NLS-1$
			+ "ServerTasks=Replica,Router,Update,AMgr,AdminP,HTTP\n" //$NON-NLS-1$
			+ "CompanyName=\n" //$NON-NLS-1$
			+ "Timezone=\n" //$NON-NLS-1$
			+ "DST=\n" //$NON-NLS-1$
			+ "DSTLAW=\n"; //$NON-NLS-1$

	/**
	 * The server tasks a user may switch on or off on a Branch Office server, each with the name
	 * shown for it.
	 */
	private static final String[][] BRANCH_OFFICE_SERVER_TASKS = { { "HTTP", "Web server (HTTP)" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "LDAP", "Directory access (LDAP)" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "POP3", "Mail retrieval (POP3)" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "IMAP", "Mail access (IMAP)" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "DIIOP", "Remote object access (DIIOP)" } }; //$NON-NLS-1$ //$NON-NLS-2$

	private static Properties foundationsProperties;

	/**
	 * @return the operator whose display text is given, or null
	 */
	public static String getDependencyComparisonOperatorKey(String displayText) {
		for (Map.Entry<String, String> entry : DEPENDENCY_COMPARISON_OPERATORS.entrySet()) {
			if (entry.getValue().equals(displayText)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Writes the stream to targetDir/fileName, creating the folders it needs, and closes the stream.
	 * The file name may hold sub folders.
	 */
	public static void copyFile(InputStream in, String fileName, String targetDir) throws IOException {
		File target = new File(targetDir, fileName);
		target.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(target);
			copy(in, out);
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
	}

	/**
	 * The same copy, for a caller that knows the length of the stream and reports its progress
	 * itself.
	 */
	public static void copyFile(InputStream in, String fileName, String targetDir, long length, IProgressMonitor monitor) throws IOException {
		copyFile(in, fileName, targetDir);
	}

	/**
	 * @return the files (not folders) in the folder and all its sub folders
	 */
	public static List<File> listFilesRecursively(File dir) {
		List<File> files = new ArrayList<File>();
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					files.addAll(listFilesRecursively(child));
				} else {
					files.add(child);
				}
			}
		}
		return files;
	}

	/**
	 * @return the names of the properties files at the root of the project (the translated
	 *         resource bundles), which a package carries at its own root
	 */
	public static List<String> getPropertiesFileList(IProject project) {
		List<String> names = new ArrayList<String>();
		File[] files = project.getLocation().toFile().listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(".properties")) { //$NON-NLS-1$
					names.add(file.getName());
				}
			}
		}
		return names;
	}

	/**
	 * @return the key prefix of clickthrough entry n, e.g. "2entry/"
	 */
	public static String getClickThroughEntryNumber(int n) {
		return n + "entry/"; //$NON-NLS-1$
	}

	/**
	 * @return the estimated install time of one component, in seconds: the setting
	 *         componentInstallTimeInSeconds of this SDK installation
	 */
	public static int getInstallTimeInSeconds(ISolutionComponent component) {
		return Integer.parseInt(getFoundationsProperties().getProperty("componentInstallTimeInSeconds")); //$NON-NLS-1$
	}

	/**
	 * @return the path with forward slashes only, as a Notes URL needs it
	 */
	public static String normalizePath(String path) {
		return path.replace('\\', '/');
	}

	/**
	 * @return the whole stream as UTF-8 text; the stream is closed. A read failure is logged and
	 *         gives the empty text.
	 */
	public static String convertStreamToString(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			FoundationsCorePlugin.getDefault().logException(e);
			return ""; //$NON-NLS-1$
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * @return the CRC-32 of the text's UTF-8 bytes, in decimal; "0" for the empty text
	 */
	public static String getChecksum(String text) {
		CRC32 crc = new CRC32();
		crc.update(text.getBytes(StandardCharsets.UTF_8));
		return Long.toString(crc.getValue());
	}

	/**
	 * Keeps the checksum, in decimal, as a property of the project. A failure is logged.
	 */
	public static void storeChecksum(IProject project, String key, long checksum) {
		try {
			MainPlugin.getDefault().setProjectProperty(project, key, Long.toString(checksum));
		} catch (CoreException e) {
			FoundationsCorePlugin.getDefault().logException(e);
		}
	}

	public static String getDefaultNotesIniContentsForBranchOffice() {
		return DEFAULT_BRANCH_OFFICE_NOTES_INI;
	}

	public static String getDefaultNotesIniContentsChecksum() {
		return getChecksum(DEFAULT_BRANCH_OFFICE_NOTES_INI);
	}

	/**
	 * Creates the file with the default Branch Office notes.ini, or overwrites it with it. Its
	 * folder must exist. A failure is logged.
	 */
	public static void createDefaultNotesIniFileForBranchOffice(IFile file) {
		try {
			InputStream contents = new ByteArrayInputStream(DEFAULT_BRANCH_OFFICE_NOTES_INI.getBytes(StandardCharsets.UTF_8));
			if (file.exists()) {
				file.setContents(contents, IResource.FORCE, null);
			} else {
				file.create(contents, IResource.FORCE, null);
			}
		} catch (CoreException e) {
			FoundationsCorePlugin.getDefault().logException(e);
		}
	}

	/**
	 * @return the ServerTasks entry holding the tasks a user may switch on or off; a task is
	 *         selected when the ServerTasks line of the notes.ini names it
	 */
	public static NotesIniConfigurableEntry getBranchOfficeServerTasksToDisplay(File notesIni) {
		String value = new DominoServerNotesIniProcessor(notesIni).getValues().get(SERVER_TASKS);
		List<String> runningTasks = value == null ? Collections.<String> emptyList() : Arrays.asList(value.split("\\s*,\\s*")); //$NON-NLS-1$
		NotesIniConfigurableEntry entry = new NotesIniConfigurableEntry(SERVER_TASKS);
		for (String[] taskAndName : BRANCH_OFFICE_SERVER_TASKS) {
			NotesIniTask task = new NotesIniTask(taskAndName[0], taskAndName[1]);
			task.setSelected(runningTasks.contains(taskAndName[0]));
			entry.getTasks().put(taskAndName[0], task);
		}
		return entry;
	}

	/**
	 * Turns an abbreviated hierarchical name into its canonical form: "srv/Unit/Org/US" with a
	 * country gives "CN=srv/OU=Unit/O=Org/C=US", "srv/Org" without one gives "CN=srv/O=Org".
	 */
	public static String getCanonicalDominoHierarchyPath(String name, boolean hasCountry) {
		String[] parts = name.split("/"); //$NON-NLS-1$
		int last = parts.length - 1;
		int organization = hasCountry ? last - 1 : last;
		StringBuilder path = new StringBuilder("CN=").append(parts[0]); //$NON-NLS-1$
		for (int i = 1; i < parts.length; i++) {
			String label = (hasCountry && i == last) ? "C=" : (i == organization ? "O=" : "OU="); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			path.append('/').append(label).append(parts[i]);
		}
		return path.toString();
	}

	/**
	 * @return a new map: "&lt;app id&gt;.mailInDescription" to the description of the mail-in
	 *         database, for every selected application of the solution's Domino components that
	 *         has one
	 */
	public static Map<String, String> getMailInDocDescriptions(BBPSolutionModel solutionModel) {
		Map<String, String> descriptions = new LinkedHashMap<String, String>();
		for (DominoApplication app : getDominoApps(solutionModel)) {
			if (app.getMailInDescription() != null) {
				descriptions.put(app.getId() + ".mailInDescription", app.getMailInDescription()); //$NON-NLS-1$
			}
		}
		return descriptions;
	}

	/**
	 * @return a new map: "&lt;app id&gt;.title" to the title of every selected application of the
	 *         solution's Domino components
	 */
	public static Map<String, String> getDominoAppTitles(BBPSolutionModel solutionModel) {
		Map<String, String> titles = new LinkedHashMap<String, String>();
		for (DominoApplication app : getDominoApps(solutionModel)) {
			titles.put(app.getId() + ".title", app.getFinalName()); //$NON-NLS-1$
		}
		return titles;
	}

	private static List<DominoApplication> getDominoApps(BBPSolutionModel solutionModel) {
		List<DominoApplication> apps = new ArrayList<DominoApplication>();
		for (ISolutionComponent component : solutionModel.getComponentList()) {
			if (DOMINO_APP_COMPONENT_TYPE.equals(component.getType())) {
				apps.addAll(((DominoConfiguration) DominoConfigurationRegistry.getInstance().getComponentConfiguration(component.getProject())).getSelectedApps());
			}
		}
		return apps;
	}

	/**
	 * @return the name of the language's version of a file: "lic.html" and "fr" give "lic_fr.html"
	 */
	public static String getLanguageFile(String baseFileName, String languageCode) {
		int dot = baseFileName.lastIndexOf('.');
		if (dot <= baseFileName.lastIndexOf('/')) {
			return baseFileName + "_" + languageCode; //$NON-NLS-1$
		}
		return baseFileName.substring(0, dot) + "_" + languageCode + baseFileName.substring(dot); //$NON-NLS-1$
	}

	/**
	 * @return the settings of this SDK installation (the bundle's foundations.properties), or null
	 *         when they cannot be read
	 */
	public static synchronized Properties getFoundationsProperties() {
		if (foundationsProperties == null) {
			InputStream in = null;
			try {
				in = FileLocator.openStream(Platform.getBundle(FoundationsCorePlugin.PLUGIN_ID), new Path(FOUNDATIONS_PROPERTIES), false);
				Properties properties = new Properties();
				properties.load(in);
				foundationsProperties = properties;
			} catch (IOException e) {
				FoundationsCorePlugin.getDefault().logException(e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return foundationsProperties;
	}

	/**
	 * @return whether this installation offers the Branch Office parts
	 */
	public static boolean shouldShowBranchOptions() {
		return isSet("showBranchOptions"); //$NON-NLS-1$
	}

	/**
	 * @return whether this installation offers the Foundations Start license groups page
	 */
	public static boolean shouldShowFoundationsStartLicensePage() {
		return isSet("showFoundationsStartLicensePage"); //$NON-NLS-1$
	}

	private static boolean isSet(String key) {
		Properties properties = getFoundationsProperties();
		return properties != null && Boolean.parseBoolean(properties.getProperty(key));
	}
}
