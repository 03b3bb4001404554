/*
 * Holds one exemption entry: an item number, two codes and an amount. It can be filled by
 * reflection from a DataSet record, and Jackson reads it through its JSON property names. The
 * DataSet constructor takes the rank from the record's keys set and every other declared field
 * from its normal set, converting the content to the field's type. The rank only orders entries in
 * orderByRank; equals and hashCode leave it out, so two entries that differ only in rank compare
 * equal.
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

public class Relief{
	
	/**
	 * Position of the entry among its siblings, read from the keys set rather than the normal set
	 * and used as the sort key in orderByRank.
	 */
	@JsonProperty("RNK")
	private Integer	  	 RNK;
	
	@JsonProperty("ITM")
	@FieldDescription(name="Exempted Item")
	private Integer		 ITM;
	
	@JsonProperty("TXC")
	@FieldDescription(name="Tax Code")
	private String		 TXC;
	
	@JsonProperty("RLC")
	@FieldDescription(name="Exemption Code")
	private String		 RLC;
	
	@JsonProperty("AMT")
	@FieldDescription(name="Exemption Amount")
	private Double  	 AMT;
	
	@JsonProperty("RNK")
	public Integer getRNK() {
		return this.RNK;
	}
	
	@JsonProperty("ITM")
	public Integer getITM() {
		return this.ITM;
	}
	
	@JsonProperty("TXC")
	public String getTXC() {
		return this.TXC;
	}
	
	@JsonProperty("RLC")
	public String getRLC() {
		return this.RLC;
	}
	
	@JsonProperty("AMT")
	public Double getAMT() {
		return this.AMT;
	}

	public Relief() {
	}
	
	/**
	 * Each declared field except RNK is looked up in the normal set under its own name, with
	 * underscores turned into dots. A field whose element is missing, or whose content is null,
	 * stays null. A failed conversion is caught inside the loop and printed, so the remaining
	 * fields are still filled.
	 */
	public Relief(DataSet doc) {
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
							// Content that is not already a Double is parsed from its text, for
							// example "12.50" gives 12.5; text that does not parse throws
							// NumberFormatException, which the catch below takes as an
							// IllegalArgumentException, leaving the field null.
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
							// Content that is not an Integer is parsed as a double and truncated,
							// so the text "3.7" gives 3. Blank or whitespace-only text is skipped
							// and leaves ITM null.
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
		if(!(obj instanceof Relief)){
			return false;
		}
		Relief rel = (Relief) obj;
		// RNK is left out, so rank never affects equality, and hashCode below hashes the same four
		// fields.
		return DocumentUtils.equals(getITM(), rel.getITM()) 
				&& DocumentUtils.equals(getTXC(), rel.getTXC())
				&& DocumentUtils.equals(getRLC(), rel.getRLC())
				&& DocumentUtils.equals(getAMT(), rel.getAMT());
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(ITM, TXC, RLC, AMT);
	}
	
	/**
	 * Entries are keyed by rank in a HashMap and read back in ascending key order, so only the
	 * last entry with a given rank is kept. For example, ranks 3, 1, 3 give two entries: rank 1,
	 * then the second rank 3. A null array returns null, and an empty one gives an empty array.
	 */
	public static Relief[] orderByRank(Relief[] reliefs) {
        if (reliefs == null) return null;
        HashMap<Integer, Relief> unSorted = new HashMap<Integer, Relief>();
        for (Relief relief : reliefs)
            unSorted.put(relief.getRNK(), relief);
        List<Integer> keys = Arrays.asList(unSorted.keySet().toArray(new Integer[unSorted.size()]));
        Collections.sort(keys);
        List<Relief> sorted = new ArrayList<Relief>();
        for (Integer key : keys)
            sorted.add(unSorted.get(key));
        return sorted.toArray(new Relief[sorted.size()]);
    }
}
