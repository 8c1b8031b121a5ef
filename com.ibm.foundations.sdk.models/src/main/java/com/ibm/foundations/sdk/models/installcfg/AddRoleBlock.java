package com.ibm.foundations.sdk.models.installcfg;

/**
 * Class representing an add role block.
 *
 *
 */
@SuppressWarnings("nls")
public class AddRoleBlock implements IBlock
{
  private static final String copyright =
  	"(C) Copyright IBM Corporation 2008, 2009.";

  /**
   * Role name entry line.
   */
  private GenericEntryLine roleName;

  /**
   * Constructor.
   */
  public AddRoleBlock (String role)
  {
    setRoleName (role);
  }

  /**
   * The tags are indented eight spaces and the name line ten. Every line ends in a newline.
   */
  @Override
  public String toString ()
  {
    // start block
    StringBuilder sb = new StringBuilder ();
    sb.append ("        <addRole>\n");
    sb.append ("          " + getRoleName () + "\n");

    // end block
    sb.append ("        </addRole>\n");
    return sb.toString ();
  }

  /**
   * Gets the roleName.
   *
   * @return roleName The roleName to get.
   */
  protected GenericEntryLine getRoleName ()
  {
    return roleName;
  }

  /**
   * Sets roleName from rName.
   *
   * @param rName
   *          The role name to set.
   */
  protected void setRoleName (String rName)
  {
    // The label includes " = ", so the line reads as "name = " followed by the role.
    roleName = new GenericEntryLine ("name = ", rName);
  }
}
