/*
 * Holds one item record as a flat set of nullable Integer, Double, String and Date properties,
 * plus two ranked sub-arrays of Tax and SupplementaryUnit. The DataSet constructor fills the
 * properties by reflection. It turns each field name into a dotted path under the document's
 * "normal" section, coerces the content found there to the field's type, and reads the rank
 * separately from the "keys" section. Jackson annotations on the fields and getters give each
 * property one JSON key, which toString uses to print the item. equals and hashCode cover every
 * property and both arrays but leave the rank out, and orderByRank sorts items by that rank.
 */
package un.broker.sharedUtils.sad;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import so.kernel.core.DataSet;

public class Item {

	/**
	 * The rank is read from the "keys" section rather than "normal" and is skipped by the
	 * reflective loop. It takes part in neither equals nor hashCode; it is serialized and is the
	 * sort key of orderByRank.
	 */
	@JsonProperty("RNK")
	private Integer RNK;
	
	/**
	 * Each property below is filled by the DataSet constructor from the path made by replacing
	 * underscores with dots, so PCK_NBR is read from PCK.NBR. Renaming a field therefore changes
	 * the path it is read from.
	 */
	@JsonProperty("PCK_NBR")
	@FieldDescription(name = "31. Number of packages")
	private Double PCK_NBR;
	@JsonProperty("PCK_MRK_MK1")
	@FieldDescription(name = "31. Marks and numbers of packages 1")
	private String PCK_MRK_MK1;
	@JsonProperty("PCK_MRK_MK2")
	@FieldDescription(name = "31. Marks and numbers of packages 2")
	private String PCK_MRK_MK2;
	@JsonProperty("PCK_TYP_COD")
	@FieldDescription(name = "31. Kind of packages - code")
	private String PCK_TYP_COD;
	@JsonProperty("PCK_TYP_NAM")
	@FieldDescription(name = "31. Kind of packages - name")
	private String PCK_TYP_NAM;


	/**
	 * The five commodity-code parts are separate String fields read from TAR.HSC.NB1 through
	 * TAR.HSC.NB5, and equals compares each one on its own.
	 */
	@JsonProperty("TAR_HSC_NB1")
	@FieldDescription(name = "33. Harmonized system commodity code)")
	private String TAR_HSC_NB1;
	@JsonProperty("TAR_HSC_NB2")
	@FieldDescription(name = "33. Commodity code (national precision # 2)")
	private String TAR_HSC_NB2;
	@JsonProperty("TAR_HSC_NB3")
	@FieldDescription(name = "33. Commodity code (national precision # 3)")
	private String TAR_HSC_NB3;
	@JsonProperty("TAR_HSC_NB4")
	@FieldDescription(name = "33. Commodity code (national precision # 4)")
	private String TAR_HSC_NB4;
	@JsonProperty("TAR_HSC_NB5")
	@FieldDescription(name = "33. Commodity code (national precision # 5)")
	private String TAR_HSC_NB5;
	/**
	 * Date properties accept either a Date object or a String in the pattern used by the
	 * constructor. A string that fails to parse leaves the field null.
	 */
	@JsonProperty("TAR_HSC_TSC_DAT")
	@FieldDescription(name = "Manual Tsc Date ASYVAL")
	private Date TAR_HSC_TSC_DAT;
	@JsonProperty("TAR_HSC_TSC_STA")
	@FieldDescription(name = "Tsc Status ASYVAL")
	private String TAR_HSC_TSC_STA;


	@JsonProperty("TAR_PRF")
	@FieldDescription(name = "36. Preference code")
	private String TAR_PRF;


	@JsonProperty("TAR_PRC_EXT")
	@FieldDescription(name = "37. Extended customs procedure code")
	private String TAR_PRC_EXT;
	@JsonProperty("TAR_PRC_NAT")
	@FieldDescription(name = "37. National customs procedure code")
	private String TAR_PRC_NAT;

	@JsonProperty("TAR_QTA_COD")
	@FieldDescription(name = "39. Quota reference")
	private String TAR_QTA_COD;
	/**
	 * Integer properties accept numeric text or other number types and are truncated to an int, so
	 * content "4.0" becomes 4.
	 */
	@JsonProperty("TAR_QTA_INSTANCE_ID")
	@FieldDescription(name = "")
	private Integer TAR_QTA_INSTANCE_ID;
	@JsonProperty("TAR_QTA_ITM_NBR")
	@FieldDescription(name = "")
	private Integer TAR_QTA_ITM_NBR;
	@JsonProperty("TAR_PRI")
	@FieldDescription(name = "42. Item price")
	private Double TAR_PRI;
	/**
	 * Unlike the other fields, this one is not read from the path its name gives; the constructor
	 * reads it from TAR.VTM.
	 */
	@JsonProperty("TAR_VMT")
	@FieldDescription(name = "43. Valuation method code")
	private String TAR_VMT;
	@JsonProperty("TAR_VDT")
	@FieldDescription(name = "Value details - item")
	private String TAR_VDT;
	@JsonProperty("TAR_ATT")
	@FieldDescription(name = "Attached documents codes - item")
	private String TAR_ATT;
	@JsonProperty("TAR_AIC")
	@FieldDescription(name = "44. A.I. code")
	private String TAR_AIC;

	@JsonProperty("GDS_ORG_CTY")
	@FieldDescription(name = "34. Country of origin - code")
	private String GDS_ORG_CTY;
	@JsonProperty("GDS_ORG_CRG")
	@FieldDescription(name = "")
	private String GDS_ORG_CRG;
	@JsonProperty("GDS_CTN_CT1")
	@FieldDescription(name = "")
	private String GDS_CTN_CT1;
	@JsonProperty("GDS_CTN_CT2")
	@FieldDescription(name = "")
	private String GDS_CTN_CT2;
	@JsonProperty("GDS_CTN_CT3")
	@FieldDescription(name = "")
	private String GDS_CTN_CT3;
	@JsonProperty("GDS_CTN_CT4")
	@FieldDescription(name = "")
	private String GDS_CTN_CT4;
	@JsonProperty("GDS_DSC")
	@FieldDescription(name = "")
	private String GDS_DSC;
	@JsonProperty("GDS_DS3")
	@FieldDescription(name = "31. Commercial description  of goods")
	private String GDS_DS3;

	@JsonProperty("LNK_TPT")
	@FieldDescription(name = "40. Summary declaration (Transport document number)")
	private String LNK_TPT;
	@JsonProperty("LNK_SLN")
	@FieldDescription(name = "40. SubLine")
	private String LNK_SLN;
	@JsonProperty("LNK_PRV_DOC")
	@FieldDescription(name = "44. Previous document reference")
	private String LNK_PRV_DOC;
	@JsonProperty("LNK_PRV_WHS")
	@FieldDescription(name = "Previous Warehouse code")
	private String LNK_PRV_WHS;


