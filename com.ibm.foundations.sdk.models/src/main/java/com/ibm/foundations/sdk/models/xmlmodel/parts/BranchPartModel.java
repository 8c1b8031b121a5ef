/*
 * Models one branch part element in the XML model, with three optional children bound to the
 * DominoTopology, PrimaryServerInfo and DominoServerDatabases child elements while the part is
 * active and unbound otherwise. A custom validator flags the part as an error when none of those
 * children and none of the inherited components model is attached. The password vault comes from
 * the parent BranchPartsModel, so this model must sit under one.
 */
package com.ibm.foundations.sdk.models.xmlmodel.parts;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.foundations.sdk.models.utils.branch.BranchPasswordVault;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoServerDatabasesModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.PrimaryDominoServerInfoModel;

import org.w3c.dom.Element;

public class BranchPartModel extends AbstractPartModel
{
   private static final String copyright = "(C) Copyright Example Vendor 2010.";
   public static final String DOMINO_TOPOLOGY = "DominoTopology";
   public static final String PRIMARY_SERVER_INFO = "PrimaryServerInfo";
   public static final String DOMINO_SERVER_DATABASES = "DominoServerDatabases";
   
   /**
    * The keys passed to addChild are the same constants later used by getChild and by the typed
    * getters, so a child's key and its element name must stay the same string.
    */
   public BranchPartModel(FoundationsModel foundationsModel)
   {      
      super(foundationsModel, false);
         
      AbstractModel branchPartModel;

      // Children
      branchPartModel = new DominoTopologyModel();
      branchPartModel.setOptional(true);
      addChild(DOMINO_TOPOLOGY, branchPartModel);      
      branchPartModel = new PrimaryDominoServerInfoModel();
      branchPartModel.setOptional(true);
      addChild(PRIMARY_SERVER_INFO, branchPartModel);
      branchPartModel = new DominoServerDatabasesModel(this);
      branchPartModel.setOptional(true);
      addChild(DOMINO_SERVER_DATABASES, branchPartModel);
        
      // Validator
      setValidator(new Validator() {
         // Severity is reset to 0 on every run, so a previous error does not stick once something
         // is attached again. The method always returns true, and the result is carried only by
         // the severity.
         protected boolean checkCustomValidation(String value) {
        	 setSeverity(0);
        	 
        	 //clear the validation cache
        	 BranchPartModel.this.clearValidationCache();
        	 
        	 //check the validity of the components
            if (!BranchPartModel.this.getDominoTopologyModel().isAttached() && !BranchPartModel.this.getPrimaryServerInfoModel().isAttached() && 
            		!BranchPartModel.this.getDominoServerDatabasesModel().isAttached() && !BranchPartModel.this.getComponentsModel().isAttached())
            {
            	// Reached only when all four child models are unattached, for example a BranchPart
            	// element with no Domino elements and no Components element.
            	setSeverity(-1);
            }
            
            //revalidate
            BranchPartModel.this.handleValidationChange(null);
            
            return true;
         }
      });
   }
   
   /**
    * The superclass setup runs first, so the inherited components model is bound before its
    * optional flag is set below.
    */
   protected void setupModel()
   {
      super.setupModel();
      if (isActive())
      {
         // Children
         getChild(DOMINO_TOPOLOGY).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), DOMINO_TOPOLOGY, true, false));
         getChild(PRIMARY_SERVER_INFO).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), PRIMARY_SERVER_INFO, true, true));
         getChild(DOMINO_SERVER_DATABASES).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), DOMINO_SERVER_DATABASES, true, true));      
         // The components model becomes required only when a Components element is attached, so an
         // existing Components element is validated while an absent one is not demanded.
         getComponentsModel().setOptional(!requireComponents());
      }
      else
      {
         // When inactive, each child is given null nodes so that none of them stays bound to an
         // element of a part that is no longer in use.
         getChild(DOMINO_TOPOLOGY).setNodes(null, null);
         getChild(PRIMARY_SERVER_INFO).setNodes(null, null);
         getChild(DOMINO_SERVER_DATABASES).setNodes(null, null);
      }
   }

   /**
    * Resets the children of this model so that the children DOM nodes are recreated.
    */
   public void resetChildNodes()
   {
      // Does nothing when inactive. Otherwise each child first drops its current node and is then
      // bound to a newly created element of the same name.
      if(isActive())
      {
         getChild(DOMINO_TOPOLOGY).detachNode();
         getChild(DOMINO_TOPOLOGY).setNodes(getNode(), DOMHelper.createElement((Element)getNode(), DOMINO_TOPOLOGY, false));
         getChild(PRIMARY_SERVER_INFO).detachNode();
         getChild(PRIMARY_SERVER_INFO).setNodes(getNode(), DOMHelper.createElement((Element)getNode(), PRIMARY_SERVER_INFO, true));      
         getChild(DOMINO_SERVER_DATABASES).detachNode();
         getChild(DOMINO_SERVER_DATABASES).setNodes(getNode(), DOMHelper.createElement((Element)getNode(), DOMINO_SERVER_DATABASES, true));      
      }
   }
   
   /**
    * Returns whether a Components element is attached to this branch part.
    * 
    * @return true if the components are required
    */
   public boolean requireComponents()
   {
      // Looks the Components element up without the flags used for the Domino children, and
      // returns whether that element is attached under this part's node.
      return DOMHelper.isAttached(getNode(), DOMHelper.getElement((Element) getNode(), "Components", false, false));
   }
   

   public DominoTopologyModel getDominoTopologyModel()
   {
      return (DominoTopologyModel)getChild(DOMINO_TOPOLOGY);
   }
   
   public PrimaryDominoServerInfoModel getPrimaryServerInfoModel()
   {
      return (PrimaryDominoServerInfoModel)getChild(PRIMARY_SERVER_INFO);
   }
   
   public DominoServerDatabasesModel getDominoServerDatabasesModel()
   {
      return (DominoServerDatabasesModel)getChild(DOMINO_SERVER_DATABASES);
   }
   
   public BranchPasswordVault getPasswordVault()
   {
      // The cast assumes the parent is a BranchPartsModel. The vault is created once there, so all
      // branch parts under one parent share it.
      return ((BranchPartsModel)getParentModel()).getPasswordVault();
   }
}
