/*
 * Defines the SelectivityParam document for the kernel. Its parts are the data model of fields and
 * nested segments, the finder, the historized customs-office table and the client-side rules.
 * Rules are attached by path (for example RAT.EXP.RED) to fields that define_DataModel creates, so
 * renaming a tag means changing both places. On verify, the rate, hit, weight and office-code
 * fields are mandatory. R_CheckBoxGroup keeps the checkbox pairs opposite, and R_Init_Document
 * fills defaults on DOCUMENT_INIT.
 */
package un.broker.selectivityparam;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;

import un.kernel.core.KDocument;
import un.kernel.core.rules.KR_HTSetDateFactory;
import un.kernel.util.AWClientTranslator;

public final class D_SelectivityParam extends KDocument  {
	private static final long serialVersionUID = 1L;

public D_SelectivityParam(){

	    super("SelectivityParam");
	}
	//________________________________________________________________________
	//_______________________Data model _______________________________________
	//________________________________________________________________________	
	public void define_DataModel() {

		//0. the key
		key(C_SelectivityParam.INSTANCE_ID);
		// temporary field used in the init document rule
		add(C_SelectivityParam.WDE);
		add(C_SelectivityParam.TMZ);
		
		add(C_SelectivityParam.DEL) ;
		add(C_SelectivityParam.MIN) ;
		//1.0 the Segment for authorisation
		add(C_SelectivityParam.AUT);
		//1.1 the segment for Generation
		add(C_SelectivityParam.EXP) ;
		add(C_SelectivityParam.IMP) ;
		// TYP holds the NOR/MIN pair that R_CheckBoxGroup keeps opposite. Unticking NOR or ticking
		// MIN clears and disables WGT.DCL and WGT.ITM.
		DataSet typ = seg(C_SelectivityParam.TYP);
		typ.add(C_SelectivityParam.NOR);
		typ.add(C_SelectivityParam.MIN);
		//2.0 the Sgement for the customs office
		DataSet cuo = seg(C_SelectivityParam.CUO);
		cuo.add(C_SelectivityParam.COD);
		cuo.add(C_SelectivityParam.NAM);
		//3.0 the random rates
		DataSet rat = seg(C_SelectivityParam.RAT);
		// RAT.EXP has five fields, but only RED, YEL and BLU get the mandatory rule. For a new
		// document R_Init_Document sets GRE to 100 and RED, YEL and BLU to 0.
		DataSet exp=rat.seg(C_SelectivityParam.EXP);
		exp.add(C_SelectivityParam.RED);
		exp.add(C_SelectivityParam.YEL);
		exp.add(C_SelectivityParam.BLU);
		exp.add(C_SelectivityParam.GRE);
		exp.add(C_SelectivityParam.SCA);
		DataSet rdm= rat.seg(C_SelectivityParam.RDM);
		rdm.add(C_SelectivityParam.RED);
		rdm.add(C_SelectivityParam.YEL);
		rdm.add(C_SelectivityParam.BLU);
		//4.0 the hit activation
		DataSet hit= seg(C_SelectivityParam.HIT);
		hit.add(C_SelectivityParam.RED);
		hit.add(C_SelectivityParam.YEL);
		hit.add(C_SelectivityParam.BLU);
		//5.0 for maximum amount
		DataSet wgt = seg(C_SelectivityParam.WGT) ;
		wgt.add(C_SelectivityParam.DCL);
		wgt.add(C_SelectivityParam.ITM);
		AWClientTranslator.setLocale(this);
		//____________________________________________________________
		//_________________ End data model ______________________________
		//____________________________________________________________
	}
	//_________________________________________________________________________
	public void define_FinderModel() {
		// Finder layout comes from the single static F_SelectivityParam.finder instance.
		define_Finder(F_SelectivityParam.finder);		
	}	

	public void define_ReferenceModel()
	{
	}
	