	@JsonProperty("LIC_COD")
	@FieldDescription(name = "44. Licence reference number")
	private String LIC_COD;
	@JsonProperty("LIC_YER")
	@FieldDescription(name = "44. Licence reference year")
	private String LIC_YER;
	@JsonProperty("LIC_AMT_VAL")
	@FieldDescription(name = "44. Value amount deducted from licence")
	private Double LIC_AMT_VAL;
	@JsonProperty("LIC_AMT_QTY")
	@FieldDescription(name = "44. Quantity deducted from licence")
	private Double LIC_AMT_QTY;
	@JsonProperty("TXT_FRE")
	@FieldDescription(name = "44. Free text")
	private String TXT_FRE;
	@JsonProperty("TXT_RSV")
	@FieldDescription(name = "")
	private String TXT_RSV;
	@JsonProperty("TAX_AMT")
	@FieldDescription(name = "Item amount of Duties and taxes")
	private Double TAX_AMT;
	@JsonProperty("TAX_GTY")
	@FieldDescription(name = "Item guarantee amount of Duties and taxes")
	private Double TAX_GTY;
	@JsonProperty("TAX_MOP")
	@FieldDescription(name = "")
	private String TAX_MOP;
	@JsonProperty("TAX_CTR")
	@FieldDescription(name = "")
	private Integer TAX_CTR;
	@JsonProperty("TAX_DTY")
	@FieldDescription(name = "")
	private Double TAX_DTY;
	@JsonProperty("VIT_WGT_GRS")
	@FieldDescription(name = "35. Gross mass")
	private Double VIT_WGT_GRS;

	@JsonProperty("VIT_WGT_NET")
	@FieldDescription(name = "38. Net mass")
	private Double VIT_WGT_NET;
	@JsonProperty("VIT_CST")
	@FieldDescription(name = "Amount of added costs in national monetary units")
	private Double VIT_CST;
	@JsonProperty("VIT_CIF")
	@FieldDescription(name = "Amount cost, insurance, freight")
	private Double VIT_CIF;

	@JsonProperty("VIT_ADJ")
	@FieldDescription(name = "45. Rate of adjustment")
	private Double VIT_ADJ;
	@JsonProperty("VIT_ALP")
	@FieldDescription(name = "")
	private Double VIT_ALP;
	@JsonProperty("VIT_STV")
	@FieldDescription(name = "Statistical value")
	private Double VIT_STV;


/**
 * Each cost group from here down to the deductions has the same six fields: the amount in national
 * and in foreign units, a currency code and name, and two further Doubles. All of them are read
 * from VIT.<group>.<part> paths, such as VIT.INV.CUR.RAT.
 */
@JsonProperty("VIT_INV_AMT_NMU")
@FieldDescription(name = "Amount of the invoice in national monetary units")
private Double VIT_INV_AMT_NMU;

@JsonProperty("VIT_INV_AMT_FCX")
@FieldDescription(name = "Amount of the invoice in foreign currency")
private Double VIT_INV_AMT_FCX;

@JsonProperty("VIT_INV_CUR_COD")
@FieldDescription(name = "Currency code for the invoice")
private String VIT_INV_CUR_COD;

@JsonProperty("VIT_INV_CUR_NAM")
@FieldDescription(name = "")
private String VIT_INV_CUR_NAM;

@JsonProperty("VIT_INV_CUR_RAT")
@FieldDescription(name = "")
private Double VIT_INV_CUR_RAT;

@JsonProperty("VIT_INV_CUR_REF")
@FieldDescription(name = "")
private Double VIT_INV_CUR_REF;

//external Freight values
@JsonProperty("VIT_EFR_AMT_NMU")
@FieldDescription(name = "Amount of the external freight in national monetary units")
private Double VIT_EFR_AMT_NMU;

@JsonProperty("VIT_EFR_AMT_FCX")
@FieldDescription(name = "Amount of the external freight in foreign currency")
private Double VIT_EFR_AMT_FCX;

@JsonProperty("VIT_EFR_CUR_COD")
@FieldDescription(name = "Currency code for the external freight")
private String VIT_EFR_CUR_COD;

@JsonProperty("VIT_EFR_CUR_NAM")
@FieldDescription(name = "")
private String VIT_EFR_CUR_NAM;

@JsonProperty("VIT_EFR_CUR_RAT")
@FieldDescription(name = "")
private Double VIT_EFR_CUR_RAT;

@JsonProperty("VIT_EFR_CUR_REF")
@FieldDescription(name = "")
private Double VIT_EFR_CUR_REF;

//internal Freight values
@JsonProperty("VIT_IFR_AMT_NMU")
@FieldDescription(name = "Amount of the internal freight in national monetary units")
private Double VIT_IFR_AMT_NMU;

@JsonProperty("VIT_IFR_AMT_FCX")
@FieldDescription(name = "Amount of the internal freight in foreign currency")
private Double VIT_IFR_AMT_FCX;

@JsonProperty("VIT_IFR_CUR_COD")
@FieldDescription(name = "")
private String VIT_IFR_CUR_COD;

@JsonProperty("VIT_IFR_CUR_NAM")
@FieldDescription(name = "")
private String VIT_IFR_CUR_NAM;

@JsonProperty("VIT_IFR_CUR_RAT")
@FieldDescription(name = "")
private Double VIT_IFR_CUR_RAT;

@JsonProperty("VIT_IFR_CUR_REF")
@FieldDescription(name = "")
private Double VIT_IFR_CUR_REF;

//insurance values
@JsonProperty("VIT_INS_AMT_NMU")
@FieldDescription(name = "Amount of the insurance in national monetary units")
private Double VIT_INS_AMT_NMU;

@JsonProperty("VIT_INS_AMT_FCX")
@FieldDescription(name = "Amount of the insurance in foreign currency")
private Double VIT_INS_AMT_FCX;

@JsonProperty("VIT_INS_CUR_COD")
@FieldDescription(name = "Currency code for the insurance")
private String VIT_INS_CUR_COD;

@JsonProperty("VIT_INS_CUR_NAM")
@FieldDescription(name = "")
private String VIT_INS_CUR_NAM;

@JsonProperty("VIT_INS_CUR_RAT")
@FieldDescription(name = "")
private Double VIT_INS_CUR_RAT;

@JsonProperty("VIT_INS_CUR_REF")
@FieldDescription(name = "")
private Double VIT_INS_CUR_REF;

//other costs values
@JsonProperty("VIT_OTC_AMT_NMU")
@FieldDescription(name = "Amount of the other costs in national monetary units")
private Double VIT_OTC_AMT_NMU;

@JsonProperty("VIT_OTC_AMT_FCX")
@FieldDescription(name = "Amount of the other costs in foreign currency")
private Double VIT_OTC_AMT_FCX;

@JsonProperty("VIT_OTC_CUR_COD")
@FieldDescription(name = "Currency code for the other costs")
private String VIT_OTC_CUR_COD;

@JsonProperty("VIT_OTC_CUR_NAM")
@FieldDescription(name = "")
private String VIT_OTC_CUR_NAM;

@JsonProperty("VIT_OTC_CUR_RAT")
@FieldDescription(name = "")
private Double VIT_OTC_CUR_RAT;

@JsonProperty("VIT_OTC_CUR_REF")
@FieldDescription(name = "")
private Double VIT_OTC_CUR_REF;

//deductions values
@JsonProperty("VIT_DED_AMT_NMU")
@FieldDescription(name = "Amount of the deductions in national monetary units")
private Double VIT_DED_AMT_NMU;

@JsonProperty("VIT_DED_AMT_FCX")
@FieldDescription(name = "Amount of the deductions in foreign currency")
private Double VIT_DED_AMT_FCX;

@JsonProperty("VIT_DED_CUR_COD")
@FieldDescription(name = "Currency code for the deductions")
private String VIT_DED_CUR_COD;

@JsonProperty("VIT_DED_CUR_NAM")
@FieldDescription(name = "")
private String VIT_DED_CUR_NAM;

@JsonProperty("VIT_DED_CUR_RAT")
@FieldDescription(name = "")
private Double VIT_DED_CUR_RAT;

@JsonProperty("VIT_DED_CUR_REF")
@FieldDescription(name = "")
private Double VIT_DED_CUR_REF;
	@JsonProperty("VIT_MKT_RAT")
	@FieldDescription(name = "Market value rate")
	private Double VIT_MKT_RAT;
	@JsonProperty("VIT_MKT_CUR")
	@FieldDescription(name = "Market value currency code")
	private String VIT_MKT_CUR;
	@JsonProperty("VIT_MKT_AMT")
	@FieldDescription(name = "Market value amount")
	private Double VIT_MKT_AMT;
	@JsonProperty("VIT_MKT_BSE_DSC")
	@FieldDescription(name = "Market value basis description")
	private String VIT_MKT_BSE_DSC;
	@JsonProperty("VIT_MKT_BSE_AMT")
	@FieldDescription(name = "Market value basis amount")
	private Double VIT_MKT_BSE_AMT;


