/*
 * Base for printer links: keeps the Context given by subclasses and declares connect, disconnect
 * and the streams they must supply.
 */
package printer;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Connection {
	
	public Context context;

	public Connection(Context context) {
		this.context = context;
	}

	public abstract void disconnect();

	public abstract void connect() throws IOException;

	public abstract InputStream getInputStream();

	public abstract OutputStream getOutputStream();
}
