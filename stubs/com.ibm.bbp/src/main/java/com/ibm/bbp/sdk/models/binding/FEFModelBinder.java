/* Stand-in for the host editor framework: binds editor widgets to models in both directions. */
package com.ibm.bbp.sdk.models.binding;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPListComposite;
import com.ibm.bbp.sdk.ui.editor.widgets.BBPTextComposite;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.fef.core.models.events.IListChangeListener;
import com.ibm.eec.fef.core.models.events.IValidationChangeListener;
import com.ibm.eec.fef.core.models.events.ListChangeEvent;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;

import java.util.Iterator;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * A bound text writes each edit into its model's value and shows the value when the model
 * changes; a bound list shows the texts of its list model's items. Both show the model's error.
 * The model listeners are removed when the widget is disposed.
 */
public class FEFModelBinder {

	/**
	 * Binds the text field to the model's value.
	 */
	public void bind(final BBPTextComposite composite, final AbstractModel model) {
		final Text text = composite.getTextField();
		final boolean[] updating = new boolean[1];
		text.setText(valueOf(model));
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!updating[0] && !text.getText().equals(valueOf(model))) {
					model.setValue(text.getText());
				}
			}
		});
		final IContentChangeListener contentListener = new IContentChangeListener() {
			public void handleContentChange(ContentChangeEvent event) {
				BBPCoreUtilities.runInUiThread(text, new Runnable() {
					public void run() {
						if (!text.getText().equals(valueOf(model))) {
							updating[0] = true;
							text.setText(valueOf(model));
							updating[0] = false;
						}
					}
				});
			}
		};
		final IValidationChangeListener validationListener = new IValidationChangeListener() {
			public void handleValidationChange(ValidationChangeEvent event) {
				BBPCoreUtilities.runInUiThread(text, new Runnable() {
					public void run() {
						composite.showError(model.getErrorMessage());
					}
				});
			}
		};
		model.addContentChangeListener(contentListener);
		model.addValidationChangeListener(validationListener);
		composite.showError(model.getErrorMessage());
		text.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				model.removeContentChangeListener(contentListener);
				model.removeValidationChangeListener(validationListener);
			}
		});
	}

	/**
	 * Binds the list's rows to the list model's items.
	 */
	public void bind(final BBPListComposite composite, final AbstractListModel model) {
		final List list = composite.getList();
		final Runnable refresh = new Runnable() {
			public void run() {
				int selection = list.getSelectionIndex();
				list.removeAll();
				for (Object item : model.getChildren("list")) { //$NON-NLS-1$
					list.add(((AbstractModel) item).getText());
				}
				if (selection >= 0 && selection < list.getItemCount()) {
					list.select(selection);
				}
				Iterator<AbstractModel> errors = model.getErrorModels().iterator();
				composite.showError(errors.hasNext() ? errors.next().getErrorMessage() : null);
			}
		};
		final IListChangeListener listListener = new IListChangeListener() {
			public void handleListChange(ListChangeEvent event) {
				BBPCoreUtilities.runInUiThread(list, refresh);
			}
		};
		final IContentChangeListener contentListener = new IContentChangeListener() {
			public void handleContentChange(ContentChangeEvent event) {
				BBPCoreUtilities.runInUiThread(list, refresh);
			}
		};
		final IValidationChangeListener validationListener = new IValidationChangeListener() {
			public void handleValidationChange(ValidationChangeEvent event) {
				BBPCoreUtilities.runInUiThread(list, refresh);
			}
		};
		model.addListChangeListener(listListener);
		model.addContentChangeListener(contentListener);
		model.addValidationChangeListener(validationListener);
		refresh.run();
		list.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				model.removeListChangeListener(listListener);
				model.removeContentChangeListener(contentListener);
				model.removeValidationChangeListener(validationListener);
			}
		});
	}

	private static String valueOf(AbstractModel model) {
		Object value = model.getValue();
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}
}
