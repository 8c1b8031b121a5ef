/* Stand-in for the deployment tool kit: the nature of application projects (it configures nothing). */
package com.ibm.jsdt.eclipse.main;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The class of the application project nature declared in plugin.xml; it only marks the project.
 */
public class ApplicationProjectNature implements IProjectNature
{
	/** The nature's id. */
	public static final String ID = "com.ibm.jsdt.eclipse.main.applicationProjectNature"; //$NON-NLS-1$

	private IProject project;

	public void configure()
	{
	}

	public void deconfigure()
	{
	}

	public IProject getProject()
	{
		return project;
	}

	public void setProject(IProject project)
	{
		this.project = project;
	}
}
