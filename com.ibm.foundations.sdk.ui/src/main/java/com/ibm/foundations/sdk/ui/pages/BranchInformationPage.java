/*
 * Builds the editor page for branch-office Domino setup: two links open wizards for primary server
 * information and for Domino services in foundations_branch/notes.ini, and a third link restores
 * that file to its default contents. The constructor registers a listener on notes.ini with
 * ModelRegistry. On each notification the listener reruns toggleRestoreLink, which shows the
 * restore link only while the file's checksum differs from the default checksum, and dispose
 * removes the listener. In a fix project the page controls are disabled, an inactive message is
 * shown and getCustomStatus reports -2.
 */
package com.ibm.foundations.sdk.ui.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPImageHyperlink;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.PrimaryDominoServerInfoModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.wizards.pages.DominoServicesWizardPage;
import com.ibm.foundations.sdk.ui.wizards.pages.SpecifyPrimaryServerWizardPage;
import com.ibm.jsdt.eclipse.main.MainPlugin;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

public class BranchInformationPage extends FoundationsEditorPage {
	private static final String copyright = "(C) Copyright IBM Corporation 2010."; //$NON-NLS-1$

	/**
	 * Model whose project supplies the notes.ini path. It is set in the constructor before the
	 * file watch is registered, because that watch reads the project from it.
	 */
	private FoundationsModel foundationsModel;

	/**
	 * Kept as a field so toggleRestoreLink can show or hide it. It stays null until
	 * doCreateControl runs, so a file notification that arrives earlier must not touch it.
	 */
	private BBPImageHyperlink restoreNotesIniLink;
	private Label pageInactiveLabel;
	/**
	 * Created lazily by getNotesIniChangeListener. The same instance must reach both
	 * addWatchedFile and removeWatchedFiles, or dispose would leave the original listener
	 * registered.
	 */
	private PropertyChangeListener notesIniChangeListener;

	public BranchInformationPage(BBPContextEditor editor,
			FoundationsModel foundationsModel) {
		super(editor);
		this.setFoundationsModel(foundationsModel);
		
		setHelpID("Foundations_Branch_Information_context"); //$NON-NLS-1$
		
		// The watch starts before any controls exist, which is why toggleRestoreLink checks
		// restoreNotesIniLink for null.
		ModelRegistry.addWatchedFile(foundationsModel.getProject().getFile(
				"foundations_branch/notes.ini"), //$NON-NLS-1$
				getNotesIniChangeListener());
	}

