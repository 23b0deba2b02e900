/*
 * Handles a dialog button: actions 0 to 6 only set RESULT_OK. The default branch casts the
 * activity to Kensin, writes the first record row to a data file named by selectedKey, then resets
 * the buttons for the fuel type, clears the fields and reloads the selection. It reports a failed
 * write or a bad load through Kensin.showMessage.
 */
package app.config;

import android.app.Activity;
import android.content.DialogInterface;

import com.brarara.lpg4.Aken;
import com.brarara.lpg4.Kensin;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Dialog button handler. Actions 0 to 6 set RESULT_OK on the activity; any other action saves
 * the current reading and refreshes the Kensin screen.
 */
public final class ResultClickListener implements DialogInterface.OnClickListener {
  public final int action;
  public final Activity activity;

  public ResultClickListener(Activity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    switch (action) {
      case 0:
        activity.setResult(Activity.RESULT_OK);
        break;
      case 1:
        activity.setResult(Activity.RESULT_OK);
        break;
      case 2:
      case 3:
        activity.setResult(Activity.RESULT_OK);
        break;
      case 4:
        activity.setResult(Activity.RESULT_OK);
        break;
      case 5:
        activity.setResult(Activity.RESULT_OK);
        break;
      case 6:
        activity.setResult(Activity.RESULT_OK);
        break;
      default:
        {
          Kensin kensin = (Kensin) activity;
          try {
            PrintWriter pw;
            // Aken.fuelType, set by RadioModeListener, picks the file name, so LPG and oil records
            // for one key go to separate files.
            if (Aken.fuelType.equals("oil")) {
              pw =
                  new PrintWriter(
                      new BufferedWriter(
                          new FileWriter(
                              Aken.dataDir
                                  + "zlpg4/data/"
                                  + kensin.selectedKey
                                  + ".oil")));
            } else {
              pw =
                  new PrintWriter(
                      new BufferedWriter(
                          new FileWriter(Aken.dataDir + "zlpg4/data/" + kensin.selectedKey)));
            }
            // Only the first record row is written, as one comma-joined line; a write failure is
            // reported and the screen is left as it was.
            pw.print(kensin.dataRows[0][0]);
            for (int i = 1; i < kensin.dataRows[0].length; i++) {
              pw.print("," + kensin.dataRows[0][i]);
            }
            pw.println();
            pw.close();
            // PrintWriter keeps write and close errors instead of throwing; checkError surfaces
            // them so the failure branch below runs.
            if (pw.checkError()) throw new IOException();
          } catch (Exception e) {
            StringUtil.logError("kensin.java 1 :", e, System.out);
            Kensin.showMessage(kensin, "\n\n保存できません\n\n");
            return;
          }
          // After a successful save, the save button is disabled and the other actions are
          // enabled.
          kensin.loadButton.setEnabled(true);
          kensin.calcButton.setEnabled(true);
          kensin.recalcButton.setEnabled(true);
          kensin.saveButton.setEnabled(false);
          kensin.paymentButton.setEnabled(true);
          kensin.slipButton.setEnabled(true);
          kensin.receiptButton.setEnabled(true);
          kensin.copyButton.setEnabled(true);
          // Any fuel type other than "lpg" takes the oil branch.
          if (Aken.fuelType.equals("lpg")) {
            kensin.billButton.setEnabled(true);
            kensin.deliveryButton.setEnabled(true);
            kensin.checkButton.setEnabled(true);
          } else {
            // For oil the bill button follows oilFlag, where "1" enables it.
            kensin.billButton.setEnabled(kensin.oilFlag.equals("1"));
            kensin.deliveryButton.setEnabled(false);
            kensin.checkButton.setEnabled(false);
          }
          kensin.clearFields();
          // loadSelection returns -1 for no data, -2 for bad data and -3 for a bad rate rank,
          // matching the messages shown; any other value takes the normal path.
          int abnormalCode = kensin.loadSelection();
          if (abnormalCode == -1) {
            Kensin.showMessage(kensin, "\n\nデータがありません\n\n");
          } else if (abnormalCode == -2) {
            Kensin.showMessage(kensin, "\n\nデータが異常です\n\n");
          } else if (abnormalCode == -3) {
            Kensin.showMessage(kensin, "\n\n料金ランクが異常です\n\n");
          } else {
            // A paid flag other than "0" keeps the payment button disabled.
            if (!kensin.paidFlag.equals("0")) {
              kensin.paymentButton.setEnabled(false);
            }
            // retryPending is cleared, then set again only when field 24 is "1", the case that
            // shows the message that reading or refuelling is already done.
            kensin.retryPending = false;
            if (kensin.recordFields[24].equals("1")) {
              Kensin.showMessage(
                  kensin,
                  "\n\n\n検針/給油済です\n新しい入力はできません。\n\n\n");
              kensin.retryPending = true;
            }
          }
          break;
        }
    }
  }
}
