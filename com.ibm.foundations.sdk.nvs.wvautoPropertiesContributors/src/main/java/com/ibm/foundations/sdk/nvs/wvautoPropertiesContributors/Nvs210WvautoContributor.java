/*
 * Supplies fixed wvauto section values for an add-on, most of them built from the add-on id in the
 * model. Each method casts the model to FoundationsModel, so a model of any other type throws
 * ClassCastException. The methods share no state and can be called in any order. The maps are
 * LinkedHashMap, so entries come out in the order they were put.
 */
package com.ibm.foundations.sdk.nvs.wvautoPropertiesContributors;

import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.foundations.sdk.core.extensionpoints.IWvautoPropertiesContributor;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Nvs210WvautoContributor implements
		IWvautoPropertiesContributor {

	public static final String copyright = "(C) Copyright IBM Corporation 2010.";
	
	@Override
	public List<String> getClickthroughsSectionProperties(AbstractModel model) {
		List<String> clickthroughList = new ArrayList<String>();
		clickthroughList.add("licenses/NovellSLESLicense.html");
		// This single entry holds two license paths joined by a comma; it is not two list items.
		clickthroughList.add("licenses/IBMLicense.html,licenses/IBMEvalLicense.html");
		return clickthroughList;
	}
	
	@Override
	public List<String> getTeamsToCreate(AbstractModel model) {
		String id = ((FoundationsModel) model).getAddonId();
		String name = ((FoundationsModel) model).getAppName();
		List<String> teamsList = new ArrayList<String>();
		// With id "a1" and name "App", the team entry is "a1 {App} {}".
		teamsList.add(id + " {" + name + "} {}");
		return teamsList;
	}

	@Override
	public Map<String, String> getWvautoInstallSectionProperties(AbstractModel model) {
		Map<String, String> wvAutoProperties = new LinkedHashMap<String, String>();
		wvAutoProperties.put("Min Weaver Version","5.0");
		return wvAutoProperties;
	}
	
	@Override
	public Map<String, String> getAddonPropertiesSectionProperties( AbstractModel model) {
		String id = ((FoundationsModel) model).getAddonId();
		Map<String, String> addonProperties = new LinkedHashMap<String, String>();
		// Every path sits under /home/<id>/Files/filesystem/sandbox-tools; with id "x" the start
		// prog is /home/x/Files/filesystem/sandbox-tools/proc.sh. A null id puts the text "null"
		// into each path.
		addonProperties.put("Licenses/BaseDir","/home/" + id + "/Files/filesystem/sandbox-tools");
		addonProperties.put("start prog", "/home/" + id + "/Files/filesystem/sandbox-tools/proc.sh");
		addonProperties.put("monitor prog", "/home/" + id + "/Files/filesystem/sandbox-tools/monitor.sh");
		addonProperties.put("shell prog", "/home/" + id + "/Files/filesystem/sandbox-tools/shell.sh");
		addonProperties.put("stop timeout", "120000");
		
		return addonProperties;
	}

	@Override
	public Map<String, String> getInstallInstructionsSectionProperties(
			AbstractModel model) {
		String id = ((FoundationsModel) model).getAddonId();
		Map<String, String> installInstructionsProperties = new LinkedHashMap<String, String>();
		// The value is the archive name, a space, then the add-on id.
		installInstructionsProperties.put("extract", "filesystem.tar.gz " + id);
		// The add-on id appears twice, separated by a single space.
		installInstructionsProperties.put("pre stop addons", id + " " +id );
		return installInstructionsProperties;
	}
	

	
}
