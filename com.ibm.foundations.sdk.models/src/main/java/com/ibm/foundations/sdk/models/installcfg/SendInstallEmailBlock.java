/*
 * Renders a SendInstallEmail block from the shared email fields, with email/email.txt as the
 * default email file.
 */
package com.ibm.foundations.sdk.models.installcfg;

/**
 * Used to send email after installation.
 * 
 * 	<SendInstallEmail>
 * 		email = email/email.txt
 * 		eimage = email/image.gif
 * 		appname = SampleApp
 * 	</SendInstallEmail>	
 */
public class SendInstallEmailBlock extends SendAbstractEmailBlock {
	
	private static final String copyright = "(C) Copyright Example Vendor 2008.";

	
	public SendInstallEmailBlock(){};
	
	/**
	 * Calls the setters directly after the implicit no-argument super constructor. This leaves the
	 * same state as delegating to the three-argument super constructor.
	 */
	public SendInstallEmailBlock(String email, String eimage, String appname) {		
		this.setEmail(email);
		this.setEimage(eimage);
		this.setAppname(appname);
	}

	/* (non-Javadoc)
	 * @see com.ibm.foundations.sdk.models.installcfg.SendAbstractEmailBlock#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<SendInstallEmail>\n");
		if ( this.getEmail() != null ) {
			sb.append(this.getEmailLine());
		}
		if ( this.getEimage() != null ) {
			sb.append(this.getEimageLine());
		}
		// Appname is the only field without a lazy default. After the no-argument constructor this
		// line is left out, while the email and eimage lines still appear.
		if ( this.getAppname() != null ) {
			sb.append(this.getAppnameLine());
		}
		sb.append("</SendInstallEmail>\n");
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see com.ibm.foundations.sdk.models.installcfg.SendAbstractEmailBlock#getEmail()
	 */
	@Override
	protected GenericEntryLine getEmail() {
		if ( email == null ) {
			email = new GenericEntryLine("email = ", "email/email.txt");
		}
		return email;
	}
	
	
	
}
