/*
 * Models a release-notes element that holds either a URL child, backed by the "Release Notes" ini
 * entry, or an HTML child. Both children are optional. When active, setupModel binds both children
 * and attaches whichever one already has content, checking the HTML file name first. Accessors
 * expose each child and its value.
 */
package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.jsdt.eclipse.main.models.common.validator.URLValidator;

import java.util.Vector;

import org.w3c.dom.Element;

public class ReleaseNotesModel extends AbstractModel {

	private static final String copyright = "(C) Copyright IBM Corporation 2008, 2009.";

	public static final String URL = "Url";
	
	
	

	public ReleaseNotesModel(FoundationsModel foundationsModel) {
		WvAutoIniModel urlModel = new WvAutoIniModel(foundationsModel, "WvAutoInstall", "Release Notes");
		addChild(URL, urlModel);
		// URLValidator checks the value, and the optional flag allows it to be left empty.
		urlModel.setValidator(new URLValidator());
		urlModel.setOptional(true);
		
		// The HTML model takes the same "WvAutoInstall"/"Release Notes" ini key as the URL model.
		HtmlModel htmlModel = new HtmlModel(
				"foundations/releaseNotes",
				foundationsModel, "WvAutoInstall", "Release Notes");
			addChild("HTML", htmlModel);
			htmlModel.setOptional(true);
	}

	@Override
	protected void setupModel() {
		if(isActive()){
			getChild(URL).setNodes(getNode(), DOMHelper.getElement((Element)getNode(),URL, true, false));
			getChild("HTML").setNodes(getNode(), DOMHelper.getElement((Element)getNode(),"HTML", true, false));
			
			//turn on appropriate model based on what is specified already
			if(!getFileName().trim().equals("")){
				// A non-blank file name takes precedence, so if both a file name and a URL are
				// set, only the file model is attached. If both are blank, neither is attached.
				getFileModel().attachNode();
			}else if(!getUrl().trim().equals("")){
				getUrlModel().attachNode();
			}
			

		//we are not active - blank out all of my children
		}else{
			getChild(URL).setNodes(null, null);
			getChild("HTML").setNodes(null, null);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.eec.fef.core.models.AbstractModel#getPrinterHinter()
	 */
	@Override
	protected PrinterHinter getPrinterHinter() {
		PrinterHinter hinter = new PrinterHinter();
		hinter.elementOrder = new Vector<String>();
		// The URL element is written before the HTML element.
		hinter.elementOrder.add(URL);
		hinter.elementOrder.add("HTML");
		return hinter;
	}
	
	
	public String getUrl() {
		String tmp = null;
		// Returns null if there is no URL child; otherwise returns the child's value cast to
		// String.
		if(getChild(URL) != null){
			tmp =  (String) getChild(URL).getValue();
		}
			return tmp;
	}
	
	
	public void setURL(String value) {
		getChild(URL).setValue(value);
	}
	
	public String getFileName(){
		return getFileModel().getFileName();
	}
	
	public void setFileName(String value){
		getFileModel().setFileName(value);
	}
	
	public AbstractModel getFileNameModel(){
		// Delegates to the HTML child, which owns the file name model.
		return getFileModel().getFileNameModel();
		
	}
	
	public HtmlModel getFileModel(){
		return (HtmlModel)getChild("HTML");
	}
	
	public WvAutoIniModel getUrlModel(){
		return (WvAutoIniModel)getChild(URL);
	}
}
