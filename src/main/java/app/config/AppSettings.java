/*
 * Holds application-wide settings as mutable static fields with built-in defaults, which
 * loadConfig overwrites from a comma-separated key/value file under Aken.dataDir and then from a
 * one-line mode file. The count keys bankNum, ranknameNum and granknameNum reallocate whole groups
 * of parallel arrays that share one index. Indexed keys then fill single slots of those arrays or
 * single entries of the four price and rate tables. The count key for a group must therefore come
 * earlier in the file than that group's indexed keys, or the values already read are discarded.
 * List keys such as area, tanto and yago replace an entire array at once.
 */
package app.config;

import com.brarara.lpg4.Aken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * Declared final and holds only static members, so there is a single shared copy of every setting.
 * Values read before loadConfig runs are the initializers below, and after it runs they are
 * whatever the file last assigned.
 */
public final class AppSettings {
    /**
     * Assigned by a bankNum line only after the five per-bank arrays have been reallocated to the
     * same count, so after such a line it equals their length.
     */
    public static int bankCount = 21;
    /**
     * loadConfig only ever assigns "kensin" or "syukin", taken from the first line of the mode
     * file, and any other content there leaves the current value unchanged.
     */
    public static String mode = "kensin";
    /**
     * Refreshed from ReceiptPrinter.today() at the start of every loadConfig call, including calls
     * where no config file exists.
     */
    public static String baseDate = "";

    /**
     * Each table is keyed by the index field of its line type (tanka, rate_ary, gtanka,
     * grate_ary), and each value holds exactly the count of numbers that line declared. A later
     * line with the same index replaces the earlier array.
     */
    public static HashMap<Integer, double[]> unitPriceTable = new HashMap<Integer, double[]>();
    public static HashMap<Integer, double[]> rateTable = new HashMap<Integer, double[]>();
    public static HashMap<Integer, double[]> groupUnitPriceTable = new HashMap<Integer, double[]>();
    public static HashMap<Integer, double[]> groupRateTable = new HashMap<Integer, double[]>();

    /**
     * An area line replaces this array with one slot per token, and slot 10 is then set to the
     * same fixed label as the last entry of this default.
     */
    public static String[] areaNames = new String[] { "0000\u756a\u53f0", "1000\u756a\u53f0", "2000\u756a\u53f0", "3000\u756a\u53f0", "4000\u756a\u53f0", "5000\u756a\u53f0", "6000\u756a\u53f0", "7000\u756a\u53f0", "8000\u756a\u53f0", "9000\u756a\u53f0", "A : \u3059\u3079\u3066" };
    /**
     * Replaced wholesale by a tanto line, one element per value after the key, in file order.
     */
    public static String[] staffNames = new String[] { "\u5c71\u7530\u592a\u90ce", "\u5c71\u7530\u82b1\u5b50" };
    /**
     * Replaced wholesale by a yago line, one element per value after the key.
     */
    public static String[] yagoNames = new String[] { "\u3000", "\u7c73\u7a40\u30fb\u98df\u6599\u54c1\u30fb\u30d7\u30ed\u30d1\u30f3\u30ac\u30b9", "\u5c71\u3000\u7530\u3000\u5546\u3000\u5e97", "\u4ee3\u8868\u8005 \u5c71\u7530 \u4e00\u90ce", "\u6771\u5e02\u897f\u753a", "\uff08000\uff0900-0000" };
    /**
     * Shares its index with roundLimits, roundLimits2, basicRates and adjustEach, and ranknameNum
     * reallocates all five together to one length.
     */
    public static String[] rankNames = new String[] { "\u4e00\u822c\u7528", "\u7d66\u6e6f\u5668", "\u696d\u52d9\u7528" };
    /**
     * Shares its index with groupRoundLimits, groupRoundLimits2 and groupBasicRates, which
     * granknameNum resizes together.
     */
    public static String[] groupRankNames = new String[] { "\u4e00\u822c\u7528", "\u7d66\u6e6f\u5668", "\u696d\u52d9\u7528" };
    /**
     * These five arrays share one index per bank: bankNum reallocates all of them, and kinyu,
     * trnsDay, trnsDate, trnsDate_md and credit lines each fill one slot. Slots no line fills stay
     * null after a reallocation.
     */
    public static String[] paymentNames = new String[] { "\u96c6\u91d1", "\u90f5\u4fbf\u5c40", "\u5927\u5206\u770c\u8fb2\u5354" };
    public static String[] transDays = new String[] { "", "28", "28" };
    public static String[] transDates = new String[] { "", "2010-10-28", "2010-10-28" };
    public static String[] transDatesMd = new String[] { "", "10.28", "10.28" };
    public static String[] creditLimits = new String[] { "0", "0", "0" };

