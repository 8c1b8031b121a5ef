package com.ibm.foundations.sdk.tests;

import com.ibm.bbp.sdk.ui.editor.BBPEditor;
import com.ibm.bbp.sdk.ui.navigator.NavigatorItem;
import com.ibm.foundations.sdk.ui.pages.AbstractPartComponentPage;
import com.ibm.foundations.sdk.ui.wizards.NewFoundationsProjectWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Helpers of the UI tests: wizards opened in a dialog that does not block, and projects made as
 * the new Foundations project wizard makes them.
 */
public class FoundationsTestProjects {

	/**
	 * @return the wizard's dialog, open without blocking, with its pages made
	 */
	public static WizardDialog openWizard(IWizard wizard) {
		if (wizard instanceof INewWizard) {
			((INewWizard) wizard).init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		}
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/** The first failure of an action run by {@link #onDialog(Class, Consumer)}, thrown by {@link #cleanUp()}. */
	private static Throwable dialogFailure;

	/** Counts the {@link #cleanUp()} calls: a dialog action waits only within its own test. */
	private static int test;

	/**
	 * Runs the action on the next dialog of the type that shows, inside the dialog's event loop. When
	 * the action fails the dialog is closed and the failure kept for {@link #cleanUp()}.
	 */
	public static <T extends Window> void onDialog(final Class<T> type, final Consumer<T> action) {
		final Display display = Display.getCurrent();
		final int armed = test;
		display.timerExec(100, new Runnable() {
			public void run() {
				if (armed != test) {
					return;
				}
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && type.isInstance(shell.getData())) {
						T window = type.cast(shell.getData());
						try {
							action.accept(window);
						} catch (RuntimeException | Error e) {
							window.close();
							dialogFailure = dialogFailure == null ? e : dialogFailure;
						}
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	/**
	 * @return the first control of the type in the control's tree whose text (of a button or label)
	 *         or tool tip is the text, or the first of the type when the text is null
	 */
	public static <T extends Control> T find(Control control, Class<T> type, String text) {
		String controlText = control instanceof Button ? ((Button) control).getText() : control instanceof Label ? ((Label) control).getText() : null;
		if (type.isInstance(control) && (text == null || text.equals(controlText) || text.equals(control.getToolTipText()))) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Clicks the button as a user does: a check box toggles, a radio button becomes the selected one
	 * of its group and the one it replaces hears of it; a disabled button cannot be clicked.
	 */
	public static void click(Button button) {
		if (!button.isEnabled()) {
			throw new IllegalStateException(button.getText() + " is disabled: " + labels(button.getShell())); //$NON-NLS-1$
		}
		if ((button.getStyle() & SWT.RADIO) != 0) {
			for (Control sibling : button.getParent().getChildren()) {
				if (sibling != button && sibling instanceof Button && (sibling.getStyle() & SWT.RADIO) != 0 && ((Button) sibling).getSelection()) {
					((Button) sibling).setSelection(false);
					sibling.notifyListeners(SWT.Selection, new Event());
				}
			}
			button.setSelection(true);
		} else if ((button.getStyle() & SWT.CHECK) != 0) {
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Clicks the button of the label in the window.
	 */
	public static void press(Window window, String label) {
		click(find(window.getShell(), Button.class, label));
	}

	/**
	 * @return the texts of the labels in the control's tree, one a line
	 */
	public static String labels(Control control) {
		String text = control instanceof Label ? ((Label) control).getText() + "\n" : ""; //$NON-NLS-1$ //$NON-NLS-2$
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				text += labels(child);
			}
		}
		return text;
	}

	/**
	 * Opens the project's bbp/BBP.xml in the editor.
	 */
	public static BBPEditor openEditor(IProject project) throws PartInitException {
		return (BBPEditor) IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), project.getFile("bbp/BBP.xml")); //$NON-NLS-1$
	}

	/**
	 * Shows the editor's first page of the class.
	 */
	public static <T> T showPage(BBPEditor editor, Class<T> pageClass) {
		for (NavigatorItem item : editor.getContextEditor().getAllItems()) {
			if (pageClass.isInstance(item.getPage())) {
				editor.getContextEditor().showPage(item);
				return pageClass.cast(item.getPage());
			}
		}
		throw new IllegalStateException(pageClass.getName());
	}

	/**
	 * @return the index-th control of the type in the control's tree, depth first (a negative
	 *         index counts from the end)
	 */
	public static <T extends Control> T find(Control control, Class<T> type, int index) {
		java.util.List<T> found = new ArrayList<T>();
		collect(control, type, found);
		return found.get(index < 0 ? found.size() + index : index);
	}

	private static <T extends Control> void collect(Control control, Class<T> type, java.util.List<T> found) {
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, type, found);
			}
		}
	}

	/**
	 * Makes a new component through the page's factory, naming it in the factory's dialog.
	 */
	public static void newComponent(AbstractPartComponentPage page, String title) {
		onDialog(InputDialog.class, dialog -> {
			find(dialog.getShell(), Text.class, null).setText(title);
			press(dialog, IDialogConstants.OK_LABEL);
		});
		page.createNewComponent();
	}

	/**
	 * Selects the row of the list as a user does.
	 */
	public static void select(List list, int index) {
		list.select(index);
		list.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Runs the action on the next shell that opens, once open() blocks this thread.
	 */
	public static void onNextDialog(final Consumer<Shell> action) {
		final Display display = Display.getCurrent();
		final java.util.List<Shell> before = Arrays.asList(display.getShells());
		final int armed = test;
		display.timerExec(100, new Runnable() {
			public void run() {
				if (armed != test) {
					return;
				}
				for (Shell shell : display.getShells()) {
					if (!before.contains(shell) && shell.isVisible()) {
						action.accept(shell);
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	/**
	 * Clicks the button and answers the native file dialog it opens as a user does: the path
	 * typed into the dialog's location field (key events through the display), then Enter; typed
	 * again while the dialog stays open.
	 */
	public static void chooseFile(Button button, final String path) {
		final Display display = Display.getCurrent();
		final boolean[] open = { true };
		display.timerExec(1500, new Runnable() {
			public void run() {
				if (!open[0]) {
					return;
				}
				final Runnable retry = this;
				key(display, SWT.CTRL, true);
				key(display, 'l', true);
				key(display, 'l', false);
				key(display, SWT.CTRL, false);
				// the text of an earlier try is cleared
				key(display, SWT.END, true);
				key(display, SWT.END, false);
				StringBuilder keys = new StringBuilder();
				for (int i = 0; i < path.length() + 64; i++) {
					keys.append(SWT.BS);
				}
				for (char c : keys.append(path).toString().toCharArray()) {
					key(display, c, true);
					key(display, c, false);
				}
				display.timerExec(500, new Runnable() {
					public void run() {
						if (open[0]) {
							key(display, SWT.KEYPAD_CR, true);
							key(display, SWT.KEYPAD_CR, false);
							display.timerExec(2000, retry);
						}
					}
				});
			}
		});
		click(button);
		open[0] = false;
	}

	private static void key(Display display, int key, boolean down) {
		Event event = new Event();
		event.type = down ? SWT.KeyDown : SWT.KeyUp;
		if (key > 0xffff) {
			event.keyCode = key;
		} else {
			event.character = (char) key;
		}
		display.post(event);
	}

	/**
	 * Makes a Foundations project through the new project wizard (which opens it in the editor).
	 */
	public static IProject createProject(String name) {
		NewFoundationsProjectWizard wizard = new NewFoundationsProjectWizard();
		WizardDialog dialog = openWizard(wizard);
		find(wizard.getPages()[0].getControl(), Text.class, 0).setText(name);
		if (!wizard.performFinish()) {
			throw new IllegalStateException(name);
		}
		dialog.close();
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/**
	 * Makes the project with {@link TestProjects#createProject(String, String, String)} and gives it
	 * the natures of a Foundations project.
	 */
	public static IProject createProject(String name, String foundationsXml, String solutionXml) throws CoreException {
		IProject project = TestProjects.createProject(name, foundationsXml, solutionXml);
		addNatures(project);
		return project;
	}

	/**
	 * Gives the project the natures of a Foundations project.
	 */
	public static void addNatures(IProject project) throws CoreException {
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "com.ibm.bbp.sdk.core.BBPProjectNature", "com.ibm.foundations.sdk.ui.FoundationsNature" }); //$NON-NLS-1$ //$NON-NLS-2$
		project.setDescription(description, null);
	}

	/**
	 * Stops the dialog actions still waiting, closes the editors and deletes the projects; then throws
	 * the failure of a dialog action.
	 */
	public static void cleanUp() throws Exception {
		test++;
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		while (Display.getCurrent().readAndDispatch()) {
			// let pending UI work finish
		}
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			project.delete(true, true, null);
		}
		Throwable failure = dialogFailure;
		dialogFailure = null;
		if (failure != null) {
			throw new AssertionError(failure);
		}
	}
}
