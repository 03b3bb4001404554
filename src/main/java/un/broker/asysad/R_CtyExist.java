/*
 * Checks that the triggering field's country code exists in UN_CTY_TAB at the document's WDE date,
 * and marks the field in error if it does not. An empty value is accepted, and the value is not
 * trimmed. sharedInstance() creates one instance on its first call and returns it afterwards.
 */
package un.broker.asysad;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_CtyExist extends Rule
{
  private static R_CtyExist sharedInstance = null;

  private R_CtyExist()
  {
  }

  public static final R_CtyExist sharedInstance()
  {
    if (null == sharedInstance)
      sharedInstance = new R_CtyExist();
    return sharedInstance;
  }

  public void apply(KernelEvent e)
  {
    String ctyTab = "UN_CTY_TAB";
    DataField d = e.getDataField();
    D_asysad sad = (D_asysad)d.getDocument();
    // The rule reads the triggering field itself, so it can be attached to any country field of
    // the document.
    String ctyCod = d.getString("");
    if ("".equals(ctyCod))
      return;
    ArefHTCompatible verifier = VerifierDelegator.getVerifier(sad);
    Date wde = (Date)sad.ds("PTY").de("WDE").getContent();
    boolean found = verifier.contains(ctyTab, wde, "CTY_COD", ctyCod);
    if (!(found))
      setError(d, lng("Country code inexistent"), d);
  }

  private static String lng(String property)
  {
    return IntlObj.createMessage("un.asybrk", property);
  }
}
