/*
 * Orders groups so that each one comes before the groups it is contingent on, using an adjacency
 * matrix in which 1 at [i][j] means group i refers to group j. runSort numbers the groups in list
 * order and fills groupArray and the matrix. doToplogicalSort then repeatedly takes a group with
 * no remaining references, writes its name from the back of sortedArray and deletes its row and
 * column. If no such group is left, the unplaced groups are recorded as cyclic.
 */
package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;
import com.ibm.jsdt.eclipse.main.MainPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class takes a Map of group names to the names of their contingent groups, wraps each entry
 * in a SortableGroup that maintains its own "sort index", and runs a "topological sort" on them,
 * so that each group is placed before the groups it is contingent on. Groups caught in cyclic
 * references are listed first.
 */
public class GroupSorter {

  private static final String copyright = "(C) Copyright IBM Corporation 2008."; //$NON-NLS-1$
  private List<SortableGroup> sortableGroupList;
  private List<String> cyclicGroups;
  private List<String> groupNames;
  /**
   * groupArray and the first numGroups rows and columns of groupMatrix stay aligned: index i in
   * one is index i in the other, and both shrink together in removeGroupFromMatrix.
   */
  private SortableGroup[] groupArray;
  private int groupListSize;
  private int[][] groupMatrix;
  private int numGroups = 0;
  /**
   * Filled from the last index backwards, so slots that stay null mark groups that were never
   * placed.
   */
  private String[] sortedArray;
  private boolean cyclicReferencesFound;

  public GroupSorter(Map<String, Set<String>> contingencyMap) {
    Set<SortableGroup> tmpSet = new HashSet<SortableGroup>();

    Iterator<Map.Entry<String, Set<String>>> it = contingencyMap.entrySet().iterator();

    while (it.hasNext()) {
      Map.Entry<String, Set<String>> tmpEntry = it.next();
      tmpSet.add(new SortableGroup(tmpEntry.getKey(), tmpEntry.getValue()));
    }

    // The order of this list fixes each group's matrix index in runSort.
    List<SortableGroup> groupList = new ArrayList<SortableGroup>(tmpSet);
    setSortableGroupList(groupList);
    groupListSize = groupList.size();

    this.groupArray = new SortableGroup[groupListSize];
    this.groupMatrix = new int[groupListSize][groupListSize];

    List<String> names = new ArrayList<String>();

    // initialize matrix to 0, and add group names to a list.
    for (int i = 0; i < groupListSize; i++) {
      names.add(groupList.get(i).getName());
      for (int j = 0; j < groupListSize; j++) {
        groupMatrix[i][j] = 0;
      }
    }

    setGroupNames(names);
    this.sortedArray = new String[groupListSize];
  }

  public void addGroup(SortableGroup group) {
    // At most groupListSize calls fit, as the array has exactly that many slots.
    this.groupArray[(this.numGroups++)] = group;
  }

  public void addReference(int group1, int group2) {
    // Marks that group1 refers to group2; both arguments are matrix indices, which runSort takes
    // from the sort indices.
    this.groupMatrix[group1][group2] = 1;
  }

  protected List<String> doToplogicalSort() {
    boolean ok = true;

    List<String> sortedGroupList = new ArrayList<String>();

    // Example: A refers to B and B refers to C. Row C has no references, so C goes to
    // sortedArray[2]; with C removed, B is free and goes to [1], then A to [0], giving A, B, C.
    while (this.numGroups > 0) {
      int currentGroupRow = getUnreferencedGroupRow();
      // -1 means every remaining group still refers to another remaining one, so a cycle exists.
      // Placed names are read from sortedArray in index order, everything else is marked cyclic,
      // and the result lists the cyclic groups first, then the placed ones.
      if (currentGroupRow == -1) {
        setCyclicReferencesFound(true);
        ok = false;

        List<String> goodGroups = new ArrayList<String>();
        for (int i = 0; i < this.sortedArray.length; i++) {
          if (this.sortedArray[i] != null) {
            goodGroups.add(this.sortedArray[i]);
          }
        }
        List<String> badGroups = new ArrayList<String>(getGroupNames());
        badGroups.removeAll(goodGroups);
        setCyclicGroupNames(badGroups);

        sortedGroupList = new ArrayList<String>(badGroups);
        sortedGroupList.addAll(goodGroups);

        break;
      }

      this.sortedArray[(this.numGroups - 1)] = this.groupArray[currentGroupRow].getName();
      removeGroupFromMatrix(currentGroupRow);
    }

    if (ok) {
      int j;

      for (j = 0; j < getGroupListSize(); j++) {
        sortedGroupList.add(this.sortedArray[j]);
      }

      return sortedGroupList;
    }
    return sortedGroupList;
  }

