/* Stand-in for the host editor framework: makes the model of bbp/BBP.xml for the model registry. */
package com.ibm.bbp.sdk.models.bbpdescriptor;

import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.IModelCreator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.xml.sax.EntityResolver;

/**
 * Registered in plugin.xml for bbp/BBP.xml.
 */
public class BBPModelCreator implements IModelCreator {

	public AbstractModel createEmptyModel(IFile file, IProgressMonitor monitor) {
		return new BBPModel(file);
	}

	public EntityResolver getEntityResolver() {
		return null;
	}

	public boolean shouldValidateSource() {
		return false;
	}
}
