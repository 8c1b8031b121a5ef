/*
 * Builds an editor page with the application name, add-on id, four-part version, display version,
 * license HTML files and release notes, and binds each input to the model held by the editor's
 * model context. Each part fills one three-cell row of the page grid: a label, an input, and a
 * third cell that holds a filler label or a button column. Typing a name regenerates the add-on id
 * while the auto-fill flag reads "true", and leaving either field while the add-on id is non-empty
 * sets that flag to "false". Adding a license copies an HTML file into the project and creates a
 * child model, and removing one deletes its files and saves the editor. Listeners on the models
 * update the version error row and the translation links later on the UI thread, and dispose
 * listeners detach them again.
 */
package com.ibm.foundations.sdk.ui.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.bbpdescriptor.common.ProductVersionModel;
import com.ibm.bbp.sdk.models.binding.FEFModelBinder;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPHyperlink;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPListComposite;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPTextComposite;
import com.ibm.bbp.sdk.ui.wizards.BBPTranslatedFileImportWizard;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.fef.core.models.events.IValidationChangeListener;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.decorated.DecoratedAbstractField;
import com.ibm.eec.fef.ui.decorated.DecoratedTextField;
import com.ibm.foundations.sdk.models.validator.AsciiCharacterValidator;
import com.ibm.foundations.sdk.models.xmlmodel.AbstractHtmlListModel;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.HtmlModel;
import com.ibm.foundations.sdk.models.xmlmodel.LicenseHtmlsModel;
import com.ibm.foundations.sdk.models.xmlmodel.ReleaseNotesModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.wizards.pages.FoundationsImportTranslatedFilesWizardPage;
import com.ibm.jsdt.eclipse.main.ConstantStrings;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

/**
 * Editor page whose parts are created in a fixed order by doCreateControl. Widgets created in one
 * part are reached from listeners in other parts through the fields below, so that order matters.
 */
public class FoundationsApplicationBasicsPage extends FoundationsEditorPage {

	private static final String copyright = "(C) Copyright IBM Corporation 2008, 2010."; //$NON-NLS-1$
	
	/**
	 * Kept as a field because listeners on the name field regenerate and inspect it. It is still
	 * null while the name part is being built, because that part is created first.
	 */
	private BBPTextComposite addonIdComposite;
	
	/**
	 * License model of the currently selected list row, or null when no row is selected. It is set
	 * by the list selection listener and by doAdd, and it is read by the Delete key handler, the
	 * Remove button and the license translation link.
	 */
	private HtmlModel selectedLicenseModel;
	
	/**
	 * The license link's text is rebuilt from the selected file name, and it starts disabled until
	 * resetTranslationLinkState enables it.
	 */
	private BBPHyperlink licenseTranslationLink;
	/**
	 * The release notes link keeps its initial text, and resetTranslationLinkState only changes
	 * whether it is enabled.
	 */
	private BBPHyperlink releaseNotesTranslationLink;
	
	/**
	 * Enabled only after a row is selected or a file is added, and disabled again on removal or an
	 * empty selection. The Delete key handler checks it before removing.
	 */
	private Button licenseRemoveButton;
	
	/**
	 * Stored in fields so that the dispose listener in createLicensePart removes the same
	 * instances that were registered on the license list model.
	 */
	private IContentChangeListener licenseContentChangeListener;
	private IValidationChangeListener licenseValidationChangeListener;
	
	private IContentChangeListener releaseNotesContentChangeListener;
	private IValidationChangeListener releaseNotesValidationChangeListener;
	
	/**
	 * A single instance registered on the product version model and on its version, release, level
	 * and fix models. Removal on dispose needs this same reference.
	 */
	private IValidationChangeListener versionListener;
	
	/**
	 * One SWT filter entry whose patterns are separated by semicolons, so the dialog shows .html
	 * and .htm files together.
	 */
	private static final String HTML_FILTER = "*.html;*.htm;"; //$NON-NLS-1$
	/**
	 * Each create*Part method must fill exactly this many cells per row, otherwise every later
	 * widget shifts into the wrong column.
	 */
	private static final int NUM_COLUMNS = 3;
	
	public FoundationsApplicationBasicsPage(BBPContextEditor editor) {
		super(editor);
		// Registers the context help id that the base page uses for this page.
		setHelpID("Foundations_Application_Basics_context");//$NON-NLS-1$
	}

