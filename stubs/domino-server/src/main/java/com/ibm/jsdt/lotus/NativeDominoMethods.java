/* Stand-in for the native Domino helper program: checks a certifier ID file of the stand-in Domino folder. */
package com.ibm.jsdt.lotus;

/**
 * Operation 2 checks a certifier: 2 "certifier ID file" "password". It prints the certifier's
 * canonical organisation path (e.g. O=Acme) and exits 0, or exits 2 when the file is no
 * certifier ID or the password is wrong. A bad call exits 1.
 */
public class NativeDominoMethods
{
	public static void main(String[] args)
	{
		if (args.length != 3 || !"2".equals(args[0])) //$NON-NLS-1$
		{
			System.err.println("usage: NativeDominoMethods 2 <certifier ID file> <password>"); //$NON-NLS-1$
			System.exit(1);
		}
		String certifier = StandInFiles.certifier(args[1], args[2]);
		if (certifier == null)
		{
			System.err.println("Not a certifier ID, or a wrong password: " + args[1]); //$NON-NLS-1$
			System.exit(2);
		}
		System.out.println(certifier);
	}
}
