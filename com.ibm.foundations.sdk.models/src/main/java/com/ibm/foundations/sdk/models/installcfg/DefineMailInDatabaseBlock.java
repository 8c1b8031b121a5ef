/*
 * Renders a DefineMailInDatabase element with up to four entry lines: mail-in name, description,
 * file name and internet address. Each line is written only if its input was neither null nor
 * empty.
 */
package com.ibm.foundations.sdk.models.installcfg;

public class DefineMailInDatabaseBlock implements IBlock {
	
	private static final String copyright = "(C) Copyright Example Vendor 2008, 2009.";
	
	private GenericEntryLine mailInName;
	private GenericEntryLine description;
	private GenericEntryLine filename;
	private GenericEntryLine internetAddress;
	
	/**
	 * When resolveAddress is true, the address gets a trailing at sign, so "sales" becomes
	 * "sales@".
	 */
	public DefineMailInDatabaseBlock(String mailName, String desc, String filename, String address, boolean resolveAddress){
		this.setMailInName(mailName);
		this.setDescription(desc);
		this.setFilename(filename);
		this.setInternetAddress(address, resolveAddress);
	}
	
	
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("  <DefineMailInDatabase>\n");
		if(this.getMailInName() != null){
			sb.append("    " + this.getMailInName() + "\n");
		}
		if(this.getDescription() != null){
			sb.append("    " + this.getDescription() + "\n");
		}
		if(this.getFilename() != null){
			sb.append("    " + this.getFilename() + "\n");
		}
		if(this.getInternetAddress() != null){
			sb.append("    " + this.getInternetAddress() + "\n");
		}
		
	
		// Unlike DatabaseBlock, this closing tag ends with a newline.
		sb.append("  </DefineMailInDatabase>\n");
		return sb.toString();
	}
	protected GenericEntryLine getDescription() {
		return description;
	}
	protected void setDescription(String desc) {
		// A null or empty description leaves the field unchanged, so a later call with an empty
		// string does not clear an earlier value. The same holds for the other setters.
		if(desc != null && !desc.equals("")){
			description = new GenericEntryLine("Description = ", desc);
		}
	}
	protected GenericEntryLine getFilename() {
		return filename;
	}
	protected void setFilename(String filename) {
		if(filename != null && !filename.equals("")){
			this.filename = new GenericEntryLine("FileName = ", filename);
		}
	}
	protected GenericEntryLine getInternetAddress() {
		return internetAddress;
	}
	protected void setInternetAddress(String address, boolean resolveAddress) {
		if(address != null && !address.equals("")){
			// The at sign is appended only after the empty check, so an empty address never turns
			// into a bare "@".
			String finalAddress = (resolveAddress
					? address + "@"
					: address);
			
			internetAddress = new GenericEntryLine("InternetAddress = ", finalAddress);
		}
	}
	protected GenericEntryLine getMailInName() {
		return mailInName;
	}
	protected void setMailInName(String mailName) {
		if(mailName != null && !mailName.equals("")){
			mailInName = new GenericEntryLine("MailInName = ", mailName);
		}
	}
}
