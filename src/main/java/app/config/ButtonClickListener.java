package app.config;

import android.content.DialogInterface;

import com.brarara.lpg4.Kensin;
import com.brarara.lpg4.Syukei;

// Dialog button listener; each kind only reads a static field of its screen
public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public ButtonClickListener(int kind) {
        this.kind = kind;
    }

    /**
     * The field read in each branch is discarded, so this listener leaves nothing changed; kind 0
     * reads from the meter-reading screen, any other kind from the totals screen.
     */
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
        case 0:
            int defaultSelection = Kensin.DEFAULT_SELECTION;
            break;
        default:
            int zero = Syukei.ZERO;
            break;
        }
    }
}
