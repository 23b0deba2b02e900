/*
 * Prints three kinds of customer slips on a receipt printer: a meter-reading and billing slip, a
 * supply-equipment inspection notice and a payment receipt. Each public method builds a fresh
 * ReceiptPrinter, stores it in the inherited printerInstance and connected fields, and returns
 * false at once if the printer does not connect. It then gathers values from AppSettings,
 * CustomerListLoader, ConfigLoader and the customer's loaded record, pads and converts them to
 * fixed widths, and writes control codes and text in a fixed order ending with flushOutput.
 * printPaymentReceipt, and printSlip for kind 1, also append one line per print to a per-day
 * collection file whose name comes from AppSettings.baseDate and is kept in the static dateString
 * and fileName fields. An IOException while printing is only logged, so a true result means the
 * printer connected, not that every line printed.
 */
package app.config;

import com.brarara.lpg4.Aken;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

/**
 * Extends ReceiptPrinter so the static methods can use its printer state and control-code fields,
 * such as initCode, lineCode and footerFeed, and the lpgLicensed and oilLicensed flags, without
 * qualification. The class declares only static members, and every call replaces the shared
 * printerInstance.
 */
public final class PrintCommand extends ReceiptPrinter {
    /** The slip date (AppSettings.baseDate) and the syukin file named after it. */
    public static String dateString;
    /**
     * printSlip and printPaymentReceipt overwrite both fields on every call, while
     * printSupplyInspection updates only dateString, so fileName keeps the name from the last slip
     * or receipt.
     */
    public static String fileName;

