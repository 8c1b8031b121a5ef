package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.ui.editor.widgets.BBPTextComposite;
import com.ibm.eec.fef.ui.decorated.DecoratedAbstractField;
import com.ibm.eec.fef.ui.wizards.EasyWizardScrollPage;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyContainerModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.viewers.OrganizationUnitTreeComposite;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The OrganizationSelectionWizardPage allows the user to input organization information
 * and/or select an initial organization from the topology if one is available.
 *
 */
public class OrganizationSelectionWizardPage extends EasyWizardScrollPage {
	
	private static final String copyright = "(C) Copyright IBM Corporation 2010.";
	private DominoTopologyModel topologyModel;
	private OrganizationUnitTreeComposite tree;
	private String organizationPath;
	private BBPTextComposite orgComposite;
	private Button countryButton;
	private boolean hasCountry;
	private DominoTopologyContainerModel initialSelection;
	
	/**
	 * Creates a new instance of this OrganizationSelectionWizardPage with the given topologyModel
	 * and initial selection.  The pages in the tree are based on the models in the topologyModel, and
	 * the initialSelection is what is selected in the tree when the page is created.
	 * 
	 * @param topologyModel The topologyModel that the trees are based on.
	 * @param initialSelection The initial selection as seen in the tree.
	 */
	public OrganizationSelectionWizardPage(DominoTopologyModel topologyModel, DominoTopologyContainerModel initialSelection){
		// The initial selection is applied in doCreateControl, and only after the tree has been
		// built.
		this(topologyModel);
		setInitialSelection(initialSelection);
	}
	
	/**
	 * Creates an new instance of this OrganizationSelectionWizardPage with the given
	 * topologyModel, initial organization path from the last selection made, and country existence from the last selection made.
	 * 
	 * @param topologyModel The topologyModel that the trees are based on.
	 * @param initialOrganizationPath The organization path from the last selection.
	 * @param hasCountry The country existence from the last selection.
	 */
	public OrganizationSelectionWizardPage(DominoTopologyModel topologyModel, String initialOrganizationPath, boolean hasCountry){
		this(topologyModel);
		setOrganizationPath(initialOrganizationPath);
		setHasCountry(hasCountry);
	}
	
	/**
	 * Creates a new instance of this OrganizationSelectionWizardPage from the given topologyModel
	 * 
	 * @param topologyModel The topologyModel that the trees are based on.
	 */
	private OrganizationSelectionWizardPage(DominoTopologyModel topologyModel){
		super(OrganizationSelectionWizardPage.class.getName(), "com.ibm.bbp.doc.Foundations_Select_Org_Unit_context");
		setTopologyModel(topologyModel);

		setTitle(FoundationsUiPlugin.getResourceString("organizationSelectionPage.pageTitle")); //$NON-NLS-1$
		setDescription(FoundationsUiPlugin.getResourceString("organizationSelectionPage.pageDescription")); //$NON-NLS-1$
	}
	
