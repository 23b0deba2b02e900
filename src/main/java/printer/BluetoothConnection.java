/*
 * Ties a Connection to one Bluetooth device; two connections are equal, and share a hash code,
 * exactly when their devices are equal, so they work as map keys.
 */
package printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public abstract class BluetoothConnection extends Connection {
	public BluetoothDevice device;

	public BluetoothConnection(Context context, BluetoothDevice device) {
		super(context);
		this.device = device;
	}
	
	@Override
	public final boolean equals(Object another) {
		if (another == null || !(another instanceof BluetoothConnection))
			return false;
		
		return device.equals(((BluetoothConnection)another).device);
	}

	@Override
	public final int hashCode() {
		return device.hashCode();
	}
}
