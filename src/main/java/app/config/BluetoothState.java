package app.config;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public final class BluetoothState {
    static {
        // Touches Calendar once when the class loads, which loads and initialises the Calendar
        // class at that point.
        Calendar.getInstance();
    }
    /**
     * One shared printer link for the whole app; closeConnections resets it so a new connection
     * can be opened.
     */
    public static BluetoothAdapter adapter = null;
    public static BluetoothSocket socket = null;
    public static OutputStream outputStream = null;
    public static InputStream inputStream = null;
    /**
     * Escape sequences and flag bits handed to the printer; the flags are separate bits (4, 8, 64)
     * that can be combined with OR.
     */
    public static byte[] initCommand = {27, 90};
    public static byte printModeFlag = 22;
    public static byte[] resetCommand = {27, 64};
    public static byte[] statusCommand = {27, 118};
    public static byte barcodeFlag = 76;
    public static byte fontFlag = 4;
    public static byte boldFlag = 8;
    public static byte underlineFlag = 64;
    public static int sizeLarge = 1;
    public static int sizeWide = 2;
    public static int sizeSmall = 4;
    
    /**
     * Streams are closed before the socket, and every failure is only logged so the later closes
     * still run.
     */
    public static void closeConnections() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException exc) {
                exc.printStackTrace();
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException exc) {
                exc.printStackTrace();
            }
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException exc) {
                exc.printStackTrace();
            }
        }
        // References are cleared even if a close threw, so a later connect never reuses a dead
        // stream.
        inputStream = null;
        outputStream = null;
        socket = null;
    }
}
