/*
 * Tests the totals screen and ReceiptPrinter.buildSummary against fixture files in the zlpg4
 * folder of Device.dataDir(). customers() writes the name list, the customer list, each customer's
 * data rows (built by row()) and a settings script. Printing tests go through Aken's totals button
 * and a registered Printer, then compare the text captured by printed(). The layout tests call
 * buildSummary directly. They must first set the static Aken.dataDir, Aken.fuelType and
 * AppSettings.paperWidth, because buildSummary reads that shared state.
 */
package com.brarara.lpg4;

import static com.brarara.lpg4.Device.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.config.AppSettings;
import app.config.ReceiptPrinter;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Totals (Syukei) from Aken, and the rules of ReceiptPrinter.buildSummary. */
@RunWith(RobolectricTestRunner.class)
public class SyukeiTest {

    static String read(String path) throws Exception {
        // The path is joined onto the data directory by plain concatenation, so dataDir() must end
        // with a separator.
        return new String(java.nio.file.Files.readAllBytes(new File(Device.dataDir() + "zlpg4/" + path).toPath()), "UTF-8");
    }

    /** A data row of 47 fields as Kensin writes it: "i=value" pairs, amounts "0" unless given. */
    static String row(String... fields) {
        String[] r = new String[47];
        Arrays.fill(r, "");
        // Fields 4, 13, 18 and 36 to 46 default to "0"; every other field stays empty.
        for (int i : new int[] {4, 13, 18, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46}) r[i] = "0";
        // Each argument is split at its first '=', so a value may itself contain '='. A later pair
        // for the same index overwrites an earlier one. An index outside 0 to 46 throws. Example:
        // "4=3787" sets r[4] to "3787".
        for (String f : fields) r[Integer.parseInt(f.substring(0, f.indexOf('=')))] = f.substring(f.indexOf('=') + 1);
        return String.join(",", r);
    }

    /** Area 5000: 5020 and 5140 read, 5100 unread, 5010 and 5030 without a data file ("!"). */
    static void customers() throws Exception {
        write("data/num_name.utf", "5010:\u3000 鈴木一郎", "5020:\u3000 山田太郎", "5030:\u3000 高橋次郎", "5100:\u3000 佐藤花子", "5140:\u3000 田中健");
        // Only 5020, 5100 and 5140 are in the customer list. 5010 and 5030 appear only in the name
        // list.
        write("data/cstmlist.utf", "5020,0,0-0-0-1-2,0,0,0,0,0,0", "5100,0,0-0-0-0-0,0,0,0,0,0,0", "5140,0,0-0-0-0-0,0,0,0,0,0,0");
        write("data/cstmname.utf", "5020,山田太郎", "5100,佐藤花子", "5140,田中健");
        write("data/5020", row("0=2026.11.16", "1=60.6", "2=4.1", "4=3500"),
                row("0=2026.12.16", "1=65.0", "2=4.4", "4=3787", "6=B438", "7=1", "8=B440", "10=12.5", "13=1000", "18=500", "24=1", "39=378"));
        write("data/5100", row("0=2026.11.16", "1=35.1", "2=0.8", "4=1969"));
        write("data/5140", row("0=2026.11.16", "1=852.5"),
                row("0=2026.12.17", "1=860.3", "2=7.8", "4=5378", "24=1", "39=537"));
        write("script/cstmzed/android", "cstm_keta,4", "enable4other,3", "sotoZei,0");
    }

    static Printer printer() throws Exception {
        Printer printer = new Printer("00:11:22:33:44:55", "Sunmi");
        // The printer and the registration use the same address, so printed() returns what the
        // screen sends.
        PrintingTest.register("00:11:22:33:44:55");
        return printer;
    }

    /** Aken on LPG: the fuel radios start on gas with fuelType "", so oil then gas sets "lpg". */
    static Aken lpgAken() throws Exception {
        Aken aken = Device.launch().get();
        // Gas starts checked, and clicking a checked radio fires no change. Oil is clicked first
        // so the gas click sets the fuel type.
        aken.oilRadio.performClick();
        aken.gasRadio.performClick();
        assertEquals("lpg", Aken.fuelType);
        return aken;
    }

