/* Stand-in for the host editor framework: the list of languages a project is translated into. */
package com.ibm.bbp.sdk.models.bbpdescriptor.common;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A list model bound to an element holding one Language element per locale (its text is the
 * locale, e.g. &lt;Language&gt;fr&lt;/Language&gt;). The items are the models made by
 * {@link #createNewLanguageModel(String)}: one per Language element, then a detached one per
 * other supported language, attached when that language is chosen. The texts to translate are
 * exported as {@link #DEFAULT_RESOURCE_BUNDLE_NAME}; the bundle translated into a locale is the
 * project file installerResources_&lt;locale&gt;.properties.
 */
public abstract class AbstractTranslationLanguagesModel extends AbstractListModel {

	public static final String LANGUAGE = "Language"; //$NON-NLS-1$

	private static final String LIST = "list"; //$NON-NLS-1$

	private static final String BUNDLE_BASE_NAME = "installerResources"; //$NON-NLS-1$

	private static final String PROPERTIES = ".properties"; //$NON-NLS-1$

	public static final String DEFAULT_RESOURCE_BUNDLE_NAME = BUNDLE_BASE_NAME + PROPERTIES;

	/**
	 * @return a new, unbound model of the locale
	 */
	public abstract AbstractTranslationLanguageModel createNewLanguageModel(String locale);

	/**
	 * Called at the end of every setup of an active model.
	 */
	public abstract void doCustomSetup();

	/**
	 * @return the locales that can be chosen
	 */
	public abstract String[] getSupportedLanguages();

	/**
	 * Rebuilds the items from the Language elements and the supported languages.
	 */
	@Override
	protected void setupModel() {
		removeChildren(LIST);
		if (isActive()) {
			for (Element language : DOMHelper.getElements(getNode(), LANGUAGE)) {
				addItem(DOMHelper.getElementText(language).trim(), language);
			}
			for (String locale : getSupportedLanguages()) {
				if (getLanguageModel(locale) == null) {
					addItem(locale, null);
				}
			}
			doCustomSetup();
		}
	}

	/**
	 * @param element the locale's Language element, or null for a new, detached one
	 */
	private AbstractTranslationLanguageModel addItem(String locale, Element element) {
		if (element == null) {
			element = DOMHelper.createElement((Element) getNode(), LANGUAGE, false);
			DOMHelper.setElementText(element, locale);
		}
		AbstractTranslationLanguageModel language = createNewLanguageModel(locale);
		addChild(LIST, language);
		language.setNodes(getNode(), element);
		return language;
	}

	/**
	 * @return the item of the locale, or null
	 */
	public AbstractTranslationLanguageModel getLanguageModel(String locale) {
		for (AbstractModel language : getChildren(LIST)) {
			if (((AbstractTranslationLanguageModel) language).getLocale().equals(locale)) {
				return (AbstractTranslationLanguageModel) language;
			}
		}
		return null;
	}

	/**
	 * @return the file name of the bundle of texts to translate
	 */
	public String getDefaultResourceBundleName() {
		return DEFAULT_RESOURCE_BUNDLE_NAME;
	}

	/**
	 * @return the project file of the bundle translated into the locale (it may not exist), or
	 *         null when this model has no file
	 */
	public IFile getTranslatedResourceBundle(String locale) {
		IFile file = getFile();
		return file == null ? null : getTranslatedResourceBundle(file.getProject(), locale);
	}

	/**
	 * @return the project file of the bundle translated into the locale (it may not exist)
	 */
	public static IFile getTranslatedResourceBundle(IProject project, String locale) {
		return project.getFile(BUNDLE_BASE_NAME + "_" + locale + PROPERTIES); //$NON-NLS-1$
	}
}
