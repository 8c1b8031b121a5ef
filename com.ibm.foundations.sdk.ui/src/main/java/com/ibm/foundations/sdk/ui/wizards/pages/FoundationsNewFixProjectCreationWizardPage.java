package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.bbpdescriptor.common.ProductVersionModel;
import com.ibm.bbp.sdk.ui.wizards.pages.AbstractNewFixProjectCreationWizardPage;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AbstractPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.PartsModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Composite;

/**
 * Fix-project page for Foundations projects. It accepts only base projects whose Foundations
 * model, and the solution model where it is needed, validate and are complete.
 */
@SuppressWarnings("restriction")
public class FoundationsNewFixProjectCreationWizardPage extends AbstractNewFixProjectCreationWizardPage {
	
	private static final String copyright = "(C) Copyright Sample Vendor 2009."; //$NON-NLS-1$

	public FoundationsNewFixProjectCreationWizardPage() {
		super(FoundationsNewFixProjectCreationWizardPage.class.getName(), 
			  "com.ibm.bbp.doc.Foundations_New_Fix_Project_context"); //$NON-NLS-1$
	}

	@Override
	protected boolean isValidBaseProject(IProject project, IProgressMonitor monitor) {
		boolean validBase = false;
		try {
			// isAccessible is checked first because hasNature throws for a project that is missing
			// or closed.
			validBase = project.isAccessible() && project.hasNature("com.ibm.foundations.sdk.ui.FoundationsNature"); //$NON-NLS-1$
			if(validBase) {
				// check model for completeness
				BBPModel bbpModel = (BBPModel)ModelRegistry.getModel(ResourcesPlugin.getWorkspace().getRoot().getProject(project.getName()).getFile("bbp/BBP.xml"), true, monitor); //$NON-NLS-1$
				FoundationsModel foundationsModel = (FoundationsModel)ModelRegistry.getModel(ResourcesPlugin.getWorkspace().getRoot().getProject(project.getName()).getFile("foundations/foundations.xml"), true, monitor); //$NON-NLS-1$
				// Both models are loaded before this check, so a model that fails to load is
				// caught below and the project is rejected.
				validBase = foundationsModel.validate() && foundationsModel.isComplete();
				if(validBase) {
					boolean validateSolutionModelCompleteness = shouldValidateSolutionModelCompleteness(foundationsModel); 
					// only validate the solution model when solution components are used
					if(validateSolutionModelCompleteness) {
						validBase = bbpModel.getBbpSolutionModel().validate() && bbpModel.getBbpSolutionModel().isComplete();
					}
				}
			}
		} catch(Exception e) {
			FoundationsUiPlugin.getDefault().logException(e);
			validBase = false;
		} 
		
		return validBase;
	}
	
	/**
	 * Should we force a validation of the solution model?
	 * This should try to avoid checks on the solution if its not needed, 
	 * to try to avoid having an invalid project when we really don't care whether the solution model
	 * is in a valid state or not.
	 * @param foundationsModel the foundations model of the base project
	 * @return true if solution components are used by any parts family
	 */
	private boolean shouldValidateSolutionModelCompleteness(FoundationsModel foundationsModel) {
		// True when any add-on part has components attached, when the start parts are attached, or
		// when the branch part has components attached.
		boolean shouldValidateSolutionModelCompleteness = false;
		
		PartsModel partsModel = foundationsModel.getPartsModel();
		
		// are solution components added to any add-on parts families?
		outerloop:
		if(partsModel.getAddonPartsModel().isAttached()) {
			// The labeled break leaves both the loop and the enclosing if as soon as one add-on
			// part with components is found.
			for(AbstractPartModel partModel : partsModel.getAddonPartsModel().getPartModels()) {
				if(partModel.getComponentsModel().isAttached()) {
					shouldValidateSolutionModelCompleteness = true;
					break outerloop;
				}
			}
		}
		
		if(!shouldValidateSolutionModelCompleteness) {
			// solution component added to any other parts families?
			shouldValidateSolutionModelCompleteness = partsModel.getFoundationsStartPartsModel().isAttached() || partsModel.getBranchPartsModel().getBranchPartModel().getComponentsModel().isAttached();
		}
		
		return shouldValidateSolutionModelCompleteness;
	}
	
	@Override
	protected void createVersionPart(Composite parent) {
		super.createVersionPart(parent);
		// Called after super.createVersionPart so the version text fields already exist when they
		// are updated.
		updateVersionTextFields(true);
	}

	@Override
	public boolean isCumulative() {
		return true;
	}

	@Override
	protected boolean showFixTypePart() {
		return false;
	}

	@Override
	protected ProductVersionModel getBaseProjectVersionModel() {
		IProject oldProject = ResourcesPlugin.getWorkspace().getRoot().getProject(getBaseProject());
		FoundationsModel foundationsModel = (FoundationsModel)ModelRegistry.getPopulatedModel(oldProject.getFile("foundations/foundations.xml")); //$NON-NLS-1$
		return foundationsModel.getProductVersionModel();
	}
	
	@Override
	protected int getMaxVersion() {
		// Highest value allowed for a version field.
		return 99;
	}
}
