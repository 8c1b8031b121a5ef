/* Stand-in for the host editor framework: finds the Domino configuration of a component project. */
package com.ibm.bbp.appregistries;

import org.eclipse.core.resources.ResourcesPlugin;

import com.ibm.jsdt.eclipse.dominoapp.DominoConfiguration;

public class DominoConfigurationRegistry
{
	private static final DominoConfigurationRegistry INSTANCE = new DominoConfigurationRegistry();

	public static DominoConfigurationRegistry getInstance()
	{
		return INSTANCE;
	}

	/**
	 * @return the DominoConfiguration read from the project's configuration file (no applications
	 *         when the project or file is missing)
	 */
	public Object getComponentConfiguration(String projectName)
	{
		return new DominoConfiguration(ResourcesPlugin.getWorkspace().getRoot().getProject(projectName).getLocation()
				.append(DominoConfiguration.FILE_NAME).toFile());
	}
}
