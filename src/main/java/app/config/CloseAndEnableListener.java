/*
 * Handles a dialog button by setting RESULT_OK on the activity, closing and clearing the printer
 * stream shared through ReceiptPrinter.outStream, and re-enabling the button given at
 * construction. Every action value, including ones outside 0 to 4, runs the same finishAndEnable
 * steps, so the action does not change the outcome.
 */
package app.config;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Dialog button handler: sets RESULT_OK, closes the printer output stream, clears it and
 * re-enables a button.
 */
public final class CloseAndEnableListener implements DialogInterface.OnClickListener {
  public final int action;
  public final Activity activity;
  public final Button button;

  public CloseAndEnableListener(Activity activity, Button button, int action) {
    this.action = action;
    this.activity = activity;
    this.button = button;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    switch (action) {
      case 0:
        finishAndEnable();
        break;
      case 1:
        finishAndEnable();
        break;
      case 2:
        finishAndEnable();
        break;
      case 3:
        finishAndEnable();
        break;
      case 4:
        finishAndEnable();
        break;
      default:
        finishAndEnable();
        break;
    }
  }

  private void finishAndEnable() {
    activity.setResult(Activity.RESULT_OK);
    OutputStream stream = ReceiptPrinter.outStream;
    if (stream != null) {
      try {
        stream.close();
        ReceiptPrinter.outStream = null;
      } catch (IOException e) {
        ReceiptPrinter.outStream = null;
      }
    }
    // The shared stream is set to null on every path, whether it was already null, closed cleanly
    // or threw IOException; the button is re-enabled only after that.
    ReceiptPrinter.outStream = null;
    button.setEnabled(true);
  }
}
