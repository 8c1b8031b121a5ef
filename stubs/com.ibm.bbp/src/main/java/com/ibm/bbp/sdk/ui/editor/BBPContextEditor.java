/* Stand-in for the host editor framework: the body of the BBP editor, a page navigator beside the selected page. */
package com.ibm.bbp.sdk.ui.editor;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.binding.FEFModelBinder;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.bbpEditor.BBPEditorTaskDelegate;
import com.ibm.bbp.sdk.ui.extensionpoints.IContributedEditorPage;
import com.ibm.bbp.sdk.ui.extensionpoints.IEditorModelContext;
import com.ibm.bbp.sdk.ui.extensionpoints.IEditorPageFactory;
import com.ibm.bbp.sdk.ui.extensionpoints.IEditorPageManager;
import com.ibm.bbp.sdk.ui.navigator.NavigatorItem;
import com.ibm.bbp.sdk.ui.pages.BBPEditorPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Loads the project through the contribution's task delegate, asks its page manager which
 * contributed pages to show and its page factory for them, and lists them (with the child items
 * the pages add) in a navigator tree whose icons show each item's status. A page's control is
 * made when its item is first selected.
 */
public class BBPContextEditor extends Composite {

	private final BBPEditor bbpEditor;
	private final EditorContribution contribution;
	private final FEFModelBinder binder = new FEFModelBinder();
	private final List<NavigatorItem> items = new ArrayList<NavigatorItem>();
	private final List<BBPEditorPage> pages = new ArrayList<BBPEditorPage>();
	private final Map<BBPEditorPage, ScrolledComposite> pageControls = new HashMap<BBPEditorPage, ScrolledComposite>();
	private BBPEditorTaskDelegate taskDelegate;
	private TreeViewer navigator;
	private Composite pageArea;
	private IFile file;

	public BBPContextEditor(Composite parent, BBPEditor bbpEditor, EditorContribution contribution, IFile file) {
		super(parent, SWT.NONE);
		this.bbpEditor = bbpEditor;
		this.contribution = contribution;
		this.file = file;
		setLayout(new FillLayout());
		addDisposeListener(e -> {
			for (BBPEditorPage page : pages) {
				page.dispose();
			}
		});
		try {
			taskDelegate = contribution.createTaskDelegate();
			taskDelegate.setEditor(this);
			if (taskDelegate.load(file)) {
				createBody(contribution.createPageManager(), contribution.createPageFactory());
				return;
			}
		} catch (Exception e) {
			BBPUiPlugin.getDefault().logException(e);
		}
		taskDelegate = null;
		new Label(this, SWT.WRAP).setText(BBPUiPlugin.getResourceString("editor.loadFailed", new Object[] { file.getFullPath() })); //$NON-NLS-1$
	}

