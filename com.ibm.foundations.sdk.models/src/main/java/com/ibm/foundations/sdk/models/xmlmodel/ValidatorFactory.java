/*
 * Builds preconfigured Validator instances for Foundations model fields by setting length limits,
 * allowed or forbidden characters, prefixes, suffixes and allowed values, and uses anonymous
 * subclasses where a field needs an extra check. Each overload that takes an AbstractModel wraps a
 * RequiredFieldValidator around a fresh instance from the matching no-arg overload. The wrapper
 * runs the required check first, then delegates to the inner validator and copies its message and
 * severity. Every call returns a new validator, and the factory keeps no state beyond its
 * constants. The HTML file validator also updates ModelRegistry's watched files each time it
 * checks a non-blank value.
 */
package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.bbp.sdk.models.BBPModelsPlugin;
import com.ibm.bbp.sdk.models.validator.RequiredFieldValidator;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;
import com.ibm.foundations.sdk.models.validator.FullServerNameValidator;
import com.ibm.foundations.sdk.models.validator.FullServerNameValidatorCountryGetter;
import com.ibm.jsdt.eclipse.dominoapp.utils.DominoUtils;
import com.ibm.jsdt.eclipse.main.ConstantStrings;

import java.util.Locale;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;

public class ValidatorFactory {

	private static final String copyright = "(C) Copyright IBM Corporation 2008, 2010.";

	/**
	 * Characters that are not allowed in file paths.
	 */
	public static final String INVALID_FILE_CHARACTERS = "\"*;<>?|";

	/**
	 * Used with matches(), so the whole string must be exactly two ASCII letters: "US" and "de"
	 * pass, while "USA" and "U1" fail.
	 */
	public static final Pattern COUNTRY_PATTERN = Pattern
			.compile("[a-zA-Z]{2}");

	/**
	 * @return The user group name validator
	 */
	public static Validator getGroupNameValidator() {
		return DominoUtils.getFoundationsGroupNameValidator();
	}

	/**
	 * Same character rules as the required file path validator, but without the required check or
	 * the severity override.
	 */
	public static Validator getFilePathNameValidator() {
		Validator filePathValidator = new Validator();

		filePathValidator.setIgnoreCase(true);

		filePathValidator.setInvalidCharacters(INVALID_FILE_CHARACTERS);

		return filePathValidator;

	}

	/**
	 * @return the required file path validator
	 */
	public static Validator getRequiredFilePathValidator(AbstractModel model) {
		RequiredFieldValidator requiredFilePathValidator = new RequiredFieldValidator(
				model) {
			{
				setIgnoreCase(true);

				setInvalidCharacters(INVALID_FILE_CHARACTERS);
			}

			// The instance is reused across calls, so the message and severity are reset before
			// super.validate runs the required and character checks.
			@Override
			public boolean validate(String originalValue) {

				// Problems with the path are reported as warnings
				setErrorMessage(null);
				setSeverity(1);

				return super.validate(originalValue);
			}
		};

		return requiredFilePathValidator;
	}

	/**
	 * @return the validator used to verify an html file
	 */
	public static Validator getHtmlFileValidator(final HtmlModel htmlModel,
			final String folder) {
		// Adds a check that the file exists to the character and suffix rules configured below.
		Validator htmlFileValidator = new Validator() {

			public boolean checkCustomValidation(String value) {

				// Clear existing messages
				setErrorMessage(null);
				setSeverity(4);

				boolean valid = true;

				// Look for the file in the project
				if (!value.trim().equals("")) {
					// The path is resolved relative to the project that holds the HTML model's
					// file, so "docs/index.html" names that file in that project; blank values
					// skip this and stay valid.
					IFile file = htmlModel.getFile().getProject().getFile(value);

					// Now verify
					valid = file.exists();

					// Not valid place the warning message
					if (!valid) {
						setSeverity(1);
						setErrorMessage(BBPModelsPlugin.getResourceString(
								"pathDoesNotExist", new String[] { value }));
					}

					// Update the watched file
					ModelRegistry.removeWatchedFiles(htmlModel);
					// The registration is replaced even when the file is missing, so the model
					// stays tied to the most recently entered path.
					ModelRegistry.addWatchedFile(file, htmlModel);
				}

				return valid;
			}
		};

		htmlFileValidator.setIgnoreCase(true);

		htmlFileValidator.setInvalidCharacters(INVALID_FILE_CHARACTERS);

		// Only .html and .htm files are allowed
		htmlFileValidator.setValidSuffixes(new String[] { ".html", ".htm" });

		return htmlFileValidator;
	}

	public static Validator getLanguageValidator() {

		Validator langValidator = new Validator();
		langValidator.setIgnoreCase(true);
		// The accepted strings are Locale.toString() forms: en, de, es, fr, it, ja, ko, pt_BR, zh
		// and zh_TW.
		langValidator.setValidValues(new String[] { Locale.ENGLISH.toString(),
				Locale.GERMAN.toString(), new Locale("es", "").toString(),
				Locale.FRENCH.toString(), Locale.ITALIAN.toString(),
				Locale.JAPANESE.toString(), Locale.KOREAN.toString(),
				new Locale("pt", "BR").toString(),
				new Locale("zh", "").toString(),
				new Locale("zh", "TW").toString(), });

		return langValidator;

	}

