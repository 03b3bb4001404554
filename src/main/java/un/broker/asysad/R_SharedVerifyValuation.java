/*
 * Recomputes and checks the valuation of a declaration data set and its items, writing the results
 * back into both. Foreign amounts are converted to national amounts through each currency's rate
 * divided by its reference. In working modes 0 and 1 the header costs are spread over the items by
 * value or by weight. In other modes the item costs are summed into the header. The declared
 * invoice total and gross mass are then compared with the item totals, and any mismatch is
 * reported on the offending header field. For simplified declarations the package count, invoice
 * total and insurance can be filled in automatically first.
 */
package un.broker.asysad;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.i18n.IntlObj;
import so.kernel.Global;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.MessageDestination;
import so.kernel.core.SharedDataVerifier;

import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.util.AWUtil;

@SuppressWarnings({"ResultOfObjectAllocationIgnored", "ManualArrayToCollectionCopy"})
public class R_SharedVerifyValuation extends SharedDataVerifier {

    // The FINEST check below is evaluated once when the class loads, so raising the logger level
    // later does not turn on the detailed logging in this class.
    private static final Logger LOGGER = Logger.getLogger(R_SharedVerifyValuation.class.getName());
    private static boolean isFinestEnable = LOGGER.isLoggable(Level.FINEST);

