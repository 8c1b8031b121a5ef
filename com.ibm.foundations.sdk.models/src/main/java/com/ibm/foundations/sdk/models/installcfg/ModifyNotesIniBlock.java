/*
 * Renders a <ModifyNotesIni> section from two maps. In the first, each key has a list of values to
 * add; in the second, each key has a single value to set. Every line begins with the initial
 * spacer, and nested lines add two or four more spaces.
 */
package com.ibm.foundations.sdk.models.installcfg;

import java.util.List;
import java.util.Map;

public class ModifyNotesIniBlock implements IBlock {

	private static final String copyright = "(C) Copyright Example Vendor 2008, 2010.";
	private Map<String, List<String>> valuesToAddToList;
	
	private Map<String, String> valuesToSet;
	
	private String initialSpacer = "";
	
	/**
	 * The given spacer replaces the empty-string default.
	 */
	public ModifyNotesIniBlock(final Map<String, List<String>> valuesToAddToList, final Map<String, String> valuesToSet, final String initialSpacer) {
		this.setValuesToAddToList(valuesToAddToList);
		this.setValuesToSet(valuesToSet);
		this.setInitialSpacer(initialSpacer);
	}

	/**
	 * The outer tags are written even when both maps are null, which gives just an opening and a
	 * closing line.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.initialSpacer + "<ModifyNotesIni>" + "\n");
		if (this.getValuesToAddToList() != null) {
			// Each key gets its own AddToList element with one "key = value" line per list entry,
			// so key K with values x and y writes "K = x" and then "K = y". The list for a key
			// must not be null, since the loop iterates it directly.
			for (String key : this.getValuesToAddToList().keySet()) {
				sb.append(this.initialSpacer + "  " + "<AddToList>" + "\n");
				for (String value : this.getValuesToAddToList().get(key)) {
					sb.append(this.initialSpacer + "    " + key + " = " + value + "\n");
				}
				sb.append(this.initialSpacer + "  " + "</AddToList>" + "\n");
			}
		}
		
		if (this.getValuesToSet() != null) {
			// All set values share one SetValues element. These lines have no spaces around "=",
			// unlike the AddToList lines.
			sb.append(this.initialSpacer + "  " + "<SetValues>" + "\n");
			for (String key : this.getValuesToSet().keySet()) {
				sb.append(this.initialSpacer + "    " + key + "=" + this.getValuesToSet().get(key) + "\n");
			}
			sb.append(this.initialSpacer + "  " + "</SetValues>" + "\n");
		}
		
		sb.append(this.initialSpacer + "</ModifyNotesIni>" + "\n");
		return sb.toString();
	}

	public Map<String, List<String>> getValuesToAddToList() {
		return valuesToAddToList;
	}

	public void setValuesToAddToList(Map<String, List<String>> valuesToAddToList) {
		this.valuesToAddToList = valuesToAddToList;
	}
	
	public Map<String, String> getValuesToSet() {
		return this.valuesToSet;
	}
	
	public void setValuesToSet(Map<String, String> valuesToSet) {
		this.valuesToSet = valuesToSet;
	}
	
	public String getInitialSpacer() {
		return this.initialSpacer;
	}
	
	public void setInitialSpacer(String initialSpacer) {
		this.initialSpacer = initialSpacer;
	}
}
