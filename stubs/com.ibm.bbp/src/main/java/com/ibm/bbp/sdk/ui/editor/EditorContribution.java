/* Stand-in for the host editor framework: an editor contribution read from the extension point com.ibm.bbp.editorContributions. */
package com.ibm.bbp.sdk.ui.editor;

import com.ibm.bbp.sdk.ui.bbpEditor.BBPEditorTaskDelegate;
import com.ibm.bbp.sdk.ui.extensionpoints.IContributedEditorPage;
import com.ibm.bbp.sdk.ui.extensionpoints.IEditorContributionInputAcceptor;
import com.ibm.bbp.sdk.ui.extensionpoints.IEditorPageFactory;
import com.ibm.bbp.sdk.ui.extensionpoints.IEditorPageManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * A &lt;contribution&gt; element: its id (an editor id), the context of the projects it edits,
 * the model file a new project gets, its classes and its pages in navigator order.
 */
public class EditorContribution {

	public static final String POINT = "com.ibm.bbp.editorContributions"; //$NON-NLS-1$

	private final IConfigurationElement element;

	private EditorContribution(IConfigurationElement element) {
		this.element = element;
	}

	/**
	 * @return every contribution, in registry order
	 */
	public static List<EditorContribution> getContributions() {
		List<EditorContribution> contributions = new ArrayList<EditorContribution>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(POINT)) {
			contributions.add(new EditorContribution(element));
		}
		return contributions;
	}

	/**
	 * @return the contribution with the id, or null
	 */
	public static EditorContribution getContribution(String id) {
		for (EditorContribution contribution : getContributions()) {
			if (contribution.getId().equals(id)) {
				return contribution;
			}
		}
		return null;
	}

	public String getId() {
		return element.getAttribute("id"); //$NON-NLS-1$
	}

	/**
	 * @return the context written into the BBP.xml of a new project
	 */
	public String getContext() {
		return element.getAttribute("context"); //$NON-NLS-1$
	}

	/**
	 * @return the project-relative path of the contribution's model file, or null
	 */
	public String getModelFile() {
		return element.getAttribute("modelFile"); //$NON-NLS-1$
	}

	public IEditorContributionInputAcceptor createInputAcceptor() throws CoreException {
		return (IEditorContributionInputAcceptor) element.createExecutableExtension("inputAcceptor"); //$NON-NLS-1$
	}

	public IEditorPageFactory createPageFactory() throws CoreException {
		return (IEditorPageFactory) element.createExecutableExtension("pageFactory"); //$NON-NLS-1$
	}

	public IEditorPageManager createPageManager() throws CoreException {
		return (IEditorPageManager) element.createExecutableExtension("pageManager"); //$NON-NLS-1$
	}

	public BBPEditorTaskDelegate createTaskDelegate() throws CoreException {
		return (BBPEditorTaskDelegate) element.createExecutableExtension("taskDelegate"); //$NON-NLS-1$
	}

	/**
	 * @return the &lt;page id=".." name=".."/&gt; children
	 */
	public List<IContributedEditorPage> getPages() {
		List<IContributedEditorPage> pages = new ArrayList<IContributedEditorPage>();
		for (final IConfigurationElement page : element.getChildren("page")) { //$NON-NLS-1$
			pages.add(new IContributedEditorPage() {
				public String getId() {
					return page.getAttribute("id"); //$NON-NLS-1$
				}

				public String getName() {
					return page.getAttribute("name"); //$NON-NLS-1$
				}
			});
		}
		return pages;
	}
}
