/*
 * When the act runs a Retrieve, System Retrieve or Selectivity Retrieve operation, or an operation
 * named View, this rule reads the declaration through the CHK_SAD middle event. The act's office
 * code and registration key identify that declaration, and its details are copied into the act's
 * SAD segment. Along the way it may set TMP.FLG as a re-routing flag, change SAD.LCK from "0" to
 * "1" and, for system or selectivity retrieves, work out a revenue amount. getSADFlow supplies the
 * import or export flow that gates the flag. The read declaration and its previous version end up
 * in static fields, so every instance and every act shares them and each full retrieve replaces
 * them.
 */
package un.broker.inspact;

import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.broker.asysad.DS_Sections;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_OCRetrieve extends Rule implements C_InspAct
{

	/**
	 * Holds the normal view of the declaration read by the latest retrieve that reached the end of
	 * apply; getCurrentSAD returns null until one has.
	 */
	static DataSet currentSAD;
	/**
	 * Holds the PRV_VER content of that same read and is replaced together with currentSAD.
	 */
	static DataSet previousSAD;

	public static DataSet getCurrentSAD()
	{
		return currentSAD;
	}

	/**
	 * This instance method writes a static field, so calling it on any instance changes what every
	 * caller of getCurrentSAD sees.
	 */
	public void setCurrentSAD(DataSet currentsad)
	{
		currentSAD = currentsad;
	}

	public static DataSet getPreviousSAD()
	{
		return previousSAD;
	}

	public void setPreviousSAD(DataSet previoussad)
	{
		previousSAD = previoussad;
	}

	public void apply(KernelEvent e)
	{
		D_InspAct doc = (D_InspAct) e.getSource();

		String opView = "";
		if (doc.getStartedOperation() != null)
			opView = doc.getStartedOperation().getName();

		// A null started operation leaves opView empty, so only the operation class name can then
		// let the rule run.
		if (doc.getOperationClassName().equals("Retrieve")
			|| doc.getOperationClassName().equals("System Retrieve")
			|| doc.getOperationClassName().equals("Selectivity Retrieve")
			|| "View".equals(opView))
		{

			// The key holds only the office code and the registration series, number and date,
			// which are the fields passed to CHK_SAD to find the declaration.
			DataSet source = new DataSet();

			DataSet ide = source.seg("IDE");
			DataSet cuo = ide.seg("CUO");
			cuo.add("COD");

			DataSet sad = source.seg("SAD");
			DataSet reg = sad.seg("REG");
			reg.add("SER");
			reg.add("NBR");
			reg.add("DAT");

			source.ds("SAD").ds("REG").de("SER").tryToSetContent(
				doc.ds("SAD").ds("REG").de("SER").getContent());
			source.ds("SAD").ds("REG").de("NBR").tryToSetContent(
				doc.ds("SAD").ds("REG").de("NBR").getContent());
			source.ds("SAD").ds("REG").de("DAT").tryToSetContent(
				doc.ds("SAD").ds("REG").de("DAT").getContent());
			source.ds("IDE").ds("CUO").de("COD").tryToSetContent(
				doc.ds("IDE").ds("CUO").de("COD").getContent());

			TransactionEvent te = doc.applyMiddleEvent(CHK_SAD, source);

			DataSet dest = te.getResult();
			// A missing result, item or item dataset returns before anything is written to the act
			// or to the shared fields.
			if (dest == null)
			{
				return;
			}

			DocumentRead_Item item = (DocumentRead_Item) dest.getContent();
			if (item == null)
			{
				return;
			}
			if (item.getDataSet() == null)
			{
				return;
			}

			DataSet result = item.getDataSet().ds("normal");

			ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);

			// && binds tighter than ||, so this reads as (flow 1 and Client.IScd is "true") or
			// (flow 0 and Client.EScd is "true"). A flow of -1 never enters, and getSADFlow may be
			// looked up twice.
			if (getSADFlow(result, verifier) == 1
				&& GlobalConfigUtilities.getProperty(doc, "Client.IScd").equals("true")
				|| getSADFlow(result, verifier) == 0
					&& GlobalConfigUtilities.getProperty(doc, "Client.EScd").equals("true"))
			{

				// The flag stays true only when the assessment number is empty and SEC has at
				// least one section with every FLG true; for example, three sections with one FLG
				// false give false.
				boolean bSadToBeReRouted = true;
				if (!result.ds("IDE").ds("AST").de("NBR").getString("").equals(""))
				{
					bSadToBeReRouted = false;
				}
				KNumberedSubDataSet sections = (KNumberedSubDataSet) result.ds("SEC");
				if (sections != null)
				{
					if(sections.countDocuments() == 0)
					{
						bSadToBeReRouted = false;
					}
					for (int i = 1; i <= sections.countDocuments(); i++)
					{
						DS_Sections section = (DS_Sections) sections.at(i);
						if (section.de("FLG").getBoolean()){}
						else
							bSadToBeReRouted = false;
					}
				}
				else
				{
					bSadToBeReRouted = false;
				}
				doc.ds("TMP").de("FLG").tryToSetContent(bSadToBeReRouted);
			}


			// If the SAD is not locked, lock it and set SAD_LCK.
			if (doc.ds("SAD").de("LCK").getString("").trim().equals("0"))
			{
				boolean lockSuccessful = true;

				if (lockSuccessful)
				{
					doc.ds("SAD").de("LCK").setString("1");
				}
				else
				{
					setError(
						doc.ds("IDE").ds("CUO").de("COD"),
						lng("Declaration could not be locked. Inspection act will now be closed"),
						doc.ds("IDE").ds("CUO").de("COD"),
						e);
				}
			}

			// REV gets the current duty minus the previous duty when that difference is positive,
			// and 0 otherwise; for example, 1500 and 1000 give 500. An empty amount counts as 0,
			// while a non-numeric one makes new Double throw NumberFormatException.
			if (doc.getOperationClassName().equals("System Retrieve")
				|| doc.getOperationClassName().equals("Selectivity Retrieve"))
			{
				double prvTax = 0;
				double curTax = 0;
				double toBePaid = 0;

				String curTotTax = result.ds("FIN").ds("AMT").de("DTY").getString("").trim();

				if (!curTotTax.equals(""))
				{
					curTax = new Double(curTotTax);
				}

				String prvTotTax = result.ds("PRV").de("DTY").getString("").trim();
				if (!prvTotTax.equals(""))
				{
					prvTax = new Double(prvTotTax);
				}

				if (curTax > prvTax)
					doc.ds("SAD").ds("AMT").de("REV").tryToSetContent(curTax - prvTax);
				else
				{
					doc.ds("SAD").ds("AMT").de("REV").tryToSetContent(0.0);
				}

				// A negative amount to be paid overrides the revenue set above; for example, a TBP
				// of -200 sets REV to -200 whatever the duty difference was.
				String toBePaidS = result.ds("FIN").ds("AMT").de("TBP").getString("").trim();
				if (!toBePaidS.equals(""))
				{
					toBePaid = new Double(toBePaidS);
					if (toBePaid < 0)
					{
						doc.ds("SAD").ds("AMT").de("REV").tryToSetContent(toBePaid);
					}
				}
			}

			doc.ds("SAD").ds("DEC").de("COD").tryToSetContent(result.ds("DEC").de("COD").getContent());
			// The declaration keeps the year under YER, while the act stores it under YEA.
			doc.ds("SAD").ds("DEC").ds("REF").de("YEA").tryToSetContent(
				result.ds("DEC").ds("REF").de("YER").getContent());
			doc.ds("SAD").ds("DEC").ds("REF").de("NBR").tryToSetContent(
				result.ds("DEC").ds("REF").de("NBR").getContent());
			doc.ds("SAD").ds("AST").de("SER").tryToSetContent(
				result.ds("IDE").ds("AST").de("SER").getContent());
			doc.ds("SAD").ds("AST").de("NBR").tryToSetContent(
				result.ds("IDE").ds("AST").de("NBR").getContent());
			doc.ds("SAD").ds("AST").de("DAT").tryToSetContent(
				result.ds("IDE").ds("AST").de("DAT").getContent());

			// Only the procedure part is trimmed; for example, type "AB" and procedure " 4 " give
			// "AB4".
			String mod =
				result.ds("IDE").ds("TYP").de("SAD").getString("")
					+ result.ds("IDE").ds("TYP").de("PRC").getString().trim();
			doc.ds("SAD").de("MOD").tryToSetContent(mod);

			doc.ds("SAD").de("ITM").tryToSetContent(
				result.ds("PTY").ds("NBR").de("ITM").getContent());
			// SID comes from the keys view of the read item, not from its normal view.
			doc.ds("SAD").de("SID").tryToSetContent(
				item.getDataSet().ds("keys").de("instanceId").getContent());
			doc.ds("SAD").de("TMP_COL").tryToSetContent(result.ds("PTY").ds("COL").de("DSC").getString(""));
			// COL is copied only when the ORG field exists, while TMP_COL is always set, with
			// empty text as the default.
			if (result.ds("PTY").ds("COL").de("ORG") != null)
			{
				doc.ds("SAD").de("COL").tryToSetContent(result.ds("PTY").ds("COL").de("ORG").getString(""));
			}

			

		// These are set last, so the shared fields change only after the act has been filled.
		setCurrentSAD(result);
			setPreviousSAD((DataSet) item.getDataSet().de("PRV_VER").getContent());

		}           

	}
	
	/**
	 * Looks up MOD_FLW in UN_MOD_TAB for the declaration's type (MOD_COD) and procedure (CP1_COD)
	 * as valid at PTY.WDE. A first value of "0" returns 0 and "1" returns 1, while any other value
	 * or no row returns -1; the iterator is closed on every path.
	 */
	public int getSADFlow(DataSet sad, ArefHTCompatible verifier)
    {
        String modTab = "UN_MOD_TAB";
        String IDE = "IDE";   
        String SAD = "SAD";
        String TYP = "TYP";
        String PRC = "PRC";
        String flow = "";
               
        String fld_cod = sad.ds(IDE).ds(TYP).de(SAD).getString("");
        String fld_gpc = sad.ds(IDE).ds(TYP).de(PRC).getString("");

        if(verifier==null)
        {
          // With no verifier passed in, sad is cast to Document to obtain one, so it must then be
          // a Document.
          verifier = VerifierDelegator.getVerifier((Document) sad);
        }
        
        Iterator it = verifier.find(modTab,(Date) sad.ds("PTY").de("WDE").getContent(), "MOD_FLW", new String[] {"MOD_COD", "CP1_COD"}, new Object[] {fld_cod, fld_gpc});
        if(it.hasNext())
        {
          String typ = (String) it.next();
          if(typ.equals("0")){
            flow = "E";

            if (it != null)
                    verifier.closeIterator(it);
            
            return 0;
          }
          else if(typ.equals("1"))
          {
            flow = "I";
            
            if (it != null)
                    verifier.closeIterator(it);
            
            return 1;
          }    
          else{
            flow = "";
          }
          if (it != null)
                     verifier.closeIterator(it);
          return -1;
        }
        else
        {
          if (it != null)
              verifier.closeIterator(it);
          return -1;
        }
                
      
  
      }
	

	
	
	

	/**
	 * Builds the message text for the property from the "un.asybrk" bundle through IntlObj.
	 */
	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asybrk", property);
	}
}
