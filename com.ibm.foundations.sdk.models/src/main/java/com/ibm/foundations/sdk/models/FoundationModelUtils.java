/*
 * Collects the translatable texts of a Foundations project and uses them in several ways. Resource
 * properties and the Domino mail-in document descriptions and application titles are combined
 * under key prefixes into a bundle. That bundle is written to the export directory together with a
 * checksum from the BBP model, and the same texts with unprefixed keys form a sorted checksum map.
 * The class also names the export package and writes a modified model back to its file. It lists
 * the project's Domino components and, for a fix project, narrows them to the ones to deploy.
 */
package com.ibm.foundations.sdk.models;

import com.ibm.bbp.sdk.core.ISolutionComponent;
import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.eec.fef.core.dom.DOMHandler;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.jsdt.eclipse.main.OrderedProperties;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;

public class FoundationModelUtils {
  private static final String copyright = "(C) Copyright IBM Corporation 2008."; //$NON-NLS-1$
  
  /**
   * Neither prefix below can produce this key, so the checksum entry can never overwrite a
   * translated text.
   */
  public final static String CHECKSUM_KEY = "translation_checksum"; //$NON-NLS-1S$
  
  public final static String FOUNDATIONS_PREFIX = "foundations_"; //$NON-NLS-1$
  public final static String APPLICATION_PREFIX = "application_"; //$NON-NLS-1$
  
  /**
   * Writes the translated resources into the default resource bundle file
   * in the export directory.
   * 
   * @param foundationsModel
   * @param bbpSolutionModel
   * @param exportDirectory
   * @return true if the file was written, false otherwise
   */
  public static boolean exportTranslatedResources(FoundationsModel foundationsModel, BBPSolutionModel bbpSolutionModel, String exportDirectory) 
  {
    // Stays true unless an exception is thrown inside the try block. Failures while building the
    // properties or loading the BBP model happen before it and propagate to the caller.
    boolean success = true;
    
    OrderedProperties outputProperties = new OrderedProperties();
    outputProperties.putAll(getTranslatedProperties(foundationsModel, bbpSolutionModel));
    // A translated bundle keeps this checksum, so that it shows out of date once the texts change.
    BBPModel bbpModel = (BBPModel) ModelRegistry.getPopulatedModel(foundationsModel.getProject().getFile("bbp/BBP.xml")); //$NON-NLS-1$
    outputProperties.setProperty(CHECKSUM_KEY, bbpModel.getTranslationManager().getChecksum());
        
    FileOutputStream fos = null;
    try 
    {
      // The file is named by the model's default resource bundle name and is placed directly
      // inside exportDirectory.
      fos = new FileOutputStream(new File(exportDirectory, foundationsModel.getDefaultResourceBundleName()));
      outputProperties.store(fos, null);
      // Closing here lets a failing close be logged and reported as false. Setting fos to null
      // then stops the finally block from closing it a second time.
      fos.close();
      fos = null;
    }
    catch (Exception e)
    {
    	FoundationsModelsPlugin.getDefault().logException(e);
      success = false;
    }
    finally
    {
      if (fos != null)
      {
        try 
        { fos.close(); }
        catch (Exception e) { /* ignore */ }        
      }
    }
    
    return success;
  }
  
  public static OrderedProperties getTranslatedProperties(FoundationsModel foundationsModel, BBPSolutionModel bbpSolutionModel)
  {
    OrderedProperties outputProperties = new OrderedProperties();
    
    Properties bbpProperites = foundationsModel.getResourceProperties();
    // Each key is prefixed, so "title" becomes "foundations_title".
    for (Object key : bbpProperites.keySet()) 
    {
      outputProperties.put(FOUNDATIONS_PREFIX + key, bbpProperites.get(key));      
    }
    
    Map<String, String> dominoResourceMap = FoundationsCoreUtils.getMailInDocDescriptions(bbpSolutionModel);
    // Titles are put into the map returned for the descriptions, so when both share a key the
    // title replaces the description.
    dominoResourceMap.putAll(FoundationsCoreUtils.getDominoAppTitles(bbpSolutionModel));
    
    for (String key : dominoResourceMap.keySet())
    {
      // The "application_" prefix keeps these keys apart from the foundations keys above.
      outputProperties.setProperty(APPLICATION_PREFIX + key, dominoResourceMap.get(key));
    }
    
    return outputProperties;
  }
  
  /**
   * Uses the raw keys without prefixes, sorted by the TreeMap. On a shared key, app titles
   * override mail-in descriptions, which override resource properties.
   */
  public static TreeMap getTranslationChecksumMap(FoundationsModel foundationsModel, BBPSolutionModel solutionModel)
  {
     TreeMap t = new TreeMap();
     t.putAll(foundationsModel.getResourceProperties());
     t.putAll(FoundationsCoreUtils.getMailInDocDescriptions(solutionModel));
     t.putAll(FoundationsCoreUtils.getDominoAppTitles(solutionModel));
     
     return t;
  }
  