	/**
	 * Creates the UI for this page.
	 * @param parent The composite to add UI components to.
	 */
	@Override
	public void doCreateControl(Composite parent) {
		// Two columns hold a label and its field. Rows that span two columns take the full width.
		parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
		parent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

		Label descriptionLabel = new Label(parent, SWT.WRAP);
		descriptionLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).span(2, 1).hint(100, -1).create());
		descriptionLabel.setText(FoundationsUiPlugin.getResourceString("organizationSelectionPage.descriptionLabel")); //$NON-NLS-1$
		
		// Add the organization information part ui.
		createOrganizationPart(parent);
		
		// If there are pages in the topology, add the tree.
		if (getTopologyModel().getChildren("list").size() > 0) { //$NON-NLS-1$
			createTopologyPart(parent);
			descriptionLabel.setText(FoundationsUiPlugin.getResourceString("organizationSelectionPage.descriptionLabelContainsChildren")); //$NON-NLS-1$
		}
		
		// If there is a selection, set it initially.
		if (getInitialSelection() != null){
			tree.getTreeViewer().setSelection(new StructuredSelection(getInitialSelection()));
		}
	}
	
	/**
	 * Adds UI components that allow the user to select organization information.
	 * @param parent The composite to add UI components to.
	 */
	
	private void createOrganizationPart(Composite parent){
		
		Label orgLabel = new Label(parent, SWT.NONE);
		orgLabel.setText(FoundationsUiPlugin.getResourceString("organizationSelectionPage.organizationLabel")); //$NON-NLS-1$
		// Indenting by the decoration width lines the label up with the decorated text field.
		orgLabel.setLayoutData(GridDataFactory.fillDefaults().indent(DecoratedAbstractField.decorationWidth, 0).create());
		
		orgComposite = new BBPTextComposite(parent, SWT.BORDER, true, false, true);
		orgComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		// Every edit stores the user text as the path and revalidates the page.
		orgComposite.getTextField().addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				setOrganizationPath(orgComposite.getUserText());
				updateButtons();
			}
		});
		
		// This pre-fills the value from the last selection. In SWT, setText fires the modify
		// listener above, so the stored path is taken back through getUserText.
		if (getOrganizationPath() != null){
			orgComposite.getTextField().setText(getOrganizationPath());
		}
		
		countryButton = new Button(parent, SWT.CHECK);
		countryButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).span(2, 1).indent(DecoratedAbstractField.decorationWidth, 0).create());
		countryButton.setText(FoundationsUiPlugin.getResourceString("organizationSelectionPage.hierarchyContainsCountry")); //$NON-NLS-1$
		countryButton.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				setHasCountry(countryButton.getSelection());				
				updateButtons();
			}
		});
		// The constructor value is only shown here. A programmatic setSelection does not fire the
		// listener, so hasCountry is already correct.
		countryButton.setSelection(hasCountry());
	}
	
	/**
	 * Adds UI Components which allow the user to select an existing organization from a topology.
	 * @param parent The composite to add UI components to.
	 */
	private void createTopologyPart(Composite parent){
		Label orgLabel = new Label(parent, SWT.NONE);
		orgLabel.setText(FoundationsUiPlugin.getResourceString("organizationSelectionPage.orgTopologyLabel")); //$NON-NLS-1$
		orgLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).indent(DecoratedAbstractField.decorationWidth, 0).create());
		
		tree = new OrganizationUnitTreeComposite(parent, SWT.BORDER | SWT.SINGLE, getTopologyModel(), true, true, false);
		tree.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		tree.getPropertyChangeSupport().addPropertyChangeListener("selectionChanged", new PropertyChangeListener(){ //$NON-NLS-1$
			public void propertyChange(PropertyChangeEvent evt) {
				// Copies the selected container's organization path and country flag into the
				// page. The checkbox and the field are both set because setting the checkbox does
				// not fire its listener.
				DominoTopologyContainerModel model = tree.getSelectedModel();
				if (model != null){
					setOrganizationPath(model.getOrganizationPath());
					
					countryButton.setSelection(model.hasCountryInOrganizationPath());
					setHasCountry(model.hasCountryInOrganizationPath());
					
					// The model's path is captured before setText. The modify listener overwrites
					// it with getUserText, and the captured value is restored afterwards.
					String orgPath = getOrganizationPath();
					orgComposite.getTextField().setFocus();
					orgComposite.getTextField().setText(orgPath);
					
					setOrganizationPath(orgPath);
				}
				updateButtons();
			}
		});
	}
	
	/**
	 * Determines if the page is complete. A page is complete when an organization
	 * path is filled in. If a country is checked, we verify that the appropriate organization values are inserted.
	 * @return True if the page is complete.
	 */
	
	@Override
	public boolean doIsPageComplete() {
		// Messages and the field error are cleared first, so a fixed error does not linger. An
		// empty path is incomplete without any message. With country checked, the country must be
		// the last slash-separated token of exactly two characters. For example, "Acme/US" passes,
		// "US" fails with one token, "Acme/USA" fails on length, and "Acme/" splits to just
		// ["Acme"] and fails.
		boolean complete = true;
		setErrorMessage(null);
		setMessage(null);
		orgComposite.getField().setError(false);
		
		if (getOrganizationPath().length() > 0) {
			String[] pathTokens = getOrganizationPath().split("/"); //$NON-NLS-1$
			
			if (hasCountry()){
				if (pathTokens.length < 2){
					setErrorMessage(FoundationsUiPlugin.getResourceString("organizationSelectionPage.certifierMustContainCountryAndOrg")); //$NON-NLS-1$
					orgComposite.getField().setError(true);
					complete = false;
				} else if (pathTokens[pathTokens.length - 1].length() != 2){
					setErrorMessage(FoundationsUiPlugin.getResourceString("organizationSelectionPage.countryCodeLength")); //$NON-NLS-1$
					orgComposite.getField().setError(true);
					complete = false;
				}
			}
		} else {
			complete = false;
		}
		
		return complete;
	}

	/**
	 * Nothing needs to be done on finish; always succeeds.
	 */
	@Override
	public boolean performFinish() {	
		return true;
	}
	
	/**
	 * Gets the topologyModel associated with the page.
	 * @return The topologyModel associated with the page.
	 */
	public DominoTopologyModel getTopologyModel(){
		return topologyModel;
	}
	
	/**
	 * Sets the topologyModel associated with the page.
	 * @param topologyModel The topologyModel to associate with the page.
	 */
	public void setTopologyModel(DominoTopologyModel topologyModel){
		this.topologyModel = topologyModel;
	}
	
	/**
	 * Gets the organization path that the user has supplied.
	 * @return The organization path that the user has supplied.
	 */
	public String getOrganizationPath(){
		// Null is replaced lazily by an empty string, so callers never see null. The stored value
		// stays untrimmed, but the returned value is always trimmed.
		if (organizationPath == null){
			organizationPath = ""; //$NON-NLS-1$
		}
		
		return organizationPath.trim();
	}
	
	/**
	 * Sets the organization path that the user has supplied.
	 * @param organizationPath The newly supplied organization path.
	 */
	
	private void setOrganizationPath(String organizationPath){
		this.organizationPath = organizationPath;
	}
	
	/**
	 * Gets whether the organiztion path supplied contains a country.
	 * @return Whether the organization path supplied contains a country.
	 */
	public boolean hasCountry(){
		return hasCountry;
	}
	
	/**
	 * Sets whether the organization path supplied contains a country.
	 * @param hasCountry The newly selected option for hasCountry.
	 */
	private void setHasCountry(boolean hasCountry){
		this.hasCountry = hasCountry;
	}
	
	/**
	 * Gets the initial selection made in this page.
	 * @return The initial selection made in this page.
	 */
	private DominoTopologyContainerModel getInitialSelection() {
		return initialSelection;
	}
	
	/**
	 * Sets the initial selection made in this page.
	 * @param initialSelection The new initial selection for the page.
	 */

	private void setInitialSelection(DominoTopologyContainerModel initialSelection) {
		this.initialSelection = initialSelection;
	}

}
