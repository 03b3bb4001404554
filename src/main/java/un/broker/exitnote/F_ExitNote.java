/*
 * Defines the exit-note finder's search criteria and result columns. Each criterion is given the
 * kernel type its input is read as, and each label is a translatable IntlObj built by lng rather
 * than fixed text.
 */
package un.broker.exitnote;

import so.i18n.IntlObj;
import so.kernel.core.FinderInfo;

/**
 * Finder over the exit notes, registered by D_ExitNote; its paths are those of D_ExitNote.
 */
public class F_ExitNote extends FinderInfo implements C_ExitNote {

	private static final long serialVersionUID = 1L;

	/**
	 * Single shared instance, passed to define_Finder by D_ExitNote.
	 */
	public static final F_ExitNote finder = new F_ExitNote();

	protected void define_FinderModel() {

		// criteria
		addFinder_SearchFld(ds("IDE").ds("CUO").de("COD"), lng("Office"), "so.kernel.core.types.String");
		// Year and number are searched as Integer, while office, serial and the codes are String,
		// so a criterion takes input of that type.
		addFinder_SearchFld(ds("IDE").de("YEA"), lng("Year"), "so.kernel.core.types.Integer");
		addFinder_SearchFld(ds("IDE").de("SER"), lng("Serial"), "so.kernel.core.types.String");
		addFinder_SearchFld(ds("IDE").de("NBR"), lng("Number"), "so.kernel.core.types.Integer");
		addFinder_SearchFld(ds("DEC").de("COD"), lng("Declarant"), "so.kernel.core.types.String");
		addFinder_SearchFld(ds("SHD").de("COD"), lng("Shed"), "so.kernel.core.types.String");
		addFinder_SearchFld(ds("TPT").de("IDE"), lng("Means of transport"), "so.kernel.core.types.String");
		// The two date criteria are the only ones that carry a pattern, dd/MM/yyyy, as a fourth
		// argument.
		addFinder_SearchFld(ds("VAL").de("DAT"), lng("Validation date"), "so.kernel.core.types.Date", "dd/MM/yyyy");
		addFinder_SearchFld(ds("EXT").de("DAT"), lng("Exit date"), "so.kernel.core.types.Date", "dd/MM/yyyy");

		// results view
		addFinder_ViewFld(ds("IDE").ds("CUO").de("COD"), lng("Office"));
		addFinder_ViewFld(ds("IDE").ds("CUO").de("NAM"), lng("Office name"));
		addFinder_ViewFld(ds("IDE").de("SER"), lng("Serial"));
		addFinder_ViewFld(ds("IDE").de("NBR"), lng("Number"));
		addFinder_ViewFld(ds("DEC").de("COD"), lng("Declarant"));
		addFinder_ViewFld(ds("SHD").de("COD"), lng("Shed"));
		addFinder_ViewFld(ds("TPT").de("IDE"), lng("Means of transport"));
		addFinder_ViewFld(ds("TPT").ds("NAT").de("COD"), lng("Nationality"));
		addFinder_ViewFld(ds("EXT").de("PLC"), lng("Exit place"));
		// The exit-date column uses the same dd/MM/yyyy pattern as its criterion, so a date reads
		// the same in both places.
		addFinder_ViewFld(ds("EXT").de("DAT"), lng("Exit date"), "dd/MM/yyyy");
	}

	/**
	 * Labels are translated from the un.asybrk bundle.
	 */
	private static IntlObj lng(String key) {
		return new IntlObj("un.asybrk", key);
	}
}
