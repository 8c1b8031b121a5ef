/* Stand-in for the forms framework's list model: children kept under the name "list", with list events. */
package com.ibm.eec.fef.core.models;

import com.ibm.eec.fef.core.models.events.IListChangeListener;
import com.ibm.eec.fef.core.models.events.ListChangeEvent;

import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.w3c.dom.Node;

/**
 * A model whose items are its children under the name "list".
 */
public abstract class AbstractListModel extends AbstractModel {

	private static final String LIST = "list"; //$NON-NLS-1$

	private final CopyOnWriteArrayList<IListChangeListener> listChangeListeners = new CopyOnWriteArrayList<IListChangeListener>();

	/**
	 * To be called after an item was added: tells the list listeners, validates and fires a
	 * content change.
	 */
	public void handleAdd() {
		handleListChange(null);
		validate();
		handleContentChange(null);
	}

	/**
	 * Detaches the item's node, drops the item, tells the list listeners, validates and fires a
	 * content change.
	 */
	public void handleRemove(AbstractModel child) {
		child.detachNode();
		removeChild(LIST, child);
		handleListChange(null);
		validate();
		handleContentChange(null);
	}

	/**
	 * Moves the item one place up, in the list and in the DOM.
	 */
	public void moveUp(AbstractModel child) {
		move(child, -1);
	}

	/**
	 * Moves the item one place down, in the list and in the DOM.
	 */
	public void moveDown(AbstractModel child) {
		move(child, 1);
	}

	private void move(AbstractModel child, int step) {
		Vector<AbstractModel> list = getChildren(LIST);
		int from = list.indexOf(child);
		int to = from + step;
		if (from < 0 || to < 0 || to >= list.size()) {
			return;
		}
		AbstractModel other = list.get(to);
		list.set(to, child);
		list.set(from, other);
		Node first = step < 0 ? child.getNode() : other.getNode();
		Node second = step < 0 ? other.getNode() : child.getNode();
		if (first != null && second != null && second.getParentNode() != null && first.getParentNode() == second.getParentNode()) {
			second.getParentNode().insertBefore(first, second);
		}
		handleListChange(null);
		handleContentChange(null);
	}

	public void addListChangeListener(IListChangeListener listener) {
		listChangeListeners.addIfAbsent(listener);
	}

	public void removeListChangeListener(IListChangeListener listener) {
		listChangeListeners.remove(listener);
	}

	/**
	 * Tells the list listeners that the items changed.
	 */
	public void handleListChange(ListChangeEvent event) {
		if (event == null) {
			event = new ListChangeEvent(this);
		}
		for (IListChangeListener listener : listChangeListeners) {
			listener.handleListChange(event);
		}
	}
}
