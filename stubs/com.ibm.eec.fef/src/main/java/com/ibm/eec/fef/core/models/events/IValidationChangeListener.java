/* Stand-in for the forms framework's model events: listener for ValidationChangeEvent. */
package com.ibm.eec.fef.core.models.events;

/**
 * Is told when a model's validation state was recomputed.
 */
public interface IValidationChangeListener {

	void handleValidationChange(ValidationChangeEvent event);
}
