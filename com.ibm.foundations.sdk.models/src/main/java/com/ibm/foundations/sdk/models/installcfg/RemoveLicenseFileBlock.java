/*
 * Renders a RemoveLicenseFile block that holds the file to remove under the key "dst = ".
 */
package com.ibm.foundations.sdk.models.installcfg;

public class RemoveLicenseFileBlock implements IBlock {

	private static final String copyright = "(C) Copyright Example Vendor 2009.";

	private GenericEntryLine fileName;
	
	public RemoveLicenseFileBlock(String fileName) {
		this.setFilename(fileName);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.foundations.sdk.models.installcfg.IBlock#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<RemoveLicenseFile>\n");

		// The setter always builds an entry line, so after construction this check always passes
		// and the dst line is written even for a null file name.
		if ( this.getFilename() != null ) {			
			sb.append("  " + this.getFilename() + "\n");
		}
		
		sb.append("</RemoveLicenseFile>\n");
		return sb.toString();
	}

	/**
	 * @return the fileName
	 */
	protected GenericEntryLine getFilename() {
		return fileName;
	}

	/**
	 * @param _fileName the fileName to set
	 */
	protected void setFilename(String _fileName) {
		this.fileName = new GenericEntryLine("dst = ", _fileName);
	}

}
