// Stand-in for the framework's class, written from this project's callers.
package un.kernel.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The MD5 sum of a text, as lower-case hexadecimal. */
public class AsyMD5Sum {

	public static String computeMd5Sum(String text) throws NoSuchAlgorithmException {
		byte[] sum = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : sum) hex.append(String.format("%02x", b));
		return hex.toString();
	}
}
