/*
 * Gives the ACL entry blocks a shared, static table that turns a numeric ACL level from 0 to 6
 * into the level name written in the script.
 */
package com.ibm.foundations.sdk.models.installcfg;

import java.util.HashMap;
import java.util.Map;

public class AbstractAclEntryBlock implements IBlock
{
  private static final String copyright = "(C) Copyright IBM Corporation 2008.";  //$NON-NLS-1$

  /**
   * A level outside 0 to 6 has no entry, so get returns null for it.
   */
  static protected Map<Integer, String> LEVEL_MAP;

  // Set up the supported ACL levels.
  static
  {
    // Filled once when the class loads, so every subclass sees the same table.
    LEVEL_MAP = new HashMap<Integer, String>();
    LEVEL_MAP.put(new Integer(0), "NoAccess");  //$NON-NLS-1$
    LEVEL_MAP.put(new Integer(1), "Depositor");  //$NON-NLS-1$
    LEVEL_MAP.put(new Integer(2), "Reader");  //$NON-NLS-1$
    LEVEL_MAP.put(new Integer(3), "Author");  //$NON-NLS-1$
    LEVEL_MAP.put(new Integer(4), "Editor");  //$NON-NLS-1$
    LEVEL_MAP.put(new Integer(5), "Designer");  //$NON-NLS-1$
    LEVEL_MAP.put(new Integer(6), "Manager");  //$NON-NLS-1$
  }

}
