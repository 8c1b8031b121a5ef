package com.ibm.foundations.sdk.models.installcfg;

/**
 * The generic interface for which all block objects should implement to be used by blocks
 */
public interface IBlock {
	/**
	 * Declares no methods. The implementing classes produce their configuration text through
	 * toString.
	 */
	public static final String copyright = "(C) Copyright Example Vendor 2008.";
}
