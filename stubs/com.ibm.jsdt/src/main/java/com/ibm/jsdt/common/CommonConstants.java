/* Stand-in for the deployment tool kit: shared constants. */
package com.ibm.jsdt.common;

public class CommonConstants
{
	/** The line separator of this machine. */
	public static final String NEW_LINE = System.lineSeparator();
}
