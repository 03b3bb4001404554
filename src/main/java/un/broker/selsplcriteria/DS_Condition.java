package un.broker.selsplcriteria;

import so.i18n.IntlObj;
import so.kernel.core.KNumberedSubDocument;

/**
 * This class represents a condition for a variable.
 */
public class DS_Condition extends KNumberedSubDocument {

    /**
     * Bump this only when the serialized form changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /*
     * (non-Javadoc)
     *
     * @see so.kernel.core.DataSet#define_DataModel()
     */
    @Override
    public void define_DataModel() {
        // The order of fields here sets the column order of each numbered condition item.
        this.add(C_SelSplCriteria.DSC);
        this.add(C_SelSplCriteria.STX);
        this.add(C_SelSplCriteria.TYP);
        this.add(C_SelSplCriteria.OPE);
        this.add(C_SelSplCriteria.LBL);
        this.add(C_SelSplCriteria.VAL);

        // This call contains the information like short name, human name,...
        define_DataInformation();
    }

    /**
     * define_DataInformation
     */
    private void define_DataInformation() {
        // LBL gets no human name here.
        this.setHumanName(lng("Criteria Condition"));
        de(C_SelSplCriteria.DSC).setHumanName(lng("Variable Description"));
        de(C_SelSplCriteria.STX).setHumanName(lng("Variable Syntax"));
        de(C_SelSplCriteria.TYP).setHumanName(lng("Variable Type"));
        de(C_SelSplCriteria.OPE).setHumanName(lng("Condition Operator"));
        de(C_SelSplCriteria.VAL).setHumanName(lng("Condition Value"));
    }

    /*
     * (non-Javadoc)
     *
     * @see so.kernel.core.DataSet#define_ClientBusinessRule()
     */
    @Override
    public void define_ClientBusinessRule() {
    }

    // A condition is empty when it has no variable description
    @Override
    public boolean isEmpty() {

        // A null description reads as "", so a condition with no description counts as empty even
        // when OPE or VAL are filled.
        return de(C_SelSplCriteria.DSC).getString("").trim().equals("");
    }

    /**
     * @param key
     * @return String
     */
    private static String lng(final String key) {
        // Same bundle as C_SelSplCriteria.lng; duplicated so the class needs no static import.
        return IntlObj.createMessage("un.asybrk", key);
    }
}
