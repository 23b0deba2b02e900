/*
 * Runnable that appends one line to a status text view. Kind 0 uses SocketBT's tv, and any other
 * kind uses SocketLAN's statusText. The text is wrapped in that screen's line separator on both
 * sides.
 */
package app.config;

import android.app.Activity;

import com.brarara.lpg4.SocketBT;
import com.brarara.lpg4.SocketLAN;

public final class AppendTextTask implements Runnable {
    public final int kind;
    public final Activity context;
    public final String text;

    public final void run() {
        switch (kind) {
        case 0:
            ((SocketBT) context).tv.setText(((SocketBT) context).tv.getText()
                + SocketBT.LINE_SEPARATOR
                + text
                + SocketBT.LINE_SEPARATOR);
            break;
        // Any nonzero kind lands here, so the context must then be a SocketLAN or the cast fails.
        default:
            ((SocketLAN) context).statusText.setText(((SocketLAN) context).statusText.getText()
                + ((SocketLAN) context).lineSeparator
                + text
                + ((SocketLAN) context).lineSeparator);
            break;
        }
    }

    public AppendTextTask(Activity context, String value, int kind) {
        this.kind = kind;
        this.context = context;
        text = value;
    }
}
