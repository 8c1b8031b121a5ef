/* Stand-in for the host editor framework: the editor page of the languages a package is translated into. */
package com.ibm.bbp.sdk.ui.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.bbpdescriptor.common.AbstractTranslationLanguagesModel;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.events.IValidationChangeListener;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * A check-box table of the languages model's items (language, translated bundle, -, problem):
 * checking a row attaches its language (and the languages element), unchecking detaches it;
 * Import asks for the row's translated bundle. The table is filled again when the languages'
 * validation changes.
 */
public abstract class AbstractTranslationPage extends BBPEditorPage {

	private static final String[] COLUMNS = { "translationPage.language", "translationPage.bundle", "translationPage.status", "translationPage.problem" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private Table table;

	/**
	 * @param description not read
	 */
	public AbstractTranslationPage(BBPContextEditor editor, String description) {
		super(editor);
	}

	public abstract IStructuredContentProvider getTableContentProvider();

	public abstract ITableLabelProvider getTableLabelProvider();

	public abstract AbstractTranslationLanguagesModel getTranslationLanguagesModel();

	public abstract void importFileForLanguage(AbstractModel node);

	public abstract void initializeTableItem(TableItem item, AbstractModel node);

	@Override
	public void doCreateControl(Composite parent) {
		table = new Table(parent, SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		table.setHeaderVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		for (String column : COLUMNS) {
			TableColumn tableColumn = new TableColumn(table, SWT.LEFT);
			tableColumn.setText(BBPUiPlugin.getResourceString(column));
			tableColumn.setWidth(180);
		}
		table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (e.detail == SWT.CHECK) {
					AbstractModel language = (AbstractModel) e.item.getData();
					if (((TableItem) e.item).getChecked()) {
						getTranslationLanguagesModel().attachNode();
						language.attachNode();
					} else {
						language.detachNode();
					}
					language.validate();
					language.handleContentChange(null);
					refresh();
				}
			}
		});
		final Button importButton = new Button(parent, SWT.PUSH);
		importButton.setText(BBPUiPlugin.getResourceString("addCustomLog.import")); //$NON-NLS-1$
		importButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (table.getSelectionCount() == 1) {
					importFileForLanguage((AbstractModel) table.getSelection()[0].getData());
					refresh();
				}
			}
		});
		final IValidationChangeListener validationListener = new IValidationChangeListener() {
			public void handleValidationChange(ValidationChangeEvent event) {
				BBPCoreUtilities.runInUiThread(table, new Runnable() {
					public void run() {
						refresh();
					}
				});
			}
		};
		getTranslationLanguagesModel().addValidationChangeListener(validationListener);
		table.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				getTranslationLanguagesModel().removeValidationChangeListener(validationListener);
			}
		});
		refresh();
	}

	/**
	 * Fills the table again from the languages model.
	 */
	protected void refresh() {
		table.removeAll();
		ITableLabelProvider labels = getTableLabelProvider();
		for (Object element : getTableContentProvider().getElements(getTranslationLanguagesModel())) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setData(element);
			for (int i = 0; i < COLUMNS.length; i++) {
				item.setText(i, labels.getColumnText(element, i));
			}
			initializeTableItem(item, (AbstractModel) element);
		}
	}
}
