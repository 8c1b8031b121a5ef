/* Stand-in for the host editor framework: a page of the BBP editor, shown for a navigator item. */
package com.ibm.bbp.sdk.ui.pages;

import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.navigator.ModelTracker;
import com.ibm.bbp.sdk.ui.navigator.NavigatorItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * A page's content is made on first display by {@link #doCreateControl(Composite)} inside its
 * control, a composite with a one-column GridLayout. Its navigator item shows the status of the
 * models it gives to its {@link #getModelTracker()}.
 */
public abstract class BBPEditorPage {

	private final BBPContextEditor editor;
	private final ModelTracker modelTracker = new ModelTracker(this);
	private NavigatorItem navigatorItem;
	private Composite control;
	private String helpID;

	public BBPEditorPage(BBPContextEditor editor) {
		this.editor = editor;
		if (editor != null) {
			editor.addPage(this);
		}
	}

	/**
	 * Makes the page's control in the parent and fills it.
	 */
	public void createControl(Composite parent) {
		control = new Composite(parent, SWT.NONE);
		control.setLayout(new GridLayout());
		doCreateControl(control);
	}

	/**
	 * Fills the page; the parent is {@link #getControl()}.
	 */
	public abstract void doCreateControl(Composite parent);

	/**
	 * Called once the page has its navigator item; the page may add child items.
	 */
	public void initializeNavigatorItem() {
	}

	/**
	 * @return a status for the navigator item that overrides the models' one (see the NavigatorItem
	 *         STATUS constants), or null
	 */
	public Integer getCustomStatus(boolean isForExport) {
		return null;
	}

	/**
	 * Opens the help of the page's help id.
	 */
	public void displayHelp() {
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(getHelpID());
	}

	public void dispose() {
		modelTracker.dispose();
		if (control != null && !control.isDisposed()) {
			control.dispose();
		}
	}

	public void setHelpID(String helpID) {
		this.helpID = helpID;
	}

	public String getHelpID() {
		return helpID;
	}

	public Control getControl() {
		return control;
	}

	public BBPContextEditor getEditor() {
		return editor;
	}

	public Shell getShell() {
		return editor.getShell();
	}

	public NavigatorItem getNavigatorItem() {
		return navigatorItem;
	}

	public void setNavigatorItem(NavigatorItem navigatorItem) {
		this.navigatorItem = navigatorItem;
	}

	public ModelTracker getModelTracker() {
		return modelTracker;
	}
}
