/* Stand-in for the host editor framework: keeps a navigator item's status in step with its page's models. */
package com.ibm.bbp.sdk.ui.navigator;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.pages.BBPEditorPage;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.events.IValidationChangeListener;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;

import java.util.ArrayList;
import java.util.List;


/**
 * The models a page shows. The page's item is in error when one of them is invalid, incomplete
 * when one is incomplete, unless the page's custom status says otherwise. It is updated when a
 * tracked model's validation changes.
 */
public class ModelTracker {

	private final BBPEditorPage page;
	private final List<AbstractModel> models = new ArrayList<AbstractModel>();
	private final IValidationChangeListener listener = new IValidationChangeListener() {
		public void handleValidationChange(ValidationChangeEvent event) {
			BBPCoreUtilities.runInUiThread(new Runnable() {
				public void run() {
					updateItemStatus();
				}
			});
		}
	};

	public ModelTracker(BBPEditorPage page) {
		this.page = page;
	}

	public void addModel(AbstractModel model) {
		addModel(model, false);
	}

	/**
	 * Tracks the model (with its subtree; a model added again is tracked once).
	 * 
	 * @param includeChildren kept for callers; the subtree always counts
	 */
	public void addModel(AbstractModel model, boolean includeChildren) {
		if (model != null && !models.contains(model)) {
			models.add(model);
			model.addValidationChangeListener(listener);
		}
	}

	/**
	 * Stops listening to the models.
	 */
	public void dispose() {
		for (AbstractModel model : models) {
			model.removeValidationChangeListener(listener);
		}
		models.clear();
	}

	/**
	 * @param isForExport whether the status is asked for an export (passed to the page's custom status)
	 * @return the status of the page's models, see the NavigatorItem STATUS constants
	 */
	public int getStatus(boolean isForExport) {
		Integer custom = page.getCustomStatus(isForExport);
		if (custom != null) {
			return custom.intValue();
		}
		int status = NavigatorItem.STATUS_OK;
		for (AbstractModel model : models) {
			if (!model.isValid()) {
				return NavigatorItem.STATUS_ERROR;
			}
			if (!model.isComplete()) {
				status = NavigatorItem.STATUS_INCOMPLETE;
			}
		}
		return status;
	}

	/**
	 * Sets the page's item status from its models.
	 */
	public void updateItemStatus() {
		NavigatorItem item = page.getNavigatorItem();
		if (item != null) {
			item.setStatus(getStatus(false));
		}
	}
}
