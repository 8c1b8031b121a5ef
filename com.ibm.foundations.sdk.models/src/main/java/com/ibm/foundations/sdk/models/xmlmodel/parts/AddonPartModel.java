/*
 * Models one add-on part element with child models for type, NVS image id, team, uninstall script
 * and arguments, folder, team description and image file, plus the inherited components list. The
 * add-on type drives updateRequiredness, which attaches, detaches and marks children optional. It
 * runs with view notification on every type change and without notification at the end of
 * setupModel. getText builds a display label from type-specific values. modifyForExport overwrites
 * team and description text in the DOM with values from the shared FoundationsModel.
 */
package com.ibm.foundations.sdk.models.xmlmodel.parts;

import com.ibm.bbp.sdk.models.IModifiableForExport;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.foundations.sdk.core.extensionpoints.FoundationsNvsContributionExtensionProcessor;
import com.ibm.foundations.sdk.core.extensionpoints.INvsContribution;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;
import com.ibm.foundations.sdk.models.validator.RequiredAsciiCharacterValidator;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.ValidatorFactory;

import org.eclipse.core.resources.IFile;
import org.w3c.dom.Element;

public class AddonPartModel extends AbstractPartModel implements IModifiableForExport {

  public static final String copyright = "(C) Copyright Sample Vendor 2009, 2010.";

  public static final String ADDON_TYPE = "AddonType";

  public static final String NVS_IMAGE_ID = "NvsId";

  public static final String NVS_TEAM = "NvsTeam";

  public static final String UNINSTALL_SCRIPT = "UninstallScript";
  
  public static final String UNINSTALL_SCRIPT_ARGS = "UninstallScriptArgs";

  public static final String TEAM_DESCRIPTION = "TeamDescription";

  public static final String NVS_IMAGE_FILE = "NvsImageFile";
  
  public static final String FOLDER = "Folder";

  /**
   * UNSPECIFIED is also what getAddonType returns when the stored text is missing or names no
   * constant.
   */
  public enum AddonType {
    EXISTING_NVS, DEFAULT_NVS, CUSTOM_NVS, UNSPECIFIED
  }
  
  public AddonPartModel(FoundationsModel foundationsModel) {
    // The flag passed here is stored, but this class overrides requireComponents() to read the DOM
    // instead.
    super(foundationsModel,true);
    
    ElementModel addonTypeModel = new ElementModel();
    addChild(ADDON_TYPE, addonTypeModel);
    // Each change of the type value recomputes which children are attached and required, and
    // refreshes their views.
    addonTypeModel.addContentChangeListener(new IContentChangeListener() {
      public void handleContentChange(ContentChangeEvent event) {
        updateRequiredness(true);
      }
    });

    ElementModel nvsImageIdModel = new ElementModel();
    nvsImageIdModel.setOptional(true);
    addChild(NVS_IMAGE_ID, nvsImageIdModel);
    
    ElementModel nvsTeamModel = new ElementModel();
    nvsTeamModel.setValidator(ValidatorFactory.getTeamNameValidator(nvsTeamModel));
    addChild(NVS_TEAM, nvsTeamModel);
    
    ElementModel uninstallScriptModel = new ElementModel();
    uninstallScriptModel.setOptional(true);
    uninstallScriptModel.setValidator(com.ibm.bbp.sdk.models.utils.ValidatorFactory.getNewAbsolutePathValidator(false));
    addChild(UNINSTALL_SCRIPT, uninstallScriptModel);
    
    ElementModel uninstallScriptArgs = new ElementModel();
    uninstallScriptArgs.setOptional(true);
    addChild(UNINSTALL_SCRIPT_ARGS, uninstallScriptArgs);
    
    ElementModel folderModel = new ElementModel();
    addChild(FOLDER, folderModel);

    final ElementModel teamDescriptionModel = new ElementModel();
    teamDescriptionModel.setOptional(true);
    teamDescriptionModel.setValidator(new RequiredAsciiCharacterValidator(teamDescriptionModel));
    addChild(TEAM_DESCRIPTION, teamDescriptionModel);
    
    final ElementModel nvsImageModel = new ElementModel();
    nvsImageModel.setOptional(true);
    // Resolves the image as "foundations//" + folder + "/" + value inside the project of this
    // model's file, so the model must have a file before it validates. For example, folder
    // virtualServer2 and value disk.img give foundations//virtualServer2/disk.img. An empty value
    // passes without an existence check. A non-empty value first clears the model's watched files
    // and fails with an error message when the file is missing. In both cases the resolved file is
    // registered as watched for this model.
    nvsImageModel.setValidator(new Validator() {
      protected boolean checkCustomValidation(String value) { 
        boolean retVal = true;
        IFile nvsImageFile = nvsImageModel.getFile().getProject().getFile(
          "foundations//" + getFolder() + "/" + value );
        if(!value.equals("")){
          ModelRegistry.removeWatchedFiles(nvsImageModel);
          retVal = nvsImageFile.exists();
          if(!retVal) {
            setErrorMessage(FoundationsModelsPlugin.getResourceString( "nvsDoesNotExist", new String[]{value}));
          }
        }
        ModelRegistry.addWatchedFile(nvsImageFile, nvsImageModel);   
        return retVal;
      }
    });
    addChild(NVS_IMAGE_FILE, nvsImageModel);
    
  }
  