	private void createBody(IEditorPageManager manager, IEditorPageFactory factory) {
		SashForm sash = new SashForm(this, SWT.HORIZONTAL);
		navigator = new TreeViewer(sash, SWT.BORDER | SWT.SINGLE);
		pageArea = new Composite(sash, SWT.NONE);
		pageArea.setLayout(new StackLayout());
		sash.setWeights(new int[] { 1, 3 });
		IPropertyChangeListener refresher = new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				BBPCoreUtilities.runInUiThread(new Runnable() {
					public void run() {
						refreshNavigator();
					}
				});
			}
		};
		for (IContributedEditorPage contributed : contribution.getPages()) {
			if (manager.shouldShowPage(contributed, getModelContext())) {
				BBPEditorPage page = factory.createPage(contributed, this);
				if (page != null) {
					NavigatorItem item = new NavigatorItem(contributed.getName());
					items.add(item);
					item.setPage(page);
					item.addChangeListener(refresher);
				}
			}
		}
		for (NavigatorItem item : getAllItems()) {
			if (item.getPage() != null) {
				item.getPage().getModelTracker().updateItemStatus();
			}
		}
		navigator.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return items.toArray();
			}

			public Object[] getChildren(Object element) {
				return ((NavigatorItem) element).getChildren().toArray();
			}

			public Object getParent(Object element) {
				return ((NavigatorItem) element).getParent();
			}

			public boolean hasChildren(Object element) {
				return !((NavigatorItem) element).getChildren().isEmpty();
			}
		});
		navigator.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((NavigatorItem) element).getText();
			}

			public Image getImage(Object element) {
				ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
				switch (((NavigatorItem) element).getStatus()) {
				case NavigatorItem.STATUS_ERROR:
					return images.getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
				case NavigatorItem.STATUS_INCOMPLETE:
					return images.getImage(ISharedImages.IMG_OBJS_WARN_TSK);
				case NavigatorItem.STATUS_DISABLED:
					return images.getImage(ISharedImages.IMG_TOOL_DELETE_DISABLED);
				default:
					return images.getImage(ISharedImages.IMG_OBJ_FILE);
				}
			}
		});
		navigator.setInput(items);
		navigator.expandAll();
		navigator.addSelectionChangedListener(event -> {
			Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (selected != null) {
				showPage((NavigatorItem) selected);
			}
		});
		if (!items.isEmpty()) {
			navigator.setSelection(new StructuredSelection(items.get(0)));
		}
	}

	private void refreshNavigator() {
		if (navigator != null && !navigator.getTree().isDisposed()) {
			navigator.refresh();
			navigator.expandAll();
		}
	}

	/**
	 * Shows the item's page, making its control on first display.
	 */
	public void showPage(NavigatorItem item) {
		BBPEditorPage page = item.getPage();
		if (page == null) {
			return;
		}
		ScrolledComposite scrolled = pageControls.get(page);
		if (scrolled == null || scrolled.isDisposed()) {
			scrolled = new ScrolledComposite(pageArea, SWT.H_SCROLL | SWT.V_SCROLL);
			scrolled.setExpandHorizontal(true);
			scrolled.setExpandVertical(true);
			page.createControl(scrolled);
			scrolled.setContent(page.getControl());
			scrolled.setMinSize(page.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT));
			pageControls.put(page, scrolled);
		}
		((StackLayout) pageArea.getLayout()).topControl = scrolled;
		pageArea.layout(true, true);
		if (!item.equals(((IStructuredSelection) navigator.getSelection()).getFirstElement())) {
			navigator.setSelection(new StructuredSelection(item), true);
		}
	}

	/**
	 * Keeps the page, to be disposed with this editor whether or not its item is in the navigator.
	 */
	public void addPage(BBPEditorPage page) {
		pages.add(page);
	}

	/**
	 * @return every item of the navigator, parents before their children
	 */
	public List<NavigatorItem> getAllItems() {
		List<NavigatorItem> all = new ArrayList<NavigatorItem>();
		for (NavigatorItem item : items) {
			addWithChildren(item, all);
		}
		return all;
	}

	private static void addWithChildren(NavigatorItem item, List<NavigatorItem> all) {
		all.add(item);
		for (NavigatorItem child : item.getChildren()) {
			addWithChildren(child, all);
		}
	}

	private List<NavigatorItem> getItemsWithStatus(int status) {
		List<NavigatorItem> found = new ArrayList<NavigatorItem>();
		for (NavigatorItem item : getAllItems()) {
			if (item.getPage() != null && item.getPage().getModelTracker().getStatus(true) == status) {
				found.add(item);
			}
		}
		return found;
	}

	/**
	 * @return the items whose pages have errors
	 */
	public List<NavigatorItem> getErrorItems() {
		return getItemsWithStatus(NavigatorItem.STATUS_ERROR);
	}

	/**
	 * @return the items whose pages miss information needed for an export
	 */
	public List<NavigatorItem> getIncompleteItems() {
		return getItemsWithStatus(NavigatorItem.STATUS_INCOMPLETE);
	}

	/**
	 * @return the item's text after its ancestors' ones, e.g. "Parts &gt; Branch servers"
	 */
	public String getFullNavigatorItemName(NavigatorItem item) {
		String name = item.getText();
		for (NavigatorItem parent = item.getParent(); parent != null; parent = parent.getParent()) {
			name = parent.getText() + " > " + name; //$NON-NLS-1$
		}
		return name;
	}

	public IEditorModelContext getModelContext() {
		return taskDelegate.getModelContext();
	}

	/**
	 * @return the contexts selected for the edited project
	 */
	public List<String> getAllEditorContexts() {
		return BBPCoreUtilities.getSelectedContexts(file.getProject());
	}

	/**
	 * @return the context of the editor contribution, e.g. foundations_context
	 */
	public String getContext() {
		return contribution.getContext();
	}

	public FEFModelBinder getFEFModelBinder() {
		return binder;
	}

	/**
	 * @return the contribution's task delegate, or null when the project could not be loaded
	 */
	public BBPEditorTaskDelegate getTaskDelegate() {
		return taskDelegate;
	}

	public void doSave(IProgressMonitor monitor) {
		bbpEditor.doSave(monitor);
	}

	public BBPEditor getBbpEditor() {
		return bbpEditor;
	}

	/**
	 * A listener added once the editor is closed is told at once.
	 */
	@Override
	public void addDisposeListener(DisposeListener listener) {
		if (isDisposed()) {
			Event event = new Event();
			event.widget = this;
			listener.widgetDisposed(new DisposeEvent(event));
		} else {
			super.addDisposeListener(listener);
		}
	}

}
