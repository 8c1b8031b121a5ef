/* Stand-in for the forms framework's model events: listener for ViewChangeEvent. */
package com.ibm.eec.fef.core.models.events;

/**
 * Is told when a model's display should be refreshed, its data unchanged.
 */
public interface IViewChangeListener {

	void handleViewChange(ViewChangeEvent event);
}