  public int getUnreferencedGroupRow() {
    int groupRow = -1;

    // Finds the first of the remaining numGroups rows whose columns are all zero; columns at or
    // past numGroups are never scanned, which is why removing the last row needs no column
    // cleanup.
    for (int row = 0; row < this.numGroups; row++) {
      boolean hasReference = false;

      for (int col = 0; col < this.numGroups; col++) {
        if (this.groupMatrix[row][col] > 0) {
          hasReference = true;

          break;
        }

      }

      if (!hasReference) {
        groupRow = row;

        break;
      }

    }

    return groupRow;
  }

  public void removeGroupFromMatrix(int delGroupRow) {
    // Deleting a middle row shifts later groups and rows up by one, then later columns left by
    // one; the column shift covers only numGroups - 1 rows because the rows have already moved.
    // Deleting the last row only shrinks numGroups.
    if (delGroupRow != this.numGroups - 1) {
      int row = delGroupRow;

      while (row < this.numGroups - 1) {
        this.groupArray[row] = this.groupArray[(row + 1)];
        moveRowUp(row, this.numGroups);

        row++;
      }

      for (int col = delGroupRow; col < this.numGroups - 1; col++) {
        moveColumnLeft(col, this.numGroups - 1);
      }

    }


    this.numGroups -= 1;
  }

  private void moveRowUp(int row, int length) {
    for (int col = 0; col < length; col++) {
      this.groupMatrix[row][col] = this.groupMatrix[(row + 1)][col];
    }
  }

  private void moveColumnLeft(int col, int length) {
    for (int row = 0; row < length; row++) {
      this.groupMatrix[row][col] = this.groupMatrix[row][(col + 1)];
    }
  }

  public List<String> runSort() {
    int ctr = 0;
    // Sort indices follow list order, matching the order in which addGroup fills groupArray.
    Iterator<SortableGroup> it = getSortableGroupList().iterator();
    while (it.hasNext()) {
      SortableGroup sg = it.next();
      sg.setSortIndex(ctr++);
      addGroup(sg);
    }

    Map<String, SortableGroup> tMap = new HashMap<String, SortableGroup>();
    it = getSortableGroupList().iterator();
    while (it.hasNext()) {
      SortableGroup sg = it.next();
      tMap.put(sg.getName(), sg);
    }

    SortableGroup sg;
    it = getSortableGroupList().iterator();
    while (it.hasNext()) {
      sg = it.next();
      Iterator<String> refIt = sg.getContingentGroups().iterator();

      while (refIt.hasNext()) {
        try {
          String tmp = refIt.next();

          // Contingent names that are not keys of the map are skipped; a group naming itself sets
          // a diagonal entry and so ends up reported as cyclic.
          if (tMap.get(tmp) != null) {

            addReference(sg.getSortIndex(),
                tMap.get(tmp).getSortIndex());
          }
        } catch (Exception ex) {
          logException(ex);
        }
      }
    }

    List<String> sortedGroups = doToplogicalSort();
    if (sortedGroups.isEmpty()) {
      sortedGroups = new ArrayList<String>();
      Iterator<SortableGroup> sgIt = getSortableGroupList().iterator();
      while (sgIt.hasNext()) {
        SortableGroup tmpGroup = sgIt.next();
        sortedGroups.add(tmpGroup.getName());
      }
      return sortedGroups;
    }

    return sortedGroups;
  }

  public List<SortableGroup> getSortableGroupList() {
    return this.sortableGroupList;
  }

  public void setSortableGroupList(List<SortableGroup> groupList) {
    this.sortableGroupList = groupList;
  }

  private int getGroupListSize() {
    return this.groupListSize;
  }

/*
 * We are setting the variable defining that there there are
 * cyclic references in the set.
 */
  private void setCyclicReferencesFound(boolean hasCyclicKeys)
  {
    this.cyclicReferencesFound = hasCyclicKeys;
  }

/*
 * This function returns true if we have found
 * cyclic references in the group set.
 */
  public boolean hasCyclicReferences()
  {
    return this.cyclicReferencesFound;
  }


  public List<String> getCyclicGroupNames() {
    // Created lazily so callers get an empty list rather than null before runSort or when no cycle
    // was found.
    if (this.cyclicGroups == null) {
      this.cyclicGroups = new ArrayList<String>();
    }
    return this.cyclicGroups;
  }

  private void setCyclicGroupNames(List<String> groupsWithCyclicReferences) {
    this.cyclicGroups = groupsWithCyclicReferences;
  }

  public String getCylicGroupNameString() {
    return MainPlugin.join(getCyclicGroupNames(),", "); //$NON-NLS-1$
  }

  private List<String> getGroupNames() {
    return this.groupNames;
  }

  private void setGroupNames(List<String> names) {
    this.groupNames = names;
  }
  
  public void logException(Exception ex) {
    FoundationsModelsPlugin.getDefault().logException(ex);
  }  
}
