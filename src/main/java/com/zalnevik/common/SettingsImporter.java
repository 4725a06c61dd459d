/*
 * Restores preferences from the text file that SettingsExporter writes. Each line is split once
 * into a key and a value and collected into a map, and then a fixed set of known keys is written
 * back through a single editor. Keys in the file outside that set are ignored. Strings are stored
 * as read, booleans and numbers are parsed, and a few keys are written only when they are present.
 */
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

    public static boolean importSettings(SharedPreferences sharedPreferences) {
        // Only the two catch blocks clear this flag. Runtime exceptions, such as a missing
        // separator or a bad number, leave the method instead of returning false.
        boolean isImportSuccessful = true;
        final File sdcard = Environment.getExternalStorageDirectory();
        // The path is the external storage directory plus GeneralExporter.TB_DIRECTORY, and the
        // file name is the constant the exporter uses, so both sides name the same file.
        File settingsFile = new File(sdcard + GeneralExporter.TB_DIRECTORY + "/", SettingsExporter.SETTINGS_FILE_NAME);
        try (BufferedReader br = new BufferedReader(new FileReader(settingsFile))) {
            String line;
            // A HashMap keeps the last value for a key that appears on several lines.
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
                settingsMap.put(prefKey, prefValue);
            }
            // An empty file leaves the preferences untouched and still counts as a successful
            // import.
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

        String inputLanguages = settingsMap.get(PreferenceKeys.PREF_SELECTED_LANGUAGES);
        String inputLanguage = settingsMap.get(PreferenceKeys.PREF_INPUT_LANGUAGE);
        String growingDictionary = settingsMap.get(PreferenceKeys.PREF_GROWING_DICTIONARY);
        // Boolean.valueOf gives true only for the text "true", ignoring case. A missing key (null)
        // or any other text, such as "yes", gives false.
        boolean smsDictionaryEnabled = Boolean.valueOf(settingsMap.get(PreferenceKeys.PREF_SMS_DICTIONARY));
        boolean contactsDictionaryEnabled = Boolean.valueOf(settingsMap.get(PreferenceKeys.PREF_CONTACTS_DICTIONARY));
        boolean userDictionaryEnabled = Boolean.valueOf(settingsMap.get(PreferenceKeys.PREF_USER_DICTIONARY));
        String autoApproveCount = settingsMap.get(PreferenceKeys.PREF_AUTO_APPROVE_COUNT);

        boolean resizeInLandscapeMode = Boolean.valueOf(settingsMap.get(PreferenceKeys.PREF_RESIZE_IN_LANDSCAPE_MODE));
        boolean resizeInPortraitMode =  Boolean.valueOf(settingsMap.get(PreferenceKeys.PREF_RESIZE_IN_PORTRAIT_MODE));
        String maxLikelyButtonRatio = settingsMap.get(PreferenceKeys.PREF_MAX_LIKELY_BUTTON_RATIO);
        String fastInputType = settingsMap.get(PreferenceKeys.PREF_KEY_FAST_INPUT_TYPE);
        boolean changeButtonsColorMode = Boolean.valueOf(settingsMap.get(PreferenceKeys.PREF_CHANGE_BUTTONS_COLOR_MODE));
        String keyboardTheme = settingsMap.get(PreferenceKeys.PREF_KEYBOARD_THEME);
        String autoCorrectionThreshold = settingsMap.get(PreferenceKeys.PREF_AUTO_CORRECTION_THRESHOLD);
        String showSuggestions = settingsMap.get(PreferenceKeys.PREF_SHOW_SUGGESTIONS_SETTING);

        boolean autoCap = Boolean.valueOf(settingsMap.get(PreferenceKeys.PREF_AUTO_CAP));
        boolean vibrateOnKeypress = Boolean.valueOf(settingsMap.get(PreferenceKeys.PREF_VIBRATE_ON));
        boolean soundOnKeypress = Boolean.valueOf(settingsMap.get(PreferenceKeys.PREF_SOUND_ON));
        boolean popupOnKeypress = Boolean.valueOf(settingsMap.get(PreferenceKeys.PREF_KEY_PREVIEW_POPUP_ON));
        boolean showSettingsKey = Boolean.valueOf(settingsMap.get(PreferenceKeys.PREF_SHOW_SETTINGS_KEY));

        String voiceMode = settingsMap.get(PreferenceKeys.PREF_VOICE_SETTINGS);
        String soundVolume = settingsMap.get(PreferenceKeys.PREF_KEYPRESS_SOUND_VOLUME);
        String vibrateTime = settingsMap.get(PreferenceKeys.PREF_KEYPRESS_VIBRATION_DURATION_SETTINGS);

        // The language list and the input language are written only when the file has them, so the
        // current values stay when they are absent. The list goes through
        // DictUtils.verifyStoredLocale with the editor instead of a direct put.
        if(inputLanguages != null) {
            DictUtils.verifyStoredLocale(editor, PreferenceKeys.PREF_SELECTED_LANGUAGES, inputLanguages);
        }
        if(inputLanguage != null) {
            editor.putString(PreferenceKeys.PREF_INPUT_LANGUAGE, inputLanguage);
        }
        // Unlike the two keys above, these string keys are put unconditionally, even when their
        // value is null.
        editor.putString(PreferenceKeys.PREF_GROWING_DICTIONARY, growingDictionary);
        // Each boolean is put here even when it is missing, as false. The loop at the end of the
        // method comes after these puts and removes each missing boolean in the same edit.
        editor.putBoolean(PreferenceKeys.PREF_SMS_DICTIONARY, smsDictionaryEnabled);
        editor.putBoolean(PreferenceKeys.PREF_CONTACTS_DICTIONARY, contactsDictionaryEnabled);
        editor.putBoolean(PreferenceKeys.PREF_USER_DICTIONARY, userDictionaryEnabled);
        editor.putString(PreferenceKeys.PREF_AUTO_APPROVE_COUNT, autoApproveCount);

        editor.putBoolean(PreferenceKeys.PREF_RESIZE_IN_LANDSCAPE_MODE, resizeInLandscapeMode);
        editor.putBoolean(PreferenceKeys.PREF_RESIZE_IN_PORTRAIT_MODE, resizeInPortraitMode);
        editor.putString(PreferenceKeys.PREF_MAX_LIKELY_BUTTON_RATIO, maxLikelyButtonRatio);
        editor.putString(PreferenceKeys.PREF_KEY_FAST_INPUT_TYPE, fastInputType);
        editor.putBoolean(PreferenceKeys.PREF_CHANGE_BUTTONS_COLOR_MODE, changeButtonsColorMode);
        editor.putString(PreferenceKeys.PREF_KEYBOARD_THEME, keyboardTheme);

        editor.putBoolean(PreferenceKeys.PREF_AUTO_CAP, autoCap);
        editor.putBoolean(PreferenceKeys.PREF_VIBRATE_ON, vibrateOnKeypress);
        editor.putBoolean(PreferenceKeys.PREF_SOUND_ON, soundOnKeypress);
        editor.putBoolean(PreferenceKeys.PREF_KEY_PREVIEW_POPUP_ON, popupOnKeypress);
        editor.putBoolean(PreferenceKeys.PREF_SHOW_SETTINGS_KEY, showSettingsKey);
        editor.putString(PreferenceKeys.PREF_VOICE_SETTINGS, voiceMode);
        editor.putString(PreferenceKeys.PREF_AUTO_CORRECTION_THRESHOLD, autoCorrectionThreshold);
        editor.putString(PreferenceKeys.PREF_SHOW_SUGGESTIONS_SETTING, showSuggestions);

        // The volume is stored as a float and the vibration duration as an int, so the exported
        // text, for example "0.5" or "30", is parsed back. Text that does not parse throws
        // NumberFormatException, which is not caught in this class. When either key is absent, its
        // current value is kept.
        if(soundVolume != null) {
            editor.putFloat(PreferenceKeys.PREF_KEYPRESS_SOUND_VOLUME, Float.valueOf(soundVolume));
        }
        if(vibrateTime != null) {
            editor.putInt(PreferenceKeys.PREF_KEYPRESS_VIBRATION_DURATION_SETTINGS, Integer.valueOf(vibrateTime));
        }
        // The array holds the same eleven boolean keys put above. Only those missing from the file
        // are removed.
        for (String key : new String[] {PreferenceKeys.PREF_SMS_DICTIONARY,
                PreferenceKeys.PREF_CONTACTS_DICTIONARY, PreferenceKeys.PREF_USER_DICTIONARY,
                PreferenceKeys.PREF_RESIZE_IN_LANDSCAPE_MODE, PreferenceKeys.PREF_RESIZE_IN_PORTRAIT_MODE,
                PreferenceKeys.PREF_CHANGE_BUTTONS_COLOR_MODE, PreferenceKeys.PREF_AUTO_CAP,
                PreferenceKeys.PREF_VIBRATE_ON, PreferenceKeys.PREF_SOUND_ON,
                PreferenceKeys.PREF_KEY_PREVIEW_POPUP_ON, PreferenceKeys.PREF_SHOW_SETTINGS_KEY}) {
            if (!settingsMap.containsKey(key)) {
                editor.remove(key);
            }
        }
        // commit applies all of the puts and removals at once and synchronously. Its boolean
        // result does not affect the value importSettings returns.
        editor.commit();
    }
}
