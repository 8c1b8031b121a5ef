/* Stand-in for the host editor framework: a component factory whose components are workspace projects. */
package com.ibm.bbp.sdk.core;

import com.ibm.bbp.sdk.models.bbpdescriptor.BBPAppContext;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.eec.fef.core.models.ModelRegistry;

import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * A new component gets a title from the user, an id made of it (letters, digits and _, unique in
 * the solution) and the project &lt;solution project&gt;_&lt;id&gt;, filled by
 * {@link #createComponentContent(IProject, String, String)}; it is added to the solution in the
 * editor's context. Deleting a component deletes its project.
 */
public abstract class ApplicationSolutionComponentFactory implements ISolutionComponentFactory {

	/**
	 * Asks for the component's title and makes the component.
	 * 
	 * @param type the factory's type
	 * @param projectName the name of the solution project
	 * @param unused not read
	 * @param solutionProject the project holding bbp/bbpSolution.xml
	 * @param componentList the solution's components
	 * @param allContexts the project's contexts (not read)
	 * @param context the context the component is deployed in
	 * @param unused2 not read
	 * @return the new component, or null when the user cancels or it cannot be made (the user is told)
	 */
	public ISolutionComponent createNew(String type, String projectName, Object unused, BBPAppContext appContext, IProject solutionProject,
			final List<ISolutionComponent> componentList, List<String> allContexts, String context, Object unused2) {
		InputDialog dialog = new InputDialog(Display.getDefault().getActiveShell(), BBPUiPlugin.getResourceString("newComponent.title"), //$NON-NLS-1$
				BBPUiPlugin.getResourceString("newComponent.message"), "", newText -> { //$NON-NLS-1$ //$NON-NLS-2$
					if (toId(newText).length() == 0) {
						return BBPUiPlugin.getResourceString("newComponent.titleMissing"); //$NON-NLS-1$
					}
					for (ISolutionComponent component : componentList) {
						if (component.getId().equals(toId(newText))) {
							return BBPUiPlugin.getResourceString("newComponent.exists", new Object[] { toId(newText) }); //$NON-NLS-1$
						}
					}
					return null;
				});
		if (dialog.open() != Window.OK) {
			return null;
		}
		String title = dialog.getValue().trim();
		String id = toId(title);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName + "_" + id); //$NON-NLS-1$
		try {
			if (!project.exists()) {
				project.create(null);
			}
			project.open(null);
			createComponentContent(project, id, title);
			BBPSolutionModel solution = ModelRegistry.getPopulatedModel(solutionProject.getFile(BBPSolutionModel.SOLUTION_FILE));
			return solution.addSolutionComponent(id, title, type, project.getName(), Collections.singletonList(context));
		} catch (CoreException e) {
			BBPCorePlugin.getDefault().logException(e);
			MessageDialog.openError(Display.getDefault().getActiveShell(), BBPUiPlugin.getResourceString("error"), e.getMessage()); //$NON-NLS-1$
			return null;
		}
	}

	private static String toId(String title) {
		return title.trim().replaceAll("\\s+", "_").replaceAll("[^A-Za-z0-9_]", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * Writes what a component of this type needs into its new project.
	 */
	protected abstract void createComponentContent(IProject project, String id, String title) throws CoreException;

	public IStatus delete(ISolutionComponent component, PropertyChangeSupport bus, BBPAppContext appContext, boolean deleteContent, String context,
			Object unused) {
		try {
			ResourcesPlugin.getWorkspace().getRoot().getProject(component.getProject()).delete(deleteContent, true, null);
			return Status.OK_STATUS;
		} catch (CoreException e) {
			BBPCorePlugin.getDefault().logException(e);
			return e.getStatus();
		}
	}
}