    /**
     * Apportionment: global valuation for Mode: Value and Mode: Weight must be
     * set. Other modes: Global valuation = sum of items valuation
     *
     * @param sad
     */
    @Override
    public void verifyDOM(DataSet sad) {
        // < Working Mode
        int workingMode = sad.ds("VGS").de("WRK").getInt(0); // 0 Value  1 Weight  2 Model/Ref price  3 Quantity  4 unit cost
        // Modes 0 and 1 push header amounts down to the items. Every other mode builds the header
        // amounts up from the item totals.
        boolean isApportionment = workingMode == 0 || workingMode == 1;

        // Items are read by position from the "all" data set, both here and in processItem and
        // doAutomaticCalculation.
        DataSet items = sad.ds("ITM").getDataSet("all");
        HashMap<String, BigDecimal> totalItems = null;

        // Only for valued goods
        String modelSad = sad.ds("IDE").ds("TYP").de("SAD").getString("");
        // Both properties must be set: the switch must be exactly "Y" and the declaration type
        // must equal the configured model, or no automatic calculation runs.
        String simplifiedModel = GlobalConfigUtilities.getGlobalProperty("Client.config.NonCommercial.typSAD");
        String simplifiedSAD = GlobalConfigUtilities.getGlobalProperty("Client.asysad.simplifiedSAD");
        // This runs before any amount is read below, so the invoice total and insurance it may
        // write are the values that get converted and checked.
        if ("Y".equals(simplifiedSAD) && modelSad.equals(simplifiedModel)) {
            doAutomaticCalculation(sad, items);
        }

        /*
         FCX: Foreign Currency ISO
         NMU: National Currency Unit OthCurVal
         */
        // <editor-fold defaultstate="collapsed" desc="VGS Valuation">
        BigDecimal invFcx, invNmu, efrNmu, ifrNmu, insNmu, otcNmu, dedNmu;

        // A missing field gives zero, which then means no invoice amount in every comparison that
        // follows.
        invFcx = GlobalConfigUtilities.getBigDecimal(sad.de("VGS.INV.AMT.FCX"), "OthCurVal", BigDecimal.ZERO);
        // The header invoice stays in its own currency (cleanFCX false). Only the national amount
        // is computed from the header's rate and reference.
        invNmu = doSetNationalUnit(sad.ds("VGS.INV"), GlobalConfigUtilities.getBigDecimal(sad.de("VGS.INV.AMT.FCX"), "OthCurVal", BigDecimal.ZERO), false);

        if (!isApportionment) {
            // Items are summed first so that the header cost segments can be replaced by the item
            // totals just below.
            totalItems = processItem(isApportionment, workingMode, items, sad, invFcx);

            // With cleanFCX true, the segment's currency code, reference and foreign amount are
            // blanked first. The reference read afterwards is then 0 and falls back to 1, so the
            // result is the item total times the segment's stored rate.
            efrNmu = doSetNationalUnit(sad.ds("VGS.EFR"), totalItems.get("EFR"), true);
            ifrNmu = doSetNationalUnit(sad.ds("VGS.IFR"), totalItems.get("IFR"), true);
            insNmu = doSetNationalUnit(sad.ds("VGS.INS"), totalItems.get("INS"), true);
            otcNmu = doSetNationalUnit(sad.ds("VGS.OTC"), totalItems.get("OTC"), true);
            dedNmu = doSetNationalUnit(sad.ds("VGS.DED"), totalItems.get("DED"), true);

            // ONE means every item has the same currency code and it matches the header invoice
            // currency. The check is then made in foreign currency; otherwise both sides are
            // compared in national units.
            if (totalItems.get("CURRENCY").equals(BigDecimal.ONE)) {
                verifyByValue(invFcx, totalItems.get("INV.FCX"), sad, "OthCurVal");
            } else {
                verifyByValue(invNmu, totalItems.get("INV"), sad, "NMU");
            }
        } else {
            // In apportionment the header cost segments are inputs: they keep their foreign
            // amounts and are only converted to national units.
            efrNmu = doSetNationalUnit(sad.ds("VGS.EFR"), GlobalConfigUtilities.getBigDecimal(sad.de("VGS.EFR.AMT.FCX"), "OthCurVal", BigDecimal.ZERO), false);
            ifrNmu = doSetNationalUnit(sad.ds("VGS.IFR"), GlobalConfigUtilities.getBigDecimal(sad.de("VGS.IFR.AMT.FCX"), "OthCurVal", BigDecimal.ZERO), false);
            insNmu = doSetNationalUnit(sad.ds("VGS.INS"), GlobalConfigUtilities.getBigDecimal(sad.de("VGS.INS.AMT.FCX"), "OthCurVal", BigDecimal.ZERO), false);
            otcNmu = doSetNationalUnit(sad.ds("VGS.OTC"), GlobalConfigUtilities.getBigDecimal(sad.de("VGS.OTC.AMT.FCX"), "OthCurVal", BigDecimal.ZERO), false);
            dedNmu = doSetNationalUnit(sad.ds("VGS.DED"), GlobalConfigUtilities.getBigDecimal(sad.de("VGS.DED.AMT.FCX"), "OthCurVal", BigDecimal.ZERO), false);
        }

        // Costs are external freight, internal freight, insurance and other costs, less
        // deductions. For example, 100 + 20 + 5 + 10 - 15 gives 120, and CIF is the national
        // invoice plus that 120.
        BigDecimal cst = efrNmu.add(ifrNmu).add(insNmu).add(otcNmu).subtract(dedNmu);
        BigDecimal cif = invNmu.add(cst);

        // setValue writes only when the field is empty or holds a different rounded amount, so
        // unchanged values are left untouched.
        setValue(sad.ds("VGS").de("CST"), cst);
        setValue(sad.ds("VGS").de("CIF"), cif);

        /**
         * Express Import - Customs pre posted
         */
        if ("I".equals(sad.ds("PTY").de("FLW").getString(""))) {
            // For flow "I" the cost total is also copied into GEN.VDT.
            setValue(sad.ds("GEN").de("VDT"), cst);
        }

        /**
         * Calculate global valuation if WRK == W(1), V(0)
         * if WRK != (2, 3, 4) => Sum of items valuation
         */
        if (isApportionment) {
            // The header costs have already been converted above, so setApportionment inside
            // processItem distributes final header amounts. No CURRENCY entry is produced in this
            // branch, which is why the check is always in foreign currency.
            totalItems = processItem(isApportionment, workingMode, items, sad, invFcx);

            verifyByValue(invFcx, totalItems.get("INV.FCX"), sad, "OthCurVal");

            // This input is check for Apportionment-Weight
            if (workingMode == 1) {
                // The declared gross mass is compared with the sum of the item gross masses built
                // in processItem.
                BigDecimal sadTotalWgt = GlobalConfigUtilities.getBigDecimal(sad.ds("VGS").ds("WGT").de("GRS"), "WGT", BigDecimal.ZERO);
                // compareTo ignores scale, so 10.0 and 10.00 count as equal and raise no error.
                int result = sadTotalWgt.compareTo(totalItems.get("WGT"));
                if (result > 0) {
                    // Gross mass: Total of Items is smaller than declared total by X
                    BigDecimal difference = sadTotalWgt.subtract(totalItems.get("WGT"));
                    String message = MessageFormat.format(lng("Gross mass: Total of Items is smaller than declared total by {0}"), AWUtil.getFormatNumber(difference, "OthCurVal"));
                    if (sad.ds("PTY").de("EXPRESS") != null && sad.ds("PTY").de("EXPRESS").getBoolean(false)) { // It's an Express value
                        // Express declarations tolerate a shortfall of up to 0.1. A difference of
                        // 0.05 passes, while 0.2 raises the error.
                        if (difference.doubleValue() > 0.1) {
                            setError(sad, message, sad.ds("VGS").ds("WGT").de("GRS"));
                        }
                    } else {
                        setError(sad, message, sad.ds("VGS").ds("WGT").de("GRS"));
                    }
                } else if (result < 0) {
                    // Gross mass: Total of Items is greater than declared total by X
                    BigDecimal difference = sadTotalWgt.subtract(totalItems.get("WGT"));
                    String message = MessageFormat.format(lng("Gross mass: Total of Items is greater than declared total by {0}"), AWUtil.getFormatNumber(difference, "OthCurVal"));
                    if (sad.ds("PTY").de("EXPRESS") != null && sad.ds("PTY").de("EXPRESS").getBoolean(false)) { // It's an Express value
                        // The difference is negative in this branch, so its absolute value is
                        // tested against the express tolerance.
                        if (difference.abs().doubleValue() > 0.1) {
                            setError(sad, message, sad.ds("VGS").ds("WGT").de("GRS"));
                        }
                    } else {
                        setError(sad, message, sad.ds("VGS").ds("WGT").de("GRS"));
                    }
                }
            }
        }

        // Total
        sad.ds("VGS").ds("TOT").de("GRS").setDouble(totalItems.get("WGT").doubleValue());
        // totalItems is filled in both branches by this point. Invoice and weight totals are
        // summed by processItem whatever the mode.
        sad.ds("VGS").ds("TOT").de("NMU").setDouble(totalItems.get("INV").doubleValue());
        sad.ds("VGS").ds("TOT").de("FCX").setDouble(totalItems.get("INV.FCX").doubleValue());

        // </editor-fold>
    }

