/* Stand-in for the forms framework's model events: tells that a model's display should be refreshed, its data unchanged. */
package com.ibm.eec.fef.core.models.events;

import com.ibm.eec.fef.core.models.AbstractModel;

/**
 * Tells listeners that a model's display should be refreshed, its data unchanged.
 */
public class ViewChangeEvent {

	/**
	 * @param model the model the change started at (may be null)
	 */
	public ViewChangeEvent(AbstractModel model) {
	}
}
