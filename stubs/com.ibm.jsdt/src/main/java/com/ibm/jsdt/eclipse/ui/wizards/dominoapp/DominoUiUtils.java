/* Stand-in for the deployment tool kit: runs scripts on a Domino server's computer (this machine). */
package com.ibm.jsdt.eclipse.ui.wizards.dominoapp;

import java.io.File;

import com.ibm.jsdt.eclipse.dominoapp.utils.DominoUtils;
import com.ibm.jsdt.eclipse.main.MainPlugin;
import com.ibm.jsdt.eclipse.ui.decorated.RemoteConnectRunnable;
import com.ibm.jsdt.fileaccess.JsdtFile;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccess;

/**
 * Script helpers for wizards that work on a Domino server.
 */
public class DominoUiUtils
{
	/**
	 * Runs notesIniDir/scriptName through the connector's RemoteAccess, in the notes.ini folder:
	 * "cd notesIniDir && sh scriptName" (Windows: the .bat through cmd). Never throws; a failure
	 * to run gives return code -1.
	 *
	 * @param workingDir the folder the script was written in
	 * @param user the user the connection is made as
	 * @param platform "linux", "win32" or another Eclipse OS name (run as on Linux)
	 * @param generatedScript the script was written in workingDir for this run: on a REMOTE server
	 *            it is put into the notes.ini folder first, and it is removed from there afterwards
	 * @param asDominoUser when connected as root (not on Windows), run the script as the owner of
	 *            notes.ini, the user that runs the server
	 * @return the return code and standard output of the script
	 */
	public static DominoUtils.RunCommandInformation runScript(RemoteConnectRunnable connector, DominoUtils.DominoConnectionTypes connectionType,
			String notesIniDir, String workingDir, String scriptName, String user, String platform, boolean generatedScript, boolean asDominoUser)
	{
		String script = new JsdtFile(scriptName, notesIniDir, false).getPathName();
		try
		{
			if (generatedScript && connectionType == DominoUtils.DominoConnectionTypes.REMOTE)
			{
				connector.getFileAccessor().putFile(new File(workingDir, scriptName).getAbsolutePath(), notesIniDir);
			}
			String command;
			if ("win32".equals(platform)) //$NON-NLS-1$
			{
				command = "cd /d \"" + notesIniDir + "\" && \"" + script + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			else
			{
				command = "cd " + RemoteAccess.quote(notesIniDir) + " && sh " + RemoteAccess.quote(script); //$NON-NLS-1$ //$NON-NLS-2$
				if (asDominoUser && "root".equals(user)) //$NON-NLS-1$
				{
					String dominoUser = getDominoUserFromLsCommand(connector, notesIniDir);
					if (dominoUser != null)
					{
						command = "su " + RemoteAccess.quote(dominoUser) + " -c " + RemoteAccess.quote(command); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
			ProgramOutput output = connector.getRemoteAccess().run(command);
			if (output.getReturnCode() != 0)
			{
				MainPlugin.log(script + ": " + output.getReturnCode() + " " + output.getStderr(), null); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return new DominoUtils.RunCommandInformation(output.getReturnCode(), output.getStdout());
		}
		catch (Exception e)
		{
			MainPlugin.log(script, e);
			return new DominoUtils.RunCommandInformation(-1, ""); //$NON-NLS-1$
		}
		finally
		{
			if (generatedScript)
			{
				new File(script).delete();
			}
		}
	}

	/**
	 * @return the owner of notesIniDir/notes.ini as "ls -l" shows it, or null if it cannot be read
	 */
	public static String getDominoUserFromLsCommand(RemoteConnectRunnable connector, String notesIniDir)
	{
		try
		{
			ProgramOutput output = connector.getRemoteAccess().run("ls -l " + RemoteAccess.quote(new JsdtFile("notes.ini", notesIniDir, false).getPathName())); //$NON-NLS-1$ //$NON-NLS-2$
			String[] fields = output.getStdout().trim().split("\\s+"); //$NON-NLS-1$
			return output.getReturnCode() == 0 && fields.length > 2 ? fields[2] : null;
		}
		catch (Exception e)
		{
			MainPlugin.log(notesIniDir, e);
			return null;
		}
	}
}
