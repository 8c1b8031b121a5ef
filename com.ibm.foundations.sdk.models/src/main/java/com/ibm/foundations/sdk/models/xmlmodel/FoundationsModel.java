/*
 * Binds a project's Foundations descriptor XML to a tree of child models, and keeps two side files
 * in step with it: a resource-properties bundle of translatable text and an ini file of install
 * settings. The constructor builds the eight top-level child models, loads the bundle and
 * registers watchers on the bundle, descriptor and ini files. setupModel then binds each child to
 * its DOM element once the model is active, migrating older descriptors that lack a Parts element.
 * doCustomSave writes the bundle and rewrites the ini file from the models in getWvAutoIniMap. The
 * watcher listeners pull external edits back into the models, with the saveWvAuto flag stopping
 * that save from rewriting the ini file.
 */
package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.bbp.sdk.core.ISolutionComponent;
import com.ibm.bbp.sdk.models.ICustomSaveDelegate;
import com.ibm.bbp.sdk.models.IModifiableForExport;
import com.ibm.bbp.sdk.models.PropertiesModel;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.eec.fef.core.dom.DOMHandler;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.fef.core.models.events.IListChangeListener;
import com.ibm.eec.fef.core.models.events.ListChangeEvent;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.FoundationModelUtils;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;
import com.ibm.foundations.sdk.models.utils.IniFileLine;
import com.ibm.foundations.sdk.models.utils.IniFileReader;
import com.ibm.foundations.sdk.models.utils.IniFileSection;
import com.ibm.foundations.sdk.models.utils.IniProperty;
import com.ibm.foundations.sdk.models.xmlmodel.dependencies.DependenciesModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AbstractPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AbstractPartsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.FoundationsStartPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.FoundationsStartPartsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.PartComponentModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.PartComponentsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.PartsModel;
import com.ibm.jsdt.eclipse.main.MainPlugin;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Root model of a Foundations descriptor
 */
public class FoundationsModel extends AbstractModel implements ICustomSaveDelegate {
	/* Foundations property event property names */
	public static final String TRANSLATION_PROPERTY = "TRANSLATION_PROPERTY";
	/**
	 * Fired through getPropertyChangeSupport with old value false and new value true, like
	 * TRANSLATION_PROPERTY, so PropertyChangeSupport never drops the event as an unchanged value.
	 */
	public static final String MODEL_SAVED_PROPERTY = "MODEL_SAVED_PROPERTY";
	
	// folders in a Foundations project
	public static final String LICENSES_FOLDER = "foundations/licenses";
	public static final String README_FOLDER = "foundations/readme";
	public static final String RELEASE_NOTES_FOLDER = "foundations/releaseNotes";
	public static final String APPLICATIONS_FOLDER = "applications";
	public static final String INSTALL_SCRIPTS_FOLDER = "install_scripts";
	public static final String CUSTOM_FOLDER = "foundations/customFiles";
	public static final String CUSTOM_AUTOINSTALLER_PACAKGE_FOLDER = "foundations/installerPackageFiles";
	
	// the WvAuto.ini file in a Foundations project
	public static final String WV_AUTO2_INI_FILE = "wvauto2.ini";
	/**
	 * Project-relative path used to watch the ini file, to read and rewrite it in saveWvAutoIni
	 * and to reload it in the ini change listener.
	 */
	public static final String WV_AUTO_INI_FROM_PROJECT = "foundations/" + WV_AUTO2_INI_FILE;
	
	// note.ini file in Foundations_Branch project
	public static final String NOTES_INI_FILE = "notes.ini";
	/**
	 * Watched by getNotesIniChangeListener, which records a checksum of this file's contents as a
	 * project property.
	 */
	public static final String NOTES_INI_FROM_BRANCH_PROJECT = "foundations_branch/" + NOTES_INI_FILE;
	
	/**
	 * Project property keys; this class only writes the PROJECT key, from the notes.ini listener.
	 */
	public static final String BrO_NOTES_INI_PROJECT_CHECKSUM = "BrO_NOTES_INI_PROJECT_CHECKSUM";
	public static final String BrO_NOTES_INI_DEFAULT_CHECKSUM = "BrO_NOTES_INI_DEFAULT_CHECKSUM";
	
	// Section names in the WvAuto file
	public static final String CLICKTHROUGHS_SECTION = "Clickthroughs";
	/**
	 * Section names as they appear in the ini file; the ini listener scans CLICKTHROUGHS_SECTION
	 * for license entries.
	 */
	public static final String WV_AUTO_INSTALL_SECTION = "WvAutoInstall";
	public static final String INSTALL_INSTRUCTIONS_SECTION = "Install Instructions";
	public static final String ADD_ON_PROPERTIES_SECTION = "Add-on Properties"; 

	// Section comments map, to add comments before the sections
	public static final Map<String,String> SECTION_COMMENTS = new HashMap<String,String>() {{
		 // Built with double-brace initialization, so the map is an anonymous HashMap subclass
		 // that callers can still modify; each value is a whole comment line beginning with '#'.
		 put(CLICKTHROUGHS_SECTION, "#License and readme files section");
		 put(WV_AUTO_INSTALL_SECTION, "#General settings section");
		 put(INSTALL_INSTRUCTIONS_SECTION, "#Installation instructions section");
		 put(ADD_ON_PROPERTIES_SECTION, "#Add-on properties section");
	}};

	public static final String RELEASE_NOTES_KEY = "Release Notes";
	public static final String ADDON_ID_KEY = "AddonID";
	public static final String ADDON_DISPLAY_VERSION_KEY = "Addon Display Version";
	public static final String ADDON_DISPLAY_NAME = "Addon Display Name";
	public static final String ADDON_VERSION = "Addon Version";
	public static final String UNINSTALL = "uninstall";

