/*
 * Renders one Database element of the install configuration. It holds a name line, optional Sign,
 * RunUpdall and EnforceACL lines, an optional ACL-modification block and any number of DominoCLI
 * blocks. Callers set flags and children through the setters, and toString reads them all when it
 * renders.
 */
package com.ibm.foundations.sdk.models.installcfg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DatabaseBlock implements IBlock {
	
	private static final String copyright = "(C) Copyright Example Vendor 2008, 2009.";
	
	private GenericEntryLine nameLine;
	private GenericEntryLine enforceAclLine;
	private List<DominoCliBlock> dominoCliList;
	private ModifyAclBlock modifyAclBlock;
	/**
	 * Only the flag is stored here; getEnforceAclLine derives the matching entry line from it on
	 * each call.
	 */
	private boolean enforceAcl;
	private boolean sign = true;
	private boolean runUpdall = false;
	
	/**
	 * Signing defaults to on and RunUpdall to off.
	 */
	public DatabaseBlock(String name){
		this(name, true, false);
	}
	public DatabaseBlock(String name, boolean sign, boolean runUpdall){
		this.setNameLine(name);
		this.setSign(sign);
		this.setRunUpdall(runUpdall);
	}
	
	
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("    <Database>\n");
		if(this.getNameLine() != null){
			sb.append("      " + this.getNameLine() + "\n");
		}
		if (shouldSign())
			sb.append("      Sign = true\n");
		if (shouldRunUpdall())
			sb.append("      RunUpdall = true -C\n");
		if(this.getEnforceAclLine() != null){
			sb.append("      " + this.getEnforceAclLine() + "\n");
		}
		if(this.getModifyAclBlock() != null){
			sb.append(this.getModifyAclBlock() + "\n");
		}
		
		// The list getter never returns null, so a database with no CLI children emits nothing
		// here.
		Iterator<DominoCliBlock> dcbIt = this.getDominoCliList().iterator();
		while(dcbIt.hasNext()){
			sb.append(dcbIt.next());
			sb.append("\n");
		}
	
		// The closing tag has no trailing newline, so any line break after it comes from the
		// enclosing block.
		sb.append("    </Database>");
		return sb.toString();
	}
	public GenericEntryLine getEnforceAclLine() {
		
		// The field is rebuilt on every call. With the flag true, the method returns an EnforceACL
		// line with value true; with it false, it returns null and toString skips the line.
		if(this.shouldEnforceAcl()){
			enforceAclLine = new GenericEntryLine("EnforceACL =", Boolean.toString(true));
		} else {
			enforceAclLine = null;
		}
		return enforceAclLine;
	}
	public GenericEntryLine getNameLine() {
		return nameLine;
	}
	public void setNameLine(String name) {
		nameLine = new GenericEntryLine("Name = ", name);
	}
	public List<DominoCliBlock> getDominoCliList() {
		// The list is created lazily, so callers can add to the returned list directly. After
		// setDominoCliList(null), the next call starts a fresh empty list.
		if(dominoCliList == null)
			dominoCliList = new ArrayList<DominoCliBlock>();
		return dominoCliList;
	}
	public void setDominoCliList(List<DominoCliBlock> dominoCliList) {
		this.dominoCliList = dominoCliList;
	}
	public ModifyAclBlock getModifyAclBlock() {
		return modifyAclBlock;
	}
	public void setModifyAclBlock(ModifyAclBlock modifyAclBlock) {
		this.modifyAclBlock = modifyAclBlock;
	}
	public boolean shouldEnforceAcl() {
		return enforceAcl;
	}
	public void setEnforceAcl(boolean enforceAcl) {
		this.enforceAcl = enforceAcl;
	}
	public boolean shouldSign() {
		return sign;
	}
	public void setSign(boolean sign) {
		this.sign = sign;
	}
	public boolean shouldRunUpdall() {
		return runUpdall;
	}
	public void setRunUpdall(boolean runUpdall) {
		this.runUpdall = runUpdall;
	}
}
