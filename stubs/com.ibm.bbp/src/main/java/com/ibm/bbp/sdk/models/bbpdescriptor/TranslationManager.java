/* Stand-in for the host editor framework: collects a project's texts to translate from the translation participants. */
package com.ibm.bbp.sdk.models.bbpdescriptor;

import com.ibm.bbp.sdk.core.BBPCorePlugin;
import com.ibm.bbp.sdk.core.ITranslationParticipant;
import com.ibm.bbp.sdk.models.bbpdescriptor.common.AbstractTranslationLanguagesModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.CRC32;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The texts of a project's translation bundle, gathered from every {@link ITranslationParticipant}
 * registered with the extension point {@link #PARTICIPANTS_POINT} (elements "participant" with the
 * attribute "class").
 */
public class TranslationManager {

	public static final String PARTICIPANTS_POINT = "com.ibm.bbp.translationParticipants"; //$NON-NLS-1$

	private final IProject project;

	/** The participants of this manager's project, made on first use. */
	private List<ITranslationParticipant> participants;

	public TranslationManager(IProject project) {
		this.project = project;
	}

	private List<ITranslationParticipant> getParticipants(IProject forProject) {
		List<ITranslationParticipant> found = new ArrayList<ITranslationParticipant>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(PARTICIPANTS_POINT)) {
			try {
				ITranslationParticipant participant = (ITranslationParticipant) element.createExecutableExtension("class"); //$NON-NLS-1$
				participant.setProject(forProject);
				found.add(participant);
			} catch (CoreException e) {
				BBPCorePlugin.getDefault().logException(e);
			}
		}
		return found;
	}

	private synchronized List<ITranslationParticipant> getParticipants() {
		if (participants == null) {
			participants = getParticipants(project);
		}
		return participants;
	}

	/**
	 * @return the keys of the translation bundle
	 */
	public Set<String> getTranslatedPropertiesKeys() {
		Set<String> keys = new LinkedHashSet<String>();
		for (ITranslationParticipant participant : getParticipants()) {
			for (Object key : participant.provideResourcesForTranslationBundle().keySet()) {
				keys.add(key.toString());
			}
		}
		return keys;
	}

	/**
	 * @return the checksum of the texts to translate; a translated bundle records it as
	 *         translation_checksum, so that a later change of the texts shows the bundle out of date
	 */
	@SuppressWarnings("unchecked")
	public String getChecksum() {
		TreeMap<Object, Object> texts = new TreeMap<Object, Object>();
		for (ITranslationParticipant participant : getParticipants()) {
			texts.putAll(participant.provideResourcesForChecksumGeneration());
		}
		CRC32 crc = new CRC32();
		for (Map.Entry<Object, Object> entry : texts.entrySet()) {
			crc.update((entry.getKey() + "=" + entry.getValue() + "\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return Long.toString(crc.getValue());
	}

	/**
	 * Makes the bundle translated into the locale (installerResources_&lt;locale&gt;.properties in
	 * the project, copied into the package with the project's other bundles) known to the
	 * workspace, for the participants that take translations into that locale.
	 * 
	 * @return true when a participant takes the locale's bundle
	 */
	public boolean distributeResourceBundle(IProject forProject, String locale) {
		boolean distributed = false;
		for (ITranslationParticipant participant : getParticipants(forProject)) {
			distributed |= participant.distributeResourceBundle(locale);
		}
		if (distributed) {
			IFile bundle = AbstractTranslationLanguagesModel.getTranslatedResourceBundle(forProject, locale);
			try {
				bundle.refreshLocal(IResource.DEPTH_ZERO, null);
			} catch (CoreException e) {
				BBPCorePlugin.getDefault().logException(e);
			}
		}
		return distributed;
	}
}
