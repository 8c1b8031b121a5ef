package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.ui.decorated.DecoratedComboField;
import com.ibm.eec.fef.ui.decorated.DecoratedTextField;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils.DependencyOptionSelections;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.ValidatorFactory;
import com.ibm.foundations.sdk.models.xmlmodel.dependencies.AbstractDependencyModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Element;

/**
 * Abstract parent class for product dependency wizard pages.
 */
public abstract class AbstractProductDependencyInfoPage extends EasyWizardPage {


	private static final String copyright = "(C) Copyright Sample Vendor 2010."; //$NON-NLS-1$

	// GUI components
	private Button mustBeInstalledRadio;
	private Button mustBeInstalledRadioNoComparison;
	private Button mustBeInstalledRadioWithComparison;
	private Button mustNotBeInstalledRadio;
	private Button mustNotBeInstalledRadioNoComparison;
	private Button mustNotBeInstalledRadioWithComparison;
	private Button ifProductInstalledRadio;
	private Group versionInformationGroup;
	private Button logicalVersionButton;
	private Button codeVersionButton;
	private DecoratedTextField versionField;
	private DecoratedTextField releaseField;
	private DecoratedTextField levelField;
	private DecoratedTextField fixField;
	private DecoratedTextField codeVersionField;
	private DecoratedComboField versionComparisonCombo;

	// Data
	private AbstractDependencyModel dependencyModel;
	private FoundationsModel foundationsModel;

	/**
	 * Constructor
	 *
	 * @param pageId the page ID
	 * @param helpId the help context id
	 * @param dependencyEntryModel
	 * @param foundationsModel
	 */
	public AbstractProductDependencyInfoPage(String pageId, String helpId,
			AbstractDependencyModel dependencyEntryModel, FoundationsModel foundationsModel) {
		super(pageId, helpId);
		setDependencyModel(dependencyEntryModel);
		setFoundationsModel(foundationsModel);
	}

