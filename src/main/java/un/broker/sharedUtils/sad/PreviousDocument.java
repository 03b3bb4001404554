/*
 * Row of a previous document referenced by a declaration, identified by RNK. It is filled by
 * reflection from a kernel DataSet. Each field name, with underscores turned into dots, names an
 * element of the DataSet's "normal" part, and that element's content is converted to the field's
 * type. equals compares every field except RNK through DocumentUtils.equals, and hashCode hashes
 * that same set of fields. orderByRank sorts an array of rows by RNK.
 */
package un.broker.sharedUtils.sad;

import com.fasterxml.jackson.annotation.JsonProperty;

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

public class PreviousDocument {

	/**
	 * Rank identifying the row. It is read from the "keys" part rather than "normal", matched by
	 * name in DocumentUtils.getSubDocument, sorted on by orderByRank, and ignored by equals and
	 * hashCode.
	 */
	@JsonProperty(value = "RNK")
	private Integer										RNK;

	@JsonProperty(value = "PCK_NBR")
	@FieldDescription(name = "Packages written-off")
	private Integer										PCK_NBR;

	@JsonProperty("TAR_HSC_NB1")
	@FieldDescription(name = "HS Code")
	private String										TAR_HSC_NB1;

	@JsonProperty("TAR_HSC_NB2")
	@FieldDescription(name = "HS Code - National Precision 2")
	private String										TAR_HSC_NB2;

	@JsonProperty("TAR_HSC_NB5")
	@FieldDescription(name = "HS Code - National Precision 5")
	private String										TAR_HSC_NB5;

	@JsonProperty("TAR_HSC_ART")
	@FieldDescription(name = "SAD Item")
	private Integer										TAR_HSC_ART;

	@JsonProperty("GDS_ORG_CTY")
	@FieldDescription(name = "Country of origin - code")
	private String										GDS_ORG_CTY;

	@JsonProperty("VIT_WGT_NET")
	@FieldDescription(name = "Weight written-off")
	private Double										VIT_WGT_NET;

	@JsonProperty("SUP_QTY")
	@FieldDescription(name = "S.U. written-off")
	private Double										SUP_QTY;

	/**
	 * SUP_WST, SUP_QTYN and PRD_QTY carry no FieldDescription label.
	 */
	@JsonProperty("SUP_WST")
	private Double										SUP_WST;

	@JsonProperty("SUP_QTYN")
	private Double										SUP_QTYN;

	@JsonProperty("PRD_QTY")
	private Double										PRD_QTY;

	@JsonProperty("IDE_REG_SER")
	@FieldDescription(name = "Reg. Serial")
	private String										IDE_REG_SER;

	@JsonProperty("IDE_REG_NBR")
	@FieldDescription(name = "Reg. Number")
	private Integer										IDE_REG_NBR;

	@JsonProperty("IDE_REG_DAT")
	@FieldDescription(name = "Reg. Year")
	private Integer										IDE_REG_DAT;

	@JsonProperty("IDE_CUO_COD")
	@FieldDescription(name = "Office Code")
	private String										IDE_CUO_COD;

	@JsonProperty("ARC")
	@FieldDescription(name = "Previous Item")
	private Integer										ARC;

	@JsonProperty("PCP_NBR")
	@FieldDescription(name = "Number of Packages")
	private Integer										PCP_NBR;

	@JsonProperty("VIP_WGT_NET")
	@FieldDescription(name = "Ref. Weight")
	private Double										VIP_WGT_NET;

	@JsonProperty("SPP_QTY")
	@FieldDescription(name = "Ref. S.U Quantity")
	private Double										SPP_QTY;

	@JsonProperty("VAL_CUR")
	@FieldDescription(name = "Reference CIF value")
	private Double										VAL_CUR;

	@JsonProperty("VAL_PRC")
	@FieldDescription(name = "Ref. value")
	private Double										VAL_PRC;

	@JsonProperty(value = "RNK")
	public Integer getRNK() {
		return RNK;
	}

	@JsonProperty("PCK_NBR")
	public Integer getPCK_NBR() {
		return PCK_NBR;
	}

	@JsonProperty("TAR_HSC_NB1")
	public String getTAR_HSC_NB1() {
		return TAR_HSC_NB1;
	}

	@JsonProperty("TAR_HSC_NB2")
	public String getTAR_HSC_NB2() {
		return TAR_HSC_NB2;
	}

	@JsonProperty("TAR_HSC_NB5")
	public String getTAR_HSC_NB5() {
		return TAR_HSC_NB5;
	}

