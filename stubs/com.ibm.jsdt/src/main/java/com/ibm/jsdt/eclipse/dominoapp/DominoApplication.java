/* Stand-in for the deployment tool kit: one Domino application (database) of a Domino component. */
package com.ibm.jsdt.eclipse.dominoapp;

import java.util.Properties;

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
