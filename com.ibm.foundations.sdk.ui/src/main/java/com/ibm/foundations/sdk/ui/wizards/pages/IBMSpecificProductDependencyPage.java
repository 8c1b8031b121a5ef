/*
 * Edits an IBM product dependency that can carry version information. The radio and version
 * controls come from AbstractProductDependencyInfoPage, and the labels are filled from the
 * selected product contribution. As with the general page, the contribution is given directly for
 * a new dependency, or looked up by the id stored in an existing model. On finish a dependency
 * model is created if needed, the shared finish logic runs, and the contribution id is written
 * into the model.
 */
package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.foundations.sdk.core.extensionpoints.IBMProductContributionExtensionProcessor;
import com.ibm.foundations.sdk.core.extensionpoints.IIBMProductContribution;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.dependencies.IbmDependencyModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class IBMSpecificProductDependencyPage extends AbstractProductDependencyInfoPage
{
    private static final String copyright = "(C) Copyright Sample Vendor 2010."; 
    
    /**
     * Null when the page is built from an existing model, until getContribution resolves it.
     */
    private IIBMProductContribution contribution;
    
    public IBMSpecificProductDependencyPage(IbmDependencyModel ibmDependencyModel, FoundationsModel foundationsModel)
    {
        // The existing model is passed to the superclass, which holds it and returns it through
        // getDependencyModel.
        super(IBMSpecificProductDependencyPage.class.getName(), "com.ibm.bbp.doc.Foundations_Specify_Dependency_Info_IBM_Specific_context", ibmDependencyModel, foundationsModel);
        // Title and description reuse the general dependency page's resource keys.
        setTitle(FoundationsUiPlugin.getResourceString("ibmGeneralDependencyPage.pageTitle"));
        setDescription(FoundationsUiPlugin.getResourceString("ibmGeneralDependencyPage.pageDescription"));
    }
    
    public IBMSpecificProductDependencyPage(IIBMProductContribution contribution, FoundationsModel foundationsModel)
    {
        // Passes null as the model, so performFinish must create one before anything can be
        // stored.
        super(IBMSpecificProductDependencyPage.class.getName(), "com.ibm.bbp.doc.Foundations_Specify_Dependency_Info_IBM_Specific_context", null, foundationsModel);
        setContribution(contribution);
        
        setTitle(FoundationsUiPlugin.getResourceString("ibmGeneralDependencyPage.pageTitle"));
        setDescription(FoundationsUiPlugin.getResourceString("ibmGeneralDependencyPage.pageDescription"));
    }

    @Override
    public void doCreateControl(Composite parent)
    {
        parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
        parent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        
        // Holds all the dependency parts in one column spanning both columns of the parent's
        // two-column grid.
        Composite productDependencyPartDependency = new Composite(parent, SWT.NONE);
        productDependencyPartDependency.setLayout(GridLayoutFactory.fillDefaults().create());
        productDependencyPartDependency.setLayoutData(GridDataFactory.fillDefaults().span(2, 1).grab(true, false).create());

        // Labels use the contribution's product name and display version, so a contribution must
        // be available before the controls are created.
        createMustBeInstalledPart(productDependencyPartDependency, FoundationsUiPlugin.getResourceString("ibmGeneralDependencyPage.requiredRadio", new String[] {getContribution().getProductName()}), FoundationsUiPlugin.getResourceString("ibmSpecificDependencyPage.versionRequired", new String[] {getContribution().getDisplayVersion()}), FoundationsUiPlugin.getResourceString("ibmSpecificDependencyPage.specifyVersionInfo"));
        
        createMustNotBeInstalledPart(productDependencyPartDependency, FoundationsUiPlugin.getResourceString("ibmGeneralDependencyPage.mustNotBeRadio", new String[] {getContribution().getProductName()}), FoundationsUiPlugin.getResourceString("ibmSpecificDependencyPage.versionMustNotBeInstalled", new String[] {getContribution().getDisplayVersion()}), FoundationsUiPlugin.getResourceString("ibmSpecificDependencyPage.specifyVersionInfo"));

        createIfProductInstalledPart(productDependencyPartDependency, FoundationsUiPlugin.getResourceString("ibmSpecificDependencyPage.ifInstalled", new String[] {getContribution().getProductName()}));

        // Builds the version information controls last, below the three choice parts.
        createVersionInformationPart(productDependencyPartDependency, false);
    }

    
    @Override
    public boolean doIsPageComplete()
    {
        // Clears any message and error message left from earlier, then leaves the completeness
        // decision to the superclass.
        setMessage(null);
        setErrorMessage(null);
        return super.doIsPageComplete();
    }

    @Override
    public boolean performFinish()
    {
        // Creates the model first, so that the superclass finish step and the id write that
        // follows both operate on a non-null model.
        if (getDependencyModel() == null)
        {
            // The model is created with the "IbmDependency" type and stored through the superclass
            // setter. The cast that follows relies on this type name producing an
            // IbmDependencyModel.
            setDependencyModel(getFoundationsModel().getDependenciesModel().createNewDependenciesModel("IbmDependency"));
        }
        
        super.performFinish();

        ((IbmDependencyModel)getDependencyModel()).getIbmProductContributionIdModel().setValue(getContribution().getID());
        
        // Always reports success, whatever the superclass finish step returned.
        return true;
    }
    
    public IIBMProductContribution getContribution()
    {
    	// Looks up the contribution by the model's stored id at most once per page and then caches
    	// it. A failed lookup leaves it null, so it is tried again.
    	if (contribution == null && getDependencyModel() != null) {
    		contribution = getProductContributionExtensionProcessor().getContributionById((String)((IbmDependencyModel)getDependencyModel()).getIbmProductContributionIdModel().getValue());
    	}
        return contribution;
    }

    public void setContribution(IIBMProductContribution contribution)
    {
        this.contribution = contribution;
    }
    
    public IBMProductContributionExtensionProcessor getProductContributionExtensionProcessor() {
        // Returns the processor's shared instance, which resolves contributions by id.
        return IBMProductContributionExtensionProcessor.getInstance();
    }
}