	/**
	 * The remaining properties follow the same underscore-to-dot rule, so BLK_VIN is read from
	 * BLK.VIN.
	 */
	@JsonProperty("BLK_VIN")
	@FieldDescription(name = "")
	private String BLK_VIN;
	@JsonProperty("BLK_SRP")
	@FieldDescription(name = "")
	private Double BLK_SRP;
	@JsonProperty("BLK_FOB")
	@FieldDescription(name = "")
	private Double BLK_FOB;
	/**
	 * Read like TAR_HSC_TSC_DAT, from SCN.DAT, as either a Date or parseable text.
	 */
	@JsonProperty("SCN_DAT")
	@FieldDescription(name = "")
	private Date SCN_DAT;
	@JsonProperty("SCN_REF")
	@FieldDescription(name = "")
	private String SCN_REF;
	@JsonProperty("WRI_SUP_COD")
	@FieldDescription(name = "")
	private String WRI_SUP_COD;
	@JsonProperty("WRI_SUP_NAM")
	@FieldDescription(name = "")
	private String WRI_SUP_NAM;
	@JsonProperty("WRI_SUP_QTY")
	@FieldDescription(name = "")
	private Double WRI_SUP_QTY;
	@JsonProperty("WRI_PRG")
	@FieldDescription(name = "")
	private String WRI_PRG;

	/**
	 * Filled by the DataSet constructor from the TAX.LIN entries of the normal section, and left
	 * null when there are none. The reflective loop skips it by name.
	 */
	@SubDocument
	private Tax[] taxes;
	/**
	 * Passes the array through Tax.orderByRank on every call, so callers and equals see the taxes
	 * in rank order even if the field was assigned unsorted.
	 */
	public Tax[] getTaxes() {
		return Tax.orderByRank(taxes);
	}
	/**
	 * Sorting on the way in keeps the stored array in rank order. This matters for hashCode, which
	 * hashes the field directly rather than going through the getter.
	 */
	public void setTaxes(Tax[] _taxes) {
		taxes  = Tax.orderByRank(_taxes);
	};


	/**
	 * Filled from the TAR.SUP entries of the normal section and left null when there are none. In
	 * the shown code it is assigned only by the DataSet constructor.
	 */
	@SubDocument
	private SupplementaryUnit[] supUnits;
	/**
	 * Like getTaxes, it orders on each read, so equals compares supplementary units in rank order.
	 */
	public SupplementaryUnit[] getSupUnits() {
		return SupplementaryUnit.orderByRank(supUnits);
	}


	/**
	 * Leaves every property and both arrays null.
	 */
	public Item(){}
	/**
	 * The getters repeat the fields' JSON names, so Jackson treats a field and its getter as one
	 * property. equals reads through these getters, while hashCode reads the fields themselves.
	 */
	@JsonProperty("RNK")
	public Integer getRNK() {
		return RNK;
	}

