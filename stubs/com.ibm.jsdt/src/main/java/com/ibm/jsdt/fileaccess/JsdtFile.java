/* Stand-in for the deployment tool kit: a file or directory on a host, named by its parent path and name. */
package com.ibm.jsdt.fileaccess;

import java.io.File;

/**
 * A path on a host. The parent path is kept as given (it may be null or empty).
 */
public class JsdtFile
{
	private final String fileName;
	private final String parentPath;
	private final boolean directory;

	public JsdtFile(String fileName, String parentPath, boolean isDirectory)
	{
		this.fileName = fileName;
		this.parentPath = parentPath;
		this.directory = isDirectory;
	}

	public String getFileName()
	{
		return fileName;
	}

	public String getParentPath()
	{
		return parentPath;
	}

	public boolean isDirectory()
	{
		return directory;
	}

	/**
	 * @return the parent path and the name joined by a separator; the name alone when there is no
	 *         parent path
	 */
	public String getPathName()
	{
		if (parentPath == null || parentPath.length() == 0)
		{
			return fileName;
		}
		if (parentPath.endsWith("/") || parentPath.endsWith(File.separator)) //$NON-NLS-1$
		{
			return parentPath + fileName;
		}
		return parentPath + File.separator + fileName;
	}

	/**
	 * @param quoted whether a path holding a blank is put in double quotes
	 * @return the path name for showing to a user or putting in a command
	 */
	public String getDisplayPathName(boolean quoted)
	{
		String path = getPathName();
		return quoted && path.indexOf(' ') != -1 ? "\"" + path + "\"" : path; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean equals(Object other)
	{
		return other instanceof JsdtFile && getPathName().equals(((JsdtFile) other).getPathName());
	}

	public int hashCode()
	{
		return getPathName().hashCode();
	}

	public String toString()
	{
		return getPathName();
	}
}
