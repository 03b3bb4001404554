/*
 * Defines a numbered information item holding text, user, transaction date and flag, with human
 * names from bundle un.asybrk.
 */
package un.broker.inspact;

import so.i18n.IntlObj;
import so.kernel.core.KNumberedSubDocument;

public class DS_InfoItm extends KNumberedSubDocument implements C_InspAct {

    public void define_DataModel() {
        
        getKeys();
        
        add(INF);
        add(USR);
        add(TDAT);
        add(FLG);
        
        define_DataInformation();
    }

    // humanName definition
    public void define_DataInformation() {
        
        // Gives the sub-document itself an empty human name; FLG gets none.
        setHumanName("");
        
        de(INF).setHumanName(lng("Information"));
        de(USR).setHumanName(lng("User"));
        de(TDAT).setHumanName(lng("Transaction Date"));
        
    }
    
    public boolean isEmpty() {
        return false;
    }

    // language independent facility
    static public IntlObj lng(String property) {
        return new IntlObj("un.asybrk", property);
    }

}
