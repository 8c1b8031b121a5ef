/* Stand-in for the forms framework's model events: listener for ContentChangeEvent. */
package com.ibm.eec.fef.core.models.events;

/**
 * Is told when a model's value or DOM content changed.
 */
public interface IContentChangeListener {

	void handleContentChange(ContentChangeEvent event);
}
