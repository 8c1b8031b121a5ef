/* Stand-in for the host editor framework: loads and saves the models of the project an editor edits. */
package com.ibm.bbp.sdk.ui.bbpEditor;

import com.ibm.bbp.sdk.models.BBPModelsPlugin;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.extensionpoints.IEditorModelContext;
import com.ibm.eec.fef.core.models.ModelRegistry;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The taskDelegate of an editor contribution. This base loads bbp/BBP.xml and bbp/bbpSolution.xml
 * of the file's project and writes them back on save.
 */
public class BBPEditorTaskDelegate {

	private BBPContextEditor editor;
	private BBPModel bbpModel;
	private BBPSolutionModel bbpSolutionModel;
	private IEditorModelContext modelContext;

	/**
	 * Called by the editor before {@link #load(IFile)}.
	 */
	public void setEditor(BBPContextEditor editor) {
		this.editor = editor;
	}

	public BBPContextEditor getEditor() {
		return editor;
	}

	/**
	 * @return false when the project's BBP models cannot be read
	 */
	public boolean load(IFile file) {
		bbpModel = ModelRegistry.getPopulatedModel(file.getProject().getFile(BBPModel.BBP_FILE));
		bbpSolutionModel = ModelRegistry.getPopulatedModel(file.getProject().getFile(BBPSolutionModel.SOLUTION_FILE));
		return bbpModel != null && bbpModel.isActive() && bbpSolutionModel != null && bbpSolutionModel.isActive();
	}

	/**
	 * Writes the BBP models into their files.
	 */
	public void save(IProgressMonitor monitor) {
		BBPModelsPlugin.saveModel(bbpModel);
		BBPModelsPlugin.saveModel(bbpSolutionModel);
	}

	public BBPModel getBbpModel() {
		return bbpModel;
	}

	public BBPSolutionModel getBbpSolutionModel() {
		return bbpSolutionModel;
	}

	public IEditorModelContext getModelContext() {
		if (modelContext == null) {
			modelContext = new BBPModelContext(bbpModel, bbpSolutionModel);
		}
		return modelContext;
	}

	/**
	 * @return the editor's title
	 */
	public String getDisplayName() {
		return bbpModel.getProject().getName();
	}
}
