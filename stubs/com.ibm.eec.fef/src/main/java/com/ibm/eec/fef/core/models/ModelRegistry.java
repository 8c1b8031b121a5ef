/* Stand-in for the forms framework's model registry: one model per workspace file, loaded and kept current. */
package com.ibm.eec.fef.core.models;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.progress.UIJob;
import org.osgi.framework.FrameworkUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Keeps one model per workspace file. The model is made by the {@link IModelCreator} registered
 * for the file's project-relative path with the extension point {@link #CREATORS_POINT}, and bound
 * to the file's parsed document; it is parsed again when the file changed since it was last read,
 * unless changes to the file are ignored. Watches tell listeners or models about changes to other
 * workspace files, on the user interface thread after the change.
 */
public class ModelRegistry {

	/**
	 * Extension point of the model creators: elements "creator" with the attributes "class" (an
	 * IModelCreator) and "fileName" (a project-relative path such as foundations/foundations.xml).
	 */
	public static final String CREATORS_POINT = "com.ibm.eec.fef.modelCreators"; //$NON-NLS-1$

	private static final Map<IFile, AbstractModel> models = new HashMap<IFile, AbstractModel>();
	private static final Map<IFile, IModelCreator> creators = new HashMap<IFile, IModelCreator>();
	private static final Map<IFile, Long> lastRead = new HashMap<IFile, Long>();
	private static final Set<IFile> ignoredFiles = new HashSet<IFile>();
	/** Each watch is {file, PropertyChangeListener or AbstractModel}. */
	private static final List<Object[]> watches = new ArrayList<Object[]>();
	private static IResourceChangeListener changeListener;

	/**
	 * @return the file's model, read from the file (again when it changed since last read); null
	 *         when no creator is registered for the file, inactive when the file is missing or
	 *         cannot be read
	 */
	@SuppressWarnings("unchecked")
	public static <T extends AbstractModel> T getPopulatedModel(IFile file) {
		return (T) getModel(file, true, null);
	}

	/**
	 * @param populate whether to read the file into the model (when not read yet or changed)
	 * @return the file's model, the same instance on every call; null when no creator is
	 *         registered for the file
	 */
	public static synchronized AbstractModel getModel(IFile file, boolean populate, IProgressMonitor monitor) {
		AbstractModel model = models.get(file);
		if (model == null) {
			IModelCreator creator = findCreator(file);
			if (creator == null) {
				return null;
			}
			model = creator.createEmptyModel(file, monitor == null ? new NullProgressMonitor() : monitor);
			models.put(file, model);
			creators.put(file, creator);
		}
		Long read = lastRead.get(file);
		if (populate && (read == null || (!ignoredFiles.contains(file) && read.longValue() != file.getModificationStamp()))) {
			populate(file, model);
		}
		return model;
	}

