/*
 * Checks the INI reader against one temporary file. It first checks parsing into typed lines,
 * properties and named sections. It then makes edits through the reader and compares the active
 * lines as text: a changed value, an added property, a removed property, a new section and a
 * deactivated line. Finally it re-reads after the file is deleted.
 */
package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.foundations.sdk.models.utils.IniFileLine;
import com.ibm.foundations.sdk.models.utils.IniFileReader;
import com.ibm.foundations.sdk.models.utils.IniFileSection;
import com.ibm.foundations.sdk.models.utils.IniProperty;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * The wvauto2.ini reader as the exporter and the model use it: the line list is live, added
 * properties go to the end of their section, a new section is found by name.
 */
public class IniFileReaderTest {

	/**
	 * Joins only the active lines, each followed by a newline, so a line set inactive drops out of
	 * the expected text.
	 */
	private static String text(IniFileReader reader) {
		StringBuilder text = new StringBuilder();
		for (IniFileLine line : reader.getFileLines()) {
			if (line.isActive()) {
				text.append(line.getLineText()).append('\n');
			}
		}
		return text.toString();
	}

	@Test
	public void readChangeAndAdd() throws Exception {
		File file = File.createTempFile("wvauto2", ".ini"); //$NON-NLS-1$ //$NON-NLS-2$
		// By list index: 0 is the section header, 1 AddonID, 2 the blank line, 3 the second
		// header, 4 a comment, 5 the license property and 6 a key with no equals sign.
		Files.writeString(file.toPath(), "[WvAutoInstall]\nAddonID=app\n\n[Clickthroughs]\n# licenses\n1entry/license=a.html\nbare\n"); //$NON-NLS-1$
		IniFileReader reader = new IniFileReader(file.getPath());
		reader.read();
		List<IniFileLine> lines = reader.getFileLines();
		assertEquals(IniFileLine.LineType.PROPERTY, lines.get(1).getType());
		IniProperty addonId = reader.getPropertyByLineNumber(1);
		assertEquals("WvAutoInstall", addonId.getOwningSection().getSectionName()); //$NON-NLS-1$
		assertEquals("app", addonId.getValue()); //$NON-NLS-1$
		// Index 2 is the blank line, which holds no property.
		assertNull(reader.getPropertyByLineNumber(2));
		IniFileSection clickthroughs = reader.getSectionByName("Clickthroughs"); //$NON-NLS-1$
		// A line with no '=' is still read as a property, with a null value.
		assertNull(clickthroughs.getPropertyByKey("bare").getValue()); //$NON-NLS-1$

		addonId.setValue("other"); //$NON-NLS-1$
		// The expected text puts Teams right after AddonID, before the blank line that closes the
		// section.
		reader.addPropertyToSection(reader.getSectionByName("WvAutoInstall"), "Teams", "t {} {}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		reader.removePropertyFromSection(clickthroughs, clickthroughs.getPropertyByKey("1entry/license")); //$NON-NLS-1$
		// The section is built on the reader, and the identity check below shows the reader then
		// finds this same object by name.
		IniFileSection added = new IniFileSection("Add-on Properties", reader); //$NON-NLS-1$
		reader.addPropertyToSection(added, "uninstall", "u.sh"); //$NON-NLS-1$ //$NON-NLS-2$
		// Index 0 is the [WvAutoInstall] header, and inactive it is left out by text().
		lines.get(0).setActive(false);

		assertTrue(added == reader.getSectionByName("Add-on Properties")); //$NON-NLS-1$
		assertEquals("u.sh", added.getPropertyByKey("uninstall").getValue()); //$NON-NLS-1$ //$NON-NLS-2$
		// The new section is appended last, after a comment line the reader writes for it.
		assertEquals("AddonID=app\nTeams=t {} {}\n\n[Clickthroughs]\n# licenses\nbare\n#Add-on properties section\n[Add-on Properties]\nuninstall=u.sh\n", text(reader)); //$NON-NLS-1$

		file.delete();
		// Once the file is gone, read leaves the line list empty and does not throw.
		reader.read();
		assertTrue(reader.getFileLines().isEmpty());
	}
}
