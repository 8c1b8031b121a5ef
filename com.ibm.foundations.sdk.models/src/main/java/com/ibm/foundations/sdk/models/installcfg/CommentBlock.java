package com.ibm.foundations.sdk.models.installcfg;

/**
 * 
 * Represents a block of commenting text.
 *
 */
@SuppressWarnings("nls")
public class CommentBlock implements IBlock
{
	private static final String copyright = 
		"(C) Copyright IBM Corporation 2008, 2009.";
	
	public static final String COMMENT_PREFIX = "#";
	
	/**
	 * The comment to insert into the build script.  
	 */
	private String comment;
	
	/**
	 * Should a new line be appended to the comment.
	 */
	private boolean appendNewLine;
	
	/**
	 * Should a delimiter line of # characters be added before the comment.
	 */
	private boolean appendCommentDelimiter;
	
	private String prependSpace;

	/**
	 * Constructor.
	 * 
	 * @param comment The comment to insert into the generated script.  
	 */
	public CommentBlock (String comment)
	{
		this (comment, false, false);
	}
	
	/**
	 * Constructor.
	 * 
	 */
	public CommentBlock (String comment, boolean addNewline, boolean appendCommentDelimiter)
	{
		this(comment, addNewline, appendCommentDelimiter, null);
	}
	
	/**
	 * Constructor.
	 * 
	 */
	public CommentBlock (String comment, boolean addNewline, boolean appendCommentDelimiter, String prependSpace)
	{
		setComment (comment);
		setAppendNewLine (addNewline);
		setAppendCommentDelimiter (appendCommentDelimiter);
		setPrependSpace (prependSpace);
	}
	
	/**
	 * A null comment renders as an empty string.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		if (getComment () != null)
		{
			// Add commenting characters.
			sb.append (
					shouldAppendCommentDelimiter () ?
					((getPrependSpace () != null) ? getPrependSpace () : "") + "################################################################\n"
					: "");
			
			// Add prefix.
			if (getPrependSpace () != null)
				sb.append (getPrependSpace ());
			
			// Add comment.
			sb.append (getComment ().startsWith (COMMENT_PREFIX) ? "" : COMMENT_PREFIX);
			sb.append (getComment ());
			
			// Add new line character.
			sb.append (shouldAppendNewLine () ? "\n" : "");
		}
		
		return sb.toString();
	}

	private String getComment ()
	{
		return comment;
	}

	private void setComment (String comment)
	{
		this.comment = comment;
	}

	private boolean shouldAppendNewLine ()
	{
		return appendNewLine;
	}

	private void setAppendNewLine (boolean appendNewLine)
	{
		this.appendNewLine = appendNewLine;
	}

	public boolean shouldAppendCommentDelimiter ()
	{
		return appendCommentDelimiter;
	}

	public void setAppendCommentDelimiter (boolean appendCommentDelimiter)
	{
		this.appendCommentDelimiter = appendCommentDelimiter;
	}

	public String getPrependSpace ()
	{
		return prependSpace;
	}

	public void setPrependSpace (String prependSpace)
	{
		this.prependSpace = prependSpace;
	}
}
