package app.config;

import java.util.HashMap;

/** Rule lines around the printed price details, filled by ConfigLoader.formReset for the paper width. */
public final class PrintLayout {
    public static final HashMap<String, String> parts = new HashMap<String, String>();
}
