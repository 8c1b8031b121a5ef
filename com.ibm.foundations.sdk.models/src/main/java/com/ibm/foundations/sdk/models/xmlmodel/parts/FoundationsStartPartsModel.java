/*
 * Supplies the hooks a parts container needs for FoundationsStartPart: the child element name, a
 * factory that builds each child from this container's foundations model, and an accessor that
 * returns the first child.
 */
package com.ibm.foundations.sdk.models.xmlmodel.parts;

import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;

/**
 * Container for FoundationsStartPart elements. It requires exactly one child.
 */
public class FoundationsStartPartsModel extends AbstractPartsModel<FoundationsStartPartModel>
{
   public static final String copyright = "(C) Copyright Example Vendor 2009.";
   /**
    * Returned by getChildElement as the tag name of child elements.
    */
   public static final String FOUNDATIONS_START_PART = "FoundationsStartPart";

   public FoundationsStartPartsModel(FoundationsModel foundationsModel)
   {
      super(foundationsModel);
   }
   
   @Override
   public FoundationsStartPartModel doCreateNewChildModel()
   {
      // Every child is built with the same foundations model this container holds.
      return new FoundationsStartPartModel(getFoundationsModel());
   }

   @Override
   public String getChildElement()
   {
      return FOUNDATIONS_START_PART;
   }

   @Override
   public boolean mustHaveOneChild()
   {
      return true;
   }
   
   public FoundationsStartPartModel getFoundationsStartPartModel()
   {
      // Relies on that one child; an empty list throws here.
      return (FoundationsStartPartModel) getChildren().get(0);
   }
}
