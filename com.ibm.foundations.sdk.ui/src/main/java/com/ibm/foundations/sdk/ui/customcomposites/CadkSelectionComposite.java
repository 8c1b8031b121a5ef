package com.ibm.foundations.sdk.ui.customcomposites;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.utils.ValidatorFactory;
import com.ibm.eec.fef.ui.decorated.DecoratedTextField;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartsModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import java.beans.PropertyChangeSupport;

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
 *
 * Composite to get user inputs to select the CADK
 */
public abstract class CadkSelectionComposite extends Composite {

	private static final String copyright = "(C) Copyright Example Vendor 2010.";

	/**
	 *  whether the CADK option has been selected
	 */
	private boolean cadkSelected = false;

	/**
	 *  location where the CADK will be installed
	 */
	private String installationLocation;

	/**
	 *  button to select whether CADK is selected
	 */
	private Button cadkOptionButton;
	/**
	 *  install location for CADK
	 */
	private DecoratedTextField cadkInstallLocationText;

	/**
	 * Helper class to support beans property change
	 */
	private PropertyChangeSupport propertyChangeSupport;

	/**
	 *  error message if incorrect inputs are specified
	 */
	private String errorMessage = "";

	/**
	 * name of the property describing a value change
	 */
	private static final String VALUE_CHANGED_PROPERTY = "valueChangedProperty"; //$NON-NLS-1$

	/**
	 * name of existing cadk install team
	 */
	private String existingCadkTeam;

	/**
	 * return the team name (defined by subclass)
	 * @return
	 */
	public abstract String getTeamName();
	
