/* Stand-in for the host editor framework: the page of the new fix project wizard (base project, name, version). */
package com.ibm.bbp.sdk.ui.wizards.pages;

import com.ibm.bbp.sdk.models.bbpdescriptor.common.ProductVersionModel;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Offers the workspace projects that {@link #isValidBaseProject(IProject, IProgressMonitor)}
 * accepts as base projects, asks for the new project's name and its version, which must be
 * higher than the base project's one, each part a number up to {@link #getMaxVersion()}.
 */
public abstract class AbstractNewFixProjectCreationWizardPage extends WizardPage {

	private static final String[] PARTS = { "fixProject.version", "fixProject.release", "fixProject.level", "fixProject.fix" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private final String helpId;
	private final List<String> baseProjects = new ArrayList<String>();
	private final Text[] versionFields = new Text[PARTS.length];
	private Combo baseProjectCombo;
	private Text nameField;
	private Button cumulativeButton;

	public AbstractNewFixProjectCreationWizardPage(String pageName, String helpId) {
		super(pageName);
		this.helpId = helpId;
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		setControl(composite);
		if (helpId != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, helpId);
		}
		ModifyListener validator = e -> validatePage();
		new Label(composite, SWT.NONE).setText(BBPUiPlugin.getResourceString("fixProject.baseProject")); //$NON-NLS-1$
		baseProjectCombo = new Combo(composite, SWT.READ_ONLY);
		baseProjectCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (isValidBaseProject(project, new NullProgressMonitor())) {
				baseProjects.add(project.getName());
				baseProjectCombo.add(project.getName());
			}
		}
		if (!baseProjects.isEmpty()) {
			baseProjectCombo.select(0);
		}
		baseProjectCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateVersionTextFields(true);
				validatePage();
			}
		});
		new Label(composite, SWT.NONE).setText(BBPUiPlugin.getResourceString("fixProject.projectName")); //$NON-NLS-1$
		nameField = new Text(composite, SWT.BORDER);
		nameField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		nameField.addModifyListener(validator);
		if (showFixTypePart()) {
			cumulativeButton = new Button(composite, SWT.CHECK);
			cumulativeButton.setText(BBPUiPlugin.getResourceString("fixProject.cumulative")); //$NON-NLS-1$
			cumulativeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		}
		createVersionPart(composite);
		for (Text field : versionFields) {
			field.addModifyListener(validator);
		}
		validatePage();
	}

	/**
	 * Makes the four version fields in the page's two-column composite.
	 */
	protected void createVersionPart(Composite parent) {
		for (int i = 0; i < PARTS.length; i++) {
			new Label(parent, SWT.NONE).setText(BBPUiPlugin.getResourceString(PARTS[i]));
			versionFields[i] = new Text(parent, SWT.BORDER);
			versionFields[i].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		}
	}

	/**
	 * Fills the version fields with the base project's version.
	 * 
	 * @param nextFix whether the fix part is raised by one, to be above the base version
	 */
	protected void updateVersionTextFields(boolean nextFix) {
		if (getBaseProject() == null) {
			return;
		}
		ProductVersionModel version = getBaseProjectVersionModel();
		String[] values = { version.getVersionModel().getValue().toString().trim(), version.getReleaseModel().getValue().toString().trim(),
				version.getLevelModel().getValue().toString().trim(), version.getFixModel().getValue().toString().trim() };
		if (nextFix) {
			try {
				values[3] = String.valueOf(Integer.parseInt(values[3]) + 1);
			} catch (NumberFormatException e) {
				// left as it is; the page reports it
			}
		}
		for (int i = 0; i < PARTS.length; i++) {
			versionFields[i].setText(values[i]);
		}
	}

	private void validatePage() {
		String error = null;
		if (baseProjects.isEmpty()) {
			error = BBPUiPlugin.getResourceString("fixProject.noBaseProject"); //$NON-NLS-1$
		} else if (getProjectName().length() == 0) {
			error = BBPUiPlugin.getResourceString("fixProject.nameMissing"); //$NON-NLS-1$
		} else if (!ResourcesPlugin.getWorkspace().validateName(getProjectName(), org.eclipse.core.resources.IResource.PROJECT).isOK()) {
			error = ResourcesPlugin.getWorkspace().validateName(getProjectName(), org.eclipse.core.resources.IResource.PROJECT).getMessage();
		} else if (ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName()).exists()) {
			error = BBPUiPlugin.getResourceString("fixProject.projectExists"); //$NON-NLS-1$
		} else {
			error = validateVersion();
		}
		setErrorMessage(error);
		setPageComplete(error == null);
	}

	private String validateVersion() {
		int[] version = new int[PARTS.length];
		for (int i = 0; i < PARTS.length; i++) {
			try {
				version[i] = Integer.parseInt(versionFields[i].getText().trim());
			} catch (NumberFormatException e) {
				version[i] = -1;
			}
			if (version[i] < 0 || version[i] > getMaxVersion()) {
				return BBPUiPlugin.getResourceString("fixProject.badVersionPart", new Object[] { BBPUiPlugin.getResourceString(PARTS[i]), Integer.valueOf(getMaxVersion()) }); //$NON-NLS-1$
			}
		}
		String[] base = getBaseProjectVersionModel().getVersionString().split("\\."); //$NON-NLS-1$
		for (int i = 0; i < PARTS.length && i < base.length; i++) {
			int basePart;
			try {
				basePart = Integer.parseInt(base[i].trim());
			} catch (NumberFormatException e) {
				return null;
			}
			if (version[i] != basePart) {
				return version[i] > basePart ? null : BBPUiPlugin.getResourceString("fixProject.versionNotAboveBase", new Object[] { getBaseProjectVersionModel().getVersionString() }); //$NON-NLS-1$
			}
		}
		return BBPUiPlugin.getResourceString("fixProject.versionNotAboveBase", new Object[] { getBaseProjectVersionModel().getVersionString() }); //$NON-NLS-1$
	}

	/**
	 * @return whether the project can be the base of a fix project: by default an open BBP project
	 */
	protected boolean isValidBaseProject(IProject project, org.eclipse.core.runtime.IProgressMonitor monitor) {
		try {
			return project.isOpen() && project.hasNature("com.ibm.bbp.sdk.core.BBPProjectNature"); //$NON-NLS-1$
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * @return the version of the chosen base project
	 */
	protected abstract ProductVersionModel getBaseProjectVersionModel();

	/**
	 * @return whether the fix is cumulative
	 */
	public boolean isCumulative() {
		return cumulativeButton == null || cumulativeButton.getSelection();
	}

	/**
	 * @return whether the page offers the cumulative choice
	 */
	protected boolean showFixTypePart() {
		return true;
	}

	/**
	 * @return the largest number a version part may have
	 */
	protected int getMaxVersion() {
		return 999;
	}

	/**
	 * @return the name of the chosen base project, or null
	 */
	public String getBaseProject() {
		int index = baseProjectCombo == null ? -1 : baseProjectCombo.getSelectionIndex();
		return index < 0 ? null : baseProjects.get(index);
	}

	public String getProjectName() {
		return nameField.getText().trim();
	}

	public String getVersion() {
		return versionFields[0].getText().trim();
	}

	public String getRelease() {
		return versionFields[1].getText().trim();
	}

	public String getLevel() {
		return versionFields[2].getText().trim();
	}

	public String getFix() {
		return versionFields[3].getText().trim();
	}
}