	public static Validator getGroupTypeValidator() {

		Validator val = new Validator();
		// Only the strings "0" through "4" are accepted.
		val.setValidValues(new String[] { "0", "1", "2", "3", "4" });

		return val;

	}

	public static Validator getBooleanValidator() {

		Validator boolValidator = new Validator();
		boolValidator.setIgnoreCase(true);

		// The accepted values are the strings "true" and "false".
		boolValidator.setValidValues(new String[] { Boolean.toString(true),
				Boolean.toString(false) });

		return boolValidator;
	}

	public static Validator getTeamNameValidator(AbstractModel model) {
		// Same character set as the no-arg overload, plus the required check bound to the model.
		Validator validator = new RequiredFieldValidator(model) {
			{
				// set the characters that are allowed in a team name
				setValidCharacters(ConstantStrings.ALPHANUMERIC_UNDERSCORE_DASH);
			}
		};

		return validator;
	}
	
	public static Validator getTeamNameValidator() {
		Validator validator = new Validator() {
			{
				// set the characters that are allowed in a team name
				setValidCharacters(ConstantStrings.ALPHANUMERIC_UNDERSCORE_DASH);
			}
		};

		return validator;
	}

	/**
	 * Validates the certifier name. The certifier name may have multiple
	 * sections, which must be separated by /
	 * 
	 * @param hasCountry
	 *            Whether or not the country field is displayed on the GUI
	 * @return The certifier name validator
	 */
	public final static Validator getCertifierNameValidator(
			final boolean hasCountry) {
		// Allows 3 to 64 characters; a slash may appear inside the name but not at either end.
		Validator validator = new Validator() {
			{
				setMinimumLength(3);
				setMaximumLength(64);
				// Certifier name can't begin or end with a /
				setInvalidPrefixes(new String[] { "/" });
				setInvalidSuffixes(new String[] { "/" });
				setValidCharacters(ConstantStrings.ALPHANUMERIC_
						+ "-. '/");
			}

			protected boolean checkCustomValidation(String value) {

				boolean valid = true;

				// Determine the number of sections
				int minSections = hasCountry ? 2 : 1;
				// For example, "Sales/Acme/US" gives three sections, and its last section "US"
				// satisfies COUNTRY_PATTERN.
				String[] sections = value.split("/");
				// With hasCountry true, "Acme" fails because one section is fewer than two; with
				// hasCountry false, a single section is enough and no country check runs.
				if (sections.length < minSections) {
					valid = false;
					setErrorMessage(FoundationsModelsPlugin
							.getResourceString("certifierMustHave2Sections"));
				} else if (hasCountry) {
					// Check if the last section is a valid country code
					if (!COUNTRY_PATTERN.matcher(sections[sections.length - 1])
							.matches()) {
						valid = false;
						setErrorMessage(FoundationsModelsPlugin
								.getResourceString("invalidCountryCode"));
					}
				}

				return valid;
			}
		};

		return validator;
	}

	public final static Validator getDomainNameValidator(AbstractModel model) {
		// Wrapper pattern shared by the other model-taking overloads: required check first, then
		// the format check.
		Validator validator = new RequiredFieldValidator(model) {

			// Each wrapper owns its own inner validator, built from the no-arg overload, so
			// message state is never shared between wrappers.
			Validator domainNameValidator = getDomainNameValidator();

			@Override
			public boolean validate(String value) {

				// The required check sees the trimmed text, but the inner validator gets the
				// original string, so " abc " counts as 5 characters there.
				boolean valid = super.validate(value.trim());

				// The inner validator runs only when the required check passed and the severity is
				// not -1.
				if (valid && getSeverity() != -1) {

					valid = domainNameValidator.validate(value);

					if (!valid) {
						// The inner message and severity are copied so that callers only deal with
						// this one validator.
						setErrorMessage(domainNameValidator
								.getErrorMessage());
						setSeverity(domainNameValidator
								.getSeverity());
					}
				}

				return valid;
			}

		};
		return validator;
	}

	public final static Validator getDomainNameValidator() {
		Validator validator = new Validator() {
			{
				// Domain names allow 3 to 31 characters from ALPHANUMERIC_ plus dash, space,
				// ampersand and apostrophe.
				setMinimumLength(3);
				setMaximumLength(31);
				setValidCharacters(ConstantStrings.ALPHANUMERIC_
						+ "- &'");
			}

		};
		return validator;
	}