    @Test
    public void printsTotalsDeliveryChecksAndCollectionThenDeletesTheCollectionFile() throws Exception {
        customers();
        write("syukin/2026_12_18", "5020,2026.12.18,山田 太郎,500", "5100,2026.12.18,佐藤花子,2165");
        Printer printer = printer();
        Aken aken = lpgAken();
        aken.syukeiButton.performClick();
        // Robolectric records the started activity without running it. The recorded intent is
        // replayed to build Syukei.
        Intent intent = shadowOf(aken).getNextStartedActivityForResult().intent;
        Syukei syukei = Robolectric.buildActivity(Syukei.class, intent).setup().get();
        syukei.areaSpinner.setSelection(5); // 5000番台

        syukei.inspectPrintButton.performClick();
        String summary = printer.printed();
        // The prefix marks each state: "!" for no data file, "*" for unread, and two spaces for
        // read.
        assertTrue(summary.contains("! 5010") && summary.contains("* 5100") && summary.contains("  5140"));
        assertTrue(summary.contains("田中健"));
        // The charge total is 3787 (5020) plus 5378 (5140), which is 9165. Unread 5100 adds
        // nothing.
        assertTrue(summary.contains("合計 料  金    9165"));
        syukei.inspectPrintedButton.performClick();
        String done = printer.printed();
        assertTrue(done.contains("  5020") && done.contains("  5140"));
        assertFalse(done.contains("5100"));

        syukei.deliveryPrintButton.performClick();
        String delivery = printer.printed();
        assertTrue(delivery.contains("配送結果の集計"));
        assertTrue(delivery.contains("引渡 : B438  消費側\n受取 : B440\n指針 : 12.5"));
        assertFalse(delivery.contains("田中健"));
        syukei.checkPrintButton.performClick();
        assertTrue(printer.printed().contains("58mm では印刷できません。"));

        assertEquals("zlpg4/syukin/2026_12_18", syukei.collectFileSpinner.getSelectedItem());
        syukei.collectPrintButton.performClick();
        String collected = printer.printed();
        // The half-width space in the stored name is dropped, and the name is padded with
        // full-width spaces.
        assertTrue(collected.contains("5020 12.18 山田太郎　　    500"));
        // The total is 500 + 2165 = 2665, right-aligned in 31 columns.
        assertTrue(collected.contains(String.format("%31s", 2665)));

        syukei.collectDeleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the confirmation finish before the file
        // and spinner are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(Device.dataDir() + "zlpg4/syukin/2026_12_18").exists());
        assertEquals(0, syukei.collectFileSpinner.getCount());
        // the mistake: printing with no collection file left shows a message instead
        syukei.collectPrintButton.performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("集金ファイルがありません"));
    }

    @Test
    public void summaryLaysOutThreeCustomersAt80mmAndFourAt110() throws Exception {
        // buildSummary reads these statics directly, so they are set without launching Aken.
        Aken.dataDir = Device.dataDir();
        Aken.fuelType = "lpg";
        customers();
        // set directly: the only named printer entry is the 58 mm one, the 80 mm names are blank
        AppSettings.paperWidth = 80;
        String at80 = ReceiptPrinter.buildSummary("5000番台", 0);
        AppSettings.paperWidth = 110;
        String at110 = ReceiptPrinter.buildSummary("5000番台", 0);
        assertTrue(at80.contains("No.     ! 5010          5020        ! 5030\n"));
        // At 80 mm the five customers fill two lines of three columns, and the last column is
        // padded with blanks. The total column for 5140 is 5378 plus field 39's 537, which is
        // 5915.
        assertTrue(at80.contains("No.     * 5100          5140              \n"));
        assertTrue(at80.contains("合  計          1969          5915              \n"));
        // At 110 mm four columns fit on a line, so only 5140 wraps to the second line.
        assertTrue(at110.contains("No.     ! 5010          5020        ! 5030        * 5100\n"));
        assertTrue(at110.contains("No.       5140                                          \n"));
    }

    @Test
    public void summaryShowsABadAmountLeavesItOutOfTheTotalAndFlagsIt() throws Exception {
        Aken.dataDir = Device.dataDir();
        Aken.fuelType = "lpg";
        customers();
        // 5140's cash field 18 is replaced by the non-number "x".
        write("data/5140", row("0=2026.11.16"), row("0=2026.12.17", "2=7.8", "4=5378", "18=x", "24=1"));
        AppSettings.paperWidth = 58;
        String summary = ReceiptPrinter.buildSummary("5000番台", 0);
        // the cash "x" of 5140 is shown as it is, left out of the cash total, and flagged
        assertTrue(summary.contains("入金額            x"));
        // Only 5020's 500 is counted, because the unparsable cash of 5140 is left out.
        assertTrue(summary.contains("合計 入金額     500\n"));
        assertTrue(summary.contains("*** 異常なデータがあります ***"));
    }
}
