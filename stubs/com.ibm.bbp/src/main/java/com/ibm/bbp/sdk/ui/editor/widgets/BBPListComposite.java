/* Stand-in for the host editor framework: a list field of an editor page, bound to a list model by FEFModelBinder. */
package com.ibm.bbp.sdk.ui.editor.widgets;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

/**
 * A decorated list whose rows are the texts of its list model's items.
 */
public class BBPListComposite extends DecoratedListField {

	public BBPListComposite(Composite parent, int style, boolean grabHorizontal, boolean grabVertical) {
		this(parent, style, grabHorizontal, grabVertical, false);
	}

	/**
	 * @param showRequired whether the required mark is shown
	 */
	public BBPListComposite(Composite parent, int style, boolean grabHorizontal, boolean grabVertical, boolean showRequired) {
		super(parent, style);
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, grabHorizontal, grabVertical));
		setRequired(showRequired);
	}

	public List getList() {
		return (List) getControl();
	}

	public void setAccessibleName(Label label) {
		BBPCoreUtilities.setAccessibleName(getList(), label.getText());
	}

	/**
	 * Shows the error mark, with the message as the list's tooltip, or clears it for an empty one.
	 */
	public void showError(String message) {
		boolean error = message != null && message.length() > 0;
		setError(error);
		getList().setToolTipText(error ? message : null);
	}
}
