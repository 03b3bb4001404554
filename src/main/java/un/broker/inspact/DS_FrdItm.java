/*
 * Defines the numbered sub-document DS_FrdItm, which holds code, name, the declaration item,
 * segment, field and DOM concerned, current and new values, date, user, agreement, flag and rank,
 * with human names from bundle un.asybrk.
 */
package un.broker.inspact;

import so.i18n.IntlObj;
import so.kernel.core.KNumberedSubDocument;

/**
 * this sub document contains the transaction itself i.e. the query, the frauds, ...
 */
public class DS_FrdItm extends KNumberedSubDocument implements C_InspAct {

    public void define_DataModel() {
        
        getKeys();
        
        add(COD);
        add(NAM);
        add(ITM);
        add(SEG);
        add(FLD);
        add(DOM);
        add(CUR);
        add(NEW);
        add(TDAT);
        add(USR);
        add(AGR);
        add(FLG);
        
        add(SDS_RNK);
        
        // RNK is not among the elements added above; this marks the element of that name as the
        // key.
        key(de("RNK"));
        
        // Human names are set only after all elements exist, because define_DataInformation looks
        // each one up with de.
        define_DataInformation();
    }

    // humanName definition
    public void define_DataInformation() {
        de(COD).setHumanName(lng("Inspection code"));
        de(NAM).setHumanName(lng("Inspection description"));
        de(ITM).setHumanName(lng("Declaration item"));
        de(SEG).setHumanName(lng("Declaration segment"));
        de(FLD).setHumanName(lng("Declaration field"));
        de(DOM).setHumanName(lng("Declaration field DOM"));
        de(CUR).setHumanName(lng("Current field value"));
        de(NEW).setHumanName(lng("New field value"));
        // USR and FLG get no human name.
        de(TDAT).setHumanName(lng("Transaction Date"));
        de(AGR).setHumanName(lng("Request agreement"));
        de(SDS_RNK).setHumanName(lng("Sub document rank"));
    }
    
    public boolean isEmpty() {
        return false;
    }

    // language independent facility
    static public IntlObj lng(String property) {
        return new IntlObj("un.asybrk", property);
    }

}
