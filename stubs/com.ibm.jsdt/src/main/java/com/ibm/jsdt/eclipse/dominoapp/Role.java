/* Stand-in for the deployment tool kit: a role of a Domino database access control list. */
package com.ibm.jsdt.eclipse.dominoapp;

public class Role
{
	private final String name;

	public Role(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
