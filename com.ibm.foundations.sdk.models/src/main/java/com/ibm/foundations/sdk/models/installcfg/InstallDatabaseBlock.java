/*
 * Models one database install step and renders it as an <InstallDatabase> section of configuration
 * text. The constructors turn their arguments into key-and-value line objects through the setters.
 * toString writes each non-null line after its matching comment from InstallCfgComments, indented
 * four spaces. The master template name is the only part a constructor may leave unset; when it is
 * given, an extra line asking to update an existing install is written just before it.
 */
package com.ibm.foundations.sdk.models.installcfg;

public class InstallDatabaseBlock implements IBlock {

	private static final String copyright = "(C) Copyright Example Vendor 2008, 2009.";
	/**
	 * Each field holds a prepared key line, such as "src = " paired with the path. Any field left
	 * null is skipped by toString.
	 */
	private GenericEntryLine sourceFilename;
	private GenericEntryLine destinationFilename;
	private GenericEntryLine method;
	private GenericEntryLine signSource;
	private GenericEntryLine removeBeforeInstall;
	private GenericEntryLine masterTemplateName;

	/**
	 * Defaults to the template method, no signing, and removal of an existing copy first. Passing
	 * null as the template name leaves the update lines out.
	 */
	public InstallDatabaseBlock(String source, String destination) {
		this(source, destination, false/* fileCopy */, false/*signSource*/, true/*removeBeforeInstall*/, null);
	}
	
	public InstallDatabaseBlock(String source, String destination, String masterTemplateName) {
		this(source, destination, false/* fileCopy */, false/*signSource*/, true/*removeBeforeInstall*/, masterTemplateName);
	}
	
	/**
	 * fileCopy picks the Method value: true gives FileCopy and false gives CreateFromTemplate. A
	 * null masterTemplateName is not stored, so getMasterTemplateName stays null and toString
	 * omits both update lines.
	 */
	public InstallDatabaseBlock(String source, String destination, boolean fileCopy, boolean signSource, boolean removeBeforeInstall, String masterTemplateName) {
		setSourceFilename(source);
		setDestinationFilename(destination);
		setMethod(fileCopy);
		setSignSource(signSource);
		setRemoveBeforeInstall(removeBeforeInstall);
		if (masterTemplateName != null) {
			setMasterTemplateName(masterTemplateName);
		}
	}
	
	/**
	 * Section order is fixed: src, dst, Method, the update pair, SignSource, then
	 * RemoveBeforeInstall. Each comment is requested with newLineBefore true and newLineAfter
	 * false. For the two-argument constructor the result is five commented entries with no update
	 * lines, the last being RemoveBeforeInstall with true.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("  <InstallDatabase>\n");
		if (getSourceFilename() != null) {
			sb.append(new CommentBlock(InstallCfgComments.INSTALL_DB_SRC, true/*newLineBefore*/, false/*newLineAfter*/, "    "));
			sb.append("    " + getSourceFilename() + "\n");
		}
		if (getDestinationFilename() != null) {
			sb.append(new CommentBlock(InstallCfgComments.INSTALL_DB_DST, true/*newLineBefore*/, false/*newLineAfter*/, "    "));
			sb.append("    " + getDestinationFilename() + "\n");
		}
		if (getMethod() != null) {
			sb.append(new CommentBlock(InstallCfgComments.INSTALL_DB_METHOD, true/*newLineBefore*/, false/*newLineAfter*/, "    "));
			sb.append("    " + getMethod() + "\n");
		}
		if (getMasterTemplateName() != null) {
			sb.append(new CommentBlock(InstallCfgComments.UPDATE_DB_IF_INSTALLED, true/*newLineBefore*/, false/*newLineAfter*/, "    "));
			// UpdateApplicationIfInstalled is written only together with a master template name,
			// and its value is always true.
			sb.append("    " + getUpdateApplicationIfInstalledLine() + "\n");
			sb.append("    " + getMasterTemplateName() + "\n");
		}
		if (getSignSource() != null) {
			sb.append(new CommentBlock(InstallCfgComments.INSTALL_DB_SIGN_SOURCE, true/*newLineBefore*/, false/*newLineAfter*/, "    "));
			sb.append("    " + getSignSource() + "\n");
		}
		if (getRemoveBeforeInstall() != null) {
			sb.append(new CommentBlock(InstallCfgComments.INSTALL_DB_REMOVE_BEFORE_INSTALL, true/*newLineBefore*/, false/*newLineAfter*/, "    "));
			sb.append("    " + getRemoveBeforeInstall() + "\n");
		}
		sb.append("  </InstallDatabase>\n");
		
		return sb.toString();
	}

	protected GenericEntryLine getDestinationFilename() {
		return destinationFilename;
	}

	protected void setDestinationFilename(String dstFilename) {
		this.destinationFilename = new GenericEntryLine("dst = ", dstFilename);
	}

	protected GenericEntryLine getSourceFilename() {
		return sourceFilename;
	}

	protected void setSourceFilename(String srcFilename) {
		this.sourceFilename = new GenericEntryLine("src = ", srcFilename);
	}

	protected GenericEntryLine getMethod() {
		return method;
	}

	protected void setMethod(boolean fileCopy) {
		this.method = new GenericEntryLine("Method = ", fileCopy ? "FileCopy" : "CreateFromTemplate");
	}
	
	public GenericEntryLine getSignSource() {
		return signSource;
	}
	
	public void setSignSource(boolean signSource) {
		this.signSource = new GenericEntryLine("SignSource = ", Boolean.toString(signSource));
	}
	
	public GenericEntryLine getRemoveBeforeInstall() {
		return removeBeforeInstall;
	}
	
	public void setRemoveBeforeInstall(boolean removeBeforeInstall) {
		this.removeBeforeInstall = new GenericEntryLine("RemoveBeforeInstall = ", Boolean.toString(removeBeforeInstall));
	}
	
	public GenericEntryLine getMasterTemplateName() {
		return this.masterTemplateName;
	}
	
	public void setMasterTemplateName(String masterTemplateName) {
		this.masterTemplateName = new GenericEntryLine("MasterTemplateName = ", masterTemplateName);
	}
	
	/**
	 * Builds a new line object on each call, with the value fixed to "true" through
	 * Boolean.toString.
	 */
	public GenericEntryLine getUpdateApplicationIfInstalledLine() {
		return new GenericEntryLine("UpdateApplicationIfInstalled = ", Boolean.toString(true));
	}
}
