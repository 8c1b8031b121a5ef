package com.ibm.foundations.sdk.ui.pages;

import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.pages.BBPEditorPage;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Superclass of all Foundations Editor Pages 
 */
public abstract class FoundationsEditorPage extends BBPEditorPage{
    
    private static final String copyright = "(C) Copyright Example Corporation 2008."; //$NON-NLS-1$
    
    public FoundationsEditorPage(BBPContextEditor editor) {
        super(editor);  
    }


    @Override
    public void displayHelp()
    { 
        //build the full help id from the doc plugin id and this page's help id
        String fullID = "com.ibm.bbp.doc"; //$NON-NLS-1$
        // For example, help ID "Foundations_Custom_Nvs_context" gives
        // "com.ibm.bbp.doc.Foundations_Custom_Nvs_context".
        fullID = fullID + "." + getHelpID(); //$NON-NLS-1$
        
        IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        // The control is bound to the context first so later help requests on it resolve to the
        // same ID.
        helpSystem.setHelp(getControl(), fullID);
        
        helpSystem.displayHelp(fullID);
        
    }

}
