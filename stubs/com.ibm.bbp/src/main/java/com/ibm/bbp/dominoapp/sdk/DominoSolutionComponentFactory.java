/* Stand-in for the host editor framework: the factory of Domino application components. */
package com.ibm.bbp.dominoapp.sdk;

import com.ibm.bbp.sdk.core.ApplicationSolutionComponentFactory;
import com.ibm.jsdt.eclipse.dominoapp.DominoConfiguration;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * A Domino component project deploys one Domino application, &lt;id&gt;.nsf titled as the
 * component, listed in its {@link DominoConfiguration#FILE_NAME}.
 */
public class DominoSolutionComponentFactory extends ApplicationSolutionComponentFactory {

	@Override
	protected void createComponentContent(IProject project, String id, String title) throws CoreException {
		IFile file = project.getFile(DominoConfiguration.FILE_NAME);
		String configuration = "selectedApps=" + id + "\n" + id + ".finalPath=" + id + ".nsf\n" + id + ".finalName=" + title + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		if (!file.exists()) {
			file.create(new ByteArrayInputStream(configuration.getBytes(StandardCharsets.ISO_8859_1)), true, null);
		}
	}
}
