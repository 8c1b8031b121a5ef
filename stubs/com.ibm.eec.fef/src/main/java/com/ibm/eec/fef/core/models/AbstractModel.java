/* Stand-in for the forms framework's model base: a tree of models bound to DOM nodes, with values, validation and events. */
package com.ibm.eec.fef.core.models;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.fef.core.models.events.IValidationChangeListener;
import com.ibm.eec.fef.core.models.events.IViewChangeListener;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;
import com.ibm.eec.fef.core.models.events.ViewChangeEvent;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A node of a model tree. A top-level model belongs to a workspace file; every model may be bound
 * to one DOM node (a Document, an Element or an Attr) below a parent DOM node. The parent model
 * finds or creates the node in its {@link #setupModel()} and hands it down with
 * {@link #setNodes(Node, Node)}. Models compare by identity.
 */
public abstract class AbstractModel {

	/**
	 * Nesting depth of {@link #validate()} calls on the current thread, and (second) 1 when a
	 * model's result changed in the outermost call.
	 */
	private static final ThreadLocal<int[]> VALIDATE_DEPTH = ThreadLocal.withInitial(() -> new int[2]);

	private IFile file;
	private AbstractModel parentModel;
	private Node parent;
	private Node node;
	private Object value;
	private boolean optional;
	private Validator validator;
	private final Map<String, Vector<AbstractModel>> children = new LinkedHashMap<String, Vector<AbstractModel>>();

	private boolean checked;
	private boolean checking;
	private boolean selfValid = true;
	private String errorMessage = ""; //$NON-NLS-1$

	private final CopyOnWriteArrayList<IContentChangeListener> contentChangeListeners = new CopyOnWriteArrayList<IContentChangeListener>();
	private final CopyOnWriteArrayList<IValidationChangeListener> validationChangeListeners = new CopyOnWriteArrayList<IValidationChangeListener>();
	private final CopyOnWriteArrayList<IViewChangeListener> viewChangeListeners = new CopyOnWriteArrayList<IViewChangeListener>();

	/**
	 * A child model.
	 */
	public AbstractModel() {
	}

	/**
	 * A top-level model of the given file. Nothing overridable is called here.
	 */
	public AbstractModel(IFile file) {
		this.file = file;
	}

	// ---------------------------------------------------------------- children

	/**
	 * Appends the child under the name and makes this model its parent. The DOM is not touched.
	 */
	public void addChild(String name, AbstractModel child) {
		getChildren(name).add(child);
		child.parentModel = this;
	}

	/**
	 * @return the first child under the name, or null
	 */
	public AbstractModel getChild(String name) {
		Vector<AbstractModel> named = children.get(name);
		return named == null || named.isEmpty() ? null : named.get(0);
	}

	/**
	 * @return the live vector of the children under the name, in the order they were added
	 */
	@SuppressWarnings("unchecked")
	public <T extends AbstractModel> Vector<T> getChildren(String name) {
		Vector<AbstractModel> named = children.get(name);
		if (named == null) {
			named = new Vector<AbstractModel>();
			children.put(name, named);
		}
		return (Vector<T>) named;
	}

	/**
	 * @return a new vector of all children, name by name in the order the names were first used
	 */
	@SuppressWarnings("unchecked")
	public <T extends AbstractModel> Vector<T> getChildren() {
		Vector<AbstractModel> all = new Vector<AbstractModel>();
		for (Vector<AbstractModel> named : children.values()) {
			all.addAll(named);
		}
		return (Vector<T>) all;
	}

	/**
	 * Drops every child under the name; the DOM is not touched.
	 */
	public void removeChildren(String name) {
		getChildren(name).clear();
	}

	/**
	 * Drops one child under the name (nothing when it is null or absent); the DOM is not touched.
	 */
	public void removeChild(String name, AbstractModel child) {
		getChildren(name).remove(child);
	}

	public AbstractModel getParentModel() {
		return parentModel;
	}

	/**
	 * @return the file of the top-level model above this one, or null
	 */
	public IFile getFile() {
		return parentModel == null ? file : parentModel.getFile();
	}

	public boolean isTopLevelModel() {
		return false;
	}

	/**
	 * @return true for a model that holds a value without a DOM node
	 */
	public boolean isNodelessModel() {
		return false;
	}

	// ---------------------------------------------------------------- DOM binding

	/**
	 * Binds this model to the node below the parent DOM node (node may be null: the model is then
	 * inactive) and runs {@link #setupModel()}. The DOM is not changed.
	 */
	public void setNodes(Node parentNode, Node node) {
		this.parent = parentNode;
		this.node = node;
		checked = false;
		Node hinted = node instanceof Document ? ((Document) node).getDocumentElement() : node;
		if (hinted instanceof Element) {
			PrinterHinter hinter = getPrinterHinter();
			if (hinter != null) {
				hinted.setUserData(PrinterHinter.KEY, hinter, null);
			}
		}
		setupModel();
	}

	/**
	 * Binds the children to the nodes below this model's node; the base has nothing to bind.
	 */
	protected void setupModel() {
	}

	/**
	 * @return the order and spacing of this model's child elements when saved, or null
	 */
	protected PrinterHinter getPrinterHinter() {
		return null;
	}

	public Node getNode() {
		return node;
	}

	/**
	 * @return the parent DOM node given to {@link #setNodes(Node, Node)}
	 */
	public Node getParent() {
		return parent;
	}

	public boolean isActive() {
		return node != null;
	}

	/**
	 * @return true when the node is present under the parent node (always for a root with a node)
	 */
	public boolean isAttached() {
		return node != null && (parent == null || DOMHelper.isAttached(parent, node));
	}

	/**
	 * Puts the kept node back under the parent node, in the place the parent's print hint gives.
	 */
	public void attachNode() {
		if (node != null && parent instanceof Element && !isAttached()) {
			DOMHelper.insertChild((Element) parent, node);
			handleContentChange(null);
		}
	}

	/**
	 * Takes the node out of its DOM parent but keeps it, so that it can be attached again.
	 */
	public void detachNode() {
		if (node == null) {
			return;
		}
		if (node instanceof Attr) {
			Element owner = ((Attr) node).getOwnerElement();
			if (owner == null) {
				return;
			}
			owner.removeAttributeNode((Attr) node);
		} else if (node.getParentNode() != null) {
			node.getParentNode().removeChild(node);
		} else {
			return;
		}
		handleContentChange(null);
	}

	/**
	 * An optional model may be detached without being checked.
	 */
	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	public boolean isOptional() {
		return optional;
	}

	// ---------------------------------------------------------------- value

	public Object getValue() {
		return doGetValue();
	}

	/**
	 * Stores the value, validates this model and, when the value changed, fires a content change.
	 */
	public void setValue(Object value) {
		String before = String.valueOf(getValue());
		doSetValue(value);
		validate();
		if (!before.equals(String.valueOf(getValue()))) {
			handleContentChange(null);
		}
	}

	protected Object doGetValue() {
		return value;
	}

	protected void doSetValue(Object value) {
		this.value = value;
	}

	/**
	 * @return the text to show for this model: the value, "" for none
	 */
	public String getText() {
		Object value = getValue();
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}

	/**
	 * @return the icon to show for this model, none by default
	 */
	public Image getIcon() {
		return null;
	}

	/**
	 * Sets the text of the named child's element without firing events.
	 */
	public void covertSetValue(String childId, String value, boolean isBundleItem) {
		DOMHelper.setElementText((Element) getChild(childId).getNode(), value);
	}

	// ---------------------------------------------------------------- validation

	public void setValidator(Validator validator) {
		this.validator = validator;
		checked = false;
	}

	public Validator getValidator() {
		return validator;
	}

	/**
	 * Only a nodeless model, or an active one that is attached or not optional, is checked; for
	 * the others there is nothing to check and they count as valid.
	 */
	private boolean isChecked() {
		return isNodelessModel() || (isActive() && (isAttached() || !optional));
	}

	/**
	 * Runs this model's validator on its value (as a string, "" for null). A result of false is
	 * an error unless the severity is -1 (incomplete).
	 */
	private void checkSelf() {
		boolean valid = true;
		String message = ""; //$NON-NLS-1$
		if (validator != null) {
			checking = true;
			try {
				Object value = getValue();
				valid = validator.validate(value == null ? "" : value.toString()) || validator.getSeverity() == -1; //$NON-NLS-1$
				if (!valid && validator.getErrorMessage() != null) {
					message = validator.getErrorMessage();
				}
			} finally {
				checking = false;
			}
		}
		selfValid = valid;
		errorMessage = message;
		checked = true;
	}

	/**
	 * Checks this model and its subtree, tells each model's validation listeners, and (for the
	 * outermost call, when a result in the subtree changed) the ancestors' ones.
	 * 
	 * @return true when the subtree is valid
	 */
	public boolean validate() {
		int[] depth = VALIDATE_DEPTH.get();
		if (depth[0] == 0) {
			depth[1] = 0;
		}
		String before = getValidationState();
		depth[0]++;
		try {
			if (isChecked()) {
				checkSelf();
				for (AbstractModel child : getChildren()) {
					child.validate();
				}
			} else {
				selfValid = true;
				errorMessage = ""; //$NON-NLS-1$
				checked = true;
			}
		} finally {
			depth[0]--;
		}
		if (!before.equals(getValidationState())) {
			depth[1] = 1;
		}
		ValidationChangeEvent event = new ValidationChangeEvent(this);
		fire(validationChangeListeners, event);
		if (depth[0] == 0 && depth[1] == 1 && parentModel != null) {
			parentModel.handleValidationChange(event);
		}
		return isValid();
	}

	/**
	 * @return what this model's last check found: checked or not, valid, message, incomplete
	 */
	private String getValidationState() {
		return isChecked() + " " + selfValid + " " + (validator != null && validator.getSeverity() == -1) + " " + errorMessage; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * @return true when this model and its subtree are valid, checking what is not yet checked
	 */
	public boolean isValid() {
		if (!isChecked()) {
			return true;
		}
		if (!checked && !checking) {
			checkSelf();
		}
		if (!selfValid) {
			return false;
		}
		for (AbstractModel child : getChildren()) {
			if (!child.isValid()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the invalid models of this subtree
	 */
	public Set<AbstractModel> getErrorModels() {
		Set<AbstractModel> errorModels = new LinkedHashSet<AbstractModel>();
		if (isChecked()) {
			if (!checked && !checking) {
				checkSelf();
			}
			if (!selfValid) {
				errorModels.add(this);
			}
			for (AbstractModel child : getChildren()) {
				errorModels.addAll(child.getErrorModels());
			}
		}
		return errorModels;
	}

	/**
	 * @return the validator's message when this model is invalid, "" otherwise
	 */
	public String getErrorMessage() {
		if (!isChecked()) {
			return ""; //$NON-NLS-1$
		}
		if (!checked && !checking) {
			checkSelf();
		}
		return selfValid ? "" : errorMessage; //$NON-NLS-1$
	}

	/**
	 * @return true when the subtree is valid and no checked model in it is incomplete (its
	 *         validator's severity is -1)
	 */
	public boolean isComplete() {
		return isValid() && !hasIncompleteModel();
	}

	private boolean hasIncompleteModel() {
		if (!isChecked()) {
			return false;
		}
		if (validator != null && validator.getSeverity() == -1) {
			return true;
		}
		for (AbstractModel child : getChildren()) {
			if (child.hasIncompleteModel()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Forgets this model's result, so that it is checked again when next asked.
	 */
	public void clearValidationCache() {
		checked = false;
	}

	// ---------------------------------------------------------------- events

	public void addContentChangeListener(IContentChangeListener listener) {
		contentChangeListeners.addIfAbsent(listener);
	}

	public void removeContentChangeListener(IContentChangeListener listener) {
		contentChangeListeners.remove(listener);
	}

	/**
	 * Forgets this model's result, since its check may read the changed content, and tells this
	 * model's content listeners, then the ancestors' ones.
	 */
	public void handleContentChange(ContentChangeEvent event) {
		checked = false;
		if (event == null) {
			event = new ContentChangeEvent(this);
		}
		for (IContentChangeListener listener : contentChangeListeners) {
			listener.handleContentChange(event);
		}
		if (parentModel != null) {
			parentModel.handleContentChange(event);
		}
	}

	public void addValidationChangeListener(IValidationChangeListener listener) {
		validationChangeListeners.addIfAbsent(listener);
	}

	public void removeValidationChangeListener(IValidationChangeListener listener) {
		validationChangeListeners.remove(listener);
	}

	/**
	 * Tells this model's validation listeners, then the ancestors' ones. Nothing is validated.
	 */
	public void handleValidationChange(ValidationChangeEvent event) {
		if (event == null) {
			event = new ValidationChangeEvent(this);
		}
		fire(validationChangeListeners, event);
		if (parentModel != null) {
			parentModel.handleValidationChange(event);
		}
	}

	private static void fire(CopyOnWriteArrayList<IValidationChangeListener> listeners, ValidationChangeEvent event) {
		for (IValidationChangeListener listener : listeners) {
			listener.handleValidationChange(event);
		}
	}

	public void addViewChangeListener(IViewChangeListener listener) {
		viewChangeListeners.addIfAbsent(listener);
	}

	public void removeViewChangeListener(IViewChangeListener listener) {
		viewChangeListeners.remove(listener);
	}

	/**
	 * Tells this model's view listeners to refresh.
	 */
	public void handleViewChange(ViewChangeEvent event) {
		if (event == null) {
			event = new ViewChangeEvent(this);
		}
		for (IViewChangeListener listener : viewChangeListeners) {
			listener.handleViewChange(event);
		}
	}
}
