package com.ibm.foundations.sdk.tests;

import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * Makes Foundations projects in the workspace, as the new-project wizard leaves them: bbp/BBP.xml,
 * bbp/bbpSolution.xml, foundations/foundations.xml and foundations/foundationsResources.properties.
 * Every project needs its own name, because the model registry keeps one model per file.
 */
public class TestProjects {

	public static final String DOMINO_TYPE = "com.ibm.bbp.dominoapp.dominoAppComponentFactory"; //$NON-NLS-1$

	public static final String BBP_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<BBP>\n" //$NON-NLS-1$
			+ "<ProductVersion><Version>1</Version><Release>0</Release><Level>0</Level><Fix>0</Fix></ProductVersion>\n" //$NON-NLS-1$
			+ "<Contexts><Context>foundations_context</Context></Contexts>\n</BBP>\n"; //$NON-NLS-1$

	/**
	 * @return bbpSolution.xml holding one Domino application component per id, in the project
	 *         "&lt;id&gt;Project" and the Foundations context
	 */
	public static String solutionXml(String... ids) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<BBPSolution>\n<ComponentTypes><ComponentType context=\"foundations_context\">" //$NON-NLS-1$
				+ DOMINO_TYPE + "</ComponentType></ComponentTypes>\n<Components>\n"); //$NON-NLS-1$
		for (String id : ids) {
			xml.append("<Component id=\"" + id + "\" type=\"" + DOMINO_TYPE + "\"><Title>" + id + "</Title><Project>" + id //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					+ "Project</Project><Context>foundations_context</Context></Component>\n"); //$NON-NLS-1$
		}
		return xml.append("</Components>\n</BBPSolution>\n").toString(); //$NON-NLS-1$
	}

	/**
	 * @return the Component elements of a part listing the ids
	 */
	public static String components(String... ids) {
		StringBuilder xml = new StringBuilder("<Components>"); //$NON-NLS-1$
		for (String id : ids) {
			xml.append("<Component><ComponentId>" + id + "</ComponentId></Component>"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return xml.append("</Components>").toString(); //$NON-NLS-1$
	}

	/**
	 * @return foundations.xml of version 1.0.0.0 whose Parts element holds the given parts
	 */
	public static String foundationsXml(String addonId, String parts) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Foundations>\n<ProductInfo>\n<appname>Sample App</appname>\n" //$NON-NLS-1$
				+ "<DisplayVersion>1.0</DisplayVersion>\n<version><Version>1</Version><Release>0</Release><Level>0</Level><Fix>0</Fix></version>\n" //$NON-NLS-1$
				+ "<AddonId>" + addonId + "</AddonId>\n<AutofillAddonId>false</AutofillAddonId>\n<defaultLanguage>en</defaultLanguage>\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "</ProductInfo>\n<Parts>" + parts + "</Parts>\n</Foundations>\n"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return a Foundations Start part holding the components
	 */
	public static String startParts(String... componentIds) {
		return "<FoundationsStartParts><FoundationsStartPart>" + components(componentIds) + "</FoundationsStartPart></FoundationsStartParts>"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Makes a Foundations Start project whose part and solution hold the components.
	 */
	public static IProject createProject(String name, String... componentIds) throws CoreException {
		return createProject(name, foundationsXml("sampleapp", startParts(componentIds)), solutionXml(componentIds)); //$NON-NLS-1$
	}

	/**
	 * Makes the project with the files; the component projects named in the solution are made
	 * (empty) when missing.
	 */
	public static IProject createProject(String name, String foundationsXml, String solutionXml) throws CoreException {
		Matcher componentProject = Pattern.compile("<Project>(.*?)</Project>").matcher(solutionXml); //$NON-NLS-1$
		while (componentProject.find()) {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(componentProject.group(1));
			if (!project.exists()) {
				project.create(null);
				project.open(null);
			}
		}
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		write(project, "bbp/BBP.xml", BBP_XML); //$NON-NLS-1$
		write(project, "bbp/bbpSolution.xml", solutionXml); //$NON-NLS-1$
		write(project, "foundations/foundationsResources.properties", "appname=Sample App\n"); //$NON-NLS-1$ //$NON-NLS-2$
		write(project, "foundations/foundations.xml", foundationsXml); //$NON-NLS-1$
		return project;
	}

	/**
	 * Writes the project file (UTF-8), making its folders.
	 */
	public static void write(IProject project, String path, String text) throws CoreException {
		IFile file = project.getFile(path);
		makeFolders(file.getParent());
		ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(in, IResource.FORCE, null);
		} else {
			file.create(in, IResource.FORCE, null);
		}
	}

	private static void makeFolders(IContainer container) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			makeFolders(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	public static String read(IProject project, String path) throws Exception {
		return new String(project.getFile(path).readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * Lets the models take in file changes, which they are told of on the user interface thread.
	 */
	public static void waitForModelUpdates() {
		Display display = Display.getCurrent();
		while (Job.getJobManager().find(ModelRegistry.class).length > 0) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		while (display.readAndDispatch()) {
			// run what is left
		}
	}

	/**
	 * @return the project's foundations.xml model, as the editor loads it
	 */
	public static FoundationsModel getFoundationsModel(IProject project) {
		return ModelRegistry.getPopulatedModel(project.getFile("foundations/foundations.xml")); //$NON-NLS-1$
	}
}
