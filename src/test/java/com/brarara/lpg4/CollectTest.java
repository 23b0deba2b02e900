package com.brarara.lpg4;

import static com.brarara.lpg4.ReIssueTest.PC_ROW;
import static com.brarara.lpg4.ReIssueTest.READ_ROW;
import static com.brarara.lpg4.ReIssueTest.key;
import static com.brarara.lpg4.ReIssueTest.print;
import static com.brarara.lpg4.ReIssueTest.read;
import static com.brarara.lpg4.Device.write;
import static com.brarara.lpg4.KensinTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.config.AppSettings;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Collection from Aken (Collect2): receivables, payments, saved records, receipts and syukin. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /** Customers as the PC sends them: 1001 read (two rows, receivables u1001), 1002 not yet (one row). */
    static void customers(String... read) throws Exception {
        ReIssueTest.settings("cstm_keta,4");
        write("data/cstmlist.utf", "1001,0,0-0-1-0-0,0,0,0,0,0,0", "1002,0,0-0-1-0-0,0,0,0,0,0,0");
        write("data/cstmname.utf", "1001,山田太郎", "1002,佐藤花子");
        write("data/num_name.utf", "1001:\u3000 山田太郎", "1002:\u3000 佐藤花子");
        write("data/num_name.oil", "1001:\u3000 山田太郎", "1002:\u3000 佐藤花子");
        write("data/1001", read);
        write("data/u1001", " 売掛金明細（※は軽減税率対象品）", " 11/25 締め残高               20,324");
        write("data/1002", PC_ROW.replace(",20324", ",8000"));
    }

    @After
    public void defaults() {
        AppSettings.outsideTax = 0;
    }

    /** Collect2 as Aken's collect button starts it on the area "1000番台", 1001 loaded. */
    static Collect2 open(Aken aken) {
        // With the radio untouched fuelType is "", and Aken fills the list through loadNumNamesFor,
        // which reads num_name.oil; the records are then the LPG files data/<code>.
        aken.numberSpinner.setSelection(1);
        aken.collectButton.performClick();
        Collect2 collect = Robolectric.buildActivity(Collect2.class, shadowOf(aken).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, collect.xSpin.getCount());
        assertFalse(collect.saveB.isEnabled());
        assertFalse(collect.receiptB.isEnabled());
        collect.loadB.performClick();
        return collect;
    }

    @Test
    public void collectFromAkenSavesPaymentsPrintsTheReceiptAndLogsIt() throws Exception {
        customers(PC_ROW, READ_ROW);
        Printer printer = new Printer(ReIssueTest.PRINTER, "Sunmi");
        Aken aken = Device.launch().get();
        Collect2 collect = open(aken);
        // Charge 5000 + tax 500 + the carried 20324 (the earlier row has no second-reading marker).
        assertEquals("25824", collect.receivableB.getText().toString());
        assertTrue(collect.resultT.getText().toString().contains(" 11/25 締め残高               20,324"));
        assertTrue(collect.resultT.getText().toString().contains("25,824"));
        assertEquals(7, key(collect, collect.receivedB, "30000"));
        assertEquals("25824", collect.paidB.getText().toString());
        assertEquals(6, key(collect, collect.paidB, "20000"));
        collect.calcB.performClick();
        assertEquals("10000", collect.changeB.getText().toString());
        assertEquals("5824", collect.balanceB.getText().toString());
        collect.printDetailC.setChecked(true);
        // the data folder is gone: the receipt is neither saved nor printed
        assertTrue(new File(ReIssueTest.dir() + "data").renameTo(new File(ReIssueTest.dir() + "away")));
        printer.printed();
        collect.receiptB.performClick();
        assertEquals("\n\n保存できません\n\n", message());
        assertEquals("", printer.printed());
        assertTrue(new File(ReIssueTest.dir() + "away").renameTo(new File(ReIssueTest.dir() + "data")));
        String receipt = print(printer, collect.receiptB);
        assertTrue(receipt.contains("領\u3000 収\u3000 証"));
        assertTrue(receipt.contains("２００００円"));
        assertTrue(receipt.contains("お預り   30000円"));
        assertTrue(receipt.contains("売掛金明細"));
        List<String> rows = read("data/1001");
        assertEquals(PC_ROW, rows.get(0));
        String[] saved = rows.get(1).split(",");
        assertEquals(AppSettings.baseDate.replace('.', '/') + ",20000", saved[17] + "," + saved[18]);
        assertEquals("1,30000,10000", saved[23] + "," + saved[45] + "," + saved[46]);
        String day = "syukin/" + AppSettings.baseDate.replace('.', '_');
        assertEquals("1001," + AppSettings.baseDate + ",山田太郎,20000", read(day).get(0));

        // 1002 has one row: nothing paid yet, so 領収 is refused; 入金 takes the whole balance.
        collect.xSpin.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        collect.loadB.performClick();
        assertEquals("8000", collect.balanceB.getText().toString());
        collect.receiptB.performClick();
        assertEquals("\n\n入金がありません\n\n", message());
        assertEquals(1, read(day).size());
        collect.depB.performClick();
        collect.saveB.performClick();
        String[] single = read("data/1002").get(0).split(",");
        assertEquals(47, single.length);
        assertEquals(AppSettings.baseDate.replace('.', '/') + ",8000", single[19] + "," + single[20]);
        assertEquals("8000,0", single[45] + "," + single[46]);

        // After a radio change the list is read from dataDir + "" (a folder): nothing to collect.
        aken.oilRadio.setChecked(true);
        aken.gasRadio.setChecked(true);
        while (shadowOf(aken).getNextStartedActivity() != null) continue;
        aken.collectButton.performClick();
        assertNull(shadowOf(aken).getNextStartedActivity());
        assertTrue(new File(Aken.dataDir + "").isDirectory());
    }

    /** A row of 46 fields, or one with a blank amount, is reported as abnormal and cannot be saved. */
    @Test
    public void aShortRowOrABlankAmountIsAbnormalData() throws Exception {
        customers(PC_ROW, READ_ROW.substring(0, READ_ROW.lastIndexOf(',')));
        Collect2 collect = open(Device.launch().get());
        assertEquals("\n\nデータが異常です\n\n", message());
        assertFalse(collect.saveB.isEnabled());
        write("data/1001", PC_ROW, KensinTest.changed(READ_ROW, 18, ""));
        collect.saveB.setEnabled(true);
        collect.loadB.performClick();
        assertEquals("\n\nデータが異常です\n\n", message());
        assertFalse(collect.saveB.isEnabled());
    }

    @Test
    public void secondReadingCollectsOnlyTheNewCharge() throws Exception {
        customers(READ_ROW, READ_ROW);
        Collect2 collect = open(Device.launch().get());
        assertEquals("5500", collect.receivableB.getText().toString());
        // fuelType "" is not "lpg", so the notice is the oil one.
        assertTrue(collect.resultT.getText().toString().contains("２度目の検針/給油が行われました"));
    }
}
