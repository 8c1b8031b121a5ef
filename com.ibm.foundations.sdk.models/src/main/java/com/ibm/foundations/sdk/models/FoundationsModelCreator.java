/*
 * Lets the model registry build Foundations models. It returns an empty FoundationsModel bound to
 * the given file and declares no deprecated entities, no entity resolver and no source validation.
 */
package com.ibm.foundations.sdk.models;

import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.IModelCreator;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.xml.sax.EntityResolver;

public class FoundationsModelCreator implements IModelCreator {
   private static final String copyright = "(C) Copyright IBM Corporation 2009."; //$NON-NLS-1$

   public AbstractModel createEmptyModel(IFile file, IProgressMonitor monitor) {
      return new FoundationsModel(file);
   }

   public List getDeprecatedEntities() {
      return null;
   }

   public EntityResolver getEntityResolver() {
      return null;
   }

   /**
    * Returning false means the source is not validated when it is read.
    */
   public boolean shouldValidateSource() {
      return false;
   }

}