	@JsonProperty("PCK_NBR")
	public Double getPCK_NBR() {
		return PCK_NBR;
	}
	@JsonProperty("PCK_MRK_MK1")
	public String getPCK_MRK_MK1() {
		return PCK_MRK_MK1;
	}
	@JsonProperty("PCK_MRK_MK2")
	public String getPCK_MRK_MK2() {
		return PCK_MRK_MK2;
	}
	@JsonProperty("PCK_TYP_COD")
	public String getPCK_TYP_COD() {
		return PCK_TYP_COD;
	}
	@JsonProperty("PCK_TYP_NAM")
	public String getPCK_TYP_NAM() {
		return PCK_TYP_NAM;
	}
	@JsonProperty("TAR_HSC_NB1")
	public String getTAR_HSC_NB1() {
		return TAR_HSC_NB1;
	}
	@JsonProperty("TAR_HSC_NB2")
	public String getTAR_HSC_NB2() {
		return TAR_HSC_NB2;
	}
	@JsonProperty("TAR_HSC_NB3")
	public String getTAR_HSC_NB3() {
		return TAR_HSC_NB3;
	}
	@JsonProperty("TAR_HSC_NB4")
	public String getTAR_HSC_NB4() {
		return TAR_HSC_NB4;
	}
	@JsonProperty("TAR_HSC_NB5")
	public String getTAR_HSC_NB5() {
		return TAR_HSC_NB5;
	}
	@JsonProperty("TAR_HSC_TSC_DAT")
	public Date getTAR_HSC_TSC_DAT() {
		return TAR_HSC_TSC_DAT;
	}
	@JsonProperty("TAR_HSC_TSC_STA")
	public String getTAR_HSC_TSC_STA() {
		return TAR_HSC_TSC_STA;
	}
	@JsonProperty("TAR_PRF")
	public String getTAR_PRF() {
		return TAR_PRF;
	}
	@JsonProperty("TAR_PRC_EXT")
	public String getTAR_PRC_EXT() {
		return TAR_PRC_EXT;
	}
	@JsonProperty("TAR_PRC_NAT")
	public String getTAR_PRC_NAT() {
		return TAR_PRC_NAT;
	}
	@JsonProperty("TAR_QTA_COD")
	public String getTAR_QTA_COD() {
		return TAR_QTA_COD;
	}
	@JsonProperty("TAR_QTA_INSTANCE_ID")
	public Integer getTAR_QTA_INSTANCE_ID() {
		return TAR_QTA_INSTANCE_ID;
	}
	@JsonProperty("TAR_QTA_ITM_NBR")
	public Integer getTAR_QTA_ITM_NBR() {
		return TAR_QTA_ITM_NBR;
	}
	@JsonProperty("TAR_PRI")
	public Double getTAR_PRI() {
		return TAR_PRI;
	}
	@JsonProperty("TAR_VMT")
	public String getTAR_VMT() {
		return TAR_VMT;
	}
	@JsonProperty("TAR_VDT")
	public String getTAR_VDT() {
		return TAR_VDT;
	}
	@JsonProperty("TAR_ATT")
	public String getTAR_ATT() {
		return TAR_ATT;
	}
	@JsonProperty("TAR_AIC")
	public String getTAR_AIC() {
		return TAR_AIC;
	}
	@JsonProperty("GDS_ORG_CTY")
	public String getGDS_ORG_CTY() {
		return GDS_ORG_CTY;
	}
	@JsonProperty("GDS_ORG_CRG")
	public String getGDS_ORG_CRG() {
		return GDS_ORG_CRG;
	}
	@JsonProperty("GDS_CTN_CT1")
	public String getGDS_CTN_CT1() {
		return GDS_CTN_CT1;
	}
	@JsonProperty("GDS_CTN_CT2")
	public String getGDS_CTN_CT2() {
		return GDS_CTN_CT2;
	}
	@JsonProperty("GDS_CTN_CT3")
	public String getGDS_CTN_CT3() {
		return GDS_CTN_CT3;
	}@JsonProperty("GDS_CTN_CT4")
	public String getGDS_CTN_CT4() {
		return GDS_CTN_CT4;
	}
	@JsonProperty("GDS_DSC")
	public String getGDS_DSC() {
		return GDS_DSC;
	}
	@JsonProperty("GDS_DS3")
	public String getGDS_DS3() {
		return GDS_DS3;
	}
	@JsonProperty("LNK_TPT")
	public String getLNK_TPT() {
		return LNK_TPT;
	}
	@JsonProperty("LNK_SLN")
	public String getLNK_SLN() {
		return LNK_SLN;
	}
	@JsonProperty("LNK_PRV_DOC")
	public String getLNK_PRV_DOC() {
		return LNK_PRV_DOC;
	}
	@JsonProperty("LNK_PRV_WHS")
	public String getLNK_PRV_WHS() {
		return LNK_PRV_WHS;
	}
	@JsonProperty("LIC_COD")
	public String getLIC_COD() {
		return LIC_COD;
	}
	@JsonProperty("LIC_YER")
	public String getLIC_YER() {
		return LIC_YER;
	}
	@JsonProperty("LIC_AMT_VAL")
	public Double getLIC_AMT_VAL() {
		return LIC_AMT_VAL;
	}
	@JsonProperty("LIC_AMT_QTY")
	public Double getLIC_AMT_QTY() {
		return LIC_AMT_QTY;
	}
	@JsonProperty("TXT_FRE")
	public String getTXT_FRE() {
		return TXT_FRE;
	}
	@JsonProperty("TXT_RSV")
	public String getTXT_RSV() {
		return TXT_RSV;
	}
	@JsonProperty("TAX_AMT")
	public Double getTAX_AMT() {
		return TAX_AMT;
	}
	@JsonProperty("TAX_GTY")
	public Double getTAX_GTY() {
		return TAX_GTY;
	}
	@JsonProperty("TAX_MOP")
	public String getTAX_MOP() {
		return TAX_MOP;
	}
	@JsonProperty("TAX_CTR")
	public Integer getTAX_CTR() {
		return TAX_CTR;
	}
	@JsonProperty("TAX_DTY")
	public Double getTAX_DTY() {
		return TAX_DTY;
	}
	@JsonProperty("VIT_WGT_GRS")
	public Double getVIT_WGT_GRS() {
		return VIT_WGT_GRS;
	}
	@JsonProperty("VIT_WGT_NET")
	public Double getVIT_WGT_NET() {
		return VIT_WGT_NET;
	}
	@JsonProperty("VIT_CST")
	public Double getVIT_CST() {
		return VIT_CST;
	}
	@JsonProperty("VIT_CIF")
	public Double getVIT_CIF() {
		return VIT_CIF;
	}
	@JsonProperty("VIT_ADJ")
	public Double getVIT_ADJ() {
		return VIT_ADJ;
	}
	@JsonProperty("VIT_ALP")
	public Double getVIT_ALP() {
		return VIT_ALP;
	}
	@JsonProperty("VIT_STV")
	public Double getVIT_STV() {
		return VIT_STV;
	}
	@JsonProperty("VIT_INV_AMT_NMU")
	public Double getVIT_INV_AMT_NMU() {
		return VIT_INV_AMT_NMU;
	}
	@JsonProperty("VIT_INV_AMT_FCX")
	public Double getVIT_INV_AMT_FCX() {
		return VIT_INV_AMT_FCX;
	}
	@JsonProperty("VIT_INV_CUR_COD")
	public String getVIT_INV_CUR_COD() {
		return VIT_INV_CUR_COD;
	}
	@JsonProperty("VIT_INV_CUR_NAM")
	public String getVIT_INV_CUR_NAM() {
		return VIT_INV_CUR_NAM;
	}
	@JsonProperty("VIT_INV_CUR_RAT")
	public Double getVIT_INV_CUR_RAT() {
		return VIT_INV_CUR_RAT;
	}
	@JsonProperty("VIT_INV_CUR_REF")
	public Double getVIT_INV_CUR_REF() {
		return VIT_INV_CUR_REF;
	}

	@JsonProperty("VIT_EFR_AMT_NMU")
	public Double getVIT_EFR_AMT_NMU() {
		return VIT_EFR_AMT_NMU;
	}
	@JsonProperty("VIT_EFR_AMT_FCX")
	public Double getVIT_EFR_AMT_FCX() {
		return VIT_EFR_AMT_FCX;
	}
	@JsonProperty("VIT_EFR_CUR_COD")
	public String getVIT_EFR_CUR_COD() {
		return VIT_EFR_CUR_COD;
	}
	@JsonProperty("VIT_EFR_CUR_NAM")
	public String getVIT_EFR_CUR_NAM() {
		return VIT_EFR_CUR_NAM;
	}
	@JsonProperty("VIT_EFR_CUR_RAT")
	public Double getVIT_EFR_CUR_RAT() {
		return VIT_EFR_CUR_RAT;
	}
	@JsonProperty("VIT_EFR_CUR_REF")
	public Double getVIT_EFR_CUR_REF() {
		return VIT_EFR_CUR_REF;
	}

	@JsonProperty("VIT_IFR_AMT_NMU")
	public Double getVIT_IFR_AMT_NMU() {
		return VIT_IFR_AMT_NMU;
	}
	@JsonProperty("VIT_IFR_AMT_FCX")
	public Double getVIT_IFR_AMT_FCX() {
		return VIT_IFR_AMT_FCX;
	}
	@JsonProperty("VIT_IFR_CUR_COD")
	public String getVIT_IFR_CUR_COD() {
		return VIT_IFR_CUR_COD;
	}
	@JsonProperty("VIT_IFR_CUR_NAM")
	public String getVIT_IFR_CUR_NAM() {
		return VIT_IFR_CUR_NAM;
	}
	@JsonProperty("VIT_IFR_CUR_RAT")
	public Double getVIT_IFR_CUR_RAT() {
		return VIT_IFR_CUR_RAT;
	}
	@JsonProperty("VIT_IFR_CUR_REF")
	public Double getVIT_IFR_CUR_REF() {
		return VIT_IFR_CUR_REF;
	}

	@JsonProperty("VIT_INS_AMT_NMU")
	public Double getVIT_INS_AMT_NMU() {
		return VIT_INS_AMT_NMU;
	}
	@JsonProperty("VIT_INS_AMT_FCX")
	public Double getVIT_INS_AMT_FCX() {
		return VIT_INS_AMT_FCX;
	}
	@JsonProperty("VIT_INS_CUR_COD")
	public String getVIT_INS_CUR_COD() {
		return VIT_INS_CUR_COD;
	}
	@JsonProperty("VIT_INS_CUR_NAM")
	public String getVIT_INS_CUR_NAM() {
		return VIT_INS_CUR_NAM;
	}
	@JsonProperty("VIT_INS_CUR_RAT")
	public Double getVIT_INS_CUR_RAT() {
		return VIT_INS_CUR_RAT;
	}
	@JsonProperty("VIT_INS_CUR_REF")
	public Double getVIT_INS_CUR_REF() {
		return VIT_INS_CUR_REF;
	}

