/*
 * Edits an IBM product dependency that is stated only as installed or not installed, with no
 * version. One constructor takes an existing dependency model, for editing. The other takes a
 * product contribution, for a new dependency. The contribution is resolved lazily from the model's
 * stored id when it was not given. performFinish creates the model if none exists and writes the
 * radio choice and the contribution id into it.
 */
package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.core.extensionpoints.IBMProductContributionExtensionProcessor;
import com.ibm.foundations.sdk.core.extensionpoints.IIBMProductContribution;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.dependencies.IbmDependencyModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class IBMGeneralProductDependencyPage extends EasyWizardPage
{
    private static final String copyright = "(C) Copyright Sample Vendor 2010."; 

    /**
     * Exactly one of these two radios is selected. performFinish looks only at
     * mustBeInstalledRadio to decide the stored value.
     */
    private Button mustBeInstalledRadio;
    private Button mustNotBeInstalledRadio;
    
    /**
     * Null when the page was opened for a new dependency. performFinish then fills it with a newly
     * created model.
     */
    private IbmDependencyModel ibmDependencyModel;
    private IIBMProductContribution contribution;
    private FoundationsModel foundationsModel;
    
    /**
     * Used for an existing dependency; the contribution is then looked up from the model's id on
     * first use.
     */
    public IBMGeneralProductDependencyPage(IbmDependencyModel ibmDependencyModel, FoundationsModel foundationsModel)
    {
        super(IBMGeneralProductDependencyPage.class.getName(), "com.ibm.bbp.doc.Foundations_Specify_Dependency_Info_IBM_General_context");
        setIbmDependencyModel(ibmDependencyModel);
        setFoundationsModel(foundationsModel);
        setTitle(FoundationsUiPlugin.getResourceString("ibmGeneralDependencyPage.pageTitle"));
        setDescription(FoundationsUiPlugin.getResourceString("ibmGeneralDependencyPage.pageDescription"));
    }
    
    /**
     * Used for a new dependency. The dependency model stays null until performFinish creates one.
     */
    public IBMGeneralProductDependencyPage(IIBMProductContribution contribution, FoundationsModel foundationsModel)
    {
        super(IBMGeneralProductDependencyPage.class.getName(), "com.ibm.bbp.doc.Foundations_Specify_Dependency_Info_IBM_General_context");
        setContribution(contribution);
        setFoundationsModel(foundationsModel);
        setTitle(FoundationsUiPlugin.getResourceString("ibmGeneralDependencyPage.pageTitle"));
        setDescription(FoundationsUiPlugin.getResourceString("ibmGeneralDependencyPage.pageDescription"));
        
    }

    @Override
    public void doCreateControl(Composite parent)
    {
        parent.setLayout(GridLayoutFactory.fillDefaults().create());
        parent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

        mustBeInstalledRadio = new Button(parent, SWT.RADIO);
        mustBeInstalledRadio.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        // getContribution is called here, so a contribution must be known or resolvable from the
        // model before the controls are built.
        mustBeInstalledRadio.setText(FoundationsUiPlugin.getResourceString("ibmGeneralDependencyPage.requiredRadio", new String[] {getContribution().getDisplayName()}));
        mustBeInstalledRadio.setSelection(isMustBeInstalledDefaultSetting());
        // Both radios report selection changes through updateButtons.
        mustBeInstalledRadio.addSelectionListener(new SelectionAdapter() {
           public void widgetSelected(SelectionEvent e) {
               updateButtons();
           }
        });
        mustNotBeInstalledRadio = new Button(parent, SWT.RADIO);
        mustNotBeInstalledRadio.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        mustNotBeInstalledRadio.setText(FoundationsUiPlugin.getResourceString("ibmGeneralDependencyPage.mustNotBeRadio", new String[] {getContribution().getDisplayName()}));
        // Starts as the opposite of the first radio, so one of the pair is checked.
        mustNotBeInstalledRadio.setSelection(!isMustBeInstalledDefaultSetting());
        mustNotBeInstalledRadio.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateButtons();
            }
         });
        
        
    }

    /**
     * Returns true when there is no model yet, so a new dependency defaults to "must be
     * installed". Otherwise it compares the stored selection string with
     * PRODUCT_REQUIRED.toString(). Any other stored value, for example the must-not-be-installed
     * option, gives false.
     */
    private boolean isMustBeInstalledDefaultSetting() {
        boolean setting = true;
        if (getIbmDependencyModel() != null) {
            setting = getIbmDependencyModel().getSelectionModel().getValue().equals(FoundationsCoreUtils.DependencyOptionSelections.PRODUCT_REQUIRED.toString());
        }
        
        return setting;
    }


    @Override
    public boolean doIsPageComplete()
    {
        // One radio is always selected, so no input can leave the page incomplete.
        return true;
    }

    @Override
    public boolean performFinish()
    {
    	if (getIbmDependencyModel() == null)
        {
            // Creates the model through the dependencies model using the "IbmDependency" type
            // name, and keeps it on this page so later calls edit the same object.
            setIbmDependencyModel((IbmDependencyModel) getFoundationsModel().getDependenciesModel().createNewDependenciesModel("IbmDependency"));
        }

        // The selected radio maps onto one of the two enum constants. Here the constant itself is
        // set, whereas the default check compares against its toString form.
        getIbmDependencyModel().getSelectionModel().setValue(mustBeInstalledRadio.getSelection() ? FoundationsCoreUtils.DependencyOptionSelections.PRODUCT_REQUIRED : FoundationsCoreUtils.DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED);
        // Records which product the dependency refers to, so that getContribution can resolve it
        // from the model later.
        getIbmDependencyModel().getIbmProductContributionIdModel().setValue(getContribution().getID());
        
        return true;
    }
    
    public IbmDependencyModel getIbmDependencyModel()
    {
        return ibmDependencyModel;
    }

    public void setIbmDependencyModel(IbmDependencyModel ibmDependencyModel)
    {
        this.ibmDependencyModel = ibmDependencyModel;
    }
    
    public IIBMProductContribution getContribution()
    {
    	// Resolves the contribution only once. After that the cached value is returned even if the
    	// model's id changes.
    	if (contribution == null && getIbmDependencyModel() != null) {
    		// The stored id is cast to String before the lookup; if the lookup finds nothing,
    		// contribution stays null and is tried again on the next call.
    		contribution = getProductContributionExtensionProcessor().getContributionById((String)getIbmDependencyModel().getIbmProductContributionIdModel().getValue());
    	}
        return contribution;
    }

    public void setContribution(IIBMProductContribution contribution)
    {
        this.contribution = contribution;
    }
    
    public IBMProductContributionExtensionProcessor getProductContributionExtensionProcessor() {
        // Every call returns the processor's shared instance.
        return IBMProductContributionExtensionProcessor.getInstance();
    }

    public FoundationsModel getFoundationsModel()
    {
        return foundationsModel;
    }

    public void setFoundationsModel(FoundationsModel foundationsModel)
    {
        this.foundationsModel = foundationsModel;
    }
}
