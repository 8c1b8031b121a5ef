/*
 * Models one part element. The constructor creates a PartComponentsModel child under COMPONENTS,
 * forwards its list changes as a "componentChanged" property event, and gives it a validator that
 * checks the components list against requireComponents(). setupModel binds that child to the
 * Components element under this node while active and unbinds it otherwise. Because
 * requireComponents() is called through the instance, a subclass override decides both the
 * validation and the lookup.
 */
package com.ibm.foundations.sdk.models.xmlmodel.parts;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.events.IListChangeListener;
import com.ibm.eec.fef.core.models.events.ListChangeEvent;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;

import java.beans.PropertyChangeSupport;

import org.w3c.dom.Element;

public class AbstractPartModel extends AbstractModel {
  
  private static final String copyright = "(C) Copyright Sample Vendor 2009, 2010.";
  
  public static final String COMPONENTS = "Components";

  private FoundationsModel foundationsModel;
  
  private boolean requireComponents;
  
  private PropertyChangeSupport propertyChangeSupport;
  
  /**
   * The foundations model is handed straight to the components child, but the field is assigned
   * last, so getFoundationsModel() returns null until the constructor ends.
   */
  public AbstractPartModel(final FoundationsModel foundationsModel, boolean requireiComponents) {
    super();
    PartComponentsModel componentsModel = new PartComponentsModel(foundationsModel);
    setRequireComponents(requireiComponents);
    componentsModel.addListChangeListener(new IListChangeListener() {
      public void handleListChange(ListChangeEvent event) {
        getPropertyChangeSupport().firePropertyChange("componentChanged", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      }
    });
    
    componentsModel.setValidator( new Validator() { 
      protected boolean checkCustomValidation(String value) { 
        boolean retVal = true; 
        // The result is reported only through severity, since retVal stays true. When components
        // are required, severity is 0 with at least one child and -1 with none. When they are not
        // required, the severity is left as it was.
        if (requireComponents()) {
          setSeverity(0);
          boolean hasChild = getComponentsModel().getChildren().size() > 0;
          if (!hasChild) {
            setSeverity(-1);
          }
        }
        return retVal; 
      } 
    }); 
    addChild(COMPONENTS, componentsModel);
    
    this.foundationsModel = foundationsModel;
  }
  
  protected void setupModel() {
    if(isActive()) {
      getChild(COMPONENTS).setNodes(getNode(), 
          DOMHelper.getElement((Element)getNode(), COMPONENTS, true, requireComponents() ));
    } else {
      // While inactive, both nodes are cleared so the components child is unbound from any
      // document.
      getChild(COMPONENTS).setNodes(null,null);
    }
  }

  public PartComponentsModel getComponentsModel(){
    return (PartComponentsModel)getChild(COMPONENTS);
  }
  
  public FoundationsModel getFoundationsModel() {
    return foundationsModel;
  }
  
  /**
   * Created on first use with this model as the event source, so listeners can be added before any
   * event fires.
   */
  public PropertyChangeSupport getPropertyChangeSupport() {
    if(propertyChangeSupport == null) {
      propertyChangeSupport = new PropertyChangeSupport(this);
    }
    return propertyChangeSupport;
  }

  public boolean requireComponents() {
    return requireComponents;
  }

  public void setRequireComponents(boolean b) {
    requireComponents = b;
  }
}
