/*
 * Renders a StopDominoListener block whose single WaitForDomino entry carries the boolean as
 * "true" or "false". The output begins with a newline and ends at the closing tag with no newline,
 * and the spacer, as given, prefixes each line.
 */
package com.ibm.foundations.sdk.models.installcfg;

public class StopDominoListener implements IBlock {

	/*
	 * <StopDominoListener>
	 *   WaitForDomino = false
	 * </StopDominoListener>
	 */

	private static final String copyright = "(C) Copyright Example Vendor 2010.";

	private boolean waitForDomino;
	private String initialSpacer;
	
	public StopDominoListener(boolean waitForDomino, String initialSpacer) {
		this.waitForDomino = waitForDomino;
		this.initialSpacer = initialSpacer;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
	    sb.append( "\n" );
	    sb.append(this.initialSpacer + "<StopDominoListener>" + "\n");
	    sb.append(this.initialSpacer + "  " + 
				new GenericEntryLine("WaitForDomino = ", Boolean.toString(this.waitForDomino)) + "\n");
	    sb.append(this.initialSpacer + "</StopDominoListener>");
	    
	    return sb.toString();
	}

}
