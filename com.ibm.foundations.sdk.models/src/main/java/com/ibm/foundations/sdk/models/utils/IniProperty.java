package com.ibm.foundations.sdk.models.utils;

/**
 * A "key=value" line of an ini section. Changing the value does not change the line's text.
 */
public class IniProperty {

	private String key;

	private String value;

	private IniFileSection owningSection;

	IniProperty(String key, String value, IniFileSection owningSection) {
		this.key = key;
		this.value = value;
		this.owningSection = owningSection;
	}

	public String getKey() {
		return key;
	}

	/**
	 * @return the text after "=", trimmed; null for a line without "="
	 */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public IniFileSection getOwningSection() {
		return owningSection;
	}
}
