package com.ibm.foundations.sdk.models.installcfg;

import java.util.ArrayList;
import java.util.List;

/**
 * Create accounts block.
 * 
 * 
 */
@SuppressWarnings("nls")
public class CreateNitixAccountsBlock implements IBlock
{
	private static final String copyright = "(C) Copyright IBM Corporation 2008.";

	/**
	 * List of NitixAccountGroup.
	 */
	private List<NitixAccountGroup> groupBlocks;

	/**
	 * Constructor.
	 * 
	 */
	public CreateNitixAccountsBlock (List<NitixAccountGroup> gBlocks)
	{
		setGroupBlocks (gBlocks);
	}

	@Override
	public String toString ()
	{
		StringBuilder sb = new StringBuilder ();
		// Blank lines separate this block from its neighbours.
		sb.append ("\n"); // new line between this and other blocks.

		// start block
		sb.append ("<CreateNitixAccounts>");
		sb.append ("\n");

		// Each group is indented two spaces. No groups still produces the wait blocks.
		for (NitixAccountGroup g : getGroupBlocks ())
		{
			sb.append ("  ");
			sb.append (g);
			sb.append ("\n");
		}

		/*
		 * Build in these blocks to wait for accounts to be created.
		 */
		sb.append ("  <WaitForNitixAccounts>\n");
		sb.append (new CommentBlock("# Pause for all Lotus Foundations accounts to be created.", true, false, "    "));
		sb.append ("    Groups=*\n");
		sb.append ("  </WaitForNitixAccounts>\n");

		sb.append ("  <WaitForDominoAccounts>\n");
		sb.append (new CommentBlock("# Pause for all Lotus Domino accounts to be created.", true, false, "    "));
		sb.append ("    Groups=*\n");
		sb.append ("  </WaitForDominoAccounts>\n");

		// end block
		sb.append ("</CreateNitixAccounts>");
		sb.append ("\n"); // new line between this and other blocks.
		return sb.toString ();
	}

	/**
	 * Gets the groupBlocks.
	 * 
	 * @return groupBlocks The groupBlocks to get.
	 */
	protected List<NitixAccountGroup> getGroupBlocks ()
	{
		// A null list from the constructor becomes an empty list.
		if (groupBlocks == null)
		{
			groupBlocks = new ArrayList<NitixAccountGroup> ();
		}
		return groupBlocks;
	}

	/**
	 * Sets groupBlocks.
	 * 
	 * @param groupBlocks
	 *          The groupBlocks to set.
	 */
	protected void setGroupBlocks (List<NitixAccountGroup> groupBlocks)
	{
		this.groupBlocks = groupBlocks;
	}

}
