/*
 * Routes clicks on the date page and the safety checklist by the mode fixed at construction; modes
 * 0 to 2 cast the target to DatePC and any other mode casts it to SafetyChecklist, so a target of
 * the wrong type throws ClassCastException. Date buttons hold yyyy-MM-dd text: the pickers opened
 * here are seeded by parsing that text, their listeners write the pick back in the same form, and
 * applying the page converts it to dotted form in AppSettings.
 */
package app.config;

import android.app.DatePickerDialog;
import android.view.View;

import com.brarara.lpg4.Aken;
import com.brarara.lpg4.DatePC;

import java.io.FileWriter;
import java.io.Writer;

/**
 * Click listener for the date screen and the safety checklist.
 * Modes: 0 applies the dates, 1 picks the base date, 2 picks an indexed date, any other value
 * saves the checklist.
 */
public final class DateOrSaveListener implements View.OnClickListener {
  public final int mode;
  public final Object target;

  public DateOrSaveListener(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override public void onClick(View v) {
    switch (mode) {
      case 0:
        {
          DatePC datePage = (DatePC) target;
          // The base date is stored with dots, so yyyy-MM-dd text becomes yyyy.MM.dd.
          AppSettings.baseDate = StringUtil.replaceButtonText(datePage.baseDateButton, "-", ".");
          // Index 0 of the date arrays is left untouched; dateButtons, transDates and transDatesMd
          // need at least as many entries as paymentNames.
          for (int i = 1; i < DatePC.paymentNames.length; i++) {
            String dt = DatePC.dateButtons[i].getText().toString();
            AppSettings.transDates[i] = dt;
            // Expects "yyyy-MM-dd" text; characters 5 to 10 give "04-01", stored as "04.01". An
            // empty button, which opens no picker, stays empty.
            String md = dt.equals("") ? "" : dt.substring(5, 10);
            AppSettings.transDatesMd[i] = md.replaceAll("-", ".");
          }
          datePage.finish();
          return;
        }
      case 1:
        {
          DatePC datePage = (DatePC) target;
          String date = datePage.baseDateButton.getText().toString();
          int year = Integer.parseInt(date.substring(0, 4));
          int month = Integer.parseInt(date.substring(5, 7));
          int day = Integer.parseInt(date.substring(8, 10));
          // DatePickerDialog months count from 0, so the parsed month is lowered by one here and
          // DateFieldListener adds it back.
          new DatePickerDialog(datePage, new DateFieldListener(datePage), year, month - 1, day)
              .show();
          return;
        }
      case 2:
        {
          DatePC datePage = (DatePC) target;
          // The clicked view's tag holds the index of its date button, as text.
          int tag = Integer.parseInt(v.getTag().toString());
          String dt = DatePC.dateButtons[tag].getText().toString();
          if (!dt.equals("")) {
            int year = Integer.parseInt(dt.substring(0, 4));
            int month = Integer.parseInt(dt.substring(5, 7));
            int day = Integer.parseInt(dt.substring(8, 10));
            new DatePickerDialog(datePage, new IndexedDateListener(tag), year, month - 1, day)
                .show();
          }
          return;
        }
      default:
        {
          SafetyChecklist checklist = (SafetyChecklist) target;
          // The dialog is dismissed before the write, so a failed save leaves it closed with only
          // a log line.
          checklist.dl.dismiss();
          String ceFile = checklist.fileName;
          // Slot 0 is unused; slots 1 to 10 match the ten checkboxes below, with 1 meaning the box
          // was left unchecked.
          int[] hoCol = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

          if (!checklist.location.isChecked()) {
            hoCol[1] = 1;
          }
          if (!checklist.fireSafety.isChecked()) {
            hoCol[2] = 1;
          }
          if (!checklist.spoilPrevention.isChecked()) {
            hoCol[3] = 1;
          }
          if (!checklist.temperatureRise.isChecked()) {
            hoCol[4] = 1;
          }
          if (!checklist.tipping.isChecked()) {
            hoCol[5] = 1;
          }
          if (!checklist.valveManifold.isChecked()) {
            hoCol[6] = 1;
          }
          if (!checklist.supplyPipe.isChecked()) {
            hoCol[7] = 1;
          }
          if (!checklist.regulator.isChecked()) {
            hoCol[8] = 1;
          }
          if (!checklist.overflowPrevention.isChecked()) {
            hoCol[9] = 1;
          }
          if (!checklist.meterLeak.isChecked()) {
            hoCol[10] = 1;
          }

          try {
            // The saved line is the base date followed by ten flags; for example, if only the fire
            // safety box is unchecked, the base date is followed by ",0,1,0,0,0,0,0,0,0,0".
            StringBuilder sb = new StringBuilder(AppSettings.baseDate);
            for (int i = 1; i < 11; i++) {
              sb.append(",");
              sb.append(hoCol[i]);
            }
            sb.append("\n");
            // FileWriter without append replaces any earlier file of this name.
            Writer fw = new FileWriter(Aken.dataDir + "zlpg4/tenken/" + ceFile);
            fw.write(sb.toString());
            fw.close();
          } catch (Exception ep) {
            StringUtil.logError("hoandl.java 3 :", ep, System.out);
          }
          return;
        }
    }
  }
}
