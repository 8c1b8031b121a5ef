/* Stand-in for the deployment tool kit: character sets and separators used by validators and commands. */
package com.ibm.jsdt.eclipse.main;

public class ConstantStrings
{
	public static final String COLON = ":"; //$NON-NLS-1$

	/** Letters and digits, usable as a validator's valid characters and inside a regex [...] class. */
	public static final String ALPHANUMERIC = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"; //$NON-NLS-1$

	public static final String ALPHANUMERIC_ = ALPHANUMERIC + "_"; //$NON-NLS-1$

	public static final String ALPHANUMERIC_UNDERSCORE_DASH = ALPHANUMERIC_ + "-"; //$NON-NLS-1$
}