	@JsonProperty("TAR_HSC_ART")
	public Integer getTAR_HSC_ART() {
		return TAR_HSC_ART;
	}

	@JsonProperty("GDS_ORG_CTY")
	public String getGDS_ORG_CTY() {
		return GDS_ORG_CTY;
	}

	@JsonProperty("VIT_WGT_NET")
	public Double getVIT_WGT_NET() {
		return VIT_WGT_NET;
	}

	@JsonProperty("SUP_QTY")
	public Double getSUP_QTY() {
		return SUP_QTY;
	}

	@JsonProperty("SUP_WST")
	public Double getSUP_WST() {
		return SUP_WST;
	}

	@JsonProperty("SUP_QTYN")
	public Double getSUP_QTYN() {
		return SUP_QTYN;
	}

	@JsonProperty("PRD_QTY")
	public Double getPRD_QTY() {
		return PRD_QTY;
	}

	@JsonProperty("IDE_REG_SER")
	public String getIDE_REG_SER() {
		return IDE_REG_SER;
	}

	@JsonProperty("IDE_REG_NBR")
	public Integer getIDE_REG_NBR() {
		return IDE_REG_NBR;
	}

	@JsonProperty("IDE_REG_DAT")
	public Integer getIDE_REG_DAT() {
		return IDE_REG_DAT;
	}

	@JsonProperty("IDE_CUO_COD")
	public String getIDE_CUO_COD() {
		return IDE_CUO_COD;
	}

	@JsonProperty("ARC")
	public Integer getARC() {
		return ARC;
	}

	@JsonProperty("PCP_NBR")
	public Integer getPCP_NBR() {
		return PCP_NBR;
	}

	@JsonProperty("VIP_WGT_NET")
	public Double getVIP_WGT_NET() {
		return VIP_WGT_NET;
	}

	@JsonProperty("SPP_QTY")
	public Double getSPP_QTY() {
		return SPP_QTY;
	}

	@JsonProperty("VAL_CUR")
	public Double getVAL_CUR() {
		return VAL_CUR;
	}

	@JsonProperty("VAL_PRC")
	public Double getVAL_PRC() {
		return VAL_PRC;
	}
	
	/**
	 * Leaves every field null.
	 */
	public PreviousDocument() {

	}
	
