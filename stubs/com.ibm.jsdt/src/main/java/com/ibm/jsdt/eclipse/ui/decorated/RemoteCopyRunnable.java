/* Stand-in for the deployment tool kit: copies files of a host into a local folder under a progress monitor. */
package com.ibm.jsdt.eclipse.ui.decorated;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;

import com.ibm.jsdt.eclipse.ui.UiPlugin;
import com.ibm.jsdt.fileaccess.FileAccessor;
import com.ibm.jsdt.fileaccess.JsdtFile;

/**
 * Copies the given files of a host into a local folder; a file that fails is reported by
 * getError() and the others are still copied.
 */
public class RemoteCopyRunnable
{
	private final FileAccessor accessor;
	private final List<JsdtFile> files;
	private final File localDirectory;
	private final FileFilter filter;
	private final boolean recursive;
	private final List<File> localPaths = new ArrayList<File>();
	private String error;

	/**
	 * @param filter files to copy, or null for all
	 * @param recursive whether directories are copied with their contents
	 */
	public RemoteCopyRunnable(FileAccessor accessor, List<JsdtFile> files, File localDirectory, FileFilter filter, boolean recursive)
	{
		this.accessor = accessor;
		this.files = files;
		this.localDirectory = localDirectory;
		this.filter = filter;
		this.recursive = recursive;
	}

	public void copy(IRunnableContext context)
	{
		try
		{
			context.run(true, false, new IRunnableWithProgress()
			{
				public void run(IProgressMonitor monitor)
				{
					if (monitor != null)
					{
						monitor.beginTask(UiPlugin.getResourceString("remote_copying"), files.size()); //$NON-NLS-1$
					}
					for (JsdtFile file : files)
					{
						if (filter == null || filter.accept(new File(file.getPathName())))
						{
							File localFile = new File(localDirectory, file.getFileName());
							try
							{
								if (file.isDirectory() && !recursive)
								{
									localFile.mkdirs();
								}
								else
								{
									accessor.copyFile(file, localDirectory);
								}
								localPaths.add(localFile);
							}
							catch (Exception e)
							{
								error = UiPlugin.getResourceString("remote_copy_failed", new Object[] { file.getPathName(), e.getMessage() }); //$NON-NLS-1$
							}
						}
						if (monitor != null)
						{
							monitor.worked(1);
						}
					}
				}
			});
		}
		catch (InvocationTargetException | InterruptedException e)
		{
			error = e.getMessage();
		}
	}

	public String getError()
	{
		return error;
	}

	/**
	 * @return the local copies of the files copied
	 */
	public List<File> getLocalPaths()
	{
		return localPaths;
	}
}
