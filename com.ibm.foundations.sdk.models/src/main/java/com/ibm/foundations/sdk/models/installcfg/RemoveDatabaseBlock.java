package com.ibm.foundations.sdk.models.installcfg;

public class RemoveDatabaseBlock implements IBlock {
	
	private static final String copyright = "(C) Copyright Example Vendor 2009.";

	/**
	 * The source file to remove relative to the installer directory.
	 */
	private GenericEntryLine sourceFilename;
	
	public RemoveDatabaseBlock(String source) {
		this.setSourceFilename(source);
	}

	/* (non-Javadoc)
	 * @see com.ibm.foundations.sdk.models.installcfg.IBlock#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<RemoveDatabase>\n");

		// The setter always builds an entry, so after construction the comment and the src line
		// are always written, even for a null source.
		if ( this.getSourceFilename() != null ) {
			String comment = "# Source file relative to the installer directory.";
			// The comment is indented two spaces to match the entry below it.
			sb.append(new CommentBlock(comment, true, false, "  "));
			sb.append("  " + this.getSourceFilename() + "\n");
		}

		sb.append("</RemoveDatabase>\n");
		return sb.toString();
	}

	/**
	 * @return the sourceFilename
	 */
	protected GenericEntryLine getSourceFilename() {
		return sourceFilename;
	}

	/**
	 * @param srcFilename the sourceFilename to set
	 */
	protected void setSourceFilename(String srcFilename) {
		// Written under the key "src". The path is relative to the installer directory.
		this.sourceFilename = new GenericEntryLine("src = ", srcFilename);
	}

}
