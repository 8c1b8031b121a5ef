package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.eec.fef.ui.wizards.EasyWizardScrollPage;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartsModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page which allows the user to choose whether they would like to add
 * an Existing NVS or a Custom Addon/NVS to their application. This will determine which pages
 * they will use for the rest of the wizard.
 * 
 */

public class NvsTypeSelectionPage extends EasyWizardScrollPage {
	
	private final static String copyright = "(C) Copyright IBM Corporation 2010.";
	private Button existingNvsButton;
	private Button newNvsButton;
	private ExistingAddonInformationWizardPage existingPage;
	private CustomNvsSelectionPage customSelectionPage;
	private FoundationsModel foundationsModel;
	private boolean showCadkOption;
	
	/**
	 * Creates a new instance of the NvsTypeSelectionPage.
	 * @param foundationsModel The model created by the editor in order to browse for certain information.
	 */
	
	public NvsTypeSelectionPage(FoundationsModel foundationsModel, boolean showCadkOption){
		super(NvsTypeSelectionPage.class.getName(), "com.ibm.bbp.doc.Foundations_Nvs_Type_context");
		setFoundationsModel(foundationsModel);
		showCadkOption(showCadkOption);
		setTitle(FoundationsUiPlugin.getResourceString("nvsTypeSelectionPage.title")); //$NON-NLS-1$
	}

	/**
	 * Creates the UI for this page.
	 * @param The composite to add new UI Components to.
	 */
	@Override
	public void doCreateControl(Composite parent) {
		
		parent.setLayout(GridLayoutFactory.fillDefaults().create());
		parent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		
		existingNvsButton = new Button(parent, SWT.RADIO);
		existingNvsButton.setText(FoundationsUiPlugin.getResourceString("nvsTypeSelectionPage.existingNvsButton")); //$NON-NLS-1$
		// The existing option starts selected, so the page is complete as soon as it is shown.
		existingNvsButton.setSelection(true);
		
		existingNvsButton.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateButtons();
			}
		});
		
		// First check to see if there is already a new NVS.
		boolean hasNewNvs = false;
		
		// Any DEFAULT_NVS or CUSTOM_NVS addon already in the parts model disables the new NVS
		// option and adds an explanation label.
		AddonPartsModel addonPartsModel = getFoundationsModel().getPartsModel().getAddonPartsModel();
		for (AddonPartModel partModel : addonPartsModel.<AddonPartModel>getChildren("list")){ //$NON-NLS-1$
			if (partModel.getAddonType().equals(AddonPartModel.AddonType.DEFAULT_NVS) || partModel.getAddonType().equals(AddonPartModel.AddonType.CUSTOM_NVS)){
				hasNewNvs = true;
				break;
			}
		}
		
		if (hasNewNvs){
			Label explanationLabel = new Label(parent, SWT.WRAP);
			explanationLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).hint(100, -1).create());
			explanationLabel.setText(FoundationsUiPlugin.getResourceString("nvsTypeSelectionPage.explanationLabel")); //$NON-NLS-1$
		}
		
		newNvsButton = new Button(parent, SWT.RADIO);
		newNvsButton.setText(FoundationsUiPlugin.getResourceString("nvsTypeSelectionPage.newNvsButton")); //$NON-NLS-1$
		newNvsButton.setEnabled(!hasNewNvs);
		
		newNvsButton.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateButtons();
			}
		});
		
		// Makes the wizard buttons reflect the default selection straight away.
		updateButtons();
	}

	@Override
	public boolean doIsPageComplete() {
		// If either choice is selected, the page is complete.
		if (existingNvsButton != null){
			// Before doCreateControl runs, the buttons are null and the page reports incomplete.
			if (existingNvsButton.getSelection() || newNvsButton.getSelection()){
				return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean performFinish() {
		return true;
	}

	/**
	 * @see IWizardPage.getNextPage()
	 */
	
	private IWizardPage nextPage = null;
	/**
	 * The next page depends on the radio choice. Each follow-on page is created once and reused,
	 * so its entries survive going back and forth. These pages are not added through addPage, so
	 * the wizard is set on them directly. The last result is held in nextPage, and once the
	 * buttons are disposed that cached page is returned.
	 */
	@Override
	public IWizardPage getNextPage() {		
		// Return the existing wizard page if will be the next one, otherwise, return the new addon selection page.
		if (!existingNvsButton.isDisposed()){
			if (existingNvsButton.getSelection()){
				if (existingPage == null){
					// Create the existing addon information wizard page.
					existingPage = new ExistingAddonInformationWizardPage(getFoundationsModel(), showCadkOption());
					existingPage.setWizard(getWizard());					
				}
				
				nextPage = existingPage;
			}
			
			if (newNvsButton.getSelection()){
				if (customSelectionPage == null){
					// Create the custom addon/NVS selection page.
					customSelectionPage = new CustomNvsSelectionPage(getFoundationsModel(), showCadkOption());
					customSelectionPage.setWizard(getWizard());
				}
				
				nextPage = customSelectionPage;			
			}
		}
		return nextPage;
	}

	public FoundationsModel getFoundationsModel() {
		return foundationsModel;
	}

	public void setFoundationsModel(FoundationsModel foundationsModel) {
		this.foundationsModel = foundationsModel;
	}

	public boolean showCadkOption() {
		return showCadkOption;
	}

	public void showCadkOption(boolean showCadkOption) {
		this.showCadkOption = showCadkOption;
	}
}
