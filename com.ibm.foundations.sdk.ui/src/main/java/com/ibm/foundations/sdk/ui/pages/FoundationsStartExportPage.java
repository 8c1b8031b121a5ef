/*
 * Editor page that shows a description and one export hyperlink. The link is FormText markup whose
 * paragraph text comes from a resource string, with the link id substituted into it. A lazily
 * created ExportActionManager listens for link clicks and runs the export. The page tracks no
 * model for the navigator.
 */
package com.ibm.foundations.sdk.ui.pages;

import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.wizards.ExportActionManager;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormText;

/**
 * Editor page allows export to be run.
 */
public class FoundationsStartExportPage extends FoundationsEditorPage {
	private static final String copyright =
		"(C) Copyright Example Vendor 2008, 2009."; //$NON-NLS-1$
	
	// Holds methods to run export actions.
	private ExportActionManager exportActionManager;

	public FoundationsStartExportPage(BBPContextEditor editor) {
		super(editor);
		// Registers the help context that is shown for this page.
		setHelpID("Foundations_Export_Application_context");
	}
	
	public void doCreateControl(Composite parent) {
		// Create content section.
		int indentX = 5;
		int indentY = 5;
		// Single-column grid, so the description and the link stack vertically.
		parent.setLayout(new GridLayout (1, false));
		
		// Description.
		Text descriptionLabel = new Text(parent, SWT.WRAP | SWT.READ_ONLY);
		descriptionLabel.setText(FoundationsUiPlugin.getResourceString("export_page_description")); //$NON-NLS-1$
		// Fills the row width and aligns to the top, with a 5-pixel indent on both axes.
		descriptionLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true,false).indent(indentX,indentY).align(SWT.FILL, SWT.BEGINNING).create());

		// Create export link.
		FormText link = new FormText(parent, SWT.WRAP);

		StringBuffer buf = new StringBuffer();
		// FormText parses tags only inside a form root, so the paragraph must be wrapped in form
		// tags.
		buf.append("<form>");  //$NON-NLS-1$
		buf.append("<p>"); //$NON-NLS-1$
		// The resource string takes the link id as its argument and is expected to embed it as the
		// href of an anchor.
		buf.append(FoundationsUiPlugin.getResourceString("export_page_create_final_package", //$NON-NLS-1$
				new String [] {"com.ibm.foundations.sdk.ui:exportLink"})); //$NON-NLS-1$
		buf.append("</p>"); //$NON-NLS-1$
		buf.append("</form>"); //$NON-NLS-1$
		// The two true flags make FormText parse the markup as tags and expand plain URLs into
		// links.
		link.setText(buf.toString(), true, true);
		
		// The small width hint of 50, combined with grabbing width, lets the wrapped text follow
		// the available width instead of forcing a wide layout.
		link.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).indent(5,5).hint(50, SWT.DEFAULT).create());
		// Link activations go to the manager, which acts as the hyperlink listener.
		link.addHyperlinkListener(getExportActionManager());
	}

	
	@Override
	public void initializeNavigatorItem() {
	}
	

	/**
	 * Created on first use, and the same instance is returned on every later call.
	 */
	public ExportActionManager getExportActionManager() {
		if (exportActionManager == null) {
			exportActionManager = new ExportActionManager();
		}
		
		return exportActionManager;
	}
}
