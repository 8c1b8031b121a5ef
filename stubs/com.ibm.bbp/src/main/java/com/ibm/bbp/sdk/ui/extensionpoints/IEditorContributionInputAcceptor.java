/* Stand-in for the host editor framework: decides whether an editor contribution edits a file. */
package com.ibm.bbp.sdk.ui.extensionpoints;

import org.eclipse.core.resources.IFile;

/**
 * The inputAcceptor of an editor contribution: the editor uses the first contribution that
 * accepts its file.
 */
public interface IEditorContributionInputAcceptor {

	boolean accept(IFile file);
}
