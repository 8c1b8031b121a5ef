package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.ui.editor.BBPEditor;
import com.ibm.foundations.sdk.ui.wizards.NewFoundationsProjectWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

/**
 * File &gt; New &gt; Project &gt; Foundations Project.
 */
public class NewFoundationsProjectTest {

	@After
	public void cleanUp() throws Exception {
		FoundationsTestProjects.cleanUp();
	}

	/**
	 * The wizard makes the project with its natures and files and opens it in the Foundations editor.
	 */
	@Test
	public void newProjectOpensInFoundationsEditor() throws Exception {
		IProject project = FoundationsTestProjects.createProject("NewProject"); //$NON-NLS-1$
		assertTrue(project.hasNature("com.ibm.bbp.sdk.core.BBPProjectNature")); //$NON-NLS-1$
		assertTrue(project.hasNature("com.ibm.foundations.sdk.ui.FoundationsNature")); //$NON-NLS-1$
		assertTrue(project.getFile("bbp/BBP.xml").exists()); //$NON-NLS-1$
		assertTrue(project.getFile("bbp/bbpSolution.xml").exists()); //$NON-NLS-1$
		assertTrue(project.getFile("foundations/foundations.xml").exists()); //$NON-NLS-1$
		assertTrue(project.getFolder("foundations/installerPackageFiles").exists()); //$NON-NLS-1$

		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		assertTrue(editor instanceof BBPEditor);
		assertEquals("com.ibm.foundations.sdk.ui.FoundationsEditor", ((BBPEditor) editor).getContributionId()); //$NON-NLS-1$
		assertEquals(project.getFile("bbp/BBP.xml"), ((IFileEditorInput) editor.getEditorInput()).getFile()); //$NON-NLS-1$
	}

	/**
	 * Without a project name the page says so and the wizard cannot finish.
	 */
	@Test
	public void emptyNameCannotFinish() {
		NewFoundationsProjectWizard wizard = new NewFoundationsProjectWizard();
		WizardDialog dialog = FoundationsTestProjects.openWizard(wizard);
		IWizardPage page = wizard.getPages()[0];
		Text name = FoundationsTestProjects.find(page.getControl(), Text.class, 0);
		name.setText("x"); //$NON-NLS-1$
		name.setText(""); //$NON-NLS-1$
		assertFalse(page.isPageComplete());
		assertFalse(wizard.canFinish());
		assertNotNull(((org.eclipse.jface.dialogs.DialogPage) page).getMessage());
		dialog.close();
	}
}
