/* Stand-in for the host editor framework: one language a project is translated into. */
package com.ibm.bbp.sdk.models.bbpdescriptor.common;

import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.common.ElementModel;

import org.eclipse.core.resources.IFile;

/**
 * An item of an {@link AbstractTranslationLanguagesModel}, bound to its Language element. Its
 * child "locale" (bound to the same element) carries the validator of the translated bundle.
 */
public abstract class AbstractTranslationLanguageModel extends AbstractModel {

	public static final String LOCALE = "locale"; //$NON-NLS-1$

	private final String locale;

	public AbstractTranslationLanguageModel(String locale) {
		this.locale = locale;
		AbstractModel localeModel = new ElementModel();
		localeModel.setValidator(getNewLocaleModelValidator());
		addChild(LOCALE, localeModel);
	}

	/**
	 * @return the validator of the locale's translated bundle
	 */
	public abstract Validator getNewLocaleModelValidator();

	@Override
	protected void setupModel() {
		getChild(LOCALE).setNodes(getParent(), getNode());
	}

	public String getLocale() {
		return locale;
	}

	public AbstractModel getLocaleModel() {
		return getChild(LOCALE);
	}

	/**
	 * @return the project file of the bundle translated into this locale, or null when this model
	 *         is in no list
	 */
	public IFile getTranslatedBundle() {
		return getParentModel() instanceof AbstractTranslationLanguagesModel ? ((AbstractTranslationLanguagesModel) getParentModel()).getTranslatedResourceBundle(locale) : null;
	}
}
