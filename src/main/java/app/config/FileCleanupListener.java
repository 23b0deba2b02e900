/*
 * Handles a dialog button for one of two host screens, chosen by the action: action 0 treats the
 * host as Aken and releases the shared printer stream, and any other value treats it as Syukei and
 * deletes a collect file. A host of the other type throws ClassCastException.
 */
package app.config;

import android.app.Activity;
import android.content.DialogInterface;

import com.brarara.lpg4.Aken;
import com.brarara.lpg4.Syukei;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Dialog button handler. Action 0 closes the printer output stream for Aken; any other action
 * deletes the file selected in Syukei and reloads its list.
 */
public final class FileCleanupListener implements DialogInterface.OnClickListener {
  public final int action;
  public final Activity host;
  public final Activity activity;

  public FileCleanupListener(Activity host, Activity activity, int action) {
    this.action = action;
    this.host = host;
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    switch (action) {
      case 0:
        {
          Aken aken = (Aken) host;
          // RESULT_OK goes to the second activity, not to the host.
          activity.setResult(Activity.RESULT_OK);
          OutputStream stream = ReceiptPrinter.outStream;
          if (stream != null) {
            try {
              stream.close();
            } catch (IOException e) {
              // a failed close is ignored
            }
          }
          ReceiptPrinter.outStream = null;
          aken.checkButton.setEnabled(true);
          break;
        }
      default:
        {
          Syukei syukei = (Syukei) host;
          String selectedItem = (String) syukei.collectFileSpinner.getSelectedItem();
          // The spinner item is a path relative to Aken.dataDir; the delete result is not checked,
          // and the list is reloaded either way.
          String path = StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, selectedItem);
          new File(path).delete();
          syukei.loadCollectFiles(activity);
          break;
        }
    }
  }
}
