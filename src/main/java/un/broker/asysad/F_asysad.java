/*
 * Configures a finder over records that carry office, registration, assessment and receipt numbers
 * and a status such as Paid or Assessed. It sets the search criteria, the result columns, a
 * default sort and per-status row colours. The constructor applies the row limit and the colours
 * through defineFinderProperties, while define_FinderModel builds criteria and columns, using
 * helpers that add the office field with its code list and that give the registration date and
 * reference year defaults taken from the clock. Every label passes through lng, which uses the
 * English text as its key in the un.asybrk bundle.
 */
package un.broker.asysad;

import java.awt.Color;
import java.util.Calendar;

import so.i18n.IntlObj;
import so.kernel.core.FindItemStructure;
import so.kernel.core.FinderInfo;

public class F_asysad extends FinderInfo {

	private static final long serialVersionUID = 1L;


	/**
	 * Single shared instance, built when the class is first loaded, so the constructor's limit and
	 * colour setup has already run for it.
	 */
	public static final F_asysad finder = new F_asysad();


	/**
	 * Only the row limit and the colours are set here; define_FinderModel is not called from this
	 * constructor. A subclass that has no constructor of its own still gets both settings through
	 * the implicit super call.
	 */
	public F_asysad() {
		setResultRowsLimit(1000);
		defineFinderProperties();
	}