    // Returns national totals for the cost segments, national and foreign invoice totals and gross
    // weight. In non-apportionment mode it also returns a CURRENCY flag of ONE or ZERO. As a side
    // effect it writes each item's converted amounts, CST, CIF and STV.
    private HashMap<String, BigDecimal> processItem(boolean isApportionment, int workingMode, DataSet items, DataSet sad, BigDecimal sadInvFcx) {
        HashMap<String, BigDecimal> totalItems = new HashMap<>();
        totalItems.put("INV.FCX", BigDecimal.ZERO); // fgn
        totalItems.put("INV", BigDecimal.ZERO); // nat
        totalItems.put("EFR", BigDecimal.ZERO); // nat
        totalItems.put("IFR", BigDecimal.ZERO); // nat
        totalItems.put("INS", BigDecimal.ZERO); // nat
        totalItems.put("OTC", BigDecimal.ZERO); // nat
        totalItems.put("DED", BigDecimal.ZERO); // nat
        totalItems.put("WGT", BigDecimal.ZERO);

        // The header foreign invoice is the denominator for value apportionment of each item.
        double sadTotalInvFcxDouble = sadInvFcx.doubleValue();
        boolean currenciesAllTheSame = true;
        String previousItemCurrency = null;

        int total = items.sizePos();
        for (int i = 0; i < total; i++) {
            DS_Itm dsItem = (DS_Itm) items.getDataPos(i);

            // When three items share a page, empty item slots are skipped. Otherwise every
            // position is processed, including empty ones.
            if (!(C_asysad.IS_3ITEMS_PER_PAGE && dsItem.isEmpty())) {
                DataSet itemNormal = dsItem.ds("normal");

                // Apportionment
                if (isApportionment) {
                    // Apportionment runs before the item amounts are read, so the freshly
                    // distributed foreign amounts are the ones converted below.
                    setApportionment(dsItem, sad, sadTotalInvFcxDouble, workingMode);  // Set apportionment at the item level
                }

                /**
                 * *****************************************
                 * LIQUIDATION ENGINE FIELDS
                 * *****************************************
                 */
                BigDecimal invFcx = GlobalConfigUtilities.getBigDecimal(itemNormal.de("VIT.INV.AMT.FCX"), "OthCurVal", BigDecimal.ZERO);
                // Each item is converted with its own currency rate and reference. After
                // apportionment these are the header's, because copyCurrency ran.
                BigDecimal invNmu = doSetNationalUnit(itemNormal.ds("VIT.INV"), invFcx, false);

                BigDecimal efrNmu = doSetNationalUnit(itemNormal.ds("VIT.EFR"), GlobalConfigUtilities.getBigDecimal(itemNormal.de("VIT.EFR.AMT.FCX"), "OthCurVal", BigDecimal.ZERO), false);
                BigDecimal ifrNmu = doSetNationalUnit(itemNormal.ds("VIT.IFR"), GlobalConfigUtilities.getBigDecimal(itemNormal.de("VIT.IFR.AMT.FCX"), "OthCurVal", BigDecimal.ZERO), false);
                BigDecimal insNmu = doSetNationalUnit(itemNormal.ds("VIT.INS"), GlobalConfigUtilities.getBigDecimal(itemNormal.de("VIT.INS.AMT.FCX"), "OthCurVal", BigDecimal.ZERO), false);
                BigDecimal otcNmu = doSetNationalUnit(itemNormal.ds("VIT.OTC"), GlobalConfigUtilities.getBigDecimal(itemNormal.de("VIT.OTC.AMT.FCX"), "OthCurVal", BigDecimal.ZERO), false);
                BigDecimal dedNmu = doSetNationalUnit(itemNormal.ds("VIT.DED"), GlobalConfigUtilities.getBigDecimal(itemNormal.de("VIT.DED.AMT.FCX"), "OthCurVal", BigDecimal.ZERO), false);
                // This uses the same cost formula as the header: freights plus insurance plus
                // other costs, minus deductions.
                BigDecimal cst = efrNmu.add(ifrNmu).add(insNmu).add(otcNmu).subtract(dedNmu);
                BigDecimal cif = invNmu.add(cst);
                setValue(itemNormal.ds("VIT").de("CST"), cst);
                setValue(itemNormal.ds("VIT").de("CIF"), cif);

                /**
                 * *****************************************
                 * LIQUIDATION ENGINE FIELDS
                 * *****************************************
                 */
                BigDecimal adjustment = GlobalConfigUtilities.getBigDecimal(itemNormal.ds("VIT").de("ADJ"), "ADJRAT", BigDecimal.ZERO);

                // An ADJ of 1.1 on a CIF of 1000 gives 1100. A zero or negative ADJ leaves STV
                // equal to CIF.
                BigDecimal stv = cif;                          // CIF
                if (adjustment.compareTo(BigDecimal.ZERO) > 0) {// VAL_Adj + CIF
                    stv = stv.multiply(adjustment);
                }
                // The result is rounded with the NMU pattern before it is stored.
                stv = GlobalConfigUtilities.getBigDecimal(stv, "NMU");
                setValue(itemNormal.ds("VIT").de("STV"), stv);

                /**
                 * *****************************************
                 * CALCULATE GLOBAL VALUATION
                 * *****************************************
                 */
                // Check if all the items have the same currency. If they also share the invoice currency,
                // the invoice total is verified in foreign currency
                if (!isApportionment) {
                    // The first item's trimmed code becomes the reference. Once one item differs,
                    // no further codes are read. An empty code counts as a code like any other.
                    if (currenciesAllTheSame) {
                        String itmCurrency = itemNormal.ds("VIT").ds("INV").ds("CUR").de("COD").getString("").trim();
                        if (previousItemCurrency == null) {
                            previousItemCurrency = itmCurrency;
                        } else if (!previousItemCurrency.equals(itmCurrency)) {
                            currenciesAllTheSame = false;
                        }
                    }

                    // Cost segments are summed only outside apportionment. In apportionment the
                    // header segments remain the source.
                    totalItems.put("EFR", efrNmu.add(totalItems.get("EFR")));
                    totalItems.put("IFR", ifrNmu.add(totalItems.get("IFR")));
                    totalItems.put("INS", insNmu.add(totalItems.get("INS")));
                    totalItems.put("OTC", otcNmu.add(totalItems.get("OTC")));
                    totalItems.put("DED", dedNmu.add(totalItems.get("DED")));

                }
                // Invoice and weight totals are summed in every mode, because the header checks
                // and totals use them.
                totalItems.put("INV", invNmu.add(totalItems.get("INV")));
                totalItems.put("INV.FCX", invFcx.add(totalItems.get("INV.FCX")));

                totalItems.put("WGT", GlobalConfigUtilities.getBigDecimal(itemNormal.ds("VIT").ds("WGT").de("GRS"), "WGT", BigDecimal.ZERO).add(totalItems.get("WGT")));
            }
        }
        if (!isApportionment) {
            // The header invoice currency must also equal the items' common code. With no
            // processed items the reference code is null, equals fails, and ZERO is stored.
            currenciesAllTheSame = currenciesAllTheSame && sad.ds("VGS").ds("INV").ds("CUR").de("COD").getString("").trim().equals(previousItemCurrency);
            totalItems.put("CURRENCY", currenciesAllTheSame ? BigDecimal.ONE : BigDecimal.ZERO);
        }
        return totalItems;
    }

