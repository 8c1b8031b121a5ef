package com.ibm.foundations.sdk.ui.actions;

import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.wizards.ExportActionManager;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

public class FoundationsModifyConfigurationsActionDelegate implements IWorkbenchWindowActionDelegate {
	
	private static final String copyright = "(C) Copyright Example Vendor 2008, 2009.";

	public FoundationsModifyConfigurationsActionDelegate () {
	}

	/*
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {
	}

	/**
	 * @see IActionDelegate#run
	 */
	public void run(IAction action) {
		new ExportActionManager().activate("editLink");
	}

	/**
	 * @see IActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		
		// check the nature and open editor
		IProject project = FoundationsUiPlugin.getDefault().getSelectionProject(selection, "com.ibm.bbp.sdk.core.BBPProjectNature", "com.ibm.foundations.sdk.ui.FoundationsEditor");
		// The action stays disabled unless this flag is set by a successful nature check.
		boolean isFoundationsProject = false;
		try
		{
			// With no matching project selected, project is null, so this call throws and the
			// catch leaves the flag false.
			isFoundationsProject = project.hasNature("com.ibm.foundations.sdk.ui.FoundationsNature");
		}
		catch (Exception e)
		{
			// ignore exception, we just wanted to see if the current project had the Foundations nature
		}
			
		IEditorPart editor = null;
		try
		{
			// Any link in this chain can be missing, for example with no active window or page;
			// the catch then leaves editor null.
			editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		}
		catch (Exception e)
		{
			// ignore exception - if there is no editor part then the "editor" variable will be null
		}

		// This delegate can be handed a null action, so it is only enabled or disabled when one
		// exists.
		if (action != null)
		{
			// Enabled only when a project was found, it has the Foundations nature, and an editor
			// is active.
			action.setEnabled(project != null && editor != null && isFoundationsProject);
		}
	}
}
