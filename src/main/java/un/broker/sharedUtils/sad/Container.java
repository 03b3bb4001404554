/*
 * Holds one container row of a declaration as a plain object whose fields Jackson reads and writes
 * under the JsonProperty names. The no-argument constructor serves deserialization, while the
 * DataSet constructor copies RNK from the "keys" subset and every other declared field from the
 * "normal" subset by reflection, converting each content to the field's Java type. equals and
 * hashCode both cover the ten fields other than RNK, so rank takes no part in identity;
 * orderByRank uses RNK only to put an array in order.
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

public class Container {

	@JsonProperty("RNK")
	private Integer RNK;

	@FieldDescription(name = "Item Number")
	@JsonProperty("ITM_NBR")
	private Integer ITM_NBR;

	@FieldDescription(name = "Container Identification")
	@JsonProperty("IDT")
	private String IDT;

	@FieldDescription(name = "Container Type")
	@JsonProperty("TYP")
	private String TYP;

	@FieldDescription(name = "Empty Full Indicator")
	@JsonProperty("FUL")
	private String FUL;

	@FieldDescription(name = "Gross Weight of container")
	@JsonProperty("WTC")
	private Double WTC;

	@FieldDescription(name = "Good Description")
	@JsonProperty("GDS")
	private String GDS;

	@FieldDescription(name = "Package Type")
	@JsonProperty("PKG_TYP")
	private String PKG_TYP;

	@FieldDescription(name = "Package Number")
	@JsonProperty("PKG_NBR")
	private Double PKG_NBR;

	@FieldDescription(name = "Package Weight")
	@JsonProperty("PKG_WGT")
	private Double PKG_WGT;

	@FieldDescription(name = "Unload Indicator")
	@JsonProperty("UNL")
	private String UNL;

	@JsonProperty("RNK")
	public Integer getRNK() {
		return RNK;
	}

	@JsonProperty("ITM_NBR")
	public Integer getITM_NBR() {
		return ITM_NBR;
	}

	@JsonProperty("IDT")
	public String getIDT() {
		return IDT;
	}

	@JsonProperty("TYP")
	public String getTYP() {
		return TYP;
	}

	@JsonProperty("FUL")
	public String getFUL() {
		return FUL;
	}

	@JsonProperty("WTC")
	public Double getWTC() {
		return WTC;
	}

	@JsonProperty("GDS")
	public String getGDS() {
		return GDS;
	}

	@JsonProperty("PKG_TYP")
	public String getPKG_TYP() {
		return PKG_TYP;
	}

	@JsonProperty("PKG_NBR")
	public Double getPKG_NBR() {
		return PKG_NBR;
	}

	@JsonProperty("PKG_WGT")
	public Double getPKG_WGT() {
		return PKG_WGT;
	}

	@JsonProperty("UNL")
	public String getUNL() {
		return UNL;
	}

	public Container() {}

	public Container(DataSet doc) {
		// Every declared field is visited, so a field added to this class is filled automatically
		// when its name, with underscores turned into dots, matches a data element path.
		Field[] fields = this.getClass().getDeclaredFields();
		RNK = doc.ds("keys").de("RNK").getContentInteger();
		DataSet normal = doc.ds("normal");
		for (Field field : fields) {
			// RNK is taken from the "keys" subset above, not from "normal", so it must not be
			// overwritten here.
			if (field.getName().equals("RNK")) {
				continue;
			}
			field.setAccessible(true);
			try {
				// field names map to data element paths, e.g. PKG_TYP -> PKG.TYP
				String dataField = field.getName().replace("_", ".");
				Object value = null;
				// A missing element leaves value null, and every branch below then leaves the
				// field at null.
				if (normal.de(dataField) != null) {
					value = normal.de(dataField).getContent();
				}

				switch (field.getType().getName()) {
				case "java.lang.Double":
					if (value != null) {
						if (value.getClass().getName().equals("java.lang.Double")) {
							// Content already held as a Double is read through the element's own
							// getDouble.
							field.set(this, normal.de(dataField).getDouble());
						} else {
							// Non-Double content is parsed from its text, so "12.5" becomes 12.5;
							// text that is not a number throws NumberFormatException, which the
							// catch below takes as an IllegalArgumentException, leaving the field null.
							value = Double.valueOf(String.valueOf(value));
							field.set(this, value);
						}
					}
					break;
				case "java.lang.String":
					if (value != null) {
						field.set(this, normal.de(dataField).getString(""));
					}
					break;
				case "java.lang.Integer":
					if (value != null) {
						if (value.getClass().getName().equals("java.lang.Integer")) {
							field.set(this, normal.de(dataField).getInt());
						} else {
							// Non-Integer content goes through its text and a Double, so "3.0"
							// gives 3 and "3.7" is truncated to 3; blank text leaves the field
							// null.
							String stringValue = String.valueOf(value);
							if (stringValue != null && !stringValue.trim().equals("")) {
								value = Double.valueOf(stringValue).intValue();
								field.set(this, value);
							}
						}
					}
					break;
				case "java.util.Date":
					if (value != null) {
						Object dateValue = normal.de(dataField).getContent();
						if (dateValue instanceof String) {
							try {
								// Text dates must match yyyy-MM-dd HH:mm:ss, and a text that fails
								// to parse leaves the field null.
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

	@Override
	public boolean equals(Object obj) {

		if (!(obj instanceof Container)) {
			return false;
		}

		Container ctn = (Container) obj;

		// RNK is left out, so two containers that differ only in rank are compared by their other
		// fields alone.
		return DocumentUtils.equals(this.getITM_NBR(), ctn.getITM_NBR())
				&& DocumentUtils.equals(this.getIDT(), ctn.getIDT())
				&& DocumentUtils.equals(this.getTYP(), ctn.getTYP()) && DocumentUtils.equals(this.getFUL(), ctn.getFUL())
				&& DocumentUtils.equals(this.getWTC(), ctn.getWTC()) && DocumentUtils.equals(this.getGDS(), ctn.getGDS())
				&& DocumentUtils.equals(this.getPKG_TYP(), ctn.getPKG_TYP()) && DocumentUtils.equals(this.getPKG_NBR(), ctn.getPKG_NBR())
				&& DocumentUtils.equals(this.getPKG_WGT(), ctn.getPKG_WGT()) && DocumentUtils.equals(this.getUNL(), ctn.getUNL());
	}

	@Override
	public int hashCode() {
		// Hashes the same ten fields that equals compares, keeping the two consistent.
		return Objects.hash(
				  ITM_NBR, IDT, TYP, FUL, WTC, GDS,
				  PKG_TYP, PKG_NBR, PKG_WGT, UNL);
	}
	
	public static Container[] orderByRank(Container[] containers) {

		if (containers == null) {
			return null;
		}

		// Keyed by rank, so a later container with a rank already seen replaces the earlier one;
		// for ranks 3, 1, 3 the result holds two containers, ranked 1 then 3, and the rank-3 one
		// is the last in the input.
		HashMap<Integer, Container> unSorted = new HashMap<Integer, Container>();
		for (Container container : containers) {
			unSorted.put(container.getRNK(), container);
		}
		// The key set is copied into a list because a HashMap gives no order, and the sorted ranks
		// then drive the output order.
		List<Integer> keys = Arrays.asList(unSorted.keySet().toArray(new Integer[unSorted.size()]));
		Collections.sort(keys);
		List<Container> sorted = new ArrayList<Container>();

		for (Integer key : keys) {
			sorted.add(unSorted.get(key));
		}

		return sorted.toArray(new Container[sorted.size()]);
	}

}
