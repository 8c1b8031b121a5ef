package com.ibm.foundations.sdk.models.installcfg;

/**
 * Class representing a create ACL entry block.
 * 
 * 
 */
@SuppressWarnings("nls")
public class CreateAclEntryBlock extends AbstractAclEntryBlock implements IBlock
{
	private static final String copyright = "(C) Copyright IBM Corporation 2008, 2009.";

	/**
	 * Name entry line.
	 */
	private GenericEntryLine name;

	/**
	 * Level entry line.
	 */
	private GenericEntryLine level;

	/**
	 * Cli block.
	 */
	private DominoCliBlock cliBlock;

	/**
	 * Entry name associated with the block.
	 */
	private String entryName;

	/**
	 * Constructor.
	 * 
	 */
	public CreateAclEntryBlock (String name, int level, DominoCliBlock cliBlock)
	{
		// The raw name is kept for the comment line. setName wraps it as "name = ...".
		this.entryName = name;
		setName (name);
		// A level outside 0 to 6 finds no name, so null is passed to setLevel.
		setLevel (AbstractAclEntryBlock.LEVEL_MAP.get (level));
		setCliBlock (cliBlock);
	}

	@Override
	public String toString ()
	{
		StringBuilder sb = new StringBuilder ();
		// The text already starts with "#", so CommentBlock adds no second one. The line is
		// indented eight spaces and ends in a newline.
		sb.append (new CommentBlock("# Create the ACL entry and set properties for " + this.entryName, true, false,  "        "));
		// start block
		sb.append ("        <createACLEntry>\n");
		
		if (getName () != null)
			sb.append ("          " + getName () + "\n");
		if (getLevel () != null)
			sb.append ("          " + getLevel () + "\n");

		if (getCliBlock () != null)
			sb.append (getCliBlock () + "\n");

		// end block
		sb.append ("        </createACLEntry>\n");
		return sb.toString ();
	}

	/**
	 * Gets the cliBlock.
	 * 
	 * @return cliBlock The cliBlock to get.
	 */
	protected DominoCliBlock getCliBlock ()
	{
		return cliBlock;
	}

	/**
	 * Sets cliBlock.
	 * 
	 * @param cliBlock
	 *          The cliBlock to set.
	 */
	protected void setCliBlock (DominoCliBlock cliBlock)
	{
		this.cliBlock = cliBlock;
	}

	/**
	 * Gets the name.
	 * 
	 * @return name The name to get.
	 */
	protected GenericEntryLine getName ()
	{
		return name;
	}

	/**
	 * Sets name from blockName.
	 * 
	 * @param blockName
	 *          The name to set.
	 */
	protected void setName (String blockName)
	{
		name = new GenericEntryLine ("name = ", blockName);
	}

	/**
	 * Gets the level.
	 * 
	 * @return level The level to get.
	 */
	protected GenericEntryLine getLevel ()
	{
		return level;
	}

	/**
	 * Sets level from blockLevel.
	 * 
	 * @param blockLevel
	 *          The level to set.
	 */
	protected void setLevel (String blockLevel)
	{
		level = new GenericEntryLine ("level = ", blockLevel);
	}

}
