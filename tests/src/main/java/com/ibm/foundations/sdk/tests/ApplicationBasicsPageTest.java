package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.navigator.NavigatorItem;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

/**
 * The application basics page of a new project, saved into foundations/foundations.xml, with
 * the license and release notes files copied into the project; its error paths.
 */
public class ApplicationBasicsPageTest {

	private static final String ADD = UiPlugin.getResourceString("field_list_add_label"); //$NON-NLS-1$

	@After
	public void cleanUp() throws Exception {
		FoundationsTestProjects.cleanUp();
	}

	@Test
	public void basicsSaved() throws Exception {
		IProject project = FoundationsTestProjects.createProject("BasicsProject"); //$NON-NLS-1$
		Control page = showBasics().getPage().getControl();
		text(page, 0).setText("My Demo App"); //$NON-NLS-1$
		assertEquals("my_demo_app", text(page, 1).getText()); //$NON-NLS-1$
		String[] version = { "2", "1", "0", "3" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		for (int i = 0; i < 4; i++) {
			text(page, 2 + i).setText(version[i]);
		}
		text(page, 7).setText("2.1"); //$NON-NLS-1$
		addFile(FoundationsTestProjects.find(page, Button.class, ADD), file("license.html", "Lizenz \u00e9")); //$NON-NLS-1$ //$NON-NLS-2$
		FoundationsTestProjects.click(FoundationsTestProjects.find(page, Button.class, FoundationsUiPlugin.getResourceString("appBasics.file"))); //$NON-NLS-1$
		addFile(FoundationsTestProjects.find(page, Button.class, BBPUiPlugin.getResourceString("browse")), file("notes.html", "Notes")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		FoundationsUiPlugin.getVisibleFoundationsEditor().doSave(null);

		String xml = TestProjects.read(project, "foundations/foundations.xml"); //$NON-NLS-1$
		for (String saved : new String[] { "<appname>My Demo App</appname>", "<AddonId>my_demo_app</AddonId>", "<DisplayVersion>2.1</DisplayVersion>", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"<Version>2</Version>", "<Release>1</Release>", "<Level>0</Level>", "<Fix>3</Fix>", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"<FileName>foundations/licenses/license.html</FileName>", "<FileName>foundations/releaseNotes/notes.html</FileName>" }) { //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(saved, xml.contains(saved));
		}
		assertEquals("Lizenz \u00e9", TestProjects.read(project, "foundations/licenses/license.html")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Notes", TestProjects.read(project, "foundations/releaseNotes/notes.html")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * An empty name leaves the page incomplete; a version part that is not a number shows the
	 * version error row; a license that is not UTF-8 is refused with the code's message.
	 */
	@Test
	public void errorPaths() throws Exception {
		IProject project = FoundationsTestProjects.createProject("BasicsErrors"); //$NON-NLS-1$
		NavigatorItem basics = showBasics();
		Control page = basics.getPage().getControl();
		text(page, 0).setText(""); //$NON-NLS-1$
		assertTrue(FoundationsUiPlugin.getVisibleFoundationsEditor().getIncompleteItems().contains(basics));

		Text errorRow = text(page, 6);
		text(page, 3).setText("x"); //$NON-NLS-1$
		TestProjects.waitForModelUpdates();
		assertTrue(errorRow.isVisible());
		assertEquals(TestProjects.getFoundationsModel(project).getProductVersionModel().getReleaseModel().getErrorMessage(), errorRow.getText());
		assertFalse(errorRow.getText().length() == 0);
		text(page, 3).setText("0"); //$NON-NLS-1$
		TestProjects.waitForModelUpdates();
		assertFalse(errorRow.getParent().isVisible());

		final String[] message = new String[1];
		FoundationsTestProjects.onNextDialog(shell -> {
			message[0] = FoundationsTestProjects.labels(shell);
			shell.close();
		});
		addFile(FoundationsTestProjects.find(page, Button.class, ADD), file("latin1.html", "\u00e9t\u00e9".getBytes(StandardCharsets.ISO_8859_1))); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(message[0], message[0].contains(FoundationsUiPlugin.getResourceString("applicationBasics.fileMustBeUtf8"))); //$NON-NLS-1$
		assertEquals(0, FoundationsTestProjects.find(page, List.class, null).getItemCount());
		assertFalse(project.getFolder("foundations/licenses").exists()); //$NON-NLS-1$
	}

	/**
	 * Adding a listed license again highlights the last row: Remove then removes that license.
	 */
	@Test
	public void removeActsOnHighlightedLicense() throws Exception {
		IProject project = FoundationsTestProjects.createProject("BasicsRemove"); //$NON-NLS-1$
		Control page = showBasics().getPage().getControl();
		Button add = FoundationsTestProjects.find(page, Button.class, ADD);
		File first = file("first.html", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		addFile(add, first);
		addFile(add, file("second.html", "2")); //$NON-NLS-1$ //$NON-NLS-2$
		List licenses = FoundationsTestProjects.find(page, List.class, null);
		FoundationsTestProjects.select(licenses, 0);
		addFile(add, first);
		assertEquals(1, licenses.getSelectionIndex());
		FoundationsTestProjects.click(FoundationsTestProjects.find(page, Button.class, UiPlugin.getResourceString("field_list_remove_label"))); //$NON-NLS-1$
		assertTrue(project.getFile("foundations/licenses/first.html").exists()); //$NON-NLS-1$
		assertFalse(project.getFile("foundations/licenses/second.html").exists()); //$NON-NLS-1$
		assertEquals("first.html", licenses.getItem(0)); //$NON-NLS-1$
	}

	private static NavigatorItem showBasics() {
		BBPContextEditor editor = FoundationsUiPlugin.getVisibleFoundationsEditor();
		NavigatorItem basics = editor.getAllItems().get(0);
		editor.showPage(basics);
		return basics;
	}

	private static Text text(Control page, int index) {
		return FoundationsTestProjects.find(page, Text.class, index);
	}

	/**
	 * Presses the button and picks the file in the file dialog it opens.
	 */
	private static void addFile(Button button, File file) {
		FoundationsTestProjects.chooseFile(button, file.getPath());
		TestProjects.waitForModelUpdates();
	}

	private static File file(String name, String text) throws Exception {
		return file(name, text.getBytes(StandardCharsets.UTF_8));
	}

	private static File file(String name, byte[] content) throws Exception {
		File file = new File(Files.createTempDirectory("basics").toFile(), name); //$NON-NLS-1$
		Files.write(file.toPath(), content);
		return file;
	}
}
