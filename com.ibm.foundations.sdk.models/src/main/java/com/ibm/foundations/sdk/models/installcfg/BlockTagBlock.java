package com.ibm.foundations.sdk.models.installcfg;

/**
 * Represents a block tag.
 * 
 */
@SuppressWarnings("nls")
public class BlockTagBlock implements IBlock {
	private static final String copyright = "(C) Copyright IBM Corporation 2009.";

	/**
	 * True if the end block tag should be generated.
	 */
	private boolean isEndBlcokTag = false;
	
	/**
	 * The condition to add to the start block tag.
	 */
	private String condition = null;

	/**
	 * Constructor.  
	 * 
	 */
	public BlockTagBlock(String condition) {
		this.condition = condition;
	}

	/**
	 * Constructor.  
	 * 
	 */
	public BlockTagBlock(boolean endTag) {
		this.isEndBlcokTag = endTag;
	}

	/**
	 * The end form gives "</Block>\n". The start form gives "<Block>\n", or inserts a condition
	 * line indented four spaces before the final newline.
	 */
	@Override
	public String toString() {
		// start block
		StringBuilder sb = new StringBuilder();
		
		if (isEndBlcokTag) {
			sb.append("</Block>");
		} else {
			sb.append("<Block>");
			if (this.condition != null) {
				sb.append("\n");
				sb.append("    " + new GenericEntryLine("condition = ", condition));
			}
		}

		// end block
		sb.append("\n");
		return sb.toString();
	}
}
