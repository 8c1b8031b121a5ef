package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.eec.fef.ui.wizards.EasyWizardScrollPage;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.jsdt.eclipse.dominoapp.DominoServerNotesIniProcessor;
import com.ibm.jsdt.eclipse.dominoapp.NotesIniConfigurableEntry;
import com.ibm.jsdt.eclipse.dominoapp.NotesIniTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A wizard page that allows the user to enable/disable Domino services.
 */
public class DominoServicesWizardPage extends EasyWizardScrollPage {
  private static final String copyright = "(C) Copyright IBM Corporation 2010.";

  private CheckboxTableViewer tasksViewer;
  private File notesIniFile;
  private NotesIniConfigurableEntry serverTasks;
  private List<NotesIniTask> tasksThatAreSelectedUponEntry = new ArrayList<NotesIniTask>();
 
  private static final String SERVER_TASKS = "ServerTasks";
  
  
  /**
   * @param notesIniFile The notes.ini file whose server tasks are configured.
   */
  public DominoServicesWizardPage(File notesIniFile) {
    super(DominoServicesWizardPage.class.getName(), 
      "com.ibm.bbp.doc.Foundations_Configure_Domino_Services_context"); //$NON-NLS-1$
    
    setTitle(FoundationsUiPlugin.getResourceString("dominoServicesPage.title")); //$NON-NLS-1$
    setDescription(FoundationsUiPlugin.getResourceString("dominoServicesPage.description")); //$NON-NLS-1$
    setNotesIniFile(notesIniFile);
        
    serverTasks = FoundationsCoreUtils.getBranchOfficeServerTasksToDisplay(notesIniFile);
    
    // Record which tasks start out selected. performFinish compares against this snapshot to work
    // out what to add and what to remove.
    for (NotesIniTask task : serverTasks.getTasks().values()) {
      if (task.isSelected()) {
        tasksThatAreSelectedUponEntry.add(task);
      }
    }
  }

  
  @Override
  public void doCreateControl(Composite parent) {
    parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
    parent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
    
    Label servicesLabel = new Label(parent, SWT.NONE);
    servicesLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).create());
    servicesLabel.setText(FoundationsUiPlugin.getResourceString("dominoServicesPage.services")); //$NON-NLS-1$

    tasksViewer = CheckboxTableViewer.newCheckList(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
    tasksViewer.getTable().setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
    tasksViewer.addCheckStateListener(new ICheckStateListener() {
      public void checkStateChanged(CheckStateChangedEvent event) {
        NotesIniTask task = (NotesIniTask)event.getElement();
        // Write the checkbox state back to the task, because performFinish reads isSelected rather
        // than the viewer.
        task.setSelected(event.getChecked());
      }
    });
    tasksViewer.setContentProvider(new ArrayContentProvider());
    tasksViewer.setLabelProvider(new ILabelProvider() {
      public Image getImage(Object element) { return null; }
      public String getText(Object element) { return ((NotesIniTask)element).getDescriptiveName(); }
      public void addListener(ILabelProviderListener listener) { }
      public void dispose() { }
      public boolean isLabelProperty(Object element, String property) { return false; }
      public void removeListener(ILabelProviderListener listener) { }
    });
    tasksViewer.setInput(getServerTasks().getTasks().values());
    // Mirror each task's initial selection in the table checkboxes.
    for (NotesIniTask task : getServerTasks().getTasks().values()) {
      tasksViewer.setChecked(task, task.isSelected());
    }
  }
  
  
  @Override
  public boolean doIsPageComplete() {
    // Every combination of checked services is valid, so this page never blocks finishing.
    return true;
  }

