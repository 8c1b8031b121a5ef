/*
 * Configures the shared part-component page for branch parts. It passes the branch parts solution
 * model and true to the superclass and takes the component factory registered under the Domino
 * application id. The part model is the first child of the branch parts model, and the description
 * and link text come from resource strings.
 */
package com.ibm.foundations.sdk.ui.pages;

import com.ibm.bbp.dominoapp.sdk.DominoSolutionComponentFactory;
import com.ibm.bbp.sdk.core.ApplicationSolutionComponentFactory;
import com.ibm.bbp.sdk.core.BBPCorePlugin;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AbstractPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

public class BranchComponentPage extends AbstractPartComponentPage
{
	
	private static final String copyright = "(C) Copyright IBM Corporation 2010.";

	/**
	 * Creates the branch component page.
	 * @param editor
	 * @param branchPartsModel
	 */
	public BranchComponentPage(BBPContextEditor editor, BBPSolutionModel branchPartsModel) 
	{
		super(editor, branchPartsModel, true);
		setHelpID("Foundations_Branch_Components_context");
	}

	@Override
	public ApplicationSolutionComponentFactory getFactory() {
		// The factory registered for this id must be a DominoSolutionComponentFactory, or the cast
		// fails.
		return (DominoSolutionComponentFactory) BBPCorePlugin.getSolutionComponentFactoryRegistry().getComponentFactoryForType("com.ibm.bbp.dominoapp.dominoAppComponentFactory");
	}

	@Override
	public AbstractPartModel getPartModel() 
	{
		// Only the first child is used, and it must be a BranchPartModel for the cast to succeed.
		return (BranchPartModel)getFoundationsModel().getPartsModel().getBranchPartsModel().getChildren().get(0);
	}
	
	public String getDescription(){
		return FoundationsUiPlugin.getResourceString("branchComponentPage.createBranchComponents");
	}

	public String getNewComponentLinkText(){
		return FoundationsUiPlugin.getResourceString("branchComponentPage.createNewComponent");
	}

}
