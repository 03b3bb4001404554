/*
 * Static helpers that find which fields changed between stored versions of declaration documents,
 * and that pack objects into bytes and back. Field checks work by reflection over declared fields.
 * getModifiedFields1 sorts the versions by key and hands each consecutive pair to
 * compareDocuments. compareDocuments tests each field with the lenient equals, where blank strings
 * count as null, whitespace is ignored and arrays are compared as JSON. The array overload of
 * compareDocuments pairs elements and delegates to the single-object overload. objectToBytes and
 * bytesToObject wrap Java serialization, and gzipObject and unzipObject add GZIP on top of them.
 * Checked exceptions are caught rather than thrown, so failures show up as null results or missing
 * entries.
 */
package un.broker.sharedUtils.sad;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Holds only static methods and keeps no state.
 */
public class DocumentUtils {

	/**
	 * Compares two objects, string, numbers etc
	 * 
	 * @param object1
	 * @param object2
	 * @return
	 */
	public static boolean equals(Object object1, Object object2) {

		// Blank or whitespace-only strings become null before any comparison, so "  " equals null
		// and "" equals "  ".
		if (object1 instanceof String)
			if (((String) object1).trim().equals(""))
				object1 = null;

		if (object2 instanceof String)
			if (((String) object2).trim().equals(""))
				object2 = null;

		if (object1 == null || object2 == null || object1.getClass().isPrimitive() || object2.getClass().isPrimitive())
			return Objects.equals(object1, object2);
		else {
			// Two Object arrays are compared by their JSON text, so arrays of distinct objects
			// with the same serialized content count as equal. If serialization throws, the
			// exception is printed and control falls through to Objects.equals, which compares
			// arrays by reference.
			if (object1 instanceof Object[] && object2 instanceof Object[]) {

				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
					mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);

					return Objects.deepEquals(mapper.writeValueAsString(object1), mapper.writeValueAsString(object2));
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			// Strings are compared with all whitespace removed, so "8471 30\n" equals "847130".
			// Only non-blank strings reach this point, since blank ones were nulled above.
			if (object1 instanceof String && object2 instanceof String) {
				return Objects.deepEquals(
						((String) object1).trim().replaceAll("\\s", "").replaceAll("\n\r", ""),
						((String) object2).trim().replaceAll("\\s", "").replaceAll("\n\r", ""));
			}
			// Other values use their own equals, so Integer 1 and Double 1.0 are not equal.
			return Objects.equals(object1, object2);
		}
	}

