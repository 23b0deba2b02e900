package com.brarara.lpg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import app.config.AppSettings;
import app.config.FormatLabels;
import app.config.PrintCommand;
import app.config.ReceiptPrinter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import printer.DeviceConnector;

@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
    static final String ADDRESS = "00:11:22:33:44:55";

    static void register(String address) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Aken", 0).edit().putString("", address).commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersThePrinterThroughTorokuPrnAndDeviceListAndKeepsItAfterRestart() throws Exception {
        new Printer(ADDRESS, "SunmiV2");
        Aken aken = Device.launch().get();
        assertEquals("", ReceiptPrinter.printerAddress);

        aken.registerPrinterButton.performClick();
        ShadowActivity.IntentForResult toToroku = shadowOf(aken).getNextStartedActivityForResult();
        assertEquals(11, toToroku.requestCode);
        TorokuPrn toroku = Robolectric.buildActivity(TorokuPrn.class, toToroku.intent).setup().get();
        toroku.sunmiVA.performClick();
        ShadowActivity.IntentForResult toList = shadowOf(toroku).getNextStartedActivityForResult();
        DeviceList list = Robolectric.buildActivity(DeviceList.class, toList.intent).setup().visible().get();
        ListView rows = Device.views(list.getWindow().getDecorView(), ListView.class).get(0);
        idle();
        assertEquals(2, rows.getCount());
        assertTrue(((String) rows.getItemAtPosition(1)).startsWith("SunmiV2"));
        shadowOf(rows).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(toroku).receiveResult(toList.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(ADDRESS, toroku.sunmiVA.getText().toString());

        toroku.closeButton.performClick();
        shadowOf(aken).receiveResult(toToroku.intent, shadowOf(toroku).getResultCode(), shadowOf(toroku).getResultIntent());
        assertEquals(ADDRESS, ReceiptPrinter.sunmiVAadr);
        assertEquals(ADDRESS, ReceiptPrinter.printerAddress);

        aken.exitButton.performClick();
        ReceiptPrinter.sunmiVAadr = "";
        Device.launch();
        assertEquals(ADDRESS, ReceiptPrinter.sunmiVAadr);
        assertEquals(ADDRESS, ReceiptPrinter.printerAddress);
    }

    @Test
    public void sunmiSelectionPrintsTheTestFormInGb18030AndItsDialogListenerReleasesTheStream() throws Exception {
        Printer printer = new Printer(ADDRESS, "SunmiV2");
        register(ADDRESS);
        Aken aken = Device.launch().get();
        assertEquals(ADDRESS, ReceiptPrinter.printerAddress);
        assertEquals(58, AppSettings.paperWidth);
        assertTrue(ReceiptPrinter.useGb18030);
        assertEquals("\u001b@", ReceiptPrinter.initCode);
        assertEquals("\u250f" + "\u2501".repeat(14) + "\u2513\n", FormatLabels.formats.get("kst"));

        aken.checkButton.performClick();
        String text = printer.text("GB18030");
        assertTrue(text.startsWith("\u001b@"));
        assertTrue(text.contains("ガス検針票・請求書"));
        assertTrue(text.contains(AppSettings.yagoNames[2]));
        assertNotNull(ReceiptPrinter.outStream);

        // The dialog's button text is hidden, so it shows no button; its listener still does the work.
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        aken.checkButton.setEnabled(false);
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(ReceiptPrinter.outStream);
        assertTrue(aken.checkButton.isEnabled());
    }

    @Test
    public void anUnregisteredPrinterIsReportedAndNothingIsPrinted() throws Exception {
        Printer printer = new Printer(ADDRESS, "SunmiV2");
        register("");
        Aken aken = Device.launch().get();
        aken.checkButton.performClick();
        assertEquals("\n\n未登録のプリンタです\n\n", Aken.alertMessage);
        assertEquals("", printer.text("GB18030"));
        assertTrue(aken.checkButton.isEnabled());
    }

    @Test
    public void bleConnectRunsDeviceConnectorThroughTheSessionAndExitDisconnectsIt() throws Exception {
        Printer printer = new Printer(ADDRESS, "BLE printer");
        register(ADDRESS);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Aken aken = Device.launch().get();
        // The model names that would set bluetoothPrintable are hidden strings, so the button never
        // shows; set what such a model sets and press it.
        Aken.bluetoothPrintable = true;
        aken.btPrintButton.performClick();
        for (int i = 0; i < 500 && !Wlan.connected; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(Wlan.connected);
        assertTrue(Wlan.currentSession.connector instanceof DeviceConnector);

        aken.checkButton.performClick();
        assertTrue(printer.text("GB18030").contains("ガス検針票・請求書"));

        aken.exitButton.performClick();
        assertNull(Wlan.currentSession);
        assertFalse(Wlan.connected);
        assertFalse(printer.socket.isConnected());
    }

    @Test
    public void aBleConnectEndingAfterItsScreenIsGoneLetsThePrinterGo() throws Exception {
        Printer printer = new Printer(ADDRESS, "BLE printer");
        Aken aken = Device.launch().get();
        ReceiptPrinter.printerConnection = new DeviceConnector(aken, printer.device);
        Wlan.BluetoothConnectTask task = new Wlan.BluetoothConnectTask(aken);
        task.activityRef.clear(); // the screen that started it is gone
        task.execute(new app.usb.UsbPrinterConnection(aken)).get();
        idle();
        assertFalse(printer.socket.isConnected());
        assertFalse(Wlan.connected);
    }

    /** Two LPG customers as the PC sends them; 5020 read once before (one row). */
    static String customers() throws Exception {
        String zlpg4 = Device.dataDir() + "zlpg4/";
        Device.write("script/cstmzed/android", "ranknameNum,10", "kihon,0,1565.00", "each_round,0,0", "each_round2,0,0",
                "tanka,0,5,505.00,460.00,415.00,370.00,325.00", "rate_ary,0,5,0.0,5.0,10.0,15.0,20.0", "rankname,0,一般用",
                "sotoZei,1");
        Device.write("data/cstmlist.utf", "5020,0,0-0-0-1-2,0,0,0,0,0,0", "5100,0,0-0-0-0-0,0,0,0,0,0,0");
        Device.write("data/cstmname.utf", "5020,山田太郎", "5100,佐藤花子");
        Device.write("data/num_name.utf", "5020:\u3000 山田太郎", "5100:\u3000 佐藤花子");
        Device.write("data/5020", "2026.11.18,65.0,4.4,,3787,,,,B438,,,71.1,,16159,02/16,28,60.6,,0,,0,0,,,,0,,,0.0,0.0,0.0,0.0,,,0,,0,0,0,378,636,37,636,72,20324");
        return zlpg4;
    }

    /** Aken on LPG (the fuel radio toggled, since fuelType is blank until it changes), Kensin on customer 5020 read at 80.0. */
    static Kensin readCustomer5020(Aken aken) {
        aken.oilRadio.setChecked(true);
        aken.gasRadio.setChecked(true);
        aken.numberSpinner.setSelection(5);
        aken.kensinButton.performClick();
        Kensin kensin = Robolectric.buildActivity(Kensin.class, shadowOf(aken).getNextStartedActivity()).setup().get();
        kensin.loadButton.performClick();
        kensin.readingInput.performClick();
        ShadowActivity.IntentForResult tenkey = shadowOf(kensin).getNextStartedActivityForResult();
        assertEquals(1, tenkey.requestCode);
        shadowOf(kensin).receiveResult(tenkey.intent, Activity.RESULT_OK, new Intent().putExtra("num", "80.0"));
        return kensin;
    }

    @Test
    public void kensinPrintsTheSlipAndTheReceiptWithTheCustomersValuesAndLogsTheReceipt() throws Exception {
        String zlpg4 = customers();
        Printer printer = new Printer(ADDRESS, "SunmiV2");
        register(ADDRESS);
        Kensin kensin = readCustomer5020(Device.launch().get());
        assertEquals("15.0", kensin.usageAmount.getText().toString());
        String total = kensin.grandTotalAmount.getText().toString();

        kensin.commonNoteBox.setChecked(true);
        kensin.slipButton.performClick();
        String slip = printer.text("GB18030");
        assertTrue(slip.contains("山田太郎 様"));
        assertTrue(slip.contains("80.0"));
        assertTrue(slip.contains("体験版"));
        assertEquals(1, AppSettings.printCommonNote);
        assertFalse(kensin.slipButton.isEnabled());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(kensin.slipButton.isEnabled());
        assertNull(ReceiptPrinter.outStream);

        kensin.paymentButton.performClick();
        kensin.receiptButton.performClick();
        assertTrue(printer.text("GB18030").contains("領"));
        String day = AppSettings.baseDate;
        assertEquals("5020," + day + ",山田太郎," + total + "\n",
                new String(Files.readAllBytes(new File(zlpg4 + "syukin/" + day.replace('.', '_')).toPath()), "UTF-8"));

        // the link drops: what the printer no longer takes is reported as a print error
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(printer.socket).setOutputStream(new java.io.PipedOutputStream()); // a pipe with no reader
        kensin.slipButton.performClick();
        assertEquals("\n\n印刷エラー\n\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aKeroseneDeliveryNoteDoesNotRelabelTheNextCustomersSlip() throws Exception {
        customers();
        String row = "2026.11.18,0.0,20.5,98.5,2019,,,,,,,0.0,,0,02/16,28,0.0,,0,,0,0,,,,0,,,0.0,0.0,0.0,0.0,,,0,,0,0,0,201,0,0,0,0,0";
        Device.write("data/5020.oil", row);
        Device.write("data/5100.oil", row);
        Printer printer = new Printer(ADDRESS, "SunmiV2");
        register(ADDRESS);
        Device.launch().get().oilRadio.setChecked(true);
        // 5020 takes delivery notes (mode 1), 5100 the plain kerosene slip (mode 0)
        PrintCommand.printSlip("5020", 5, 0, 0, 0, 0, 0);
        assertTrue(printer.printed().contains("給   油   量"));
        PrintCommand.printSlip("5100", 5, 0, 0, 0, 0, 0);
        assertFalse(printer.printed().contains("給   油   量"));
    }

    @Test
    public void theBillCarriesTheReceivablesTextAndTheCommonAndPersonalComments() throws Exception {
        String zlpg4 = customers();
        Device.write("data/u5020", " 売掛金明細", " 02/25 締め残高               16,159");
        Device.write("data/comment.utf", "毎度ありがとうございます");
        Device.write("data/memo.utf", "5020,裏口から", "5020,犬に注意", "5100,不在時は隣");
        Printer printer = new Printer(ADDRESS, "SunmiV2");
        register(ADDRESS);
        Kensin kensin = readCustomer5020(Device.launch().get());
        kensin.commonNoteBox.setChecked(true);
        kensin.individualNoteBox.setChecked(true);
        kensin.breakdownBox.setChecked(true);
        kensin.zeroIncludedRadio.setChecked(true);
        kensin.billButton.performClick();

        String bill = printer.text("GB18030");
        assertTrue(bill.contains("02/25 締め残高           16,159"));
        assertTrue(bill.contains("毎度ありがとうございます\n裏口から\n犬に注意\n"));
        assertFalse(bill.contains("不在時は隣"));
    }
}
