/* Stand-in for the host editor framework: lets a JFace Action be contributed as a workbench window action. */
package com.ibm.bbp.sdk.ui.actions;

import com.ibm.bbp.sdk.ui.BBPUiPlugin;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Named in plugin.xml as class="com.ibm.bbp.sdk.ui.actions.ContributedAction:&lt;Action class&gt;":
 * each run makes a new instance of the Action class (from the contributing bundle) and runs it.
 */
public class ContributedAction implements IWorkbenchWindowActionDelegate, IExecutableExtension {

	private String bundleName;
	private String actionClass;

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		bundleName = config.getContributor().getName();
		actionClass = (String) data;
	}

	public void run(IAction action) {
		try {
			((IAction) Platform.getBundle(bundleName).loadClass(actionClass).getDeclaredConstructor().newInstance()).run();
		} catch (Exception e) {
			BBPUiPlugin.getDefault().logException(e);
		}
	}

	public void init(IWorkbenchWindow window) {
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void dispose() {
	}
}
