package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.foundations.sdk.ui.actions.FoundationsModifyConfigurationsActionDelegate;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.Test;

/**
 * Edit Install Configuration with the project open in the Foundations editor and a view
 * active that shows no resource: install.cfg is generated into the project and opened in the
 * text editor; an incomplete project is refused with the missing pages.
 */
public class ModifyConfigurationsTest {

	@After
	public void cleanUp() throws Exception {
		FoundationsTestProjects.cleanUp();
	}

	@Test
	public void installConfigurationGeneratedAndOpened() throws Exception {
		final String[] message = new String[1];
		FoundationsTestProjects.onNextDialog(shell -> {
			message[0] = FoundationsTestProjects.labels(shell);
			shell.close();
		});
		runAction(TestProjects.createProject("ModifyConfigIncomplete")); //$NON-NLS-1$
		assertTrue(message[0], message[0].contains("Start and Branch Parts")); //$NON-NLS-1$

		IProject project = TestProjects.createProject("ModifyConfigProject", "modifyConfigMail"); //$NON-NLS-1$ //$NON-NLS-2$
		ExportTest.dominoComponent("modifyConfigMailProject"); //$NON-NLS-1$
		FoundationsTestProjects.onNextDialog(shell -> FoundationsTestProjects.click(FoundationsTestProjects.find(shell, Button.class, IDialogConstants.FINISH_LABEL)));
		runAction(project);
		TestProjects.waitForModelUpdates();
		assertTrue(TestProjects.read(project, "install.cfg").contains("<InstallDatabase>")); //$NON-NLS-1$ //$NON-NLS-2$
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		assertEquals("org.eclipse.ui.DefaultTextEditor", editor.getSite().getId()); //$NON-NLS-1$
		assertEquals(project.getFile("install.cfg"), ((IFileEditorInput) editor.getEditorInput()).getFile()); //$NON-NLS-1$
	}

	/**
	 * Gives the project the natures of a new project, opens it as the new project wizard does,
	 * activates the Tasks view and runs the menu action once it is enabled.
	 */
	private static void runAction(IProject project) throws Exception {
		FoundationsTestProjects.addNatures(project);
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IDE.openEditor(page, project.getFile("bbp/BBP.xml"), "com.ibm.foundations.sdk.ui.FoundationsEditor"); //$NON-NLS-1$ //$NON-NLS-2$
		page.showView("org.eclipse.ui.views.TaskList"); //$NON-NLS-1$
		FoundationsModifyConfigurationsActionDelegate delegate = new FoundationsModifyConfigurationsActionDelegate();
		Action action = new Action() {
		};
		delegate.selectionChanged(action, page.getSelection());
		assertTrue(action.isEnabled());
		delegate.run(action);
	}
}
