/*
 * Adapts the shared new-project page for Foundations projects by giving it a help context id, an
 * editor id and the set of languages a project may support. The language map is built on the first
 * request and cached for all later calls.
 */
package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.wizards.pages.BBPNewProjectCreationWizardPage;

import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("restriction")
public class FoundationsNewProjectCreationWizardPage extends BBPNewProjectCreationWizardPage {
	
	private static final String copyright = "(C) Copyright Sample Vendor 2009."; //$NON-NLS-1$

	public FoundationsNewProjectCreationWizardPage(String pageName) {
		// The second argument is the help context id passed to the base page.
		super(pageName, "com.ibm.bbp.doc.Foundations_New_Proejct_Wizard_context"); //$NON-NLS-1$
	}

	@Override
	public String getEditorContribution() {
		return "com.ibm.foundations.sdk.ui.FoundationsEditor"; //$NON-NLS-1$
	}
	
	/**
	 * Cached result of getSupportedLanguageMap; it stays null until the first call.
	 */
	private Map<String, String> languageMap = null;
	
	@Override
    public Map<String, String> getSupportedLanguageMap() {
		// Because the map is built only once, every call returns the same twenty-two entries.
		if(languageMap == null) {
			// A TreeMap orders the entries by locale code, so iteration runs from "cs" to "zh_TW"
			// whatever the insertion order; each label is looked up once, when the map is built.
			languageMap = new TreeMap<String, String>();
			languageMap.put("en", BBPUiPlugin.getLanguageLabelFromLocaleCode("en")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("de", BBPUiPlugin.getLanguageLabelFromLocaleCode("de")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("it", BBPUiPlugin.getLanguageLabelFromLocaleCode("it")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("fr", BBPUiPlugin.getLanguageLabelFromLocaleCode("fr")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("es", BBPUiPlugin.getLanguageLabelFromLocaleCode("es")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("ja", BBPUiPlugin.getLanguageLabelFromLocaleCode("ja")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("pt_BR", BBPUiPlugin.getLanguageLabelFromLocaleCode("pt_BR")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("zh", BBPUiPlugin.getLanguageLabelFromLocaleCode("zh")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("ko", BBPUiPlugin.getLanguageLabelFromLocaleCode("ko")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("zh_TW", BBPUiPlugin.getLanguageLabelFromLocaleCode("zh_TW")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("da", BBPUiPlugin.getLanguageLabelFromLocaleCode("da")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("nl", BBPUiPlugin.getLanguageLabelFromLocaleCode("nl")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("fi", BBPUiPlugin.getLanguageLabelFromLocaleCode("fi")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("no", BBPUiPlugin.getLanguageLabelFromLocaleCode("no")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("sv", BBPUiPlugin.getLanguageLabelFromLocaleCode("sv")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("cs", BBPUiPlugin.getLanguageLabelFromLocaleCode("cs")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("el", BBPUiPlugin.getLanguageLabelFromLocaleCode("el")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("hu", BBPUiPlugin.getLanguageLabelFromLocaleCode("hu")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("pl", BBPUiPlugin.getLanguageLabelFromLocaleCode("pl")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("pt", BBPUiPlugin.getLanguageLabelFromLocaleCode("pt")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("ru", BBPUiPlugin.getLanguageLabelFromLocaleCode("ru")); //$NON-NLS-1$ //$NON-NLS-2$
			languageMap.put("tr", BBPUiPlugin.getLanguageLabelFromLocaleCode("tr")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return languageMap;
    }
}
