/*
 * Editor page with instructions and one hyperlink that starts a test deployment. doCreateControl
 * stacks a description, the link, then further descriptions and four step labels in a single
 * column. The first two texts and the link use a 5-pixel indent, while the later descriptions and
 * the steps use 30 so they read as nested. Every click creates and runs a new
 * FoundationsTestDeploymentAction. The page tracks no model for the navigator.
 */
package com.ibm.foundations.sdk.ui.pages;

import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.eec.fef.core.CorePlugin;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.actions.FoundationsTestDeploymentAction;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Editor page allows deployment to run.
 */
public class FoundationsTestDeploymentPage extends FoundationsEditorPage {
	private static final String copyright =
		"(C) Copyright Example Vendor 2008, 2010."; //$NON-NLS-1$

	public FoundationsTestDeploymentPage(BBPContextEditor editor) {
		super(editor);
		// Registers the help context that is shown for this page.
		setHelpID("Foundations_Test_Deployment_context"); //$NON-NLS-1$
	}
	
	public void doCreateControl(Composite parent) {
		// Create content section.
		int indentX = 5;
		// The 30-pixel indent is used for descriptions 3 and 4 and the four steps, against 5 for
		// the earlier items.
		int indentX2 = 30;
		int indentY = 5;
		// Single column, so the widgets appear in creation order from top to bottom.
		parent.setLayout(new GridLayout (1, false));
		
		// Description.
		Label descriptionLabel = new Label(parent, SWT.NONE | SWT.WRAP);
		// Grabs the horizontal space so the wrapped text can use the full width.
		descriptionLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true,false).indent(indentX,indentY).create());
		descriptionLabel.setText(FoundationsUiPlugin.getResourceString("testDeployment.description1")); //$NON-NLS-1$

		// Create test deployment link.
		Hyperlink exportLink = new Hyperlink (parent, SWT.NONE);
		// The link does not grab width, so it keeps its natural size.
		exportLink.setLayoutData(GridDataFactory.fillDefaults().indent(indentX,indentY).create());
		exportLink.setUnderlined(true);
		// Uses the platform's hyperlink text colour from JFaceColors, matching the underline set
		// above.
		exportLink.setForeground(JFaceColors.getHyperlinkText(Display.getCurrent()));
		exportLink.setText(FoundationsUiPlugin.getResourceString("testDeployment")); //$NON-NLS-1$
		exportLink.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				// A fresh action per click, so no state carries over between runs.
				FoundationsTestDeploymentAction action = new FoundationsTestDeploymentAction();
				action.run();
			}
		});

		// Description 2.
		Label descriptionLabel2 = new Label(parent, SWT.NONE | SWT.WRAP);
		// Same layout as the first description, with the 5-pixel indent.
		descriptionLabel2.setLayoutData(GridDataFactory.fillDefaults().grab(true,false).indent(indentX,indentY).create());
		descriptionLabel2.setText(FoundationsUiPlugin.getResourceString("testDeployment.description2")); //$NON-NLS-1$

		// Description 3.
		Label descriptionLabel3 = new Label(parent, SWT.NONE | SWT.WRAP);
		// Uses the wider indent, as do description 4 and the step labels below.
		descriptionLabel3.setLayoutData(GridDataFactory.fillDefaults().grab(true,false).indent(indentX2,indentY).create());
		descriptionLabel3.setText(FoundationsUiPlugin.getResourceString("testDeployment.description3")); //$NON-NLS-1$

		// Description 4.
		Label descriptionLabel4 = new Label(parent, SWT.NONE | SWT.WRAP);
		descriptionLabel4.setLayoutData(GridDataFactory.fillDefaults().grab(true,false).indent(indentX2,indentY).create());
		descriptionLabel4.setText(FoundationsUiPlugin.getResourceString("testDeployment.description4")); //$NON-NLS-1$

		// Step 1.
		Label step1Label = new Label(parent, SWT.NONE | SWT.WRAP);
		step1Label.setLayoutData(GridDataFactory.fillDefaults().grab(true,false).indent(indentX2,indentY).create());
		// The step texts come from numbered resource keys, one label per step.
		step1Label.setText(FoundationsUiPlugin.getResourceString("testDeployment.step1")); //$NON-NLS-1$

		// Step 2.
		Label step2Label = new Label(parent, SWT.NONE | SWT.WRAP);
		step2Label.setLayoutData(GridDataFactory.fillDefaults().grab(true,false).indent(indentX2,indentY).create());
		step2Label.setText(FoundationsUiPlugin.getResourceString("testDeployment.step2")); //$NON-NLS-1$

		// Step 3.
		Label step3Label = new Label(parent, SWT.NONE | SWT.WRAP);
		step3Label.setLayoutData(GridDataFactory.fillDefaults().grab(true,false).indent(indentX2,indentY).create());
		step3Label.setText(FoundationsUiPlugin.getResourceString("testDeployment.step3")); //$NON-NLS-1$

		// Step 4.
		Label step4Label = new Label(parent, SWT.NONE | SWT.WRAP);
		step4Label.setLayoutData(GridDataFactory.fillDefaults().grab(true,false).indent(indentX2,indentY).create());
		step4Label.setText(FoundationsUiPlugin.getResourceString("testDeployment.step4")); //$NON-NLS-1$

		// The accessible name joins the first description, the second description and the link
		// text, separated by spaces. It must run after those setText calls because it reads their
		// text; descriptions 3 and 4 and the steps are left out.
		CorePlugin.setAccessibleName(exportLink, descriptionLabel.getText() + " " + descriptionLabel2.getText() + " " + exportLink.getText()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
	}	
	
	/**
	 * Left empty, so no model is tracked for the navigator.
	 */
	@Override
	public void initializeNavigatorItem() {
	}
}