    // Writes a header segment from totals keyed segment+".CUR" and segment+".FCX". If the CUR
    // entry is ONE, the foreign total and the given code are used. Otherwise the national total
    // goes into both FCX and NMU with the configured national currency code.
    private void setGeneralValuation(DataSet sad, HashMap<String, BigDecimal> totalItems, String segment, String currency) {
        // If the amount has a different currency the invoice currency will be used
        // Else, the national currency will be used
        if (totalItems.get(segment + ".CUR").equals(BigDecimal.ONE)) {
            sad.ds("VGS").ds(segment).ds("AMT").de("FCX").tryToSetContent(totalItems.get(segment + ".FCX").doubleValue());
            sad.ds("VGS").ds(segment).ds("CUR").de("COD").tryToSetContent(currency);
        } else {
            sad.ds("VGS").ds(segment).ds("AMT").de("FCX").tryToSetContent(totalItems.get(segment).doubleValue());
            sad.ds("VGS").ds(segment).ds("AMT").de("NMU").tryToSetContent(totalItems.get(segment).doubleValue());
            sad.ds("VGS").ds(segment).ds("CUR").de("COD").tryToSetContent(GlobalConfigUtilities.getGlobalProperty("Client.AW.CurrencyCode"));
        }
    }

    private void verifyByValue(BigDecimal sadTotalInvFcx, BigDecimal itemTotalInvFcx, DataSet sad, String pattern) {
        // Only the difference rounded half-up to whole units decides whether an error is raised. A
        // gap of 0.4 rounds to 0 and passes, while 0.5 rounds to 1 and fails. The message shows
        // the unrounded difference.
        double result = sadTotalInvFcx.subtract(itemTotalInvFcx).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (result > 0) {
            // Invoice value: Total of Items is smaller than declared total by X
            BigDecimal difference = sadTotalInvFcx.subtract(itemTotalInvFcx);
            String message = MessageFormat.format(lng("Invoice value: Total of Items is smaller than declared total by {0}"), AWUtil.getFormatNumber(difference, pattern));
            if (sad.ds("PTY").de("EXPRESS") != null && sad.ds("PTY").de("EXPRESS").getBoolean(false)) { // It's an Express value
                if (difference.doubleValue() > 0.1) {
                    // Invoice errors are always attached to the header invoice foreign amount,
                    // whatever currency was compared.
                    setError(sad, message, sad.de("VGS.INV.AMT.FCX"));
                }
            } else {
                setError(sad, message, sad.de("VGS.INV.AMT.FCX"));
            }
        } else if (result < 0) {
            // Invoice value: Total of Items is greater than declared total by X
            BigDecimal difference = sadTotalInvFcx.subtract(itemTotalInvFcx);
            String message = MessageFormat.format(lng("Invoice value: Total of Items is greater than declared total by {0}"), AWUtil.getFormatNumber(difference, pattern));
            if (sad.ds("PTY").de("EXPRESS") != null && sad.ds("PTY").de("EXPRESS").getBoolean(false)) { // It's an Express value
                if (difference.abs().doubleValue() > 0.1) {
                    setError(sad, message, sad.de("VGS.INV.AMT.FCX"));
                }
            } else {
                setError(sad, message, sad.de("VGS.INV.AMT.FCX"));
            }
        }
    }

