/* Stand-in for the host editor framework: one row of a component page, showing a solution component. */
package com.ibm.bbp.sdk.ui.customcomposites;

import com.ibm.bbp.sdk.core.BBPCorePlugin;
import com.ibm.bbp.sdk.core.ISolutionComponent;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPAppContext;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.pages.AbstractComponentPage;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Shows the component's title and project (or that it is missing from the solution), and a Remove
 * button that, once confirmed, deletes the component through the factory of its type and takes it
 * out of the solution (the parts listening to the solution then drop it).
 */
public class SolutionComponentComposite extends Composite {

	/**
	 * @param component the component, or null when the solution has no component of the id
	 * @param unused not read
	 */
	public SolutionComponentComposite(AbstractComponentPage page, Composite parent, final ISolutionComponent component, final BBPModel bbpModel,
			final BBPSolutionModel solutionModel, Object unused, final BBPAppContext appContext, List<String> allContexts, final String context) {
		super(parent, SWT.BORDER);
		setLayout(new GridLayout(2, false));
		Label label = new Label(this, SWT.NONE);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		label.setText(component == null ? BBPUiPlugin.getResourceString("component.missing") //$NON-NLS-1$
				: BBPUiPlugin.getResourceString("component.label", new Object[] { component.getTitle(), component.getProject() })); //$NON-NLS-1$
		if (component == null) {
			return;
		}
		Button remove = new Button(this, SWT.PUSH);
		remove.setText(BBPUiPlugin.getResourceString("remove")); //$NON-NLS-1$
		remove.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (!MessageDialog.openConfirm(getShell(), BBPUiPlugin.getResourceString("component.removeTitle"), //$NON-NLS-1$
						BBPUiPlugin.getResourceString("component.removeMessage", new Object[] { component.getTitle(), component.getProject() }))) { //$NON-NLS-1$
					return;
				}
				IStatus status = BBPCorePlugin.getSolutionComponentFactoryRegistry().getComponentFactoryForType(component.getType())
						.delete(component, bbpModel.getBus(), appContext, true, context, null);
				if (status.isOK()) {
					solutionModel.removeSolutionComponent(component);
				} else {
					MessageDialog.openError(getShell(), BBPUiPlugin.getResourceString("error"), status.getMessage()); //$NON-NLS-1$
				}
			}
		});
	}
}
