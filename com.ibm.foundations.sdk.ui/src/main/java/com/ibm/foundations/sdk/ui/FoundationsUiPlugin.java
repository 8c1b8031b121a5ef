package com.ibm.foundations.sdk.ui;

import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.editor.BBPEditor;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the Foundations UI plug-in: its texts, log, preferences and the Foundations
 * editor on screen.
 */
public class FoundationsUiPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.foundations.sdk.ui"; //$NON-NLS-1$

	/** The id of the Foundations editor contribution (and editor). */
	public static final String FOUNDATIONS_EDITOR_ID = "com.ibm.foundations.sdk.ui.FoundationsEditor"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCES = ResourceBundle.getBundle("com.ibm.foundations.sdk.ui.FoundationsUiPluginResources"); //$NON-NLS-1$

	private static FoundationsUiPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static FoundationsUiPlugin getDefault() {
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
	 * Writes the exception into the Eclipse log.
	 */
	public void logException(Throwable e) {
		getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
	}

	/**
	 * @see BBPUiPlugin#getSelectionProject(ISelection, String, String)
	 */
	public IProject getSelectionProject(ISelection selection, String natureId, String editorId) {
		return BBPUiPlugin.getDefault().getSelectionProject(selection, natureId, editorId);
	}

	/**
	 * @return the body of the active Foundations editor, else of a visible one, or null
	 */
	public static BBPContextEditor getVisibleFoundationsEditor() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		if (page == null) {
			return null;
		}
		BBPContextEditor visible = getFoundationsEditor(page.getActiveEditor());
		for (IEditorReference reference : page.getEditorReferences()) {
			if (visible != null) {
				break;
			}
			IEditorPart editor = reference.getEditor(false);
			if (editor != null && page.isPartVisible(editor)) {
				visible = getFoundationsEditor(editor);
			}
		}
		return visible;
	}

	private static BBPContextEditor getFoundationsEditor(IEditorPart editor) {
		if (editor instanceof BBPEditor && FOUNDATIONS_EDITOR_ID.equals(((BBPEditor) editor).getContributionId())) {
			return ((BBPEditor) editor).getContextEditor();
		}
		return null;
	}
}
