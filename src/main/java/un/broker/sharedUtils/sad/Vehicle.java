/*
 * Holds one vehicle line of an SAD declaration as a bean that Jackson reads and writes under
 * upper-case keys, and that can also be filled from a DataSet document. The DataSet constructor
 * takes the rank from the document's keys segment. It then walks every other declared field by
 * reflection, reading the matching element from the normal segment and converting it to the
 * field's type. Equality and hashing cover every field except RNK, which is the value orderByRank
 * sorts on.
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

/**
 * 
 * @Description: Vehicle table bean for SAD Model
 */

public class Vehicle {

	/**
	 * Rank of the vehicle within its declaration. It has no FieldDescription and is read from the
	 * keys segment rather than normal. It is left out of equals and hashCode, so two vehicles that
	 * differ only in rank compare equal.
	 */
	@JsonProperty("RNK")
	private Integer RNK;

	@JsonProperty("ITM")
	@FieldDescription(name = "Item Number")
	private Integer ITM;

	@JsonProperty("TAR")
	@FieldDescription(name = "Tarrif Code")
	private String TAR;

	@JsonProperty("BRN")
	@FieldDescription(name = "Brand Description")
	private String BRN;

	/**
	 * Brand and make each have a description field plus a code and a name field, all filled by the
	 * special-case logic in the DataSet constructor.
	 */
	@JsonProperty("VBRN_COD")
	@FieldDescription(name = "Brand Code")
	private String VBRN_COD;

	@JsonProperty("VBRN_NAM")
	@FieldDescription(name = "Brand Name")
	private String VBRN_NAM;

	@JsonProperty("TYP")
	@FieldDescription(name = "Make Description")
	private String TYP;

	@JsonProperty("VTYP_COD")
	@FieldDescription(name = "Make Code")
	private String VTYP_COD;

	@JsonProperty("VTYP_NAM")
	@FieldDescription(name = "Make Description")
	private String VTYP_NAM;

	@JsonProperty("COL")
	@FieldDescription(name = "Vehicle Colour")
	private String COL;

	@JsonProperty("STG")
	@FieldDescription(name = "Seating Capacity")
	private Integer STG;

	@JsonProperty("TON")
	@FieldDescription(name = "Tonnage")
	private Double TON;

	@JsonProperty("MIL")
	@FieldDescription(name = "Mileage")
	private Integer MIL;

	@JsonProperty("CND")
	@FieldDescription(name = "Condition")
	private String CND;

	@JsonProperty("COD")
	@FieldDescription(name = "Vehicle Code")
	private String COD;

	@JsonProperty("YER")
	@FieldDescription(name = "Year of Manufacture")
	private Integer YER;

	@JsonProperty("AGE")
	@FieldDescription(name = "AGE")
	private Integer AGE;

	@JsonProperty("VCC")
	@FieldDescription(name = "Cubic Capacity")
	private Double VCC;

	@JsonProperty("CHS")
	@FieldDescription(name = "Chassis")
	private String CHS;

	@JsonProperty("ENG")
	@FieldDescription(name = "Engine")
	private String ENG;

	@JsonProperty("VIN")
	@FieldDescription(name = "Vehicle Identification Number")
	private String VIN;

	@JsonProperty("INF")
	@FieldDescription(name = "Additional Information")
	private String INF;

	/**
	 * Jackson builds the bean through this no-argument constructor and then fills the annotated
	 * properties.
	 */
	public Vehicle() {
		super();
	}

	/**
	 * Getters repeat the JSON names of their fields, so serialization uses the same upper-case
	 * keys as the fields.
	 */
	@JsonProperty("VBRN_COD")
	public String getVBRN_COD() {
		return VBRN_COD;
	}

	@JsonProperty("VBRN_NAM")
	public String getVBRN_NAM() {
		return VBRN_NAM;
	}

	@JsonProperty("VTYP_COD")
	public String getVTYP_COD() {
		return VTYP_COD;
	}

	@JsonProperty("VTYP_NAM")
	public String getVTYP_NAM() {
		return VTYP_NAM;
	}
	
	@JsonProperty("RNK")
	public Integer getRNK() {
		return RNK;
	}

	@JsonProperty("ITM")
	public Integer getITM() {
		return ITM;
	}

	@JsonProperty("TAR")
	public String getTAR() {
		return TAR;
	}

	@JsonProperty("BRN")
	public String getBRN() {
		return BRN;
	}

	@JsonProperty("TYP")
	public String getTYP() {
		return TYP;
	}

	@JsonProperty("COL")
	public String getCOL() {
		return COL;
	}

	@JsonProperty("STG")
	public Integer getSTG() {
		return STG;
	}

	@JsonProperty("TON")
	public Double getTON() {
		return TON;
	}

	@JsonProperty("MIL")
	public Integer getMIL() {
		return MIL;
	}

	@JsonProperty("CND")
	public String getCND() {
		return CND;
	}

	@JsonProperty("COD")
	public String getCOD() {
		return COD;
	}

	@JsonProperty("YER")
	public Integer getYER() {
		return YER;
	}

