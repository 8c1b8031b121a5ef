/* Stand-in for the deployment tool kit: a JFace dialog that browses the folders and files of a host. */
package com.ibm.jsdt.eclipse.ui.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

import com.ibm.jsdt.eclipse.main.HostRegistry;
import com.ibm.jsdt.fileaccess.FileAccessor;
import com.ibm.jsdt.fileaccess.JsdtFile;

/**
 * A tree of the host's folders (and files, when shown) under a root folder. The filter decides
 * which files are shown; folders are always shown so that they can be opened.
 */
public class RemoteBrowseDialog extends Dialog
{
	private final FileAccessor accessor;
	private final HostRegistry.Host host;
	private final boolean showFiles;
	private final boolean multipleSelection;
	private final boolean fileSelectionOnly;
	private final String rootDirectory;
	private final ViewerFilter filter;
	private String text;
	private String message;
	private String initialPath;
	private TreeViewer viewer;
	private List<JsdtFile> selectedFiles = new ArrayList<JsdtFile>();

	/**
	 * @param rootDirectory the folder at the top of the tree, or null for the file system root
	 */
	public RemoteBrowseDialog(Shell shell, FileAccessor accessor, HostRegistry.Host host, boolean showFiles, boolean multipleSelection,
			boolean fileSelectionOnly, String rootDirectory, ViewerFilter filter)
	{
		super(shell);
		this.accessor = accessor;
		this.host = host;
		this.showFiles = showFiles;
		this.multipleSelection = multipleSelection;
		this.fileSelectionOnly = fileSelectionOnly;
		this.rootDirectory = rootDirectory;
		this.filter = filter;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/** Sets the dialog title. */
	public void setText(String text)
	{
		this.text = text;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	/** Sets the path that is opened and selected (as far as it exists) when the dialog opens. */
	public void setInitialPath(String initialPath)
	{
		this.initialPath = initialPath;
	}

	public List<JsdtFile> getSelectedFiles()
	{
		return selectedFiles;
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(text == null ? "" : text); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		Label label = new Label(area, SWT.WRAP);
		label.setText(message == null ? "" : message); //$NON-NLS-1$
		label.setLayoutData(GridDataFactory.fillDefaults().hint(450, SWT.DEFAULT).create());
		viewer = new TreeViewer(area, SWT.BORDER | (multipleSelection ? SWT.MULTI : SWT.SINGLE));
		viewer.getTree().setLayoutData(GridDataFactory.fillDefaults().grab(true, true).hint(450, 350).create());
		viewer.setUseHashlookup(true);
		viewer.setContentProvider(new ITreeContentProvider()
		{
			public Object[] getElements(Object input)
			{
				return (Object[]) input;
			}

			public Object[] getChildren(Object parent)
			{
				List<JsdtFile> children = new ArrayList<JsdtFile>();
				try
				{
					for (JsdtFile child : accessor.listFiles((JsdtFile) parent))
					{
						if (child.isDirectory() || (showFiles && (filter == null || filter.select(viewer, parent, child))))
						{
							children.add(child);
						}
					}
				}
				catch (Exception e)
				{
					// an unreadable folder shows as empty
				}
				return children.toArray();
			}

			public Object getParent(Object element)
			{
				return null;
			}

			public boolean hasChildren(Object element)
			{
				return ((JsdtFile) element).isDirectory();
			}
		});
		viewer.setLabelProvider(new LabelProvider()
		{
			public String getText(Object element)
			{
				JsdtFile file = (JsdtFile) element;
				return file.getParentPath() == null ? root() : file.getFileName();
			}

			public Image getImage(Object element)
			{
				return PlatformUI.getWorkbench().getSharedImages().getImage(
						((JsdtFile) element).isDirectory() ? ISharedImages.IMG_OBJ_FOLDER : ISharedImages.IMG_OBJ_FILE);
			}
		});
		viewer.addSelectionChangedListener(e -> updateOkButton());
		viewer.addDoubleClickListener(e -> {
			if (getButton(IDialogConstants.OK_ID).isEnabled())
			{
				okPressed();
			}
		});
		JsdtFile rootFile = new JsdtFile(rootDirectory == null ? "/" : rootDirectory, null, true); //$NON-NLS-1$
		viewer.setInput(new Object[] { rootFile });
		viewer.setExpandedState(rootFile, true);
		revealInitialPath(rootFile);
		return area;
	}

	private String root()
	{
		String root = rootDirectory == null ? "/" : rootDirectory; //$NON-NLS-1$
		return host == null || host.getLocal() ? root : host.getHostname() + ":" + root; //$NON-NLS-1$
	}

	/**
	 * Opens the folders on the way from the root to the initial path and selects the last one that
	 * exists.
	 */
	private void revealInitialPath(JsdtFile rootFile)
	{
		if (initialPath == null || !initialPath.startsWith(rootFile.getFileName()))
		{
			return;
		}
		JsdtFile current = rootFile;
		for (String part : initialPath.substring(rootFile.getFileName().length()).split("[/\\\\]")) //$NON-NLS-1$
		{
			if (part.length() > 0)
			{
				JsdtFile next = new JsdtFile(part, current.getPathName(), true);
				if (!accessor.exists(next.getPathName()))
				{
					break;
				}
				viewer.setExpandedState(current, true);
				current = next;
			}
		}
		viewer.setSelection(new StructuredSelection(current), true);
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		super.createButtonsForButtonBar(parent);
		updateOkButton();
	}

	private void updateOkButton()
	{
		Control ok = getButton(IDialogConstants.OK_ID);
		if (ok == null)
		{
			return;
		}
		IStructuredSelection selection = viewer.getStructuredSelection();
		boolean enabled = !selection.isEmpty();
		for (Object element : selection.toList())
		{
			enabled &= !fileSelectionOnly || !((JsdtFile) element).isDirectory();
		}
		ok.setEnabled(enabled);
	}

	protected void okPressed()
	{
		selectedFiles = new ArrayList<JsdtFile>();
		for (Object element : viewer.getStructuredSelection().toList())
		{
			selectedFiles.add((JsdtFile) element);
		}
		super.okPressed();
	}
}
