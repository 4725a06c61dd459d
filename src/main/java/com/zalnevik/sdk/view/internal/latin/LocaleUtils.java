package com.zalnevik.sdk.view.internal.latin;

import java.util.Locale;

/**
 * Locale helpers.
 */
public class LocaleUtils {
    private LocaleUtils() {
    }

    /**
     * "fr" gives Locale("fr") and "en_US" gives Locale("en", "US"); null or an unparsable string
     * gives null.
     */
    public static Locale constructLocaleFromString(String localeStr) {
        if (localeStr == null) {
            return null;
        }
        String[] parts = localeStr.split("_", 3);
        if (parts[0].length() == 0) {
            return null;
        } else if (parts.length == 1) {
            return new Locale(parts[0]);
        } else if (parts.length == 2) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0], parts[1], parts[2]);
    }
}