    // Converts amtValue with coefficient RAT / REF of this segment's currency. A missing reference
    // defaults to 1 and a zero reference is treated as 1. A missing rate gives 0, so the national
    // amount becomes zero. For example, RAT 500 and REF 100 give 5, so 200 becomes 1000.
    private BigDecimal doSetNationalUnit(DataSet ds, BigDecimal amtValue, boolean cleanFCX) {
        if (cleanFCX) {
            ds.ds("CUR").de("COD").tryToSetContent("");
            ds.ds("CUR").de("REF").tryToSetContent(0.0);
            ds.ds("AMT").de("FCX").tryToSetContent(0.0);
        }

        double curRef = ds.ds("CUR").de("REF").getDouble(1.0);

        if (curRef == 0.0) { // If it has no reference, Ref = 1;
            curRef = 1;
        }

        double coeff = ds.ds("CUR").de("RAT").getDouble(0) / curRef;
        // new BigDecimal(double) keeps the full binary value of the coefficient. The NMU pattern
        // then rounds the product.
        BigDecimal nationalAmt = GlobalConfigUtilities.getBigDecimal(amtValue.multiply(new BigDecimal(coeff)), "NMU");

        // The stored value and the returned value are the same rounded amount, so callers sum
        // exactly what the fields show.
        setValue(ds.ds("AMT").de("NMU"), nationalAmt);
        return nationalAmt;
    }

