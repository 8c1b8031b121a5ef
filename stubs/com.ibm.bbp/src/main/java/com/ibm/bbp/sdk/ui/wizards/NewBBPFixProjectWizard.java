/* Stand-in for the host editor framework: the wizard that makes a fix project from a complete base project. */
package com.ibm.bbp.sdk.ui.wizards;

import com.ibm.bbp.sdk.models.BBPModelsPlugin;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.bbpdescriptor.common.ProductVersionModel;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.wizards.pages.AbstractNewFixProjectCreationWizardPage;
import com.ibm.eec.fef.core.models.ModelRegistry;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Copies the base project (with its .settings) into a new project of the name on the page, with
 * the natures of {@link #getProjectNatures(boolean)}, and sets the version of its bbp/BBP.xml to
 * the one on the page.
 */
public class NewBBPFixProjectWizard extends Wizard implements INewWizard {

	protected AbstractNewFixProjectCreationWizardPage projectPage;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	/**
	 * @param cumulative whether the fix is cumulative
	 * @return the natures of the new project
	 */
	public String[] getProjectNatures(boolean cumulative) {
		return cumulative ? new String[] { "com.ibm.bbp.sdk.core.BBPProjectNature", "com.ibm.bbp.sdk.core.BBPCumulativeFixProjectNature" } //$NON-NLS-1$ //$NON-NLS-2$
				: new String[] { "com.ibm.bbp.sdk.core.BBPProjectNature" }; //$NON-NLS-1$
	}

	@Override
	public boolean performFinish() {
		return doPerformFinish();
	}

	/**
	 * @return false when the project could not be made (the user is told)
	 */
	protected boolean doPerformFinish() {
		IProject base = ResourcesPlugin.getWorkspace().getRoot().getProject(projectPage.getBaseProject());
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectPage.getProjectName());
		try {
			IProjectDescription description = base.getDescription();
			description.setName(project.getName());
			description.setLocationURI(null);
			description.setNatureIds(getProjectNatures(projectPage.isCumulative()));
			base.copy(description, IResource.FORCE, null);
			BBPModel bbpModel = ModelRegistry.getPopulatedModel(project.getFile(BBPModel.BBP_FILE));
			ProductVersionModel version = bbpModel.getProductVersionModel();
			version.getVersionModel().setValue(projectPage.getVersion());
			version.getReleaseModel().setValue(projectPage.getRelease());
			version.getLevelModel().setValue(projectPage.getLevel());
			version.getFixModel().setValue(projectPage.getFix());
			return BBPModelsPlugin.saveModel(bbpModel);
		} catch (CoreException e) {
			BBPUiPlugin.getDefault().logException(e);
			MessageDialog.openError(getShell(), BBPUiPlugin.getResourceString("error"), //$NON-NLS-1$
					BBPUiPlugin.getResourceString("newProject.failed", new Object[] { project.getName(), e.getMessage() })); //$NON-NLS-1$
			return false;
		}
	}
}