	protected void define_FinderModel() {
		setDefaultSize(750, 400);
		setDefaultCriteriaSize(500, 400);

		// /// Hidden fld
		addFinder_SearchFld(ds("IDE").ds("RCP").de("NBR"), lng(""), "so.kernel.core.types.String", -1);
		// The dotted path passed to getSearchFldInfo must match the ds/de chain just added, and
		// the lookup has to follow the add call so that there is a field structure to hide.
		FindItemStructure rcpnbr = getSearchFldInfo("IDE.RCP.NBR").getFindItemStructure();
		rcpnbr.setHidden(true);

		// status
		setStatusSearching(true);

		// Customs Offices
		addCuoSearchFld();

		// Registration
		addFinder_SearchFld(ds("IDE").ds("REG").de("SER"), lng("Reg. Ser."), "so.kernel.core.types.Char", -1);
		addFinder_SearchFld(ds("IDE").ds("REG").de("NBR"), lng("Reg. Nber"), "so.kernel.core.types.Integer");
		// Adds the registration date criterion right after serial and number, with today's date
		// already filled in as its first value.
		addRegSearchFldInternal();

		// Assessment
		addFinder_SearchFld(ds("IDE").ds("AST").de("SER"), lng("Ast. Ser."), "so.kernel.core.types.Char", -1);
		addFinder_SearchFld(ds("IDE").ds("AST").de("NBR"), lng("Ast. Nber"), "so.kernel.core.types.Integer");
		addFinder_SearchFld(ds("IDE").ds("AST").de("DAT"), lng("Ast. Date"), "so.kernel.core.types.Date", "Date");
		FindItemStructure fis = getSearchFldInfo("IDE.AST.NBR").getFindItemStructure();
		fis = getSearchFldInfo("IDE.AST.SER").getFindItemStructure();

		// Receipt
		addFinder_SearchFld(ds("IDE").ds("RCP").de("SER"), lng("Rcp. Serial"), "so.kernel.core.types.Char", -1);
		addFinder_SearchFld(ds("IDE").ds("RCP").de("NBR"), lng("Rcp. Nber"), "so.kernel.core.types.Integer");
		// Receipt dates use an explicit day/month/year pattern, while assessment and registration
		// dates use the "Date" format name.
		addFinder_SearchFld(ds("IDE").ds("RCP").de("DAT"), lng("Rcp. Date"), "so.kernel.core.types.Date",
				"dd/MM/yyyy");

		addFinder_SearchFld(ds("PTY").ds("NBR").de("ITM"), lng("Qty Items"), "so.kernel.core.types.Integer");

		// warehouse
		addFinder_SearchFld(ds("WHS").de("COD"), lng("Warehouse Code"), "so.kernel.core.types.String");

		// /// Declarant
		addFinder_SearchFld(ds("DEC").de("COD"), lng("Declarant"), "so.kernel.core.types.String");

		// /// Declaration Reference
		addYerSearchFldInternal();
		addFinder_SearchFld(ds("DEC").ds("REF").de("NBR"), lng("Ref. Nber"), "so.kernel.core.types.String");

		// /// IDE
		addFinder_SearchFld(ds("IDE").ds("TYP").de("SAD"), lng("Type"), "so.kernel.core.types.String");
		addFinder_SearchFld(ds("IDE").ds("TYP").de("PRC"), lng("Gen. proc."), "so.kernel.core.types.String");

		// /// CMP
		addFinder_SearchFld(ds("CMP").ds("EXP").de("COD"), lng("Exp. Code"), "so.kernel.core.types.String");
		addFinder_SearchFld(ds("CMP").ds("EXP").de("NAM"), lng("Exp. Name"), "so.kernel.core.types.String");
		addFinder_SearchFld(ds("CMP").ds("CON").de("COD"), lng("Imp. Code"), "so.kernel.core.types.String");
		addFinder_SearchFld(ds("CMP").ds("CON").de("NAM"), lng("Imp. Name"), "so.kernel.core.types.String");

		// /// FIN
		// total duty
		addFinder_SearchFld(ds("FIN").ds("AMT").de("DTY"), lng("Total taxes"), "so.kernel.core.types.Double");
		
		// /// PTY
		addFinder_SearchFld(ds("PTY").ds("COL").de("DSC"), lng("Colour"), "so.kernel.core.types.String", -1);
		
		// barcode
		addFinder_SearchFld(ds("IDE").de("BAR"), lng("Barcode"), "so.kernel.core.types.String");
		
		//total amount to be paid
		addFinder_SearchFld(ds("FIN").ds("AMT").de("TBP"), lng("Amount to be paid"), "so.kernel.core.types.Double");

		//PE number
		addFinder_SearchFld(ds("IDE").ds("PST").de("NBR"), lng(""), "so.kernel.core.types.String", -1);
		// The PE number criterion is hidden, but the value still appears in the results through
		// the "PE Nber" column added further down.
		FindItemStructure pst = getSearchFldInfo("IDE.PST.NBR").getFindItemStructure();
		pst.setHidden(true);
		// /// CMP names
		addFinder_SearchFld(ds("CMP").ds("EXP").de("NAM"), lng("Exporter name"), "so.kernel.core.types.String");
		addFinder_SearchFld(ds("CMP").ds("CON").de("COD"), lng("Consignee"), "so.kernel.core.types.String");
		addFinder_SearchFld(ds("CMP").ds("CON").de("NAM"), lng("Consignee name"), "so.kernel.core.types.String");
		
		// /// FIN
		//total duty
		addFinder_SearchFld(ds("FIN").ds("AMT").de("DTY"), lng("Total taxes"), "so.kernel.core.types.Double");
		// /// PTY
		addFinder_SearchFld(ds("PTY").ds("COL").de("DSC"), lng("Colour"), "so.kernel.core.types.String", -1);
		//Express
		addFinder_SearchFld(ds("PTY").de("EXPRESS"), lng("Express"), "so.kernel.core.types.Boolean", -1);
	
		// view fields
		// Office
		addFinder_ViewFld(ds("DEC").ds("REF").de("YER"), lng("Year"));
		addFinder_ViewFld(ds("IDE").ds("CUO").de("COD"), lng("Office"));
		// Declarant
		addFinder_ViewFld(ds("DEC").de("COD"), "", 0, 0, 0);
		addFinder_ViewFld(ds("DEC").de("COD"), lng("Decl. Code"));
		addFinder_ViewFld(ds("DEC").de("NAM"), lng("Declarant"));
		// declaration ref
		addFinder_ViewFld(ds("DEC").ds("REF").de("NBR"), lng("Ref. Nber"));
		// registration
		addFinder_ViewFld(ds("IDE").ds("REG").de("SER"), lng("Reg. Ser."));
		addFinder_ViewFld(ds("IDE").ds("REG").de("NBR"), lng("Reg. Nber"));
		// Only this column and the assessment date column pass the "Date" format; the receipt date
		// column repeats the dd/MM/yyyy pattern used by its criterion.
		addFinder_ViewFld(ds("IDE").ds("REG").de("DAT"), lng("Reg. Date"), "Date", 20);
		// type
		addFinder_ViewFld(ds("IDE").ds("TYP").de("SAD"), lng("Type"));
		addFinder_ViewFld(ds("IDE").ds("TYP").de("PRC"), lng("Gen. Proc."));
		// Items
		addFinder_ViewFld(ds("PTY").ds("NBR").de("ITM"), lng("Items"));
		// exporter
		addFinder_ViewFld(ds("CMP").ds("EXP").de("COD"), lng("Exporter"));
		addFinder_ViewFld(ds("CMP").ds("EXP").de("NAM"), lng("Exporter name"));
		// consignee
		addFinder_ViewFld(ds("CMP").ds("CON").de("COD"), lng("Consignee"));
		addFinder_ViewFld(ds("CMP").ds("CON").de("NAM"), lng("Consignee name"));
		// hidden exporter code
		addFinder_ViewFld(ds("CMP").ds("EXP").de("COD"), "", 0, 0, 0);
		// Receipt number
		addFinder_ViewFld(ds("IDE").ds("RCP").de("SER"), lng("Rcp. Serial"));
		addFinder_ViewFld(ds("IDE").ds("RCP").de("NBR"), lng("Reciept #"));
		addFinder_ViewFld(ds("IDE").ds("RCP").de("DAT"), lng("Rcp. Date"), "dd/MM/yyyy");
		// Consignee code
		addFinder_ViewFld(ds("CMP").ds("CON").de("COD"), "", 0, 0, 0);
		// total duty/tax to be paid
		addFinder_ViewFld(ds("FIN").ds("AMT").de("DTY"), lng("Total taxes"), "NMU");
		// warehouse
		addFinder_ViewFld(ds("WHS").de("COD"), lng("Warehouse Account"));
		//Assessment No., Serial No.
		addFinder_ViewFld(ds("IDE").ds("AST").de("SER"), lng("Ast. Ser"));
		addFinder_ViewFld(ds("IDE").ds("AST").de("NBR"), lng("Ast. #"));
		addFinder_ViewFld(ds("IDE").ds("PST").de("NBR"), lng("PE Nber"));
		addFinder_ViewFld(ds("IDE").ds("AST").de("DAT"), lng("Ast. Date"), "Date");
		// PTY col.
		addFinder_ViewFld(ds("PTY").ds("COL").de("DSC"), lng("Colour"));
		// Results sort first by office code, then by registration number.
		setDefaultSort(getList(ds("IDE").ds("CUO").de("COD"),
				ds("IDE").ds("REG").de("NBR")), 2);

		//TO STORE THE TPT VALUE
		addInvisibleViewableFields();
	}

	
	
