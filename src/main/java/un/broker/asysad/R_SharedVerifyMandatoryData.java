/*
 * Checks a declaration document for required data. verifyDOM trims the header key fields and flags
 * any that are blank. It then builds one map from configuration that gives, for each config row, a
 * value ("M" marks it mandatory) and a document path. The same map is applied to the header and to
 * each item's "normal" data set that is not skipped, so one lookup per document serves all items.
 * Errors go through setError, which names the field and also sends the message to PTY.FLW.
 */
package un.broker.asysad;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.i18n.IntlObj;
import so.kernel.Global;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.MessageDestination;
import so.kernel.core.SharedDataVerifier;

import un.globalConfig.util.GlobalConfigInterface;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * A SAD DOM verifier for the mandatory data
 *   
 */


public class R_SharedVerifyMandatoryData extends SharedDataVerifier {
    
	private static final Logger LOGGER = Logger.getLogger (R_SharedVerifyMandatoryData.class.getName ());
    /**
     * Extra content rules: document path, check type and, for LENGTH, the exact length required. A
     * mandatory TAR.HSC.NB1 holding "1234567" (7 characters) is reported as invalid.
     */
    private static Object[][] CHECK_CONTENT = { 
        { "TAR.HSC.NB1", C_asysad.TYPE_VERIFY.LENGTH, 8 } 
    };
    
    @Override
    public void verifyDOM (DataSet sad) {
        // Trimming writes the trimmed values back, so a field holding only spaces counts as empty
        // below.
        String procedure = trimField (sad.ds ("IDE").ds ("TYP").de ("PRC"));
        String declType  = trimField (sad.ds ("IDE").ds ("TYP").de ("SAD"));
        String cuo = trimField (sad.ds ("IDE").ds ("CUO").de ("COD"));
        // Type key used as the most specific lookup suffix, e.g. declType "IM" and procedure "4"
        // give ".IM4".
        String specTyp = "." + declType + procedure;
        
        trimField (sad.ds ("IDE").de ("MAN"));
        
        // Check the mandatory fields
        if (procedure.equals (""))
            setError (sad, sad.ds ("IDE").ds ("TYP").de ("PRC"), lng ("is mandatory"));
        
        if (declType.equals (""))
            setError (sad, sad.ds ("IDE").ds ("TYP").de ("SAD"), lng ("is mandatory"));
        
        if (cuo.equals (""))
            setError (sad, sad.ds ("IDE").ds ("CUO").de ("COD"), lng ("is mandatory"));
        
        // The dot is added only after the emptiness check, so "ABC" becomes ".ABC" for the
        // property keys.
        cuo = "." + cuo;
        
        HashMap<String, String[]> map = getSADProperties (sad, specTyp, cuo, declType, procedure);
        verifyMandatoryFields (sad, sad, map);
        
        // getInt returns -1 when the work field has no usable integer, and the field is then set
        // to 0; a stored -1 is replaced as well.
        if (sad.ds ("VGS").de ("WRK").getInt (-1) == -1)
            sad.ds ("VGS").de ("WRK").tryToSetContent (0);
        
        DataSet items = sad.ds ("ITM").getDataSet ("all");
        int size = items.sizePos ();
        for (int i = 0; i < size; i++) {
            DS_Itm di = (DS_Itm) items.getDataPos (i);
            // In three-items-per-page mode, blank item slots are skipped so they raise no
            // mandatory errors.
            if (C_asysad.IS_3ITEMS_PER_PAGE && di.isEmpty ())
                continue;
        
            DataSet item = di.ds ("normal");
            verifyMandatoryFields (item, sad, map);
            
            // Trim some fields
            trimField (item.ds ("LNK").de ("TPT"));
            trimField (item.ds ("LNK").de ("SLN"));
        }
    }
    
    /**
     * Checks only entries whose value is exactly "M". Paths not found in current are skipped,
     * which lets one map serve both the header and item data sets.
     */
    public void verifyMandatoryFields (DataSet current, DataSet sad, HashMap<String, String[]> map) {
        for (String[] value : map.values ()) {
            String propValue = value[0];
            if (!"M".equals (propValue))
                continue;
            
            DataField data = (DataField) current.getData (value[1]);
            if (data == null)
                continue;
            
            // Is mandatory
            if (data.getContent () == null || data.getString ("").trim ().equals (""))
                setError (sad, data, lng ("is mandatory"));
            
            // Check the errors
            C_asysad.TYPE_VERIFY tp = getErrorType (data, value[1]);
            // Content rules also run on blank fields: an empty TAR.HSC.NB1 has length 0, not 8, so
            // it gets both "is mandatory" and "is invalid".
            if (tp == null)
                continue;
            else if (tp.equals (C_asysad.TYPE_VERIFY.GTZERO))
                setError (sad, data, lng ("should be greater than zero"));
            else if (tp.equals (C_asysad.TYPE_VERIFY.LENGTH))
                setError (sad, data, lng ("is invalid"));
        }
    }
        
