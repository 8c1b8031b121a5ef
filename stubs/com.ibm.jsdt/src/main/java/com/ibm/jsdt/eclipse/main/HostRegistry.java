/* Stand-in for the deployment tool kit: the hosts a user connects to, remembered per project. */
package com.ibm.jsdt.eclipse.main;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Known hosts by name. Hosts set with a recent-list key are offered again by the host dialog;
 * load(project) adds the hosts remembered in the project (.settings/com.ibm.jsdt.prefs) and
 * unload(project) writes the remembered host names and users back there (never passwords).
 */
public class HostRegistry
{
	private static final String HOSTS_KEY = "hosts"; //$NON-NLS-1$

	private static HostRegistry instance;

	private final Map<String, Host> hosts = new LinkedHashMap<String, Host>();

	private final List<String> recent = new ArrayList<String>();

	/**
	 * A host: this computer (local) or one named by a host name, with the user and password to
	 * connect with.
	 */
	public static class Host
	{
		private boolean local;
		private String hostname;
		private String user;
		private String password;

		public boolean getLocal()
		{
			return local;
		}

		public void setLocal(boolean local)
		{
			this.local = local;
		}

		public String getHostname()
		{
			return hostname;
		}

		/**
		 * @return the user; for a local host without one, the user that runs the workbench
		 */
		public String getUser()
		{
			return user == null && local ? System.getProperty("user.name") : user; //$NON-NLS-1$
		}

		public String getPassword()
		{
			return password;
		}
	}

	public static synchronized HostRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new HostRegistry();
		}
		return instance;
	}

	/**
	 * Registers (or updates) the host of that name.
	 *
	 * @param recentListKey when not null, the host goes to the front of the recent hosts
	 * @return the registered host, or null when no host name is given
	 */
	public synchronized Host setHostname(String hostname, String user, String password, String recentListKey)
	{
		if (hostname == null || hostname.trim().length() == 0)
		{
			return null;
		}
		Host host = hosts.get(hostname);
		if (host == null)
		{
			host = new Host();
			host.hostname = hostname;
			hosts.put(hostname, host);
		}
		host.user = user;
		host.password = password;
		if (recentListKey != null)
		{
			recent.remove(hostname);
			recent.add(0, hostname);
		}
		return host;
	}

	public synchronized Host getHost(String hostname)
	{
		return hosts.get(hostname);
	}

	/**
	 * @return the recent host names, latest first
	 */
	public synchronized List<String> getRecentHostnames()
	{
		return new ArrayList<String>(recent);
	}

	/**
	 * Adds the hosts remembered in the project to the recent hosts.
	 */
	public synchronized void load(IProject project)
	{
		String saved = null;
		try
		{
			saved = MainPlugin.getDefault().getProjectProperty(project, HOSTS_KEY);
		}
		catch (CoreException e)
		{
			MainPlugin.log(e.getMessage(), e);
		}
		for (String line : (saved == null ? "" : saved).split("\n")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			String[] parts = line.split("\t", -1); //$NON-NLS-1$
			if (parts[0].length() > 0 && !hosts.containsKey(parts[0]))
			{
				setHostname(parts[0], parts.length > 1 ? parts[1] : "", null, null); //$NON-NLS-1$
				recent.add(parts[0]);
			}
		}
	}

	/**
	 * Remembers the recent host names and users in the project.
	 */
	public static void unload(IProject project)
	{
		HostRegistry registry = getInstance();
		StringBuilder lines = new StringBuilder();
		synchronized (registry)
		{
			for (String name : registry.recent)
			{
				String user = registry.hosts.get(name).user;
				lines.append(name).append('\t').append(user == null ? "" : user).append('\n'); //$NON-NLS-1$
			}
		}
		try
		{
			MainPlugin.getDefault().setProjectProperty(project, HOSTS_KEY, lines.toString());
		}
		catch (CoreException e)
		{
			MainPlugin.log(e.getMessage(), e);
		}
	}
}
