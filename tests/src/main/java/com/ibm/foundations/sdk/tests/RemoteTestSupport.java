package com.ibm.foundations.sdk.tests;

import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.click;
import static com.ibm.foundations.sdk.tests.FoundationsTestProjects.find;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.ibm.bbp.sdk.ui.editor.BBPEditor;
import com.ibm.bbp.sdk.ui.pages.BBPEditorPage;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.AbstractHyperlink;
import org.osgi.framework.FrameworkUtil;

/**
 * Helpers of the tests that reach a host (this machine): the primary Domino server stand-in of
 * stubs/domino-server set up in a temporary folder, answers to the dialogs the wizards open, and
 * the controls of a page.
 */
public class RemoteTestSupport {

	/** What a test does with a dialog that has opened. */
	public interface Answer {
		void answer(Shell shell) throws Exception;
	}

	private static final String SETUP = "stubs/domino-server/setup.sh"; //$NON-NLS-1$

	private static int answering;

	/**
	 * Runs setup.sh of the Domino server stand-in of this source tree (found above the runtime's
	 * plugins folder) in a new temporary folder: data/ (notes.ini, databases, cert.id with password
	 * certpass) and program/. Its server runs until the folder is deleted.
	 */
	public static File setUpDominoServer() throws Exception {
		File root = FileLocator.getBundleFile(FrameworkUtil.getBundle(RemoteTestSupport.class)).getAbsoluteFile();
		while (root != null && !new File(root, SETUP).isFile()) {
			root = root.getParentFile();
		}
		File setup = new File(root, SETUP);
		File dir = Files.createTempDirectory("domino").toFile(); //$NON-NLS-1$
		ProcessBuilder builder = new ProcessBuilder("bash", setup.getPath(), dir.getPath()).redirectErrorStream(true); //$NON-NLS-1$
		builder.environment().put("JAVA_HOME", System.getProperty("java.home")); //$NON-NLS-1$ //$NON-NLS-2$
		Process process = builder.start();
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(output, 0, process.waitFor());
		return dir;
	}

	/**
	 * Makes a Foundations project with the new project wizard, gives it a Branch part with a
	 * topology and the default notes.ini (as choosing Branch and its servers on the parts page
	 * does) and opens its editor.
	 * 
	 * @param notesIniDir when not null, the primary server Primary/Acme with its notes.ini there
	 *            is given too
	 * @param topology the containers and servers of the topology
	 */
	public static IProject branchProject(String name, String notesIniDir, String topology) throws Exception {
		IProject project = FoundationsTestProjects.createProject(name);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		String primary = notesIniDir == null ? "" : "<ServerFullName>Primary/Acme</ServerFullName><Domain>AcmeDomain</Domain><Admin>Admin/Acme</Admin><NotesIniDir>" //$NON-NLS-1$ //$NON-NLS-2$
				+ notesIniDir + "</NotesIniDir>"; //$NON-NLS-1$
		TestProjects.write(project, "foundations/foundations.xml", TestProjects.foundationsXml("branchapp", //$NON-NLS-1$ //$NON-NLS-2$
				"<BranchParts><BranchPart><DominoTopology>" + topology + "</DominoTopology><PrimaryServerInfo>" + primary + "</PrimaryServerInfo></BranchPart></BranchParts>")); //$NON-NLS-1$ //$NON-NLS-2$
		TestProjects.write(project, "foundations_branch/notes.ini", FoundationsCoreUtils.getDefaultNotesIniContentsForBranchOffice()); //$NON-NLS-1$
		TestProjects.waitForModelUpdates();
		FoundationsTestProjects.openEditor(project);
		return project;
	}

