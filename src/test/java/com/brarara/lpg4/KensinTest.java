/*
 * Robolectric tests of Kensin and the screens it starts, each reached from Aken as a user would.
 * Before each test, sendFromPc writes the settings and customer files the PC sends. The aken and
 * kensin helpers pick the fuel, area and customer, while tenkey, haisoKey and back play the
 * keypads and return their results. The tests check the derived charge, tax, change and balance,
 * the fields of the appended second row, and the tenken checklist file. They also cover retry, the
 * unread list, kerosene pricing, a meter change, and ReceiptPrinter's tier and rounding rules
 * called directly.
 */
package com.brarara.lpg4;

import static com.brarara.lpg4.Device.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.config.AppSettings;
import app.config.ReceiptPrinter;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Meter reading, delivery, safety check, retry, unread list and kerosene, each started from Aken. */
@RunWith(RobolectricTestRunner.class)
public class KensinTest {
    /**
     * Rank 0 has a base of 1500 and tiers of 500, 450 and 400 yen per m3 starting at 0, 5 and 10
     * m3. Kerosene costs 100 per litre up to 100 L and 90 after that. sotoZei 1 adds tax on top of
     * the charge.
     */
    static final String SETTINGS[] = {
        "ranknameNum,3", "rankname,0,一般用", "kihon,0,1500.00", "each_round,0,0", "each_round2,0,0",
        "tanka,0,3,500.00,450.00,400.00", "rate_ary,0,3,0.0,5.0,10.0",
        "granknameNum,2", "grankname,0,灯油", "gkihon,0,0.00", "geach_round,0,1", "geach_round2,0,1",
        "gtanka,0,2,100.00,90.00", "grate_ary,0,2,0.0,100.0", "round,2", "round2,2", "sotoZei,1",
        "cstm_keta,4", "genryo_tyosei,0"};
    /**
     * Every PC record is dated thirty days back, so Kensin shows 30 days since the last reading
     * whatever day the tests run.
     */
    String before = dated(-30);

    /** A record as the PC sends it (45 fields): date, reading, unit price and receivable vary. */
    static String row(String date, String reading, String price, String receivable) {
        // Fields by index: 0 is the date, 1 the reading, 3 the unit price (blank for LPG), 8 the
        // container code B438 and 44 the receivable. Fields 27 to 32 are the ones the meter-change
        // test rewrites; the row has 45 fields in all.
        return date + "," + reading + ",4.4," + price + ",3787,,,,B438,,,71.1,,16159,02/16,28,60.6,,0,,0,0,,,,0,,,"
            + "0.0,0.0,0.0,0.0,,,0,,0,0,0,378,636,37,636,72," + receivable;
    }

    static String dated(int days) {
        // Shifts today by the given number of days and formats the result as yyyy.MM.dd, the form
        // the records use; -30 gives the date a month back.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return new java.text.SimpleDateFormat("yyyy.MM.dd").format(calendar.getTime());
    }

    static File file(String path) {
        // Paths are relative to zlpg4/ under the test storage path, the same root Device.write
        // writes into.
        return new File(Device.dataDir() + "zlpg4/" + path);
    }

    static List<String> lines(String path) throws Exception {
        return Files.readAllLines(file(path).toPath(), java.nio.charset.Charset.defaultCharset());
    }

    @Before
    public void sendFromPc() throws Exception {
        write("script/cstmzed/android", SETTINGS);
        write("data/cstmlist.utf", "5020,0,0-0-0-0-0,0,0,0,0,0,0", "5100,0,0-0-0-0-0,0,0,0,0,0,0",
            "5140,0,0-0-0-0-0,0,0,0,0,0,0");
        write("data/cstmname.utf", "5020,山田太郎", "5100,佐藤花子", "5140,田中健");
        write("data/num_name.utf", "", "5020:　 山田太郎", "5100:　 佐藤花子", "5140:　 田中健");
        write("data/5020", row(before, "65.0", "", "2000"));
        write("data/5100", row(before, "35.9", "", "0"));
    }

