/* Stand-in for the deployment tool kit: whole-file text reads and writes. */
package com.ibm.jsdt.common;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Text file helpers (UTF-8).
 */
public class BeanUtils
{
	public static String ReadFile(String path) throws IOException
	{
		return new String(Files.readAllBytes(Path.of(path)), StandardCharsets.UTF_8);
	}

	public static void WriteFile(String path, String contents, boolean append) throws IOException
	{
		try (OutputStream out = new FileOutputStream(path, append))
		{
			out.write(contents.getBytes(StandardCharsets.UTF_8));
		}
	}
}
