/*
 * Writes the comment banner that heads the generated script, followed by the general properties
 * block it wraps. For an install, the title names the license feature value; for an uninstall, it
 * is a fixed title. The banner explains the "@" prefix convention tied to the InstallerResources
 * key.
 */
package com.ibm.foundations.sdk.models.installcfg;

public class TopLevelCommentsBlock implements IBlock{

	private static final String copyright = "(C) Copyright Example Vendor 2008, 2009.";
	
	private TopLevelPropertiesBlock topBlock;
	private boolean forUninstall = false;
	
	public TopLevelCommentsBlock(TopLevelPropertiesBlock topBlock, boolean forUninstall) {
		this.setTopBlock(topBlock);
		this.setForUninstall(forUninstall);
	}
	
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		
		// With no properties block the result is an empty string, so no banner is written.
		if ( this.getTopBlock() != null ) {
			sb.append(
				"################################################################"
				);
			sb.append("\n");
			sb.append(
				"#"
				);
			sb.append("\n");
			sb.append(
				this.forUninstall?"# Uninstall script":"# Installation script for "
				);
			// Reached only for installs. The properties block must already have a license feature
			// set, because its value is read directly.
			sb.append(this.forUninstall ? "" : this.getTopBlock().getLicenseFeature().getValue());
			sb.append("\n");
			sb.append(
				"# Note: Any property value that is prepended with \"@\" will\n" +
				"# retrieve it's actual value from the properties file defined\n" +
				"# in the key \"InstallerResources\"."
				);
			sb.append("\n");
			sb.append("\n");
			sb.append(
				"################################################################"
				);
			sb.append("\n");
			sb.append(
				"# General Properties"
				);
			sb.append("\n");
			sb.append(this.getTopBlock());
		}
		
		return sb.toString();
	}

	private TopLevelPropertiesBlock getTopBlock() {
		return topBlock;
	}

	private void setTopBlock(TopLevelPropertiesBlock topBlock) {
		this.topBlock = topBlock;
	}

	public boolean isForUninstall() {
		return forUninstall;
	}

	public void setForUninstall(boolean forUninstall) {
		this.forUninstall = forUninstall;
	};
	
}
