/* Stand-in for the host editor framework: a tree of models with Add, Edit and Remove buttons. */
package com.ibm.bbp.sdk.ui.editor.widgets;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ITreeItem;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

/**
 * The tree shows the input model's items: the "list" children of a list model, or of a tree item's
 * child list model, with their texts and icons; items are sorted by text unless ordered. With
 * SWT.CHECK the viewer is a ContainerCheckedTreeViewer. Add calls {@link #doAdd()}, Edit
 * {@link #doEdit(AbstractModel)} and Remove {@link #removeSelected()}.
 */
public class BBPTreeComposite extends Composite {

	private TreeViewer treeViewer;
	private final Label errorLabel;
	private boolean hideAllButtons;
	private boolean ordered;
	private Button editButton;
	private Button removeButton;
	private AbstractModel lastSelected;

	/**
	 * @param style the style of the tree (SWT.CHECK for check boxes)
	 * @param showRequired not shown by this tree
	 */
	public BBPTreeComposite(Composite parent, int style, boolean grabHorizontal, boolean grabVertical, boolean showRequired) {
		super(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, grabHorizontal, grabVertical));
		initializeCompositeSettings();
		treeViewer = (style & SWT.CHECK) != 0 ? new ContainerCheckedTreeViewer(this, style) : new TreeViewer(this, style);
		treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, hideAllButtons ? 2 : 1, 1));
		treeViewer.setContentProvider(new ModelContentProvider());
		treeViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((AbstractModel) element).getText();
			}

			public Image getImage(Object element) {
				return ((AbstractModel) element).getIcon();
			}
		});
		treeViewer.setComparator(ordered ? null : new ViewerComparator());
		if (!hideAllButtons) {
			Composite buttons = new Composite(this, SWT.NONE);
			GridLayout buttonLayout = new GridLayout();
			buttonLayout.marginWidth = 0;
			buttonLayout.marginHeight = 0;
			buttons.setLayout(buttonLayout);
			buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
			Button addButton = createButton(buttons, getAddButtonText());
			addButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (doAdd()) {
						refresh();
					}
				}
			});
			editButton = createButton(buttons, getEditButtonText());
			editButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (getSelected() != null && doEdit(getSelected())) {
						refresh();
					}
				}
			});
			removeButton = createButton(buttons, BBPUiPlugin.getResourceString("remove")); //$NON-NLS-1$
			removeButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					removeSelected();
				}
			});
		}
		errorLabel = new Label(this, SWT.WRAP);
		errorLabel.setForeground(getDisplay().getSystemColor(SWT.COLOR_RED));
		errorLabel.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
		hideError();
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				if (getSelected() != null) {
					lastSelected = getSelected();
				}
				updateButtons();
			}
		});
		updateButtons();
	}

	private static Button createButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return button;
	}

	/**
	 * Called first in the constructor, before the tree and buttons exist.
	 */
	public void initializeCompositeSettings() {
	}

	/**
	 * @return true when an item was added
	 */
	protected boolean doAdd() {
		return false;
	}

	/**
	 * @return true when the item was changed
	 */
	protected boolean doEdit(AbstractModel item) {
		return false;
	}

	/**
	 * @return true to remove the item from its list
	 */
	protected boolean doRemove(AbstractModel item) {
		return true;
	}

	/**
	 * Removes the selected item from its parent list when {@link #doRemove(AbstractModel)} agrees.
	 */
	protected void removeSelected() {
		AbstractModel item = getSelected();
		if (item != null && doRemove(item)) {
			if (item.getParentModel() instanceof AbstractListModel) {
				((AbstractListModel) item.getParentModel()).handleRemove(item);
			}
			refresh();
		}
	}

	protected boolean isEditable(AbstractModel item) {
		return true;
	}

	protected String getAddButtonText() {
		return BBPUiPlugin.getResourceString("add"); //$NON-NLS-1$
	}

	protected String getEditButtonText() {
		return BBPUiPlugin.getResourceString("edit"); //$NON-NLS-1$
	}

	private AbstractModel getSelected() {
		Object element = ((IStructuredSelection) treeViewer.getSelection()).getFirstElement();
		return element instanceof AbstractModel ? (AbstractModel) element : null;
	}

	private void updateButtons() {
		if (editButton != null && !editButton.isDisposed()) {
			AbstractModel selected = getSelected();
			editButton.setEnabled(selected != null && isEditable(selected));
			removeButton.setEnabled(selected != null);
		}
	}

	public TreeViewer getTreeViewer() {
		return treeViewer;
	}

	/**
	 * Shows the model's items again.
	 */
	public void refresh() {
		if (!treeViewer.getTree().isDisposed()) {
			treeViewer.refresh();
			updateButtons();
		}
	}

	/**
	 * @param ordered true shows the items in model order instead of sorted by text
	 */
	public void setOrdered(boolean ordered) {
		this.ordered = ordered;
		if (treeViewer != null) {
			treeViewer.setComparator(ordered ? null : new ViewerComparator());
		}
	}

	/**
	 * @param hide true makes the tree without buttons (call it from initializeCompositeSettings)
	 */
	public void setHideAllButtons(boolean hide) {
		this.hideAllButtons = hide;
	}

	/**
	 * @return the item selected last, or null
	 */
	public AbstractModel getLastSelected() {
		return lastSelected;
	}

	public void setAccessibleName(Label label) {
		setAccessibleName(label.getText());
	}

	public void setAccessibleName(String name) {
		BBPCoreUtilities.setAccessibleName(treeViewer.getTree(), name);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Control child : getChildren()) {
			if (child instanceof Composite) {
				BBPCoreUtilities.enableComposite((Composite) child, enabled);
			} else {
				child.setEnabled(enabled);
			}
		}
	}

	public void setErrorMessage(String message) {
		errorLabel.setText(message == null ? "" : message); //$NON-NLS-1$
	}

	public void showError() {
		((GridData) errorLabel.getLayoutData()).exclude = false;
		errorLabel.setVisible(true);
		layout(true);
	}

	public void hideError() {
		((GridData) errorLabel.getLayoutData()).exclude = true;
		errorLabel.setVisible(false);
		layout(true);
	}

	/**
	 * Items of list models and tree items.
	 */
	private static class ModelContentProvider implements ITreeContentProvider {

		public Object[] getElements(Object input) {
			return getChildren(input);
		}

		public Object[] getChildren(Object element) {
			if (element instanceof ITreeItem && ((ITreeItem) element).getChildListModel() != null) {
				return ((ITreeItem) element).getChildListModel().getChildren("list").toArray(); //$NON-NLS-1$
			}
			if (element instanceof AbstractListModel) {
				return ((AbstractListModel) element).getChildren("list").toArray(); //$NON-NLS-1$
			}
			return new Object[0];
		}

		public Object getParent(Object element) {
			return ((AbstractModel) element).getParentModel();
		}

		public boolean hasChildren(Object element) {
			return getChildren(element).length > 0;
		}
	}
}
