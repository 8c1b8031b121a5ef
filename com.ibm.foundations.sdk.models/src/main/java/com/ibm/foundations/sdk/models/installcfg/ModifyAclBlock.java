/*
 * Collects the role and access-list changes for one database and renders them as a <ModifyACL>
 * section indented six spaces, preceded by the MODIFY_DB_ACL comment. Each kind of change lives in
 * its own list, which its getter creates empty on first access. toString writes the lists in a
 * fixed order and then an optional single entry modification. Callers fill the block by adding to
 * the lists the getters return, or by replacing the lists through the setters.
 */
package com.ibm.foundations.sdk.models.installcfg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModifyAclBlock implements IBlock {

	private static final String copyright = "(C) Copyright Example Vendor 2008, 2009.";
	/**
	 * The lists start null and are created lazily by their getters. toString reads them only
	 * through those getters, so it never meets null.
	 */
	private List<DeleteRoleBlock> deleteRoleList;

	private List<AddRoleBlock> addRoleList;

	private List<RemoveAclEntryBlock> removeAclEntryList;

	private List<CreateAclEntryBlock> createAclEntryList;
	
	private List<DominoCliBlock> dominoCliList;
	
	private ModifyAclEntryBlock modifyAclEntryBlock;

	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append(new CommentBlock(InstallCfgComments.MODIFY_DB_ACL, true/*newLineBefore*/, false/*newLineAfter*/, "      "));
		sb.append("      <ModifyACL>\n");

		// Roles are deleted before new ones are added, as the MODIFY_DB_ACL comment describes, and
		// entries are removed before others are created. Each child's text is followed by an extra
		// newline.
		Iterator<DeleteRoleBlock> drbIt = getDeleteRoleList().iterator();
		while (drbIt.hasNext()) {
			sb.append(drbIt.next() + "\n");
		}
		Iterator<AddRoleBlock> arbIt = getAddRoleList().iterator();
		while (arbIt.hasNext()) {
			sb.append(arbIt.next() + "\n");
		}
		
		Iterator<RemoveAclEntryBlock> raeIt = getRemoveAclEntryList().iterator();
		while (raeIt.hasNext()) {
			sb.append(raeIt.next() + "\n");
		}
		Iterator<CreateAclEntryBlock> caeIt = getCreateAclEntryList().iterator();
		while (caeIt.hasNext()) {
			sb.append(caeIt.next());
			sb.append("\n");
		}
		// At most one entry modification is written, and it comes after all list items.
		if (getModifyAclEntryBlock() != null) {
			sb.append(getModifyAclEntryBlock() + "\n");
		}
		sb.append("      </ModifyACL>\n");

		return sb.toString();
	}

	public List<AddRoleBlock> getAddRoleList() {
		if (this.addRoleList == null) {
			this.addRoleList = new ArrayList<AddRoleBlock>();
		}
		return addRoleList;
	}

	/**
	 * Stores the given list itself, so later changes the caller makes to it show up in the output.
	 * Passing null makes the next getAddRoleList call start a fresh empty list.
	 */
	public void setAddRoleList(List<AddRoleBlock> addRoleLlist) {
		this.addRoleList = addRoleLlist;
	}

	public List<DeleteRoleBlock> getDeleteRoleList() {
		if (this.deleteRoleList == null) {
			this.deleteRoleList = new ArrayList<DeleteRoleBlock>();
		}
		return deleteRoleList;
	}

	public void setDeleteRoleList(List<DeleteRoleBlock> deleteRoleList) {
		this.deleteRoleList = deleteRoleList;
	}

	public List<CreateAclEntryBlock> getCreateAclEntryList() {
		if (this.createAclEntryList == null) {
			this.createAclEntryList = new ArrayList<CreateAclEntryBlock>();
		}
		return createAclEntryList;
	}

	public void setCreateAclEntryList(List<CreateAclEntryBlock> createAclEntryList) {
		this.createAclEntryList = createAclEntryList;
	}
	
	public List<DominoCliBlock> getDominoCliList() {
		if (dominoCliList == null) {
			dominoCliList = new ArrayList<DominoCliBlock>();
		}
		return dominoCliList;
	}
	
	public void setDominoCliList(List<DominoCliBlock> dominoCliList) {
		this.dominoCliList = dominoCliList;
	}

	public List<RemoveAclEntryBlock> getRemoveAclEntryList() {
		if (this.removeAclEntryList == null) {
			this.removeAclEntryList = new ArrayList<RemoveAclEntryBlock>();
		}
		return removeAclEntryList;
	}

	public void setRemoveAclEntryList(List<RemoveAclEntryBlock> removeAclEntryList) {
		this.removeAclEntryList = removeAclEntryList;
	}

	public void setModifyAclEntryBlock(ModifyAclEntryBlock modifyAclEntryBlock) {
		this.modifyAclEntryBlock = modifyAclEntryBlock;
	}

	public ModifyAclEntryBlock getModifyAclEntryBlock() {
		return modifyAclEntryBlock;
	}

}
