/*
 * Verifies that a non-blank container type typed into the field exists in UN_CTN_TAB, and
 * otherwise sets a verification error on that field. Unlike the lookups that use the document's
 * WDE field, this one uses a ServerDate initialised from the document and the event.
 */
package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.broker.sharedUtils.ServerDate;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_CtnType extends Rule
{
  public void apply(KernelEvent e)
  {
    String ctnTab = "UN_CTN_TAB";

    DataField d = e.getDataField();
    D_asysad sad = (D_asysad)d.getDocument();

    String ctnTyp = d.getString("").trim();
    // ctnTyp can't be null after getString with a default and trim, so only the empty check
    // matters.
    if ((ctnTyp == null) || ("".equals(ctnTyp)))
      return;
    ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
    // initServerDate must run before the lookup so that the date reflects this document and event.
    ServerDate now = new ServerDate();
    now.initServerDate(sad, e);
    boolean found = verifier.contains(ctnTab, now, "CTN_TYP", ctnTyp);
    if (!(found))
      setError(d, lng("Container type incorrect"), d, KernelEventConstants.DATA_VERIFY);
  }

  private static String lng(String property)
  {
    return IntlObj.createMessage("un.asybrk", property);
  }
}
