package com.brarara.lpg4;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.config.AppSettings;
import app.config.CustomerListLoader;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import pc.PcStub;

/** File exchange with the office PC over SocketLAN and SocketBT, with stubs/pc/PcStub as the PC. */
@RunWith(RobolectricTestRunner.class)
public class PcLinkTest {
    /**
     * The Bluetooth address of the fake PC, which becomes the bonded device, the text on the
     * address button and the value saved under PcBtAddr.
     */
    static final String PC_ADDRESS = "00:1A:7D:DA:71:13";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One PC-side script, run against a PcStub wired to the app's connection, whose return value
     * comes back through the Future.
     */
    interface Session<T> { T run(PcStub pc) throws Exception; }

    @Test
    public void lanFromAkenPushesFilesAndGetsReadingAndChecklistBack() throws Exception {
        Aken aken = Device.launch().get();
        String app = Device.dataDir() + "zlpg4/";
        // A checklist for customer 7301 that get2.txt is expected to send to the PC as tnkn7301.
        write(new File(app + "tenken/7301"), "2026.12.01,1,1,1,1,1,1,1,1,1,1\n"); // a checklist saved on the phone
        File pcFiles = pcFolder();
        File got = tmp.newFolder("got");
        // The server starts listening here so the app's connect, made later on this thread, finds
        // it; seen gets one list per step: files pushed, then files returned by each request.
        Future<List<List<String>>> pc = pcOnLan(stub -> Arrays.asList(stub.push(pcFiles),
                stub.get("get.txt", "7301,7301,0,0,0,0,lpg", got),
                stub.get("get2.txt", "7000,7999,0,0,0,0,both", got)));

        aken.wifiButton.performClick();
        SocketLAN lan = Robolectric.buildActivity(SocketLAN.class, shadowOf(aken).getNextStartedActivityForResult().intent).setup().get();
        lan.ipInputButton.performClick();
        ShadowActivity.IntentForResult tenkeyStart = shadowOf(lan).getNextStartedActivityForResult();
        assertEquals(82, tenkeyStart.requestCode);
        Tenkey tenkey = Robolectric.buildActivity(Tenkey.class, tenkeyStart.intent).setup().get();
        tenkey.clearButton.performClick();
        Button[] digits = {tenkey.zeroButton, tenkey.oneButton, tenkey.twoButton, tenkey.threeButton, tenkey.fourButton,
                tenkey.fiveButton, tenkey.sixButton, tenkey.sevenButton, tenkey.eightButton, tenkey.nineButton};
        // Each character picks its Tenkey button: '.' the dot key, a digit the button at index c -
        // '0', so '7' presses sevenButton.
        for (char c : "127.0.0.1".toCharArray()) (c == '.' ? tenkey.dotButton : digits[c - '0']).performClick();
        tenkey.okButton.performClick();
        // Tenkey's result intent is passed to SocketLAN by hand, completing the request started
        // with code 82.
        shadowOf(lan).receiveResult(tenkeyStart.intent, Activity.RESULT_OK, shadowOf(tenkey).getResultIntent());
        lan.connectButton.performClick();
        // The session returns once its three steps are done, and closing its socket is the hang-up
        // the status text then reports.
        List<List<String>> seen = pc.get(20, SECONDS);
        waitFor(lan.statusText, "通信が切断しました"); // the PC has hung up
        assertNull(lan.socket);
        lan.closeButton.performClick();

        // PC → phone: android goes to script/cstmzed, every other file to data, then pcdone
        assertEquals(Arrays.asList("7301", "7301.oil", "android", "cstmlist.utf", "cstmname.utf"), seen.get(0));
        assertSame(new File(pcFiles, "android"), new File(app + "script/cstmzed/android"));
        for (String name : new String[] {"7301", "7301.oil", "cstmlist.utf", "cstmname.utf"}) {
            assertSame(new File(pcFiles, name), new File(app + "data/" + name));
        }
        waitFor(lan.statusText, "検針用データの受信完了");
        // phone → PC: get.txt sends the LPG reading only, get2.txt both kinds and the checklist as tnkn<code>
        assertEquals(Arrays.asList("7301"), seen.get(1));
        // Compared as sets because the order in which the app sends these files is not asserted.
        assertEquals(new TreeSet<>(Arrays.asList("7301", "7301.oil", "tnkn7301")), new TreeSet<>(seen.get(2)));
        assertSame(new File(pcFiles, "7301"), new File(got, "7301"));
        assertSame(new File(app + "tenken/7301"), new File(got, "tnkn7301"));

        // The address typed on Tenkey is kept in the "Aken" preferences under ipAddress.
        assertEquals("127.0.0.1", aken.getSharedPreferences("Aken", 0).getString("ipAddress", null));
        Device.launch(); // the restarted app reads what the PC sent
        // The name comes from the pushed cstmname.utf and the tax rate 8 from the "tax,8" line of
        // android.
        assertEquals("検針太郎", CustomerListLoader.customerNames.get("7301"));
        assertEquals(8.0, AppSettings.taxRate, 0);
    }

