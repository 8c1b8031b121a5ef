/* Stand-in for the host editor framework: the factory of custom application components. */
package com.ibm.bbp.customapp.sdk;

import com.ibm.bbp.sdk.core.ApplicationSolutionComponentFactory;
import com.ibm.jsdt.eclipse.main.ApplicationProjectNature;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;

/**
 * A custom application component is an application project: the application project nature, the
 * application wrapper file src/&lt;id&gt;.app and the folder src/userPrograms, which the developer
 * fills with the component's program files.
 */
public class CustomAppComponentFactory extends ApplicationSolutionComponentFactory {

	@Override
	protected void createComponentContent(IProject project, String id, String title) throws CoreException {
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { ApplicationProjectNature.ID });
		project.setDescription(description, null);
		IFolder src = project.getFolder("src"); //$NON-NLS-1$
		src.create(true, true, null);
		src.getFolder("userPrograms").create(true, true, null); //$NON-NLS-1$
		String wrapper = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<application id=\"" + id + "\"/>\n"; //$NON-NLS-1$ //$NON-NLS-2$
		src.getFile(id + ".app").create(new ByteArrayInputStream(wrapper.getBytes(StandardCharsets.UTF_8)), true, null); //$NON-NLS-1$
	}
}
