/*
 * Checks a slash-separated full server name. The constructor sets the base rules: at least three
 * characters, no leading or trailing slash, and only alphanumerics plus & - space ' and slash.
 * checkCustomValidation then counts the sections. Three are needed when the injected getter
 * reports a country, and two otherwise. With a country, the last section must also match
 * ValidatorFactory.COUNTRY_PATTERN.
 */
package com.ibm.foundations.sdk.models.validator;

import java.util.regex.Matcher;

import com.ibm.eec.fef.core.models.Validator;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;
import com.ibm.foundations.sdk.models.xmlmodel.ValidatorFactory;
import com.ibm.jsdt.eclipse.main.ConstantStrings;

public class FullServerNameValidator extends Validator { 

	private static final String copyright = "(C) Copyright Sample Vendor 2010."; //$NON-NLS-1$
	/**
	 * Asked on every validation, so the required section count can change between calls.
	 */
	private FullServerNameValidatorCountryGetter countryGetter;
	
	public FullServerNameValidator(FullServerNameValidatorCountryGetter countryGetter) { 
		// set up the parameters 
		setMinimumLength(3);
		setInvalidPrefixes(new String[]{"/"});//$NON-NLS-1$ 
		setInvalidSuffixes(new String[]{"/"}); //$NON-NLS-1$
		setValidCharacters(ConstantStrings.ALPHANUMERIC + "&- '/"); //$NON-NLS-1$ 
		this.countryGetter = countryGetter;

	}

	@Override
	protected boolean checkCustomValidation(String model) {
		
		boolean status = true;
		int minimumNamesRequired;
		//If the country case exists, a third section is required
		if(hasCountry()){
			minimumNamesRequired = 3;
		} else{
			minimumNamesRequired = 2;
		}
		
		// String.split keeps empty middle sections but drops trailing ones, so "a//b" counts as
		// three sections. For example "srv/org" has two sections: it passes without a country and
		// fails with one.
		String splitName[] = model.split("/");   
		
		if(splitName.length < minimumNamesRequired){
			status = false;
			if(hasCountry()) { 
				setErrorMessage(FoundationsModelsPlugin.getResourceString("serverMustHave3Sections")); //$NON-NLS-1$
			}else { 
				setErrorMessage(FoundationsModelsPlugin.getResourceString("serverMustHave2Sections")); //$NON-NLS-1$
			}
		}else{ 
			if(hasCountry()){
				// the last section must be a valid country code
				Matcher countryMatcher = ValidatorFactory.COUNTRY_PATTERN.matcher(splitName[splitName.length-1]);
				// Only the final section is checked, so with "srv/org/unit/US" only "US" must
				// match the pattern.
				if(!countryMatcher.matches()){
					status = false;
					setErrorMessage(FoundationsModelsPlugin.getResourceString("invalidCountryCode")); //$NON-NLS-1$
				}
			}
		}
		
		return status;
		
	}

	/**
	 * Delegates on each call rather than caching, so it follows whatever state the getter reads.
	 */
	public boolean hasCountry() { 
		return countryGetter.hasCountry();
	}
	
	

}
