/*
 * Runnable that empties the given SocketBT host's tv text view when run.
 */
package app.config;

import com.brarara.lpg4.SocketBT;

public final class ClearTextTask implements Runnable {
    public final SocketBT host;

    public ClearTextTask(SocketBT host) {
        this.host = host;
    }

    public final void run() {
        host.tv.setText("");
    }
}
