/*
 * Shared rule that, when fired by an enabled field, validates the GRS and NET weights in that
 * field's parent data set. The gross weight must not be zero and must not be below the net weight.
 * Both values are read as BigDecimal through GlobalConfigUtilities with the WGT and NETMASS keys.
 */
package un.broker.asysad;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;

/**
 * This rule verifies that the gross weight is greater than 0 and not less than the net weight.
 */
public class R_Wgt extends Rule {

    /**
     * Created lazily by sharedInstance and then returned on every call.
     */
    private static R_Wgt sharedInstance = null;

    private R_Wgt () {
    }

    public static final R_Wgt sharedInstance () {
        if (null==sharedInstance)
            sharedInstance = new R_Wgt();
        return sharedInstance;
    }


    /* Perform rule's actions */
    public void apply (KernelEvent e) {

        DataField d = e.getDataField();

        if (!d.isEnabled())
            return;

        DataSet data = d.getParent();

        // Either weight unset skips both checks.
        if (data.de("GRS").getContent() == null || data.de("NET").getContent() == null)
            return;

        BigDecimal grs = GlobalConfigUtilities.getBigDecimal(data.de("GRS"), "WGT");
        BigDecimal net = GlobalConfigUtilities.getBigDecimal(data.de("NET"), "NETMASS");

        if (grs.compareTo(new BigDecimal(0))==0)
            setError(data.de("GRS"), lng("Gross weight must be greater than 0"));

        // The two checks are independent: gross 0 with net 5 raises both errors, gross 10 with net
        // 12 raises only this one, and gross equal to net passes.
        if (grs.compareTo(net)==-1 ) {
            setError(getList(new MessageDestination[] {data.de("GRS"),
                                                data.de("NET")
                                                }),
                                lng("Gross weight must be greater or equal than net weight")
                    );
        }

    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asybrk", property);
    }

}
