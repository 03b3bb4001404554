/*
 * Holds one supplementary unit line: a code, a name and a quantity. It can be filled by reflection
 * from a DataSet record, and Jackson reads it through its JSON property names. The DataSet
 * constructor takes the rank from the record's keys set and every other field from its normal set.
 * orderByRank sorts units by that rank and drops any unit whose three descriptive fields are all
 * null. equals and hashCode ignore the rank.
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

public class SupplementaryUnit {
	
	/**
	 * Position of the unit among its siblings, taken from the keys set and used to sort in
	 * orderByRank.
	 */
	@JsonProperty("RNK")
	private Integer  RNK;
	
	@JsonProperty("COD")
	@FieldDescription(name="Unit Code")
	private String	 COD;
	
	@JsonProperty("NAM")
	@FieldDescription(name="Unit Name")
	private String	 NAM;
	
	@JsonProperty("QTY")
	@FieldDescription(name="Unit Quantity")
	private Double 	 QTY;
	
	@JsonProperty("RNK")
	public Integer getRNK() {
		return this.RNK;
	}
	
	@JsonProperty("COD")
	public String getCOD() {
		return this.COD;
	}
	
	@JsonProperty("NAM")
	public String getNAM() {
		return this.NAM;
	}
	
	@JsonProperty("QTY")
	public Double getQTY() {
		return this.QTY;
	}
	
	/**
	 * A unit counts as empty when COD, NAM and QTY are all null, whatever its rank. This is the
	 * state the DataSet constructor leaves when none of the three elements exist in the normal
	 * set.
	 */
	protected boolean isEmpty(){
		return (this.COD==null && this.NAM==null && this.QTY==null);
	}
	
	/**
	 * Empty units are dropped before sorting. The rest are keyed by rank in a HashMap and returned
	 * in ascending rank order, with a repeated rank keeping only the last unit. For example, ranks
	 * 2, 1, 2 where the first rank 2 is empty give rank 1 and then the other rank 2. A null array
	 * returns null.
	 */
	public static SupplementaryUnit[] orderByRank(SupplementaryUnit[] supUnits) {
        if (supUnits == null) return null;
        HashMap<Integer, SupplementaryUnit> unSorted = new HashMap<Integer, SupplementaryUnit>();
        for (SupplementaryUnit supUnit : supUnits){
        	if(!supUnit.isEmpty()){
        		unSorted.put(supUnit.getRNK(), supUnit);
        	}
        }
        List<Integer> keys = Arrays.asList(unSorted.keySet().toArray(new Integer[unSorted.size()]));
        Collections.sort(keys);
        List<SupplementaryUnit> sorted = new ArrayList<SupplementaryUnit>();
        for (Integer key : keys)
            sorted.add(unSorted.get(key));
        return sorted.toArray(new SupplementaryUnit[sorted.size()]);
    }

	public SupplementaryUnit() {
	}
	
	/**
	 * Fields other than RNK are looked up in the normal set by their names, with underscores
	 * turned into dots. Missing elements or null content leave a field null. Each field's
	 * conversion is wrapped separately, so a failure is printed and the loop continues with the
	 * next field.
	 */
	public SupplementaryUnit(DataSet doc) {
    	Field[] fields = this.getClass().getDeclaredFields();
    	this.RNK = doc.ds("keys").de("RNK").getContentInteger();
    	DataSet normal = doc.ds("normal");
    	for (Field field : fields) {
    		// RNK was set from the keys set above, so the loop does not read it again.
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
							// Non-Double content, such as the text "2", is parsed, so QTY becomes
							// 2.0; text that does not parse throws NumberFormatException, which
							// the catch below takes as an IllegalArgumentException, leaving the
							// field null.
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

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof SupplementaryUnit)){
			return false;
		}
		SupplementaryUnit sup = (SupplementaryUnit) obj;
		// Only code, name and quantity are compared; RNK is left out here and in hashCode, so rank
		// never separates two units.
		return DocumentUtils.equals(getCOD(), sup.getCOD()) 
				&& DocumentUtils.equals(getNAM(), sup.getNAM())
				&& DocumentUtils.equals(getQTY(), sup.getQTY());
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(COD, NAM, QTY);
	}
	
}
