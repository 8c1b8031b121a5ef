/* Stand-in for the deployment tool kit's Domino application plug-in: its path separator. */
package com.ibm.jsdt.eclipse.dominoapp;

public class DominoAppPlugin
{
	/** Separator for building file paths. */
	public static final String SLASH = "/"; //$NON-NLS-1$
}
