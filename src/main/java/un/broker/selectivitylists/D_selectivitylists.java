/*
 * Defines the selectivity lists document: a code, a description, an administration and a working
 * date, plus six item lists for companies, declarants, countries, tariff, transport identities and
 * containers. Each list has a matching segment under TMP. The country, tariff and administration
 * tables are historized against WDE, and code and description are mandatory. Company and declarant
 * temp codes get attached finders with R_Init_Finder_Historized. fillCmp copies a code and name
 * into a target data set.
 */
package un.broker.selectivitylists;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;

import un.broker.asysad.R_Init_Finder_Historized;
import un.kernel.core.KDocument;
import un.kernel.core.rules.KR_HTSetDateFactory;
import un.kernel.util.AWClientTranslator;

public final class D_selectivitylists extends KDocument implements C_selectivitylists {

	public D_selectivitylists() {
		super("selectivitylists");
	}

	@Override
	public void define_DataModel() {

		key(INSTANCE_ID);
		add(ADM);
		add(WDE);
		add(TMZ);		
		add(COD);
		add(DSC);

		// TMP nests one segment per list; the TAR and CTN segments have no NAM field.
		DataSet tmp = seg(TMP);
		DataSet cmp = tmp.seg(CMP);
		cmp.add(TMP);
		cmp.add(COD);
		cmp.add(NAM);

		DataSet dec = tmp.seg(DEC);
		dec.add(TMP);
		dec.add(COD);
		dec.add(NAM);

		DataSet cty = tmp.seg(CTY);
		cty.add(TMP);
		cty.add(COD);
		cty.add(NAM);

		DataSet idt = tmp.seg(IDT);
		idt.add(TMP);
		idt.add(COD);
		idt.add(NAM);
		
		DataSet tar = tmp.seg(TAR);
		tar.add(TMP);
		tar.add(COD);

		DataSet ctn = tmp.seg(CTN);
		ctn.add(TMP);
		ctn.add(COD);

		// Each list key matches its TMP segment name; for example, CMP rows are
		// DS_selectivitylistsCmp.
		itm(CMP, new DS_selectivitylistsCmp());
		itm(DEC, new DS_selectivitylistsDec());
		itm(CTY, new DS_selectivitylistsCty());
		itm(TAR, new DS_selectivitylistsTar());
		itm(IDT, new DS_selectivitylistsIDTrp());
		itm(CTN, new DS_selectivitylistsCtn());
		
		AWClientTranslator.setLocale(this);		
		
		define_DataInformation();

	}

	@Override
	public void define_DataInformation() {
		this.setHumanName("");
	}

	@Override
	public void define_FinderModel() {
		
		define_Finder(F_selectivitylists.finder);
	}

	@Override
	public void define_ReferenceModel() {
		
	}

	@Override
	public void define_CrossImplHTModel() {

	    defineHistorizedTable(UN_CTY_TAB, CTY_TAB_EVENT);
	    defineHistorizedTable(UN_TAR_TAB, TAR_TAB_EVENT);
	    defineHistorizedTable(UN_ADM_TAB, ADM_TAB_EVENT);
	}

	@Override
	public void define_ClientBusinessRule() {
		
		addRule(new R_Init_Document(), KernelEventConstants.DOCUMENT_INIT);
		
		de(COD).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		de(DSC).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		
		// WDE gets one set-date rule per historized table, and all of them fire on verify.
		Rule rule = KR_HTSetDateFactory.getSetDateRule(this, UN_CTY_TAB, new DataField());		
		de(WDE).addRule(rule, KernelEventConstants.DATA_VERIFY);

		rule = KR_HTSetDateFactory.getSetDateRule(this, UN_TAR_TAB, new DataField());		
		de(WDE).addRule(rule, KernelEventConstants.DATA_VERIFY);
		
		rule = KR_HTSetDateFactory.getSetDateRule(this, UN_ADM_TAB, new DataField());		
		de(WDE).addRule(rule, KernelEventConstants.DATA_VERIFY);
		
		
		define_AttachedFinderRule();

	}
	
	/**
	 * Copies COD, and NAM if the target has that field, from from into to; a null from clears
	 * them. The NAM check lets targets without that field, such as the TAR and CTN segments, take
	 * only the code.
	 */
	public static void fillCmp(DataSet from, DataSet to) {

		DataSet from_keys = ((from != null) ? from.ds("keys") : null);

	    if (from_keys == null && (from != null)) {
		from_keys = from;
	    }

	    DataSet to_keys = to.ds("keys");

	    if (to_keys == null) {
		to_keys = to;
	    }

	    to.de(COD).tryToSetContent((from != null) ? from.de(COD).getContent() : null);

	    if (to.de(NAM) != null) {
	    	to.de(NAM).tryToSetContent((from != null) ? from.de(NAM).getContent() : null);
	    }
	        
	}
	
	public void define_AttachedFinderRule() {

		// Company and declarant temp codes get attached finders, each given an
		// R_Init_Finder_Historized built on this document's WDE.
		ds(TMP).ds(CMP).de(COD).setAttachedFinder("Cmp", "code", lng("Company"));

		ds(TMP).ds(CMP).de(COD).getAttachedFinder().addRule(new R_Init_Finder_Historized(de(WDE)));
		
		ds(TMP).ds(DEC).de(COD).setAttachedFinder("Decl", "decl_code", lng("Declarant"));
				
		ds(TMP).ds(DEC).de(COD).getAttachedFinder().addRule(new R_Init_Finder_Historized(de(WDE)));

	}	

	private static String lng(String property) {
		return IntlObj.createMessage("un.asybrk",property);
	}
}
