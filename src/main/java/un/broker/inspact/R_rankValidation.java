package un.broker.inspact;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

public class R_rankValidation extends Rule implements C_InspAct
{
	public void apply(KernelEvent e)
	{
		DataField d  = e.getDataField();
		if (!d.isEnabled() || "".equals(d.getString(""))){return;}

		D_InspAct doc = (D_InspAct) d.getDocument();
		if (doc == null){return ;}
		String mysegment = "";
		if ("Container segment".equals(doc.ds("FTMP").de("SEG").getString("")))
		  mysegment = "CTN";
		if ("Vehicle segment".equals(doc.ds("FTMP").de("SEG").getString("")))
		  mysegment = "VEH";
		if ("Attachment segment".equals(doc.ds("FTMP").de("SEG").getString("")))
		  mysegment = "ATD";

		// Reads the declaration of this act by its registration, not the one that the last
		// retrieve of any act left in R_OCRetrieve.
		DataSet sad = this.getCurrentSAD(doc);
		if (sad == null)
			return;
		
	  System.out.println("R_rankValidation mysegment is: " + mysegment);
		// When no segment name matches, mysegment is "" and the cast and getSize below run on
		// sad.ds("").
		KNumberedSubDataSet sds = (KNumberedSubDataSet)sad.ds(mysegment);
		if ("Attachment segment".equals(doc.ds("FTMP").de("SEG").getString("")))
		{
		  // For attachments the rank counts the documents of the chosen item; with no item of the
		  // declaration in FTMP.ITM no rank is valid.
		  KNumberedSubDocument itm = null;
		  try
		  {
		    itm = ((KNumberedSubDataSet)sad.ds("ITM")).getDocument(Integer.parseInt(doc.ds("FTMP").de("ITM").getString("")));
		  }
		  catch (NumberFormatException ex)
		  {
		  }
		  if (itm == null)
		  {
		    setError(d, "Invalid rank for this item.", d, e);
		    return;
		  }
		  sds = (KNumberedSubDataSet)itm.ds(mysegment).ds("DOC");
		}

		int sdsSize = sds.getSize();

		// A rank must lie in 1..the number of entries; a rank that is not a number is rejected too.
		int rank = 0;
		try
		{
			rank = Integer.parseInt(d.getString(""));
		}
		catch (NumberFormatException ex)
		{
		}
		if ((d.getContent() != null) && (rank < 1 || rank > sdsSize))
		{
			setError(d, "Invalid rank for this item.", d, e);
			return;
		}

	}
	/**
	 * Performs the same read by registration key as R_OCRetrieve but stores nothing; returns null
	 * when the read gives no data.
	 */
	private DataSet getCurrentSAD(D_InspAct doc)	
	{		
	        DataSet source = new DataSet();  

	        DataSet ide = source.seg("IDE");
	        DataSet cuo = ide.seg("CUO");
	        cuo.add("COD");

	        DataSet sad = source.seg("SAD");
	        DataSet reg = sad.seg("REG");
	        reg.add("SER");
	        reg.add("NBR");
	        reg.add("DAT");

		source.ds("SAD").ds("REG").de("SER").tryToSetContent(doc.ds("SAD").ds("REG").de("SER").getContent());
		source.ds("SAD").ds("REG").de("NBR").tryToSetContent(doc.ds("SAD").ds("REG").de("NBR").getContent());
		source.ds("SAD").ds("REG").de("DAT").tryToSetContent(doc.ds("SAD").ds("REG").de("DAT").getContent());
		source.ds("IDE").ds("CUO").de("COD").tryToSetContent(doc.ds("IDE").ds("CUO").de("COD").getContent());
                        
		TransactionEvent te = doc.applyMiddleEvent(CHK_SAD, source);

		DataSet dest = te.getResult();
		if (dest == null)
		{
			return null;
		}

		DocumentRead_Item item = (DocumentRead_Item) dest.getContent();
		if (item == null)
		{
			return null;
		}
		if(item.getDataSet() == null) return null;
		return item.getDataSet().ds("normal");
		
	}

}
