/* Stand-in for the forms framework's decorated field: a control with a required/error/information mark at its left. */
package com.ibm.eec.fef.ui.decorated;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A composite holding one control, with room at its left for a mark: an error or warning mark
 * while the field is in error, else an information mark when a message is set, else a required
 * mark when the field is required.
 */
public abstract class DecoratedAbstractField extends Composite {

	/**
	 * Width in pixels of the room left of the control; other controls may be indented by it to
	 * line up with the field.
	 */
	public static int decorationWidth = FieldDecorationRegistry.getDefault().getMaximumDecorationWidth();

	private ControlDecoration decoration;
	private boolean required;
	private boolean error;
	private boolean warning;
	private String errorText;
	private String infoMessage;

	protected DecoratedAbstractField(Composite parent) {
		super(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginLeft = decorationWidth;
		setLayout(layout);
	}

	/**
	 * Lays out the field's control and puts the mark next to it; called by subclasses once the
	 * control is made.
	 */
	protected void decorate(Control control, boolean fill) {
		control.setLayoutData(new GridData(fill ? GridData.FILL_BOTH : GridData.FILL_HORIZONTAL));
		decoration = new ControlDecoration(control, SWT.LEFT | SWT.TOP, this);
		updateDecoration();
	}

	/**
	 * @return the field's control
	 */
	public abstract Control getControl();

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getControl().setEnabled(enabled);
	}

	/**
	 * @param required whether to show the required mark (the field checks nothing itself)
	 */
	public void setRequired(boolean required) {
		this.required = required;
		updateDecoration();
	}

	/**
	 * @param error whether to show the error mark
	 */
	public void setError(boolean error) {
		this.error = error;
		if (!error) {
			warning = false;
			errorText = null;
		}
		updateDecoration();
	}

	/**
	 * Shows the error (or, for a warning, the warning) mark with the given text.
	 */
	void showProblem(String text, boolean isWarning) {
		errorText = text;
		error = true;
		warning = isWarning;
		updateDecoration();
	}

	/**
	 * @param message the text of the information mark, or null for none
	 */
	public void setFieldInfoMessage(String message) {
		this.infoMessage = message;
		updateDecoration();
	}

	private void updateDecoration() {
		if (decoration == null) {
			return;
		}
		String id = null;
		String text = null;
		if (error) {
			id = warning ? FieldDecorationRegistry.DEC_WARNING : FieldDecorationRegistry.DEC_ERROR;
			text = errorText;
		} else if (infoMessage != null) {
			id = FieldDecorationRegistry.DEC_INFORMATION;
			text = infoMessage;
		} else if (required) {
			id = FieldDecorationRegistry.DEC_REQUIRED;
		}
		if (id == null) {
			decoration.hide();
			return;
		}
		FieldDecoration fieldDecoration = FieldDecorationRegistry.getDefault().getFieldDecoration(id);
		decoration.setImage(fieldDecoration.getImage());
		decoration.setDescriptionText(text != null ? text : fieldDecoration.getDescription());
		decoration.show();
	}
}
