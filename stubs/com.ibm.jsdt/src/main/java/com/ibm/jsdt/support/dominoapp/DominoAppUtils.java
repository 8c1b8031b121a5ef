/* Stand-in for the deployment tool kit: hands out the helper programs it ships for Domino servers. */
package com.ibm.jsdt.support.dominoapp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class DominoAppUtils
{
	/**
	 * Copies the shipped program of that name (bundle folder native/) into a new temporary folder.
	 *
	 * @return the executable copy, which the caller may rename, move or delete
	 */
	public static File getExecutableFile(String name) throws IOException
	{
		try (InputStream in = DominoAppUtils.class.getResourceAsStream("/native/" + name)) //$NON-NLS-1$
		{
			if (in == null)
			{
				throw new FileNotFoundException("native/" + name); //$NON-NLS-1$
			}
			File directory = Files.createTempDirectory("native").toFile(); //$NON-NLS-1$
			directory.deleteOnExit();
			File file = new File(directory, name);
			Files.copy(in, file.toPath());
			file.setExecutable(true, false);
			return file;
		}
	}
}
