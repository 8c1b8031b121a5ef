/*
 * Models an HTML file reference stored in a FileName sub-element, built on WvAutoIniModel. The
 * file name is validated against the HTML folder given at construction. setupModel rewrites names
 * found in the document so they start with that folder, and getText strips the folder again for
 * display. The model's value, text and error set all come from the FileName child.
 */
package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Element;

public class HtmlModel extends WvAutoIniModel {

  private static final String copyright = "(C) Copyright IBM Corporation 2008, 2009."; //$NON-NLS-1$

  public static final String FILENAME = "FileName"; //$NON-NLS-1$
  
  private String htmlFolder;
  
  public HtmlModel(String folderToAdd, FoundationsModel foundationsModel, String section, String property) {
    super(foundationsModel, section, property, true);
    AbstractModel model = new ElementModel();
    addChild(FILENAME, model);
    // The validator gets this model and the folder, so it checks file names relative to the HTML
    // folder.
    model.setValidator(ValidatorFactory.getHtmlFileValidator(this, folderToAdd));
    setHtmlFolder(folderToAdd);
  }
  
  @Override
  protected void setupModel() {
    // The base class is set up first; the FileName element is then looked up under this model's
    // node.
    super.setupModel();
    if (isActive()) {      
      Element fileNameElement = DOMHelper.getElement((Element) getNode(), FILENAME, true, true);
      
      String fileName = DOMHelper.getElementText(fileNameElement);      
      
      // Prefix the file name with the HTML folder when that file exists in the project.
      if (!fileName.trim().equals("") && !fileName.startsWith(getHtmlFolder())) { //$NON-NLS-1$
        // Example: with folder "html", "welcome.html" becomes "html/welcome.html" only if that
        // file exists in the project; blank names and names already starting with the folder are
        // left as they are.
        String tempFile = getHtmlFolder() + "/" + fileName; //$NON-NLS-1$
        if (getFile().getProject().getFile(tempFile).exists()) {
          DOMHelper.setElementText(fileNameElement, tempFile);
        }
      }
      
      getChild(FILENAME).setNodes(getNode(), fileNameElement);
    }
    else {
      getChild(FILENAME).setNodes(null, null);
    }
  }
  
  protected PrinterHinter getPrinterHinter() {
    PrinterHinter hinter = new PrinterHinter();
    hinter.additionalLinesBetweenElements = 0;
    hinter.elementOrder = new Vector<String>();
    hinter.elementOrder.add(FILENAME);
    return hinter;
  }
  
  @Override
  protected Object doGetValue() {
    // The model's own value is the file name, so getValue and setValue act on the FileName child.
    return getFileName();
  }

  @Override
  protected void doSetValue(Object value) {
    setFileName((String) value);
  }
  
  public String getFileName() {
    return (String) getChild(FILENAME).getValue();
  }

  public void setFileName(String fileName) {
    getChild(FILENAME).setValue(fileName);
  }
  
  public AbstractModel getFileNameModel() {
    return getChild(FILENAME);
  }
  
  @Override
  public String toString() {
    return getFileName();
  }

  public String getHtmlFolder() {
    return htmlFolder;
  }

  public void setHtmlFolder(String htmlFolder) {
    this.htmlFolder = htmlFolder;
  }

  @Override
  public Set getErrorModels () {
    // Only errors of the file-name child are reported for this model.
    return getChild(FILENAME).getErrorModels();
  }
  
  public String[] getFileNames() {
    // The base file name comes first, followed by one language-specific path per supported locale,
    // built by FoundationsCoreUtils.getLanguageFile.
    List<String> paths = new ArrayList<String>();
    paths.add(getFileName());
    for (String languageCode : BBPCoreUtilities.FOUNDATIONS_SUPPORTED_LOCALES ) {
      paths.add(FoundationsCoreUtils.getLanguageFile(getFileName(), languageCode));
    }
    return paths.toArray(new String[paths.size()]);
  }

  /**
   * Returns the value of this model with the holding HTML folder name stripped out, for showing
   * the text to the user.
   */
  @Override
  public String getText() {
    String value = (String) getValue();
    // replace removes every occurrence of the folder plus a slash; for example,
    // "html/welcome.html" shows as "welcome.html".
    value = value.replace(getHtmlFolder() + "/", ""); //$NON-NLS-1$ //$NON-NLS-2$

    return value;
  }

}
