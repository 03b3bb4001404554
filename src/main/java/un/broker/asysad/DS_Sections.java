package un.broker.asysad;

import so.kernel.core.KNumberedSubDocument;

/**
 * A selectivity section of the declaration: SEC[n], its examiner, the criterion that selected it,
 * and FLG set once the section's examination is done.
 */
public class DS_Sections extends KNumberedSubDocument {

	private static final long serialVersionUID = 1L;

	public void define_DataModel() {
		add("NAM");
		// seg creates EXA and CRI; the ds calls that follow add to those same segments.
		seg("EXA").add("COD");
		ds("EXA").add("NAM");
		ds("EXA").add("TYP");
		seg("CRI").add("COD");
		ds("CRI").add("DOC");
		add("FLG");
		add("DAT").setDateType();
		add("CMT");
	}
}
