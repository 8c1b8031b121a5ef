/*
 * Models a change to one access-list entry and renders it as a <modifyACLEntry> element nested
 * eight spaces deep. The element holds name and level lines and an optional command block. The
 * numeric level passed to the constructor is looked up in LEVEL_MAP, inherited from
 * AbstractAclEntryBlock, to get the text stored in the level line.
 */
package com.ibm.foundations.sdk.models.installcfg;

public class ModifyAclEntryBlock  extends AbstractAclEntryBlock implements IBlock {

	private static final String copyright = "(C) Copyright Example Vendor 2008, 2009.";
	private GenericEntryLine name;
	private GenericEntryLine level;
	private DominoCliBlock cliBlock;

	/**
	 * Both setters store a newly built line object, so after construction the null checks in
	 * toString pass for name and level.
	 */
	public ModifyAclEntryBlock(String name, int level) {
		this.setName(name);
		this.setLevel(LEVEL_MAP.get(level));
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("        <modifyACLEntry>\n");
		if (getName() != null) {
			sb.append("          " + getName() + "\n");
		}
		if (getLevel() != null) {
			sb.append("          " + getLevel() + "\n");
		}
		// The command block is set only through setCliBlock, so it is written only after a caller
		// supplies one.
		if (getCliBlock() != null) {
			sb.append(getCliBlock() + "\n");
		}
		sb.append("        </modifyACLEntry>\n");
		return sb.toString();
	}

	public GenericEntryLine getLevel() {
		return level;
	}

	public void setLevel(String blockLevel) {
		this.level = new GenericEntryLine("level = ", blockLevel);
	}

	public GenericEntryLine getName() {
		return name;
	}

	public void setName(String blockName) {
		this.name = new GenericEntryLine("name = ", blockName);
	}

	public DominoCliBlock getCliBlock() {
		return cliBlock;
	}

	public void setCliBlock(DominoCliBlock cliBlock) {
		this.cliBlock = cliBlock;
	}

}
