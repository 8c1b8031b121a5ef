/*
 * Editor delegate that loads foundations/foundations.xml for the edited file's project and keeps
 * the editor in step with that model. load registers three listeners. A change to the solution
 * components saves everything, a change to the Foundations model marks the editor dirty, and a
 * model-saved event clears the dirty flag. A dispose listener later removes all three listeners
 * and unloads the project's hosts. getDisplayName and getModelContext read the model that load
 * sets, so load must succeed before they are used.
 */
package com.ibm.foundations.sdk.ui;

import com.ibm.bbp.sdk.ui.bbpEditor.BBPEditorTaskDelegate;
import com.ibm.bbp.sdk.ui.extensionpoints.IEditorModelContext;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.jsdt.eclipse.main.HostRegistry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Display;

/**
 * FoundationsEditorTaskDelegate
 * The entry point for the foundations model
 * 
 */

public class FoundationsEditorTaskDelegate  extends BBPEditorTaskDelegate {

  private static final String copyright = "(C) Copyright Sample Vendor 2008, 2010."; //$NON-NLS-1$

  /**
   * Set by load; it stays null until then.
   */
  private FoundationsModel foundationsModel;
  /**
   * Built lazily and cached, so the models passed on the first call stay in the context.
   */
  private IEditorModelContext modelContext;
  
  
   
  public String getDisplayName() {
    return getFoundationsModel().getProject().getName();
  }
  
  /**
   * Returns the context that will be used to initialize a
   * wizard/EditorPage/Editor.
   */
  public IEditorModelContext getModelContext() {
    // A call made before load passes a null Foundations model into the context, and that context
    // is then kept.
    if (modelContext == null)
      modelContext = new FoundationsModelContext(getFoundationsModel(), getBbpModel(), getBbpSolutionModel() );
    return modelContext;
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.bbp.sdk.ui.bbpEditor.BBPEditorTaskDelegate#save(org.eclipse.core.runtime.IProgressMonitor)
   */
  @Override
  public void save(IProgressMonitor monitor) {
    // The base save runs first, then the dirty flag is cleared, then the Foundations model is
    // written.
    super.save(monitor);
    getEditor().getBbpEditor().setDirty(false);
    FoundationModelUtils.saveFoundationsModel(foundationsModel);
  }
  /**
   * Loads the foundations model of the file's project and registers the
   * listeners that keep the editor state in sync with it.
   */
  @Override
  public boolean load(IFile file) {
    // Returns false, after logging, if any step throws, including a missing or inactive model;
    // super.load has already run by then.
    boolean valid = true;
    try {

      super.load(file);
      // The path is relative to the project root of the edited file.
      IFile foundationsXml = file.getProject().getFile("foundations/foundations.xml"); //$NON-NLS-1$
      foundationsModel = (FoundationsModel) ModelRegistry.getPopulatedModel(foundationsXml);
      if (foundationsModel == null || !foundationsModel.isActive())
      {
        throw new Exception(FoundationsUiPlugin.getResourceString("foundationsModelError")); //$NON-NLS-1$
      }
  
      // Any change to the solution components triggers a full save on the UI thread. syncExec
      // blocks the notifying thread until the save ends, and save is called with a null monitor.
      final IContentChangeListener componentsContentChangeListener = new IContentChangeListener() {
        public void handleContentChange(ContentChangeEvent event) {
          Display.getDefault().syncExec(new Runnable() {
            public void run() {
              save(null);
            }
          });
        }
      };
      getBbpSolutionModel().getSolutionComponentsModel().addContentChangeListener(componentsContentChangeListener);
      
      final IContentChangeListener contentChangeListener = new IContentChangeListener() {
        public void handleContentChange(ContentChangeEvent event) {
          Display.getDefault().syncExec(new Runnable() {
            public void run() {
              FoundationsEditorTaskDelegate.this.getEditor().getBbpEditor().setDirty(true);
            }
          });
        }
      };
      // Edits to the Foundations model only mark the editor dirty; they are not saved here.
      foundationsModel.addContentChangeListener(contentChangeListener);
      
      final PropertyChangeListener saveListener  =
          new PropertyChangeListener(){
            public void propertyChange(final PropertyChangeEvent evt){
              Display.getDefault().syncExec(new Runnable() {
                public void run() {
                  FoundationsEditorTaskDelegate.this.getEditor().getBbpEditor().setDirty(false);
                }
              });
            }
          };
      // The listener only reacts to the "MODEL_SAVED_PROPERTY" property, so the removal at dispose
      // must use the same name.
      foundationsModel.getPropertyChangeSupport().addPropertyChangeListener("MODEL_SAVED_PROPERTY", saveListener); //$NON-NLS-1$
      
        
      
      
      // The dispose listener is attached through asyncExec, so it is registered on a later pass of
      // the UI event loop rather than during load.
      Display.getDefault().asyncExec(new Runnable() {
        public void run() {
          FoundationsEditorTaskDelegate.this.getEditor().addDisposeListener(
              new DisposeListener() {
                public void widgetDisposed(DisposeEvent e) {
                  
                  foundationsModel.removeContentChangeListener(contentChangeListener);
                  getBbpSolutionModel().getSolutionComponentsModel().removeContentChangeListener(componentsContentChangeListener);
                  foundationsModel.getPropertyChangeSupport().removePropertyChangeListener("MODEL_SAVED_PROPERTY", saveListener); //$NON-NLS-1$

                  // Pairs with the HostRegistry load at the end of load, so the project's hosts
                  // are dropped when the editor closes.
                  HostRegistry.unload(foundationsModel.getProject());
                }
              });
        }
      });
      // Load the hosts
      HostRegistry.getInstance().load(file.getProject());
    } catch (Exception e) {
      FoundationsUiPlugin.getDefault().logException(e);
      valid = false;
    }

    return valid;
  }
  

  /**
   * @return the foundationsModel
   */
  private FoundationsModel getFoundationsModel() {
    return foundationsModel;
  }

}
