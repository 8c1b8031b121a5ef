/* Stand-in for a Domino server: reads the files of the stand-in Domino folder (notes.ini, certifier ID placeholders). */
package com.ibm.jsdt.lotus;

import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * The programs run in the notes.ini folder (their working folder), as a Domino server's programs
 * do. A certifier ID file of the stand-in is a placeholder holding "certifier=" (the canonical
 * organisation path, e.g. O=Acme) and "passwordSHA256=" (the SHA-256 of its password in hex).
 */
final class StandInFiles
{
	private StandInFiles()
	{
	}

	/**
	 * @return the data folder named by Directory= in the working folder's notes.ini
	 */
	static Path dataFolder() throws IOException
	{
		for (String line : Files.readAllLines(Path.of("notes.ini"), StandardCharsets.ISO_8859_1)) //$NON-NLS-1$
		{
			if (line.startsWith("Directory=")) //$NON-NLS-1$
			{
				return Path.of(line.substring("Directory=".length()).trim()); //$NON-NLS-1$
			}
		}
		throw new IOException("notes.ini names no data folder (Directory=)"); //$NON-NLS-1$
	}

	/**
	 * @return the canonical organisation path of the certifier, or null when the file is no
	 *         certifier ID or the password is not its password
	 */
	static String certifier(String idFile, String password)
	{
		Properties id = new Properties();
		try (Reader in = Files.newBufferedReader(Path.of(idFile), StandardCharsets.ISO_8859_1))
		{
			id.load(in);
		}
		catch (IOException e)
		{
			return null;
		}
		String certifier = id.getProperty("certifier"); //$NON-NLS-1$
		String hash = id.getProperty("passwordSHA256"); //$NON-NLS-1$
		return certifier != null && hash != null && hash.equalsIgnoreCase(sha256(password)) ? certifier : null;
	}

	private static String sha256(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
			return String.format("%064x", new BigInteger(1, digest)); //$NON-NLS-1$
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
