package un.broker.asysad;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.TransactionEvent;

import un.broker.sharedUtils.ServerDate;
import un.broker.sharedUtils.WritingOffConfig;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class sadUtil {
	final public static BigDecimal zero = new BigDecimal("0.0");
	
	
	/** Checks whether the previous (digits 3-4) and the requested (digits 1-2) procedure of the extProc
	 * have the 07 act code for warehouses.<br>
	 * Returns { previous, requested }.
	 */
	public static Object[] isWhsActCodeServer(String extPrc, Document sad)
	{
		Object[] ret = new Object[2];
		boolean previous = false;
		boolean requested = false;

		String prcCod = "";
		// A code shorter than 4 characters leaves prcCod as it was, empty here, so the lookup runs with
		// "" instead of throwing.
		try{prcCod=extPrc.substring(2, 4);}catch(Exception e){}
		
		String actCod = "";
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
		// Only the first row returned is read. The iterator is closed before the next lookup
		// reuses the verifier.
		Iterator<?> it = verifier.find("UN_CPP_TAB", (Date)sad.ds("PTY").de("WDE").getContent(), "ACT_COD", "CPP_COD", prcCod);
		if (it.hasNext()){
			actCod = (String)it.next();
			if (actCod != null && "07".equals(actCod)){
				previous = true;
			}
		}
		if (it != null)
			verifier.closeIterator(it);

		// If this substring fails, prcCod keeps the previous-procedure digits from the first lookup.
		try{prcCod=extPrc.substring(0, 2);}catch(Exception e){}
		it = verifier.find("UN_CPR_TAB", (Date)sad.ds("PTY").de("WDE").getContent(), "ACT_COD", "CPR_COD", prcCod);
		if (it.hasNext()){
			actCod = (String)it.next();
			if (actCod != null && "07".equals(actCod)){
				requested = true;
			}

		}
		if (it != null)
			verifier.closeIterator(it);
		ret[0] = previous;
		ret[1] = requested;
		return ret;
	}

	/** Checks whether the previous (digits 3-4) and the requested (digits 1-2) procedure of the extProc
	 * have a 05 or a 50 act code for suspension procedures.<br>
	 * Returns { previous, requested }.
	 */
	public static Object[] isSusProcActCodeServer(String extPrc, Document sad)
	{
		Object[] ret = new Object[2];
		boolean previous = false;
		boolean requested = false;

		String prcCod = "";
		// Unlike the warehouse check, a code shorter than 4 characters throws
		// StringIndexOutOfBoundsException here.
		prcCod = extPrc.substring(2, 4);
		String actCod = "";
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
		Iterator it = verifier.find("UN_CPP_TAB", (Date)sad.ds("PTY").de("WDE").getContent(), "ACT_COD", "CPP_COD", prcCod);
		if (it.hasNext())
		{
			actCod = (String)it.next();
			if ((actCod != null && "05".equals(actCod)) || (actCod != null && "50".equals(actCod)))
				previous = true;
		}
		if (it != null)
			verifier.closeIterator(it);
		
		prcCod = extPrc.substring(0, 2);
		it = verifier.find("UN_CPR_TAB", (Date)sad.ds("PTY").de("WDE").getContent(), "ACT_COD", "CPR_COD", prcCod);
		if (it.hasNext())
		{
			actCod = (String)it.next();
			if ((actCod != null && "05".equals(actCod)) || (actCod != null && "50".equals(actCod)))
				requested = true;
		}
		if (it != null)
			verifier.closeIterator(it);
			
		ret[0] = previous;
		ret[1] = requested;
		return ret;
	}


	/** Checks whether the previous (digits 3-4) and the requested (digits 1-2) procedure of the extProc
	 * have a 08 or a 80 act code for transit procedures.<br>
	 * Returns { previous, requested }.
	 */
	public static Object[] isTransitActCodeServer(String extPrc, Document sad)
	{
		Object[] ret = new Object[2];
		boolean previous = false;
		boolean requested = false;

		String prcCod = "";
		prcCod = extPrc.substring(2, 4);
		String actCod = "";
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
		Iterator it = verifier.find("UN_CPP_TAB", (Date)sad.ds("PTY").de("WDE").getContent(), "ACT_COD", "CPP_COD", prcCod);
		if (it.hasNext())
		{
			actCod = (String)it.next();
			if ((actCod != null && "08".equals(actCod)) || (actCod != null && "80".equals(actCod)))
				previous = true;
		}
		if (it != null)
			verifier.closeIterator(it);
		
		prcCod = extPrc.substring(0, 2);
		it = verifier.find("UN_CPR_TAB", (Date)sad.ds("PTY").de("WDE").getContent(), "ACT_COD", "CPR_COD", prcCod);
		if (it.hasNext())
		{
			actCod = (String)it.next();
			if ((actCod != null && "08".equals(actCod)) || (actCod != null && "80".equals(actCod)))
				requested = true;
		}
		if (it != null)
			verifier.closeIterator(it);
			
		ret[0] = previous;
		ret[1] = requested;
		return ret;
	}


	/**
	 * Verifies whether the document is a suspension, a transit or a warehousing unit.
	 * 
	 * @param extPrc				extended procedure code
	 * @return true if the document is a suspension, a transit or a warehousing unit, or false if not.
	 */
	public static boolean isWofUnit(String extPrc)
	{
		boolean wofUnt = false;
		
		// An invalid extended procedure is never a writing-off unit. Otherwise a match on either
		// the requested or the previous procedure is enough.
		if (WritingOffConfig.isValidExtProc(extPrc))
		{
			// gets the procedures
			String reqPrc = WritingOffConfig.getRequestedProcedure(extPrc);
			String prvPrc = WritingOffConfig.getPreviousProcedure(extPrc);
			
			// gets the configuration
			WritingOffConfig config = WritingOffConfig.getInstance();
			
			// returns true if the document is a suspension/transit/warehousing unit
			if (config.isInListProcWofUnt(reqPrc) || config.isInListProcWofUnt(prvPrc))
				wofUnt = true;
		}
		
		return wofUnt;
	}


	/**
	 * Sums the tax amounts whose MOP is 0 over all the goods items.
	 * 
	 * @param sds_itm				sub document with the goods items
	 * @return the BigDecimal with the tax amount
	 */
	public static BigDecimal getGtyTaxesAmount(KNumberedSubDataSet sds_itm )
	{
		BigDecimal ret = zero;
		
		// items
		KNumberedSubDocument itm = null;
		KNumberedSubDocument tax = null;
		KNumberedSubDataSet sds_tax = null;
		
		int count = 0;
		for (int i=0; i<sds_itm.countDocuments(); i++)
		{
			itm = sds_itm.at(i+1);
			sds_tax = (KNumberedSubDataSet)itm.ds("TAX").ds("LIN"); // taxation per item
			count = sds_tax.countDocuments(); 
			for (int j=0; j<count; j++)
			{
				tax = sds_tax.at(j+1);
				// Only lines with MOP "0" are summed. A missing amount adds zero, and no items
				// gives 0.0.
				if (tax.ds("normal").de("MOP").getString("").equals("0"))
					ret = ret.add(tax.ds("normal").de("AMT").getBigDecimal(zero)); // adds all the amounts separately
			}
		}	
		return ret;
	}




	/**
	 * Sums the tax amounts whose MOP is 0 over all the goods items, walking the stored data sets.
	 * 
	 * @param sds_itm				sub document with the goods items
	 * @return the BigDecimal with the tax amount
	 */
	public static BigDecimal getGtyTaxesAmountFromDB(KNumberedSubDataSet sds_itm )
	{
		BigDecimal ret = zero;
		
		// items
		DataSet itm = null;
		DataSet tax = null;
		DataSet sds_tax = null;
		DataSet taxAll = null;
		
		int count = 0;
		// Reads the stored data sets in position order, not the numbered sub-documents, so empty
		// positions are included too.
		DataSet itmAll = sds_itm.getDataSetAt(0);
		Enumeration enum_itm_All = itmAll.elementsPos();
		while (enum_itm_All.hasMoreElements()){
			itm = (DataSet) enum_itm_All.nextElement();
			
			sds_tax = itm.ds("TAX").ds("LIN"); // taxation per item
			taxAll = sds_tax.getDataSetAt(0);
			Enumeration enum_tax_All = taxAll.elementsPos();
			while (enum_tax_All.hasMoreElements()){
				tax = (DataSet) enum_tax_All.nextElement();
				if (tax.ds("normal").de("MOP").getString("").equals("0")){
					ret = ret.add(tax.ds("normal").de("AMT").getBigDecimal(zero)); // adds all the amounts separately
				}
			}
		}
		return ret;
	}




	/**
	 * Gets the hashmap containing all the items for a sad document.
	 * 
	 * @param sds_itm				sub document with the goods items
	 * @param sad					document to check the general parameters
	 * @param in					true if it's the destination warehouse
	 * @param whsTrf				true if the previous warehouse must be saved
	 * @return the HashMap with the items
	 */
	public static HashMap getItems(KNumberedSubDataSet sds_itm, KDocument sad, boolean in, boolean whsTrf)
	{
		String prvWhs = "";
		
		// products hashmap
		HashMap items = new HashMap();
		
		// items
		KNumberedSubDocument itm = null;
		
		// company
		String company = "";
		
		int sadFlow = getSADFlow(sad);
		// Flow 1 takes the consignee as company. Flow 0, -1 or any other value takes the exporter.
		if (sadFlow == 1)
			company = sad.ds("CMP").ds("CON").de("COD").getString("");
		else
			company = sad.ds("CMP").ds("EXP").de("COD").getString("");
		
		// gets the number of items
		int itmCount = 0;
		// Only non-empty item documents are counted, and the loop below reads them in rank order,
		// passing over a blank item between filled ones.
		for (int j=1; j<=sds_itm.countDocuments(); j++)
			if (!sds_itm.getDocument(j).isEmpty())
				itmCount += 1;
	
		int pos = 0;
		for (int i=0; i<itmCount; i++)
		{
			do
				pos++;
			while (sds_itm.getDocument(pos).isEmpty());
			itm = sds_itm.at(pos);	
			
			// checks the procedure
			String extPrc = itm.ds("normal").ds("TAR").ds("PRC").de("EXT").getString("");
			
			Object[] actCodes;
			if (in)
				actCodes = isWhsActCodeServer(extPrc, sad);
			else
				actCodes = isWhsActCodeServer(extPrc, sad);
			boolean check;
			// An incoming item is selected on the requested procedure, digits 1-2, and an outgoing
			// item on the previous procedure, digits 3-4. The lookup itself is the same in both
			// branches.
			if (in )
				check = ((Boolean)actCodes[1]).booleanValue();
			else
				check = ((Boolean)actCodes[0]).booleanValue();

			if (check)
			{
				String product = itm.ds("TAR").ds("HSC").de("NB1").getString("") + itm.ds("TAR").ds("HSC").de("NB2").getString("");
				String tarSpec = itm.ds("TAR").ds("HSC").de("NB5").getString("");
				String prodCty = itm.ds("GDS").ds("ORG").de("CTY").getString("");
				String ref = sad.ds("WHS").de("COD").getString("") + 
					company +
					product + tarSpec + prodCty;
				
				// quantity
				KNumberedSubDataSet sds_usp_dec = (KNumberedSubDataSet)itm.ds("TAR").ds("SUP");
				KNumberedSubDocument itm_sds_usp_dec = sds_usp_dec.at(1);
				BigDecimal woQty = zero;
				boolean supUnit = false;
				if (itm_sds_usp_dec != null && itm_sds_usp_dec.de("COD") != null && !"".equals(itm_sds_usp_dec.de("COD").getString("")))
				{
					woQty = itm_sds_usp_dec.de("QTY").getBigDecimal(zero);
					supUnit = true;
				}
				
				BigDecimal woWeight = itm.ds("VIT").ds("WGT").de("NET").getBigDecimal(zero);
				
				String[] value = itm.ds("LNK").ds("PRV").de("DOC").getString("").trim().split("&");
				if (value != null && (value.length == 3 || value.length == 4))
				{
					// Items whose previous-document link holds 3 or 4 '&'-separated parts override
					// the tariff code, the specification and the quantity or weight taken above.
					// Part 1 must hold at least 8 characters, and 10 or 11 unless NP is "0", or
					// substring throws.
					String hs6_cod = (value[1].trim()).substring(0, 6);
					String tar_pr1 = (value[1].trim()).substring(6, 8);
					
					// length of the national precision depends on the configuration ("0": none)
					String np = GlobalConfigUtilities.getProperty("Client.tar.config.NP"); 
					String tar_pr2 = "";
                    if (! "0".equals(np) ) {
                        // With NP "2" the national precision is characters 8-9 of part 1. With any
                        // other non-"0" value it is characters 8-10, so "1234567890" with NP "2"
                        // gives tar_pr2 "90".
                        tar_pr2   = "2".equals(np) ? (value[1].trim()).substring(8, 10) : (value[1].trim()).substring(8, 11);
                    }
					
					tarSpec = "";
					if (value.length == 4)
						tarSpec = value[3].trim();

					product = hs6_cod + tar_pr1 + tar_pr2;
					
					ref = sad.ds("WHS").de("COD").getString("") +
							company +
							product + tarSpec + prodCty;
					
					// checks if the measure unit is UME or a weight
					DataSet criteria = new DataSet();
					criteria.add("HS6_COD").tryToSetContent(hs6_cod);
					criteria.add("TAR_PR1").tryToSetContent(tar_pr1);
					criteria.add("TAR_PR2").tryToSetContent(tar_pr2);
					criteria.add("S3").tryToSetContent("UOM_COD1");
					criteria.add("WDE").tryToSetContent(sad.ds("PTY").de("WDE").getContent());
					TransactionEvent te = sad.applyMiddleEvent(C_asysad.HT_TAR_TAB2, criteria); 
					
					// returns true if it's an UME (quantity)
					boolean uom = false;
					// A non-blank "it" result means the tariff line has a supplementary unit, so
					// the previous amount is a quantity rather than a weight.
					if (te.getResult().de("it") != null && (te.getResult().de("it").getString("")).trim().length() > 0)
						uom = true;

					// Part 2 must parse as a decimal, or a NumberFormatException leaves the
					// method. It replaces either the quantity or the net weight, never both.
					BigDecimal prvQty = new BigDecimal(value[2].trim());
					if (uom)
					{
						woQty = prvQty;
						supUnit = true;
					}
					else
					{
						woWeight = prvQty;
						supUnit = false;
					}
				}
				
				// keeps the previous warehouse of the first item for a warehouse transfer
				if (prvWhs.equals("") && whsTrf)
					prvWhs = itm.ds("LNK").ds("PRV").de("WHS").getString("");

				// mapping of a product
				Object[] values = new Object[11];
				values[0] = product;
				values[1] = tarSpec;
				values[2] = prodCty;	
				// Slot 5 is true when the amount is a quantity and false when it is a weight.
				// Slots 3, 4 and 10 are filled only when the reference is first stored.
				values[5] = (supUnit) ? true : false;		// boolean for a quantity is true - false is a weight
				values[6] = itm.ds("keys").de("RNK").getInt(0);
				values[7] = prvWhs;
				values[8] = sad.ds("WHS").de("COD").getString("");
				values[9] = company;
				
				// goods item taxation amount
				KNumberedSubDataSet sds_tax = (KNumberedSubDataSet)itm.ds("TAX").ds("LIN"); // taxation
				KNumberedSubDocument tax = null;
				BigDecimal gtyTax = zero;
				int count = sds_tax.countDocuments(); 
				for (int j=0; j<count; j++)
				{
					tax = sds_tax.at(j+1);
					if (tax.ds("normal").de("MOP").getString("").equals("0"))
						gtyTax = gtyTax.add(tax.ds("normal").de("AMT").getBigDecimal(zero)); // adds all the amounts separately
				}
						
				// Items sharing warehouse, company, product, specification and origin are merged.
				// Quantity, weight and guarantee tax are summed in slots 3, 4 and 10, while the
				// other slots keep the first item's values.
				if (items.containsKey(ref))
				{
					Object[] currentValues = (Object[])items.get(ref);
					currentValues[3] = ((BigDecimal)currentValues[3]).add(woQty);
					currentValues[4] = ((BigDecimal)currentValues[4]).add(woWeight);
					currentValues[10] = ((BigDecimal)currentValues[10]).add(gtyTax); 
					items.put(ref, currentValues);
				}
				else
				{
					values[3] = woQty;
					values[4] = woWeight;
					values[10] = gtyTax;
					items.put(ref, values);
				}
			}
		}
		
		return items;
	}
	
	
	final public static KernelEvent serverDateEvent = new KernelEvent(C_asysad.REC_DAT);
	
	/**
	 * Verifies if the currency code exists in the table UN_RAT_TAB.
	 * @param sad
	 * @param curCod
	 * @return boolean value
	 */
	public static boolean isCurCodValid(KDocument sad, String curCod)
	{
		String ratTab = "UN_RAT_TAB";
		
		// An empty currency code counts as valid and is not looked up.
		if (curCod.equals(""))
			return true;
		
		// serverside currency verification
		
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);

		boolean found = verifier.contains(ratTab, (Date)sad.ds("PTY").de("WDE").getContent(), "CUR_COD", curCod);

		return found;
	}

	
	/**
	 * Refreshes the errorStatus of a datafield.
	 * @param df			the datafield
	 */
	public static void refreshDataFieldErrorStatus(DataField df)
	{
		// refreshes the error status to unknown if it's correct
		if (df.getErrorStatus() == DataField.CORRECT)
			df.setErrorStatus(DataField.UNKNOWN);
	}
	
	
	/**
	 * Gets the SAD flow (import or export) from the document and ArefHTCompatible verifier.
	 * 
	 * @param sad				DataSet (client document or DataSet)
	 * @param verifier			ArefHTCompatible verifier, or null to use the document's verifier
	 * @return the SAD flow
	 */
	private static int getSADFlow(DataSet sad, ArefHTCompatible verifier)
	{
		String modTab = "UN_MOD_TAB";
		String IDE = "IDE";
		String SAD = "SAD";
		String TYP = "TYP";
		String PRC = "PRC";
		String fld_cod = sad.ds(IDE).ds(TYP).de(SAD).getString("");
		String fld_gpc = sad.ds(IDE).ds(TYP).de(PRC).getString("");
		
		// gets the correct verifier
		if (verifier == null){								// document's verifier if null
			verifier = VerifierDelegator.getVerifier((Document) sad);
		}
		
		// Matches on both the SAD type and the procedure code. Returns 0 or 1 for a matching
		// MOD_FLW value, and -1 when no row is found or the value is anything else.
		Iterator it = verifier.find(modTab, (Date)sad.ds("PTY").de("WDE").getContent(), "MOD_FLW", new String[]{"MOD_COD", "CP1_COD"}, new Object[]{fld_cod, fld_gpc});
		
		if (it != null)
		{
			if (it.hasNext())
			{
				String typ = (String) it.next();
				// A null MOD_FLW value would throw a NullPointerException here.
				if (typ.equals("0"))
				{
					if (it != null)
						verifier.closeIterator(it);
					return 0;
				}
				if (typ.equals("1"))
				{
					if (it != null)
						verifier.closeIterator(it);
					return 1;
				}
				if (it != null)
					verifier.closeIterator(it);
				return -1;
			}
			else
				verifier.closeIterator(it);
		}

		return -1;
	}

	/**
	 * Gets the SAD flow (import or export) from the D_asysad document.
	 * 
	 * @param sad				D_asysad document
	 * @return the SAD flow
	 */
	public static int getSADFlow(Document sad)
	{
		return getSADFlow(sad, null);
	}
	

	/**
	 * Gets the SAD flow (import or export) from the D_asysad document server side.
	 * 
	 * @param verifier			ArefHTCompatible verifier
	 * @param doc				D_asysad document
	 * @return the SAD flow
	 */
	public static int getSADFlowServerSide(ArefHTCompatible verifier, DataSet doc)
	{
		return getSADFlow(doc, verifier);
	}
	
	/**
	 * Looks up the name column of the current language in a table for the given code value.
	 * 
	 * @return the name found, or an empty string
	 */
	public static String getName(KDocument sad, String tableName, String code, String name, String value)
	{
    	// CLN 0 selects the base column "name". CLN n selects the column "name" followed by n+1,
    	// so CLN 1 reads "name2".
    	int index = sad.ds("PTY").de("CLN").getInt(0);
    	String indexSuffix = index == 0 ? "" : (index + 1) + "";
    	
        ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
        
        // The lookup is dated by the server date, not by the document's WDE date like the other
        // lookups.
        ServerDate s_date = new ServerDate(); s_date.initServerDate(sad,serverDateEvent);
        
        Iterator it = verifier.find(tableName, s_date, name + indexSuffix, code, value);
        if (it.hasNext())
        {
            String found = (String)it.next();
            verifier.closeIterator(it);
            return found;
        }
        else
        if (it != null)
            verifier.closeIterator(it);
        return "";
	}
	
	
	/**
	 * Gets the memorized index for the language and stores it in PTY.CLN.
	 * @return { index, index suffix }
	 */
	public static Object[] getLngIndexes(D_asysad sad, String lng)
	{
		Object[] ret = new Object[2];
		int index    = 0;
		String indexSuffix = "";
		// LNN defaults to 1, so with no LNN value only the base language, index 0, is returned.
		int numberOfLng = sad.ds("PTY").de("LNN").getInt(1);
        
        if (sad.ds("PTY").de("LN2").getString("").equals(lng) && (numberOfLng == 2 || numberOfLng == 3))
        {
        	index = 1;
        	indexSuffix = "2";
        }
        
        if (sad.ds("PTY").de("LN3").getString("").equals(lng) && numberOfLng == 3)
        {
        	index = 2;
        	indexSuffix = "3";
        }
        
        // The SAL checks run last, so SAL "1" with two or three languages overrides any LN2 or LN3
        // match. It resets the index to 0 and gives suffix "4" or "5".
        if (sad.ds("PTY").de("SAL").getString("").equals("1") && numberOfLng == 2)
        {
        	index = 0;
        	indexSuffix = "4";
        }

        if (sad.ds("PTY").de("SAL").getString("").equals("1") && numberOfLng == 3)
        {
        	index = 0;
        	indexSuffix = "5";
        }

		// Storing CLN and then marking it original keeps the language index from showing up as a
		// user change.
		sad.ds("PTY").de("CLN").tryToSetContent(index); sad.ds("PTY").de("CLN").changeOriginalContent();
		
		ret[0] = new Integer(index);
		ret[1] = indexSuffix;
		
		return ret;
	}
}
