/*
 * Builds the editor page where branch Domino servers are registered and their admin4 and names
 * databases are supplied, each through a wizard opened from a link. When either wizard finishes
 * with OK, the page revalidates the edited model and saves the foundations model. Validation
 * listeners on the two database models refresh a warning row for each one. A content listener on
 * the topology model re-evaluates whether the page is enabled. All these listeners are removed
 * when the inner composite is disposed. The page is usable only when the topology reports
 * hasOneServer and the project is not a fix project, and getCustomStatus applies the same
 * conditions.
 */
package com.ibm.foundations.sdk.ui.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPImageHyperlink;
import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.fef.core.models.events.IValidationChangeListener;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;
import com.ibm.eec.fef.ui.decorated.DecoratedAbstractField;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoServerDatabasesModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.wizards.pages.BranchServerDatabasesSetupWizardPage;
import com.ibm.foundations.sdk.ui.wizards.pages.RegisterBranchServersWizardPage;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

public class BranchServerConfigPage extends FoundationsEditorPage {
	private static final String copyright = "(C) Copyright IBM Corporation 2010."; //$NON-NLS-1$

	/**
	 * Branch part supplying the topology and database models for every link, listener and status
	 * check on this page.
	 */
	private BranchPartModel branchPartModel;
	
	/**
	 * Warning image and text pairs, one for the admin4 model and one for the names model.
	 * updateWarningLabelVisibility shows them and excludes them from the layout.
	 */
	private Label admin4WarningImage;
	private Label admin4warningLabel;
	private Label namesWarningImage;
	private Label namesWarningLabel;
	/**
	 * Its text is chosen once at creation: the fix-project message, or the message asking that a
	 * server be defined.
	 */
	private Label pageInactiveLabel;

	public BranchServerConfigPage(BBPContextEditor editor,
			BranchPartModel branchPartModel) {
		super(editor);
		this.setBranchPartModel(branchPartModel);
		
		setHelpID("Foundations_Branch_Server_Config_context"); //$NON-NLS-1$
	}

