/*
 * The parent must be a FoundationsModel, which is cast directly in both the validator and
 * setupModel. The constructor builds two ElementModel children keyed by the flag names. setupModel
 * binds them to same-named elements under this model's node, or unbinds them when inactive. An
 * empty stored value is filled from whether the matching parts models are attached. Getters parse
 * the element text as a boolean, and setters write through the child models.
 */
package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.PartsModel;

import org.w3c.dom.Element;

/**
 * Holds editor flags that reflect page state not tied to any one model.
 * The flags are stored in the DOM so they are persisted.
 */
public class FoundationsEditorDataModel extends AbstractModel {

	private static final String copyright = "(C) Copyright Sample Vendor 2010."; //$NON-NLS-1$


	
	public final static String CUSTOM_NVS_PAGE_SELECTED = "CustomNvsPageSelected"; //$NON-NLS-1$
	public final static String DOMINO_NVS_PAGE_SELECTED = "DominoNvsPageSelected"; //$NON-NLS-1$
	
	
	public FoundationsEditorDataModel() { 
		
		AbstractModel childModel; 

		childModel = new ElementModel();
		addChild(CUSTOM_NVS_PAGE_SELECTED, childModel);
		
		childModel = new ElementModel();
		// Validates the Domino flag. A true value with neither the foundations start nor the
		// branch parts attached gets severity -1 instead of a failed result.
		childModel.setValidator(new Validator() {
			@Override
			protected boolean checkCustomValidation(String model) {
				//Force the UI to update
		        setSeverity(0);
		        FoundationsEditorDataModel.this.clearValidationCache();
		        // Always true: the only signal is the severity, so the value is never rejected.
		        boolean toReturn = true;
		        // parseBoolean is false for null or any text other than "true" ignoring case, so
		        // only an explicit true triggers the attachment check.
		        if (Boolean.parseBoolean(model)) {
					FoundationsModel foundationsModel = (FoundationsModel)FoundationsEditorDataModel.this.getParentModel();
					PartsModel partsModel = foundationsModel.getPartsModel();
					boolean hasOneAttached = (partsModel.getFoundationsStartPartsModel().isAttached() || partsModel.getBranchPartsModel().isAttached());
					if (!hasOneAttached) {
						setSeverity(-1);
					}
				}
		        
		        // Called after the severity is set so listeners see the new state. It clears the
		        // cache first so a stale result is not reused.
		        FoundationsEditorDataModel.this.handleValidationChange(null);
				return toReturn;
			}
		});
		addChild(DOMINO_NVS_PAGE_SELECTED, childModel);
	}


	
	
	protected void setupModel() {
		if (isActive()) { 
			
			FoundationsModel foundationsModel = (FoundationsModel)getParentModel();
			PartsModel partsModel = foundationsModel.getPartsModel();
			
			AbstractModel childModel; 
			Element childNode; 
			
			//initialize the CustomNvsPageSelected flag from whether the addon parts are attached
			childNode = DOMHelper.getElement((Element)getNode(), CUSTOM_NVS_PAGE_SELECTED, true, true);
			// Fills the default only when the text is empty, so a stored choice survives reloads.
			// For example, an empty element becomes "true" if the addon parts are attached.
			if (DOMHelper.getElementText(childNode).equals("")) { //$NON-NLS-1$
				DOMHelper.setElementText(childNode, Boolean.toString((partsModel.getAddonPartsModel().isAttached())));
			}
			childModel = getChild(CUSTOM_NVS_PAGE_SELECTED);
			childModel.setNodes(getNode(), childNode);
						
			//initialize DOMINO_NVS_PAGE_SELECTED to true if the foundations or branch connection model is attached
			childNode= DOMHelper.getElement((Element)getNode(), DOMINO_NVS_PAGE_SELECTED, true, true);
			if (DOMHelper.getElementText(childNode).equals("")) { //$NON-NLS-1$
				// True when either the foundations start or the branch parts are attached. This is
				// the same condition the validator tests.
				DOMHelper.setElementText(childNode, Boolean.toString((partsModel.getFoundationsStartPartsModel().isAttached() || partsModel.getBranchPartsModel().isAttached())));
			}
			childModel = getChild(DOMINO_NVS_PAGE_SELECTED);
			childModel.setNodes(getNode(), childNode);
		} else {
			// Detaching both children when inactive keeps them from reading or writing a stale
			// node.
			getChild(CUSTOM_NVS_PAGE_SELECTED).setNodes(null, null);
			getChild(DOMINO_NVS_PAGE_SELECTED).setNodes(null, null);
			return;
		}
		
		
	}




	public boolean isCustomNvsPageSelected() {
		// The cast assumes a String value. An unset value parses as false.
		return Boolean.parseBoolean((String)getChild(FoundationsEditorDataModel.CUSTOM_NVS_PAGE_SELECTED).getValue());
	}




	public void setCustomNvsPageSelected(boolean customNvsPageSelected) {
		getChild(FoundationsEditorDataModel.CUSTOM_NVS_PAGE_SELECTED).setValue(customNvsPageSelected);
	}




	public boolean isDominoNvsPageSelected() {
		return Boolean.parseBoolean((String)getChild(FoundationsEditorDataModel.DOMINO_NVS_PAGE_SELECTED).getValue());
	}




	public void setDominoNvsPageSelected(boolean dominoNvsPageSelected) {
		getChild(FoundationsEditorDataModel.DOMINO_NVS_PAGE_SELECTED).setValue(dominoNvsPageSelected);
	}
	
	

}