	// Foundations top-level xml sections
	public static final String TEAMS = "Teams";
	/**
	 * These names serve both as top-level element names in the descriptor and as the keys passed
	 * to addChild and getChild.
	 */
	public static final String DEPENDENCIES = "Dependencies";
	public static final String LICENSE = "License";
	public static final String ESTIMATED_INSTALL_TIME = "Estimated Install Time";
	public static final String CADK = "cadk";
	public static final String PRODUCT_INFO = "ProductInfo";
	public static final String GROUPS = "Groups";
	public static final String LICENSED_GROUPS = "LicensedGroups";
	public static final String TRANSLATION_LANGUAGES = "TranslationLanguages";
	public static final String PARTS = "Parts";
	public static final String WVAUTO_NON_GUI_CONTENTS = "WvAutoNonGuiContents";
	public static final String FOUNDATIONS_EDITOR_DATA = "FoundationsEditorData";	
	
	/* resource properties */
	private Properties resourceProperties;
	/**
	 * Created lazily by getPropertyChangeSupport; listeners for TRANSLATION_PROPERTY and
	 * MODEL_SAVED_PROPERTY register there.
	 */
	private PropertyChangeSupport propertyChangeSupport = null;
	
	/**
	 * Each listener is built once and cached, so the same instance is passed to addWatchedFile and
	 * later to removeWatchedFiles while a file is being written.
	 */
	private PropertyChangeListener resourceBundleListener;
	private PropertyChangeListener descriptorChangeListener;
	/**
	 * Models whose text lives in the resource bundle; setupModel hooks bundleChangeListener onto
	 * each, and the bundle listener refreshes and revalidates each.
	 */
	private List<AbstractModel> propertiesModels;
	private IListChangeListener solutionModelChangeListener;
	/**
	 * Only the key set is read in this class: each key is an ini-backed model that saveWvAutoIni
	 * writes out and the ini listener updates.
	 */
	private Map<WvAutoIniModel,String> wvAutoIniMap;
	private PropertyChangeListener wvAutoIniChangeListener;
	private PropertyChangeListener notesIniChangeListener;
	
	/**
	 * Cleared only while the ini listener saves the model, so that save does not rewrite the ini
	 * file that was just read.
	 */
	private boolean saveWvAuto = true;

	/**
	 * Filled by isComplete with the children whose validators report severity -1.
	 */
	private List<AbstractModel> incompleteModels;
	
	
	/**
	 * Foundations XML model root
	 * @param file
	 */
	public FoundationsModel(IFile file) {
		// The superclass is given the descriptor file; getProject below derives the project from
		// it.
		super(file);		
			
		// Children are registered before the bundle is loaded; GroupsModel and LicensedGroupsModel
		// receive the shared list and Properties objects, not copies of their contents.
		AbstractModel model = new ProductInfoModel(this);
		addChild(PRODUCT_INFO, model);
				
		model = new GroupsModel(getPropertiesModels(), getResourceProperties());
		model.setOptional(true);
		addChild(GROUPS, model);
		
		model = new LicensedGroupsModel(getPropertiesModels(), getResourceProperties());
		model.setOptional(true);
		addChild(LICENSED_GROUPS, model);
		
		model = new LanguagesModel();
		model.setOptional(true);
		addChild(TRANSLATION_LANGUAGES, model);
		
		model = new PartsModel(this);
		addChild(PARTS, model);
		
		model = new DependenciesModel();
		addChild(DEPENDENCIES, model);		
		
		model = new WvAutoIniNonGuiContentsModel(this);
		addChild(WVAUTO_NON_GUI_CONTENTS, model);
		
		model = new FoundationsEditorDataModel();
		addChild(FOUNDATIONS_EDITOR_DATA, model);
				
		
		// The bundle reload clears and refills the same Properties object, so children that were
		// handed it see the new entries.
		loadBBPResourceBundle();
		
		// register listener for changes to the resource bundle
		ModelRegistry.addWatchedFile(getProject().getFile("foundations/foundationsResources.properties"), getResourceBundleListener());
		
		// register listener for changes in the Foundations descriptor
		ModelRegistry.addWatchedFile(getProject().getFile("foundations/foundations.xml"), getDescriptorChangeListener());
		
		// Starts from the file's local timestamp; after this, timestampModificationListener
		// replaces it with the wall-clock time on each content change.
		setLastModified(getFile().getLocalTimeStamp());
		addContentChangeListener(timestampModificationListener);

		// add listener for wvauto.ini
		ModelRegistry.addWatchedFile(getProject().getFile(WV_AUTO_INI_FROM_PROJECT), getWvAutoIniChangeListener());
		
		// add listener for BrO notes.ini
		ModelRegistry.addWatchedFile(getProject().getFile(NOTES_INI_FROM_BRANCH_PROJECT), getNotesIniChangeListener());		
		
	}
	
	/**
	 * Although declared after the constructor, this and the listener fields below are initialized
	 * before the constructor body runs, so addContentChangeListener never receives null.
	 */
	private long lastModified = 0;
	
	private IContentChangeListener timestampModificationListener = new IContentChangeListener(){
		public void handleContentChange(ContentChangeEvent event) {
			// Uses the current time rather than a file timestamp because the change is still in
			// memory.
			setLastModified(System.currentTimeMillis());
		}
	};