	/**
	 * Constructor - creates UI elements
	 * 
	 * @param parentComposite the parent composite
	 * @param partModel
	 * @param existingCadkTeam
	 */
	public CadkSelectionComposite(Composite parentComposite, AddonPartModel partModel, String existingCadkTeam) {
		super(parentComposite,SWT.NONE);

		setExistingCadkTeam(existingCadkTeam);
		setLayout(GridLayoutFactory.fillDefaults().numColumns(1).create());
		// Spans two columns of the parent's grid layout.
		setLayoutData(GridDataFactory.fillDefaults().grab(true, true).span(2, 1).create());

		if(partModel != null)
		{
			AddonPartsModel partsModel = (AddonPartsModel) partModel.getParentModel();
			// The checkbox starts checked when this part's team already owns the CADK in the
			// parent parts model.
			if(partsModel.getCadkTeam().equals(partModel.getNvsTeam()))
			{
				setCadkSelected(true);
				// The text field does not exist yet, so setInstallationLocation only stores the
				// value here.
				setInstallationLocation(partsModel.getCadkInstallLocation());
			}
		}

		// CADK check box
		cadkOptionButton = new Button(this, SWT.CHECK);
		cadkOptionButton.setLayoutData(GridDataFactory.fillDefaults().create());
		cadkOptionButton.setText(FoundationsUiPlugin.getResourceString("addonWizardPage.cadkCheckboxLabel"));
		cadkOptionButton.setSelection(isCadkSelected());

		//composite for CADK install location
		Composite cadkInstallLocationComposite = new Composite(this, SWT.NONE);
		cadkInstallLocationComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
		cadkInstallLocationComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).indent(5,5).create());

		Label cadkInstallLocationLabel = new Label(cadkInstallLocationComposite, SWT.NONE);
		cadkInstallLocationLabel.setLayoutData(GridDataFactory.fillDefaults().indent(15, 0).create());
		cadkInstallLocationLabel.setText(FoundationsUiPlugin.getResourceString("addonWizardPage.cadkInstallLocationLabel"));
		cadkInstallLocationLabel.setEnabled(false);

		cadkInstallLocationText = new DecoratedTextField (cadkInstallLocationComposite, SWT.BORDER);
		cadkInstallLocationText.setValidator(ValidatorFactory.getNewAbsolutePathValidator());
		cadkInstallLocationText.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		cadkInstallLocationText.setEnabled(false); 
		cadkInstallLocationText.setRequired(true);
		// getInstallationLocation turns null into "", so the field is never given null.
		cadkInstallLocationText.setText(getInstallationLocation());
		cadkInstallLocationText.setEnabled(cadkOptionButton.getSelection());

		cadkOptionButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (cadkOptionButton.getSelection()) {
					// The overwrite prompt appears only when a different, non-empty team already
					// holds the CADK.
					if(!getExistingCadkTeam().equals("") && !getExistingCadkTeam().equals(getTeamName()))
					{
						e.doit = MessageDialog.openConfirm(getShell(), 
								FoundationsUiPlugin.getResourceString("addonWizardPage.cadkOverwriteWarningTitle"), 
								FoundationsUiPlugin.getResourceString("addonWizardPage.cadkOverwriteWarningDescription", new String[] {getExistingCadkTeam()}));
					}

					// doit is false here only when the user declined the overwrite prompt.
					if(e.doit)
					{
						cadkInstallLocationText.setEnabled(true);
						cadkInstallLocationLabel.setEnabled(true);
						cadkInstallLocationText.validate();
						setCadkSelected(true);
					}
					else
					{
						// Declining undoes the check, keeping the button and cadkSelected in
						// agreement.
						cadkOptionButton.setSelection(false);
						setCadkSelected(false);
					}
				}
				else
				{ 
					cadkInstallLocationText.setEnabled(false);
					cadkInstallLocationLabel.setEnabled(false);
					setCadkSelected(false);
				}
				// Runs on both check and uncheck, so listeners are told about every toggle.
				handleContentChange();
			}
		});

		cadkInstallLocationText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setInstallationLocation(cadkInstallLocationText.getText());
				handleContentChange();
			}
		});

		if(partModel != null)
		{
			AddonPartsModel addonPartsModel = (AddonPartsModel) partModel.getParentModel();
			// When this part is the stored CADK team, the field and label are enabled and loaded
			// from the model.
			if(partModel.getNvsTeam().equals(addonPartsModel.getCadkTeamModel().getValue()))
			{
				//handle initial state
				cadkOptionButton.setSelection(true);
				cadkInstallLocationText.setText((String) addonPartsModel.getCadkInstallLocationModel().getValue());
				cadkInstallLocationLabel.setEnabled(true);
				cadkInstallLocationText.setEnabled(true);
				setCadkSelected(true);
				setInstallationLocation(cadkInstallLocationText.getText());
			}
			if(partModel.getFoundationsModel().isFixProject())
			{
				// Fix projects show the CADK choice but disable the whole composite.
				BBPCoreUtilities.enableComposite(this, false);
			}
		}

		// Sets the error message for the initial state before any user input.
		validate();
	}

	/**
	 * Used to indicate that the control's values may have changed
	 */
	private void handleContentChange ()
	{
		validate();
		// PropertyChangeSupport skips events whose old and new values are equal; passing true and
		// false makes every call notify.
		getPropertyChangeSupport().firePropertyChange(VALUE_CHANGED_PROPERTY, true, false);
	}

	/**
	 * Validate user inputs
	 * 
	 * @return
	 */
	public boolean validate ()
	{
		boolean valid = true;

		// Clearing to null resets the message; getErrorMessage reports null as "".
		setErrorMessage(null);
		// When the checkbox is cleared, the location is not checked and the inputs count as valid.
		if(cadkOptionButton.getSelection())
		{
			valid = cadkInstallLocationText.validate();
		}

		if(!valid)
		{
			setErrorMessage(cadkInstallLocationText.getValidator().getErrorMessage());
		}

		return valid;
	}

	/**
	 * 
	 * @return true if CADK selected
	 */
	public boolean isCadkSelected() {
		return cadkSelected;
	}

	/**
	 * Sets if CADK selected
	 * @param cadkSelected
	 */
	public void setCadkSelected(boolean cadkSelected) {
		this.cadkSelected = cadkSelected;
	}

	/**
	 * 
	 * @return the installation location
	 */
	public String getInstallationLocation() {
		if(installationLocation == null)
		{
			installationLocation = "";
		}
		return installationLocation;
	}

	/**
	 * Sets the installation location
	 * @param installationLocation
	 */
	public void setInstallationLocation(String installationLocation) {
		this.installationLocation = installationLocation;

		// The constructor calls this before the text field exists, and it may run after disposal;
		// both cases only store the value.
		if(cadkInstallLocationText !=null && !cadkInstallLocationText.getControl().isDisposed()) {
			// Skipping an unchanged value avoids resetting text that already matches.
			if(!installationLocation.equals(cadkInstallLocationText.getText()))
			{
				cadkInstallLocationText.setText(installationLocation);
			}
		}
	}

	/**
	 * Returns the existing CADK team
	 * @return
	 */
	public String getExistingCadkTeam() {
		return existingCadkTeam;
	}

	/**
	 * sets the Cadk team, currently selected
	 * @param existingCadkTeam
	 */
	public void setExistingCadkTeam(String existingCadkTeam) {
		this.existingCadkTeam = existingCadkTeam;
	}

	/**
	 * Returns the property change support, creating it on first use
	 * 
	 * @return the property change support
	 */
	public PropertyChangeSupport getPropertyChangeSupport ()
	{
		if (propertyChangeSupport == null)
		{
			propertyChangeSupport = new PropertyChangeSupport(this);
		}
		return propertyChangeSupport;
	}

	/**
	 * Returns a message based on if the entered values are valid
	 * @return
	 */
	public String getErrorMessage() {
		if(errorMessage == null)
		{
			errorMessage = "";
		}
		return errorMessage;
	}

	/**
	 * Sets an error message if any of the entered values are invalid
	 * @param egsErrorMessage
	 */
	public void setErrorMessage(String egsErrorMessage) {
		this.errorMessage = egsErrorMessage;
	}
}
