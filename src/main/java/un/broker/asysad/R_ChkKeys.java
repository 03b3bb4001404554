/*
 * Flags a declaration as a duplicate when a stored declaration has the same office code, reference
 * year and reference number but a different instanceId. The check runs only on an enabled field of
 * an uncommitted document whose operation is New, Retrieve or Query response and whose status is
 * null or "Stored". It also needs all three keys to be non-blank. The keys and DEC.COD are copied
 * into a source DataSet and sent through the CHK_KEYS middle event. The answer holds a
 * DocumentRead_Item, whose data set's instanceId is compared with this document's.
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
import so.kernel.core.rules.DocumentRead_Item;

public class R_ChkKeys
	extends Rule {

	public void apply(
	                    KernelEvent		kernelEvent
			) {
					
		DataField 				d 					= kernelEvent.getDataField();

		if (!d.isEnabled())
			return;

		D_asysad 			doc 				= (D_asysad)d.getDocument();

		if (doc == null)
			return;

		if (!(doc.getOperationClassName().equals("New")
				|| doc.getOperationClassName().equals("Retrieve")
				|| doc.getOperationClassName().equals("Query response"))
			)
			return;

		if (doc.isDocumentCommited())
			return;

		// A null status passes this check, and any status other than "Stored" skips the rule.
		if (doc.getDocumentStatus() != null
				&& !doc.getDocumentStatus().equals("Stored"))
			return;

		if (!doc.ds("IDE").ds("CUO").de("COD").getString("").trim()
				.equals("")
				&& !doc.ds("DEC").ds("REF").de("YER").getString("").trim()
				.equals("")
				&& !doc.ds("DEC").ds("REF").de("NBR").getString("").trim()
				.equals("")) {

			// The duplicate error is attached to the three key fields and to DEC.COD.
			MessageDestination md= this.getList(new MessageDestination[]{
				doc.ds("IDE").ds("CUO").de("COD"),
				doc.ds("DEC").ds("REF").de("YER"),
				doc.ds("DEC").ds("REF").de("NBR"),
				doc.ds("DEC").de("COD")
			});
			
			// The request copies the document's paths exactly, IDE.CUO.COD and DEC.COD with
			// DEC.REF.YER and NBR, so the middle tier reads the same layout.
			DataSet source = new DataSet();
			
			DataSet cuo = source.seg("IDE").seg("CUO");
			cuo.add("COD");
			
			DataSet dec = source.seg("DEC");
			dec.add("COD");
			
			DataSet reference = dec.seg("REF");
			reference.add("YER");
			reference.add("NBR");
			
			source.ds("IDE").ds("CUO").de("COD").tryToSetContent(doc.ds("IDE").ds("CUO").de("COD").getContent()); 
			source.ds("DEC").ds("REF").de("YER").tryToSetContent(doc.ds("DEC").ds("REF").de("YER").getContent());
			source.ds("DEC").ds("REF").de("NBR").tryToSetContent(doc.ds("DEC").ds("REF").de("NBR").getContent());
			source.ds("DEC").de("COD").tryToSetContent(doc.ds("DEC").de("COD").getContent());

			
			
			TransactionEvent te = doc.applyMiddleEvent(C_asysad.CHK_KEYS,source);

			// A null result or a null item ends the rule silently, so it is read as "no stored
			// match" rather than as an error.
			DataSet dest = te.getResult();
			
			if (dest == null)
				return;
			
			DocumentRead_Item item = (DocumentRead_Item)dest.getContent();
			
			if (item == null)
				return;

			DataSet keys = item.getDataSet();

			// A stored declaration with the same keys but another instance is a duplicate
			if (keys != null
					&& keys.de("instanceId").getInt(0) != doc.ds("keys")
					.de("instanceId").getInt(0)) {
				// Both instanceIds are read with getInt(0), so they are compared as ints.
				setError(md, lng("This declaration already exists"),
						KernelEventConstants.DATA_VERIFY
					);
			}
		}
	}
	/**
	  *		lng returns a message from its code
	  **/
	static private String lng(String property) {
		return IntlObj.createMessage(
									"un.asybrk",
									property
								);
	}
}
