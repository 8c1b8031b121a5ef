/* Stand-in for the host editor framework: the models of a BBP project open in the editor. */
package com.ibm.bbp.sdk.ui.bbpEditor;

import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.extensionpoints.IEditorModelContext;
import com.ibm.eec.fef.core.models.AbstractModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the models under their class names; the BBP model is the main model.
 */
public class BBPModelContext implements IEditorModelContext {

	/** The key of the BBP model (bbp/BBP.xml). */
	public static final String BBP_MODEL = BBPModel.class.getName();

	private final Map<String, Object> modelMap = new HashMap<String, Object>();
	private final BBPModel bbpModel;

	public BBPModelContext(BBPModel bbpModel, BBPSolutionModel bbpSolutionModel) {
		this.bbpModel = bbpModel;
		modelMap.put(BBP_MODEL, bbpModel);
		modelMap.put(BBPSolutionModel.class.getName(), bbpSolutionModel);
	}

	public Map<String, Object> getModelMap() {
		return modelMap;
	}

	public AbstractModel getModel() {
		return bbpModel;
	}

	public Object getModel(String key) {
		return modelMap.get(key);
	}
}
