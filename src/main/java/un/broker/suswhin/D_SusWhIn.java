/*
 * Describes the SusWhIn document as a tree keyed by INSTANCE_ID. Its segments hold codes under
 * IDE.CUO, CMP, DEC with its REF year and number, and WHS, plus ITM, TAR.HSC and GDS.ORG.CTY. DAT,
 * WGT, QTY and GTY hold begin and out values. The document registers F_SusWhsIn as its finder and
 * leaves the other definition hooks empty.
 */
package un.broker.suswhin;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;

import un.kernel.core.KDocument;

public final class  D_SusWhIn extends KDocument implements C_SusWhIn
{
    public D_SusWhIn()    {
        // The document name is looked up through lng in the un.asybrk message group.
        super(lng("SusWhIn"));        
    }

    @Override
    public void define_DataModel()    {    	        
    	 // INSTANCE_ID is declared as the key before any segment is built.
    	 this.key(D_SusWhIn.INSTANCE_ID);
    	    	  	 
         // Segments nest by chaining seg, so this builds the path IDE, CUO, COD that finders reach
         // with ds("IDE").ds("CUO").de("COD").
         DataSet ide =  this.seg(D_SusWhIn.IDE);
    	 DataSet cuo = ide.seg(D_SusWhIn.CUO);
    	       	     cuo.add(D_SusWhIn.COD);
    	 
    	     
    	 DataSet cmp = this.seg(D_SusWhIn.CMP);
    		 	    cmp.add(D_SusWhIn.COD);
    	 						
    	 DataSet dec = this.seg(D_SusWhIn.DEC);
    		 dec.add(D_SusWhIn.COD);
    		 DataSet ref = dec.seg(D_SusWhIn.REF);
    		 ref.add(D_SusWhIn.YER);
    		 ref.add(D_SusWhIn.NBR);
    		 
    	 
    	 this.seg(D_SusWhIn.WHS).add(D_SusWhIn.COD);
    	 this.add(D_SusWhIn.ITM);
    	 // TAR and HSC are unqualified here and resolve to the interface constants; HSC holds the
    	 // two elements NBR and NB5.
    	 DataSet hsc = this.seg(TAR).seg(HSC);
    	 hsc.add(D_SusWhIn.NBR);
    	 hsc.add(D_SusWhIn.NB5);
    	 this.seg(D_SusWhIn.GDS).seg(D_SusWhIn.ORG).add(D_SusWhIn.CTY);
    	 
    	 // DAT holds BEG, OUT and END, WGT and QTY hold only BEG and OUT, and GTY adds RLS.
    	 DataSet dat= this.seg(DAT);
    		 dat.add(D_SusWhIn.BEG);
    		 dat.add(D_SusWhIn.OUT);
    		 dat.add(D_SusWhIn.END);     	
    		 
    	 DataSet wgt= this.seg(D_SusWhIn.WGT);
    		 wgt.add(D_SusWhIn.BEG);
    		 wgt.add(D_SusWhIn.OUT);
    		 
    	 DataSet qty= this.seg(D_SusWhIn.QTY);
    	     qty.add(D_SusWhIn.BEG);
    	     qty.add(D_SusWhIn.OUT);
    	     DataSet gty= this.seg(GTY);
     		 gty.add(D_SusWhIn.BEG);
     		 gty.add(D_SusWhIn.OUT);
     		 gty.add(D_SusWhIn.RLS);

    	 	 this.add(LNG);

    	   
    }

    @Override
    public void define_ReferenceModel() {
    	// Only F_SusWhsIn is registered here, and its field paths name the elements defined above.
    	this.define_Finder(new F_SusWhsIn());
    }

    @Override
    public void define_FinderModel()    {}        
    @Override
    public void define_CrossImplHTModel()    {}
    @Override
    public void define_AttachedFinderRule()    {}    
    @Override
    public void define_ClientBusinessRule()    {}
    @Override
    public void define_DataInformation() {}
    /**
     * Static because the constructor calls it inside the super argument, where Java allows no
     * instance calls.
     */
    public static String lng(final String property) {
	return IntlObj.createMessage("un.asybrk", property);
    }


}