	@JsonProperty("VIT_OTC_AMT_NMU")
	public Double getVIT_OTC_AMT_NMU() {
		return VIT_OTC_AMT_NMU;
	}
	@JsonProperty("VIT_OTC_AMT_FCX")
	public Double getVIT_OTC_AMT_FCX() {
		return VIT_OTC_AMT_FCX;
	}
	@JsonProperty("VIT_OTC_CUR_COD")
	public String getVIT_OTC_CUR_COD() {
		return VIT_OTC_CUR_COD;
	}
	@JsonProperty("VIT_OTC_CUR_NAM")
	public String getVIT_OTC_CUR_NAM() {
		return VIT_OTC_CUR_NAM;
	}
	@JsonProperty("VIT_OTC_CUR_RAT")
	public Double getVIT_OTC_CUR_RAT() {
		return VIT_OTC_CUR_RAT;
	}
	@JsonProperty("VIT_OTC_CUR_REF")
	public Double getVIT_OTC_CUR_REF() {
		return VIT_OTC_CUR_REF;
	}

    @JsonProperty("VIT_DED_AMT_NMU")
    public Double getVIT_DED_AMT_NMU() {
        return VIT_DED_AMT_NMU;
    }
    @JsonProperty("VIT_DED_AMT_FCX")
    public Double getVIT_DED_AMT_FCX() {
        return VIT_DED_AMT_FCX;
    }
    @JsonProperty("VIT_DED_CUR_COD")
    public String getVIT_DED_CUR_COD() {
        return VIT_DED_CUR_COD;
    }
    @JsonProperty("VIT_DED_CUR_NAM")
    public String getVIT_DED_CUR_NAM() {
        return VIT_DED_CUR_NAM;
    }
    @JsonProperty("VIT_DED_CUR_RAT")
    public Double getVIT_DED_CUR_RAT() {
        return VIT_DED_CUR_RAT;
    }
    @JsonProperty("VIT_DED_CUR_REF")
    public Double getVIT_DED_CUR_REF() {
        return VIT_DED_CUR_REF;
    }
	@JsonProperty("VIT_MKT_RAT")
	public Double getVIT_MKT_RAT() {
		return VIT_MKT_RAT;
	}
	@JsonProperty("VIT_MKT_CUR")
	public String getVIT_MKT_CUR() {
		return VIT_MKT_CUR;
	}
	@JsonProperty("VIT_MKT_AMT")
	public Double getVIT_MKT_AMT() {
		return VIT_MKT_AMT;
	}
	@JsonProperty("VIT_MKT_BSE_DSC")
	public String getVIT_MKT_BSE_DSC() {
		return VIT_MKT_BSE_DSC;
	}
	@JsonProperty("VIT_MKT_BSE_AMT")
	public Double getVIT_MKT_BSE_AMT() {
		return VIT_MKT_BSE_AMT;
	}

	@JsonProperty("BLK_VIN")
	public String getBLK_VIN() {
		return BLK_VIN;
	}
	@JsonProperty("BLK_SRP")
	public Double getBLK_SRP() {
		return BLK_SRP;
	}

	@JsonProperty("BLK_FOB")
	public Double getBLK_FOB() {
		return BLK_FOB;
	}
	@JsonProperty("SCN_DAT")
	public Date getSCN_DAT() {
		return SCN_DAT;
	}
	@JsonProperty("SCN_REF")
	public String getSCN_REF() {
		return SCN_REF;
	}
	@JsonProperty("WRI_SUP_COD")
	public String getWRI_SUP_COD() {
		return WRI_SUP_COD;
	}
	@JsonProperty("WRI_SUP_NAM")
	public String getWRI_SUP_NAM() {
		return WRI_SUP_NAM;
	}
	@JsonProperty("WRI_SUP_QTY")
	public Double getWRI_SUP_QTY() {
		return WRI_SUP_QTY;
	}
	@JsonProperty("WRI_PRG")
	public String getWRI_PRG() {
		return WRI_PRG;
	}
	
