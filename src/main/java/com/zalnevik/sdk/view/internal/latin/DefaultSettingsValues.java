/*
 * Fixed settings that ignore every argument: each feature flag answers false, so the settings key,
 * voice key, language switcher and key preview popup are all reported as off, while the key
 * preview dismiss delay is always the constant below, whatever preferences or resources are
 * passed.
 */
package com.zalnevik.sdk.view.internal.latin;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.inputmethod.EditorInfo;

public class DefaultSettingsValues implements ISettingsValues {


    public DefaultSettingsValues() {
    }

    @Override
    public boolean isSettingsKeyEnabled() {
        return false;
    }

    @Override
    public boolean isVoiceKeyEnabled(final EditorInfo editorInfo) {
        return false;
    }

    @Override
    public boolean isVoiceKeyOnMain() {
        return false;
    }

    @Override
    public boolean isLanguageSwitcherEnabled() {
        return false;
    }

    @Override
    public boolean isKeyPreviewPopupEnabled(SharedPreferences prefs, Resources res) {
        return false;
    }

    /**
     * Value handed back unchanged by getKeyPreviewPopupDismissDelay; prefs and res are never read.
     */
    private static final int PREVIEW_POPUP_DISMISS_DELAY = 70;

    @Override
    public int getKeyPreviewPopupDismissDelay(SharedPreferences prefs, Resources res) {
        return PREVIEW_POPUP_DISMISS_DELAY;
    }
}
