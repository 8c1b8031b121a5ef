/*
 * Models the FoundationsStart part element with a single optional LicensedGroups child. The child
 * is built from the foundations model's properties models and resource properties. It is bound to
 * the LicensedGroups child element after the superclass setup when the part is active, and given
 * null nodes when it is not.
 */
package com.ibm.foundations.sdk.models.xmlmodel.parts;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.LicensedGroupsModel;

import org.w3c.dom.Element;

public class FoundationsStartPartModel extends AbstractPartModel
{
   public static final String copyright = "(C) Copyright Example Vendor 2009.";
   public static final String LICENSED_GROUPS = "LicensedGroups";

   public FoundationsStartPartModel(FoundationsModel foundationsModel)
   {      
      super(foundationsModel, true);
         
      AbstractModel foundationsStartPartModel;

      // Children
      foundationsStartPartModel = new LicensedGroupsModel(foundationsModel.getPropertiesModels(),
      		foundationsModel.getResourceProperties());
      foundationsStartPartModel.setOptional(true);
      addChild(LICENSED_GROUPS, foundationsStartPartModel);
   }
   
   protected void setupModel()
   {
      // Runs first so the part's own node is set up before the child is bound under it.
      super.setupModel();
      if (isActive())
      {
         // Children
         getChild(LICENSED_GROUPS).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), LICENSED_GROUPS, true, true));      
      }
      else
      {
         getChild(LICENSED_GROUPS).setNodes(null, null);
      }
   }

   /**
    * Returned as a plain AbstractModel, so callers must cast it to use LicensedGroupsModel
    * methods.
    */
   public AbstractModel getLicensedGroupsModel()
   {
      return getChild(LICENSED_GROUPS);
   }
}
