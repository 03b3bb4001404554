/*
 * Evaluates taxation rules against a declaration and its current item. The rule parser reads and
 * writes numbered variables through getVarSValue, setVarSValue, getVarDValue and setVarDValue.
 * Each variable resolves first to a document field through DOMMapper, and otherwise to a computed
 * value or to the symtab table. The tax functions write tax lines into the item's TAX/LIN set, or
 * into GTX/GLT when no item is set. Location decides where interactive work runs: "Client" builds
 * a client interface by reflection and routes askTax, addTax and displayErr to it, while other
 * locations use serverAskTax, serverAddTax and fireEvent through the server binder. Between items,
 * reinit resets the per-item state so one instance can be reused.
 */
package un.broker.asysad;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.Global;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.ServerEvent;
import so.kernel.core.rules.DocumentRead_Item;
import so.util.DebugOutput;

import un.asytax.taxation.ClientParserInterface;
import un.asytax.taxation.TaxationParserInterface;
import un.broker.sharedUtils.ServerDate;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.Rule;
import un.kernel.core.format.SharedFormatDictionary;
import un.kernel.util.RuleSyntaxClasses;

/**
 * Overrides parser callbacks of TaxationParserInterface; getDoc, getItm, getRes1, getRes2 and
 * getRuleRnk come from that base class, which the constructors and reinit feed.
 */
public class SAD_TaxationParserInterface extends TaxationParserInterface {
	
	/**
	 * Holds variables that have no document field, keyed by Integer var id; setVarSValue stores
	 * Strings and setVarDValue stores Doubles in the same table. Every constructor replaces this
	 * initial empty table with the one passed in, so the caller and the parser share it.
	 */
	private Hashtable symtab = new Hashtable();   // Hashtable to keep unknown vars values
	/**
	 * Object whose public fire(ServerEvent) method fireEvent calls by reflection; when it is null
	 * and location is not "Client", quota and previous-document lookups only print a debug
	 * message.
	 */
	private Object serverBinder = null ;          // Server binder - needed for server side events
	private final ServerDate now_date;                   // Server date
	/**
	 * Set only when location is "Client"; if the reflective creation fails it keeps its previous
	 * value, which is null on first construction.
	 */
	private ClientParserInterface clientInterface; // Intreface for client to central functionnalities of parser (Gui)
	/**
	 * Compared exactly with "Client"; any other value selects the server paths.
	 */
	private final String location ;               // may be Client or Server for tax function that need Client interractions
	/**
	 * Incremented on every askTax call and set back to zero by reinit; getNbrAskTaxFunc subtracts
	 * saved deletions from it.
	 */
	private int nbrAskTaxFunc =0; //number of ask function
	/**
	 * Set to true by askTax with code "000" and by every addTax call; nothing in this class sets
	 * it back to false, including reinit.
	 */
	private boolean ok_more = false;
	/**
	 * Stays null until reinit creates an empty list, so reinit must run before saveAskTaxDeleted
	 * adds to it.
	 */
	private ArrayList<String> askTaxDeletedList = null;

	
	public boolean isOk_more() {
		return ok_more;
	}

	/**
	 * Net ask count: for example three askTax calls and one saved deletion give 2. Before the
	 * first reinit the list is null and the raw count is returned.
	 */
	public int getNbrAskTaxFunc(){
		int count = nbrAskTaxFunc;
		if (askTaxDeletedList != null){
			count -= askTaxDeletedList.size();			
		}
		return count;
	}
	
	/**
	 * now_date is assigned before createClientInterface because the client constructor receives
	 * it; the base constructor has already stored the document, item and rank that are also passed
	 * on.
	 */
	public SAD_TaxationParserInterface(ArrayList tokenList, DataSet doc, DataSet itm, int ruleRnk, ServerDate now_date, ArefHTCompatible commonVerifier, String location,Hashtable symtab) {
		super(tokenList, doc, itm, ruleRnk,  commonVerifier,location);
		this.now_date = now_date;
		this.location = location;
		if (location.equals("Client")) createClientInterface();
		this.symtab = symtab;
	}
	

	/**
	 * Also hands res1 and res2 to the base class; they become getRes1 and getRes2, which the
	 * client interface receives and which serverAddTax and serverAskTax read as temporary tax
	 * lines under "LIN".
	 */
	public SAD_TaxationParserInterface(ArrayList tokenList, DataSet doc, DataSet itm, int ruleRnk,DataSet res1,DataSet res2, ServerDate now_date, ArefHTCompatible commonVerifier, String location,Hashtable symtab) {
		super(tokenList, doc, itm, ruleRnk,res1,res2 , commonVerifier,location);
		this.now_date = now_date;
		this.location = location;
		if (location.equals("Client")) createClientInterface();
		this.symtab = symtab;		
	}	
	/**
	 * The serverBinder is stored after createClientInterface, which does not use it; it is needed
	 * only by fireEvent on the server paths.
	 */
	public SAD_TaxationParserInterface(ArrayList tokenList, DataSet doc, DataSet itm, int ruleRnk, ServerDate now_date, ArefHTCompatible commonVerifier, String location, Object serverBinder,Hashtable symtab) {
		super(tokenList, doc, itm, ruleRnk,  commonVerifier,location);
		this.now_date = now_date;
		this.location = location;
		if (location.equals("Client")) createClientInterface();
		this.serverBinder = serverBinder;
		this.symtab = symtab;
	}
	

	/**
	 * Full variant with the result sets and the server binder; the client interface is created
	 * from the values the base constructor has just stored.
	 */
	public SAD_TaxationParserInterface(ArrayList tokenList, DataSet doc, DataSet itm, int ruleRnk,DataSet res1,DataSet res2, ServerDate now_date, ArefHTCompatible commonVerifier, String location, Object serverBinder,Hashtable symtab) {
		super(tokenList, doc, itm, ruleRnk,res1,res2 , commonVerifier,location);
		this.now_date = now_date;
		this.location = location;
		if (location.equals("Client")) createClientInterface();
		this.serverBinder = serverBinder;
		this.symtab = symtab;		
	}	
	
	/**
	 * Rebinds the parser to a new token list, item, rank and result sets through the base init,
	 * then resets the per-item state. The client interface is recreated so that it sees the new
	 * item and result sets. The document, now_date, symtab and ok_more are kept as they are.
	 */
	public void reinit(ArrayList tokenList, DataSet itm, int ruleRnk,DataSet res1,DataSet res2){
		super.init(tokenList, itm, ruleRnk,res1,res2);
		nbrAskTaxFunc =0;
		askTaxDeletedList = new ArrayList<String>();
		if (location.equals("Client")) createClientInterface();
		if(super.getTaxationErrors()!=null){
			super.getTaxationErrors().clear();
		}
	}
	
	/**
	 * Function called from the Rule parser requested by a rule to get VARS string values from Documents, Hashtables...
	 */
	
