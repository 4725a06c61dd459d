/*
 * Application class for the free build. On creation it runs the base setup, rewrites two numeric
 * theme values into theme enum names, initialises the input-method compat wrapper, and records a
 * timestamp once in a private preferences file. It also supplies the language selection intent and
 * the free feature set to the base application.
 */
package com.zalnevik.kb.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalnevik.InputLanguageSelectionActivity;
import com.zalnevik.R;
import com.zalnevik.UpgradeToProActivity;
import com.zalnevik.common.PreferenceKeys;
import com.zalnevik.common.ZalneVikApplication;
import com.zalnevik.inputmethod.l15.compat.InputMethodManagerCompatWrapper;
import com.zalnevik.sdk.view.Themes;
import com.zalnevik.sdk.view.ViewFeatureManager;

public class FreeTbApplication extends ZalneVikApplication {
    private final static String SP_UPGRADE_NOTIFICATION = "upgrade_prefs";
    /**
     * Default returned when no timestamp is stored. Any stored value is a
     * System.currentTimeMillis() reading, so it differs from this.
     */
    private final static long NOTIFICATION_WAS_NOT_SHOWN = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        migrateSettings();
        InputMethodManagerCompatWrapper.init(this);
        // The timestamp is written only when nothing is stored yet, so it keeps the time of the
        // first onCreate and later starts leave it unchanged.
        if (wasNotificationShown() == NOTIFICATION_WAS_NOT_SHOWN) {
            SharedPreferences sharedPreferences = getSharedPreferences(SP_UPGRADE_NOTIFICATION, MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(getString(R.string.was_upgrade_notification_shown), System.currentTimeMillis());
            editor.commit();
        }
    }

    private void migrateSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        // get the keyboard theme
        String keyboardTheme = prefs.getString(PreferenceKeys.PREF_KEYBOARD_THEME, Themes.GRAY.name());

        // reset the theme if it is of type "Gray"
        SharedPreferences.Editor editor = prefs.edit();
        // Only the exact strings "1" and "3" are rewritten. Any other stored value is left as it
        // is, including the GRAY default used when the key is missing.
        if (keyboardTheme.equals("1")) {
            editor.putString(PreferenceKeys.PREF_KEYBOARD_THEME, Themes.GRAY.name());
            editor.commit();
        }

        // reset the theme if it is of type "Blue"
        if (keyboardTheme.equals("3")) {
            editor.putString(PreferenceKeys.PREF_KEYBOARD_THEME, Themes.BLUE.name());
            editor.commit();
        }
    }

    @Override
    public Intent getInputLanguageSelectionIntent() {
        return new Intent(this, InputLanguageSelectionActivity.class);
    }

    @Override
    protected ViewFeatureManager getFeatureManager() {
        return new FreeFeatureManager();
    }

    private void notifyAboutUpgrade() {
        Intent intent = new Intent(this, UpgradeToProActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns the stored timestamp in milliseconds, or 0 when the key is absent.
     */
    private long wasNotificationShown() {
        SharedPreferences sharedPreferences = getSharedPreferences(SP_UPGRADE_NOTIFICATION, MODE_PRIVATE);
        return sharedPreferences.getLong(getString(R.string.was_upgrade_notification_shown), NOTIFICATION_WAS_NOT_SHOWN);
    }
}
