/* Stand-in for the host editor framework: one component of a solution (bbp/bbpSolution.xml). */
package com.ibm.bbp.sdk.core;

import java.beans.PropertyChangeSupport;
import java.util.Collection;

/**
 * A component of the solution: an application project of a component type, deployed in some
 * contexts.
 */
public interface ISolutionComponent {

	/**
	 * Property fired on {@link #getPropertyChangeSupport()} when the component moves to another
	 * project; the new value is the new project name.
	 */
	String PROJECT_PROPERTY = "projectProperty"; //$NON-NLS-1$

	String getId();

	String getTitle();

	/**
	 * @return the id of the component factory that made the component
	 */
	String getType();

	/**
	 * @return the name of the workspace project holding the component
	 */
	String getProject();

	/**
	 * @return the contexts the component is deployed in, e.g. foundations_context
	 */
	Collection<String> getContexts();

	PropertyChangeSupport getPropertyChangeSupport();
}