	private static IModelCreator findCreator(IFile file) {
		String path = file.getProjectRelativePath().toString();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(CREATORS_POINT)) {
			if (path.equals(element.getAttribute("fileName"))) { //$NON-NLS-1$
				try {
					return (IModelCreator) element.createExecutableExtension("class"); //$NON-NLS-1$
				} catch (CoreException e) {
					log("Cannot create the model creator for " + path, e); //$NON-NLS-1$
				}
			}
		}
		return null;
	}

	/**
	 * Parses the file and binds the model to the document (to nothing when the file is missing or
	 * cannot be parsed). The read is recorded first, so that a nested call does not read again.
	 */
	private static void populate(IFile file, AbstractModel model) {
		setLastRead(file);
		Document document = null;
		if (file.exists()) {
			IModelCreator creator = creators.get(file);
			try (InputStream in = file.getContents(true)) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setValidating(creator.shouldValidateSource());
				DocumentBuilder builder = factory.newDocumentBuilder();
				if (creator.getEntityResolver() != null) {
					builder.setEntityResolver(creator.getEntityResolver());
				}
				document = builder.parse(in);
				removeIndentation(document.getDocumentElement());
			} catch (Exception e) {
				log("Cannot read " + file.getFullPath(), e); //$NON-NLS-1$
				document = null;
			}
		}
		model.setNodes(null, document);
	}

	/**
	 * Drops the whitespace-only text between child elements; the writer indents anew.
	 */
	private static void removeIndentation(Node element) {
		boolean hasElements = false;
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			hasElements |= child.getNodeType() == Node.ELEMENT_NODE;
		}
		Node child = element.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				removeIndentation(child);
			} else if (hasElements && child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0) {
				element.removeChild(child);
			}
			child = next;
		}
	}

	/**
	 * While ignore is set, changes to the file neither cause it to be read again nor are told to
	 * its watchers.
	 */
	public static synchronized void setIgnoreChanges(IFile file, boolean ignore) {
		if (ignore) {
			ignoredFiles.add(file);
		} else {
			ignoredFiles.remove(file);
		}
	}

	/**
	 * Records the file's current state as read, e.g. after the model itself was saved to it.
	 */
	public static synchronized void setLastRead(IFile file) {
		lastRead.put(file, file.getModificationStamp());
	}

	/**
	 * Reads the files of the project's models again, e.g. when an editor is closed without saving
	 * its changes to them.
	 */
	public static synchronized void readModelsAgain(IProject project) {
		for (IFile file : new ArrayList<IFile>(models.keySet())) {
			if (file.getProject().equals(project)) {
				populate(file, models.get(file));
			}
		}
	}

	/**
	 * Tells the listener when the file is added, changed or removed.
	 */
	public static void addWatchedFile(IFile file, PropertyChangeListener listener) {
		addWatch(file, listener);
	}

	/**
	 * Validates the model again when the file is added, changed or removed.
	 */
	public static void addWatchedFile(IFile file, AbstractModel model) {
		addWatch(file, model);
	}

	private static synchronized void addWatch(IFile file, Object watcher) {
		for (Object[] watch : watches) {
			if (watch[0].equals(file) && watch[1] == watcher) {
				return;
			}
		}
		watches.add(new Object[] { file, watcher });
		if (changeListener == null) {
			changeListener = new IResourceChangeListener() {
				public void resourceChanged(IResourceChangeEvent event) {
					filesChanged(event.getDelta());
				}
			};
			ResourcesPlugin.getWorkspace().addResourceChangeListener(changeListener, IResourceChangeEvent.POST_CHANGE);
		}
	}

	/**
	 * Removes every watch of the listener or model.
	 */
	public static synchronized void removeWatchedFiles(Object watcher) {
		watches.removeIf(watch -> watch[1] == watcher);
	}

	private static synchronized boolean isWatching(Object[] watch) {
		return watches.contains(watch);
	}

	private static void filesChanged(IResourceDelta rootDelta) {
		List<Object[]> changed = new ArrayList<Object[]>();
		synchronized (ModelRegistry.class) {
			for (Object[] watch : watches) {
				IFile file = (IFile) watch[0];
				IResourceDelta delta = rootDelta == null ? null : rootDelta.findMember(file.getFullPath());
				if (delta != null && !ignoredFiles.contains(file) && (delta.getKind() != IResourceDelta.CHANGED
						|| (delta.getFlags() & (IResourceDelta.CONTENT | IResourceDelta.REPLACED)) != 0)) {
					changed.add(watch);
				}
			}
		}
		if (!changed.isEmpty()) {
			// The tree is locked during this notification, and watchers save files: they are told
			// once it is over, on the user interface thread that also edits the models.
			Job job = new UIJob("Model file changes") { //$NON-NLS-1$
				@Override
				public IStatus runInUIThread(IProgressMonitor monitor) {
					tellWatchers(changed);
					return Status.OK_STATUS;
				}

				@Override
				public boolean belongsTo(Object family) {
					return family == ModelRegistry.class;
				}
			};
			job.setSystem(true);
			job.schedule();
		}
	}

	private static void tellWatchers(List<Object[]> changed) {
		for (Object[] watch : changed) {
			if (!isWatching(watch)) {
				continue;
			}
			try {
				if (watch[1] instanceof PropertyChangeListener) {
					((PropertyChangeListener) watch[1]).propertyChange(new PropertyChangeEvent(watch[0], "file", null, watch[0])); //$NON-NLS-1$
				} else {
					((AbstractModel) watch[1]).clearValidationCache();
					((AbstractModel) watch[1]).validate();
				}
			} catch (RuntimeException e) {
				log("A watcher of " + ((IFile) watch[0]).getFullPath() + " failed", e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	private static void log(String message, Exception e) {
		Platform.getLog(FrameworkUtil.getBundle(ModelRegistry.class)).log(new Status(IStatus.ERROR, "com.ibm.eec.fef", message, e)); //$NON-NLS-1$
	}
}
