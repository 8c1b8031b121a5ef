/*
 * Renders a SetUniConfKeys block that sets named values under one key beneath cfg/AppExpress. The
 * key appears in both the opening and closing inner tags, the map supplies one entry line per
 * pair, and the optional spacer prefixes every line.
 */
package com.ibm.foundations.sdk.models.installcfg;

import java.util.Map;

public class SetUniconfKeyBlock implements IBlock {

	private static final String copyright = "(C) Copyright Example Vendor 2008, 2009.";
	
	/*
	<SetUniConfKeys>
	  <cfg/AppExpress/MYKEY>
	    Email = mailuser
	  </cfg/AppExpress/MYKEY>
	</SetUniConfKeys>
	 */

	private String key;
	/**
	 * Kept by reference and iterated in the map's own key order. It must be non-null when toString
	 * runs.
	 */
	private Map<String, String> entries;
	private String initialSpacer;
	
	public SetUniconfKeyBlock(String key, Map<String, String> entries, String initialSpacer) {
		this.setKey(key);
		this.setEntries(entries);
		this.setInitialSpacer(initialSpacer);
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.formatLineWithInitialSpace("<SetUniConfKeys>\n"));
		sb.append(this.formatLineWithInitialSpace("  " + "<cfg/AppExpress/" + this.getKey() + ">" + "\n"));
		for (String key : this.getEntries().keySet() ) {
			// The label is the map key followed by " =". For example, the entry Email to mailuser
			// under key MYKEY lands between <cfg/AppExpress/MYKEY> and its closing tag.
			sb.append(this.formatLineWithInitialSpace("    " + new GenericEntryLine(key + " =", this.getEntries().get(key)) + "\n"));
		}
		sb.append(this.formatLineWithInitialSpace("  " + "</cfg/AppExpress/" + this.getKey() + ">" + "\n"));
		sb.append(this.formatLineWithInitialSpace("</SetUniConfKeys>\n"));
		return sb.toString();
	};
	
	private String formatLineWithInitialSpace(String line) {
		if (this.getInitialSpacer() != null) {
			return this.getInitialSpacer() + line;
		} else {
			return line;
		}
	}
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public Map<String, String> getEntries() {
		return entries;
	}
	public void setEntries(Map<String, String> entries) {
		this.entries = entries;
	}

	public String getInitialSpacer() {
		return initialSpacer;
	}

	public void setInitialSpacer(String initialSpacer) {
		this.initialSpacer = initialSpacer;
	}
	
	
	
}
