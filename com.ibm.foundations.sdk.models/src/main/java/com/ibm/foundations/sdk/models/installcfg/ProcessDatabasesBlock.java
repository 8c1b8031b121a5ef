package com.ibm.foundations.sdk.models.installcfg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This top level block allows for the installer to process a list of 1 or more DatabaseBlock
 */
public class ProcessDatabasesBlock implements IBlock {

	private static final String copyright = "(C) Copyright Example Vendor 2008, 2009.";
	
	/**
	 * The list is kept by reference, so later changes made by the caller show up in the output.
	 */
	private List<DatabaseBlock> databaseList;
	
	/**
	 * Processes all the given databases within a single block.
	 */
	public ProcessDatabasesBlock (List<DatabaseBlock> databaseList) {
		this.setDatabaseList(databaseList);
	}
	
	/**
	 * Use this if you have one database to process.
	 */
	public ProcessDatabasesBlock(DatabaseBlock dbBlock) {
		// The single-database form wraps the block in a new one-element list.
		List<DatabaseBlock> databaseList = new ArrayList<DatabaseBlock>();
		databaseList.add(dbBlock);
		this.setDatabaseList(databaseList);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.foundations.sdk.models.installcfg.IBlock#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("  <ProcessDatabases>\n");
		
		// An empty list gives only the opening and closing tags. A null list fails here.
		Iterator<DatabaseBlock> dit = this.getDatabaseList().iterator();
		
		while ( dit.hasNext() ) {
			sb.append(dit.next());
			// Each database block is followed by an extra newline.
			sb.append("\n");
		}
		
		sb.append("  </ProcessDatabases>");
		sb.append("\n");
		return sb.toString();
	}

	/**
	 * @return the databaseList
	 */
	protected List<DatabaseBlock> getDatabaseList() {
		return databaseList;
	}

	/**
	 * @param databaseList the databaseList to set
	 */
	protected void setDatabaseList(List<DatabaseBlock> databaseList) {
		this.databaseList = databaseList;
	}

}
