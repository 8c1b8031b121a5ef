/* Stand-in for the host editor framework: the natures of BBP projects (they configure nothing). */
package com.ibm.bbp.sdk.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The class of the BBP project natures declared in plugin.xml; it only marks the project.
 */
public class BBPProjectNature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
