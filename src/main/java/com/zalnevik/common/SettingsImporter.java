package com.zalnevik.common;

import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.zalnevik.core.DictUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SettingsImporter {

    /**
     * Reads lines written by SettingsExporter and applies them; returns false only for a missing
     * or unreadable file, and an empty file changes nothing.
     */
    public static boolean importSettings(SharedPreferences sharedPreferences) {
        boolean isImportSuccessful = true;
        final File sdcard = Environment.getExternalStorageDirectory();
        File settingsFile = new File(sdcard + GeneralExporter.TB_DIRECTORY + "/", SettingsExporter.SETTINGS_FILE_NAME);
        try (BufferedReader br = new BufferedReader(new FileReader(settingsFile))) {
            String line;
            Map<String, String> settingsMap = new HashMap<String, String>();
            while ((line = br.readLine()) != null) {
                Log.d("import", line);
                // The separator is treated as a regular expression by split, so it must match
                // itself literally as a pattern. The limit keeps an empty value, and the whole
                // value after the first separator.
                String[] pref = line.split(GeneralExporter.SEPARATOR, 2);
                String prefKey = pref[0];
                // A line with no separator has only one element and throws
                // ArrayIndexOutOfBoundsException, which aborts the whole import.
                String prefValue = pref[1];
                // Values stay text; a repeated key keeps the last line's value.
                settingsMap.put(prefKey, prefValue);
            }
            if(!settingsMap.isEmpty()) {
               writeImportedPreferences(settingsMap, sharedPreferences);
            }
        } catch (FileNotFoundException e) {
            isImportSuccessful = false;
            e.printStackTrace();
        } catch (IOException e) {
            isImportSuccessful = false;
            e.printStackTrace();
        }
        return isImportSuccessful;
    }

    /**
     * Keys absent from the file were never changed where it was exported, so they go back to their
     * defaults here: strings are stored as null, which removes them, and booleans are removed.
     */
    private static void writeImportedPreferences(Map<String, String> settingsMap, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String inputLanguages = settingsMap.get("selected_languages");
        String inputLanguage = settingsMap.get("input_language");
        String growingDictionary = settingsMap.get("growing_dictionary");
        boolean smsDictionaryEnabled = Boolean.valueOf(settingsMap.get("key_enable_sms_dictionary"));
        boolean contactsDictionaryEnabled = Boolean.valueOf(settingsMap.get("key_enable_contacts_dictionary"));
        boolean userDictionaryEnabled = Boolean.valueOf(settingsMap.get("key_enable_user_dictionary"));
        String autoApproveCount = settingsMap.get("key_auto_approve_count");

        boolean resizeInLandscapeMode = Boolean.valueOf(settingsMap.get("key_resize_in_landscape_mode"));
        boolean resizeInPortraitMode =  Boolean.valueOf(settingsMap.get("key_resize_in_portrait_mode"));
        String maxLikelyButtonRatio = settingsMap.get("max_likely_button_ratio");
        String fastInputType = settingsMap.get("key_fast_input_type");
        boolean changeButtonsColorMode = Boolean.valueOf(settingsMap.get("key_change_buttons_color_mode"));
        String keyboardTheme = settingsMap.get("key_keyboard_theme");
        String autoCorrectionThreshold = settingsMap.get("auto_correction_threshold");
        String showSuggestions = settingsMap.get("show_suggestions_setting");

        boolean autoCap = Boolean.valueOf(settingsMap.get("auto_cap"));
        boolean virateOnKeypress = Boolean.valueOf(settingsMap.get("vibrate_on"));
        boolean soundOnKeypress = Boolean.valueOf(settingsMap.get("sound_on"));
        boolean popupOnKeypress = Boolean.valueOf(settingsMap.get("popup_on"));
        boolean showSettingsKey = Boolean.valueOf(settingsMap.get("show_settings_key"));

        String voiceMode = settingsMap.get("voice_mode");
        String soundVolume = settingsMap.get("pref_keypress_sound_volume");
        String vibrateTime = settingsMap.get("pref_vibration_duration_settings");

        // Only the language list and current language are skipped when absent; the language list
        // goes through the locale check instead of a direct put.
        if(inputLanguages != null) {
            DictUtils.verifyStoredLocale(editor, "selected_languages", inputLanguages);
        }
        if(inputLanguage != null) {
            editor.putString("input_language", inputLanguage);
        }
        editor.putString("growing_dictionary", growingDictionary);
        editor.putBoolean("key_enable_sms_dictionary", smsDictionaryEnabled);
        editor.putBoolean("key_enable_contacts_dictionary", contactsDictionaryEnabled);
        editor.putBoolean("key_enable_user_dictionary", userDictionaryEnabled);
        editor.putString("key_auto_approve_count", autoApproveCount);

        editor.putBoolean("key_resize_in_landscape_mode", resizeInLandscapeMode);
        editor.putBoolean("key_resize_in_portrait_mode", resizeInPortraitMode);
        editor.putString("max_likely_button_ratio", maxLikelyButtonRatio);
        editor.putString("key_fast_input_type", fastInputType);
        editor.putBoolean("key_change_buttons_color_mode", changeButtonsColorMode);
        editor.putString("key_keyboard_theme", keyboardTheme);

        editor.putBoolean("auto_cap", autoCap);
        editor.putBoolean("vibrate_on", virateOnKeypress);
        editor.putBoolean("sound_on", soundOnKeypress);
        editor.putBoolean("popup_on", popupOnKeypress);
        editor.putBoolean("show_settings_key", showSettingsKey);
        editor.putString("voice_mode", voiceMode);
        editor.putString("auto_correction_threshold", autoCorrectionThreshold);
        editor.putString("show_suggestions_setting", showSuggestions);

        if(soundVolume != null) {
            // These two are stored with numeric types, so a non-numeric value throws
            // NumberFormatException before commit and nothing is saved.
            editor.putFloat("pref_keypress_sound_volume", Float.valueOf(soundVolume));
        }
        if(vibrateTime != null) {
            editor.putInt("pref_vibration_duration_settings", Integer.valueOf(vibrateTime));
        }
        for (String key : new String[] {"key_enable_sms_dictionary", "key_enable_contacts_dictionary",
                "key_enable_user_dictionary", "key_resize_in_landscape_mode", "key_resize_in_portrait_mode",
                "key_change_buttons_color_mode", "auto_cap", "vibrate_on", "sound_on", "popup_on", "show_settings_key"}) {
            if (!settingsMap.containsKey(key)) {
                editor.remove(key);
            }
        }
        // commit writes synchronously, so all settings land together or not at all.
        editor.commit();
    }
}
