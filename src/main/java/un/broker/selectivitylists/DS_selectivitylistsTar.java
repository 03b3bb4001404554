package un.broker.selectivitylists;

import so.i18n.IntlObj;
import so.kernel.core.KSubDocument;

/**
 * DataSet subitem
 */
public class DS_selectivitylistsTar extends KSubDocument implements C_selectivitylists{
	
	/**
	 * Sub-document for one tariff entry, keyed by its COD.
	 */
	public DS_selectivitylistsTar() {		
	}
	
	/**
	 * DataModel definition method
	 */
	@Override
	public void define_DataModel() {
		add(COD);
		// COD identifies the tariff entry; it has no name field.
		key(de(COD));	
		// Labels are set right after the fields they name exist.
		define_DataInformation();
	}
	
	/**
	 * DataInformation definition method
	 */
	@Override
	public void define_DataInformation(){		
		setHumanName("");		
		de(COD).setHumanName(lng("Tariff code"));
	}

	@Override
	public boolean isEmpty() {
		// Always false, so an entry with no COD is still treated as having content.
		return false;
	}
	
	/**
	 * Every label key must exist in the un.asybrk bundle.
	 */
	public static IntlObj lng(String property) {
		return new IntlObj("un.asybrk",property);
	}
}
