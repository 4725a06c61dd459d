package com.zalnevik.sdk.view.internal.latin;

import android.content.Context;
import android.content.res.Resources;

import com.zalnevik.sdk.view.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Display names of input locales, as shown on the space bar.
 */
public class SubtypeLocale {
    private static final Map<String, String> sExceptionNames = new HashMap<String, String>();

    private SubtypeLocale() {
    }

    /**
     * Loads the names that differ from the locale's own display name; safe to call again.
     */
    public static void init(Context context) {
        Resources res = context.getResources();
        String[] keys = res.getStringArray(R.array.subtype_locale_exception_keys);
        String[] values = res.getStringArray(R.array.subtype_locale_exception_values);
        for (int i = 0; i < keys.length; i++) {
            sExceptionNames.put(keys[i], values[i]);
        }
    }

    /**
     * The locale's name in its own language, capitalised, e.g. "Deutsch" for "de".
     */
    public static String getFullDisplayName(Locale locale) {
        String name = sExceptionNames.get(locale.toString());
        if (name == null) {
            name = locale.getDisplayName(locale);
        }
        return name.length() == 0 ? name : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }
}
