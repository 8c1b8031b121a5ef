/* Stand-in for the host editor framework's validator factory: absolute paths on the target. */
package com.ibm.bbp.sdk.models.utils;

import com.ibm.bbp.sdk.models.BBPModelsPlugin;
import com.ibm.eec.fef.core.models.Validator;

/**
 * Validators shared by the host framework's pages.
 */
public class ValidatorFactory {

	/** Characters a path on the target cannot hold. */
	private static final String INVALID_PATH_CHARACTERS = "\"*;<>?|"; //$NON-NLS-1$

	/**
	 * @return a validator of an optional absolute path on the target
	 */
	public static Validator getNewAbsolutePathValidator() {
		return getNewAbsolutePathValidator(false);
	}

	/**
	 * @param required whether a blank value is an error
	 * @return a validator of an absolute path on the target (one beginning with "/")
	 */
	public static Validator getNewAbsolutePathValidator(final boolean required) {
		Validator validator = new Validator() {
			@Override
			protected boolean checkCustomValidation(String value) {
				if (value == null || value.trim().length() == 0) {
					if (required) {
						setErrorMessage(BBPModelsPlugin.getResourceString("fieldRequired")); //$NON-NLS-1$
					}
					return !required;
				}
				if (!value.startsWith("/")) { //$NON-NLS-1$
					setErrorMessage(BBPModelsPlugin.getResourceString("notAbsolutePath", new String[] { value })); //$NON-NLS-1$
					return false;
				}
				return true;
			}
		};
		validator.setInvalidCharacters(INVALID_PATH_CHARACTERS);
		return validator;
	}
}
