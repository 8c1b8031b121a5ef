/* Stand-in for the Domino application session program: makes replica copies of databases of the stand-in Domino folder. */
package com.ibm.jsdt.lotus;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Operation 8 makes a replica of a database of the data folder under another name in the data
 * folder: 8 null "database" "replica name". A bad call or a missing database exits 1.
 */
public class DominoApplicationSession
{
	public static void main(String[] args) throws IOException
	{
		if (args.length != 4 || !"8".equals(args[0])) //$NON-NLS-1$
		{
			System.err.println("usage: DominoApplicationSession 8 null <database> <replica name>"); //$NON-NLS-1$
			System.exit(1);
		}
		Path data = StandInFiles.dataFolder();
		Files.copy(data.resolve(args[2]), data.resolve(args[3]), StandardCopyOption.REPLACE_EXISTING);
	}
}
