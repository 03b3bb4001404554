/*
 * Defines the item-exit-note finder's criteria and result columns over the note's identity,
 * registration and assessment numbers, declarant reference, manifest, shed and status. Each
 * criterion is given the kernel type its input is read as, and lng turns each label key into a
 * translatable IntlObj. Unlike the exit-note finder, it has no date criteria and passes no format
 * arguments.
 */
package un.broker.itemexitnote;

import so.i18n.IntlObj;
import so.kernel.core.FinderInfo;

/**
 * Finder over the item exit notes, registered by D_ItemExitNote; its paths are those of
 * D_ItemExitNote.
 */
public class F_ItemExitNote extends FinderInfo implements C_ItemExitNote {

	private static final long serialVersionUID = 1L;

	/**
	 * Single shared instance, passed to define_Finder by D_ItemExitNote.
	 */
	public static final F_ItemExitNote finder = new F_ItemExitNote();

	protected void define_FinderModel() {

		// criteria
		addFinder_SearchFld(ds("IDE").ds("CUO").de("COD"), lng("Office"), "so.kernel.core.types.String");
		// Years and numbers are Integer, and serials and codes are String, including the
		// registration and assessment serials.
		addFinder_SearchFld(ds("IDE").de("YEA"), lng("Year"), "so.kernel.core.types.Integer");
		addFinder_SearchFld(ds("IDE").de("SER"), lng("Serial"), "so.kernel.core.types.String");
		addFinder_SearchFld(ds("IDE").de("NBR"), lng("Number"), "so.kernel.core.types.Integer");
		addFinder_SearchFld(ds("REG").de("SER"), lng("Reg. Ser."), "so.kernel.core.types.String");
		addFinder_SearchFld(ds("REG").de("NBR"), lng("Reg. Nber"), "so.kernel.core.types.Integer");
		addFinder_SearchFld(ds("ASS").de("SER"), lng("Ast. Ser."), "so.kernel.core.types.String");
		addFinder_SearchFld(ds("ASS").de("NBR"), lng("Ast. Nber"), "so.kernel.core.types.Integer");
		addFinder_SearchFld(ds("DEC").de("COD"), lng("Declarant"), "so.kernel.core.types.String");
		// The declarant reference year is an Integer and the reference number a String, so the
		// pair cannot be searched as one value.
		addFinder_SearchFld(ds("DEC").ds("REF").de("YEA"), lng("Ref. Year"), "so.kernel.core.types.Integer");
		addFinder_SearchFld(ds("DEC").ds("REF").de("NBR"), lng("Ref. Nber"), "so.kernel.core.types.String");
		// The manifest reference is a single String criterion and has no matching column.
		addFinder_SearchFld(ds("MAN").de("REF"), lng("Manifest"), "so.kernel.core.types.String");
		addFinder_SearchFld(ds("SHD").de("COD"), lng("Shed"), "so.kernel.core.types.String");
		addFinder_SearchFld(de("STA"), lng("Status"), "so.kernel.core.types.String");

		// results view
		addFinder_ViewFld(ds("IDE").ds("CUO").de("COD"), lng("Office"));
		// Of the identity, only serial and number are shown: the year, the registration and
		// assessment serials and the manifest can be searched but are not columns.
		addFinder_ViewFld(ds("IDE").de("SER"), lng("Serial"));
		addFinder_ViewFld(ds("IDE").de("NBR"), lng("Number"));
		addFinder_ViewFld(ds("DEC").de("COD"), lng("Declarant"));
		addFinder_ViewFld(ds("DEC").ds("REF").de("YEA"), lng("Ref. Year"));
		addFinder_ViewFld(ds("DEC").ds("REF").de("NBR"), lng("Ref. Nber"));
		addFinder_ViewFld(ds("REG").de("NBR"), lng("Reg. Nber"));
		addFinder_ViewFld(ds("ASS").de("NBR"), lng("Ast. Nber"));
		addFinder_ViewFld(ds("SHD").de("COD"), lng("Shed"));
		// Means of transport and exit place are columns only and have no criteria.
		addFinder_ViewFld(ds("TPT").de("IDE"), lng("Means of transport"));
		addFinder_ViewFld(ds("EXT").de("PLC"), lng("Exit place"));
		// Status is both a criterion and the last column, read with de directly on the note.
		addFinder_ViewFld(de("STA"), lng("Status"));
	}

	/**
	 * Labels are translated from the un.asybrk bundle.
	 */
	private static IntlObj lng(String key) {
		return new IntlObj("un.asybrk", key);
	}
}
