package com.ibm.foundations.sdk.models.validator;

import com.ibm.eec.fef.core.models.Validator;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;

/**
 * Accepts only ASCII characters (none above 127); a failure is a warning (severity 1).
 */
public class AsciiCharacterValidator extends Validator {

	@Override
	protected boolean checkCustomValidation(String value) {
		if (value != null) {
			for (char character : value.toCharArray()) {
				if (character > 127) {
					setSeverity(1);
					setErrorMessage(FoundationsModelsPlugin.getResourceString("invalidAsciiCharacter", new String[] { character + "" })); //$NON-NLS-1$ //$NON-NLS-2$
					return false;
				}
			}
		}
		return true;
	}
}
