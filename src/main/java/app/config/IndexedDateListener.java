package app.config;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.brarara.lpg4.DatePC;

/** DatePickerDialog listener that writes the picked date to the date button at an index. */
public final class IndexedDateListener implements DatePickerDialog.OnDateSetListener {
  public final int index;

  public IndexedDateListener(int index) {
    this.index = index;
  }

  @Override
  public void onDateSet(DatePicker view, int y, int m, int d) {
    // The index must be within dateButtons; the month is converted from zero-based.
    DatePC.dateButtons[index].setText(String.format("%04d-%02d-%02d", y, m + 1, d));
  }
}