	@JsonProperty("AGE")
	public Integer getAGE() {
		return AGE;
	}

	@JsonProperty("VCC")
	public Double getVCC() {
		return VCC;
	}

	@JsonProperty("CHS")
	public String getCHS() {
		return CHS;
	}

	@JsonProperty("ENG")
	public String getENG() {
		return ENG;
	}

	@JsonProperty("VIN")
	public String getVIN() {
		return VIN;
	}

	@JsonProperty("INF")
	public String getINF() {
		return INF;
	}
	
	/**
	 * A field stays null when its element is missing or fails conversion, and an Integer field
	 * also stays null on blank text; a failure on one field is printed and the loop moves on.
	 */
	public Vehicle(DataSet doc) {
		super();
		
		// getDeclaredFields returns only this class's own fields, so adding a field here makes
		// this constructor try to read an element of the same name.
		Field[] fields = this.getClass().getDeclaredFields();
		
		this.RNK = doc.ds("keys").de("RNK").getContentInteger();
		DataSet normal = doc.ds("normal");
		
		for(Field field : fields) {
			if(!field.getName().equals("RNK")) {
				field.setAccessible(true);
				try {
					
					// Underscores become path separators, so VBRN_COD reads element COD inside
					// segment VBRN of normal, while a plain name such as COL reads element COL
					// directly.
					String dataField = field.getName().replace("_", ".");
					
					switch (field.getType().getName()) {
					case "java.lang.String":
						
						// BRN and TYP may arrive either as a segment holding NAM and COD or as a
						// single element. All four blocks below run for each of these six fields,
						// and a later block overwrites what an earlier one set.
						if(field.getName().equals("BRN") || field.getName().equals("VBRN_COD") || field.getName().equals("VBRN_NAM") || 
								field.getName().equals("TYP") || field.getName().equals("VTYP_COD") || field.getName().equals("VTYP_NAM")) {
							
							// Read BRN Values
							try {
								// With a BRN segment only VBRN_NAM and VBRN_COD are filled from
								// its NAM and COD, and the BRN field itself is not written here.
								if(normal.ds("BRN") != null) {
									if (field.getName().equals("VBRN_NAM"))
										field.set(this, normal.de("BRN.NAM").getString(""));
									if (field.getName().equals("VBRN_COD"))
										field.set(this, normal.de("BRN.COD").getString(""));
								}
							} catch(ClassCastException exp) { // Catch error if BRN is Field
								// This fallback writes the BRN value into the brand fields only.
								if(normal.de("BRN") != null && field.getName().contains("BRN")) {
									field.set(this, normal.de("BRN").getString(""));
								}
							}
							
							// Read VBRN values
							if(normal.ds("VBRN") != null) {
								// Running after the BRN block, a VBRN segment wins: with BRN.NAM
								// "X" and VBRN.NAM "Y", VBRN_NAM ends as "Y".
								if (field.getName().equals("VBRN_NAM"))
									field.set(this, normal.de("VBRN.NAM").getString(""));
								if (field.getName().equals("VBRN_COD"))
									field.set(this, normal.de("VBRN.COD").getString(""));
							}
							
							// Read TYP Values
							try {
								// A TYP segment fills VTYP_NAM and VTYP_COD from NAM and COD. A
								// TYP element lands in the catch, which copies it into TYP,
								// VTYP_COD and VTYP_NAM, since each of those names contains TYP.
								if(normal.ds("TYP") != null) {
									if (field.getName().equals("VTYP_NAM"))
										field.set(this, normal.de("TYP.NAM").getString(""));
									if (field.getName().equals("VTYP_COD"))
										field.set(this, normal.de("TYP.COD").getString(""));
								}
							} catch(ClassCastException exp) { // Catch error if TYP is Field
								if(normal.de("TYP") != null && field.getName().contains("TYP")) {
									field.set(this, normal.de("TYP").getString(""));
								}
							}
							
							// Read VTYP Values
							if(normal.ds("VTYP") != null) {
								// Like VBRN, a VTYP segment overrides whatever the TYP block set.
								if (field.getName().equals("VTYP_NAM"))
									field.set(this, normal.de("VTYP.NAM").getString(""));
								if (field.getName().equals("VTYP_COD"))
									field.set(this, normal.de("VTYP.COD").getString(""));
							}
							
						} else if(normal.de(dataField) != null) {
							field.set(this, normal.de(dataField).getString(""));
						}

						break;
					// Integer content is taken as is. Anything else is read through its string
					// form as a double and truncated toward zero, so "12.7" gives 12 and "-3.9"
					// gives -3. Blank text leaves the field null, and unparsable text raises
					// NumberFormatException, which the catch below handles.
					case "java.lang.Integer":
						Object value = null;
						if(normal.de(dataField) != null)
							value = normal.de(dataField).getContent();
						if (value != null) {
							if (value.getClass().getName().equals("java.lang.Integer"))
								field.set(this, normal.de(dataField).getInt());
							else {
								String stringValue = String.valueOf(value);
								if (stringValue != null && !stringValue.trim().equals("")) {
									value = (Double.valueOf(stringValue)).intValue();
									field.set(this, value);
								}
							}
						}
						
						break;
					case "java.lang.Double":
						
						value = null;
						
						if(normal.de(dataField) != null)
							value = normal.de(dataField).getContent();
						
						if (value != null) {
							// Non-Double content, such as an Integer or a String, is converted
							// through its string form; unparsable text throws
							// NumberFormatException, which the catch below takes as an
							// IllegalArgumentException, leaving the field null.
							if (value.getClass().getName().equals("java.lang.Double"))
								field.set(this, normal.de(dataField).getDouble());
							else {
								// An Integer content of 5, for example, becomes 5.0.
								value = Double.valueOf(String.valueOf(value));
								field.set(this, value);
							}
						}
						
						break;
						
					// String content is parsed with the pattern yyyy-MM-dd HH:mm:ss; a parse
					// failure is printed and leaves the field null. Any other content is cast to
					// Date.
					case "java.util.Date":
						value = normal.de(dataField).getContent();
						
						if(value != null) {
							
							value = normal.de(dataField).getContent();
							
							if(value instanceof String) {
								
								try {
									field.set(this, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) value));
								} catch(ParseException parseExc) {
									parseExc.printStackTrace();
								}
	
							} else {
								field.set(this, (Date)normal.de(dataField).getContent());
							}
						}
						
						break;
					// Content of any other field type is assigned as is; field.set throws
					// IllegalArgumentException when it does not fit the field type, and the catch
					// below handles that.
					default:
						value = normal.de(dataField).getContent();
						if(value != null) {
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
		if (!(obj instanceof Vehicle))
			return false;

		Vehicle veh = (Vehicle) obj;

		// Compares the 21 data fields through DocumentUtils.equals and ignores RNK; hashCode
		// hashes the same 21 fields, so equal vehicles share a hash.
		return DocumentUtils.equals(this.getITM(), veh.getITM()) && DocumentUtils.equals(this.getTAR(), veh.getTAR())
				&& DocumentUtils.equals(this.getBRN(), veh.getBRN())
				&& DocumentUtils.equals(this.getVBRN_COD(), veh.getVBRN_COD())
				&& DocumentUtils.equals(this.getVBRN_NAM(), veh.getVBRN_NAM())
				&& DocumentUtils.equals(this.getTYP(), veh.getTYP())
				&& DocumentUtils.equals(this.getVTYP_COD(), veh.getVTYP_COD())
				&& DocumentUtils.equals(this.getVTYP_NAM(), veh.getVTYP_NAM())
				&& DocumentUtils.equals(this.getCOL(), veh.getCOL()) && DocumentUtils.equals(this.getSTG(), veh.getSTG())
				&& DocumentUtils.equals(this.getTON(), veh.getTON()) && DocumentUtils.equals(this.getMIL(), veh.getMIL())
				&& DocumentUtils.equals(this.getCND(), veh.getCND()) && DocumentUtils.equals(this.getCOD(), veh.getCOD())
				&& DocumentUtils.equals(this.getYER(), veh.getYER()) && DocumentUtils.equals(this.getAGE(), veh.getAGE())
				&& DocumentUtils.equals(this.getVCC(), veh.getVCC()) && DocumentUtils.equals(this.getCHS(), veh.getCHS())
				&& DocumentUtils.equals(this.getENG(), veh.getENG()) && DocumentUtils.equals(this.getVIN(), veh.getVIN())
				&& DocumentUtils.equals(this.getINF(), veh.getINF());
	}

	@Override
	public int hashCode() {
		return Objects.hash(ITM, TAR, BRN, VBRN_COD, VBRN_NAM, TYP, VTYP_COD, VTYP_NAM, COL, STG, TON, MIL, CND, COD,
				YER, AGE, VCC, CHS, ENG, VIN, INF);
	}

	/**
	 * Returns the vehicles sorted by ascending RNK, or null for a null array. The map keeps one
	 * vehicle per rank, the last one seen, so ranks 3, 1, 3 give two vehicles: rank 1, then the
	 * second rank-3 vehicle. A null rank alongside other ranks makes the sort throw
	 * NullPointerException.
	 */
	public static Vehicle[] orderByRank(Vehicle[] vehicles) {

		if (vehicles == null)
			return null;

		HashMap<Integer, Vehicle> unSorted = new HashMap<Integer, Vehicle>();
		for (Vehicle vehicle : vehicles) {
			unSorted.put(vehicle.getRNK(), vehicle);
		}
		// Copying the keys into an array-backed list gives a list that can be sorted apart from
		// the map's key set.
		List<Integer> keys = Arrays.asList(unSorted.keySet().toArray(new Integer[unSorted.size()]));
		Collections.sort(keys);

		List<Vehicle> sorted = new ArrayList<Vehicle>();
		for (Integer key : keys) {
			sorted.add(unSorted.get(key));
		}

		return sorted.toArray(new Vehicle[sorted.size()]);
	}
}
