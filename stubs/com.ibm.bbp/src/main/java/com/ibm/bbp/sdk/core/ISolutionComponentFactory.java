/* Stand-in for the host editor framework: makes and removes the components of one component type. */
package com.ibm.bbp.sdk.core;

import com.ibm.bbp.sdk.models.bbpdescriptor.BBPAppContext;

import java.beans.PropertyChangeSupport;

import org.eclipse.core.runtime.IStatus;

/**
 * A component factory, registered for its type through the extension point
 * com.ibm.bbp.componentFactories.
 */
public interface ISolutionComponentFactory {

	/**
	 * Deletes what the component is made of; the caller then takes it out of the solution.
	 * 
	 * @param bus the project's change channel, told of the deletion
	 * @param deleteContent whether the component project's files are deleted too
	 * @param context the context the component is removed from
	 * @param unused not read
	 * @return OK, or an error status when the component could not be deleted
	 */
	IStatus delete(ISolutionComponent component, PropertyChangeSupport bus, BBPAppContext appContext, boolean deleteContent, String context,
			Object unused);
}
