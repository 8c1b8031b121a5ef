/* Stand-in for the deployment tool kit's component build in the workbench: packs the project of an application wrapper file. */
package com.ibm.jsdt.eclipse.ui;

import com.ibm.jsdt.eclipse.headless.HeadlessSIDPBuilder;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Builds the deployment packages of the application project holding the wrapper file, as
 * {@link HeadlessSIDPBuilder} does; runs on the UI thread.
 */
public class SIDPBuilder
{
	private boolean verbose;
	private boolean shouldOverwrite;
	private boolean showInformationMessages;
	private IFile appFile;
	private String softwareImageRoot;

	/**
	 * @param verbose whether the build writes the packages it made into the log
	 */
	public SIDPBuilder(boolean verbose)
	{
		this.verbose = verbose;
	}

	/**
	 * @param shouldOverwrite whether packages that are already there are made again
	 */
	public void setShouldOverwrite(boolean shouldOverwrite)
	{
		this.shouldOverwrite = shouldOverwrite;
	}

	/**
	 * @param showInformationMessages whether a dialog tells the result of the build
	 */
	public void setShowInformationMessages(boolean showInformationMessages)
	{
		this.showInformationMessages = showInformationMessages;
	}

	/**
	 * @param appFile the application wrapper file (src/&lt;id&gt;.app) of the project to build
	 */
	public void setAppFile(IFile appFile)
	{
		this.appFile = appFile;
	}

	public void setSoftwareImageRoot(String softwareImageRoot)
	{
		this.softwareImageRoot = softwareImageRoot;
	}

	/**
	 * @return the code of {@link HeadlessSIDPBuilder#doBuild()}; 1 when no wrapper file is set
	 */
	public int doBuild()
	{
		int rc = 1;
		if (appFile != null)
		{
			HeadlessSIDPBuilder builder = new HeadlessSIDPBuilder(appFile.getProject(), verbose);
			builder.setForceRebuild(shouldOverwrite);
			builder.setSoftwareImageRoot(softwareImageRoot);
			rc = builder.doBuild();
		}
		if (showInformationMessages)
		{
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(), UiPlugin.getResourceString("sidp_title"), //$NON-NLS-1$
					UiPlugin.getResourceString(rc == 0 ? "sidp_built" : "sidp_failed", new Object[] { String.valueOf(appFile) })); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return rc;
	}
}