    /**
     * Apportionment - Proportionally divide the insurance, other costs,
     * deductions and freight of the SAD over the item
     *
     * @param item
     * @param sad
     * @param vgs_inv_amt_fcx
     * @param workingMode
     */
    private void setApportionment(DataSet item, DataSet sad, double vgs_inv_amt_fcx, int workingMode) {
        // The item invoice currency is made identical to the header's first. Item invoice amounts
        // are then in the header currency, which the value ratio below requires.
        DataSet vit = item.ds("VIT");
        /*
         Apportionment is done at SAD level. For correct calculation of SAD generalVal,
         both item and sad must have same currency.
         */
        copyCurrency(sad.ds("VGS").ds("INV").ds("CUR"), vit.ds("INV").ds("CUR"));

        // Apportionment-Value or Apportionment-Weight?
        if (workingMode == 0) { // Apportionment by value. Apply to INS, OTC, DED, IFR, EFR
            double vit_inv_amt_fcx = vit.ds("INV").ds("AMT").de("FCX").getDouble(0.0);
            // The ratio is the item invoice over the header invoice. For example, 250 / 1000 =
            // 0.25, so a header insurance of 40 gives the item 10. A header invoice of zero or
            // less makes the ratio 0 and sets every share to zero.
            double alphaVal = vgs_inv_amt_fcx > 0 ? (vit_inv_amt_fcx / vgs_inv_amt_fcx) : 0.0;

            // Apportionment by value
            setValue(alphaVal, sad.ds("VGS").ds("INS"), vit.ds("INS"));
            setValue(alphaVal, sad.ds("VGS").ds("OTC"), vit.ds("OTC"));
            setValue(alphaVal, sad.ds("VGS").ds("DED"), vit.ds("DED"));

            // <editor-fold defaultstate="collapsed" desc="Freight apportionment by value">
            setValue(alphaVal, sad.ds("VGS").ds("IFR"), vit.ds("IFR"));
            setValue(alphaVal, sad.ds("VGS").ds("EFR"), vit.ds("EFR"));
            // </editor-fold>

        } else if (workingMode == 1) {
            // <editor-fold defaultstate="collapsed" desc="Apportionment by value">
            double vit_inv_amt_fcx = vit.ds("INV").ds("AMT").de("FCX").getDouble(0.0);
            // In weight mode, insurance, other costs and deductions are still split by value. Only
            // the two freight segments are split by weight. Modes other than 0 and 1 change
            // nothing here.
            double vgs_wgt_grs = sad.ds("VGS").ds("WGT").de("GRS").getDouble(0.0);

            double alphaVal = vgs_inv_amt_fcx > 0 ? (vit_inv_amt_fcx / vgs_inv_amt_fcx) : 0.0;

            // Apportionment by value
            setValue(alphaVal, sad.ds("VGS").ds("INS"), vit.ds("INS"));
            setValue(alphaVal, sad.ds("VGS").ds("OTC"), vit.ds("OTC"));
            setValue(alphaVal, sad.ds("VGS").ds("DED"), vit.ds("DED"));
            // </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="Apportionment by weight">
            double vit_wgt_grs = vit.ds("WGT").de("GRS").getDouble(0.0);
            // An item of 30 kg in a declared 120 kg gets 0.25 of each freight. A declared gross
            // mass of zero or less gives 0.
            double alphaWgt = vgs_wgt_grs > 0 ? (vit_wgt_grs / vgs_wgt_grs) : 0.0;

            setValue(alphaWgt, sad.ds("VGS").ds("IFR"), vit.ds("IFR"));
            setValue(alphaWgt, sad.ds("VGS").ds("EFR"), vit.ds("EFR"));
            // </editor-fold>
        }
    }

    // The field is read with the NMU pattern and compared with value by compareTo, so a difference
    // in scale alone does not cause a write. Logging happens only on the server and only at
    // FINEST.
    private void setValue(DataField df, BigDecimal value) {
        BigDecimal dfValue = GlobalConfigUtilities.getBigDecimal(df, "NMU", BigDecimal.ZERO);
        if (df.getContent() == null || value.compareTo(dfValue) != 0) {
            if (Global.isServer()) {
                if (isFinestEnable) {
                    LOGGER.log(Level.FINEST, "VerifyValuation - Set Value on: {0} - FieldContent: {1} - ComputedContent: {2}", new Object[]{Arrays.toString(df.getNames()), df.getDouble(0), value.doubleValue()});
                }
            }
            df.tryToSetContent(value.doubleValue());
            df.changeOriginalContent();
        }
    }

