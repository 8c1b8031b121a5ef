/*
 * Models the Parts section with three optional children bound to the FoundationsStartParts,
 * AddonParts and BranchParts elements while active, and given null nodes otherwise. Its validator
 * reports an error when none of the three is attached. The error text depends on whether branch
 * options are shown. getPartsModels returns only the start and add-on lists, so code that loops
 * over it does not see branch parts.
 */
package com.ibm.foundations.sdk.models.xmlmodel.parts;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class PartsModel extends AbstractModel
{
   private static final String copyright = "(C) Copyright Example Vendor 2009, 2010.";
   public static final String FOUNDATIONS_START_PARTS = "FoundationsStartParts";
   public static final String ADDON_PARTS = "AddonParts";
   public static final String BRANCH_PARTS = "BranchParts";
   
   public PartsModel(FoundationsModel foundationsModel)
   {
        AbstractModel partsModel;
        
        // Child: FoundationsStartParts
        partsModel = new FoundationsStartPartsModel(foundationsModel);
        partsModel.setOptional(true);
        addChild(FOUNDATIONS_START_PARTS, partsModel);
        
        // Child: AddonParts
        partsModel = new AddonPartsModel(foundationsModel);
        partsModel.setOptional(true);
        addChild(ADDON_PARTS, partsModel);
        
        // Child: BranchParts
        partsModel = new BranchPartsModel(foundationsModel);
        partsModel.setOptional(true);
        addChild(BRANCH_PARTS, partsModel);
        
        // Overrides validate itself instead of checkCustomValidation. It always returns true and
        // reports the result only through severity and the error message.
        setValidator(new Validator()
        {
           @Override
           public boolean validate(String value)
           {
              // Starts each run at severity 1, so a run that finds an attached part clears an
              // earlier error.
              setSeverity(1);
              if (!hasAttachedPart())
              {
                  setSeverity(-1);
                  // The message key changes with FoundationsCoreUtils.shouldShowBranchOptions, so
                  // the text mentions branch parts only when branch options are shown.
                  setErrorMessage(
                			FoundationsCoreUtils.shouldShowBranchOptions() ? 
                						FoundationsModelsPlugin.getResourceString("noPartsAttachedIncludeBranch") : 
                						FoundationsModelsPlugin.getResourceString("noPartsAttachedNoBranch"));
              }
              return true;
           }
        });
   }
   
   /**
    * There is no superclass setupModel call here; the three children are bound directly under the
    * Parts node, or cleared when inactive.
    */
   protected void setupModel()
   {
       if (isActive())
       {
          getChild(FOUNDATIONS_START_PARTS).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), FOUNDATIONS_START_PARTS, true, false));
          getChild(ADDON_PARTS).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), ADDON_PARTS, true, false));
          getChild(BRANCH_PARTS).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), BRANCH_PARTS, true, false));
       }
       else
       {
          getChild(FOUNDATIONS_START_PARTS).setNodes(null, null);
          getChild(ADDON_PARTS).setNodes(null, null);
          getChild(BRANCH_PARTS).setNodes(null, null);
       }
    }

   /**
    * Builds a new list on every call with only the start and add-on part lists. The branch parts
    * model is reachable only through getBranchPartsModel.
    */
   public List<AbstractPartsModel> getPartsModels()
   {
      List<AbstractPartsModel> partsModels = new ArrayList<AbstractPartsModel>();
      partsModels.add(getFoundationsStartPartsModel());
      partsModels.add(getAddonPartsModel());
      return partsModels;
   }
   
   public FoundationsStartPartsModel getFoundationsStartPartsModel()
   {
      return (FoundationsStartPartsModel)getChild(FOUNDATIONS_START_PARTS);
   }
   
   public AddonPartsModel getAddonPartsModel()
   {
      return (AddonPartsModel)getChild(ADDON_PARTS);
   }
   
   public BranchPartsModel getBranchPartsModel()
   {
      return (BranchPartsModel)getChild(BRANCH_PARTS);
   }
   
   public boolean hasAttachedPart()
   {
      // Returns false only when all three part lists are unattached. Any single attached list
      // makes the Parts section valid.
      if (!getAddonPartsModel().isAttached() && !getFoundationsStartPartsModel().isAttached()
      		&& !getBranchPartsModel().isAttached())
      {
         return false;
      }
      return true;
   }
}