    /**
     * Filled by kihon lines at the given index; reallocation by ranknameNum resets every entry to
     * 0.0.
     */
    public static double[] basicRates = new double[] { 1650.0, 1650.0, 0.0 };
    public static double[] groupBasicRates = new double[] { 1650.0, 1650.0, 0.0 };

    /**
     * Filled by each_round and each_round2 lines respectively, indexed like rankNames.
     */
    public static int[] roundLimits = new int[] { 0, 0, 0 };
    public static int[] roundLimits2 = new int[] { 0, 0, 0 };
    /**
     * Filled by geach_round and geach_round2 lines, indexed like groupRankNames.
     */
    public static int[] groupRoundLimits = new int[] { 0, 0, 0 };
    public static int[] groupRoundLimits2 = new int[] { 0, 0, 0 };

    public static String nonLabel = "non";
    public static String thickLabel = "thick";
    public static String zenLabel = "zen";

    public static int paperWidth = 80;

    /**
     * Set by tax and tax4 lines respectively; an unparsable value prints a message and keeps the
     * previous rate.
     */
    public static double taxRate = 1.1;
    public static double tax4Rate = 1.1;

    /**
     * These integer settings are parsed without a local handler, so a missing or non-numeric value
     * throws out of the read loop and ends processing of the rest of the file.
     */
    public static int customerDigits = 4;
    public static int enable4Other = 3;
    public static int holdTransDate = 0;
    public static int nextMonthOption = 0;
    public static int noBalanceAccount = 2;
    public static int preTaxPrint = 0;
    public static int printOther = 0;
    public static int roundMode = 2;
    public static int roundMode2 = 0;
    public static int holidayMode = 1;
    public static int printPoint = 0;
    public static int calcPoint = 0;
    public static int pointPerUnit = 100;
    public static int printPosCode = 0;
    public static int kjtpSetting = 0;
    public static int outsideTax = 0;

    /**
     * Each key that carries a value sets its field to that value. A key line without a value, such
     * as "oitms_1" alone, throws on tokens[1], and the handler then assigns its own fallback
     * constant. For equipment and installment items that fallback differs from the initializer
     * here.
     */
    public static String otherItemName = "\u305d\u306e\u4ed6";
    public static String otherItemPrintName = "\u305d\u3000\u306e\u3000\u4ed6\u3000\u3000\u3000\u3000\u3000\u3000";
    public static String otherItemPrintNameShort = "\u305d\u3000\u306e\u3000\u4ed6\u3000\u3000\u3000";
    public static String equipmentItemName = "\u5668\u5177\u4ee3";
    public static String equipmentPrintName = "\u5668\u3000\u5177\u3000\u4ee3\u3000\u91d1\u3000\u3000\u3000\u3000";
    public static String equipmentPrintNameShort = "\u5668\u3000\u5177\u3000\u4ee3\u3000\u91d1\u3000";
    public static String installmentItemName = "\u5206\u5272\u6255";
    public static String installmentPrintName = "\u5206\u3000\u5272\u3000\u6255\u3000\u3000\u3000\u3000\u3000\u3000";
    public static String installmentPrintNameShort = "\u5206\u3000\u5272\u3000\u6255\u3000\u3000\u3000";
    public static String leaseItemName = "\u30ea\u30fc\u30b9";
    public static String leasePrintName = "\u30ea\u3000\u30fc\u3000\u30b9\u3000\u6599\u3000\u3000\u3000\u3000";
    public static String leasePrintNameShort = "\u30ea\u3000\u30fc\u3000\u30b9\u3000\u6599\u3000";

