/*
 * Holds the general install.cfg properties: application name, license file, license feature,
 * installer resources and the Domino reboot request. The setters are protected, so values come
 * from this package or subclasses, and each setter wraps its value in a labelled entry line.
 * toString writes them in a fixed order after a leading blank line, and TopLevelCommentsBlock
 * places this output under its banner.
 */
package com.ibm.foundations.sdk.models.installcfg;

public class TopLevelPropertiesBlock implements IBlock {
	
	private static final String copyright = "(C) Copyright Example Vendor 2008.";
	
	private GenericEntryLine appName;
	private GenericEntryLine licenseFilename;
	private GenericEntryLine licenseFeature;
	private GenericEntryLine requestDominoServerReboot;
	private GenericEntryLine installerResources;
	
	/**
	 * All fields start null. toString skips any that are unset, except the reboot request, which
	 * has a default.
	 */
	public TopLevelPropertiesBlock() {};
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\n");
		if ( this.getAppName() != null ) {
			sb.append(this.getAppName() + "\n");
		}
		if ( this.getLicenseFilename() != null ) {
			sb.append(this.getLicenseFilename() + "\n");
		}
		if ( this.getLicenseFeature() != null ) {
			sb.append(this.getLicenseFeature() + "\n");
		}
		if ( this.getInstallerResources() != null ) {
			sb.append(this.getInstallerResources() + "\n");
		}
		// getRequestDominoServerReboot fills in a default when unset, so this section, with its
		// blank line and explanatory comment, is written every time.
		if ( this.getRequestDominoServerReboot() != null ) {
			sb.append("\n");
			sb.append(new CommentBlock(
					"# Request a reboot of the Domino server upon successful\n" + 
					"# completion of deployment. Enter \"true\" to request a server reboot.",
					true,
					false));
			sb.append(this.getRequestDominoServerReboot() + "\n" );
		}
		return sb.toString();
	}

	/**
	 * @return the appName
	 */
	protected GenericEntryLine getAppName() {
		return appName;
	}

	/**
	 * @param name the appName to set
	 */
	protected void setAppName(String name) {
		this.appName = new GenericEntryLine("appname = ", name);
	}

	/**
	 * @return the licenseFeature
	 */
	protected GenericEntryLine getLicenseFeature() {
		return licenseFeature;
	}

	/**
	 * @param feature the licenseFeature to set
	 */
	protected void setLicenseFeature(String feature) {
		// TopLevelCommentsBlock reads this entry's value for its install title, so it must be set
		// before an install script is rendered.
		this.licenseFeature = new GenericEntryLine("LicenseFeature = ", feature);
	}

	/**
	 * @return the licenseFilename
	 */
	protected GenericEntryLine getLicenseFilename() {
		return licenseFilename;
	}

	/**
	 * @param filename the licenseFilename to set
	 */
	protected void setLicenseFilename(String filename) {
		this.licenseFilename = new GenericEntryLine("LicenseFilename = ", filename);
	}

	/**
	 * @return the requestDominoServerReboot, "false" if not set
	 */
	protected GenericEntryLine getRequestDominoServerReboot() {
		// The default is the string "false", stored on the first call, so an unset block renders
		// RequestDominoServerReboot with the value false.
		if ( requestDominoServerReboot == null ) {
			requestDominoServerReboot = new GenericEntryLine(
					"RequestDominoServerReboot = ", 
					new Boolean(false).toString());
		}
		return requestDominoServerReboot;
	}

	/**
	 * @param reboot the requestDominoServerReboot to set
	 */
	protected void setRequestDominoServerReboot(String reboot) {
		this.requestDominoServerReboot = new GenericEntryLine("RequestDominoServerReboot = ", reboot);
	}

	/**
	 * @return the installerResources
	 */
	protected GenericEntryLine getInstallerResources() {
		return installerResources;
	}

	/**
	 * @param installerResources the installerResources to set
	 */
	protected void setInstallerResources(String installerResources) {
		this.installerResources = new GenericEntryLine("InstallerResources = ", installerResources);
	};


}
