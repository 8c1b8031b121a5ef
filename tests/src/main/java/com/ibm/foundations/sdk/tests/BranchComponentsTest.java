/*
 * Adds two Domino components on the Branch component page, moves one, removes the other and saves.
 * It checks the order and membership in the part model, the workspace and both saved XML files.
 */
package com.ibm.foundations.sdk.tests;

import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.click;
import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.find;
import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.onDialog;
import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.bbp.sdk.ui.editor.BBPEditor;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.pages.BranchComponentPage;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Button;
import org.junit.After;
import org.junit.Test;

/**
 * Domino components of the Branch part made, moved and removed on their page.
 */
public class BranchComponentsTest {

	/**
	 * Runs after every test so the component projects created here are gone before the next test.
	 */
	@After
	public void cleanUp() throws Exception {
		FoundationsTestProjects.cleanUp();
	}

	@Test
	public void addMoveRemove() throws Exception {
		// The Branch part starts with an empty Components element.
		IProject project = FoundationsTestProjects.createProject("BranchComponentsProject", //$NON-NLS-1$
				TestProjects.foundationsXml("sampleapp", "<BranchParts><BranchPart><Components/></BranchPart></BranchParts>"), TestProjects.solutionXml()); //$NON-NLS-1$ //$NON-NLS-2$
		BBPEditor editor = FoundationsTestProjects.openEditor(project);
		BranchComponentPage page = FoundationsTestProjects.showPage(editor, BranchComponentPage.class);
		// Mail is created first, then Docs.
		FoundationsTestProjects.newComponent(page, "Mail"); //$NON-NLS-1$
		FoundationsTestProjects.newComponent(page, "Docs"); //$NON-NLS-1$
		TestProjects.waitForModelUpdates();
		// After one Move Down the expected order is the reverse of the creation order.
		click(find(page.getMainComposite(), Button.class, FoundationsUiPlugin.getResourceString("componentPage.moveDown"))); //$NON-NLS-1$
		assertEquals(Arrays.asList("Docs", "Mail"), page.getPartModel().getComponentsModel().getComponentIdList()); //$NON-NLS-1$ //$NON-NLS-2$

		// Pending model updates are flushed before the removal confirmation is queued.
		TestProjects.waitForModelUpdates();
		// The removal asks for confirmation; OK is queued before the Remove click.
		onDialog(MessageDialog.class, dialog -> press(dialog, IDialogConstants.OK_LABEL));
		click(find(page.getMainComposite(), Button.class, "Remove")); //$NON-NLS-1$
		assertEquals(Arrays.asList("Mail"), page.getPartModel().getComponentsModel().getComponentIdList()); //$NON-NLS-1$
		// Removing the component also deletes its project, named after the owning project plus
		// "_Docs".
		assertFalse(project.getWorkspace().getRoot().getProject("BranchComponentsProject_Docs").exists()); //$NON-NLS-1$
		// After the save, neither bbpSolution.xml nor foundations.xml may mention Docs.
		editor.doSave(null);
		String solution = TestProjects.read(project, "bbp/bbpSolution.xml"); //$NON-NLS-1$
		assertFalse(solution, solution.contains("Docs")); //$NON-NLS-1$
		String xml = TestProjects.read(project, "foundations/foundations.xml"); //$NON-NLS-1$
		assertFalse(xml, xml.contains("Docs")); //$NON-NLS-1$
	}
}