    /**
     * The oil item names follow the same rule as the item names above: a key line without a value
     * falls back to the handler's constant.
     */
    public static String oilOtherItemName = "\u305d\u306e\u4ed6";
    public static String oilOtherPrintName = "\u305d\u3000\u306e\u3000\u4ed6\u3000\u3000\u3000\u3000\u3000\u3000";
    public static String oilEquipmentItemName = "\u5668\u5177\u4ee3";
    public static String oilEquipmentPrintName = "\u5668\u3000\u5177\u3000\u4ee3\u3000\u91d1\u3000\u3000\u3000\u3000";
    public static String oilInstallmentItemName = "\u5206\u5272\u6255";
    public static String oilInstallmentPrintName = "\u5206\u3000\u5272\u3000\u6255\u3000\u3000\u3000\u3000\u3000\u3000";

    public static String staffName = "";

    public static int lineOffset = 0;
    public static int printCommonNote = 0;
    public static int printIndividualNote = 0;
    public static int printFormula = 0;
    public static int printBreakdown = 0;
    public static int hideNoticeDate = 1;
    public static int emphasizeName = 1;
    public static int emphasizeTotal = 1;

    /**
     * Set by genryo_tyosei, tyosei_prn, tyosei_gaku and tyosei_yokoku lines, none of which has a
     * local handler.
     */
    public static int rawMaterialAdjust = 0;
    public static int adjustPrint = 0;
    public static double adjustAmount = 0.0;
    public static double adjustForecast = 0.0;
    /**
     * Filled by tyosei_each lines at the given index, and reallocated to the rank count by
     * ranknameNum.
     */
    public static int[] adjustEach = new int[] { 0, 0, 0 };

    /**
     * Set by fromto1, fromto2, kihon1 to kihon3, tanka1 to tanka3 and tyosei4kani lines. A parse
     * failure in any of them aborts the remaining lines of the file.
     */
    public static double rangeMin = 8.0;
    public static double rangeMax = 30.0;
    public static double basicFee1 = 866.0;
    public static double basicFee2 = 1770.16;
    public static double basicFee3 = 1870.16;
    public static double unitFee1 = 410.39;
    public static double unitFee2 = 297.37;
    public static double unitFee3 = 267.37;
    public static double adjust4Simple = 30.24;

    public static boolean grayMode = false;
    public static boolean printItemsOnSlip = true;

    /**
     * First refreshes baseDate, then streams the config file line by line, testing each line
     * against every key. Finally it reads the mode file, which it reaches even when the config
     * loop failed partway. Fields whose keys do not appear keep their current values, so a
     * repeated call overlays the previous state rather than resetting it.
     */
    public static void loadConfig() {
        // Set before the existence check, so baseDate is assigned even when no config file is
        // present.
        baseDate = ReceiptPrinter.today();

        // The path is built by StringUtil.appendBoth from Aken.dataDir and a fixed relative path.
        File confFile = new File(StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, "zlpg4/script/cstmzed/android"));
        // Returning here also skips the mode file, so mode keeps its current value whenever the
        // config file is absent.
        if (!confFile.exists()) {
            return;
        }

        // Counts lines fully handled, for the error messages at the end. If the third line fails
        // outside a local handler, the message shows 2.
        int lineCount = 0;

