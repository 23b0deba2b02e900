package com.brarara.lpg4;

import static com.brarara.lpg4.Device.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.config.AppSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Reissue of a read customer's slips from Aken (ReIssue), with prints on the bonded printer. */
@RunWith(RobolectricTestRunner.class)
public class ReIssueTest {
    static final String PRINTER = "00:11:22:33:44:55";
    /** The PC's row before the reading (45 fields, field 43 is the PC's own value). */
    static final String PC_ROW = "2026.11.16,65.0,4.4,,3787,,,,B438,,,71.1,,16159,10/16,31,60.6,,0,,0,0,,,,0,,,"
            + "0.0,0.0,0.0,0.0,,,0,,0,0,0,378,636,37,636,72,20324";
    /** The row the reading appended (47 fields, field 43 "-1"): charge 5000, tax 500, balance 20324. */
    static final String READ_ROW = "2026.12.16,80.0,15.0,,5000,,,,,,80.0,71.1,,20324,11/16,30,65.0,,0,,0,25824,,,1,0,,,"
            + "0.0,0.0,0.0,0.0,,,0,,0,0,0,500,636,50,686,-1,20324,0,0";

    static String dir() {
        return Device.dataDir() + "zlpg4/";
    }

    static List<String> read(String path) throws Exception {
        return Files.readAllLines(new File(dir() + path).toPath());
    }

    /** Folders Aken makes on a first start, and the settings as the PC sends them. */
    static void settings(String... more) throws Exception {
        String[] base = {"kihon,0,1565.00", "tanka,0,5,505.00,460.00,415.00,370.00,325.00",
            "rate_ary,0,5,0.0,5.0,10.0,15.0,20.0", "rankname,0,一般用", "tax,1.1", "tax4,1.1", "sotoZei,0"};
        String[] all = new String[base.length + more.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(more, 0, all, base.length, more.length);
        write("script/cstmzed/android", all);
        PrintingTest.register(PRINTER);
    }

    /** Clicks a field that opens Tenkey and hands back the number typed; returns the request code. */
    static int key(Activity activity, View field, String number) {
        field.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Tenkey.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("num", number));
        return started.requestCode;
    }

