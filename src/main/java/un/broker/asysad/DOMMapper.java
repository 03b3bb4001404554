package un.broker.asysad;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;

/**
 * Maps the variables of the tax rules to the fields of the declaration (header for rank 0, else
 * the item of that rank). Used by SAD_TaxationParserInterface.
 */
public class DOMMapper {

	public static DataField getDataField(int varId, DataSet doc, int itemRank) {
		// TODO(issue 13)
		return null;
	}
}
