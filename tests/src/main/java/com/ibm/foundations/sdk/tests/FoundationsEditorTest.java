package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.editor.BBPEditor;
import com.ibm.bbp.sdk.ui.navigator.NavigatorItem;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.ui.pages.FoundationsApplicationBasicsPage;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.Test;

/**
 * bbp/BBP.xml opens in the BBP editor with the Foundations pages; an edit marks it dirty and
 * Save writes foundations/foundations.xml; an edit closed without saving is dropped.
 */
public class FoundationsEditorTest {

	@After
	public void cleanUp() throws Exception {
		FoundationsTestProjects.cleanUp();
	}

	@Test
	public void editAndSave() throws Exception {
		IProject project = FoundationsTestProjects.createProject("EditorProject"); //$NON-NLS-1$
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		page.closeAllEditors(false);
		BBPEditor editor = (BBPEditor) IDE.openEditor(page, project.getFile("bbp/BBP.xml")); //$NON-NLS-1$
		assertEquals("com.ibm.bbp.sdk.ui.editor.BBPEditor", editor.getSite().getId()); //$NON-NLS-1$
		assertEquals("com.ibm.foundations.sdk.ui.FoundationsEditor", editor.getContributionId()); //$NON-NLS-1$

		BBPContextEditor context = editor.getContextEditor();
		List<String> names = new ArrayList<String>();
		for (NavigatorItem item : context.getAllItems()) {
			names.add(item.getText());
		}
		assertTrue(names.toString(), names.contains("Application Basics")); //$NON-NLS-1$
		assertTrue(names.toString(), names.contains("Export")); //$NON-NLS-1$
		assertEquals(FoundationsCoreUtils.shouldShowBranchOptions(), names.contains("Start and Branch Parts")); //$NON-NLS-1$
		NavigatorItem basics = context.getAllItems().get(0);
		assertTrue(basics.getPage() instanceof FoundationsApplicationBasicsPage);

		// The first field of Application Basics is the application name.
		context.showPage(basics);
		assertFalse(editor.isDirty());
		FoundationsTestProjects.find(basics.getPage().getControl(), Text.class, 0).setText("Edited App"); //$NON-NLS-1$
		assertTrue(editor.isDirty());
		editor.doSave(null);
		assertFalse(editor.isDirty());
		String saved = new String(Files.readAllBytes(project.getFile("foundations/foundations.xml").getLocation().toFile().toPath()), "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(saved, saved.contains("<appname>Edited App</appname>")); //$NON-NLS-1$

		// Closed with "Don't Save": the change is dropped, and opened again the saved name shows.
		FoundationsTestProjects.find(basics.getPage().getControl(), Text.class, 0).setText("Discarded App"); //$NON-NLS-1$
		assertTrue(page.closeEditor(editor, false));
		assertEquals("Edited App", TestProjects.getFoundationsModel(project).getAppName()); //$NON-NLS-1$
		editor = (BBPEditor) IDE.openEditor(page, project.getFile("bbp/BBP.xml")); //$NON-NLS-1$
		basics = editor.getContextEditor().getAllItems().get(0);
		editor.getContextEditor().showPage(basics);
		assertEquals("Edited App", FoundationsTestProjects.find(basics.getPage().getControl(), Text.class, 0).getText()); //$NON-NLS-1$
		assertFalse(editor.isDirty());
	}
}
