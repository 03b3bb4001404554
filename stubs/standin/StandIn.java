// The stand-in host's data: its folder, configuration, user profile and reference tables.
package standin;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The stand-in's data folder: stubs/data, or the folder that the system property standin.data
 * names. It holds config.properties, user.properties, one TABLE.csv per reference table, and the
 * store.
 */
public final class StandIn {

	private static final Map<String, Object> CACHE = new HashMap<>();
	/** The cells that were quoted in their table: text, whatever they hold (a code "1" stays "1"). */
	private static final Set<String> TEXT = Collections.newSetFromMap(new IdentityHashMap<>());
	/** The cells of a column whose header is NAME:Double: a Double (a delay, a limit), as the callers cast it. */
	private static final Set<String> DOUBLE = Collections.newSetFromMap(new IdentityHashMap<>());

	private StandIn() {
	}

	public static Path dataDir() {
		return Paths.get(System.getProperty("standin.data", "stubs/data"));
	}

	private static Properties properties(String file) {
		Path p = dataDir().resolve(file);
		return (Properties) CACHE.computeIfAbsent(p.toAbsolutePath().toString(), k -> {
			Properties props = new Properties();
			if (Files.exists(p)) {
				try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
					props.load(r);
				} catch (IOException ex) {
					throw new IllegalStateException(ex);
				}
			}
			return props;
		});
	}

	/** A configuration value; a key that starts with "." is read with the prefix "Client" first. */
	public static String property(String key) {
		Properties p = properties("config.properties");
		if (key.startsWith(".") && p.getProperty("Client" + key) != null) return p.getProperty("Client" + key);
		return p.getProperty(key);
	}

	/** The configuration keys that start with the prefix, without it, with their values. */
	public static Properties propertiesWithPrefix(String prefix) {
		Properties found = new Properties();
		Properties p = properties("config.properties");
		for (String k : p.stringPropertyNames()) {
			if (k.startsWith(prefix)) found.setProperty(k.substring(prefix.length()), p.getProperty(k));
		}
		return found;
	}

	/** A value of the signed-in user's profile ("" when absent). */
	public static String user(String key) {
		return properties("user.properties").getProperty(key, "");
	}

	/** Forgets what was read, so that a changed data folder is read again. */
	public static void reset() {
		CACHE.clear();
		TEXT.clear();
		DOUBLE.clear();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> table(String table) {
		Path p = dataDir().resolve(table + ".csv");
		return (List<Map<String, String>>) CACHE.computeIfAbsent(p.toAbsolutePath().toString(), k -> {
			List<Map<String, String>> rows = new ArrayList<>();
			if (!Files.exists(p)) return rows;
			try {
				List<String> lines = Files.readAllLines(p, StandardCharsets.UTF_8);
				List<String> header = cells(lines.get(0));
				for (String line : lines.subList(1, lines.size())) {
					if (line.isBlank()) continue;
					List<String> c = cells(line);
					Map<String, String> row = new LinkedHashMap<>();
					for (int i = 0; i < header.size(); i++) {
						String name = header.get(i), cell = i < c.size() ? c.get(i) : "";
						if (name.endsWith(":Double")) {
							name = name.substring(0, name.length() - ":Double".length());
							if (!cell.isEmpty()) DOUBLE.add(cell);
						}
						row.put(name, cell);
					}
					rows.add(row);
				}
			} catch (IOException ex) {
				throw new IllegalStateException(ex);
			}
			return rows;
		});
	}

	private static List<String> cells(String line) {
		List<String> cells = new ArrayList<>();
		StringBuilder cur = new StringBuilder();
		boolean quoted = false, text = false;
		for (char ch : line.toCharArray()) {
			if (ch == '"') {
				quoted = !quoted;
				text = true;
			}
			else if (ch == ',' && !quoted) {
				cells.add(cell(cur, text));
				cur.setLength(0);
				text = false;
			} else cur.append(ch);
		}
		cells.add(cell(cur, text));
		return cells;
	}

	/**
	 * The rows of a reference table whose columns equal the values; with a date, only the rows
	 * valid at that date where the table has VALID_FROM / VALID_TO columns (yyyy-MM-dd, empty = open).
	 */
	public static List<Map<String, String>> rows(String table, Date date, String[] columns, Object[] values) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> row : table(table)) {
			boolean match = date == null || valid(row, date);
			for (int i = 0; i < columns.length && match; i++) {
				String cell = row.get(columns[i]);
				Object v = values[i];
				match = cell != null && v != null && cell.equals(v.toString().trim());
			}
			if (match) found.add(row);
		}
		return found;
	}

	private static boolean valid(Map<String, String> row, Date date) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			String from = row.get("VALID_FROM"), to = row.get("VALID_TO");
			if (from != null && !from.isEmpty() && f.parse(from).after(date)) return false;
			return to == null || to.isEmpty() || !f.parse(to).before(date);
		} catch (ParseException ex) {
			return false;
		}
	}

	private static String cell(StringBuilder cur, boolean text) {
		String cell = new String(cur.toString().trim());
		if (text) TEXT.add(cell);
		return cell;
	}

	/** A cell as the callers read it: a number where it is one (and not quoted), else its text. */
	public static Object value(String cell) {
		if (cell == null) return null;
		if (TEXT.contains(cell)) return cell;
		if (DOUBLE.contains(cell)) return Double.valueOf(cell);
		if (cell.matches("-?(0|[1-9]\\d*)(\\.\\d+)?")) return cell.contains(".") ? (Object) new BigDecimal(cell) : (Object) Integer.valueOf(cell);
		return cell;
	}
}
