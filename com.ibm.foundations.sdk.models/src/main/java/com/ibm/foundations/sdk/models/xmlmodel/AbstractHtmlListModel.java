package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractListModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each HTML element under this node becomes one HtmlModel child under the "list" name.
 */
public abstract class AbstractHtmlListModel extends AbstractListModel { 
 
 
	private static final String copyright = "(C) Copyright Sample Vendor 2009."; //$NON-NLS-1$

	/**
	 * The target folder is the folder where the HTML model will attempt to discover it's 
	 * files. The concept of a target folder may not be applicable for all situations 
	 */	
	public abstract String getTargetFolder(); 

	private FoundationsModel foundationsModel;
	public static final String HTML = "HTML"; //$NON-NLS-1$

	/**
	 * @param foundationsModel - the parent foundations model 
	 */
	public AbstractHtmlListModel(FoundationsModel foundationsModel){
		super();
		this.setFoundationsModel(foundationsModel);
	}
	
	public HtmlModel createNewHtmlModel(String filename, String folderToAdd,String wvAutoIniKey) {
		HtmlModel htmlModel = new HtmlModel(folderToAdd, getFoundationsModel(), "Clickthroughs", wvAutoIniKey); //$NON-NLS-1$

		Node n  = DOMHelper.createElement((Element)getNode(), HTML, true);

		addChild("list", htmlModel); //$NON-NLS-1$

		htmlModel.setNodes(getNode(), n);
		htmlModel.setFileName(filename);
		
		return htmlModel;
	}
	
	protected void setupModel() {

		// erase the existing children 
		removeChildren("list"); //$NON-NLS-1$
		
		// Children are removed before the active check, so an inactive model always has an empty
		// list.
		if (!isActive()) { 
			return;
		}

		NodeList nl = getNode().getChildNodes();
		for(int i = 0;i < nl.getLength();i++) {
			Node item = nl.item(i);
			if(item.getNodeName().equals(HTML)){
				
				Element keyElement = DOMHelper.getElement((Element)item, "Key", false, false); //$NON-NLS-1$
				// Stays empty when a Key element exists; only items without one get a generated
				// key.
				String key = "";
				// if null key element we need to assign it a new key 
				if(keyElement == null){
					// The list was cleared above, so uniqueness is checked only against items
					// already added in this loop.
					key = getUniqueKey();
				}
				
				String folder = getTargetFolder();
				
				// create a new html item 
				HtmlModel htmlModel  = new HtmlModel(folder, getFoundationsModel(), "Clickthroughs", key); //$NON-NLS-1$

				// add the model to ourself 
				addChild("list", htmlModel); //$NON-NLS-1$
				htmlModel.setNodes(getNode(), item);
				
				
			}
		}
	}
	
	public HtmlModel getChildModelAtIndex(int index){
		return (HtmlModel)getChildren().get(index);
	}

	public List<String> getFilesList() {
		List<String> filelist = new ArrayList<String>();
		Vector<HtmlModel> children = getChildren("list"); //$NON-NLS-1$
		Iterator<HtmlModel> iterator = children.iterator();
		while(iterator.hasNext()){
			filelist.add(iterator.next().getFileName());
		}
		return filelist;
	}

	/**
	 * Generates a key that no child model uses yet.
	 */
	public String getUniqueKey() {
		int i = 0; 
		
		// Keys have the form "<n>entry/<base>", e.g. "0entry/x", then "1entry/x" if that is taken.
		// The first free n wins, and every retry rescans all children.
		String proposedKey = i + "entry/" + getBaseKey(); //$NON-NLS-1$
		
		boolean isUnique = false;
		while(!isUnique) { 
			
			isUnique = true;
			List<HtmlModel> children = getChildren("list"); //$NON-NLS-1$
			Iterator<HtmlModel> iterator = children.iterator();	
			while(iterator.hasNext()){
				HtmlModel next = iterator.next();
 
				if(next.getKey().equals(proposedKey)) { 
					isUnique = false;
					break;
				}
			}
			if(!isUnique) { 
				i++; 
				proposedKey = i + "entry/" + getBaseKey(); //$NON-NLS-1$
			}
		}
		return proposedKey;
	}
	

	/**
	 * Gets the base key that will be used in the key generator 
	 */
	public abstract String getBaseKey();

	/**
	 * @return the foundationsModel
	 */
	public FoundationsModel getFoundationsModel() {
		return foundationsModel;
	}

	/**
	 * @param foundationsModel the foundationsModel to set
	 */
	public void setFoundationsModel(FoundationsModel foundationsModel) {
		this.foundationsModel = foundationsModel;
	}
}
