package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.bbp.sdk.models.NodelessPropertiesModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;

/**
 * Keeps a WvAutoIni value and its translatable properties value in sync.
 */
public class TranslatableWvAutoIniModel extends AbstractModel {
	
	private static final String copyright = "(C) Copyright IBM Corporation 2009.";

	
	WvAutoIniModel wvautoIniModel;
	NodelessPropertiesModel nodelessPropertiesModel;
	private IContentChangeListener wvautoIniListener = new IContentChangeListener() {
		public void handleContentChange(ContentChangeEvent event) {
			nodelessPropertiesModel.setValue(wvautoIniModel.getValue());
		}
	};
	
	public TranslatableWvAutoIniModel(WvAutoIniModel wvautoIniModel, NodelessPropertiesModel nodelessPropertiesModel) {
		this.wvautoIniModel = wvautoIniModel;
		this.nodelessPropertiesModel = nodelessPropertiesModel;
	}
	
	/**
	 * The value is always read from the WvAutoIni model; the properties model only receives
	 * copies.
	 */
	protected Object doGetValue() {
		return wvautoIniModel
		.getValue();
	}
	
	@Override
	protected void doSetValue(Object object) {
		// Setting a value writes it to both backing models, so they stay equal.
		super.doSetValue(object);
		nodelessPropertiesModel.setValue(object);
		wvautoIniModel.setValue(object);
	}

	@Override
	protected void setupModel() {
		
		// Edits made directly on the WvAutoIni model are copied to the properties value. The
		// same listener is added on every setup, so the model holds it once.
		wvautoIniModel.addContentChangeListener(wvautoIniListener);
		
	}

	public WvAutoIniModel getWvautoIniModel() {
		return wvautoIniModel;
	}

	public NodelessPropertiesModel getNodelessPropertiesModel() {
		return nodelessPropertiesModel;
	}
	

}
