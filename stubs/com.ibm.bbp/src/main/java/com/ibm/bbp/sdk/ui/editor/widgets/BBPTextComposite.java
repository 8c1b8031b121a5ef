/* Stand-in for the host editor framework: a decorated text field of an editor page, bound to a model by FEFModelBinder. */
package com.ibm.bbp.sdk.ui.editor.widgets;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.eec.fef.ui.decorated.DecoratedTextField;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A text field with a required mark and, when its model is invalid, an error mark whose tooltip
 * is the model's message.
 */
public class BBPTextComposite extends Composite {

	private final DecoratedTextField field;
	private boolean showErrorMessages = true;
	private Composite mainComposite;

	/**
	 * @param style the style of the Text
	 * @param grabHorizontal whether the field takes the row's free width
	 * @param grabVertical whether the field takes the free height
	 * @param showRequired whether the required mark is shown
	 */
	public BBPTextComposite(Composite parent, int style, boolean grabHorizontal, boolean grabVertical, boolean showRequired) {
		super(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		setLayoutData(new GridData(SWT.FILL, grabVertical ? SWT.FILL : SWT.CENTER, grabHorizontal, grabVertical));
		field = new DecoratedTextField(this, style);
		field.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		field.setRequired(showRequired);
	}

	public Text getTextField() {
		return field.getTextField();
	}

	public DecoratedTextField getField() {
		return field;
	}

	/**
	 * @return the text as typed
	 */
	public String getUserText() {
		return field.getText();
	}

	public void setAccessibleName(Label label) {
		BBPCoreUtilities.setAccessibleName(getTextField(), label.getText());
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		field.setEnabled(enabled);
	}

	/**
	 * @param show false keeps the error mark hidden (the page shows the message itself)
	 */
	public void setShowErrorMessages(boolean show) {
		this.showErrorMessages = show;
	}

	/**
	 * @param mainComposite the page composite laid out again when the error mark changes
	 */
	public void setMainComposite(Composite mainComposite) {
		this.mainComposite = mainComposite;
	}

	/**
	 * Shows the model's error message, or clears the error when it is null or empty.
	 */
	public void showError(String message) {
		boolean error = showErrorMessages && message != null && message.length() > 0;
		field.setError(error);
		getTextField().setToolTipText(error ? message : null);
		if (mainComposite != null && !mainComposite.isDisposed()) {
			mainComposite.layout(true, true);
		}
	}
}