    /**
     * Clicks a print button and returns the text printed. The dialog's OK after a print closes the
     * app's printer stream; the next print connects again.
     */
    static String print(Printer printer, View button) throws Exception {
        printer.printed();
        button.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isEnabled());
        return printer.printed();
    }

    /** One customer "1" (payment label given) as the PC sends it: one-character code, cstm_keta,1. */
    static void customer(String label, String tax, String... rows) throws Exception {
        settings("cstm_keta,1", "sotoZei," + tax);
        write("data/cstmlist.utf", "1," + label + ",0-0-1-0-0,0,0,0,0,0,0");
        write("data/cstmname.utf", "1,山田太郎");
        write("data/num_name.utf", "1:\u3000 山田太郎");
        write("data/num_name.oil", "1:\u3000 山田太郎");
        write("data/1", rows);
        write("data/u1", " 売掛金明細（※は軽減税率対象品）", " 11/25 締め残高               20,324");
        write("data/comment.utf", "共通のお知らせです");
        write("data/memo.utf", "1,個別のメモです");
    }

    /** The settings these tests load stay in AppSettings' statics: back to the code's defaults. */
    @After
    public void defaults() {
        AppSettings.customerDigits = 4;
        AppSettings.outsideTax = 0;
    }

    /** Starts Aken on the gas radio and ReIssue from its reissue button, loaded. */
    static ReIssue open(Aken aken) {
        // The gas radio, once changed, gives fuelType "lpg" (the LPG slips, 点検); the reissue list
        // then reads num_name.oil, since its test of fuelType is the blank "" (gaps.md §0). With the
        // radio untouched it reads num_name.utf and ReIssue takes its non-LPG branches (点検 off).
        aken.oilRadio.setChecked(true);
        aken.gasRadio.setChecked(true);
        assertEquals("lpg", Aken.fuelType);
        // The list keeps lines whose first character is the area's ("1000番台") and whose data file
        // has two rows; it splits them on "", so the code is that one character (a line "1001:…"
        // would be counted as data/1), hence the one-character codes and cstm_keta,1.
        aken.numberSpinner.setSelection(1);
        aken.reissueButton.performClick();
        Intent intent = shadowOf(aken).getNextStartedActivity();
        ReIssue reissue = Robolectric.buildActivity(ReIssue.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reissue.saveButton.isEnabled());
        assertFalse(reissue.receiptButton.isEnabled());
        reissue.loadButton.performClick();
        return reissue;
    }

    @Test
    public void reissueFromAkenEditsSavesPrintsAndOpensTheChecklist() throws Exception {
        customer("0", "0", PC_ROW, READ_ROW);
        Printer printer = new Printer(PRINTER, "Sunmi");
        Aken aken = Device.launch().get();
        ReIssue reissue = open(aken);
        assertEquals("5000", reissue.chargeButton.getText().toString());
        assertEquals("20324", reissue.extraButton.getText().toString());
        assertEquals("25824", reissue.totalButton.getText().toString());

        assertEquals(3, key(reissue, reissue.adjust1Button, "300"));
        assertEquals(4, key(reissue, reissue.adjust2Button, "200"));
        assertEquals(5, key(reissue, reissue.adjust3Button, "100"));
        assertEquals(7, key(reissue, reissue.receivedButton, "30000"));
        assertEquals("26424", reissue.paymentButton.getText().toString());
        assertEquals(6, key(reissue, reissue.paymentButton, "20000"));
        reissue.calcButton.performClick();
        assertEquals("6100", reissue.subtotalButton.getText().toString());
        assertEquals("10000", reissue.changeButton.getText().toString());
        assertEquals("6424", reissue.remainderButton.getText().toString());

        reissue.saveButton.performClick();
        List<String> rows = read("data/1");
        assertEquals(PC_ROW, rows.get(0));
        String[] saved = rows.get(1).split(",");
        assertEquals(AppSettings.baseDate.replace('.', '/'), saved[17]);
        assertEquals("20000", saved[18]);
        assertEquals("26424", saved[21]);
        assertEquals("300,200,100,500", String.join(",", saved[36], saved[37], saved[38], saved[39]));
        assertEquals("30000,10000", saved[45] + "," + saved[46]);

        reissue.commonCommentCheck.setChecked(true);
        reissue.individualCommentCheck.setChecked(true);
        reissue.printFormulaCheck.setChecked(true);
        reissue.printSalesCheck.setChecked(true);
        reissue.noExchangeDateCheck.setChecked(true);
        String slip = print(printer, reissue.slipButton);
        assertEquals("2", read("data/1").get(1).split(",")[22]);
        assertTrue(slip.contains("ガス検針票"));
        assertTrue(slip.contains("共通のお知らせです"));
        assertTrue(slip.contains("個別のメモです"));
        assertTrue(slip.contains("従量料金単価"));
        String bill = print(printer, reissue.billButton);
        assertTrue(bill.contains("ガス検針票・請求書"));
        assertTrue(bill.contains("売掛金明細"));
        assertTrue(print(printer, reissue.holdButton).contains("控"));
        String receipt = print(printer, reissue.receiptButton);
        assertTrue(receipt.contains("領\u3000 収\u3000 証"));
        assertTrue(receipt.contains("２００００円"));
        assertEquals("1", read("data/1").get(1).split(",")[23]);
        String day = AppSettings.baseDate.replace('.', '_');
        assertEquals("1," + AppSettings.baseDate + ",山田太郎,20000", read("syukin/" + day).get(0));

        reissue.inspectButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("保安点検項目", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());

        // The five options persist through AppSettings into Aken's saved preferences.
        aken.exitButton.performClick();
        android.content.SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("Aken", 0);
        for (String option : new String[] {"pageOffset", "lineStyle", "fontSize", "printDensity", "scaleX"}) {
            assertEquals(option, 1, pref.getInt(option, 0));
        }
    }

    /** A blank payment is abnormal data; the next good load opens the amounts and print options again. */
    @Test
    public void aBlankPaymentIsAbnormalAndTheNextLoadOpensTheFieldsAgain() throws Exception {
        customer("0", "0", PC_ROW, KensinTest.changed(READ_ROW, 18, ""));
        ReIssue reissue = open(Device.launch().get());
        assertEquals("\n\nデータが異常です\n\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(reissue.adjust1Button.isEnabled());
        write("data/1", PC_ROW, READ_ROW);
        reissue.loadButton.performClick();
        for (View field : new View[] {reissue.readingButton, reissue.chargeButton, reissue.adjust1Button, reissue.adjust4Button,
                reissue.commonCommentCheck, reissue.individualCommentCheck, reissue.standardCalcRadio, reissue.skipZeroRadio}) {
            assertTrue(field.isEnabled());
        }
    }

    @Test
    public void secondReadingCarriesNoBalance() throws Exception {
        // The earlier row is itself a reading of this phone (field 43 "-1"): only the new charge.
        customer("0", "0", READ_ROW, READ_ROW);
        ReIssue reissue = open(Device.launch().get());
        assertEquals("0", reissue.extraButton.getText().toString());
        assertEquals("5500", reissue.totalButton.getText().toString());
        assertTrue(reissue.outputView.getText().toString().contains("２度目の検針が行われました"));
    }

    @Test
    public void outsideTaxIsRecomputedFromTheTaxableSum() throws Exception {
        customer("0", "1", PC_ROW, READ_ROW);
        ReIssue reissue = open(Device.launch().get());
        key(reissue, reissue.adjust1Button, "5");
        // (5000 + 5) * 0.1 = 500.5, truncated to 500; the stored tax is replaced.
        assertEquals("500", reissue.adjust4Button.getText().toString());
        key(reissue, reissue.adjust1Button, "15");
        assertEquals("501", reissue.adjust4Button.getText().toString());
        assertEquals("25840", reissue.totalButton.getText().toString());
    }

    @Test
    public void transferCustomerTakesNoCashAndItsBillGivesTheTransferDayUnlessOptedOut() throws Exception {
        customer("1", "0", PC_ROW, READ_ROW);
        Printer printer = new Printer(PRINTER, "Sunmi");
        ReIssue reissue = open(Device.launch().get());
        assertEquals("振替", reissue.depositAction.getText().toString());
        assertFalse(reissue.depositAction.isEnabled());
        assertFalse(reissue.paymentButton.isEnabled());
        reissue.noExchangeDateCheck.setChecked(false);
        String bill = print(printer, reissue.billButton);
        assertTrue(bill.contains("（口座振替のお知らせ）"));
        assertTrue(bill.contains("上の金額を10月28日にご指定の"));
        reissue.noExchangeDateCheck.setChecked(true);
        bill = print(printer, reissue.billButton);
        assertTrue(bill.contains("（口座振替のお知らせ）"));
        assertFalse(bill.contains("10月28日"));
    }
}
