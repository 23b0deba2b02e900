/*
 * Talks to a printer over Bluetooth. connect opens an RFCOMM socket to the serial port profile
 * service of the device held by the base class, and it blocks until the link is up. The two
 * getters hand out that socket's streams, returning null instead of throwing when a stream cannot
 * be had. disconnect closes the socket and forgets it.
 */
package printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/** A printer reached over an RFCOMM socket with the serial port profile. */
public class DeviceConnector extends BluetoothConnection {
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private BluetoothSocket socket;

	public DeviceConnector(Context context, BluetoothDevice device) {
		super(context, device);
	}

	@Override
	public void connect() throws IOException {
		socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
		socket.connect();
	}

	@Override
	public void disconnect() {
		if (socket == null) return;
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The field is cleared even when close fails, so a second disconnect returns at once and a
		// later connect starts fresh.
		socket = null;
	}

	@Override
	public InputStream getInputStream() {
		try {
			return socket.getInputStream();
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public OutputStream getOutputStream() {
		try {
			return socket.getOutputStream();
		} catch (IOException e) {
			return null;
		}
	}
}
