/*
 * Supplies a project's Foundations texts to translation. Each provide method loads the BBP model
 * from bbp/BBP.xml and the Foundations model from foundations/foundations.xml through the
 * registry, then delegates to FoundationModelUtils. setProject must be called first.
 */
package com.ibm.foundations.sdk.models;

import com.ibm.bbp.sdk.core.ITranslationParticipant;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.jsdt.eclipse.main.OrderedProperties;

import java.util.TreeMap;

import org.eclipse.core.resources.IProject;

public class FoundationsTranslationParticipant implements ITranslationParticipant {
  private static final String copyright = "(C) Copyright IBM Corporation 2008."; //$NON-NLS-1$

  /**
   * Null until setProject is called, and both provide methods dereference it.
   */
  private IProject project;

  /**
   * Every locale's bundle is distributed.
   */
  public boolean distributeResourceBundle(String locale) {
    return true;
  }

  public OrderedProperties provideResourcesForTranslationBundle() {
    // get the bbp model
    BBPModel bbpModel = (BBPModel) ModelRegistry.getPopulatedModel(
        project.getFile("bbp/BBP.xml")); //$NON-NLS-1$

    // get the foundations model
    FoundationsModel foundationsModel = (FoundationsModel) ModelRegistry
        .getPopulatedModel(project.getFile("foundations/foundations.xml")); //$NON-NLS-1$

    // Keys come back with the "foundations_" or "application_" prefix.
    return FoundationModelUtils.getTranslatedProperties(foundationsModel, bbpModel.getBbpSolutionModel());
  }

  public TreeMap provideResourcesForChecksumGeneration() {
    // get the bbp model
    BBPModel bbpModel = (BBPModel) ModelRegistry.getPopulatedModel(
        project.getFile("bbp/BBP.xml")); //$NON-NLS-1$

    // get the foundations model
    FoundationsModel foundationsModel = (FoundationsModel) ModelRegistry
        .getPopulatedModel(project.getFile("foundations/foundations.xml")); //$NON-NLS-1$

    // Unlike the translation bundle, this map keeps the unprefixed keys, so a changed text changes
    // the checksum.
    return FoundationModelUtils.getTranslationChecksumMap(foundationsModel, bbpModel.getBbpSolutionModel());
  }

  public void setProject(IProject project) {
    this.project = project;
  }

}