    @Test
    public void bluetoothFromAkenRunsTheExchangeOnTheRfcommSocketAndSaysDisconnect() throws Exception {
        BluetoothAdapter adapter = Device.prepare();
        BluetoothDevice pcDevice = adapter.getRemoteDevice(PC_ADDRESS);
        shadowOf(pcDevice).setName("OFFICE-PC");
        shadowOf(adapter).setBondedDevices(Collections.singleton(pcDevice));
        BluetoothSocket socket = pcDevice.createRfcommSocketToServiceRecord(Printer.SPP); // the one shared shadow socket
        // The stub reads what the app writes from the socket's output sink and answers into its
        // input feeder, so both sides share this one socket.
        PcStub stub = new PcStub(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        Aken aken = Device.launch().get();
        String app = Device.dataDir() + "zlpg4/";
        write(new File(app + "tenken/7301"), "2026.12.01,1,1,1,1,1,1,1,1,1,1\n");
        File pcFiles = pcFolder();
        File got = tmp.newFolder("got");
        // Completed right after the get2.txt step so the test can check the returned files while
        // the session still waits for the app's last line.
        CompletableFuture<List<String>> results = new CompletableFuture<>();
        Future<List<String>> pc = background(() -> {
            List<String> seen = new ArrayList<>();
            // The first line the app sends after connecting, expected to be BTconnect.
            seen.add(stub.receive(got));
            seen.addAll(stub.push(pcFiles));
            results.complete(stub.get("get2.txt", "7301,7301,0,0,0,0,both", got));
            seen.add(stub.receive(got)); // what the app says on leaving
            return seen;
        });

        // Row 1 of DeviceList is the bonded PC, since row 0 is the blank padding row.
        SocketBT bt = pickDevice(aken, 1);
        assertEquals(PC_ADDRESS, bt.deviceSelectButton.getText().toString());
        bt.connectButton.performClick();
        assertEquals(new TreeSet<>(Arrays.asList("7301", "7301.oil", "tnkn7301")), new TreeSet<>(results.get(20, SECONDS)));
        shadowOf(socket).getInputStreamFeeder().close(); // the PC hangs up
        waitFor(bt.tv, "通信切断しました");
        bt.closeButton.performClick();

        // The full record: BTconnect, the five pushed files in order, then the disconnect line the
        // app sends at the end.
        assertEquals(Arrays.asList("BTconnect", "7301", "7301.oil", "android", "cstmlist.utf", "cstmname.utf", "disconnect"),
                pc.get(10, SECONDS));
        assertSame(new File(pcFiles, "android"), new File(app + "script/cstmzed/android"));
        assertSame(new File(pcFiles, "cstmlist.utf"), new File(app + "data/cstmlist.utf"));
        assertSame(new File(pcFiles, "7301.oil"), new File(got, "7301.oil"));
        assertSame(new File(app + "tenken/7301"), new File(got, "tnkn7301"));
        // The chosen device's address is saved under PcBtAddr in the "Aken" preferences.
        assertEquals(PC_ADDRESS, aken.getSharedPreferences("Aken", 0).getString("PcBtAddr", null));
    }

    /** get.txt: a file goes when its number is in one of three ranges and the kind matches; get2.txt adds checklists of any kind. */
    @Test
    public void getSendsFilesByRangeAndKindAndDeleteCommandsEmptyTheFolders() throws Exception {
        Device.launch();
        String app = Device.dataDir() + "zlpg4/";
        for (String name : new String[] {"data/5", "data/15", "data/30", "data/15.oil", "data/40.oil", "data/u15",
                "data/cstmlist.utf", "tenken/5", "tenken/15"}) {
            write(new File(app + name), name + "\n");
        }
        File got = tmp.newFolder("got");
        List<Object> seen = new ArrayList<>();
        Future<Object> pc = pcOnLan(stub -> {
            // Ranges 10–20 and 30–30 (the third pair is 0,0) with lpg: 15 and 30 fall in a range,
            // 5 does not, and .oil files are the other kind.
            seen.add(new TreeSet<>(stub.get("get.txt", "10,20,30,30,0,0,lpg", got)));
            // Same ranges with oil: 15.oil matches and 40.oil lies outside every range.
            seen.add(stub.get("get.txt", "10,20,30,30,0,0,oil", got));
            // Range 1–9 with oil: no 5.oil exists and data/5 is LPG, yet tenken/5 goes as tnkn5
            // because get2.txt sends checklists of any kind, while tenken/15 is out of range.
            seen.add(stub.get("get2.txt", "0,0,0,0,1,9,oil", got));
            stub.command("delUrkFile"); // no answer: the next request shows it was done
            stub.get("get.txt", "0,0,0,0,0,0,both", got);
            // Listing data here, after the all-zero request, shows that delUrkFile removed u15 and
            // left the other files.
            seen.add(new TreeSet<>(Arrays.asList(new File(app + "data").list())));
            stub.command("delZdata");
            // Unlike delUrkFile, delZdata answers, with delZdataDone, after which data and tenken
            // are both empty.
            return stub.receive(got);
        });
        // The list seen is filled on the session thread and read only after pc.get, which waits
        // for that thread's task to finish.
        SocketLAN lan = connectLan();

        assertEquals("delZdataDone", pc.get(20, SECONDS));
        lan.closeButton.performClick();
        assertEquals(new TreeSet<>(Arrays.asList("15", "30")), seen.get(0));
        assertEquals(Arrays.asList("15.oil"), seen.get(1));
        assertEquals(Arrays.asList("tnkn5"), seen.get(2));
        assertEquals(new TreeSet<>(Arrays.asList("5", "15", "30", "15.oil", "40.oil", "cstmlist.utf")), seen.get(3));
        assertEquals(0, new File(app + "data").list().length);
        assertEquals(0, new File(app + "tenken").list().length);
    }

    @Test
    public void aFileLineWithAnEmptyPayloadEndsTheSession() throws Exception {
        Device.launch();
        String app = Device.dataDir() + "zlpg4/";
        Future<Object> pc = pcOnLan(stub -> {
            stub.send("cstmname.utf", new byte[0]); // the line "cstmname.utf?"
            // The empty payload before this line already ended the session, so neither this file
            // nor cstmname.utf is stored.
            stub.send("cstmlist.utf", "7301,0,0-0-0-0-0,0,0,0,0,0,0\n".getBytes(StandardCharsets.UTF_8));
            return null;
        });
        SocketLAN lan = connectLan();
        pc.get(20, SECONDS);
        waitFor(lan.statusText, "通信切断しました");
        assertFalse(new File(app + "data/cstmname.utf").exists());
        assertFalse(new File(app + "data/cstmlist.utf").exists());
        lan.closeButton.performClick();
    }

    /** DeviceList's first row gives no address (blank padding), which the adapter refuses: no connection is made. */
    @Test
    public void bluetoothWithTheBlankRowsAddressConnectsNothing() throws Exception {
        SocketBT.socket = null;
        Aken aken = Device.launch().get();
        SocketBT bt = pickDevice(aken, 0);
        bt.connectButton.performClick();
        // "数秒経過" shows the connect attempt started, and the sleep and idle let any result it posts
        // reach the screen before asserting there is none.
        waitFor(bt.tv, "数秒経過");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SocketBT.socket);
        assertFalse(bt.tv.getText().toString().contains("接続完了"));
    }

