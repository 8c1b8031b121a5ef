/* Stand-in for the deployment tool kit: reads a Domino server's notes.ini. */
package com.ibm.jsdt.eclipse.dominoapp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import com.ibm.jsdt.eclipse.main.MainPlugin;

/**
 * The entries of a notes.ini file ("key=value" lines; other lines such as "[Notes]" are skipped).
 * Keys read: ServerName (the server's name, e.g. "srv/Org"), Domain, Admin, Directory (data
 * folder), NotesProgram (program folder), ServerKeyFileName_Owner (the canonical name of the
 * server ID's owner) and ExistingServerName (set only on a server that was added to an existing
 * domain). A file that cannot be read gives no entries.
 */
public class DominoServerNotesIniProcessor
{
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public DominoServerNotesIniProcessor(java.io.File notesIni)
	{
		try
		{
			for (String line : Files.readAllLines(notesIni.toPath(), StandardCharsets.ISO_8859_1))
			{
				int index = line.indexOf('=');
				if (index > 0)
				{
					values.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
				}
			}
		}
		catch (IOException e)
		{
			MainPlugin.log(e.getMessage(), e);
		}
	}

	/**
	 * @return the modifiable entries in file order
	 */
	public Map<String, String> getValues()
	{
		return values;
	}

	private String get(String key)
	{
		String value = values.get(key);
		return value == null || value.length() == 0 ? null : value;
	}

	/**
	 * @return true if the file names a server
	 */
	public boolean isDominoServer()
	{
		return get("ServerName") != null; //$NON-NLS-1$
	}

	/**
	 * @return true unless the server was set up from an existing server of its domain
	 */
	public boolean isFirstServerInDomain()
	{
		return get("ExistingServerName") == null; //$NON-NLS-1$
	}

	public String getQualifiedDominoServerName()
	{
		return get("ServerName"); //$NON-NLS-1$
	}

	/**
	 * @return the common name: the first part of the server name, without a "CN=" label
	 */
	public String getUnqualifiedDominoServerName()
	{
		String name = getQualifiedDominoServerName();
		if (name == null)
		{
			return null;
		}
		name = name.split("/")[0]; //$NON-NLS-1$
		return name.toUpperCase().startsWith("CN=") ? name.substring(3) : name; //$NON-NLS-1$
	}

	public String getDomain()
	{
		return get("Domain"); //$NON-NLS-1$
	}

	public String getAdmin()
	{
		return get("Admin"); //$NON-NLS-1$
	}

	public String getNotesDataDir()
	{
		return get("Directory"); //$NON-NLS-1$
	}

	public String getNotesProgramDir()
	{
		return get("NotesProgram"); //$NON-NLS-1$
	}

	public String getServerKeyFileNameOwner()
	{
		return get("ServerKeyFileName_Owner"); //$NON-NLS-1$
	}
}
