/*
 * Defines the data model and rules of one numbered ITM item in D_ExitNote. Each item holds a SAD
 * segment with nested CUO, DEC, ASS, PCK (with TYP) and WGT segments, plus MAN and BOL references.
 * D_ExitNote creates the item through numberedItm("ITM", new DS_Itm()). define_DocumentRules
 * attaches a UN_PKG_TAB connector rule to the package type code, and the parent document registers
 * that table as historized and dates it from WDE.
 */
package un.broker.exitnote;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.interfaces.KDocumentInterface;

import un.kernel.core.rules.KR_HTConnectorFactory;

public class DS_Itm extends KNumberedSubDocument implements C_ExitNote {

  public void define_DataModel() {
    
    DataSet ds_SAD = seg("SAD");
    ds_SAD.add("ITM");
    
    DataSet ds_CUO = ds_SAD.seg("CUO");
    ds_CUO.add("COD");
    ds_CUO.add("NAM");
    
    DataSet ds_DEC = ds_SAD.seg("DEC");
    ds_DEC.add("YEA");
    ds_DEC.add("NBR");
    
    DataSet ds_ASS = ds_SAD.seg("ASS");
    ds_ASS.add("YEA");
    ds_ASS.add("SER");
    ds_ASS.add("NBR");
    // ASS DAT is the only date-typed element in the item.
    ds_ASS.add("DAT").setDateType();
    
    DataSet ds_PCK = ds_SAD.seg("PCK");
    ds_PCK.add("MK1");
    ds_PCK.add("MK2");
    ds_PCK.add("NBR");
    
    DataSet ds_TYP = ds_PCK.seg("TYP");
    ds_TYP.add("COD");
    ds_TYP.add("NAM");
    
    DataSet ds_WGT = ds_SAD.seg("WGT");
    ds_WGT.add("GRS");
    
    DataSet ds_MAN = seg("MAN");
    ds_MAN.add("REF");
    
    DataSet ds_BOL = seg("BOL");
    ds_BOL.add("REF");
    
  }
  
  /**
   * Reports the item as non-empty whatever its contents.
   */
  public boolean isEmpty(){
      return false;
  }
  
  public void define_DocumentRules(KDocumentInterface doc) {
     
     // The cast throws ClassCastException if this item is used under another document type.
     D_ExitNote exitNote = (D_ExitNote) doc;
    
    // Calls the define_MandatoryDataRule hook below, which adds no rules, so no item element gets
    // a mandatory check here.
    define_MandatoryDataRule();
     
     // This follows the same connector pattern as in D_ExitNote: table UN_PKG_TAB and code column
     // PKG_COD, with parallel one-entry arrays that map column PKG_DSC to TYP NAM by position.
     Data[] targets1 = new Data[] {ds("SAD").ds("PCK").ds("TYP").de("NAM")};
     String[] targets1Name = new String[] {"PKG_DSC"};
     
     Rule ruleTarget1 = KR_HTConnectorFactory.getHTConnectorRule(
                 exitNote,
                 "UN_PKG_TAB", 
                 0,
                 "PKG_COD",
                 targets1,
                 targets1Name
                 );
    
     // The connector fires on DATA_VERIFY of the type code, so TYP NAM follows changes to TYP COD.
     ds("SAD").ds("PCK").ds("TYP").de("COD").addRule(ruleTarget1, KernelEventConstants.DATA_VERIFY);
     
  }
  
  public void define_ClientBusinessRule(){
      // Registers R_Init_Item for the SUB_DOCUMENT_INIT event of this item.
      addRule(new R_Init_Item(), KernelEventConstants.SUB_DOCUMENT_INIT);
  }
  
  public void define_MandatoryDataRule(){}
  
  public void define_ReferenceDataRule(){}  
}
