/*
 * Collects the default virtual-server settings for an add-on part: an uninstall script path and
 * its arguments, a check box for deploying components, and, optionally, a CADK selection
 * composite. The constructor seeds fields from the AddonPartModel, and doCreateControl then builds
 * the controls from those fields. Listeners copy edits back into the fields and call
 * updateButtons, which drives doIsPageComplete. performFinish writes nothing back; the results are
 * reached through the public getters, such as getUninstallScript, hasComponents, isCadkSelected
 * and getCadkInstallationLocation.
 */
package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.utils.ValidatorFactory;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.ui.decorated.DecoratedTextField;
import com.ibm.eec.fef.ui.wizards.EasyWizardScrollPage;
import com.ibm.foundations.sdk.core.extensionpoints.FoundationsNvsContributionExtensionProcessor;
import com.ibm.foundations.sdk.core.extensionpoints.INvsContribution;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.customcomposites.CadkSelectionComposite;
import com.ibm.jsdt.eclipse.main.bbp.BBPFixPackConfiguration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page to handle component information.
 */
public class DefaultNvsWizardPage extends EasyWizardScrollPage {
	private static final String copyright = "(C) Copyright Example Vendor 2010."; //$NON-NLS-1$
	private static final int NUM_COLUMNS = 2;

	/**
	 * Seeded from whether the part's components model is attached and then tracks the check box.
	 */
	private boolean hasComponents;
	/**
	 * Mirror the text fields; the getters turn a null value into "" so the text fields never
	 * receive null.
	 */
	private String uninstallScript;
	private String uninstallScriptArgs;
	private DecoratedTextField uninstallText;
	private DecoratedTextField uninstallTextArgs;
    private CadkSelectionComposite cadkSelectionComposite;
    private FoundationsModel foundationsModel;
    private AddonPartModel partModel; 
    /**
     * When false, createCadkPart is never called and cadkSelectionComposite stays null, which the
     * CADK getters and doIsPageComplete account for.
     */
    private boolean showCadkOption;
	
	public DefaultNvsWizardPage(FoundationsModel foundationsModel, AddonPartModel partModel, boolean showCadkOption) {
		super(DefaultNvsWizardPage.class.getName(), "com.ibm.bbp.doc.Foundations_Default_Nvs_context");
        setFoundationsModel(foundationsModel);
        setPartModel(partModel);
        setShowCadkOption(showCadkOption);
		setTitle(FoundationsUiPlugin.getResourceString("defaultNvsWizardPage.specifyVirtualServerInfo")); //$NON-NLS-1$
		// With no part model the fields keep their defaults, so the uninstall fields start empty
		// and the check box starts unchecked.
		if(partModel != null){
		    setHasComponents(partModel.getComponentsModel().isAttached());
		    setUninstallScript(partModel.getUninstallScript());  
		    setUninstallScriptArgs(partModel.getUninstallScriptArgs());
		}
	}

	@Override
	public void doCreateControl(Composite parent) {
	    Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(GridLayoutFactory.fillDefaults()
            .numColumns(NUM_COLUMNS).create());
        composite
            .setLayoutData(GridDataFactory.fillDefaults().grab(true, true).indent(5, 0).create());
        
        // SWT.WRAP with a 100-pixel width hint lets long description text wrap instead of widening
        // the page.
        Label descriptionLabel = new Label(composite, SWT.WRAP);
        descriptionLabel.setLayoutData(GridDataFactory.fillDefaults()
            .grab(true, false).hint(100, SWT.DEFAULT).span(NUM_COLUMNS, 1).create());
        descriptionLabel.setText(FoundationsUiPlugin.getResourceString("defaultNvsWizardPage.pageDescription"));

        createUninstallPart(composite);
        createComponentPart(composite);
        if(showCadkOption()){
        	createCadkPart(composite);
        }
        // Called once all controls exist, because doIsPageComplete reads uninstallText and
        // uninstallTextArgs directly.
        updateButtons();
	}
	   
