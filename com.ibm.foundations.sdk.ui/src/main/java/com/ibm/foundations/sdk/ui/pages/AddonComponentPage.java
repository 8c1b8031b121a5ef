/*
 * A concrete page for add-on parts. It fetches the custom application component factory from the
 * core registry by its type string, takes its description and new-component link text from plugin
 * resources, and holds the AddonPartModel passed to its constructor.
 */
package com.ibm.foundations.sdk.ui.pages;

import com.ibm.bbp.customapp.sdk.CustomAppComponentFactory;
import com.ibm.bbp.sdk.core.BBPCorePlugin;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

public class AddonComponentPage extends AbstractPartComponentPage
{
	private static final String copyright = "(C) Copyright Northwind Labs 2009.";
	
	private AddonPartModel partModel;

	/**
	 * Create a new page
	 * 
	 * @param editor
	 * @param model
	 * @param partModel
	 */
	public AddonComponentPage(BBPContextEditor editor, BBPSolutionModel model, AddonPartModel partModel)
	{
		// Passes false so the base class does not set up listeners before partModel is assigned;
		// they are set up two lines later, once getPartModel can return the part.
		super(editor, model, false);	
		setPartModel(partModel);
		setupPageListeners();
	}

	@Override
	public CustomAppComponentFactory getFactory()
	{
		// The cast assumes the registry maps this type string to a CustomAppComponentFactory.
		return (CustomAppComponentFactory)BBPCorePlugin.getSolutionComponentFactoryRegistry()
				.getComponentFactoryForType("com.ibm.bbp.customapp.CustomAppComponentFactory");
	}

	public String getDescription()
	{
		return FoundationsUiPlugin.getResourceString("addonComponentPage.description");
	}

	public String getNewComponentLinkText()
	{
		return FoundationsUiPlugin.getResourceString("addonComponentPage.newComponent");
	}
	
	@Override
	public AddonPartModel getPartModel()
	{
		return partModel;
	}

	public void setPartModel(AddonPartModel partModel)
	{
		this.partModel = partModel;
	}

}
