/*
 * Renders a single deleteRole element containing one name entry line, indented to sit inside an
 * ACL-modification block.
 */
package com.ibm.foundations.sdk.models.installcfg;

public class DeleteRoleBlock implements IBlock {
	
	private static final String copyright = "(C) Copyright Example Vendor 2008, 2009.";
	
	private GenericEntryLine roleName;
	
	public DeleteRoleBlock(String role){
		this.setRoleName(role);
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("        <deleteRole>\n");
		sb.append("          " + this.getRoleName() + "\n");
		sb.append("        </deleteRole>\n");
		return sb.toString();
	}
	
	protected GenericEntryLine getRoleName() {
		return roleName;
	}
	protected void setRoleName(String rName) {
		// No null or empty check is made here, so the entry line is built even for a null role
		// name.
		this.roleName = new GenericEntryLine("name = ", rName);
	}
}
