package com.zalnevik.sdk.view.internal.latin;

import java.util.Locale;

/**
 * Keeps the current input locale, from which the keyboard layout is chosen.
 */
public class SubtypeSwitcherShell {
    private static SubtypeSwitcherShell sInstance;

    private Locale mInputLocale = Locale.US;

    protected SubtypeSwitcherShell() {
    }

    public static SubtypeSwitcherShell getInstance() {
        if (sInstance == null) {
            sInstance = new SubtypeSwitcherShell();
        }
        return sInstance;
    }

    public Locale getInputLocale() {
        return mInputLocale;
    }

    /**
     * @param localeStr a locale such as "en_US", "de" or "ko"; an unparsable one is ignored
     */
    public void setCurrentLocale(String localeStr) {
        Locale locale = LocaleUtils.constructLocaleFromString(localeStr);
        if (locale != null) {
            mInputLocale = locale;
        }
    }
}