    private void setValue(double alphaVal, DataSet sadVal, DataSet itemVal) {
        DataField df = sadVal.ds("AMT").de("FCX");
        DataField dfItem = itemVal.ds("AMT").de("FCX");
        double newFcx = df.getDouble(0.0) * alphaVal;
        // The share is built with the OthCurVal math context and then rounded with the OthCurVal
        // pattern. The comparison below is on doubles.
        BigDecimal valFcx = GlobalConfigUtilities.getBigDecimal(new BigDecimal(newFcx, GlobalConfigUtilities.getMathContext("OthCurVal")), "OthCurVal");
        double valFcxDouble = valFcx.doubleValue();
        if (dfItem.getContent() == null || valFcxDouble != dfItem.getDouble(0)) {
            if (Global.isServer()) {
                if (isFinestEnable) {
                    LOGGER.log(Level.FINEST, "VerifyValuation2 - Set Value on: {0} - FieldContent: {1} - ComputedContent: {2}", new Object[]{Arrays.toString(df.getNames()), df.getDouble(0), valFcxDouble});
                }
            }
            // The item amount is rewritten only when it is empty or differs from the computed
            // share.
            dfItem.setDouble(valFcxDouble);
            dfItem.changeOriginalContent();
        }

        // The currency is copied after the amount so the item segment ends up in the header
        // segment's currency. copyCurrency does nothing when the codes already match.
        copyCurrency(sadVal.ds("CUR"), itemVal.ds("CUR"));
    }

    /**
     * Copies the SAD currency (code, name, rate and reference) onto the item
     * currency when the currency codes are different.
     *
     * @param sadCurrency
     * @param itemCurrency
     */
    public void copyCurrency(DataSet sadCurrency, DataSet itemCurrency) {
        String sadCurrencyCode = sadCurrency.de("COD").getString("").trim();
        String itemCurrencyCode = itemCurrency.de("COD").getString("").trim();
        // Codes are trimmed before comparing. When they match, the item's rate and reference are
        // left as they are even if they differ from the header's.
        if (!sadCurrencyCode.equals(itemCurrencyCode)) {
            if (isFinestEnable) {
                LOGGER.log(Level.FINEST, "Copy currency on: {0} - Item: {1} - SAD: {2}", new Object[]{Arrays.toString(itemCurrency.getNames()), itemCurrencyCode, sadCurrencyCode});
            }
            itemCurrency.de("COD").tryToSetContent(sadCurrency.de("COD").getContent());
            itemCurrency.de("NAM").tryToSetContent(sadCurrency.de("NAM").getContent());
            itemCurrency.de("RAT").tryToSetContent(sadCurrency.de("RAT").getContent());
            itemCurrency.de("REF").tryToSetContent(sadCurrency.de("REF").getContent());
        }
    }

