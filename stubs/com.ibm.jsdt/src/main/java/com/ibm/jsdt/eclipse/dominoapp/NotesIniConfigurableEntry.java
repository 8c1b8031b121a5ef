/* Stand-in for the deployment tool kit: a notes.ini list entry (such as ServerTasks) and the tasks it can hold. */
package com.ibm.jsdt.eclipse.dominoapp;

import java.util.LinkedHashMap;
import java.util.Map;

public class NotesIniConfigurableEntry
{
	private final Map<String, NotesIniTask> tasks = new LinkedHashMap<String, NotesIniTask>();

	public NotesIniConfigurableEntry(String key)
	{
	}

	/**
	 * @return modifiable map, in insertion order: task name to task
	 */
	public Map<String, NotesIniTask> getTasks()
	{
		return tasks;
	}
}
