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
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The stand-in's data folder: stubs/data, or the folder that the system property standin.data
 * names. It holds config.properties, user.properties, one TABLE.csv per reference table, and the
 * store.
 */
public final class StandIn {

	private static final Map<String, Object> CACHE = new HashMap<>();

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
					for (int i = 0; i < header.size(); i++) row.put(header.get(i), i < c.size() ? c.get(i) : "");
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
		boolean quoted = false;
		for (char ch : line.toCharArray()) {
			if (ch == '"') quoted = !quoted;
			else if (ch == ',' && !quoted) {
				cells.add(cur.toString().trim());
				cur.setLength(0);
			} else cur.append(ch);
		}
		cells.add(cur.toString().trim());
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

	/** A cell as the callers read it: a number where it is one, else its text. */
	public static Object value(String cell) {
		if (cell == null) return null;
		if (cell.matches("-?(0|[1-9]\\d*)(\\.\\d+)?")) return cell.contains(".") ? (Object) new BigDecimal(cell) : (Object) Integer.valueOf(cell);
		return cell;
	}
}
