/*
 * Renders a SendFailureEmail block from the shared email fields, with email/failure_email.txt as
 * the default email file.
 */
package com.ibm.foundations.sdk.models.installcfg;

public class SendFailureEmailBlock extends SendAbstractEmailBlock {
	
	private static final String copyright = "(C) Copyright Example Vendor 2008.";

	public SendFailureEmailBlock(){};
	
	public SendFailureEmailBlock(String email, String eimage, String appname) {		
		super(email, eimage, appname);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.foundations.sdk.models.installcfg.SendAbstractEmailBlock#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<SendFailureEmail>\n");
		// getEmail and getEimage fill in defaults and never return null, so only the appname check
		// can drop a line. That happens after the no-argument constructor.
		if ( this.getEmail() != null ) {
			sb.append(this.getEmailLine());
		}
		if ( this.getEimage() != null ) {
			sb.append(this.getEimageLine());
		}
		if ( this.getAppname() != null ) {
			sb.append(this.getAppnameLine());
		}
		sb.append("</SendFailureEmail>\n");
		return sb.toString();
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.foundations.sdk.models.installcfg.SendAbstractEmailBlock#getEmail()
	 */
	@Override
	protected GenericEntryLine getEmail() {
		// The default is stored on first use, and a later setEmail replaces it.
		if ( email == null ) {
			email = new GenericEntryLine("email = ", "email/failure_email.txt");
		}
		return email;
	}
	
	
	

}
