/*
 * Builds a group that lets the user choose whether a test deployment is tested with licenses or
 * ignores them. The group holds a wrapping explanation label and two radio buttons.
 * createLicenseInclusionPart reads the starting choice from a string preference, stores it in a
 * private flag and selects the matching radio. A shared selection listener then keeps the flag in
 * step with the user's choice, and callers read the flag through isTestDeployIgnoreLicenses.
 * Nothing in this class writes the choice back to the preference store.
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
import org.eclipse.swt.widgets.Label;

public class FoundationsTestConnectionPageParts {

    private static final String copyright = "(C) Copyright Example Vendor 2009."; 
    
    /**
     * The number of pixels by which a group's grid data is indented.
     */
    private static final int HORIZONTAL_INDENT = 10;
    
    /**
     * The Vertical distance (in pixels) between the mainComposite, and controls.
     */
    private static final int VERTICAL_INDENT = 5;    
    
    private Button testWithLicensesRadio;
    private Button ignoreLicensesRadio;

    /**
     * Stays false until createLicenseInclusionPart runs, so reading it before the part exists
     * reports "test with licenses".
     */
    private boolean testDeployIgnoreLicenses=false;
    
    /**
     * Creates controls used to select if the test deployment will include testing with entitlements.
     * @param parent the parent composite
     */
    public void createLicenseInclusionPart(Composite parent) {
        // SWT sends selection events to the radio being cleared as well as to the one being
        // chosen; checking getSelection lets only the newly selected button set the flag.
        SelectionListener listener = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if (e.getSource() == testWithLicensesRadio && testWithLicensesRadio.getSelection()) {
                    setTestDeployIgnoreLicenses(false);
                } else if (e.getSource() == ignoreLicensesRadio && ignoreLicensesRadio.getSelection()) {
                    setTestDeployIgnoreLicenses(true);
                }
            }
        };

        // parseBoolean is true only for "true" in any letter case, so a missing or empty
        // preference means licenses are included in the test.
        boolean testWithOutLicenses = 
            Boolean.parseBoolean(FoundationsUiPlugin.getDefault().getPreferenceStore().getString(
                    "foundationsTestWithOutLicensesPref"));
        // The flag is set here directly because the setSelection calls below do not fire selection
        // events, so the listener would not set it.
        setTestDeployIgnoreLicenses(testWithOutLicenses);
        
               
        Group licenseInclusionGroup = new Group(parent, SWT.NONE);        
        licenseInclusionGroup.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).create());
        // The group spans two columns of the parent's grid layout and sits a few pixels below the
        // control above it.
        licenseInclusionGroup.setLayoutData(GridDataFactory
                .fillDefaults()
                .span(2, 1)
                .indent(0, VERTICAL_INDENT)              
                .create());
        licenseInclusionGroup.setText(FoundationsUiPlugin.getResourceString(
                "test_package_wizard_page_license_group_label"));        
        
        //  label with explanation
        Label l = new Label(licenseInclusionGroup, SWT.WRAP);
        // A width hint of 250 pixels gives the wrapping label a fixed preferred width, so the text
        // wraps instead of widening the group.
        l.setLayoutData(GridDataFactory
                .fillDefaults()
                .grab(true, false)
                .indent(HORIZONTAL_INDENT, VERTICAL_INDENT)
                .hint(250, -1)
                .create());        
        l.setText(FoundationsUiPlugin.getResourceString(
                "test_package_wizard_page_license_group_description"));  //$NON-NLS-1$
        
        // test with licenses        
        testWithLicensesRadio = new Button(licenseInclusionGroup, SWT.RADIO);
        testWithLicensesRadio.setText(FoundationsUiPlugin.getResourceString(
                "test_package_wizard_page_test_with_license"));  //$NON-NLS-1$
        testWithLicensesRadio.setLayoutData(GridDataFactory
                .fillDefaults()
                .span(1, 1)
                .indent(HORIZONTAL_INDENT, VERTICAL_INDENT)                
                .create());                     
        testWithLicensesRadio.addSelectionListener(listener);
        // Exactly one radio starts selected, because the two use opposite values of the same
        // preference.
        testWithLicensesRadio.setSelection(!testWithOutLicenses);
        testWithLicensesRadio.setEnabled(true);
         
        // ignore / test without licenses
        ignoreLicensesRadio = new Button(licenseInclusionGroup, SWT.RADIO);
        ignoreLicensesRadio.setText(FoundationsUiPlugin.getResourceString(
                "test_package_wizard_page_test_without_license"));  //$NON-NLS-1$
        ignoreLicensesRadio.setLayoutData(GridDataFactory
                .fillDefaults()
                .span(1, 1)
                .indent(HORIZONTAL_INDENT, 0)                
                .create());   
        ignoreLicensesRadio.addSelectionListener(listener);
        ignoreLicensesRadio.setEnabled(true);        
        ignoreLicensesRadio.setSelection(testWithOutLicenses);
        
    }

    /**
     * @return Returns the testDeployIgnoreLicenses.
     */
    public boolean isTestDeployIgnoreLicenses() {
        return testDeployIgnoreLicenses;
    }

    /**
     * @param ignoreLicenses The ignoreLicenses to set.
     */
    private void setTestDeployIgnoreLicenses(boolean ignoreLicenses) {
        // Private, so the only way to change the flag is through the radio listener or the
        // preference read at creation.
        this.testDeployIgnoreLicenses = ignoreLicenses;
    }
    
    
}
