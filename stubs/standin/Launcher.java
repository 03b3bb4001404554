// The stand-in host's start: plays the framework's client (open a document, type, run events, store; or find).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import so.kernel.core.DataField;
import so.kernel.core.FinderInfo;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.DataVerify;
import so.kernel.core.xml.Document2XMLSpec;

/**
 * Usage:
 *   <document class> <operation> [id=<n>] [path=value ...] [event=<n>[@<path>] ...] [finder=<path> ...]
 *   find <document class> [finder class] [path=value ...]
 *   xml <spec class> <document class> id=<n>
 */
public final class Launcher {

	private Launcher() {
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.out.println("usage: <document class> <operation> [id=<n>] [path=value ...] | find <document class> [finder class] [path=value ...] | xml <spec class> <document class> id=<n>");
			return;
		}
		if (args[0].equals("find")) {
			find(args);
			return;
		}
		if (args[0].equals("xml")) {
			xml(args);
			return;
		}
		List<String> inputs = new ArrayList<>(List.of(args).subList(2, args.length));
		Integer id = null;
		if (!inputs.isEmpty() && inputs.get(0).startsWith("id=")) id = Integer.valueOf(inputs.remove(0).substring(3));
		KDocument doc = KDocument.open(Class.forName(args[0]).asSubclass(KDocument.class), args[1], id);
		for (String input : inputs) type(doc, input);
		Integer stored = doc.store();
		print(doc);
		System.out.println(stored == null ? "not stored" : "stored id = " + stored);
	}

	/** One input as the client gives it: path=value typed into a field, or event=<n> on the document. */
	public static void type(KDocument doc, String input) {
		int eq = input.indexOf('=');
		String path = input.substring(0, eq), value = input.substring(eq + 1);
		if (path.equals("event")) {
			int at = value.indexOf('@');
			if (at > 0) { // event=<n>@<path>: on that field, as the client refreshes a field (event 19)
				DataField f = doc.locate(value.substring(at + 1));
				f.fire(new KernelEvent(f, Integer.parseInt(value.substring(0, at))));
				return;
			}
			doc.fire(new KernelEvent(doc, Integer.parseInt(value)));
			return;
		}
		if (path.equals("finder")) { // finder=<path>: opens the field's attached finder and prints the criteria it was given
			so.kernel.core.AttachedFinder af = doc.locate(value).getAttachedFinder();
			FinderInfo fi = af.prepare();
			for (String p : fi.getSearchFields()) {
				Object v = fi.getSearchFldInfo(p).getFindItemStructure().getFirstValue();
				if (v != null) System.out.println("finder " + af.finderName + " on " + value + ": " + p + " = " + DataField.format(v));
			}
			return;
		}
		DataField f = doc.locate(path);
		if (f == null) throw new IllegalArgumentException("No field " + path + " in " + doc.getClass().getSimpleName());
		Object content = value.equals("true") || value.equals("false") ? Boolean.valueOf(value) : value;
		f.tryToSetContent(content);
		f.fire(new DataVerify(f));
	}

	/** Every field with content (path = value, "(locked)" when not enabled), then every error. */
	public static void print(KDocument doc) {
		for (DataField f : doc.fields(true)) {
			if (f.getContent() != null) System.out.println(f.getPath() + " = " + f.getString() + (f.isEnabled() ? "" : "  (locked)"));
		}
		for (String error : doc.errors()) System.out.println("ERROR " + error);
	}

	/** A stored document written as XML through the spec that the spec class gives (getDocumentToXMLSpec()). */
	private static void xml(String[] args) throws Exception {
		Document2XMLSpec spec = (Document2XMLSpec) Class.forName(args[1]).getMethod("getDocumentToXMLSpec").invoke(null);
		KDocument doc = Store.read(Class.forName(args[2]).asSubclass(KDocument.class), Integer.parseInt(args[3].substring(3)), "");
		System.out.println(spec.toXML(doc));
	}

	private static void find(String[] args) throws Exception {
		Class<?> type = Class.forName(args[1]);
		int next = 2;
		FinderInfo finder;
		if (args.length > 2 && !args[2].contains("=")) {
			finder = (FinderInfo) Class.forName(args[2]).getDeclaredConstructor().newInstance();
			next = 3;
		} else {
			KDocument doc = KDocument.open(type.asSubclass(KDocument.class), "", null, false);
			if (doc.getFinders().isEmpty()) throw new IllegalArgumentException(type.getSimpleName() + " registers no finder");
			finder = doc.getFinders().get(0);
		}
		Map<String, String> criteria = new LinkedHashMap<>();
		for (int i = next; i < args.length; i++) criteria.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		List<Map<String, Object>> rows = finder.find(type, criteria);
		for (Map<String, Object> row : rows) {
			StringBuilder line = new StringBuilder();
			row.forEach((k, v) -> line.append(line.length() == 0 ? "" : " | ").append(k).append(" = ").append(v == null ? "" : DataField.format(v)));
			System.out.println(line);
		}
		System.out.println(rows.size() + " found");
	}
}
