package un.broker.asysad;

import java.util.HashMap;
import java.util.Map;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;

/**
 * Maps the variables of the tax rules to the fields of the declaration (header for rank 0, else
 * the item of that rank). Used by SAD_TaxationParserInterface.
 * A variable that is not a field of the declaration (the computed ones: 402, 610-612, 625-629,
 * 655-661, 705-711, 800-815, 825-832, and the rules' own) has none: the parser computes it or
 * keeps it in its table.
 */
public class DOMMapper {

	/** The header variables: id, path in the declaration. */
	private static final Object[][] SAD_VARS = {
		{ 1, "IDE.TYP.SAD" }, { 2, "IDE.TYP.PRC" }, { 3, "IDE.CUO.COD" }, { 4, "PTY.FLW" },
		{ 5, "DEC.COD" }, { 6, "CMP.EXP.COD" }, { 7, "CMP.CON.COD" }, { 8, "GEN.CTY.EPT.COD" },
		{ 9, "GEN.CTY.DES.COD" } };

	/** The item variables: id, path in the item. */
	private static final Object[][] ITM_VARS = {
		{ 101, "TAR.HSC.NB1" }, { 102, "TAR.HSC.NB2" }, { 103, "TAR.PRC.EXT" }, { 104, "TAR.PRC.NAT" },
		{ 105, "TAR.PRF" }, { 106, "TAR.QUO" }, { 107, "GDS.ORG.CTY" }, { 108, "PCK.NBR" },
		{ 109, "VIT.WGT.GRS" }, { 110, "VIT.WGT.NET" }, { 111, "VIT.CIF" }, { 112, "VIT.STV" } };

	/**
	 * Both maps are built once, when the class loads, from the tables above; a new variable needs
	 * only a new row there.
	 */
	private static final Map<Integer, String> sadPaths = paths(SAD_VARS);
	private static final Map<Integer, String> itmPaths = paths(ITM_VARS);

	public static DataField getDataField(int varId, DataSet doc, int itemRank) {
		if (doc == null)
			return null;
		// Header ids are tried first and read from the declaration itself, so the item rank plays
		// no part for them.
		String path = sadPaths.get(varId);
		if (path != null)
			return doc.de(path);
		path = itmPaths.get(varId);
		// An id in neither table has no field, and null tells the parser to compute or keep the
		// value itself.
		if (path == null)
			return null;
		// an item variable of a global rule (rank 0) has no field
		DataSet itm = ((KNumberedSubDataSet) doc.ds("ITM")).getDocument(itemRank);
		// With no item at that rank, for example rank 0, null is returned rather than a field.
		return itm == null ? null : itm.de(path);
	}

	/**
	 * Builds the id-to-path map; if an id appeared twice, its last path would win.
	 */
	private static Map<Integer, String> paths(Object[][] vars) {
		Map<Integer, String> map = new HashMap<Integer, String>();
		for (Object[] var : vars)
			map.put((Integer) var[0], (String) var[1]);
		return map;
	}
}
