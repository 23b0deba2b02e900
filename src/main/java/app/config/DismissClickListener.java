package app.config;

import android.view.View;

/** Click listener that dismisses the dialog held in DialogHolder. */
public final class DismissClickListener implements View.OnClickListener {
  @Override public void onClick(View v) {
    // Throws if no dialog has been stored in DialogHolder yet, since the field starts null.
    DialogHolder.dialog.dismiss();
  }
}
