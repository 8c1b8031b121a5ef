package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.eec.fef.ui.decorated.DecoratedTextField;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.ValidatorFactory;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.customcomposites.CadkSelectionComposite;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page which asks for basic information about an Addon:
 * its team, uninstall script and arguments, and optionally the CADK selection.
 */
public class ExistingAddonInformationWizardPage extends EasyWizardPage
{ 
	
	private static final String copyright = 
		"(C) Copyright IBM Corporation 2009, 2010."; //$NON-NLS-1$
	
	private String teamName;
	private String uninstallScript;
	private String uninstallScriptArgs;
	private DecoratedTextField uninstallText;
	private DecoratedTextField uninstallTextArgs;

	private DecoratedTextField teamText;
	private boolean showCadkOption = false;

	private CadkSelectionComposite cadkSelectionComposite;

	private FoundationsModel foundationsModel;
	private AddonPartModel partModel;

	/**
	 * Constructor.
	 */	
	public ExistingAddonInformationWizardPage(FoundationsModel foundationsModel, boolean showCadkOption) {
		// A null part model means a new addon. The fields start empty, and the duplicate-team
		// check compares against every existing part.
		this(foundationsModel,null, showCadkOption);
	}
	public ExistingAddonInformationWizardPage(FoundationsModel foundationsModel,AddonPartModel partModel, boolean showCadkOption) {
		super(ExistingAddonInformationWizardPage.class.getName(), "com.ibm.bbp.doc.Foundations_Team_Information_context"); //$NON-NLS-1$

		setDescription(FoundationsUiPlugin.getResourceString("addonWizardPage.description")); //$NON-NLS-1$
		setTitle(FoundationsUiPlugin.getResourceString("addonWizardPage.title")); //$NON-NLS-1$
		
		setFoundationsModel(foundationsModel);
		setPartModel(partModel);
		setShowCadkOption(showCadkOption);
	}