    /**
     * Builds the deploy-components check box, which starts from hasComponents and writes each
     * change back to it.
     */
    private void createComponentPart(Composite composite) {
        Button button = new Button(composite, SWT.CHECK);
        button.setLayoutData(GridDataFactory.fillDefaults()
                .grab(true, false).span(NUM_COLUMNS, 1).create());
        button.setText(FoundationsUiPlugin.getResourceString("customNvsWizardPage.deployComponents"));
        button.setSelection(hasComponents());
        
        //Check if this is a .fix project and if so don't allow removal of components if the add component existed before
        // in the BBP.xml.
        boolean buttonEnabled = true;
        // A single matching ID is enough to disable the box; for example, component IDs [a, b]
        // with b in the original component project map leave it disabled.
        if(getFoundationsModel().isFixProject()){
            List<String> componentIds = partModel.getComponentsModel().getComponentIdList();
            BBPModel bbpModel = (BBPModel)ModelRegistry.getPopulatedModel(partModel.getFile().getProject().getFile("bbp/BBP.xml"));
            BBPFixPackConfiguration fixPackConfig = bbpModel.getFixPackConfiguration();
            for (String id : componentIds) {
                if(fixPackConfig.getOriginalComponentProjectMap().containsKey(id)){
                    buttonEnabled = false;
                }
            }
        }
        button.setEnabled(buttonEnabled);
        
        button.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Unchecking while the components list has children asks for confirmation, and
                // declining re-checks the box. Checking the box needs no confirmation.
                if(button.getSelection() == false){
                    if(partModel != null){
                        if(partModel.getComponentsModel().getChildren("list").size() > 0){
                            boolean remove = MessageDialog.openConfirm(getShell(), FoundationsUiPlugin.getResourceString("customNvsWizardPage.removeComponentsTitle"), FoundationsUiPlugin.getResourceString("customNvsWizardPage.removeComponentsMsg"));
                            if(!remove){
                                button.setSelection(true);
                            }
                        }
                    }
                }
                // Reads the selection after any restore so that hasComponents matches what the box
                // finally shows.
                setHasComponents(button.getSelection());
            }
        });
    }
    
	   private void createUninstallPart(Composite parent){
	        Label uninstallScriptLabel = new Label(parent, SWT.NONE);
	        uninstallScriptLabel.setText(FoundationsUiPlugin.getResourceString("addonWizardPage.uninstallScript")); //$NON-NLS-1$
	        uninstallText = new DecoratedTextField(parent, SWT.BORDER);
	        // The script must pass the absolute-path check; the arguments field below has no
	        // validator.
	        uninstallText.setValidator(ValidatorFactory.getNewAbsolutePathValidator());
	        uninstallText.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
	        uninstallText.setText(getUninstallScript());
	        uninstallText.addModifyListener(new ModifyListener() {
	            public void modifyText(ModifyEvent e) {
	                // The field is updated before validation and updateButtons so that the getters
	                // reflect the latest text.
	                setUninstallScript(uninstallText.getText());
	                uninstallText.validate();
	                updateButtons();
	            }
	        });
	        
	        Label uninstallScriptArgsLabel = new Label(parent, SWT.NONE);
	        uninstallScriptArgsLabel.setText(FoundationsUiPlugin.getResourceString("addonWizardPage.uninstallScriptArgs")); //$NON-NLS-1$
	        uninstallTextArgs = new DecoratedTextField(parent, SWT.BORDER);
	        uninstallTextArgs.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
	        uninstallTextArgs.setText(getUninstallScriptArgs());
	        uninstallTextArgs.addModifyListener(new ModifyListener() {
	            public void modifyText(ModifyEvent e) {
	                setUninstallScriptArgs(uninstallTextArgs.getText());
	                updateButtons();
	            }
	        });
	    }
   
	/**
	 * The anonymous subclass supplies the team name as the add-on ID, read from the foundations
	 * model each time it is asked. The starting team comes from getCadkTeamUponEntry.
	 */
	private void createCadkPart(Composite composite) {
        cadkSelectionComposite = new CadkSelectionComposite(composite, 
            getPartModel(), getCadkTeamUponEntry()) {
            @Override
            public String getTeamName() {
                return getFoundationsModel().getAddonId();
            } 
        };
        // Any property change in the composite reruns the completeness check through
        // updateButtons.
        cadkSelectionComposite.getPropertyChangeSupport().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent arg0) {
                updateButtons();
            }
        });

    }

    /**
     * Validate that all the components are set properly.
	 * @returns true if all data is validated.
	 */
	public boolean doIsPageComplete() {
        // The checks run in order and later ones are skipped after a failure: uninstall path
        // validation, then arguments without a script, then the CADK error, then the CADK
        // location. For example, arguments "-q" with an empty script gives the
        // uninstallScriptArgsError error and false.
        boolean complete = true;
        setErrorMessage(null);
        setMessage(null);
        
        String error = ""; //$NON-NLS-1$
        
        if(complete){
            // Clearing the error decoration first lets a corrected path lose its marker on the
            // next check.
            uninstallText.setError(false);
            error = uninstallText.getValidationErrorMessage(); 
            if ( error != null && !error.equals("")){ //$NON-NLS-1$
                setErrorMessage(error);
                complete = false;
                uninstallText.setError(true);
            }
        }

        if(complete){
            // Arguments alone are rejected, but a script without arguments is accepted.
            if(!uninstallTextArgs.getText().trim().equals("") && uninstallText.getText().trim().equals("")){
                setErrorMessage(FoundationsUiPlugin.getResourceString("addonWizardPage.uninstallScriptArgsError")); //$NON-NLS-1$
                complete = false;
            }
        }  
                
        // Guarded by showCadkOption because the composite exists only when that option was set.
        if(complete && showCadkOption()){
            if(cadkSelectionComposite.isCadkSelected()){
                error = cadkSelectionComposite.getErrorMessage();
                if(error != null && !error.equals("")){ //$NON-NLS-1$
                    setErrorMessage(error);
                    complete = false;
                }
                
                if(complete){
                     // A missing install location is shown as a hint message rather than an error.
                     if(cadkSelectionComposite.getInstallationLocation().equals("")){ //$NON-NLS-1$
                         setMessage(FoundationsUiPlugin.getResourceString("addonWizardPage.specifyCadkInstallLocation")); //$NON-NLS-1$
                         complete = false;
                     }
                }
            }
        }
        
		return complete;
	}


	@Override
	public boolean performFinish() {
		// Nothing is stored here; callers read the collected values through the getters.
		return true;
	}
	
	/**
	 * Reads from the foundations model's add-on parts, not from the part model passed to the
	 * constructor.
	 */
	public String getCadkTeamUponEntry(){ 
		return (String)getFoundationsModel().getPartsModel().getAddonPartsModel().getCadkTeamModel().getValue(); 
	}

	public boolean hasComponents() {
		return hasComponents;
	}

	public void setHasComponents(boolean hasComponents) {
		this.hasComponents = hasComponents;
	}

    public FoundationsModel getFoundationsModel() {
        return foundationsModel;
    }

    public void setFoundationsModel(FoundationsModel foundationsModel) {
        this.foundationsModel = foundationsModel;
    }
    
    public AddonPartModel getPartModel() {
        return partModel;
    }

    public void setPartModel(AddonPartModel partModel) {
        this.partModel = partModel;
    }

    public String getUninstallScript() {
    	// A null value is replaced with "" on first read and stored, so later reads return the
    	// same empty string.
    	if(uninstallScript == null) uninstallScript = ""; //$NON-NLS-1$
        return uninstallScript;
    }

    public void setUninstallScript(String uninstallScript) {
        this.uninstallScript = uninstallScript;
    }

	public boolean showCadkOption() {
		return showCadkOption;
	}

	public void setShowCadkOption(boolean showCadkOption) {
		this.showCadkOption = showCadkOption;
	}

	/**
	 * Returns the ID of the first contribution in the processor's iteration order, or "" when no
	 * contributions exist.
	 */
	public String getNvsId() {
		String nvsId = ""; //$NON-NLS-1$
		FoundationsNvsContributionExtensionProcessor processor = FoundationsNvsContributionExtensionProcessor.getInstance();
		Iterator<INvsContribution> nvsIterator = processor.getNvsContributions().iterator();
		if(nvsIterator.hasNext()){
			nvsId = nvsIterator.next().getNvsId();
		}
		return nvsId;
	}
	
	/**
	 * Returns false when the CADK option was hidden, because the composite was never created.
	 */
	public boolean isCadkSelected(){
		boolean selected = false;
		if(cadkSelectionComposite != null){
			selected = cadkSelectionComposite.isCadkSelected();
		}
		return selected;
	}
	
	/**
	 * Returns "" rather than null when there is no CADK composite.
	 */
	public String getCadkInstallationLocation(){
		String location = ""; //$NON-NLS-1$
		if(cadkSelectionComposite != null){
			location = cadkSelectionComposite.getInstallationLocation();
		}
		return location;
	}

	public String getUninstallScriptArgs() {
		if ( uninstallScriptArgs == null ) uninstallScriptArgs = ""; //$NON-NLS-1$
		return uninstallScriptArgs;
	}

	public void setUninstallScriptArgs(String uninstallScriptArgs) {
		this.uninstallScriptArgs = uninstallScriptArgs;
	}
}
