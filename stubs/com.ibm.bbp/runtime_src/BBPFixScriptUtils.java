/* Stand-in for the host editor framework: the utility class copied to and run on a target server. */

/**
 * Placeholder: what this class does on the target server is still to be defined.
 */
public class BBPFixScriptUtils {
}
