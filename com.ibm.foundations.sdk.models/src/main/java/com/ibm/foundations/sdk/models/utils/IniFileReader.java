package com.ibm.foundations.sdk.models.utils;

import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an ini file (UTF-8) into lines, sections and properties that can be changed and added
 * to; the caller writes the active lines back. Comments begin with "#" or ";".
 */
public class IniFileReader {

	private String path;

	private List<IniFileLine> fileLines = new ArrayList<IniFileLine>();

	private List<IniFileSection> sections = new ArrayList<IniFileSection>();

	/**
	 * @param path the file's path in the file system
	 */
	public IniFileReader(String path) {
		this.path = path;
	}

	/**
	 * Reads the file; a missing file gives no lines, a failure is logged.
	 */
	public void read() {
		fileLines.clear();
		sections.clear();
		File file = new File(path);
		if (!file.isFile()) {
			return;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
			IniFileSection section = null;
			String text;
			while ((text = reader.readLine()) != null) {
				String trimmed = text.trim();
				if (trimmed.length() == 0) {
					fileLines.add(new IniFileLine(text, IniFileLine.LineType.BLANK, null));
				} else if (trimmed.startsWith("#") || trimmed.startsWith(";")) { //$NON-NLS-1$ //$NON-NLS-2$
					fileLines.add(new IniFileLine(text, IniFileLine.LineType.COMMENT, null));
				} else if (trimmed.startsWith("[") && trimmed.endsWith("]")) { //$NON-NLS-1$ //$NON-NLS-2$
					section = new IniFileSection(trimmed.substring(1, trimmed.length() - 1).trim());
					addSection(section, new IniFileLine(text, IniFileLine.LineType.SECTION, null));
				} else if (section == null) {
					fileLines.add(new IniFileLine(text, IniFileLine.LineType.OTHER, null));
				} else {
					int equals = trimmed.indexOf('=');
					IniProperty property = equals < 0 ? new IniProperty(trimmed, null, section)
							: new IniProperty(trimmed.substring(0, equals).trim(), trimmed.substring(equals + 1).trim(), section);
					section.getSectionProperties().add(property);
					fileLines.add(new IniFileLine(text, IniFileLine.LineType.PROPERTY, property));
				}
			}
		} catch (IOException e) {
			FoundationsModelsPlugin.getDefault().logException(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	void addSection(IniFileSection section, IniFileLine header) {
		section.setHeader(header);
		sections.add(section);
		fileLines.add(header);
	}

	/**
	 * @return the live list of lines, in file order, with lines added since
	 */
	public List<IniFileLine> getFileLines() {
		return fileLines;
	}

	/**
	 * @return the first section with the name, or null
	 */
	public IniFileSection getSectionByName(String name) {
		for (IniFileSection section : sections) {
			if (section.getSectionName().equals(name)) {
				return section;
			}
		}
		return null;
	}

	/**
	 * @param index an index into {@link #getFileLines()}
	 * @return the property of that line, or null when it holds none
	 */
	public IniProperty getPropertyByLineNumber(int index) {
		return fileLines.get(index).getProperty();
	}

	/**
	 * Adds a "key=value" line after the section's last property (after its header when it has
	 * none), even when the key is there already.
	 */
	public void addPropertyToSection(IniFileSection section, String key, String value) {
		IniProperty property = new IniProperty(key, value, section);
		int last = fileLines.indexOf(section.getHeader());
		for (int i = last + 1; i < fileLines.size() && fileLines.get(i).getType() != IniFileLine.LineType.SECTION; i++) {
			if (fileLines.get(i).getProperty() != null) {
				last = i;
			}
		}
		fileLines.add(last + 1, new IniFileLine(key + "=" + value, IniFileLine.LineType.PROPERTY, property)); //$NON-NLS-1$
		section.getSectionProperties().add(property);
	}

	/**
	 * Takes the property and its line out.
	 */
	public void removePropertyFromSection(IniFileSection section, IniProperty property) {
		section.getSectionProperties().remove(property);
		for (int i = 0; i < fileLines.size(); i++) {
			if (fileLines.get(i).getProperty() == property) {
				fileLines.remove(i);
				return;
			}
		}
	}
}
