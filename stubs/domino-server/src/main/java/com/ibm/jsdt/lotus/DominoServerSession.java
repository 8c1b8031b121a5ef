/* Stand-in for the Domino server session program: registers a new server on the stand-in primary Domino server. */
package com.ibm.jsdt.lotus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * Operation 7 registers a server: 7 null "short name" "ID file to write" null "title"
 * "certifier ID file" "certifier password" "primary server" "domain" "administrator" null. It
 * checks the certifier, writes the server's ID file (a placeholder naming the server) and adds
 * the server to the directory database (names.nsf) of the data folder. Exit codes: 0 registered,
 * 1 bad call or failure, 2 certifier ID or password not accepted.
 */
public class DominoServerSession
{
	public static void main(String[] args) throws IOException
	{
		if (args.length < 11 || !"7".equals(args[0]) || args[2].trim().length() == 0) //$NON-NLS-1$
		{
			System.err.println("usage: DominoServerSession 7 null <short name> <ID file> null <title> <certifier ID file> <certifier password> <primary server> <domain> <administrator> null"); //$NON-NLS-1$
			System.exit(1);
		}
		String certifier = StandInFiles.certifier(args[6], args[7]);
		if (certifier == null)
		{
			System.err.println("Not a certifier ID, or a wrong password: " + args[6]); //$NON-NLS-1$
			System.exit(2);
		}
		String server = "CN=" + args[2] + "/" + certifier; //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(Path.of(args[3]), "Stand-in Domino server ID file (a placeholder, not a Notes ID)\nserver=" + server //$NON-NLS-1$
				+ "\ntitle=" + args[5] + "\ndomain=" + args[9] + "\nadministrator=" + args[10] + "\nregisteredOn=" + args[8] + "\n", StandardCharsets.UTF_8); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		Files.writeString(StandInFiles.dataFolder().resolve("names.nsf"), "server " + server + "\n", StandardCharsets.UTF_8, StandardOpenOption.APPEND); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
