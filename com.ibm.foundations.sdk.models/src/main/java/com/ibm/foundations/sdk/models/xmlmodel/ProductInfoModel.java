/*
 * Models a product-information XML element whose children hold the display name, version, addon
 * ID, display version, license HTMLs, release notes and default language. The constructor builds
 * each child model with its validator, several of them backed by "WvAutoInstall" ini entries. When
 * active, setupModel binds each child to its named sub-element and fills some blank values with
 * defaults; when inactive it detaches the children. Version edits are copied into the BBP.xml
 * model's product version through a listener created on first use and attached during setup, and
 * getPrinterHinter fixes the order in which elements are written.
 */
package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.bbp.sdk.models.NodelessPropertiesModel;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.bbpdescriptor.common.ProductVersionModel;
import com.ibm.bbp.sdk.models.validator.RequiredFieldValidator;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;
import com.ibm.foundations.sdk.models.validator.RequiredAsciiCharacterValidator;
import com.ibm.jsdt.eclipse.main.ConstantStrings;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 *
 * Child elements:
 *
 * appname - <appname/>
 * version - <version>
 * LicenseFeature - <LicenseFeature/>
 * AddonID - <AddonId/>
 * DisplayVersion - <DisplayVersion/>
 * LicenseHTMLs - <LicenseHTMLs/>
 * ReleaseNotes
 *
 */
public class ProductInfoModel extends AbstractModel {
	
	private static final String copyright = "(C) Copyright IBM Corporation 2008, 2010.";

	public static final String APP_NAME = "appname";
	public static final String APP_NAME_2 = "appname2";
	public static final String VERSION = "version";
	@Deprecated
	public static final String LICENSE_FEATURE = "LicenseFeature";
	public static final String ADDON_ID = "AddonId";
	public static final String AUTOFILL_ADDON_ID = "AutofillAddonId";
	public static final String DISPLAY_VERSION = "DisplayVersion";
	public static final String LICENSE_HTMLS = "LicenseHTMLs";
	public static final String RELEASE_NOTES = "ReleaseNotes";
	public static final String DEFAULT_LANGUAGE = "defaultLanguage";
	/**
	 * Assigned only at the end of the constructor, so the constructor works from its parameter;
	 * later reads go through getFoundationsModel.
	 */
	private FoundationsModel foundationsModel;
	/**
	 * Cached by getVersionChangeListener so that each setupModel call hands the same instance to
	 * the version child instead of a new one.
	 */
	private IContentChangeListener versionChangedListener = null;

	public ProductInfoModel(FoundationsModel foundationsModel) {
		
		

		// The display name is kept in two places: a properties entry keyed "appname" and an ini
		// entry. The translatable model wraps both, so a value set on it is written to each.
		NodelessPropertiesModel nodelessPropertiesModel = new NodelessPropertiesModel(foundationsModel.getResourceProperties(), APP_NAME);
		WvAutoIniModel wvautoIniModel = new WvAutoIniModel(foundationsModel, "WvAutoInstall", "Addon Display Name");
		
		TranslatableWvAutoIniModel displayNameModel = new TranslatableWvAutoIniModel(wvautoIniModel, nodelessPropertiesModel );
		this.addChild(APP_NAME, displayNameModel);
		
		    
		// The raw ini model is also a child in its own right, and setupModel binds it to the same
		// appname element as the translatable wrapper.
		this.addChild(APP_NAME_2, wvautoIniModel);
		displayNameModel.setValidator(new RequiredAsciiCharacterValidator(displayNameModel));
		
		
		// Registers the properties model in the foundations model's list of properties models,
		// alongside the others kept there.
		foundationsModel.getPropertiesModels().add(nodelessPropertiesModel);
		
		// An anonymous subclass that reports itself as nodeless; it backs the version parts rather
		// than binding to its own element.
		WvAutoIniModel wvAutoIniVersionModel = new WvAutoIniModel(foundationsModel,  "WvAutoInstall", "Addon Version"){
			@Override
			public boolean isNodelessModel() {
				return true;
			}		
		};

		
		ProductVersionModel pvm = new FoundationsProductVersionModel(wvAutoIniVersionModel);
		// The base version validator takes the fix pack configuration from the populated BBP model
		// for bbp/BBP.xml in the same project.
		BBPModel bbpModel = (BBPModel) ModelRegistry.getPopulatedModel(foundationsModel.getProject().getFile("bbp/BBP.xml"));
		pvm.setValidator(ProductVersionModel.createBaseVersionValidator(bbpModel.getFixPackConfiguration(), pvm));
		
		// One listener is shared by all four version parts, so a change to any one part
		// revalidates the whole version.
		IContentChangeListener versionPartChangeListener = new IContentChangeListener() {
			public void handleContentChange(ContentChangeEvent event) {
				pvm.validate();
			}};
					
		pvm.getVersionModel().addContentChangeListener(versionPartChangeListener);
		pvm.getReleaseModel().addContentChangeListener(versionPartChangeListener);
		pvm.getLevelModel().addContentChangeListener(versionPartChangeListener);
		pvm.getFixModel().addContentChangeListener(versionPartChangeListener);
		addChild(VERSION, pvm);
		AbstractModel model = new ElementModel();
		addChild(LICENSE_FEATURE, model);
		// Optional, so an absent element is not reported as missing.
		model.setOptional(true);
		model = new WvAutoIniModel(foundationsModel, "WvAutoInstall", "AddonID");
		// The double-brace initializer limits the addon ID to the characters in
		// ConstantStrings.ALPHANUMERIC_UNDERSCORE_DASH. The overrides trim the input before
		// validating it and reject uppercase letters. Example: " my-addon " is checked as
		// "my-addon", while "MyAddon" passes the character check but fails the uppercase scan.
		model.setValidator(new RequiredFieldValidator(model){{setValidCharacters(ConstantStrings.ALPHANUMERIC_UNDERSCORE_DASH);}
			
		// overridden to strip whitespace
		public boolean validate(String addonString) {
			return super.validate(addonString.trim());
		}
		
		// add a check for uppercase characters in the addonID
		@Override
		protected boolean checkCustomValidation(String addonString) {
			boolean valid = super.checkCustomValidation(addonString);
			
			// The uppercase scan runs only if the base check passed, so it never overwrites the
			// base error message. It stops at the first uppercase character it finds.
			if(valid && (addonString != null)){
				for(char c : addonString.toCharArray()){
					if(Character.isUpperCase(c)){
						valid = false;
						setSeverity(1);
						setErrorMessage(FoundationsModelsPlugin.getResourceString("addonIdContainsUppercaseChars"));
						break;
					}
				}
			}
			
			return valid;
		}
		});
		addChild(ADDON_ID, model);
		
		// A plain element holding "true" or "false"; setupModel fills it in when it is blank.
		model = new ElementModel();
		addChild(AUTOFILL_ADDON_ID, model);
		
		model = new WvAutoIniModel(foundationsModel, "WvAutoInstall", "Addon Display Version");
		model.setValidator(new RequiredAsciiCharacterValidator(model));
		addChild(DISPLAY_VERSION, model);
		model = new LicenseHtmlsModel(foundationsModel);
		addChild(LICENSE_HTMLS, model);
		model.setOptional(true);
		
		model = new ReleaseNotesModel(foundationsModel);
		model.setOptional(true);
		addChild(RELEASE_NOTES, model);
		
		
		model = new ElementModel();
		addChild(DEFAULT_LANGUAGE, model);
		
		this.foundationsModel = foundationsModel;
	}