	private IContentChangeListener bundleChangeListener = new IContentChangeListener(){
		public void handleContentChange(ContentChangeEvent event) {
			// Relays content changes from the properties models as a TRANSLATION_PROPERTY event to
			// bundle listeners.
			notifyBundleChange();
		}
	};

	
	/**
	 * Sets up the model heirarchy after the model is made active.
	 */
	@Override
	protected void setupModel() {
		// An active model binds every child to its DOM element; the else branch unbinds all eight
		// so none keeps nodes from an earlier document.
		if (isActive()) {	
			loadBBPResourceBundle();
			
			// Force the BBPModel to behave as a Foundations model
			BBPModel bbpModel = (BBPModel) ModelRegistry.getPopulatedModel((getProject().getFile("bbp/BBP.xml")));
			// The cast assumes bbp/BBP.xml yields a BBPModel; the Foundations flag is set on every
			// activation, before any section is bound.
			bbpModel.getBbpAppContext().setFoundations(true);
					
			Document doc = (Document) getNode();

			// Every section below is looked up as a child of the document's root element.
			Element fdnodes = doc.getDocumentElement();
			
			// load known top-level xml sections
			
			// ProductInfo first
			Element fel = DOMHelper.getElement(fdnodes, PRODUCT_INFO, true, true);
			// ProductInfo is bound first; the Parts migration below reads the LicenseFeature,
			// AddonId and default language children of this section.
			getChild(PRODUCT_INFO).setNodes(fdnodes, fel);			
			
			// next Groups
			fel = DOMHelper.getElement(fdnodes, GROUPS, true, true);			
			getChild(GROUPS).setNodes(fdnodes, fel);

			// next LicensedGroups
			fel = DOMHelper.getElement(fdnodes, LICENSED_GROUPS, true, false);
			getChild(LICENSED_GROUPS).setNodes(fdnodes, fel);	
			
			// next Languages
			fel = DOMHelper.getElement(fdnodes, TRANSLATION_LANGUAGES, true, false);
			getChild(TRANSLATION_LANGUAGES).setNodes(fdnodes, fel);
			
			// next WvAutoContents
			fel = DOMHelper.getElement(fdnodes, WVAUTO_NON_GUI_CONTENTS, true, true);
			getChild(WVAUTO_NON_GUI_CONTENTS).setNodes(fdnodes, fel);	
			
			// Dependencies
			fel = DOMHelper.getElement(fdnodes, DEPENDENCIES, true, true);			
			getChild(DEPENDENCIES).setNodes(fdnodes, fel);			
			
			// Parts.  make sure the FoundationsStartParts is set up with the correct model
			fel = DOMHelper.getElement(fdnodes, PARTS, false, false);
			// The same solution model feeds the migration and the component listener registered
			// after this if/else.
			BBPSolutionModel solutionModel = (BBPSolutionModel) ModelRegistry.getPopulatedModel(getProject().getFile("bbp/bbpSolution.xml"));
			
			// no Parts element yet: create it and pull the domino components from the solution
			if (fel == null) {
				// The new Parts element is bound to the PartsModel before
				// getFoundationsStartPartsModel is called, so the start parts model is reached
				// through a bound parent.
				fel = DOMHelper.createElement(fdnodes, PARTS, true);
				getPartsModel().setNodes(fdnodes, fel);
				
				// Only components of the given factory type that carry the foundations_context
				// context are gathered for the new start part.
				List<ISolutionComponent> dominoComponents = 
					solutionModel.getComponentsOfType("com.ibm.bbp.dominoapp.dominoAppComponentFactory", 
													  "foundations_context");
				
				// add parts nodes
				fel = DOMHelper.createElement(fel, "FoundationsStartParts", true);
				// locate the foundations start parts model
				AbstractPartsModel pModel = getPartsModel().getFoundationsStartPartsModel();
				// The start parts model is bound under the Parts node just created, and its single
				// start part model receives the migrated data below.
				pModel.setNodes(getPartsModel().getNode(), fel);
				
				FoundationsStartPartModel startPartModel = ((FoundationsStartPartsModel)pModel).getFoundationsStartPartModel();
				
				
				// migrate the license feature into the addon id
				if (getLicenseFeatureModel() != null && getLicenseFeature() != null) {
					// The license feature value becomes the addon id, and its old node is detached
					// from the descriptor.
					getAddonIdModel().setValue(getLicenseFeature());
					getLicenseFeatureModel().detachNode();
				}
				
				if (getLicensedGroupsModel() != null) {
					// copy the licensed groups to the foundations start part model.
					Vector<LicensedGroupModel> licensedGroupModels = getLicensedGroupsModel().getChildren("list");
					
					for(LicensedGroupModel lgm : licensedGroupModels) {
						startPartModel.getLicensedGroupsModel().addChild("list", lgm);
						// copy it under the new parent
						lgm.setNodes(startPartModel.getLicensedGroupsModel().getNode(), lgm.getNode());
						if (!lgm.isAttached()) {
							lgm.attachNode();
						}
					}
				
					// After the copy the top-level LicensedGroups element is detached, leaving the
					// start part as the only place the groups live.
					getLicensedGroupsModel().detachNode();
				}

				// add the components to the FoundationsStartPart
				if (dominoComponents.size() > 0) {
					for(ISolutionComponent component : dominoComponents) {
						// Each component is keyed by its own id in the start part's components
						// model.
						startPartModel.getComponentsModel().addComponent(component.getId(), component);
					}
				}
				
			} else {
				// The element is fetched again with the same flags as the other sections and bound
				// as it stands.
				fel = DOMHelper.getElement(fdnodes, PARTS, true, true);
				getChild(PARTS).setNodes(fdnodes, fel);
			}
			
			// The branch flag on the app context follows whether a branch parts section is
			// attached in the descriptor.
			bbpModel.getBbpAppContext().setFoundationsBranch(getPartsModel().getBranchPartsModel().isAttached());
			
			// register a change listener to listen for lack of domino components
			solutionModel.getSolutionComponentsModel().addListChangeListener(getSolutionModelChangeListener(solutionModel));
			
			// remove the default language from the translation languages
			getTranslationLanguagesModel().removeChild("list", getTranslationLanguagesModel().getLanguageModel((String)getProductInfoModel().getDefaultLanguageModel().getValue()));
			
			// The same listener is added on every setup, so each model holds it once.
			for (AbstractModel propModel : getPropertiesModels()) {
				propModel.addContentChangeListener(bundleChangeListener);
			}
			
			
			// FoundationsEditorData is bound last, after the Parts migration.
			fel = DOMHelper.getElement(fdnodes, FOUNDATIONS_EDITOR_DATA, true, true);
			getChild(FOUNDATIONS_EDITOR_DATA).setNodes(fdnodes, fel);		
		
			
			
		} else {
			// Passing null nodes detaches each child from any DOM it held while active.
			getChild(PRODUCT_INFO).setNodes(null,null);
			getChild(GROUPS).setNodes(null,null);
			getChild(LICENSED_GROUPS).setNodes(null,null);
			getChild(TRANSLATION_LANGUAGES).setNodes(null,null);
			getChild(PARTS).setNodes(null,null);
			getChild(DEPENDENCIES).setNodes(null,null);
			getChild(WVAUTO_NON_GUI_CONTENTS).setNodes(null,null);
			getChild(FOUNDATIONS_EDITOR_DATA).setNodes(null,null);
		}
	}		
	
