// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import so.i18n.IntlObj;
import standin.Store;

/** A finder: search fields, view fields and sort order over the stored documents of its document. */
public class FinderInfo implements java.io.Serializable {

	private final Map<String, SearchableInfo> search = new LinkedHashMap<>();
	private final Map<String, String> view = new LinkedHashMap<>();
	private final Map<String, String> types = new HashMap<>();
	private final List<String> sort = new ArrayList<>();
	private boolean descending;
	private boolean defined;

	protected void define_FinderModel() {
	}

	private void define() {
		if (!defined) {
			defined = true;
			define_FinderModel();
		}
	}

	// ---- paths
	public static String de(String name) {
		return name;
	}

	public static PathBuilder ds(String name) {
		return new PathBuilder(name);
	}

	/** A dotted path being built: ds("IDE").ds("CUO").de("COD") gives "IDE.CUO.COD". */
	public static class PathBuilder {
		private final String path;

		PathBuilder(String path) {
			this.path = path;
		}

		public PathBuilder ds(String name) {
			return new PathBuilder(path + "." + name);
		}

		public String de(String name) {
			return path + "." + name;
		}
	}

	// ---- criteria and columns
	private void searchField(String path, Object label, String type) {
		search.put(path, new SearchableInfo(label));
		types.put(path, type);
	}

	public void addFinder_SearchFld(String path, String label, String type, int size) {
		searchField(path, label, type);
	}

	public void addFinder_SearchFld(String path, IntlObj label, String type) {
		searchField(path, label, type);
	}

	public void addFinder_SearchFld(String path, IntlObj label, String type, int size) {
		searchField(path, label, type);
	}

	public void addFinder_SearchFld(String path, IntlObj label, String type, String format) {
		searchField(path, label, type);
	}

	public void addFinder_SearchFld(String path, IntlObj label, String type, String format, int size) {
		searchField(path, label, type);
	}

	public void addFinder_ViewFld(String path, String label) {
		view.put(path, label);
	}

	public void addFinder_ViewFld(String path, String label, int a, int b, int c) {
		view.put(path, label);
	}

	public void addFinder_ViewFld(String path, IntlObj label) {
		view.put(path, label.toString());
	}

	public void addFinder_ViewFld(String path, IntlObj label, String format) {
		view.put(path, label.toString());
	}

	public void addFinder_ViewFld(String path, IntlObj label, String format, int width) {
		view.put(path, label.toString());
	}

	public void addFinder_ViewFld(String path, IntlObj label, String format, int a, int b, int c) {
		view.put(path, label.toString());
	}

	public String getList(String first, String second) {
		return first + "," + second;
	}

	public void setDefaultSort(String paths, int count) {
		sort.clear();
		for (String p : paths.split(",")) sort.add(p);
	}

	public void setOrderBy(String path, boolean ascending) {
		sort.clear();
		sort.add(path);
		descending = !ascending;
	}

	public SearchableInfo getSearchFldInfo(String path) {
		define();
		return search.computeIfAbsent(path, p -> new SearchableInfo(p));
	}

	public List<String> getSearchFields() {
		define();
		return new ArrayList<>(search.keySet());
	}

	/**
	 * The stored documents of that class whose search fields equal the criteria (path = value),
	 * as rows of their view fields (and instanceId), in the finder's sort order.
	 */
	public List<Map<String, Object>> find(Class<?> documentClass, Map<String, String> criteria) {
		define();
		for (String path : criteria.keySet()) {
			if (!search.containsKey(path)) throw new IllegalArgumentException(path + " is not a search field of " + getClass().getSimpleName());
		}
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> stored : Store.all(documentClass)) {
			boolean match = true;
			for (Map.Entry<String, String> c : criteria.entrySet()) {
				String v = DataField.format(stored.get(c.getKey()));
				if (!c.getValue().equals(v == null ? "" : v.trim())) match = false;
			}
			if (!match) continue;
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("instanceId", stored.get("instanceId"));
			for (String path : view.keySet()) row.put(path, stored.get(path));
			for (String path : sort) row.putIfAbsent(path, stored.get(path));
			found.add(row);
		}
		Comparator<Map<String, Object>> order = (a, b) -> 0;
		for (String path : sort) order = order.thenComparing((a, b) -> compare(typed(path, a.get(path)), typed(path, b.get(path))));
		found.sort(descending ? order.reversed() : order);
		return found;
	}

	/** A sort value as its search field types it: the text of a Date field is read as dd/MM/yyyy. */
	private Object typed(String path, Object v) {
		if (!(v instanceof String) || !"so.kernel.core.types.Date".equals(types.get(path))) return v;
		try {
			return new SimpleDateFormat("dd/MM/yyyy").parse((String) v);
		} catch (ParseException ex) {
			return v;
		}
	}

	private static int compare(Object a, Object b) {
		if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
		if (a instanceof Date && b instanceof Date) return ((Date) a).compareTo((Date) b);
		String sa = DataField.format(a), sb = DataField.format(b);
		try {
			return new BigDecimal(sa).compareTo(new BigDecimal(sb));
		} catch (NumberFormatException ex) {
			return sa.compareTo(sb);
		}
	}

	// ---- presentation (the stand-in has no window)
	public boolean isMaximizable() {
		return false;
	}

	public void setDefaultSize(int w, int h) {
	}

	public void setDefaultCriteriaSize(int w, int h) {
	}

	public void setStatusSearching(boolean b) {
	}

	public void setResultRowsLimit(int n) {
	}

	public void finderResultSetColor(String status, Color bg, Color fg) {
	}

	public void finderResultSelectedSetColor(String status, Color bg, Color fg) {
	}

	public void setResultBackground(Color c) {
	}

	public void setResultGridColor(Color c) {
	}

	public void setShowGrid(boolean b) {
	}

	public void setShowHorizontalLines(boolean b) {
	}

	public void setShowVerticalLines(boolean b) {
	}

	public void setRowMargin(int m) {
	}

	/** A search criterion and its settings. */
	public static class SearchableInfo {
		private final FindItemStructure structure = new FindItemStructure();

		SearchableInfo(Object label) {
		}

		public FindItemStructure getFindItemStructure() {
			return structure;
		}
	}
}
