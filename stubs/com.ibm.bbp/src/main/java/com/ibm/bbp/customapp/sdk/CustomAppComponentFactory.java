/* Stand-in for the host editor framework: the factory of custom application components. */
package com.ibm.bbp.customapp.sdk;

import com.ibm.bbp.sdk.core.ApplicationSolutionComponentFactory;

import org.eclipse.core.resources.IProject;

/**
 * A custom application component is an empty project the developer fills.
 */
public class CustomAppComponentFactory extends ApplicationSolutionComponentFactory {

	@Override
	protected void createComponentContent(IProject project, String id, String title) {
	}
}
