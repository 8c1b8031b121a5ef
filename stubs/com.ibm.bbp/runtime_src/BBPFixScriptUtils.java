/* Stand-in for the host editor framework's utility class that Domino server scripts run: RSA key pair and password decryption. */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;

import javax.crypto.Cipher;

/**
 * Compiled in the user's project and run by a Domino server's Java (plain Java, no package):
 * <ul>
 * <li>-generateKeys prefix folder: makes an RSA key pair; writes the serialized public key to
 * folder/prefix_public and the private key to folder/prefix_1</li>
 * <li>-decrypt passwordFile privateKeyFile: reads the serialized byte array of passwordFile (the
 * password in UTF-8, RSA-encrypted with the public key) and prints the password</li>
 * </ul>
 */
public class BBPFixScriptUtils
{
	public static void main(String[] args) throws Exception
	{
		if (args.length == 3 && args[0].equals("-generateKeys")) //$NON-NLS-1$
		{
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA"); //$NON-NLS-1$
			generator.initialize(2048);
			KeyPair keys = generator.generateKeyPair();
			write(new File(args[2], args[1] + "_public"), keys.getPublic()); //$NON-NLS-1$
			write(new File(args[2], args[1] + "_1"), keys.getPrivate()); //$NON-NLS-1$
		}
		else if (args.length == 3 && args[0].equals("-decrypt")) //$NON-NLS-1$
		{
			Cipher cipher = Cipher.getInstance("RSA"); //$NON-NLS-1$
			cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) read(new File(args[2])));
			System.out.print(new String(cipher.doFinal((byte[]) read(new File(args[1]))), "UTF8")); //$NON-NLS-1$
		}
		else
		{
			System.err.println("usage: BBPFixScriptUtils -generateKeys <prefix> <folder> | -decrypt <password file> <private key file>"); //$NON-NLS-1$
			System.exit(1);
		}
	}

	private static void write(File file, Object object) throws Exception
	{
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try
		{
			out.writeObject(object);
		}
		finally
		{
			out.close();
		}
	}

	private static Object read(File file) throws Exception
	{
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try
		{
			return in.readObject();
		}
		finally
		{
			in.close();
		}
	}
}
