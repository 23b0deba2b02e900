/*
 * Robolectric test of HaisoPro started from Aken. It first checks that saving a customer who has
 * no container stops with an alert and leaves the record file as it was. It then types the two
 * container codes on HaisoKey and a meter reading on Tenkey, saves, and checks the fields of the
 * appended row. Finally it ticks the safety checklist into the tenken file, prints the supply
 * inspection slip, and checks that nothing is saved or printed once the data folder is moved away.
 */
package com.brarara.lpg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import app.config.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Container swap (HaisoPro) from Aken's haiso button, on LPG. */
@RunWith(RobolectricTestRunner.class)
public class HaisoProTest {

    /** Picks a customer the way the spinner does, then 読込. */
    static void load(HaisoPro haiso, int position) {
        haiso.hoseSpinner.setSelection(position);
        // Runs the spinner's posted selection callback, so the load button reads the customer just
        // chosen.
        shadowOf(Looper.getMainLooper()).idle();
        haiso.loadButton.performClick();
    }

    /** Hands what the started keypad answers back to HaisoPro. */
    static void answer(HaisoPro haiso, Activity keypad) {
        // Delivers the result code and data the keypad set when its OK finished it, along with the
        // keypad's own start intent, as Android does when returning to the starter.
        ShadowActivity shadow = shadowOf(keypad);
        shadowOf(haiso).receiveResult(keypad.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void swapsContainersSavesChecksAndPrintsTheSupplyInspection() throws Exception {
        SyukeiTest.customers();
        // Seeds a checklist line for 5020 with all ten items 0; the check dialog later rewrites
        // this line.
        Device.write("tenken/5020", "2026.12.16,0,0,0,0,0,0,0,0,0,0");
        Printer printer = SyukeiTest.printer();
        Aken aken = SyukeiTest.lpgAken();
        aken.numberSpinner.setSelection(5); // a numbered area: "A : すべて" finds none, its test literal is blank
        aken.haisoButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(aken).getNextStartedActivityForResult();
        // Aken starts HaisoPro with request code 8, and the customer list for the chosen area
        // holds five entries.
        assertEquals(8, started.requestCode);
        HaisoPro haiso = Robolectric.buildActivity(HaisoPro.class, started.intent).setup().get();
        assertEquals(5, haiso.hoseSpinner.getCount());

        // the mistake: 5140 has no container yet, so 保存 stops at the blank field
        String before = SyukeiTest.read("data/5140");
        load(haiso, 4);
        haiso.saveButton.performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("引渡容器が空欄です"));
        // The record is byte for byte what it was, so the blank-field check stops the save before
        // anything is written.
        assertEquals(before, SyukeiTest.read("data/5140"));

        load(haiso, 1);
        // The first container button opens with the code already on record for 5020.
        assertEquals("B438", haiso.pbombButton.getText().toString());
        haiso.pbombButton.performClick();
        ShadowActivity.IntentForResult key = shadowOf(haiso).getNextStartedActivityForResult();
        // Each field opens its own keypad with its own request code: 80 and 81 for the two
        // container codes, 82 for the reading.
        assertEquals(80, key.requestCode);
        HaisoKey pbombKey = Robolectric.buildActivity(HaisoKey.class, key.intent).setup().get();
        // Clear, then C and 5, give the code C5 that appears in field 6 of the saved row.
        pbombKey.clKey.performClick();
        pbombKey.keyC.performClick();
        pbombKey.key5.performClick();
        pbombKey.okButton.performClick();
        answer(haiso, pbombKey);
        haiso.rbombButton.performClick();
        key = shadowOf(haiso).getNextStartedActivityForResult();
        assertEquals(81, key.requestCode);
        HaisoKey rbombKey = Robolectric.buildActivity(HaisoKey.class, key.intent).setup().get();
        // Backspace and one key edit the second container code; the value saved for it is checked
        // in field 8.
        rbombKey.bsKey.performClick();
        rbombKey.key1.performClick();
        rbombKey.okButton.performClick();
        answer(haiso, rbombKey);
        haiso.readingButton.performClick();
        key = shadowOf(haiso).getNextStartedActivityForResult();
        assertEquals(82, key.requestCode);
        Tenkey tenkey = Robolectric.buildActivity(Tenkey.class, key.intent).setup().get();
        // Clear, 1 and 3 enter 13, which is saved as 13.0 in field 10.
        tenkey.clearButton.performClick();
        tenkey.oneButton.performClick();
        tenkey.threeButton.performClick();
        tenkey.okButton.performClick();
        answer(haiso, tenkey);
        haiso.radioButtonYobi.performClick();

        haiso.saveButton.performClick();
        // The PC's row stays first and unchanged, and the swap is appended as a second row.
        String[] rows = SyukeiTest.read("data/5020").split("\n");
        assertEquals(2, rows.length);
        assertTrue(rows[0].startsWith("2026.11.16,60.6,4.1,"));
        String[] saved = rows[1].split(",");
        // Field 5 takes the reading date from AppSettings, not the date of the PC's row.
        assertEquals(AppSettings.baseDate, saved[5]);
        assertEquals("C5", saved[6]);
        assertEquals("2", saved[7]);
        assertEquals("B441", saved[8]);
        assertEquals("13.0", saved[10]);
        assertEquals("1", saved[24]);

        // 点検: untick item 10 and OK writes the customer's tenken line
        haiso.checkButton.performClick();
        // The dialog's content holds one layout; child 0 is the OK control and children 1 to 10
        // are the check items.
        Dialog checklist = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) ((ViewGroup) checklist.findViewById(android.R.id.content)).getChildAt(0);
        ((CheckBox) items.getChildAt(10)).setChecked(false);
        // OK rewrites the customer's line as the reading date followed by the ten items, with only
        // the unticked item 10 set to 1.
        items.getChildAt(0).performClick();
        assertEquals(AppSettings.baseDate + ",0,0,0,0,0,0,0,0,0,1\n", SyukeiTest.read("tenken/5020"));

        load(haiso, 1);
        haiso.printButton.performClick();
        // The slip is decoded as GB18030 so that the Japanese text can be searched.
        String slip = printer.text("GB18030");
        assertTrue(slip.contains("供給設備点検"));
        assertTrue(slip.contains("5020\n"));
        assertTrue(slip.contains("山田太郎 様"));
        // items 1-9 good, item 10 (the unticked one) found
        assertEquals(9, slip.split("良").length - 1);
        assertEquals(1, slip.split("有").length - 1);

        // the data folder is gone: neither the save nor the print goes ahead
        load(haiso, 1);
        // Reading the printed output also empties it, so the empty check below sees only what this
        // print sends.
        printer.printed();
        // With the data folder moved, the save before printing fails: the cannot-save alert must
        // appear and nothing may reach the printer.
        assertTrue(new java.io.File(Device.dataDir() + "zlpg4/data").renameTo(new java.io.File(Device.dataDir() + "zlpg4/away")));
        haiso.printButton.performClick();
        assertEquals("\n\n保存できません\n\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", printer.printed());
    }
}
