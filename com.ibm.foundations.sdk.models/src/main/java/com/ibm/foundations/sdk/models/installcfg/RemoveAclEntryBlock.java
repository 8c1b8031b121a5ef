/*
 * Renders a removeACLEntry block that names one ACL entry, with the tags indented eight spaces and
 * the name line indented ten. The setter wraps the name in a "name = " entry line unconditionally,
 * so the output always has exactly three lines, even for a null or empty name.
 */
package com.ibm.foundations.sdk.models.installcfg;

/**
 * <removeACLEntry>
 * 	name = LocalDomainAdmins
 * </removeACLEntry>
 */
public class RemoveAclEntryBlock implements IBlock {
	
	private static final String copyright = "(C) Copyright Example Vendor 2008, 2009.";
	
	private GenericEntryLine aclEntryName;
	
	public RemoveAclEntryBlock(String name) {		
		setAclEntryName(name);
	}

	/* (non-Javadoc)
	 * @see com.ibm.foundations.sdk.models.installcfg.IBlock#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("        <removeACLEntry>\n");
		sb.append("          " + this.getAclEntryName() + "\n");
		sb.append("        </removeACLEntry>\n");
		return sb.toString();
	}

	/**
	 * @return the aclEntryName
	 */
	protected GenericEntryLine getAclEntryName() {
		return aclEntryName;
	}

	/**
	 * @param aclName the aclEntryName to set
	 */
	protected void setAclEntryName(String aclName) {
		this.aclEntryName = new GenericEntryLine("name = ", aclName);
	}
	
	

}
