/*
 * Lets the user pick whether to modify the install or the uninstall configuration file and, when
 * that file already exists in the project, whether to edit it or regenerate it. doCreateControl
 * seeds the radios from plugin preferences; the two lazily built selection listeners keep the
 * boolean fields in step with the radios and show or hide the regenerate group. performFinish
 * writes the choices back to the preferences, and the wizard reads them through
 * shouldModifyInstallCfg and shouldRegenerate. The regenerate choice is tracked separately for
 * each file, so switching files restores that file's earlier choice.
 */
package com.ibm.foundations.sdk.ui.wizards.pages;

import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.foundations.sdk.models.installcfg.InstallCfgDescriptor;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.wizards.ExportActionManager;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

public class ModifyInstallCfgWizardPage extends EasyWizardPage {

	private static final String copyright = "(C) Copyright IBM Corporation 2008, 2009.";
	
	private ExportActionManager exportActionManager;
	private Button installRadio, uninstallRadio, editRadio, regenerateRadio;
	private Group regenerateGroup;
	private SelectionListener regenerateRadioListener;
	private SelectionListener modifyRadioListener;
	/**
	 * Set only in performFinish, and only when the regenerate group is shown, so
	 * shouldRegenerate() reports false until then or a value left from an earlier finish.
	 */
	private boolean shouldRegenerate;
	/**
	 * Per-file regenerate choices, seeded from preferences in createRegeneratePart and updated by
	 * the regenerate listener while the page is open.
	 */
	private boolean shouldRegenerateInstall;
	private boolean shouldRegenerateUninstall;
	private boolean shouldModifyInstallCfg;
	private InstallCfgDescriptor installCfgDescriptor;
	
	public ModifyInstallCfgWizardPage(ExportActionManager actionManager, InstallCfgDescriptor installCfgDescriptor) {
		super(ModifyInstallCfgWizardPage.class.getName(), "com.ibm.bbp.doc.Foundations_Modify_Install_Cfg_Wizard_context");
		setTitle(FoundationsUiPlugin.getResourceString("modify_installcfg_wizard_page_title"));
		setDescription(FoundationsUiPlugin.getResourceString("modify_installcfg_wizard_page_description"));
		setExportActionManager(actionManager);
		setInstallCfgDescriptor(installCfgDescriptor);
	}
	
	public void doCreateControl(Composite parent) {
		parent.setLayout(new GridLayout(1, false));

		Group topGroup = new Group(parent, SWT.NONE);
		topGroup.setLayoutData(GridDataFactory.fillDefaults().hint(100, -1).grab(true, false).create());
		topGroup.setLayout(new GridLayout(1, false));
		topGroup.setText(FoundationsUiPlugin.getResourceString("modify_installcfg_wizard_page_choose_file"));
		
		// When the stored preference is true, the uninstall radio starts selected and
		// shouldModifyInstallCfg starts false; on a first run the preference reads false, so
		// install is chosen.
		boolean shouldModifyUninstall = FoundationsUiPlugin.getDefault().getPreferenceStore().getBoolean("foundationsModifyUninstallCfgPreference");
		shouldModifyInstallCfg = !shouldModifyUninstall;
		
		installRadio = new Button(topGroup, SWT.RADIO);
		installRadio.setText(FoundationsUiPlugin.getResourceString("modify_installcfg_wizard_page_modify_install_cfg"));
		installRadio.addSelectionListener(getModifyRadioListener());
		installRadio.setSelection(!shouldModifyUninstall);
		installRadio.setEnabled(true);
		
		uninstallRadio = new Button(topGroup, SWT.RADIO);
		uninstallRadio.setText(FoundationsUiPlugin.getResourceString("modify_installcfg_wizard_page_modify_uninstall_cfg"));
		uninstallRadio.addSelectionListener(getModifyRadioListener());
		uninstallRadio.setEnabled(true);
		uninstallRadio.setSelection(shouldModifyUninstall);
		
		
		// Must run after both top radios exist, because createRegeneratePart and
		// shouldShowRegeneratePart read installRadio's selection.
		createRegeneratePart(parent);
		// Hiding the group is not enough; exclude also stops GridLayout from reserving its space,
		// and the layout call applies the change.
		regenerateGroup.setVisible(shouldShowRegeneratePart());		
		((GridData)regenerateGroup.getLayoutData()).exclude = !(shouldShowRegeneratePart());
		((Composite)getControl()).layout(new Control[] {regenerateGroup});
	}
	
