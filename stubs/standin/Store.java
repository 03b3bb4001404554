// The stand-in host's store: one file a stored document, its paths and typed values.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KDocument;
import un.kernel.util.AsyMD5Sum;

/** Stored documents, in the data folder's store/<document class>/<instance id>.txt. */
public final class Store {

	private Store() {
	}

	private static Path folder(Class<?> type) {
		return StandIn.dataDir().resolve("store").resolve(type.getName());
	}

	private static List<Integer> ids(Class<?> type) {
		List<Integer> ids = new ArrayList<>();
		if (!Files.isDirectory(folder(type))) return ids;
		try (Stream<Path> files = Files.list(folder(type))) {
			files.forEach(f -> ids.add(Integer.valueOf(f.getFileName().toString().replace(".txt", ""))));
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		ids.sort(null);
		return ids;
	}

	/** Keeps the document (under its own id when it was opened from the store, else a new one). */
	public static Integer save(Document doc) {
		Class<?> type = doc.getClass();
		List<Integer> ids = ids(type);
		Integer id = doc.getKeys().de("instanceId").getContentInteger();
		if (id == null || !ids.contains(id)) id = ids.isEmpty() ? 1 : ids.get(ids.size() - 1) + 1;
		doc.getKeys().de("instanceId").setInteger(id);
		if (doc.getKeys().de("INSTANCE_ID") != null) doc.getKeys().de("INSTANCE_ID").setInteger(id);
		if (doc.getDocumentStatus() == null) doc.setDocumentStatus("Stored");
		// a declaration keeps the payment account's PIN that it was verified with as its hash (FIN.PIN.PIN)
		DataField pin = doc.de("FIN.PIN.PIN"), typed = doc.de("FIN.PIN.TMP");
		if (pin != null && typed.getContent() != null && !typed.getContent().equals(typed.getOriginalContent())) {
			try {
				pin.setContent(AsyMD5Sum.computeMd5Sum(typed.getString()));
			} catch (NoSuchAlgorithmException ex) {
				throw new IllegalStateException(ex);
			}
		}
		StringBuilder out = new StringBuilder("#status\tS\t" + doc.getDocumentStatus() + "\n");
		for (DataField f : doc.fields(true)) {
			Object v = f.getContent();
			String t = v instanceof Date ? "D" : v instanceof Boolean ? "B" : v instanceof Integer ? "I" : v instanceof Long ? "L"
					: v instanceof Double ? "F" : v instanceof BigDecimal ? "N" : v instanceof String ? "S" : null;
			if (t == null || f.isTemporary()) continue;
			String text = v instanceof Date ? String.valueOf(((Date) v).getTime()) : v.toString();
			out.append(f.getStoragePath()).append('\t').append(t).append('\t')
					.append(text.replace("\\", "\\\\").replace("\n", "\\n").replace("\t", "\\t")).append('\n');
		}
		try {
			Files.createDirectories(folder(type));
			Files.write(folder(type).resolve(id + ".txt"), out.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		return id;
	}

	private static Map<String, Object> read(Class<?> type, int id) {
		Map<String, Object> values = new LinkedHashMap<>();
		try {
			for (String line : Files.readAllLines(folder(type).resolve(id + ".txt"), StandardCharsets.UTF_8)) {
				String[] p = line.split("\t", 3);
				String s = p[2].replace("\\t", "\t").replace("\\n", "\n").replace("\\\\", "\\");
				Object v;
				switch (p[1]) {
				case "D": v = new Date(Long.parseLong(s)); break;
				case "B": v = Boolean.valueOf(s); break;
				case "I": v = Integer.valueOf(s); break;
				case "L": v = Long.valueOf(s); break;
				case "F": v = Double.valueOf(s); break;
				case "N": v = new BigDecimal(s); break;
				default: v = s;
				}
				values.put(p[0], v);
			}
		} catch (IOException ex) {
			throw new IllegalArgumentException("No stored " + type.getSimpleName() + " with id " + id);
		}
		return values;
	}

	/** Reads a stored document into a built one, without events; its content becomes the original. */
	public static void load(Document doc, int id) {
		doc.loading = true;
		for (Map.Entry<String, Object> e : read(doc.getClass(), id).entrySet()) {
			if (e.getKey().equals("#status")) doc.setDocumentStatus((String) e.getValue());
			DataField f = doc.locate(e.getKey());
			if (f != null) f.setContent(e.getValue());
		}
		doc.loading = false;
		doc.changeOriginalContent();
	}

	/** A stored document built (data model and rules) and read in, with no DOCUMENT_INIT: what the server reads. */
	public static KDocument read(Class<? extends KDocument> type, int id, String operation) {
		return KDocument.open(type, operation, id, false);
	}

	/** The stored documents of a class: their values by path (keys without "keys."), and instanceId. */
	public static List<Map<String, Object>> all(Class<?> type) {
		List<Map<String, Object>> docs = new ArrayList<>();
		for (int id : ids(type)) {
			Map<String, Object> values = new LinkedHashMap<>();
			read(type, id).forEach((k, v) -> values.put(k.startsWith("keys.") ? k.substring(5) : k, v));
			docs.add(values);
		}
		return docs;
	}
}
