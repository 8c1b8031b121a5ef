/* Stand-in for the host editor framework's models plug-in: the message texts of the models. */
package com.ibm.bbp.sdk.models;

import com.ibm.bbp.sdk.core.BBPCorePlugin;
import com.ibm.eec.fef.core.dom.DOMHandler;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ModelRegistry;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;

/**
 * Texts from com/ibm/bbp/sdk/models/BBPModelsPluginResources.properties, and the saving of a
 * top-level model.
 */
public class BBPModelsPlugin {

	private static final ResourceBundle RESOURCES = ResourceBundle.getBundle("com.ibm.bbp.sdk.models.BBPModelsPluginResources"); //$NON-NLS-1$

	/**
	 * @return the text of the key, or the key itself when there is none
	 */
	public static String getResourceString(String key) {
		try {
			return RESOURCES.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * @return the text of the key with {0}, {1}... replaced by the arguments
	 */
	public static String getResourceString(String key, Object[] arguments) {
		return MessageFormat.format(getResourceString(key), arguments);
	}

	/**
	 * Writes the top-level model's document into its file (UTF-8) without making the registry read
	 * it again; a model that is an {@link ICustomSaveDelegate} first saves its own files.
	 * 
	 * @return false when something could not be saved (logged)
	 */
	public static boolean saveModel(AbstractModel model) {
		boolean success = !(model instanceof ICustomSaveDelegate) || ((ICustomSaveDelegate) model).doCustomSave(null);
		IFile file = model.getFile();
		ModelRegistry.setIgnoreChanges(file, true);
		try {
			file.setContents(new ByteArrayInputStream(DOMHandler.writeDOM((Document) model.getNode()).getBytes(StandardCharsets.UTF_8)), IResource.FORCE, null);
			ModelRegistry.setLastRead(file);
		} catch (CoreException e) {
			BBPCorePlugin.getDefault().logException(e);
			success = false;
		} finally {
			ModelRegistry.setIgnoreChanges(file, false);
		}
		return success;
	}
}
