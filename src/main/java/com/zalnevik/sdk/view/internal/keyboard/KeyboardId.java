/*
 * Identity comes entirely from the string form: equals and hashCode both go through toString, so
 * two ids match exactly when their strings do, which lets them key a hash map of keyboards.
 */
package com.zalnevik.sdk.view.internal.keyboard;

import java.util.Locale;

/**
 * Identifies one keyboard layout: keyboards with equal ids are built the same way.
 */
public class KeyboardId {
    public final Locale mLocale;
    public final int mXmlId;
    public final boolean mIsAlphabet;
    /**
     * The switcher fills this with the display width in pixels, so a different width yields a
     * different id.
     */
    public final int mWidth;
    /** True when unlikely keys are drawn in their own colour. */
    public final boolean mColorMode;
    public final boolean mHasSettingsKey;
    public final boolean mHasVoiceKey;

    public KeyboardId(Locale locale, int xmlId, boolean isAlphabet, int width, boolean colorMode,
            boolean hasSettingsKey, boolean hasVoiceKey) {
        mLocale = locale;
        mXmlId = xmlId;
        mIsAlphabet = isAlphabet;
        mWidth = width;
        mColorMode = colorMode;
        mHasSettingsKey = hasSettingsKey;
        mHasVoiceKey = hasVoiceKey;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof KeyboardId && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // Locale en_US, layout id 255, alphabet, width 1080, colour mode and voice key give
        // en_US_ff_alphabet_1080_color_voice; each flag that is off adds nothing.
        return mLocale + "_" + Integer.toHexString(mXmlId) + (mIsAlphabet ? "_alphabet_" : "_symbols_")
                + mWidth + (mColorMode ? "_color" : "") + (mHasSettingsKey ? "_settings" : "")
                + (mHasVoiceKey ? "_voice" : "");
    }
}
