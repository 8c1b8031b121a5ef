/* Stand-in for the remote access library: what a command run on the host printed and returned. */
package com.ibm.tivoli.remoteaccess;

/**
 * Standard output, standard error and exit code of one command.
 */
public class ProgramOutput
{
	private final String stdout;
	private final String stderr;
	private final int returnCode;

	public ProgramOutput(String stdout, String stderr, int returnCode)
	{
		this.stdout = stdout;
		this.stderr = stderr;
		this.returnCode = returnCode;
	}

	public String getStdout()
	{
		return stdout;
	}

	public String getStderr()
	{
		return stderr;
	}

	public int getReturnCode()
	{
		return returnCode;
	}
}
