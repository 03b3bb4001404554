/*
 * Defines a numbered query and response item: a QRY segment with information, officer, date and
 * flag, an RSE segment with information, representative and date, and a top-level CHK.
 */
package un.broker.inspact;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * sub document used for query / response items
 */
public class DS_QueryResp extends KNumberedSubDocument implements C_InspAct {

    public void define_DataModel() {
        
        getKeys();
        
        DataSet qs = seg(QRY);
        qs.add(INF);
        qs.add(OFF);
        qs.add(DAT);
        qs.add(FLG);
        
        DataSet rs = seg(RSE);
        rs.add(INF);
        rs.add(REP);
        rs.add(DAT);
        
        add(CHK);
        
        define_DataInformation();
    }

    // humanName definition
    public void define_DataInformation() {
        
        // INF and DAT exist in both segments, so each human name is set through ds(QRY) or
        // ds(RSE). FLG and CHK get none.
        ds(QRY).de(INF).setHumanName(lng("Query information"));
        ds(QRY).de(OFF).setHumanName(lng("Query officer"));
        ds(QRY).de(DAT).setHumanName(lng("Query transaction date"));
        
        ds(RSE).de(INF).setHumanName(lng("Response information"));
        ds(RSE).de(REP).setHumanName(lng("Response representative"));
        ds(RSE).de(DAT).setHumanName(lng("Response transaction date"));
        
    }
    
    public boolean isEmpty() {
        return false;
    }

    // language independent facility
    static public IntlObj lng(String property) {
        return new IntlObj("un.asybrk", property);
    }

}
