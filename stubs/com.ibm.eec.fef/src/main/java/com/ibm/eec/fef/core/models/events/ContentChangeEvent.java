/* Stand-in for the forms framework's model events: tells that a model's value or DOM content changed. */
package com.ibm.eec.fef.core.models.events;

import com.ibm.eec.fef.core.models.AbstractModel;

/**
 * Tells listeners that a model's value or DOM content changed.
 */
public class ContentChangeEvent {

	/**
	 * @param model the model the change started at (may be null)
	 */
	public ContentChangeEvent(AbstractModel model) {
	}
}
