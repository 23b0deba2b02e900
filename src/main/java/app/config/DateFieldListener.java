package app.config;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.brarara.lpg4.DatePC;

/** DatePickerDialog listener that writes the picked date to the base date button. */
public final class DateFieldListener implements DatePickerDialog.OnDateSetListener {
  public final DatePC owner;

  public DateFieldListener(DatePC owner) {
    this.owner = owner;
  }

  @Override
  public void onDateSet(DatePicker view, int y, int m, int d) {
    // The picker month is zero-based; m + 1 gives the calendar month, padded to "yyyy-MM-dd".
    owner.baseDateButton.setText(String.format("%04d-%02d-%02d", y, m + 1, d));
  }
}
