package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.bbp.sdk.models.BBPModelsPlugin;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.bbpdescriptor.common.AbstractTranslationLanguageModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.Set;

/**
 * Foundations model that holds the contents of the language specific bundle.properties
 * file and can validate integrity of the translations for a specific
 * language
 */
public class LanguageModel extends AbstractTranslationLanguageModel
{
	private static final String copyright = "(C) Copyright IBM Corporation 2008.";

	/**
	 * Constructor
	 * @param locale Foundations locale for this model
	 */
	public LanguageModel(String locale)
	{
		super(locale);
	}

	/**
	 * @return Validator capable of validating this model
	 */
	public Validator getNewLocaleModelValidator()
	{
		// Checks run in order (bundle set, file exists, keys match, checksum matches), and the
		// first failure sets the message and skips the rest. Every failure uses severity 0.
		return new Validator() {
			protected boolean checkCustomValidation(String type)
			{
				boolean valid = true;
				// Clears any message left by an earlier run, so a bundle that now passes shows no
				// stale error.
				setErrorMessage(null);
				// Do not validate for an unattached Language Model
				if (isAttached())
				{
					if (getTranslatedBundle() == null)
					{
						String bundleMissingError = BBPModelsPlugin.getResourceString("missingBundle");
						setErrorMessage(bundleMissingError);
						valid = false;
						setSeverity(0);
					}
					else
					{
						if (!getTranslatedBundle().exists()) {
							String bundleMissingError = BBPModelsPlugin.getResourceString("missingTranslatedBundle", new String[] { getTranslatedBundle().getName() });
							setErrorMessage(bundleMissingError);
							valid = false;
							setSeverity(0);
						} else {
							// The checksum is only compared once the key sets agree.
							valid = bundleKeysMatchDefaultLocale();
							if(!valid) {
								setSeverity(0);
								String bundleKeysOutOfDateError = BBPModelsPlugin.getResourceString("bundleOutOfDate", new String[] { getTranslatedBundle().getName() });  //$NON-NLS-1$
								setErrorMessage(bundleKeysOutOfDateError);
							} else {
								valid = translationChecksumMatches();
								if (!valid) {
									setSeverity(0);
									String bundleIsOutOfDateMsg = BBPModelsPlugin.getResourceString("bundleChecksumMismatch");
									setErrorMessage(bundleIsOutOfDateMsg);
								}
							}
						}
					}
				}
				return valid;
			}
		};
	}

	/**
	 * Loads the translated bundle properties and compares to the default locale's keys. Returns true if they match.
	 * @return true or false indicating whether or not the default properties keys and the translated ones match
	 */
	private boolean bundleKeysMatchDefaultLocale() {
		// Any exception while reading leaves this false, so an unreadable bundle is reported as
		// out of date instead of throwing out of validation.
		boolean matches = false;
		FileInputStream fileInputStream = null;
		try {
			// create new properties and load translated bundle
			Properties myProperties = new Properties();
			fileInputStream = new FileInputStream(getTranslatedBundle().getLocation().toOSString());
			myProperties.load(fileInputStream);

			// Get the TranslationManager which contains the default properties
			Set defaultPropertiesKeySet = getBBPModel().getTranslationManager().getTranslatedPropertiesKeys();
			//remove keys not counted
			myProperties.remove("translation_checksum");

			// check that the translated keys contains everything from the default set
			// and that the default set contained everything from the translated keys
			matches = (myProperties.keySet().containsAll(defaultPropertiesKeySet)) &&
					(defaultPropertiesKeySet.containsAll(myProperties.keySet()));

		} catch (Exception e2) {
			FoundationsModelsPlugin.getDefault().logException(e2);
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				}catch(Exception s) {}
			}
		}

		return matches;
	}

	/**
	 * Loads the translated bundle properties and compares its stored checksum to the current translation checksum.
	 * @return true if the translated bundle has a checksum that matches
	 */
	private boolean translationChecksumMatches() {
		boolean matches = false;
		FileInputStream fileInputStream = null;
		try {
			// create new properties and load translated bundle
			Properties myProperties = new Properties();
			fileInputStream = new FileInputStream(getTranslatedBundle().getLocation().toOSString());
			myProperties.load(fileInputStream);

			final String checksum = (String) myProperties.get("translation_checksum");
			// A bundle with no checksum entry never matches.
			if (checksum != null) {
				matches = checksum.equals(getBBPModel().getTranslationManager().getChecksum());
			}
		} catch (Exception e2) {
			FoundationsModelsPlugin.getDefault().logException(e2);
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				}catch(Exception s) {}
			}
		}

		return matches;
	}
	/**
	 * Returns the Foundations model that contains this Language model instance
	 * @return FoundationsModel Foundations model instance
	 */
	public FoundationsModel getFoundationsModel()
	{
		// Assumes the parent is a LanguagesModel; any other parent fails the cast.
		return (FoundationsModel)((LanguagesModel)getParentModel()).getFoundationsModel();
	}

	/**
	 * @return BBPSolutionModel for this model
	 */
	public BBPSolutionModel getBBPSolutionModel()
	{
		return (BBPSolutionModel)ModelRegistry.getPopulatedModel(getFoundationsModel().getProject().getFile("bbp/bbpSolution.xml"));
	}

	/**
	 * @return BBPModel for this model
	 */
	public BBPModel getBBPModel()
	{
		return (BBPModel)ModelRegistry.getPopulatedModel(getFoundationsModel().getProject().getFile("bbp/BBP.xml"));
	}

	/**
	 * @return The string representation of this model (i.e. the locale)
	 */
	public String toString()
	{
		return getLocale();
	}	
}
