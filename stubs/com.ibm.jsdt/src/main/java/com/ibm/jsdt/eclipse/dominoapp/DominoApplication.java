/* Stand-in for the deployment tool kit: one Domino application (database) of a Domino component. */
package com.ibm.jsdt.eclipse.dominoapp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * An application read from the entries "&lt;id&gt;.*" of a component's Domino configuration file.
 */
public class DominoApplication
{
	private final String id;
	private final Properties properties;

	DominoApplication(String id, Properties properties)
	{
		this.id = id;
		this.properties = properties;
	}

	private String get(String key)
	{
		return properties.getProperty(id + "." + key); //$NON-NLS-1$
	}

	/**
	 * @return the comma-separated values of the entry, trimmed, without empty ones
	 */
	private List<String> getList(String key)
	{
		return splitList(get(key));
	}

	/**
	 * @return the comma-separated values, trimmed, without empty ones; none for null
	 */
	static List<String> splitList(String value)
	{
		List<String> values = new ArrayList<String>();
		if (value != null)
		{
			for (String item : value.split(",")) //$NON-NLS-1$
			{
				if (item.trim().length() > 0)
				{
					values.add(item.trim());
				}
			}
		}
		return values;
	}

	/**
	 * @return the entries "&lt;id&gt;.&lt;prefix&gt;.&lt;key&gt;=value" as key to value, sorted by key
	 */
	private Map<String, String> getEntries(String prefix)
	{
		Map<String, String> entries = new TreeMap<String, String>();
		String start = id + "." + prefix + "."; //$NON-NLS-1$ //$NON-NLS-2$
		for (String name : properties.stringPropertyNames())
		{
			if (name.startsWith(start))
			{
				entries.put(name.substring(start.length()), properties.getProperty(name));
			}
		}
		return entries;
	}

	public String getId()
	{
		return id;
	}

	/**
	 * @return the database path in the Domino data folder, e.g. "apps/sales.nsf"
	 */
	public String getFinalPath()
	{
		return get("finalPath"); //$NON-NLS-1$
	}

	/**
	 * @return the application's title
	 */
	public String getFinalName()
	{
		return get("finalName"); //$NON-NLS-1$
	}

	/**
	 * @return the description of the application's mail-in database, or null if it has none
	 */
	public String getMailInDescription()
	{
		return get("mailInDescription"); //$NON-NLS-1$
	}

	/**
	 * @return the database or template file in the component's userPrograms/applications folder;
	 *         by default the file name of the final path
	 */
	public String getSourceFile()
	{
		String sourceFile = get("sourceFile"); //$NON-NLS-1$
		return sourceFile != null ? sourceFile : getFinalPath().substring(getFinalPath().lastIndexOf('/') + 1);
	}

	/**
	 * @return the master template name by which an installed database is updated, or null
	 */
	public String getMasterTemplateName()
	{
		return get("masterTemplate"); //$NON-NLS-1$
	}

	/**
	 * @return whether the database is signed on the server (default true)
	 */
	public boolean isSign()
	{
		return !"false".equals(get("sign")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return whether the views and indexes are built after the installation
	 */
	public boolean isRunUpdall()
	{
		return Boolean.parseBoolean(get("runUpdall")); //$NON-NLS-1$
	}

	/**
	 * @return the roles of the database's access control list
	 */
	public List<Role> getRoles()
	{
		List<Role> roles = new ArrayList<Role>();
		for (String role : getList("roles")) //$NON-NLS-1$
		{
			roles.add(new Role(role));
		}
		return roles;
	}

	/**
	 * @return the names of the access control list entries, in order
	 */
	public List<String> getAclEntries()
	{
		return getList("aclEntries"); //$NON-NLS-1$
	}

	/**
	 * @return the settings of an access control list entry: "level" (0 no access to 6 manager),
	 *         "roles" (comma-separated roles it holds) and any ACL setting such as setUserType
	 */
	public Map<String, String> getAclEntrySettings(String entry)
	{
		return getEntries("acl." + entry); //$NON-NLS-1$
	}

	/**
	 * @return the name of the mail-in database document, or null if the database receives no mail
	 */
	public String getMailInName()
	{
		return get("mailInName"); //$NON-NLS-1$
	}

	/**
	 * @return the internet address of the mail-in database; without "@" the server's domain is added
	 */
	public String getMailInAddress()
	{
		return get("mailInAddress"); //$NON-NLS-1$
	}

	/**
	 * @return the agents to run after the installation
	 */
	public List<String> getAgents()
	{
		return getList("agents"); //$NON-NLS-1$
	}

	/**
	 * @return the agents to run before the database is removed
	 */
	public List<String> getUninstallAgents()
	{
		return getList("uninstallAgents"); //$NON-NLS-1$
	}

	/**
	 * @return the notes.ini entries to set: key to value
	 */
	public Map<String, String> getNotesIniValues()
	{
		return getEntries("notesIni"); //$NON-NLS-1$
	}

	/**
	 * @return the values to add to notes.ini list entries (such as ServerTasks): key to values
	 */
	public Map<String, List<String>> getNotesIniListValues()
	{
		Map<String, List<String>> lists = new LinkedHashMap<String, List<String>>();
		for (Map.Entry<String, String> entry : getEntries("notesIniList").entrySet()) //$NON-NLS-1$
		{
			lists.put(entry.getKey(), splitList(entry.getValue()));
		}
		return lists;
	}

	public FoundationsData getFoundationsData()
	{
		return new FoundationsData();
	}

	/**
	 * How a Foundations server offers the application to its users.
	 */
	public class FoundationsData
	{
		/**
		 * @return whether an administrator configures the application after its installation
		 */
		public boolean isApplicationNeedsConfiguration()
		{
			return Boolean.parseBoolean(get("needsConfiguration")); //$NON-NLS-1$
		}

		/**
		 * @return whether end users open the application
		 */
		public boolean isEndUserApplication()
		{
			return Boolean.parseBoolean(get("endUser")); //$NON-NLS-1$
		}
	}
}
