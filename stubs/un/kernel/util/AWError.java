// Stand-in for the framework's class, written from this project's callers.
package un.kernel.util;

/** The server's error messages, by number (the callers read 19 and 25). */
public interface AWError {

	String[] genErrorFromServer2 = {
			"Server error 0", "Server error 1", "Server error 2", "Server error 3", "Server error 4",
			"Server error 5", "Server error 6", "Server error 7", "Server error 8", "Server error 9",
			"Server error 10", "Server error 11", "Server error 12", "Server error 13", "Server error 14",
			"Server error 15", "Server error 16", "Server error 17", "Server error 18",
			"End date must be after today's date",
			"Server error 20", "Server error 21", "Server error 22", "Server error 23", "Server error 24",
			"End date may be brought earlier, but not cleared nor set later" };
}
