/*
 * Builds a titled group with two radio buttons that let the user either reuse the existing
 * response configuration or regenerate it, for an install or an uninstall flow. The starting
 * choice comes from a preference string read once when the group is built. After that, the shared
 * selection listener keeps the useExistingConfig flag in step with the buttons. Callers should
 * build the group before reading useExistingConfig; until then the flag holds its default of true.
 */
package com.ibm.foundations.sdk.ui.parts;

import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class InstallCfgSelectionPart {
  final private static String copyright = "(C) Copyright Example Corp 2009, 2010.";

  private static final int HORIZONTAL_INDENT = 10;
  private static final int VERTICAL_INDENT = 5;

  private Button useExistingRadio = null;
  private Button regenerateRadio = null;
  /**
   * Defaults to true, so a read made before the group is built reports the reuse option.
   */
  private boolean useExistingConfig = true;

  public void createInstallCfgSelectionPart(Composite topLevelComponent, boolean isForInstall, int spanWidth)
  {
    try
    {
      SelectionListener listener = new SelectionAdapter() {

        public void widgetSelected(SelectionEvent e) {

          // need to check the selection as both buttons in the pair
          // will receive selection events
          if (e.getSource() == useExistingRadio && useExistingRadio.getSelection()) {
            setUseExistingConfig(true);
          }
          else if (e.getSource() == regenerateRadio && regenerateRadio.getSelection()) {
            setUseExistingConfig(false);
          }
        }
      };

      // get saved use generated setting
      String prefKey = isForInstall ?
        "foundationsInstallCfgRegenerationPref" :
        "foundationsUninstallCfgRegenerationPref";
      String useInstallPrevPreference = FoundationsUiPlugin.getDefault().getPreferenceStore().getString(prefKey);
      // Boolean.parseBoolean yields true only for the text true in any letter case, so a missing,
      // blank or other value picks the reuse option.
      boolean regenerateOption = Boolean.parseBoolean(useInstallPrevPreference);
      // The flag is set here from the preference rather than left to the listener, because setting
      // a button's selection in code raises no SWT selection event.
      setUseExistingConfig(!regenerateOption);

      // create composite
      Group installCfgGroup = new Group(topLevelComponent, SWT.NONE);
      installCfgGroup.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).margins(0, 3).create());
      // GridData layout data is only honoured by a GridLayout, so the parent is expected to use
      // one with at least spanWidth columns.
      installCfgGroup.setLayoutData(GridDataFactory.fillDefaults().span(spanWidth, 1).indent(0, VERTICAL_INDENT).create());
      installCfgGroup.setText(isForInstall ?
    		  FoundationsUiPlugin.getResourceString("installcfg_parts_install_config") :
    		  FoundationsUiPlugin.getResourceString("installcfg_parts_uninstall_config"));

      // create use existing response file radio button
      useExistingRadio = new Button(installCfgGroup, SWT.RADIO);
      useExistingRadio.setText(FoundationsUiPlugin.getResourceString("export_package_wizard_page_use_existing_cfg"));
      useExistingRadio.setLayoutData(GridDataFactory.fillDefaults().span(1, 1).indent(HORIZONTAL_INDENT, VERTICAL_INDENT).create());
      useExistingRadio.addSelectionListener(listener);
      // The two setSelection calls use opposite values, so exactly one button starts selected.
      useExistingRadio.setSelection(!regenerateOption);
      useExistingRadio.setEnabled(true);

      // create generate response file radio button
      regenerateRadio = new Button(installCfgGroup, SWT.RADIO);
      regenerateRadio.setText(FoundationsUiPlugin.getResourceString("export_package_wizard_page_regenerate_cfg"));
      regenerateRadio.setLayoutData(GridDataFactory.fillDefaults().span(1, 1).indent(HORIZONTAL_INDENT, 0).create());
      regenerateRadio.addSelectionListener(listener);
      regenerateRadio.setEnabled(true);
      regenerateRadio.setSelection(regenerateOption);
    }
    catch (Exception e)
    {
      // A failure is only logged, so widgets created before it stay in the parent and the flag
      // keeps the value it last had.
      FoundationsUiPlugin.getDefault().logException(e);
    }
  }

  public boolean useExistingConfig() {
    return this.useExistingConfig;
  }

  private void setUseExistingConfig(boolean _useExistingConfig) {
    this.useExistingConfig = _useExistingConfig;
  }
}
