/* Stand-in for the host editor framework: an entry of the editor's page navigator. */
package com.ibm.bbp.sdk.ui.navigator;

import com.ibm.bbp.sdk.ui.pages.BBPEditorPage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * A navigator entry showing a page, with child entries and a status. Children without an order
 * keep the place they were added at; children made with an order are kept sorted by it. Every
 * change is told to the item's listeners and then to its ancestors' ones.
 */
public class NavigatorItem {

	/** Status: nothing to report. */
	public static final int STATUS_OK = 0;
	/** Status: information is missing. */
	public static final int STATUS_INCOMPLETE = 1;
	/** Status: the page has errors. */
	public static final int STATUS_ERROR = 4;
	/** Status: the page does not apply (shown greyed). */
	public static final int STATUS_DISABLED = -2;

	public static final String TEXT = "text"; //$NON-NLS-1$
	public static final String CHILDREN = "children"; //$NON-NLS-1$
	public static final String STATUS = "status"; //$NON-NLS-1$

	private String text;
	private final int order;
	private int status = STATUS_OK;
	private BBPEditorPage page;
	private NavigatorItem parent;
	private final List<NavigatorItem> children = new ArrayList<NavigatorItem>();
	private final ListenerList<IPropertyChangeListener> listeners = new ListenerList<IPropertyChangeListener>();

	public NavigatorItem(String text) {
		this(text, 0);
	}

	/**
	 * @param order the place among its siblings (1 first); 0 for none
	 */
	public NavigatorItem(String text, int order) {
		this.text = text;
		this.order = order;
	}

	/**
	 * Shows the page under this item and lets the page build its child items.
	 */
	public void setPage(BBPEditorPage page) {
		this.page = page;
		page.setNavigatorItem(this);
		page.initializeNavigatorItem();
	}

	public BBPEditorPage getPage() {
		return page;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		String old = this.text;
		this.text = text;
		fire(TEXT, old, text);
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Sets the status; listeners are told only of a change.
	 */
	public void setStatus(int status) {
		int old = this.status;
		this.status = status;
		if (old != status) {
			fire(STATUS, Integer.valueOf(old), Integer.valueOf(status));
		}
	}

	public NavigatorItem getParent() {
		return parent;
	}

	/**
	 * Adds the item at its order's place (at the end when it has none); nothing if it is a child.
	 */
	public void addChild(NavigatorItem child) {
		if (children.contains(child)) {
			return;
		}
		int index = children.size();
		if (child.order > 0) {
			for (int i = children.size() - 1; i >= 0 && (children.get(i).order == 0 || children.get(i).order > child.order); i--) {
				index = i;
			}
		}
		addChild(child, index);
	}

	/**
	 * Adds the item at the index (at the end when past it); nothing if it is a child.
	 */
	public void addChild(NavigatorItem child, int index) {
		if (children.contains(child)) {
			return;
		}
		children.add(Math.min(Math.max(index, 0), children.size()), child);
		child.parent = this;
		fire(CHILDREN, null, child);
	}

	/**
	 * Removes the item; nothing if it is no child.
	 */
	public void removeChild(NavigatorItem child) {
		if (children.remove(child)) {
			child.parent = null;
			fire(CHILDREN, child, null);
		}
	}

	public List<NavigatorItem> getChildren() {
		return children;
	}

	public void addChangeListener(IPropertyChangeListener listener) {
		listeners.add(listener);
	}

	private void fire(String property, Object oldValue, Object newValue) {
		PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldValue, newValue);
		for (NavigatorItem item = this; item != null; item = item.parent) {
			for (IPropertyChangeListener listener : item.listeners) {
				listener.propertyChange(event);
			}
		}
	}
}