        // Each line is "key,value[,value...]". An error outside a key's own handler stops reading the file.
        try (BufferedReader reader = new BufferedReader(new FileReader(confFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // String.split drops trailing empty tokens, so "key," yields one token and
                // tokens[1] throws. An empty line yields {""}, which matches no key and is
                // skipped.
                String[] tokens = line.split(",");

                // The key checks are independent ifs rather than else-ifs, but the keys are
                // distinct strings, so at most one handler acts on a line.
                if (tokens[0].equals("bankNum")) {
                    try {
                        // A negative count makes the first allocation throw before any field
                        // changes, so all five arrays and bankCount stay as they were.
                        int count = Integer.parseInt(tokens[1]);
                        // Reallocating discards every value set by earlier kinyu, trnsDay,
                        // trnsDate, trnsDate_md or credit lines. This key must therefore precede
                        // them.
                        paymentNames = new String[count];
                        transDays = new String[count];
                        transDates = new String[count];
                        transDatesMd = new String[count];
                        creditLimits = new String[count];
                        bankCount = count;
                    } catch (Exception e) {
                        System.out.println("confopt.java bankNum :" + e);
                    }
                }

                if (tokens[0].equals("ranknameNum")) {
                    try {
                        // Resizes the five per-rank arrays together. Earlier rankname, each_round,
                        // each_round2, kihon and tyosei_each values are lost, and numeric slots
                        // restart at zero.
                        int count = Integer.parseInt(tokens[1]);
                        rankNames = new String[count];
                        roundLimits = new int[count];
                        roundLimits2 = new int[count];
                        basicRates = new double[count];
                        adjustEach = new int[count];
                    } catch (Exception e) {
                        System.out.println("confopt.java ranknameNum :" + e);
                    }
                }

                if (tokens[0].equals("granknameNum")) {
                    try {
                        // The group counterpart: earlier grankname, geach_round, geach_round2 and
                        // gkihon values are lost.
                        int count = Integer.parseInt(tokens[1]);
                        groupRankNames = new String[count];
                        groupRoundLimits = new int[count];
                        groupRoundLimits2 = new int[count];
                        groupBasicRates = new double[count];
                    } catch (Exception e) {
                        System.out.println("confopt.java granknameNum :" + e);
                    }
                }

                if (tokens[0].equals("oitm1")) {
                    try {
                        String value = tokens[1];
                    } catch (Exception e) {
                    }
                }

                // The catch runs only when the key has no value token; an empty-string value
                // cannot occur here because split drops it.
                if (tokens[0].equals("oitms_1")) {
                    try {
                        otherItemName = tokens[1];
                    } catch (Exception e) {
                        otherItemName = "\u305d\u306e\u4ed6";
                    }
                }

                if (tokens[0].equals("oitm_prn1")) {
                    try {
                        otherItemPrintName = tokens[1];
                    } catch (Exception e) {
                        otherItemPrintName = "\u305d\u3000\u306e\u3000\u4ed6\u3000\u3000\u3000\u3000\u3000\u3000";
                    }
                }

                if (tokens[0].equals("oitm_prn1a")) {
                    try {
                        otherItemPrintNameShort = tokens[1];
                    } catch (Exception e) {
                        otherItemPrintNameShort = "\u305d\u3000\u306e\u3000\u4ed6\u3000\u3000\u3000";
                    }
                }

                if (tokens[0].equals("oitm2")) {
                    try {
                        String value = tokens[1];
                    } catch (Exception e) {
                    }
                }

                // A valueless line sets this fallback constant, which differs from the field's
                // initializer.
                if (tokens[0].equals("oitms_2")) {
                    try {
                        equipmentItemName = tokens[1];
                    } catch (Exception e) {
                        equipmentItemName = "\u3000\u3000\u3000";
                    }
                }

                if (tokens[0].equals("oitm_prn2")) {
                    try {
                        equipmentPrintName = tokens[1];
                    } catch (Exception e) {
                        equipmentPrintName = "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000";
                    }
                }

                if (tokens[0].equals("oitm_prn2a")) {
                    try {
                        equipmentPrintNameShort = tokens[1];
                    } catch (Exception e) {
                        equipmentPrintNameShort = "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000";
                    }
                }

                if (tokens[0].equals("oitm3")) {
                    try {
                        String value = tokens[1];
                    } catch (Exception e) {
                    }
                }

                if (tokens[0].equals("oitms_3")) {
                    try {
                        installmentItemName = tokens[1];
                    } catch (Exception e) {
                        installmentItemName = "\u3000\u3000\u3000";
                    }
                }

                if (tokens[0].equals("oitm_prn3")) {
                    try {
                        installmentPrintName = tokens[1];
                    } catch (Exception e) {
                        installmentPrintName = "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000";
                    }
                }

                if (tokens[0].equals("oitm_prn3a")) {
                    try {
                        installmentPrintNameShort = tokens[1];
                    } catch (Exception e) {
                        installmentPrintNameShort = "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000";
                    }
                }

                if (tokens[0].equals("oitmOIL1")) {
                    try {
                        String value = tokens[1];
                    } catch (Exception e) {
                    }
                }

                if (tokens[0].equals("oitmsOIL_1")) {
                    try {
                        oilOtherItemName = tokens[1];
                    } catch (Exception e) {
                        oilOtherItemName = "\u305d\u306e\u4ed6";
                    }
                }

                if (tokens[0].equals("oitmOIL_prn1")) {
                    try {
                        oilOtherPrintName = tokens[1];
                    } catch (Exception e) {
                        oilOtherPrintName = "\u305d\u3000\u306e\u3000\u4ed6\u3000\u3000\u3000\u3000\u3000\u3000";
                    }
                }

                if (tokens[0].equals("oitmOIL_prn1a")) {
                    try {
                        String value = tokens[1];
                    } catch (Exception e) {
                    }
                }

                if (tokens[0].equals("oitmOIL2")) {
                    try {
                        String value = tokens[1];
                    } catch (Exception e) {
                    }
                }

                if (tokens[0].equals("oitmsOIL_2")) {
                    try {
                        oilEquipmentItemName = tokens[1];
                    } catch (Exception e) {
                        oilEquipmentItemName = "\u3000\u3000\u3000";
                    }
                }

                if (tokens[0].equals("oitmOIL_prn2")) {
                    try {
                        oilEquipmentPrintName = tokens[1];
                    } catch (Exception e) {
                        oilEquipmentPrintName = "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000";
                    }
                }

                if (tokens[0].equals("oitmOIL_prn2a")) {
                    try {
                        String value = tokens[1];
                    } catch (Exception e) {
                    }
                }

                if (tokens[0].equals("oitmOIL3")) {
                    try {
                        String value = tokens[1];
                    } catch (Exception e) {
                    }
                }

                if (tokens[0].equals("oitmsOIL_3")) {
                    try {
                        oilInstallmentItemName = tokens[1];
                    } catch (Exception e) {
                        oilInstallmentItemName = "\u3000\u3000\u3000";
                    }
                }

                if (tokens[0].equals("oitmOIL_prn3")) {
                    try {
                        oilInstallmentPrintName = tokens[1];
                    } catch (Exception e) {
                        oilInstallmentPrintName = "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000";
                    }
                }

                if (tokens[0].equals("oitmOIL_prn3a")) {
                    try {
                        String value = tokens[1];
                    } catch (Exception e) {
                    }
                }

                // Parse failures are handled locally, so a bad tax value does not stop the
                // remaining lines.
                if (tokens[0].equals("tax")) {
                    try {
                        taxRate = Double.parseDouble(tokens[1]);
                    } catch (Exception e) {
                        System.out.println("confopt.java tax :" + e);
                    }
                }

                if (tokens[0].equals("tax4")) {
                    try {
                        tax4Rate = Double.parseDouble(tokens[1]);
                    } catch (Exception e) {
                        System.out.println("confopt.java tax4 :" + e);
                    }
                }

                if (tokens[0].equals("bill_trns_omit")) {
                    try {
                        int billTrnsOmit = Integer.parseInt(tokens[1]);
                    } catch (Exception e) {
                        System.out.println("confopt.java bill_trns_omit :" + e);
                    }
                }

                // No local try here. For example, "cstm_keta,x" throws NumberFormatException to
                // the outer catch, and every later line in the file is ignored.
                if (tokens[0].equals("cstm_keta")) {
                    customerDigits = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("enable4other")) {
                    enable4Other = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("hold_trns_date")) {
                    holdTransDate = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("next_mon_opt")) {
                    nextMonthOption = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("no_zan_koza")) {
                    noBalanceAccount = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("pre_syohi_prn")) {
                    preTaxPrint = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("print_other")) {
                    printOther = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("round")) {
                    roundMode = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("round2")) {
                    roundMode2 = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("nyukin_plan_month_opt")) {
                    int nyukinPlanMonth = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("holiday")) {
                    holidayMode = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("sotoZei")) {
                    outsideTax = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("print_point")) {
                    printPoint = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("print_posCode")) {
                    printPosCode = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("calc_point")) {
                    calcPoint = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("per_point")) {
                    pointPerUnit = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("kjtp")) {
                    kjtpSetting = Integer.parseInt(tokens[1]);
                }

                // The index must lie within the array length set by the last bankNum line, or
                // three by default. An out-of-range or non-numeric index, or a missing name,
                // prints a message and skips only this line.
                if (tokens[0].equals("kinyu")) {
                    try {
                        int index = Integer.parseInt(tokens[1]);
                        paymentNames[index] = tokens[2];
                    } catch (Exception e) {
                        System.out.println("confopt.java kinyu :" + e);
                    }
                }

                // Same format as kinyu, "trnsDay,index,value", writing transDays.
                if (tokens[0].equals("trnsDay")) {
                    try {
                        int index = Integer.parseInt(tokens[1]);
                        transDays[index] = tokens[2];
                    } catch (Exception e) {
                        System.out.println("confopt.java trnsDay :" + e);
                    }
                }

                if (tokens[0].equals("trnsDate")) {
                    try {
                        int index = Integer.parseInt(tokens[1]);
                        transDates[index] = tokens[2];
                    } catch (Exception e) {
                        System.out.println("confopt.java trnsDate :" + e);
                    }
                }

                // Same indexed format, writing transDatesMd.
                if (tokens[0].equals("trnsDate_md")) {
                    try {
                        int index = Integer.parseInt(tokens[1]);
                        transDatesMd[index] = tokens[2];
                    } catch (Exception e) {
                        System.out.println("confopt.java trnsDate_md :" + e);
                    }
                }

                // Same indexed format, writing creditLimits; the printed tag is the one the
                // trnsDate handler uses.
                if (tokens[0].equals("credit")) {
                    try {
                        int index = Integer.parseInt(tokens[1]);
                        creditLimits[index] = tokens[2];
                    } catch (Exception e) {
                        System.out.println("confopt.java trnsDate :" + e);
                    }
                }

                // The index is bounded by the rank count from ranknameNum.
                if (tokens[0].equals("rankname")) {
                    try {
                        int index = Integer.parseInt(tokens[1]);
                        rankNames[index] = tokens[2];
                    } catch (Exception e) {
                        System.out.println("confopt.java rankname :" + e);
                    }
                }

                // The index is bounded by the group rank count from granknameNum.
                if (tokens[0].equals("grankname")) {
                    try {
                        int index = Integer.parseInt(tokens[1]);
                        groupRankNames[index] = tokens[2];
                    } catch (Exception e) {
                        System.out.println("confopt.java grankname :" + e);
                    }
                }

                // Both the index and the limit must parse as integers; otherwise the slot is left
                // unchanged.
                if (tokens[0].equals("each_round")) {
                    try {
                        int index = Integer.parseInt(tokens[1]);
                        int roundLimit = Integer.parseInt(tokens[2]);
                        roundLimits[index] = roundLimit;
                    } catch (Exception e) {
                        System.out.println("confopt.java each_round :" + e);
                    }
                }

                if (tokens[0].equals("each_round2")) {
                    try {
                        int index = Integer.parseInt(tokens[1]);
                        int roundLimit = Integer.parseInt(tokens[2]);
                        roundLimits2[index] = roundLimit;
                    } catch (Exception e) {
                        System.out.println("confopt.java each_round2 :" + e);
                    }
                }

                if (tokens[0].equals("geach_round")) {
                    try {
                        int index = Integer.parseInt(tokens[1]);
                        int roundLimit = Integer.parseInt(tokens[2]);
                        groupRoundLimits[index] = roundLimit;
                    } catch (Exception e) {
                        System.out.println("confopt.java geach_round :" + e);
                    }
                }

                if (tokens[0].equals("geach_round2")) {
                    try {
                        int index = Integer.parseInt(tokens[1]);
                        int roundLimit = Integer.parseInt(tokens[2]);
                        groupRoundLimits2[index] = roundLimit;
                    } catch (Exception e) {
                        System.out.println("confopt.java geach_round2 :" + e);
                    }
                }

                // Unlike the rank handlers above, kihon has no local try. An index beyond
                // basicRates or a bad number aborts the rest of the file.
                if (tokens[0].equals("kihon")) {
                    int index = Integer.parseInt(tokens[1]);
                    double rate = Double.parseDouble(tokens[2]);
                    basicRates[index] = rate;
                }

                // Same rule as kihon, bounded by groupBasicRates.
                if (tokens[0].equals("gkihon")) {
                    int index = Integer.parseInt(tokens[1]);
                    double rate = Double.parseDouble(tokens[2]);
                    groupBasicRates[index] = rate;
                }

                if (tokens[0].equals("abc")) {
                    String[] abcNames = new String[tokens.length - 1];
                    System.arraycopy(tokens, 1, abcNames, 0, tokens.length - 1);
                }

                if (tokens[0].equals("area")) {
                    try {
                        // The array gets one slot more than the values copied into it. For
                        // example, "area" plus ten names gives 11 tokens, so names fill slots 0 to
                        // 9 and slot 10 receives the fixed label. With fewer names, the assignment
                        // to slot 10 throws after the array has already been replaced.
                        areaNames = new String[tokens.length];
                        System.arraycopy(tokens, 1, areaNames, 0, tokens.length - 1);
                        areaNames[10] = "A : \u3059\u3079\u3066";
                    } catch (Exception e) {
                        System.out.println("confopt.java area :" + e);
                    }
                }

                if (tokens[0].equals("tanto")) {
                    try {
                        // For example, "tanto,A,B" gives {"A","B"}, and a bare "tanto" gives an
                        // empty array.
                        staffNames = new String[tokens.length - 1];
                        System.arraycopy(tokens, 1, staffNames, 0, tokens.length - 1);
                    } catch (Exception e) {
                        System.out.println("confopt.java tanto :" + e);
                    }
                }

                if (tokens[0].equals("yago")) {
                    try {
                        yagoNames = new String[tokens.length - 1];
                        System.arraycopy(tokens, 1, yagoNames, 0, tokens.length - 1);
                    } catch (Exception e) {
                        System.out.println("confopt.java yago :" + e);
                    }
                }

                if (tokens[0].equals("rate_ary")) {
                    try {
                        // The format is "rate_ary,index,count,v0,...". For example,
                        // "rate_ary,1,2,5.0,7.5" stores {5.0, 7.5} under key 1. Too few values
                        // throws before put, so no entry is stored.
                        int index = Integer.parseInt(tokens[1]);
                        int count = Integer.parseInt(tokens[2]);
                        double[] values = new double[count];
                        for (int i = 0; i < count; i++) {
                            values[i] = Double.parseDouble(tokens[i + 3]);
                        }
                        rateTable.put(index, values);
                    } catch (Exception e) {
                        System.out.println("confopt.java rate_ary :" + e);
                    }
                }

                // Same format as rate_ary, stored in groupRateTable.
                if (tokens[0].equals("grate_ary")) {
                    try {
                        int index = Integer.parseInt(tokens[1]);
                        int count = Integer.parseInt(tokens[2]);
                        double[] values = new double[count];
                        for (int i = 0; i < count; i++) {
                            values[i] = Double.parseDouble(tokens[i + 3]);
                        }
                        groupRateTable.put(index, values);
                    } catch (Exception e) {
                        System.out.println("confopt.java grate_ary :" + e);
                    }
                }

                // Same format, stored in unitPriceTable. Tokens beyond the declared count are
                // ignored.
                if (tokens[0].equals("tanka")) {
                    try {
                        int index = Integer.parseInt(tokens[1]);
                        int count = Integer.parseInt(tokens[2]);
                        double[] values = new double[count];
                        for (int i = 0; i < count; i++) {
                            values[i] = Double.parseDouble(tokens[i + 3]);
                        }
                        unitPriceTable.put(index, values);
                    } catch (Exception e) {
                        System.out.println("confopt.java tanka :" + e);
                    }
                }

                // Same format, stored in groupUnitPriceTable.
                if (tokens[0].equals("gtanka")) {
                    try {
                        int index = Integer.parseInt(tokens[1]);
                        int count = Integer.parseInt(tokens[2]);
                        double[] values = new double[count];
                        for (int i = 0; i < count; i++) {
                            values[i] = Double.parseDouble(tokens[i + 3]);
                        }
                        groupUnitPriceTable.put(index, values);
                    } catch (Exception e) {
                        System.out.println("confopt.java gtanka :" + e);
                    }
                }

                if (tokens[0].equals("genryo_tyosei")) {
                    rawMaterialAdjust = Integer.parseInt(tokens[1]);
                }

                if (tokens[0].equals("tyosei_prn")) {
                    adjustPrint = Integer.parseInt(tokens[1]);
                }

                // Parsed as doubles with no local try, so a bad amount ends file processing.
                if (tokens[0].equals("tyosei_gaku")) {
                    adjustAmount = Double.parseDouble(tokens[1]);
                }

                if (tokens[0].equals("tyosei_yokoku")) {
                    adjustForecast = Double.parseDouble(tokens[1]);
                }

                // No local try: the index must lie within adjustEach as last sized by ranknameNum,
                // or processing stops here.
                if (tokens[0].equals("tyosei_each")) {
                    int index = Integer.parseInt(tokens[1]);
                    int flag = Integer.parseInt(tokens[2]);
                    adjustEach[index] = flag;
                }

                if (tokens[0].equals("fromto1")) {
                    rangeMin = Double.parseDouble(tokens[1]);
                }

                if (tokens[0].equals("fromto2")) {
                    rangeMax = Double.parseDouble(tokens[1]);
                }

                if (tokens[0].equals("kihon1")) {
                    basicFee1 = Double.parseDouble(tokens[1]);
                }

                if (tokens[0].equals("kihon2")) {
                    basicFee2 = Double.parseDouble(tokens[1]);
                }

                if (tokens[0].equals("kihon3")) {
                    basicFee3 = Double.parseDouble(tokens[1]);
                }

                if (tokens[0].equals("tanka1")) {
                    unitFee1 = Double.parseDouble(tokens[1]);
                }

                if (tokens[0].equals("tanka2")) {
                    unitFee2 = Double.parseDouble(tokens[1]);
                }

                if (tokens[0].equals("tanka3")) {
                    unitFee3 = Double.parseDouble(tokens[1]);
                }

                if (tokens[0].equals("tyosei4kani")) {
                    adjust4Simple = Double.parseDouble(tokens[1]);
                }

                // Reached only when no handler threw past its own try, so lineCount excludes the
                // line that aborted the loop.
                lineCount++;
            }
        } catch (FileNotFoundException e) {
            // Each exception type prints its own tag plus lineCount. Execution then continues to
            // the mode file, and fields set by earlier lines keep their new values.
            System.out.println("confopt.java 1 :" + lineCount + ":" + e);
        } catch (IOException e) {
            System.out.println("confopt.java 2 :" + lineCount + ":" + e);
        } catch (Exception e) {
            System.out.println("confopt.java 3 :" + lineCount + ":" + e);
        }

        // Reached whenever the config file existed, whether or not its loop finished.
        File modeFile = new File(StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, "zlpg4/data/mode.utf"));
        if (!modeFile.exists()) {
            return;
        }

        try (BufferedReader reader = new BufferedReader(new FileReader(modeFile))) {
            // Only the first line is read. For an empty file readLine returns null, the equals
            // call throws NullPointerException, and the generic catch below prints it.
            String line = reader.readLine();

            // The comparison is exact, so surrounding spaces or a different case leave mode
            // unchanged.
            if (line.equals("syukin")) {
                mode = "syukin";
            }

            if (line.equals("kensin")) {
                mode = "kensin";
            }
        } catch (FileNotFoundException e) {
            System.out.println("confopt.java 7 :" + e);
        } catch (IOException e) {
            System.out.println("confopt.java 8 :" + e);
        } catch (Exception e) {
            System.out.println("confopt.java 9 :" + e);
        }
    }
}
