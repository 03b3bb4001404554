package un.broker.writeoff.historic;

import so.kernel.core.DataSet;

import un.kernel.core.KDocument;

/**
 * The write off is organized under these segments:
 * IDE   (key) identifies the write off
 * CUO   the customs office
 * SAD   identifies the SAD the write off belongs to
 * EXT   the written off quantities
 */
public class D_HisWriteOff extends KDocument implements C_HisWriteOff {

	public D_HisWriteOff() {
		super("HisWriteOff");
	}

	/**
	 * IDE is built under getKeys(), so TYP, REF and INS together form the document key; changing
	 * them changes how stored write offs are found.
	 */
	public void define_DataModel() {
		DataSet keys=getKeys();
		DataSet keys_ide = keys.seg(IDE);
		keys_ide.add(TYP);
		keys_ide.add(REF);
		keys_ide.add(INS);
		
		add(WDE);  // write off description
		
		DataSet cuo = seg(CUO);
		cuo.add(COD);
		cuo.add(NAM);
		
		DataSet sad = seg(SAD);
		sad.add(SER);
		sad.add(NBR);
		// Only SAD DAT is typed as a date; every other field keeps its default type.
		sad.add(DAT).setDateType();
		sad.add(INS);
		sad.add(ITM);
		
		DataSet ext = seg(EXT);
		// NBR here holds the written off packages, unlike SAD NBR, which is the assessment number.
		ext.add(NBR);  // written off packages
		ext.add(WGT);  // write off weight
		ext.add(CTN);  // written off container
		ext.add(LIN);
		
		add(LNG);
	}

	public void define_FinderModel() {
		define_Finder(new F_HisWriteOff());
	}
	
	
}
