/*
 * Holds an office, year and number as three mutable strings. The no-argument constructor with
 * setters fills them one by one, and the three-argument constructor sets them at once. A field
 * stays null until it is set.
 */
package un.broker.inspact.sor;

import java.io.Serializable;

/**
 * Serializable reference of a registered document, used here for the manifest: its customs
 * office, year and number.
 */
public class ReferenceBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String office;
	private String year;
	private String number;
	
	public ReferenceBean() {
	}
	
	public ReferenceBean(String office, String year, String number) {
		this.office = office;
		this.year = year;
		this.number = number;
	}
	
	public String getOffice() {
		return office;
	}
	public void setOffice(String office) {
		this.office = office;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	
	@Override
	public String toString() {
		// Prints all three fields, and any field still unset shows as null.
		return "ReferenceBean [office=" + office + ", year=" + year + ", number=" + number + "]";
	}
	
}