	public PreviousDocument(DataSet doc) {
		
		// Fields declared on this class are visited, so adding a field means adding an element of
		// the matching dotted name to the data.
		Field[] fields = this.getClass().getDeclaredFields();
		// RNK comes from the "keys" part and is therefore skipped inside the loop.
		this.RNK = doc.ds("keys").de("RNK").getContentInteger();
		DataSet normal = doc.ds("normal");
		for (Field field : fields) {
			if (!field.getName().equals("RNK")) {
				field.setAccessible(true);
				try {
					// All underscores are replaced, so VIT_WGT_NET looks up "VIT.WGT.NET". When
					// that element is absent, value stays null and the field is left null.
					String dataField = field.getName().replace("_", ".");
					Object value = null;
					if(normal.de(dataField) != null)
						value = normal.de(dataField).getContent();
					
					switch (field.getType().getName()) {
					case "java.lang.Double":
						// A value that is not a Double is parsed from its text, so "12.5" becomes
						// 12.5; text that is not a number throws NumberFormatException, which the
						// catch below takes as an IllegalArgumentException, leaving the field null.
						if(value != null){
							if (!value.getClass().getName().equals("java.lang.Double")) {
								value = Double.valueOf(String.valueOf(value));
								field.set(this, value);
							} else {
								field.set(this, normal.de(dataField).getDouble());
							}
						}	
						break;
					case "java.lang.String":
						// The element is read through getString("") once it is known to have
						// content.
						if(value != null)
							field.set(this, normal.de(dataField).getString(""));
						break;
					case "java.lang.Integer":
						if(value != null){
							// Text is parsed as a Double and truncated, so "12.7" becomes 12 and
							// "3" becomes 3. A blank string leaves the field null. Non-numeric
							// text throws NumberFormatException, which the
							// IllegalArgumentException catch below handles, also leaving the field
							// null.
							if (!value.getClass().getName().equals("java.lang.Integer")) {
								String stringValue = String.valueOf(value);
								if (stringValue != null && !stringValue.trim().equals("")) {
									value = Double.valueOf(stringValue).intValue();
									field.set(this, value);
				                }
							} else {
								field.set(this, normal.de(dataField).getInt());
							}
						}
						break;
					case "java.util.Date":
						if(value != null){
							Object dateValue = normal.de(dataField).getContent();
							if(dateValue instanceof String) {
								try {
									field.set(this, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) dateValue));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								field.set(this, (Date) normal.de(dataField).getContent());
							}
						}
						break;
					default:
						if (value != null) {
							field.set(this, value);
						}
						break;
					}
				} catch (IllegalArgumentException | IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	@Override
	public boolean equals(Object obj) {
		// Null and objects of other types are never equal.
		if (!(obj instanceof PreviousDocument))
			return false;

		PreviousDocument doc = (PreviousDocument) obj;

		// RNK is not compared, so two rows that differ only in rank are equal. The string rules of
		// DocumentUtils.equals apply, so "8471 30" equals "847130" and an empty HS code equals a
		// missing one.
		return DocumentUtils.equals(this.getPCK_NBR(), doc.getPCK_NBR())
				&& DocumentUtils.equals(this.getTAR_HSC_NB1(), doc.getTAR_HSC_NB1())
				&& DocumentUtils.equals(this.getTAR_HSC_NB2(), doc.getTAR_HSC_NB2())
				&& DocumentUtils.equals(this.getTAR_HSC_NB5(), doc.getTAR_HSC_NB5())
				&& DocumentUtils.equals(this.getTAR_HSC_ART(), doc.getTAR_HSC_ART())
				&& DocumentUtils.equals(this.getGDS_ORG_CTY(), doc.getGDS_ORG_CTY())
				&& DocumentUtils.equals(this.getVIT_WGT_NET(), doc.getVIT_WGT_NET())
				&& DocumentUtils.equals(this.getSUP_QTY(), doc.getSUP_QTY())
				&& DocumentUtils.equals(this.getSUP_WST(), doc.getSUP_WST())
				&& DocumentUtils.equals(this.getSUP_QTYN(), doc.getSUP_QTYN())
				&& DocumentUtils.equals(this.getPRD_QTY(), doc.getPRD_QTY())
				&& DocumentUtils.equals(this.getIDE_REG_SER(), doc.getIDE_REG_SER())
				&& DocumentUtils.equals(this.getIDE_REG_NBR(), doc.getIDE_REG_NBR())
				&& DocumentUtils.equals(this.getIDE_REG_DAT(), doc.getIDE_REG_DAT())
				&& DocumentUtils.equals(this.getIDE_CUO_COD(), doc.getIDE_CUO_COD())
				&& DocumentUtils.equals(this.getARC(), doc.getARC()) && DocumentUtils.equals(this.getPCP_NBR(), doc.getPCP_NBR())
				&& DocumentUtils.equals(this.getVIP_WGT_NET(), doc.getVIP_WGT_NET())
				&& DocumentUtils.equals(this.getSPP_QTY(), doc.getSPP_QTY())
				&& DocumentUtils.equals(this.getVAL_CUR(), doc.getVAL_CUR())
				&& DocumentUtils.equals(this.getVAL_PRC(), doc.getVAL_PRC());

	}

	@Override
	public int hashCode() {
		// The hash covers the same fields as equals, with RNK excluded.
		return Objects.hash(PCK_NBR, TAR_HSC_NB1, TAR_HSC_NB2, TAR_HSC_NB5, TAR_HSC_ART, GDS_ORG_CTY, VIT_WGT_NET,
				SUP_QTY, SUP_WST, SUP_QTYN, PRD_QTY, IDE_REG_SER, IDE_REG_NBR, IDE_REG_DAT, IDE_CUO_COD, ARC, PCP_NBR,
				VIP_WGT_NET, SPP_QTY, VAL_CUR, VAL_PRC);
	}
	
	/**
	 * Returns a new array in ascending RNK order, or null for null input.
	 */
	public static PreviousDocument[] orderByRank(PreviousDocument[] previousDocuments) {

		if (previousDocuments == null)
			return null;

		HashMap<Integer, PreviousDocument> unSorted = new HashMap<Integer, PreviousDocument>();
		// Rows are keyed by RNK, so a later row with the same rank replaces an earlier one; ranks
		// [2, 1, 2] give two rows, rank 1 and then the last rank 2.
		for (PreviousDocument previousDocument : previousDocuments)
			unSorted.put(previousDocument.getRNK(), previousDocument);

		List<Integer> keys = Arrays.asList(unSorted.keySet().toArray(new Integer[unSorted.size()]));
		Collections.sort(keys);

		List<PreviousDocument> sorted = new ArrayList<PreviousDocument>();
		for (Integer key : keys)
			sorted.add(unSorted.get(key));

		return sorted.toArray(new PreviousDocument[sorted.size()]);
	}
	

}
