/* Stand-in for the host editor framework's core helpers: contexts, locales, files, folders, zips and controls. */
package com.ibm.bbp.sdk.core.utils;

import com.ibm.bbp.sdk.core.BBPCorePlugin;
import com.ibm.bbp.sdk.models.BBPModelsPlugin;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.eec.fef.core.CorePlugin;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.jsdt.fileaccess.JsdtFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Static helpers of the host framework.
 */
public class BBPCoreUtilities {

	/** The separator of the paths the framework builds. */
	public static final String SLASH = "/"; //$NON-NLS-1$

	/** The context of a Foundations project and of the components it deploys. */
	public static final String FOUNDATIONS_CONTEXT = "foundations_context"; //$NON-NLS-1$

	/** Every Foundations context. */
	public static final List<String> FOUNDATIONS_CONTEXT_LIST = Collections.unmodifiableList(Collections.singletonList(FOUNDATIONS_CONTEXT));

	/** The locales a Foundations package can be translated into. */
	public static final String[] FOUNDATIONS_SUPPORTED_LOCALES = { "en", "es", "fr", "de", "it", "zh_CN", "pt_BR", "ko", "ja", "zh_TW", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"da", "nl", "fi", "no", "sv", "cs", "el", "hu", "pl", "pt", "ru", "tr" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$

	/** Name prefix of the folders made by {@link #getUniqueTempDir()}. */
	private static final String TEMP_DIR_PREFIX = "bbp"; //$NON-NLS-1$

	/** Name of the file written by {@link #writeBuildMarker(String)}. */
	public static final String BUILD_MARKER = "buildMarker.txt"; //$NON-NLS-1$

	// ---------------------------------------------------------------- contexts

	/**
	 * @return the contexts of a Foundations Start package
	 */
	public static List<String> getFoundationsStartContexts() {
		return FOUNDATIONS_CONTEXT_LIST;
	}

	public static boolean isFoundationsStartContext(String context) {
		return getFoundationsStartContexts().contains(context);
	}

	/**
	 * @return the contexts selected in the project's bbp/BBP.xml; empty when it has none
	 */
	public static List<String> getSelectedContexts(IProject project) {
		BBPModel model = ModelRegistry.getPopulatedModel(project.getFile(BBPModel.BBP_FILE));
		return model == null ? new ArrayList<String>() : model.getContexts();
	}

	// ---------------------------------------------------------------- temporary files

	/**
	 * @return the path of a new empty folder in the system's temporary folder
	 */
	public static String getUniqueTempDir() {
		try {
			return Files.createTempDirectory(TEMP_DIR_PREFIX).toFile().getAbsolutePath();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return true when the file lies directly in a folder made by {@link #getUniqueTempDir()}
	 */
	public static boolean isTempFile(JsdtFile file) {
		if (file == null || file.getParentPath() == null) {
			return false;
		}
		File parent = new File(file.getParentPath()).getAbsoluteFile();
		File temp = new File(System.getProperty("java.io.tmpdir")).getAbsoluteFile(); //$NON-NLS-1$
		return parent.getName().startsWith(TEMP_DIR_PREFIX) && temp.equals(parent.getParentFile());
	}

	// ---------------------------------------------------------------- files and folders

	/**
	 * Zips the folder's content (entries relative to the folder) into destDir/zipName.
	 * 
	 * @return false on failure (logged) or when the monitor is cancelled
	 */
	public static boolean createZipFile(String srcDir, String destDir, String zipName, IProgressMonitor monitor) {
		final File source = new File(srcDir);
		File zip = new File(destDir, zipName);
		zip.getAbsoluteFile().getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)); Stream<java.nio.file.Path> paths = Files.walk(source.toPath())) {
			for (java.nio.file.Path path : (Iterable<java.nio.file.Path>) paths.sorted()::iterator) {
				if (monitor != null && monitor.isCanceled()) {
					return false;
				}
				String name = source.toPath().relativize(path).toString().replace(File.separatorChar, '/');
				if (name.length() == 0 || path.equals(zip.getAbsoluteFile().toPath())) {
					continue;
				}
				if (Files.isDirectory(path)) {
					out.putNextEntry(new ZipEntry(name + SLASH));
				} else {
					out.putNextEntry(new ZipEntry(name));
					Files.copy(path, out);
				}
				out.closeEntry();
			}
			return true;
		} catch (Exception e) {
			BBPCorePlugin.getDefault().logException(e);
			return false;
		}
	}

	/**
	 * Copies the file into the folder under its own name, making the folder when needed and
	 * replacing a file of that name.
	 * 
	 * @param keepModificationTime whether the copy keeps the file's modification time
	 * @param refreshWorkspace whether the workspace folder at the destination is refreshed
	 * @return false on failure (logged)
	 */
	public static boolean copyFile(String sourceFilePath, String destinationDirectoryPath, boolean keepModificationTime, boolean refreshWorkspace) {
		try {
			File source = new File(sourceFilePath);
			File directory = new File(destinationDirectoryPath);
			directory.mkdirs();
			if (keepModificationTime) {
				Files.copy(source.toPath(), new File(directory, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
			} else {
				Files.copy(source.toPath(), new File(directory, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			if (refreshWorkspace) {
				IContainer container = ResourcesPlugin.getWorkspace().getRoot().getContainerForLocation(new Path(directory.getAbsolutePath()));
				if (container != null) {
					container.refreshLocal(IResource.DEPTH_ONE, null);
				}
			}
			return true;
		} catch (Exception e) {
			BBPCorePlugin.getDefault().logException(e);
			return false;
		}
	}

	/**
	 * Deletes the folder and everything in it; nothing when it is missing.
	 */
	public static void removeDir(String path) {
		if (path != null) {
			removeDir(new File(path));
		}
	}

	/**
	 * Deletes the folder (or file) and everything in it; nothing when it is missing.
	 */
	public static void removeDir(File directory) {
		if (directory == null || !directory.exists()) {
			return;
		}
		try (Stream<java.nio.file.Path> paths = Files.walk(directory.toPath())) {
			for (java.nio.file.Path path : (Iterable<java.nio.file.Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
				Files.delete(path);
			}
		} catch (IOException e) {
			BBPCorePlugin.getDefault().logException(e);
		}
	}

	/**
	 * Writes {@link #BUILD_MARKER} into the folder, holding the date and time of the build.
	 */
	public static void writeBuildMarker(String directory) {
		writeFile(new File(directory, BUILD_MARKER).getAbsolutePath(), "Built " + new Date() + "\n", false); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the file's lines (UTF-8), each ended by "\n"
	 */
	public static String readFileLinesAsString(File file) throws IOException {
		StringBuilder text = new StringBuilder();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			text.append(line).append('\n');
		}
		return text.toString();
	}

	/**
	 * Writes the text (UTF-8) into the file, after its content when append is set; a failure is
	 * logged.
	 */
	public static void writeFile(String path, String contents, boolean append) {
		try {
			Files.write(new File(path).toPath(), contents.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
					append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
		} catch (IOException e) {
			BBPCorePlugin.getDefault().logException(e);
		}
	}

	/**
	 * @return true when the file's bytes are valid UTF-8 (plain ASCII is)
	 */
	public static boolean isFileInUTF8(String path) {
		try {
			StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())));
			return true;
		} catch (CharacterCodingException e) {
			return false;
		} catch (IOException e) {
			BBPCorePlugin.getDefault().logException(e);
			return false;
		}
	}

	/**
	 * @return a validator of file paths that accepts a file only when it is in UTF-8
	 */
	public static Validator getUTF8FileValidator() {
		return new Validator() {
			@Override
			protected boolean checkCustomValidation(String path) {
				if (path != null && path.length() > 0 && !isFileInUTF8(path)) {
					setErrorMessage(BBPModelsPlugin.getResourceString("fileNotInUTF8", new String[] { path })); //$NON-NLS-1$
					return false;
				}
				return true;
			}
		};
	}

	/**
	 * Copies the file into the project's root folder.
	 */
	public static IStatus importFileToProject(String file, IProject project, boolean overwrite) {
		return importFileToProject(new File(file), null, project, overwrite);
	}

	/**
	 * Copies the file into the project folder (made when needed).
	 */
	public static IStatus importFileToProject(String file, String folder, IProject project, boolean overwrite) {
		return importFileToProject(new File(file), folder, project, overwrite);
	}

	/**
	 * Copies the file into the project folder (made when needed; the root when folder is null or
	 * empty), keeping its name.
	 * 
	 * @param overwrite whether a file of that name is replaced; if not, it is an error
	 * @return an error status (logged) when the file cannot be copied
	 */
	public static IStatus importFileToProject(File file, String folder, IProject project, boolean overwrite) {
		try {
			IContainer container = project;
			if (folder != null && folder.length() > 0) {
				IFolder projectFolder = project.getFolder(folder);
				createFolders(projectFolder);
				container = projectFolder;
			}
			IFile target = container.getFile(new Path(file.getName()));
			target.refreshLocal(IResource.DEPTH_ZERO, null);
			if (target.exists() && file.getAbsoluteFile().equals(target.getLocation().toFile().getAbsoluteFile())) {
				return Status.OK_STATUS;
			}
			try (InputStream in = new FileInputStream(file)) {
				if (!target.exists()) {
					target.create(in, IResource.FORCE, null);
				} else if (overwrite) {
					target.setContents(in, IResource.FORCE, null);
				} else {
					return new Status(IStatus.ERROR, BBPCorePlugin.PLUGIN_ID, BBPModelsPlugin.getResourceString("fileExists", new String[] { target.getFullPath().toString() })); //$NON-NLS-1$
				}
			}
			return Status.OK_STATUS;
		} catch (Exception e) {
			BBPCorePlugin.getDefault().logException(e);
			return new Status(IStatus.ERROR, BBPCorePlugin.PLUGIN_ID, String.valueOf(e.getMessage()), e);
		}
	}

	/**
	 * Creates the folder and the folders above it that are missing from the workspace.
	 */
	public static void createFolders(IContainer container) throws CoreException {
		container.refreshLocal(IResource.DEPTH_ZERO, null);
		if (container instanceof IFolder && !container.exists()) {
			createFolders(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	/**
	 * Deletes the project files (project-relative paths) that exist; failures are logged.
	 */
	public static void deleteFilesFromProject(IProject project, String[] paths) {
		for (String path : paths) {
			deleteFileFromProject(project, path);
		}
	}

	/**
	 * Deletes the project file (project-relative path) if it exists; a failure is logged.
	 */
	public static void deleteFileFromProject(IProject project, String path) {
		try {
			IFile file = project.getFile(path);
			file.refreshLocal(IResource.DEPTH_ZERO, null);
			if (file.exists()) {
				file.delete(true, null);
			}
		} catch (CoreException e) {
			BBPCorePlugin.getDefault().logException(e);
		}
	}

	/**
	 * Reads the whole project again from the file system; a failure is logged.
	 */
	public static void refreshProject(IProject project) {
		try {
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (CoreException e) {
			BBPCorePlugin.getDefault().logException(e);
		}
	}

	/**
	 * @param useOsSeparator whether the result uses the system's separator instead of "/"
	 * @return the path with "/" separators and no repeated separators, e.g.
	 *         "foundations_branch//names.nsf" gives "foundations_branch/names.nsf"
	 */
	public static String normalizePath(String path, boolean useOsSeparator) {
		String normalized = path.replace('\\', '/').replaceAll("/{2,}", SLASH); //$NON-NLS-1$
		return useOsSeparator ? normalized.replace('/', File.separatorChar) : normalized;
	}

	/**
	 * @return the path relative to the workspace (beginning with the project name) for a file in
	 *         the workspace; other paths unchanged
	 */
	public static String normalizeProjectName(String path) {
		IPath location = new Path(path);
		IPath root = ResourcesPlugin.getWorkspace().getRoot().getLocation();
		return root.isPrefixOf(location) ? location.makeRelativeTo(root).toString() : path;
	}

	// ---------------------------------------------------------------- controls

	/**
	 * Runs the runnable now when called on the user interface thread, else later on that thread.
	 */
	public static void runInUiThread(Runnable runnable) {
		if (Display.getCurrent() != null) {
			runnable.run();
		} else {
			Display.getDefault().asyncExec(runnable);
		}
	}

	/**
	 * Runs the update as {@link #runInUiThread(Runnable)} does, unless the control is disposed by
	 * then.
	 */
	public static void runInUiThread(final Control control, final Runnable update) {
		runInUiThread(new Runnable() {
			public void run() {
				if (!control.isDisposed()) {
					update.run();
				}
			}
		});
	}

	/**
	 * Enables or disables the composite and every control in it.
	 */
	public static void enableComposite(Composite composite, boolean enabled) {
		composite.setEnabled(enabled);
		for (Control child : composite.getChildren()) {
			if (child instanceof Composite) {
				enableComposite((Composite) child, enabled);
			} else {
				child.setEnabled(enabled);
			}
		}
	}

	/**
	 * Makes assistive technology read the control under the given name.
	 */
	public static void setAccessibleName(Control control, String name) {
		CorePlugin.setAccessibleName(control, name);
	}
}
