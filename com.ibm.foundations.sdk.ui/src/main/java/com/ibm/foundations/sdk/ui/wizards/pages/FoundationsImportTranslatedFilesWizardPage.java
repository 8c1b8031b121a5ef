package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.wizards.pages.AbstractImportTranslatedFilesWizardPage;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import java.io.File;

/**
 * This class represents a page of the Import Translated Files wizard.
 * Basic information about the location of the translated files is gathered.
 */
public class FoundationsImportTranslatedFilesWizardPage extends AbstractImportTranslatedFilesWizardPage
{
	private static final String copyright = 
		"(C) Copyright IBM Corporation 2008."; //$NON-NLS-1$

	/**
	 * Constructs the wizard page.
	 * @param baseFileName base file name
	 * @param languageDirectories directories containing languages
	 */
	public FoundationsImportTranslatedFilesWizardPage(String baseFileName, String[] languageDirectories)
	{
		super(baseFileName, languageDirectories,
				"com.ibm.bbp.doc.Foundations_Import_Translated_Html_Files_Wizard_context", //$NON-NLS-1$
				BBPCoreUtilities.getUTF8FileValidator());
	}

	/**
	 * Called to indicate the wizard has finished.
	 * @return true if finish was successful; otherwise, false.
	 */
	@Override
	public boolean performFinish()
	{
		boolean success = super.performFinish();
		
		// Save the translated file directory
		if (success) {
			FoundationsUiPlugin.getDefault().getPluginPreferences().setValue(getDirectoryPreference(), getDirectory());
			FoundationsUiPlugin.getDefault().savePluginPreferences();
		}
		
		return success;
	}
	
	/**
	 * Retrieves the sub directory where the import files are to be
	 * copied for the language.
	 * @param language language of the files.
	 * @return String sub directory; always empty.
	 */
	public String getDestinationSubDirectory(String language)
	{
		// Empty for every language, so no language-specific subdirectory is added.
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * Returns preference id used to lookup and save the directory of the imported translated html files.
	 * @return String preference name.
	 */
	public String getDirectoryPreference()
	{
		return "FOUNDATIONS_TRANSLATED_FILE_IMPORT_DIRECTORY_PREFERENCE"; //$NON-NLS-1$
	}

	/**
	 * Retrieves the language specific file name.
	 * @param language language of the file.
	 * @return String language specific file name.
	 */
	public String getLanguageFile(String language)
	{
		// The language-specific name is built from the base file name given to the constructor.
		return FoundationsCoreUtils.getLanguageFile(getBaseFileName(), language);
	}
	
	/**
	 * Retrieves the directory from where the imported translated files would be imported.
	 * @return String name of the directory where the imported translated files would be imported.
	 */
	public String getImportLocation()
	{
		return FoundationsUiPlugin.getDefault().getPreferenceStore().getString(getDirectoryPreference());
	}
	
	/**
	 * Retrieves message to display when a file selected to import is found to be invalid.
	 * @return message to display for invalid file. 
	 */
	public String getInvalidFileMessageToDisplay(File importFile)
	{
		return FoundationsUiPlugin.getResourceString("applicationInstall.fileNotUtf8Encoded", new Object[]{importFile.getName()});
	}
}