    /** Aken with LPG chosen (oil then gas: fuelType stays "" until a radio changes) and area 5000番台. */
    static Aken aken(boolean oil) throws Exception {
        Aken aken = Device.launch().get();
        // Clicking oil and then gas makes a radio change that leaves LPG chosen; with oil true,
        // the oil radio stays checked.
        aken.oilRadio.performClick();
        if (!oil) aken.gasRadio.performClick();
        aken.numberSpinner.setSelection(5);
        return aken;
    }

    /** Kensin as Aken's kensin button starts it, with the list entry at position chosen and loaded. */
    static Kensin kensin(Activity aken, int position) {
        Intent started = shadowOf(aken).getNextStartedActivity();
        assertEquals(Kensin.class.getName(), started.getComponent().getClassName());
        Kensin kensin = Robolectric.buildActivity(Kensin.class, started).setup().get();
        // Drops whatever Kensin started during setup, so later lookups of started activities see
        // only what the test triggers.
        shadowOf(kensin).clearNextStartedActivities();
        load(kensin, position);
        return kensin;
    }

    static void load(Kensin kensin, int position) {
        kensin.itemSpinner.setSelection(position);
        // Runs the spinner's posted callback and any task due within a second before the load
        // button reads the chosen entry.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        kensin.loadButton.performClick();
    }