    @Test
    public void bluetoothWithoutTheNearbyDevicesPermissionSaysSo() throws Exception {
        SocketBT.socket = null;
        Device.launch();
        // Permission is denied after launch, so only SocketBT's connect runs without it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        SocketBT bt = Robolectric.buildActivity(SocketBT.class).setup().get();
        bt.deviceSelectButton.setText(PC_ADDRESS);
        bt.connectButton.performClick();
        waitFor(bt.tv, "数秒経過");
        // Polls up to 100 times 20 ms, idling the main looper, until the alert naming the missing
        // permission appears.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("の権限がありません"));
    }

    /** Aken's Bluetooth button, then the address button and the DeviceList row picked. */
    private static SocketBT pickDevice(Aken aken, int row) {
        aken.socketBtButton.performClick();
        SocketBT bt = Robolectric.buildActivity(SocketBT.class, shadowOf(aken).getNextStartedActivityForResult().intent).setup().get();
        bt.deviceSelectButton.performClick();
        Intent listIntent = shadowOf(bt).getNextStartedActivityForResult().intent;
        DeviceList list = Robolectric.buildActivity(DeviceList.class, listIntent).setup().get();
        // The ListView is taken as the second child of the root layout, so this lookup depends on
        // DeviceList's layout order.
        ListView rows = (ListView) ((ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        View picked = rows.getAdapter().getView(row, null, rows);
        rows.performItemClick(picked, row, row);
        // Clicking the row sets DeviceList's result, and that code and intent are forwarded to
        // SocketBT, which shows the address on its button.
        shadowOf(bt).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return bt;
    }

    /**
     * Sets the host text on the address button directly instead of going through Tenkey, then
     * connects; the caller starts pcOnLan first so a server is listening.
     */
    private static SocketLAN connectLan() {
        SocketLAN lan = Robolectric.buildActivity(SocketLAN.class).setup().get();
        lan.ipInputButton.setText("127.0.0.1");
        lan.connectButton.performClick();
        return lan;
    }

    /** The PC's folder of files to push, in the formats the app reads. */
    private File pcFolder() throws Exception {
        File dir = tmp.newFolder("pc");
        write(new File(dir, "android"), "tax,8\n");
        write(new File(dir, "cstmlist.utf"), "7301,0,0-0-0-0-0,0,0,0,0,0,0\n");
        write(new File(dir, "cstmname.utf"), "7301,検針太郎\n");
        write(new File(dir, "7301"), "2026.11.20,65.0,4.4,,3787,,,,B438,,,71.1,,16159,02/16,28,60.6\n");
        write(new File(dir, "7301.oil"), "2026.11.20,0.0,0.0,,0,,,,,,,0.0\n");
        return dir;
    }

    /** The office PC listening on 127.0.0.1:9995, the port the app names: one session when the app connects. */
    private static <T> Future<T> pcOnLan(Session<T> session) throws Exception {
        // Bound before the session thread starts so the app can connect at once; the backlog of 1
        // and the 10-second accept timeout make a test whose app never connects fail instead of
        // hang.
        ServerSocket server = new ServerSocket(9995, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        return background(() -> {
            try (ServerSocket s = server; Socket socket = s.accept()) {
                // A 10-second read timeout makes a stalled exchange throw into the Future, and the
                // try closes the socket when the session returns, which the app sees as the PC
                // hanging up.
                socket.setSoTimeout(10000);
                return session.run(new PcStub(socket.getInputStream(), socket.getOutputStream()));
            }
        });
    }

    private static <T> Future<T> background(Callable<T> task) {
        // A new daemon thread per task, so a session stuck in accept or read can't keep the JVM
        // alive; shutdown after submit lets that thread end once the task is done.
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        Future<T> future = executor.submit(task);
        executor.shutdown();
        return future;
    }

    private static void waitFor(TextView view, String text) throws Exception {
        // Polls up to 200 times 50 ms (10 seconds), idling the main looper each round so text
        // posted from the app's worker thread is applied; the failure message is the text actually
        // shown.
        for (int i = 0; i < 200 && !view.getText().toString().contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.getText().toString(), view.getText().toString().contains(text));
    }

    private static void write(File file, String text) throws Exception {
        // Creates missing parent folders such as data or tenken before writing the UTF-8 text.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Compares the two files' contents byte for byte rather than object identity, with the actual
     * file's path as the failure message.
     */
    private static void assertSame(File expected, File actual) throws Exception {
        assertArrayEquals(actual.getPath(), Files.readAllBytes(expected.toPath()), Files.readAllBytes(actual.toPath()));
    }
}
