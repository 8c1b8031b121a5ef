/*
 * Renders one DominoCLI literal block. It writes an optional comment, then any prepended lines,
 * then the command entries and finally any enableRole ACL entries. Every line starts with the
 * caller-supplied initial spacer, which lets the same block nest at different depths. The
 * enableRole entries are set separately, after construction, from a list of roles.
 */
package com.ibm.foundations.sdk.models.installcfg;

import com.ibm.jsdt.eclipse.dominoapp.Role;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DominoCliBlock implements IBlock {
	
	private static final String copyright = "(C) Copyright Example Vendor 2008.";
	
	private List<GenericEntryLine> entryList;
	private List<GenericEntryLine> enableRoleList;
	private List<GenericEntryLine> prependedList;
	private CommentBlock commentBlock;
	/**
	 * This prefix goes before every line this block writes; the entries inside the literal tags
	 * get two extra spaces.
	 */
	private String initialSpacer=null;
	
	public DominoCliBlock(List<GenericEntryLine> entries, String initialSpacer){
		this(entries, initialSpacer, null);
	}
	public DominoCliBlock(List<GenericEntryLine> entries, String initialSpacer, List<GenericEntryLine> prependedList){
		this(entries, initialSpacer, prependedList, null);
	}
	/**
	 * The shorter constructors delegate here and pass null for the prepended list and comment, and
	 * toString skips those parts.
	 */
	public DominoCliBlock(List<GenericEntryLine> entries, String initialSpacer, List<GenericEntryLine> prependedList, CommentBlock commentBlock){
		this.setEntryList(entries);
		this.setPrependedList(prependedList);
		this.setInitialSpacer(initialSpacer);
		this.setCommentBlock(commentBlock);
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder();
		
		if(this.getCommentBlock() != null)
			sb.append(this.initialSpacer + this.getCommentBlock());
		
		if(this.getPrependedList() != null){
			Iterator<GenericEntryLine> plIt = this.getPrependedList().iterator();
			while(plIt.hasNext()){
				sb.append(this.initialSpacer + plIt.next() + "\n");
			}
		}
		sb.append(this.initialSpacer + "<literal:DominoCLI>" + "\n");
		// The entry list is iterated without a null check, so it must be set before rendering.
		Iterator<GenericEntryLine> it = this.getEntryList().iterator();
		while(it.hasNext()){
			sb.append(this.initialSpacer + "  ");
			sb.append(it.next());
			sb.append("\n");
		}
		
		if(this.getEnableRoleList() != null && !this.getEnableRoleList().isEmpty()){
			// A blank line separates the command entries from the enableRole entries, and it
			// appears only when at least one role exists.
			sb.append("\n");
			Iterator<GenericEntryLine> erlIt = this.getEnableRoleList().iterator();
			while(erlIt.hasNext()){
				GenericEntryLine entryLine = erlIt.next();
				sb.append(this.initialSpacer + "  ");
				sb.append(entryLine);
				sb.append("\n");
			}
		}
		sb.append(this.initialSpacer + "</DominoCLI>" + "\n");
		
		return sb.toString();
	}
	
	protected List<GenericEntryLine> getEntryList() {
		return entryList;
	}
	protected void setEntryList(List<GenericEntryLine> _entryList) {
		this.entryList = _entryList;
	}
	public List<GenericEntryLine> getEnableRoleList() {
		return enableRoleList;
	}
	public void setEnabaleRoleList(List<Role> enableRoles) {
		// A null or empty role list leaves any earlier role entries unchanged instead of clearing
		// them.
		if(enableRoles != null && !enableRoles.isEmpty()){
			this.enableRoleList = new ArrayList<GenericEntryLine>();
			Iterator<Role> erIt = enableRoles.iterator();
			while(erIt.hasNext()){
				Role tmpRole = erIt.next();
				// Each role becomes an entry whose value is the role name in double quotes. A role
				// named Admin gives the value "Admin" with the quotes included.
				this.enableRoleList.add(new GenericEntryLine("aclEntry enableRole ", "\"" + tmpRole.getName() + "\""));
			}
		}
	}
	public List<GenericEntryLine> getPrependedList() {
		return prependedList;
	}
	public void setPrependedList(List<GenericEntryLine> prependedList) {
		this.prependedList = prependedList;
	}
	public String getInitialSpacer() {
		return initialSpacer;
	}
	public void setInitialSpacer(String initialSpacer) {
		this.initialSpacer = initialSpacer;
	}
	public CommentBlock getCommentBlock() {
		return commentBlock;
	}
	public void setCommentBlock(CommentBlock commentBlock) {
		this.commentBlock = commentBlock;
	}
}
