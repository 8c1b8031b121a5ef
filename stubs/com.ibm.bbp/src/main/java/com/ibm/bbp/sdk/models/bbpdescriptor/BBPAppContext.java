/* Stand-in for the host editor framework: what kind of application the open project builds. */
package com.ibm.bbp.sdk.models.bbpdescriptor;

/**
 * Flags of the project being edited, set by the editor contributions: whether it builds a
 * Foundations package and whether that package has Branch parts. Kept in memory only.
 */
public class BBPAppContext {

	private boolean foundations;
	private boolean foundationsBranch;

	public void setFoundations(boolean foundations) {
		this.foundations = foundations;
	}

	public void setFoundationsBranch(boolean foundationsBranch) {
		this.foundationsBranch = foundationsBranch;
	}
}