    /**
     * For each property, tries keys from most to least specific and keeps the first non-empty
     * value. With stem K (the key minus its last three characters), office ".ABC" and type ".IM4",
     * the order is K.ABC.IM4, K.IM4, K.ABC, K.IM, then K.EX or K.IM by trade flow, then K. Each
     * property maps to {value, document path}, and the value may still be null.
     */
    public HashMap<String,String[]> getSADProperties (DataSet sad, String specTyp, String cuo, String declType, String procedure) {
        HashMap<String,String[]> map = new HashMap<> ();
        
        for (int i = 0; i < GlobalConfigInterface.brokerAsysadConfigMap.length; i++) {
            String property = GlobalConfigInterface.brokerAsysadConfigMap[i][0];
            String domElement = GlobalConfigInterface.brokerAsysadConfigMap[i][1];
            
            String sadValue = null;
            String propertyStem = property;
            
            // Drop the last three characters of the property key
            if (propertyStem.length () > 0)
                propertyStem = propertyStem.substring (0, propertyStem.length () - 3);
        
            sadValue = GlobalConfigUtilities.getGlobalProperty (propertyStem + cuo + specTyp);
            
            if (sadValue == null || "".equals (sadValue))
                sadValue = GlobalConfigUtilities.getGlobalProperty (propertyStem + specTyp);
        
            if (sadValue == null || "".equals (sadValue))
                sadValue = GlobalConfigUtilities.getGlobalProperty (propertyStem + cuo);
            
            if (sadValue == null || "".equals (sadValue))
                sadValue = GlobalConfigUtilities.getGlobalProperty (propertyStem + "." + declType);
            
            if (sadValue == null || "".equals (sadValue)) {
                // A blank PTY.FLW is filled from UN_MOD_TAB, using the row valid at the document's
                // WDE date, or today if that date is unset.
                String flw = sad.ds ("PTY").de ("FLW").getString ("");
                
                if ("".equals (flw)) {
                    ArefHTCompatible ht = Global.isServer () ? 
                        VerifierDelegator.getVerifier ("un.asybrk B_asysad", getHTVerifier(), getARefVerifier()) :
                        VerifierDelegator.getVerifier (sad, getHTVerifier(), getARefVerifier());
                    
                    String modTab = "UN_MOD_TAB";
                    Date wde = (Date) sad.ds ("PTY").de ("WDE").getContent ();
                    if (wde == null)
                        wde = new Date ();
                    Iterator<?> it = ht.find (modTab, wde, "MOD_FLW",  new String[] { "MOD_COD",  "CP1_COD" }, new Object[] { declType, procedure });
                    if (it.hasNext ()) {
                        // A MOD_FLW of "0" means export "E"; any other value means import "I".
                        String typ = (String) it.next ();
                        ht.closeIterator (it);
                        if ("0".equals (typ))
                            flw = "E";
                        else flw = "I";
                    }
                }
                // With no matching row, flw stays blank and the .IM key is tried.
                sadValue = GlobalConfigUtilities.getGlobalProperty (propertyStem + "." + ( flw.equals ("E") ? "EX" : "IM"));
            }
            
            if (sadValue == null || "".equals (sadValue))
                sadValue = GlobalConfigUtilities.getGlobalProperty (propertyStem);
            
            map.put (property, new String[] { sadValue, domElement });
        }
        return map;
    }
    
    
    /**
     * Uses the field's human name, or its internal name if none is set.
     */
    public void setError (DataSet sad, DataField d, String message) {
        String name = d.getHumanName ();
        if (name == null)
            name = d.getName ();
        setError (d, name + " " + message, getList (new MessageDestination[] { d, sad.ds ("PTY").de ("FLW") }));
    }
    
    /**
     * Returns the failed rule for a path in CHECK_CONTENT, or null. GTZERO also fails on a missing
     * or NaN number, since !(x > 0) is true for NaN.
     */
    private static C_asysad.TYPE_VERIFY getErrorType (DataField data, String dompath) {
        Object[] entry = null;
        for (Object[] o : CHECK_CONTENT)
            if (dompath.equals (o[0])) {
                entry = o;
                break;
            }
        
        if (entry != null) {
            C_asysad.TYPE_VERIFY type = (C_asysad.TYPE_VERIFY) entry[1];
            if (C_asysad.TYPE_VERIFY.GTZERO.equals (type)) {
                Number contentNumber = data.getContentNumber ();
                if (contentNumber == null || !(contentNumber.doubleValue () > 0))
                    return C_asysad.TYPE_VERIFY.GTZERO;
            }
            else if (C_asysad.TYPE_VERIFY.LENGTH.equals (type)) {
                String string = data.getString ("");
                Integer length = (Integer) entry[2];
                if (string.length () != length.intValue ())
                    return C_asysad.TYPE_VERIFY.LENGTH;
            } 
        }
        return null;
    }
    
    /**
     * Reads the field as text (empty if unset), writes it back only when trimming changes it, logs
     * the change at FINEST and returns the trimmed text.
     */
    private static String trimField (DataField field) {
        String str = field.getString ("");
        if (!str.equals (str.trim ())) {
            str = str.trim ();
            if (LOGGER.isLoggable (Level.FINEST)) {
                Object[] params = new Object[] { 
                        Arrays.toString (field.getNames ()), 
                        field.getContent (), 
                        str
                };
                LOGGER.log (Level.FINEST, "Field trimmed: {0} - OldValue: {1} - NewValue: {2}", params);
            }
            field.tryToSetContent (str);
        }
        return str;
    }
    
    /**
     * Localizes a message key from the un.asybrk bundle.
     */
    private static String lng (String property) {
        return IntlObj.createMessage ("un.asybrk", property);
    }
}
