/*
 * Presents the branch part's topology tree and lets the user choose the servers to act on. The
 * constructor flag fixes the mode for the page's lifetime. In multi-selection mode the tree has
 * checkboxes, and a check listener unchecks every server whose error message is non-empty. In
 * single-selection mode it is a plain single-selection tree. Each check or selection change
 * refreshes the wizard buttons, which re-runs doIsPageComplete against the tree. performFinish
 * then copies the chosen servers into the list returned by getSelectedBranchServers. The tree is
 * built in doCreateControl, which must run before completion is evaluated or the page finishes.
 */
package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.ui.editor.widgets.BBPTreeComposite;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyContainerModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

public class BranchExportServerSelectionPage extends EasyWizardPage {

	@SuppressWarnings("unused")
	private static final String copyright = "(C) Copyright Example Vendor 2010.";


	/*--------------------------------------------------
	 * Fields
	 *--------------------------------------------------
	 */

	private BranchPartModel branchPartModel;
	private BBPTreeComposite treeComposite;
	/**
	 * Filled only by performFinish and created lazily by getSelectedBranchServers, so it is empty
	 * until the page finishes.
	 */
	private List<DominoTopologyServerModel> selectedBranchServers;
	/**
	 * Set once by the constructor; it picks the tree style, the listener type and the completion
	 * rule.
	 */
	private boolean singleSelectionMode = false;

	/*--------------------------------------------------
	 * Constructors
	 *--------------------------------------------------
	 */

	public BranchExportServerSelectionPage(BranchPartModel partModel) {
		this(partModel, false);
	}

	public BranchExportServerSelectionPage(BranchPartModel partModel, boolean singleSelectionMode) {
		// The help context id depends on the mode; for example, true yields
		// "com.ibm.bbp.doc.Foundations_Branch_Server_Test_Deploy".
		super(
				BranchExportServerSelectionPage.class.getName(),
				new StringBuilder("com.ibm.bbp.doc.") //$NON-NLS-1$
				.append(singleSelectionMode ? "Foundations_Branch_Server_Test_Deploy" : "Foundations_Branch_Server_Export") //$NON-NLS-1$ //$NON-NLS-2$
				.toString()
				);
		setBranchPartModel(partModel);
		this.setTitle(FoundationsUiPlugin.getResourceString("branchExportPage.pageTitle")); //$NON-NLS-1$
		this.setDescription(FoundationsUiPlugin.getResourceString("branchExportPage.pageDescription")); //$NON-NLS-1$
		setSingleSelectionMode(singleSelectionMode);
	}


	/*--------------------------------------------------
	 * Overridden methods
	 *--------------------------------------------------
	 */

	public void doCreateControl(Composite parent) {
		parent.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());

