/*
 * Holds the one shared Bluetooth link as static fields: the adapter, the socket and its two
 * streams. It also holds the command bytes and status bit masks used with the printer.
 * closeConnections tears the link down and leaves the socket and stream fields null.
 */
package app.config;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public final class BluetoothState {
    static {
        Calendar.getInstance();
    }
    public static BluetoothAdapter adapter = null;
    public static BluetoothSocket socket = null;
    public static OutputStream outputStream = null;
    public static InputStream inputStream = null;
    /**
     * Escape sequences handed to the printer, and the bits of its status reply: each mask picks one
     * bit (4, 8, 64) and maps it to a flag (1, 2, 4); the flags can be combined with OR.
     */
    public static byte[] identifyCommand = {27, 90};
    public static byte identifyLength = 22;
    public static byte[] resetCommand = {27, 64};
    public static byte[] statusCommand = {27, 118};
    /**
     * 76 is 4 + 8 + 64, so this mask covers all three status bits below at once.
     */
    public static byte statusValidMask = 76;
    public static byte paperOutMask = 4;
    public static byte temperatureMask = 8;
    public static byte extraStatusMask = 64;
    public static int paperOutFlag = 1;
    public static int temperatureFlag = 2;
    public static int extraStatusFlag = 4;
    
    /**
     * Closes the input, then the output, then the socket, printing any close failure and going on.
     * All three fields are set to null afterwards, even when a close threw.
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
        inputStream = null;
        outputStream = null;
        socket = null;
    }
}
