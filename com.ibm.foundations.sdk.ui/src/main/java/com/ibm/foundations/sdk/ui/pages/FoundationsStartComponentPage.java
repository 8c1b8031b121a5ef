/*
 * Editor page for switching the start part on or off in the shared Foundations model and for
 * listing its Domino application components. Enabling attaches the start parts node and fires a
 * content change on the whole model. Disabling asks for confirmation when the part still lists
 * components, then detaches the node, removes those components through FoundationsUiUtilities and
 * may save the model. The enablement button is locked for fix projects, and its initial state
 * follows whether the node is attached. The factory, part model and parts model are looked up from
 * the shared model on each call, not cached.
 */
package com.ibm.foundations.sdk.ui.pages;

import com.ibm.bbp.dominoapp.sdk.DominoSolutionComponentFactory;
import com.ibm.bbp.sdk.core.BBPCorePlugin;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AbstractPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.FoundationsStartPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.FoundationsStartPartsModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.FoundationsUiUtilities;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Entry page for Foundations Start Parts.
 */
public class FoundationsStartComponentPage extends AbstractPartComponentPage {

	private static final String copyright =
		"(C) Copyright Example Vendor 2009, 2010."; //$NON-NLS-1$
	
	public FoundationsStartComponentPage(BBPContextEditor editor, BBPSolutionModel bbpModel) {
		// Delegates with the enablement option off, so the plain help context is used.
		this(editor,bbpModel, false);
	}
	
	public FoundationsStartComponentPage(BBPContextEditor editor, BBPSolutionModel bbpModel, boolean displayEnablementOption) {
		// The help context id follows the flag: true gives "Foundations_Start_Components_context2"
		// and false gives "Foundations_Start_Components_context". The same flag is also passed on
		// to the superclass.
		super(editor, bbpModel, displayEnablementOption ? "Foundations_Start_Components_context2" : "Foundations_Start_Components_context", true, displayEnablementOption);
	}

	@Override
	public DominoSolutionComponentFactory getFactory() {
		// Looks up the Domino application factory in the core registry by its type id. The cast
		// expects the registry to return that factory type for this id.
		return (DominoSolutionComponentFactory) BBPCorePlugin.getSolutionComponentFactoryRegistry().getComponentFactoryForType("com.ibm.bbp.dominoapp.dominoAppComponentFactory"); //$NON-NLS-1$
	}

	public String getDescription() {
		return FoundationsUiPlugin.getResourceString("startComponentPage.description"); //$NON-NLS-1$
	}

	public String getNewComponentLinkText() {
		return FoundationsUiPlugin.getResourceString("startComponentPage.newComponent"); //$NON-NLS-1$
	}

	@Override
	public FoundationsStartPartModel getPartModel() {
		// Takes the first child of the start parts model, so the model must already hold at least
		// one child or get(0) fails.
		return (FoundationsStartPartModel)getFoundationsModel().getPartsModel().getFoundationsStartPartsModel().getChildren().get(0);
	}

	// Enable the page.
	@Override
	protected boolean doPageEnabled() {
		// Attach node.
		getFoundationsStartPartsModel().attachNode();
		// Fires on the whole Foundations model, not just the parts model, so every listener sees
		// the newly attached start part.
		getFoundationsModel().handleContentChange(null);
		// Always return true.
		return true;
	}	
	
	@SuppressWarnings("unchecked")
	@Override
	protected boolean doPageDisabled() {
		// Starts true so a part with no components is disabled without a prompt.
		boolean doIt = true;
		// The first "list" child is the start part whose components are checked here and removed
		// below.
		AbstractPartModel partModel = (AbstractPartModel) getFoundationsStartPartsModel().getChildren("list").get(0);
		List <String> componentIds = partModel.getComponentsModel().getComponentIdList();
		if (componentIds.size() > 0) {
			// Cancelling the dialog leaves doIt false, so nothing is detached or removed and false
			// goes back to the caller.
			doIt = MessageDialog.openConfirm(getShell(),
					FoundationsUiPlugin.getResourceString("partsPage.removePartTitle"), //$NON-NLS-1$
					FoundationsUiPlugin.getResourceString("partsPage.removePartMessage")); //$NON-NLS-1$	
		}
		if (doIt) {
			// Detach node.
			getFoundationsStartPartsModel().detachNode();	
			// Notifies listeners of the parts model right after the detach so views stop showing
			// the start part.
			getFoundationsStartPartsModel().handleContentChange(null);
			
			// Remove all components of the start part only
			FoundationsUiUtilities.removeComponentsFromPart( partModel ,"com.ibm.bbp.dominoapp.dominoAppComponentFactory", //$NON-NLS-1$
					getEditor().getContext(), getBbpModel(), getShell());
			
			// The id list is checked again here, and the save and header refresh run only when it
			// is non-empty at this point.
			if (componentIds.size() > 0) {
				saveProject();
			}	
		}
		return doIt;
	}
	
	/**
	 * Saves the Foundations model, passing the true flag through unchanged, then fires a change on
	 * the solution components model.
	 */
	private void saveProject () {
		FoundationModelUtils.saveFoundationsModel(getFoundationsModel(), true);
		// Refresh solution components header.
		getBbpSolutionModel().getSolutionComponentsModel().handleContentChange(null);
	}

	@Override
	protected String getPageEnablementButtonText () {
		return FoundationsUiPlugin.getResourceString("partsPage.startPart"); //$NON-NLS-1$
	}
	
	@Override
	protected boolean doEnablePageEnablementButton () {
		// Fix projects cannot toggle the start part, so the button is disabled for them.
		return !getFoundationsModel().isFixProject();
	}
	
	@Override
	protected boolean initializePageEnablementButton () {
		// The button's initial state mirrors whether the start parts node is currently attached.
		return getFoundationsStartPartsModel().isAttached();
	}

	/**
	 * Shared lookup used by the enable, disable and button-state paths.
	 */
	private FoundationsStartPartsModel getFoundationsStartPartsModel () {
		return getFoundationsModel().getPartsModel().getFoundationsStartPartsModel();
	}

}