	@Override
	public void doCreateControl(Composite parent) {
		// Page Inactive label
		pageInactiveLabel = new Label(parent, SWT.WRAP);
		// The inactive label sits directly in parent rather than in the inner composite, so it
		// stays enabled when updatePageEnabledState disables the composite.
		pageInactiveLabel.setLayoutData(GridDataFactory.fillDefaults().grab(
				true, false).indent(5, 0).create());
		pageInactiveLabel.setText(FoundationsUiPlugin
				.getResourceString("branchInformationPage.pageInactiveLabel")); //$NON-NLS-1$

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(GridLayoutFactory.fillDefaults().create());
		composite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true)
				.indent(5, 0).create());

		Label descriptionLabel = new Label(composite, SWT.WRAP);
		descriptionLabel.setText(FoundationsUiPlugin
				.getResourceString("branchInformationPage.descriptionLabel")); //$NON-NLS-1$
		descriptionLabel.setLayoutData(GridDataFactory.fillDefaults().grab(
				true, false).create());

		BBPImageHyperlink serverInfoLink = new BBPImageHyperlink(composite,
				SWT.WRAP);
		serverInfoLink.setText(FoundationsUiPlugin
				.getResourceString("branchInformationPage.serverInfoLink")); //$NON-NLS-1$
		serverInfoLink.setLayoutData(GridDataFactory.fillDefaults().grab(true,
				false).create());
		serverInfoLink.setForeground(JFaceColors.getHyperlinkText(Display
				.getCurrent()));
		serverInfoLink.setUnderlined(true);
		serverInfoLink.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				// The wizard edits the BranchPartModel reached through the foundations model's
				// parts model.
				SpecifyPrimaryServerWizardPage page = new SpecifyPrimaryServerWizardPage(
						getBranchPartModel());
				EasyWizard wizard = new EasyWizard(
						page,
						FoundationsUiPlugin
								.getResourceString("branchInformationPage.serverInfoTitle"), //$NON-NLS-1$
						null);
				wizard.setResizable(true);
				wizard.setNeedsProgressMonitor(true);
				wizard.open();

			}
		});

		Label customizeLabel = new Label(composite, SWT.WRAP);
		customizeLabel
				.setText(FoundationsUiPlugin
						.getResourceString("branchInformationPage.customizeNotesIniLabel")); //$NON-NLS-1$
		customizeLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true,
				false).indent(0, 10).create());

		BBPImageHyperlink configureServicesLink = new BBPImageHyperlink(
				composite, SWT.WRAP);
		configureServicesLink
				.setText(FoundationsUiPlugin
						.getResourceString("branchInformationPage.customizeNotessIniLink")); //$NON-NLS-1$
		configureServicesLink.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, false).create());
		configureServicesLink.setForeground(JFaceColors.getHyperlinkText(Display
				.getCurrent()));
		configureServicesLink.setUnderlined(true);
		configureServicesLink.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				// This wizard page receives the java.io.File location of notes.ini rather than the
				// workspace IFile.
				DominoServicesWizardPage page = new DominoServicesWizardPage(
						getFoundationsModel()
								.getProject()
								.getFile(
										"foundations_branch/notes.ini") //$NON-NLS-1$
								.getLocation().toFile());
				EasyWizard wizard = new EasyWizard(
						page,
						FoundationsUiPlugin
								.getResourceString("branchInformationPage.configureDominoServicesTitle"), //$NON-NLS-1$
						null);
				wizard.setResizable(true);
				wizard.setNeedsProgressMonitor(true);
				wizard.open();
				// Refreshes the workspace resource after the wizard returns, so edits written
				// through the file-system location become visible to the workspace.
				MainPlugin.refreshLocal(getFoundationsModel().getProject()
						.getFile("foundations_branch/notes.ini"), //$NON-NLS-1$
						IResource.DEPTH_INFINITE, null);

			}
		});

		restoreNotesIniLink = new BBPImageHyperlink(composite,
				SWT.WRAP);
		restoreNotesIniLink
				.setText(FoundationsUiPlugin
						.getResourceString("branchInformationPage.restoreNotesIniLink")); //$NON-NLS-1$
		restoreNotesIniLink.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, false).create());
		restoreNotesIniLink.setForeground(JFaceColors.getHyperlinkText(Display
				.getCurrent()));
		restoreNotesIniLink.setUnderlined(true);
		restoreNotesIniLink.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				IFile notesIniFile = getFoundationsModel().getProject().getFile(
						"foundations_branch/notes.ini"); //$NON-NLS-1$

				// Defaults to true, so a missing file is recreated without asking. Only an
				// existing file, which may hold user edits, needs a confirmation first.
				boolean restore = true;

				if (notesIniFile.exists()) {
					restore = MessageDialog
							.openConfirm(
									getShell(),
									FoundationsUiPlugin
											.getResourceString("branchInformationPage.restoreNotesIniTitle"), //$NON-NLS-1$
									FoundationsUiPlugin
											.getResourceString("branchInformationPage.restoreNotesIniMsg")); //$NON-NLS-1$
				}

				if (restore) {
					FoundationsCoreUtils
							.createDefaultNotesIniFileForBranchOffice(notesIniFile);
				}

			}
		});

		// Runs once the restore link exists, setting its initial visibility; this call also
		// creates notes.ini if it is absent.
		toggleRestoreLink();
		
		// Runs last because it disables everything inside the composite, including the links
		// created above.
		updatePageEnabledState(parent, composite);
	}

	private void updatePageEnabledState(final Composite parent,
			final Composite innerComposite) {

		// Enabled is the inverse of isFixProject. For example, a fix project gives false: the
		// composite is disabled and the inactive label is shown.
		boolean enabled = !getFoundationsModel().isFixProject();

		BBPCoreUtilities.enableComposite(innerComposite, enabled);

		((GridData) pageInactiveLabel.getLayoutData()).exclude = enabled;
		pageInactiveLabel.setVisible(!enabled);

		parent.layout();
	}
	
	private PropertyChangeListener getNotesIniChangeListener() {
		if (notesIniChangeListener == null) {
			notesIniChangeListener = new PropertyChangeListener() {

				public void propertyChange(PropertyChangeEvent evt) {
					toggleRestoreLink();
				}
				
			};
		}
		
		return notesIniChangeListener;
	}

	@Override
	public void initializeNavigatorItem() {
		// register models against page
		PrimaryDominoServerInfoModel primaryServerModel = getBranchPartModel()
				.getPrimaryServerInfoModel();
		// Registers the five primary-server fields with the page's model tracker, tying this
		// page's navigator item to them.
		getModelTracker()
				.addModel(primaryServerModel.getServerFullNameModel());
		getModelTracker().addModel(primaryServerModel.getDomainModel());
		getModelTracker().addModel(primaryServerModel.getAdminModel());
		getModelTracker().addModel(primaryServerModel.getCountryCodeUsedModel());
		getModelTracker().addModel(
				primaryServerModel.getNotesIniDirModel());
	}

	/**
	 * Toggle the visibility of the restore hyper-link, creating the default
	 * notes.ini file if it does not exist.
	 */
	private void toggleRestoreLink() {
		// If the file exists, its contents are read as a string, checksummed and compared with the
		// checksum of the default contents. A match hides the restore link and any difference
		// shows it.
		IFile notesIniFile = getFoundationsModel().getProject().getFile(
				"foundations_branch/notes.ini"); //$NON-NLS-1$
		if (notesIniFile.exists()) {
			try {
				String newValue = FoundationsCoreUtils.getChecksum(
						FoundationsCoreUtils.convertStreamToString(notesIniFile.getContents()));
				String defaultChecksum = FoundationsCoreUtils.
								getDefaultNotesIniContentsChecksum();
				// Null when the file listener fires before doCreateControl has built the link; the
				// checksums are still computed, but nothing is updated.
				if (restoreNotesIniLink != null) {
					restoreNotesIniLink.setVisible(!newValue
								.equals(defaultChecksum));
				} 
			} catch (Exception e) {
				// A failure while reading or checksumming is logged, and the link keeps its
				// current visibility.
				FoundationsModelsPlugin.getDefault().logException(e);
			} 
		} else {
			// A missing file is replaced with the default file; the link's visibility is not
			// changed on this path.
			FoundationsCoreUtils.createDefaultNotesIniFileForBranchOffice(notesIniFile);
		}
	}
	
	/**
	 * @return the {@link FoundationsModel}
	 */
	public FoundationsModel getFoundationsModel() {
		return foundationsModel;
	}

	/**
	 * @param foundationsModel the foundationsModel to set
	 */
	public void setFoundationsModel(FoundationsModel foundationsModel) {
		this.foundationsModel = foundationsModel;
	}
	
	/**
	 * @return the {@link BranchPartModel} of the foundations model
	 */
	private BranchPartModel getBranchPartModel() {
		// Walks foundations model, then parts model, then branch parts model, to reach the branch
		// part.
		return getFoundationsModel().getPartsModel().getBranchPartsModel().getBranchPartModel();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		
		// Stop listening for changes to the notes.ini file.
		ModelRegistry.removeWatchedFiles(getNotesIniChangeListener());

	}

	@Override
	public Integer getCustomStatus(boolean isForExport) {
		// Null means no custom status; -2 is returned only for a fix project.
		Integer status = null;

		if (getFoundationsModel().isFixProject()) {
			status = -2;
		}

		return status;
	}
	
	
}
