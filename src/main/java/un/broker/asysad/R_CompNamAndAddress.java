/*
 * Fills the NAM field of the exporter, the consignee and the declarant from reference tables. For
 * each party whose code is non-empty and is found at the WDE date, five lookups fetch the name and
 * four address lines. These are joined by newlines into NAM, and then changeOriginalContent is
 * called on that field. This is not a Rule: retrieveData is called directly with the document, and
 * a null document leaves everything untouched.
 */
package un.broker.asysad;

import java.util.Date;

import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_CompNamAndAddress
{
  public void retrieveData(D_asysad doc)
  {
    String cmpTab = "UN_CMP_TAB";
    String decTab = "UN_DEC_TAB";
    if (doc == null) {
      return;
    }
    Date wde = (Date)doc.ds("PTY").de("WDE").getContent();
    ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
    // An empty code leaves the existing NAM text as it is.
    if (!("".equals(doc.ds("CMP").ds("EXP").de("COD").getString(""))))
    {
      String codSearch = doc.ds("CMP").ds("EXP").de("COD").getString("");
      // The contains test guards the find calls, so the five lookups below run only for a code
      // that the table holds at that date.
      if (verifier.contains(cmpTab, wde, "CMP_COD", codSearch))
      {
        String nam = (String)verifier.find(cmpTab, wde, "CMP_NAM", "CMP_COD", codSearch).next();
        String adr = (String)verifier.find(cmpTab, wde, "CMP_ADR", "CMP_COD", codSearch).next();
        String ad2 = (String)verifier.find(cmpTab, wde, "CMP_AD2", "CMP_COD", codSearch).next();
        String ad3 = (String)verifier.find(cmpTab, wde, "CMP_AD3", "CMP_COD", codSearch).next();
        String ad4 = (String)verifier.find(cmpTab, wde, "CMP_AD4", "CMP_COD", codSearch).next();

        // String concatenation turns a null column into the text "null". Blank columns leave empty
        // lines, so name "A", address "B" and three empty columns give "A\nB\n\n\n".
        doc.ds("CMP").ds("EXP").de("NAM").setString(nam + "\n" + adr + "\n" + ad2 + "\n" + ad3 + "\n" + ad4);
        doc.ds("CMP").ds("EXP").de("NAM").changeOriginalContent();
      }
    }

    if (!("".equals(doc.ds("CMP").ds("CON").de("COD").getString(""))))
    {
      String codSearch = doc.ds("CMP").ds("CON").de("COD").getString("");
      if (verifier.contains(cmpTab, wde, "CMP_COD", codSearch))
      {
        String nam = (String)verifier.find(cmpTab, wde, "CMP_NAM", "CMP_COD", codSearch).next();
        String adr = (String)verifier.find(cmpTab, wde, "CMP_ADR", "CMP_COD", codSearch).next();
        String ad2 = (String)verifier.find(cmpTab, wde, "CMP_AD2", "CMP_COD", codSearch).next();
        String ad3 = (String)verifier.find(cmpTab, wde, "CMP_AD3", "CMP_COD", codSearch).next();
        String ad4 = (String)verifier.find(cmpTab, wde, "CMP_AD4", "CMP_COD", codSearch).next();

        doc.ds("CMP").ds("CON").de("NAM").setString(nam + "\n" + adr + "\n" + ad2 + "\n" + ad3 + "\n" + ad4);
        doc.ds("CMP").ds("CON").de("NAM").changeOriginalContent();
      }
    }

    if (!("".equals(doc.ds("DEC").de("COD").getString(""))))
    {
      String codSearch = doc.ds("DEC").de("COD").getString("");
      // The declarant is looked up in UN_DEC_TAB with DEC_ columns, while both company parties use
      // UN_CMP_TAB with CMP_ columns.
      if (verifier.contains(decTab, wde, "DEC_COD", codSearch))
      {
        String nam = (String)verifier.find(decTab, wde, "DEC_NAM", "DEC_COD", codSearch).next();
        String adr = (String)verifier.find(decTab, wde, "DEC_ADR", "DEC_COD", codSearch).next();
        String ad2 = (String)verifier.find(decTab, wde, "DEC_AD2", "DEC_COD", codSearch).next();
        String ad3 = (String)verifier.find(decTab, wde, "DEC_AD3", "DEC_COD", codSearch).next();
        String ad4 = (String)verifier.find(decTab, wde, "DEC_AD4", "DEC_COD", codSearch).next();

        doc.ds("DEC").de("NAM").setString(nam + "\n" + adr + "\n" + ad2 + "\n" + ad3 + "\n" + ad4);
        doc.ds("DEC").de("NAM").changeOriginalContent();
      }
    }
  }
}
