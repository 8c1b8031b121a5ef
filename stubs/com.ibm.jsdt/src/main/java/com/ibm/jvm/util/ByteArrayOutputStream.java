/* Stand-in for the JVM vendor's ByteArrayOutputStream: hands on to java.io.ByteArrayOutputStream. */
package com.ibm.jvm.util;

public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream
{
	public ByteArrayOutputStream()
	{
	}
}
