/*
 * Drives the editor opened on bbp/BBP.xml through a translation flow. It checks French on the
 * third page's language table and saves, then imports a French bundle and sees the row status
 * react to a newly added component. Finally it imports translated release notes through a wizard
 * opened from a link on the first page. Each step builds on the editor and project state the step
 * before left, so the order cannot change.
 */
package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.models.BBPModelsPlugin;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.pages.FoundationsStartComponentPage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.Test;

/**
 * A language chosen on the translation page and its translated bundle imported; the
 * translated release notes imported through the link on the application basics page.
 */
public class TranslationPageTest {

	/**
	 * JUnit runs this after the test whether it passed or failed.
	 */
	@After
	public void cleanUp() throws Exception {
		FoundationsTestProjects.cleanUp();
	}

	@Test
	public void languageAndTranslatedFiles() throws Exception {
		String notes = "<ReleaseNotes><HTML><FileName>foundations/releaseNotes/notes.html</FileName><Key>Release Notes</Key></HTML></ReleaseNotes>"; //$NON-NLS-1$
		// The release notes entry goes just before defaultLanguage, inside ProductInfo; the start
		// part and the solution hold no components.
		IProject project = TestProjects.createProject("TranslationProject", TestProjects.foundationsXml("sampleapp", TestProjects.startParts()) //$NON-NLS-1$ //$NON-NLS-2$
				.replace("<defaultLanguage>", notes + "<defaultLanguage>"), TestProjects.solutionXml()); //$NON-NLS-1$ //$NON-NLS-2$
		// The file the ReleaseNotes entry names, so the editor has notes to translate.
		TestProjects.write(project, "foundations/releaseNotes/notes.html", "Notes"); //$NON-NLS-1$ //$NON-NLS-2$
		IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), project.getFile("bbp/BBP.xml")); //$NON-NLS-1$
		BBPContextEditor editor = FoundationsUiPlugin.getVisibleFoundationsEditor();

		editor.showPage(editor.getAllItems().get(2));
		Control page = editor.getAllItems().get(2).getPage().getControl();
		// The first table on the page is the language table.
		Table languages = FoundationsTestProjects.find(page, Table.class, null);
		// The supported languages but the default one, in order: es, fr, ...
		assertEquals(BBPUiPlugin.getLanguageLabelFromLocaleCode("fr"), languages.getItem(1).getText()); //$NON-NLS-1$
		TableItem french = languages.getItem(1);
		// setChecked fires no event, so the Selection event with detail CHECK that a user click
		// would bring is sent by hand.
		french.setChecked(true);
		Event check = new Event();
		check.detail = SWT.CHECK;
		check.item = french;
		languages.notifyListeners(SWT.Selection, check);
		french = languages.getItem(1);
		// Column 3 holds the row status: checked, but no translated bundle yet.
		assertEquals(BBPModelsPlugin.getResourceString("missingTranslatedBundle", new String[] { "installerResources_fr.properties" }), french.getText(3)); //$NON-NLS-1$ //$NON-NLS-2$
		// Null monitor; saving writes the chosen language into foundations.xml.
		editor.doSave(null);
		assertTrue(TestProjects.read(project, "foundations/foundations.xml").contains("<Language>fr</Language>")); //$NON-NLS-1$ //$NON-NLS-2$

		// The selected row tells the import button which language the chosen file is for.
		languages.setSelection(1);
		FoundationsTestProjects.chooseFile(FoundationsTestProjects.find(page, Button.class, BBPUiPlugin.getResourceString("addCustomLog.import")), translatedBundle(project).getPath()); //$NON-NLS-1$
		assertTrue(project.getFile("installerResources_fr.properties").exists()); //$NON-NLS-1$
		// An empty status once the French bundle is in the project.
		assertEquals("", languages.getItem(1).getText(3)); //$NON-NLS-1$
		// The package folder name comes from the add-on id "sampleapp" and version 1.0.0.0.
		assertTrue(ExportTest.exportZip(project).get("sampleapp_1.0.0.0.pkg/installerResources_fr.properties").contains("=Application exemple")); //$NON-NLS-1$ //$NON-NLS-2$
		// A Domino application added afterwards brings a text to translate: the row shows at once
		// that the bundle is out of date.
		FoundationsTestProjects.newComponent(RemoteTestSupport.showPage(FoundationsStartComponentPage.class), "Mail"); //$NON-NLS-1$
		assertEquals(BBPModelsPlugin.getResourceString("bundleOutOfDate", new String[] { "installerResources_fr.properties" }), languages.getItem(1).getText(3)); //$NON-NLS-1$ //$NON-NLS-2$

		// Holds one subfolder per language, each with a notes.html; no "es" folder is made.
		File translations = Files.createTempDirectory("translation").toFile(); //$NON-NLS-1$
		translated(translations, "de", "Hinweise".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
		// E9 is a single byte in ISO-8859-1, which is not valid UTF-8, so the first import attempt
		// must fail.
		translated(translations, "fr", "\u00e9t\u00e9".getBytes(StandardCharsets.ISO_8859_1)); //$NON-NLS-1$ //$NON-NLS-2$
		final String[] error = new String[1];
		// The handler runs on the wizard the link opens below: the first Finish is refused and its
		// error kept, then French is rewritten as UTF-8 and the second Finish imports.
		FoundationsTestProjects.onNextDialog(shell -> {
			WizardDialog dialog = (WizardDialog) shell.getData();
			FoundationsTestProjects.find(dialog.getCurrentPage().getControl(), Text.class, 0).setText(translations.getPath());
			Button finish = FoundationsTestProjects.find(shell, Button.class, IDialogConstants.FINISH_LABEL);
			FoundationsTestProjects.click(finish);
			error[0] = dialog.getCurrentPage().getErrorMessage();
			translated(translations, "fr", "\u00e9t\u00e9".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
			FoundationsTestProjects.click(finish);
		});
		editor.showPage(editor.getAllItems().get(0));
		Control basics = editor.getAllItems().get(0).getPage().getControl();
		Button file = FoundationsTestProjects.find(basics, Button.class, FoundationsUiPlugin.getResourceString("appBasics.file")); //$NON-NLS-1$
		Event enter = new Event();
		enter.character = SWT.CR;
		// Enter on the link opens the import wizard, as a mouse click would.
		FoundationsTestProjects.find(file.getParent(), Hyperlink.class, null).notifyListeners(SWT.KeyDown, enter);
		// The error the first Finish left for the French file that was not UTF-8.
		assertEquals(FoundationsUiPlugin.getResourceString("applicationInstall.fileNotUtf8Encoded", new Object[] { "notes.html" }), error[0]); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Hinweise", TestProjects.read(project, "foundations/releaseNotes/notes_de.html")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("\u00e9t\u00e9", TestProjects.read(project, "foundations/releaseNotes/notes_fr.html")); //$NON-NLS-1$ //$NON-NLS-2$
		// No "es" folder was given, so no Spanish notes are made.
		assertFalse(project.getFile("foundations/releaseNotes/notes_es.html").exists()); //$NON-NLS-1$
	}

	/**
	 * @return a French bundle made from the bundle to translate of an exported package, in a
	 *         folder outside the project
	 */
	private static File translatedBundle(IProject project) throws Exception {
		String bundle = ExportTest.exportZip(project).get("sampleapp_1.0.0.0.pkg/installerResources.properties"); //$NON-NLS-1$
		File translated = new File(Files.createTempDirectory("translation").toFile(), "installerResources_fr.properties"); //$NON-NLS-1$ //$NON-NLS-2$
		// The English application name becomes the French one; written in ISO-8859-1, the encoding
		// properties files use by default.
		Files.write(translated.toPath(), bundle.replace("=Sample App", "=Application exemple").getBytes(StandardCharsets.ISO_8859_1)); //$NON-NLS-1$ //$NON-NLS-2$
		return translated;
	}

	/**
	 * Writes folder/language/notes.html, wrapping checked exceptions so the dialog lambda can call
	 * it.
	 */
	private static void translated(File folder, String language, byte[] content) {
		try {
			new File(folder, language).mkdirs();
			Files.write(new File(new File(folder, language), "notes.html").toPath(), content); //$NON-NLS-1$
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
