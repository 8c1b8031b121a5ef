/*
 * Extends the BBP model context with the Foundations model. The constructor registers that model
 * in the inherited model map under FOUNDATIONS_MODEL, the FoundationsModel class name, so lookups
 * by that name find it alongside the BBP models. getModel returns the Foundations model.
 */
package com.ibm.foundations.sdk.ui;

import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.bbpEditor.BBPModelContext;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;

/**
 * FoundationsModelContext
 * 
 */
public class FoundationsModelContext extends BBPModelContext {
  
  private static final String copyright = "(C) Copyright Sample Vendor 2008.";  //$NON-NLS-1$
  
  private FoundationsModel foundationsModel;
  
  public static final String FOUNDATIONS_MODEL = FoundationsModel.class.getName();
  
  public FoundationsModelContext(FoundationsModel foundationsModel,
      BBPModel bbpModel, BBPSolutionModel bbpSolutionModel) {
    super(bbpModel, bbpSolutionModel);
    this.foundationsModel = foundationsModel;
    // FoundationsEditorPageFactory looks this entry up with the same class-name key.
    getModelMap().put(FOUNDATIONS_MODEL, foundationsModel);
  }

  public AbstractModel getModel() {
    return foundationsModel;
  }

  
  /**
   * @return the foundationsModel
   */
  public FoundationsModel getFoundationsModel() {
    return foundationsModel;
  }
}