	public void doCreateControl(Composite parent)
	{
		int numColumns = 2;

		//
		// Setup the parent composite
		//
		parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(numColumns).create());
		parent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).indent(5,5).create());
		
		createTeamPart(parent);
		createUninstallPart(parent);
		
		// The CADK composite exists only when this option is on. isCadkSelected and
		// getCadkInstallLocation check for null because of this.
		if(showCadkOption()) {
			createCadkSelectionPart(parent);
		}
		
		// Validate the fields
		teamText.validate();
		uninstallText.validate();
		updateButtons();
	}


	
	/**
	 * Creates the controls that deal with the team of the addon.
	 * @param parent
	 */
	private void createTeamPart(Composite parent) {
		
        //
        // Add Team Name fields
        //
        final Label nvsTeamLabel = new Label(parent, SWT.NONE);
        nvsTeamLabel.setLayoutData(GridDataFactory.fillDefaults().create());
        nvsTeamLabel.setText(FoundationsUiPlugin.getResourceString("addonWizardPage.nvsTeam")); //$NON-NLS-1$
        // In a fix project the team cannot be changed, so both the label and the field are
        // disabled.
        nvsTeamLabel.setEnabled(!getFoundationsModel().isFixProject());	
        
        teamText = new DecoratedTextField(parent, SWT.BORDER);
        teamText.setRequired(true);
        teamText.setValidator(ValidatorFactory.getTeamNameValidator());
        GridData textFieldGD = GridDataFactory.fillDefaults().grab(true, false).create();
        teamText.setLayoutData(textFieldGD);
        if (partModel != null) {
			// The modify listener is added only after setText, so the prefilled value must be
			// stored here. The listener will not fire for it.
			this.setTeamName(partModel.getNvsTeam());
        	teamText.setText(this.getTeamName());
        }
        teamText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
            	setTeamName(teamText.getText());
                teamText.validate();
                updateButtons();
            }
        });
        teamText.setEnabled(!getFoundationsModel().isFixProject());		
	}
	
	/**
	 * Creates the controls that deal with the uninstall part of the addon.
	 * @param parent
	 */
	private void createUninstallPart(Composite parent) {
		
        //
        // Add Uninstall Script fields
        //
        final Label uninstallScriptLabel = new Label(parent, SWT.NONE);
        
        uninstallScriptLabel.setText(FoundationsUiPlugin.getResourceString("addonWizardPage.uninstallScript")); //$NON-NLS-1$
        
        uninstallText = new DecoratedTextField(parent, SWT.BORDER);
        uninstallText.setValidator(com.ibm.bbp.sdk.models.utils.ValidatorFactory.getNewAbsolutePathValidator());
        GridData textFieldGD = GridDataFactory.fillDefaults().grab(true, false).create();
        uninstallText.setLayoutData(textFieldGD);
        if (partModel != null) {
            // Prefill from the existing part's UninstallScript child; the same is done below for
            // UninstallScriptArgs.
            setUninstallScript((String)partModel.getChild("UninstallScript").getValue()); //$NON-NLS-1$
            uninstallText.setText(getUninstallScript());
        }
        uninstallText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
            	setUninstallScript(uninstallText.getText());
                uninstallText.validate();
                updateButtons();
            }
        });
	
        //
        // Add Uninstall Script Arguments fields
        //
        final Label uninstallScriptArgsLabel = new Label(parent, SWT.NONE);
        
        uninstallScriptArgsLabel.setText(FoundationsUiPlugin.getResourceString("addonWizardPage.uninstallScriptArgs")); //$NON-NLS-1$
        
        uninstallTextArgs = new DecoratedTextField(parent, SWT.BORDER);
        textFieldGD = GridDataFactory.fillDefaults().grab(true, false).create();
        uninstallTextArgs.setLayoutData(textFieldGD);
        if (partModel != null) {
            setUninstallScriptArgs((String)partModel.getChild("UninstallScriptArgs").getValue()); //$NON-NLS-1$
        	uninstallTextArgs.setText(getUninstallScriptArgs());
        }
        // The arguments field has no validator, so an edit only recomputes the buttons.
        uninstallTextArgs.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
            	setUninstallScriptArgs(uninstallTextArgs.getText());
                updateButtons();
            }
        });
	}

	/**
	 * Creates the controls that deal with the cadk part of the addon.
	 * @param parent
	 */
	private void createCadkSelectionPart(Composite parent) {
		// The composite reads the team name through this override, so it always sees the page's
		// current value rather than a copy taken at creation.
		cadkSelectionComposite = new CadkSelectionComposite(parent, getPartModel(), getCadkTeamUponEntry()) {
		    @Override
		    public String getTeamName() {
		        return ExistingAddonInformationWizardPage.this.getTeamName();
		    }
		};

		cadkSelectionComposite.getPropertyChangeSupport().addPropertyChangeListener(new PropertyChangeListener() {
		    public void propertyChange(PropertyChangeEvent evt) {
		        updateButtons();
		    }
		});

	}
		
	public boolean doIsPageComplete()
	{
		boolean complete = true;

		setMessage(null);
		setErrorMessage(null);
		
		// Validate team name is specified
		if (complete && getTeamName().equals("")) { //$NON-NLS-1$
		    setMessage(FoundationsUiPlugin.getResourceString("addonWizardPage.specifyTeam")); //$NON-NLS-1$
		    complete = false;
		}			
		
		// Check the team field for validation errors
		String error = teamText.getValidationErrorMessage();
		// Because this check needs complete, validator errors show only once a team name has been
		// entered.
		if (complete && error != null && !error.equals("")) { //$NON-NLS-1$
			setErrorMessage(error);	
			complete = false;
		}

		// Test for no addon part duplication
		if (complete) {
	    	// Clear any earlier duplicate marking before checking again. The match ignores case
	    	// and surrounding blanks, so " Sales " clashes with "sales". The part being edited is
	    	// skipped by identity, so it may keep its own name.
	    	teamText.setError(false);
	        for (Iterator it = getFoundationsModel().getPartsModel().getAddonPartsModel().getPartModels().iterator(); it.hasNext();) {
	        	AddonPartModel part = (AddonPartModel) it.next();
	        	if ((part != getPartModel()) && (part.getNvsTeam().trim().equalsIgnoreCase(teamText.getText().trim()))) {
	        		setErrorMessage(FoundationsUiPlugin.getResourceString("addonWizardPage.teamUsed")); //$NON-NLS-1$
	        		teamText.setError(true);
	        		complete = false;
	        		break;
	        	}
	        }
        }
		
		// Make sure the uninstall script is a valid path
		if (complete) {
	    	// Reset the decoration first so a path that is now valid no longer shows as an error.
	    	uninstallText.setError(false);
	    	error = uninstallText.getValidationErrorMessage();
			if (error != null && !error.equals("")) { //$NON-NLS-1$
				setErrorMessage(error);	
				uninstallText.setError(true);
				complete = false;
			}
		}
		
		// Uninstall Script must be specified if Uninstall Script Args is filled in
		if (complete && !uninstallTextArgs.getText().trim().equals("") && uninstallText.getText().trim().equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
			setErrorMessage(FoundationsUiPlugin.getResourceString("addonWizardPage.uninstallScriptArgsError")); //$NON-NLS-1$
			complete = false;
		}
		
		if (complete && showCadkOption()) {
    		// The CADK checks run only when CADK is selected. A missing install location is a
    		// prompt, while a composite error is shown as an error.
    		if (cadkSelectionComposite.isCadkSelected()) {
    			error = cadkSelectionComposite.getErrorMessage();
    			if(error != null && !error.equals("")) { //$NON-NLS-1$
    				setErrorMessage(error);
    				complete = false;
    			}
    			
    			if(complete && cadkSelectionComposite.getInstallationLocation().equals("")) { //$NON-NLS-1$
    				setMessage(FoundationsUiPlugin.getResourceString("addonWizardPage.specifyCadkInstallLocation")); //$NON-NLS-1$
    				complete = false;
    			}
    		} 
		}
		
		return complete;
	}

	/**
	 * Nothing is written to the models here; callers read the entered values through the getters.
	 */
	public boolean performFinish()
	{
		return true;
	}
	
	/**
	 * @return String
	 */
	public String getCadkTeamUponEntry() {
	    return (String)getFoundationsModel().getPartsModel().getAddonPartsModel().getCadkTeamModel().getValue();
	}

	/**
	 * @return AddonPartModel
	 */
	public AddonPartModel getPartModel() {
		return partModel;
	}
	/**
	 * Sets the partModel
	 * @param partModel a {@link AddonPartModel}
	 */
	public void setPartModel(AddonPartModel partModel) {
		this.partModel = partModel;
	}
	/**
	 * @return String
	 */
	public String getTeamName() {
		// The string getters never return null; an unset value reads as "".
		if (teamName == null)
			teamName = ""; //$NON-NLS-1$
		
		return teamName;
	}

	/**
	 * Sets the teamName
	 * @param teamName a {@link String}
	 */
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	/**
	 * Gets the uninstallScript.
	 * @return a {@link String}
	 */
	public String getUninstallScript() {
		if (uninstallScript == null)
			uninstallScript = ""; //$NON-NLS-1$
		
		return uninstallScript;
	}

	/**
	 * Sets the uninstallScript
	 * @param uninstallScript a {@link String}
	 */
	public void setUninstallScript(String uninstallScript) {
		this.uninstallScript = uninstallScript;
	}

	/**
	 * @return the foundationsModel.
	 */
	public FoundationsModel getFoundationsModel() {
		return foundationsModel;
	}

	/**
	 * @param foundationsModel the foundationsModel to set.
	 */
	private void setFoundationsModel(FoundationsModel foundationsModel) {
		this.foundationsModel = foundationsModel;
	}

	/**
	 * @return the showCadkOption.
	 */
	public boolean showCadkOption() {
		return showCadkOption;
	}

	/**
	 * @param showCadkOption the showCadkOption to set
	 */
	public void setShowCadkOption(boolean showCadkOption) {
		this.showCadkOption = showCadkOption;
	}

	/**
	 * @return true if the CADK selection exists and is selected
	 */
	public boolean isCadkSelected()
	{
		if(cadkSelectionComposite != null && cadkSelectionComposite.isCadkSelected())
			return true;

		return false;
	}

	/**
	 * @return the cadkInstallLocation.
	 */
	public String getCadkInstallLocation()
	{
		// Returns null when the CADK composite was never created, because showCadkOption was
		// false.
		return cadkSelectionComposite == null ? null : cadkSelectionComposite.getInstallationLocation();
	}
	
	/**
	 * Gets the uninstallScriptArgs
	 * @return a {@link String}
	 */
	public String getUninstallScriptArgs() {
		if (uninstallScriptArgs == null)
			uninstallScriptArgs = ""; //$NON-NLS-1$
		
		return uninstallScriptArgs;
	}

	/**
	 * Sets the uninstallScriptArgs
	 * @param uninstallScriptArgs a {@link String}
	 */
	public void setUninstallScriptArgs(String uninstallScriptArgs) {
		this.uninstallScriptArgs = uninstallScriptArgs;
	}

}