    /** Types keys on the Tenkey that the activity started, presses OK and hands its result back. */
    static int tenkey(Activity from, String keys) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(Tenkey.class.getName(), started.intent.getComponent().getClassName());
        Tenkey tenkey = Robolectric.buildActivity(Tenkey.class, started.intent).setup().get();
        Button[] digits = {tenkey.zeroButton, tenkey.oneButton, tenkey.twoButton, tenkey.threeButton,
            tenkey.fourButton, tenkey.fiveButton, tenkey.sixButton, tenkey.sevenButton, tenkey.eightButton,
            tenkey.nineButton};
        // Clears first, so the typed keys are the whole value.
        tenkey.clearButton.performClick();
        // The keys may hold only digits and '.'. A '.' presses the dot button and a digit presses
        // digits[key - '0'], so "77.3" presses 7, 7, dot and 3.
        for (char key : keys.toCharArray()) (key == '.' ? tenkey.dotButton : digits[key - '0']).performClick();
        tenkey.okButton.performClick();
        back(from, tenkey);
        // Returns the request code so callers can check which field opened the keypad: 1 reading,
        // 2 charge, 3 other, 4 equipment, 5 installment, 6 deposit, 7 received, 20 unit price.
        return started.requestCode;
    }

    static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    static String message() {
        // Returns the message of the most recent alert, so it must be read right after the action
        // that should raise it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String[] saved(String path) throws Exception {
        List<String> rows = lines(path);
        // Requires exactly two rows, the PC's record and the one just saved. The second is split
        // with limit -1 so that trailing empty fields stay and the indexes hold.
        assertEquals(2, rows.size());
        return rows.get(1).split(",", -1);
    }

    static String changed(String line, int index, String value) {
        // Limit -1 keeps empty fields, so the rejoined line has the same field count with only the
        // given index replaced.
        String[] fields = line.split(",", -1);
        fields[index] = value;
        return String.join(",", fields);
    }

    @Test
    public void readingEntersTenkeyResultsComputesTheChargeAndSavesTodaysRecord() throws Exception {
        Aken aken = aken(false);
        aken.kensinButton.performClick();
        // Position 2 is 5140, which has no record file, so loading it raises the no-data alert.
        Kensin kensin = kensin(aken, 2);
        assertTrue(message().contains("データがありません"));
        write("data/5140", "2026.11.16,852.5"); // a row cut short
        // Loading again after the short row is written raises the abnormal-data alert instead.
        load(kensin, 2);
        assertTrue(message().contains("データが異常です"));
        load(kensin, 1);
        assertEquals("35.9", text(kensin.previousReading));
        load(kensin, 0);
        // With 5020 loaded, the equipment and installment inputs are open. The previous reading,
        // the receivable and the day count all come from its row.
        assertTrue(kensin.equipmentInput.isEnabled() && kensin.installmentInput.isEnabled());
        assertEquals("65.0", text(kensin.previousReading));
        assertEquals("2000", text(kensin.receivableAmount));
        assertEquals("30日", text(kensin.daysView));

        kensin.readingInput.performClick();
        // The reading keypad has request code 1; 77.3 minus the previous 65.0 gives a usage of
        // 12.3.
        assertEquals(1, tenkey(kensin, "77.3"));
        // 12.3 m3: 1500 + 5 x 500 + 5 x 450 + 2.3 x 400 = 7170, tax outside (sotoZei 1) 10 %
        assertEquals("12.3", text(kensin.usageAmount));
        assertEquals("7170", text(kensin.chargeInput));
        // The tax is 10 % of 7170, which is 717, and the grand total is 7170 + 717 + the
        // receivable 2000 = 9887.
        assertEquals("717", text(kensin.consumptionTax));
        assertEquals("9887", text(kensin.grandTotalAmount));
        kensin.otherInput.performClick();
        Tenkey keypad = Robolectric.buildActivity(Tenkey.class, shadowOf(kensin).getNextStartedActivityForResult().intent).setup().get();
        // Ten nines and the sign key show that the display takes all ten digits and negates them;
        // this keypad is left unanswered and other is opened again.
        for (int i = 0; i < 10; i++) keypad.nineButton.performClick();
        keypad.signButton.performClick();
        assertEquals("-9999999999", text(keypad.display));
        kensin.otherInput.performClick();
        assertEquals(3, tenkey(kensin, "500"));
        kensin.equipmentInput.performClick();
        assertEquals(4, tenkey(kensin, "300"));
        kensin.installmentInput.performClick();
        assertEquals(5, tenkey(kensin, "200"));
        // Other, equipment and installment are taxed with the charge: (7170 + 500 + 300 + 200) x
        // 10 % = 817, and the subtotal is 8170 + 817 = 8987.
        assertEquals("817", text(kensin.consumptionTax));
        assertEquals("8987", text(kensin.subtotalAmount));
        kensin.receivedInput.performClick();
        assertEquals(7, tenkey(kensin, "12000"));
        // Receiving 12000 fills the deposit with all that is due, 8987 + 2000 = 10987, and the
        // change is 12000 - 10987 = 1013.
        assertEquals("10987", text(kensin.depositInput));
        assertEquals("1013", text(kensin.changeAmount));
        kensin.depositInput.performClick();
        assertEquals(6, tenkey(kensin, "10000"));
        // A deposit of 10000 makes the change 12000 - 10000 = 2000 and leaves a balance of 10987 -
        // 10000 = 987.
        assertEquals("2000", text(kensin.changeAmount));
        assertEquals("987", text(kensin.balanceAmount));
        kensin.chargeInput.performClick();
        assertEquals(2, tenkey(kensin, "7000"));
        // Overriding the charge with 7000 recomputes the tax as (7000 + 1000) x 10 % = 800, and
        // the total as 8000 + 800 + 2000 = 10800.
        assertEquals("800", text(kensin.consumptionTax));
        assertEquals("10800", text(kensin.grandTotalAmount));

        // the data folder is gone: the bill is neither saved nor printed, and 保存 stays open
        assertTrue(file("data").renameTo(file("away")));
        kensin.billButton.performClick();
        assertEquals("\n\n保存できません\n\n", message());
        assertTrue(kensin.saveButton.isEnabled());
        assertTrue(file("away").renameTo(file("data")));
        kensin.saveButton.performClick();
        // The PC's row stays first and unchanged, and today's record is appended after it.
        assertEquals(row(before, "65.0", "", "2000"), lines("data/5020").get(0));
        String[] today = saved("data/5020");
        // The saved row has 47 fields, two more than the 45 the PC sends.
        assertEquals(47, today.length);
        assertEquals(AppSettings.baseDate, today[0]);
        // Fields 1 to 4 are the new reading, the usage, a blank unit price and the overridden
        // charge.
        assertEquals("77.3,12.3,,7000", String.join(",", java.util.Arrays.copyOfRange(today, 1, 5)));
        // Field 18 holds the deposit, 21 the grand total, and 24 the 1 that marks the record as
        // entered.
        assertEquals("10000", today[18]);
        assertEquals("10800", today[21]);
        assertEquals("1", today[24]);
        // Fields 36 to 39 are other, equipment, installment and tax; fields 44 to 46 are the
        // receivable 2000, the 12000 received and the change 2000.
        assertEquals("500,300,200,800,636,70,706,-1,2000,12000,2000",
            String.join(",", java.util.Arrays.copyOfRange(today, 36, 47)));
        // Saving also writes one tenken line dated the reading date, with all ten items 0.
        assertEquals(List.of(AppSettings.baseDate + ",0,0,0,0,0,0,0,0,0,0"), lines("tenken/5020"));
    }

    @Test
    public void deliveryEditComesBackIntoTheSavedRecordAndBackFromHaisoChangesNothing() throws Exception {
        Aken aken = aken(false);
        aken.kensinButton.performClick();
        Kensin kensin = kensin(aken, 0);

        kensin.deliveryButton.performClick();
        ShadowActivity.IntentForResult toHaiso = shadowOf(kensin).getNextStartedActivityForResult();
        // The delivery button starts Haiso with request code 13.
        assertEquals(13, toHaiso.requestCode);
        Haiso haiso = Robolectric.buildActivity(Haiso.class, toHaiso.intent).setup().get();
        // Backing out of Haiso returns nothing new, so Kensin keeps B438.
        haiso.onBackPressed();
        back(kensin, haiso);
        assertEquals("B438", kensin.rbombCode);

        kensin.deliveryButton.performClick();
        toHaiso = shadowOf(kensin).getNextStartedActivityForResult();
        haiso = Robolectric.buildActivity(Haiso.class, toHaiso.intent).setup().get();
        // Haiso opens with Kensin's current code on its rbomb button.
        assertEquals("B438", text(haiso.rbombButton));
        haiso.pbombButton.performClick();
        HaisoKey key = haisoKey(haiso, 80);
        // Keys B, 5, 0 and 0 make the pbomb code B500, which is saved in field 6.
        key.keyB.performClick();
        key.key5.performClick();
        key.key0.performClick();
        key.key0.performClick();
        key.okButton.performClick();
        back(haiso, key);
        haiso.rbombButton.performClick();
        key = haisoKey(haiso, 81);
        // Backspace and 7 turn B438 into B437, which is saved in field 8.
        key.bsKey.performClick();
        key.key7.performClick();
        key.okButton.performClick();
        back(haiso, key);
        haiso.rbtnSyohi.performClick();
        haiso.btnHaisoOk.performClick();
        back(kensin, haiso);

        kensin.readingInput.performClick();
        tenkey(kensin, "70");
        kensin.saveButton.performClick();
        // Fields 5 to 8 of the saved row are the reading date, B500, 1 and B437.
        assertEquals(AppSettings.baseDate + ",B500,1,B437",
            String.join(",", java.util.Arrays.copyOfRange(saved("data/5020"), 5, 9)));
    }

    @Test
    public void safetyChecklistOkWritesTheTenkenFileAndTheNextSaveKeepsIt() throws Exception {
        // Calling write with no lines leaves an empty tenken file for 5020.
        write("tenken/5020");
        Aken aken = aken(false);
        aken.kensinButton.performClick();
        Kensin kensin = kensin(aken, 0);
        // an empty checklist file still opens the list, nothing ticked
        kensin.checkButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A line dated thirty days back with only item 3 set to 1.
        write("tenken/5020", before + ",0,0,1,0,0,0,0,0,0,0");
        kensin.checkButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The content's first child holds the OK control at index 0 and one check box for each of
        // items 1 to 10.
        LinearLayout items = (LinearLayout) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // A 0 in the file shows as ticked and a 1 as unticked, so item 1 is ticked and item 3 is
        // not.
        assertTrue(((CheckBox) items.getChildAt(1)).isChecked());
        assertFalse(((CheckBox) items.getChildAt(3)).isChecked());
        // Ticking item 3, unticking item 10 and pressing OK rewrites the line with the reading
        // date and only item 10 set to 1.
        items.getChildAt(3).performClick();
        items.getChildAt(10).performClick();
        items.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        List<String> checked = List.of(AppSettings.baseDate + ",0,0,0,0,0,0,0,0,0,1");
        assertEquals(checked, lines("tenken/5020"));

        kensin.readingInput.performClick();
        tenkey(kensin, "70");
        kensin.saveButton.performClick();
        // A whole-number reading is saved as 70.0.
        assertEquals("70.0", saved("data/5020")[1]);
        // The later save leaves the checklist line exactly as the dialog wrote it.
        assertEquals(checked, lines("tenken/5020"));
    }

    @Test
    public void retryRewritesRowZeroAndReloadsAndNoChangesNothing() throws Exception {
        String first = row(before, "35.9", "", "0");
        // 5100 already has a second row dated today with field 24 set to 1, the marker of a record
        // already entered.
        write("data/5100", first, changed(row(dated(0), "40.0", "", "0"), 24, "1"));
        Aken aken = aken(false);
        aken.kensinButton.performClick();
        Kensin kensin = kensin(aken, 1);
        // already entered: the reading is locked until Retry
        assertTrue(message().contains("検針/給油済です"));
        // The previous reading shown is today's 40.0, and pressing the reading field opens no
        // keypad.
        assertEquals("40.0", text(kensin.previousReading));
        kensin.readingInput.performClick();
        assertNull(shadowOf(kensin).getNextStartedActivityForResult());

        assertTrue(kensin.retryButton.isEnabled());
        kensin.retryButton.performClick();
        // The negative button of the retry confirmation leaves both rows in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, lines("data/5100").size());
        // the data folder is gone: Retry says it could not save and leaves the screen as it was
        assertTrue(file("data").renameTo(file("away")));
        kensin.retryButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\n\n保存できません\n\n", message());
        assertTrue(file("away").renameTo(file("data")));
        kensin.retryButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the folder back, confirming removes today's row, leaving only the PC's row, and
        // Kensin reloads it so the previous reading is 35.9 again.
        assertEquals(List.of(first), lines("data/5100"));
        assertEquals("35.9", text(kensin.previousReading));
        kensin.readingInput.performClick();
        // The reading keypad opens again, and 40 minus 35.9 gives a usage of 4.1.
        assertEquals(1, tenkey(kensin, "40"));
        assertEquals("4.1", text(kensin.usageAmount));
    }

    @Test
    public void unreadListHoldsOnlyCustomersWithOneRowAndStartsKensin() throws Exception {
        // Hidden strings (gaps §0): the list splits num_name lines on "", so the code is the first
        // character, and with fuelType "" (no radio changed) it reads num_name.utf; one-character
        // codes and cstm_keta 1 are input the code can use.
        write("script/cstmzed/android", String.join("\n", SETTINGS), "cstm_keta,1");
        // Codes 1 and 2 are in the customer list, and 3 appears only in num_name. Code 1 also has
        // a row dated today, while 2 and 3 have only the PC's row.
        write("data/cstmlist.utf", "1,0,0-0-0-0-0,0,0,0,0,0,0", "2,0,0-0-0-0-0,0,0,0,0,0,0");
        write("data/num_name.utf", "1:　 山田太郎", "2:　 佐藤花子", "3:　 田中健");
        write("data/1", row(before, "65.0", "", "0"), row(dated(0), "70.0", "", "0"));
        write("data/2", row(before, "35.9", "", "0"));
        write("data/3", row(before, "12.0", "", "0"));
        Aken aken = Device.launch().get();
        // 1000番台: code 1 has today's row too, so the list is empty (a blank alert) and no Kensin starts
        aken.numberSpinner.setSelection(1);
        aken.inspectButton.performClick();
        assertNull(shadowOf(aken).getNextStartedActivity());
        aken.numberSpinner.setSelection(2);
        aken.inspectButton.performClick();
        // The unread list for the second area holds only customer 2, in its num_name line form.
        assertEquals(List.of("2:　 佐藤花子"), ReceiptPrinter.lineList);
        Kensin kensin = kensin(aken, 0);
        // Kensin opens on that entry: its key is 2, and its previous reading is the 35.9 of its
        // only row.
        assertEquals("2", kensin.selectedKey);
        assertEquals("35.9", text(kensin.previousReading));
    }

    @Test
    public void keroseneUnitPriceTimesQuantityFollowsTheRoundingSettings() throws Exception {
        write("data/num_name.oil", "", "5020:　 山田太郎");
        // Oil records live in the .oil files, and the PC row carries 95.0 as the unit price in
        // field 3.
        write("data/5020.oil", row(before, "0.0", "95.0", "0"));
        Aken aken = aken(true);
        aken.kensinButton.performClick();
        Kensin kensin = kensin(aken, 0);
        // The price view shows the price with a leading space.
        assertEquals(" 95.0", text(kensin.priceView));

        kensin.calcButton.performClick();
        // The calc button opens the unit-price keypad with request code 20, and 98.5 replaces the
        // price.
        assertEquals(20, tenkey(kensin, "98.5"));
        kensin.readingInput.performClick();
        tenkey(kensin, "20.5");
        // 98.5 x 20.5 = 2019.25 -> 2019.3; geach_round and geach_round2 1: ten yen, half up -> 2020
        assertEquals("2020", text(kensin.chargeInput));
        // Tax outside at 10 % of 2020 is 202.
        assertEquals("202", text(kensin.consumptionTax));
        kensin.saveButton.performClick();
        // Fields 3 and 4 of the oil record are the new price, saved with its leading space, and
        // the charge.
        assertEquals(" 98.5,2020", String.join(",", java.util.Arrays.copyOfRange(saved("data/5020.oil"), 3, 5)));
        // The LPG file with the same code still holds only its PC row.
        assertEquals(1, lines("data/5020").size());
    }

    @Test
    public void meterChangeAddsTheOldMetersUsageAndKeepsItsFields() throws Exception {
        // Fields 27, 30 and 31 get the change date ten days back, 5.0 and 10.0; field 32 gets
        // chng.
        String line = changed(changed(changed(row(before, "35.9", "", "0"), 27, dated(-10)), 30, "5.0"), 31, "10.0");
        write("data/5100", changed(line, 32, "chng"));
        Aken aken = aken(false);
        aken.kensinButton.performClick();
        Kensin kensin = kensin(aken, 1);
        assertEquals("5.0", text(kensin.previousReading));
        assertEquals("10.0", text(kensin.oldUsageView));
        // The last date shown is the change date without its year: yyyy.MM.dd cut from index 5
        // leaves MM.dd.
        assertEquals(dated(-10).substring(5), text(kensin.lastDateView));
        kensin.readingInput.performClick();
        tenkey(kensin, "7.3");
        // Usage is 7.3 - 5.0 = 2.3 plus the old meter's 10.0, giving 12.3 and the same 7170 charge
        // as the first test.
        assertEquals("12.3", text(kensin.usageAmount));
        assertEquals("7170", text(kensin.chargeInput));
        kensin.saveButton.performClick();
        // Fields 27 to 31 of the PC row are carried unchanged into the saved row.
        assertEquals(dated(-10) + ",0.0,0.0,5.0,10.0",
            String.join(",", java.util.Arrays.copyOfRange(saved("data/5100"), 27, 32)));
    }

    @Test
    public void chargeTiersAndRoundingFollowTheSettingsFile() throws Exception {
        // No Aken is launched here, so the storage path is set before loadConfig reads the
        // settings.
        Aken.dataDir = Device.dataDir();
        write("script/cstmzed/android", String.join("\n", SETTINGS), "kihon,1,1500.00", "each_round,1,1",
            "each_round2,1,1", "tanka,1,3,500.00,450.00,400.00", "rate_ary,1,3,0.0,5.0,10.0", "kihon,2,1500.00",
            "each_round,2,1", "tanka,2,3,500.00,450.00,400.00", "rate_ary,2,3,0.0,5.0,10.0",
            "genryo_tyosei,1", "tyosei_gaku,10", "tyosei_each,0,1", "fromto1,8", "fromto2,30", "kihon1,800",
            "kihon2,900", "kihon3,1000", "tanka1,400", "tanka2,380", "tanka3,350", "tyosei4kani,20");
        AppSettings.loadConfig();
        // 0 m3 costs only the base of 1500, and 3 m3 adds 3 x 500 to give 3000.
        assertEquals(1500, ReceiptPrinter.calcPrice(0, "0"));
        assertEquals(3000, ReceiptPrinter.calcPrice(3, "0"));
        // 5 m3 gives 1500 + 2500 = 4000. 12.34 m3 gives 1500 + 2500 + 2250 + 2.34 x 400 = 7186. A
        // negative usage gives 0.
        assertEquals(4000, ReceiptPrinter.calcPrice(5, "0"));
        assertEquals(7186, ReceiptPrinter.calcPrice(12.34, "0"));
        assertEquals(0, ReceiptPrinter.calcPrice(-1, "0"));
        // ranks 1 and 2 take the raw-material adjustment (7186 + 12.34 x 10 = 7309.4), then ten yen:
        // rank 1 half up, rank 2 cut
        assertEquals(7310, ReceiptPrinter.calcPrice(12.34, "1"));
        assertEquals(7300, ReceiptPrinter.calcPrice(12.34, "2"));
        // simple gas (rank 100): below fromto1 (400 + 20) x 5 + 800, from fromto2 on (350 + 20) x 30 + 1000
        assertEquals(2900, ReceiptPrinter.calcPrice(5, "100"));
        assertEquals(12100, ReceiptPrinter.calcPrice(30, "100"));
        // kerosene: 100 L at 100, the rest at 90; ten yen half up by the group settings
        assertEquals(5000, ReceiptPrinter.calcPriceOil(50, "0"));
        assertEquals(14530, ReceiptPrinter.calcPriceOil(150.3, "0"));
        AppSettings.outsideTax = 0;
        // tax inside: 7186 x 1.1 = 7904.6, cut
        assertEquals(7904, ReceiptPrinter.calcPrice(12.34, "0"));
        // With roundMode2 at 1, the inside-tax 7904.6 is rounded half up to 7905 instead of cut.
        AppSettings.roundMode2 = 1;
        assertEquals(7905, ReceiptPrinter.calcPrice(12.34, "0"));
    }

    static HaisoKey haisoKey(Haiso haiso, int request) {
        // Takes the HaisoKey that Haiso just started, after checking it came with the expected
        // request code.
        ShadowActivity.IntentForResult started = shadowOf(haiso).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        return Robolectric.buildActivity(HaisoKey.class, started.intent).setup().get();
    }

    /** Hands the result of the finished activity back to the one that started it. */
    static void back(Activity to, Activity from) {
        // Passes the finished activity's start intent, with the result code and data it set, to
        // the activity that started it, as Android does on return.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