	//_________________________________________________________________________
	public void define_CrossImplHTModel() {
		
		defineHistorizedTable(C_SelectivityParam.UN_CUO_TAB,C_SelectivityParam.CUO_TAB_EVENT); 

	}
	//_________________________________________________________________________
	//______________ The business rule definition _______________________________
	//_________________________________________________________________________
	public void define_ClientBusinessRule() {

		// The set-date rule is built for UN_CUO_TAB with a fresh DataField and runs on WDE's
		// DATA_VERIFY.
		Rule rule1 = KR_HTSetDateFactory.getSetDateRule(this, C_SelectivityParam.UN_CUO_TAB,
				new DataField());
		de(C_SelectivityParam.WDE).addRule(rule1, KernelEventConstants.DATA_VERIFY);
		// One shared KR_DataMandatory instance guards twelve fields: the RED, YEL and BLU fields
		// of RAT.EXP, RAT.RDM and HIT, plus WGT.DCL, WGT.ITM and CUO.COD.
		ds(C_SelectivityParam.RAT).ds(C_SelectivityParam.EXP).de(C_SelectivityParam.RED).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		ds(C_SelectivityParam.RAT).ds(C_SelectivityParam.EXP).de(C_SelectivityParam.YEL).addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY );
		ds(C_SelectivityParam.RAT).ds(C_SelectivityParam.EXP).de(C_SelectivityParam.BLU).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		ds(C_SelectivityParam.RAT).ds(C_SelectivityParam.RDM).de(C_SelectivityParam.RED).addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY );
		ds(C_SelectivityParam.RAT).ds(C_SelectivityParam.RDM).de(C_SelectivityParam.YEL).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		ds(C_SelectivityParam.RAT).ds(C_SelectivityParam.RDM).de(C_SelectivityParam.BLU).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		ds(C_SelectivityParam.HIT).de(C_SelectivityParam.RED).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		ds(C_SelectivityParam.HIT).de(C_SelectivityParam.YEL).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		ds(C_SelectivityParam.HIT).de(C_SelectivityParam.BLU).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		ds(C_SelectivityParam.WGT).de(C_SelectivityParam.DCL).addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY );
		ds(C_SelectivityParam.WGT).de(C_SelectivityParam.ITM).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		ds(C_SelectivityParam.CUO).de(C_SelectivityParam.COD).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		addRule(new R_Init_Document(),KernelEventConstants.DOCUMENT_INIT)  ;
		// Each of the four checkboxes gets its own R_CheckBoxGroup. The rule finds which box fired
		// by comparing the event's data field, so one class serves all four.
		de(C_SelectivityParam.EXP).addRule(new R_CheckBoxGroup(), KernelEventConstants.DATA_VERIFY);
		de(C_SelectivityParam.IMP).addRule(new R_CheckBoxGroup(), KernelEventConstants.DATA_VERIFY);
		ds(C_SelectivityParam.TYP).de(C_SelectivityParam.NOR).addRule(new R_CheckBoxGroup(), KernelEventConstants.DATA_VERIFY);
		ds(C_SelectivityParam.TYP).de(C_SelectivityParam.MIN).addRule(new R_CheckBoxGroup(), KernelEventConstants.DATA_VERIFY);
		// R_ExpectedRate is attached to the RAT.EXP segment, while R_RandomRate and R_Rates are
		// both attached to RAT and run on RAT's DATA_VERIFY.
		ds(C_SelectivityParam.RAT).ds(C_SelectivityParam.EXP).addRule(new R_ExpectedRate(), KernelEventConstants.DATA_VERIFY);
		ds(C_SelectivityParam.RAT).addRule(new R_RandomRate(),KernelEventConstants.DATA_VERIFY);
		ds(C_SelectivityParam.RAT).addRule(new R_Rates(), KernelEventConstants.DATA_VERIFY) ;
		ds(C_SelectivityParam.HIT).addRule(new R_Hits(), KernelEventConstants.DATA_VERIFY) ;
		
		
	}

}
