/*
 * Keeps the list of BranchPart elements, creating a BranchPartModel for each and requiring at
 * least one. It also holds the password vault that its branch parts fetch through
 * getPasswordVault.
 */
package com.ibm.foundations.sdk.models.xmlmodel.parts;

import com.ibm.foundations.sdk.models.utils.branch.BranchPasswordVault;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;

public class BranchPartsModel extends AbstractPartsModel<BranchPartModel>
{
   private static final String copyright = "(C) Copyright Example Vendor 2010.";
   public static final String BRANCH_PART = "BranchPart";
   private BranchPasswordVault passwordVault;

   public BranchPartsModel(FoundationsModel foundationsModel)
   {
      super(foundationsModel);
   }
   
   @Override
   public BranchPartModel doCreateNewChildModel()
   {
      return new BranchPartModel(getFoundationsModel());
   }

   @Override
   public String getChildElement()
   {
      return BRANCH_PART;
   }

   @Override
   public boolean mustHaveOneChild()
   {
      return true;
   }
   
   public BranchPartModel getBranchPartModel()
   {
      // Returns the first child and relies on mustHaveOneChild keeping the list non-empty.
      return (BranchPartModel) getChildren().get(0);
   }
   
   public BranchPasswordVault getPasswordVault()
   {
      // The vault is created on the first call for the project of this model's file, and the same
      // instance is returned after that.
      if (passwordVault == null)
      {
         passwordVault = new BranchPasswordVault(getFile().getProject());
      }
      
      return passwordVault;
   }
}
