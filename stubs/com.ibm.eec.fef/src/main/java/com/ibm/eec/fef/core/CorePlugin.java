/* Stand-in for the forms framework's core plug-in: static helpers for controls. */
package com.ibm.eec.fef.core;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.widgets.Control;

/**
 * Static helpers of the core plug-in.
 */
public class CorePlugin {

	/**
	 * Makes assistive technology read the control under the given name.
	 */
	public static void setAccessibleName(Control control, final String name) {
		control.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = name;
			}
		});
	}
}
