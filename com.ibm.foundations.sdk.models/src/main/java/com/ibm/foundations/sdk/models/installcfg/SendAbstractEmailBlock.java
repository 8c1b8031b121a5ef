/*
 * Holds the entries shared by the email blocks: the email file, the image and the application
 * name, each as a labelled entry line. Subclasses write their own tags in toString and supply
 * getEmail, which lets each one give the email its own default file. The *Line helpers return an
 * entry indented two spaces with a trailing newline.
 */
package com.ibm.foundations.sdk.models.installcfg;

public abstract class SendAbstractEmailBlock implements IBlock {
	
	private static final String copyright = "(C) Copyright Example Vendor 2008.";
	
	private GenericEntryLine appname;
	private GenericEntryLine eimage;
	
	/**
	 * Protected so that subclass getEmail overrides can lazily fill in their default.
	 */
	protected GenericEntryLine email;
	
	public SendAbstractEmailBlock(){};
	
	public SendAbstractEmailBlock(String email, String eimage, String appname) {		
		this.setEmail(email);
		this.setEimage(eimage);
		this.setAppname(appname);
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.foundations.sdk.models.installcfg.IBlock#toString()
	 */
	@Override
	public abstract String toString();


	/**
	 * @return the appname
	 */
	protected GenericEntryLine getAppname() {
		return appname;
	}


	/**
	 * @param name the appname to set
	 */
	protected void setAppname(String name) {
		this.appname = new GenericEntryLine("appname = ", name);
	}


	/**
	 * @return the eimage
	 */
	protected GenericEntryLine getEimage() {
		// The default email/image.gif is used only while the field is null. The three-argument
		// constructor always calls setEimage, so a null image there gives an entry with a null
		// value instead of the default.
		if ( eimage == null ) {
			eimage = new GenericEntryLine("eimage = ", "email/image.gif");
		}
		return eimage;
	}


	/**
	 * @param image the eimage to set
	 */
	protected void setEimage(String image) {
		this.eimage = new GenericEntryLine("eimage = ", image);
	}


	/**
	 * @return the email
	 */
	protected abstract GenericEntryLine getEmail();


	/**
	 * @param mail the email to set
	 */
	protected void setEmail(String mail) {
		this.email = new GenericEntryLine("email = ", mail);
	}
	
	protected String getEmailLine() {
		return "  " + this.getEmail() + "\n";
	}
	
	protected String getEimageLine() {
		return "  " + this.getEimage() + "\n";
	}
	
	protected String getAppnameLine() {
		return "  " + this.getAppname() + "\n";
	}
	
	

}
