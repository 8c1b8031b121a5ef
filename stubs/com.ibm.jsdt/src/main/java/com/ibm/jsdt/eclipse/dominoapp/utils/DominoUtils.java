/* Stand-in for the deployment tool kit: Domino helpers (target checks, launcher scripts, script results). */
package com.ibm.jsdt.eclipse.dominoapp.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.regex.Pattern;

import com.ibm.eec.fef.core.models.Validator;
import com.ibm.jsdt.eclipse.main.ConstantStrings;
import com.ibm.jsdt.eclipse.main.MainPlugin;
import com.ibm.jsdt.fileaccess.FileAccessor;

/**
 * Domino helpers.
 */
public class DominoUtils
{
	/**
	 * The end of a Linux Domino program folder, "&lt;install&gt;/notes/&lt;release&gt;/linux".
	 * Removing it gives the install folder; replacing it with "/notes/latest" gives the folder of
	 * the running release.
	 */
	public static final Pattern LINUX_PROGRAM_DIR_STEM = Pattern.compile("/notes/[^/]+/linux/?$"); //$NON-NLS-1$

	/** Name of the launcher script in its working folder (Linux and other Unix systems). */
	private static final String UNIX_LAUNCHER_SCRIPT = "dominoappscript"; //$NON-NLS-1$

	/** Name of the launcher script in its working folder (Windows). */
	private static final String WINDOWS_LAUNCHER_SCRIPT = "dominoappscript.bat"; //$NON-NLS-1$

	/**
	 * How a Domino server is reached.
	 */
	public enum DominoConnectionTypes
	{
		LOCAL,
		REMOTE
	}

	/**
	 * The result of a script run on a Domino server.
	 */
	public static class RunCommandInformation
	{
		private final int returnCode;
		private final String output;

		public RunCommandInformation(int returnCode, String output)
		{
			this.returnCode = returnCode;
			this.output = output;
		}

		/**
		 * @return true when the script ended with return code 0
		 */
		public boolean isSuccess()
		{
			return returnCode == 0;
		}

		public int getReturnCode()
		{
			return returnCode;
		}

		/**
		 * @return what the script printed on standard output
		 */
		public String getOutput()
		{
			return output;
		}
	}

	/**
	 * @return a validator of the name of a Foundations user group (also a Domino group): 1 to 64
	 *         letters, digits, blanks, "_", "-" and ".", not beginning or ending with a blank
	 */
	public static Validator getFoundationsGroupNameValidator()
	{
		Validator validator = new Validator();
		validator.setMaximumLength(64);
		validator.setValidCharacters(ConstantStrings.ALPHANUMERIC_UNDERSCORE_DASH + " ."); //$NON-NLS-1$
		validator.setInvalidPrefixes(new String[] { " " }); //$NON-NLS-1$
		validator.setInvalidSuffixes(new String[] { " " }); //$NON-NLS-1$
		return validator;
	}

	/**
	 * A Foundations computer has the package drop folder /home/autoinstall/Files.
	 */
	public static boolean isFoundations(FileAccessor accessor)
	{
		return accessor.exists("/home/autoinstall/Files"); //$NON-NLS-1$
	}

	/**
	 * A Foundations Start computer keeps its Domino data in /TWISTER/notesdata.
	 */
	public static boolean isFoundationsStart(FileAccessor accessor)
	{
		return accessor.exists("/TWISTER/notesdata"); //$NON-NLS-1$
	}

	/**
	 * Writes workingDir/dominoappscript: it sets up the Domino program folder's environment, runs
	 * the optional pre-execution text and then the command line (a class name and its arguments)
	 * with the program folder's Java, whose class path is the jars in programDir/jvm/lib/ext.
	 *
	 * @return false if the script could not be written (logged)
	 */
	public static boolean createLauncherScriptUnix(String commandLine, String workingDir, String programDir, String preExecutionText)
	{
		return writeScript(new File(workingDir, UNIX_LAUNCHER_SCRIPT),
				"#!/bin/sh\n" //$NON-NLS-1$
				+ "PATH=\"$PATH:" + programDir + "\"; export PATH\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "LD_LIBRARY_PATH=\"$LD_LIBRARY_PATH:" + programDir + "\"; export LD_LIBRARY_PATH\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "Notes_ExecDirectory=\"" + programDir + "\"; export Notes_ExecDirectory\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ (preExecutionText == null ? "" : preExecutionText + "\n") //$NON-NLS-1$ //$NON-NLS-2$
				+ "\"" + programDir + "/jvm/bin/java\" -cp \"" + programDir + "/jvm/lib/ext/*\" " + commandLine + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * Writes workingDir\dominoappscript.bat, the Windows form of the launcher script.
	 *
	 * @return false if the script could not be written (logged)
	 */
	public static boolean createLauncherScriptWindows(String commandLine, String workingDir, String programDir, String preExecutionText)
	{
		String nl = "\r\n"; //$NON-NLS-1$
		return writeScript(new File(workingDir, WINDOWS_LAUNCHER_SCRIPT),
				"@ECHO OFF" + nl //$NON-NLS-1$
				+ "SET PATH=%PATH%;" + programDir + nl //$NON-NLS-1$
				+ "SET Notes_ExecDirectory=" + programDir + nl //$NON-NLS-1$
				+ (preExecutionText == null ? "" : preExecutionText + nl) //$NON-NLS-1$
				+ "\"" + programDir + "\\jvm\\bin\\java\" -cp \"" + programDir + "\\jvm\\lib\\ext\\*\" " + commandLine + nl); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static boolean writeScript(File script, String text)
	{
		try (Writer out = new FileWriter(script))
		{
			out.write(text);
			return true;
		}
		catch (IOException e)
		{
			MainPlugin.log(e.getMessage(), e);
			return false;
		}
	}
}