	public String getVarSValue(int varID) {
		// Resolves a string variable in three stages: a document field for the item's RNK (rank 1
		// at global level) trimmed; else one of the computed ids below; else the symtab entry, or
		// "" when absent.
		DataField data;
		if (getItm() == null){
			data = DOMMapper.getDataField(varID, getDoc(), 1);
		}
		else{
			data = DOMMapper.getDataField(varID, getDoc(), getItm().de("RNK").getInt());
		}
		// No document field maps to this id, so the value is derived from the item or looked up in
		// symtab.
		if (data == null) {
			String result;
			switch (varID) {
				// Both parts are trimmed before joining: NB1 "847130 " and NB2 "00" give
				// "84713000".
				case 402:
					//Combination of NB1 and NB2
					result = getItm().ds("TAR").ds("HSC").de("NB1").getString("").trim() + getItm().ds("TAR").ds("HSC").de("NB2").getString("").trim();
					break;
				case 705:
					// First 6 characters of the HS code
					if( getItm().ds("TAR").ds("HSC").de("NB1").getString("").trim().length() >= 6 ){
						result = getItm().ds("TAR").ds("HSC").de("NB1").getString("").trim().substring(0, 6);
					} else {
						result = "";
					}
					break;
				case 706:
					// First 2 characters of the HS code
					if( getItm().ds("TAR").ds("HSC").de("NB1").getString("").trim().length() >= 2 ){
						result = getItm().ds("TAR").ds("HSC").de("NB1").getString("").trim().substring(0, 2);
					} else {
						result = "";
					}
					break;				
				case 707:
					// First 4 characters of the HS code
					if( getItm().ds("TAR").ds("HSC").de("NB1").getString("").trim().length() >= 4 ){
						result = getItm().ds("TAR").ds("HSC").de("NB1").getString("").trim().substring(0, 4);
					} else {
						result = "";
					}
					break;
				case 708:
					//Get the first Caracter of PRC
					if( getItm().ds("TAR").ds("PRC").de("NAT").getString("").trim().length() >= 1 ){
						result = getItm().ds("TAR").ds("PRC").de("NAT").getString("").trim().substring(0, 1);
					} else {
						result = "";
					}
					break;
				case 709:
					//Get the second Caracter of PRC
					if( getItm().ds("TAR").ds("PRC").de("NAT").getString("").trim().length() >= 2 ){
						result = getItm().ds("TAR").ds("PRC").de("NAT").getString("").trim().substring(1, 2);
					} else {
						result = "";
					}
					break;
				case 710:
					//Get the third Caracter of PRC
					if( getItm().ds("TAR").ds("PRC").de("NAT").getString("").trim().length() >= 3 ){
						result = getItm().ds("TAR").ds("PRC").de("NAT").getString("").trim().substring(2, 3);
					} else {
						result = "";
					}
					break;				
				// These ids always read as "" here and never reach symtab; setVarSValue also
				// discards writes to 655–659.
				case 655:
				case 656:
				case 657:
				case 658:
				case 659:
				case 711:
					result = "";
					break;

				case 825 : // quota duty tax code
					// The -1 defaults mean that a missing quota instanceId or a missing quota item
					// number both yield "" without any lookup.
					if (getItm().ds("TAR").ds("QTA").de("instanceId").getInt( -1 )==-1 ||getItm().ds("TAR").ds("QTA").ds("ITM").de("NBR").getInt( -1 )==-1 ){
						result = "";
					}
					else{
						result = "";
						int quotaItemId = getItm().ds("TAR").ds("QTA").ds("ITM").de("NBR").getInt(-1);
					
						DataSet dest;
						// The request carries only the quota instanceId copied from the item.
						DataSet srcQuota = new DataSet();
						srcQuota.add("instanceId").copyFrom(getItm().ds("TAR").ds("QTA").de("instanceId"));
						dest = null;
						// The client path needs the document to be a KDocument; a failed middle
						// event shows an error dialog and leaves dest null.
						if (location.equals("Client") && getDoc() instanceof KDocument) {
							// The quota is loaded with GET_QUO_BY_ID: through the document on the
							// client, or through fireEvent on the server.
							TransactionEvent te = ((KDocument)getDoc()).applyMiddleEvent(C_asysad.GET_QUO_BY_ID, srcQuota);
							if (te.getException()==null && te.getResult()!=null && te.getResult().getContent()!=null) {
								dest = te.getResult();
							}
							else clientInterface.showMessageDialog(lng("Error while opening quota"), lng("Error"), JOptionPane.ERROR_MESSAGE);
						} else if (serverBinder != null) {
							// fireEvent returns null when the server reports errors or the
							// reflective call throws.
							dest = fireEvent(C_asysad.GET_QUO_BY_ID, srcQuota);
						} else {
							DebugOutput.print("Error : Please Chk you R_DoTaxation ( Location is not compatible with serverBinder)");
							
						}
						// Without a quota result the variable stays "". On the client the dialog
						// can appear a second time here, after the one shown in the branch above.
						if (dest==null) {
							if (clientInterface != null) clientInterface.showMessageDialog(lng("Error while opening quota"), lng("Error"), JOptionPane.ERROR_MESSAGE);
							break;
						}
							
						DocumentRead_Item doc_read_item = (DocumentRead_Item)dest.getContent();
						// A result of type 3 is skipped, leaving "".
						if (doc_read_item.getType() != 3) {
							DataSet res = doc_read_item.getDataSet();
							final KNumberedSubDataSet q_itm_sds = (KNumberedSubDataSet)res.ds("QITM");
							
							// Quota items are scanned from position 1. The RNK default of -2
							// differs from the -1 sentinel, so a line without a rank can never
							// match the requested item number.
							for (int j = 1; j <= q_itm_sds.countDocuments(); j++){
								DataSet qItm = q_itm_sds.getDocument(j);
								DataSet qKeys = q_itm_sds.getDocument(j).getKeys();
								if(qKeys.de("RNK").getInt(-2)==quotaItemId){
									// The first quota line whose rank matches wins; its DTX COD is
									// returned as text, or "" if it is empty.
									result = qItm.ds("DTX").de("COD").getString("");
									break;
								}
							}		
						}
					}
					break;
				
				default:
					// The symtab value is cast to String; an id last written through setVarDValue
					// holds a Double, which this cast rejects with a ClassCastException.
					result = (String)symtab.get(new Integer(varID));
					if (result==null) result = "";
			}
			return result;
		}
		else 
			return data.getString("").trim();
	}
	
	/**
	 * Function called from the Rule parser requested by to set VAR string values from Documents, Hashtables...
	 */
	
	public int setVarSValue(int varID, String value) {
		// Returns 2 when the token with this code is not a RuleVariable, 1 when the variable's
		// mode is "0", and 0 after writing. binarySearch needs the token list sorted by
		// sortByCode; a negative index means the code is not a token and the write goes ahead.
		String cs = String.valueOf(varID);
		ArrayList tokenListFather = super.getTokenList();
		int idx = Collections.binarySearch(tokenListFather, cs, new RuleSyntaxClasses.sortByCode());
		if( idx >= 0 ){
			Object token = tokenListFather.get(idx);
			if( !(token instanceof RuleSyntaxClasses.RuleVariable) ){
				return 2;
			}
			if( ((RuleSyntaxClasses.RuleVariable)token).getMode().equals("0") ){
				return 1;
			}
		}
		DataField data;
		if (getItm() == null){
			// At global level the field is looked up with rank 0.
			data = DOMMapper.getDataField(varID, getDoc(), 0);
		}
		else{
			data = DOMMapper.getDataField(varID, getDoc(), getItm().de("RNK").getInt());
		}
		// Without a document field the value goes to symtab, except for ids 655–659, which are
		// dropped; those read back as "" in getVarSValue.
		if (data == null) {
			switch (varID) {
				case 655 :
				case 656 :
				case 657 :
				case 658 :
				case 659 :
					break;					
				default :
					symtab.put(new Integer(varID), value);
					break;
			}
		}
		else
			data.setString(value);	
		return 0;
	}
	
