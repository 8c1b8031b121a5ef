/*
 * Builds the certifier ID and password widgets directly into a caller's composite and keeps them
 * in two-way sync with a CertifierInfo model. Two radio buttons choose between an ID file on the
 * primary server and one on the local file system; each has a read-only path field and a browse
 * button that is enabled only while its radio is selected. Widget actions write to the model and
 * call validate, which fires VALIDATION_CHANGE to this object's own listeners. Model changes come
 * back through named property events that refresh the widgets, and every such listener is removed
 * again when the parent is disposed. Local picks that are temporary files are tracked, and their
 * directories are deleted on dispose when removeTempFilesOnDispose is set.
 */
package com.ibm.foundations.sdk.ui.customcomposites;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.eec.fef.ui.decorated.DecoratedTextField;
import com.ibm.eec.integrationbus.utils.GenericStatus;
import com.ibm.foundations.sdk.models.utils.branch.BranchPasswordVault;
import com.ibm.foundations.sdk.models.utils.branch.CertifierInfo;
import com.ibm.foundations.sdk.ui.DominoPrimaryServerFileBrowser;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.FoundationsUiUtilities;
import com.ibm.jsdt.fileaccess.JsdtFile;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Not an SWT Composite itself: every widget is created in the parent passed to the constructor, so
 * that parent's layout places them.
 */
public class CertifierInfoComposite {

	/** ********All Class Constants Begin Here. ********* */

	private static final String copyright = "(C) Copyright IBM Corporation 2010."; //$NON-NLS-1$

	/** This is the strings that accompany the field or button */
	private Label idLabel;

	private Button primaryServerButton;
	private DecoratedTextField primaryServerField;
	private Button primaryBrowseButton;

	private Button localSystemButton;
	private DecoratedTextField localFileField;
	private Button localFileBrowseButton;

	private Label passwordLabel;
	private DecoratedTextField passwordField;
	
	/**
	 * Created on first use by getIdFilter and shared by both browse dialogs.
	 */
	private ViewerFilter idFilter;

	/** ***This is the parent page that requested the widget. */
	private WizardPage parentPage;

	/** **** This is the horizontal indentation the label should be for */
	private int horizontalIndent = 0;

	/**
	 * Created lazily with this object as the event source; callers register here for
	 * VALIDATION_CHANGE.
	 */
	private PropertyChangeSupport propertyChangeSupport;
	/**
	 * Fired with a null old value and the new IStatus as the new value.
	 */
	public static final String VALIDATION_CHANGE = "validationChange";

	/** Data Models */
	private GenericStatus status;

	/**
	 * Read through getCertifierInfo, which substitutes a new default CertifierInfo when this is
	 * null.
	 */
	private CertifierInfo certifierInfo;

	/**
	 * Only the primary server browse dialog uses this vault.
	 */
	private BranchPasswordVault passwordVault;

	/**
	 * This is the set of temporary JsdtFiles that need to be cleaned up when
	 * the composite is disposed
	 */
	private Set<JsdtFile> tempFiles;

	/**
	 * False by default, so temp files survive disposal unless a caller opts in.
	 */
	private boolean removeTempFilesOnDispose = false;

	private Composite parent;