	/**
	 * Used to create the 'radioMustBeInstalled' radio buttons and their labels.
	 *
	 * @param composite the composite in which the radios are located
	 * @param mustBeInstalledRadioLabel the label for the 'radioMustBeInstalled' radio
	 * @param mustBeInstalledNoCompareRadioLabel the label for the 'radioMustBeInstalledNoCompare' radio
	 * @param mustBeInstalledWithCompareRadioLabel the label for the 'radioMustBeInstalledWithCompare' radio
	 */
	public void createMustBeInstalledPart(Composite composite, String mustBeInstalledRadioLabel,
			String mustBeInstalledNoCompareRadioLabel, String mustBeInstalledWithCompareRadioLabel) {

		// Radio
		mustBeInstalledRadio = new Button(composite, SWT.RADIO);
		// This adds a 5-pixel gap above each top-level radio.
		mustBeInstalledRadio.setLayoutData(GridDataFactory.fillDefaults()
				.indent(0, 5).create());
		mustBeInstalledRadio.setText(mustBeInstalledRadioLabel);
		// This listener uses the must-not-be-installed sub-radios and the version information
		// group, so those parts must be created before the user can select this radio.
		mustBeInstalledRadio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				// Sub-radio selections are kept when they are disabled, so they reappear as they
				// were when this radio is chosen again.
				mustBeInstalledRadioNoComparison.setEnabled(mustBeInstalledRadio.getSelection());
				mustBeInstalledRadioWithComparison.setEnabled(mustBeInstalledRadio.getSelection());

				mustNotBeInstalledRadioNoComparison.setEnabled(!mustBeInstalledRadio.getSelection());
				mustNotBeInstalledRadioWithComparison.setEnabled(!mustBeInstalledRadio.getSelection());

				// Hiding alone would leave an empty gap. Setting exclude takes the group out of
				// the GridLayout, and laying out the shell with the group as the changed control
				// resizes its ancestors.
				versionInformationGroup.setVisible(mustBeInstalledRadioWithComparison.getSelection());
				((GridData) versionInformationGroup.getLayoutData()).exclude = !mustBeInstalledRadioWithComparison.getSelection();
				versionInformationGroup.getShell().layout(new Control[] { versionInformationGroup });

				updateButtons();
			}
		});
		// The sub-radios get their own parent so they form a separate radio group; selecting one
		// of them leaves the top-level radio selected.
		Composite mustBeInnerComposite = new Composite(composite, SWT.NONE);
		mustBeInnerComposite.setLayout(GridLayoutFactory.fillDefaults().create());
		mustBeInnerComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());

		// Radio with no compare
		mustBeInstalledRadioNoComparison = new Button(mustBeInnerComposite, SWT.RADIO);
		// The sub-radios are indented 20 pixels to the right, under their top-level radio.
		mustBeInstalledRadioNoComparison.setLayoutData(GridDataFactory
				.fillDefaults().indent(20, 0).create());
		mustBeInstalledRadioNoComparison.setText(mustBeInstalledNoCompareRadioLabel);
		mustBeInstalledRadioNoComparison.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				// SWT sends a selection event to both the newly selected and the deselected radio,
				// so this listener and the with-comparison listener reach the same visibility.
				versionInformationGroup.setVisible(!mustBeInstalledRadioNoComparison.getSelection());
				((GridData) versionInformationGroup.getLayoutData()).exclude = mustBeInstalledRadioNoComparison.getSelection();
				versionInformationGroup.getShell().layout(new Control[] { versionInformationGroup });

				updateButtons();
			}
		});

		// Radio with compare
		mustBeInstalledRadioWithComparison = new Button(mustBeInnerComposite, SWT.RADIO);
		mustBeInstalledRadioWithComparison.setLayoutData(GridDataFactory
				.fillDefaults().indent(20, 0).create());
		mustBeInstalledRadioWithComparison.setText(mustBeInstalledWithCompareRadioLabel);
		mustBeInstalledRadioWithComparison.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				versionInformationGroup.setVisible(mustBeInstalledRadioWithComparison.getSelection());
				((GridData) versionInformationGroup.getLayoutData()).exclude = !mustBeInstalledRadioWithComparison.getSelection();
				versionInformationGroup.getShell().layout(new Control[] { versionInformationGroup });

				updateButtons();
			}
		});

		// Sets the default radio selection
		initializeRequiredRadios();

		updateButtons();
	}

	/**
	 * Used to create the 'radioMustNotBeInstalled' radio buttons and their labels.
	 *
	 * @param composite the composite in which the radios are located
	 * @param mustNotBeInstalledRadioLabel the label for the 'radioMustNotBeInstalled' radio
	 * @param mustNotBeInstalledNoCompareRadioLabel the label for the 'radioMustNotBeInstalledNoCompare' radio
	 * @param mustNotBeInstalledWithCompareRadioLabel the label for the 'radioMustNotBeInstalledWithCompare' radio
	 */
	public void createMustNotBeInstalledPart(Composite composite, String mustNotBeInstalledRadioLabel,
			String mustNotBeInstalledNoCompareRadioLabel, String mustNotBeInstalledWithCompareRadioLabel) {

		// Radio
		mustNotBeInstalledRadio = new Button(composite, SWT.RADIO);
		mustNotBeInstalledRadio.setLayoutData(GridDataFactory.fillDefaults()
				.indent(0, 5).create());
		mustNotBeInstalledRadio.setText(mustNotBeInstalledRadioLabel);

		mustNotBeInstalledRadio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				mustNotBeInstalledRadioNoComparison.setEnabled(mustNotBeInstalledRadio.getSelection());
				mustNotBeInstalledRadioWithComparison.setEnabled(mustNotBeInstalledRadio.getSelection());

				mustBeInstalledRadioNoComparison.setEnabled(!mustNotBeInstalledRadio.getSelection());
				mustBeInstalledRadioWithComparison.setEnabled(!mustNotBeInstalledRadio.getSelection());

				versionInformationGroup.setVisible(mustNotBeInstalledRadioWithComparison.getSelection());
				((GridData) versionInformationGroup.getLayoutData()).exclude = !mustNotBeInstalledRadioWithComparison.getSelection();
				versionInformationGroup.getShell().layout(new Control[] { versionInformationGroup });

				updateButtons();
			}
		});
		// The sub-radios get their own parent so they form a separate radio group; selecting one
		// of them leaves the top-level radio selected.
		Composite mustNotBeInnerComposite = new Composite(composite, SWT.NONE);
		mustNotBeInnerComposite.setLayout(GridLayoutFactory.fillDefaults().create());
		mustNotBeInnerComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());

		// Radio with no compare
		mustNotBeInstalledRadioNoComparison = new Button(mustNotBeInnerComposite, SWT.RADIO);
		mustNotBeInstalledRadioNoComparison.setLayoutData(GridDataFactory
				.fillDefaults().indent(20, 0).create());
		mustNotBeInstalledRadioNoComparison.setText(mustNotBeInstalledNoCompareRadioLabel);
		mustNotBeInstalledRadioNoComparison.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				// SWT sends a selection event to both the newly selected and the deselected radio,
				// so this listener and the with-comparison listener reach the same visibility.
				versionInformationGroup.setVisible(!mustNotBeInstalledRadioNoComparison.getSelection());
				((GridData) versionInformationGroup.getLayoutData()).exclude = mustNotBeInstalledRadioNoComparison.getSelection();
				versionInformationGroup.getShell().layout(new Control[] { versionInformationGroup });

				updateButtons();
			}
		});

		// Radio with compare
		mustNotBeInstalledRadioWithComparison = new Button(mustNotBeInnerComposite, SWT.RADIO);
		mustNotBeInstalledRadioWithComparison.setLayoutData(GridDataFactory
				.fillDefaults().indent(20, 0).create());
		mustNotBeInstalledRadioWithComparison.setText(mustNotBeInstalledWithCompareRadioLabel);
		mustNotBeInstalledRadioWithComparison.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				versionInformationGroup.setVisible(mustNotBeInstalledRadioWithComparison.getSelection());
				((GridData) versionInformationGroup.getLayoutData()).exclude = !mustNotBeInstalledRadioWithComparison.getSelection();
				versionInformationGroup.getShell().layout(new Control[] { versionInformationGroup });

				updateButtons();
			}
		});

		// Sets the default radio selection
		initializeMustNotBeInstalledRadios();

		updateButtons();
	}

	/**
	 * Used to create the 'radioIfInstalled' radio button and associated label.
	 *
	 * @param composite the composite in which the radio is located
	 * @param ifProductInstalledRadioLabel the label for the 'radioIfProductInstalled' radio
	 */
	public void createIfProductInstalledPart(Composite composite, String ifProductInstalledRadioLabel) {

		// Radio
		ifProductInstalledRadio = new Button(composite, SWT.RADIO);
		ifProductInstalledRadio.setLayoutData(GridDataFactory.fillDefaults()
				.indent(0, 5).create());
		ifProductInstalledRadio.setText(ifProductInstalledRadioLabel);
		ifProductInstalledRadio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				// "Maybe installed" disables every sub-radio but keeps their selections. The
				// version information group is always shown because this option always carries
				// version information.
				mustNotBeInstalledRadioNoComparison.setEnabled(false);
				mustNotBeInstalledRadioWithComparison.setEnabled(false);

				mustBeInstalledRadioNoComparison.setEnabled(false);
				mustBeInstalledRadioWithComparison.setEnabled(false);

				versionInformationGroup.setVisible(true);
				((GridData) versionInformationGroup.getLayoutData()).exclude = false;
				versionInformationGroup.getShell().layout(new Control[] { versionInformationGroup });

				updateButtons();
			}
		});

		// Sets the default radio selection
    	initializeIfProductInstalledRadio();

		updateButtons();
	}

	/**
	 * Used to create the version information group, associated labels and associated GUI components.
	 *
	 * @param composite the composite in which the group is located
	 * @param populateVersionInputWidgets boolean to indicate if the version input widgets should be constructed
	 */
	public void createVersionInformationPart(Composite composite, boolean populateVersionInputWidgets) {

		versionInformationGroup = new Group(composite, SWT.NONE);
		versionInformationGroup.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).margins(10, 10).create());
		// The listeners cast this layout data to GridData to set its exclude flag, so it must stay
		// a GridData.
		versionInformationGroup.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).indent(0, 5).create());
		versionInformationGroup.setText(FoundationsUiPlugin.getResourceString("abstractProductDependencyPage.versionInformationGroup")); //$NON-NLS-1$

		// Version comparison combo label
		Label versionComparisonLabel = new Label(versionInformationGroup, SWT.NONE);
		versionComparisonLabel.setText(FoundationsUiPlugin.getResourceString("abstractProductDependencyPage.versionComparisonLabel")); //$NON-NLS-1$

		// Version comparison combo
		versionComparisonCombo = new DecoratedComboField(versionInformationGroup, SWT.NONE);
    	// The combo shows the map's values, in the map's iteration order. performFinish turns the
    	// chosen text back into its key, and the initializer turns the stored key into its text.
    	versionComparisonCombo.getCombo().setItems((String[]) FoundationsCoreUtils.DEPENDENCY_COMPARISON_OPERATORS.
    		values().toArray(new String[FoundationsCoreUtils.DEPENDENCY_COMPARISON_OPERATORS.size()]));
		versionComparisonCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) { updateButtons(); }
		});

		// Only construct the version input widgets when requested
		if (populateVersionInputWidgets) {

			// Composite used to hold 'Use logical version' and 'Use code version'
			Composite versionInputComposite = new Composite(versionInformationGroup, SWT.NONE);
			versionInputComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).create());
			versionInputComposite.setLayoutData(GridDataFactory.fillDefaults().span(2, 1).grab(true, false).create());

			// Use logical version radio button
			logicalVersionButton = new Button(versionInputComposite, SWT.RADIO);
			logicalVersionButton.setText(FoundationsUiPlugin.getResourceString("abstractProductDependencyPage.logicalVersionButton")); //$NON-NLS-1$
			logicalVersionButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {

					// Log ver
					versionField.setEnabled(true);
					releaseField.setEnabled(true);
					levelField.setEnabled(true);
					fixField.setEnabled(true);
					// Code ver
					codeVersionField.setEnabled(false);

					updateButtons();
				}
			});

			// Logical version composite, the labels and text fields share a single row
			Composite logicalVersionComposite = new Composite(versionInputComposite, SWT.NONE);
			// Eight columns hold the four label and field pairs on one row.
			logicalVersionComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(8).create());
			logicalVersionComposite.setLayoutData(GridDataFactory.fillDefaults().indent(10, 0).grab(true, false).create());
			// This is the width hint, in pixels, for each version text field.
			int defaultWidth = 50;

			Label versionLabel = new Label(logicalVersionComposite, SWT.NONE);
			versionLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.BEGINNING).hint(-1, -1).create());
			versionLabel.setText(BBPUiPlugin.getResourceString("appBasics.version")); //$NON-NLS-1$
			versionField = new DecoratedTextField(logicalVersionComposite, SWT.BORDER);
			versionField.setRequired(true);
			versionField.setLayoutData(GridDataFactory.fillDefaults().hint(defaultWidth, -1).grab(true, true).create());
			versionField.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) { updateButtons(); }
			});

			Label releaseLabel = new Label(logicalVersionComposite, SWT.NONE);
			releaseLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.BEGINNING).create());
			releaseLabel.setText(BBPUiPlugin.getResourceString("appBasics.release")); //$NON-NLS-1$
			releaseField = new DecoratedTextField(logicalVersionComposite, SWT.BORDER);
			releaseField.setRequired(true);
			releaseField.setLayoutData(GridDataFactory.fillDefaults().hint(defaultWidth, -1).grab(true, true).create());
			releaseField.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) { updateButtons(); }
			});

			Label levelLabel = new Label(logicalVersionComposite, SWT.NONE);
			levelLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.BEGINNING).create());
			levelLabel.setText(BBPUiPlugin.getResourceString("appBasics.level")); //$NON-NLS-1$
			levelField = new DecoratedTextField(logicalVersionComposite, SWT.BORDER);
			levelField.setRequired(true);
			levelField.setLayoutData(GridDataFactory.fillDefaults().hint(defaultWidth, -1).grab(true, true).create());
			levelField.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) { updateButtons(); }
			});

			Label fixLabel = new Label(logicalVersionComposite, SWT.NONE);
			fixLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.BEGINNING).create());
			fixLabel.setText(BBPUiPlugin.getResourceString("appBasics.fix")); //$NON-NLS-1$
			fixField = new DecoratedTextField(logicalVersionComposite, SWT.BORDER);
			fixField.setRequired(true);
			fixField.setLayoutData(GridDataFactory.fillDefaults().hint(defaultWidth, -1).grab(true, true).create());
			fixField.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) { updateButtons(); }
			});

			// Use code version radio button
			codeVersionButton = new Button(versionInputComposite, SWT.RADIO);
			codeVersionButton.setText(FoundationsUiPlugin.getResourceString("abstractProductDependencyPage.codeVersionButton")); //$NON-NLS-1$
			codeVersionButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {

					// Log ver
					versionField.setEnabled(false);
					releaseField.setEnabled(false);
					levelField.setEnabled(false);
					fixField.setEnabled(false);
					// Code ver
					codeVersionField.setEnabled(true);

					updateButtons();
				}
			});

			// Composite used to hold code label and code version
		    Composite codeVersionComposite = new Composite(versionInputComposite, SWT.NONE);
		    codeVersionComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
			codeVersionComposite.setLayoutData(GridDataFactory.fillDefaults().indent(10, 0).grab(true, false).create());

			// Code version label
			Label codeVersionLabel = new Label(codeVersionComposite, SWT.NONE);
			codeVersionLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.BEGINNING).create());
			codeVersionLabel.setText(FoundationsUiPlugin.getResourceString("abstractProductDependencyPage.codeVersionLabel")); //$NON-NLS-1$

			// Code version text field
			codeVersionField = new DecoratedTextField(codeVersionComposite, SWT.BORDER);
			codeVersionField.setRequired(true);
			codeVersionField.setValidator(ValidatorFactory.getDependencyCodeVersionValidator());
			codeVersionField.setLayoutData(GridDataFactory.fillDefaults().hint(defaultWidth, -1).grab(true, false).create());
			codeVersionField.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// The field is validated on every edit so that getValidationErrorMessage, read
					// by doIsPageComplete, matches the current text.
					codeVersionField.validate();
					updateButtons();
				}
			});

		}

		// Sets the default state for version comparison information group
    	initializeVersionComparisonInfo(populateVersionInputWidgets);

		updateButtons();
	}

	/**
	 * Initializes the state of the required radios when the page is first visible.  If a radio
	 * selection was previously made, initialize the required buttons appropriately.
	 */
	private void initializeRequiredRadios() {

		// Gets the current radio selection
		String radioSelection = (getDependencyModel() == null) ? null : (String) getDependencyModel().getSelectionModel().getValue();

		// Set an initial default selection for radioMustBeInstalled radio buttons
		mustBeInstalledRadio.setSelection((radioSelection == null) ||
			radioSelection.equals(DependencyOptionSelections.PRODUCT_REQUIRED.toString()) ||
			radioSelection.equals(DependencyOptionSelections.PRODUCT_REQUIRED_SPECIFY_VERSION_INFO.toString()));
		// Any stored value other than the required-with-version option selects the no-comparison
		// sub-radio. For example, PRODUCT_MUST_NOT_BE_INSTALLED leaves it selected but disabled,
		// so it is the default if the user switches to this option.
		mustBeInstalledRadioNoComparison.setSelection((radioSelection == null) ||
			radioSelection.equals(DependencyOptionSelections.PRODUCT_REQUIRED.toString()) ||
			!radioSelection.equals(DependencyOptionSelections.PRODUCT_REQUIRED_SPECIFY_VERSION_INFO.toString()));
		mustBeInstalledRadioWithComparison.setSelection(
			(radioSelection != null) && radioSelection.equals(DependencyOptionSelections.PRODUCT_REQUIRED_SPECIFY_VERSION_INFO.toString()));
		mustBeInstalledRadioNoComparison.setEnabled((radioSelection == null) ||
			radioSelection.equals(DependencyOptionSelections.PRODUCT_REQUIRED.toString()) ||
			radioSelection.equals(DependencyOptionSelections.PRODUCT_REQUIRED_SPECIFY_VERSION_INFO.toString()));
		mustBeInstalledRadioWithComparison.setEnabled((radioSelection == null) ||
			radioSelection.equals(DependencyOptionSelections.PRODUCT_REQUIRED.toString()) ||
			radioSelection.equals(DependencyOptionSelections.PRODUCT_REQUIRED_SPECIFY_VERSION_INFO.toString()));
	}

	/**
	 * Initializes the state of the must not be installed radios when the page is first visible.  If a radio
	 * selection was previously made, initialize the must not be installed radios appropriately.
	 */
	private void initializeMustNotBeInstalledRadios() {

		// Gets the current radio selection
		String radioSelection = (getDependencyModel() == null) ? null : (String) getDependencyModel().getSelectionModel().getValue();

		// Set the initial selection and enablement for the radioMustNotBeInstalled radio buttons
		mustNotBeInstalledRadio.setSelection((radioSelection != null) &&
			(radioSelection.equals(DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED.toString()) ||
			radioSelection.equals(DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED_SPECIFY_VERSION_INFO.toString())));
		// This works like the required case. The no-comparison sub-radio is selected unless the
		// stored value is the must-not-be-installed-with-version option.
		mustNotBeInstalledRadioNoComparison.setSelection((radioSelection == null) ||
			!radioSelection.equals(DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED_SPECIFY_VERSION_INFO.toString()));
		mustNotBeInstalledRadioWithComparison.setSelection((radioSelection != null) &&
			radioSelection.equals(DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED_SPECIFY_VERSION_INFO.toString()));
		// With no stored value these stay disabled, because "must be installed" is the default
		// top-level choice.
		mustNotBeInstalledRadioNoComparison.setEnabled((radioSelection != null) &&
			(radioSelection.equals(DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED.toString()) ||
			radioSelection.equals(DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED_SPECIFY_VERSION_INFO.toString())));
		mustNotBeInstalledRadioWithComparison.setEnabled((radioSelection != null) &&
			(radioSelection.equals(DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED.toString()) ||
			radioSelection.equals(DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED_SPECIFY_VERSION_INFO.toString())));
	}

	/**
	 * Initializes the state of the 'Product maybe installed' radio when the page is first visible.
	 */
	private void initializeIfProductInstalledRadio() {

		// Gets the current radio selection
		String radioSelection = (getDependencyModel() == null) ? null : (String) getDependencyModel().getSelectionModel().getValue();

    	// Set the initial selection for the ifInstalled button
		ifProductInstalledRadio.setSelection((radioSelection != null) && radioSelection.equals(DependencyOptionSelections.PRODUCT_MAYBE_INSTALLED.toString()));

	}

	/**
	 * Initializes the state of the version comparison information group when the page is first visible.  If
	 * radio selections have been previously made, initialize the version information group appropriately.
	 *
	 * @param populateVersionInputWidgets boolean to indicate if the version input widgets were constructed
	 */
	private void initializeVersionComparisonInfo(boolean populateVersionInputWidgets) {

		// Only initialize the version input widgets when they were constructed
		if (populateVersionInputWidgets) {

			// True if the logical version model for the dependency is active and is attached
			boolean isLogicalVersionAttached = (getDependencyModel() != null) &&
				getDependencyModel().getVersionInfoModel().getLogicalVersionModel().isActive() &&
				getDependencyModel().getVersionInfoModel().getLogicalVersionModel().isAttached();

			// True if the code version model for the dependency is active and is attached
			boolean isCodeVersionAttached = (getDependencyModel() != null) &&
				getDependencyModel().getVersionInfoModel().getCodeVersionModel().isActive() &&
				getDependencyModel().getVersionInfoModel().getCodeVersionModel().isAttached();

			// Set the initial selection for the logical version info radio, default to true for new dependencies
			// or if the logical version information exists
			logicalVersionButton.setSelection((getDependencyModel() == null) || isLogicalVersionAttached);
			// New dependencies default to the logical version input. The code version input is
			// chosen only when the model already has an active, attached code version.
			codeVersionButton.setSelection((getDependencyModel() != null) && isCodeVersionAttached);
			versionField.setEnabled((getDependencyModel() == null) || isLogicalVersionAttached);
			releaseField.setEnabled((getDependencyModel() == null) || isLogicalVersionAttached);
			levelField.setEnabled((getDependencyModel() == null) || isLogicalVersionAttached);
			fixField.setEnabled((getDependencyModel() == null) || isLogicalVersionAttached);
			codeVersionField.setEnabled((getDependencyModel() != null) && isCodeVersionAttached);

			// Initialize the values from the model
			if (getDependencyModel() != null) {
				// When the logical version is not attached, the code version text is loaded
				// instead, whether or not that model is attached.
				if (isLogicalVersionAttached) {
					versionField.setText(getDependencyModel().getVersionInfoModel().getLogicalVersionModel().getVersionModel().getText());
					releaseField.setText(getDependencyModel().getVersionInfoModel().getLogicalVersionModel().getReleaseModel().getText());
					levelField.setText(getDependencyModel().getVersionInfoModel().getLogicalVersionModel().getLevelModel().getText());
					fixField.setText(getDependencyModel().getVersionInfoModel().getLogicalVersionModel().getFixModel().getText());
				} else {
					codeVersionField.setText(getDependencyModel().getVersionInfoModel().getCodeVersionModel().getText());
				}
			}

		}

		// Gets the current radio selection
		String radioSelection = (getDependencyModel() == null) ? null : (String) getDependencyModel().getSelectionModel().getValue();

		// Show the version information group only for selections that carry version information
		if ((radioSelection != null) &&
			(radioSelection.equals(DependencyOptionSelections.PRODUCT_MAYBE_INSTALLED.toString()) ||
			radioSelection.equals(DependencyOptionSelections.PRODUCT_REQUIRED_SPECIFY_VERSION_INFO.toString()) ||
			radioSelection.equals(DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED_SPECIFY_VERSION_INFO.toString()))) {

			// Ensure that the version information group is visible
			versionInformationGroup.setVisible(true);
			// The stored comparison key is mapped to its display text for the combo.
			versionComparisonCombo.setText((getDependencyModel() == null) ? "" : //$NON-NLS-1$
				FoundationsCoreUtils.DEPENDENCY_COMPARISON_OPERATORS.get(getDependencyModel().
					getVersionInfoModel().getVersionComparionModel().getValue()));

		// Not currently set, hide the version information group
		} else {
			versionInformationGroup.setVisible(false);
			((GridData) versionInformationGroup.getLayoutData()).exclude = true;
		}

	}

	/**
	 * @return the logical version, null if the field is not set
	 */
	public String getLogicalVersion() {
		// These getters return null when the version input widgets were not built.
		// doIsPageComplete calls them only when logicalVersionButton exists.
		String logicalVersion = null;
		if (versionField != null) {
			logicalVersion = versionField.getText();
		}
		return logicalVersion;
	}

	/**
	 * @return the logical release, null if the field is not set
	 */
	public String getLogicalRelease() {
		String logicalRelease = null;
		if (releaseField != null) {
			logicalRelease = releaseField.getText();
		}
		return logicalRelease;
	}

	/**
	 * @return the logical level, null if the field is not set
	 */
	public String getLogicalLevel() {
		String logicalLevel = null;
		if (levelField != null) {
			logicalLevel = levelField.getText();
		}
		return logicalLevel;
	}

	/**
	 * @return the logical interim fix, null if the field is not set
	 */
	public String getLogicalInterimFix() {
		String logicalInterimFix = null;
		if (fixField != null) {
			logicalInterimFix = fixField.getText();
		}
		return logicalInterimFix;
	}

	/**
	 * @return the version code, null if the field is not set
	 */
	public String getCodeVersion() {
		String codeVersion = null;
		if (codeVersionField != null) {
			codeVersion = codeVersionField.getText();
		}
		return codeVersion;
	}

	/**
	 * @return the dependency model
	 */
	public AbstractDependencyModel getDependencyModel() {
		return dependencyModel;
	}

	/**
	 * @param dependencyModel the abstract dependency model to set
	 */
	public void setDependencyModel(AbstractDependencyModel dependencyModel) {
		this.dependencyModel = dependencyModel;
	}

	/**
	 * Commits the radio selection and version comparison information to the dependency model.
	 *
	 * @return true
	 */
	public boolean performFinish() {

		// Transfer data from the GUI to the model for radio button selection
		if (getDependencyModel() != null) {

			// Sets the radio button selection
			DependencyOptionSelections radioSelection = null;
			// This derivation must match the one in doIsPageComplete. If neither the required
			// radio nor the must-not radio is selected, the result is PRODUCT_MAYBE_INSTALLED.
			if (mustBeInstalledRadio.getSelection()) {
				radioSelection = (mustBeInstalledRadioNoComparison.getSelection()) ?
					DependencyOptionSelections.PRODUCT_REQUIRED : DependencyOptionSelections.PRODUCT_REQUIRED_SPECIFY_VERSION_INFO;
			} else if (mustNotBeInstalledRadio.getSelection()) {
				radioSelection = mustNotBeInstalledRadioNoComparison.getSelection() ?
					DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED : DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED_SPECIFY_VERSION_INFO;
			} else {
				radioSelection = DependencyOptionSelections.PRODUCT_MAYBE_INSTALLED;
			}
			getDependencyModel().getSelectionModel().setValue(radioSelection);

			// If a version comparison should not be set remove it, otherwise set it as follows...
			if ((radioSelection != DependencyOptionSelections.PRODUCT_REQUIRED_SPECIFY_VERSION_INFO) &&
					(radioSelection != DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED_SPECIFY_VERSION_INFO) &&
					(radioSelection != DependencyOptionSelections.PRODUCT_MAYBE_INSTALLED)) {
				// Selections without version information detach the VersionInfo node, so stale
				// comparison data is not kept in the document.
				getDependencyModel().getVersionInfoModel().detachNode();

			// If a version comparison should be set...
			} else {

				// Create the VersionInfo node if not already set
				if (!getDependencyModel().getVersionInfoModel().isActive()) {
					// The VersionInfo element is created only the first time. After that the
					// existing node is reattached, so any children it held come back with it.
					getDependencyModel().getVersionInfoModel().setNodes(getDependencyModel().getNode(),
						DOMHelper.createElement((Element) getDependencyModel().getNode(), "VersionInfo", true)); //$NON-NLS-1$
				} else {
					getDependencyModel().getVersionInfoModel().attachNode();
				}

				// Set the comparison operator attribute
				getDependencyModel().getVersionInfoModel().getVersionComparionModel().setValue(
					FoundationsCoreUtils.getDependencyComparisonOperatorKey(versionComparisonCombo.getCombo().getText()));

				// Version input widgets exist only when they were constructed
				if (logicalVersionButton != null) {

					// Use logical version information
					if (logicalVersionButton.getSelection()) {

						// Log ver
						if (!getDependencyModel().getVersionInfoModel().getLogicalVersionModel().isActive()) {
							// LogicalVersion and VersionCode exclude each other. Whichever is
							// chosen is created or reattached, and the other is detached.
							getDependencyModel().getVersionInfoModel().getLogicalVersionModel().setNodes(getDependencyModel().getVersionInfoModel().getNode(),
									DOMHelper.createElement((Element) getDependencyModel().getVersionInfoModel().getNode(), "LogicalVersion", true)); //$NON-NLS-1$
						} else {
							getDependencyModel().getVersionInfoModel().getLogicalVersionModel().attachNode();
						}
						// Code ver
						getDependencyModel().getVersionInfoModel().getCodeVersionModel().detachNode();

						// Log ver
						getDependencyModel().getVersionInfoModel().getLogicalVersionModel().getVersionModel().setValue(getLogicalVersion());
						getDependencyModel().getVersionInfoModel().getLogicalVersionModel().getReleaseModel().setValue(getLogicalRelease());
						getDependencyModel().getVersionInfoModel().getLogicalVersionModel().getLevelModel().setValue(getLogicalLevel());
						getDependencyModel().getVersionInfoModel().getLogicalVersionModel().getFixModel().setValue(getLogicalInterimFix());

					} else {

						// Code ver
						if (!getDependencyModel().getVersionInfoModel().getCodeVersionModel().isActive()) {
							// VersionCode is created the first time, or reattached if it exists.
							// The logical version node is then detached so only one form stays.
							getDependencyModel().getVersionInfoModel().getCodeVersionModel().setNodes(getDependencyModel().getVersionInfoModel().getNode(),
									DOMHelper.createElement((Element) getDependencyModel().getVersionInfoModel().getNode(), "VersionCode", true)); //$NON-NLS-1$
						} else {
							getDependencyModel().getVersionInfoModel().getCodeVersionModel().attachNode();
						}
						// Log ver
						getDependencyModel().getVersionInfoModel().getLogicalVersionModel().detachNode();

						// Code ver
						getDependencyModel().getVersionInfoModel().getCodeVersionModel().setValue(getCodeVersion());

					}
				}
			}
		}

		// The result is always true. When there is no dependency model, nothing is written.
		return true;
	}

	/**
	 * Checks whether the radio selection and version comparison information are complete and valid.
	 *
	 * @return boolean indicating if the page is complete
	 */
	public boolean doIsPageComplete() {
		boolean isComplete = true;

		// Get the current radio selection
		DependencyOptionSelections radioSelection = null;
		// This must match the derivation in performFinish, because both decide which selections
		// need version information.
		if (mustBeInstalledRadio.getSelection()) {
			radioSelection = (mustBeInstalledRadioNoComparison.getSelection()) ?
				DependencyOptionSelections.PRODUCT_REQUIRED : DependencyOptionSelections.PRODUCT_REQUIRED_SPECIFY_VERSION_INFO;
		} else if (mustNotBeInstalledRadio.getSelection()) {
			radioSelection = mustNotBeInstalledRadioNoComparison.getSelection() ?
				DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED : DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED_SPECIFY_VERSION_INFO;
		} else {
			radioSelection = DependencyOptionSelections.PRODUCT_MAYBE_INSTALLED;
		}

		// Validates version input widgets when necessary
	    if ((radioSelection == DependencyOptionSelections.PRODUCT_REQUIRED_SPECIFY_VERSION_INFO) ||
	    		(radioSelection == DependencyOptionSelections.PRODUCT_MUST_NOT_BE_INSTALLED_SPECIFY_VERSION_INFO) ||
	    		(radioSelection == DependencyOptionSelections.PRODUCT_MAYBE_INSTALLED)) {

	    	// If the version comparison operator has not been set
	    	if (versionComparisonCombo.getCombo().getText().equals("")) { //$NON-NLS-1$
	        	// A missing value gets an informational message. Invalid values further down get
	        	// an error message instead.
	        	setMessage(FoundationsUiPlugin.getResourceString("abstractProductDependencyPage.selectVersionComparisonOperator")); //$NON-NLS-1$
	        	isComplete = false;
	    	}

	    	// Validates version sub-field widgets only when they were constructed
	    	if (isComplete && (logicalVersionButton != null)) {

	    		// Logical version
		    	if (logicalVersionButton.getSelection()) {

		    		if (getLogicalVersion().equals("") || //$NON-NLS-1$
		    			getLogicalRelease().equals("") || //$NON-NLS-1$
		    			getLogicalLevel().equals("") || //$NON-NLS-1$
		    			getLogicalInterimFix().equals("")) { //$NON-NLS-1$
			        	setMessage(FoundationsUiPlugin.getResourceString("abstractProductDependencyPage.specifyVersionMsg")); //$NON-NLS-1$
			        	isComplete = false;
		    		}

		    		if (isComplete) {
		    			if (!isLogicalVersionFieldValid(getLogicalVersion()) || getLogicalVersion().equals("0")) { //$NON-NLS-1$
				        	setErrorMessage(FoundationsUiPlugin.getResourceString("abstractProductDependencyPage.logicalVersionError")); //$NON-NLS-1$
				        	isComplete = false;
			    		} else if (!isLogicalVersionFieldValid(getLogicalRelease())) {
				        	setErrorMessage(FoundationsUiPlugin.getResourceString("abstractProductDependencyPage.logicalReleaseError")); //$NON-NLS-1$
				        	isComplete = false;
			    		} else if (!isLogicalVersionFieldValid(getLogicalLevel())) {
				        	setErrorMessage(FoundationsUiPlugin.getResourceString("abstractProductDependencyPage.logicalLevelError")); //$NON-NLS-1$
				        	isComplete = false;
			    		} else if (!isLogicalVersionFieldValid(getLogicalInterimFix())) {
				        	setErrorMessage(FoundationsUiPlugin.getResourceString("abstractProductDependencyPage.logicalFixError")); //$NON-NLS-1$
				        	isComplete = false;
			    		}
		    		}
		    	} else {

		    		if (getCodeVersion().equals("")) { //$NON-NLS-1$
			        	setMessage(FoundationsUiPlugin.getResourceString("abstractProductDependencyPage.codeVersionError")); //$NON-NLS-1$
				        isComplete = false;
		    		} else if ((codeVersionField.getValidationErrorMessage() != null) && !(codeVersionField.getValidationErrorMessage().equals(""))) { //$NON-NLS-1$
			        	setErrorMessage(codeVersionField.getValidationErrorMessage());
			        	isComplete = false;
	    			}
		    	}
	    	}
	    }

		return isComplete;
	}

	/**
	 * Ensures that the logical version field is between 0 and 99 inclusive.
	 *
	 * @param textValue the value to test
	 */
	private boolean isLogicalVersionFieldValid(String textValue) {
		boolean valid = false;
		try {
			// Empty text, null or text with spaces throws NumberFormatException and counts as
			// invalid. "-0" and "+5" parse to 0 and 5, so they pass.
			int value = Integer.parseInt(textValue);
			// Values from 0 to 99 are accepted. For example, 99 passes and 100 fails.
			if ((value >= 0) && (value < 100)) {
				valid = true;
			}
		} catch (Exception e) {}
		return valid;
	}

	/**
	 * @return the Foundations model instance
	 */
	public FoundationsModel getFoundationsModel() {
		return foundationsModel;
	}

	/**
	 * @param foundationsModel the FoundationsModel instance to set
	 */
	public void setFoundationsModel(FoundationsModel foundationsModel) {
		this.foundationsModel = foundationsModel;
	}

}
