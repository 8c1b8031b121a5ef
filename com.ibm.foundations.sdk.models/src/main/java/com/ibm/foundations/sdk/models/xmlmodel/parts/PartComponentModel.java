/*
 * Models one Component element through four text children: component id, version, original project
 * and current project. It can wrap a solution component and listen for changes to its project
 * property. Each change writes the new project name into CurrentProject and saves the whole
 * foundations model in a scheduled workspace job. On export only the version changes: it takes the
 * product version from the wvauto.ini model for non-fix projects, and for fix projects only when
 * the component's current project differs from its original one.
 */
package com.ibm.foundations.sdk.models.xmlmodel.parts;

import com.ibm.bbp.sdk.core.ISolutionComponent;
import com.ibm.bbp.sdk.models.IModifiableForExport;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Element;

public class PartComponentModel extends AbstractModel implements IModifiableForExport
{
   public static final String copyright = "(C) Copyright Example Vendor 2009.";
   public static final String COMPONENT_ID = "ComponentId";
   public static final String VERSION = "Version";
   public static final String ORIGINAL_PROJECT = "OriginalProject";
   public static final String CURRENT_PROJECT = "CurrentProject";
   private FoundationsModel foundationsModel;
   
   /**
    * May be null. In that case no project listener is registered and CurrentProject is never
    * filled in by default.
    */
   private ISolutionComponent correspondingComponent;
   
   
   public PartComponentModel(FoundationsModel foundationsModel, ISolutionComponent correspondingComponent)
   {
      this.foundationsModel = foundationsModel;
      
      setCorrespondingComponent(correspondingComponent);
      
      AbstractModel partComponentModel;
      
      // Children
      partComponentModel = new ElementModel();
      addChild(COMPONENT_ID, partComponentModel);
      
      partComponentModel = new ElementModel();
      addChild(VERSION, partComponentModel);
      
      partComponentModel = new ElementModel();
      addChild(ORIGINAL_PROJECT, partComponentModel);
      
      partComponentModel = new ElementModel();
      addChild(CURRENT_PROJECT, partComponentModel);
      
      //listen to the project property
      if (correspondingComponent != null)
      {
      // Registered once in the constructor for the property named projectProperty, so this model
      // follows the wrapped component's project renames for as long as the component keeps the
      // listener.
      correspondingComponent.getPropertyChangeSupport().addPropertyChangeListener("projectProperty", new PropertyChangeListener()
      {
		
		@Override
		public void propertyChange(final PropertyChangeEvent event) 
		{
			// The DOM update and the save run inside a WorkspaceJob that schedule only queues. The
			// change is therefore written later, in a workspace operation, and not on the thread
			// that fired the event.
			final WorkspaceJob job = new WorkspaceJob("Saving project")
			{
				
				@Override
				public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException 
				{
					// The new project name is written straight into the CurrentProject element,
					// bypassing the child's setValue.
					DOMHelper.setElementText((Element)getChild(CURRENT_PROJECT).getNode(), event.getNewValue().toString());
					
					FoundationModelUtils.saveFoundationsModel(PartComponentModel.this.foundationsModel, true);
					
					return Status.OK_STATUS;
				}
			};
			
			job.schedule();
		}
      });
      }
   }
   
   /**
    * Unlike the part models, this setup does not call a superclass setupModel. It binds the four
    * children directly under the Component node.
    */
   protected void setupModel()
   {
      if (isActive())
      {
         // Children
         getChild(COMPONENT_ID).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), COMPONENT_ID, true, true));
         getChild(VERSION).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), VERSION, true, true));  
         getChild(ORIGINAL_PROJECT).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), ORIGINAL_PROJECT, true, true));  
         getChild(CURRENT_PROJECT).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), CURRENT_PROJECT, true, true));
         
         //current project should be the project of the wrapped component if it hasn't been set
         if (getChild(CURRENT_PROJECT).getValue().equals("") && getCorrespondingComponent() != null)
         {
        	 DOMHelper.setElementText((Element)getChild(CURRENT_PROJECT).getNode(), getCorrespondingComponent().getProject());   
         }
      }
      else
      {
         getChild(COMPONENT_ID).setNodes(null, null);
         getChild(VERSION).setNodes(null, null);
         getChild(ORIGINAL_PROJECT).setNodes(null, null);
         getChild(CURRENT_PROJECT).setNodes(null, null);
      }
   }
   
   public void modifyVersion()
   {
      // For a non-fix project the version is always overwritten. For a fix project it is
      // overwritten only when wasComponentModified is true. For example, with Original "A" and
      // Current "B" the version changes, and with both "A" it stays as it was.
      if(!foundationsModel.isFixProject())
      {    	  
         //use the product version from the wvauto.ini model
         DOMHelper.setElementText((Element)getChild(VERSION).getNode(), (String)foundationsModel.getProductVersionModel().getWvautoIniModel().getValue());
      }
      else if(wasComponentModified())
      {
         DOMHelper.setElementText((Element)getChild(VERSION).getNode(), (String)foundationsModel.getProductVersionModel().getWvautoIniModel().getValue());
      }
   }
   
   /**
    * Export only rewrites the version. restoreToOriginalState does nothing, so the rewritten
    * version stays in the DOM after export.
    */
   public void modifyForExport()
   {
      modifyVersion();
   }
   
   public void restoreToOriginalState()
   {
      //Do nothing.
   }
   
   public String getComponentId()
   {
      // Each getter converts the child value with toString, so it returns the element text as a
      // string.
      return getChild(COMPONENT_ID).getValue().toString();
   }
   
   public void setComponentId(String type)
   {
      getChild(COMPONENT_ID).setValue(type);
   }
   
   public String getVersion()
   {
      return getChild(VERSION).getValue().toString();
   }
   
   public void setVersion(String version)
   {
      getChild(VERSION).setValue(version);
   }
   
   public String getOriginalProject()
   {
      return getChild(ORIGINAL_PROJECT).getValue().toString();
   }
   
   public void setOriginalProject(String originalProject)
   {
      getChild(ORIGINAL_PROJECT).setValue(originalProject);
   }
   
   public String getCurrentProject()
   {
      return getChild(CURRENT_PROJECT).getValue().toString();
   }

   public void setCurrentProject(String currentProject)
   {
      getChild(CURRENT_PROJECT).setValue(currentProject);
   }
   
   public boolean wasComponentModified()
   {
	   // Compares the two project names exactly. For example, "A" against "a" counts as modified.
	   return !getOriginalProject().equals(getCurrentProject());
   }

	/**
	 * Returns the component that this model is wrapping. This is used to fill
	 * in the current project name.
	 * 
	 * @return The solution component that this {@link PartComponentModel} wraps
	 */
	private ISolutionComponent getCorrespondingComponent()
	{
		return correspondingComponent;
	}

	/**
	 * Sets the corresponding solution component for this {@link PartComponentModel}
	 * 
	 * @param correspondingComponent The component to wrap
	 */
	private void setCorrespondingComponent(
			ISolutionComponent correspondingComponent)
	{
		this.correspondingComponent = correspondingComponent;
	}   
}
