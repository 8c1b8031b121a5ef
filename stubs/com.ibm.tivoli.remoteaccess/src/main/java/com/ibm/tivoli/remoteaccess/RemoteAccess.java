/* Stand-in for the remote access library: a host that is this machine, reached through the local shell and file system. */
package com.ibm.tivoli.remoteaccess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.concurrent.TimeUnit;

/**
 * A connection to a host. Only a name that names this machine (its host name, "localhost", a
 * loopback address or an address of one of its interfaces) connects; any other name fails with a
 * ConnectException and nothing is sent anywhere. Commands run with /bin/sh -c as the user that runs
 * the workbench, and paths name files of the local file system.
 */
public class RemoteAccess
{
	private final String hostname;
	private final String username;
	private final char[] password;
	private Boolean thisMachine;

	/**
	 * The operating system of the host.
	 */
	public static class OS
	{
		public boolean isLinux()
		{
			return System.getProperty("os.name").toLowerCase().startsWith("linux"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public RemoteAccess(String hostname, String username, char[] password)
	{
		this.hostname = hostname;
		this.username = username;
		this.password = password == null ? new char[0] : password;
	}

	public String getHostname()
	{
		return hostname;
	}

	public String getUsername()
	{
		return username;
	}

	public char[] getPassword()
	{
		return password;
	}

	/**
	 * Connects; fails unless the host name names this machine.
	 */
	public void beginSession() throws ConnectException
	{
		checkHost();
	}

	public void endSession()
	{
	}

	public OS getOS() throws ConnectException
	{
		checkHost();
		return new OS();
	}

	public boolean exists(String path) throws ConnectException
	{
		checkHost();
		return new File(path).exists();
	}

	public void chmod(String path, String mode) throws IOException
	{
		runChecked("chmod " + mode + " " + quote(path)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void rm(String path, boolean recursive, boolean force) throws IOException
	{
		runChecked("rm " + (recursive ? "-r " : "") + (force ? "-f " : "") + quote(path)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	public ProgramOutput run(String command) throws IOException
	{
		return run(command, 0);
	}

	/**
	 * Runs a command with /bin/sh -c and waits for it; a positive timeout ends it after that many
	 * milliseconds (return code -1).
	 */
	public ProgramOutput run(String command, long timeoutMillis) throws IOException
	{
		checkHost();
		final Process process = new ProcessBuilder("/bin/sh", "-c", command).start(); //$NON-NLS-1$ //$NON-NLS-2$
		process.getOutputStream().close();
		final ByteArrayOutputStream err = new ByteArrayOutputStream();
		Thread errReader = new Thread()
		{
			public void run()
			{
				copy(process.getErrorStream(), err);
			}
		};
		errReader.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Thread outReader = new Thread()
		{
			public void run()
			{
				copy(process.getInputStream(), out);
			}
		};
		outReader.start();
		int rc;
		try
		{
			if (timeoutMillis > 0 && !process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS))
			{
				// The shell's children hold the output pipes open too.
				process.descendants().forEach(ProcessHandle::destroyForcibly);
				process.destroyForcibly();
				rc = -1;
			}
			else
			{
				rc = process.waitFor();
			}
			outReader.join();
			errReader.join();
		}
		catch (InterruptedException e)
		{
			process.descendants().forEach(ProcessHandle::destroyForcibly);
			process.destroyForcibly();
			throw new IOException(e);
		}
		return new ProgramOutput(out.toString(), err.toString(), rc);
	}

	private void runChecked(String command) throws IOException
	{
		ProgramOutput output = run(command);
		if (output.getReturnCode() != 0)
		{
			throw new IOException(command + ": " + output.getStderr().trim()); //$NON-NLS-1$
		}
	}

	/**
	 * @return the text in single quotes, as one word of a shell command
	 */
	public static String quote(String path)
	{
		return "'" + path.replace("'", "'\\''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private static void copy(InputStream in, ByteArrayOutputStream out)
	{
		try
		{
			in.transferTo(out);
		}
		catch (IOException e)
		{
			// the process ended; what was read is kept
		}
	}

	private void checkHost() throws ConnectException
	{
		if (thisMachine == null)
		{
			thisMachine = Boolean.valueOf(namesThisMachine(hostname));
		}
		if (!thisMachine.booleanValue())
		{
			throw new ConnectException("Connection to " + hostname + " refused: only this computer can be reached"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * True if the name is "localhost", this machine's host name, or an address literal of the
	 * loopback or of a local interface. Other names are not looked up.
	 */
	private static boolean namesThisMachine(String name)
	{
		if (name == null || name.trim().length() == 0)
		{
			return false;
		}
		name = name.trim();
		try
		{
			InetAddress local = InetAddress.getLocalHost();
			if (name.equalsIgnoreCase("localhost") || name.equalsIgnoreCase(local.getHostName()) //$NON-NLS-1$
					|| name.equalsIgnoreCase(local.getCanonicalHostName()))
			{
				return true;
			}
			if (name.matches("[0-9.]+|.*:.*")) //$NON-NLS-1$
			{
				InetAddress address = InetAddress.getByName(name);
				return address.isLoopbackAddress() || NetworkInterface.getByInetAddress(address) != null;
			}
		}
		catch (IOException e)
		{
			// not this machine
		}
		return false;
	}
}
