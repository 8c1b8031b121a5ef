package com.ibm.foundations.sdk.tests;

import static com.ibm.foundations.sdk.tests.RemoteTestSupport.OK;
import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.find;
import static com.ibm.foundations.sdk.tests.RemoteTestSupport.finish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.wizards.FoundationsTestDeploymentWizard;

import java.io.File;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

/**
 * A remote test deployment to the host localhost (this machine as a Foundations computer,
 * with the drop folder /home/autoinstall/Files, made here when missing): the package is uploaded
 * there and its install scripts made executable; a host that is not this machine fails first.
 */
public class RemoteTestDeploymentTest {

	private static final File FILES = new File("/home/autoinstall/Files"); //$NON-NLS-1$

	private File made;

	@After
	public void cleanUp() throws Exception {
		RemoteTestSupport.answer();
		FoundationsTestProjects.cleanUp();
		BBPCoreUtilities.removeDir(made != null ? made : new File(FILES, "sampleapp_1.0.0.0.pkg")); //$NON-NLS-1$
	}

	@Test
	public void deployToHost() throws Exception {
		if (!FILES.isDirectory()) {
			made = FILES.getParentFile().exists() ? FILES : FILES.getParentFile();
			assertTrue(FILES.mkdirs());
		}
		IProject project = TestProjects.createProject("RemoteDeployProject", "remoteMail"); //$NON-NLS-1$ //$NON-NLS-2$
		ExportTest.dominoComponent("remoteMailProject"); //$NON-NLS-1$
		BBPModel bbpModel = ModelRegistry.getPopulatedModel(project.getFile("bbp/BBP.xml")); //$NON-NLS-1$
		WizardDialog dialog = FoundationsTestProjects.openWizard(new FoundationsTestDeploymentWizard(TestProjects.getFoundationsModel(project), bbpModel, false));
		Shell shell = dialog.getShell();
		RemoteTestSupport.press(shell, FoundationsUiPlugin.getResourceString("testDeployment.connectionTypeRemote")); //$NON-NLS-1$
		RemoteTestSupport.press(shell, IDialogConstants.NEXT_LABEL);

		List<String> texts = RemoteTestSupport.answer(OK, OK);
		find(shell, Text.class, 0).setText("nohost.invalid"); //$NON-NLS-1$
		find(shell, Text.class, 1).setText("root"); //$NON-NLS-1$
		finish(shell);
		assertTrue(texts.toString(), texts.size() == 1 && texts.get(0).contains("nohost.invalid")); //$NON-NLS-1$
		find(shell, Text.class, 0).setText("localhost"); //$NON-NLS-1$
		finish(shell);
		assertEquals(texts.toString(), 2, texts.size());
		assertTrue(texts.get(1), texts.get(1).contains(FoundationsUiPlugin.getResourceString("testDeployment.transferComplete"))); //$NON-NLS-1$

		File pkg = new File(FILES, "sampleapp_1.0.0.0.pkg"); //$NON-NLS-1$
		assertTrue(new File(pkg, "install.sh").canExecute()); //$NON-NLS-1$
		assertTrue(new File(pkg, "foundations_start/applications/mail.nsf").isFile()); //$NON-NLS-1$

		// A project edited for another context than Foundations Start gets no package.
		TestProjects.write(project, "bbp/BBP.xml", TestProjects.BBP_XML.replace("foundations_context", "other_context")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		shell = FoundationsTestProjects.openWizard(new FoundationsTestDeploymentWizard(TestProjects.getFoundationsModel(project), ModelRegistry.getPopulatedModel(project.getFile("bbp/BBP.xml")), false)).getShell(); //$NON-NLS-1$
		RemoteTestSupport.press(shell, FoundationsUiPlugin.getResourceString("testDeployment.connectionTypeRemote")); //$NON-NLS-1$
		RemoteTestSupport.press(shell, IDialogConstants.NEXT_LABEL);
		texts = RemoteTestSupport.answer(OK, OK);
		find(shell, Text.class, 0).setText("localhost"); //$NON-NLS-1$
		find(shell, Text.class, 1).setText("root"); //$NON-NLS-1$
		finish(shell);
		assertTrue(texts.toString(), texts.get(texts.size() - 1).contains(BBPUiPlugin.getResourceString("testDeploymentWizard.transferError"))); //$NON-NLS-1$
		shell.close();
	}
}