    /**
     * Prints one slip for customer pStrCode. pIntKind selects the layout: 0 adds its own title, a
     * payment notice, a tax summary and transfer lines; 1 appends a collection record and prints
     * the received amount; 5 (copies) prints the received amount with a longer feed; 7 prints a
     * net total instead of the balance rows. pPrice above 0 adds a price table, pType 1 adds
     * configured notes, pOilInfo 1 adds the customer memo for LPG, pCopyFlg controls an extra
     * receipt block and pYago 0 adds the transfer date lines.
     */
    public static boolean printSlip(String pStrCode, int pIntKind, int pType, int pOilInfo, int pPrice, int pCopyFlg, int pYago) {
        //プリンターインスタンスを初期化し、接続不可能なら 中止
        if (!(connected = (printerInstance = new ReceiptPrinter()).connectPrinter())) {
            // This check comes before any lookup, file append or write, so a failed connection
            // leaves the collection file and the shared date fields untouched.
            return false;
        }

        // 灯油の顧客区分 1=納品書 2=消費量
        int oilMode;
        // oilMode stays 0 for LPG. For oil, the customer's entry in CustomerListLoader.modes picks
        // 1 or 2 and any other value gives 0; the code must have an entry, since a missing key
        // makes get return null and the equals call would then throw.
        if (Aken.fuelType.equals("oil")) {
            HashMap<String, String> modes = CustomerListLoader.modes;
            if (modes.get(pStrCode).equals("1")) {
                oilMode = 1;
            } else if (modes.get(pStrCode).equals("2")) {
                oilMode = 2;
            } else {
                oilMode = 0;
            }
        } else {
            oilMode = 0;
        }
        // gascode starts as the primary rate value and, for oil, is replaced by the secondary one
        // a few lines down. It is later parsed as an integer: a rate of 100 switches LPG slips to
        // the simple price detail, and the string "100" skips the inspection block.
        String gascode = CustomerListLoader.ratePrimary.get(pStrCode);
        String paymentCode = CustomerListLoader.paymentCodes.get(pStrCode);
        // The payment code is parsed as an integer and used as an index into creditLimits. It
        // must be numeric and within that array, or the slip fails before anything is printed.
        String payMethod = AppSettings.creditLimits[Integer.parseInt(paymentCode)];
        if (Aken.fuelType.equals("oil")) {
            gascode = CustomerListLoader.rateSecondary.get(pStrCode);
        }
        // Read once here and used only for the staff line in the address block; an empty name
        // leaves that line out.
        String staffName = AppSettings.staffName;
        int intNoBalanceAccount;
        // Copies (kind 5) always print the balance line. Otherwise the noBalanceAccount setting
        // decides: with 0 the line always prints, with 1 only payment code "0" customers get it, and with
        // 2 the customer's rate value decides directly. Any other setting value is treated as 0.
        if (pIntKind == 5) {
            intNoBalanceAccount = 0;
        } else {
            if (AppSettings.noBalanceAccount == 0) {
                intNoBalanceAccount = 0;
            } else if (AppSettings.noBalanceAccount == 1) {
                if (paymentCode.equals("0")) {
                    intNoBalanceAccount = 0;
                } else {
                    intNoBalanceAccount = 1;
                }
            } else if (AppSettings.noBalanceAccount == 2) {
                // getNoBalanceAccount() must return an integer string here. Only a result of exactly 1
                // suppresses the carried balance and the sales-credit line later on.
                intNoBalanceAccount = Integer.parseInt(CustomerListLoader.getNoBalanceAccount(pStrCode));
            } else {
                intNoBalanceAccount = 0;
            }
        }

        // 顧客及び当月取扱データ読み込み
        String[][] readStr1 = readCustomerData(pStrCode, Aken.fuelType);
        // Index 4 of the item print names is overwritten with a fixed tax label, and a version
        // with shorter padding replaces it when paperWidth is 58.
        String[] taxLabels = loadOitemPrintNames(pStrCode);
        taxLabels[4] = "\u6d88\u3000\u8cbb\u3000\u7a0e\u3000\u3000\u3000\u3000\u3000\u3000";
        if (AppSettings.paperWidth == 58) {
            taxLabels[4] = "\u6d88\u3000\u8cbb\u3000\u7a0e\u3000\u3000\u3000";
        }
        // Holds the inspection header at index 0, item names at 1 to 10 and a suffix at 11 that is
        // appended to every item row.
        String[] inspectionLabels = ReceiptPrinter.inspectionLabels;
        // dataStr is a copy of the shared itemLabels array, so the oil relabeling below holds for
        // this slip only.
        String[] dataStr = ReceiptPrinter.itemLabels.clone();

        // 灯油の時のみ以下の項目名を変更する。
        if (oilMode == 1) {
            // oilMode 1 replaces indices 7, 9 to 14 and 16 of the slip's own label copy; mode 2
            // replaces the same slots, and the two sets differ only in the index-7 text.
            dataStr[7] = "\u7d66   \u6cb9   \u91cf          ";
            dataStr[9] = "\u706f \u6cb9 \u6599 \u91d1\u3000\u3000\u3000\u3000\u3000 ";
            dataStr[10] = "\u58f2\u3000\u639b\u3000\u91d1\u3000\u3000\u3000\u3000\u3000\u3000";
            dataStr[11] = "\u5408\u3000\u8a08\u3000\u8acb\u3000\u6c42\u3000\u91d1\u3000\u984d";
            dataStr[16] = "\u5408\u3000\u8a08\u3000\u91d1\u3000\u984d\u3000\u3000\u3000\u3000";
            dataStr[12] = "\u4eca\u3000\u56de\u3000\u3054\u3000\u5165\u3000\u91d1\u3000\u984d";
            dataStr[13] = "\u5dee\u3000\u5f15\u3000\u6b8b\u3000\u9ad8\u3000\u3000\u3000\u3000";
            dataStr[14] = "\u6d88\u3000\u8cbb\u3000\u7a0e\u3000\u3000\u3000\u3000\u3000\u3000";
            // The wide labels are always assigned first and then overwritten here, so this
            // narrower set must cover every slot changed above or a wide label would remain on 58
            // paper.
            if (AppSettings.paperWidth == 58) {
                dataStr[7] = "\u7d66   \u6cb9   \u91cf    ";
                dataStr[9] = "\u706f\u6cb9\u6599\u91d1\u3000\u3000\u3000\u3000";
                dataStr[10] = "\u58f2\u3000\u639b\u3000\u91d1\u3000\u3000\u3000";
                dataStr[11] = "\u5408\u8a08\u8acb\u6c42\u91d1\u984d\u3000\u3000";
                dataStr[16] = "\u5408\u3000\u8a08\u3000\u91d1\u3000\u984d\u3000";
                dataStr[12] = "\u3054\u3000\u5165\u3000\u91d1\u3000\u984d\u3000";
                dataStr[13] = "\u5dee\u3000\u5f15\u3000\u6b8b\u3000\u9ad8\u3000";
                dataStr[14] = "\u6d88\u3000\u8cbb\u3000\u7a0e\u3000\u3000\u3000";
            }
        }
        if (oilMode == 2) {
            // Indices 9 to 14 and 16 get the same text as in mode 1 for each paper width; only the
            // index-7 label differs.
            dataStr[7] = "\u6d88   \u8cbb   \u91cf ";
            dataStr[9] = "\u706f \u6cb9 \u6599 \u91d1\u3000\u3000\u3000\u3000\u3000 ";
            dataStr[10] = "\u58f2\u3000\u639b\u3000\u91d1\u3000\u3000\u3000\u3000\u3000\u3000";
            dataStr[11] = "\u5408\u3000\u8a08\u3000\u8acb\u3000\u6c42\u3000\u91d1\u3000\u984d";
            dataStr[16] = "\u5408\u3000\u8a08\u3000\u91d1\u3000\u984d\u3000\u3000\u3000\u3000";
            dataStr[12] = "\u4eca\u3000\u56de\u3000\u3054\u3000\u5165\u3000\u91d1\u3000\u984d";
            dataStr[13] = "\u5dee\u3000\u5f15\u3000\u6b8b\u3000\u9ad8\u3000\u3000\u3000\u3000";
            dataStr[14] = "\u6d88\u3000\u8cbb\u3000\u7a0e\u3000\u3000\u3000\u3000\u3000\u3000";
            if (AppSettings.paperWidth == 58) {
                dataStr[7] = "\u6d88\u8cbb\u91cf ";
                dataStr[9] = "\u706f\u6cb9\u6599\u91d1\u3000\u3000\u3000\u3000";
                dataStr[10] = "\u58f2\u3000\u639b\u3000\u91d1\u3000\u3000\u3000";
                dataStr[11] = "\u5408\u8a08\u8acb\u6c42\u91d1\u984d\u3000\u3000";
                dataStr[16] = "\u5408\u3000\u8a08\u3000\u91d1\u3000\u984d\u3000";
                dataStr[12] = "\u3054\u3000\u5165\u3000\u91d1\u3000\u984d\u3000";
                dataStr[13] = "\u5dee\u3000\u5f15\u3000\u6b8b\u3000\u9ad8\u3000";
                dataStr[14] = "\u6d88\u3000\u8cbb\u3000\u7a0e\u3000\u3000\u3000";
            }
        }

        //order2つ以上なら 2件目を使う
        String[] recordFields;
        // Only a length of exactly 2 selects the second record; any other length, including more
        // than two, uses the first.
        if (readStr1.length == 2) {
            recordFields = readStr1[1];
        } else {
            recordFields = readStr1[0];
        }
        // intGroup is 1 for field 22 "1", 2 for "2" and 0 for anything else. Only the value 0
        // matters below: for kind 1 it decides whether the points and the inspection block print.
        int intGroup = recordFields[22].equals("1") ? 1 : 0;
        if (recordFields[22].equals("2")) {
            intGroup = 2;
        }
        String cash1;
        int intPrepay1;
        // With the balance suppressed, cash1 becomes "0", so it drops out of totalAmount,
        // netAmount equals totalAmount, and intPrepay1 is 0, which also stops the pCopyFlg 2
        // receipt block. Otherwise field 13 must parse as an integer.
        if (intNoBalanceAccount == 1) {
            cash1 = "0";
            intPrepay1 = 0;
        } else {
            cash1 = recordFields[13];
            intPrepay1 = Integer.parseInt(cash1);
        }
        String previousAmount;
        // previousAmount stays the exact string "0" unless there are two records; that value later
        // hides the previous-amount row, so it is padded only when it differs from "0".
        if (readStr1.length == 2) {
            previousAmount = readStr1[0][2];
        } else {
            previousAmount = "0";
        }

        // メーター交換の指示数
        boolean meterChanged;
        String meterChangeDate;
        String oldMeterReading;
        String newMeterReading;
        String newMeterStart;
        // A meter change is shown only when field 26 is non-empty and field 32 is not "chng".
        // Field 30 prints as the old meter reading, 29 as the new one and 28 as the new meter's
        // start. Without a change, all four values are "0" and only meterChanged is read later.
        if (!recordFields[26].equals("") && !recordFields[32].equals("chng")) {
            String startRaw;
            // Width 7 is used on paper other than 58 when zenLabel is not "han", and width 8 in
            // every other case. The same rule recurs for every padded amount on this slip.
            if (AppSettings.paperWidth != 58 && !AppSettings.zenLabel.equals("han")) {
                oldMeterReading = toZenkakuIfZen(String.format("%7s", recordFields[30]));
                newMeterReading = toZenkakuIfZen(String.format("%7s", recordFields[29]));
                startRaw = String.format("%7s", recordFields[28]);
            } else {
                oldMeterReading = toZenkakuIfZen(String.format("%8s", recordFields[30]));
                newMeterReading = toZenkakuIfZen(String.format("%8s", recordFields[29]));
                startRaw = String.format("%8s", recordFields[28]);
            }
            newMeterStart = toZenkakuIfZen(startRaw);
            // Characters 5 to 9 of field 26 are kept, so a value shaped "yyyy.MM.dd" yields
            // "MM.dd", already five characters wide.
            meterChangeDate = String.format("%5s", recordFields[26].substring(5, 10));
            meterChanged = true;
        } else {
            meterChanged = false;
            meterChangeDate = "0";
            oldMeterReading = "0";
            newMeterStart = "0";
            newMeterReading = "0";
        }

        // gascode must be an integer string here even when no price table is built, since it is
        // parsed unconditionally.
        int rate = Integer.parseInt(gascode);
        String priceTable;
        // pPrice of 0 or less prints no price table. For LPG, rate 100 uses the simple detail of
        // field 2 and other rates pass pPrice and the rate; for oil, field 3 supplies the unit
        // price, and an empty field counts as 0.0.
        if (pPrice > 0) {
            if (Aken.fuelType.equals("lpg")) {
                if (rate == 100) {
                    priceTable = buildSimplePriceDetail(recordFields[2]);
                } else {
                    priceTable = buildPriceDetail(pPrice, rate, recordFields[2]);
                }
            } else {
                double unitPrice;
                if (!recordFields[3].equals("")) {
                    unitPrice = Double.parseDouble(recordFields[3]);
                } else {
                    unitPrice = 0.0;
                }
                priceTable = buildOilPriceDetail(rate, recordFields[2], oilMode, unitPrice);
            }
        } else {
            priceTable = "";
        }

        // strGidx is filled only at the indices copied below (0, 1, 2, 4, 14 to 21, 30, 36 to 39,
        // 41 and 42); every other slot stays null.
        String[] strGidx = new String[45];
        dateString = AppSettings.baseDate;
        // baseDate is expected as "yyyy.MM.dd". The date text and the collection file name both
        // rely on it, for example "2024.05.07" becomes the file name "2024_05_07".
        fileName = dateString.replaceAll("\\.", "_"); //yyyy_MM_dd
        // The date text takes characters 0-3, 5-6 and 8-9 of baseDate with fixed characters
        // between them; on paper other than 58 one extra character follows the day.
        String date;
        if (AppSettings.paperWidth == 58) {
            date = dateString.substring(0, 4) + "\u5e74" + dateString.substring(5, 7) + "\u6708" + dateString.substring(8, 10) + "\u65e5";
        } else {
            date = dateString.substring(0, 4) + "\u5e74" + dateString.substring(5, 7) + "\u6708" + dateString.substring(8, 10)
                    + "\u65e5\u3000";
        }
        date = StringUtil.concat(date, "\n");

        // Field 39 and every field in the sum must be parsed here, before the padding loop below
        // turns them into space-padded strings that Integer.parseInt would reject.
        int storedTax = Integer.parseInt(recordFields[39]);
        // The total adds the carried balance cash1 to field 4 and fields 36 to 39, and netAmount
        // removes the balance again. For example, cash1 1000, field 4 3000, field 36 200, fields
        // 37 and 38 0 and field 39 320 give a total of 4520 and a net of 3520.
        int totalAmount = Integer.parseInt(cash1) + Integer.parseInt(recordFields[4]) + Integer.parseInt(recordFields[36])
                + Integer.parseInt(recordFields[37]) + Integer.parseInt(recordFields[38]) + Integer.parseInt(recordFields[39]);
        int netAmount = totalAmount - Integer.parseInt(cash1);

        // 桁合わせ
        recordFields[0] = recordFields[0].substring(5, 10);
        // Each listed field is right-aligned to the amount width. Field 19 is converted below
        // without being padded here, fields 0 and 14 get width 5 and field 15 gets width 3.
        int[] paddedItems = {1, 2, 4, 16, 17, 18, 20, 21, 30, 36, 37, 38, 39, 41, 42};
        for (int idx : paddedItems) {
            if (AppSettings.paperWidth != 58 && !AppSettings.zenLabel.equals("han")) {
                recordFields[idx] = String.format("%7s", recordFields[idx]);
            } else {
                recordFields[idx] = String.format("%8s", recordFields[idx]);
            }
        }
        int[] dateItems = {0, 14};
        for (int idx : dateItems) {
            recordFields[idx] = String.format("%5s", recordFields[idx]);
        }
        recordFields[15] = String.format("%3s", recordFields[15]);
        // Only a non-"0" previous amount is padded and converted, keeping the exact "0" that the
        // preTaxPrint check compares against.
        if (!previousAmount.equals("0")) {
            previousAmount = toZenkakuIfZen(AppSettings.paperWidth != 58 && !AppSettings.zenLabel.equals("han")
                    ? String.format("%7s", previousAmount) : String.format("%8s", previousAmount));
        }
        // Values are copied into strGidx after padding, so the print rows below read fixed-width
        // text; fields 0, 14 and 15 skip the conversion and are copied as padded.
        int[] zenkakuItems = {1, 2, 4, 16, 17, 18, 19, 20, 21, 30, 36, 37, 38, 39, 41, 42};
        for (int idx : zenkakuItems) {
            strGidx[idx] = toZenkakuIfZen(recordFields[idx]);
        }
        toZenkakuIfZen("       ");
        int[] plainItems = {0, 14, 15};
        for (int idx : plainItems) {
            strGidx[idx] = recordFields[idx];
        }

        String transferDay;
        // transferDay is built only for a payment code other than "0" and is printed only inside
        // the transfer notice of kinds 0 and 7.
        if (!paymentCode.equals("0")) {
            int bankNo = Integer.parseInt(paymentCode);
            // The transfer date is looked up by the payment code and must also be in
            // "yyyy.MM.dd" form. It is cut to month and day for the transfer notice.
            transferDay = AppSettings.transDates[bankNo].substring(5, 7) + "\u6708" + AppSettings.transDates[bankNo].substring(8, 10);
        } else {
            transferDay = "";
        }
        // cashText follows cash1 after the balance rule, so a suppressed balance yields a padded
        // "0", though its row is then not printed.
        String cashText = toZenkakuIfZen(AppSettings.paperWidth != 58 && !AppSettings.zenLabel.equals("han")
                ? String.format("%7s", cash1) : String.format("%8s", cash1));
        // Both the ASCII and the full-width period become a slash, in the reading date here and in
        // prevDate alike.
        strGidx[0] = strGidx[0].replaceAll("\\.", "/").replaceAll("\uff0e", "/");
        String readDate = strGidx[0];
        String prevDate = strGidx[14].replaceAll("\\.", "/").replaceAll("\uff0e", "/");
        String totalRaw;
        String netRaw;
        // Total and net are padded with the same width rule as the other amounts before
        // conversion.
        if (AppSettings.paperWidth != 58 && !AppSettings.zenLabel.equals("han")) {
            totalRaw = String.format("%7s", totalAmount);
            netRaw = String.format("%7s", netAmount);
        } else {
            totalRaw = String.format("%8s", totalAmount);
            netRaw = String.format("%8s", netAmount);
        }
        String totalText = toZenkakuIfZen(totalRaw);
        String netText = toZenkakuIfZen(netRaw);

        // 帳票タイトル
        String title;
        // One of these blocks sets the title for kinds 5, 7, 0 and 1, and any other kind writes an
        // empty title. For kinds 7 and 0 the text depends on LPG versus oilMode 1 versus the other
        // oil customers.
        if (pIntKind == 5) {
            title = "\u3000\u3000\u3000\u3000\u63a7\u3000\u3000\u3048\u3000\u3000\u3000\u3000\n";
        } else {
            title = "";
        }
        if (pIntKind == 7) {
            if (Aken.fuelType.equals("lpg")) {
                title = "\u3000\u3000\u3000 \u30ac\u30b9\u691c\u91dd\u7968 \u3000\u3000\u3000\n";
            } else if (oilMode == 1) {
                title = "\u3000\u3000\u3000\u3000 \u7d0d\u54c1\u66f8 \u3000\u3000\u3000\u3000\n";
            } else {
                title = "\u3000\u3000\u3000 \u706f\u6cb9\u691c\u91dd\u7968 \u3000\u3000\u3000\n";
            }
        }
        // notice stays empty except for kind 0, and is printed only under the same kind-0, non-"0"
        // payment code condition.
        String notice = "";
        if (pIntKind == 0) {
            if (Aken.fuelType.equals("lpg")) {
                title = " \u3000\u30ac\u30b9\u691c\u91dd\u7968\u30fb\u8acb\u6c42\u66f8\u3000 \n";
            } else if (oilMode == 1) {
                title = " \u3000\u3000\u7d0d\u54c1\u66f8\u30fb\u8acb\u6c42\u66f8\u3000\u3000 \n";
            } else {
                title = " \u3000\u706f\u6cb9\u691c\u91dd\u7968\u30fb\u8acb\u6c42\u66f8\u3000 \n";
            }
            // The notice is built only for kind 0 customers whose payment code is not "0". A payMethod of
            // "1" selects the card text; anything else, including null, selects the account
            // transfer text.
            if (!paymentCode.equals("0")) {
                if (payMethod != null && payMethod.equals("1")) {
                    notice = "\uff08\u30af\u30ec\u30b8\u30c3\u30c8\u30ab\u30fc\u30c9\u6c7a\u6e08\uff09\n";
                } else {
                    notice = "\uff08\u53e3\u5ea7\u632f\u66ff\u306e\u304a\u77e5\u3089\u305b\uff09\n";
                }
            }
        }
        if (pIntKind == 1) {
            // 集金記録をファイルへ追記
            String customerName = CustomerListLoader.customerNames.get(pStrCode);
            if (customerName.split("").length > 17) {
                customerName = customerName.substring(0, 16);
            }
            // Each receipt appends one line to a per-day file: code, date, name and the received
            // amount from field 18, without the padding added above.
            String csvString = String.format("%s,%s,%s,%s\n", pStrCode, dateString, customerName, recordFields[18].trim());
            try {
                // The file is opened in append mode on every kind-1 print, so printing the same
                // receipt twice adds two lines. Any failure here is logged and printing continues.
                Writer fWriter = new FileWriter(Aken.dataDir + "zlpg4/syukin/" + fileName, true);
                fWriter.append(csvString);
                fWriter.close();
            } catch (Exception e) {
                StringUtil.logError("prncmd.java 3 :", e, System.out);
            }
            // Kind 1 takes its title here, after the collection record has been appended.
            title = "\u3000\u3000\u3000\u9818\u3000 \u53ce\u3000 \u8a3c\u3000\u3000\u3000\n";
        }
        // With printPosCode set to 1, the code name follows the customer code after four spaces. A
        // code with no entry prints the spaces and nothing else.
        String codeLine = String.format("%s\n",
                AppSettings.printPosCode == 1
                ? pStrCode + "    " + (ConfigLoader.commentMap.containsKey(pStrCode) ? ConfigLoader.commentMap.get(pStrCode) : "")
                : pStrCode);
        // The name is looked up again and printed in full, unlike the shortened copy used for the
        // collection file.
        String nameLine = String.format("%s \u69d8\n", CustomerListLoader.customerNames.get(pStrCode));

        // 備考
        StringBuilder notes = new StringBuilder("\n");
        // Notes always begin with a newline. For LPG, pType 1 adds the configured LPG notes and
        // pOilInfo 1 adds the customer memo, one line per colon-separated part; for oil only the
        // oil notes can be added and the memo is ignored.
        if (Aken.fuelType.equals("lpg")) {
            if (pType == 1) {
                notes.append(ConfigLoader.lpgNotes());
            }
            String memo = ConfigLoader.customerMemos.containsKey(pStrCode) ? ConfigLoader.customerMemos.get(pStrCode) : "";
            if (pOilInfo == 1 && !memo.equals("")) {
                for (String line : memo.split(":")) {
                    notes.append(line);
                    notes.append("\n");
                }
            }
        } else {
            if (pType == 1) {
                notes.append(ConfigLoader.oilNotes());
            }
        }

        try {
            // The opening codes are written in the same order in all three methods, from initCode
            // through quadSizeCode before the title and normalSizeCode after it. Control-code
            // fields are written with writeString, while text goes through writeStringEncoded.
            printerInstance.writeString(initCode);
            printerInstance.writeStringEncoded("\n");
            printerInstance.writeString(kanjiModeCode);
            printerInstance.writeString(headerCode);
            printerInstance.writeString(kanjiResetCode);
            printerInstance.writeString(adjustPrice);
            printerInstance.writeString(nextAdjustPrice);
            printerInstance.writeString(adjustFlag);
            printerInstance.writeString(wideSpacingCode);
            printerInstance.writeString(amountCodeD);
            printerInstance.writeString(centerCode);
            printerInstance.writeString(quadSizeCode);
            printerInstance.writeStringEncoded(title);
            printerInstance.writeString(normalSizeCode);
            printerInstance.writeString(defaultSpacingCode);
            if (pIntKind == 0 && !paymentCode.equals("0")) {
                printerInstance.writeString(lineCode);
                printerInstance.writeStringEncoded(notice);
            }
            // The date is right-aligned, and alignment returns to left before the code line.
            printerInstance.writeString(rightAlignCode);
            printerInstance.writeStringEncoded(date);
            printerInstance.writeString(leftAlignCode);
            if (Aken.fuelType.equals("lpg")) {
                // Without the license flag an extra fixed line is printed after the date; the LPG
                // flag is checked for LPG slips and the oil flag otherwise.
                if (!lpgLicensed) {
                    printerInstance.writeStringEncoded("\u3053\u308c\u306f\u3001\u30ac\u30b9\u691c\u91dd\u4f53\u9a13\u7248\u898b\u672c\u3067\u3059\u3002\u6b63\u5f0f\u7248\u3092\u8cfc\u5165\u3057\u3066\u304f\u3060\u3055\u308b\u3068\u3001\u3053\u306e\u90e8\u5206\u306f\u5370\u5237\u3055\u308c\u307e\u305b\u3093\u3002\n");
                }
            } else if (!oilLicensed) {
                printerInstance.writeStringEncoded("\u3053\u308c\u306f\u3001\u706f\u6cb9\u691c\u91dd\u4f53\u9a13\u7248\u898b\u672c\u3067\u3059\u3002\u6b63\u5f0f\u7248\u3092\u8cfc\u5165\u3057\u3066\u304f\u3060\u3055\u308b\u3068\u3001\u3053\u306e\u90e8\u5206\u306f\u5370\u5237\u3055\u308c\u307e\u305b\u3093\u3002\n");
            }
            // codeLine goes through writeString rather than writeStringEncoded, as the control
            // codes do.
            printerInstance.writeString(codeLine);
            // When emphasizeName is 1 the customer name is enlarged, and the matching codes after the
            // name switch back.
            if (AppSettings.emphasizeName == 1) {
                printerInstance.writeString(largeKanjiCode);
                printerInstance.writeString(largeFontCode);
            }
            printerInstance.writeStringEncoded(nameLine);
            if (AppSettings.emphasizeName == 1) {
                printerInstance.writeString(normalKanjiCode);
                printerInstance.writeString(normalFontCode);
            }
            printerInstance.writeString(tightSpacingCode);
            printerInstance.writeString(centerCode);
            // Each value row below follows one pattern: rowCenterCode, the "l" format, a label,
            // "lm", the value, a unit format and "l" again, with "ksm" rows between rows and "kst"
            // and "ksb" opening and closing the table.
            if (AppSettings.nonLabel.equals("non")) {
                printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("4koza")));
            }
            printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("kst")));

            // 指示数
            if (oilMode != 1) {
                String readingLine;
                // With a meter change, four readings print: the current one with the reading date,
                // the old and new meter readings at the change date, and the new meter's start
                // with the previous date. Otherwise only the current and previous readings print,
                // using labels 5 and 6.
                if (meterChanged) {
                    printerInstance.writeStringEncoded(String.format("%s%s%s(%s)%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), dataStr[1], readDate,
                            FormatLabels.formats.get("lm"), strGidx[1], FormatLabels.formats.get("m3"), FormatLabels.formats.get("l")));
                    printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
                    printerInstance.writeStringEncoded(String.format("%s%s%s(%s)%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), dataStr[2], meterChangeDate,
                            FormatLabels.formats.get("lm"), oldMeterReading, FormatLabels.formats.get("m3"), FormatLabels.formats.get("l")));
                    printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
                    printerInstance.writeStringEncoded(String.format("%s%s%s(%s)%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), dataStr[3], meterChangeDate,
                            FormatLabels.formats.get("lm"), newMeterReading, FormatLabels.formats.get("m3"), FormatLabels.formats.get("l")));
                    printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
                    readingLine = String.format("%s%s%s(%s)%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), dataStr[4], prevDate,
                            FormatLabels.formats.get("lm"), newMeterStart, FormatLabels.formats.get("m3"), FormatLabels.formats.get("l"));
                } else {
                    printerInstance.writeStringEncoded(String.format("%s%s%s(%s)%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), dataStr[5], readDate,
                            FormatLabels.formats.get("lm"), strGidx[1], FormatLabels.formats.get("m3"), FormatLabels.formats.get("l")));
                    printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
                    readingLine = String.format("%s%s%s(%s)%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), dataStr[6], prevDate,
                            FormatLabels.formats.get("lm"), strGidx[16], FormatLabels.formats.get("m3"), FormatLabels.formats.get("l"));
                }
                // readingLine is written after the branch, so both cases end with the
                // previous-reading row.
                printerInstance.writeStringEncoded(readingLine);
            }
            printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
            // oilMode 1 prints the quantity without a day count; the other modes put the padded
            // field 15 in parentheses before the value.
            String usageLine = oilMode == 1
                    ? String.format("%s%s%s%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), dataStr[7], FormatLabels.formats.get("lm"), strGidx[2],
                    FormatLabels.formats.get("m3"), FormatLabels.formats.get("l"))
                    : String.format("%s%s%s(%s\u65e5\u9593)%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), dataStr[7], strGidx[15],
                    FormatLabels.formats.get("lm"), strGidx[2], FormatLabels.formats.get("m3"), FormatLabels.formats.get("l"));
            printerInstance.writeStringEncoded(usageLine);
            // The previous-amount row needs preTaxPrint 1 and a previous amount other than the
            // exact string "0".
            if (AppSettings.preTaxPrint == 1 && !previousAmount.equals("0")) {
                printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
                printerInstance.writeStringEncoded(String.format("%s%s%s%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), dataStr[8], FormatLabels.formats.get("lm"), previousAmount,
                        FormatLabels.formats.get("m3"), FormatLabels.formats.get("l")));
            }
            printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
            // The charge row prints field 4 with the "yen" unit; the same field is part of
            // totalAmount.
            printerInstance.writeStringEncoded(String.format("%s%s%s%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), dataStr[9], FormatLabels.formats.get("lm"), strGidx[4],
                    FormatLabels.formats.get("yen"), FormatLabels.formats.get("l")));

            // 税・付帯項目
            if (pIntKind != 7 || AppSettings.printItemsOnSlip) {
                printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
                printerInstance.writeStringEncoded(String.format("%s%s%s%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), taxLabels[1], FormatLabels.formats.get("lm"), strGidx[36],
                        FormatLabels.formats.get("yen"), FormatLabels.formats.get("l")));
                if (AppSettings.printOther == 1 || !recordFields[37].trim().equals("0")) {
                    printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
                    printerInstance.writeStringEncoded(String.format("%s%s%s%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), taxLabels[2], FormatLabels.formats.get("lm"), strGidx[37],
                            FormatLabels.formats.get("yen"), FormatLabels.formats.get("l")));
                }
                if (AppSettings.printOther == 1 || !recordFields[38].trim().equals("0")) {
                    printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
                    printerInstance.writeStringEncoded(String.format("%s%s%s%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), taxLabels[3], FormatLabels.formats.get("lm"), strGidx[38],
                            FormatLabels.formats.get("yen"), FormatLabels.formats.get("l")));
                }
                if (AppSettings.printOther == 1 || !recordFields[39].trim().equals("0")) {
                    printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
                    printerInstance.writeStringEncoded(String.format("%s%s%s%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), taxLabels[4], FormatLabels.formats.get("lm"), strGidx[39],
                            FormatLabels.formats.get("yen"), FormatLabels.formats.get("l")));
                }
            }

            // 合計
            if (pIntKind == 7) {
                printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
                printerInstance.writeStringEncoded(String.format("%s%s%s%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), dataStr[16], FormatLabels.formats.get("lm"), netText,
                        FormatLabels.formats.get("yen"), FormatLabels.formats.get("l")));
            } else {
                if (intNoBalanceAccount == 0) {
                    printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
                    printerInstance.writeStringEncoded(String.format("%s%s%s%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), dataStr[10], FormatLabels.formats.get("lm"), cashText,
                            FormatLabels.formats.get("yen"), FormatLabels.formats.get("l")));
                }
                printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
                // emphasizeTotal enlarges the total only for kind 0 and the received amount only
                // for kind 1; kind 5 gets neither enlarged.
                if (AppSettings.emphasizeTotal == 1 && pIntKind == 0) {
                    printerInstance.writeString(largeKanjiCode);
                    printerInstance.writeString(largeFontCode);
                }
                printerInstance.writeStringEncoded(String.format("%s%s%s%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), dataStr[11], FormatLabels.formats.get("lm"), totalText,
                        FormatLabels.formats.get("yen"), FormatLabels.formats.get("l")));
                if (AppSettings.emphasizeTotal == 1 && pIntKind == 0) {
                    printerInstance.writeString(normalKanjiCode);
                    printerInstance.writeString(normalFontCode);
                }
                // Only kinds 1 and 5 print the received amount from field 18 in its own row.
                if (pIntKind == 1 || pIntKind == 5) {
                    printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
                    if (AppSettings.emphasizeTotal == 1 && pIntKind == 1) {
                        printerInstance.writeString(largeKanjiCode);
                        printerInstance.writeString(largeFontCode);
                    }
                    printerInstance.writeStringEncoded(String.format("%s%s%s%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), dataStr[12], FormatLabels.formats.get("lm"), strGidx[18],
                            FormatLabels.formats.get("yen"), FormatLabels.formats.get("l")));
                    if (AppSettings.emphasizeTotal == 1 && pIntKind == 1) {
                        printerInstance.writeString(normalKanjiCode);
                        printerInstance.writeString(normalFontCode);
                    }
                    printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
                }
            }
            // ksb closes the table opened by kst on every path.
            printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksb")));

            // 消費税の内訳と口座振替のお知らせ
            if (pIntKind == 0 || pIntKind == 7) {
                String tax = String.format("%d", (int) (AppSettings.tax4Rate * 100.0 - 100.0));
                int taxable = netAmount;
                int taxAmount;
                // outsideTax 0 and 2 extract tax from the tax-inclusive net, and any other mode
                // prints the stored tax from field 39.
                if (AppSettings.outsideTax != 0 && AppSettings.outsideTax != 2) {
                    taxAmount = storedTax;
                } else {
                    // The pre-tax part is rounded up by adding 0.99 before truncating, and the tax
                    // is the rest. For a net of 1000 at 1.10, 1000 / 1.10 is about 909.09, plus
                    // 0.99 truncates to 910, so the tax is 90.
                    taxAmount = taxable - (int) (taxable / AppSettings.tax4Rate + 0.99);
                }
                // On 58 paper the line has no lineCode prefix and narrower number fields; both
                // forms end with a blank line.
                String taxLine = AppSettings.paperWidth == 58
                        ? String.format("%s\uff05\u5bfe\u8c61%6d\u5186(\u6d88\u8cbb\u7a0e%5d\u5186)\n\n", tax, taxable, taxAmount)
                        : String.format("%s%s\uff05\u5bfe\u8c61%7d\u5186 (\u6d88\u8cbb\u7a0e%6d\u5186)\n\n", lineCode, tax, taxable, taxAmount);
                printerInstance.writeStringEncoded(taxLine);
                // The transfer notice needs a payment code other than "0" and a payMethod of null or "0".
                // pYago 0 adds the date lines, and the amount codes around the block are written
                // either way.
                if (!paymentCode.equals("0") && (payMethod == null || payMethod.equals("0"))) {
                    printerInstance.writeString(defaultSpacingCode);
                    // pYago 0 prints two notice lines containing transferDay, plus two more when
                    // holidayMode is 1; the 58 and wide texts differ only in their padding.
                    if (pYago == 0) {
                        if (AppSettings.paperWidth == 58) {
                            printerInstance.writeStringEncoded(String.format("%s\u4e0a\u306e\u91d1\u984d\u3092%s\u65e5\u306b\u3054\u6307\u5b9a\u306e\n",
                                    lineCode, transferDay));
                            printerInstance.writeStringEncoded(String.format("%s\u53e3\u5ea7\u3088\u308a\u632f\u66ff\u3055\u305b\u3066\u3044\u305f\u3060\u304d\u307e\u3059\u3002\n",
                                    lineCode));
                            if (AppSettings.holidayMode == 1) {
                                printerInstance.writeStringEncoded(String.format("%s\u632f\u66ff\u65e5\u304c\u91d1\u878d\u6a5f\u95a2\u4f11\u696d\u65e5\u306e\u5834\u5408\u306f\u3001\n",
                                        lineCode));
                                printerInstance.writeStringEncoded(String.format("%s\u7fcc\u55b6\u696d\u65e5\u306b\u306a\u308a\u307e\u3059\u3002\u3000\u3000\u3000\u3000\u3000\u3000\n",
                                        lineCode));
                            }
                        } else {
                            printerInstance.writeStringEncoded(String.format("%s\u3000\u4e0a\u306e\u91d1\u984d\u3092%s\u65e5\u306b\u3054\u6307\u5b9a\u306e\u3000\n",
                                    lineCode, transferDay));
                            printerInstance.writeStringEncoded(String.format("%s\u3000\u53e3\u5ea7\u3088\u308a\u632f\u66ff\u3055\u305b\u3066\u3044\u305f\u3060\u304d\u307e\u3059\u3002\u3000\n",
                                    lineCode));
                            if (AppSettings.holidayMode == 1) {
                                printerInstance.writeStringEncoded(String.format("%s\u3000\u632f\u66ff\u65e5\u304c\u91d1\u878d\u6a5f\u95a2\u4f11\u696d\u65e5\u306e\u5834\u5408\u306f\u3001\u3000\n",
                                        lineCode));
                                printerInstance.writeStringEncoded(String.format("%s\u3000\u7fcc\u55b6\u696d\u65e5\u306b\u306a\u308a\u307e\u3059\u3002\u3000\u3000\u3000\u3000\u3000\u3000\u3000\n",
                                        lineCode));
                            }
                        }
                        // With nonLabel "non", the same "4koza" format printed above the table is
                        // printed again after the transfer lines.
                        if (AppSettings.nonLabel.equals("non")) {
                            printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("4koza")));
                        }
                    }
                    // Spacing returns to tightSpacingCode after the notice whether or not pYago
                    // printed the date lines.
                    printerInstance.writeString(tightSpacingCode);
                }
            }

            // ポイント
            if ((pIntKind == 0 || pIntKind == 5 || pIntKind == 7 || pIntKind == 1 && intGroup == 0) && AppSettings.printPoint == 1
                    && CustomerListLoader.getPointFlag(pStrCode).equals("0")) {
                String pointLabel = "\u4eca\u56de\u306e\u30dd\u30a4\u30f3\u30c8\uff08\u4e88\u5b9a\uff09";
                String totalPointLabel = "\u7d2f  \u8a08\u30dd\u30a4\u30f3\u30c8\uff08\u4e88\u5b9a\uff09";
                if (AppSettings.paperWidth == 58) {
                    pointLabel = "\u4eca\u56de\u30dd\u30a4\u30f3\u30c8\u4e88\u5b9a";
                    totalPointLabel = "\u7d2f\u8a08\u30dd\u30a4\u30f3\u30c8\u4e88\u5b9a";
                }
                printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("kst")));
                printerInstance.writeStringEncoded(String.format("%s%s%s%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), pointLabel, FormatLabels.formats.get("lm"), strGidx[41],
                        FormatLabels.formats.get("pt"), FormatLabels.formats.get("l")));
                printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksm")));
                printerInstance.writeStringEncoded(String.format("%s%s%s%s%s%s%s\n", rowCenterCode, FormatLabels.formats.get("l"), totalPointLabel, FormatLabels.formats.get("lm"), strGidx[42],
                        FormatLabels.formats.get("pt"), FormatLabels.formats.get("l")));
                printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("ksb")));
            }
            // The blank line is added when gascode is "100" or the fuel is oil; a slip that skips
            // the inspection block only because of its kind gets none.
            if (gascode.equals("100") || Aken.fuelType.equals("oil")) {
                printerInstance.writeStringEncoded("\n");
            }

            // 供給設備点検結果
            if (!gascode.equals("100") && Aken.fuelType.equals("lpg") && (pIntKind == 0 || pIntKind == 7 || pIntKind == 1 && intGroup == 0)) {
                String[] results = readTenkenResult(pStrCode);
                printerInstance.writeStringEncoded(String.format("%s%s", lineCode, FormatLabels.formats.get("ktt")));
                printerInstance.writeStringEncoded(String.format("%s%s%s%s\n", lineCode, FormatLabels.formats.get("l"), inspectionLabels[0], FormatLabels.formats.get("l")));
                for (int i = 1; i <= 10; i++) {
                    printerInstance.writeStringEncoded(String.format("%s%s", lineCode, FormatLabels.formats.get(i == 1 ? "ktmt" : "ktm")));
                    printerInstance.writeStringEncoded(String.format("%s%s%s%s%s%s%s\n", lineCode, FormatLabels.formats.get("l"), inspectionLabels[i], inspectionLabels[11],
                            FormatLabels.formats.get("lm"), results[i], FormatLabels.formats.get("l")));
                }
                printerInstance.writeStringEncoded(String.format("%s%s", lineCode, FormatLabels.formats.get("ktb")));
            }

            // 各住所行
            String[] addr = new String[7];
            // yagoNames must have at least six entries: indices 1 to 5 are read directly, index 6
            // is optional and index 0 is not used.
            String[] shopLines = AppSettings.yagoNames;
            addr[1] = shopLines[1];
            addr[2] = shopLines[2];
            addr[3] = shopLines[3];
            addr[4] = shopLines[4];
            addr[5] = shopLines[5];
            if (shopLines.length > 6) {
                addr[6] = shopLines[6];
            } else {
                addr[6] = "";
            }
            StringBuilder addrLine1 = new StringBuilder();
            StringBuilder shopName = new StringBuilder();
            StringBuilder addrLine3 = new StringBuilder();
            StringBuilder addrLine4 = new StringBuilder();
            StringBuilder addrLine5 = new StringBuilder();
            StringBuilder staffLine = new StringBuilder();
            StringBuilder addrLine6 = new StringBuilder();
            boolean largeShopName;
            // Only kinds 0, 1 and 7 fill the address builders; for other kinds, such as 5, they
            // stay empty and only the surrounding control codes print.
            if (pIntKind != 0 && pIntKind != 1 && pIntKind != 7) {
                largeShopName = false;
            } else {
                printerInstance.writeString(spacingCode);
                // Each non-empty entry becomes lineCode, the text and a newline; an empty entry
                // prints nothing.
                if (!addr[1].equals("")) {
                    addrLine1 = new StringBuilder(String.format("%s%s\n", lineCode, addr[1]));
                }
                if (!addr[2].equals("")) {
                    shopName = new StringBuilder(addr[2] + "\n");
                    // Shop names over 10 characters are printed with the enlarging codes; shorter
                    // ones are printed in quadruple size.
                    largeShopName = addr[2].length() > 10;
                } else {
                    largeShopName = false;
                }
                if (!addr[3].equals("")) {
                    addrLine3 = new StringBuilder(String.format("%s%s\n", lineCode, addr[3]));
                }
                if (!addr[4].equals("")) {
                    addrLine4 = new StringBuilder(String.format("%s%s\n", lineCode, addr[4]));
                }
                if (!addr[5].equals("")) {
                    addrLine5 = new StringBuilder(String.format("%s%s\n", lineCode, addr[5]));
                }
                if (!addr[6].equals("")) {
                    addrLine6 = new StringBuilder(String.format("%s%s\n", lineCode, addr[6]));
                }
                if (!staffName.equals("")) {
                    staffLine = new StringBuilder(String.format("%s\u62c5\u5f53\u8005\uff1a%s\n", lineCode, staffName));
                }
            }
            // Kind 5 feeds two more blank lines before footerFeed than the other kinds.
            String tail = "\n\n\n" + footerFeed;
            if (pIntKind == 5) {
                tail = "\n\n\n\n\n" + footerFeed;
            }
            printerInstance.writeString(spacingCode);
            printerInstance.writeStringEncoded(addrLine1.toString());
            printerInstance.writeString(wideSpacingCode);
            printerInstance.writeString(amountCodeD);
            printerInstance.writeString(centerCode);
            if (largeShopName) {
                printerInstance.writeString(largeKanjiCode);
                printerInstance.writeString(largeFontCode);
                printerInstance.writeStringEncoded(shopName.toString());
                printerInstance.writeString(normalKanjiCode);
                printerInstance.writeString(normalFontCode);
            } else {
                printerInstance.writeString(quadSizeCode);
                printerInstance.writeStringEncoded(shopName.toString());
                printerInstance.writeString(normalSizeCode);
            }
            printerInstance.writeString(defaultSpacingCode);
            printerInstance.writeStringEncoded(addrLine3.toString());
            printerInstance.writeStringEncoded(addrLine4.toString());
            printerInstance.writeStringEncoded(addrLine5.toString());
            printerInstance.writeStringEncoded(addrLine6.toString());
            printerInstance.writeStringEncoded(staffLine.toString());
            printerInstance.writeString(leftAlignCode);
            // The price table was built before printing began and is written after the address
            // block, followed by the optional receipt block, the notes and the tail.
            printerInstance.writeStringEncoded(priceTable);
            // Kinds 0 and 1 add the buildReceipt block: with pCopyFlg 1 always, with pCopyFlg 2
            // only when the carried balance intPrepay1 is not zero, and with any other value
            // never.
            if (pIntKind == 0 || pIntKind == 1) {
                if (pCopyFlg == 1) {
                    printerInstance.writeStringEncoded(buildReceipt(pStrCode, "", true));
                } else if (pCopyFlg == 2 && intPrepay1 != 0) {
                    printerInstance.writeStringEncoded(buildReceipt(pStrCode, "", true));
                }
            }
            printerInstance.writeStringEncoded(notes.toString());
            printerInstance.writeStringEncoded(tail);
            // flushOutput is the last call; an IOException before it skips the remaining writes.
            printerInstance.flushOutput();
        } catch (IOException e) {
            // Only IOException is caught and printed here, and the method still returns true;
            // parsing errors raised before the try block reach the caller.
            System.out.println("prncmd.java 4 :" + e);
        }
        return true;
    }

    /**
     * Prints the supply-equipment inspection notice for one customer. It follows printSlip's
     * header and address layout but reads no billing record, writes no collection file, checks
     * only the LPG license flag and prints address entries 2 to 5 only.
     */
    public static boolean printSupplyInspection(String pStrCode) {
        //プリンターインスタンスを初期化し、接続不可能なら 中止
        if (!(connected = (printerInstance = new ReceiptPrinter()).connectPrinter())) {
            return false;
        }
        String staffName = AppSettings.staffName;
        String[] inspectionLabels = ReceiptPrinter.inspectionLabels;
        // Only dateString is refreshed here; fileName keeps its last value.
        dateString = AppSettings.baseDate;
        String daySuffix;
        if (AppSettings.paperWidth == 58) {
            daySuffix = "\u65e5";
        } else {
            daySuffix = "\u65e5\u3000";
        }
        String date = StringUtil.concat(dateString.substring(0, 4) + "\u5e74" + dateString.substring(5, 7) + "\u6708"
                + dateString.substring(8, 10) + daySuffix, "\n");
        // The code line never includes the code name, whatever printPosCode is set to.
        String codeLine = String.format("%s\n", pStrCode);
        String ookusama = String.format("%s \u69d8\n", CustomerListLoader.customerNames.get(pStrCode));
        try {
            printerInstance.writeString(initCode);
            printerInstance.writeStringEncoded("\n");
            printerInstance.writeString(kanjiModeCode);
            printerInstance.writeString(headerCode);
            printerInstance.writeString(kanjiResetCode);
            printerInstance.writeString(adjustPrice);
            printerInstance.writeString(nextAdjustPrice);
            printerInstance.writeString(adjustFlag);
            printerInstance.writeString(wideSpacingCode);
            printerInstance.writeString(amountCodeD);
            printerInstance.writeString(centerCode);
            printerInstance.writeString(quadSizeCode);
            printerInstance.writeStringEncoded("\u4f9b\u7d66\u8a2d\u5099\u70b9\u691c\n");
            printerInstance.writeString(normalSizeCode);
            printerInstance.writeString(defaultSpacingCode);
            printerInstance.writeString(rightAlignCode);
            printerInstance.writeStringEncoded(date);
            printerInstance.writeString(leftAlignCode);
            // The LPG flag is checked regardless of Aken.fuelType.
            if (!lpgLicensed) {
                printerInstance.writeStringEncoded("\u3053\u308c\u306f\u3001\u30ac\u30b9\u691c\u91dd\u4f53\u9a13\u7248\u898b\u672c\u3067\u3059\u3002\u6b63\u5f0f\u7248\u3092\u8cfc\u5165\u3057\u3066\u304f\u3060\u3055\u308b\u3068\u3001\u3053\u306e\u90e8\u5206\u306f\u5370\u5237\u3055\u308c\u307e\u305b\u3093\u3002\n");
            }
            printerInstance.writeString(codeLine);
            if (AppSettings.emphasizeName == 1) {
                printerInstance.writeString(largeKanjiCode);
                printerInstance.writeString(largeFontCode);
            }
            printerInstance.writeStringEncoded(ookusama);
            if (AppSettings.emphasizeName == 1) {
                printerInstance.writeString(normalKanjiCode);
                printerInstance.writeString(normalFontCode);
            }
            printerInstance.writeString(tightSpacingCode);
            // A fixed introduction line follows the name before the results.
            printerInstance.writeStringEncoded("\n\u5bb9\u5668\u4ea4\u63db\u6642\u306e\u4f9b\u7d66\u8a2d\u5099\u70b9\u691c\u7d50\u679c\u3092\u304a\u77e5\u3089\u305b\u3057\u307e\u3059\u3002\n");
            printerInstance.writeString(centerCode);
            if (AppSettings.nonLabel.equals("non")) {
                printerInstance.writeStringEncoded(String.format("%s%s", rowCenterCode, FormatLabels.formats.get("4koza")));
            }

            // 点検結果
            String[] results = readTenkenResult(pStrCode);
            // Unlike printSlip, the results have no "ktt" opening or separator rows; only the
            // header row, the ten item rows and the closing "ktb" print.
            printerInstance.writeStringEncoded(String.format("%s%s%s%s\n", lineCode, FormatLabels.formats.get("l"), inspectionLabels[0], FormatLabels.formats.get("l")));
            for (int i = 1; i <= 10; i++) {
                printerInstance.writeStringEncoded(String.format("%s%s%s%s%s%s%s\n", lineCode, FormatLabels.formats.get("l"), inspectionLabels[i], inspectionLabels[11],
                        FormatLabels.formats.get("lm"), results[i], FormatLabels.formats.get("l")));
            }
            printerInstance.writeStringEncoded(String.format("%s%s", lineCode, FormatLabels.formats.get("ktb")));

            // 各住所行
            String[] addr = new String[7];
            String[] shopLines = AppSettings.yagoNames;
            // Only entries 2 to 5 are read, so yagoNames needs at least six entries here too, and
            // entries 1 and 6 never print.
            addr[2] = shopLines[2];
            addr[3] = shopLines[3];
            addr[4] = shopLines[4];
            addr[5] = shopLines[5];
            StringBuilder shopName = new StringBuilder();
            StringBuilder addrLine3 = new StringBuilder();
            StringBuilder addrLine4 = new StringBuilder();
            StringBuilder addrLine5 = new StringBuilder();
            StringBuilder staffLine = new StringBuilder();
            printerInstance.writeString(spacingCode);
            boolean largeShopName;
            if (!addr[2].equals("")) {
                shopName = new StringBuilder(addr[2] + "\n");
                // Same length rule as the slip: more than 10 characters selects the enlarging
                // codes, otherwise quadruple size.
                largeShopName = addr[2].length() > 10;
            } else {
                largeShopName = false;
            }
            if (!addr[3].equals("")) {
                addrLine3 = new StringBuilder(String.format("%s%s\n", lineCode, addr[3]));
            }
            if (!addr[4].equals("")) {
                addrLine4 = new StringBuilder(String.format("%s%s\n", lineCode, addr[4]));
            }
            if (!addr[5].equals("")) {
                addrLine5 = new StringBuilder(String.format("%s%s\n", lineCode, addr[5]));
            }
            if (!staffName.equals("")) {
                staffLine = new StringBuilder(String.format("%s\u62c5\u5f53\u8005\uff1a%s\n", lineCode, staffName));
            }
            printerInstance.writeString(wideSpacingCode);
            printerInstance.writeString(amountCodeD);
            printerInstance.writeString(centerCode);
            if (largeShopName) {
                printerInstance.writeString(largeKanjiCode);
                printerInstance.writeString(largeFontCode);
                printerInstance.writeStringEncoded(shopName.toString());
                printerInstance.writeString(normalKanjiCode);
                printerInstance.writeString(normalFontCode);
            } else {
                printerInstance.writeString(quadSizeCode);
                printerInstance.writeStringEncoded(shopName.toString());
                printerInstance.writeString(normalSizeCode);
            }
            printerInstance.writeString(defaultSpacingCode);
            printerInstance.writeStringEncoded(addrLine3.toString());
            printerInstance.writeStringEncoded(addrLine4.toString());
            printerInstance.writeStringEncoded(addrLine5.toString());
            printerInstance.writeStringEncoded(staffLine.toString());
            printerInstance.writeString(leftAlignCode);
            // The tail has the same three newlines and footerFeed as the slip but goes out through
            // writeString.
            String tail = "\n\n\n" + footerFeed;
            printerInstance.writeString(tail);
            printerInstance.flushOutput();
        } catch (Exception e) {
            // Any exception inside the try, not only IOException, is logged here, and the method
            // still returns true.
            StringUtil.logError("prncmd.java hai :", e, System.out);
        }
        return true;
    }

    /**
     * Prints a payment receipt for one customer and appends the amount to the day's collection
     * file. pType 2 takes the amount from field 18 and any other value from field 20; pIntKind 1,
     * or 2 when field 44 is above 0, adds the "rct" receipt block.
     */
    public static boolean printPaymentReceipt(String pStrCode, int pIntKind, int pType) {
        //プリンターインスタンスを初期化し、接続不可能なら 中止
        if (!(connected = (printerInstance = new ReceiptPrinter()).connectPrinter())) {
            return false;
        }
        String staffName = AppSettings.staffName;
        // 顧客及び当月取扱データ読み込み
        String[][] readStr1 = readCustomerData(pStrCode, Aken.fuelType);
        // As in printSlip, exactly two records select the second; any other count uses the first.
        String[] recordFields = readStr1.length == 2 ? readStr1[1] : readStr1[0];
        // Field 44 must be an integer string even when pIntKind makes it irrelevant, since it is
        // parsed before anything is printed.
        int noticeCount = Integer.parseInt(recordFields[44]);
        // Both shared fields are set before the append, so the file name follows the current
        // baseDate.
        fileName = (dateString = AppSettings.baseDate).replaceAll("\\.", "_");
        String daySuffix;
        if (AppSettings.paperWidth == 58) {
            daySuffix = "\u65e5";
        } else {
            daySuffix = "\u65e5\u3000";
        }
        String date = StringUtil.concat(dateString.substring(0, 4) + "\u5e74" + dateString.substring(5, 7) + "\u6708"
                + dateString.substring(8, 10) + daySuffix, "\n");
        recordFields[0] = recordFields[0].substring(5, 10);

        // 集金記録をファイルへ追記
        String customerName = CustomerListLoader.customerNames.get(pStrCode);
        // Same rule as printSlip: names over 17 characters are cut to 16 for the file line only.
        if (customerName.split("").length > 17) {
            customerName = customerName.substring(0, 16);
        }
        // The amount is written untrimmed because fields 18 and 20 are not padded in this method.
        String csvString = pType == 2 ? String.format("%s,%s,%s,%s\n", pStrCode, dateString, customerName, recordFields[18])
                : String.format("%s,%s,%s,%s\n", pStrCode, dateString, customerName, recordFields[20]);
        // The append happens before any printing, so the line is recorded even if a later write
        // fails; a failure here is only logged.
        try {
            Writer fWriter = new FileWriter(Aken.dataDir + "zlpg4/syukin/" + fileName, true);
            fWriter.append(csvString);
            fWriter.close();
        } catch (Exception e) {
            StringUtil.logError("prncmd.java 3 :", e, System.out);
        }
        String codeLine = String.format("%s\n",
                AppSettings.printPosCode == 1
                ? pStrCode + "    " + (ConfigLoader.commentMap.containsKey(pStrCode) ? ConfigLoader.commentMap.get(pStrCode) : "")
                : pStrCode);
        String ookusama = String.format("%s \u69d8\n", CustomerListLoader.customerNames.get(pStrCode));
        try {
            printerInstance.writeString(initCode);
            printerInstance.writeStringEncoded("\n");
            printerInstance.writeString(kanjiModeCode);
            printerInstance.writeString(headerCode);
            printerInstance.writeString(kanjiResetCode);
            printerInstance.writeString(adjustPrice);
            printerInstance.writeString(nextAdjustPrice);
            printerInstance.writeString(adjustFlag);
            printerInstance.writeString(wideSpacingCode);
            printerInstance.writeString(amountCodeD);
            printerInstance.writeString(centerCode);
            printerInstance.writeString(quadSizeCode);
            printerInstance.writeStringEncoded("\u3000\u3000\u3000\u9818\u3000 \u53ce\u3000 \u8a3c\u3000\u3000\u3000\n");
            printerInstance.writeString(normalSizeCode);
            printerInstance.writeString(defaultSpacingCode);
            printerInstance.writeString(rightAlignCode);
            printerInstance.writeStringEncoded(date);
            printerInstance.writeString(leftAlignCode);
            if (Aken.fuelType.equals("lpg")) {
                if (!lpgLicensed) {
                    printerInstance.writeStringEncoded("\u3053\u308c\u306f\u3001\u30ac\u30b9\u691c\u91dd\u4f53\u9a13\u7248\u898b\u672c\u3067\u3059\u3002\u6b63\u5f0f\u7248\u3092\u8cfc\u5165\u3057\u3066\u304f\u3060\u3055\u308b\u3068\u3001\u3053\u306e\u90e8\u5206\u306f\u5370\u5237\u3055\u308c\u307e\u305b\u3093\u3002\n");
                }
            } else if (!oilLicensed) {
                printerInstance.writeStringEncoded("\u3053\u308c\u306f\u3001\u706f\u6cb9\u691c\u91dd\u4f53\u9a13\u7248\u898b\u672c\u3067\u3059\u3002\u6b63\u5f0f\u7248\u3092\u8cfc\u5165\u3057\u3066\u304f\u3060\u3055\u308b\u3068\u3001\u3053\u306e\u90e8\u5206\u306f\u5370\u5237\u3055\u308c\u307e\u305b\u3093\u3002\n");
            }
            printerInstance.writeString(codeLine);
            if (AppSettings.emphasizeName == 1) {
                printerInstance.writeString(largeKanjiCode);
                printerInstance.writeString(largeFontCode);
            }
            printerInstance.writeStringEncoded(ookusama);
            if (AppSettings.emphasizeName == 1) {
                printerInstance.writeString(normalKanjiCode);
                printerInstance.writeString(normalFontCode);
            }
            printerInstance.writeString(tightSpacingCode);
            printerInstance.writeString(centerCode);
            printerInstance.writeStringEncoded("\n");
            printerInstance.writeString(largeKanjiCode);
            printerInstance.writeString(largeFontCode);

            // 領収金額
            String amountStr = pType == 2 ? recordFields[18] : recordFields[20];
            int intAmount;
            try {
                intAmount = Integer.parseInt(amountStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                intAmount = 0;
            }
            // The amount is padded on the left to 11 characters on 58 paper or 15 otherwise,
            // converted with toFullWidth rather than toZenkakuIfZen, and printed with the large
            // codes set just above.
            String amountText = toFullWidth(AppSettings.paperWidth == 58 ? String.format("%11s", amountStr) : String.format("%15s", amountStr));
            printerInstance.writeStringEncoded(amountText + "\u5186\n\n");
            printerInstance.writeString(normalKanjiCode);
            printerInstance.writeString(normalFontCode);

            // 消費税の内訳
            String tax = String.format("%d", (int) (AppSettings.tax4Rate * 100.0 - 100.0));
            // This always extracts tax from the tax-inclusive amount using the same rounding as
            // the slip, regardless of outsideTax. For example, 5500 at 1.10 gives 500.
            int intTax = intAmount - (int) (intAmount / AppSettings.tax4Rate + 0.99);
            // The layout matches the slip's tax line, with intAmount as the taxable amount.
            String taxLine = AppSettings.paperWidth == 58
                    ? String.format("%s\uff05\u5bfe\u8c61%6d\u5186(\u6d88\u8cbb\u7a0e%5d\u5186)\n\n", tax, intAmount, intTax)
                    : String.format("%s%s\uff05\u5bfe\u8c61%7d\u5186 (\u6d88\u8cbb\u7a0e%6d\u5186)\n\n", lineCode, tax, intAmount, intTax);
            printerInstance.writeStringEncoded(taxLine);
            // Each paper width has its own fixed text without a newline; the newline after it is
            // written separately.
            if (AppSettings.paperWidth == 58) {
                printerInstance.writeStringEncoded("\u4e0a\u8a18\u306e\u91d1\u984d\u3092\u6b63\u306b\u53d7\u9818\u3057\u307e\u3057\u305f\u3002");
            } else {
                printerInstance.writeStringEncoded("\u3000\u3000\u3000\u3000\u4e0a\u8a18\u306e\u91d1\u984d\u3092\u6b63\u306b\u53d7\u9818\u3044\u305f\u3057\u307e\u3057\u305f\u3002");
            }
            printerInstance.writeStringEncoded("\n");

            // お預り・おつり
            String deposit = recordFields[45];
            String change = recordFields[46];
            if (!change.equals("0")) {
                String depositLine;
                String changeLine;
                if (AppSettings.paperWidth == 58) {
                    depositLine = String.format("\u3000\u3000\u3000\u3000\u304a\u9810\u308a%8s", deposit);
                    changeLine = String.format("\u3000\u3000\u3000\u3000\u304a\u3064\u308a%8s", change);
                } else {
                    depositLine = String.format("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u304a\u9810\u308a%8s", deposit);
                    changeLine = String.format("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u304a\u3064\u308a%8s", change);
                }
                printerInstance.writeStringEncoded(depositLine + "\u5186\n");
                printerInstance.writeStringEncoded(changeLine + "\u5186\n");
            }
            printerInstance.writeStringEncoded("\n");
            // This reads as kind 1, or kind 2 with noticeCount above 0, since && binds tighter
            // than ||.
            if (pIntKind == 1 || pIntKind == 2 && noticeCount > 0) {
                printerInstance.writeStringEncoded(buildReceipt(pStrCode, "rct", true));
            }

            // 各住所行
            String[] addr = new String[7];
            // Unlike printSlip, the address block prints for every pIntKind, with entries 1 to 6
            // and the staff line.
            String[] shopLines = AppSettings.yagoNames;
            addr[1] = shopLines[1];
            addr[2] = shopLines[2];
            addr[3] = shopLines[3];
            addr[4] = shopLines[4];
            addr[5] = shopLines[5];
            if (shopLines.length > 6) {
                addr[6] = shopLines[6];
            } else {
                addr[6] = "";
            }
            StringBuilder addrLine1 = new StringBuilder();
            StringBuilder shopName = new StringBuilder();
            StringBuilder addrLine3 = new StringBuilder();
            StringBuilder addrLine4 = new StringBuilder();
            StringBuilder addrLine5 = new StringBuilder();
            StringBuilder addrLine6 = new StringBuilder();
            StringBuilder staffLine = new StringBuilder();
            printerInstance.writeString(spacingCode);
            if (!addr[1].equals("")) {
                addrLine1 = new StringBuilder(String.format("%s%s\n", lineCode, addr[1]));
            }
            boolean largeShopName;
            if (!addr[2].equals("")) {
                shopName = new StringBuilder(addr[2] + "\n");
                largeShopName = addr[2].length() > 10;
            } else {
                largeShopName = false;
            }
            if (!addr[3].equals("")) {
                addrLine3 = new StringBuilder(String.format("%s%s\n", lineCode, addr[3]));
            }
            if (!addr[4].equals("")) {
                addrLine4 = new StringBuilder(String.format("%s%s\n", lineCode, addr[4]));
            }
            if (!addr[5].equals("")) {
                addrLine5 = new StringBuilder(String.format("%s%s\n", lineCode, addr[5]));
            }
            if (!addr[6].equals("")) {
                addrLine6 = new StringBuilder(String.format("%s%s\n", lineCode, addr[6]));
            }
            if (!staffName.equals("")) {
                staffLine = new StringBuilder(String.format("%s\u62c5\u5f53\u8005\uff1a%s\n", lineCode, staffName));
            }
            String tail = "\n\n\n" + footerFeed;
            printerInstance.writeString(spacingCode);
            printerInstance.writeStringEncoded(addrLine1.toString());
            printerInstance.writeString(wideSpacingCode);
            printerInstance.writeString(amountCodeD);
            printerInstance.writeString(centerCode);
            if (largeShopName) {
                printerInstance.writeString(largeKanjiCode);
                printerInstance.writeString(largeFontCode);
                printerInstance.writeStringEncoded(shopName.toString());
                printerInstance.writeString(normalKanjiCode);
                printerInstance.writeString(normalFontCode);
            } else {
                printerInstance.writeString(quadSizeCode);
                printerInstance.writeStringEncoded(shopName.toString());
                printerInstance.writeString(normalSizeCode);
            }
            printerInstance.writeString(defaultSpacingCode);
            printerInstance.writeStringEncoded(addrLine3.toString());
            printerInstance.writeStringEncoded(addrLine4.toString());
            printerInstance.writeStringEncoded(addrLine5.toString());
            printerInstance.writeStringEncoded(addrLine6.toString());
            printerInstance.writeStringEncoded(staffLine.toString());
            printerInstance.writeString(leftAlignCode);
            // The receipt ends with the same three newlines and footerFeed as a standard slip,
            // sent through writeStringEncoded.
            printerInstance.writeStringEncoded(tail);
            printerInstance.flushOutput();
        } catch (IOException e) {
            // As in printSlip, only IOException is caught, and the method returns true afterward.
            System.out.println("prncmd.java 4 :" + e);
        }
        return true;
    }
}
