/*
 * Robolectric tests for the main Aken screen. They cover how the fuel radios and the stored
 * collection mode enable its buttons, how the font spinner's size reaches screens started later,
 * and the about dialog. They also check that leaving closes the database and printer stream while
 * preferences survive a restart, and that Wlan keeps the host and port entered through Tenkey.
 * Each test launches the screen through Device.launch and reads static fields of Aken, AppSettings
 * and ReceiptPrinter, so values set in one test outlive it unless reset, as the collection-mode
 * test does in its finally block.
 */
package com.brarara.lpg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.config.AppSettings;
import app.config.DialogHolder;
import app.config.ReceiptPrinter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs every task queued on the main looper, so spinner selections delivered as posted
     * callbacks take effect before the asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prepares the app folder through PrintingTest.customers and returns its path, which callers
     * extend with "data/mode.utf"; when lines are given they are written as data/cstmlist.utf,
     * otherwise that file is not written here.
     */
    static String zlpg4(String... cstmlist) throws Exception {
        String zlpg4 = PrintingTest.customers();
        if (cstmlist.length > 0) Device.write("data/cstmlist.utf", cstmlist);
        return zlpg4;
    }

    @Test
    public void fuelRadiosSwitchTheButtonsBetweenKeroseneAndLpg() throws Exception {
        zlpg4("5020,0,0-0-0-1,0,0,0,0,0,0", "5100,0,0-0-0-0,0,0,0,0,0,0");
        Aken aken = Device.launch().get();
        // No fuel is chosen at launch, so fuelType stays empty until a radio is checked.
        assertEquals("", Aken.fuelType);

        aken.oilRadio.setChecked(true);
        assertEquals("oil", Aken.fuelType);
        assertEquals("給油/検針", aken.kensinButton.getText().toString());
        // With these two customer lines, kerosene turns delivery and collection off, and checking
        // gas below turns both on again.
        assertFalse(aken.haisoButton.isEnabled());
        assertTrue(aken.kensinButton.isEnabled() && aken.inspectButton.isEnabled() && aken.reissueButton.isEnabled());
        assertFalse(aken.collectButton.isEnabled());

        aken.gasRadio.setChecked(true);
        assertEquals("lpg", Aken.fuelType);
        assertEquals("検針", aken.kensinButton.getText().toString());
        assertTrue(aken.haisoButton.isEnabled() && aken.collectButton.isEnabled() && aken.kensinButton.isEnabled());
    }

    @Test
    public void collectionModeAndFivePartRatesDecideWhichButtonsStay() throws Exception {
        String zlpg4 = zlpg4();
        // The mode file makes the launch start in collection mode, where with no fuel chosen
        // reading, inspection and reissue are all disabled.
        Device.write("data/mode.utf", "syukin");
        try {
            Aken aken = Device.launch().get();
            assertFalse(aken.kensinButton.isEnabled() || aken.inspectButton.isEnabled() || aken.reissueButton.isEnabled());
            aken.oilRadio.setChecked(true);
            assertTrue(aken.kensinButton.isEnabled() && aken.inspectButton.isEnabled() && aken.reissueButton.isEnabled());
            assertTrue("a five-part rate field keeps collection for kerosene", aken.collectButton.isEnabled());
            aken.gasRadio.setChecked(true);
            assertFalse(aken.kensinButton.isEnabled() || aken.inspectButton.isEnabled() || aken.reissueButton.isEnabled());
            assertTrue(aken.collectButton.isEnabled());
        } finally {
            // AppSettings.mode is static and outlives this test, so both the file and the field go
            // back to reading mode for the tests that follow.
            new File(zlpg4 + "data/mode.utf").delete();
            AppSettings.mode = "kensin";
        }
    }

    @Test
    public void theFontSpinnerResizesTheScreenAndTheScreensStartedNext() throws Exception {
        Aken aken = Device.launch().get();
        // Spinner position 4 gives 16 as the base size, with the large size one above and the
        // small size one below.
        aken.fontSpinner.setSelection(4);
        idle();
        assertEquals(16f, Aken.textSize, 0f);
        assertEquals(17f, Aken.largeTextSize, 0f);
        assertEquals(15f, Aken.smallTextSize, 0f);
        // getTextSize is in pixels, and dividing by scaledDensity turns it back into the 16 sp
        // chosen by the spinner.
        assertEquals(16f, aken.kensinButton.getTextSize() / aken.getResources().getDisplayMetrics().scaledDensity, 0.01f);

        aken.wlanButton.performClick();
        // The Wlan screen is built from the intent the button started, and its close button shows
        // the same 16 sp because the size lives in static Aken fields.
        Wlan wlan = Robolectric.buildActivity(Wlan.class, shadowOf(aken).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(16f, wlan.closeButton.getTextSize() / wlan.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void aboutShowsTheTrialAndTheDeviceAndItsButtonClosesIt() throws Exception {
        Aken aken = Device.launch().get();
        aken.aboutButton.performClick();
        // The about button leaves its dialog in the static DialogHolder.dialog, which is the only
        // handle the test has on it.
        Dialog about = DialogHolder.dialog;
        assertTrue(about.isShowing());
        List<TextView> views = Device.views(about.getWindow().getDecorView(), TextView.class);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) texts.add(view.getText().toString());
        assertTrue(texts.contains("ガス灯油検針(体験版) "));
        assertTrue(texts.contains(Aken.androidVersion));
        assertTrue(texts.contains(Aken.guid));

        // The last TextView in the dialog's view tree is taken as its close button (a Button is a
        // TextView), and clicking it dismisses the dialog.
        views.get(views.size() - 1).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void backClosesTheDatabaseAndPrinterStreamAndTheNextStartRestoresThePreferences() throws Exception {
        Aken aken = Device.launch().get();
        aken.staffSpinner.setSelection(1);
        aken.numberSpinner.setSelection(5);
        aken.fontSpinner.setSelection(2);
        idle();
        // These statics are set by hand and then zeroed after back is pressed, so the second
        // launch can only get them back from what was saved on leaving.
        AppSettings.printCommonNote = 1;
        AppSettings.hideNoticeDate = 1;
        ReceiptPrinter.sunmiVAadr = "00:11:22:33:44:55";
        ReceiptPrinter.smS210Aadr = "00:11:22:33:44:66";
        ReceiptPrinter.outStream = new ByteArrayOutputStream();

        aken.onBackPressed();
        assertTrue(aken.isFinishing());
        // Back closes the static database and nulls the printer stream, so the next launch has to
        // open both again.
        assertFalse(Aken.db.isOpen());
        assertNull(ReceiptPrinter.outStream);

        AppSettings.printCommonNote = 0;
        AppSettings.hideNoticeDate = 0;
        ReceiptPrinter.sunmiVAadr = ReceiptPrinter.smS210Aadr = "";
        Aken again = Device.launch().get();
        assertEquals(1, again.staffSpinner.getSelectedItemPosition());
        assertEquals(5, again.numberSpinner.getSelectedItemPosition());
        assertEquals(2, again.fontSpinner.getSelectedItemPosition());
        assertEquals(1, AppSettings.printCommonNote);
        assertEquals(1, AppSettings.hideNoticeDate);
        assertEquals("00:11:22:33:44:55", ReceiptPrinter.sunmiVAadr);
        assertEquals("00:11:22:33:44:66", ReceiptPrinter.smS210Aadr);
    }

    @Test
    public void wlanTakesHostAndPortFromTenkeyAndShowsThemOnItsNextStart() throws Exception {
        Aken aken = Device.launch().get();
        aken.wlanButton.performClick();
        ShadowActivity.IntentForResult toWlan = shadowOf(aken).getNextStartedActivityForResult();
        // Wlan is started with request code 22, and inside it the host button asks Tenkey with
        // code 82 and dot mode "ip", the port button with code 83, each answer coming in the "num"
        // extra.
        assertEquals(22, toWlan.requestCode);
        Wlan wlan = Robolectric.buildActivity(Wlan.class, toWlan.intent).setup().get();

        wlan.ipButton.performClick();
        ShadowActivity.IntentForResult host = shadowOf(wlan).getNextStartedActivityForResult();
        assertEquals(82, host.requestCode);
        assertEquals("ip", host.intent.getStringExtra("dot"));
        shadowOf(wlan).receiveResult(host.intent, Activity.RESULT_OK, new Intent().putExtra("num", "127.0.0.1"));
        wlan.portButton.performClick();
        ShadowActivity.IntentForResult port = shadowOf(wlan).getNextStartedActivityForResult();
        assertEquals(83, port.requestCode);
        shadowOf(wlan).receiveResult(port.intent, Activity.RESULT_OK, new Intent().putExtra("num", "9101"));
        wlan.onBackPressed();
        assertTrue(wlan.isFinishing());

        // A fresh Wlan built from the same intent shows the host and port, which proves back
        // stored them.
        Wlan next = Robolectric.buildActivity(Wlan.class, toWlan.intent).setup().get();
        assertEquals("127.0.0.1", next.ipButton.getText().toString());
        assertEquals("9101", next.portButton.getText().toString());
    }
}
