package com.ibm.foundations.sdk.models.validator;

/**
 * Lets the validator ask at validation time, not construction time, whether a country section is
 * required.
 */
public abstract class FullServerNameValidatorCountryGetter {

	private static final String copyright = "(C) Copyright Sample Vendor 2010."; //$NON-NLS-1$

	
	/**
	 * Does this Full server name country model have a country?
	 */
	public abstract boolean hasCountry();

}
