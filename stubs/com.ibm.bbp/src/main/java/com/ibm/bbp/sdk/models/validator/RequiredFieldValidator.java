/* Stand-in for the host editor framework: a validator for a value that must be given. */
package com.ibm.bbp.sdk.models.validator;

import com.ibm.bbp.sdk.models.BBPModelsPlugin;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;

/**
 * Runs the built-in rules, then marks a blank value of a model that is not optional as
 * incomplete (severity -1, which is not an error).
 */
public class RequiredFieldValidator extends Validator {

	private final AbstractModel model;

	/**
	 * @param model the model whose value is checked (it is required unless it is optional)
	 */
	public RequiredFieldValidator(AbstractModel model) {
		this.model = model;
	}

	/**
	 * Forgets an earlier "incomplete" result, then checks the value.
	 */
	@Override
	public boolean validate(String value) {
		if (getSeverity() == -1) {
			setSeverity(0);
		}
		return super.validate(value);
	}

	@Override
	protected boolean checkCustomValidation(String value) {
		if ((value == null || value.trim().length() == 0) && (model == null || !model.isOptional())) {
			setSeverity(-1);
			setErrorMessage(BBPModelsPlugin.getResourceString("fieldRequired")); //$NON-NLS-1$
		}
		return true;
	}
}
