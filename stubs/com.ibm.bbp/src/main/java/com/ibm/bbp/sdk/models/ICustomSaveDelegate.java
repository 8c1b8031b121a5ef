/* Stand-in for the host editor framework: a model that saves files of its own when it is saved. */
package com.ibm.bbp.sdk.models;

/**
 * A top-level model that writes more than its own XML file when saved.
 */
public interface ICustomSaveDelegate {

	/**
	 * @return true when everything was saved
	 */
	boolean doCustomSave(Object data);
}
