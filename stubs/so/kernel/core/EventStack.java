// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

import java.util.ArrayDeque;
import java.util.Deque;

/** Named markers around programmatic changes. */
public class EventStack {

	private static final Deque<String> STACK = new ArrayDeque<>();

	public static void enter(String name) {
		STACK.push(name);
	}

	public static void leave(String name) {
		STACK.remove(name);
	}

	public static boolean isActive(String name) {
		return STACK.contains(name);
	}
}
