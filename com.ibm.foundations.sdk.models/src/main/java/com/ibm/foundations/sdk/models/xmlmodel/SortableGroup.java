package com.ibm.foundations.sdk.models.xmlmodel;

import java.util.Set;

/**
 * A licensed group with the names of the groups contingent on it, and its place in the
 * {@link GroupSorter}'s matrix.
 */
public class SortableGroup {

	private String name;

	private Set<String> contingentGroups;

	private int sortIndex;

	public SortableGroup(String name, Set<String> contingentGroups) {
		this.name = name;
		this.contingentGroups = contingentGroups;
	}

	public String getName() {
		return name;
	}

	public Set<String> getContingentGroups() {
		return contingentGroups;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}
}