	@Override
	public void doCreateControl(Composite parent) {
		
		// The grid is not equal-width, so the middle column, whose inputs grab space, takes the
		// extra width.
		Composite pageComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(NUM_COLUMNS, false);
		pageComposite.setLayout(layout);
		pageComposite.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).create());

		// Name comes before the add-on id part, so that the name field's listeners find
		// addonIdComposite null while the name binding is set up.
		createNamePart(pageComposite);
		createAddonIdPart(pageComposite);
		createVersionPart(pageComposite);
		createDisplayVersionPart(pageComposite);
		createLicensePart(pageComposite);
		createReleaseNotesPart(pageComposite);
		
		/**
		 * Remove validation listeners on disposal of the editor.
		 */
		parent.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				
				// Resolved again through the editor's model context when disposal happens, rather
				// than captured at creation.
				ProductVersionModel pvm = getProductVersionModel();
				
				// Removes versionListener from the same five models it was added to in
				// createVersionPart.
				pvm.getVersionModel().removeValidationChangeListener(versionListener);
				pvm.getReleaseModel().removeValidationChangeListener(versionListener);
				pvm.getLevelModel().removeValidationChangeListener(versionListener);
				pvm.getFixModel().removeValidationChangeListener(versionListener);
				pvm.removeValidationChangeListener(versionListener);
			}
	     });
	}
	
	/**
	 * Adds the add-on id row: a label, a text field bound to the add-on id model, and an empty
	 * third cell.
	 */
	private void createAddonIdPart(Composite pageComposite) {

		Label label = new Label(pageComposite, SWT.NONE);
		label.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).create());
		label.setText(FoundationsUiPlugin.getResourceString("appBasics.addonId"));//$NON-NLS-1$
		// The constructor flags are the same ones used for the other single-line text fields on
		// this page.
		addonIdComposite = new BBPTextComposite(pageComposite, SWT.BORDER, true, false, true);
		addonIdComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		new Label(pageComposite, SWT.NONE); // empty label to take up space for validation message
		getFEFModelBinder().bind(addonIdComposite, getFoundationsModel().getAddonIdModel());
		addonIdComposite.setAccessibleName(label);
		
		// Disables the widget if the project is a fix project
		if(getFoundationsModel().isFixProject()) {
			addonIdComposite.setEnabled(false);
		}
			
		// Leaving the field with any non-empty text turns auto-fill off. Even a generated value
		// counts, so after the first visit the name no longer rewrites the id.
		addonIdComposite.getTextField().addFocusListener(new FocusAdapter() {
			
			@Override
			public void focusLost(FocusEvent e) {
				
				// The flag is stored as text and compared with the exact string "true". Any other
				// stored value leaves auto-fill treated as off.
				if(getFoundationsModel().getProductInfoModel().getAutoFillAddonIdModel().getText().equals(Boolean.toString(true))
						&& !(addonIdComposite.getTextField().getText().equals(""))) { //$NON-NLS-1$
					getFoundationsModel().getProductInfoModel().getAutoFillAddonIdModel().setValue(Boolean.toString(false));
				}
				
			}
			
		});
				
	}

	/**
	 * Adds the name row and wires the two listeners that drive add-on id generation from the name
	 * text.
	 */
	private void createNamePart(Composite pageComposite) {		
		
		Label label = new Label(pageComposite, SWT.NONE);
		label.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).create());
		label.setText(FoundationsUiPlugin.getResourceString("applicationBasics.name"));//$NON-NLS-1$
		// Final so the modify listener can read the current text.
		final BBPTextComposite nameComposite = new BBPTextComposite(pageComposite, SWT.BORDER, true, false, true);
		nameComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.BEGINNING).create());
		
		// Mirrors the add-on id focus handler. Leaving the name field while a non-empty add-on id
		// exists switches auto-fill off, which freezes the generated id.
		nameComposite.getTextField().addFocusListener(new FocusAdapter() {
			
			@Override
			public void focusLost(FocusEvent e) {
				
				// The null check matters because these listeners belong to a row built before
				// addonIdComposite exists.
				if(addonIdComposite != null) {
					if(getFoundationsModel().getProductInfoModel().getAutoFillAddonIdModel().getText().equals(Boolean.toString(true))
							&& !(addonIdComposite.getTextField().getText().equals(""))) { //$NON-NLS-1$
						getFoundationsModel().getProductInfoModel().getAutoFillAddonIdModel().setValue(Boolean.toString(false));
					}
				}
				
			}
			
		});
		
		// Updates the auto-generated addonId based on the Display Name field.
		nameComposite.getTextField().addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				// only generate the addonId while auto-fill is enabled
				if(addonIdComposite != null) {
					// Generation happens only while the flag string equals "true". Once a
					// focus-lost handler sets it to "false", typing in the name leaves the id
					// untouched.
					if(getFoundationsModel().getProductInfoModel().getAutoFillAddonIdModel().getText().equals(Boolean.toString(true))) {
						// Truncation happens before whitespace is collapsed. For example,
						// "Inventory   Manager Pro" (23 characters) is cut to the 20 characters
						// "Inventory   Manager ", the whitespace runs become "Inventory_Manager_",
						// characters outside the ConstantStrings.ALPHANUMERIC_UNDERSCORE_DASH
						// class are then dropped, and the result is lowercased. The later steps
						// never lengthen the text, so a generated id is at most 20 characters.
						String displayName = nameComposite.getTextField().getText();
						// get first 20 characters of the Display Name
						displayName = displayName.substring(0, (displayName.length() > 20) ? 20 : (displayName.length()));
						// replace spaces with underscores
						displayName = displayName.replaceAll("\\s+", "_"); //$NON-NLS-1$ //$NON-NLS-2$
						// replace all invalid characters with nothing
						displayName = displayName.replaceAll("[^" + ConstantStrings.ALPHANUMERIC_UNDERSCORE_DASH + "]", ""); //$NON-NLS-1$ //$NON-NLS-2$
						// convert to lowercase
						displayName = displayName.toLowerCase();
						// set Display Name as auto-generated addonId
						addonIdComposite.getTextField().setText(displayName);
					}
				}
			}
		});
		
		// Fills the third cell so the next part starts on a new row.
		new Label(pageComposite, SWT.NONE); // empty label to take up space for validation message
		// The binding is made after the listeners are attached. Any modify event it causes is
		// harmless because addonIdComposite is still null at this point.
		getFEFModelBinder().bind(nameComposite, getFoundationsModel().getAppNameModel());
		nameComposite.setAccessibleName(label);
	}

	/**
	 * Adds the display version row: a label, a bound text field and an empty third cell.
	 */
	private void createDisplayVersionPart(Composite pageComposite) {
		
		Label label = new Label(pageComposite, SWT.NONE);
		label.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).create());
		label.setText(FoundationsUiPlugin.getResourceString("appBasics.displayVersion"));//$NON-NLS-1$
		BBPTextComposite versionComposite = new BBPTextComposite(pageComposite, SWT.BORDER, true, false, true);
		versionComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.BEGINNING).create());
		new Label(pageComposite, SWT.NONE); // empty label to take up space for validation message
		getFEFModelBinder().bind(versionComposite, getFoundationsModel().getDisplayVersionModel());
		versionComposite.setAccessibleName(label);
	}
	
	/**
	 * Builds two rows. The first holds a label, an eight-column strip of version, release, level
	 * and fix fields, and a filler cell. The second is an error row made of spacer1, an error text
	 * in errorComposite, and spacer2, which the validation listener shows or removes from the
	 * layout.
	 */
	private void createVersionPart(Composite pageComposite) {	

		// Creates one of the labels on the left hand side
		Label label = new Label(pageComposite, SWT.NONE);
		label.setText(FoundationsUiPlugin.getResourceString("applicationBasics.version")); //$NON-NLS-1$
		label.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).create());
		
		Composite container = new Composite(pageComposite, SWT.NONE);
		container.setLayout(GridLayoutFactory.fillDefaults().numColumns(8).equalWidth(false).create());
		// The indent of 7 and the fixed height of 25 set the strip apart from the other rows. A
		// width hint of -1 keeps the default width.
		container.setLayoutData(GridDataFactory.fillDefaults().span(1, 1).indent(7, 0).grab(true, false).hint(-1, 25).create());
		
		ProductVersionModel pvm = getProductVersionModel();
		
		// Each of the four fields asks for 50 pixels, but grab lets them share any extra width.
		int defaultWidth = 50;
		
		Label versionLabel = new Label(container, SWT.NONE);
		versionLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.BEGINNING).hint(-1, -1).create());
		versionLabel.setText(BBPUiPlugin.getResourceString("appBasics.version")); //$NON-NLS-1$
		BBPTextComposite versionComposite = new BBPTextComposite(container, SWT.BORDER, true, false, true);
		versionComposite.setAccessibleName(versionLabel);
		// Each field hides its own error message, so a single shared error row under the strip
		// shows the first error of the product version model instead.
		versionComposite.setShowErrorMessages(false);
		versionComposite.setLayoutData(GridDataFactory.fillDefaults().hint(defaultWidth, -1).grab(true, true).create());
		getFEFModelBinder().bind(versionComposite, pvm.getVersionModel());
		
		Label releaseLabel = new Label(container, SWT.NONE);
		releaseLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.BEGINNING).create());
		releaseLabel.setText(BBPUiPlugin.getResourceString("appBasics.release")); //$NON-NLS-1$
		BBPTextComposite releaseComposite = new BBPTextComposite(container, SWT.BORDER, true, false, true);
		releaseComposite.setAccessibleName(releaseLabel);
		releaseComposite.setShowErrorMessages(false);
		releaseComposite.setLayoutData(GridDataFactory.fillDefaults().hint(defaultWidth, -1).grab(true, true).create());
		getFEFModelBinder().bind(releaseComposite, pvm.getReleaseModel());
		
		
		Label levelLabel = new Label(container, SWT.NONE);
		levelLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.BEGINNING).create());
		levelLabel.setText(BBPUiPlugin.getResourceString("appBasics.level")); //$NON-NLS-1$
		BBPTextComposite levelComposite = new BBPTextComposite(container, SWT.BORDER, true, false, true);
		levelComposite.setAccessibleName(levelLabel);
		levelComposite.setShowErrorMessages(false);
		levelComposite.setLayoutData(GridDataFactory.fillDefaults().hint(defaultWidth, -1).grab(true, true).create());
		getFEFModelBinder().bind(levelComposite, pvm.getLevelModel());
		
		Label fixLabel = new Label(container, SWT.NONE);
		fixLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.BEGINNING).create());
		fixLabel.setText(BBPUiPlugin.getResourceString("appBasics.fix")); //$NON-NLS-1$
		BBPTextComposite fixComposite = new BBPTextComposite(container, SWT.BORDER, true, false, true);
		fixComposite.setAccessibleName(fixLabel);
		fixComposite.setShowErrorMessages(false);
		fixComposite.setLayoutData(GridDataFactory.fillDefaults().hint(defaultWidth, -1).grab(true, true).create());
		getFEFModelBinder().bind(fixComposite, pvm.getFixModel());
		
		// Fills the third cell of the version row.
		new Label(pageComposite, SWT.NONE);
		
		// Occupies the first cell of the error row so the error text lines up under the strip. It
		// is hidden together with the error row.
		Label spacer1 = new Label(pageComposite, SWT.NONE);
		
		final Composite errorComposite = new Composite(pageComposite, SWT.NONE);
		errorComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).equalWidth(false).margins(0, -1).create());
		errorComposite.setLayoutData(GridDataFactory.fillDefaults().span(1, 1).indent(7, 0).grab(true, false).create());
		
		// A read-only Text rather than a Label, with an accessible name set so screen readers can
		// reach the message.
		final Text errorLabel = new Text(errorComposite, SWT.READ_ONLY);
		BBPCoreUtilities.setAccessibleName(errorLabel, BBPUiPlugin.getResourceString("error")); //$NON-NLS-1$
		errorLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		
		// Occupies the third cell of the error row.
		Label spacer2 = new Label(pageComposite, SWT.NONE);
		
		// The same listener instance goes to the parent model and to each of its four parts, so a
		// change in any of them refreshes the shared error row.
		versionListener = createVersionPartValidationListener(errorComposite, errorLabel, spacer1, spacer2);
		
		pvm.addValidationChangeListener(versionListener);
		pvm.getVersionModel().addValidationChangeListener(versionListener);
		pvm.getReleaseModel().addValidationChangeListener(versionListener);
		pvm.getLevelModel().addValidationChangeListener(versionListener);
		pvm.getFixModel().addValidationChangeListener(versionListener);
		
		// Clearing the cached results before validating makes the parent model and the version
		// model validate their current values when the page opens. Only these two are revalidated
		// here.
		pvm.clearValidationCache();
		pvm.validate();
		pvm.getVersionModel().clearValidationCache();
		pvm.getVersionModel().validate();
	}

	/**
	 * Returns the listener that shows the error row when the product version model is invalid and
	 * removes it from the layout when valid.
	 */
	private IValidationChangeListener createVersionPartValidationListener(
			final Composite errorComposite, 
			final Text errorLabel, 
			final Label spacer1,
			final Label spacer2) {
		
		return new IValidationChangeListener() {

			@Override
			public void handleValidationChange(ValidationChangeEvent event) {

				// The update runs later on the UI thread through asyncExec, so the listener can be
				// called from any thread or in the middle of a model update.
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {

						// The page may have been disposed before the queued runnable runs, and
						// touching disposed widgets would fail.
						if(!errorComposite.isDisposed()) {
							
							boolean showError = !getProductVersionModel().isValid();
							
							// In the valid branch, errorLabel's own exclude flag is left as it is.
							// Excluding its parent composite already removes it from the page
							// layout.
							if(!showError) {				
								((GridData)errorComposite.getLayoutData()).exclude = !showError;
								errorComposite.setVisible(showError);
								
								((GridData)spacer1.getLayoutData()).exclude = !showError;
								spacer1.setVisible(showError);
								
								((GridData)spacer2.getLayoutData()).exclude = !showError;
								spacer2.setVisible(showError);
							}
							else {
								((GridData)errorComposite.getLayoutData()).exclude = !showError;
								errorComposite.setVisible(showError);
								
								((GridData)errorLabel.getLayoutData()).exclude = !showError;
								errorLabel.setVisible(showError);
								
								((GridData)spacer1.getLayoutData()).exclude = !showError;
								spacer1.setVisible(showError);
								
								((GridData)spacer2.getLayoutData()).exclude = !showError;
								spacer2.setVisible(showError);
								
								// Shows the message of the first model returned by the error-model
								// iterator, so only one error is shown at a time.
								AbstractModel model = (AbstractModel)getProductVersionModel().getErrorModels().iterator().next();
								errorLabel.setText(model.getErrorMessage());
							}
							
							// Relayout is needed because changing exclude flags has no effect
							// until the parent lays out again.
							errorComposite.getParent().layout(true);
						}
					}
				});
			}
		};
	}

	/**
	 * Builds the license list row and the license translation link row, then removes the two
	 * license listeners when the parent is disposed.
	 */
	public void createLicensePart(Composite parent) {
		createLicenseFilePart(parent);
		createLicenseTranslationPart(parent);
		
		parent.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				// Both lookups go through the editor's model context, so the check skips removal
				// if the model is no longer available at disposal.
				if(getFoundationsModel() != null && FoundationsApplicationBasicsPage.this.getLicenseHtmlsModel() != null) {
					FoundationsApplicationBasicsPage.this.getLicenseHtmlsModel().removeContentChangeListener(licenseContentChangeListener);
					FoundationsApplicationBasicsPage.this.getLicenseHtmlsModel().removeValidationChangeListener(licenseValidationChangeListener);
				}
			}
		});
	}
	
	/**
	 * Adds the license row: a label, a bound list 75 pixels high, and a column with Add and Remove
	 * buttons. The list selection is kept in selectedLicenseModel.
	 */
	public void createLicenseFilePart(Composite pageComposite) {
		
		Label label = new Label(pageComposite, SWT.NONE);
		label.setText(FoundationsUiPlugin.getResourceString("applicationBasics.licenseFiles"));//$NON-NLS-1$
		label.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).create());

		final BBPListComposite licenseComposite = new BBPListComposite(pageComposite, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL, true, true);
		licenseComposite.setLayoutData(GridDataFactory.fillDefaults().
				grab(true, false).align(SWT.FILL, SWT.BEGINNING).hint(-1, 75).create());
		
		// Delete or Backspace removes the selected license only while the Remove button is
		// enabled. The keyboard therefore follows the same rule as the button.
		licenseComposite.getList().addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent event) {
				// licenseRemoveButton is assigned further down in this method. It is read only
				// when a key is pressed, after creation has finished.
				if (licenseRemoveButton.isEnabled() && getSelectedLicenseModel() != null &&
						((event.keyCode == SWT.DEL) || (event.keyCode == SWT.BS))) {
					removeSelectedLicense();
				}
			}
				
		});
		
		Composite buttonComposite = new Composite(pageComposite, SWT.NONE);
		buttonComposite.setLayout(GridLayoutFactory.fillDefaults().spacing(0, 2).create());
		buttonComposite.setLayoutData(GridDataFactory.fillDefaults().create());
		
		Button importButton = new Button(buttonComposite, SWT.PUSH);
		importButton.setText(UiPlugin.getResourceString("field_list_add_label")); //$NON-NLS-1$
		importButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.BEGINNING).create());
		importButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Licenses are copied into the project folder foundations/licenses, and the stored
				// model value is that folder plus the file name.
				doAdd(licenseComposite, "foundations/licenses", getLicenseHtmlsModel(), licenseRemoveButton, licenseTranslationLink); //$NON-NLS-1$
			}
		});
		
		licenseRemoveButton = new Button(buttonComposite, SWT.PUSH);
		licenseRemoveButton.setText(UiPlugin.getResourceString("field_list_remove_label")); //$NON-NLS-1$
		licenseRemoveButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		licenseRemoveButton.setEnabled(false);
		licenseRemoveButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if(getSelectedLicenseModel() != null) {
					removeSelectedLicense();
				}
			}
		});
		
		final List licenseList = licenseComposite.getList();
		licenseList.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// A return value of -1 means no row is selected, which clears the selection model
				// and disables both Remove and the translation link.
				int index = licenseList.getSelectionIndex();
				if(index == -1) {
					setSelectedLicenseModel(null);
					licenseRemoveButton.setEnabled(false);
					resetTranslationLinkState(licenseTranslationLink, getSelectedLicenseModel());
				}
				else {
					// Relies on the list rows appearing in the same order as the license model's
					// children.
					setSelectedLicenseModel(getLicenseHtmlsModel().getChildModelAtIndex(index));
					licenseRemoveButton.setEnabled(true);
					resetTranslationLinkState(licenseTranslationLink, getSelectedLicenseModel());
				}
			}
		});
		// The list is bound after the listeners are in place. The Remove button starts disabled
		// whatever the list contains.
		getEditor().getFEFModelBinder().bind(licenseComposite, getLicenseHtmlsModel());
		licenseComposite.setAccessibleName(label);
	}

	/**
	 * Delegates to doRemove with the license folder, the license Remove button and the license
	 * translation link.
	 */
	private void removeSelectedLicense() {
		doRemove(getSelectedLicenseModel(), getLicenseHtmlsModel(), "foundations/licenses", licenseRemoveButton, licenseTranslationLink);  //$NON-NLS-1$
	}
	
	/**
	 * Adds a row with an empty first cell and a hyperlink spanning the other two cells. The
	 * hyperlink opens the translated-file import wizard for the selected license.
	 */
	private void createLicenseTranslationPart(Composite parent) {
		
		new Label(parent, SWT.NONE);
		licenseTranslationLink = new BBPHyperlink(parent, SWT.WRAP);
		licenseTranslationLink.setText(FoundationsUiPlugin.getResourceString("applicationBasics.importTranslatedLicense", new String[] {FoundationsUiPlugin.getResourceString("applicationBasics.selectTranslatedFile") })); //$NON-NLS-1$ //$NON-NLS-2$
		licenseTranslationLink.setFont(JFaceResources.getDefaultFont());
		// GridDataFactory.indent sets both indents, so the second call replaces the first. The
		// link ends up indented by the decoration width and moved 7 pixels up toward the list.
		GridData importLicenseGD = GridDataFactory.fillDefaults().grab(true, false).span(2, 1).indent(DecoratedAbstractField.decorationWidth, 0).indent(DecoratedAbstractField.decorationWidth, -7).create();
		licenseTranslationLink.setLayoutData(importLicenseGD);
		licenseTranslationLink.setUnderlined(true);
		licenseTranslationLink.setForeground(JFaceColors.getHyperlinkText(Display.getCurrent()));
		licenseTranslationLink.setEnabled(false);

		licenseTranslationLink.addHyperlinkListener(new HyperlinkAdapter() {

			@Override
			public void linkActivated(HyperlinkEvent e) {
				// The stored value is a project-relative path such as
				// "foundations/licenses/terms.html", and only its last segment is passed to the
				// wizard page.
				String fileName = new File((String)getSelectedLicenseModel().getValue()).getName();
				FoundationsImportTranslatedFilesWizardPage page = new FoundationsImportTranslatedFilesWizardPage(fileName, BBPCoreUtilities.FOUNDATIONS_SUPPORTED_LOCALES);
				BBPTranslatedFileImportWizard wizard = new BBPTranslatedFileImportWizard(page, "foundations/licenses", getProject()); //$NON-NLS-1$
				wizard.open();
			}
		});
		
		// Any content change on the license list re-evaluates the link later on the UI thread,
		// using whichever license is selected at that time.
		licenseContentChangeListener = new IContentChangeListener() {

			@Override
			public void handleContentChange(ContentChangeEvent event) {
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						resetTranslationLinkState(licenseTranslationLink, getSelectedLicenseModel());
					}
				});
			}
		};
		
		getLicenseHtmlsModel().addContentChangeListener(licenseContentChangeListener);
		
		// Validation changes can make the selected license valid or invalid, which decides whether
		// the link is enabled.
		licenseValidationChangeListener = new IValidationChangeListener() {

			@Override
			public void handleValidationChange(ValidationChangeEvent event) {
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						resetTranslationLinkState(licenseTranslationLink, getSelectedLicenseModel());
					}
				});
			}
		};
		
		getLicenseHtmlsModel().addValidationChangeListener(licenseValidationChangeListener);
	}

	/**
	 * Enables the link only when the model is attached, validates, and has a non-empty file name.
	 * For the license link it also rewrites the text, for example with "terms.html" as the
	 * argument to the importTranslatedLicense message, or with the selectTranslatedFile
	 * placeholder when there is no file name.
	 */
	private void resetTranslationLinkState(BBPHyperlink translationLink, HtmlModel model) { 

		String nlsKey;

		// The link is identified by reference, and the nlsKey chosen here is applied only to the
		// license link.
		if(translationLink == licenseTranslationLink) {
			nlsKey = "applicationBasics.importTranslatedLicense"; //$NON-NLS-1$
		}
		else {
			nlsKey = "applicationBasics.importTranslatedReadme"; //$NON-NLS-1$
		}

		if(!translationLink.isDisposed()) {

			// A null or detached model covers three cases: no license selected, a removed license,
			// and a release notes file node switched off by the URL radio.
			if(model == null || !model.isAttached()) {
				translationLink.setEnabled(false);
				if(translationLink != releaseNotesTranslationLink) {
					translationLink.setText(FoundationsUiPlugin.getResourceString(nlsKey, new String[]{ FoundationsUiPlugin.getResourceString("applicationBasics.selectTranslatedFile") }));//$NON-NLS-1$
				}
			}
			else {
				
				// Calling validate here runs model validation on every reset, so the enabled state
				// reflects the current value and not a cached result.
				boolean valid = model.validate();
				translationLink.setEnabled(valid && !model.getFileName().equals("")); //$NON-NLS-1$ 
				
				if(translationLink != releaseNotesTranslationLink) {
					if(!model.getFileName().equals("")) { //$NON-NLS-1$
						translationLink.setText(FoundationsUiPlugin.getResourceString(nlsKey, new String[] {model.getFileName() }));
					}	
					else {
						translationLink.setText(FoundationsUiPlugin.getResourceString(nlsKey, new String[] { FoundationsUiPlugin.getResourceString("applicationBasics.selectTranslatedFile") }));//$NON-NLS-1$
					}
				}
			}
		}
	}

	/**
	 * Whichever release notes node is attached decides the initial radio selection and which
	 * controls start enabled.
	 */
	private boolean isReleaseNotesHtmlFileSelected() {
		return getReleaseNotesModel().getFileModel().isAttached();
	}

	private boolean isReleaseNotesUrlSelected() {
		return getReleaseNotesModel().getUrlModel().isAttached();
	}

	/**
	 * Builds the release notes row. Its middle cell holds a two-column composite with a file radio
	 * and read-only path, a translation link, and a URL radio and text field, and its third cell
	 * holds Browse and Clear. The radios choose which model node is attached.
	 */
	private void createReleaseNotesPart(Composite pageComposite) {
		Label label = new Label(pageComposite, SWT.NONE);
		label.setText(FoundationsUiPlugin.getResourceString("appBasics.releaseNotes"));//$NON-NLS-1$
		label.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).create());
		
		Composite releaseNotesInputComposite = new Composite(pageComposite, SWT.NONE);
		releaseNotesInputComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
		releaseNotesInputComposite.setLayoutData(GridDataFactory.fillDefaults().indent(DecoratedTextField.decorationWidth, 2).grab(true, true).create());
		
		final Button fileButton = new Button(releaseNotesInputComposite, SWT.RADIO);
		fileButton.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).create());
		fileButton.setSelection(isReleaseNotesHtmlFileSelected());
		fileButton.setText(FoundationsUiPlugin.getResourceString("appBasics.file"));//$NON-NLS-1$
		// The path is read-only because it is set only through Browse or Clear.
		final BBPTextComposite fileTextComposite = new BBPTextComposite(releaseNotesInputComposite, SWT.BORDER|SWT.READ_ONLY, true, false, false);
		fileTextComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		fileTextComposite.setEnabled(isReleaseNotesHtmlFileSelected());
		fileTextComposite.setMainComposite((Composite)getControl());
		
		// Placed between the file and URL lines, the translation link's filler and hyperlink take
		// one row of the inner two-column grid.
		createReleaseNotesTranslationPart(releaseNotesInputComposite);
		
		final Button urlButton = new Button(releaseNotesInputComposite, SWT.RADIO);
		urlButton.setSelection(isReleaseNotesUrlSelected());
		urlButton.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).create());
		urlButton.setText(FoundationsUiPlugin.getResourceString("appBasics.url"));//$NON-NLS-1$
		final BBPTextComposite urlTextComposite = new BBPTextComposite(releaseNotesInputComposite, SWT.BORDER, true, false, false);
		urlTextComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		urlTextComposite.setEnabled(isReleaseNotesUrlSelected());
		urlTextComposite.setMainComposite((Composite)getControl());
		
		Composite buttonComposite = new Composite(pageComposite, SWT.NONE);
		buttonComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
		buttonComposite.setLayoutData(GridDataFactory.fillDefaults().create());		
		
		final Button fileBrowse = new Button(buttonComposite, SWT.PUSH);
		fileBrowse.setText(BBPUiPlugin.getResourceString("browse")); //$NON-NLS-1$
		fileBrowse.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).create());
		fileBrowse.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Release notes are accepted only as UTF-8 HTML. The file is copied into
				// foundations/releaseNotes, and its project-relative path becomes the file model
				// value.
				FileDialog fd = new FileDialog(getShell());
				
				fd.setFilterExtensions(new String[] {HTML_FILTER});
				String file = fd.open();
				if(file != null) {
					if(BBPCoreUtilities.isFileInUTF8(file)) {
						BBPCoreUtilities.importFileToProject(file, "foundations/releaseNotes", getProject(), true); //$NON-NLS-1$
						getReleaseNotesModel().getFileModel().setValue("foundations/releaseNotes/" + new File(file).getName()); //$NON-NLS-1$
					}
					else {
						MessageDialog.openError(getShell(), FoundationsUiPlugin.getResourceString("applicationBasics.errorTitle"), FoundationsUiPlugin.getResourceString("applicationBasics.fileMustBeUtf8"));//$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		});
		
		final Button clearButton = new Button(buttonComposite, SWT.PUSH);
		clearButton.setText(BBPUiPlugin.getResourceString("clear")); //$NON-NLS-1$
		clearButton.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).create());
		clearButton.setEnabled(isReleaseNotesHtmlFileSelected());
		clearButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clearing empties the path but keeps the file node attached. The link is reset
				// straight away so it is disabled without waiting for the queued listeners.
				getReleaseNotesModel().getFileModel().setValue(""); //$NON-NLS-1$
				resetTranslationLinkState(releaseNotesTranslationLink, getReleaseNotesModel().getFileModel());
			}
		});
		
		fileBrowse.setEnabled(isReleaseNotesHtmlFileSelected());
		clearButton.setEnabled(isReleaseNotesHtmlFileSelected());
		
		// SWT sends selection events to both the radio that turns on and the one that turns off.
		// Both handlers therefore run, and each branch of each handler leaves the same state.
		fileButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				fileTextComposite.setEnabled(fileButton.getSelection());
				urlTextComposite.setEnabled(!fileButton.getSelection());
				fileBrowse.setEnabled(fileButton.getSelection());
				clearButton.setEnabled(fileButton.getSelection());
				// This reset runs before the nodes are switched, so it sees the previous attach
				// state. Content or validation events from the release notes model queue another
				// reset afterwards.
				resetTranslationLinkState(releaseNotesTranslationLink, getReleaseNotesModel().getFileModel());
				
				if(fileButton.getSelection()) {
					// Exactly one of the file and URL nodes is attached, and only the newly
					// attached one is validated.
					getReleaseNotesModel().getFileModel().attachNode();
					getReleaseNotesModel().getUrlModel().detachNode();
					getReleaseNotesModel().getFileModel().validate();
				}
				else {
					getReleaseNotesModel().getFileModel().detachNode();
					getReleaseNotesModel().getUrlModel().attachNode();
					getReleaseNotesModel().getUrlModel().validate();
				}
				// Notifies the root model with a null event so that listeners on it react to the
				// attach and detach changes.
				getFoundationsModel().handleContentChange(null);
			}
		});
			
		urlButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				fileTextComposite.setEnabled(!urlButton.getSelection());
				urlTextComposite.setEnabled(urlButton.getSelection());
				fileBrowse.setEnabled(!urlButton.getSelection());
				clearButton.setEnabled(!urlButton.getSelection());
				resetTranslationLinkState(releaseNotesTranslationLink, getReleaseNotesModel().getFileModel());
				if(urlButton.getSelection()) {
					getReleaseNotesModel().getFileModel().detachNode();
					getReleaseNotesModel().getUrlModel().attachNode();
					getReleaseNotesModel().getUrlModel().validate();
				}
				else {
					getReleaseNotesModel().getFileModel().attachNode();
					getReleaseNotesModel().getUrlModel().detachNode();
					getReleaseNotesModel().getFileModel().validate();
				}
				getFoundationsModel().handleContentChange(null);
			}
		});
		
		// Bound only after the radio listeners are wired, so both fields show the model values
		// whatever their enabled state.
		getFEFModelBinder().bind(fileTextComposite, getReleaseNotesModel().getFileModel());
		getFEFModelBinder().bind(urlTextComposite, getReleaseNotesModel().getUrlModel());
		
		/**
		 * Remove validation and content listeners on disposal of the editor.
		 */
		pageComposite.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				if(getFoundationsModel() != null && getReleaseNotesModel() != null) {
					getReleaseNotesModel().removeContentChangeListener(releaseNotesContentChangeListener);
					getReleaseNotesModel().removeValidationChangeListener(releaseNotesValidationChangeListener);
				}
			}
		});
	}
	
	/**
	 * Adds an empty first cell and the release notes hyperlink to the inner two-column composite.
	 * The link's state is set right away from the file model.
	 */
	private void createReleaseNotesTranslationPart(Composite parent) {
		new Label(parent, SWT.NONE);
		releaseNotesTranslationLink = new BBPHyperlink(parent, SWT.WRAP);
		releaseNotesTranslationLink.setText(FoundationsUiPlugin.getResourceString("applicationBasics.importTranslatedReleaseNote"));//$NON-NLS-1$
		releaseNotesTranslationLink.setFont(JFaceResources.getDefaultFont());
		GridData importRNGD = GridDataFactory.fillDefaults().grab(true, false).indent(DecoratedAbstractField.decorationWidth, -7).create();
		releaseNotesTranslationLink.setLayoutData(importRNGD);
		releaseNotesTranslationLink.setUnderlined(true);
		releaseNotesTranslationLink.setForeground(JFaceColors.getHyperlinkText(Display.getCurrent()));
		resetTranslationLinkState(releaseNotesTranslationLink, getReleaseNotesModel().getFileModel());

		releaseNotesTranslationLink.addHyperlinkListener(new HyperlinkAdapter() {

			@Override
			public void linkActivated(HyperlinkEvent e) {
				// The wizard receives the last path segment of the file name model, while the
				// enabled state comes from the file model.
				String fileName = new File((String)getReleaseNotesModel().getFileNameModel().getValue()).getName();
				FoundationsImportTranslatedFilesWizardPage page = new FoundationsImportTranslatedFilesWizardPage(fileName, BBPCoreUtilities.FOUNDATIONS_SUPPORTED_LOCALES);
				// Translated release notes go into the same project folder that Browse imports
				// into.
				BBPTranslatedFileImportWizard wizard = new BBPTranslatedFileImportWizard(page, "foundations/releaseNotes", getProject()); //$NON-NLS-1$
				wizard.open();
			}
		});
		
		// Content changes on the release notes model queue a reset of the link against the file
		// model.
		releaseNotesContentChangeListener = new IContentChangeListener() {

			@Override
			public void handleContentChange(ContentChangeEvent event) {
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						resetTranslationLinkState(releaseNotesTranslationLink, getReleaseNotesModel().getFileModel());
					}
				});
			}
		};
		
		getReleaseNotesModel().addContentChangeListener(releaseNotesContentChangeListener);
		
		releaseNotesValidationChangeListener = new IValidationChangeListener() {

			@Override
			public void handleValidationChange(ValidationChangeEvent event) {
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						resetTranslationLinkState(releaseNotesTranslationLink, getReleaseNotesModel().getFileModel());
					}
				});
			}
		};
		
		getReleaseNotesModel().addValidationChangeListener(releaseNotesValidationChangeListener);
	}
	
	/**
	 * Deletes every file name the model reports from the project, removes the model from its list,
	 * and notifies listeners. It then disables the Remove button and link and saves the editor, so
	 * the file deletion and the list change are saved together.
	 */
	private void doRemove(HtmlModel modelToRemove, AbstractListModel parentModel, String folderToRemove, final Button removeButton, BBPHyperlink translationLink) {
		//Remove the file from the project
		ArrayList<String> fileRelativePaths = new ArrayList<String>();
		for(String file : modelToRemove.getFileNames()) {
			fileRelativePaths.add(file);
		}
		// The names are passed to deleteFilesFromProject as project-relative paths taken from the
		// model.
		BBPCoreUtilities.deleteFilesFromProject(getProject(), fileRelativePaths.toArray(new String[ fileRelativePaths.size() ])); 
		
		parentModel.handleRemove(modelToRemove);
		// The null event marks the list as changed, so bound widgets and the license listeners
		// refresh.
		parentModel.handleContentChange(null);
		removeButton.setEnabled(false);
		translationLink.setEnabled(false);
		getEditor().doSave(null);
	}
	
	/**
	 * Lets the user pick an HTML file and rejects paths that fail the ASCII check and files that
	 * are not UTF-8. An accepted file is copied into folderToAdd and recorded as a child model,
	 * and the editor is saved.
	 */
	private void doAdd(BBPListComposite composite, String folderToAdd, AbstractHtmlListModel parentModel, Button removeButton, BBPHyperlink translationLink) {
		
		FileDialog fd = new FileDialog(getShell());
		fd.setFilterExtensions(new String[] {HTML_FILTER});
		String file = fd.open();
		//Did the user select a file
		if(file != null) {
			Validator validator = new AsciiCharacterValidator();
			if (!validator.validate(file)) {
				MessageDialog.openError(getShell(), FoundationsUiPlugin.getResourceString("applicationBasics.errorTitle"), FoundationsUiPlugin.getResourceString("appBasics.invalidFile"));//$NON-NLS-1$ //$NON-NLS-2$
			}
			//Validate the file is UTF
			else if(BBPCoreUtilities.isFileInUTF8(file)) {
				File htmlFile = new File(file);
				BBPCoreUtilities.importFileToProject(file, folderToAdd, getProject(), true);
				HtmlModel htmlModel = null;
				// For example, choosing ".../docs/terms.html" with folder "foundations/licenses"
				// stores "foundations/licenses/terms.html".
				String valueToStore = folderToAdd + "/" + htmlFile.getName(); //$NON-NLS-1$
				// The list node may be absent from the document while empty, so it is attached
				// before a child is created under it.
				if(!parentModel.isAttached()) {
					parentModel.attachNode();
				}
				// Duplicates are matched on the stored path. Adding the same file name again
				// copies the file but adds no second model, and the last row is still selected.
				if(!isFileAttached(valueToStore, parentModel)) {
					String key = parentModel.getUniqueKey();
					htmlModel = parentModel.createNewHtmlModel(valueToStore, folderToAdd, key);
				}
				// Assumes new models are appended, so the last item is the one just added. A
				// programmatic select sends no selection event, which is why the Remove button and
				// selected model are set by hand below, to the model of the selected row.
				composite.getList().select(composite.getList().getItemCount() - 1);
				getEditor().doSave(null);
				removeButton.setEnabled(true);
				if(parentModel instanceof LicenseHtmlsModel) {
					// Only the license list has a tracked selection, so other list models leave
					// selectedLicenseModel unchanged.
					setSelectedLicenseModel(parentModel.getChildModelAtIndex(composite.getList().getSelectionIndex()));
				}
			}
			else {
				MessageDialog.openError(getShell(), FoundationsUiPlugin.getResourceString("applicationBasics.errorTitle"), FoundationsUiPlugin.getResourceString("applicationBasics.fileMustBeUtf8"));//$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
	
	/**
	 * Scans the children in order and compares each value, cast to String, with the exact path. An
	 * empty list returns false.
	 */
	private boolean isFileAttached(String filename, AbstractHtmlListModel parent) {
		boolean isAttached = false;
		Iterator i = parent.getChildren().iterator();
		while(i.hasNext()) {
			AbstractModel childModel = (AbstractModel) i.next();
			if (((String) childModel.getValue()).equals(filename)) {
				isAttached = true;
				break;
			}
		}
		return isAttached;
	}
	
	@Override
	public void initializeNavigatorItem() {
		// Registers the models this page edits with the page's model tracker, including the
		// product version model and its four parts, the license list, and the release notes file
		// name and URL models.
		getModelTracker().addModel(getFoundationsModel().getAddonIdModel());
		getModelTracker().addModel(getFoundationsModel().getAppNameModel());		
		getModelTracker().addModel(getFoundationsModel().getDisplayVersionModel());
		getModelTracker().addModel(getProductVersionModel());
		getModelTracker().addModel(getProductVersionModel().getVersionModel());
		getModelTracker().addModel(getProductVersionModel().getReleaseModel());
		getModelTracker().addModel(getProductVersionModel().getLevelModel());
		getModelTracker().addModel(getProductVersionModel().getFixModel());
		getModelTracker().addModel(getProductVersionModel());
		getModelTracker().addModel(getLicenseHtmlsModel());
		getModelTracker().addModel(getReleaseNotesModel().getFileNameModel());
		getModelTracker().addModel(getReleaseNotesModel().getUrlModel());
	}

	/**
	 * Each helper below looks its value up through the editor on every call, so no model reference
	 * is cached in this page.
	 */
	private FEFModelBinder getFEFModelBinder() {
		return getEditor().getFEFModelBinder();
	}
	
	private FoundationsModel getFoundationsModel() {
		return (FoundationsModel)getEditor().getModelContext().getModel();
	}
	
	private ProductVersionModel getProductVersionModel() {
		return getFoundationsModel().getProductVersionModel();
	}
	
	//Getting the nodes
	private LicenseHtmlsModel getLicenseHtmlsModel() {
		return getFoundationsModel().getProductInfoModel().getLicenseHtmlsModel();
	}
	
	private ReleaseNotesModel getReleaseNotesModel() {
		return getFoundationsModel().getProductInfoModel().getReleaseNotesModel();
	}
	
	private IProject getProject() {
		// The project is taken from the file that backs the root model, and imports, deletions and
		// wizards all target it.
		return getFoundationsModel().getFile().getProject();
	}
	
	//Getter and setters for selected Models
	public HtmlModel getSelectedLicenseModel() {
		return selectedLicenseModel;
	}

	public void setSelectedLicenseModel(HtmlModel selectedLicenseModel) {
		this.selectedLicenseModel = selectedLicenseModel;
	}
}