  /**
   * DEFAULT_NVS needs the NVS id and team description. CUSTOM_NVS needs the image file and folder,
   * which are also made mandatory. Every other type detaches these children and leaves them
   * optional.
   */
  public void updateRequiredness(boolean firePropertyChangeEvent) {
    // Must have NVS Image ID and team description for default NVS
    boolean isDefaultNVS = getAddonType().equals(AddonType.DEFAULT_NVS);
    boolean isCustomNVS = getAddonType().equals(AddonType.CUSTOM_NVS);
    if(isDefaultNVS) {
      getChild(NVS_IMAGE_ID).attachNode();
      getChild(TEAM_DESCRIPTION).attachNode();
    } else {
      getChild(NVS_IMAGE_ID).detachNode();
      getChild(TEAM_DESCRIPTION).detachNode();
    }

    // Must have NVS Image File and Folder for custom NVS
    if(isCustomNVS) {
      getChild(NVS_IMAGE_FILE).attachNode();
      getChild(NVS_IMAGE_FILE).setOptional(false);
      getChild(FOLDER).attachNode();
      getChild(FOLDER).setOptional(false);
    } else {
      getChild(NVS_IMAGE_FILE).detachNode();
      getChild(NVS_IMAGE_FILE).setOptional(true);
      getChild(FOLDER).detachNode();
      getChild(FOLDER).setOptional(true);
    }
    
    // If an NVS has a structure of components, then a part's components
    // are mandatory; otherwise they are optional.
    getComponentsModel().setOptional(!requireComponents());
    
    // Validation runs after every attach and optional flag has changed, so the results reflect the
    // new type.
    validate();
    
    // Notify the dependent controls of the change.
    if(firePropertyChangeEvent) {
      // These views are refreshed only when the caller asks. setupModel passes false to avoid
      // notifications while the nodes are being bound.
      getChild(NVS_IMAGE_ID).handleViewChange(null);
      getChild(TEAM_DESCRIPTION).handleViewChange(null);
      getChild(NVS_IMAGE_FILE).handleViewChange(null);
    }
  }
  
  protected void setupModel() {
    // The components child is bound first by the base class. The type-dependent children use false
    // as the last lookup argument here, and updateRequiredness then decides whether each one is
    // attached.
    super.setupModel();
    if(isActive()) {
      getChild(ADDON_TYPE).setNodes(getNode(), 
          DOMHelper.getElement((Element)getNode(), ADDON_TYPE, true, true  ));
      getChild(NVS_IMAGE_ID).setNodes(getNode(), 
          DOMHelper.getElement((Element)getNode(), NVS_IMAGE_ID, true, false  ));
	  getChild(NVS_TEAM).setNodes(getNode(), 
		  DOMHelper.getElement((Element)getNode(), NVS_TEAM, true, true  ));
	  getChild(UNINSTALL_SCRIPT).setNodes(getNode(), 
		  DOMHelper.getElement((Element)getNode(), UNINSTALL_SCRIPT, true, true  ));
	  getChild(UNINSTALL_SCRIPT_ARGS).setNodes(getNode(), 
			  DOMHelper.getElement((Element)getNode(), UNINSTALL_SCRIPT_ARGS, true, true  ));
      getChild(TEAM_DESCRIPTION).setNodes(getNode(), 
          DOMHelper.getElement((Element)getNode(), TEAM_DESCRIPTION, true, false  ));
      getChild(NVS_IMAGE_FILE).setNodes(getNode(), 
          DOMHelper.getElement((Element)getNode(), NVS_IMAGE_FILE, true, false  ));
      getChild(FOLDER).setNodes(getNode(), 
          DOMHelper.getElement((Element)getNode(), FOLDER, true, false  ));

      updateRequiredness(false);
    } else {
      // While inactive, every child is unbound so that none keeps a reference to the old document.
      getChild(ADDON_TYPE).setNodes(null, null);
      getChild(NVS_IMAGE_ID).setNodes(null, null);
      getChild(NVS_TEAM).setNodes(null, null);
	  getChild(UNINSTALL_SCRIPT).setNodes(null, null);
	  getChild(UNINSTALL_SCRIPT_ARGS).setNodes(null, null);
      getChild(TEAM_DESCRIPTION).setNodes(null, null);
      getChild(NVS_IMAGE_FILE).setNodes(null, null);
      getChild(FOLDER).setNodes(null, null);
    }
  }
  
