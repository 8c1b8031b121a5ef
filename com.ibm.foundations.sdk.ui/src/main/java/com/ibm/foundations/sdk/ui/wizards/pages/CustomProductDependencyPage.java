/*
 * Collects the add-on ID and display name for a custom product dependency, and adds the
 * install-condition and version sections inherited from AbstractProductDependencyInfoPage.
 * doCreateControl builds two required, ASCII-validated fields, which are prefilled when an
 * existing CustomDependencyModel is supplied. Each keystroke revalidates its field and refreshes
 * the wizard buttons, which in turn runs doIsPageComplete. That check stops at the first problem
 * and hands off to the superclass only when both fields pass. performFinish makes sure a
 * dependency model exists, lets the superclass write its part, and then stores both field texts.
 */
package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.eec.fef.ui.decorated.DecoratedTextField;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.ValidatorFactory;
import com.ibm.foundations.sdk.models.xmlmodel.dependencies.CustomDependencyModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CustomProductDependencyPage extends AbstractProductDependencyInfoPage {
    private static final String copyright = "(C) Copyright Example Vendor 2010.";
    
    /**
     * Created in doCreateControl, so doIsPageComplete and performFinish rely on the controls
     * having been built first.
     */
    private DecoratedTextField addonIdField;
    private DecoratedTextField displayNameField;
    
    
    public CustomProductDependencyPage(CustomDependencyModel customDependencyModel, FoundationsModel foundationsModel) {
        // The second argument is the help context ID. The dependency model may be null for a new
        // dependency, which is why later code checks getDependencyModel before using it.
        super(CustomProductDependencyPage.class.getName(), "com.ibm.bbp.doc.Foundations_Specify_Dependency_Info_Custom_context", customDependencyModel, foundationsModel);
        setTitle(FoundationsUiPlugin.getResourceString("ibmGeneralDependencyPage.pageTitle"));
        setDescription(FoundationsUiPlugin.getResourceString("customProductDependencyPage.pageDescription"));
    }

    
    
    public void doCreateControl(final Composite parent) {
        
        // Two columns put each label beside its field; the nested composite below spans both
        // columns.
        parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
        parent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        
        Label addonIdLabel = new Label(parent, SWT.NONE);
        addonIdLabel.setText(FoundationsUiPlugin.getResourceString("customProductDependencyPage.addonIdLabel"));
        
        addonIdField = new DecoratedTextField(parent, SWT.BORDER);
        addonIdField.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        addonIdField.setValidator(ValidatorFactory.getAsciiCharactersValidator());
        addonIdField.setRequired(true);
        // Prefill happens only when editing an existing dependency, and the cast assumes the model
        // really is a CustomDependencyModel; a new dependency starts with empty fields.
        if ( getDependencyModel() != null ){
            addonIdField.setText((String)((CustomDependencyModel)getDependencyModel()).getIdModel().getValue());
        }

        // Validation runs before updateButtons so the completeness check reads the fresh
        // validation message, not the previous one.
        addonIdField.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                addonIdField.validate();
                updateButtons();
            }
        });
        
        Label displayNameLabel = new Label(parent, SWT.NONE);
        displayNameLabel.setText(FoundationsUiPlugin.getResourceString("customProductDependencyPage.displayNameLabel"));
        
        displayNameField = new DecoratedTextField(parent, SWT.BORDER);
        displayNameField.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        displayNameField.setValidator(ValidatorFactory.getAsciiCharactersValidator());
        displayNameField.setRequired(true);
        if ( getDependencyModel() != null ){
            displayNameField.setText((String)((CustomDependencyModel)getDependencyModel()).getDisplayNameModel().getValue());
        }
        displayNameField.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                displayNameField.validate();
                updateButtons();
            }
        });
        
        // Holds the inherited sections in one full-width column: required, must-not-be-installed,
        // if-installed, and then version information, in the order they are created.
        Composite productDependencyPartDependency = new Composite(parent, SWT.NONE);
        productDependencyPartDependency.setLayout(GridLayoutFactory.fillDefaults().create());
        productDependencyPartDependency.setLayoutData(GridDataFactory.fillDefaults().span(2, 1).grab(true, false).create());
        
        createMustBeInstalledPart(productDependencyPartDependency, FoundationsUiPlugin.getResourceString("customProductDependencyPage.productRequiredRadio") , 
                FoundationsUiPlugin.getResourceString("customProductDependencyPage.anyVersionRadio") , 
                FoundationsUiPlugin.getResourceString("customProductDependencyPage.specifyVersionInfoRadio") );
        createMustNotBeInstalledPart(productDependencyPartDependency, FoundationsUiPlugin.getResourceString("customProductDependencyPage.productMustNotBeInstalledRadio") , 
                FoundationsUiPlugin.getResourceString("customProductDependencyPage.anyVersionRadio") , 
                FoundationsUiPlugin.getResourceString("customProductDependencyPage.specifyVersionInfoRadio") );

        createIfProductInstalledPart(productDependencyPartDependency, FoundationsUiPlugin.getResourceString("customProductDependencyPage.ifInstalledRadio") );
        
        createVersionInformationPart(productDependencyPartDependency, true);

    }
  
    @Override
    public boolean doIsPageComplete() {
        // The checks run in order: empty ID gives a hint message, an ID validation error gives an
        // error message, then the same two checks for the display name, then the superclass. For
        // example, ID "abc" with display name "  " yields the enterDisplayName hint and false,
        // without consulting the superclass.
        boolean isComplete = true;
        // Both messages are cleared first so that text from an earlier failing pass does not
        // remain once the input is fixed.
        setMessage(null);
        setErrorMessage(null);
        
        // Only a blank ID counts as missing here; the trimmed text is used just for this test.
        if ( addonIdField.getText().trim().equals("") ){
            setMessage(FoundationsUiPlugin.getResourceString("customProductDependencyPage.enterAddonId"));
            isComplete = false;
        }
        
        if ( isComplete ){
            String addonIdError = addonIdField.getValidationErrorMessage();
            if ( addonIdError != null && !addonIdError.equals("") ){
                setErrorMessage(addonIdError);
                isComplete = false;
            }
            
            if ( isComplete ){
                if ( displayNameField.getText().trim().equals("") ){
                    setMessage(FoundationsUiPlugin.getResourceString("customProductDependencyPage.enterDisplayName"));
                    isComplete = false;
                }
                
                if ( isComplete ){
                    String displayNameError = displayNameField.getValidationErrorMessage();
                    if ( displayNameError != null && !displayNameError.equals("") ){
                        setErrorMessage(displayNameError);
                        isComplete = false;
                    }
                
                    if ( isComplete ){
                        isComplete = super.doIsPageComplete();
                    }
                }
            }
        }
        
        return isComplete;
    }
    
    @Override
    public boolean performFinish() {
        // A model of type "CustomDependency" is created only when the page was opened without an
        // existing dependency.
        if (getDependencyModel() == null) {
            setDependencyModel(getFoundationsModel().getDependenciesModel().createNewDependenciesModel(
                    "CustomDependency"));
        }
        // This runs after the model is set so the superclass writes into the same model; its
        // return value is not used and this method always returns true.
        super.performFinish();
        CustomDependencyModel customDependencyModel = (CustomDependencyModel)getDependencyModel();
        // The field texts are stored as typed, without trimming.
        customDependencyModel.getIdModel().setValue( addonIdField.getText() );
        customDependencyModel.getDisplayNameModel().setValue( displayNameField.getText() );
        return true;
    }
 
}
