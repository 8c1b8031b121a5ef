/* Stand-in for the deployment tool kit: file access on a host, which is always this machine's file system. */
package com.ibm.jsdt.fileaccess;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ibm.tivoli.remoteaccess.RemoteAccess;

/**
 * Reads and writes files of a host. A local accessor works on this machine for a local host; a
 * remote accessor belongs to a connected RemoteAccess, whose host is also this machine, so both
 * work on the local file system. "Put" copies from the workbench side to the host, "copy" from the
 * host to the workbench side.
 */
public class FileAccessor
{
	private final boolean local;
	private final RemoteAccess remoteAccess;

	/**
	 * @param local whether the host is the workbench's own computer
	 * @param remoteAccess the connection the accessor belongs to (ended on dispose), or null
	 */
	public FileAccessor(boolean local, RemoteAccess remoteAccess)
	{
		this.local = local;
		this.remoteAccess = remoteAccess;
	}

	public boolean isLocal()
	{
		return local;
	}

	public boolean isWindows()
	{
		return File.separatorChar == '\\';
	}

	public boolean isOS400()
	{
		return "OS/400".equals(System.getProperty("os.name")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Ends the connection's session. isLocal() and isWindows() still answer afterwards.
	 */
	public void dispose()
	{
		if (remoteAccess != null)
		{
			remoteAccess.endSession();
		}
	}

	/**
	 * @return the directory part of the path: everything before its last separator, so a path that
	 *         ends in a separator gives the directory it names ("/a/b/" gives "/a/b", "/a/b" gives
	 *         "/a")
	 */
	public String getParentPath(String path)
	{
		int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
		if (index < 0)
		{
			return ""; //$NON-NLS-1$
		}
		return index == 0 ? path.substring(0, 1) : path.substring(0, index);
	}

	public boolean exists(String path)
	{
		return new File(path).exists();
	}

	public void mkdirs(JsdtFile directory) throws IOException
	{
		Files.createDirectories(Path.of(directory.getPathName()));
	}

	/**
	 * @return the entries of a directory, sorted by name
	 */
	public List<JsdtFile> listFiles(JsdtFile directory) throws IOException
	{
		File[] entries = new File(directory.getPathName()).listFiles();
		if (entries == null)
		{
			throw new IOException(directory.getPathName());
		}
		Arrays.sort(entries);
		List<JsdtFile> files = new ArrayList<JsdtFile>();
		for (File entry : entries)
		{
			files.add(new JsdtFile(entry.getName(), entry.getParent(), entry.isDirectory()));
		}
		return files;
	}

	/**
	 * Copies a local file or directory (with its contents) into a directory of the host, creating
	 * that directory when missing. File permissions are kept.
	 */
	public void putFile(String localPath, String remoteDirectory) throws IOException
	{
		copyTree(new File(localPath), new File(remoteDirectory));
	}

	/**
	 * Copies a file or directory of the host into a local directory.
	 */
	public void copyFile(JsdtFile remoteFile, File localDirectory) throws IOException
	{
		copyTree(new File(remoteFile.getPathName()), localDirectory);
	}

	public void copyFile(String remotePath, String localDirectory) throws IOException
	{
		copyTree(new File(remotePath), new File(localDirectory));
	}

	private static void copyTree(File source, File targetDirectory) throws IOException
	{
		Files.createDirectories(targetDirectory.toPath());
		File target = new File(targetDirectory, source.getName());
		if (source.isDirectory())
		{
			Files.createDirectories(target.toPath());
			for (File child : source.listFiles())
			{
				copyTree(child, target);
			}
		}
		else
		{
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
		}
	}
}
