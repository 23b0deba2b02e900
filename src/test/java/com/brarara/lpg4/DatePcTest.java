/*
 * Robolectric tests of DatePC. The first starts DatePC from Aken for a result, picks a new reading
 * date and a transfer date for bank 2, and checks that AppSettings holds them. It then reads
 * customer 5100, who pays by bank 2, and checks that the saved row and the printed bill use those
 * dates. The second starts DatePC on its own and checks how bank 1's transfer date follows
 * next_mon_opt and hold_trns_date.
 */
package com.brarara.lpg4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.config.AppSettings;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Dates (DatePC) from Aken: the reading date and the banks' transfer dates, then a reading and a bill that use them. */
@RunWith(RobolectricTestRunner.class)
public class DatePcTest {

    /**
     * Settings lines as the PC writes them. Banks 1 and 2 have transfer days 27 and 10, with no
     * date held and no move to the next month. There is also one LPG rank with a base of 1500 and
     * one unit price.
     */
    static final String SETTINGS[] = {"cstm_keta,4", "bankNum,3", "kinyu,1,郵便局", "kinyu,2,農協", "trnsDay,1,27", "trnsDay,2,10", "hold_trns_date,0", "next_mon_opt,0",
            "kihon,0,1500", "tanka,0,1,500", "rate_ary,0,1,0.0"};

    /** Picks a date in the picker the button opened and presses its OK. */
    static void pick(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, so the one-based argument is lowered by one; 12
        // becomes 11, December.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date-set callback that the OK click posts, so the button text is updated before
        // the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storesThePickedDatesForTheNextReadingAndTheTransferNotice() throws Exception {
        SyukeiTest.customers();
        Device.write("data/cstmlist.utf", "5100,2,0-0-0-0-0,0,0,0,0,0,0");
        Device.write("script/cstmzed/android", SETTINGS);
        Printer printer = SyukeiTest.printer();
        Aken aken = SyukeiTest.lpgAken();
        aken.datePcButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(aken).getNextStartedActivityForResult();
        // Aken starts DatePC for a result with request code 3.
        assertEquals(3, started.requestCode);
        DatePC dates = Robolectric.buildActivity(DatePC.class, started.intent).setup().get();
        // Takes the year-month prefix of the reading date with dots turned to dashes; "2026.12.20"
        // gives "2026-12-", and bank 1's button shows that month with day 27.
        String month = AppSettings.baseDate.substring(0, 8).replace('.', '-');
        assertEquals(AppSettings.baseDate.replace('.', '-'), dates.baseDateButton.getText().toString());
        assertEquals(month + "27", DatePC.dateButtons[1].getText().toString());

        dates.baseDateButton.performClick();
        pick(2026, 12, 20);
        DatePC.dateButtons[2].performClick();
        pick(2027, 1, 10);
        dates.closeb.performClick();
        assertTrue(dates.isFinishing());
        assertEquals("2026.12.20", AppSettings.baseDate);
        // Index 0 is null because banks are numbered from 1. Bank 1 keeps its computed date and
        // bank 2 takes the picked one.
        assertArrayEquals(new String[] {null, month + "27", "2027-01-10"}, AppSettings.transDates);
        // The month-day form of bank 2's date, which the bill below prints as 01月10日.
        assertEquals("01.10", AppSettings.transDatesMd[2]);

        // 5100 pays by bank 2: read it and print its bill
        aken.numberSpinner.setSelection(5);
        aken.kensinButton.performClick();
        Kensin kensin = Robolectric.buildActivity(Kensin.class, shadowOf(aken).getNextStartedActivity()).setup().get();
        kensin.itemSpinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        kensin.loadButton.performClick();
        kensin.readingInput.performClick();
        Intent keypad = shadowOf(kensin).getNextStartedActivityForResult().intent;
        // Answers the reading keypad as if 40.0 had been typed, handing the value back in the
        // "num" extra.
        shadowOf(kensin).receiveResult(keypad, android.app.Activity.RESULT_OK, new Intent().putExtra("num", "40.0"));
        kensin.billButton.performClick();
        // The second row of 5100 is the new reading, and it is dated with the picked reading date
        // rather than today.
        assertTrue(SyukeiTest.read("data/5100").split("\n")[1].startsWith("2026.12.20,40.0,"));
        // The printed bytes are decoded as GB18030, and the bill must name bank 2's picked
        // transfer date.
        assertTrue(printer.text("GB18030").contains("上の金額を01月10日にご指定の"));
    }

    @Test
    public void transferDateFallsInTheNextMonthOrStaysFixedAsTheSettingsSay() throws Exception {
        // No Aken is launched in this test, so the storage path is set here before loadConfig
        // reads the settings just written.
        Aken.dataDir = Device.dataDir();
        Device.write("script/cstmzed/android", "bankNum,2", "kinyu,1,郵便局", "trnsDay,1,27", "trnsDate,1,2027.02.05",
                "next_mon_opt,1", "hold_trns_date,0");
        AppSettings.loadConfig();
        // The expected date is one month ahead, because next_mon_opt 1 puts day 27 in the
        // following month; Calendar rolls December over into January of the next year.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        Robolectric.buildActivity(DatePC.class).setup();
        // Calendar.MONTH is zero-based, hence the plus one; a run in December 2026 expects
        // 2027-01-27.
        assertEquals(String.format("%d-%02d-27", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1), DatePC.dateButtons[1].getText().toString());

        // With the hold setting on, bank 1 shows its fixed trnsDate instead of the day-27 rule.
        AppSettings.holdTransDate = 1;
        Robolectric.buildActivity(DatePC.class).setup();
        assertEquals("2027-02-05", DatePC.dateButtons[1].getText().toString());
    }
}