		Label label = new Label(parent, SWT.NONE);
		label.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING,SWT.BEGINNING).create());
		label.setText(FoundationsUiPlugin.getResourceString("branchExportPage.treeLabel")); //$NON-NLS-1$

		// Single mode drops SWT.CHECK and adds SWT.SINGLE; the ContainerCheckedTreeViewer casts
		// elsewhere occur only in multi-selection mode, where the style includes SWT.CHECK.
		this.treeComposite = new BBPTreeComposite(parent, isSingleSelectionMode() ? SWT.BORDER | SWT.SINGLE
				: SWT.CHECK | SWT.BORDER, true, false, false) {
			@Override
			public void initializeCompositeSettings() {
				this.setHideAllButtons(true);
			}
		};
		// Fills the remaining space, with a preferred height of 100 pixels.
		this.treeComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).hint(-1, 100).create());

		// The listener is attached before the input is set, so no user change goes unobserved.
		if ( !isSingleSelectionMode() ) {
			addCheckTreeSelectionListener();
		} else {
			addSingleSelectionListener();
		}

		this.treeComposite.getTreeViewer().setInput( getBranchPartModel().getDominoTopologyModel());
		// Expanding everything shows every server up front, so none is hidden inside a collapsed
		// container.
		this.treeComposite.getTreeViewer().expandAll();
	}

	private void addCheckTreeSelectionListener() {
		((ContainerCheckedTreeViewer) this.treeComposite.getTreeViewer()).addCheckStateListener(new ICheckStateListener() {

			public void checkStateChanged(CheckStateChangedEvent event) {
				// Checking a container in a ContainerCheckedTreeViewer also checks its
				// descendants, so servers with errors are unchecked again afterwards. If the
				// container has no usable server, the user is told and the container itself is
				// unchecked.
				if ( event.getElement() instanceof DominoTopologyContainerModel) {
					DominoTopologyContainerModel containerModel = (DominoTopologyContainerModel) event.getElement();
					if ( hasSelectableServer(containerModel)) {
						List<DominoTopologyServerModel> unselectableServers = getUnselectableServers(containerModel);
						for ( DominoTopologyServerModel server : unselectableServers) {
							((ContainerCheckedTreeViewer) BranchExportServerSelectionPage.this.treeComposite.getTreeViewer()).setChecked(server, false);
						}
					} else {
						MessageDialog.openInformation(getShell(), FoundationsUiPlugin.getResourceString("branchExportPage.noSelectableItemsTitle"),
								FoundationsUiPlugin.getResourceString("branchExportPage.noSelectableItemsMsg"));
						((ContainerCheckedTreeViewer) BranchExportServerSelectionPage.this.treeComposite.getTreeViewer()).setChecked(containerModel, false);
					}
				} else if ( event.getElement() instanceof DominoTopologyServerModel) {
					DominoTopologyServerModel server = (DominoTopologyServerModel) event.getElement();
					// A non-empty error message makes a server unselectable; its check is reverted
					// immediately after the dialog.
					if ( !server.getErrorMessage().equals("")) { //$NON-NLS-1$
						MessageDialog.openInformation(getShell(), FoundationsUiPlugin.getResourceString("branchExportPage.serverNotSelectableTitle"), //$NON-NLS-1$
								FoundationsUiPlugin.getResourceString("branchExportPage.serverNotSelectableDescription", //$NON-NLS-1$
										new String[] {server.getShortName()}));
						((ContainerCheckedTreeViewer) BranchExportServerSelectionPage.this.treeComposite.getTreeViewer()).setChecked(server, false);
					}
				}
				// Runs for every change, including reverted ones, so the page's completion state
				// always matches the current checks.
				updateButtons();
			}


			// Stops at the first server whose error message is empty; a container with no servers
			// returns false.
			private boolean hasSelectableServer(DominoTopologyContainerModel containerModel) {
				boolean hasSelectableServer = false;
				List<DominoTopologyServerModel> servers = containerModel.getAllServerChildren();
				for (DominoTopologyServerModel server : servers) {
					if ( server.getErrorMessage().equals("")) { //$NON-NLS-1$
						hasSelectableServer = true;
						break;
					}
				}
				return hasSelectableServer;
			}

			// Walks the "list" children recursively, so servers inside nested containers are also
			// collected and unchecked.
			private List<DominoTopologyServerModel> getUnselectableServers(DominoTopologyContainerModel containerModel) {
				List<DominoTopologyServerModel> unselectableServers = new ArrayList<DominoTopologyServerModel>();
				Vector<AbstractModel> children = containerModel.getChildren("list");
				for (AbstractModel child : children) {
					if ( child instanceof DominoTopologyContainerModel ) {
						unselectableServers.addAll(getUnselectableServers((DominoTopologyContainerModel) child));
					} else if ( child instanceof DominoTopologyServerModel ) {
						DominoTopologyServerModel server = (DominoTopologyServerModel) child;
						if ( !server.getErrorMessage().equals("")) { //$NON-NLS-1$
							unselectableServers.add(server);
						}
					}
				}

				return unselectableServers;
			}
		});
	}

	private void addSingleSelectionListener() {
		// In single mode the selection is only read later, so changes just refresh the buttons.
		this.treeComposite.getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtons();
			}
		});

	}

	/**
	 * Multi mode is complete when at least one checked element is a server; checked containers
	 * alone do not count. Single mode needs the first selected element to be a server with a null
	 * or empty error message.
	 */
	public boolean doIsPageComplete() {
		boolean complete = false;
		// Both messages are cleared on each evaluation, so a stale prompt or error does not stay
		// after the selection changes.
		setMessage(null);
		setErrorMessage(null);

		if ( !isSingleSelectionMode()) {
			Object [] checkedElements = ((ContainerCheckedTreeViewer) this.treeComposite.getTreeViewer()).getCheckedElements();
			for ( Object o : checkedElements) {
				if (o instanceof DominoTopologyServerModel) {
					complete = true;
					break;
				}
			}
		} else {
			Object obj = ((StructuredSelection) this.treeComposite.getTreeViewer().getSelection()).getFirstElement();
			if ( obj != null && obj instanceof DominoTopologyServerModel ) {
				DominoTopologyServerModel serverModel = (DominoTopologyServerModel) obj;
				if ( serverModel.getErrorMessage() != null && serverModel.getErrorMessage().length() != 0 ) {
					setErrorMessage(FoundationsUiPlugin.getResourceString("branchExportPage.serverNotSelectableDescription", //$NON-NLS-1$
							new String[] {serverModel.getShortName()}));
				} else {
					complete = true;
				}
			} else {
				// Shown when nothing is selected or a container is selected.
				setMessage(FoundationsUiPlugin.getResourceString("branchExportPage.selectServerToExport")); //$NON-NLS-1$
			}
		}

		return complete;
	}

	public boolean performFinish() {
		// The list is cleared first, so finishing more than once does not leave duplicates.
		getSelectedBranchServers().clear();
		if ( !isSingleSelectionMode()) {
			Object [] checkedElements = ((ContainerCheckedTreeViewer) this.treeComposite.getTreeViewer()).getCheckedElements();
			for ( Object o : checkedElements) {
				if (o instanceof DominoTopologyServerModel) {
					getSelectedBranchServers().add((DominoTopologyServerModel) o);
				}
			}
		} else {
			// The cast relies on doIsPageComplete, which allows completion in single mode only
			// when the first element is a server.
			DominoTopologyServerModel server = (DominoTopologyServerModel) ((StructuredSelection) this.treeComposite.getTreeViewer().getSelection()).getFirstElement();
			getSelectedBranchServers().add(server);
		}
		return true;
	}

	/**
	 * Returns the live list, so callers read what performFinish placed in it.
	 */
	public List<DominoTopologyServerModel> getSelectedBranchServers() {
		if ( this.selectedBranchServers == null ) {
			this.selectedBranchServers = new ArrayList<DominoTopologyServerModel>();
		}
		return this.selectedBranchServers;
	}

	/*--------------------------------------------------
	 * Access methods
	 *--------------------------------------------------
	 */

	private BranchPartModel getBranchPartModel() {
		return this.branchPartModel;
	}

	private void setBranchPartModel(BranchPartModel branchModel) {
		this.branchPartModel = branchModel;
	}

	/*--------------------------------------------------
	 * Local methods
	 *--------------------------------------------------
	 */

	private boolean isSingleSelectionMode() {
		return this.singleSelectionMode;
	}

	private void setSingleSelectionMode(boolean singleSelectionMode) {
		this.singleSelectionMode = singleSelectionMode;
	}
}// end BranchExportServerSelectionPage
