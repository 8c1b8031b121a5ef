/* Stand-in for the forms framework's model events: tells that a model's validation state was recomputed. */
package com.ibm.eec.fef.core.models.events;

import com.ibm.eec.fef.core.models.AbstractModel;

/**
 * Tells listeners that a model's validation state was recomputed.
 */
public class ValidationChangeEvent {

	/**
	 * @param model the model the change started at (may be null)
	 */
	public ValidationChangeEvent(AbstractModel model) {
	}
}