	@Override
	public void doCreateControl(Composite parent) {
		// The foundations model is looked up from the editor's model context by class name; this
		// page holds no field for it.
		final FoundationsModel foundationsModel = (FoundationsModel) getEditor().getModelContext().getModel(FoundationsModel.class.getName());	
		// Page Inactive label
		pageInactiveLabel = new Label(parent, SWT.WRAP);
		pageInactiveLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).indent(5,0).create());
		if (!foundationsModel.isFixProject()) {
			pageInactiveLabel.setText(FoundationsUiPlugin.getResourceString("branchServerConfig.mustDefineOneServer")); //$NON-NLS-1$
		} else {
			pageInactiveLabel.setText(FoundationsUiPlugin.getResourceString("branchServerConfig.settingsUnmodifiableInFixProject")); //$NON-NLS-1$
		}
		
		final Composite composite = new Composite(parent, SWT.NONE);
		// Two columns so each warning row can place its image beside its text; the description and
		// both links span both columns.
		composite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
		composite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).indent(5, 0).create());
		
		// Captured as final so the link handler, the validation listener and the dispose listener
		// all use the same instance.
		final DominoServerDatabasesModel dominoServerDatabasesModel = getBranchPartModel().getDominoServerDatabasesModel();
		
		Label descriptionLabel = new Label(composite, SWT.WRAP);
		descriptionLabel.setText(FoundationsUiPlugin.getResourceString("branchServerConfig.linkToRegisterDescription")); //$NON-NLS-1$
		descriptionLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).span(2, 1).create());
		
		BBPImageHyperlink registerLink = new BBPImageHyperlink(composite, SWT.WRAP);
		registerLink.setText(FoundationsUiPlugin.getResourceString("branchServerConfig.linkToRegister")); //$NON-NLS-1$
		// Indented by the decoration width so the link lines up with text in decorated fields.
		registerLink.setLayoutData(GridDataFactory.fillDefaults().indent(DecoratedAbstractField.decorationWidth, 0).grab(true, false).align(GridData.BEGINNING, SWT.BEGINNING).span(2, 1).create());
		registerLink.setForeground(JFaceColors.getHyperlinkText(Display.getCurrent()));
		registerLink.setUnderlined(true);
		registerLink.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent e) {
				// Checks run in order. With no servers to register, or none ready for
				// registration, an information dialog is shown instead of the wizard. Only when
				// both checks pass does the wizard open.
				if (!getBranchPartModel().getDominoTopologyModel().hasServersToRegister()) {
					MessageDialog.openInformation(getShell(), 
												  FoundationsUiPlugin.getResourceString("branchServerConfig.warningTitle"), //$NON-NLS-1$
												  FoundationsUiPlugin.getResourceString("branchServerConfig.noServersToRegister")); //$NON-NLS-1$
				} else if (!getBranchPartModel().getDominoTopologyModel().hasServersReadyForRegistration()) {
					MessageDialog.openInformation(getShell(), 
							  					  FoundationsUiPlugin.getResourceString("branchServerConfig.warningTitle"), //$NON-NLS-1$
							  					  FoundationsUiPlugin.getResourceString("branchServerConfig.noServersReadyForRegistration")); //$NON-NLS-1$		
				} else {
					RegisterBranchServersWizardPage page = new RegisterBranchServersWizardPage(getBranchPartModel(),
							 																   (String) getBranchPartModel().getPrimaryServerInfoModel().getNotesIniDirModel().getValue());
					EasyWizard wizard = new EasyWizard(page,
							   						   FoundationsUiPlugin.getResourceString("branchServerConfig.registerPageTitle"), //$NON-NLS-1$
							   						   null);
					wizard.setResizable(true);
					wizard.setNeedsProgressMonitor(true);
					// Validation and saving happen only on OK; cancelling leaves the models
					// unsaved.
					if (wizard.open() == Window.OK) {
						// The topology model needs validated as well
						getBranchPartModel().getDominoTopologyModel().validate();
						
						// save the Foundations model after changes are made.
						FoundationModelUtils.saveFoundationsModel(getBranchPartModel().getFoundationsModel());
					}
				}
			}
		});
		
		BBPImageHyperlink databasesLink = new BBPImageHyperlink(composite, SWT.WRAP);
		databasesLink.setText(FoundationsUiPlugin.getResourceString("branchServerConfig.provideDominoDatabases")); //$NON-NLS-1$
		databasesLink.setLayoutData(GridDataFactory.fillDefaults().indent(DecoratedAbstractField.decorationWidth, 0).grab(true, false).align(GridData.BEGINNING, SWT.BEGINNING).span(2, 1).create());
		databasesLink.setForeground(JFaceColors.getHyperlinkText(Display.getCurrent()));
		databasesLink.setUnderlined(true);
		databasesLink.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent e) {
				BranchServerDatabasesSetupWizardPage page = new BranchServerDatabasesSetupWizardPage(
																	getBranchPartModel());
				EasyWizard wizard = new EasyWizard(page,
						   						   FoundationsUiPlugin
													.getResourceString("branchServerConfig.provideDominoDatabasesTitle"), //$NON-NLS-1$
						   						   null);
				wizard.setResizable(true);
				wizard.setNeedsProgressMonitor(true);
				if (wizard.open() == Window.OK) {
					// Revalidates the captured database model so its error messages are current
					// before the foundations model is saved.
					dominoServerDatabasesModel.validate();
					// save the Foundations model after changes are made. 
					FoundationModelUtils.saveFoundationsModel(getBranchPartModel().getFoundationsModel());
				}
				
			}
		});
		
		admin4WarningImage = new Label(composite, SWT.NONE);
		admin4WarningImage.setLayoutData(GridDataFactory.fillDefaults().create());
		admin4WarningImage.setImage(ImageManager.getImage("warning.gif"));
		
		admin4warningLabel = new Label(composite, SWT.WRAP);
		admin4warningLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		
		namesWarningImage = new Label(composite, SWT.NONE);
		namesWarningImage.setLayoutData(GridDataFactory.fillDefaults().create());
		namesWarningImage.setImage(ImageManager.getImage("warning.gif"));
		
		namesWarningLabel = new Label(composite, SWT.WRAP);
		namesWarningLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		
		// Add validation listeners to models
		final IValidationChangeListener validationChangeListener = new IValidationChangeListener() {
			public void handleValidationChange(ValidationChangeEvent event) {
				updateWarningLabelVisibility(dominoServerDatabasesModel);
			}
		};
		dominoServerDatabasesModel.getAdmin4DatabaseModel().addValidationChangeListener(validationChangeListener);
		dominoServerDatabasesModel.getNamesDatabaseModel().addValidationChangeListener(validationChangeListener);
		// ensure the listeners are removed and don't leak
		composite.addDisposeListener(new DisposeListener() {

			public void widgetDisposed(DisposeEvent e) {
				dominoServerDatabasesModel.getAdmin4DatabaseModel().removeValidationChangeListener(validationChangeListener);
				dominoServerDatabasesModel.getNamesDatabaseModel().removeValidationChangeListener(validationChangeListener);			
			}
		});
				
		// Sets the initial warning rows before any validation event arrives.
		updateWarningLabelVisibility(dominoServerDatabasesModel);
		
		final DominoTopologyModel topologyModel = getBranchPartModel().getDominoTopologyModel();
		// Any content change in the topology re-evaluates whether the page is enabled, for example
		// when servers are added or removed.
		IContentChangeListener topologyListener = new IContentChangeListener() {

			public void handleContentChange(ContentChangeEvent event) {
				updatePageEnabledState(parent, composite);
			}
		};
		
		topologyModel.addContentChangeListener(topologyListener);
		
		// ensure the listener is removed and doesn't leak
		composite.addDisposeListener(new DisposeListener() {

			public void widgetDisposed(DisposeEvent e) {
				topologyModel.removeContentChangeListener(topologyListener);
			}
		});
		
		// Sets the initial enabled state; the update runs asynchronously.
		updatePageEnabledState(parent, composite);
	}

	private void updatePageEnabledState(final Composite parent,
			final Composite innerComposite) {
		// asyncExec queues the update on the UI thread and returns at once, so a content-change
		// notification from any thread can trigger it. The update itself runs later.
		Display.getDefault().asyncExec(new Runnable() {

			public void run() {
				final FoundationsModel foundationsModel = (FoundationsModel) getEditor().getModelContext().getModel(FoundationsModel.class.getName());	
				DominoTopologyModel topologyModel = getBranchPartModel().getDominoTopologyModel();
				// The page is enabled only when both conditions hold. For example, hasOneServer
				// true in a fix project still leaves the page disabled and the inactive label
				// shown.
				boolean enablePage = (topologyModel.hasOneServer()) && (!foundationsModel.isFixProject());

				BBPCoreUtilities.enableComposite(innerComposite, enablePage);

				((GridData) pageInactiveLabel.getLayoutData()).exclude = enablePage;
				pageInactiveLabel.setVisible(!enablePage);

				parent.layout();
			}
		});
	}

	/**
	 * Update the visibility of the warning labels with respect to whether the associated model has errors
	 * @param dominoServerDatabasesModel
	 */
	private void updateWarningLabelVisibility(
			final DominoServerDatabasesModel dominoServerDatabasesModel) {
		// syncExec blocks the caller until the UI thread has run the update. When called from the
		// UI thread, as doCreateControl does, it runs immediately.
		Display.getDefault().syncExec(new Runnable() {

			public void run() {
				// Update the admin4 label
				String admin4Error = dominoServerDatabasesModel.getAdmin4DatabaseModel().getErrorMessage();
				// A null, empty or whitespace-only message hides the row. For example, a message
				// of two spaces trims to an empty string and hides both the image and the text.
				boolean admin4Visible = !(admin4Error == null || admin4Error.trim().equals("")); //$NON-NLS-1$
				admin4WarningImage.setVisible(admin4Visible);
				((GridData) admin4WarningImage.getLayoutData()).exclude = !admin4Visible;

				admin4warningLabel.setVisible(admin4Visible);
				((GridData) admin4warningLabel.getLayoutData()).exclude = !admin4Visible;
				// Null is replaced with an empty string because SWT Label.setText rejects null.
				admin4warningLabel.setText(admin4Error == null ? "" : admin4Error); //$NON-NLS-1$

				// Update the names.nsf label
				String namesError = dominoServerDatabasesModel.getNamesDatabaseModel().getErrorMessage();
				boolean namesVisible = !(namesError == null || namesError.trim().equals("")); //$NON-NLS-1$
				namesWarningImage.setVisible(namesVisible);
				((GridData) namesWarningImage.getLayoutData()).exclude = !namesVisible;
				
				namesWarningLabel.setVisible(namesVisible);
				((GridData) namesWarningLabel.getLayoutData()).exclude = !namesVisible;
				namesWarningLabel.setText(namesError == null ? "" : namesError); //$NON-NLS-1$
				
				// Update layout
				((Composite)getControl()).layout();
			}
		});
	}

	public void initializeNavigatorItem() {
		// Registers the topology model and both database models with the page's model tracker.
		getModelTracker().addModel(getBranchPartModel().getDominoTopologyModel(), true);
		getModelTracker().addModel(getBranchPartModel().getDominoServerDatabasesModel().getAdmin4DatabaseModel());
		getModelTracker().addModel(getBranchPartModel().getDominoServerDatabasesModel().getNamesDatabaseModel());
	}
	
	@Override
	public Integer getCustomStatus(boolean isForExport) {
		// Status cases: a fix project gives -2; otherwise an export gives 0; otherwise -2 when the
		// topology lacks hasOneServer, and null in all remaining cases.
		Integer status = null;
		
		final FoundationsModel foundationsModel = (FoundationsModel) getEditor().getModelContext().getModel(FoundationsModel.class.getName());	
		if (foundationsModel.isFixProject()) {
			status = -2;
		} else if (isForExport) {
			status = 0;
		} else {
			DominoTopologyModel topologyModel = getBranchPartModel().getDominoTopologyModel();
			if (!topologyModel.hasOneServer()) {
				status = -2;
			}
		}
		
		return status;
	}

	/**
	 * @return the branchPartModel
	 */
	public BranchPartModel getBranchPartModel() {
		return branchPartModel;
	}

	/**
	 * @param branchPartModel the branchPartModel to set
	 */
	public void setBranchPartModel(BranchPartModel branchPartModel) {
		this.branchPartModel = branchPartModel;
	}
}
