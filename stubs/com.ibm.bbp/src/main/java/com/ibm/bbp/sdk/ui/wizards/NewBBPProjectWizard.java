/* Stand-in for the host editor framework: the wizard that makes a new BBP project and opens it in the editor. */
package com.ibm.bbp.sdk.ui.wizards;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.editor.EditorContribution;
import com.ibm.bbp.sdk.ui.wizards.pages.BBPNewProjectCreationWizardPage;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Makes the project named on its page with the natures of {@link #getProjectNatures()} (a Java
 * project gets the source folder src, the output folder bin and this Java's class library), writes
 * bbp/BBP.xml (version 1.0.0.0 and the editor contribution's context), an empty
 * bbp/bbpSolution.xml and the contribution's model file (an empty root element), then opens
 * bbp/BBP.xml in the contribution's editor.
 */
public class NewBBPProjectWizard extends Wizard implements INewWizard {

	private static final String JAVA_NATURE = "org.eclipse.jdt.core.javanature"; //$NON-NLS-1$

	protected BBPNewProjectCreationWizardPage projectPage;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	@Override
	public void addPages() {
		projectPage = new BBPNewProjectCreationWizardPage("bbpProject", null); //$NON-NLS-1$
		addPage(projectPage);
	}

	protected String[] getProjectNatures() {
		return new String[] { "com.ibm.bbp.sdk.core.BBPProjectNature" }; //$NON-NLS-1$
	}

	@Override
	public boolean performFinish() {
		return doPerformFinish();
	}

	/**
	 * @return false when the project could not be made (the user is told)
	 */
	protected boolean doPerformFinish() {
		IProject project = projectPage.getProjectHandle();
		EditorContribution contribution = EditorContribution.getContribution(projectPage.getEditorContribution());
		try {
			IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
			if (!projectPage.useDefaults()) {
				description.setLocationURI(projectPage.getLocationURI());
			}
			project.create(description, null);
			project.open(null);
			if (Arrays.asList(getProjectNatures()).contains(JAVA_NATURE)) {
				project.getFolder("src").create(true, true, null); //$NON-NLS-1$
				createFile(project.getFile(".classpath"), "<classpath><classpathentry kind=\"src\" path=\"src\"/><classpathentry kind=\"lib\" path=\"" //$NON-NLS-1$ //$NON-NLS-2$
						+ System.getProperty("java.home") + "/lib/jrt-fs.jar\"/><classpathentry kind=\"output\" path=\"bin\"/></classpath>"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// Set on the open project, the natures are configured (the Java nature adds its builder).
			description = project.getDescription();
			description.setNatureIds(getProjectNatures());
			project.setDescription(description, null);
			String context = contribution == null || contribution.getContext() == null ? "" : "<Context>" + contribution.getContext() + "</Context>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			createFile(project.getFile(BBPModel.BBP_FILE), "<BBP><ProductVersion><Version>1</Version><Release>0</Release><Level>0</Level><Fix>0</Fix></ProductVersion>" //$NON-NLS-1$
					+ "<Contexts>" + context + "</Contexts></BBP>"); //$NON-NLS-1$ //$NON-NLS-2$
			createFile(project.getFile(BBPSolutionModel.SOLUTION_FILE), "<BBPSolution><ComponentTypes/><Components/></BBPSolution>"); //$NON-NLS-1$
			if (contribution != null && contribution.getModelFile() != null) {
				IFile modelFile = project.getFile(contribution.getModelFile());
				createFile(modelFile, "<" + modelFile.getFullPath().removeFileExtension().lastSegment() + "/>"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (window != null && window.getActivePage() != null) {
				IDE.openEditor(window.getActivePage(), project.getFile(BBPModel.BBP_FILE), projectPage.getEditorContribution());
			}
			return true;
		} catch (CoreException e) {
			BBPUiPlugin.getDefault().logException(e);
			MessageDialog.openError(getShell(), BBPUiPlugin.getResourceString("error"), //$NON-NLS-1$
					BBPUiPlugin.getResourceString("newProject.failed", new Object[] { project.getName(), e.getMessage() })); //$NON-NLS-1$
			return false;
		}
	}

	private static void createFile(IFile file, String xml) throws CoreException {
		BBPCoreUtilities.createFolders(file.getParent());
		file.create(new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml + "\n").getBytes(StandardCharsets.UTF_8)), true, null); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