	/**
	 * Gets sub objects of a document/subdocument from all its versions
	 * 
	 * @param versions
	 * @param fieldName
	 * @return
	 */
	public static HashMap<Integer, Object> getSubDocumemtVersions(HashMap<Integer, Object> versions, String fieldName) {

		HashMap<Integer, Object> subDocuments = new HashMap<Integer, Object>();

		for (Integer version : versions.keySet()) {
			// Each value must be a Declaration, or the cast throws ClassCastException.
			Declaration decl = (Declaration) versions.get(version);
			// Only fields declared on the runtime class are searched, not inherited ones. A
			// version with no matching field gets no entry, while a matching field holding null
			// gives an entry whose value is null.
			Field[] fields = decl.getClass().getDeclaredFields();
			for (Field field : fields) {
				if (field.getName().equals(fieldName)) {
					field.setAccessible(true);
					try {
						subDocuments.put(version, field.get(decl));
					} catch (IllegalArgumentException | IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return subDocuments;
	}

	/**
	 * Joins the given change rows into a single string, one row per line
	 * 
	 * @param changes
	 */
	public static String printChanges(List<String> changes) {

		StringBuffer buff = new StringBuffer();

		// Every row, including the last, is followed by a newline, so ["a", "b"] gives "a\nb\n"
		// and an empty list gives "".
		for (String row : changes)
			buff.append(row + "\n");

		return buff.toString();
	}

	/**
	 * Detects modified fields of two arrays of objects e.g. subdocuments
	 * 
	 * @param obj1
	 * @param obj2
	 * @return
	 */
	public static Set<String> compareDocuments(Object[] obj1, Object[] obj2) {

		Set<String> modifiedFields = new HashSet<String>();

		if (obj1 == null && obj2 == null)
			return modifiedFields;

		// With exactly one side null, every declared field of the element class is reported,
		// without the SubDocument filter that the single-object overload applies.
		if ((obj1 == null && obj2 != null) || (obj1 != null && obj2 == null)) {
			Field[] fields = null;

			// The non-null array must not be empty; when both are non-null and their lengths
			// differ, the first element of the non-empty one stands in for the whole array.
			if (obj1 != null)
				fields = obj1[0].getClass().getDeclaredFields();

			if (obj2 != null)
				fields = obj2[0].getClass().getDeclaredFields();

			for (Field field : fields)
				modifiedFields.add(field.getName());

			return modifiedFields;

		} else {

			// Arrays of different lengths also report every field of one element's class; for
			// example, lengths 2 and 3 report all fields.
			if (obj1.length != obj2.length) {
				Field[] fields = (obj1.length > 0 ? obj1 : obj2)[0].getClass().getDeclaredFields();

				for (Field field : fields)
					modifiedFields.add(field.getName());

				return modifiedFields;
			}

			// Elements are paired by position, not by RNK, so [a, b] against [b, a] compares a
			// with b. Because the elements are typed Object, this call resolves to the
			// single-object overload. Two empty arrays give an empty set.
			for (int idx = 0; idx < obj1.length; idx++)
				modifiedFields.addAll(compareDocuments(obj1[idx], obj2[idx]));

		}

		return modifiedFields;

	}

	/**
	 * finds the sub document with given RNK and returns the given field from it
	 * 
	 * @param subDocuments
	 * @param rnk
	 * @param targetFieldName
	 * @return
	 */
	public static Object getSubDocument(Object[] subDocuments, Integer rnk, String targetFieldName) {

		// Returns the target field of the first element whose RNK equals rnk, or null when nothing
		// matches or the array is empty.
		for (Object subDoc : subDocuments) {

			try {
				// Both fields are looked up on each element's runtime class. If either one is
				// missing, the exception is printed and the element is skipped, even when its RNK
				// would have matched.
				Field field = subDoc.getClass().getDeclaredField("RNK");
				field.setAccessible(true);

				Field targetField = subDoc.getClass().getDeclaredField(targetFieldName);
				targetField.setAccessible(true);

				// Both sides are unboxed, so a null rnk or a null RNK value throws
				// NullPointerException, which is not caught here.
				if (rnk.intValue() == ((Integer) field.get(subDoc)).intValue())
					return targetField.get(subDoc);

			} catch (NoSuchFieldException | SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Detects modified fields of two objects
	 * 
	 * @param obj1
	 * @param obj2
	 * @return
	 */
	public static Set<String> compareDocuments(Object obj1, Object obj2) {
		Set<String> modifiedFields = new HashSet<String>();
		Field[] fields = null;

		if (obj1 == null && obj2 == null)
			return modifiedFields;

		// With exactly one side null, every declared field is reported except those annotated
		// SubDocument with status() true.
		if ((obj1 == null && obj2 != null) || (obj1 != null && obj2 == null)) {

			if (obj1 != null)
				fields = obj1.getClass().getDeclaredFields();
			if (obj2 != null)
				fields = obj2.getClass().getDeclaredFields();

			for (Field field : fields) {

				SubDocument annon = field.getDeclaredAnnotation(SubDocument.class);

				if (annon == null || !annon.status())
					modifiedFields.add(field.getName());
			}

			return modifiedFields;

		} else

			fields = obj1.getClass().getDeclaredFields();

		// Fields are taken from obj1's class only. If obj2 is of an unrelated class,
		// field.get(obj2) throws IllegalArgumentException, which is printed, and that field is
		// left out.
		for (Field field : fields) {
			try {
				SubDocument annon = field.getDeclaredAnnotation(SubDocument.class);
				// Fields marked SubDocument with status() true are not compared at all.
				if (annon == null || !annon.status()) {

					field.setAccessible(true);

					// The lenient equals is used, so a field that goes from "" to null, or from "A
					// B" to "AB", is not reported.
					if (!DocumentUtils.equals(field.get(obj1), field.get(obj2)))
						modifiedFields.add(field.getName());
				}
			} catch (IllegalArgumentException | IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return modifiedFields;
	}

	/**
	 * Detects modified fields of all versions of a SAD
	 * 
	 * @param versions
	 * @return
	 */
	public static Set<String> getModifiedFields1(HashMap<Integer, Object> versions) {

		Set<String> modifiedFields = new HashSet<String>();

		// Keys are sorted ascending so that each version is compared with the next lower one; keys
		// {4, 1, 3} give the pairs (1,3) and (3,4). With fewer than two versions the loop never
		// runs and the result is empty.
		List<Integer> keys = Arrays.asList(versions.keySet().toArray(new Integer[versions.size()]));
		Collections.sort(keys);

		for (int idx = 1; idx < keys.size(); idx++) {

			int previousKey = keys.get(idx - 1);
			int currentKey = keys.get(idx);

			Declaration previous = (Declaration) versions.get(previousKey);
			Declaration current = (Declaration) versions.get(currentKey);

			// Declaration arguments resolve to the Object overload. The result is a union, so a
			// field changed in several steps is reported once.
			modifiedFields.addAll(compareDocuments(previous, current));
		}

		return modifiedFields;
	}

	/**
	 * Serialize an Object into bytes
	 * 
	 * @param data Object to be serialized
	 * 
	 * @return byte array
	 */
	public static byte[] objectToBytes(Object data) {

		byte[] bytes = null;

		try {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Java serialization requires data and everything it references to be Serializable;
			// otherwise the IOException is printed and null is returned.
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(data);
			bytes = baos.toByteArray();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return bytes;

	}

	/**
	 * Deserialize bytes and return Object
	 * 
	 * @param bytes
	 * @return
	 */
	public static Object bytesToObject(byte[] bytes) {

		Object data = null;

		try {

			// Returns null when the bytes are not a valid serialization stream or the class cannot
			// be loaded.
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);

			data = ois.readObject();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return data;
	}

	public static byte[] gzipObject(Object data) {

		byte[] compressed = null;
		GZIPOutputStream gzos = null;
		// The object is serialized first; a null result means serialization failed, and
		// compression is skipped.
		byte[] bytes = DocumentUtils.objectToBytes(data);
		if (bytes == null)
			return null;
		ByteArrayInputStream input = new ByteArrayInputStream(bytes);
		ByteArrayOutputStream output = null;

		try {

			output = new ByteArrayOutputStream();
			gzos = new GZIPOutputStream(output);

			byte[] buffer = new byte[1024];
			int len;

			// The input is copied into the compressor in 1024-byte chunks.
			while ((len = input.read(buffer)) != -1)
				gzos.write(buffer, 0, len);

			gzos.flush();
			// gzos must be closed before output is read, because close finishes the deflater and
			// writes the GZIP trailer. Reading earlier would yield a truncated stream. An
			// IOException reaches the empty catch and leaves compressed null.
			gzos.close();
			compressed = output.toByteArray();
			output.flush();
			output.close();

		} catch (IOException e) {
		} finally {
			// On the normal path gzos is already closed, so this close matters only when the try
			// block threw.
			if (gzos != null) {
				try {
					gzos.flush();
					gzos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return compressed;
	}

	/**
	 * Reverses gzipObject: it inflates the whole input into memory, then deserializes it. It
	 * returns null for a malformed GZIP stream or failed deserialization.
	 */
	public static Object unzipObject(byte[] gzipped) {

		Object data = null;
		GZIPInputStream gzis = null;
		ByteArrayInputStream input = null;
		ByteArrayOutputStream output = null;

		try {
			input = new ByteArrayInputStream(gzipped);
			gzis = new GZIPInputStream(input);

			byte[] buffer = new byte[1024];
			int len;

			output = new ByteArrayOutputStream();

			// Reads until the end of the GZIP stream, so the whole object is buffered before
			// bytesToObject runs.
			while ((len = gzis.read(buffer)) != -1)
				output.write(buffer, 0, len);

			gzis.close();

			data = DocumentUtils.bytesToObject(output.toByteArray());

			output.flush();
			output.close();

		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (gzis != null) {
				try {
					gzis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return data;
	}

}
