/*
 * Adds to the required-field check a rule that every character must be at most code 127. Any
 * character above that makes the value invalid with severity 1.
 */
package com.ibm.foundations.sdk.models.validator;

import com.ibm.bbp.sdk.models.validator.RequiredFieldValidator;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;

public class RequiredAsciiCharacterValidator extends RequiredFieldValidator {

	public RequiredAsciiCharacterValidator(AbstractModel parentModel) {
		super(parentModel);
	}

	@Override
	public boolean validate(String model) {
		boolean retval = super.validate(model);
		
		// Runs only after the base check passed. Each offending character overwrites the message,
		// so for "café" the error names é, and with several it names the last.
		if(retval && model != null) { 
			for(int i = 0;i<model.length();i++) { 
				char character = model.charAt(i);
				if(character > 127) { 
					retval = false;
					setSeverity(1);
					setErrorMessage(FoundationsModelsPlugin.getResourceString("invalidAsciiCharacter", new String[]{character+""})); //$NON-NLS-1$
				}
			}
		}
		
		return retval;
	}
	
	
	
}