	/**
	 * Builds the item from a document DataSet in three steps: the rank from the doc's keys
	 * section, every other scalar property by reflection from its normal section, then the tax and
	 * supplementary-unit sub-lists. A field whose path is absent stays null. A value that cannot
	 * be converted is printed and also leaves the field null, and construction continues with the
	 * remaining fields.
	 */
	public Item(DataSet doc){
		// getDeclaredFields returns this class's own fields, private ones included, in no
		// guaranteed order. The order does not matter because each field is read independently.
		Field[] fields = this.getClass().getDeclaredFields();
		// The rank is taken from the keys section, apart from all other properties.
		RNK=doc.ds("keys").de("RNK").getContentInteger();

		// Every other property, the taxes and the supplementary units are read under this section.
		DataSet normal= doc.ds("normal");
		for (Field field : fields) {
			// The rank was already read above and the two arrays are built after the loop, so
			// these names are skipped here. Any new array field, or a field sourced differently,
			// needs the same treatment or it falls into the switch.
			if(field.getName().equals("RNK") || field.getName().equals("taxes") || field.getName().equals("supUnits")){
				continue;
			}
			// Needed because every property is private; without it, field.set throws
			// IllegalAccessException, which the catch would print for each field.
			field.setAccessible(true);
			try {

				// field names map to data paths with '.' in place of '_'
				String dataField =field.getName().replace("_", ".");
				// The item holds the valuation method under TAR.VTM and the quota's id under
				// TAR.QTA.instanceId: read there, or both stay null and a change is never seen.
				if(field.getName().equals("TAR_VMT")) dataField = "TAR.VTM";
				if(field.getName().equals("TAR_QTA_INSTANCE_ID")) dataField = "TAR.QTA.instanceId";
				// Stays null when the path is missing. Every case below then leaves the field
				// untouched, so an absent path and null content both yield a null property.
				Object value= null;
				if(normal.de(dataField)!=null){
					value=normal.de(dataField).getContent();
				}
				
				// Dispatches on the declared type's full class name, so any new property type not
				// listed here ends up in the default branch.
				switch (field.getType().getName()) {
				case "java.lang.Double":
					if(value!=null){
						// Content of another type is converted through its text. An Integer 3
						// becomes "3" and then 3.0, and a String "12.5" becomes 12.5. Text that is
						// not a number throws NumberFormatException, which the catch below
						// handles.
						if(!value.getClass().getName().equals("java.lang.Double")){
							value=Double.valueOf(String.valueOf(value));
							field.set(this, value);
							
						}else{
							// Content that is already a Double is read again through the DataSet's
							// getDouble instead of reusing the value fetched above.
							field.set(this, normal.de(dataField).getDouble());	
						}
									
					}

					break;
				case "java.lang.String":
					if(value!=null){
						// Any non-null content is read through the DataSet's getString with an
						// empty default, rather than by casting the fetched value.
						field.set(this, normal.de(dataField).getString(""));
					}
					break;
					
				case "java.lang.Integer":
					if(value!=null){
						if(!value.getClass().getName().equals("java.lang.Integer")){
							String stringValue = String.valueOf(value);
							// Blank or whitespace-only text is skipped, leaving the field null.
							if(stringValue !=null && !stringValue.trim().equals("")){
								// Parsing through Double lets decimal text pass, and intValue
								// truncates toward zero: "7.9" gives 7, "-2.5" gives -2 and "12"
								// gives 12.
								value=Double.valueOf(stringValue).intValue();
								field.set(this, value );
							}
							
						}else{
							// Content that is already an Integer is read again through the
							// DataSet's getInt.
							field.set(this, normal.de(dataField).getInt());	
						}
					}
				break;
					
					
					

				case "java.util.Date":
					if(value!=null){
						// Fetches the content again: a String is parsed, and anything else is cast
						// to Date.
						Object dateValue = normal.de(dataField).getContent();
						if(dateValue instanceof String){
							try {
									// The text must be year-month-day followed by
									// hours-minutes-seconds on a 24-hour clock, read in the
									// default time zone. A new formatter is built for each field,
									// so no SimpleDateFormat instance is shared.
									field.set(this, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String)dateValue));
							} catch (ParseException e) {
								// A parse failure is only printed; the field stays null and the
								// loop moves on to the next field.
								e.printStackTrace();
							}
						}else{

							// Non-String content must be a Date here, because ClassCastException
							// is not among the exceptions caught below and would propagate out of
							// the constructor.
							field.set(this, (Date) normal.de(dataField).getContent());
						}
						
					}
					
					break;

				// None of the current property types reach this branch, since the two arrays are
				// skipped. A field of a new type would receive the raw content, and field.set
				// throws IllegalArgumentException if that content does not match the field's type.
				default:
					//for something we dont understand,just literaly set it
					if(value!=null){
						field.set(this, value);
					}
				}
			} catch (IllegalArgumentException | IllegalAccessException e) {
				// NumberFormatException is a subclass of IllegalArgumentException, so unparseable
				// numeric text lands here too. Each failure is printed, only that field stays
				// null, and the loop continues.
				e.printStackTrace();
			}
		}

 	 	
 // This local named taxes shadows the field, which is why the assignment below uses this.taxes.
 // The data fetched with getData("all") under TAX.LIN is walked by position, one Tax per entry.
 DataSet taxes = (DataSet)normal.ds("TAX").ds("LIN").getData("all");
 int totalTaxes = taxes.sizePos();
 List<Tax> _taxes = new ArrayList<>();
	for(int i=0;i<totalTaxes;i++){
  // Entries are taken by position from 0 to sizePos() - 1, and each is cast to DataSet, the form
  // the Tax constructor takes.
  DataSet subDoc= (DataSet) taxes.getDataPos(i);
  _taxes.add(new Tax(subDoc));
 }
	Tax[] unSortedTaxes=_taxes.toArray(new Tax[_taxes.size()]);
	// With no entries the field stays null rather than holding an empty array, and toString,
	// equals and hashCode then see null.
	if(unSortedTaxes.length>0)
		this.taxes=Tax.orderByRank(unSortedTaxes);

	List<SupplementaryUnit> _supUnits = new ArrayList<>();
  // Built the same way from TAR.SUP, one SupplementaryUnit per positional entry, and stored in
  // rank order only when there is at least one.
  DataSet units = (DataSet)normal.ds("TAR").ds("SUP").getData("all");
  int totalUnits = units.sizePos();
 	for(int i=0;i<totalUnits;i++) {
      DataSet subDoc = (DataSet) units.getDataPos(i);
      _supUnits.add(new SupplementaryUnit(subDoc));
  }
  SupplementaryUnit[] unSortedUnits=_supUnits.toArray(new SupplementaryUnit[_supUnits.size()]);
	if(unSortedUnits.length>0)
		supUnits=SupplementaryUnit.orderByRank(unSortedUnits);


	}





/**
 * Prints the item as JSON through its Jackson annotations, including the taxes and supUnits arrays
 * in rank order from their getters. If serialization fails, the error is printed and Object's
 * default string is returned.
 */
@Override
public String toString(){
	try {
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		// The inclusion set last is the one in effect, and NON_EMPTY already omits nulls as well
		// as empty strings and empty arrays.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
		return mapper.writeValueAsString(this);
	} catch (JsonProcessingException e) {
		e.printStackTrace();
		return super.toString();
	}

}

/**
 * Two items are equal when every property matches through DocumentUtils.equals and their taxes and
 * supplementary units match in rank order. The rank itself is not compared, so the same content at
 * two positions counts as equal.
 */
