/* Stand-in for the deployment tool kit's headless component build: packs an application project into its deployment packages. */
package com.ibm.jsdt.eclipse.headless;

import com.ibm.jsdt.eclipse.main.MainPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Builds the deployment packages of an application project (src/&lt;id&gt;.app and its program files
 * under src/userPrograms) without a workbench:
 * <ul>
 * <li>&lt;id&gt;.xx.jar, all files of src (and of the software image root, when one is set), in the
 * media jars folder of the solution built last by {@link HeadlessSolutionBuilder};</li>
 * <li>bin/userPrograms/&lt;id&gt;.xx.userPrograms.jar in the project, the files of src/userPrograms.</li>
 * </ul>
 */
public class HeadlessSIDPBuilder
{
	private IProject applicationProject;
	private boolean verbose;
	private boolean forceRebuild;
	private String softwareImageRoot;

	/**
	 * @param verbose whether the build writes the packages it made into the log
	 */
	public HeadlessSIDPBuilder(IProject applicationProject, boolean verbose)
	{
		this.applicationProject = applicationProject;
		this.verbose = verbose;
	}

	/**
	 * @param forceRebuild whether packages that are already there are made again
	 */
	public void setForceRebuild(boolean forceRebuild)
	{
		this.forceRebuild = forceRebuild;
	}

	/**
	 * @param softwareImageRoot a folder whose files also go into the deployment package
	 */
	public void setSoftwareImageRoot(String softwareImageRoot)
	{
		this.softwareImageRoot = softwareImageRoot;
	}

	/**
	 * @return 0 when the packages are there; 1 when the project has no application wrapper file or no
	 *         solution was built; 2 when a package cannot be written (logged)
	 */
	public int doBuild()
	{
		IFile appFile = MainPlugin.getDefault().getApplicationWrapperFile(applicationProject.getFolder("src")); //$NON-NLS-1$
		if (appFile == null || HeadlessSolutionBuilder.getMediaJarsFolder() == null)
		{
			return 1;
		}
		String id = appFile.getFullPath().removeFileExtension().lastSegment();
		IFile deploymentPackage = HeadlessSolutionBuilder.getMediaJarsFolder().getFile(id + ".xx.jar"); //$NON-NLS-1$
		IFile userProgramsJar = applicationProject.getFile("bin/userPrograms/" + id + ".xx.userPrograms.jar"); //$NON-NLS-1$ //$NON-NLS-2$
		if (!forceRebuild && deploymentPackage.exists() && userProgramsJar.exists())
		{
			return 0;
		}
		File src = applicationProject.getFolder("src").getLocation().toFile(); //$NON-NLS-1$
		try
		{
			pack(deploymentPackage, src, softwareImageRoot == null ? null : new File(softwareImageRoot));
			pack(userProgramsJar, new File(src, "userPrograms"), null); //$NON-NLS-1$
			return 0;
		}
		catch (Exception e)
		{
			MainPlugin.log(e.getMessage(), e);
			return 2;
		}
	}

	/**
	 * Writes the files under the folders (entries relative to each folder) into the jar and makes the
	 * workspace see it.
	 */
	private void pack(IFile jar, File folder, File otherFolder) throws Exception
	{
		File file = jar.getLocation().toFile();
		file.getParentFile().mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), new Manifest()))
		{
			for (File root : new File[] { folder, otherFolder })
			{
				if (root == null || !root.isDirectory())
				{
					continue;
				}
				List<Path> files;
				try (Stream<Path> paths = Files.walk(root.toPath()))
				{
					files = paths.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
				}
				for (Path path : files)
				{
					out.putNextEntry(new JarEntry(root.toPath().relativize(path).toString().replace(File.separatorChar, '/')));
					Files.copy(path, out);
					out.closeEntry();
				}
			}
		}
		IContainer container = jar.getParent();
		while (!container.exists())
		{
			container = container.getParent();
		}
		container.refreshLocal(IResource.DEPTH_INFINITE, null);
		if (verbose)
		{
			MainPlugin.getDefault().getLog().log(new Status(IStatus.INFO, MainPlugin.PLUGIN_ID, file.getAbsolutePath()));
		}
	}
}
