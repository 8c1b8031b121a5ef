package com.ibm.foundations.sdk.models.xmlmodel.parts;

import com.ibm.bbp.sdk.core.ISolutionComponent;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.core.models.events.IListChangeListener;
import com.ibm.eec.fef.core.models.events.ListChangeEvent;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * List of Component elements. Entries are dropped when their component leaves the solution or
 * loses the foundations context.
 */
public class PartComponentsModel extends AbstractListModel
{
   public static final String copyright = "(C) Copyright Example Vendor 2009, 2010.";
   public static final String COMPONENT = "Component";
   private FoundationsModel foundationsModel;
   
   //listens to changes to the model of the solution that this component is attached to
   private IListChangeListener solutionComponentsModelListener;
   
   public static final String COMPONENT_CHANGED_PROPERTY = "componentChanged";
   
   public PartComponentsModel(FoundationsModel foundationsModel)    
   {
      this.foundationsModel = foundationsModel;
   }
   
   // Children
   protected void setupModel()
   {
      // The list is rebuilt from scratch on every setup, so running setup again does not duplicate
      // entries.
      removeChildren("list");
      if (isActive())
      {
         // Reads the solution file at bbp/bbpSolution.xml in this model's project and assumes it
         // is a BBPSolutionModel.
         BBPSolutionModel solutionModel = (BBPSolutionModel)ModelRegistry.getPopulatedModel(getFile().getProject().getFile("bbp/bbpSolution.xml"));
         
         Node node;
         NodeList nodeList = getNode().getChildNodes();
         for (int i=0; i<nodeList.getLength(); i++)
         {
            node = nodeList.item(i);
            // Only Component elements are used. One without a ComponentId element is skipped and
            // gets no model.
            if (node.getNodeName().equals(COMPONENT))
            {
               // Child is a Component node
               Element idElement = DOMHelper.getElement((Element)node, PartComponentModel.COMPONENT_ID, false, false);
               if (idElement != null)
               {
                  String id = DOMHelper.getElementText(idElement);
                  // An id not found in the solution gives a null component, so that entry gets no
                  // project listener.
                  PartComponentModel model = new PartComponentModel(foundationsModel, solutionModel.getComponentById(id));               
                  addChild("list", model);
                  model.setNodes(getNode(), node);
               }
            }
         }
         
         //add the listener to the model of the project
         solutionModel.getSolutionComponentsModel().addListChangeListener(getSolutionComponentsModelListener(solutionModel));
      }
   }
   
   /**
    * The node is detached and the child dropped before the list and content change events fire, so
    * listeners see the list after removal.
    */
   public void handleRemove(AbstractModel child)
   {
      child.detachNode();
      removeChild("list", child);
      handleListChange(null);
      handleContentChange(null);
   }
   
   public void addComponent(String componentId, ISolutionComponent component)
   {
      PartComponentModel model = new PartComponentModel(foundationsModel, component);
      addChild("list", model);
      // The model is in the list before it is bound. The id is set only after setNodes, once the
      // model is tied to its new element.
      Element componentElement = DOMHelper.createElement((Element)getNode(), COMPONENT, true);
      model.setNodes(getNode(), componentElement);
      model.setComponentId(componentId);
      handleAdd();
   }
   
   public void removeComponent(String componentId)
   {
	   removeComponent(componentId, false);
   }
   
   /**
    * Only the first entry with a matching id is removed. When covert is true, no list or content
    * change events fire and only validate() runs.
    */
   public void removeComponent(String componentId, boolean covert)
   {
      //Iterate the list and find the model for the component being removed
      PartComponentModel gonner = null;
      for (PartComponentModel model : this.<PartComponentModel>getChildren("list"))
      {
         if (model.getComponentId().equals(componentId))
         {
            gonner = model;
            break;
         }
      }
      
      if(gonner != null)
      {
    	  if (covert)
    	  {
    		  gonner.detachNode();
    		  removeChild("list", gonner);
    		  
    		  validate();
    	  }
    	  else
    	  {
    		  handleRemove(gonner);
    	  }
      }
   }
   
   public List<PartComponentModel> getComponents()
   {
      return getChildren("list");
   }
   
   /**
    * Creates and returns a list of the componentIds included in this model
    * @return
    *       List<String>
    */
   public List<String> getComponentIdList()
   {
      List<String> ids = new ArrayList<String>();
      Vector<PartComponentModel> children = getChildren("list");
      for (PartComponentModel child : children)
      {
         ids.add(child.getComponentId());
      }
      return ids;
   }
   
   /**
    * Gets the attached foundations model
    * @return
    *       foundations model
    */
   public FoundationsModel getFoundationsModel()
   {
      return foundationsModel;
   }
   
   /**
    * Gets the model listener for the solution components model. Will create it if it is null.
    * It is up to other clients to add the listener to the correct model if not previously added
    * 
    * @param solutionModel
    *       the solution model used to look up the components
    * 
    * @return
    *       solution components model listener
    */
   public IListChangeListener getSolutionComponentsModelListener(final BBPSolutionModel solutionModel)
   {
      //ensure that when a component is removed from the solution model, it also gets removed from this model
      if (solutionComponentsModelListener == null)
      {
         solutionComponentsModelListener = new IListChangeListener() {
            
            @Override
            public void handleListChange(ListChangeEvent event)
            {
               // Matches are collected first and removed afterwards, so the child list is not
               // changed while it is being iterated.
               Vector<PartComponentModel> gonners = new Vector<PartComponentModel>();
               
               //iterate through each component that is part of this model 
               for (PartComponentModel model : PartComponentsModel.this.<PartComponentModel>getChildren("list"))
               {
                  //find out if the solution project still has this component
                  ISolutionComponent component = solutionModel.getComponentById(model.getComponentId());
                  
                  //check to see if this component no longer exists in the solution project or does not have the foundations context anymore
                  if(component == null || !component.getContexts().contains("foundations_context"))
                  {
                     //we should remove this model because the component has been removed from the solution project
                     gonners.add(model);
                  }
               }
               
               for (PartComponentModel gonner : gonners)
               {
                  // Uses the non-covert removal, so list and content change events fire for each
                  // removed entry.
                  removeComponent(gonner.getComponentId());
               }
            }
         };
      }
      return solutionComponentsModelListener;
   }

}
