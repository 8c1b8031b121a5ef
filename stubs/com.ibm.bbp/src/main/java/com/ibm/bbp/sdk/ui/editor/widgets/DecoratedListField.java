/* Stand-in for the host editor framework: a list with a required/error mark. */
package com.ibm.bbp.sdk.ui.editor.widgets;

import com.ibm.eec.fef.ui.decorated.DecoratedAbstractField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;

/**
 * A decorated SWT List; its text is the selected row (or "").
 */
public class DecoratedListField extends DecoratedAbstractField {

	private final List list;

	public DecoratedListField(Composite parent, int style) {
		super(parent);
		list = new List(this, style);
		decorate(list, true);
	}

	public Control getControl() {
		return list;
	}

	public String getText() {
		return list.getSelectionCount() > 0 ? list.getSelection()[0] : ""; //$NON-NLS-1$
	}
}
