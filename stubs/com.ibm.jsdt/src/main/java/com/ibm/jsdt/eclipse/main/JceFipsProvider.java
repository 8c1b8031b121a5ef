/* Stand-in for the JVM vendor's security provider "IBMJCEFIPS": offers the SecureRandom "IBMSecureRandom", handing on to the JDK's SecureRandom. */
package com.ibm.jsdt.eclipse.main;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * Registered by MainPlugin when the bundle starts.
 */
public class JceFipsProvider extends Provider
{
	private static final long serialVersionUID = 1L;

	public JceFipsProvider()
	{
		super("IBMJCEFIPS", "1.0", "SecureRandom IBMSecureRandom from the JDK's SecureRandom"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		putService(new Service(this, "SecureRandom", "IBMSecureRandom", Spi.class.getName(), null, null) //$NON-NLS-1$ //$NON-NLS-2$
		{
			public Object newInstance(Object parameter)
			{
				return new Spi();
			}
		});
	}

	private static class Spi extends SecureRandomSpi
	{
		private static final long serialVersionUID = 1L;

		private final SecureRandom random = new SecureRandom();

		protected void engineSetSeed(byte[] seed)
		{
			random.setSeed(seed);
		}

		protected void engineNextBytes(byte[] bytes)
		{
			random.nextBytes(bytes);
		}

		protected byte[] engineGenerateSeed(int numBytes)
		{
			return random.generateSeed(numBytes);
		}
	}
}
