// Stand-in for the framework's class, written from this project's callers.
package so.kernel;

/** The stand-in runs as the client. */
public class Global {

	public static boolean isServer() {
		return false;
	}

	public static boolean isClient() {
		return true;
	}

	public static boolean isApplet() {
		return false;
	}
}
