/*
 * Holds one tax line: a code, a base, a rate, an amount, a means of payment and a type. It can be
 * filled by reflection from a DataSet record, and Jackson reads it through its JSON property
 * names. The DataSet constructor reads the rank from the record's keys set and the other declared
 * fields from its normal set, converting content to each field's type. orderByRank sorts lines by
 * that rank, while equals and hashCode ignore it, so lines differing only in rank compare equal.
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

public class Tax {

	/**
	 * Position of the tax line among its siblings; filled from the keys set and used as the sort
	 * key by orderByRank.
	 */
	@JsonProperty("RNK")
	private Integer  RNK;
	
	@JsonProperty("COD")
	@FieldDescription(name="Tax Code")
	private String 	 COD;
	
	@JsonProperty("BSE")
	@FieldDescription(name="Tax Base")
	private Double 	 BSE;
	
	@JsonProperty("RAT")
	@FieldDescription(name="Tax Rate")
	private Double 	 RAT;
	
	@JsonProperty("AMT")
	@FieldDescription(name="Tax Amount")
	private Double 	 AMT;
	
	@JsonProperty("MOP")
	@FieldDescription(name="Means of Payment")
	private String   MOP;
	
	@JsonProperty("TYP")
	@FieldDescription(name="Tax Type")
	private String	 TYP;
	
	public Tax() {
	}
	
	/**
	 * Lines are keyed by rank in a HashMap, and the sorted keys give the output order. Two lines
	 * with the same rank collapse to the later one, so ranks 1, 2, 1 return two lines: the second
	 * rank 1, then rank 2. A null array returns null, and an empty array returns an empty array.
	 */
	public static Tax[] orderByRank(Tax[] taxes) {
        if (taxes == null) return null;
        HashMap<Integer, Tax> unSorted = new HashMap<Integer, Tax>();
        for (Tax tax : taxes)
            unSorted.put(tax.getRNK(), tax);
        List<Integer> keys = Arrays.asList(unSorted.keySet().toArray(new Integer[unSorted.size()]));
        Collections.sort(keys);
        List<Tax> sorted = new ArrayList<Tax>();
        for (Integer key : keys)
            sorted.add(unSorted.get(key));
        return sorted.toArray(new Tax[sorted.size()]);
    }
	
	/**
	 * Each field except RNK is looked up in the normal set under its name with underscores
	 * replaced by dots. A missing element or null content leaves the field null. Any
	 * IllegalArgumentException or IllegalAccessException from one field is printed, and the loop
	 * moves on to the next field.
	 */
	public Tax(DataSet doc) {
    	Field[] fields = this.getClass().getDeclaredFields();
    	this.RNK = doc.ds("keys").de("RNK").getContentInteger();
    	DataSet normal = doc.ds("normal");
    	for (Field field : fields) {
    		if (field.getName().equals("RNK")) continue;
			field.setAccessible(true);
			try {
				String dataField = field.getName().replace("_", ".");
				Object value = null;
				
				if(normal.de(dataField) != null)
					value = normal.de(dataField).getContent();
				
				switch(field.getType().getName()) {
					case "java.lang.Double" : {
						if(value != null) {
							// BSE, RAT and AMT come through here. Content that is not already a
							// Double is parsed from its text, so "15" gives 15.0. Text that does
							// not parse throws NumberFormatException, which the catch below takes
							// as an IllegalArgumentException, leaving the field null.
							if(!value.getClass().getName().equals("java.lang.Double")) {
								value = Double.valueOf(String.valueOf(value));
								field.set(this, value);
							}else {
								field.set(this, normal.de(dataField).getDouble());
							}
						}
						break;
					}	
					case "java.lang.String" : {
						if(value != null) 
							field.set(this, normal.de(dataField).getString(""));
						
						break;
					}
					case "java.lang.Integer" : {
						if(value != null) {
							if(!value.getClass().getName().equals("java.lang.Integer")) {
								String stringValue = String.valueOf(value);
								if(stringValue!=null && !stringValue.trim().equals("")){
									value = Double.valueOf(stringValue).intValue();
									field.set(this, value);
								}
							}else {
								field.set(this, normal.de(dataField).getInt());
							}
						}
						break;
					}
					case "java.util.Date" : {
						if(value != null) {
							Object dateValue = normal.de(dataField).getContent();
							if(dateValue instanceof String) {
								try {
									field.set(this, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String)dateValue));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}else {
								field.set(this, (Date)normal.de(dataField).getContent());
							}
						}
						break;
					}
					default: {
						if(value != null) 
							field.set(this, value);
						break;
					}
				}
			} catch (IllegalArgumentException|IllegalAccessException e) {
				e.printStackTrace();
			}
		}
    	
	}
	
	@JsonProperty("RNK")
	public Integer getRNK() {
		return this.RNK;
	}
	
	@JsonProperty("COD")
	public String getCOD() {
		return this.COD;
	}
	
	@JsonProperty("BSE")
	public Double getBSE() {
		return this.BSE;
	}
	
	@JsonProperty("RAT")
	public Double getRAT() {
		return this.RAT;
	}
	
	@JsonProperty("AMT")
	public Double getAMT() {
		return this.AMT;
	}
	
	@JsonProperty("MOP")
	public String getMOP() {
		return this.MOP;
	}
	
	@JsonProperty("TYP")
	public String 	 getTYP() {
		return this.TYP;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof Tax)){
			return false;
		}
		Tax tax = (Tax) obj;
		// All six descriptive fields are compared through DocumentUtils.equals, and RNK is not,
		// consistent with the fields hashed below.
		return DocumentUtils.equals(getCOD(), tax.getCOD()) 
				&& DocumentUtils.equals(getBSE(), tax.getBSE())
				&& DocumentUtils.equals(getRAT(), tax.getRAT())
				&& DocumentUtils.equals(getAMT(), tax.getAMT())
				&& DocumentUtils.equals(getMOP(), tax.getMOP())
				&& DocumentUtils.equals(getTYP(), tax.getTYP());
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(COD, BSE, RAT, AMT, MOP, TYP);
	}
	
}