	/**
	 * @return the page of the type, shown in the open editor
	 */
	public static <T extends BBPEditorPage> T showPage(Class<T> type) {
		return FoundationsTestProjects.showPage((BBPEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor(), type);
	}

	/**
	 * @return the Branch part of the project's model
	 */
	public static BranchPartModel branchPart(IProject project) {
		return TestProjects.getFoundationsModel(project).getPartsModel().getBranchPartsModel().getBranchPartModel();
	}

	/**
	 * Answers the dialogs that open from now on, in order, one answer each, from the event loop;
	 * a later call replaces the answers still waiting.
	 * 
	 * @return the texts of the labels of each dialog answered, filled in as they are answered
	 */
	public static List<String> answer(final Answer... answers) {
		final Display display = Display.getCurrent();
		final List<String> texts = new ArrayList<String>();
		final Set<Shell> known = new HashSet<Shell>(java.util.Arrays.asList(display.getShells()));
		final int generation = ++answering;
		display.timerExec(200, new Runnable() {
			public void run() {
				if (generation != answering || texts.size() == answers.length) {
					return;
				}
				display.timerExec(200, this);
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && known.add(shell)) {
						texts.add(FoundationsTestProjects.labels(shell));
						try {
							answers[texts.size() - 1].answer(shell);
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
						return;
					}
				}
			}
		});
		return texts;
	}

	/** Presses the dialog's default button (OK, Yes, Finish). */
	public static final Answer OK = shell -> click(shell.getDefaultButton());

	/** Closes the dialog as its close box does (Cancel). */
	public static final Answer CANCEL = shell -> shell.close();

	/**
	 * @return an answer to the host dialog: this computer when the host is null, else the host
	 *         name and user
	 */
	public static Answer host(final String host, final String user) {
		return shell -> {
			if (host == null) {
				click(find(shell, Button.class, 0));
			} else {
				find(shell, Combo.class, 0).setText(host);
				find(shell, Text.class, 0).setText(user);
			}
			OK.answer(shell);
		};
	}

	/**
	 * @return an answer to the browse dialog: opens the tree down to the absolute path, selects
	 *         it and presses OK
	 */
	public static Answer select(final String path) {
		return shell -> {
			Tree tree = find(shell, Tree.class, 0);
			TreeItem item = tree.getItem(0);
			for (String name : path.substring(1).split("/")) { //$NON-NLS-1$
				Event expand = new Event();
				expand.item = item;
				tree.notifyListeners(SWT.Expand, expand);
				item.setExpanded(true);
				TreeItem parent = item;
				for (TreeItem child : parent.getItems()) {
					if (name.equals(child.getText())) {
						item = child;
					}
				}
			}
			tree.setSelection(item);
			Event selection = new Event();
			selection.item = item;
			tree.notifyListeners(SWT.Selection, selection);
			OK.answer(shell);
		};
	}

	/** Presses the n-th button with the label (e.g. IDialogConstants.FINISH_LABEL) in the control. */
	public static void press(Control control, String label, int n) {
		for (int i = 0;; i++) {
			Button button = find(control, Button.class, i);
			if (button.getText().equals(label) && n-- == 0) {
				click(button);
				return;
			}
		}
	}

	public static void press(Control control, String label) {
		press(control, label, 0);
	}

	/**
	 * Selects (in a check box tree: checks) the first item of the tree whose element is of the
	 * type, opening the tree as far as needed.
	 */
	public static void selectItem(Tree tree, Class<?> type) {
		TreeItem item = findItem(tree, tree.getItems(), type);
		Event selection = new Event();
		selection.item = item;
		if ((tree.getStyle() & SWT.CHECK) != 0) {
			item.setChecked(true);
			selection.detail = SWT.CHECK;
		} else {
			tree.setSelection(item);
		}
		tree.notifyListeners(SWT.Selection, selection);
	}

	private static TreeItem findItem(Tree tree, TreeItem[] items, Class<?> type) {
		for (TreeItem item : items) {
			if (type.isInstance(item.getData())) {
				return item;
			}
			Event expand = new Event();
			expand.item = item;
			tree.notifyListeners(SWT.Expand, expand);
			item.setExpanded(true);
			TreeItem found = findItem(tree, item.getItems(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static void finish(Shell shell) {
		press(shell, IDialogConstants.FINISH_LABEL);
	}

	/** Activates the index-th hyperlink in the control, as the Enter key does. */
	public static void activate(Control control, int index) {
		Event enter = new Event();
		enter.character = '\r';
		find(control, AbstractHyperlink.class, index).notifyListeners(SWT.KeyDown, enter);
	}
}
