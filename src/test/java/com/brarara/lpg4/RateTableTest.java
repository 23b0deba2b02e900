package com.brarara.lpg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.config.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Rate table (RateTblPrn) from Aken, and the rounding rules of calcPrice it prints. */
@RunWith(RobolectricTestRunner.class)
public class RateTableTest {

    @Test
    public void printsTheRateTableOfTheChosenRankAndRange() throws Exception {
        SyukeiTest.customers();
        AppSettings.rateTable.clear(); // static: a new process starts with none
        // rank 0: 1500 yen basic, 500 yen a unit to 5, then 400; rounded down to tens. Rank 1 has no rates.
        Device.write("script/cstmzed/android", "tax,1.1", "sotoZei,0", "round,2", "round2,0", "ranknameNum,2", "rankname,0,一般用", "rankname,1,業務用", "kihon,0,1500",
                "each_round,0,1", "tanka,0,2,500.00,400.00", "rate_ary,0,2,0.0,5.0");
        Printer printer = SyukeiTest.printer();
        Aken aken = Device.launch().get();
        aken.priceTableButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(aken).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        RateTblPrn table = Robolectric.buildActivity(RateTblPrn.class, started.intent).setup().get();
        assertEquals(2, table.rateTypeSpinner.getCount());
        table.rangeSpinner.setSelection(0);

        table.printRateButton.performClick();
        String printed = printer.printed();
        assertTrue(printed.contains("料金早見表(一般用)"));
        assertTrue(printed.contains("  0    1650    1700    1760    1810    1870\n       1920    1980    2030    2090    2140\n"));
        assertTrue(printed.contains("  5    4400    4440    4480    4530    4570\n"));
        assertTrue(SyukeiTest.read("out.txt").contains("  5    4400    4440    4480    4530    4570\n"));

        // the mistake: a rank with a name but no rates prints a table of zeros
        table.rateTypeSpinner.setSelection(1);
        table.printRateButton2.performClick();
        printed = printer.printed();
        assertTrue(printed.contains("料金早見表(業務用)"));
        assertTrue(printed.contains(" 50       0       0       0       0       0\n"));
    }
}