	public final static Validator getServerShortNameValidator(AbstractModel model) {
		Validator validator = new RequiredFieldValidator(model) {

			// Same wrapper pattern as the domain name validator, with the short name rules as the
			// inner check.
			Validator serverShortNameValidator = getServerShortNameValidator();

			@Override
			public boolean validate(String value) {

				boolean valid = super.validate(value.trim());

				if (valid && getSeverity() != -1) {

					valid = serverShortNameValidator.validate(value);

					if (!valid) {
						setErrorMessage(serverShortNameValidator
								.getErrorMessage());
						setSeverity(serverShortNameValidator
								.getSeverity());
					}
				}

				return valid;
			}

		};
		return validator;
	}

	public final static Validator getServerShortNameValidator() {
		Validator validator = new Validator() {
			{
				// Short names allow 1 to 59 characters from ALPHANUMERIC plus ampersand, dash,
				// space and apostrophe.
				setMinimumLength(1);
				setMaximumLength(59);
				setValidCharacters(ConstantStrings.ALPHANUMERIC
						+ "&- '");
			}

		};
		return validator;
	}

	public final static Validator getAdminNameValidator(AbstractModel model) {
		Validator validator = new RequiredFieldValidator(model) {

			// Same wrapper pattern, with the admin name rules as the inner check.
			Validator adminNameValidator = getAdminNameValidator();

			@Override
			public boolean validate(String value) {

				boolean valid = super.validate(value.trim());

				if (valid && getSeverity() != -1) {

					valid = adminNameValidator.validate(value);

					if (!valid) {
						setErrorMessage(adminNameValidator
								.getErrorMessage());
						setSeverity(adminNameValidator
								.getSeverity());
					}
				}

				return valid;
			}

		};
		return validator;
	}

	public final static Validator getAdminNameValidator() {
		Validator validator = new Validator() {
			{
				// Admin names allow 1 to 59 characters, and a slash only inside the name:
				// "Admin/Org" passes, "/Admin" fails.
				setMinimumLength(1);
				setMaximumLength(59);
				setInvalidPrefixes(new String[] { "/" });
				setInvalidSuffixes(new String[] { "/" });
				setValidCharacters(ConstantStrings.ALPHANUMERIC_
						+ "&-. '/");
			}

		};
		return validator;
	}

	public final static Validator getServerFullNameValidator(AbstractModel model,
			final FullServerNameValidatorCountryGetter countryGetter) {
		Validator validator = new RequiredFieldValidator(model) {

			// The inner validator is a FullServerNameValidator built with the caller's
			// countryGetter.
			FullServerNameValidator serverNameValidator = getServerFullNameValidator(countryGetter);

			@Override
			public boolean validate(String value) {

				boolean valid = super.validate(value.trim());

				if (valid && getSeverity() != -1) {

					valid = serverNameValidator.validate(value);

					if (!valid) {
						setErrorMessage(serverNameValidator
								.getErrorMessage());
						setSeverity(serverNameValidator
								.getSeverity());
					}
				}

				return valid;
			}

		};
		return validator;
	}

	/**
	 * Get a Validator for Full Server names.
	 * 
	 * @param countryGetter
	 *            An interface used to inform the validator if there is a
	 *            disabled country field and what country to return.
	 * @return the validator to be used for validating the full server name.
	 */
	public final static FullServerNameValidator getServerFullNameValidator(
			final FullServerNameValidatorCountryGetter countryGetter) {
		// Returns a new validator on every call, tied to the given countryGetter.
		return new FullServerNameValidator(countryGetter);
	}

	public final static Validator getDependencyCodeVersionValidator(AbstractModel model) {
		Validator validator = new RequiredFieldValidator(model) {

			Validator dependencyCodeVersionValidator = getDependencyCodeVersionValidator();

			@Override
			public boolean validate(String value) {

				boolean valid = super.validate(value.trim());

				if (valid && getSeverity() != -1) {

					valid = dependencyCodeVersionValidator.validate(value);

					if (!valid) {
						setErrorMessage(dependencyCodeVersionValidator
								.getErrorMessage());
						setSeverity(dependencyCodeVersionValidator
								.getSeverity());
					}
				}

				return valid;
			}

		};
		return validator;
	}

	public final static Validator getDependencyCodeVersionValidator() {
		Validator validator = new Validator() {
			{
				// Only numeric values from 0 to Integer.MAX_VALUE are accepted.
				setMinimumValue(0);
				setMaximumValue(Integer.MAX_VALUE);
				setNumericValue(true);
			}

		};
		return validator;
	}

	public final static Validator getAsciiCharactersValidator() {
		Validator validator = new Validator() {
			@Override
			public boolean validate(String value) {
				// The base checks run first, and the ASCII scan runs only when they pass.
				boolean valid = super.validate(value);

				if (valid && value != null) {
					// The loop does not stop at the first hit, so the message names the last
					// character above 127; "café" reports é.
					for (int i = 0; i < value.length(); i++) {
						char c = value.charAt(i);
						if (c > 127) {
							valid = false;
							setSeverity(1);
							setErrorMessage(FoundationsModelsPlugin
									.getResourceString("invalidAsciiCharacter",
											new String[] { c + "" }));
						}
					}
				}

				return valid;
			}
		};
		return validator;
	}

}
