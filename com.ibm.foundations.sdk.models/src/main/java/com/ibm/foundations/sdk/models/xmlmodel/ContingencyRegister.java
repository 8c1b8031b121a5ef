/*
 * Records, for each contingent group name, the set of causative group names it depends on.
 * Registering the same contingent group again merges the new causative names into its existing
 * set. Both the map and each set are created lazily on first use.
 */
package com.ibm.foundations.sdk.models.xmlmodel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ContingencyRegister {
	
	private static final String copyright = "(C) Copyright Sample Vendor 2008."; //$NON-NLS-1$

	private Map<String, Set<String>> contingencyMap;

	public void registerContingentSet(String contingentGroup, Set<String> causativeGroups) {
		Set<String> contingentSet = getContingentSet(contingentGroup);
		contingentSet.addAll(causativeGroups);
	}
	
	/**
	 * Creates and stores an empty set the first time a group is seen, so registerContingentSet can
	 * always add to it.
	 */
	private Set<String> getContingentSet(String groupName) {
		
		if(getContingencyMap().get(groupName) == null){
			getContingencyMap().put(groupName, new HashSet<String>());
		}
		
		return getContingencyMap().get(groupName);
	}

	/**
	 * Returns the live map, so changes callers make to it or its sets change the register.
	 */
	public Map<String, Set<String>> getContingencyMap() {
		if(contingencyMap == null) {
			contingencyMap = new HashMap<String,Set<String>>();
		}
		return contingencyMap;
	}
	
	
	
}
