/*
 * Validates the warehouse code against the first item's extended procedure code. The first two
 * characters of that code are looked up in UN_CPR_TAB and characters three and four in UN_CPP_TAB,
 * each giving an ACT_COD valid at the document's WDE date. If either lookup yields "07", the
 * warehouse code becomes mandatory. In every case, a non-blank warehouse code must exist in
 * UN_WHS_TAB. Each lookup uses a verifier from VerifierDelegator, and each iterator is closed
 * after its first value is read.
 */
package un.broker.asysad;

import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_ChkWhs extends Rule
{
  private static R_ChkWhs sharedInstance = null;

  private R_ChkWhs() {
  }

  public static final R_ChkWhs sharedInstance() {
    if (null == sharedInstance)
      sharedInstance = new R_ChkWhs();
    return sharedInstance;
  }

  public void apply(KernelEvent e)
  {
    String cppTab = "UN_CPP_TAB";
    String cprTab = "UN_CPR_TAB";
    String whsTab = "UN_WHS_TAB";
    String actCod = null;
    String prvAct = "";
    String reqAct = "";
    Iterator cppIt = null;
    Iterator cprIt = null;
    DataField d = e.getDataField();
    D_asysad sad = (D_asysad)d.getDocument();
    String whsCod = "";
    try
    {
      // A missing WHS dataset or COD element surfaces here as a NullPointerException and leaves
      // whsCod empty, so it is treated like a blank code.
      whsCod = sad.ds("WHS").de("COD").getString("").trim();
    }
    catch (NullPointerException npe)
    {
    }
    KNumberedSubDataSet itmSds = null;
    DS_Itm itm = null;
    try
    {
      itmSds = (KNumberedSubDataSet)sad.ds("ITM");
    }
    catch (NullPointerException ex) {
      // Without an ITM subdataset there is no item to derive the procedure codes from.
      return;
    }
    // Only item 1 drives the check; the other items are not read.
    itm = (DS_Itm)itmSds.getDocument(1);
    if (itm != null) {
      String extPrc = itm.ds("TAR").ds("PRC").de("EXT").getString("").trim();
      // Codes shorter than four characters are skipped, because substring(2, 4) needs four. For
      // example, "4000" gives "40" for the UN_CPR_TAB lookup and "00" for UN_CPP_TAB.
      if (("".equals(extPrc)) || (extPrc.length() < 4)) {
        return;
      }

      String code = extPrc.substring(2, 4);
      ArefHTCompatible cppVerifier = VerifierDelegator.getVerifier(sad);
      cppIt = cppVerifier.find(cppTab,
        (Date)sad.ds("PTY").de("WDE").getContent(),
        "ACT_COD",
        "CPP_COD",
        code);

      if (cppIt.hasNext())
      {
        // Only the first ACT_COD returned is used; any further rows are ignored.
        actCod = (String)cppIt.next();
        if (actCod != null)
          prvAct = actCod;
      }
      if (cppIt != null)
      {
        cppVerifier.closeIterator(cppIt);
      }
      if (prvAct == null) {
        prvAct = "";
      }
      code = extPrc.substring(0, 2);
      ArefHTCompatible cprVerifier = VerifierDelegator.getVerifier(sad);
      cprIt = cprVerifier.find(cprTab, 
        (Date)sad.ds("PTY").de("WDE").getContent(), 
        "ACT_COD", 
        "CPR_COD", 
        code);

      if (cprIt.hasNext())
      {
        actCod = (String)cprIt.next();
        if (actCod != null)
          reqAct = actCod;
      }
      if (cprIt != null)
      {
        cprVerifier.closeIterator(cprIt);
      }
      if (reqAct == null) {
        reqAct = "";
      }
      // When neither lookup gave "07", a blank warehouse code is accepted, while a filled one
      // still goes on to the existence check below.
      if ((!"07".equals(prvAct)) && (!"07".equals(reqAct)))
      {
        if ("".equals(whsCod))
          return;
      }
      else if ("".equals(whsCod))
      {
        // errField and clearError list the same three fields: warehouse code, SAD type and
        // extended procedure.
        MessageDestination errField = getList(new MessageDestination[] { sad.ds("WHS").de("COD"), sad
          .ds("IDE")
          .ds("TYP").de("SAD"), 
          itm.ds("TAR").ds("PRC").de("EXT") });

        MessageDestination clearError = getList(new MessageDestination[] { sad.ds("WHS").de("COD"), sad
          .ds("IDE")
          .ds("TYP").de("SAD"), 
          itm.ds("TAR").ds("PRC").de("EXT") });

        setError(errField, lng("Warehouse code mandatory"), clearError, KernelEventConstants.DATA_VERIFY);
        return;
      }

      boolean codeFound = false;
      ArefHTCompatible whsVerifier = VerifierDelegator.getVerifier(sad);
      // Existence is checked as of the WDE date, so a code valid on another date can still fail
      // here.
      codeFound = whsVerifier.contains(whsTab, 
        (Date)sad.ds("PTY").de("WDE").getContent(), 
        "WHS_COD", 
        whsCod);

      if (!codeFound)
      {
        MessageDestination errField = getList(new MessageDestination[] { sad.ds("WHS").de("COD"), sad
          .ds("IDE")
          .ds("TYP").de("SAD"), 
          itm.ds("TAR").ds("PRC").de("EXT") });

        MessageDestination clearError = getList(new MessageDestination[] { sad.ds("WHS").de("COD"), sad
          .ds("IDE")
          .ds("TYP").de("SAD"), 
          itm.ds("TAR").ds("PRC").de("EXT") });

        setError(errField, lng("Warehouse code inexistent"), clearError, KernelEventConstants.DATA_VERIFY);
      }
    }
  }

  private static String lng(String property)
  {
    return IntlObj.createMessage("un.asybrk", property);
  }
}