    // The message is prefixed with the field's human name, or its plain name when none is set. It
    // is then sent to the field itself and to the flow, invoice, totals and gross-mass fields.
    public void setError(DataSet sad, String message, DataField d) {
        String humanName = d.getHumanName();
        if (humanName == null) {
            humanName = d.getName();
        }
        setError(d, humanName + " " + message, getList(new MessageDestination[]{d,
                sad.ds("PTY").de("FLW"), // To display the message
                sad.ds("VGS").ds("INV").ds("AMT").de("FCX"),
                sad.ds("VGS").ds("TOT").de("FCX"),
                sad.ds("VGS").ds("INV").ds("CUR").de("COD"),
                sad.ds("VGS").ds("TOT").de("NMU"),
                sad.ds("VGS").ds("TOT").de("GRS"),
                sad.ds("VGS").ds("WGT").de("GRS")}));

    }

    
    public void doAutomaticCalculation(DataSet sad, DataSet items) {
        // Bit 1 requests the package total and bit 2 requests the invoice total and currency. With
        // neither set, the item scan is skipped and only the insurance step runs.
        int flag = 0;
        if ("Y".equals(GlobalConfigUtilities.getGlobalProperty("Client.config.NonCommercial.insurance.PtyNbrPck.OptAutPack"))) {
            flag |= 1;
        }
        if ("Y".equals(GlobalConfigUtilities.getGlobalProperty("Client.config.NonCommercial.insurance.VgsInvAmtFcx.OptAutInv"))) {
            flag |= 2;
        }

        if (flag != 0) {
            int totalItems = items.sizePos();
            BigDecimal pck = BigDecimal.ZERO;
            BigDecimal amt = BigDecimal.ZERO;
            boolean isSameCurrency = true;
            String currency = null;
            // The loop stops at the first item with an empty or different currency code. That
            // item's packages and amount are already added, so the package total written below
            // covers only the items read up to that point.
            for (int i = 0; i < totalItems; i++) {
                DS_Itm dsItem = (DS_Itm) items.getDataPos(i);
                if (!(C_asysad.IS_3ITEMS_PER_PAGE && dsItem.isEmpty())) {
                    // This is the same object as dsItem, read again from its position.
                    DataSet item = ((DataSet) items.getDataPos(i)).ds("normal");
                    pck = pck.add(GlobalConfigUtilities.getBigDecimal(item.ds("PCK").de("NBR"), "Pack_Nbr", BigDecimal.ZERO));
                    amt = amt.add(GlobalConfigUtilities.getBigDecimal(item.ds("VIT").ds("INV").ds("AMT").de("FCX"), "OthCurVal", BigDecimal.ZERO));

                    String curCod = item.ds("VIT").ds("INV").ds("CUR").de("COD").getString("");
                    // An item with no currency code prevents the invoice total and currency from
                    // being set on the header.
                    if ("".equals(curCod)) {
                        isSameCurrency = false;
                        break;
                    } else if (currency == null) {
                        currency = curCod;
                    } else {
                        isSameCurrency = currency.equals(curCod);
                    }
                    if (!isSameCurrency) {
                        break;
                    }
                }
            }

            // It's Number of Packages if the config tells to put in PTY
            if ((flag & 1) != 0) {
                // The package total is written whenever bit 1 is set, regardless of the currency
                // outcome.
                sad.ds("PTY").ds("NBR").de("PCK").tryToSetContent(pck.doubleValue());
            }

            // If this config tells to calculate AND if all the items are the same currency, the same currency will be used on the SAD
            if (isSameCurrency && currency != null && (flag & 2) != 0) {
                // A code must have been found on at least one item, and all read items must share
                // it. For example, two items in one code with 100 and 50 set the header invoice to
                // 150 in that code.
                sad.ds("VGS").ds("INV").ds("CUR").de("COD").tryToSetContent(currency);

                // setting the new amount on the SAD
                sad.ds("VGS").ds("INV").ds("AMT").de("FCX").tryToSetContent(amt.doubleValue());
            }
        }

        // ==========================================
        // Insurance calculation
        // ==========================================
        BigDecimal insurance = GlobalConfigUtilities.getBigDecimal(sad.de("VGS.INS.AMT.FCX"), "OthCurVal", BigDecimal.ZERO);
        // This is read after the automatic invoice total may have been written, so the insurance
        // below uses the new amount.
        BigDecimal invFcx = GlobalConfigUtilities.getBigDecimal(sad.de("VGS.INV.AMT.FCX"), "OthCurVal", BigDecimal.ZERO);

        // Insurance is computed only when none is declared (zero or less) and
        // R_VAL_Amt.isOnlyBarrel returns false.
        if (insurance.compareTo(BigDecimal.ZERO) <= 0 && !R_VAL_Amt.isOnlyBarrel(sad)) {
            String mot = sad.ds("TPT").ds("MOT").ds("BRD").de("COD").getString("").trim();
            // Percentage to be used on the calculation
            String percentage = GlobalConfigUtilities.getGlobalProperty("Client.config.NonCommercial.insurance.MOT." + mot);
            BigDecimal bdPercentage = null;
            if (percentage != null && !"".equals(percentage)) {
                try {
                    // A value that cannot be parsed prints a stack trace and leaves bdPercentage
                    // null, so the insurance is not set.
                    bdPercentage = new BigDecimal(Double.parseDouble(percentage));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (bdPercentage != null) {
                    BigDecimal efrFcx = GlobalConfigUtilities.getBigDecimal(sad.de("VGS.EFR.AMT.FCX"), "OthCurVal", BigDecimal.ZERO);
                    // Insurance is (invoice + external freight) times the configured multiplier.
                    // For example, (1000 + 200) x 0.01 = 12, rounded with the OthCurVal pattern.
                    BigDecimal newInsurance = GlobalConfigUtilities.getBigDecimal(invFcx.add(efrFcx).multiply(bdPercentage), "OthCurVal");

                    sad.de("VGS.INS.AMT.FCX").tryToSetContent(newInsurance.doubleValue());

                    // Using the same currency of the invoice.
                    sad.de("VGS.INS.CUR.COD").tryToSetContent(sad.de("VGS.INV.CUR.COD").getContent());
                }
            }
        }
    }

    // Looks up the translated text for the given key in the "un.asybrk" message set. The key
    // itself is the English message used by MessageFormat.
    private static String lng(String property) {
        return IntlObj.createMessage("un.asybrk", property);
    }
}
