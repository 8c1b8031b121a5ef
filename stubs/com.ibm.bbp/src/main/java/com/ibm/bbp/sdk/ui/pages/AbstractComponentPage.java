/* Stand-in for the host editor framework: an editor page listing solution components with a "new component" link. */
package com.ibm.bbp.sdk.ui.pages;

import com.ibm.bbp.sdk.core.ISolutionComponent;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.bbpEditor.BBPModelContext;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPHyperlink;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

/**
 * Shows an optional enablement check box, the description, a link that makes a new component and
 * the rows built by {@link #buildComponentWidgets(Composite)}, rebuilt when the solution's
 * components change (once {@link #setupPageListeners()} ran).
 */
public abstract class AbstractComponentPage extends BBPEditorPage {

	private final BBPSolutionModel bbpSolutionModel;
	private final boolean displayEnablementOption;
	private Composite mainComposite;
	private Button enablementButton;
	private BBPHyperlink newComponentLink;
	private IContentChangeListener componentsListener;

	/**
	 * @param unused not read
	 * @param setupPageListeners whether to rebuild on component changes from the start
	 * @param displayEnablementOption whether to show the enablement check box
	 */
	public AbstractComponentPage(BBPContextEditor editor, BBPSolutionModel bbpSolutionModel, Object unused, String helpId,
			boolean setupPageListeners, boolean displayEnablementOption) {
		super(editor);
		this.bbpSolutionModel = bbpSolutionModel;
		this.displayEnablementOption = displayEnablementOption;
		setHelpID(helpId);
		if (setupPageListeners) {
			setupPageListeners();
		}
	}

	public abstract void buildComponentWidgets(Composite parent);

	/**
	 * @return the new component, or null when none was made
	 */
	public abstract ISolutionComponent createNewComponent();

	public abstract List<ISolutionComponent> getRelevantComponents();

	public abstract String getDescription();

	public abstract String getNewComponentLinkText();

	/**
	 * @return false to leave the check box unchecked
	 */
	protected boolean doPageEnabled() {
		return true;
	}

	/**
	 * @return false to leave the check box checked
	 */
	protected boolean doPageDisabled() {
		return true;
	}

	protected String getPageEnablementButtonText() {
		return ""; //$NON-NLS-1$
	}

	protected boolean doEnablePageEnablementButton() {
		return true;
	}

	protected boolean initializePageEnablementButton() {
		return true;
	}

	@Override
	public void doCreateControl(Composite parent) {
		if (displayEnablementOption) {
			enablementButton = new Button(parent, SWT.CHECK);
			enablementButton.setText(getPageEnablementButtonText());
			enablementButton.setSelection(initializePageEnablementButton());
			enablementButton.setEnabled(doEnablePageEnablementButton());
			enablementButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					boolean selected = enablementButton.getSelection();
					if (!(selected ? doPageEnabled() : doPageDisabled())) {
						enablementButton.setSelection(!selected);
					}
					rebuild();
				}
			});
		}
		Label description = new Label(parent, SWT.WRAP);
		description.setText(getDescription());
		description.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		newComponentLink = new BBPHyperlink(parent, SWT.NONE);
		newComponentLink.setText(getNewComponentLinkText());
		newComponentLink.setUnderlined(true);
		newComponentLink.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				if (createNewComponent() != null) {
					rebuild();
				}
			}
		});
		mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setLayout(new GridLayout());
		mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		rebuild();
	}

	/**
	 * Builds the component rows again.
	 */
	protected void rebuild() {
		if (mainComposite == null || mainComposite.isDisposed()) {
			return;
		}
		for (Control child : mainComposite.getChildren()) {
			child.dispose();
		}
		boolean enabled = enablementButton == null || enablementButton.getSelection();
		newComponentLink.setEnabled(enabled);
		if (enabled) {
			buildComponentWidgets(mainComposite);
		}
		updateModelTracker();
		getModelTracker().updateItemStatus();
		((Composite) getControl()).layout(true, true);
	}

	/**
	 * Rebuilds the page whenever the solution's components change.
	 */
	public void setupPageListeners() {
		if (componentsListener == null) {
			componentsListener = new IContentChangeListener() {
				public void handleContentChange(ContentChangeEvent event) {
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							rebuild();
						}
					});
				}
			};
			bbpSolutionModel.getSolutionComponentsModel().addContentChangeListener(componentsListener);
		}
	}

	/**
	 * Tracks the page's components.
	 */
	public void updateModelTracker() {
		for (ISolutionComponent component : getRelevantComponents()) {
			if (component instanceof AbstractModel) {
				getModelTracker().addModel((AbstractModel) component);
			}
		}
	}

	@Override
	public void dispose() {
		if (componentsListener != null) {
			bbpSolutionModel.getSolutionComponentsModel().removeContentChangeListener(componentsListener);
		}
		super.dispose();
	}

	public Composite getMainComposite() {
		return mainComposite;
	}

	public BBPSolutionModel getBbpSolutionModel() {
		return bbpSolutionModel;
	}

	public BBPModel getBbpModel() {
		return (BBPModel) getEditor().getModelContext().getModel(BBPModelContext.BBP_MODEL);
	}

	public String getContext() {
		return getEditor().getContext();
	}
}
