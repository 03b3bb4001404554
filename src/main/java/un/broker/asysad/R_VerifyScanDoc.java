/*
 * On document verification only, asks the server whether a matching scanned eDocument exists for
 * each attached document listed under item 1. The declarant code and each attachment's code,
 * reference and date are copied into a SCN segment and sent as a CHK_SCAN transaction. An error is
 * set on the declarant and attachment fields when the result lacks a non-null instanceId, or when
 * the transaction failed or returned nothing.
 */
package un.broker.asysad;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

/**
 * Check on the server that each attached document of the first item has a scanned eDocument.
 */
public class R_VerifyScanDoc extends Rule {
    
    /**
     * Reassigned from the event source at the start of each DOCUMENT_VERIFY call.
     */
    D_asysad doc;
    
    public void apply(KernelEvent e) {
        
        // Any other event ID is ignored.
        if (e.getID() == KernelEventConstants.DOCUMENT_VERIFY.getID()) {
            doc = (D_asysad)e.getSource();
            
            // Only item 1 is read; attachments of later items are not checked here.
            KNumberedSubDocument itm = ((KNumberedSubDataSet)doc.ds("ITM")).getDocument(1);
            if (itm == null) // its only item deleted, a declaration has no attached documents to check
                return;
            
            KNumberedSubDataSet sds = (KNumberedSubDataSet)itm.ds("ATD").ds("DOC");
            
            // Attachment positions are 1-based, so the loop runs from 1 to countDocuments
            // inclusive; zero attachments sends no request.
            for (int j=1; j<=sds.countDocuments(); j++) {
                DataSet att = sds.getDocument(j);
                att.de("COD").getString("");
                DataSet source = new DataSet();
                source.seg("SCN").add("DEC");
                source.ds("SCN").add("COD");
                source.ds("SCN").add("REF");
                source.ds("SCN").add("DAT");
                source.ds("SCN").de("DEC").tryToSetContent(doc.ds("DEC").de("COD").getContent());
                source.ds("SCN").de("COD").tryToSetContent(att.de("COD").getContent());
                source.ds("SCN").de("REF").tryToSetContent(att.de("REF").getContent());
                source.ds("SCN").de("DAT").tryToSetContent(att.de("DAT").getContent());
                // While the operation is New the target instance is sent as -1; otherwise the
                // document's instanceId key is sent.
                if (doc.getStartedOperation().getName().equals("New"))
                    source.add("TARGET_INSTANCE_ID").tryToSetContent(-1);
                else
                    source.add("TARGET_INSTANCE_ID").tryToSetContent(doc.getKeys().de("instanceId").getContent());

                // The same four destinations are used for either error, so all of them are
                // highlighted.
                MessageDestination md = getList(new MessageDestination[] { doc.ds("DEC").de("COD"),
                                                                           att.de("COD"),
                                                                           att.de("DAT"),
                                                                           att.de("REF")
                                                                         });

                // look up the scanned eDocument on the server
                TransactionEvent te= doc.applyMiddleEvent(C_asysad.CHK_SCAN, source);
                if (te.getException() == null && te.getResult() != null) {
                    // A found scan is signalled by a non-null instanceId in the result.
                    if ((te.getResult().de("instanceId") == null) || (te.getResult().de("instanceId").getContent() == null)) {
                        setError(md, lng("System error: Scan eDocument not found..."), e);
                    }
                } else {
                    setError(md, lng("System error: Server exception in rule un.broker.asysad.client.rules.R_ChkScan"), e);
                }
            }
        }
    }
    
    private static String lng(String property) {
        return IntlObj.createMessage("un.asybrk", property);
    }
    
}
