/* Stand-in for the forms framework's model creator: makes the empty model of one kind of file. */
package com.ibm.eec.fef.core.models;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.xml.sax.EntityResolver;

/**
 * Registered with the extension point com.ibm.eec.fef.modelCreators for a file; the
 * {@link ModelRegistry} asks it for the empty model and for how to parse the file.
 */
public interface IModelCreator {

	/**
	 * @return a new top-level model of the file, not yet bound to a document
	 */
	AbstractModel createEmptyModel(IFile file, IProgressMonitor monitor);

	/**
	 * @return the resolver for the file's external entities, or null
	 */
	EntityResolver getEntityResolver();

	/**
	 * @return true to parse the file with DTD validation
	 */
	boolean shouldValidateSource();
}
