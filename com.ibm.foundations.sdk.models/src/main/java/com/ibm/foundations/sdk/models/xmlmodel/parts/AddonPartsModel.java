/*
 * Models the list of AddonPart elements plus two optional CADK settings elements. Each setup
 * discards all part models and recreates them from the XML. A listener on the foundations add-on
 * id keeps the team of every custom or default part equal to that id. generateUniqueFolderName
 * picks the next free virtualServerN name by checking both the part models and the project
 * folders.
 */
package com.ibm.foundations.sdk.models.xmlmodel.parts;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.w3c.dom.Element;

public class AddonPartsModel extends AbstractPartsModel<AddonPartModel> { 
  
  public static final String copyright = "(C) Copyright Sample Vendor 2009.";
  
  public static final String ADDON_PART = "AddonPart";
  
  public static final String CADK_TEAM = "CadkTeam";
  
  public static final String CADK_INSTALL_LOCATION = "CadkInstallLocation";
  
  public AddonPartsModel(FoundationsModel foundationsModel) {
    super(foundationsModel);
    ElementModel cadkTeamModel = new ElementModel();
    cadkTeamModel.setOptional(true);
    addChild(CADK_TEAM, cadkTeamModel);
    
    ElementModel cadkInstallLocationModel = new ElementModel();
    cadkInstallLocationModel.setOptional(true);
    addChild(CADK_INSTALL_LOCATION, cadkInstallLocationModel);
    
    // On each add-on id change, only custom and default parts have their team overwritten with the
    // new id. The list's views are then refreshed once.
    foundationsModel.getAddonIdModel().addContentChangeListener(new IContentChangeListener() {
      public void handleContentChange(ContentChangeEvent event) {
        List<AddonPartModel> partModels = getPartModels();
        for (AddonPartModel apm : partModels) {
          if(apm.getAddonType().equals(AddonPartModel.AddonType.CUSTOM_NVS) ||
             apm.getAddonType().equals(AddonPartModel.AddonType.DEFAULT_NVS)) {
            apm.setNvsTeam(getFoundationsModel().getAddonId());
          }
        }
        handleViewChange(null);
      }
    });
  }
  
  protected void setupModel() {
    // The base class rebuilds the part models before the CADK children are bound to their elements
    // under this node.
    super.setupModel();
    getChild(CADK_TEAM).setNodes(getNode(), 
        DOMHelper.getElement((Element)getNode(), CADK_TEAM, true, true  ));
    getChild(CADK_INSTALL_LOCATION).setNodes(getNode(), 
        DOMHelper.getElement((Element)getNode(), CADK_INSTALL_LOCATION, true, true  ));
  }
  
  public AddonPartModel doCreateNewChildModel() {
    return new AddonPartModel(getFoundationsModel());
  }
  
  public String getChildElement() {
    return ADDON_PART;
  }
  
  /**
   * getChildren() also holds the CADK element models, so the instanceof filter keeps only the part
   * models.
   */
  public List<AddonPartModel> getPartModels() {
    List<AddonPartModel> addons = new ArrayList<AddonPartModel>();
    Vector children = getChildren();
    for (int i=0; i<children.size(); i++) {
      Object child = children.get(i);
      if (children.get(i) instanceof AddonPartModel) {
        addons.add((AddonPartModel)child);
      }
    }
    return addons;
  }
  
  //======================================================
  // Getters for the CADK settings
  //======================================================

  public AbstractModel getCadkTeamModel() {
    return getChild(CADK_TEAM);
  }

  public String getCadkTeam() {
    return (String)getCadkTeamModel().getValue();
  }

  public AbstractModel getCadkInstallLocationModel() {
    return getChild(CADK_INSTALL_LOCATION);
  }

  public String getCadkInstallLocation() {
    return (String)getCadkInstallLocationModel().getValue();
  }
  
  /**
   * Adds one blank line between elements when printing, and lists the CADK team before the install
   * location in the element order.
   */
  protected PrinterHinter getPrinterHinter() {
    PrinterHinter hinter = new PrinterHinter();
    
    //add spacing for better format
    hinter.additionalLinesBetweenElements = 1;
    
    hinter.elementOrder = new Vector<String>();
    hinter.elementOrder.add(CADK_TEAM);
    hinter.elementOrder.add(CADK_INSTALL_LOCATION);
    
    return hinter;
  }
  
  /**
   * Returning true makes the base setupModel discard every part model and build new ones from the
   * XML. Any state or listeners held by the old part models are lost on each setup.
   */
  protected boolean dumpChildrenOnSetup() { return true; }
  
  /**
   * Removes every "virtualServer" from each part's folder and parses the rest, so the number
   * starts one above the highest numeric suffix. Folders whose remainder is not a number are
   * ignored. For example, virtualServer1, virtualServer3 and custom give 4.
   */
  public String generateUniqueFolderName() {
    String vsPart = "virtualServer";
    int vsNumber = 1;

    // To generate a unique folder name, compare all folder names between model elements
    Vector<AddonPartModel> checkChildren = getChildren("list");
    for (AddonPartModel addonPart : checkChildren) {
      String vsFolder = addonPart.getFolder();
      vsFolder = vsFolder.replaceAll(vsPart, "");
      try {
        int check = Integer.parseInt(vsFolder);
        if (check >= vsNumber) {
          vsNumber = check + 1;
        }
      } catch (NumberFormatException e) {}
    }
    
    // And compare all folder names between physical element existence
    IFolder foundationsFolder = getFile().getProject().getFolder("foundations//" + vsPart + vsNumber);
    // The number keeps rising until no project folder foundations//virtualServerN exists, so the
    // name clashes with neither a model nor a folder on disk.
    while(foundationsFolder.exists()) {
      vsNumber++;
      foundationsFolder = getFile().getProject().getFolder("foundations//" + vsPart + vsNumber);
    }
    
    return vsPart + vsNumber;
  }
}
