/* Stand-in for the deployment tool kit: the fix pack information of a fix project, kept in a properties file. */
package com.ibm.jsdt.eclipse.main.bbp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;

import com.ibm.jsdt.eclipse.main.MainPlugin;

/**
 * The version a fix project fixes and, per component id, the project the component came from.
 * The file is a java.util.Properties file: "baseVersion=v.r.l.f" and one
 * "originalProject.&lt;component id&gt;=&lt;project name&gt;" line per component.
 */
public class BBPFixPackConfiguration
{
	private static final String BASE_VERSION = "baseVersion"; //$NON-NLS-1$
	private static final String ORIGINAL_PROJECT = "originalProject."; //$NON-NLS-1$

	private String baseVersion;

	private final Map<String, String> originalComponentProjectMap = new LinkedHashMap<String, String>();

	/**
	 * Reads the configuration from the file; a missing file gives an empty configuration.
	 */
	public BBPFixPackConfiguration(IFile file)
	{
		if (file.exists())
		{
			Properties properties = new Properties();
			try (InputStream in = file.getContents(true))
			{
				properties.load(in);
			}
			catch (Exception e)
			{
				MainPlugin.log(e.getMessage(), e);
			}
			baseVersion = properties.getProperty(BASE_VERSION);
			for (String key : new TreeSet<String>(properties.stringPropertyNames()))
			{
				if (key.startsWith(ORIGINAL_PROJECT))
				{
					originalComponentProjectMap.put(key.substring(ORIGINAL_PROJECT.length()), properties.getProperty(key));
				}
			}
		}
	}

	public String getBaseVersion()
	{
		return baseVersion;
	}

	public void setBaseVersion(String baseVersion)
	{
		this.baseVersion = baseVersion;
	}

	/**
	 * @return the modifiable map of component id to the name of its original project
	 */
	public Map<String, String> getOriginalComponentProjectMap()
	{
		return originalComponentProjectMap;
	}

	/**
	 * Writes the configuration into the file, creating its folder when needed.
	 *
	 * @return true on success; a failure is logged
	 */
	public boolean writeToFile(IFile file)
	{
		Properties properties = new Properties();
		if (baseVersion != null)
		{
			properties.setProperty(BASE_VERSION, baseVersion);
		}
		for (Map.Entry<String, String> entry : originalComponentProjectMap.entrySet())
		{
			properties.setProperty(ORIGINAL_PROJECT + entry.getKey(), entry.getValue());
		}
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			properties.store(out, null);
			IContainer parent = file.getParent();
			if (parent instanceof IFolder && !parent.exists())
			{
				((IFolder) parent).create(true, true, null);
			}
			if (file.exists())
			{
				file.setContents(new ByteArrayInputStream(out.toByteArray()), true, false, null);
			}
			else
			{
				file.create(new ByteArrayInputStream(out.toByteArray()), true, null);
			}
			return true;
		}
		catch (Exception e)
		{
			MainPlugin.log(e.getMessage(), e);
			return false;
		}
	}
}
