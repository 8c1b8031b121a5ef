/* Stand-in for the deployment tool kit's main plug-in: project properties, workspace and file helpers; registers the IBMJCEFIPS provider stand-in. */
package com.ibm.jsdt.eclipse.main;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Security;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * The activator of the com.ibm.jsdt bundle.
 */
public class MainPlugin extends Plugin
{
	public static final String PLUGIN_ID = "com.ibm.jsdt"; //$NON-NLS-1$

	private static MainPlugin plugin;

	private JceFipsProvider provider;

	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		plugin = this;
		if (Security.getProvider("IBMJCEFIPS") == null) //$NON-NLS-1$
		{
			provider = new JceFipsProvider();
			Security.addProvider(provider);
		}
	}

	public void stop(BundleContext context) throws Exception
	{
		if (provider != null)
		{
			Security.removeProvider(provider.getName());
		}
		plugin = null;
		super.stop(context);
	}

	public static MainPlugin getDefault()
	{
		return plugin;
	}

	/**
	 * Logs an error in the Eclipse log.
	 */
	public static void log(String message, Throwable e)
	{
		plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, message, e));
	}

	/**
	 * A property of the project, kept in the project's own settings (.settings/com.ibm.jsdt.prefs),
	 * so it survives restarts and travels with the project.
	 *
	 * @return the value, or null when it was never set
	 */
	public String getProjectProperty(IProject project, String key) throws CoreException
	{
		return getProjectNode(project).get(key, null);
	}

	public void setProjectProperty(IProject project, String key, String value) throws CoreException
	{
		Preferences node = getProjectNode(project);
		node.put(key, value);
		try
		{
			node.flush();
		}
		catch (BackingStoreException e)
		{
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
		}
	}

	/**
	 * @return the application wrapper file (the one *.app file) in the folder, or null when there is
	 *         none
	 */
	public IFile getApplicationWrapperFile(IFolder folder)
	{
		try
		{
			for (IResource member : folder.members())
			{
				if (member instanceof IFile && "app".equals(member.getFileExtension())) //$NON-NLS-1$
				{
					return (IFile) member;
				}
			}
		}
		catch (CoreException e)
		{
			log(e.getMessage(), e);
		}
		return null;
	}

	private Preferences getProjectNode(IProject project)
	{
		return new ProjectScope(project).getNode(PLUGIN_ID);
	}

	/**
	 * Refreshes a resource from the file system; a failure is logged.
	 */
	public static void refreshLocal(IResource resource, int depth, IProgressMonitor monitor)
	{
		try
		{
			resource.refreshLocal(depth, monitor);
		}
		catch (CoreException e)
		{
			log(e.getMessage(), e);
		}
	}

	/**
	 * Writes the stream into the file (creating its folder) and closes the stream; a file in the
	 * workspace is refreshed.
	 */
	public static void writeFile(File file, InputStream in) throws IOException
	{
		try (InputStream input = in)
		{
			file.getAbsoluteFile().getParentFile().mkdirs();
			Files.copy(input, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		refresh(file);
	}

	/**
	 * Deletes the file; a file in the workspace is refreshed.
	 */
	public static boolean deleteFile(File file)
	{
		boolean deleted = file.delete();
		refresh(file);
		return deleted;
	}

	private static void refresh(File file)
	{
		for (IFile resource : ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(file.getAbsoluteFile().toURI()))
		{
			refreshLocal(resource, IResource.DEPTH_ZERO, null);
		}
	}

	public static String join(List<String> parts, String separator)
	{
		return String.join(separator, parts);
	}
}
