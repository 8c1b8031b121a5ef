/* Stand-in for the deployment tool kit: runs a shell command on a host under a progress monitor. */
package com.ibm.jsdt.eclipse.ui.decorated;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;

import com.ibm.jsdt.eclipse.main.MainPlugin;
import com.ibm.jsdt.eclipse.ui.UiPlugin;
import com.ibm.tivoli.remoteaccess.RemoteAccess;

/**
 * Runs one command and waits for it; its output is not kept. A command that cannot be run is
 * logged.
 */
public class RemoteRunRunnable
{
	private final RemoteAccess remoteAccess;
	private final String command;
	private final int timeoutMillis;
	private final boolean fork;

	/**
	 * @param timeoutMillis the command is ended after this many milliseconds
	 * @param fork whether the command runs outside the UI thread
	 */
	public RemoteRunRunnable(RemoteAccess remoteAccess, String command, int timeoutMillis, boolean fork)
	{
		this.remoteAccess = remoteAccess;
		this.command = command;
		this.timeoutMillis = timeoutMillis;
		this.fork = fork;
	}

	public void run(IRunnableContext context)
	{
		try
		{
			context.run(fork, false, new IRunnableWithProgress()
			{
				public void run(IProgressMonitor monitor) throws InvocationTargetException
				{
					if (monitor != null)
					{
						monitor.beginTask(UiPlugin.getResourceString("remote_running", new Object[] { command }), IProgressMonitor.UNKNOWN); //$NON-NLS-1$
					}
					try
					{
						remoteAccess.run(command, timeoutMillis);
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
			MainPlugin.log(command, e.getCause());
		}
		catch (InterruptedException e)
		{
			MainPlugin.log(command, e);
		}
	}
}
