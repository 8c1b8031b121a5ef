/* Stand-in for the host editor framework: a text hyperlink of an editor page. */
package com.ibm.bbp.sdk.ui.editor.widgets;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * A forms Hyperlink drawn in the link colour.
 */
public class BBPHyperlink extends Hyperlink {

	public BBPHyperlink(Composite parent, int style) {
		super(parent, style);
		setForeground(getDisplay().getSystemColor(org.eclipse.swt.SWT.COLOR_LINK_FOREGROUND));
	}
}
