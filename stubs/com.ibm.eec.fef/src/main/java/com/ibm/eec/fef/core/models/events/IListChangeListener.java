/* Stand-in for the forms framework's model events: listener for ListChangeEvent. */
package com.ibm.eec.fef.core.models.events;

/**
 * Is told when children were added to, removed from or moved in a list model.
 */
public interface IListChangeListener {

	void handleListChange(ListChangeEvent event);
}
