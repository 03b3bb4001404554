package un.broker.sharedUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import so.kernel.Global;
import so.kernel.core.DataSet;
import so.kernel.core.Document;

import un.asyref.UNPRGTAB.C_UNPRGTAB;
import un.broker.asysad.sadUtil;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * 
 * This class contains all the configurations that are used to set the Write off
 * status during class 2 declaration processing.
 * 
 * 
 *
 */
public class WritingOffConfig {

	/** Prefix added to the property names when running on the server */
	private static String ClientPrefix = "Client";
	/* properties in the list XX** : We only use the last 2 characters */
	private ArrayList<String> listATTOut = null; // last 2 char of extended
													// procedure
	private ArrayList<String> listPrvDocOut = null; // last 2 char of extended
													// procedure
	private ArrayList<String> listPrvDocIn = null; // first 2 char of extended
													// procedure

	private ArrayList<String> listDeclarantsNoPrvDoc = null;
	/**
	 * Declarant codes of any length are kept; only empty entries are dropped.
	 */
	private ArrayList<String> listDeclarantsUsedSTP = null;
	/**
	 * Only two-character entries are kept; any other length is silently ignored.
	 */
	private ArrayList<String> listProcWofUnt = null; // 2 char procedures
	/**
	 * Only four-character entries are kept, compared whole against the extended procedure.
	 */
	private ArrayList<String> listProcOutPrvDoc = null; // XXXX extended procedure
	private ArrayList<String> listATAndMan = null; // Manifest and proc AT
	/**
	 * Set once at construction; true only when the property value is exactly "Y".
	 */
	private Boolean listATTAuto = false;

	/**
	 * Built eagerly when the class loads, so every list reads the global properties once and later
	 * property changes are not seen.
	 */
	private static WritingOffConfig sharedInstance = new WritingOffConfig();

	public static WritingOffConfig getInstance() {
		return sharedInstance;
	}

	/**
	 * Each list is filled from a comma-separated property; a missing or empty property gives an
	 * empty list, so every lookup on it returns false.
	 */
	protected WritingOffConfig() {
		// Entries must be four characters; the first two are dropped, so "1040" is stored as "40".
		listATTOut = getListValuesWithXX(".asysad.ListATTOut", 4, true);
		listPrvDocOut = getListValuesWithXX(".asysad.ListPrvDocOut", 4, true);
		// Entries must be four characters; the last two are dropped, so "4071" is stored as "40".
		listPrvDocIn = getListValuesWithXX(".asysad.ListPrvDocIn", 4, false);
		listDeclarantsNoPrvDoc = getListValues(".asysad.ListDeclarantNoPrvDoc", -1);
		listDeclarantsUsedSTP = getListValues(".asysad.ListDeclarantUsedSTP", -1);
		listProcWofUnt = getListValues(".asysad.ListProcWofUnt", 2);
		listProcOutPrvDoc = getListValues(".asysad.ListProcOutPrvDoc", 4);
		listATTAuto = "Y".equals(getProperty(".AW.ListATTAuto"));
		listATAndMan = getListValues(".asysad.ListATAndMan", 4);
	}

	/**
	 * For "4071" this returns "71"; returns null unless the input is exactly four characters.
	 */
	public static String getPreviousProcedure(String extendedProc) {
		return getProcedure(extendedProc, 2, 4);
	}

	/**
	 * For "4071" this returns "40"; returns null unless the input is exactly four characters.
	 */
	public static String getRequestedProcedure(String extendedProc) {

		return getProcedure(extendedProc, 0, 2);
	}

	private static String getProcedure(String extendedProc, int beginIndex, int endIndex) {
		return isValidExtProc(extendedProc) ? extendedProc.substring(beginIndex, endIndex) : null;
	}

	public static boolean isValidExtProc(String extendedProc) {
		return extendedProc != null && extendedProc.length() == 4;
	}

	/**
	 * check if the procedure is valid or not. a valid procedure consist of 2
	 * character and is not equal 00
	 * 
	 * @param proc
	 *            : Proc that we need to verify the validity .
	 * @return : boolean value if this procedure is valid or not.
	 */
	public static boolean isValidProc(String proc) {
		// Length alone is checked besides "00", so any other two characters pass.
		return proc != null && proc.length() == 2 && !(proc.equals("00"));
	}

	/**
	 * check if the program type of the program code is product data sheet
	 * (client side).
	 * 
	 * @param doc
	 *            Document that represent the declaration
	 * @param prgCode
	 *            Program code of the tariff
	 * @return true if the program type is product data sheet else return false.
	 */
	public static boolean isPrgTypeProductDataSheet(Document doc, String prgCode) {

		boolean isProductDataSheet = false;
		// Only runs on the client; on the server this overload always returns false.
		if (Global.isClient() && prgCode != null && !prgCode.isEmpty()) {
			ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
			// The program table is looked up at this date taken from the declaration's PTY data
			// set.
			Date wde = (Date) doc.ds("PTY").de("WDE").getContent();
			isProductDataSheet = isPrgTypeProductDataSheet(verifier, wde, prgCode);
		}
		return isProductDataSheet;
	}

