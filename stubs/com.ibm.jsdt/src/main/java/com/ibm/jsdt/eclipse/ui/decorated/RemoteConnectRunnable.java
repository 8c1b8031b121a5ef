/* Stand-in for the deployment tool kit: connects to a host (this machine only) under a progress monitor. */
package com.ibm.jsdt.eclipse.ui.decorated;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;

import com.ibm.jsdt.eclipse.main.HostRegistry;
import com.ibm.jsdt.eclipse.ui.UiPlugin;
import com.ibm.jsdt.fileaccess.FileAccessor;
import com.ibm.tivoli.remoteaccess.RemoteAccess;

/**
 * Connects to a host. A local host and a host whose name names this machine connect; any other
 * host fails and getError() tells why. A local host also gets a RemoteAccess, for this machine.
 */
public class RemoteConnectRunnable
{
	private final HostRegistry.Host host;
	private RemoteAccess remoteAccess;
	private FileAccessor fileAccessor;
	private String error;

	public RemoteConnectRunnable(HostRegistry.Host host)
	{
		this.host = host;
	}

	/**
	 * Connects in the context (forked); never throws. Afterwards either getFileAccessor() and
	 * getRemoteAccess() are set, or getError() holds the reason.
	 */
	public void connect(IRunnableContext context)
	{
		final String name = host.getLocal() ? "localhost" : host.getHostname(); //$NON-NLS-1$
		char[] password = host.getPassword() == null ? new char[0] : host.getPassword().toCharArray();
		final RemoteAccess access = new RemoteAccess(name, host.getUser(), password);
		remoteAccess = null;
		fileAccessor = null;
		error = null;
		try
		{
			context.run(true, false, new IRunnableWithProgress()
			{
				public void run(IProgressMonitor monitor) throws InvocationTargetException
				{
					if (monitor != null)
					{
						monitor.beginTask(UiPlugin.getResourceString("remote_connecting", new Object[] { name }), IProgressMonitor.UNKNOWN); //$NON-NLS-1$
					}
					try
					{
						access.beginSession();
					}
					catch (Exception e)
					{
						throw new InvocationTargetException(e);
					}
				}
			});
			remoteAccess = access;
			fileAccessor = new FileAccessor(host.getLocal(), access);
		}
		catch (InvocationTargetException e)
		{
			error = UiPlugin.getResourceString("remote_connect_failed", new Object[] { name, e.getCause().getMessage() }); //$NON-NLS-1$
		}
		catch (InterruptedException e)
		{
			error = UiPlugin.getResourceString("remote_connect_failed", new Object[] { name, e.getMessage() }); //$NON-NLS-1$
		}
	}

	public HostRegistry.Host getHost()
	{
		return host;
	}

	public RemoteAccess getRemoteAccess()
	{
		return remoteAccess;
	}

	public FileAccessor getFileAccessor()
	{
		return fileAccessor;
	}

	public String getError()
	{
		return error;
	}
}
