/* Stand-in for the host editor framework: the editor of a BBP project, showing the pages of the editor contribution that accepts its file. */
package com.ibm.bbp.sdk.ui.editor;

import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.eec.fef.core.models.ModelRegistry;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * Opened on a project file (bbp/BBP.xml). It edits the project through the editor contribution
 * whose id is the editor's id, or else the first one whose input acceptor accepts the file. Its
 * body is a {@link BBPContextEditor}: a page navigator and the selected page.
 */
public class BBPEditor extends EditorPart {

	private EditorContribution contribution;
	private BBPContextEditor contextEditor;
	private boolean dirty;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (!(input instanceof IFileEditorInput)) {
			throw new PartInitException(BBPUiPlugin.getResourceString("editor.notAFile")); //$NON-NLS-1$
		}
		setSite(site);
		setInput(input);
		IFile file = ((IFileEditorInput) input).getFile();
		contribution = EditorContribution.getContribution(site.getId());
		for (EditorContribution candidate : EditorContribution.getContributions()) {
			if (contribution != null) {
				break;
			}
			try {
				if (candidate.createInputAcceptor().accept(file)) {
					contribution = candidate;
				}
			} catch (Exception e) {
				BBPUiPlugin.getDefault().logException(e);
			}
		}
		if (contribution == null) {
			throw new PartInitException(BBPUiPlugin.getResourceString("editor.noContribution", new Object[] { file.getFullPath() })); //$NON-NLS-1$
		}
		setPartName(file.getProject().getName());
	}

	@Override
	public void createPartControl(Composite parent) {
		contextEditor = new BBPContextEditor(parent, this, contribution, ((IFileEditorInput) getEditorInput()).getFile());
		if (contextEditor.getTaskDelegate() != null) {
			setPartName(contextEditor.getTaskDelegate().getDisplayName());
		}
		// The editor's selection is its file, so that actions find the project it edits.
		final ISelection selection = new StructuredSelection(((IFileEditorInput) getEditorInput()).getFile());
		getSite().setSelectionProvider(new ISelectionProvider() {
			public ISelection getSelection() {
				return selection;
			}

			public void setSelection(ISelection newSelection) {
			}

			public void addSelectionChangedListener(ISelectionChangedListener listener) {
			}

			public void removeSelectionChangedListener(ISelectionChangedListener listener) {
			}
		});
	}

	/**
	 * @return the id of the editor contribution the editor shows
	 */
	public String getContributionId() {
		return contribution.getId();
	}

	/**
	 * @return the editor's body, or null before it is made
	 */
	public BBPContextEditor getContextEditor() {
		return contextEditor;
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		if (contextEditor != null && contextEditor.getTaskDelegate() != null) {
			contextEditor.getTaskDelegate().save(monitor);
		}
		setDirty(false);
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Marks the editor as having unsaved changes, or not.
	 */
	public void setDirty(boolean dirty) {
		if (this.dirty != dirty) {
			this.dirty = dirty;
			firePropertyChange(PROP_DIRTY);
		}
	}

	/**
	 * Closed with unsaved changes, the models of the project read their files again, so that the
	 * changes are dropped.
	 */
	@Override
	public void dispose() {
		if (dirty) {
			ModelRegistry.readModelsAgain(((IFileEditorInput) getEditorInput()).getFile().getProject());
		}
		super.dispose();
	}

	@Override
	public void setFocus() {
		if (contextEditor != null && !contextEditor.isDisposed()) {
			contextEditor.setFocus();
		}
	}
}
