/*
 * Shows a checkbox for each language that DefaultOptions enables, ticked when its key is in the
 * stored comma-separated list (or in the default list when nothing is stored), and writes the
 * ticked keys back when the screen pauses. The checkboxes persist nothing themselves, so onPause
 * is the only place the selection is saved.
 */
package com.zalnevik.inputmethod.l15.keyboard.languageswitcher;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalnevik.common.PreferenceKeys;
import com.zalnevik.core.DictUtils;
import com.zalnevik.core.java.DefaultOptions;
import com.zalnevik.inputmethod.l15.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user tick the input languages; the ticked language keys are stored comma separated
 * under selected_languages.
 */
public class InputLanguageSelection extends PreferenceActivity {
    public static final String LANGUAGE_SEPARATOR = ",";

    /**
     * Keys in the order their checkboxes were added; onPause walks this list, so the saved string
     * keeps the enabled-language order whatever order the boxes were ticked in.
     */
    private final List<String> mLanguageKeys = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.language_prefs);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored "en,ru" splits into [en, ru], and only those two boxes start ticked.
        List<String> selected = Arrays.asList(prefs.getString(PreferenceKeys.PREF_SELECTED_LANGUAGES,
                DictUtils.getDefaultSelectedLanguages()).split(LANGUAGE_SEPARATOR));
        PreferenceGroup parent = getPreferenceScreen();
        for (String languageKey : new DefaultOptions().getEnabledLanguages()) {
            CheckBoxPreference pref = new CheckBoxPreference(this);
            // Left unpersisted so each box does not write its own boolean under the language key;
            // the joined string written in onPause is the only stored state.
            pref.setPersistent(false);
            pref.setKey(languageKey);
            pref.setTitle(getDisplayName(languageKey));
            pref.setChecked(selected.contains(languageKey));
            parent.addPreference(pref);
            mLanguageKeys.add(languageKey);
        }
    }

    private static String getDisplayName(String languageKey) {
        // The translit key is given a fixed display name; every other key is shown by its locale's
        // display name.
        if (DefaultOptions.KEY_LANGUAGE_TRANSLIT.equals(languageKey)) {
            return com.zalnevik.dict.DictUtils.KEY_LANGUAGE_TRANSLIT_DISPLAY_NAME;
        }
        return com.zalnevik.dict.DictUtils.getLocale(languageKey).getDisplayName();
    }

    @Override
    protected void onPause() {
        super.onPause();
        List<String> checked = new ArrayList<String>();
        for (String languageKey : mLanguageKeys) {
            if (((CheckBoxPreference) findPreference(languageKey)).isChecked()) {
                checked.add(languageKey);
            }
        }
        // With no box ticked, the joined value is an empty string, and it is still stored.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(PreferenceKeys.PREF_SELECTED_LANGUAGES, TextUtils.join(LANGUAGE_SEPARATOR, checked))
                .commit();
    }
}
