/* Stand-in for the host editor framework: one row of a component page, showing a solution component. */
package com.ibm.bbp.sdk.ui.customcomposites;

import com.ibm.bbp.sdk.core.ISolutionComponent;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPAppContext;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.pages.AbstractComponentPage;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Shows the component's title and project (or that it is missing from the solution).
 */
public class SolutionComponentComposite extends Composite {

	/**
	 * @param component the component, or null when the solution has no component of the id
	 * @param unused not read
	 */
	public SolutionComponentComposite(AbstractComponentPage page, Composite parent, ISolutionComponent component, BBPModel bbpModel,
			BBPSolutionModel solutionModel, Object unused, BBPAppContext appContext, List<String> allContexts, String context) {
		super(parent, SWT.BORDER);
		setLayout(new GridLayout());
		Label label = new Label(this, SWT.NONE);
		label.setText(component == null ? BBPUiPlugin.getResourceString("component.missing") //$NON-NLS-1$
				: BBPUiPlugin.getResourceString("component.label", new Object[] { component.getTitle(), component.getProject() })); //$NON-NLS-1$
	}
}
