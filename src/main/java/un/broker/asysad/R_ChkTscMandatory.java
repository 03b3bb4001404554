/*
 * Raises a verification error when a tariff item's NB5 field is blank but the server says a code
 * is needed there. The apply method first returns early through a chain of guards: a disabled
 * field, the View operation, an empty or excluded operation class, a flow other than 1, a missing
 * item, an NB5 that is already filled, or a blank NB1 or NB2. The server is asked only when the
 * global property Client.useAsyvalDataBase equals "yes", ignoring case. A request dataset built
 * from NB1 and NB2 then goes through the document's middle event C_asysad.CHK_TSC.
 */
package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.globalConfig.util.GlobalConfigUtilities;

public class R_ChkTscMandatory extends Rule
{
  /**
   * Created on the first call to sharedInstance() and returned by every later call.
   */
  private static R_ChkTscMandatory sharedInstance = null;
  private DS_Itm itm;

  private R_ChkTscMandatory() {
  }

  public static final R_ChkTscMandatory sharedInstance() {
    if (null == sharedInstance)
      sharedInstance = new R_ChkTscMandatory();
    return sharedInstance;
  }

  public void apply(KernelEvent e)
  {
    DataField d = e.getDataField();
    D_asysad doc = (D_asysad)d.getDocument();
    if (!(d.isEnabled()) || "View".equals(doc.getStartedOperation().getName()) || "".equals(doc.getOperationClassName()))
    {
      return;
    }
    // Every operation class in this list skips the check, so adding a name here turns the rule off
    // for that operation.
    if ("Release Order (selectivity)".equals(doc.getOperationClassName()) || "Print Release Order".equals(doc.getOperationClassName()) || "Clear".equals(doc.getOperationClassName()) || "Clear declaration".equals(doc.getOperationClassName()) || "Re-route to query".equals(doc.getOperationClassName()) || "Manual Examiner Assignment".equals(doc.getOperationClassName()) || "Cancel".equals(doc.getOperationClassName())) {
      return;
    }
    if (sadUtil.getSADFlow(doc) != 1) {
      return;
    }

    DS_Itm itm = (DS_Itm)d.getSubDocument();
    // A non-empty NB5 means the code is already present; getString("") turns null content into ""
    // before the comparison.
    if ((itm == null) || ((itm.ds("TAR").ds("HSC").de("NB5").getContent() != null) && (!(itm.ds("TAR").ds("HSC").de("NB5").getString("").equals("")))))
    {
      return;
    }
    // NB1 and NB2 must both be non-blank after trimming, because they are the only values copied
    // into the request.
    if ((itm.ds("TAR").ds("HSC").de("NB1").getContent() == null) || (itm.ds("TAR").ds("HSC").de("NB1").getContentString().trim().equals("")) || (itm.ds("TAR").ds("HSC").de("NB2").getContent() == null) || (itm.ds("TAR").ds("HSC").de("NB2").getContentString().trim().equals("")))
    {
      return;
    }

    // The same three fields are passed to setError below as both the error target and the clear
    // target.
    MessageDestination md = getList(new MessageDestination[] { itm.ds("TAR").ds("HSC").de("NB5"), itm.ds("TAR").ds("HSC").de("NB2"), itm.ds("TAR").ds("HSC").de("NB1") });

    String activateTsc = GlobalConfigUtilities.getProperty("Client.useAsyvalDataBase");

    if ((activateTsc != null) && (activateTsc.equalsIgnoreCase("yes")))
    {
      // NB5, ORG and EPT are added to the request but left without content; only NB1, NB2 and SEL
      // are filled.
      DataSet source = new DataSet();
      source.add("NB1");
      source.add("NB2");
      source.add("NB5");
      source.add("ORG");
      source.add("EPT");
      source.add("SEL");

      source.de("NB1").tryToSetContent(itm.ds("TAR").ds("HSC").de("NB1").getString(""));
      source.de("NB2").tryToSetContent(itm.ds("TAR").ds("HSC").de("NB2").getString(""));

      source.de("SEL").tryToSetContent(true);

      TransactionEvent te = itm.getDocument().applyMiddleEvent(C_asysad.CHK_TSC, source);
      // A result that holds a TSC element means the code is expected, so the input error is
      // raised. An exception or a null result raises a system error instead of letting the item
      // pass.
      if ((te.getException() == null) && (te.getResult() != null))
      {
        if (te.getResult().de("TSC") != null)
          setError(md, lng("Tariff specification code , input required"), md, KernelEventConstants.DATA_VERIFY);
      }
      else
      {
        setError(md, lng("System error: Server exception in rule R_ChkTscMandatory"), md, KernelEventConstants.DATA_VERIFY);
      }

      return;
    }

    return;
  }

  private static String lng(String property)
  {
    return IntlObj.createMessage("un.asybrk", property);
  }
}
