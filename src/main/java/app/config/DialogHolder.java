package app.config;

import android.app.Dialog;

/** Holds the currently displayed dialog so it can be dismissed from shared handlers. */
public final class DialogHolder {
  /**
   * Only one dialog is held; storing another replaces the one shared handlers dismiss.
   */
  public static Dialog dialog;
}
