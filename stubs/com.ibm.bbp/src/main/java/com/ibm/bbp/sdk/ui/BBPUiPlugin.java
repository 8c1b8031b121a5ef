/* Stand-in for the host editor framework's UI plug-in: its message texts, log and selection helpers. */
package com.ibm.bbp.sdk.ui;

import com.ibm.bbp.sdk.core.BBPCorePlugin;
import com.ibm.bbp.sdk.ui.editor.BBPEditor;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Texts from com/ibm/bbp/sdk/ui/BBPUiPluginResources.properties and helpers of the editor's UI.
 */
public class BBPUiPlugin {

	private static final ResourceBundle RESOURCES = ResourceBundle.getBundle("com.ibm.bbp.sdk.ui.BBPUiPluginResources"); //$NON-NLS-1$

	private static final BBPUiPlugin plugin = new BBPUiPlugin();

	private static final String BBP_EDITOR_ID = "com.ibm.bbp.sdk.ui.editor.BBPEditor"; //$NON-NLS-1$

	public static BBPUiPlugin getDefault() {
		return plugin;
	}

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
	 * @return the name of the language of a locale code such as "pt_BR", e.g. "Portuguese (Brazil)"
	 */
	public static String getLanguageLabelFromLocaleCode(String code) {
		return Locale.forLanguageTag(code.replace('_', '-')).getDisplayName();
	}

	/**
	 * @return the com.ibm.bbp bundle
	 */
	public Bundle getBundle() {
		return FrameworkUtil.getBundle(BBPUiPlugin.class);
	}

	public void logException(Throwable e) {
		BBPCorePlugin.getDefault().logException(e);
	}

	public void logErrorMessage(String message) {
		BBPCorePlugin.getDefault().logErrorMessage(message);
	}

	/**
	 * Finds the project the user works on: the project of the first selected resource, or else the
	 * project of the active editor when the editor has the id (a BBP editor, whatever id it was
	 * opened with, also answers to the BBP editor's id and to the id of its editor contribution).
	 * 
	 * @return the project, or null when it is not open or lacks the nature
	 */
	public IProject getSelectionProject(ISelection selection, String natureId, String editorId) {
		IProject project = null;
		if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
			IResource resource = Adapters.adapt(((IStructuredSelection) selection).getFirstElement(), IResource.class);
			project = resource == null ? null : resource.getProject();
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		IEditorPart editor = page == null ? null : page.getActiveEditor();
		if (project == null && editor != null && editor.getEditorInput() instanceof IFileEditorInput) {
			boolean matches = editor.getSite().getId().equals(editorId)
					|| (editor instanceof BBPEditor && (editorId.equals(BBP_EDITOR_ID) || editorId.equals(((BBPEditor) editor).getContributionId())));
			if (matches) {
				project = ((IFileEditorInput) editor.getEditorInput()).getFile().getProject();
			}
		}
		try {
			return project != null && project.isOpen() && project.hasNature(natureId) ? project : null;
		} catch (Exception e) {
			logException(e);
			return null;
		}
	}
}
