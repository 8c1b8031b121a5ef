/* Stand-in for the host editor framework: the models an editor contribution edits. */
package com.ibm.bbp.sdk.ui.extensionpoints;

import com.ibm.eec.fef.core.models.AbstractModel;

/**
 * The models of the edited project, given by the contribution's task delegate.
 */
public interface IEditorModelContext {

	/**
	 * @return the contribution's main model
	 */
	AbstractModel getModel();

	/**
	 * @return the model kept under the key (a model class name), or null
	 */
	Object getModel(String key);
}
