package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.jsdt.eclipse.dominoapp.NotesIniConfigurableEntry;
import com.ibm.jsdt.eclipse.main.MainPlugin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;

/**
 * The rules of FoundationsCoreUtils that the exporters, models and pages rest on.
 */
public class FoundationsCoreUtilsTest {

	/**
	 * A Branch project's notes.ini starts as the default, so its checksum matches the default
	 * one until it is edited and again once it is restored; its tasks are offered as services.
	 */
	@Test
	public void defaultBranchOfficeNotesIni() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("coreUtilsNotesIni"); //$NON-NLS-1$
		project.create(null);
		project.open(null);
		IFile notesIni = project.getFile("notes.ini"); //$NON-NLS-1$
		FoundationsCoreUtils.createDefaultNotesIniFileForBranchOffice(notesIni);
		String defaultChecksum = FoundationsCoreUtils.getDefaultNotesIniContentsChecksum();
		assertEquals(defaultChecksum, FoundationsCoreUtils.getChecksum(FoundationsCoreUtils.getDefaultNotesIniContentsForBranchOffice()));
		assertEquals(defaultChecksum, FoundationsCoreUtils.getChecksum(FoundationsCoreUtils.convertStreamToString(notesIni.getContents())));

		NotesIniConfigurableEntry entry = FoundationsCoreUtils.getBranchOfficeServerTasksToDisplay(notesIni.getLocation().toFile());
		assertTrue(entry.getTasks().get("HTTP").isSelected()); //$NON-NLS-1$
		assertFalse(entry.getTasks().get("LDAP").isSelected()); //$NON-NLS-1$
		assertFalse(entry.getTasks().containsKey("Router")); //$NON-NLS-1$

		notesIni.setContents(new ByteArrayInputStream("[Notes]\nServerTasks=Router\n".getBytes()), IResource.FORCE, null); //$NON-NLS-1$
		assertNotEquals(defaultChecksum, FoundationsCoreUtils.getChecksum(FoundationsCoreUtils.convertStreamToString(notesIni.getContents())));
		FoundationsCoreUtils.createDefaultNotesIniFileForBranchOffice(notesIni);
		assertEquals(defaultChecksum, FoundationsCoreUtils.getChecksum(FoundationsCoreUtils.convertStreamToString(notesIni.getContents())));
		assertEquals("0", FoundationsCoreUtils.getChecksum("")); //$NON-NLS-1$ //$NON-NLS-2$

		// Database checksums are kept in decimal, as the databases model parses them.
		FoundationsCoreUtils.storeChecksum(project, "namesChecksum", -5L); //$NON-NLS-1$
		assertEquals(-5L, Long.parseLong(MainPlugin.getDefault().getProjectProperty(project, "namesChecksum"))); //$NON-NLS-1$
		project.delete(true, null);
	}

	@Test
	public void canonicalNamesWithAndWithoutCountry() {
		assertEquals("CN=srv/OU=Unit/O=Org/C=US", FoundationsCoreUtils.getCanonicalDominoHierarchyPath("srv/Unit/Org/US", true)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("CN=srv/OU=Unit/O=Org", FoundationsCoreUtils.getCanonicalDominoHierarchyPath("srv/Unit/Org", false)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Names the exporter, the translation import and the wvauto2.ini reader agree on.
	 */
	@Test
	public void fileNamesAndKeys() {
		assertEquals("foundations/licenses/lic_fr.html", FoundationsCoreUtils.getLanguageFile("foundations/licenses/lic.html", "fr")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue((FoundationsCoreUtils.getClickThroughEntryNumber(3) + "license").matches("\\d+entry/license")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("[=, >, <, <=, >=]", FoundationsCoreUtils.DEPENDENCY_COMPARISON_OPERATORS.keySet().toString()); //$NON-NLS-1$
		for (String key : FoundationsCoreUtils.DEPENDENCY_COMPARISON_OPERATORS.keySet()) {
			assertEquals(key, FoundationsCoreUtils.getDependencyComparisonOperatorKey(FoundationsCoreUtils.DEPENDENCY_COMPARISON_OPERATORS.get(key)));
		}
	}

	/**
	 * The exporters copy into folders that do not exist yet and list only files.
	 */
	@Test
	public void copyCreatesFoldersAndListingHoldsFilesOnly() throws Exception {
		File dir = Files.createTempDirectory("coreUtils").toFile(); //$NON-NLS-1$
		FoundationsCoreUtils.copyFile(new ByteArrayInputStream("x".getBytes()), "a/b/c.txt", new File(dir, "new").getPath()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("[" + new File(dir, "new/a/b/c.txt") + "]", FoundationsCoreUtils.listFilesRecursively(dir).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
