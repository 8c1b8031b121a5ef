/* Stand-in for the forms framework's field validator: built-in text rules plus a custom check. */
package com.ibm.eec.fef.core.models;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

/**
 * Checks a value against the rules set on it. The built-in rules apply only to a non-empty value;
 * a failed rule sets the error message and keeps the current severity. When they pass, the
 * result of {@link #checkCustomValidation(String)} is returned. Severity -1 means "incomplete":
 * required information is missing, which is not an error.
 */
public class Validator {

	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ibm.eec.fef.core.models.messages"); //$NON-NLS-1$

	private boolean ignoreCase;
	private String invalidCharacters;
	private String validCharacters;
	private String[] validValues;
	private String[] validSuffixes;
	private String[] invalidPrefixes;
	private String[] invalidSuffixes;
	private int minimumLength = -1;
	private int maximumLength = -1;
	private Integer minimumValue;
	private Integer maximumValue;
	private boolean numericValue;
	private String errorMessage;
	private int severity;

	/**
	 * @return true when the value passes the built-in rules and the custom check
	 */
	public boolean validate(String value) {
		if (value != null && value.length() > 0) {
			String message = checkRules(value);
			if (message != null) {
				setErrorMessage(message);
				return false;
			}
		}
		return checkCustomValidation(value);
	}

	/**
	 * Extra check run after the built-in rules pass; by default everything passes.
	 */
	protected boolean checkCustomValidation(String value) {
		return true;
	}

	private String checkRules(String value) {
		if (minimumLength >= 0 && value.length() < minimumLength) {
			return message("tooShort", minimumLength); //$NON-NLS-1$
		}
		if (maximumLength >= 0 && value.length() > maximumLength) {
			return message("tooLong", maximumLength); //$NON-NLS-1$
		}
		for (char c : value.toCharArray()) {
			if ((invalidCharacters != null && contains(invalidCharacters, c)) || (validCharacters != null && !contains(validCharacters, c))) {
				return message("invalidCharacter", String.valueOf(c)); //$NON-NLS-1$
			}
		}
		if (invalidPrefixes != null) {
			for (String prefix : invalidPrefixes) {
				if (value.regionMatches(ignoreCase, 0, prefix, 0, prefix.length())) {
					return message("invalidPrefix", prefix); //$NON-NLS-1$
				}
			}
		}
		if (invalidSuffixes != null) {
			for (String suffix : invalidSuffixes) {
				if (endsWith(value, suffix)) {
					return message("invalidSuffix", suffix); //$NON-NLS-1$
				}
			}
		}
		if (validSuffixes != null && !Arrays.stream(validSuffixes).anyMatch(suffix -> endsWith(value, suffix))) {
			return message("validSuffixes", String.join(", ", validSuffixes)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (validValues != null && !Arrays.stream(validValues).anyMatch(valid -> ignoreCase ? valid.equalsIgnoreCase(value) : valid.equals(value))) {
			return message("validValues", String.join(", ", validValues)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (numericValue || minimumValue != null || maximumValue != null) {
			long number;
			try {
				number = Long.parseLong(value);
			} catch (NumberFormatException e) {
				return message("notNumeric"); //$NON-NLS-1$
			}
			if (minimumValue != null && number < minimumValue) {
				return message("tooSmall", minimumValue); //$NON-NLS-1$
			}
			if (maximumValue != null && number > maximumValue) {
				return message("tooLarge", maximumValue); //$NON-NLS-1$
			}
		}
		return null;
	}

	private boolean contains(String characters, char c) {
		return characters.indexOf(c) >= 0 || (ignoreCase && (characters.indexOf(Character.toLowerCase(c)) >= 0 || characters.indexOf(Character.toUpperCase(c)) >= 0));
	}

	private boolean endsWith(String value, String suffix) {
		return value.regionMatches(ignoreCase, value.length() - suffix.length(), suffix, 0, suffix.length());
	}

	private static String message(String key, Object... arguments) {
		return MessageFormat.format(MESSAGES.getString(key), arguments);
	}

	public void setIgnoreCase(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	public void setInvalidCharacters(String invalidCharacters) {
		this.invalidCharacters = invalidCharacters;
	}

	public void setValidCharacters(String validCharacters) {
		this.validCharacters = validCharacters;
	}

	public void setValidValues(String[] validValues) {
		this.validValues = validValues;
	}

	public void setValidSuffixes(String[] validSuffixes) {
		this.validSuffixes = validSuffixes;
	}

	public void setInvalidPrefixes(String[] invalidPrefixes) {
		this.invalidPrefixes = invalidPrefixes;
	}

	public void setInvalidSuffixes(String[] invalidSuffixes) {
		this.invalidSuffixes = invalidSuffixes;
	}

	public void setMinimumLength(int minimumLength) {
		this.minimumLength = minimumLength;
	}

	public void setMaximumLength(int maximumLength) {
		this.maximumLength = maximumLength;
	}

	public void setMinimumValue(int minimumValue) {
		this.minimumValue = minimumValue;
	}

	public void setMaximumValue(int maximumValue) {
		this.maximumValue = maximumValue;
	}

	public void setNumericValue(boolean numericValue) {
		this.numericValue = numericValue;
	}

	/**
	 * @return the message of the last failed check (may be null)
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * @return the severity: -1 incomplete, 0 error (the default), 1 warning
	 */
	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}
}
