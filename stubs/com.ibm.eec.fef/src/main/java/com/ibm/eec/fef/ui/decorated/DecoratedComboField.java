/* Stand-in for the forms framework's decorated combo field: a Combo with room for a mark. */
package com.ibm.eec.fef.ui.decorated;

import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A combo field lined up with the decorated text fields.
 */
public class DecoratedComboField extends DecoratedAbstractField {

	private Combo combo;

	/**
	 * @param style the style of the Combo, e.g. SWT.BORDER | SWT.READ_ONLY
	 */
	public DecoratedComboField(Composite parent, int style) {
		super(parent);
		combo = new Combo(this, style);
		decorate(combo, false);
	}

	public Combo getCombo() {
		return combo;
	}

	public Control getControl() {
		return combo;
	}

	public String getText() {
		return combo.getText();
	}

	/**
	 * Shows the text (in a read-only combo: selects the item with that text).
	 */
	public void setText(String value) {
		combo.setText(value);
	}

	/**
	 * Adds the listener to the Combo; it is told of typing and of selections.
	 */
	public void addModifyListener(ModifyListener listener) {
		combo.addModifyListener(listener);
	}
}
