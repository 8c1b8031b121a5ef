package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.bbpdescriptor.common.AbstractTranslationLanguageModel;
import com.ibm.bbp.sdk.models.bbpdescriptor.common.AbstractTranslationLanguagesModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Contains all the translation language model instances
 */
public class LanguagesModel extends AbstractTranslationLanguagesModel
{
private static final String copyright = "(C) Copyright IBM Corporation 2008.";
	
	/**
	 * Property change listener used to revalidate this model when the bundles for this model change
	 */
	private PropertyChangeListener bundleChangeListener = new PropertyChangeListener() {

        // Revalidates the whole languages model so each language's warning marker follows bundle
        // changes.
        public void propertyChange(PropertyChangeEvent evt) {
        	// Validate to update the warning marker
        	validate();
        }        
    };
	
	/**
	 * Creates a new language model for the given locale
	 * @param locale locale of new language model to create
	 * @return new language model instance created
	 */
	public AbstractTranslationLanguageModel createNewLanguageModel(String locale)
	{
		return new LanguageModel(locale);
	}
	
	/**
	 * Sets up property change listener
	 */
	public void doCustomSetup()
	{
        // Listens only to "TRANSLATION_PROPERTY" on the Foundations model. The listener is a
        // field, so the same instance is registered each time.
        getFoundationsModel().getPropertyChangeSupport().addPropertyChangeListener("TRANSLATION_PROPERTY", bundleChangeListener);
	}
	
	/**
	 * @return the list of supported languages for Foundations
	 */
	public String[] getSupportedLanguages()
	{
		return BBPCoreUtilities.FOUNDATIONS_SUPPORTED_LOCALES;
	}
	
	/**
	 * @return the Foundations model instance that contains this model instance
	 */
	public FoundationsModel getFoundationsModel()
	{
		// Assumes the parent is a FoundationsModel; any other parent fails the cast.
		return (FoundationsModel)getParentModel();
	}
}
