/* Stand-in for the host editor framework: the model of a project's solution bbp/bbpSolution.xml. */
package com.ibm.bbp.sdk.models.solution;

import com.ibm.bbp.sdk.core.BBPCorePlugin;
import com.ibm.bbp.sdk.core.ISolutionComponent;
import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.jsdt.eclipse.main.OrderedProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Root model of bbp/bbpSolution.xml:
 * 
 * <pre>
 * &lt;BBPSolution&gt;
 *   &lt;ComponentTypes&gt;
 *     &lt;ComponentType context="foundations_context"&gt;com.ibm.bbp.dominoapp.dominoAppComponentFactory&lt;/ComponentType&gt;
 *   &lt;/ComponentTypes&gt;
 *   &lt;Components&gt;
 *     &lt;Component id="mainDb" type="com.ibm.bbp.dominoapp.dominoAppComponentFactory"&gt;
 *       &lt;Title&gt;Main database&lt;/Title&gt;&lt;Project&gt;SampleDomino&lt;/Project&gt;&lt;Context&gt;foundations_context&lt;/Context&gt;
 *     &lt;/Component&gt;
 *   &lt;/Components&gt;
 * &lt;/BBPSolution&gt;
 * </pre>
 * 
 * The root element's name is not checked. The generated solution of a build is written into
 * {@link #SERIALIZED_SOLUTION_FILE}; deployment packages go into {@link #MEDIA_JARS_FOLDER}.
 */
public class BBPSolutionModel extends AbstractModel {

	public static final String SOLUTION_FILE = "bbp/bbpSolution.xml"; //$NON-NLS-1$
	public static final String SERIALIZED_SOLUTION_FILE = "bin/solution.ser"; //$NON-NLS-1$
	public static final String MEDIA_JARS_FOLDER = "bin/mediaJars"; //$NON-NLS-1$

	public static final String COMPONENT_TYPES = "ComponentTypes"; //$NON-NLS-1$
	public static final String COMPONENTS = "Components"; //$NON-NLS-1$

	private boolean regenerateSolution;

	public BBPSolutionModel(IFile file) {
		super(file);
		addChild(COMPONENT_TYPES, new SolutionComponentTypesModel());
		addChild(COMPONENTS, new SolutionComponentsModel());
	}

	@Override
	protected void setupModel() {
		Element root = isActive() ? ((Document) getNode()).getDocumentElement() : null;
		getChild(COMPONENT_TYPES).setNodes(root, root == null ? null : DOMHelper.getElement(root, COMPONENT_TYPES, true, true));
		getChild(COMPONENTS).setNodes(root, root == null ? null : DOMHelper.getElement(root, COMPONENTS, true, true));
	}

	@Override
	protected PrinterHinter getPrinterHinter() {
		PrinterHinter hinter = new PrinterHinter();
		hinter.elementOrder = new Vector<String>();
		hinter.elementOrder.add(COMPONENT_TYPES);
		hinter.elementOrder.add(COMPONENTS);
		return hinter;
	}

	public SolutionComponentsModel getSolutionComponentsModel() {
		return (SolutionComponentsModel) getChild(COMPONENTS);
	}

	public SolutionComponentTypesModel getSolutionComponentTypesModel() {
		return (SolutionComponentTypesModel) getChild(COMPONENT_TYPES);
	}

	/**
	 * @return the components in solution order
	 */
	public List<ISolutionComponent> getComponentList() {
		return getSolutionComponentsModel().getComponents();
	}

	/**
	 * @return the component with the id, or null
	 */
	public ISolutionComponent getComponentById(String id) {
		return getSolutionComponentsModel().getComponent(id);
	}

	/**
	 * @return the components made by the factory type that are deployed in the context
	 */
	public List<ISolutionComponent> getComponentsOfType(String type, String context) {
		return getComponentsOfType(type, Collections.singletonList(context));
	}

	/**
	 * @return the components made by the factory type that are deployed in one of the contexts
	 */
	public List<ISolutionComponent> getComponentsOfType(String type, Collection<String> contexts) {
		List<ISolutionComponent> components = new ArrayList<ISolutionComponent>();
		for (ISolutionComponent component : getComponentList()) {
			if (component.getType().equals(type) && !Collections.disjoint(component.getContexts(), contexts)) {
				components.add(component);
			}
		}
		return components;
	}

	/**
	 * Adds a component (and its type for each context) at the end of the solution.
	 * 
	 * @return the new component
	 */
	public ISolutionComponent addSolutionComponent(String id, String title, String type, String project, Collection<String> contexts) {
		SolutionComponentsModel components = getSolutionComponentsModel();
		Element element = DOMHelper.createElement((Element) components.getNode(), SolutionComponentModel.COMPONENT, true);
		element.setAttribute(SolutionComponentModel.ID, id);
		element.setAttribute(SolutionComponentModel.TYPE, type);
		DOMHelper.setElementText(DOMHelper.createElement(element, SolutionComponentModel.TITLE, true), title);
		DOMHelper.setElementText(DOMHelper.createElement(element, SolutionComponentModel.PROJECT, true), project);
		for (String context : contexts) {
			DOMHelper.setElementText(DOMHelper.createElement(element, SolutionComponentModel.CONTEXT, true), context);
			getSolutionComponentTypesModel().addType(type, context);
		}
		SolutionComponentModel component = new SolutionComponentModel();
		components.addChild("list", component); //$NON-NLS-1$
		component.setNodes(components.getNode(), element);
		components.handleAdd();
		return component;
	}

	/**
	 * Takes the component out of the solution.
	 */
	public void removeSolutionComponent(ISolutionComponent component) {
		getSolutionComponentsModel().handleRemove((AbstractModel) component);
	}

	/**
	 * @param regenerate whether the next {@link #getSolutionModel(ISolutionModelComponentFilter)}
	 *            writes the generated solution again
	 */
	public void setRegenerateSolution(boolean regenerate) {
		this.regenerateSolution = regenerate;
	}

	/**
	 * Generates the solution of the accepted components and, when asked to regenerate or when it
	 * is missing, writes it into the serialized solution file: a properties file listing
	 * "components" (the ids in order) and, per id, its title, type, project and contexts.
	 * 
	 * @return the accepted components, or null when the file cannot be written (logged)
	 */
	public List<ISolutionComponent> getSolutionModel(ISolutionModelComponentFilter filter) {
		List<ISolutionComponent> solution = new ArrayList<ISolutionComponent>();
		for (ISolutionComponent component : getComponentList()) {
			if (filter == null || filter.accept(component)) {
				solution.add(component);
			}
		}
		IFile file = getSerializedSolutionFile();
		if (regenerateSolution || !file.exists()) {
			OrderedProperties properties = new OrderedProperties();
			List<String> ids = new ArrayList<String>();
			for (ISolutionComponent component : solution) {
				ids.add(component.getId());
			}
			properties.setProperty("components", String.join(",", ids)); //$NON-NLS-1$ //$NON-NLS-2$
			for (ISolutionComponent component : solution) {
				properties.setProperty(component.getId() + ".title", component.getTitle()); //$NON-NLS-1$
				properties.setProperty(component.getId() + ".type", component.getType()); //$NON-NLS-1$
				properties.setProperty(component.getId() + ".project", component.getProject()); //$NON-NLS-1$
				properties.setProperty(component.getId() + ".contexts", String.join(",", component.getContexts())); //$NON-NLS-1$ //$NON-NLS-2$
			}
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				properties.store(out, null);
				BBPCoreUtilities.createFolders(file.getParent());
				if (file.exists()) {
					file.setContents(new ByteArrayInputStream(out.toByteArray()), IResource.FORCE, null);
				} else {
					file.create(new ByteArrayInputStream(out.toByteArray()), IResource.FORCE, null);
				}
			} catch (Exception e) {
				BBPCorePlugin.getDefault().logException(e);
				return null;
			}
			regenerateSolution = false;
		}
		return solution;
	}

	/**
	 * @return the project holding the solution
	 */
	public IProject getSolutionProject() {
		return getFile().getProject();
	}

	/**
	 * @return the file the generated solution is written into
	 */
	public IFile getSerializedSolutionFile() {
		return getSolutionProject().getFile(SERIALIZED_SOLUTION_FILE);
	}

	/**
	 * @return the folder of the components' deployment packages (&lt;id&gt;.xx.jar)
	 */
	public IFolder getMediaJarsFolder() {
		return getSolutionProject().getFolder(MEDIA_JARS_FOLDER);
	}
}
