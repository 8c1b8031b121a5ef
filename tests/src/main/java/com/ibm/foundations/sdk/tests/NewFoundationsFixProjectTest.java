package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.ui.wizards.pages.AbstractNewFixProjectCreationWizardPage;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsProductVersionModel;
import com.ibm.foundations.sdk.ui.wizards.NewFoundationsFixProjectWizard;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

/**
 * File &gt; New &gt; Project &gt; Foundations Fix Project, from a complete base project.
 */
public class NewFoundationsFixProjectTest {

	@After
	public void cleanUp() throws Exception {
		FoundationsTestProjects.cleanUp();
	}

	private static void write(IFile file, String text) throws Exception {
		file.setContents(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), IResource.FORCE, null);
	}

	private static String read(IProject project, String path) throws Exception {
		return new String(Files.readAllBytes(project.getFile(path).getLocation().toFile().toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Only the complete project is offered as base; the fix project copies it with the fix
	 * natures, the version from the page, the base version in its fix pack information, the
	 * components' original projects and the fix's version on a modified component.
	 */
	@Test
	public void fixProjectFromCompleteBase() throws Exception {
		FoundationsTestProjects.createProject("FixAIncomplete"); //$NON-NLS-1$
		IProject base = FoundationsTestProjects.createProject("FixBase"); //$NON-NLS-1$
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		write(base.getFile("bbp/bbpSolution.xml"), "<BBPSolution><ComponentTypes/><Components>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<Component id=\"db\" type=\"com.ibm.bbp.dominoapp.dominoAppComponentFactory\"><Title>Db</Title><Project>FixDb</Project>" //$NON-NLS-1$
				+ "<Context>foundations_context</Context></Component></Components></BBPSolution>"); //$NON-NLS-1$
		write(base.getFile("foundations/foundations.xml"), "<foundations><ProductInfo><appname>Base</appname><DisplayVersion>1.0</DisplayVersion>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<version><Version>1</Version><Release>0</Release><Level>0</Level><Fix>0</Fix></version>" //$NON-NLS-1$
				+ "<AddonId>base</AddonId><AutofillAddonId>false</AutofillAddonId></ProductInfo>" //$NON-NLS-1$
				+ "<Parts><FoundationsStartParts><FoundationsStartPart><Components><Component><ComponentId>db</ComponentId>" //$NON-NLS-1$
				+ "<Version/><OriginalProject/><CurrentProject>FixDb</CurrentProject></Component></Components>" //$NON-NLS-1$
				+ "</FoundationsStartPart></FoundationsStartParts></Parts></foundations>"); //$NON-NLS-1$

		NewFoundationsFixProjectWizard wizard = new NewFoundationsFixProjectWizard();
		WizardDialog dialog = FoundationsTestProjects.openWizard(wizard);
		AbstractNewFixProjectCreationWizardPage page = (AbstractNewFixProjectCreationWizardPage) wizard.getPages()[0];
		assertEquals("FixBase", page.getBaseProject()); //$NON-NLS-1$
		assertEquals("1", page.getFix()); //$NON-NLS-1$
		FoundationsTestProjects.find(page.getControl(), Text.class, 0).setText("FixProject"); //$NON-NLS-1$
		assertTrue(wizard.canFinish());
		assertTrue(wizard.performFinish());
		dialog.close();

		IProject fix = base.getWorkspace().getRoot().getProject("FixProject"); //$NON-NLS-1$
		assertTrue(fix.hasNature("com.ibm.bbp.sdk.core.BBPCumulativeFixProjectNature")); //$NON-NLS-1$
		assertTrue(fix.hasNature("com.ibm.foundations.sdk.ui.FoundationsNature")); //$NON-NLS-1$
		assertTrue(read(fix, ".settings/com.ibm.bbp.sdk.core.fixpack.info").contains("baseVersion=1.0.0.0")); //$NON-NLS-1$ //$NON-NLS-2$
		String foundations = read(fix, "foundations/foundations.xml"); //$NON-NLS-1$
		assertTrue(foundations, foundations.contains("<Fix>1</Fix>")); //$NON-NLS-1$
		assertTrue(foundations, foundations.contains("<OriginalProject>FixDb</OriginalProject>")); //$NON-NLS-1$
		assertTrue(foundations, foundations.contains("<Version>" + FoundationsProductVersionModel.getWvAutoVersionFormat(1, 0, 0, 1) + "</Version>")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(read(fix, "bbp/BBP.xml").contains("<Fix>1</Fix>")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * A project that is not complete is no base: with only such a project the page says so.
	 */
	@Test
	public void incompleteBaseIsRefused() throws Exception {
		FoundationsTestProjects.createProject("FixIncomplete"); //$NON-NLS-1$
		NewFoundationsFixProjectWizard wizard = new NewFoundationsFixProjectWizard();
		WizardDialog dialog = FoundationsTestProjects.openWizard(wizard);
		AbstractNewFixProjectCreationWizardPage page = (AbstractNewFixProjectCreationWizardPage) wizard.getPages()[0];
		assertNull(page.getBaseProject());
		assertNotNull(page.getErrorMessage());
		assertFalse(wizard.canFinish());
		dialog.close();
	}
}
