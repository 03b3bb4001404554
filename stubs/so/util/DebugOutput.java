// Stand-in for the framework's class, written from this project's callers.
package so.util;

public class DebugOutput {
	public static void print(String s) {
		if (Boolean.getBoolean("standin.debug")) System.err.println(s);
	}
}
