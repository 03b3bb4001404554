/*
 * Reacts to the segment chosen in FTMP.SEG. It clears the rank, item and field entries, enables
 * only those that segment uses, and moves the input focus to FLD or ITM. An empty segment consumes
 * the event instead.
 */
package un.broker.inspact;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * This rule disables some fields according to the segment selected
 */
public class R_segmentValidations extends Rule implements C_InspAct
{

	public void apply(KernelEvent e)
	{
		DataField d  = e.getDataField();
		if (!d.isEnabled()){return;}
		D_InspAct doc = (D_InspAct) d.getDocument();
		if (doc == null){return;}

		String mySegment = doc.ds("FTMP").de("SEG").getString("");
		if (!("".equals(mySegment)))
		{
			// Names are matched ignoring case; these segments have no item level, so only FLD
			// stays enabled.
			if ("General segment".equalsIgnoreCase(mySegment ) ||
				"Valuation note-GS".equalsIgnoreCase(mySegment) ||
				"Information page".equalsIgnoreCase(mySegment)		)
			{
				influenceFields( doc, false, false, true);
				doc.ds("FTMP").de("FLD").jump();
			}
			else if ("Valuation note-item".equalsIgnoreCase(mySegment) )
			{
				influenceFields( doc, false, true, true );
				doc.ds("FTMP").de("ITM").jump();
			}
			else if ("Attachment segment".equalsIgnoreCase(mySegment) )
			{
				influenceFields( doc, true, true, true );
				doc.ds("FTMP").de("ITM").jump();
			}
			else if ("Item segment".equalsIgnoreCase(mySegment) )
			{
				influenceFields( doc, false, true, true );
				doc.ds("FTMP").de("ITM").jump();
			}
			else
			{
				// Any other name, such as the container or vehicle segment, enables rank and item
				// but disables FLD.
				influenceFields( doc, true, true, false );
				doc.ds("FTMP").de("ITM").jump();
			}
		}
		else
		{
			//The segment is empty: no more rules and no more
			//functions will be invoked, so we just consume the event
			e.consume();
		}
	}

	private void influenceFields(D_InspAct doc, boolean enableRank, boolean enableItem, boolean enableField)
	{
		DataSet fraudSegment = doc.ds("FTMP");

		// Content and verification messages are cleared before the enabled states are set. This
		// stops a value or error left from the previous segment choice from carrying over to the
		// new one.
		fraudSegment.de("SDS_RNK").tryToSetContentNull();
		fraudSegment.de("ITM").tryToSetContentNull();
		fraudSegment.de("FLD").tryToSetContentNull();

		//clear verification messages
		fraudSegment.de("SDS_RNK").clearMessages(KernelEventConstants.DATA_VERIFY);
		fraudSegment.de("ITM").clearMessages(KernelEventConstants.DATA_VERIFY);
		fraudSegment.de("FLD").clearMessages(KernelEventConstants.DATA_VERIFY);

		//set enabled status
		fraudSegment.de("SDS_RNK").setEnabled(enableRank);
		fraudSegment.de("ITM").setEnabled(enableItem);
		fraudSegment.de("FLD").setEnabled(enableField);
	}
}
