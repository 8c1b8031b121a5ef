/* Stand-in for the deployment tool kit: a Domino server task that a notes.ini can start, with the entries that go with it. */
package com.ibm.jsdt.eclipse.dominoapp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A server task: its name in the ServerTasks entry, a name to show, whether it is selected, the
 * values it adds to other list entries and the entries it sets.
 */
public class NotesIniTask
{
	private final String task;
	private final String descriptiveName;
	private boolean selected;
	private final Map<String, List<String>> associatedEntriesToAppendToKey = new LinkedHashMap<String, List<String>>();
	private final Map<String, String> associatedEntriesToSetToKey = new LinkedHashMap<String, String>();

	public NotesIniTask(String task, String descriptiveName)
	{
		this.task = task;
		this.descriptiveName = descriptiveName;
	}

	public String getTask()
	{
		return task;
	}

	public String getDescriptiveName()
	{
		return descriptiveName;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * @return modifiable map: notes.ini key to the values this task adds to that key's list
	 */
	public Map<String, List<String>> getAssociatedEntriesToAppendToKey()
	{
		return associatedEntriesToAppendToKey;
	}

	/**
	 * @return modifiable map: notes.ini key to the value this task sets
	 */
	public Map<String, String> getAssociatedEntriesToSetToKey()
	{
		return associatedEntriesToSetToKey;
	}
}