	@Override
	protected void setupModel() {
		// The order matters: children are bound to their elements before their text is read or
		// defaulted.
		if(isActive()){
			getChild(APP_NAME).setNodes(getNode(), DOMHelper.getElement((Element)getNode(),APP_NAME, true, true));
			// Both display name children bind to the same appname element, so the wrapper and the
			// raw ini model share one node.
			getChild(APP_NAME_2).setNodes(getNode(), DOMHelper.getElement((Element)getNode(),APP_NAME, true, true));
			// A value that equals the literal element name "appname" is replaced with the value
			// from the properties file, and that value is written through both display name
			// children.
			if(getChild(APP_NAME).getValue().equals(APP_NAME)){
				String propFileValue = (String) ((TranslatableWvAutoIniModel)getChild(APP_NAME)).getNodelessPropertiesModel().getValue();
				
				
				getChild(APP_NAME).setValue(propFileValue);
				getChild(APP_NAME_2).setValue(propFileValue);
			}
			getChild(VERSION).setNodes(getNode(), DOMHelper.getElement((Element)getNode(),VERSION, true, true));
			getChild(DISPLAY_VERSION).setNodes(getNode(), DOMHelper.getElement((Element)getNode(),DISPLAY_VERSION, true, true));
			// A blank display version is filled with the version string of the foundations model's
			// product version.
			if (getChild(DISPLAY_VERSION).getText().equals("")) {
				getChild(DISPLAY_VERSION).setValue(getFoundationsModel().getProductVersionModel().getVersionString());
			}
			// Attached on every active setup. Because the instance is cached, the same listener is
			// passed each time.
			getChild(VERSION).addContentChangeListener(getVersionChangeListener());
			getChild(LICENSE_FEATURE).setNodes(getNode(), DOMHelper.getElement((Element)getNode(),LICENSE_FEATURE, true, true));
			getChild(ADDON_ID).setNodes(getNode(), DOMHelper.getElement((Element)getNode(),ADDON_ID, true, true));
			getChild(AUTOFILL_ADDON_ID).setNodes(getNode(), DOMHelper.getElement((Element)getNode(),AUTOFILL_ADDON_ID, true, true));
			if (getChild(AUTOFILL_ADDON_ID).getText().equals("")) {
				// Defaults to "true" when the foundations model's addon ID is empty and "false"
				// otherwise. Example: an empty addon ID gives "true".
				getChild(AUTOFILL_ADDON_ID).setValue(getFoundationsModel().getAddonId().isEmpty() ? Boolean.toString(true) : Boolean.toString(false));
			}
			getChild(LICENSE_HTMLS).setNodes(getNode(), DOMHelper.getElement((Element)getNode(),LICENSE_HTMLS, true, false));
			getChild(RELEASE_NOTES).setNodes(getNode(), DOMHelper.getElement((Element)getNode(),RELEASE_NOTES, true, true));
			getChild(DEFAULT_LANGUAGE).setNodes(getNode(), DOMHelper.getElement((Element)getNode(),DEFAULT_LANGUAGE, true, true));

			Element languageElement = DOMHelper.getElement((Element)getNode(),DEFAULT_LANGUAGE, true, true);
			getChild(DEFAULT_LANGUAGE).setNodes(getNode(), languageElement);
			
			//see if it is blank and if so initialize with users current locale value
			if (DOMHelper.getElementText(languageElement).trim().equals("")) {
				// The JVM's default locale supplies the language code, for example "en" for an
				// English locale. It is written straight into the element text.
				String defaultLanguage = Locale.getDefault().getLanguage();	
				DOMHelper.setElementText(languageElement, defaultLanguage);
			}
		//we are not active - blank out my children
		}else{
			
			// Detaching the children with null nodes leaves them unbound while this model is
			// inactive.
			getChild(APP_NAME).setNodes(null, null);
			getChild(APP_NAME_2).setNodes(null, null);
			getChild(DISPLAY_VERSION).setNodes(null, null);
			getChild(VERSION).setNodes(null, null);
			getChild(LICENSE_FEATURE).setNodes(null, null);
			getChild(ADDON_ID).setNodes(null, null);
			getChild(LICENSE_HTMLS).setNodes(null, null);
			getChild(RELEASE_NOTES).setNodes(null, null);
			getChild(DEFAULT_LANGUAGE).setNodes(null, null);
			
			
			

		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.eec.fef.core.models.AbstractModel#getPrinterHinter()
	 */
	@Override
	protected PrinterHinter getPrinterHinter() {
		PrinterHinter hinter = new PrinterHinter();
		// Zero extra lines are placed between the written elements.
		hinter.additionalLinesBetweenElements = 0;
		
		// Gives the order in which the listed child elements are written.
		hinter.elementOrder = new Vector<String>();
		hinter.elementOrder.add(APP_NAME);
		hinter.elementOrder.add(DISPLAY_VERSION);
		hinter.elementOrder.add(VERSION);
		hinter.elementOrder.add(LICENSE_FEATURE);
		hinter.elementOrder.add(ADDON_ID);		
		hinter.elementOrder.add(LICENSE_HTMLS);
		hinter.elementOrder.add(RELEASE_NOTES);
		hinter.elementOrder.add(DEFAULT_LANGUAGE);
		
		return hinter;
	}

	public LicenseHtmlsModel getLicenseHtmlsModel(){
		return (LicenseHtmlsModel)getChild(LICENSE_HTMLS);
	}
	
	public AbstractModel getDefaultLanguageModel() {
		return getChild(DEFAULT_LANGUAGE);
	}
	
	public ReleaseNotesModel getReleaseNotesModel(){
		return (ReleaseNotesModel)getChild(RELEASE_NOTES);
	}
	
	public TranslatableWvAutoIniModel getTranslatableWvAutoIniModel() {
		return ((TranslatableWvAutoIniModel) getChild(APP_NAME));
	}
	
	public AbstractModel getAutoFillAddonIdModel() {
		return getChild(AUTOFILL_ADDON_ID);
	}
	
	/**
	 * @return IContentChangeListener that updates the version information in the BBP model.
	 */
	private IContentChangeListener getVersionChangeListener() {
		// Created lazily on first use and then reused.
		if (versionChangedListener == null) {
			versionChangedListener = new IContentChangeListener() {
				public void handleContentChange(ContentChangeEvent event) {
					// Assumes the parent model is a FoundationsModel. The listener looks up the
					// BBP.xml model for that parent's project on each change.
					FoundationsModel foundationsModel = (FoundationsModel)getParentModel();
    				BBPModel bbpModel = (BBPModel) ModelRegistry.getPopulatedModel(foundationsModel.getProject().getFile("bbp/BBP.xml"));
					ProductVersionModel pvm = (ProductVersionModel)getChild(VERSION);
					// Copies the version, release, level and fix parts one by one, so the BBP.xml
					// product version follows edits made here.
					bbpModel.getProductVersionModel().getVersionModel().setValue(pvm.getVersionModel().getValue());
					bbpModel.getProductVersionModel().getReleaseModel().setValue(pvm.getReleaseModel().getValue());
					bbpModel.getProductVersionModel().getLevelModel().setValue(pvm.getLevelModel().getValue());
					bbpModel.getProductVersionModel().getFixModel().setValue(pvm.getFixModel().getValue());
				}
			};
		}
		return versionChangedListener;
	}

	public FoundationsModel getFoundationsModel() {
		return foundationsModel;
	}

	public void setFoundationsModel(FoundationsModel foundationsModel) {
		this.foundationsModel = foundationsModel;
	}
	
}