	/**
	 * Adds result columns whose label is empty (all except TBP) and whose trailing arguments are
	 * zeros, the same pattern used for the unlabelled declarant, exporter and consignee code
	 * columns. Both define_FinderModel versions in this package call it as their final step.
	 */
	void addInvisibleViewableFields() {
		addFinder_ViewFld(ds("TPT").de("T1"), "", 0, 0, 0);
		addFinder_ViewFld(ds("PTY").ds("COL").de("IND"), "", 0, 0, 0);

		//ldl
		addFinder_ViewFld(ds("PTY").ds("NBR").de("LDL"), "", 0, 0, 0);
		
		//total amount to be paid 
		addFinder_ViewFld(ds("FIN").ds("AMT").de("TBP"), lng("TBP"), "NMU", 0, 0, 0);
		

	}

	
	/**
	 * Sets the result row colours for each declaration status.
	 */
	protected void defineFinderProperties() {

		// RGB values for each status; "Exited" and "Totally exited" share exitedColor below.
		Color prelodgedColor = new Color(205, 212, 226);
		Color archivedColor = new Color(176, 194, 225);
		Color storedColor = new Color(237, 237, 237);
		Color registeredColor = new Color(222, 226, 232);
		Color assessedColor = new Color(144, 238, 144);
		Color paidColor = new Color(255, 182, 193);
		Color exitedColor = new Color(254, 252, 255);
		Color cancelledColor = new Color(159, 178, 215);
		Color selectedColor = new Color(57, 74, 105);

		// Normal row colours are keyed by the exact status text, with black text for every status.
		// A status spelled differently here would not receive these colours.
		finderResultSetColor("Paid", paidColor, Color.black);

		// Stored
		finderResultSetColor("Stored", storedColor, Color.black);

		// Pre-lodged
		finderResultSetColor("Pre-lodged", prelodgedColor, Color.black);

		finderResultSetColor("Registered", registeredColor, Color.black);

		// Assessed
		finderResultSetColor("Assessed", assessedColor, Color.black);

		// Cancelled
		finderResultSetColor("Cancelled", cancelledColor, Color.black);

		// Archived
		finderResultSetColor("Archived", archivedColor, Color.black);

		// Exited
		finderResultSetColor("Exited", exitedColor, Color.black);

		// Totally exited
		finderResultSetColor("Totally exited", exitedColor, Color.black);

		// Every status uses the same selected style, dark blue-grey background with yellow text,
		// so selection looks the same whatever the status colour.
		finderResultSelectedSetColor("Paid", selectedColor, Color.yellow);

		// Stored
		finderResultSelectedSetColor("Stored", selectedColor, Color.yellow);

		// Pre-lodged
		finderResultSelectedSetColor("Pre-lodged", selectedColor, Color.yellow);

		finderResultSelectedSetColor("Registered", selectedColor, Color.yellow);

		// Assessed
		finderResultSelectedSetColor("Assessed", selectedColor, Color.yellow);

		// cancelled
		finderResultSelectedSetColor("Cancelled", selectedColor, Color.yellow);

		// Archived
		finderResultSelectedSetColor("Archived", selectedColor, Color.yellow);

		// Exited
		finderResultSelectedSetColor("Exited", selectedColor, Color.yellow);

		// Totally exited
		finderResultSelectedSetColor("Totally exited", selectedColor, Color.yellow);

		// The grid colour matches the white background, and only vertical lines are switched on,
		// with a one-pixel row margin.
		setResultBackground(Color.white);
		setResultGridColor(Color.white);
		setShowGrid(false);
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		setRowMargin(1);
	}


