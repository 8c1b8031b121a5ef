package com.ibm.foundations.sdk.models.xmlmodel.parts;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A list model whose "list" children each wrap one XML child element named getChildElement().
 * Other child nodes never get a model.
 */
public abstract class AbstractPartsModel<T extends AbstractPartModel> extends AbstractListModel {
  private static final String copyright = "(C) Copyright Sample Vendor 2009, 2010.";

  private FoundationsModel foundationsModel;
  
  private PropertyChangeSupport propertyChangeSupport;
  
  public abstract String getChildElement();
  
  public abstract T doCreateNewChildModel();
  
  protected boolean dumpChildrenOnSetup() { return false; }
  
  /**
   * Final so that every child, whatever doCreateNewChildModel() builds, gets the listener. On
   * "componentChanged" the parent model is revalidated first, then the event is forwarded to this
   * model's listeners.
   */
  public final T createNewChildModel() {
    T childModel = doCreateNewChildModel();
    childModel.getPropertyChangeSupport().addPropertyChangeListener(
      "componentChanged", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        getParentModel().validate();
        getPropertyChangeSupport().firePropertyChange(evt);
      }
    });    
    return childModel;
  }
  
  public AbstractPartsModel(FoundationsModel foundationsModel) {
    super();
    this.foundationsModel = foundationsModel;
    // Severity is 1 while the list has at least one child and -1 when it is empty. The method
    // always returns true.
    setValidator(new Validator() {
      protected boolean checkCustomValidation(String value) { 
        setSeverity(1);
        if (getChildren("list").size() == 0) {
          setSeverity(-1);
        }
        return true;
      }
    });
  }
  
  protected void setupModel() {
    if(isActive()) {
      if(dumpChildrenOnSetup()) {
        // Dump all model children and recreate them from the XML nodes
        removeChildren("list");
        NodeList myChildren = getNode().getChildNodes();
        int numNodes = myChildren.getLength();
        for (int i = 0; i < numNodes; i++) {
          Node aNode = myChildren.item(i);
          // Text and whitespace nodes, and elements with other names, are skipped.
          if(aNode.getNodeName().equals(getChildElement())) {
            AbstractPartModel newModel = createNewChildModel();
            addChild("list", newModel);
            newModel.setNodes(getNode(), aNode);
          }
        }
      } else {
        // Attach and detach children from the model until the XML and model children are 1:1
        int numModels = getChildren("list").size();
        NodeList elements = getNode().getChildNodes();
        // This counts every child node, including text and whitespace, not only getChildElement()
        // elements.
        int numForms = elements.getLength();
        if(numForms > 0) { 
          if(numModels >= numForms) {
            // More model list children that XML form elements. Move forward through form elements
            // and attach existing model children until done; then remove excess model children.
            int index = 0;
            for (int i=0; i<numForms; i++) {
              Node myNode = elements.item(i);
              if(myNode.getNodeName().equals(getChildElement())) {
                AbstractModel model = (AbstractModel)getChildren("list").get(index++);
                model.setNodes(getNode(), myNode);
              }
            }
            // Each pass removes the entry after the bound models, so the tail shrinks one entry at
            // a time. For example, 5 models and 3 elements remove index 3 twice.
            for (int i=index; i<numModels; i++) {
              getChildren("list").remove(index);
            }
          } else {
            // More form elements than model list children. Attach the existing model children
            // to matching form elements from left to right, then create models for the rest.
            List<Node> matchedNodes = new ArrayList<Node>();
            // index is the next existing model to attach. It advances only when a matching element
            // is found, so models are paired with elements in document order.
            int index = 0;
            for (int i=0; i<numForms; i++) {
              if(index < numModels) {
                AbstractModel model = (AbstractModel)getChildren("list").get(index);
                Node myNode = elements.item(i);
                if(myNode.getNodeName().equals(getChildElement())) {
                  model.setNodes(getNode(), myNode);
                  // Recorded so the next loop does not create a second model for a node that was
                  // already attached.
                  matchedNodes.add(myNode);
                  index++;
                }
              }
            }
            // Remove model children left over when fewer matching elements than models were found.
            for (int i=index; i<numModels; i++) {
              getChildren("list").remove(index);
            }
            for (int i=numModels; i<numForms; i++) {
              Node myNode = elements.item(i);
              if(myNode.getNodeName().equals(getChildElement())) {
                if(!matchedNodes.contains(myNode)) {
                  AbstractPartModel newModel = createNewChildModel();
                  addChild("list", newModel);
                  newModel.setNodes(getNode(), myNode);
                }
              }
            }
          }
        } else {
          // With no child nodes at all, a list that must have one child reuses its first model, or
          // creates one. That model is bound to a newly created element.
          if(mustHaveOneChild()) {
            AbstractPartModel first = null;
            if (getChildren("list").size() == 0) {
              first = createNewChildModel();
              addChild("list", first);
            } else {
              first = (AbstractPartModel)getChildren("list").get(0);
            }
            first.setNodes(getNode(), DOMHelper.createElement((Element)getNode(), getChildElement(), true));
            
            while (getChildren("list").size() > 1) {
              getChildren("list").remove(1);
            }
          }
        }
      }
    } else {
      // An inactive model holds no list children at all.
      removeChildren("list");
    }
  }

  /**
   * Subclasses override this to keep at least one child element when the XML has none.
   */
  public boolean mustHaveOneChild() {
    return false;
  }
  
  public FoundationsModel getFoundationsModel() {
    return foundationsModel;
  }
  
  public PropertyChangeSupport getPropertyChangeSupport() {
    if(propertyChangeSupport == null) {
      propertyChangeSupport = new PropertyChangeSupport(this);
    }
    return propertyChangeSupport;
  }
}
