/*
 * Keeps Aken.fuelType and the Aken buttons in step with the gas radio on each selection change.
 */
package app.config;

import android.view.View;
import android.widget.RadioGroup;

import com.brarara.lpg4.Aken;

/** Radio selection listener that switches the Aken screen between LPG and oil mode. */
public final class RadioModeListener implements RadioGroup.OnCheckedChangeListener {
  public final Aken owner;

  public RadioModeListener(Aken owner) {
    this.owner = owner;
  }

  @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
    if (owner.gasRadio.isChecked()) {
      Aken.fuelType = "lpg";
      owner.haisoButton.setEnabled(true);
      owner.collectButton.setEnabled(true);
      owner.kensinButton.setText("検針");
      // In syukin mode, LPG disables these three buttons; otherwise they keep their current state.
      if (AppSettings.mode.equals("syukin")) {
        owner.kensinButton.setEnabled(false);
        owner.inspectButton.setEnabled(false);
        owner.reissueButton.setEnabled(false);
      }
    } else {
      Aken.fuelType = "oil";
      owner.haisoButton.setEnabled(false);
      owner.kensinButton.setText("給油/検針");
      owner.kensinButton.setEnabled(true);
      owner.inspectButton.setEnabled(true);
      owner.reissueButton.setEnabled(true);
      // Collect stays enabled for oil only when loadCustomers has seen a five-part rate column, so
      // the customer list must be loaded first.
      if (!CustomerListLoader.extendedFormat) {
        owner.collectButton.setEnabled(false);
      }
    }
  }
}
