package un.broker.asysad;

import java.util.Date;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Keeps the attached document rows of an item grouped together without empty rows in between.
 */
public class R_GroupTogetherAttDocs extends Rule
{
   /**
    * Shared with the item, whose alreadyInRule flag blocks nested runs while rows are rewritten.
    */
   private DS_Itm itm;

   public R_GroupTogetherAttDocs(DS_Itm itm)
   {
      this.itm = itm;
   }

   @Override
   public synchronized void apply(KernelEvent e)
   {
      // Guard against re-entry while this rule modifies the rows itself
      if (!itm.alreadyInRule && e.getDataField().isEnabled())
      {
         try
         {
            // Set before any row changes, because the field writes below raise events that would
            // call this rule again.
            itm.alreadyInRule = true;
            apply1(e);
         }
         finally
         {
            // Cleared in finally, so a failure while moving rows cannot leave the rule switched
            // off for the item.
            itm.alreadyInRule = false;
         }
      }
   }

   public void apply1(KernelEvent e)
   {
      // Returns without changes when the event field has no document or no attached-document row.
      D_asysad doc = (D_asysad)e.getDataField().getDocument();
      DS_Att subdoc = (DS_Att)e.getDataField().getSubDocument();

      if (doc == null || subdoc == null)
         return;
      // Get rank of current document
      int rnk = subdoc.getRankOfDocument();
      //
      // If current line is empty
      //
      if (subdoc.de("COD").getString("").equals("") && subdoc.de("REF").getString("").equals("") && subdoc.de("DAT").getContent()==null)
      {
         // try to group together forms
         // document collection of SUB DataSet acting as repetitive part
         KNumberedSubDataSet att_sds = (KNumberedSubDataSet)itm.ds("ATD").ds("DOC");
         // Shifts every later row up by one, from the emptied row to the end of the collection.
         for (int i=rnk; i<att_sds.countDocuments(); i++)
         {
            DS_Att att = (DS_Att)att_sds.getDocument(i); // Attached forms at i
            // Reads index i+1, and i stops one short of countDocuments, so the last pass reads the
            // last counted row.
            DS_Att nxt_att = (DS_Att)att_sds.getDocument(i+1); // Attached forms at i+1
            // Hold next line values in local variables
            String attCod = nxt_att.de("COD").getString("");
            String attNam = nxt_att.de("NAM").getString("");
            String attRef = nxt_att.de("REF").getString("");
            Date attDat = (Date)nxt_att.de("DAT").getContent();
            String attRul = nxt_att.de("RUL").getString("");
            // The enabled state of the code travels with the row, so a locked code stays locked
            // after the move.
            boolean cod_enabled = nxt_att.de("COD").isEnabled();

            // If next line is also empty set code enable and break the for loop
            if ("".equals(attCod.trim()) && "".equals(attRef.trim()) && (attDat == null))
            {
               // Two empty rows in a row means the rest is already empty, so the loop stops here
               // and the code is made editable.
               att.de("COD").setEnabled(true);
               break;
            }
            // remove data from next line
               nxt_att.add("FLG").tryToSetContent("1");
               // The next row is cleared before its values are written into the current row, so
               // the same values never sit in two rows.
               nxt_att.de("COD").setString("");
               nxt_att.de("NAM").setString("");
               nxt_att.de("REF").setString("");
               nxt_att.de("DAT").tryToSetContent(null);
               nxt_att.de("RUL").setString("");
               // The FLG element is added only for the length of the clear and is removed again
               // straight after.
               nxt_att.ds("normal").removeData(nxt_att.de("FLG"));
               // Put data in current line
               att.de("COD").setString(attCod);
               att.de("NAM").setString(attNam);
               att.de("REF").setString(attRef);
               att.de("DAT").tryToSetContent(attDat);
               att.de("RUL").setString(attRul);
               att.de("COD").setEnabled(cod_enabled);
         }
      }
      //
      // If current line is filled, move it up to the first empty line before it
      //
      else if (!subdoc.de("COD").getString("").equals("") && !subdoc.de("REF").getString("").equals(""))
      {
         KNumberedSubDataSet att_sds = (KNumberedSubDataSet)itm.ds("ATD").ds("DOC");
         // Looks only at rows above the edited one; getRankOfDocument is read again on each pass
         // because this row may already have moved.
         for (int i=1; i<=att_sds.countDocuments() && i<subdoc.getRankOfDocument(); i++)
         {
            DS_Att att = (DS_Att)att_sds.at(i); // Attached forms at i
            // The first row with empty code, reference and date takes the data; the return stops
            // after a single move.
            if (att.de("COD").getString("").equals("") && att.de("REF").getString("").equals("") && att.de("DAT").getContent()==null)
            {
               // Hold current line values in local variables
               String attCod = subdoc.de("COD").getString("");
               String attNam = subdoc.de("NAM").getString("");
               String attRef = subdoc.de("REF").getString("");
               Date attDat = (Date)subdoc.de("DAT").getContent();
               String attRul = subdoc.de("RUL").getString("");
               // remove data from current line
               subdoc.add("FLG").tryToSetContent("1");
               subdoc.de("COD").setString("");
               subdoc.de("NAM").setString("");
               subdoc.de("REF").setString("");
               subdoc.de("DAT").tryToSetContent(null);
               subdoc.de("RUL").setString("");
               subdoc.ds("normal").removeData(subdoc.de("FLG"));
               // Put data in found line
               att.de("COD").setString(attCod);
               att.de("NAM").setString(attNam);
               att.de("REF").setString(attRef);
               att.de("DAT").tryToSetContent(attDat);
               att.de("RUL").setString(attRul);
               return;
            }
         }
      }
   }
}