  /**
   * EXISTING_NVS shows the team. DEFAULT_NVS shows the trimmed title of the contribution
   * registered under the NVS id, or empty text when the id is empty or unknown. CUSTOM_NVS shows a
   * resource string. For default and custom types a non-blank team is appended, so a title "Base "
   * with team app1 gives "Base (app1)". UNSPECIFIED gives "".
   */
  public String getText() {
    String text = "";
    if(getAddonType().equals(AddonType.EXISTING_NVS)) {
      text = getNvsTeam();
    } else if(getAddonType().equals(AddonType.DEFAULT_NVS)) {
      if(!getNvsId().equals("")) {
        INvsContribution nvsContribution = FoundationsNvsContributionExtensionProcessor.getInstance().getNvsContributionById(getNvsId());
        if(nvsContribution != null) {
          text = nvsContribution.getNvsTitle().trim();
        }
      }
    } else if(getAddonType().equals(AddonType.CUSTOM_NVS)) {
      text = FoundationsModelsPlugin.getResourceString("customVirtualServer");
    }
    if(getAddonType().equals(AddonType.DEFAULT_NVS) || getAddonType().equals(AddonType.CUSTOM_NVS)) {
      if(getNvsTeam().trim().length() > 0)
        text += " (" + getNvsTeam() + ")";
    }
    return text;
  }
  
  public boolean requireComponents() {
    // The answer depends on whether the Components element is attached in the document, not on the
    // flag passed to the constructor.
    return DOMHelper.isAttached(getNode(), DOMHelper.getElement((Element)getNode(), COMPONENTS, false , false));
  }
  
  public void setAddonType(AddonType type) {
    // An enum's toString() returns its constant name, which getAddonType reads back with valueOf.
    getChild(ADDON_TYPE).setValue(type.toString());
  }

  public AddonType getAddonType() {
    AddonType result = AddonType.UNSPECIFIED;
    // Any failure, such as a null value from valueOf, an unknown name or a non-string value, falls
    // back to UNSPECIFIED instead of throwing.
    try {
      String typeValue = (String)getChild(ADDON_TYPE).getValue();
      result = AddonType.valueOf(typeValue);
    } catch(Exception e) {
      result = AddonType.UNSPECIFIED;
    }
    return result;
  }
  
  public String getUninstallScript() {
    return getChild(UNINSTALL_SCRIPT).getValue().toString();
  }

  public void setUninstallScript(String uninstallScript) {
    getChild(UNINSTALL_SCRIPT).setValue(uninstallScript);
  }
  
  public String getUninstallScriptArgs() {
    return getChild(UNINSTALL_SCRIPT_ARGS).getValue().toString();
}

  public void setUninstallScriptArgs(String args) {
  getChild(UNINSTALL_SCRIPT_ARGS).setValue(args);
}
  
  public void setNvsTeam(String team) {
    getChild(NVS_TEAM).setValue(team);
  }

  public String getNvsTeam() {
    return (String)getChild(NVS_TEAM).getValue();
  }

  public void setTeamDescription(String desription) {
    getChild(TEAM_DESCRIPTION).setValue(desription);
  }
  
  public String getTeamDescription() {
    return (String)getChild(TEAM_DESCRIPTION).getValue();
  }

  public String getNvsId() {
    return (String)getChild(NVS_IMAGE_ID).getValue();
  }
  
  public void setNvsId(String nvsId) {
    getChild(NVS_IMAGE_ID).setValue(nvsId);
  }
  
  /**
   * Is this add-on a new NVS or an existing one.
   * @return true for a custom or default NVS
   */
  public boolean isNewNvs(){
    AddonType type = getAddonType();
    if(type.equals(AddonType.CUSTOM_NVS) ||
        type.equals(AddonType.DEFAULT_NVS)) {
      return true;
    }
    return false;
  }
  
  public void setNvsImageFile(String chosenFile) {
    getChild(NVS_IMAGE_FILE).setValue(chosenFile);
  }
  
  public String getNvsImageFile() {
    return (String)getChild(NVS_IMAGE_FILE).getValue();
  }
  
  public void setFolder(String folderPath) {
    getChild(FOLDER).setValue(folderPath);
  }
  
  public String getFolder() {
    return (String)getChild(FOLDER).getValue();
  }
  
  /**
   * Writes directly to the DOM text of the child nodes instead of going through setValue. Default
   * and custom add-ons get the add-on id as team. Only a default add-on also gets the application
   * name as team description.
   */
  public void modifyForExport() {
    if(getAddonType().equals(AddonType.DEFAULT_NVS) || getAddonType().equals(AddonType.CUSTOM_NVS)) {
      String addonId = getFoundationsModel().getAddonId();
      DOMHelper.setElementText((Element)getChild(NVS_TEAM).getNode(), addonId);
    }
    if(getAddonType().equals(AddonType.DEFAULT_NVS)) {
      String appName = getFoundationsModel().getAppName();
      DOMHelper.setElementText((Element)getChild(TEAM_DESCRIPTION).getNode(), appName);
    }
  }

  public void restoreToOriginalState() {

  }
}
