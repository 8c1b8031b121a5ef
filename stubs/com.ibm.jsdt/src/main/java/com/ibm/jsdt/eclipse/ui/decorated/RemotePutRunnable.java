/* Stand-in for the deployment tool kit: puts local files and folders into a folder of a host under a progress monitor. */
package com.ibm.jsdt.eclipse.ui.decorated;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;

import com.ibm.jsdt.eclipse.ui.UiPlugin;
import com.ibm.jsdt.fileaccess.FileAccessor;
import com.ibm.jsdt.fileaccess.JsdtFile;

/**
 * Puts local files into a folder of the host, creating the folder first; stops at the first
 * failure, which getError() reports.
 */
public class RemotePutRunnable
{
	private final FileAccessor accessor;
	private final List<File> files;
	private final JsdtFile remoteDirectory;
	private final FileFilter filter;
	private final boolean recursive;
	private String error;

	/**
	 * @param filter files to put, or null for all
	 * @param recursive whether folders are put with their contents
	 */
	public RemotePutRunnable(FileAccessor accessor, List<File> files, JsdtFile remoteDirectory, FileFilter filter, boolean recursive)
	{
		this.accessor = accessor;
		this.files = files;
		this.remoteDirectory = remoteDirectory;
		this.filter = filter;
		this.recursive = recursive;
	}

	public void put(IRunnableContext context)
	{
		try
		{
			context.run(true, false, new IRunnableWithProgress()
			{
				public void run(IProgressMonitor monitor) throws InvocationTargetException
				{
					if (monitor != null)
					{
						monitor.beginTask(UiPlugin.getResourceString("remote_copying"), files.size()); //$NON-NLS-1$
					}
					try
					{
						accessor.mkdirs(remoteDirectory);
						for (File file : files)
						{
							if (filter == null || filter.accept(file))
							{
								if (file.isDirectory() && !recursive)
								{
									accessor.mkdirs(new JsdtFile(file.getName(), remoteDirectory.getPathName(), true));
								}
								else
								{
									accessor.putFile(file.getAbsolutePath(), remoteDirectory.getPathName());
								}
							}
							if (monitor != null)
							{
								monitor.worked(1);
							}
						}
					}
					catch (Exception e)
					{
						throw new InvocationTargetException(e);
					}
				}
			});
		}
		catch (InvocationTargetException e)
		{
			error = UiPlugin.getResourceString("remote_copy_failed", new Object[] { remoteDirectory.getPathName(), e.getCause().getMessage() }); //$NON-NLS-1$
		}
		catch (InterruptedException e)
		{
			error = e.getMessage();
		}
	}

	public String getError()
	{
		return error;
	}
}