	/**
	 * check if the program type of the program code is product data sheet
	 * (server side).
	 * 
	 * @param binderName
	 *            Name of the server binder.
	 * @param wde
	 *            Date used in search of the program
	 * @param prgCode
	 *            Program code of the tariff
	 * @return true if the program type is product data sheet else return false.
	 */
	public static boolean isPrgTypeProductDataSheet(String binderName, Date wde, String prgCode) {

		boolean isProductDataSheet = false;

		// Only runs on the server; on the client this overload always returns false.
		if (Global.isServer() && prgCode != null && !prgCode.isEmpty()) {
			try {

				// The server classes are loaded by name at run time, so this class still loads
				// where they are absent.
				Class<?> serverClass = Class.forName("so.kernel.server.Server");
				Class<?> binderClass = Class.forName("so.kernel.server.ServerBinder");
				Class<?> serverVerifierClass = Class.forName("un.kernel.server.ServerVerifierDelegator");

				Method serverMethod = serverClass.getMethod("getServerBinder", Object.class);
				Method veriferMethod = serverVerifierClass.getMethod("getVerifier", binderClass);

				ArefHTCompatible verifier = null;
				if (serverMethod != null) {
					// The binder is fetched by name through a static call, hence the null target.
					Object binder = serverMethod.invoke(null, binderName);
					try {
						verifier = (ArefHTCompatible) veriferMethod.invoke(null, binder);
						isProductDataSheet = isPrgTypeProductDataSheet(verifier, wde, prgCode);
					} catch (Exception exp) {
						// Any failure is printed and the result stays false, so a lookup error
						// reads as "not a product data sheet".
						exp.printStackTrace();
					}
				}
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}

		return isProductDataSheet;
	}

	/**
	 * Check if the declarant is in the listDeclarantsNoPrvDoc property.
	 * 
	 * 
	 * @param declarantCode
	 *            Declarant code of the current declaration
	 * @return true if the declarant is in the listDeclarantsNoPrvDoc list.
	 */
	public boolean isInExcludedDeclarants(String declarantCode) {
		return isInList(declarantCode, listDeclarantsNoPrvDoc);
	}

	/**
	 * Check if the declarant is in the listDeclarantsUsedSTP property.
	 * 
	 * @param declarantCode
	 *            Declarant code of the current declaration
	 * @return true if the declarant is in the listDeclarantsUsedSTP list
	 */

	public boolean isInDeclarantsUsedSTP(String declarantCode) {
		return isInList(declarantCode, listDeclarantsUsedSTP);
	}

	/**
	 * Check if the extended procedure is in the listProcOutPrvDoc property.
	 * 
	 * @param extendedProc
	 *            Extended procedure
	 * @return true if the extended procedure is in the listProcOutPrvDoc list.
	 */
	public boolean isInListProcOutPrvDoc(String extendedProc) {
		return isInList(extendedProc, listProcOutPrvDoc);
	}

	/**
	 * Check if the extended procedure is in the listATAndMan property.
	 * 
	 * @param extendedProc
	 *            Declaration extended procedure
	 * @return true if the extended procedure is in the listATAndMan list
	 */

	public boolean isInListATAndManifest(String extendedProc) {
		return isInList(extendedProc, listATAndMan);
	}

	/**
	 * Check if the previous procedure is in the listPrvDocOut property.
	 * 
	 * @param previousProc
	 *            Previous procedure
	 * @return true if the previous procedure is in the listPrvDocOut list
	 */
	public boolean isInListPrvDocOut(String previousProc) {
		return isInList(previousProc, listPrvDocOut);
	}

	/**
	 * Check if the procedure is in the listATTOut property.
	 * 
	 * @param previousProc
	 *            Procedure
	 * @return true if the procedure is in the listATTOut list
	 */
	public boolean isInListATTOut(String previousProc) {
		return isInList(previousProc, listATTOut);
	}

	/**
	 * Check if the requested procedure is in the listPrvDocIn property.
	 * 
	 * @param requestedProc
	 *            Requested Procedure.
	 * @return true if the requested procedure is in the listPrvDocIn list
	 */
	public boolean isInListPrvDocIn(String requestedProc) {
		return isInList(requestedProc, listPrvDocIn);
	}

	/**
	 * Check if the requested procedure is in the listProcWofUnt property
	 * 
	 * @param requestedProc
	 *            Requested procedure.
	 * @return true if the requested procedure is valid and exist in the list
	 *         listProcWofUnt
	 */
	public boolean isInListProcWofUnt(String requestedProc) {
		return isInList(requestedProc, listProcWofUnt);
	}

	/**
	 * Verify if the list ATTAuto property active or not.
	 * 
	 * @return true if the property is active
	 */
	public boolean isListAttAuto() {
		return listATTAuto;
	}
	
	/**
	 * Test if the item have status unit write 
	 * @param itm : Item to verify
	 * @return true if the item have status to unit write of
	 */
	public boolean isWofUnit(DataSet itm) {
		boolean isWof = false;
		// A missing extended procedure gives "", which fails the four-character check, so the item
		// is not written off.
		String extPrc = itm.ds("normal").ds("TAR").ds("PRC").de("EXT").getString("");
		
		if (isValidExtProc(extPrc)) {
			if (sadUtil.isWofUnit(extPrc)) {
				isWof = true;
			} else {
				/* Get the requested procedure */
				String rqtProc = getRequestedProcedure(extPrc);
				/* Get the previous procedure */
				String prvProc = getPreviousProcedure(extPrc);

				// The ATT lists only apply when the ListATTAuto property is "Y".
				if (isListAttAuto()) {
					String prgCode = itm.ds("normal").ds("TXT").de("RSV").getString("");
					// Both halves of the extended procedure are tried against listATTOut; the
					// program code must also resolve to a product data sheet type, which only the
					// client path can report.
					isWof = (isInListATTOut(rqtProc) || isInListATTOut(prvProc)) && isPrgTypeProductDataSheet(itm.getDocument(), prgCode);
				}
			}
		}
		return isWof;
	}

	/**
	 * Get the type of the program with program code
	 * 
	 * @param verifier
	 *            Verifier interface implementation
	 * @param wde
	 *            Date used in search of the program
	 * @param prgCode
	 *            Program code
	 * @return true if the program type is product data sheet
	 */
	private static boolean isPrgTypeProductDataSheet(ArefHTCompatible verifier, Date wde, String prgCode) {

		boolean isProductDataSheet = false;
		// Only the first row found is used; further matches are ignored.
		Iterator<?> it = verifier.find("UN_PRG_TAB", wde, "PRG_TYP", "PRG_COD", prgCode);
		if (it.hasNext()) {
			Number prgType = (Number) it.next();
			isProductDataSheet = C_UNPRGTAB.PRG_TYP_PRODUCT_DATASHEET.equals(prgType.intValue());
		}
		// The iterator is closed whether or not a row was found, so the verifier can release it.
		if (it != null) {
			verifier.closeIterator(it);
		}
		return isProductDataSheet;
	}

	/**
	 * return the list of the values without using the two first characters or
	 * last two characters in the string.
	 * 
	 * @param property
	 *            property to be verified by the config
	 * @param valuesLength
	 *            length of a single value in the property
	 * @param xxBegining
	 *            true to drop the two first characters, false to drop the
	 *            last two characters
	 * 
	 * @return the list of the shortened values
	 */
	private ArrayList<String> getListValuesWithXX(String property, int valuesLength, boolean xxBegining) {
		String listOfValues = getProperty(property);
		ArrayList<String> listValues = new ArrayList<String>();
		if (listOfValues != null && !listOfValues.isEmpty()) {
			// With valuesLength 4, true keeps characters 2 to 4 and false keeps 0 to 2.
			int beginIndex = 2;
			int endIndex = valuesLength;
			if (!xxBegining) {
				beginIndex = 0;
				endIndex = valuesLength - 2;
			}
			String[] valuesArray = listOfValues.split(",");
			for (String value : valuesArray) {
				// Entries of any other length are dropped without warning; spaces after commas
				// count toward the length.
				if (value.length() == valuesLength) {
					listValues.add(value.substring(beginIndex, endIndex));
				}
			}
		}
		return listValues;
	}

	/**
	 * Retrieve the list of all value in the property
	 * 
	 * @param property
	 *            Property key
	 * @param valuesLength
	 *            Length of single value
	 * @return The list of the values from the properties
	 * 
	 */

	private ArrayList<String> getListValues(String property, int valuesLength) {
		String listOfValues = getProperty(property);
		ArrayList<String> listValues = new ArrayList<String>();
		if (listOfValues != null && !listOfValues.isEmpty()) {
			String[] valuesArray = listOfValues.split(",");
			for (String value : valuesArray) {
				// -1 disables the length filter but still skips empty entries, for example from
				// ",,".
				if (valuesLength == -1) {
					if (!value.isEmpty()) {
						listValues.add(value);
					}
				} else if (value.length() == valuesLength) {
					listValues.add(value);
				}
			}
		}
		return listValues;
	}

	/**
	 * check if the value is in the list or not.
	 * 
	 * @param value
	 *            Value to verify
	 * @param listOfValues
	 *            List of values to check
	 * @return true if the value exist in the list
	 */
	private boolean isInList(String value, ArrayList<String> listOfValues) {
		boolean isInList = false;
		// Null or empty values never match, even if the list somehow held an empty entry.
		if (value != null && listOfValues != null && !value.isEmpty() && !listOfValues.isEmpty()) {
			isInList = listOfValues.contains(value);
		}
		return isInList;
	}

	/**
	 * Get the property value as String.
	 * 
	 * @param propertyName
	 *            Property key name.
	 * @return Property value.
	 */
	private String getProperty(String propertyName) {
		String property = propertyName;
		// On the server the key is prefixed with "Client" so the server reads the client's
		// settings, such as "Client.asysad.ListATTOut".
		if (Global.isServer()) {
			property = ClientPrefix + propertyName;
		}
		return GlobalConfigUtilities.getGlobalProperty(property);
	}
}
