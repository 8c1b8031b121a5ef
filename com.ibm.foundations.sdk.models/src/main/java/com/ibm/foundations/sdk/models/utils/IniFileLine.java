package com.ibm.foundations.sdk.models.utils;

/**
 * One line of an ini file, kept with its text. Inactive lines are left out when the file is
 * written.
 */
public class IniFileLine {

	/**
	 * What a line holds. Lines before the first section header are OTHER.
	 */
	public enum LineType {
		SECTION, PROPERTY, COMMENT, BLANK, OTHER
	}

	private String lineText;

	private LineType type;

	private boolean active = true;

	/** The property of a PROPERTY line. */
	private IniProperty property;

	IniFileLine(String lineText, LineType type, IniProperty property) {
		this.lineText = lineText;
		this.type = type;
		this.property = property;
	}

	public LineType getType() {
		return type;
	}

	public String getLineText() {
		return lineText;
	}

	public void setLineText(String lineText) {
		this.lineText = lineText;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	IniProperty getProperty() {
		return property;
	}
}
