/*
 * Drives the dependencies page of the editor opened on a project's bbp/BBP.xml, and its dependency
 * wizards. Before each click that opens a wizard or a confirmation, a handler is queued with
 * FoundationsTestProjects.onNextDialog, and that handler fills the dialog through currentPage and
 * press. addDependency wraps this sequence: pick a product or stay custom, Next, an optional fill,
 * then Finish. The results are checked in the list and tree widgets, in foundations.xml after
 * saving, and in wvauto2.ini from an exported zip.
 */
package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.navigator.NavigatorItem;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.dependencies.IbmDependencyModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.foundations.sdk.ui.wizards.pages.ChooseDependencyTypeWizardPage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.Test;

/**
 * Dependencies added, edited and removed through the dependency wizards of the dependencies
 * page, installer files added and removed, the result saved and exported; the wizard slips.
 */
public class DependenciesPageTest {

	/**
	 * Display name of an IBM product in the product combo, used by two tests.
	 */
	private static final String SERVER = "IBM Example Server 1.0"; //$NON-NLS-1$

	@After
	public void cleanUp() throws Exception {
		FoundationsTestProjects.cleanUp();
	}

	@Test
	public void dependenciesAndInstallFiles() throws Exception {
		IProject project = TestProjects.createProject("DependenciesProject", "dependenciesMail"); //$NON-NLS-1$ //$NON-NLS-2$
		// Writes the component project dependenciesMailProject with its Domino configuration and
		// one database, before the export at the end.
		ExportTest.dominoComponent("dependenciesMailProject"); //$NON-NLS-1$
		Control page = showPage(project);
		List dependencies = FoundationsTestProjects.find(page, List.class, null);

		// A null product keeps the custom type, and the fill sets text 0 (the ID) and text 1 (the
		// display name) on the next page; the ID other_addon shows up again in wvauto2.ini.
		addDependency(page, null, shell -> {
			FoundationsTestProjects.find(currentPage(shell), Text.class, 0).setText("other_addon"); //$NON-NLS-1$
			FoundationsTestProjects.find(currentPage(shell), Text.class, 1).setText("Other Addon"); //$NON-NLS-1$
		});
		addDependency(page, SERVER, null);
		// Adds the third row, index 2, with the client's general page set to its "must not be"
		// radio.
		addDependency(page, "IBM Example Client", shell -> FoundationsTestProjects.click( //$NON-NLS-1$
				FoundationsTestProjects.find(currentPage(shell), Button.class, FoundationsUiPlugin.getResourceString("ibmGeneralDependencyPage.mustNotBeRadio", new String[] { "IBM Example Client" })))); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(3, dependencies.getItemCount());

		// Row 0 is the custom dependency; the edit wizard renames it, and the list row text must
		// follow.
		FoundationsTestProjects.select(dependencies, 0);
		FoundationsTestProjects.onNextDialog(shell -> {
			FoundationsTestProjects.find(currentPage(shell), Text.class, 1).setText("Renamed Addon"); //$NON-NLS-1$
			press(shell, IDialogConstants.FINISH_LABEL);
		});
		FoundationsTestProjects.click(FoundationsTestProjects.find(page, Button.class, UiPlugin.getResourceString("field_list_edit_label"))); //$NON-NLS-1$
		assertTrue(dependencies.getItem(0), dependencies.getItem(0).contains("Renamed Addon")); //$NON-NLS-1$
		// Removing row 2, the client dependency, is why foundations.xml must later lack
		// exampleClient.
		FoundationsTestProjects.select(dependencies, 2);
		removeConfirmed(FoundationsTestProjects.find(page, Button.class, UiPlugin.getResourceString("field_list_remove_label"))); //$NON-NLS-1$
		assertEquals(2, dependencies.getItemCount());

		Tree files = FoundationsTestProjects.find(page, Tree.class, null);
		java.util.List<Control> siblings = Arrays.asList(files.getParent().getChildren());
		// The file buttons sit in the composite right after the tree among its siblings; button 0
		// adds a file and button 1 removes one.
		Control[] fileButtons = ((Composite) siblings.get(siblings.indexOf(files) + 1)).getChildren();
		File setup = new File(Files.createTempDirectory("dependencies").toFile(), "setup.txt"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.write(setup.toPath(), "x".getBytes()); //$NON-NLS-1$
		FoundationsTestProjects.chooseFile((Button) fileButtons[0], setup.getPath());
		// The tree is read only after the model has caught up with the added file.
		TestProjects.waitForModelUpdates();
		assertEquals("setup.txt", files.getItem(0).getText()); //$NON-NLS-1$
		files.setSelection(files.getItem(0));
		// SWT's setSelection fires no Selection event, so one is sent by hand with item set for
		// the page's listener.
		Event select = new Event();
		select.item = files.getItem(0);
		files.notifyListeners(SWT.Selection, select);
		removeConfirmed((Button) fileButtons[1]);
		TestProjects.waitForModelUpdates();
		assertEquals(0, files.getItemCount());
		// Removing the entry also deletes the copy under foundations/installerPackageFiles.
		assertFalse(project.getFile("foundations/installerPackageFiles/setup.txt").exists()); //$NON-NLS-1$
		// Saves so that foundations.xml and the export below see the edits.
		FoundationsUiPlugin.getVisibleFoundationsEditor().doSave(null);

		String xml = TestProjects.read(project, "foundations/foundations.xml"); //$NON-NLS-1$
		assertTrue(xml, xml.contains("<DisplayName>Renamed Addon</DisplayName>") && xml.contains("exampleServer10") && !xml.contains("exampleClient")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String wvauto2 = ExportTest.exportZip(project).get("sampleapp_1.0.0.0.pkg/wvauto2.ini"); //$NON-NLS-1$
		assertTrue(wvauto2, wvauto2.contains("Dependencies=((")); //$NON-NLS-1$
		// The custom ID and the server's code name, followed by a tab, both appear in the
		// Dependencies line.
		assertTrue(wvauto2, wvauto2.contains("other_addon") && wvauto2.contains("IBMExampleServer\t")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Going back and choosing another product gives that product's page, and the IBM-specific
	 * page clears its message once its input is complete.
	 */
	@Test
	public void ibmPageFollowsChosenProduct() throws Exception {
		IProject project = TestProjects.createProject("DependenciesProducts", "products"); //$NON-NLS-1$ //$NON-NLS-2$
		FoundationsModel model = TestProjects.getFoundationsModel(project);
		ChooseDependencyTypeWizardPage choose = new ChooseDependencyTypeWizardPage(model);
		EasyWizard wizard = new EasyWizard(choose, "", null); //$NON-NLS-1$
		WizardDialog dialog = FoundationsTestProjects.openWizard(wizard);
		chooseProduct(choose.getControl(), SERVER);
		// Showing the 1.0 page and going back means getNextPage must build a new page for 2.0; the
		// saved contribution id exampleServer20 proves it did.
		dialog.showPage(choose.getNextPage());
		dialog.showPage(choose);
		chooseProduct(choose.getControl(), "IBM Example Server 2.0"); //$NON-NLS-1$
		IWizardPage specific = choose.getNextPage();
		dialog.showPage(specific);
		FoundationsTestProjects.click(FoundationsTestProjects.find(specific.getControl(), Button.class, FoundationsUiPlugin.getResourceString("ibmSpecificDependencyPage.ifInstalled", new String[] { "IBM Example Server" }))); //$NON-NLS-1$ //$NON-NLS-2$
		// With "if installed" chosen and no comparison picked, the page still shows a message.
		assertNotNull(specific.getMessage());
		Combo comparison = FoundationsTestProjects.find(specific.getControl(), Combo.class, null);
		comparison.select(1);
		// Combo.select fires no Modify event, so the event is sent by hand to update the page.
		comparison.notifyListeners(SWT.Modify, null);
		assertTrue(specific.isPageComplete());
		assertNull(specific.getMessage());
		// Finishes through the wizard directly; the new dependency is then the model's first.
		assertTrue(wizard.performFinish());
		dialog.close();
		IbmDependencyModel saved = (IbmDependencyModel) model.getDependenciesModel().getDependencyModels().get(0);
		assertEquals("com.ibm.foundations.sdk.core.exampleServer20", saved.getIbmProductContributionIdModel().getValue()); //$NON-NLS-1$
	}

	/**
	 * When foundations.xml changed on disk the list keeps its rows until the next change: Edit on
	 * a row beyond the reloaded dependencies does nothing.
	 */
	@Test
	public void editBeyondReloadedDependencies() throws Exception {
		String first = "<Dependencies><CustomDependency><Selection>PRODUCT_REQUIRED</Selection><ID>a</ID><DisplayName>A</DisplayName></CustomDependency>"; //$NON-NLS-1$
		String xml = TestProjects.foundationsXml("sampleapp", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// substring(14) drops the 14-character "<Dependencies>" opening tag, so the file holds two
		// copies of the dependency and the list starts with two rows.
		IProject project = TestProjects.createProject("DependenciesReload", xml.replace("<Parts>", first + first.substring(14) + "</Dependencies><Parts>"), TestProjects.solutionXml()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Control page = showPage(project);
		List dependencies = FoundationsTestProjects.find(page, List.class, null);
		// Rewrites the file on disk with one dependency, leaving the list's second row without a
		// model behind it.
		TestProjects.write(project, "foundations/foundations.xml", xml.replace("<Parts>", first + "</Dependencies><Parts>")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		TestProjects.waitForModelUpdates();
		// Row 1 lies beyond the single reloaded dependency.
		FoundationsTestProjects.select(dependencies, 1);
		final java.util.List<IStatus> errors = new ArrayList<IStatus>();
		// Collects every status logged while Edit is clicked; an empty list means the click logged
		// no error.
		ILogListener log = (status, plugin) -> errors.add(status);
		Platform.addLogListener(log);
		FoundationsTestProjects.click(FoundationsTestProjects.find(page, Button.class, UiPlugin.getResourceString("field_list_edit_label"))); //$NON-NLS-1$
		// Removed before the assertion so the listener does not outlive the test, even if the
		// assertion fails.
		Platform.removeLogListener(log);
		assertTrue(errors.toString(), errors.isEmpty());
	}

	private static Control showPage(IProject project) throws Exception {
		IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), project.getFile("bbp/BBP.xml")); //$NON-NLS-1$
		BBPContextEditor editor = FoundationsUiPlugin.getVisibleFoundationsEditor();
		// The second navigator item is taken as the dependencies page.
		NavigatorItem item = editor.getAllItems().get(1);
		editor.showPage(item);
		return item.getPage().getControl();
	}

	/**
	 * Adds a dependency on the product (a custom one for null) through the page's Add button.
	 */
	private static void addDependency(Control page, final String product, final Consumer<Shell> fill) {
		// Queued before the Add click below, which opens the wizard.
		FoundationsTestProjects.onNextDialog(shell -> {
			if (product != null) {
				chooseProduct(shell, product);
			}
			press(shell, IDialogConstants.NEXT_LABEL);
			if (fill != null) {
				fill.accept(shell);
			}
			press(shell, IDialogConstants.FINISH_LABEL);
		});
		FoundationsTestProjects.click(FoundationsTestProjects.find(page, Button.class, UiPlugin.getResourceString("field_list_add_label"))); //$NON-NLS-1$
	}

	private static void chooseProduct(Control control, String product) {
		// The IBM radio is clicked first, so the product combo applies.
		FoundationsTestProjects.click(FoundationsTestProjects.find(control, Button.class, FoundationsUiPlugin.getResourceString("chooseDependencyTypePage.ibmRadio"))); //$NON-NLS-1$
		Combo products = FoundationsTestProjects.find(control, Combo.class, null);
		// For an unknown name, indexOf gives -1, which SWT ignores, leaving the selection
		// unchanged.
		products.select(products.indexOf(product));
		products.notifyListeners(SWT.Modify, null);
	}

	private static Control currentPage(Shell shell) {
		// The shell's data holds its WizardDialog, whose current page changes as Next is pressed.
		return ((WizardDialog) shell.getData()).getCurrentPage().getControl();
	}

	private static void press(Shell shell, String label) {
		FoundationsTestProjects.click(FoundationsTestProjects.find(shell, Button.class, label));
	}

	private static void removeConfirmed(Button remove) {
		// OK is queued before the click so the confirmation is answered.
		FoundationsTestProjects.onNextDialog(shell -> press(shell, IDialogConstants.OK_LABEL));
		FoundationsTestProjects.click(remove);
	}
}