	public Double getVarDValue(int varID) {
		// yyyyMMdd text is the form that julianDate receives for every date variable below.
		final DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		// Stays 0.0 when a case breaks early, for example when a date field is missing.
		double result = 0.0;
		DataField data;
		if (getItm() == null)
			data = DOMMapper.getDataField(varID, getDoc(), 0);
		else
			data = DOMMapper.getDataField(varID, getDoc(), getItm().de("RNK").getInt());
		// Unmapped ids are computed here; the default case sets the -100 marker that sends the
		// lookup to symtab at the end.
		if (data == null) {
			switch (varID) {
				case 625 : // current date as julian date
					// Uses the server date held by the parser, not the machine clock.
					result = julianDate(formatter.format(now_date));
					break;
				case 610 : // SADITMTAXTAXAMT: Item TAX amount
					if (getItm() == null) {
						result = 0;
					} else {
						// Amounts are summed as BigDecimal from their text and converted to double
						// once at the end. For example, lines of "10.10" and "20.20" give 30.3.
						BigDecimal total = new BigDecimal("0");
						KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) getItm().ds("TAX").ds("LIN");
						for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
							DS_Tax tax = (DS_Tax) itm_tax_sds.at(i);
							total = total.add(new BigDecimal(tax.de("AMT").getString("0").trim()));
						}
						result = total.doubleValue();
					}
					break;
				case 611 : // VALUE
					if (getItm() == null) {
						result = 0;
					} else {
						// When the market mode is above 0 the market amount is the value;
						// otherwise it is STV.
						if( getItm().ds("VIT").ds("MKT").de("MOD").getInt(0)>0){
							result = getItm().ds("VIT").ds("MKT").de("AMT").getDouble(0);
						}
						else{
							result = getItm().ds("VIT").de("STV").getDouble(0);
						}
					}
					break;
				case 612 : // TOTAL VALUE
					if (getDoc() == null) {
						result = 0;
					} else {
						BigDecimal total = new BigDecimal("0");
						// Sums STV over every item of the declaration, whatever the current item
						// is; each entry is cast to DS_Itm.
						KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) getDoc().ds("ITM");
						for (int i = 1; i <= itm_sds.countDocuments(); i++) {
							DS_Itm itm = (DS_Itm) itm_sds.at(i);
							total = total.add(new BigDecimal(itm.ds("VIT").de("STV").getString("0").trim()));
						}
						result = total.doubleValue();
					}
					break;
				case 626 :  // registration date
					Date regDate = null;
					if (getDoc() == null) {
						result = 0;
					} else {
						// When the REG DAT field itself is missing, the case exits with 0; when
						// the field exists but holds no date, the server date is used instead.
						if(getDoc().ds("IDE").ds("REG").de("DAT")==null) break;
						if( getDoc().ds("IDE").ds("REG").de("DAT").getContent()!=null ){
							 regDate = (Date)getDoc().ds("IDE").ds("REG").de("DAT").getContent();
						}
						if( regDate!=null ){
							result = julianDate(formatter.format(regDate));
						}
						else{
							result = julianDate(formatter.format(now_date));
						}
						
					}
					break;
				case 627 :  // date taken from the end of the previous document reference
					if (getItm() == null) {
						result = 0;
					} else {
						// Only the last 8 characters are parsed as yyyyMMdd; references shorter
						// than 8 characters or text that does not parse give 0.
						String prvDoc = getItm().ds("LNK").ds("PRV").de("DOC").getString("").trim();
						if( prvDoc.length()>=8 ){
							String last8Chars = prvDoc.substring(prvDoc.length()-8, prvDoc.length());
							Date d;
							try {
								d = formatter.parse(last8Chars);
								result = julianDate(formatter.format(d));
							} catch (ParseException ex) {
								result = 0;
							}
							
						}
						else{
							result = 0;
						}
					}
					break;	
				case 628 : // sum of item taxes with MOP 0
					if (getItm() == null) {
						result = 0;
					} else {
						BigDecimal total = new BigDecimal("0");
						KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) getItm().ds("TAX").ds("LIN");
						for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
							DS_Tax tax = (DS_Tax) itm_tax_sds.at(i);
							// MOP is compared as trimmed text with "0"; case 629 below does the
							// same with "1".
							if(tax.de("MOP").getString("").trim().equals("0")){
								total = total.add(new BigDecimal(tax.de("AMT").getString("0").trim()));
							}
						}
						result = total.doubleValue();
					}
					break;
				case 629 : // sum of item taxes with MOP 1
					if (getItm() == null) {
						result = 0;
					} else {
						BigDecimal total = new BigDecimal("0");
						KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) getItm().ds("TAX").ds("LIN");
						for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
							DS_Tax tax = (DS_Tax) itm_tax_sds.at(i);
							if(tax.de("MOP").getString("").trim().equals("1")){
								total = total.add(new BigDecimal(tax.de("AMT").getString("0").trim()));
							}
						}
						result = total.doubleValue();
					}
					break;
				case 661 : // days elapsed since the assessment date of the previous document
					// prvDocDate returns 0 at global level and on any failure.
					result = prvDocDate();
					break;
				// Ids 800 to 814 return 0 down to -14 in steps of one, and 815 returns -50; they
				// are fixed numbers for rules to compare against.
				case 800 :
					result = 0;
					break;
				case 801 :
					result = -1;
					break;
				case 802 :
					result = -2;
					break;
				case 803 :
					result = -3;
					break;
				case 804 :
					result = -4;
					break;
				case 805 :
					result = -5;
					break;
				case 806 :
					result = -6;
					break;
				case 807 :
					result = -7;
					break;
				case 808 :
					result = -8;
					break;
				case 809 :
					result = -9;
					break;
				case 810 :
					result = -10;
					break;
				case 811 :
					result = -11;
					break;
				case 812 :
					result = -12;
					break;
				case 813 :
					result = -13;
					break;
				case 814 :
					result = -14;
					break;
				case 815 :
					result = -50;
					break;

				case 826 : // quota rate
					// Same quota lookup as id 825 in getVarSValue, but it returns the matching
					// line's DTX RAT as a number, with 0 as the default.
					if (getItm().ds("TAR").ds("QTA").de("instanceId").getInt( -1 )==-1 || getItm().ds("TAR").ds("QTA").ds("ITM").de("NBR").getInt( -1 )==-1 ){
						result = 0;
					}
					else{
						result = 0;
						int quotaItemId = getItm().ds("TAR").ds("QTA").ds("ITM").de("NBR").getInt(-1);
						
						DataSet dest;
						DataSet srcQuota = new DataSet();
						srcQuota.add("instanceId").copyFrom(getItm().ds("TAR").ds("QTA").de("instanceId"));

						dest = null;
						if (location.equals("Client") && getDoc() instanceof KDocument) {
							TransactionEvent te = ((KDocument)getDoc()).applyMiddleEvent(C_asysad.GET_QUO_BY_ID, srcQuota);
							if (te.getException()==null && te.getResult()!=null && te.getResult().getContent()!=null) {
								dest = te.getResult();
							}
							else clientInterface.showMessageDialog(lng("Error while opening quota"), lng("Error"), JOptionPane.ERROR_MESSAGE);
						} else if (serverBinder != null) {
							dest = fireEvent(C_asysad.GET_QUO_BY_ID, srcQuota);
						} else {
							DebugOutput.print("Error : Please Chk you R_DoTaxation ( Location is not compatible with serverBinder)");
							
						}
						if (dest==null) {
							if (clientInterface != null) clientInterface.showMessageDialog(lng("Error while opening quota"), lng("Error"), JOptionPane.ERROR_MESSAGE);
							break;
						}
							
						DocumentRead_Item doc_read_item = (DocumentRead_Item)dest.getContent();
						if (doc_read_item.getType() != 3) {
							DataSet res = doc_read_item.getDataSet();
							final KNumberedSubDataSet q_itm_sds = (KNumberedSubDataSet)res.ds("QITM");
							
							for (int j = 1; j <= q_itm_sds.countDocuments(); j++){
								DataSet qItm = q_itm_sds.getDocument(j);
								DataSet qKeys = q_itm_sds.getDocument(j).getKeys();
								if(qKeys.de("RNK").getInt(-2)==quotaItemId){
									result = qItm.ds("DTX").de("RAT").getDouble(0);
									break;
								}
							}		
						}
					}
					break;

				case 828 :
					Date asmtDate = null;
					if (getDoc() == null) {
						result = 0;
					} else {
						// Follows the same pattern as 626 using the AST date: a missing field
						// gives 0, and an empty field gives the server date.
						if(getDoc().ds("IDE").ds("AST").de("DAT")==null) break;
						if( getDoc().ds("IDE").ds("AST").de("DAT").getContent()!=null ){
							asmtDate = (Date)getDoc().ds("IDE").ds("AST").de("DAT").getContent();
						}
						if( asmtDate!=null ){
							result = julianDate(formatter.format(asmtDate));
						}else{
							result = julianDate(formatter.format(now_date));
						}
						
					}
					break;
				case 829 :
					Date rcptDate = null;
					if (getDoc() == null) {
						result = 0;
					} else {
						// Same pattern with the RCP date.
						if(getDoc().ds("IDE").ds("RCP").de("DAT")==null) break;
						if( getDoc().ds("IDE").ds("RCP").de("DAT").getContent()!=null ){
							rcptDate = (Date)getDoc().ds("IDE").ds("RCP").de("DAT").getContent();
						}
						if( rcptDate!=null ){
							result = julianDate(formatter.format(rcptDate));
						}else{
							result = julianDate(formatter.format(now_date));
						}
						
					}
					break;		
					
				case 830 :  /*是否为常用报关行报关*/
					// Delegates to the base isBroker with the trimmed declarant code.
					result = super.isBroker(getDoc().ds("DEC").de("COD").getString("").trim());
					
					break;
				case 831 :  /*汇总报关单中车数*/					
					DataSet sad = getDoc();
					String typeProc = sad.ds("IDE").ds("TYP").de("PRC").getString("");
					
					// Counts distinct non-blank TPT NBR values across the LDL entries, and only
					// when the procedure type is "8". For example, entries "A1", "A1" and "" give
					// 1; any other procedure type gives 0.
					if( typeProc.equals("8") ){
						DataSet loadingList = sad.ds("LDL").getDataSet("all");
						final int totalLDL = loadingList.sizePos();
						
						if (totalLDL == 0)
							{
							result = 0;
							break;
							}
								
						Set<String> vehicles = new HashSet<String>();
						
						for(int i = 0; i < totalLDL; i++)
						{
							DataSet ldl =  ((DataSet)loadingList.getDataPos(i)).ds("normal");

							String veh = ldl.ds("TPT").de("NBR").getString("").trim();
							
							if( !veh.equals("") ){
								vehicles.add(veh);
							}
						}
						result = vehicles.size();
					}
					else{
						result = 0;
					}
					break;	
				case 832 :  /*中转报关件数等于分提单件数*/
					// An empty AST NBR gives 0; otherwise the PST NBR text is parsed as a double,
					// with "0" as the default.
					if(getDoc().ds("IDE").ds("AST").de("NBR").getString("").equals(""))
						result=new Double(0);
					else 
						result=new Double(getDoc().ds("IDE").ds("PST").de("NBR").getString("0"));
					break;
				default :// If it's local Ht symTab
					// Marker value that sends the lookup to symtab below.
					result = -100;
			}
		}
		else {
			// these fields may hold the number as text
			if(varID==158 || varID==159 || varID==429 ){ 
				// For these ids, text content is parsed as an int: "12" gives 12.0, while "12.5"
				// or "" give 0 because parseInt rejects them.
				if (data.getContent() instanceof String) {
					try {
						result = Integer.parseInt((String)data.getContent());
					} catch (NumberFormatException e) {
						result = 0;
					}
				}
				else
					result = data.getDouble(0);
				}				
			else{
		 	 	result = data.getDouble(0);
				}
		}
		// The symtab value is cast to Double; an id last written as a String by setVarSValue is
		// rejected by this cast, and a missing entry gives 0.
		if (result == -100) {
			return ((symtab.get(new Integer(varID))== null) ? new Double (0) : ((Double)symtab.get(new Integer(varID)))) ;              // Return value int symtab or 0 if it Null
		}
		else {
			return new Double(result);
		}
	}
	
	/**
	 * Function called from the Rule parser requested by to set VAR numeric values from Documents, Hashtables...
	 */

	public int setVarDValue(int varID, Number value) {
		// Applies the same token checks and return codes as setVarSValue, but always writes to
		// symtab and never to a document field, even for mapped ids. The number is stored as a
		// Double, so an Integer 5 is stored as 5.0.
		String cs = String.valueOf(varID);
		ArrayList tokenListFather = super.getTokenList();
		int idx = Collections.binarySearch(tokenListFather, cs, new RuleSyntaxClasses.sortByCode());
		if( idx >= 0 ){
			Object token = tokenListFather.get(idx);
			if( !(token instanceof RuleSyntaxClasses.RuleVariable) ){
				return 2;
			}
			if( ((RuleSyntaxClasses.RuleVariable)token).getMode().equals("0") ){
				return 1;
			}
		}
		symtab.put(new Integer(varID), new Double(value.doubleValue()));
		return 0;
	}
	
	/**
	 * Function for doTax
	 */
	
	public Double doTax(String taxCode, String mop, Double base, Double rate, Double amount) {
		// Validates in a fixed order, so base -1 with rate -1 returns -8. It returns -1 when there
		// is no GTX at global level and -2 when the code already exists. Otherwise it fills the
		// first line with an empty COD, or appends a new line, and returns 0.
		boolean exists = false;
		if (base.doubleValue() < 0) {return new Double(-8);}
		if (rate.doubleValue() < 0) {return new Double(-7);}
		if (amount.doubleValue() < 0) {return new Double(-9);}
		SharedFormatDictionary.getInstance().getNumericFormat("NMU");
		if (getItm() == null) {
			if(getDoc().ds("GTX")==null){return new Double(-1);}
			final KNumberedSubDataSet glo_tax_sds = (KNumberedSubDataSet) getDoc().ds("GTX").ds("GLT");
			for (int i = 1; i <= glo_tax_sds.countDocuments(); i++) {
				KNumberedSubDocument glo_tax = glo_tax_sds.at(i);
				if (glo_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
					exists = true;
					break;
				}
			}
			if (exists) return new Double(-2);
			for (int i = 1; i <= glo_tax_sds.countDocuments(); i++) {
				KNumberedSubDocument glo_tax = glo_tax_sds.at(i);
				if (glo_tax.de("COD").getString("").trim().equals("")) {
					glo_tax.de("COD").tryToSetContent(taxCode);
					// new BigDecimal(double) keeps the exact binary value of the double, so 0.1
					// becomes 0.1000000000000000055…, before GlobalConfigUtilities applies the NMU
					// format. The rate is stored as the Double given.
					glo_tax.de("BSE").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(base.doubleValue()),"NMU"));
					glo_tax.de("RAT").tryToSetContent(rate);
					glo_tax.de("AMT").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(amount.doubleValue()),"NMU"));
					glo_tax.de("MOP").tryToSetContent(mop);
					return new Double(0);
				}
			}
			// No line with an empty code exists, so the line at position count+1 receives the tax.
			KNumberedSubDocument glo_tax = glo_tax_sds.at(glo_tax_sds.countDocuments()+1);
			glo_tax.de("COD").tryToSetContent(taxCode);
			glo_tax.de("BSE").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(base.doubleValue()),"NMU"));
			glo_tax.de("RAT").tryToSetContent(rate);
			glo_tax.de("AMT").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(amount.doubleValue()),"NMU"));
			glo_tax.de("MOP").tryToSetContent(mop);
			return new Double(0);
		} else {
			int rnk = -1;
			final KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) getItm().ds("TAX").ds("LIN");
			// A single pass finds both a duplicate code and the first line with an empty code; a
			// duplicate stops the scan and returns -2.
			for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
				KNumberedSubDocument itm_tax = itm_tax_sds.at(i);
				if (itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
					exists = true;
					break;
				} else if (itm_tax.de("COD").getString("").trim().equals("") && rnk == -1)
					rnk = i;
			}
			if (exists) return new Double(-2);
			// Without an empty line a new document is added, and its position is the new count.
			if (rnk == -1) {
				itm_tax_sds.addDocument();
				rnk = itm_tax_sds.countDocuments();
			}
			KNumberedSubDocument itm_tax = itm_tax_sds.at(rnk);
			itm_tax.de("COD").tryToSetContent(taxCode);
			itm_tax.de("BSE").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(base.doubleValue()),"NMU"));
			itm_tax.de("RAT").tryToSetContent(rate);
			itm_tax.de("AMT").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(amount.doubleValue()),"NMU"));
			itm_tax.de("MOP").tryToSetContent(mop);
			return new Double(0);
		}
	}	
	
	/**
	 * Function for updTax
	 */
	
	public Double updTax(String taxCode, String mop, Double base, Double rate, Double amount) {
		// Uses the same negative checks as doTax, but it only changes the first line whose trimmed
		// code matches. It returns -1 when no such line exists and never adds a line.
		boolean exists = false;
		if (base.doubleValue() < 0) {return new Double(-8);}
		if (rate.doubleValue() < 0) {return new Double(-7);}
		if (amount.doubleValue() < 0) {return new Double(-9);}
		SharedFormatDictionary.getInstance().getNumericFormat("NMU");
		if (getItm() == null) {
			if(getDoc().ds("GTX")==null){return new Double(-1);}
			final KNumberedSubDataSet glo_tax_sds = (KNumberedSubDataSet) getDoc().ds("GTX").ds("GLT");
			for (int i = 1; i <= glo_tax_sds.countDocuments(); i++) {
				KNumberedSubDocument glo_tax = glo_tax_sds.at(i);
				if (glo_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
					exists = true;
					glo_tax.de("BSE").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(base.doubleValue()),"NMU"));
					glo_tax.de("RAT").tryToSetContent(rate);
					glo_tax.de("AMT").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(amount.doubleValue()),"NMU"));
					glo_tax.de("MOP").tryToSetContent(mop);	
					break;
				}
			}
			if (!exists) return new Double(-1);
			return new Double(0);
		} else {
			final KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) getItm().ds("TAX").ds("LIN");
			for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
				KNumberedSubDocument itm_tax = itm_tax_sds.at(i);
				if (itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
					exists = true;
					itm_tax.de("BSE").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(base.doubleValue()),"NMU"));
					itm_tax.de("RAT").tryToSetContent(rate);
					itm_tax.de("AMT").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(amount.doubleValue()),"NMU"));
					itm_tax.de("MOP").tryToSetContent(mop);	
					break;
				} 
			}
			if (!exists) return new Double(-1);
			return new Double(0);
		}
	}
	
	/**
	 * Counts item tax lines whose TYP content equals "M" exactly, with no trimming; an item must
	 * be set.
	 */
	public int getItmAskTaxNumber() {
		int nbrAskTax = 0;
		KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) getItm().ds("TAX").ds("LIN");
		for (int j = 1; j <= itm_tax_sds.countDocuments(); j++){
			DS_Tax tax = (DS_Tax) itm_tax_sds.at(j);
			if("M".equals(tax.de("TYP").getContent()))
				nbrAskTax ++;
		}		
		return nbrAskTax;
	}
	
	/**
	 * Counts global tax lines the same way; the document must have GTX.
	 */
	public int getGloAskTaxNumber() {
		int nbrAskTax = 0;
		KNumberedSubDataSet glo_tax_sds = (KNumberedSubDataSet) getDoc().ds("GTX").ds("GLT");
		for(int i=1; i<= glo_tax_sds.countDocuments(); i++){
			DS_Gtx tax = (DS_Gtx) glo_tax_sds.at(i);
			if("M".equals(tax.de("TYP").getContent()))
				nbrAskTax ++;
		}
		return nbrAskTax;
	}
	
	/**
	 * Needs the list created by reinit; getNbrAskTaxFunc subtracts one for each saved code.
	 */
	public void saveAskTaxDeleted(String taxCode) {
		askTaxDeletedList.add(taxCode);
		System.out.println("Del_askTax saved");
	}
	
	@Override
	public Double delTax(String taxCode) {
		return super.delTax(taxCode);
	}	
	
	
	/**
	 * Function for askTax
	 */
	
	public Double askTax(String taxCode, String mop, Double base, Double rate, Double amount) {
		// The counter and ok_more are updated before dispatch, so they change on both client and
		// server. On the server the result of serverAskTax is dropped and the call always returns
		// 0.
		nbrAskTaxFunc++;
		if(taxCode.trim().equals("000")) ok_more = true;
		if(location.equals("Client"))
			return clientInterface.askTax(taxCode,mop,base,rate,amount);
		serverAskTax(taxCode, mop, base, rate, amount);
		return new Double(0);
	}

	/**
	 * Function for addTax
	 */

	public Double addTax(String taxCode, String mop, Double base, Double rate, Double amount) {
		// Every addTax call sets ok_more, whatever the outcome; on the server the result is always
		// 0.
		ok_more = true;		
		if(location.equals("Client"))
			return clientInterface.addTax(taxCode,mop,base,rate,amount);
		serverAddTax(mop);
		return new Double(0);
	}	
	
	/**
	 * Copies from the res1 LIN lines those with a non-blank code, the given MOP and TYP "M" into
	 * the item through doTax, then marks the matching item line TYP "M". doTax returns -2 for a
	 * code already present, so such a line keeps its amounts but is still marked.
	 */
	private void serverAddTax(String mop) {
		if(getItm()==null
		|| getRes1()==null) return;
		
		KNumberedSubDataSet tmp_itm_tax_sds =(KNumberedSubDataSet) getRes1().ds("LIN");
		KNumberedSubDataSet itm_tax_sds =(KNumberedSubDataSet) getItm().ds("TAX").ds("LIN");
		
		for (int j = 1; j <= tmp_itm_tax_sds.countDocuments(); j++) {
			KNumberedSubDocument tax = tmp_itm_tax_sds.at(j);	
			if(!"".equals(tax.de("COD").getString("").trim()) 
			&& mop.equals(tax.de("MOP").getString("").trim())
			&& "M".equals(tax.de("TYP").getString("").trim()))
			{
				doTax(tax.de("COD").getString("").trim(), mop, new Double(tax.de("BSE").getDouble(0)), new Double(tax.de("RAT").getDouble(0)), new Double(tax.de("AMT").getDouble(0)));
				boolean updated = false;
				KNumberedSubDocument itm_tax = null;
				// The scan stops at the first item line with the same code.
				for (int i = 1; i <= itm_tax_sds.countDocuments() && !updated; i++) {
					itm_tax = itm_tax_sds.at(i);
					if(itm_tax.de("COD").getString("").trim().equals((tax.de("COD").getString("").trim()))){						
						itm_tax.de("TYP").setString("M");
						updated = true;

					}
				}
			}
		}
	}
	
	/**
	 * Function for serverAskTax
	 */
	
	// return values of doTax() and updTax() are ignored
	public Double serverAskTax(String taxCode, String mop, Double base, Double rate, Double amount) {		
		// Any code other than "000" adds or updates that tax on the item and marks it TYP "M". A
		// value of -1 for base, rate or amount means "take it from the res1 line with the same
		// code". For example, base 100, rate -1 and amount 15, with a res1 line of rate 0.15,
		// writes 100, 0.15 and 15. Code "000" instead copies every res1 line with MOP "*".
		boolean exists = false;
		KNumberedSubDocument itm_tax = null;
		
		if( !taxCode.trim().equals("000") ){
			
			// Without an item or res1 nothing is written and 0 is returned.
			if(getItm() == null || getRes1() == null) return new Double(0);
			
			KNumberedSubDataSet tmp_itm_tax_sds =(KNumberedSubDataSet) getRes1().ds("LIN");
			KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) getItm().ds("TAX").ds("LIN");
			KNumberedSubDataSet ask_itm_tax_sds = (KNumberedSubDataSet) getItm().ds("TMP").ds("ASK");
	
			for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
				itm_tax = itm_tax_sds.at(i);
				if (itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
					exists = true;
					break;
				}			
			}
	
			// Every value is given, so an existing line is updated in place and marked.
			if(exists && base!=-1D && rate!=-1D && amount!=-1D){				
				updTax(taxCode, mop, base, rate, amount);
				itm_tax.de("TYP").setString("M");
				return new Double(0);
				
			}			
			else if(!exists && base!=-1D && rate!=-1D && amount!=-1D){
				doTax(taxCode, mop, base, rate, amount);
				for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
					itm_tax = itm_tax_sds.at(i);
					if (itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
						exists = true;
						break;
					}			
				}
				if (exists) {
					itm_tax.de("TYP").setString("M");					
				}	
				return new Double(0);
			}
			else 
			{
				// -1 values are taken from the temporary tax lines
				if(base==-1D){
					for (int i = 1; i <= tmp_itm_tax_sds.countDocuments(); i++) {
						KNumberedSubDocument tmp_itm_tax = tmp_itm_tax_sds.at(i);
						if (tmp_itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
							// The first res1 line with the code supplies the missing value; when
							// no line matches, the value stays -1.
							base = tmp_itm_tax.de("BSE").getDouble();
							break;
						}
					}
				}
				if(rate==-1D){
					for (int i = 1; i <= tmp_itm_tax_sds.countDocuments(); i++) {
						KNumberedSubDocument tmp_itm_tax = tmp_itm_tax_sds.at(i);
						if (tmp_itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
							rate = tmp_itm_tax.de("RAT").getDouble();
							break;
						}
					}
				}
				if(amount==-1D){
					for (int i = 1; i <= tmp_itm_tax_sds.countDocuments(); i++) {
						KNumberedSubDocument tmp_itm_tax = tmp_itm_tax_sds.at(i);
						if (tmp_itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
							amount = tmp_itm_tax.de("AMT").getDouble();
							break;
						}
					}
				}
				// A value still at -1 means res1 had no line for the code, so nothing is written
				// and 0 is returned.
				if(base==-1D) {
					System.out.println("PROBLEM D1 ");
					return new Double(0);					
				}
				if(rate==-1D || amount==-1D) {
					System.out.println("PROBLEM D2 ");
					return new Double(0);
				}	
				// exists and itm_tax still refer to the line found by the first scan.
				if(exists){
					updTax(taxCode, mop, base, rate, amount);					
					itm_tax.de("TYP").setString("M");
				} else {
					doTax(taxCode, mop, base, rate, amount);
					for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
						itm_tax = itm_tax_sds.at(i);
						if (itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
							exists = true;
							break;
						}			
					}
					if (exists) {
						itm_tax.de("TYP").setString("M");
					}	
				}
	
			}
		}
		else{
		// The "000" path requires a document with GTX and returns -1 otherwise.
		if(getDoc()==null|| getDoc().ds("GTX")==null) return new Double(-1);
			final KNumberedSubDataSet glo_tax_sds = (KNumberedSubDataSet) getDoc().ds("GTX").ds("GLT");
			final KNumberedSubDataSet tmp_glo_tax_sds=(KNumberedSubDataSet) getDoc().ds("TMP").ds("GTX").ds("GLT");
			int counter = 0;
			// Counts the "*" lines of the temporary global taxes under TMP/GTX/GLT.
			for (int j = 1; j <= tmp_glo_tax_sds.countDocuments(); j++) {
				KNumberedSubDocument tax = tmp_glo_tax_sds.at(j);	
				if(!"".equals(tax.de("COD").getString("").trim()) 
				&& "*".equals(tax.de("MOP").getString("").trim())){					
					counter++;
				}
			}
			Object[][] data = null;
			// The item lines come from res1, so both an item and res1 are needed.
			if(getItm()==null
				|| getRes1()==null) return new Double(0);

			int counter_itm = 0;
			KNumberedSubDataSet tmp_ask_tax =(KNumberedSubDataSet) getRes1().ds("LIN");
			for (int j = 1; j <= tmp_ask_tax.countDocuments(); j++) {
				KNumberedSubDocument tax = tmp_ask_tax.at(j);	
				if(!"".equals(tax.de("COD").getString("").trim()) 
				&& "*".equals(tax.de("MOP").getString("").trim())){						
					counter_itm++;
				}
			}			
			
			data = new Object[counter_itm][4];
			counter_itm = 0;
			
			for (int j = 1; j <= tmp_ask_tax.countDocuments(); j++) {
				KNumberedSubDocument tax = tmp_ask_tax.at(j);	
				if(!"".equals(tax.de("COD").getString("").trim()) 
				&& "*".equals(tax.de("MOP").getString("").trim())){
					// doTax returns -2 for a code already on the item, so existing lines keep
					// their amounts but are still marked TYP "M".
					doTax(tax.de("COD").getString("").trim(), "*", new Double(tax.de("BSE").getDouble(0)), new Double(tax.de("RAT").getDouble(0)), new Double(tax.de("AMT").getDouble(0)));
					KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) getItm().ds("TAX").ds("LIN");
					exists = false;
					itm_tax = null;

					for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
						itm_tax = itm_tax_sds.at(i);
						if(itm_tax.de("COD").getString("").trim().equals((tax.de("COD").getString("").trim()))){
							exists = true;
							break;
						}
					}
					if (exists) {
						itm_tax.de("TYP").setString("M");
					}
				}
			}

		}
		return new Double(0);

	}	
	
	/**
	 * Function for displayErr. 
	 * Ask the Client to show an error
	 * @param message
	 */
	
	public Double displayErr(String message) 
	{
		// Only the client shows the message; the server returns 0 without output.
		if(location.equals("Client")) return clientInterface.displayErr(message);
		return new Double(0);
	}	
	
	/**
	 * Removes all commas from the string
	 */
	private String removeCommas(String s)
	{
		// Example: "1,234,5" gives "12345"; every other character is kept in order.
		StringBuffer ret = new StringBuffer();
		char[] source = s.toCharArray();
		for(int i = 0 ; i < source.length; i++){
			if(source[i] != ',')
				ret.append(source[i]);
		}
		return ret.toString();
	}

	/**
	 * Function for relTax
	 */
	
	@Override
	public Double relTax(String taxCode, String mop, Double base, Double rate, Double amount) {
		// Reads the line's current AMT before super.relTax runs, so the difference is taken from
		// the amount present before that call. When old minus the new amount is positive, a REL
		// line records the difference; for example, old 150 and amount 100 record 50. When old is
		// not above amount, or no line has the code, nothing is recorded.
		Double relTaxAmount;
		Double oldRelTax = null;
		if (getItm() == null) {
			if(getDoc().ds("GTX")==null){return new Double(-1);}
			final KNumberedSubDataSet glo_tax_sds = (KNumberedSubDataSet) getDoc().ds("GTX").ds("GLT");
			for (int i = 1; i <= glo_tax_sds.countDocuments(); i++) {
				KNumberedSubDocument glo_tax = glo_tax_sds.at(i);
				if (glo_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
					oldRelTax = glo_tax.de("AMT").getDouble();
					break;
				}			
			}		
		} else {
			final KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) getItm().ds("TAX").ds("LIN");
			for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
				KNumberedSubDocument itm_tax = itm_tax_sds.at(i);
				if (itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
					oldRelTax = itm_tax.de("AMT").getDouble();
					break;
				}			
			}
		}

		relTaxAmount = super.relTax(taxCode, mop, base, rate, amount);
		// A -1 from the base relTax is returned at once, and no REL line is written.
		if(relTaxAmount.doubleValue()==-1) return relTaxAmount;

		if(oldRelTax!= null && oldRelTax.doubleValue()-amount.doubleValue()>0) {
			SharedFormatDictionary.getInstance().getNumericFormat("NMU");
			SubDataSet sadRel = (SubDataSet)getDoc().ds("REL");
			DS_Rel newRel = (DS_Rel) sadRel.createDocument();
			newRel.de("TXC").tryToSetContent(taxCode);
			newRel.de("RLC").tryToSetContent(mop);
			// The difference is formatted through NMU like the other stored amounts; RLC receives
			// the mop argument.
			newRel.de("AMT").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(oldRelTax.doubleValue()-amount.doubleValue()), "NMU"));
			if (getItm() == null) {
				newRel.de("ITM").tryToSetContent(new Integer(0));
			} else {
				// Item-level releases store the item's key rank, with 0 as the default; global
				// releases store 0.
				newRel.de("ITM").tryToSetContent(getItm().ds("keys").de("RNK").getInt(0));
			}
			sadRel.addDocument(newRel);
		}
		return relTaxAmount;
	}	
	
	/**
	 * Function for relTaxPart
	 * Same as relTax
	 */
	public Double relTaxPart(String taxCode, String mop, Double base, Double rate, Double amount) {
		// Delegates unchanged to relTax, including the REL bookkeeping.
		return relTax(taxCode, mop, base, rate, amount);
	}
	
	
	private Double prvDocDate() {
		// Counts days since the assessment date of the referenced document. Criteria come from the
		// first INT entry: registration number, serial, date and office, plus YER from the
		// registration date. An entry with no serial, no result, no AST date or any exception
		// gives 0.
		if (getItm() == null) return new Double(0); // nothing to do at global level
			try{
				final KNumberedSubDataSet prvDocWO_sds = (KNumberedSubDataSet) getDoc().ds("INT");
				KNumberedSubDocument sub_int = prvDocWO_sds.at(1);
				final DataSet sub_doc = sub_int.ds("normal");
				DataSet criteria = new DataSet();
				DataSet ide = criteria.seg("IDE");
				DataSet reg = ide.seg("REG");
				DataSet cuo = ide.seg("CUO");
				reg.add("NBR"); // registration number
				reg.add("SER"); // registration serial
				reg.add("DAT"); // registration date
				cuo.add("COD"); // customs office
				criteria.ds("IDE").ds("REG").de("NBR").tryToSetContent(sub_doc.ds("IDE").ds("REG").de("NBR").getContent());
				criteria.ds("IDE").ds("REG").de("SER").tryToSetContent(sub_doc.ds("IDE").ds("REG").de("SER").getContent());
				criteria.ds("IDE").ds("CUO").de("COD").tryToSetContent(sub_doc.ds("IDE").ds("CUO").de("COD").getContent());
				criteria.ds("IDE").ds("REG").de("DAT").tryToSetContent(sub_doc.ds("IDE").ds("REG").de("DAT").getContent());
				if (sub_doc.ds("IDE").ds("REG").de("SER").getContent() == null) return new Double(0);
				
				DataSet dec = criteria.seg("DEC");
				DataSet decRef = dec.seg("REF");
				DataSet prvDocResult = null;
				decRef.add("YER").tryToSetContent(sub_doc.ds("IDE").ds("REG").de("DAT").getContent());
				if (location.equals("Client") && getDoc() instanceof KDocument) {
					// The client fetches the referenced document through a middle event; the
					// server uses fireEvent.
					TransactionEvent te = ((KDocument)getDoc()).applyMiddleEvent(C_asysad.CHK_INTRANT, criteria); /*取出原转关单*/
					prvDocResult = te.getResult();
				} else if (serverBinder != null) {
					prvDocResult = fireEvent(C_asysad.CHK_INTRANT, criteria);	/*取出原转关单*/
				} else {
					DebugOutput.print("Error : Please Chk you R_DoTaxation ( Location is not compatible with serverBinder)");
				}
				
				if (prvDocResult == null) return new Double(0);			
				final DataSet prvDoc = prvDocResult.ds("normal");
				if( prvDoc == null ) return new Double(0);
				
				Date datAss = (Date)prvDocResult.ds("normal").ds("IDE").ds("AST").de("DAT").getContent(); /* days between the assessment date and now */
				if (datAss==null) return new Double(0);
				// The machine clock is used here, not now_date.
				Date nowDate = new Date(System.currentTimeMillis());
				// Milliseconds are divided as longs, so partial days are dropped: 36 hours gives
				// 1.
				Double nbrJour = new Double((nowDate.getTime()-datAss.getTime())/(1000*60*60*24));/*24小时为一天*/
				return nbrJour;
			}
			catch (Exception e){
				return new Double(0);
			}
	}
	
	private void createClientInterface() {
		try {
			// client class is loaded by name so the server does not depend on it
			Class clazz = Class.forName("un.broker.asysad.client.SAD_ClientParserInterface");
			Object[] args = {getDoc(), getItm(), getRuleRnk(), getRes1(), getRes2(), now_date};
			Constructor[] constructors = clazz.getConstructors();
			clientInterface = (ClientParserInterface) constructors[0].newInstance(args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Wraps the source set in a ServerEvent for the given event id and supplies a destination when
	 * there is none. It returns the destination set, or null when the event carries errors or any
	 * exception occurs.
	 */
	private DataSet fireEvent(int event, DataSet source) {
		try {
			ServerEvent se = new ServerEvent(source, event);
			if (se.getDestination() == null) {
				se.newDestination("destinationBlea");
			}
			// the server binder's fire method is called by reflection
			Method method = serverBinder.getClass().getMethod("fire", ServerEvent.class);
			se = (ServerEvent) method.invoke(serverBinder, se);
			if (se.getErrors().hasMoreElements()) {
				return null;
			}
			return se.getDestination();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
		
	/**
	 * Function for inListTar: checks the tariff code against the precomputed list results of the item
	 */
	@Override
	public Double inListTar(String tarCode){

		// Only active when C_asysad.JAVAPARSER is set. With no document, no item or an empty
		// commodity code (var 402), it returns 1.
		String itmComCod = "";
		if(C_asysad.JAVAPARSER) {
			if(this.getDoc()==null )return new Double(1d);
			if(this.getItm()==null)return new Double(1d);
			
			itmComCod = this.getVarSValue(402);			

			if( "".equals(itmComCod) ) return new Double(1D);
			
			
			try {
				// The map is keyed first by commodity code and then by tariff code: true gives 0,
				// false gives 1, and a missing key falls back to the base inListTar.
				HashMap<String, HashMap<String, Boolean>> result = (HashMap<String, HashMap<String, Boolean>>) this.getDoc().ds("LST_TAR").de("LST_RESULT").getContent();
				
				if(result!=null){
					if(!result.containsKey(itmComCod)){
						return super.inListTar(tarCode);
					}
					else{
						HashMap<String, Boolean> listTar = result.get(itmComCod);
						if(listTar.containsKey(tarCode)){
							// Unboxing a null entry throws, which the catch below turns into the
							// base lookup.
							boolean found = (boolean)listTar.get(tarCode);
							if(found){
								return new Double(0D);
							}
							else return new Double(1D);
						}
						else{
							return super.inListTar(tarCode);
						}
					}
				}
			} catch (Exception e) {
				// Any failure, including a wrong content type for LST_RESULT, falls back to the
				// base inListTar.
				return super.inListTar(tarCode);
			}
		}
		return super.inListTar(tarCode);
	}
		
	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}
	
	/**
	 * A null argument array goes straight to displayErrStop. On the server the translated message
	 * is added as a server-side message and 0 is returned. On the client, each argument must be a
	 * Number var id; the error is attached to the fields those ids map to, and the message is
	 * passed untranslated.
	 */
	public Double displayMsgStop(String message, Object... arguments) {
		if( arguments == null )
			return displayErrStop(message);
			
		if(Global.isServer()){
			addServerSideMessage( lng(message) );
			return new Double(0);
		}
		
		ArrayList<MessageDestination> md = new ArrayList<MessageDestination>();
	
		DataSet doc = this.getDoc();
		DataSet itm = this.getItm();
		
		for(Object o : arguments) {
			DataField df = DOMMapper.getDataField(((Number)o).intValue(), doc, itm==null ? 0 : itm.de("RNK").getInt());
			if ( df != null ) {
				md.add(df);
			}
		}
		
		// When no argument maps to a field, the plain stop message is used.
		if( md.isEmpty() ) {
			return displayErrStop(message);
		}
		else {
			MessageDestination field = md.get(0);
	
			if( md.size() > 1 ) {
				// With several fields, a shadow of the first becomes the target, and a shadow of
				// every field, the first included, is attached to it.
				field = (MessageDestination) field.shadow();
	
				for( int i=0 ; i<md.size() ; i++ ) {
					field.attach((MessageDestination) md.get(i).shadow());
				}
			}
	
			Rule.error(field, message, KernelEventConstants.DATA_VERIFY);
		}

        return new Double(0);
	}
	
	/**
	 * Counts distinct container IDT values. itemNumber 0 covers all items, a positive number keeps
	 * one item, and a negative number returns -1. It returns 0 when the TPT CTF flag is false or
	 * no containers exist.
	 */
	public Double ctnCounter(Integer itemNumber, Object... arguments) {
		
		DataSet sad = this.getDoc();
		if (itemNumber >= 0 && sad != null) {
			if (!sad.ds("TPT").de("CTF").getBoolean(false))
				return new Double(0);

			final DataSet ctns = sad.ds("CTN").getDataSet("all");
			final int totalCtns = ctns.sizePos();

			if (totalCtns == 0)
				return 0d;

			String ctnType = null;
			int mode = 4;
			// Arguments are an optional type and a match mode: 1 exact, 2 prefix, 3 suffix, 4
			// contains (the default), all ignoring case. A mode that does not parse returns -1.
			if (arguments != null && arguments.length > 0) {
				try {
					if (arguments.length > 0)
						ctnType = arguments[0] != null && !"".equals(arguments[0].toString().trim()) ? arguments[0].toString().trim() : null;
					
					if(arguments.length > 1)
						mode = Integer.parseInt(arguments[1].toString());
				}
				catch (Exception e) {
					e.printStackTrace();
					return new Double(-1);
				}
			}

			ArrayList<String> ctnIds = new ArrayList<String>();
			for (int i = 0; i < totalCtns; i++) {
				DataSet itemCtn =  ((DataSet)ctns.getDataPos(i)).ds("normal");

				if (itemNumber > 0 && itemNumber != itemCtn.ds("ITM").de("NBR").getInt(0))
					continue;

				if (ctnType != null) {
					String itemCtnType = itemCtn.de("TYP").getString("").trim();
					
					if(mode == 1){
						if (!ctnType.equalsIgnoreCase(itemCtnType))
							continue;
					}
					else if(mode == 2){
						if (!itemCtnType.toUpperCase(Locale.ENGLISH).startsWith(ctnType.toUpperCase(Locale.ENGLISH)))
							continue;
					}
					else if(mode == 3){
						if (!itemCtnType.toUpperCase(Locale.ENGLISH).endsWith(ctnType.toUpperCase(Locale.ENGLISH)))
							continue;
					}
					else if(mode == 4){
						if (!itemCtnType.toUpperCase(Locale.ENGLISH).contains(ctnType.toUpperCase(Locale.ENGLISH)))
							continue;
					}
					else{
						// An unknown mode throws only when a type is given; without a type the
						// mode is never checked.
						throw new RuntimeException("Taxation function: ctnCounter - Invalid mode");
					}
				}

				String itemCtnId = itemCtn.de("IDT").getString("").trim();
				// Blank IDs count as one id "". For example, IDs "C1", "C1" and "C2" give 2.
				if (!ctnIds.contains(itemCtnId))
					ctnIds.add(itemCtnId);
			}
			return (double)ctnIds.size();
		}
		return new Double(-1);
	}
	
	/**
	 * Requires at least three parameters: type, request and days. The limit defaults to "5" and
	 * the regime to "". The result comes from DEC_CMP_COMP_CHECK, read from RESULT at the top level or
	 * under "normal", and is 0 on any failure.
	 */
	public Double checkCompliance(String... parameters) {
		
		DataSet doc = this.getDoc();
		if( parameters == null || parameters.length < 3 ) {
			return new Double(0);
		}else{
			String typ = parameters[0];
			String request = parameters[1];
			String days = parameters[2];
			String limit = "5";
			if( parameters.length >= 4 )
				limit = parameters[3];
			String regime = "";
			if( parameters.length >= 5 )
				regime = parameters[4];
			
			// Declarant, SAD and procedure codes are sent trimmed; the EXP and CON codes are
			// copied as raw content.
			String agent = doc.ds("DEC").de("COD").getString("").trim();
			
			String sad = doc.ds("IDE").ds("TYP").de("SAD").getString("").trim();
			String prc = doc.ds("IDE").ds("TYP").de("PRC").getString("").trim();
			
			// nothing to check once the declaration is registered
			if( ! doc.ds("IDE").ds("REG").de("NBR").getString("").equals("") ) return new Double(0);
			
			DataSet param = new DataSet();
			param.add("DEC").tryToSetContent(agent);
			param.add("TYP").tryToSetContent(typ.trim());
			param.add("DAYS").tryToSetContent(days);
			param.add("SAD").tryToSetContent(sad);
			param.add("PRC").tryToSetContent(prc);
			param.add("EXP").tryToSetContent(doc.ds("CMP").ds("EXP").de("COD").getContent());
			param.add("CON").tryToSetContent(doc.ds("CMP").ds("CON").de("COD").getContent());
			param.add("REQ").tryToSetContent(request);
			param.add("LMT").tryToSetContent(limit);
			param.add("REGIME").tryToSetContent(regime);
			
			TransactionEvent te = null;
			// The check runs only through a KDocument; any other document returns 0 without a
			// request.
			if (doc instanceof KDocument) 
				te = ((KDocument)doc).applyMiddleEvent(C_asysad.DEC_CMP_COMP_CHECK, param);
			else
				return new Double(0);
			
			if(te.getException()!=null || te.getResult()==null)
				return new Double(0);
			
			// RESULT is read at the top level first, then under "normal".
			if(te.getResult().de("RESULT") != null)
				return te.getResult().de("RESULT").getDouble();
			else if(te.getResult().ds("normal").de("RESULT") != null)
				return te.getResult().ds("normal").de("RESULT").getDouble();
			
			return new Double(0);
		}
	}
	
	/**
	 * Counts VEH entries for one item (a positive itemNumber) or for all items (0). A negative
	 * itemNumber or no VEH set returns -1, and an empty set returns 0.
	 */
	public Double vehCounter(Integer itemNumber, Object... arguments) {
		
		DataSet sad = this.getDoc();
		if (itemNumber >= 0 && sad != null && sad.ds("VEH") != null) {
			final DataSet vehs = sad.ds("VEH").getDataSet("all");
			final int totalVehs = vehs.sizePos();

			if (totalVehs == 0)
				return 0d;

			Boolean condition = null;
			if (arguments != null && arguments.length > 0) {
				try {
					// The optional condition filters on CON: Double 1 or String "1" keep only
					// true, and other numbers keep only false. A String that does not parse
					// returns -1, and other argument types apply no filter.
					if (arguments[0] instanceof Double)
						condition = ((Double) arguments[0]).doubleValue() == 1d;
					else if (arguments[0] instanceof String)
						condition = Integer.parseInt((String) arguments[0]) == 1;
				}
				catch (Exception e) {
					e.printStackTrace();
					return new Double(-1);
				}
			}

			int result = 0;
			for (int i = 0; i < totalVehs; i++) {
				DataSet itemVeh =  ((DataSet)vehs.getDataPos(i)).ds("normal");

				if (itemNumber > 0 && itemNumber != itemVeh.de("ITM").getInt(0))
					continue;

				// Entries whose CON differs from the condition are skipped; a missing CON counts
				// as false.
				if (condition != null && !condition.equals(itemVeh.de("CON").getBoolean(false)))
					continue;

				result++;
			}
			return (double)result;
		}
		return new Double(-1);
	}
}