	/**
	 * Adds a searchable search field for Customs Offices to find item.
	 */
	protected void addCuoSearchFld() {
		addFinder_SearchFld(ds("IDE").ds("CUO").de("COD"), lng("Clearance off."), "so.kernel.core.types.String",
				-1);

		FindItemStructure fis = getSearchFldInfo("IDE.CUO.COD").getFindItemStructure();
		// The same fixed code list is set in the subclass override, so a change here has to be
		// made in both places.
		fis.setAllowed(new int[] { -1 , 3 , 2 , 0 , 1 });
	}


	/**
	 * Adds the declaration reference year search field, defaulting to the current year.
	 */
	protected void addYerSearchFldInternal() {
		// The year is computed once, when this method runs. A finder defined before the year
		// changes keeps the old year as its default.
		addFinder_SearchFld(ds("DEC").ds("REF").de("YER"), lng("Dec. ref. year"), "so.kernel.core.types.Integer",
				5);

		// Act as default values
		FindItemStructure fis = getSearchFldInfo("DEC.REF.YER").getFindItemStructure();
		// Calendar.getInstance uses the JVM's default time zone and locale to pick the current
		// year.
		Calendar rightNow = Calendar.getInstance();
		fis.setFirstValue(new Integer(rightNow.get(Calendar.YEAR)));
		// End Act as default values
	}


	/**
	 * Adds the registration date search field, defaulting to today.
	 */
	protected void addRegSearchFldInternal() {
		addFinder_SearchFld(ds("IDE").ds("REG").de("DAT"), lng("Reg. Date"), "so.kernel.core.types.Date", "Date",
				5);

		// Act as default values
		FindItemStructure fis = getSearchFldInfo("IDE.REG.DAT").getFindItemStructure();
		// getTime returns the current instant including the time of day, not midnight, so the
		// default holds whatever hour the finder was defined.
		Calendar rightNow = Calendar.getInstance();
		fis.setFirstValue(rightNow.getTime());
		// End Act as default values
	}


	/**
	 * Adds the declaration reference year search field.
	 */
	protected void addYerSearchFld() {
		// Unlike addYerSearchFldInternal, this version passes -1 instead of 5 and sets no default
		// year.
		addFinder_SearchFld(ds("DEC").ds("REF").de("YER"), lng("Dec. ref. year"), "so.kernel.core.types.Integer",
				-1);
	}

	public boolean isMaximizable() {return true; }



	/**
	 * Builds a message object for the un.asybrk bundle, keyed by the given text. The hidden fields
	 * pass an empty key.
	 */
	private static IntlObj lng(String key) {
		return new IntlObj("un.asybrk", key);
	}

}
