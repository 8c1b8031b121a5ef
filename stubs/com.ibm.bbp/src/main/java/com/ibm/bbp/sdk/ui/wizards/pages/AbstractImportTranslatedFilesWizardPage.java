/* Stand-in for the host editor framework: the page that picks the folder of translated files to import. */
package com.ibm.bbp.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.core.BBPCorePlugin;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for a folder holding one sub-folder per language (named by its language code) with the
 * translated base file in it. On finish each found file that the validator accepts is copied into
 * the project folder, sub-folder {@link #getDestinationSubDirectory(String)}, as
 * {@link #getLanguageFile(String)}.
 */
public abstract class AbstractImportTranslatedFilesWizardPage extends EasyWizardPage {

	private final String baseFileName;
	private final String[] languageDirectories;
	private final Validator fileValidator;
	private Text directoryField;
	private String directory = ""; //$NON-NLS-1$
	private IProject project;
	private String projectFolder;

	public AbstractImportTranslatedFilesWizardPage(String baseFileName, String[] languageDirectories, String helpId, Validator fileValidator) {
		super(AbstractImportTranslatedFilesWizardPage.class.getName(), helpId);
		this.baseFileName = baseFileName;
		this.languageDirectories = languageDirectories;
		this.fileValidator = fileValidator;
		setTitle(BBPUiPlugin.getResourceString("importTranslated.title")); //$NON-NLS-1$
		setDescription(BBPUiPlugin.getResourceString("importTranslated.description", new Object[] { baseFileName })); //$NON-NLS-1$
	}

	/**
	 * Called by the wizard: where the files go.
	 */
	public void setTarget(IProject project, String projectFolder) {
		this.project = project;
		this.projectFolder = projectFolder;
	}

	public abstract String getDestinationSubDirectory(String language);

	public abstract String getLanguageFile(String language);

	/**
	 * @return the folder offered first
	 */
	public abstract String getImportLocation();

	public abstract String getInvalidFileMessageToDisplay(File importFile);

	@Override
	public void doCreateControl(Composite parent) {
		parent.setLayout(new GridLayout(3, false));
		new Label(parent, SWT.NONE).setText(BBPUiPlugin.getResourceString("importTranslated.directory")); //$NON-NLS-1$
		directoryField = new Text(parent, SWT.BORDER);
		directoryField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		directoryField.addModifyListener(e -> {
			directory = directoryField.getText().trim();
			updateButtons();
		});
		directoryField.setText(getImportLocation() == null ? "" : getImportLocation()); //$NON-NLS-1$
		Button browse = new Button(parent, SWT.PUSH);
		browse.setText(BBPUiPlugin.getResourceString("browse")); //$NON-NLS-1$
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(getShell());
				dialog.setFilterPath(directory);
				String chosen = dialog.open();
				if (chosen != null) {
					directoryField.setText(chosen);
				}
			}
		});
	}

	@Override
	public boolean doIsPageComplete() {
		boolean complete = new File(directory).isDirectory();
		setErrorMessage(complete || directory.length() == 0 ? null : BBPUiPlugin.getResourceString("importTranslated.noDirectory")); //$NON-NLS-1$
		return complete;
	}

	/**
	 * Copies the translated files; stops at an invalid file with its message.
	 */
	@Override
	public boolean performFinish() {
		try {
			for (String language : languageDirectories) {
				File source = new File(new File(directory, language), baseFileName);
				if (source.isFile()) {
					if (fileValidator != null && !fileValidator.validate(source.getAbsolutePath())) {
						setErrorMessage(getInvalidFileMessageToDisplay(source));
						return false;
					}
					File target = project.getLocation().append(projectFolder).append(getDestinationSubDirectory(language)).append(getLanguageFile(language)).toFile();
					target.getParentFile().mkdirs();
					Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
			return true;
		} catch (Exception e) {
			BBPCorePlugin.getDefault().logException(e);
			setErrorMessage(e.getMessage());
			return false;
		}
	}

	public String getBaseFileName() {
		return baseFileName;
	}

	/**
	 * @return the chosen folder
	 */
	public String getDirectory() {
		return directory;
	}
}
