/*
 * Contract for reading keyboard settings; the popup methods take SharedPreferences and Resources
 * so an implementer can look values up there.
 */
package com.zalnevik.sdk.view.internal.latin;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.inputmethod.EditorInfo;

/**
 * Gets the current settings.
 */
public interface ISettingsValues {

    boolean isSettingsKeyEnabled();

    boolean isVoiceKeyEnabled(EditorInfo editorInfo);

    boolean isVoiceKeyOnMain();

    boolean isLanguageSwitcherEnabled();

    boolean isKeyPreviewPopupEnabled(SharedPreferences prefs, Resources res);

    /**
     * DefaultSettingsValues answers this with its fixed value of 70.
     */
    int getKeyPreviewPopupDismissDelay(SharedPreferences prefs, Resources res);
}
