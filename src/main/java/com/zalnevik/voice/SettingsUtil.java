package com.zalnevik.voice;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Reads system settings that tune voice input.
 */
public class SettingsUtil {
    private SettingsUtil() {
    }

    /**
     * @return the named secure system setting, or the default when it is not set
     */
    public static String getSettingsString(ContentResolver resolver, String name, String defaultValue) {
        String value = Settings.Secure.getString(resolver, name);
        return value == null ? defaultValue : value;
    }
}
