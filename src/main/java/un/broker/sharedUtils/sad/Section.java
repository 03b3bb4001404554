/*
 * Holds one examination section, with its name, examiner details, criterion, flag, date and
 * comment. It can be filled by reflection from a DataSet record, and Jackson reads it through its
 * JSON property names. The DataSet constructor reads the rank from the record's keys set and every
 * other declared field from its normal set, choosing a conversion by the field's declared type.
 * The rank is used only by orderByRank to sort sections; equals and hashCode ignore it, so
 * sections that differ only in rank compare equal.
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

public class Section {
	
	/**
	 * Position of the section among its siblings; it comes from the keys set and is the sort key
	 * in orderByRank.
	 */
	@JsonProperty("RNK")
	private Integer		 RNK;
	
	@JsonProperty("NAM")
	@FieldDescription(name="Section Name")
	private String		 NAM;
	
	@JsonProperty("EXA_COD")
	@FieldDescription(name="Examiner Code")
	private String		 EXA_COD;
	
	@JsonProperty("EXA_NAM")
	@FieldDescription(name="Examiner Name")
	private String		 EXA_NAM;
	
	@JsonProperty("EXA_TYP")
	@FieldDescription(name="Examiner Type")
	private String		 EXA_TYP;
	
	@JsonProperty("CRI_COD")
	@FieldDescription(name="Criterion Code")
	private String		 CRI_COD;
	
	@JsonProperty("CRI_DOC")
	@FieldDescription(name="Criterion Description")
	private String		 CRI_DOC;
	
	@JsonProperty("FLG")
	@FieldDescription(name="Examiner Flag")
	private Boolean		 FLG;
	
	@JsonProperty("DAT")
	@FieldDescription(name="Examination Date")
	private Date		 DAT;
	
	@JsonProperty("CMT")
	@FieldDescription(name="Examiner's Comment")
	private String		 CMT;
	
	@JsonProperty("RNK")
	public Integer getRNK() {
		return this.RNK;
	}
	
	@JsonProperty("NAM")
	public String getNAM() {
		return this.NAM;
	}
	
	@JsonProperty("EXA_COD")
	public String getEXA_COD() {
		return this.EXA_COD;
	}
	
	@JsonProperty("EXA_NAM")
	public String getEXA_NAM() {
		return this.EXA_NAM;
	}
	
	@JsonProperty("EXA_TYP")
	public String getEXA_TYP() {
		return this.EXA_TYP;
	}
	
	@JsonProperty("CRI_COD")
	public String getCRI_COD() {
		return this.CRI_COD;
	}
	
	@JsonProperty("CRI_DOC")
	public String getCRI_DOC() {
		return this.CRI_DOC;
	}
	
	@JsonProperty("FLG")
	public Boolean getFLG() {
		return this.FLG;
	}
	
	@JsonProperty("DAT")
	public Date getDAT() {
		return this.DAT;
	}
	
	@JsonProperty("CMT")
	public String getCMT() {
		return CMT;
	}
	
	public Section() {
	}
	
	/**
	 * Each field except RNK is read from the normal set under its name with underscores replaced
	 * by dots, so EXA_COD is looked up as "EXA.COD" and CRI_DOC as "CRI.DOC". A missing element or
	 * null content leaves the field null. Conversion failures are caught for each field separately
	 * and printed, so one bad value does not stop the others.
	 */
	public Section(DataSet doc) {
    	Field[] fields = this.getClass().getDeclaredFields();
    	this.RNK = doc.ds("keys").de("RNK").getContentInteger();
    	DataSet normal = doc.ds("normal");
    	for (Field field : fields) {
    		// RNK is skipped here because it was already set from the keys set above.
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
							// Unlike the other classes, blank text is not guarded here, so an
							// empty string throws NumberFormatException, which the catch below
							// takes as an IllegalArgumentException, leaving the field null.
							if(!value.getClass().getName().equals("java.lang.Integer")) {
								value = Double.valueOf(String.valueOf(value)).intValue();
								field.set(this, value);
							}else {
								field.set(this, normal.de(dataField).getInt());
							}
						}
						break;
					}
					// DAT takes this branch. Text must match the pattern yyyy-MM-dd HH:mm:ss and
					// is read in the default time zone. Text that does not match is printed as a
					// ParseException and leaves DAT null, while non-text content is cast to Date
					// as it stands.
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
					// FLG, a Boolean, reaches this case, so its content is set unconverted. If
					// that content is not a Boolean, field.set throws IllegalArgumentException,
					// which the catch below prints, leaving FLG null.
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
		if(!(obj instanceof Section)){
			return false;
		}
		Section sec = (Section) obj;
		// All nine descriptive fields must match through DocumentUtils.equals; RNK is deliberately
		// not compared, matching the fields hashed below.
		return DocumentUtils.equals(getNAM(), sec.getNAM()) 
				&& DocumentUtils.equals(getEXA_COD(), sec.getEXA_COD())
				&& DocumentUtils.equals(getEXA_NAM(), sec.getEXA_NAM())
				&& DocumentUtils.equals(getEXA_TYP(), sec.getEXA_TYP())
				&& DocumentUtils.equals(getCRI_COD(), sec.getCRI_COD())
				&& DocumentUtils.equals(getCRI_DOC(), sec.getCRI_DOC())
				&& DocumentUtils.equals(getFLG(), sec.getFLG())
				&& DocumentUtils.equals(getDAT(), sec.getDAT()) 
				&& DocumentUtils.equals(getCMT(), sec.getCMT());
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(NAM, EXA_COD, EXA_NAM, EXA_TYP, CRI_COD, CRI_DOC, FLG, DAT, CMT);
	}

	/**
	 * Sections are keyed by rank in a HashMap, and the keys are sorted ascending before the
	 * sections are read back. A repeated rank therefore keeps only the last section carrying it:
	 * ranks 2, 2, 1 yield two sections, rank 1 and then the second rank 2. Null input returns
	 * null.
	 */
	public static Section[] orderByRank(Section[] sections) {
        if (sections == null) return null;
        HashMap<Integer, Section> unSorted = new HashMap<Integer, Section>();
        for (Section section : sections)
            unSorted.put(section.getRNK(), section);
        List<Integer> keys = Arrays.asList(unSorted.keySet().toArray(new Integer[unSorted.size()]));
        Collections.sort(keys);
        List<Section> sorted = new ArrayList<Section>();
        for (Integer key : keys)
            sorted.add(unSorted.get(key));
        return sorted.toArray(new Section[sorted.size()]);
    }
}
