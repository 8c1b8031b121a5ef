package com.ibm.foundations.sdk.models.installcfg;

/**
 * Class that represents an ACL entry line
 *
 *
 */
public class AclEntryLine extends GenericEntryLine
{
  private static final String copyright =
    "(C) Copyright IBM Corporation 2008."; //$NON-NLS-1$

  /**
   * Entry names passed as entryType.
   */
  public static final String SET_USER_TYPE = "setUserType";

  public static final String SET_CAN_CREATE_DOCUMENTS = "setCanCreateDocuments";

  public static final String SET_CAN_CREATE_LSO_OR_JAVA_AGENT = "setCanCreateLSOrJavaAgent"; //$NON-NLS-1$

  public static final String SET_CAN_CREATE_PERSONAL_AGENT = "setCanCreatePersonalAgent";

  public static final String SET_CAN_CREATE_PERSONAL_FOLDER = "setCanCreatePersonalFolder";

  public static final String SET_CAN_CREATE_SHARED_FOLDER = "setCanCreateSharedFolder";

  public static final String SET_CAN_DELETE_DOCUMENTS = "setCanDeleteDocuments";

  public static final String SET_CAN_REPLICATE_OR_COPY_DOCUMENTS = "setCanReplicateOrCopyDocuments";

  public static final String SET_PUBLIC_READER = "setPublicReader";

  public static final String SET_PUBLIC_WRITER = "setPublicWriter";

  public static final String ENABLE_ROLE = "enableRole"; //$NON-NLS-1$

  /**
   * Constructor.
   *
   * @param entryType
   *          the name of the entry
   * @param value
   *          the value of the entry
   */
  public AclEntryLine(String entryType, String value)
  {
    super(entryType, value);
  }

  /**
   * Constructor.
   *
   * @param entryType
   *          the name of the entry
   * @param value
   *          the value of the entry
   */
  public AclEntryLine(String entryType, boolean value)
  {
    // Booleans are written as "true" or "false".
    this(entryType, Boolean.toString(value));
  }

  /**
   * Constructor.
   *
   * @param entryType
   *          the name of the entry
   * @param value
   *          the value of the entry
   */
  public AclEntryLine(String entryType, int value)
  {
    // Ints are written in decimal.
    this(entryType, String.valueOf(value));
  }

  /**
   * Format is "aclEntry", then getName() and getValue(), separated by single spaces. No newline is
   * added.
   */
  @Override
  public String toString()
  {
    // start
    StringBuilder sb = new StringBuilder("aclEntry ");
    sb.append(getName());
    sb.append(" ");
    sb.append(getValue());
    return sb.toString();
  }

}
