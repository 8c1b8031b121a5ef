/* Stand-in for the host editor framework: decides which contributed pages an editor shows. */
package com.ibm.bbp.sdk.ui.extensionpoints;

/**
 * The pageManager of an editor contribution.
 */
public interface IEditorPageManager {

	boolean shouldShowPage(IContributedEditorPage page, IEditorModelContext modelContext);
}