@Override
public boolean equals(Object obj) {
	// Also returns false for a null argument, since instanceof is false for null.
	if(!(obj instanceof Item))
		return false;
	Item itm=(Item) obj;
	// The && chain stops at the first property that differs. Taxes and units are compared last,
	// through their getters, so both sides are in rank order before comparison.
	return   
					DocumentUtils.equals(getPCK_NBR(), itm.getPCK_NBR()) &&
					DocumentUtils.equals(getPCK_MRK_MK1(), itm.getPCK_MRK_MK1()) &&
					DocumentUtils.equals(getPCK_MRK_MK2(), itm.getPCK_MRK_MK2()) &&
					DocumentUtils.equals(getPCK_TYP_COD(), itm.getPCK_TYP_COD()) &&
					DocumentUtils.equals(getPCK_TYP_NAM(), itm.getPCK_TYP_NAM()) &&
					DocumentUtils.equals(getTAR_HSC_NB1(), itm.getTAR_HSC_NB1()) &&
					DocumentUtils.equals(getTAR_HSC_NB2(), itm.getTAR_HSC_NB2()) &&
					DocumentUtils.equals(getTAR_HSC_NB3(), itm.getTAR_HSC_NB3()) &&
					DocumentUtils.equals(getTAR_HSC_NB4(), itm.getTAR_HSC_NB4()) &&
					DocumentUtils.equals(getTAR_HSC_NB5(), itm.getTAR_HSC_NB5()) &&
					DocumentUtils.equals(getTAR_HSC_TSC_DAT(), itm.getTAR_HSC_TSC_DAT()) &&
					DocumentUtils.equals(getTAR_HSC_TSC_STA(), itm.getTAR_HSC_TSC_STA()) &&
					DocumentUtils.equals(getTAR_PRF(), itm.getTAR_PRF()) &&
					DocumentUtils.equals(getTAR_PRC_EXT(), itm.getTAR_PRC_EXT()) &&
					DocumentUtils.equals(getTAR_PRC_NAT(), itm.getTAR_PRC_NAT()) &&
					DocumentUtils.equals(getTAR_QTA_COD(), itm.getTAR_QTA_COD()) &&
					DocumentUtils.equals(getTAR_QTA_INSTANCE_ID(), itm.getTAR_QTA_INSTANCE_ID()) &&
					DocumentUtils.equals(getTAR_QTA_ITM_NBR(), itm.getTAR_QTA_ITM_NBR()) &&
					DocumentUtils.equals(getTAR_PRI(), itm.getTAR_PRI()) &&
					DocumentUtils.equals(getTAR_VMT(), itm.getTAR_VMT()) &&
					DocumentUtils.equals(getTAR_VDT(), itm.getTAR_VDT()) &&
					DocumentUtils.equals(getTAR_ATT(), itm.getTAR_ATT()) &&
					DocumentUtils.equals(getTAR_AIC(), itm.getTAR_AIC()) &&
					DocumentUtils.equals(getGDS_ORG_CTY(), itm.getGDS_ORG_CTY()) &&
					DocumentUtils.equals(getGDS_ORG_CRG(), itm.getGDS_ORG_CRG()) &&
					DocumentUtils.equals(getGDS_CTN_CT1(), itm.getGDS_CTN_CT1()) &&
					DocumentUtils.equals(getGDS_CTN_CT2(), itm.getGDS_CTN_CT2()) &&
					DocumentUtils.equals(getGDS_CTN_CT3(), itm.getGDS_CTN_CT3()) &&
					DocumentUtils.equals(getGDS_CTN_CT4(), itm.getGDS_CTN_CT4()) &&
					DocumentUtils.equals(getGDS_DSC(), itm.getGDS_DSC()) &&
					DocumentUtils.equals(getGDS_DS3(), itm.getGDS_DS3()) &&
					DocumentUtils.equals(getLNK_TPT(), itm.getLNK_TPT()) &&
					DocumentUtils.equals(getLNK_SLN(), itm.getLNK_SLN()) &&
					DocumentUtils.equals(getLNK_PRV_DOC(), itm.getLNK_PRV_DOC()) &&
					DocumentUtils.equals(getLNK_PRV_WHS(), itm.getLNK_PRV_WHS()) &&
					DocumentUtils.equals(getLIC_COD(), itm.getLIC_COD()) &&
					DocumentUtils.equals(getLIC_YER(), itm.getLIC_YER()) &&
					DocumentUtils.equals(getLIC_AMT_VAL(), itm.getLIC_AMT_VAL()) &&
					DocumentUtils.equals(getLIC_AMT_QTY(), itm.getLIC_AMT_QTY()) &&
					DocumentUtils.equals(getTXT_FRE(), itm.getTXT_FRE()) &&
					DocumentUtils.equals(getTXT_RSV(), itm.getTXT_RSV()) &&
					DocumentUtils.equals(getTAX_AMT(), itm.getTAX_AMT()) &&
					DocumentUtils.equals(getTAX_GTY(), itm.getTAX_GTY()) &&
					DocumentUtils.equals(getTAX_MOP(), itm.getTAX_MOP()) &&
					DocumentUtils.equals(getTAX_CTR(), itm.getTAX_CTR()) &&
					DocumentUtils.equals(getTAX_DTY(), itm.getTAX_DTY()) &&
					DocumentUtils.equals(getVIT_WGT_GRS(), itm.getVIT_WGT_GRS()) &&
					DocumentUtils.equals(getVIT_WGT_NET(), itm.getVIT_WGT_NET()) &&
					DocumentUtils.equals(getVIT_CST(), itm.getVIT_CST()) &&
					DocumentUtils.equals(getVIT_CIF(), itm.getVIT_CIF()) &&
					DocumentUtils.equals(getVIT_ADJ(), itm.getVIT_ADJ()) &&
					DocumentUtils.equals(getVIT_ALP(), itm.getVIT_ALP()) &&
					DocumentUtils.equals(getVIT_STV(), itm.getVIT_STV()) &&
					DocumentUtils.equals(getVIT_INV_AMT_NMU(), itm.getVIT_INV_AMT_NMU()) &&
					DocumentUtils.equals(getVIT_INV_AMT_FCX(), itm.getVIT_INV_AMT_FCX()) &&
					DocumentUtils.equals(getVIT_INV_CUR_COD(), itm.getVIT_INV_CUR_COD()) &&
					DocumentUtils.equals(getVIT_INV_CUR_NAM(), itm.getVIT_INV_CUR_NAM()) &&
					DocumentUtils.equals(getVIT_INV_CUR_RAT(), itm.getVIT_INV_CUR_RAT()) &&
					DocumentUtils.equals(getVIT_INV_CUR_REF(), itm.getVIT_INV_CUR_REF()) &&
					DocumentUtils.equals(getVIT_EFR_AMT_NMU(), itm.getVIT_EFR_AMT_NMU()) &&
					DocumentUtils.equals(getVIT_EFR_AMT_FCX(), itm.getVIT_EFR_AMT_FCX()) &&
					DocumentUtils.equals(getVIT_EFR_CUR_COD(), itm.getVIT_EFR_CUR_COD()) &&
					DocumentUtils.equals(getVIT_EFR_CUR_NAM(), itm.getVIT_EFR_CUR_NAM()) &&
					DocumentUtils.equals(getVIT_EFR_CUR_RAT(), itm.getVIT_EFR_CUR_RAT()) &&
					DocumentUtils.equals(getVIT_EFR_CUR_REF(), itm.getVIT_EFR_CUR_REF()) &&
					DocumentUtils.equals(getVIT_IFR_AMT_NMU(), itm.getVIT_IFR_AMT_NMU()) &&
					DocumentUtils.equals(getVIT_IFR_AMT_FCX(), itm.getVIT_IFR_AMT_FCX()) &&
					DocumentUtils.equals(getVIT_IFR_CUR_COD(), itm.getVIT_IFR_CUR_COD()) &&
					DocumentUtils.equals(getVIT_IFR_CUR_NAM(), itm.getVIT_IFR_CUR_NAM()) &&
					DocumentUtils.equals(getVIT_IFR_CUR_RAT(), itm.getVIT_IFR_CUR_RAT()) &&
					DocumentUtils.equals(getVIT_IFR_CUR_REF(), itm.getVIT_IFR_CUR_REF()) &&
					DocumentUtils.equals(getVIT_INS_AMT_NMU(), itm.getVIT_INS_AMT_NMU()) &&
					DocumentUtils.equals(getVIT_INS_AMT_FCX(), itm.getVIT_INS_AMT_FCX()) &&
					DocumentUtils.equals(getVIT_INS_CUR_COD(), itm.getVIT_INS_CUR_COD()) &&
					DocumentUtils.equals(getVIT_INS_CUR_NAM(), itm.getVIT_INS_CUR_NAM()) &&
					DocumentUtils.equals(getVIT_INS_CUR_RAT(), itm.getVIT_INS_CUR_RAT()) &&
					DocumentUtils.equals(getVIT_INS_CUR_REF(), itm.getVIT_INS_CUR_REF()) &&
					DocumentUtils.equals(getVIT_OTC_AMT_NMU(), itm.getVIT_OTC_AMT_NMU()) &&
					DocumentUtils.equals(getVIT_OTC_AMT_FCX(), itm.getVIT_OTC_AMT_FCX()) &&
					DocumentUtils.equals(getVIT_OTC_CUR_COD(), itm.getVIT_OTC_CUR_COD()) &&
					DocumentUtils.equals(getVIT_OTC_CUR_NAM(), itm.getVIT_OTC_CUR_NAM()) &&
					DocumentUtils.equals(getVIT_OTC_CUR_RAT(), itm.getVIT_OTC_CUR_RAT()) &&
					DocumentUtils.equals(getVIT_OTC_CUR_REF(), itm.getVIT_OTC_CUR_REF()) &&
                    DocumentUtils.equals(getVIT_DED_AMT_NMU(), itm.getVIT_DED_AMT_NMU()) &&
                    DocumentUtils.equals(getVIT_DED_AMT_FCX(), itm.getVIT_DED_AMT_FCX()) &&
                    DocumentUtils.equals(getVIT_DED_CUR_COD(), itm.getVIT_DED_CUR_COD()) &&
                    DocumentUtils.equals(getVIT_DED_CUR_NAM(), itm.getVIT_DED_CUR_NAM()) &&
                    DocumentUtils.equals(getVIT_DED_CUR_RAT(), itm.getVIT_DED_CUR_RAT()) &&
                    DocumentUtils.equals(getVIT_DED_CUR_REF(), itm.getVIT_DED_CUR_REF()) &&
					DocumentUtils.equals(getVIT_MKT_RAT(), itm.getVIT_MKT_RAT()) &&
					DocumentUtils.equals(getVIT_MKT_CUR(), itm.getVIT_MKT_CUR()) &&
					DocumentUtils.equals(getVIT_MKT_AMT(), itm.getVIT_MKT_AMT()) &&
					DocumentUtils.equals(getVIT_MKT_BSE_DSC(), itm.getVIT_MKT_BSE_DSC()) &&
					DocumentUtils.equals(getVIT_MKT_BSE_AMT(), itm.getVIT_MKT_BSE_AMT()) &&
					DocumentUtils.equals(getBLK_VIN(), itm.getBLK_VIN()) &&
					DocumentUtils.equals(getBLK_SRP(), itm.getBLK_SRP()) &&
					DocumentUtils.equals(getBLK_FOB(), itm.getBLK_FOB()) &&
					DocumentUtils.equals(getSCN_DAT(), itm.getSCN_DAT()) &&
					DocumentUtils.equals(getSCN_REF(), itm.getSCN_REF()) &&
					DocumentUtils.equals(getWRI_SUP_COD(), itm.getWRI_SUP_COD()) &&
					DocumentUtils.equals(getWRI_SUP_NAM(), itm.getWRI_SUP_NAM()) &&
					DocumentUtils.equals(getWRI_SUP_QTY(), itm.getWRI_SUP_QTY()) &&
					DocumentUtils.equals(getWRI_PRG(), itm.getWRI_PRG()) &&
					DocumentUtils.equals(this.getTaxes(),itm.getTaxes())&&
		DocumentUtils.equals(this.getSupUnits(),itm.getSupUnits())
					;
}