  public static String getExportName(FoundationsModel model) {
    String filename = model.getAddonId() + "_" + model.getVersion() + ".pkg"; //$NON-NLS-1$ //$NON-NLS-2$
    // Strips all whitespace, so addon id "my addon" with version "1.0" gives "myaddon_1.0.pkg".
    return filename.replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
  }
  
  public static void saveFoundationsModel(FoundationsModel foundationsModel, boolean force) {
    try {
      // A null model is ignored. Without force, the save only happens when the model was modified
      // after the file's local timestamp.
      if (foundationsModel != null && (force || (foundationsModel.getLastModified() > foundationsModel.getFile().getLocalTimeStamp()))) {
        foundationsModel.doCustomSave(null);
        // Change tracking is switched off for the file only while it is rewritten. The finally
        // block switches it back on even if setContents throws.
        ModelRegistry.setIgnoreChanges(foundationsModel.getFile(), true);
        try {
          String text = DOMHandler.writeDOM((Document) foundationsModel.getNode());
          // getBytes uses the platform default charset. IFile.FORCE writes even when the workspace
          // is out of sync with the file system.
          foundationsModel.getFile().setContents( new ByteArrayInputStream(text.getBytes()), IFile.FORCE, null);
          ModelRegistry.setLastRead(foundationsModel.getFile());
        } finally {
          ModelRegistry.setIgnoreChanges(foundationsModel.getFile(), false);
        }
        // Listeners are told only after a successful write. A CoreException skips this and is only
        // logged.
        foundationsModel.notifySaveListeners();
      }
    } catch (CoreException e) {
    	FoundationsModelsPlugin.getDefault().logException(e);
    }
  }
  
  /**
   * Saves only when the model is newer than its file.
   */
  public static void saveFoundationsModel(FoundationsModel foundationsModel) {
    saveFoundationsModel(foundationsModel, false);    
  }

  /**
   * Retrieves a list of all Domino components.
   * 
   * @param foundationsModel The foundations model of the solution project.
   * @return The list of all Domino components.
   */  
  public static List<ISolutionComponent> getAllDominoComponentsInProject (FoundationsModel foundationsModel) 
  {
    BBPSolutionModel solutionModel = (BBPSolutionModel) ModelRegistry.getPopulatedModel (foundationsModel.getProject ().getFile ("bbp/bbpSolution.xml")); //$NON-NLS-1$
    // Keeps only components made by the Domino app factory within the Foundations start contexts.
    return solutionModel.getComponentsOfType ("com.ibm.bbp.dominoapp.dominoAppComponentFactory", BBPCoreUtilities.getFoundationsStartContexts()); //$NON-NLS-1$
  }

  /**
   * Retrieves a list of all Domino components to build and deploy.
   * 
   * @param foundationsModel The foundations model of the solution project.
   * @return The list of all Domino components.
   */
  public static List<ISolutionComponent> getDominoComponentsToDeploy (FoundationsModel foundationsModel) 
  {
  	// A new list is returned in both branches.
  	List<ISolutionComponent> componentsToDeploy = new ArrayList<ISolutionComponent>();
  	
  	List<ISolutionComponent> allComponents = getAllDominoComponentsInProject (foundationsModel);
  	
  	// For a fix pack project, only components that are new or that come from a different project are deployed.
  	if (foundationsModel.isFixProject ())
  	{
  		BBPModel bbpModel = (BBPModel) ModelRegistry.getPopulatedModel (foundationsModel.getProject ().getFile ("bbp/BBP.xml")); //$NON-NLS-1$
  		
  		for (ISolutionComponent component: allComponents)
  		{
  			Map<String, String> originalProjectMap = bbpModel.getFixPackConfiguration ().getOriginalComponentProjectMap ();
  			// Deploy when the id is not in the original map, or when the component's project
  			// differs from the mapped value. For example, an unmapped "c1" is deployed, "c2"
  			// mapped to its own project is skipped, and "c2" mapped to another project is
  			// deployed.
  			boolean buildComponent = (!originalProjectMap.containsKey (component.getId ())) 
  															 || (originalProjectMap.containsKey (component.getId ()) && !component.getProject ().equals (originalProjectMap.get (component.getId ())));
  			
  			if (buildComponent)
  				componentsToDeploy.add (component);
  		}
  		
  		return componentsToDeploy;
  	}
  	
  	// Projects that are not fix projects deploy every Domino component.
  	componentsToDeploy.addAll (allComponents);
  	return componentsToDeploy;
  }
}