	/**
	 * This composite holds the widgets needed to collect the certifier password
	 * and determine where to get the ID file from.
	 * 
	 * @param parent
	 *            - the required parent of this composite.
	 * @param certifierInfo
	 *            - the model object to bind the information collected to.
	 * @param horizontalIndent
	 *            - the indentation in pixels to use for the label
	 */
	public CertifierInfoComposite(Composite parent, WizardPage parentPage, CertifierInfo certifierInfo,
			BranchPasswordVault passwordVault, int horizontalIndent) {
		// The fields must be set before the widgets are built, because the create methods read the
		// model and the indent through the getters.
		setParent(parent);
		setParentPage(parentPage);
		setCertifierInfo(certifierInfo);
		setHorizontalIndent(horizontalIndent);
		setPasswordVault(passwordVault);

		// The ID part must come first: validate reads the radio buttons it creates, and the
		// widgets fill the parent's grid in creation order.
		createIdFilePart(parent);
		createPasswordFilePart(parent);

		// Temp files are kept on dispose unless setRemoveTempFilesOnDispose(true) was called
		// before disposal.
		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (removeTempFilesOnDispose()) {
					deleteTempFiles();
				}
			}
		});

		// Computes the initial status; listeners added after construction only see later events,
		// but getStatus returns this result.
		validate();
	}

	private void createIdFilePart(Composite parent){
		this.idLabel = new Label(parent, SWT.NONE);
		this.idLabel.setText(FoundationsUiPlugin.getResourceString("certifierInfoComposite.idLabel")); //$NON-NLS-1$
		this.idLabel.setLayoutData(GridDataFactory.fillDefaults()
				.indent(getHorizontalIndent(), 0).create());

		primaryServerButton = new Button(parent, SWT.RADIO);
		primaryServerButton.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, false).create());
		primaryServerButton.setText(FoundationsUiPlugin
				.getResourceString("certifierInfoComposite.idFromPrimaryServer")); //$NON-NLS-1$
		// The radios start from the model, so a model with isLocal true starts on the local
		// choice.
		primaryServerButton.setSelection(!getCertifierInfo().isLocal());
		primaryServerButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getCertifierInfo().setLocal(false);
			}
		});

		// Empty labels fill grid cells so the path field and browse button land in the columns
		// beside the radio.
		new Label(parent, SWT.NONE);
		new Label(parent, SWT.NONE);

		this.primaryServerField = new DecoratedTextField(parent, SWT.BORDER);
		this.primaryServerField.setLayoutData(GridDataFactory.fillDefaults()
				.indent(10, 0).create());
		// Read-only: the path changes only through the browse button or the model listener below.
		this.primaryServerField.setEnabled(false);
		this.primaryServerField.setText(getCertifierInfo().getPrimaryFile());
		// Mirrors model changes made elsewhere into the field.
		final PropertyChangeListener primaryServerListener = new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				primaryServerField.setText(getCertifierInfo().getPrimaryFile());
			}
		};
		getCertifierInfo().getPropertyChangeSupport()
				.addPropertyChangeListener(
						"primaryFileChanged", //$NON-NLS-1$
						primaryServerListener);

		// Without this removal the model would keep calling setText on a disposed widget, which
		// SWT rejects with an exception.
		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				getCertifierInfo().getPropertyChangeSupport()
						.removePropertyChangeListener(
								"primaryFileChanged", //$NON-NLS-1$
								primaryServerListener);
			}
		});

		final String browseMessage = FoundationsUiPlugin
				.getResourceString("certifierInfoComposite.locateIdFile"); //$NON-NLS-1$
		primaryBrowseButton = new Button(parent, SWT.PUSH);
		primaryBrowseButton.setLayoutData(GridDataFactory.fillDefaults()
				.create());
		primaryBrowseButton.setText(BBPUiPlugin.getResourceString("browse")); //$NON-NLS-1$
		primaryBrowseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DominoPrimaryServerFileBrowser fileBrowser = new DominoPrimaryServerFileBrowser(
						getPasswordVault());
				// Starts the dialog in the folder of the current path, e.g. "/notes/data/cert.id"
				// gives "/notes/data"; an empty path gives null.
				String parentDir = (new File(primaryServerField.getText())).getParent();
				List<JsdtFile> files = fileBrowser
						.doBrowse(null,
								browseMessage,
								getParentPage().getShell(),
								parentDir,
								FoundationsUiUtilities.DominoServerInitialPathOptions.DOMINO_DATA_DIR,
								getIdFilter(),
								false,
								getParentPage().getWizard()
										.getContainer());
				// A cancelled or empty selection leaves the model unchanged, and only the first
				// chosen file is used.
				if (files != null && files.size() > 0) {
					String file = files.get(0).getPathName();
					getCertifierInfo().setPrimaryFile(file);
					primaryServerField.setText(file);
				}
				// Runs even when nothing was chosen, so the status is re-fired after every browse.
				validate();
			}

		});

		new Label(parent, SWT.NONE);

		localSystemButton = new Button(parent, SWT.RADIO);
		localSystemButton.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, false).create());
		localSystemButton.setText(FoundationsUiPlugin
				.getResourceString("certifierInfoComposite.idFromFileSystem")); //$NON-NLS-1$
		localSystemButton.setSelection(getCertifierInfo().isLocal());
		localSystemButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getCertifierInfo().setLocal(true);
			}
		});

		new Label(parent, SWT.NONE);
		new Label(parent, SWT.NONE);

		this.localFileField = new DecoratedTextField(parent, SWT.BORDER);
		this.localFileField.setLayoutData(GridDataFactory.fillDefaults()
				.indent(10, 0).create());
		this.localFileField.setEnabled(false);
		// The model's local file is used directly here and in validate.
		this.localFileField.setText(getCertifierInfo().getLocalFile()
				.getFileName());
		final PropertyChangeListener localFileListener = new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				localFileField.setText(getCertifierInfo().getLocalFile()
						.getFileName());

			}
		};
		getCertifierInfo().getPropertyChangeSupport()
				.addPropertyChangeListener(
						"localFileChanged", localFileListener); //$NON-NLS-1$

		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				getCertifierInfo().getPropertyChangeSupport()
						.removePropertyChangeListener(
								"localFileChanged", //$NON-NLS-1$
								localFileListener);
			}
		});

		localFileBrowseButton = new Button(parent, SWT.PUSH);
		localFileBrowseButton.setLayoutData(GridDataFactory.fillDefaults()
				.create());
		localFileBrowseButton.setText(BBPUiPlugin.getResourceString("browse")); //$NON-NLS-1$
		localFileBrowseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				List<JsdtFile> files = FoundationsUiUtilities
						.browseFiles(
								null,
								getParentPage().getShell(),
								getParentPage().getWizard().getContainer(),
								browseMessage,
								true,
								false,
								true,
								null,
								null,
								FoundationsUiUtilities.DominoServerInitialPathOptions.DOMINO_DATA_DIR,
								getIdFilter());

				// As with the primary browse, only the first selected file is stored.
				if (files.size() > 0) {
					getCertifierInfo().setLocalFile(files.get(0));
					localFileField.setText(getCertifierInfo().getLocalFile()
							.getFileName());
					// Temporary picks are remembered so deleteTempFiles can remove their folders
					// later.
					if (BBPCoreUtilities.isTempFile(files.get(0))) {
						getTempFiles().add(files.get(0));
					}
				}
				validate();
			}
		});

		// Added after the listeners that update the model, and SWT notifies in the order listeners
		// were added, so the model is already updated when these run.
		primaryServerButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateIdFileWidgetEnablement();
				validate();
			}
		});
		localSystemButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateIdFileWidgetEnablement();
				validate();
			}
		});

		// Programmatic setSelection does not deselect sibling radios in SWT, so both buttons are
		// set explicitly from the model's flag.
		final PropertyChangeListener localListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				primaryServerButton.setSelection(!getCertifierInfo().isLocal());
				localSystemButton.setSelection(getCertifierInfo().isLocal());
				updateIdFileWidgetEnablement();
			}
		};

		getCertifierInfo().getPropertyChangeSupport()
				.addPropertyChangeListener(
						"localPropertyChanged", localListener); //$NON-NLS-1$
		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				getCertifierInfo().getPropertyChangeSupport()
						.removePropertyChangeListener(
								"localPropertyChanged", //$NON-NLS-1$
								localListener);
			}
		});

		// Sets the browse buttons to match the initial radio selection.
		updateIdFileWidgetEnablement();
	}
	
	private void createPasswordFilePart(Composite parent) {
		this.passwordLabel = new Label(parent, SWT.NONE);
		this.passwordLabel.setText(FoundationsUiPlugin.getResourceString(
				"certifierInfoComposite.certifierPassword")); //$NON-NLS-1$
		this.passwordLabel.setLayoutData(GridDataFactory.fillDefaults()
				.indent(getHorizontalIndent(), 0).create());

		passwordField = new DecoratedTextField(parent, SWT.BORDER);
		passwordField.setLayoutData(GridDataFactory.fillDefaults()
				.grab(true, false).create());
		// Masks the typed characters while the model keeps the real ones.
		passwordField.getTextField().setEchoChar('*');
		passwordField.setText(new String(getCertifierInfo().getPassword()));
		passwordField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The password is stored exactly as typed, spaces included.
				getCertifierInfo().setPassword(
						passwordField.getText().toCharArray());
				validate();
			}
		});

		final PropertyChangeListener passwordListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Refreshes the field when the model's password changes elsewhere.
				passwordField.setText(new String(getCertifierInfo()
						.getPassword()));
				// setText moves the caret; when the user is typing, it is put back at the end,
				// e.g. after the fifth character of a five-character password.
				if (passwordField.getTextField().isFocusControl()) {
					passwordField.getTextField().setSelection(
							getCertifierInfo().getPassword().length);
				}
			}
		};

		getCertifierInfo().getPropertyChangeSupport()
				.addPropertyChangeListener(
						"passwordChanged", passwordListener); //$NON-NLS-1$

		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				getCertifierInfo().getPropertyChangeSupport()
						.removePropertyChangeListener(
								"passwordChanged", //$NON-NLS-1$
								passwordListener);
			}
		});

	}

	/**
	 * Builds a fresh status on each call. Only the selected radio's path is checked, and the
	 * password is checked only when the path passes, so at most one message is reported. Example:
	 * with the primary radio selected and a path of spaces, trim gives length 0, so code 1 is set
	 * with the browse message and the password is not checked. A password made only of spaces
	 * passes, because its length is not trimmed.
	 */
	public void validate() {
		status = new GenericStatus();

		// determine the validation status of the certifier id information
		if (primaryServerButton.getSelection()) {
			if (getCertifierInfo().getPrimaryFile().trim().length() == 0) {
				status.setCode(1);
				status
						.setMessage(FoundationsUiPlugin
								.getResourceString("certifierInfoComposite.browseForCertifierId")); //$NON-NLS-1$
			}
		} else if (localSystemButton.getSelection()) {
			if (getCertifierInfo().getLocalFile().getFileName().trim()
					.length() == 0) {
				status.setCode(1);
				status
						.setMessage(FoundationsUiPlugin
								.getResourceString("certifierInfoComposite.browseForCertifierId")); //$NON-NLS-1$
			}
		}

		if (status.isOK()) {
			if (getCertifierInfo().getPassword().length == 0) {
				status.setCode(1);
				status
						.setMessage(FoundationsUiPlugin
								.getResourceString("certifierInfoComposite.enterCertifierPassword")); //$NON-NLS-1$
			}
		}
		// The old value is null, so PropertyChangeSupport delivers the event even when the new
		// status matches the previous one.
		fireValidationChangedEvent(status);
	}
	
	/**
	 * @return the status of the information represented by this composite.
	 */
	public IStatus getStatus() {
		// Never returns null, even before any validation has run.
		if (status == null) {
			status = new GenericStatus();
		}
		return status;
	}

	/**
	 * Deletes the temporary ID files this composite may have references to.
	 */
	public void deleteTempFiles() {
		// Removes each temp file's whole parent folder, not just the file.
		for (JsdtFile file : getTempFiles()) {
			BBPCoreUtilities.removeDir(file.getParentPath());
		}
		// Clearing the set keeps a second call from removing the same folders again.
		getTempFiles().clear();
	}

	/**
	 * Enable the contents of the composite. The path fields stay disabled, and only the browse
	 * button beside the selected radio is enabled.
	 * 
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		BBPCoreUtilities.enableComposite(getParent(), enabled);
		// The path fields are read-only in every state, so they are turned off again after the
		// blanket enable.
		primaryServerField.setEnabled(false);
		localFileField.setEnabled(false);
		// When disabling, everything stays off; when enabling, only the browse button of the
		// selected radio is turned back on.
		if (enabled) {
			updateIdFileWidgetEnablement();
		}
	}

	private void fireValidationChangedEvent(IStatus status) {
		getPropertyChangeSupport().firePropertyChange(VALIDATION_CHANGE, null, status);
	}
	
	private void updateIdFileWidgetEnablement(){
		// Exactly one browse button is enabled while one radio is selected.
		primaryBrowseButton.setEnabled(primaryServerButton.getSelection());
		localFileBrowseButton.setEnabled(localSystemButton.getSelection());
	}
	
	private ViewerFilter getIdFilter(){
		if (idFilter == null) {
			idFilter = new ViewerFilter() {
				@Override
				public boolean select(Viewer viewer, Object parentElement,
						Object element) {
					// Accepts only names ending in ".id" or ".ID", so "cert.Id" is rejected, as is
					// any directory whose name lacks those endings; a null entry is rejected.
					JsdtFile entry = (JsdtFile) element;
					if (entry != null) {
						if (entry.getFileName().endsWith(".id")
								|| entry.getFileName().endsWith(".ID")) { //$NON-NLS-1$ //$NON-NLS-2$
							return true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				}

			};
		}
		return idFilter;
	}

	/** *****All Getters and Setters are Below Here. ************ */

	/**
	 * @return - the parent page that originated the request for this widget.
	 */
	private WizardPage getParentPage() {
		return parentPage;
	}

	/**
	 * Sets the parent page that originated the creation of this widget.
	 * 
	 * @param parentPage
	 *            - the page to set.
	 */
	private void setParentPage(WizardPage parentPage) {
		this.parentPage = parentPage;
	}

	/**
	 * @return - the horizontal offset
	 */
	private int getHorizontalIndent() {
		return horizontalIndent;
	}

	/**
	 * @param horizontalIndent
	 *            - the horizontal offset to set.
	 */
	private void setHorizontalIndent(int horizontalIndent) {
		this.horizontalIndent = horizontalIndent;
	}

	/**
	 * Lazily created with this object as the source of every event it fires.
	 */
	public PropertyChangeSupport getPropertyChangeSupport() {
		if (this.propertyChangeSupport == null) {
			this.propertyChangeSupport = new PropertyChangeSupport(this);
		}
		return propertyChangeSupport;
	}

	/**
	 * Gets the model object that contains the information to display and change
	 * states for in this composite.
	 * 
	 * @return
	 */
	public CertifierInfo getCertifierInfo() {
		// Creates a default model on first access when none was supplied, so the widgets always
		// have an object to bind to.
		if (certifierInfo == null) {
			certifierInfo = new CertifierInfo();
		}
		return certifierInfo;
	}

	private void setCertifierInfo(CertifierInfo certifierInfo) {
		this.certifierInfo = certifierInfo;
	}

	private BranchPasswordVault getPasswordVault() {
		return passwordVault;
	}

	private void setPasswordVault(BranchPasswordVault passwordVault) {
		this.passwordVault = passwordVault;
	}
	
	/**
	 * @return a set of JsdtFile references to temporary files that are used by
	 *         this composite.
	 */
	public Set<JsdtFile> getTempFiles() {
		// Lazily created, so callers may add to or read it before any browse has happened.
		if (tempFiles == null) {
			tempFiles = new HashSet<JsdtFile>();
		}
		return tempFiles;
	}

	/**
	 * @return a value indicating if the temporary files this composite holds
	 *         will get deleted on the disposal of this composite.
	 */
	public boolean removeTempFilesOnDispose() {
		return removeTempFilesOnDispose;
	}

	/**
	 * @param removeTempFilesOnDispose
	 *            the removeTempFilesOnDispose to set
	 */
	public void setRemoveTempFilesOnDispose(boolean removeTempFilesOnDispose) {
		// Must be set before the parent is disposed, because the dispose listener reads the flag
		// at that moment.
		this.removeTempFilesOnDispose = removeTempFilesOnDispose;
	}
	
	/**
	 * The caller's composite, whose children setEnabled switches as a group.
	 */
	private Composite getParent() {
		return parent;
	}

	private void setParent(Composite parent) {
		this.parent = parent;
	}
}
