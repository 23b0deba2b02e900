/*
 * Wraps a printer Connection. connect opens it, keeps its two streams and starts a ReadThread that
 * copies every byte received into receiveBuffer. write sends bytes only while the link is set and
 * that reader is alive. disconnect closes the streams, disconnects the link and waits for the
 * reader to end. connect, disconnect and write's readiness check share this object's lock, while
 * receiveBuffer has its own monitor.
 */
package app.usb;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;

import printer.Connection;

public final class UsbPrinterConnection {
    public InputStream input;
    public OutputStream output;
    public Connection connector;
    public ReadThread readerThread;
    public final LinkedList<Byte> receiveBuffer = new LinkedList<Byte>();

    public final void write(byte[] data) throws IOException {
        int size = data.length;
        OutputStream out = output;
        boolean ready = false;
        synchronized (this) {
            ready = connector != null && readerThread != null && readerThread.isAlive();
        }
        if (!ready) {
            // Once the reader has ended, after end of stream or any read error, every later write
            // fails here until connect is called again.
            throw new IOException("Device is not connected");
        }
        if (out == null) {
            throw new IOException("The output stream is null");
        }
        out.write(data, 0, size);
        // flush pushes any buffered bytes out before the call returns.
        out.flush();
    }

    /** Connects the printer link, keeps its streams and starts the reader that write checks. */
    public final synchronized void connect(Connection link) throws IOException {
        // If link.connect throws, no field is changed.
        link.connect();
        connector = link;
        input = link.getInputStream();
        output = link.getOutputStream();
        readerThread = new ReadThread(input);
        readerThread.start();
    }

    public UsbPrinterConnection(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public final class ReadThread extends Thread {
        public final InputStream input;

        public ReadThread(InputStream input) {
            this.input = input;
        }

        public final void run() {
            byte[] buffer = new byte[2048];
            while (true) {
                try {
                    int received = input.read(buffer);
                    // A negative count means end of stream; throwing routes to the catch below,
                    // which ends the thread.
                    if (received < 0) {
                        throw new IOException("The end of stream is reached");
                    }
                    if (received > 0) {
                        // Bytes are appended under receiveBuffer's monitor, and notify wakes one
                        // thread waiting on it, so any consumer must wait and read under that same
                        // monitor.
                        synchronized (receiveBuffer) {
                            for (int i = 0; i < received; i++) {
                                receiveBuffer.addLast(Byte.valueOf(buffer[i]));
                            }
                            receiveBuffer.notify();
                        }
                    } else {
                        // Zero bytes read: pause 10 ms before reading again instead of spinning.
                        SystemClock.sleep(10L);
                    }
                } catch (Exception exc) {
                    exc.getMessage();
                    break;
                }
            }
        }
    }

    /**
     * Each stream field is cleared only if its close succeeded, while connector is cleared even if
     * its disconnect threw.
     */
    public final synchronized void disconnect() {
        if (input != null) {
            try {
                input.close();
                input = null;
            } catch (IOException exc) {
                exc.printStackTrace();
            }
        }
        if (output != null) {
            try {
                output.close();
                output = null;
            } catch (IOException exc) {
                exc.printStackTrace();
            }
        }
        if (connector != null) {
            try {
                connector.disconnect();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            connector = null;
        }
        if (readerThread != null) {
            try {
                // join has no timeout, so this returns only after the reader's loop has exited.
                readerThread.join();
            } catch (InterruptedException exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Sends a fixed 26-byte sequence in one write call, so it is subject to the same connected
     * checks.
     */
    public final void sendPrinterSetup() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(27);
        stream.write(33);
        stream.write(0);
        stream.write(27);
        stream.write(53);
        stream.write(29);
        stream.write(33);
        stream.write(0);
        stream.write(29);
        stream.write(66);
        stream.write(0);
        stream.write(29);
        stream.write(98);
        stream.write(0);
        stream.write(27);
        stream.write(97);
        stream.write(0);
        stream.write(27);
        stream.write(45);
        stream.write(0);
        stream.write(28);
        stream.write(45);
        stream.write(0);
        stream.write(28);
        stream.write(67);
        stream.write(0);
        write(stream.toByteArray());
    }
}
