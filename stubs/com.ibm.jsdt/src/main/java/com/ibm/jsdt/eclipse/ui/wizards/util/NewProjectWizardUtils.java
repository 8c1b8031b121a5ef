/* Stand-in for the deployment tool kit: project set-up helpers of its wizards. */
package com.ibm.jsdt.eclipse.ui.wizards.util;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;

public class NewProjectWizardUtils
{
	/**
	 * Adds the nature to the project unless it already has it.
	 */
	public static void addCustomNature(IProject project, String natureId) throws CoreException
	{
		IProjectDescription description = project.getDescription();
		String[] natures = description.getNatureIds();
		if (!Arrays.asList(natures).contains(natureId))
		{
			String[] newNatures = Arrays.copyOf(natures, natures.length + 1);
			newNatures[natures.length] = natureId;
			description.setNatureIds(newNatures);
			project.setDescription(description, null);
		}
	}
}
