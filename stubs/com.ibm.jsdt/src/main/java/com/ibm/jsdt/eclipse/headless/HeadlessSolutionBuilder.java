/* Stand-in for the deployment tool kit's headless solution build: readies the solution project's media jars folder for the component builds. */
package com.ibm.jsdt.eclipse.headless;

import com.ibm.jsdt.eclipse.main.MainPlugin;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Builds a solution project without a workbench. The component builds that follow
 * ({@link HeadlessSIDPBuilder}) put their deployment packages into the media jars folder of the
 * solution built last.
 */
public class HeadlessSolutionBuilder
{
	/** The folder of a solution project that receives the deployment packages (&lt;id&gt;.xx.jar). */
	public static final String MEDIA_JARS_FOLDER = "bin/mediaJars"; //$NON-NLS-1$

	private static IFolder mediaJarsFolder;

	private IProject solutionProject;
	private boolean verbose;

	/**
	 * @param verbose whether the build writes the folder it readied into the log
	 */
	public HeadlessSolutionBuilder(IProject solutionProject, boolean verbose)
	{
		this.solutionProject = solutionProject;
		this.verbose = verbose;
	}

	/**
	 * Makes the media jars folder of the solution project on disk and records it for the component
	 * builds.
	 * 
	 * @return 0, or 1 when the folder cannot be made
	 */
	public int doBuild()
	{
		IFolder folder = solutionProject.getFolder(MEDIA_JARS_FOLDER);
		folder.getLocation().toFile().mkdirs();
		if (!folder.getLocation().toFile().isDirectory())
		{
			return 1;
		}
		mediaJarsFolder = folder;
		if (verbose)
		{
			MainPlugin.getDefault().getLog().log(new Status(IStatus.INFO, MainPlugin.PLUGIN_ID, folder.getLocation().toOSString()));
		}
		return 0;
	}

	/**
	 * @return the media jars folder of the solution built last, or null before any build
	 */
	static IFolder getMediaJarsFolder()
	{
		return mediaJarsFolder;
	}
}
