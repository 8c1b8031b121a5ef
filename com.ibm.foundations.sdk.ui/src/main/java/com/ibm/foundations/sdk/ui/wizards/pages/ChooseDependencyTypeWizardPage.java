package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.eec.fef.ui.decorated.DecoratedComboField;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.core.extensionpoints.IBMProductContributionExtensionProcessor;
import com.ibm.foundations.sdk.core.extensionpoints.IIBMProductContribution;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page used to ask for the product dependency for the add-on.
 * This page shows radio buttons corresponding to the following:
 * <ul>
 *  <li>Custom Product</li>
 *  <li>IBM Product</li>
 *  <p>Depending on the selection, a combo box will be enabled which will
 *     contain a complete list of all IBM products.</p>
 * </ul> 
 * 
 */
public class ChooseDependencyTypeWizardPage extends EasyWizardPage {
	
    /** Copyright notice. */
    private static final String copyright = "(C) Copyright IBM Corporation 2010."; //$NON-NLS-1$

	/** The combo field containing the list of all IBM products. */
    private DecoratedComboField ibmProducts;
    
    /** Chooses that the product dependency is for an IBM product. */
	private Button ibmProductRadio;
	
	/** Chooses that the product dependency is a custom product. */
	private Button customProductRadio;
	
	/** The foundations model xml model. */
	private FoundationsModel foundationsModel;
	
	/**
	 * The wizard page about IBM Products to enter a general product
	 * dependency.
	 */
	private IBMGeneralProductDependencyPage ibmGeneralProductDependencyPage;
	
	/**
	 * The wizard page about IBM Products to enter a specific product
	 * dependency.
	 */
	private IBMSpecificProductDependencyPage ibmSpecificProductDependencyPage;
		
	/** The wizard page about a custom product dependency. */
	private CustomProductDependencyPage customProductDependencyPage;
	
	/**
	 * Default constructor.
	 * 
	 * @param foundationsModel the foundations model
	 */
	public ChooseDependencyTypeWizardPage(FoundationsModel foundationsModel) {
		// The second argument is the help context id for this page.
		super(ChooseDependencyTypeWizardPage.class.getName(),
		      "com.ibm.bbp.doc.Foundations_Choose_Dependency_Type_context"); //$NON-NLS-1$
		setTitle(FoundationsUiPlugin.getResourceString("chooseDependencyTypePage.pageTitle"));	 //$NON-NLS-1$
		setDescription(FoundationsUiPlugin.getResourceString("chooseDependencyTypePage.pageDescription")); //$NON-NLS-1$
		this.foundationsModel = foundationsModel;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#doCreateControl(org.eclipse.swt.widgets.Composite)
	 */
	@SuppressWarnings("synthetic-access")
	public void doCreateControl(Composite parent) {
		
		// main layout
        parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).create());
        parent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        
        // custom product radio button
        customProductRadio = new Button(parent, SWT.RADIO);
        customProductRadio.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        customProductRadio.setText(FoundationsUiPlugin.getResourceString("chooseDependencyTypePage.customRadio")); //$NON-NLS-1$
        // Custom product starts selected, so the product combo below starts disabled to match.
        customProductRadio.setSelection(true);
        customProductRadio.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateButtons();
            }
        });
        
        // ibm product radio button
		ibmProductRadio = new Button(parent, SWT.RADIO);
        ibmProductRadio.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        ibmProductRadio.setText(FoundationsUiPlugin.getResourceString("chooseDependencyTypePage.ibmRadio")); //$NON-NLS-1$
        ibmProductRadio.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // SWT also notifies the radio that loses its selection, so this listener disables
                // the combo again when the custom radio is picked.
                ibmProducts.setEnabled(ibmProductRadio.getSelection());
                updateButtons();
            }
        });
        
        // use a drop down box to choose the specific IBM product
        // from the list
        ibmProducts = new DecoratedComboField(parent, SWT.BORDER | SWT.READ_ONLY);
        ibmProducts.setLayoutData(GridDataFactory.fillDefaults().indent(20, 0).create());
        ibmProducts.setEnabled(false);
        // The combo lists the display names of all IBM product contributions. It is read-only, so
        // its text is either empty or one of these names.
        List<String> products = getProductContributionExtensionProcessor().getDisplayNamesOfContributions();
        ibmProducts.getCombo().setItems(products.toArray(new String[products.size()]));
        // Picking a product has to re-run the completeness check so Next becomes enabled.
        ibmProducts.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                updateButtons();
            }
        });
	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#getNextPage()
	 */
	@SuppressWarnings("synthetic-access")
	public IWizardPage getNextPage() {
		// This stays null when IBM is chosen but the combo text matches no contribution. In that
		// case the wizard has no next page.
		IWizardPage retval = null;
		
		// if custom product radio is selected, return the custom page
		if (customProductRadio.getSelection())
		 {
			// Each follow-up page is built once and reused, so its input survives Back and Next.
			if (customProductDependencyPage == null) {
				customProductDependencyPage = new CustomProductDependencyPage(null, foundationsModel);
			}
			retval = customProductDependencyPage;
		}
		
		// otherwise, we have an IBM product, and must decide which page to 
		// return based on if a codeversion is defined in its xml
		else {
			// The contribution is looked up by its display name, so two contributions with the
			// same name cannot be told apart here.
			IIBMProductContribution contribution = getProductContributionExtensionProcessor().getContributionByDisplayName(ibmProducts.getText());
			if (contribution != null) {
				// A contribution with a code version gets the specific-version page. One without
				// gets the general page.
				if (contribution.getCodeVersion() != null) {
					if (ibmSpecificProductDependencyPage == null || ibmSpecificProductDependencyPage.getContribution() != contribution) {
						// The page keeps the contribution it was built with, so a different
						// product gets a new page.
						ibmSpecificProductDependencyPage = new IBMSpecificProductDependencyPage(contribution, foundationsModel);
					}
					retval = ibmSpecificProductDependencyPage;
				}
				else {
					if (ibmGeneralProductDependencyPage == null || ibmGeneralProductDependencyPage.getContribution() != contribution) {
						ibmGeneralProductDependencyPage = new IBMGeneralProductDependencyPage(contribution, foundationsModel);
					}
					retval = ibmGeneralProductDependencyPage;
				}
			}
		}
		
		if (retval != null) {
			// The wizard is assigned on every call because these pages are created here rather
			// than added to the wizard up front.
			retval.setWizard(getWizard());
		}
		return retval;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#doIsPageComplete()
	 */
	public boolean doIsPageComplete() {
		String message = null;
		
		// Only an IBM choice with no product selected blocks the page. The custom choice is always
		// complete.
		if (ibmProductRadio.getSelection() &&
		    ibmProducts.getText().equals(""))  //$NON-NLS-1$
		{
			message = FoundationsUiPlugin.getResourceString("chooseDependencyTypePage.chooseIbmProduct"); //$NON-NLS-1$
		}
		
		setMessage(message);
		// Completeness comes from the message set just above: a null message means nothing is
		// missing.
		if (getMessage() == null) return true;
		
		return false;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#performFinish()
	 */
	public boolean performFinish() {
		// Nothing is saved here; the following pages hold the user's input.
		return true;
	}
	
    /**
     * Gets the product contribution extension processor.
     * 
     * @return the product contribution extension processor
     */
    public IBMProductContributionExtensionProcessor getProductContributionExtensionProcessor() {
        // The same shared processor instance supplies both the product list and the lookup by
        // name.
        return IBMProductContributionExtensionProcessor.getInstance();
    }
}
