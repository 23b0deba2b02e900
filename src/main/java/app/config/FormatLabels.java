package app.config;

import java.util.HashMap;

/** Frame pieces and units of the printed forms, filled by ConfigLoader.formReset for the paper width. */
public final class FormatLabels {
    public static final HashMap<String, String> formats = new HashMap<String, String>();
}
