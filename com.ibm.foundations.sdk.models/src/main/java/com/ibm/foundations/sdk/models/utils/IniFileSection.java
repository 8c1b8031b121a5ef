package com.ibm.foundations.sdk.models.utils;

import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A "[name]" section of an ini file and its properties.
 */
public class IniFileSection {

	private String sectionName;

	private List<IniProperty> sectionProperties = new ArrayList<IniProperty>();

	/** The "[name]" line. */
	private IniFileLine header;

	/**
	 * Adds a new section at the end of the reader's lines: the comment that
	 * {@link FoundationsModel#SECTION_COMMENTS} gives for the name, if any, then the "[name]"
	 * line.
	 */
	public IniFileSection(String sectionName, IniFileReader reader) {
		this(sectionName);
		String comment = FoundationsModel.SECTION_COMMENTS.get(sectionName);
		if (comment != null) {
			reader.getFileLines().add(new IniFileLine(comment, IniFileLine.LineType.COMMENT, null));
		}
		reader.addSection(this, new IniFileLine("[" + sectionName + "]", IniFileLine.LineType.SECTION, null)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	IniFileSection(String sectionName) {
		this.sectionName = sectionName;
	}

	IniFileLine getHeader() {
		return header;
	}

	void setHeader(IniFileLine header) {
		this.header = header;
	}

	public String getSectionName() {
		return sectionName;
	}

	/**
	 * @return the live list of the section's properties, in file order
	 */
	public List<IniProperty> getSectionProperties() {
		return sectionProperties;
	}

	/**
	 * @return the first property with the key, or null
	 */
	public IniProperty getPropertyByKey(String key) {
		for (IniProperty property : sectionProperties) {
			if (property.getKey().equals(key)) {
				return property;
			}
		}
		return null;
	}
}