/**
 * Hashes the same properties as equals and likewise leaves out the rank. The arrays are read from
 * the fields, which the constructor and setTaxes keep in rank order, and Arrays.hashCode gives 0
 * for a null array.
 */
@Override
public int hashCode() {
	// Objects.hash puts all values into one array and combines their hash codes in this order. Any
	// property added to equals must be added here too, or equal items could hash differently.
	return Objects.hash(
			PCK_NBR  ,

			PCK_MRK_MK1  ,

			PCK_MRK_MK2  ,

			PCK_TYP_COD  ,

			PCK_TYP_NAM  ,



			TAR_HSC_NB1  ,

			TAR_HSC_NB2  ,

			TAR_HSC_NB3  ,

			TAR_HSC_NB4  ,

			TAR_HSC_NB5  ,

			TAR_HSC_TSC_DAT  ,

			TAR_HSC_TSC_STA  ,


			TAR_PRF  ,

			TAR_PRC_EXT  ,

			TAR_PRC_NAT  ,

			TAR_QTA_COD  ,

			TAR_QTA_INSTANCE_ID  ,

			TAR_QTA_ITM_NBR  ,

			TAR_PRI  ,

			TAR_VMT  ,

			TAR_VDT  ,

			TAR_ATT  ,

			TAR_AIC  ,


			GDS_ORG_CTY  ,

			GDS_ORG_CRG  ,

			GDS_CTN_CT1  ,

			GDS_CTN_CT2  ,

			GDS_CTN_CT3  ,

			GDS_CTN_CT4  ,

			GDS_DSC  ,

			GDS_DS3  ,


			LNK_TPT  ,

			LNK_SLN  ,

			LNK_PRV_DOC  ,

			LNK_PRV_WHS  ,

			LIC_COD  ,

			LIC_YER  ,

			LIC_AMT_VAL  ,

			LIC_AMT_QTY  ,

			TXT_FRE  ,

			TXT_RSV  ,

			TAX_AMT  ,

			TAX_GTY  ,

			TAX_MOP  ,

			TAX_CTR  ,

			TAX_DTY  ,

			VIT_WGT_GRS  ,

			VIT_WGT_NET  ,

			VIT_CST  ,

			VIT_CIF  ,

			VIT_ADJ  ,

			VIT_ALP  ,

			VIT_STV  ,



			VIT_INV_AMT_NMU  ,

			VIT_INV_AMT_FCX  ,

			VIT_INV_CUR_COD  ,

			VIT_INV_CUR_NAM  ,

			VIT_INV_CUR_RAT  ,

			VIT_INV_CUR_REF  ,


			VIT_EFR_AMT_NMU  ,

			VIT_EFR_AMT_FCX  ,

			VIT_EFR_CUR_COD  ,

			VIT_EFR_CUR_NAM  ,

			VIT_EFR_CUR_RAT  ,

			VIT_EFR_CUR_REF  ,


			VIT_IFR_AMT_NMU  ,

			VIT_IFR_AMT_FCX  ,

			VIT_IFR_CUR_COD  ,
			VIT_IFR_CUR_NAM  ,

			VIT_IFR_CUR_RAT  ,

			VIT_IFR_CUR_REF  ,

			VIT_INS_AMT_NMU  ,

			VIT_INS_AMT_FCX  ,

			VIT_INS_CUR_COD  ,

			VIT_INS_CUR_NAM  ,

			VIT_INS_CUR_RAT  ,

			VIT_INS_CUR_REF  ,

			VIT_OTC_AMT_NMU  ,

			VIT_OTC_AMT_FCX  ,

			VIT_OTC_CUR_COD  ,

			VIT_OTC_CUR_NAM  ,

			VIT_OTC_CUR_RAT  ,

			VIT_OTC_CUR_REF  ,

            VIT_DED_AMT_NMU  ,

            VIT_DED_AMT_FCX  ,

            VIT_DED_CUR_COD  ,

            VIT_DED_CUR_NAM  ,

            VIT_DED_CUR_RAT  ,

            VIT_DED_CUR_REF  ,

			VIT_MKT_RAT  ,

			VIT_MKT_CUR  ,

			VIT_MKT_AMT  ,

			VIT_MKT_BSE_DSC  ,

			VIT_MKT_BSE_AMT  ,

			BLK_VIN  ,

			BLK_SRP  ,

			BLK_FOB  ,

			SCN_DAT  ,

			SCN_REF  ,

			WRI_SUP_COD  ,

			WRI_SUP_NAM  ,

			WRI_SUP_QTY  ,

			WRI_PRG  ,

			Arrays.hashCode(taxes)		,
			Arrays.hashCode(supUnits)

	);
}
	/**
	 * Returns the items sorted by ascending rank, or null for a null input. Items are keyed by
	 * rank in a HashMap, so of two items with the same rank only the later one survives: ranks 3,
	 * 1, 2, 1 give three items ordered 1, 2, 3, with the second rank-1 item in first place. Each
	 * element must be non-null, and with two or more distinct keys a null rank makes the
	 * natural-order sort throw.
	 */
	public static Item[] orderByRank(Item[] _items) {
		if(_items==null)
			return null;
		HashMap<Integer, Item> unSorted = new HashMap<>();
		for (Item item : _items) {
			unSorted.put(item.getRNK(), item);
		}
		// Arrays.asList gives a fixed-size list backed by a new array, which Collections.sort can
		// still reorder in place.
		List<Integer> keys = Arrays.asList(unSorted.keySet().toArray(new Integer[unSorted.size()]));
		Collections.sort(keys);
		List<Item> sorted =new ArrayList<>();
		for (Integer key : keys) {
			sorted.add(unSorted.get(key));
		}
		// The result is a new array, shorter than the input whenever ranks repeat.
		return sorted.toArray(new Item[sorted.size()]);
	}


}
