/* Stand-in for the host editor framework: makes the pages of an editor contribution. */
package com.ibm.bbp.sdk.ui.extensionpoints;

import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.pages.BBPEditorPage;

/**
 * The pageFactory of an editor contribution.
 */
public interface IEditorPageFactory {

	/**
	 * @return the page for the contributed page, or null when the id is not the factory's
	 */
	BBPEditorPage createPage(IContributedEditorPage page, BBPContextEditor editor);
}
