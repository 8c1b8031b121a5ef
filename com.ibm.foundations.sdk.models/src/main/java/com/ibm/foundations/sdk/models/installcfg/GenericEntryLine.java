package com.ibm.foundations.sdk.models.installcfg;

/**
 * One "name value" line of an install configuration block. The name carries its own separator,
 * e.g. "appname = ", so the line is written as name followed by value.
 */
public class GenericEntryLine {

	private String name;

	private String value;

	public GenericEntryLine(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + value;
	}
}
