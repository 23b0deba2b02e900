/*
 * Robolectric tests that start Aken through the launcher intent (Device.launch). They check that
 * its spinners are filled from AppSettings and that the date button starts DatePC. They also check
 * that a font choice outlives an exit and a fresh start, and that a first start whose settings
 * list fewer areas than the default position selects the first area.
 */
package com.brarara.lpg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.config.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AkenTest {

    @Test
    public void startsWithSettingsAndWiredButtonsAndStartsAgainAfterExit() throws Exception {
        ActivityController<Aken> controller = Device.launch();
        Aken aken = controller.get();

        assertEquals(AppSettings.staffNames.length, aken.staffSpinner.getCount());
        assertEquals(AppSettings.staffNames[1], aken.staffSpinner.getItemAtPosition(1));
        assertEquals(AppSettings.areaNames.length, aken.numberSpinner.getCount());
        assertEquals("1000番台", aken.numberSpinner.getItemAtPosition(1));
        assertEquals(Aken.printCommands.length, aken.printCommandSpinner.getCount());

        aken.datePcButton.performClick();
        Intent started = shadowOf(aken).getNextStartedActivity();
        assertEquals(DatePC.class.getName(), started.getComponent().getClassName());

        aken.fontSpinner.setSelection(3);
        // Runs the selection callback that setSelection posts, so the new font position is handled
        // before exit; the relaunch below then finds position 3.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        aken.exitButton.performClick();
        assertTrue(aken.isFinishing());
        controller.destroy();

        Aken again = Device.launch().get();
        assertEquals(3, again.fontSpinner.getSelectedItemPosition());
    }

    @Test
    public void aFirstStartWithFewerAreasThanTheDefaultPositionShowsTheFirstArea() throws Exception {
        String[] areas = AppSettings.areaNames;
        // The settings file lists only two areas, and the launch reads it, so the spinner must
        // fall back to position 0 instead of the default position.
        Device.write("script/cstmzed/android", "area,0000番台,1000番台");
        try {
            assertEquals("0000番台", Device.launch().get().numberSpinner.getSelectedItem());
        } finally {
            // The launch replaced the static area list, and static fields outlive a test in the
            // same run, so it is put back for later tests.
            AppSettings.areaNames = areas;
        }
    }
}