	/**
	 * Reacts to an external change to the bundle: reload it, let each properties model refresh
	 * from the new values and revalidate, then handle the app name and addon id, and finally
	 * notify bundle listeners.
	 */
	private PropertyChangeListener getResourceBundleListener() {
		if (resourceBundleListener == null) {
			resourceBundleListener = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent event) {
					loadBBPResourceBundle();
					
					for (AbstractModel model : getPropertiesModels()) {
						model.handleViewChange(null);
						model.validate();
					}
					
					// The app name is handled differently -- it is special
					// If the value of the default app name resource has changed,
					// copy the new value into the text of the model.
					getAppNameModel().setValue(getAppNameModel().getNodelessPropertiesModel().getValue());
					// The app name takes the bundle's default value into its own text before it
					// refreshes its view.
					getAppNameModel().handleViewChange(null);
					
					// revalidate the addonId
					getAddonIdModel().validate();
					
					notifyBundleChange();
				}						
			};
		}
		return resourceBundleListener;
	}
			
	@Override
	public boolean isTopLevelModel() {
		// Always true: this model is the root of the descriptor's model tree.
		return true;
	}
	
	@Override
	protected PrinterHinter getPrinterHinter() {
		// One blank line is printed between elements, and top-level elements are ordered as
		// listed.
		PrinterHinter hinter = new PrinterHinter();
		hinter.additionalLinesBetweenElements = 1;
		hinter.elementOrder = new Vector<String>();
		
		hinter.elementOrder.add("ProductInfo");
		hinter.elementOrder.add("Groups");
		hinter.elementOrder.add("LicensedGroups");
		hinter.elementOrder.add("TranslationLanguages");
		hinter.elementOrder.add("Dependencies");
		hinter.elementOrder.add("Parts");
		hinter.elementOrder.add("WvAutoNonGuiContents");
		return hinter;
	}
	/**
	 * Every project-relative path in this class is resolved against this project.
	 */
	public IProject getProject() {
		return getFile().getProject();
	}
	
	/**
	 * Clearing first drops keys that were removed from the file; when the bundle is missing or not
	 * accessible the Properties stays empty.
	 */
	private void loadBBPResourceBundle() {
		InputStream in = null;
		try {
			getResourceProperties().clear();

			IFile bundle = getProject().getFile("foundations/foundationsResources.properties");			

			if (bundle.isAccessible()) {

				in = bundle.getContents(true);
				getResourceProperties().load(in);
				
			}
		} catch (Exception e) {
			// log the exception, but carry on!
			FoundationsModelsPlugin.getDefault().logException(e);
		} finally {
			// The stream is closed whether or not load succeeded; a failure while closing is
			// ignored.
			if (in != null) {
				try {
					in.close();
				} catch (Exception ee) {
				}
			}
		}
	}	
	
	/**
	 * Each IModifiableForExport model is changed, the whole DOM is serialized, and then the models
	 * are restored, so the export text differs from the live document while the live state is
	 * kept.
	 */
	public String modifyModelsForExport() {
		String retVal = "";
		modifyModelsForExport(this);
		retVal = DOMHandler.writeDOM((Document)getNode());
		restoreModels(this);
		return retVal;		
	}	
	
	/**
	 * An exception part-way through the walk is logged and ends the walk, leaving the remaining
	 * models unchanged.
	 */
	private void modifyModelsForExport(AbstractModel model) {
		try {
			exportModelModificationHelper(model, false);
		} catch (Exception e) {
			FoundationsModelsPlugin.getDefault().logException(e);	
		}
	}
	
	private void restoreModels(AbstractModel model) {
		try {
			exportModelModificationHelper(model, true);
		} catch (Exception e) {
			FoundationsModelsPlugin.getDefault().logException(e);	
		}
	}
	
	/**
	 * Walks the tree depth first, handling a parent before its children; restore and modify follow
	 * the same order.
	 */
	private void exportModelModificationHelper(AbstractModel model, boolean restoreToOriginalState) {
		if (model instanceof IModifiableForExport) {
			if (restoreToOriginalState) {
				((IModifiableForExport)model).restoreToOriginalState();
			} else {
				((IModifiableForExport)model).modifyForExport();
			}
		}
		Vector<AbstractModel> models = model.getChildren();
		if (models != null) {
			for(AbstractModel child : models) {
				exportModelModificationHelper(child, restoreToOriginalState);
			}
		}		
	}
	
	/**
	 * Uses &= rather than && so saveWvAutoIni still runs when the bundle save failed; the result
	 * is true only if both succeed.
	 */
	public boolean doCustomSave(Object data) {
		boolean success = true;
		success = saveResourceBundle();
		success &= saveWvAutoIni();
		return success;
	}
	
	/**
	 * Writes the bundle through java.io at the file's OS location, outside the workspace API, then
	 * refreshes the project so the workspace sees the new contents.
	 */
	private boolean saveResourceBundle() {
		boolean success = true;
		File file = new File(getProject().getFile("foundations/foundationsResources.properties").getLocation().toOSString());
		
		// turn off listening to changes to the properties file while we write it
		ModelRegistry.removeWatchedFiles(getResourceBundleListener());	
				
		OutputStream out = null;
		try {

			out = new FileOutputStream(file);
			// Properties.store writes a comment line from the empty string and a timestamp
			// comment, followed by every key.
			getResourceProperties().store(out, "");
			out.close();
			// Setting the stream to null after closing it stops the finally block from closing it
			// a second time.
			out = null;
			//force the file to refresh in the workspace
			MainPlugin.refreshLocal(getProject(), IResource.DEPTH_INFINITE, null);			
			
		} catch (Exception e) {
			success = false;
			FoundationsModelsPlugin.getDefault().logException(e);	
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ee) {
				}
			}
		}
		
		// re-enable listening to the properties file
		ModelRegistry.addWatchedFile(getProject().getFile("foundations/foundationsResources.properties"), getResourceBundleListener());
		
		return success;		
	}
	
	private boolean saveWvAutoIni() {
		
		boolean success = true;
		
		// When saveWvAuto is false the ini file is left untouched and the method reports success.
		if (saveWvAuto) {
		
			// remove the listener 
			ModelRegistry.removeWatchedFiles(getWvAutoIniChangeListener());
			
			List<AbstractModel> usedModels = new ArrayList<AbstractModel>();
			
			IFile wvAutoFile = getProject().getFile(WV_AUTO_INI_FROM_PROJECT);
			
			//create the wvAutoFile if it doesn't exist
			if (! wvAutoFile.exists()) {
				try {
					// An empty file is created so the reader below always has a file to read.
					wvAutoFile.create(new ByteArrayInputStream("".getBytes()), IResource.FORCE, null);
				} catch (CoreException e) {
					FoundationsModelsPlugin.getDefault().logException(e);
					success = false;
				}
			}
			
			if (success){ //if we didn't have a problem creating the file, modify it
				//read the exising wvAuto file into a string list.
				IniFileReader reader = new IniFileReader(getProject().getFile(WV_AUTO_INI_FROM_PROJECT).getLocation().toOSString());
				reader.read();
				
				//first of all, mark any unused lines as inactive
				List<IniFileLine> lines = reader.getFileLines();
				
				// lineNumber advances on every line, not just property lines, so it stays aligned
				// with the index of the same line in getFileLines.
				int lineNumber = 0;
				for (IniFileLine line : lines) {
					if (line.getType().equals(IniFileLine.LineType.PROPERTY)) {
						IniProperty property = reader.getPropertyByLineNumber(lineNumber);
						if (property != null) {
							Set<WvAutoIniModel> models = getWvAutoIniMap().keySet();
							for (WvAutoIniModel model : models) {
								// A model counts as present when it is nodeless, or active and
								// attached. A present model rewrites its matching line as
								// key=value; otherwise the line is made inactive and dropped on
								// write. Either way the model is recorded in usedModels so it is
								// not appended again, and break stops at the first model whose key
								// and section match.
								if (model.isNodelessModel() || (model.isActive() && model.isAttached())) {
									// this is a property, let it set the value
									if (model.getKey().equals(property.getKey()) && 
											model.getSection().equals(property.getOwningSection().getSectionName())) {
										// For example a model with key AddonID, section
										// WvAutoInstall and value abc turns that line into
										// AddonID=abc.
										line.setLineText(property.getKey() + "=" + model.getValue());								
										usedModels.add(model);							
										break;
									}
								} else {
									// this should not be in the file. inactivate (comment out) this line of text
									if (model.getKey().equals(property.getKey()) && 
											model.getSection().equals(property.getOwningSection().getSectionName())) {
										line.setActive(false);
										usedModels.add(model);							
										break;								
									}
								}
							}								
						}
					}					
					lineNumber++;
				}
				
				
				// next, see if we have models that have keys we haven't yet dealt with
				// and add them to the wvauto2
				Set<WvAutoIniModel> models = getWvAutoIniMap().keySet();
				
				for (WvAutoIniModel model : models) {
					if ((model.isNodelessModel() || (model.isActive() && model.isAttached())) && (!usedModels.contains(model))) {
						String section = model.getSection();
						IniFileSection iniSection = reader.getSectionByName(section);
						if (iniSection != null) {
							// there is an inisection for this model, by it is new and needs to be added to the file
							reader.addPropertyToSection(iniSection, model.getKey(), model.getValue().toString());									
						} else {
							// need to add a new section and then add the property
							IniFileSection newSection = new IniFileSection(model.getSection(), reader);
							reader.addPropertyToSection(newSection, model.getKey(), model.getValue().toString());
						}
					}
				}
					
				//write the updated wvAutoFile based on what the generated contents are. If the line is inactive,
				// (according to it's model), don't write it to file.
				StringBuffer buffer = new StringBuffer();
		
		
				// The output joins the active lines with \n; lines made inactive above are left
				// out.
				for (IniFileLine line : lines) {
					if (line.isActive()) {
						buffer.append(line.getLineText() + "\n");
					}
				}
				
				
				// Models that are neither active nor nodeless are pruned from the map through the
				// iterator, which allows removal during iteration.
				Iterator<WvAutoIniModel> modelIterator = getWvAutoIniMap().keySet().iterator();
				while (modelIterator.hasNext()) {
					WvAutoIniModel model = modelIterator.next();
					if (!model.isActive() && !model.isNodelessModel()) {
						modelIterator.remove();
					}
				}
				
				try {				
					// The rewritten text is encoded as UTF-8 and written with FORCE through the
					// workspace API.
					getProject().getFile(WV_AUTO_INI_FROM_PROJECT)
						.setContents(new ByteArrayInputStream(buffer.toString().getBytes("UTF-8")), IResource.FORCE, null);
				} catch (Exception e) {
					FoundationsModelsPlugin.getDefault().logException(e);
					success = false;
				}
	
			}

			// Watching resumes even when creating or writing the file failed.
			ModelRegistry.addWatchedFile(getProject().getFile(WV_AUTO_INI_FROM_PROJECT), getWvAutoIniChangeListener());
			
		}		
		return success;
	
	}
		
	/**
	 * Removing the key as well means the next saveResourceBundle writes the bundle without this
	 * entry.
	 */
	public void removePropertiesModel(PropertiesModel model) {
		getPropertiesModels().remove(model);
		getResourceProperties().remove(model.getPropertyKey());
	}

	/**
	 * The list is cleared first, so it reflects only the latest check; when isValid is false the
	 * walk is skipped and the list stays empty.
	 */
	public boolean isComplete() {
        getIncompleteModels().clear();
        if (isValid() && isCompleteHelper(this)) {
            return true;
        } else {
            return false;
        }
	}
	
	/**
	 * A detached model counts as complete without looking at its children. For each child, an
	 * attached, active child whose validator reports severity -1 is recorded. Once one is found,
	 * later siblings are still checked directly but no longer descended into.
	 */
	private boolean isCompleteHelper(AbstractModel model) {
        boolean complete = true;
        
        if (model.isAttached()) {
            Vector<AbstractModel> children = model.getChildren();
            
            for (AbstractModel child : children) {
                Validator validator = child.getValidator();
                if (validator != null && child.isAttached() && child.isActive()) {
                    if (validator.getSeverity() == -1) {
                    	getIncompleteModels().add(child);
                        complete = false;
                    }
                }
                
                if (complete) {
                    complete &= isCompleteHelper(child);
                }
            }
            
            return complete;
        }
        return complete;
    }
	
	
	public ProductInfoModel getProductInfoModel() {
		return (ProductInfoModel) getChild(PRODUCT_INFO);
	}
	
	/**
	 * Reads the version string from ProductInfo's version child.
	 */
	public String getVersion() {
		return getProductVersionModel().getVersionString();
	}
		
	public FoundationsProductVersionModel getProductVersionModel() {
		return (FoundationsProductVersionModel) getChild(PRODUCT_INFO).getChild("version");
	}
	
	public LanguagesModel getTranslationLanguagesModel() {
		return (LanguagesModel)getChild(TRANSLATION_LANGUAGES);
	}
	
	public GroupsModel getGroupsModel() {
		return (GroupsModel)getChild(GROUPS);
	}
	
	public PartsModel getPartsModel() {
		return (PartsModel)getChild(PARTS);
	}
	
	public FoundationsEditorDataModel getFoundationsEditorDataModel() {
		return (FoundationsEditorDataModel)getChild(FOUNDATIONS_EDITOR_DATA);
	}
	
	/**
	 * Keyed by group name; if two groups share a name, the later one in the list replaces the
	 * earlier.
	 */
	public Map<String, GroupModel> getGroupModelMap(){
		Map<String, GroupModel> map = new HashMap<String, GroupModel>();
		Iterator<GroupModel> it =  getGroupsModel().getGroupModels().iterator();
		while (it.hasNext()){
			GroupModel tmpGroup = it.next();
			map.put(tmpGroup.getGroupName(), tmpGroup);
		}
		return map;
	}	
	
	/**
	 * Licensed groups live under the start part of the Parts section, where setupModel migrates
	 * them, not under the top-level LicensedGroups element.
	 */
	public LicensedGroupsModel getFoundationsStartLicensedGroupsModel() {
		return (LicensedGroupsModel)getPartsModel().getFoundationsStartPartsModel().getFoundationsStartPartModel().getLicensedGroupsModel();
	}
	
	public LicensedGroupsModel getLicensedGroupsModel() {
		return (LicensedGroupsModel)getChild(LICENSED_GROUPS);
	}
	
	/**
	 * The names come from the flattened start-part group list via getLicensedGroupModelMap.
	 */
	public Set<String> getLicensedGroupNames(){
		return getLicensedGroupModelMap().keySet();
	}
	
	/**
	 * Keeps, in flattened-list order, each licensed group whose regular group of the same name is
	 * marked as a licensed feature.
	 */
	public List<String> getLicensedFeatureGroupNames() {
		List<String> groups = new ArrayList<String>();
		Map<String, GroupModel> regularGroupMap = getGroupModelMap(); // we need to see if the group is marked as a licensedFeature
		
		for (LicensedGroupModel lgm : getFoundationsStartLicensedGroupsModel().getFlattenedGroupList()) {
			GroupModel regularGroup = regularGroupMap.get(lgm.getGroupName()); 
			if (regularGroup.isLicensedFeature()) {
				groups.add(lgm.getGroupName());
			}
		}
		return groups;
	}
		
	/**
	 * Keyed by group name over the flattened list; a repeated name keeps the last model.
	 */
	public Map<String, LicensedGroupModel> getLicensedGroupModelMap(){
		Map<String, LicensedGroupModel> map = new HashMap<String, LicensedGroupModel>();
		Iterator<LicensedGroupModel> it =  getFoundationsStartLicensedGroupsModel().getFlattenedGroupList().iterator();
		while (it.hasNext()){
			LicensedGroupModel tmpGroup = it.next();
			map.put(tmpGroup.getGroupName(), tmpGroup);
		}
		return map;
	}

	/**
	 * The value of ProductInfo's appname child, cast to String.
	 */
	public String getAppName() {
		return (String) getChild(PRODUCT_INFO).getChild("appname")
				.getValue();
	}
	
	/**
	 * The bundle key under which the app name's default text is stored.
	 */
	public String getAppNameKey() {
		return getAppNameModel().getNodelessPropertiesModel().getPropertyKey();
	}
	
	public TranslatableWvAutoIniModel getAppNameModel() {
		return (TranslatableWvAutoIniModel)getChild(PRODUCT_INFO).getChild("appname");
	}
	
	/**
	 * The old license feature value, which setupModel moves into the addon id when it creates the
	 * Parts section.
	 */
	public String getLicenseFeature() {
		return (String) getChild(PRODUCT_INFO).getChild("LicenseFeature").getValue();
	}
	
	public AbstractModel getLicenseFeatureModel() {
		return getChild(PRODUCT_INFO).getChild("LicenseFeature");
	}
	
	public AbstractModel getAddonIdModel() {
		return getChild(PRODUCT_INFO).getChild("AddonId");
	}
	
	public AbstractModel getDisplayVersionModel() {
		return getChild(PRODUCT_INFO).getChild("DisplayVersion");
	}
	
	public String getDisplayVersion() {
		return (String)getDisplayVersionModel().getValue();
	}
	/**
	 * Leading and trailing whitespace is trimmed from the stored value.
	 */
	public String getAddonId() {
		return ((String)getAddonIdModel().getValue()).trim();
	}

	/**
	 * Created once and never replaced, so the reference given to child models in the constructor
	 * stays the live bundle.
	 */
	public Properties getResourceProperties() {
		if (resourceProperties == null) {
			resourceProperties = new Properties();
		}
		return resourceProperties;
	}
	
	
	 /**
	 * @return the default resource bundle name of the translation languages
	 */
	 public String getDefaultResourceBundleName() {
		 return getTranslationLanguagesModel().getDefaultResourceBundleName();
	 }
	
	 /**
	  * The default language model's value, converted with toString.
	  */
	 public String getDefaultLanguage(){
		 return getProductInfoModel().getDefaultLanguageModel().getValue().toString();
	 }
	 
	/**
	 * After an external change to the descriptor, asking the registry for the populated model has
	 * it reload; failures are logged.
	 */
	private PropertyChangeListener getDescriptorChangeListener() {
		if (descriptorChangeListener == null) {
			descriptorChangeListener = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					try {
						ModelRegistry.getPopulatedModel(getFile());
					} catch (Exception e) {
						FoundationsModelsPlugin.getDefault().logException(e);	
					}
				}
			};
		}
		return descriptorChangeListener;
	}	


	
	/**
	 * On any change to the solution's component list, walks every part in every parts model. A
	 * component reference whose id is unknown to the solution, or whose component lacks
	 * foundations_context, is removed. If any were removed the model is saved, and bundle
	 * listeners are always notified.
	 */
	private IListChangeListener getSolutionModelChangeListener(final BBPSolutionModel bbpSolutionModel) {
		if (solutionModelChangeListener == null) {
			solutionModelChangeListener = new IListChangeListener() {
				public void handleListChange(ListChangeEvent event) {
					boolean shouldAutosave = false;
					List<AbstractPartsModel> partsModels = getPartsModel().getPartsModels();
					
					for (AbstractPartsModel partsModel : partsModels) {
						Vector<AbstractPartModel> partModels = partsModel.getChildren("list");
						for (AbstractPartModel partModel : partModels) {
							PartComponentsModel componentsModel = partModel.getComponentsModel();
							// The components are copied before the loop because removeComponent
							// changes the list being walked.
							for (PartComponentModel componentModel : new ArrayList<PartComponentModel>(componentsModel.getComponents())) {
								String id = componentModel.getComponentId();
								
								ISolutionComponent component = bbpSolutionModel.getComponentById(id);
								if (component == null || !component.getContexts().contains("foundations_context")) {
									componentsModel.removeComponent(id, true);
									shouldAutosave = true;
								}
							}
						}
					}
					if (shouldAutosave) {
						FoundationModelUtils.saveFoundationsModel(FoundationsModel.this, true);
					}
					// The Domino application titles are texts to translate.
					notifyBundleChange();
				}			
			};
		}
		return solutionModelChangeListener;
	}		
	
	/**
	 * Tries baseName, then baseName1, baseName2 and so on until a key is free; for example with
	 * title and title1 taken, the result is title2. The method is synchronized on this model.
	 */
	public synchronized String getUniqueResourcePropertyName(String baseName) {
		String retVal = baseName;
		int ctr = 1;
		while (getResourceProperties().get(retVal) != null) {
			retVal = baseName + ctr++;
		}
		return retVal;
	}
	
    /**
     * Created on first use; every notify method fires through this same instance.
     */
    public PropertyChangeSupport getPropertyChangeSupport() {
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new PropertyChangeSupport(this);
        }
        return propertyChangeSupport;
    }
    
    public void notifyBundleChange() {
    	getPropertyChangeSupport().firePropertyChange(TRANSLATION_PROPERTY, false, true);
    }
    
    public void notifySaveListeners() {
    	getPropertyChangeSupport().firePropertyChange(MODEL_SAVED_PROPERTY, false, true);
    }
    
    /**
     * Created on first use; callers add to and remove from this shared list directly.
     */
    public List<AbstractModel> getPropertiesModels() {
		if (propertiesModels == null) {
			propertiesModels = new ArrayList<AbstractModel>();
		}
		return propertiesModels;
	}

	/**
	 * Drawn from the contingency register of the start part's licensed groups.
	 */
	public Map<String, Set<String>> getLicensedGroupContingencyMap() {
		return getFoundationsStartLicensedGroupsModel().getContingencyRegister().getContingencyMap();
	}

	/**
	 * Holds the file timestamp at construction, or the time of the latest content change after
	 * that.
	 */
	public long getLastModified() {
		return lastModified;
	}

	private void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public Map<WvAutoIniModel,String> getWvAutoIniMap() {
		if (wvAutoIniMap == null) {
			wvAutoIniMap = new HashMap<WvAutoIniModel,String>();
		}
		return wvAutoIniMap;
	}
	
	/**
	 * Pulls external ini edits into the models. Each model takes the value stored under its
	 * section and key, with a missing value read as an empty string, but only if it is attached.
	 * The license HTML list is then rebuilt from Clickthroughs keys. Finally the model is saved
	 * with saveWvAuto off.
	 */
	private PropertyChangeListener getWvAutoIniChangeListener() {
		if (wvAutoIniChangeListener == null) {
			wvAutoIniChangeListener = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					IFile wvAutoFile = getProject().getFile(WV_AUTO_INI_FROM_PROJECT);
					if (wvAutoFile.exists()) {
						IniFileReader reader = new IniFileReader(wvAutoFile.getLocation().toOSString());
						reader.read();
						
						Set<WvAutoIniModel> iniModels = getWvAutoIniMap().keySet();
						for (WvAutoIniModel model : iniModels) {
							IniFileSection section = reader.getSectionByName(model.getSection());
							if (section != null) {
								IniProperty newPropertyValue = section.getPropertyByKey(model.getKey());
								if (newPropertyValue != null) {
									if (newPropertyValue.getValue() == null) {
										newPropertyValue.setValue("");
									}
									if (model.isAttached()) {
										model.setValue(newPropertyValue.getValue());
									}
								}
							}						
						}
						
						getAppNameModel().handleViewChange(null);
						getAddonIdModel().validate();
						
						// The key must match in full: 2entry/license matches, while entry/license
						// (no digit) and 2entry/licenseX do not.
						Pattern pattern = Pattern.compile("\\d+entry/license");
						AbstractHtmlListModel htmlListModel = FoundationsModel.this.getProductInfoModel().getLicenseHtmlsModel();
						String nodeName = "LicenseHTMLs";
						// The old LicenseHTMLs node is detached and a fresh element is bound, so
						// the list holds only the entries found in the file now.
						htmlListModel.detachNode();
						htmlListModel.setNodes(htmlListModel.getParent(), DOMHelper.createElement((Element)htmlListModel.getParent(), nodeName, true));
						IniFileSection section = reader.getSectionByName(CLICKTHROUGHS_SECTION);
						
						if (section != null) {
							Collection<IniProperty> properties = section.getSectionProperties();
							for (IniProperty property : properties) {
								Matcher m = pattern.matcher(property.getKey());
								if (m.matches()) {
									htmlListModel.createNewHtmlModel(property.getValue(), htmlListModel.getTargetFolder(), property.getKey());
								}
							}
						}
						
						// Turning saveWvAuto off skips saveWvAutoIni during this save, so the file
						// just read is not rewritten from the models.
						saveWvAuto = false;
						FoundationModelUtils.saveFoundationsModel(FoundationsModel.this, true);
						saveWvAuto = true;
						
					}					
				}
			};
		}
		return wvAutoIniChangeListener;
	}

	private PropertyChangeListener getNotesIniChangeListener() {
		if (notesIniChangeListener == null) {
			notesIniChangeListener = new PropertyChangeListener(){
				public void propertyChange(PropertyChangeEvent evt) {
					// Nothing is recorded when the file does not exist.
					IFile notesIniFile = getProject().getFile(NOTES_INI_FROM_BRANCH_PROJECT);
					if (notesIniFile.exists()) {
						try {
							String currentProjectChecksum = MainPlugin.getDefault().getProjectProperty(getProject(), BrO_NOTES_INI_PROJECT_CHECKSUM);
							// The checksum is taken over the file contents read as one string.
							String newValue = FoundationsCoreUtils.getChecksum(FoundationsCoreUtils.convertStreamToString(notesIniFile.getContents()));
							// store the checksum of the current notes.ini when it is missing or has changed
							if (currentProjectChecksum == null || !currentProjectChecksum.equals(newValue)) {
								MainPlugin.getDefault().setProjectProperty(getProject(), BrO_NOTES_INI_PROJECT_CHECKSUM, newValue);
							}
						} catch (Exception e) {
							FoundationsModelsPlugin.getDefault().logException(e);
						}
					}
				}					
			}; 
		}
		return notesIniChangeListener;
	}

	/**
	 * True when the project has the cumulative-fix nature; a CoreException is logged and treated
	 * as false.
	 */
	public boolean isFixProject() {
		boolean isFix = false;
		try {
			isFix = getFile().getProject().hasNature("com.ibm.bbp.sdk.core.BBPCumulativeFixProjectNature");
		} catch (CoreException e) {
			FoundationsModelsPlugin.getDefault().logException(e);
		}
		return isFix;
	}
	
	/**
	 * True when a branch or start parts section is attached and no addon parts section is
	 * attached.
	 */
	public boolean containsDominoPartsOnly() {
		boolean containsDominoPartsOnly = false;
		
		if ((getPartsModel().getBranchPartsModel().isAttached() || 
			 getPartsModel().getFoundationsStartPartsModel().isAttached()) && 
			 !getPartsModel().getAddonPartsModel().isAttached()) {
			containsDominoPartsOnly = true;
		}
		return containsDominoPartsOnly;
	}
	
	/**
	 * Bound in setupModel to the Dependencies element under the root.
	 */
	public DependenciesModel getDependenciesModel() {
		return (DependenciesModel) getChild(DEPENDENCIES);
	}

	/**
	 * Created on first use and cleared at the start of each isComplete call.
	 */
	public List<AbstractModel> getIncompleteModels() {
		if (incompleteModels == null) {
			incompleteModels = new ArrayList<AbstractModel>();
		}
		return incompleteModels;
	}
}