@Override
public boolean performFinish() {
	// Get the Selected Tasks the user selected and set it to a List to be added
	// Also gets all the previously selected tasks to remove
	List<NotesIniTask> selectedTasks = new ArrayList<NotesIniTask>();
	List<NotesIniTask> tasksToAdd = new ArrayList<NotesIniTask>();

	for (NotesIniTask task : serverTasks.getTasks().values()) {
		if (task.isSelected()) {
			selectedTasks.add(task);
		}
	}

	tasksToAdd.addAll(selectedTasks);
	// Tasks to add are those selected now but not at entry. Both lists hold task objects from the
	// same serverTasks map.
	tasksToAdd.removeAll(getTasksThatAreSelectedUponEntry());

	List<NotesIniTask> tasksToRemove = new ArrayList<NotesIniTask> ();
	tasksToRemove.addAll(getTasksThatAreSelectedUponEntry());
	// Tasks to remove are those selected at entry but no longer selected.
	tasksToRemove.removeAll(selectedTasks);

	// Only process if there are entries to add or remove
	if ((!tasksToAdd.isEmpty()) || (!tasksToRemove.isEmpty())) {

		// Cycle through the tasks to add and add them to our Map and get any
		// Append and setToKey entries associated with the add
		Map<String, List<String>> entriesToAppend = new HashMap<String, List<String>>();
		Map<String, String> entriesToAdd = new HashMap<String, String>();

		for (NotesIniTask entry : tasksToAdd) {
			putInMap(SERVER_TASKS, entry.getTask(), entriesToAppend);
			putAllInMap(entry.getAssociatedEntriesToAppendToKey(), entriesToAppend);
			entriesToAdd.putAll(entry.getAssociatedEntriesToSetToKey());
		}

		// Cycle through the tasks to remove and add them to our Map and get any
		// keys to delete associated with the task
		Map<String, List<String>> valuesToDeleteFromKey = new HashMap<String, List<String>>();
		List<String> keysToDelete = new ArrayList<String>();

		for (NotesIniTask entry : tasksToRemove) {
			// The task's name is scheduled for removal from the ServerTasks value, and its
			// associated appended values are removed as well.
			putInMap(SERVER_TASKS,entry.getTask(), valuesToDeleteFromKey);	
			putAllInMap(entry.getAssociatedEntriesToAppendToKey(), valuesToDeleteFromKey);
			// Keys that the task set when it was added are deleted outright.
			keysToDelete.addAll(entry.getAssociatedEntriesToSetToKey().keySet());
		}

		// Read the file, update the affected entries and write the data back out
		DominoServerNotesIniProcessor notesIniProcessor = new DominoServerNotesIniProcessor(notesIniFile);

		if (notesIniProcessor != null) {
			StringBuilder sb =  new StringBuilder();

			// Read through the file processing each line one by one
			try {
				String line = null;

				BufferedReader bufferedReader = new BufferedReader(new FileReader(notesIniFile.getAbsolutePath()));

				while ((line = bufferedReader.readLine())  != null) {
					
					// Only lines containing "=" are parsed as entries; comments, section headers
					// and blank lines are copied through unchanged. The key is the trimmed text
					// before the first "=", so a value may itself contain "=". Key matching is
					// case-sensitive.
					if (line.indexOf("=") != -1) {
						String key = line.substring(0,line.indexOf("=")).trim();

						// If the key is not in the keysToDelete list process
						if (!keysToDelete.contains(key)) {

							// If the key to set is already in the file keep its line
							// and drop it from the keys still to be written
							if (entriesToAdd.containsKey(key)) {
								// An existing set-to-key line is kept with its current value
								// rather than overwritten. Removing the key here stops it from
								// being appended again after the loop.
								sb.append(line + "\n");
								entriesToAdd.remove(key);
							} else if (valuesToDeleteFromKey.containsKey(key) || entriesToAppend.containsKey(key)) {

								String value = new String(line.substring(line.indexOf("=")+1).trim());
								// Items are split on commas with any surrounding whitespace, so
								// "Router , HTTP" yields "Router" and "HTTP".
								String[] currentItems = value.split("\\s*,\\s*");
								List<String> newItems = new ArrayList<String>();

								List<String> itemsToAdd = entriesToAppend.get(key);
								List<String> itemsToRemove = valuesToDeleteFromKey.get(key);
								
								// Cycle through the current items keeping the ones that
								// are not in the valuesToDeleteFromKey map
								for (String item : currentItems) {
									// Keep the item unless this key has a removal list that
									// contains it.
									if ((itemsToRemove == null) || ((itemsToRemove != null) && (!itemsToRemove.contains(item)))) {
										newItems.add(item);
									}

									// Now if the current entry is on the itemsToAdd remove it from the itemsToAdd List
									if (itemsToAdd != null) {
										// An item already present is taken off the pending
										// additions so it is not written twice. This changes the
										// list stored in entriesToAppend.
										itemsToAdd.remove(item);
									}
								}

								// If there is anything in the itemsToAdd deal with it now
								if (itemsToAdd != null) {
									newItems.addAll(itemsToAdd);
								}
								// Once the key has been rewritten here, it must not be written
								// again by the trailing append loop.
								entriesToAppend.remove(key);

								// if anything is still in the list then write it out to our StringBuilder
								if (newItems.size() > 0) {
									sb.append(key + "=");

									// Commas go only between items, so three items give "a,b,c"
									// with no trailing comma.
									int counter = 1;

									for (String items : newItems) {
										sb.append(items);
										if (counter++ < newItems.size()) {
											sb.append(",");
										}
									}
									sb.append("\n");
								}
							} else {
								sb.append(line + "\n");
							}
						}
					} else {
						sb.append(line + "\n");
					}
				}	

				// Cycle through the setToKey map in case there were any entries not in the notes.ini file processed yet
				for (String key : entriesToAdd.keySet()) {
					sb.append(key + "=" + entriesToAdd.get(key) + "\n");
				}

				// Cycle through the map adding them as they may not be in the notes.ini file already
				for (String key : entriesToAppend.keySet()) {
					
					// Skip keys with empty item lists so that no bare "key=" line is written.
					if (!entriesToAppend.get(key).isEmpty()) {

						sb.append(key + "=");
						int counter = 1;

						for (String items : entriesToAppend.get(key)) {
							sb.append(items);
							if (counter++ < entriesToAppend.get(key).size()) {
								sb.append(",");
							}
						}
						sb.append("\n");
					}
				}
				bufferedReader.close();
				
				// The file is rewritten from the buffer with "\n" line endings, whatever endings
				// the original file used.
				BBPCoreUtilities.writeFile(getNotesIniFile().getAbsolutePath(), sb.toString(), false);

			} catch (Exception ex) {
				// A read or write failure is logged and the wizard does not finish, since the file
				// may be left unchanged.
				FoundationsUiPlugin.getDefault().logException(ex);
				return false;
			}
		}	
	}
	return true;
}


