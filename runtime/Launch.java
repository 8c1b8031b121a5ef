import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Starts Equinox with the given arguments and ends the JVM with the application's exit code once
 * the application has ended and the framework has shut down (java -jar org.eclipse.osgi keeps the
 * framework, and so the JVM, running after the application ends).
 */
public class Launch {
	public static void main(String[] args) throws Exception {
		Object result = EclipseStarter.run(args, null);
		System.exit(result instanceof Integer ? ((Integer) result).intValue() : 0);
	}
}
