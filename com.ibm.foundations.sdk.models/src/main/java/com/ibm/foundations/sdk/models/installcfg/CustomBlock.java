package com.ibm.foundations.sdk.models.installcfg;

/**
 * This block represents a custom block of code.
 *
 *
 */
public class CustomBlock implements IBlock
{
	private static final String copyright = "(C) Copyright IBM Corporation 2009.";

	private String block;

	public CustomBlock(String block) {
		setBlock(block);
	}

	/**
	 * A null block renders as an empty string. Otherwise a delimiter and heading precede the
	 * block, which is written verbatim with no trailing newline added.
	 */
	@Override
	public String toString ()
	{
		StringBuilder sb = new StringBuilder ();
		if (this.getBlock () != null) {
			sb.append ("################################################################"); //$NON-NLS-1$
			sb.append ("\n"); //$NON-NLS-1$

			sb.append ("# Custom code blocks."); //$NON-NLS-1$
			sb.append ("\n"); //$NON-NLS-1$

			sb.append (getBlock ());
		}
		return sb.toString ();
	}

	/**
	 * @return Returns the block.
	 */
	public String getBlock ()
	{
		return block;
	}

	/**
	 * @param block The block to set.
	 */
	public void setBlock (String block)
	{
		this.block = block;
	}
}
