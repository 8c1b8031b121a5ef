/* Stand-in for the host editor framework: a contributor of texts to a project's translation bundle. */
package com.ibm.bbp.sdk.core;

import com.ibm.jsdt.eclipse.main.OrderedProperties;

import java.util.TreeMap;

import org.eclipse.core.resources.IProject;

/**
 * Registered with the extension point com.ibm.bbp.translationParticipants; the translation manager
 * of a project collects the texts of every participant.
 */
public interface ITranslationParticipant {

	/**
	 * Called before the provide methods.
	 */
	void setProject(IProject project);

	/**
	 * @return the texts to translate, under the keys they have in the translation bundle
	 */
	OrderedProperties provideResourcesForTranslationBundle();

	/**
	 * @return the texts whose change makes translations out of date, sorted by key
	 */
	TreeMap provideResourcesForChecksumGeneration();

	/**
	 * @return true when a translated bundle of the locale is to be handed to this participant
	 */
	boolean distributeResourceBundle(String locale);
}
