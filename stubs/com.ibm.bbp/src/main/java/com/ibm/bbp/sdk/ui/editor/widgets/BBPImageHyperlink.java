/* Stand-in for the host editor framework: an image hyperlink of an editor page. */
package com.ibm.bbp.sdk.ui.editor.widgets;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * A forms ImageHyperlink drawn in the link colour.
 */
public class BBPImageHyperlink extends ImageHyperlink {

	public BBPImageHyperlink(Composite parent, int style) {
		super(parent, style);
		setForeground(getDisplay().getSystemColor(org.eclipse.swt.SWT.COLOR_LINK_FOREGROUND));
	}
}
