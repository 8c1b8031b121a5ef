/* Stand-in for the forms framework's model events: tells that children were added to, removed from or moved in a list model. */
package com.ibm.eec.fef.core.models.events;

import com.ibm.eec.fef.core.models.AbstractModel;

/**
 * Tells listeners that children were added to, removed from or moved in a list model.
 */
public class ListChangeEvent {

	/**
	 * @param model the model the change started at (may be null)
	 */
	public ListChangeEvent(AbstractModel model) {
	}
}
