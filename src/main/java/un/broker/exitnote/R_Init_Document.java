/*
 * Initializes an exit note on DOCUMENT_INIT by setting WDE to the server date and then adjusting
 * content and enabled state by operation class name. New pre-fills the office code from the result
 * of event 2030 and opens item 1. Exit goods locks everything but EXT PLC, and any other class
 * locks the document.
 */
package un.broker.exitnote;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.broker.sharedUtils.ServerDate;

public class R_Init_Document extends Rule implements C_ExitNote {

  public R_Init_Document() {
    super();
  }

  @Override
  public void apply(KernelEvent event) {

    D_ExitNote doc = (D_ExitNote)event.getSource();
    
    try {
        
        // get server date
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        ServerDate s_date = new ServerDate();
        s_date.initServerDate(doc, event);
        // Formatting with dd/MM/yyyy and parsing back keeps only the day, at midnight in the
        // default time zone. Any exception here leaves WDE as it was, and initialization goes on.
        doc.de("WDE").tryToSetContent(formatter.parse(formatter.format(s_date)));
        doc.de("WDE").changeOriginalContent();
        
    
    } catch (Exception ex) {
    }
    
    // Design also falls into the final else below because it is neither New nor Exit goods, so it
    // opens item 1 and then the document is disabled.
    if (doc.getOperationClassName().equals("Design")) {

      // design mode for a new customs document
      KNumberedSubDataSet itm_sds = (KNumberedSubDataSet)doc.ds("ITM");
      itm_sds.at(1);

    }

    if (doc.getOperationClassName().equals("New")) {
    
        String defaultCuo = null;
        
        // fetch the customs offices the user is authorized for; the first one is the default
        TransactionEvent te = doc.applyMiddleEvent(2030, new DataSet());
        DataSet result = te.getResult();
        
        if(result != null){
            // For example, a result of "A01, B02" gives code A01. A blank list sets an empty code,
            // and a null result leaves the code null.
            String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
            if(!usrAuthorizedCuos.equals("")){
                String[] cuos = usrAuthorizedCuos.split(",");
                if(cuos != null && cuos.length > 0){
                    defaultCuo = cuos[0].trim();
                }
            }else{
                defaultCuo = "";
            }
        }
        
        doc.ds("IDE").ds("CUO").de("COD").setString(defaultCuo);
        doc.ds("IDE").ds("CUO").changeOriginalContent();
        
        // EXT PLC stays disabled on creation; only Exit goods enables it.
        doc.ds("EXT").de("PLC").setEnabled(false);

        // new mode for a new customs document
        KNumberedSubDataSet itm_sds = (KNumberedSubDataSet)doc.ds("ITM");
        itm_sds.at(1);

    } else if (doc.getOperationClassName().equals("Exit goods")) {
        
        // The document is disabled first and EXT PLC is re-enabled afterwards; reversing the order
        // would leave EXT PLC disabled.
        doc.setEnabled(false);
        doc.ds("EXT").de("PLC").setEnabled(true);
        
    } else {
        
        doc.setEnabled(false);
        doc.changeOriginalContent();
    }
    
    // Applies in every operation class.
    doc.ds("DEC").de("NAM").setEnabled(false);
  }
}
