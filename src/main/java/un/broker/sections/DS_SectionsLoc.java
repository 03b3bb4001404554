package un.broker.sections;

import so.i18n.IntlObj;
import so.kernel.core.KSubDocument;

/**
 * DataSet subitem
 */
public class DS_SectionsLoc extends KSubDocument implements C_Sections {

	/**
	 * Sub-document for one location (shed) of the section, keyed by its COD.
	 */
	public DS_SectionsLoc() {
	}

	/**
	 * DataModel definition method
	 */
	@Override
	public void define_DataModel() {
		add(COD);
		add(NAM);
		// COD identifies the location within the section.
		key(de(COD));
		// Labels are set right after the fields they name exist.
		define_DataInformation();
	}

	/**
	 * DataInformation definition method
	 */
	@Override
	public void define_DataInformation() {
		setHumanName("");
		de(COD).setHumanName(lng("Location code"));
		de(NAM).setHumanName(lng("Location name"));
	}

	@Override
	public boolean isEmpty() {
		// A location row counts as content even before its COD is filled.
		return false;
	}

	public static IntlObj lng(String property) {
		return new IntlObj("un.asybrk", property);
	}
}
