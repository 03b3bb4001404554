/*
 * Checks that GEN CAP, when non-empty, exists in UN_CAP_TAB at the document's WDE date, and
 * otherwise sets an error on that field. The value is read from the document rather than the
 * triggering field and is not trimmed, so " " is looked up as is.
 */
package un.broker.asysad;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_CtrlCap extends Rule
{
  public void apply(KernelEvent e)
  {
    String capTab = "UN_CAP_TAB";
    DataField d = e.getDataField();
    D_asysad sad = (D_asysad)d.getDocument();
    String capCod = sad.ds("GEN").de("CAP").getString("");
    if ("".equals(capCod))
      return;
    ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
    Date wde = (Date)sad.ds("PTY").de("WDE").getContent();
    boolean found = verifier.contains(capTab, wde, "CAP_COD", capCod);
    if (!(found))
      setError(sad.ds("GEN").de("CAP"), lng("Common agricultural policy does not exist"));
  }

  private static String lng(String property)
  {
    return IntlObj.createMessage("un.asybrk", property);
  }
}