	private void createRegeneratePart(Composite parent){
		regenerateGroup = new Group(parent, SWT.NONE);
		regenerateGroup.setLayoutData(GridDataFactory.fillDefaults().hint(100, -1).grab(true, false).create());
		regenerateGroup.setLayout(new GridLayout(1, false));
		regenerateGroup.setText(FoundationsUiPlugin.getResourceString("modify_installcfg_wizard_page_config_file_option"));
	
		shouldRegenerateInstall = FoundationsUiPlugin.getDefault().getPreferenceStore().getBoolean("foundationsInstallCfgRegenerationPref");
		shouldRegenerateUninstall = FoundationsUiPlugin.getDefault().getPreferenceStore().getBoolean("foundationsUninstallCfgRegenerationPref");
		// This local shadows the field, so the field keeps its value and only the radios' initial
		// state is set here.
		boolean shouldRegenerate;
		if (installRadio.getSelection()){
			shouldRegenerate = shouldRegenerateInstall;
		} else {
			shouldRegenerate = shouldRegenerateUninstall;
		}
		
		editRadio = new Button(regenerateGroup, SWT.RADIO);
		editRadio.setText(FoundationsUiPlugin.getResourceString("modify_installcfg_wizard_page_edit_option"));
		editRadio.addSelectionListener(getRegenerateRadioListener());
		editRadio.setSelection(!shouldRegenerate);
		editRadio.setEnabled(true);
		
		regenerateRadio = new Button(regenerateGroup, SWT.RADIO);
		regenerateRadio.setText(FoundationsUiPlugin.getResourceString("export_package_wizard_page_regenerate_cfg"));
		regenerateRadio.addSelectionListener(getRegenerateRadioListener());
		regenerateRadio.setEnabled(true);
		regenerateRadio.setSelection(shouldRegenerate);
	}
	
	private boolean shouldShowRegeneratePart(){
		// Example: with uninstall chosen and no uninstall configuration file in the project, this
		// returns false and the edit/regenerate choice is neither shown nor saved.
		return installRadio.getSelection() ? getInstallCfgDescriptor().doesInstallCfgExistInProject() : getInstallCfgDescriptor().doesUninstallCfgExistInProject();
	}
	
	public boolean doIsPageComplete() {
		return true;
	}

	public boolean performFinish() {
		// Only the choice for the selected file is persisted; the other file's in-page change is
		// discarded.
		if(shouldShowRegeneratePart()){
			String prefID;
			if (installRadio.getSelection()){
				prefID = "foundationsInstallCfgRegenerationPref";
				shouldRegenerate = shouldRegenerateInstall;
			} else {
				prefID = "foundationsUninstallCfgRegenerationPref";
				shouldRegenerate = shouldRegenerateUninstall;
			}
			FoundationsUiPlugin.getDefault().getPluginPreferences().setValue(prefID, shouldRegenerate);
		}
		// Saved inverted so that it matches the meaning read back in doCreateControl.
		FoundationsUiPlugin.getDefault().getPluginPreferences().setValue("foundationsModifyUninstallCfgPreference", !shouldModifyInstallCfg());
		FoundationsUiPlugin.getDefault().savePluginPreferences();
		return true;
	}

	public ExportActionManager getExportActionManager() {
		return exportActionManager;
	}

	public void setExportActionManager(
			ExportActionManager exportActionManager) {
		this.exportActionManager = exportActionManager;
	}

	private SelectionListener getRegenerateRadioListener(){
		// One listener instance is shared by the edit and regenerate radios. It reads
		// regenerateRadio directly, so whichever radio fires the event the stored flag ends up
		// equal to the regenerate state.
		if (regenerateRadioListener == null){
			regenerateRadioListener = new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (installRadio.getSelection()){
						// The choice is recorded against the file chosen in the top group, keeping
						// the two files' choices apart.
						shouldRegenerateInstall = regenerateRadio.getSelection();
					}else{
						shouldRegenerateUninstall = regenerateRadio.getSelection();
					}
					updateButtons();
				}
			};
		}
		return regenerateRadioListener;
	}
	
/**
 * Shared by the install and uninstall radios; it updates the chosen file, shows or hides the
 * regenerate group for that file, and restores the radios from that file's remembered choice.
 */
private SelectionListener getModifyRadioListener(){
	if (modifyRadioListener == null){	
		modifyRadioListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				shouldModifyInstallCfg = installRadio.getSelection();
				regenerateGroup.setVisible(shouldShowRegeneratePart());		
				((GridData)regenerateGroup.getLayoutData()).exclude = !(shouldShowRegeneratePart());
				((Composite)getControl()).layout(new Control[] {regenerateGroup});
				// The radios are reset only when the group is visible, since a hidden group's
				// selection is not used.
				if (shouldShowRegeneratePart()){			
					boolean resetValue;
					
					if (shouldModifyInstallCfg){
						resetValue = shouldRegenerateInstall;
					}else{
						resetValue = shouldRegenerateUninstall;	
					}
		
					regenerateRadio.setSelection(resetValue);
					editRadio.setSelection(!resetValue);
				}
				updateButtons();
			}
		};
	}
	return modifyRadioListener;
}
	/**
	 * Meaningful only after performFinish has copied the per-file choice into the field.
	 */
	public boolean shouldRegenerate(){
		return shouldRegenerate;
	}
	
	public boolean shouldModifyInstallCfg(){
		return shouldModifyInstallCfg;
	}
	public InstallCfgDescriptor getInstallCfgDescriptor() {
		return installCfgDescriptor;
	}

	public void setInstallCfgDescriptor(InstallCfgDescriptor installCfgDescriptor) {
		this.installCfgDescriptor = installCfgDescriptor;
	}
}
