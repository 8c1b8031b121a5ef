/*
 * Shows a topology model as a tree with server entries filtered out, so only container nodes can
 * be picked, and reports each pick to property change listeners. The tree viewer's selection
 * listener stores the first selected element and then fires SELECTION_CHANGED. Listeners
 * registered through getPropertyChangeSupport then read the new value with getSelectedModel.
 */
package com.ibm.foundations.sdk.ui.viewers;

import com.ibm.bbp.sdk.ui.editor.widgets.BBPTreeComposite;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyContainerModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;

import java.beans.PropertyChangeSupport;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;

public class OrganizationUnitTreeComposite extends BBPTreeComposite {

  final private static String copyright = "(C) Copyright Example Corp 2010.";

  private DominoTopologyModel topologyModel;
  private DominoTopologyContainerModel selectedModel;
  private PropertyChangeSupport pcs;

  public static final String SELECTION_CHANGED = "selectionChanged";

  public OrganizationUnitTreeComposite(Composite parent, int style, DominoTopologyModel topoModel, boolean grabExcessHorizontal,
      boolean grabExcessVertical, boolean showRequired) {
    super(parent, style, grabExcessHorizontal, grabExcessVertical, showRequired);

    // filter servers
    this.getTreeViewer().setFilters(new ViewerFilter[] { new ViewerFilter() {

      @Override
      public boolean select(Viewer viewer, Object parentElement, Object element) {
        // A filtered server model is not shown, and in a tree neither is anything beneath it.
        return ! (element instanceof DominoTopologyServerModel);
      }
    }});

    setTopologyModel(topoModel);

    // listen for selection changes
    getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {

      public void selectionChanged(SelectionChangedEvent event) {
        // An empty selection makes getFirstElement return null, so the stored model becomes null;
        // the cast relies on each shown element being a container model.
        DominoTopologyContainerModel selected = (DominoTopologyContainerModel) ((StructuredSelection)event.getSelection()).getFirstElement();
        setSelectedModel(selected);
        // The old and new values always differ, so PropertyChangeSupport never drops the event as
        // a no-op; it carries no data and listeners must call getSelectedModel.
        getPropertyChangeSupport().firePropertyChange(SELECTION_CHANGED, true, false);
      }
    });

    // Expanded once after the input is set, so every level left by the filter is open at start.
    getTreeViewer().expandAll();

  }

  public DominoTopologyModel getTopologyModel() {
    return this.topologyModel;
  }

  public void setTopologyModel(DominoTopologyModel topoModel) {
    this.topologyModel = topoModel;
    this.getTreeViewer().setInput(topoModel);
  }

  @Override
  public void initializeCompositeSettings() {
    setHideAllButtons(true);
  }

  public DominoTopologyContainerModel getSelectedModel() {
    return selectedModel;
  }

  private void setSelectedModel(DominoTopologyContainerModel model) {
    this.selectedModel = model;
  }

  public PropertyChangeSupport getPropertyChangeSupport() {
    // Created lazily with this composite as the event source, so listeners can register at any
    // time after construction.
    if (pcs == null)
      pcs = new PropertyChangeSupport(this);
    return pcs;
  }

}
