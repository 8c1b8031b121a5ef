/* Stand-in for the host editor framework: a page an editor contribution declares. */
package com.ibm.bbp.sdk.ui.extensionpoints;

/**
 * A &lt;page&gt; element of an editor contribution (extension point com.ibm.bbp.editorContributions).
 */
public interface IContributedEditorPage {

	/**
	 * @return the page id the contribution's page factory maps to a page
	 */
	String getId();

	/**
	 * @return the navigator text of the page
	 */
	String getName();
}
