/* Stand-in for the host editor framework: the model of a project's descriptor bbp/BBP.xml. */
package com.ibm.bbp.sdk.models.bbpdescriptor;

import com.ibm.bbp.sdk.models.bbpdescriptor.common.ProductVersionModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.jsdt.eclipse.main.bbp.BBPFixPackConfiguration;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Root model of bbp/BBP.xml:
 * 
 * <pre>
 * &lt;BBP&gt;
 *   &lt;ProductVersion&gt;&lt;Version&gt;1&lt;/Version&gt;&lt;Release&gt;0&lt;/Release&gt;&lt;Level&gt;0&lt;/Level&gt;&lt;Fix&gt;0&lt;/Fix&gt;&lt;/ProductVersion&gt;
 *   &lt;Contexts&gt;&lt;Context&gt;foundations_context&lt;/Context&gt;&lt;/Contexts&gt;
 * &lt;/BBP&gt;
 * </pre>
 * 
 * The root element's name is not checked. A fix project keeps its fix pack information in
 * {@link #FIX_PACK_INFO_FILE}.
 */
public class BBPModel extends AbstractModel {

	public static final String BBP_FILE = "bbp/BBP.xml"; //$NON-NLS-1$
	public static final String FIX_PACK_INFO_FILE = ".settings/com.ibm.bbp.sdk.core.fixpack.info"; //$NON-NLS-1$

	public static final String PRODUCT_VERSION = "ProductVersion"; //$NON-NLS-1$
	public static final String CONTEXTS = "Contexts"; //$NON-NLS-1$
	public static final String CONTEXT = "Context"; //$NON-NLS-1$

	private final BBPAppContext appContext = new BBPAppContext();
	private final PropertyChangeSupport bus = new PropertyChangeSupport(this);
	private BBPFixPackConfiguration fixPackConfiguration;
	private TranslationManager translationManager;

	public BBPModel(IFile file) {
		super(file);
		addChild(PRODUCT_VERSION, new ProductVersionModel());
	}

	@Override
	protected void setupModel() {
		if (isActive()) {
			Element root = ((Document) getNode()).getDocumentElement();
			getChild(PRODUCT_VERSION).setNodes(root, DOMHelper.getElement(root, PRODUCT_VERSION, true, true));
		} else {
			getChild(PRODUCT_VERSION).setNodes(null, null);
		}
	}

	@Override
	protected PrinterHinter getPrinterHinter() {
		PrinterHinter hinter = new PrinterHinter();
		hinter.elementOrder = new Vector<String>();
		hinter.elementOrder.add(PRODUCT_VERSION);
		hinter.elementOrder.add(CONTEXTS);
		return hinter;
	}

	public IProject getProject() {
		return getFile().getProject();
	}

	public ProductVersionModel getProductVersionModel() {
		return (ProductVersionModel) getChild(PRODUCT_VERSION);
	}

	/**
	 * @return the contexts (deployment targets) selected for the project, in file order
	 */
	public List<String> getContexts() {
		List<String> contexts = new ArrayList<String>();
		if (isActive()) {
			Element element = DOMHelper.getElement(((Document) getNode()).getDocumentElement(), CONTEXTS, false, false);
			for (Element context : DOMHelper.getElements(element, CONTEXT)) {
				contexts.add(DOMHelper.getElementText(context).trim());
			}
		}
		return contexts;
	}

	/**
	 * @return the context the project is edited for (the first selected one), or null
	 */
	public String getContext() {
		List<String> contexts = getContexts();
		return contexts.isEmpty() ? null : contexts.get(0);
	}

	public BBPAppContext getBbpAppContext() {
		return appContext;
	}

	/**
	 * @return the channel on which the project's components and their factories announce changes
	 */
	public PropertyChangeSupport getBus() {
		return bus;
	}

	/**
	 * @return the fix pack information of the project, read from {@link #FIX_PACK_INFO_FILE} on
	 *         first use (empty for a project that is no fix project)
	 */
	public BBPFixPackConfiguration getFixPackConfiguration() {
		if (fixPackConfiguration == null) {
			fixPackConfiguration = new BBPFixPackConfiguration(getProject().getFile(FIX_PACK_INFO_FILE));
		}
		return fixPackConfiguration;
	}

	public TranslationManager getTranslationManager() {
		if (translationManager == null) {
			translationManager = new TranslationManager(getProject());
		}
		return translationManager;
	}

	/**
	 * @return the model of the project's bbp/bbpSolution.xml
	 */
	public BBPSolutionModel getBbpSolutionModel() {
		return ModelRegistry.getPopulatedModel(getProject().getFile(BBPSolutionModel.SOLUTION_FILE));
	}
}
