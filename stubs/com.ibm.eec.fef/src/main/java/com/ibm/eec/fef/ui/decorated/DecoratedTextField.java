/* Stand-in for the forms framework's decorated text field: a Text with a validator and a mark. */
package com.ibm.eec.fef.ui.decorated;

import com.ibm.eec.fef.core.models.Validator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * A text field that can check its text with a {@link Validator} and mark the result.
 */
public class DecoratedTextField extends DecoratedAbstractField {

	private Text text;
	private Validator validator;
	private String validationErrorMessage;

	/**
	 * @param style the style of the Text, e.g. SWT.BORDER
	 */
	public DecoratedTextField(Composite parent, int style) {
		super(parent);
		text = new Text(this, style);
		decorate(text, (style & SWT.MULTI) != 0);
	}

	public Text getTextField() {
		return text;
	}

	public Control getControl() {
		return text;
	}

	/**
	 * Sets the text; the modify listeners are told.
	 */
	public void setText(String value) {
		text.setText(value);
	}

	public String getText() {
		return text.getText();
	}

	/**
	 * Adds the listener to the Text.
	 */
	public void addModifyListener(ModifyListener listener) {
		text.addModifyListener(listener);
	}

	public void setValidator(Validator validator) {
		this.validator = validator;
	}

	public Validator getValidator() {
		return validator;
	}

	/**
	 * Checks the current text with the validator and shows or clears the error mark. Severity -1
	 * (incomplete) is not an error; severity 1 shows a warning mark.
	 * 
	 * @return true when the text is valid or there is no validator
	 */
	public boolean validate() {
		boolean valid = validator == null || validator.validate(getText()) || validator.getSeverity() == -1;
		validationErrorMessage = valid ? null : validator.getErrorMessage();
		if (valid) {
			setError(false);
		} else {
			showProblem(validationErrorMessage, validator.getSeverity() == 1);
		}
		return valid;
	}

	/**
	 * Checks the current text (see {@link #validate()}).
	 * 
	 * @return the validator's message when the text is invalid, null when it is valid
	 */
	public String getValidationErrorMessage() {
		validate();
		return validationErrorMessage;
	}
}