/**
 * 
 * This method makes sure the key doesn't exist in the map before adding it.  If the key exists 
 * then it appends the value to the list found in the map
 *  
 * */
private void putInMap(String key, String value,	Map<String, List<String>> map) {

	if (!map.containsKey(key)) {
		map.put(key, new ArrayList<String>());
		map.get(key).add(value);
	} else {
		List<String> items = map.get(key);
		if (!items.contains(value)) {
			items.add(value);
		}
	}
}

/**
 * Adds every value of the entries to the map's list of the same key with putInMap.
 */
private void putAllInMap(Map<String, List<String>> entries, Map<String, List<String>> map) {
	for (Map.Entry<String, List<String>> entry : entries.entrySet()) {
		for (String value : entry.getValue()) {
			putInMap(entry.getKey(), value, map);
		}
	}
}

public File getNotesIniFile() {
	return notesIniFile;
}

public void setNotesIniFile(File notesIniFile) {
	this.notesIniFile = notesIniFile;
}

public NotesIniConfigurableEntry getServerTasks() {
	return serverTasks;
}

public void setServerTasks(NotesIniConfigurableEntry serverTasks) {
	this.serverTasks = serverTasks;
}

public List<NotesIniTask> getTasksThatAreSelectedUponEntry() {
	return tasksThatAreSelectedUponEntry;
}

public void setTasksThatAreSelectedUponEntry(List<NotesIniTask> tasksThatAreSelectedUponEntry) {
	this.tasksThatAreSelectedUponEntry = tasksThatAreSelectedUponEntry;
}
  
}
