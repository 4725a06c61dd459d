/*
 * Builds the keyboard's settings screen from XML, then removes entries that the configuration or
 * device does not support and seeds defaults for keys that have nothing stored yet. Once
 * registered, the shared-preference listener handles every change the same way: it notifies the
 * backup manager, refreshes the voice summary and forwards the change to the application's
 * OptionHandler. Some keys also refresh the dictionary settings. Switching voice input from off to on opens a confirmation dialog, and mVoiceOn and
 * mOkClicked carry that flow between the change handler, the click listener and onDismiss.
 */
package com.zalnevik.inputmethod.l15.latin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.text.AutoText;

import com.zalnevik.common.CommonUtils;
import com.zalnevik.common.OptionHandler;
import com.zalnevik.common.Options;
import com.zalnevik.common.PreferenceKeys;
import com.zalnevik.common.ZalneVikApplication;
import com.zalnevik.core.CoreConfig;
import com.zalnevik.core.DictUtils;
import com.zalnevik.core.java.FeatureManager;
import com.zalnevik.core.util.Logger;
import com.zalnevik.inputmethod.l15.R;
import com.zalnevik.sdk.view.IZalneVik;
import com.zalnevik.voice.SettingsUtil;
import com.zalnevik.voice.VoiceInputLogger;
import com.zalnevik.voice.VoiceReflectionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Settings activity for Latin IME.
 */
public class SettingsActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener, DialogInterface.OnDismissListener {

    private static final Logger logger =
        Logger.getLogger(SettingsActivity.class.getSimpleName());
    /**
     * Id passed to showDialog and matched in onCreateDialog; it is the only dialog this activity
     * builds.
     */
    private static final int VOICE_INPUT_CONFIRM_DIALOG = 0;
    /**
     * Records the voice warning-dialog and setting events; assigned only on the enabled path of
     * onCreate.
     */
    private VoiceInputLogger mLogger;
    private ListPreference mVoicePreference;
    /**
     * The voice_mode value that means off; every on/off test compares the stored value against
     * this string, and a missing key counts as off.
     */
    private String mVoiceModeOff;
    /**
     * Remember if the user clicked the OK button
     */
    private boolean mOkClicked = false;
    /** Voice input switched on/off in preference screen? */
    private boolean mVoiceOn;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setTitle(R.string.zalnevik_ime_settings);

        FeatureManager featureManager = ((IZalneVik) getApplication()).getEngine().getFeatureManager();
        if (featureManager.isZalneVikDisabled())
        {
            CommonUtils.showApplicationDisabledActivity(this, featureManager);
        }
        else
        {
            addPreferencesFromResource(R.xml.prefs);
            // The input languages are picked on the application's language selection screen.
            findPreference("input_languages").setIntent(
                ((ZalneVikApplication) getApplication()).getInputLanguageSelectionIntent());

            // Preference Button Behavior Settings
            PreferenceGroup groupButtonBehavior = (PreferenceGroup)
                findPreference("button_behavior_settings");
            // Fetched before the possible removal below, so the field still refers to the
            // preference object even when it is taken out of the group.
            mVoicePreference = (ListPreference)
                findPreference(PreferenceKeys.PREF_VOICE_SETTINGS);
            if (VoiceReflectionUtils.isRecognitionAvailable(this) == false) {
                logger.debug("onCreate() removing voice");
                removePrefFromGroup(groupButtonBehavior, PreferenceKeys.PREF_VOICE_SETTINGS);
            } else {
                logger.debug("onCreate() updating voice");
                updateVoiceModeSummary();
            }

            SharedPreferences prefs
                = getPreferenceManager().getSharedPreferences();
            // Registered before the defaults below are seeded, so a default that gets persisted
            // here can already reach onSharedPreferenceChanged.
            prefs.registerOnSharedPreferenceChangeListener(this);
            mVoiceModeOff = getString(R.string.voice_mode_off);
            // Starting state for detecting an off-to-on change; with no stored value it starts as
            // off.
            mVoiceOn = !prefs.getString(PreferenceKeys.PREF_VOICE_SETTINGS, mVoiceModeOff)
                .equals(mVoiceModeOff);
            mLogger = VoiceInputLogger.getLogger(this);

            if (!DictUtils.isVibratorAvailable(this, featureManager)) {
                removePrefFromGroup(groupButtonBehavior, PreferenceKeys.PREF_VIBRATE_ON);
            }

            // The default is applied only when nothing is stored, so a saved user choice is never
            // overwritten.
            if (!prefs.contains(PreferenceKeys.PREF_SOUND_ON)) {
                CheckBoxPreference soundOn = (CheckBoxPreference) findPreference(PreferenceKeys.PREF_SOUND_ON);
                soundOn.setChecked(Options.isDefaultSoundOn(featureManager));
            }

            // Preference Button Size Settings
            String keyFastInputType = getString(R.string.key_fast_input_type);
            // With fast input disabled the entry is removed; otherwise the default typing type is
            // written as a string, only if nothing is stored and the list has no value yet.
            if (!featureManager.isFastInputEnabled())
            {
                PreferenceGroup group = (PreferenceGroup)
                    findPreference("button_size_settings");
                removePrefFromGroup(group, keyFastInputType);
            }
            else if (!prefs.contains(keyFastInputType))
            {
                ListPreference inputType = (ListPreference) findPreference(
                    keyFastInputType);
                if ((inputType != null) && (inputType.getValue() == null))
                    inputType.setValue(
                        String.valueOf(
                            Options.getDefaultAlternateTypingType(featureManager)
                            ));
            }

            // Preference Prediction Settings
            if (!prefs.contains(PreferenceKeys.PREF_AUTO_COMPLETE)) {
                CheckBoxPreference autoComplete =
                    (CheckBoxPreference) findPreference(PreferenceKeys.PREF_AUTO_COMPLETE);
                // Auto-complete is on when nothing is stored.
                autoComplete.setChecked(true);
            }
            // For SMS Dictionary Settings
            if (featureManager.isSmsDictionaryEnabled()) {
                // When the feature is enabled the SMS dictionary defaults to checked; when it is
                // disabled the entry is removed. The contacts dictionary below follows the same
                // rule.
                if (!prefs.contains(PreferenceKeys.PREF_SMS_DICTIONARY)) {
                    ((CheckBoxPreference)
                        findPreference(PreferenceKeys.PREF_SMS_DICTIONARY))
                        .setChecked(true);
                }
            } else {
                PreferenceGroup group = (PreferenceGroup) findPreference(
                    "dictionary_settings");
                removePrefFromGroup(group, PreferenceKeys.PREF_SMS_DICTIONARY);
            }

            // For Contacts Dictionary Settings
            if (featureManager.isContactsDictionaryEnabled()) {
                if (!prefs.contains(PreferenceKeys.PREF_CONTACTS_DICTIONARY)) {
                    ((CheckBoxPreference)
                        findPreference(PreferenceKeys.PREF_CONTACTS_DICTIONARY))
                        .setChecked(true);
                }
            } else {
                PreferenceGroup group = (PreferenceGroup) findPreference(
                    "dictionary_settings");
                removePrefFromGroup(group, PreferenceKeys.PREF_CONTACTS_DICTIONARY);
            }

            // For approval settings
            if (!featureManager.isWordApprovalEnabled())
            {
                PreferenceGroup group =
                    (PreferenceGroup) findPreference("dictionary_settings");
                // Without word approval, both approval entries are removed from the dictionary
                // group.
                removePrefFromGroup(group,
                    getString(R.string.key_auto_approve_count));
                removePrefFromGroup(group,
                    getString(R.string.key_word_approval_list));
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume; the null check makes later resumes do nothing once the entry has
        // already been removed.
        if (AutoText.getSize(getListView()) < 1) {
            // Hide the autotext setting if this device doesn't support it
            Preference quickFixes = findPreference(PreferenceKeys.PREF_QUICK_FIXES);
            if (quickFixes != null) {
                PreferenceGroup parent = (PreferenceGroup)
                    findPreference(PreferenceKeys.PREF_PREDICTION_SETTINGS);
                parent.removePreference(quickFixes);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the destroyed activity no longer receives
        // change callbacks.
        getPreferenceManager().getSharedPreferences()
            .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // BackupManager is looked up by name because it exists only from API level 8; any
        // reflection failure is only logged, and a new instance is built for each change.
        if (CoreConfig.getSdkVersion() >= Build.VERSION_CODES.FROYO)
        {
            // Notify the backup manager via reflection (API level 8+)
            try {
                Class<?> backupManagerClass = Class
                        .forName("android.app.backup.BackupManager");
                Constructor<?> constructor = backupManagerClass
                        .getConstructor(Context.class);
                Object backupManager = constructor.newInstance(this);
                Method dataChangeMethod = backupManagerClass
                        .getMethod("dataChanged");
                dataChangeMethod.invoke(backupManager);
            } catch (Exception e) {
                logger.error("Reflection exception", e);
            }
        }
        // mVoiceOn still holds the state from before this change because it is refreshed only
        // afterwards, so the confirmation appears only on an off-to-on change.
        if (key.equals(PreferenceKeys.PREF_VOICE_SETTINGS)) {
            // User wants to turn on voice, but we need to show the warning
            // message
            if (!mVoiceOn
                    && !prefs.getString(PreferenceKeys.PREF_VOICE_SETTINGS, mVoiceModeOff).equals(
                            mVoiceModeOff)) {
                showVoiceConfirmation();
            }
        }
        mVoiceOn = !prefs.getString(PreferenceKeys.PREF_VOICE_SETTINGS, mVoiceModeOff).equals(
                mVoiceModeOff);
        // Runs for every key, not only voice_mode, so the summary always reflects the stored
        // value.
        updateVoiceModeSummary();
        logger.debug("onSharedPreferenceChanged() key: {0}", key);

        // Only keys that affect the dictionaries rebuild them; here growing_dictionary is matched
        // as a literal, while the other keys come from string resources.
        if (PreferenceKeys.PREF_GROWING_DICTIONARY.equals(key)
        || getResources().getString(R.string.key_enable_contacts_dictionary).equals(key)
        || getResources().getString(R.string.key_enable_sms_dictionary).equals(key)
        || getResources().getString(R.string.key_auto_approve_count).equals(key))
            this.getOptionHandler().updateDictionarySettings();

        // Button settings are pushed to the OptionHandler on every change, whatever the key.
        this.getOptionHandler().updateButtonSettings();
    }

    /**
     * Clearing the flag first means an OK from an earlier showing cannot stop onDismiss from
     * switching voice off again.
     */
    private void showVoiceConfirmation() {
        mOkClicked = false;
        showDialog(VOICE_INPUT_CONFIRM_DIALOG);
    }

    private void updateVoiceModeSummary() {
        // Picks the summary at the same position as the current value in the list, so the summary
        // array must be ordered like the list values, and the current value must be one of them.
        mVoicePreference
                .setSummary(getResources().getStringArray(
                        R.array.voice_input_modes_summary)[mVoicePreference
                        .findIndexOfValue(mVoicePreference.getValue())]);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        final Dialog dialog;
        switch (id) {
        case VOICE_INPUT_CONFIRM_DIALOG:
            // On cancel the value is set back to off, and that write re-enters
            // onSharedPreferenceChanged and clears mVoiceOn. On OK only the flag is set, which
            // onDismiss reads afterwards.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
                        mVoicePreference.setValue(mVoiceModeOff);
                        mLogger.settingsWarningDialogCancel();
                    } else if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                        mOkClicked = true;
                        mLogger.settingsWarningDialogOk();
                    }
                    updateVoicePreference();
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.voice_warning_title).setPositiveButton(
                            android.R.string.ok, listener).setNegativeButton(
                            android.R.string.cancel, listener);
            // The supported locales come from a settings string, with a built-in fallback, split
            // on whitespace; because trailing empty strings are dropped, the trailing space in the
            // fallback adds no empty entry.
            ArrayList<String> voiceInputSupportedLocales = new ArrayList<String>(Arrays
                    .asList(SettingsUtil.getSettingsString(
                            getContentResolver(),
                            "latin_ime_voice_input_supported_locales",
                            "en en_US en_GB en_AU en_CA en_IE en_IN en_NZ en_SG en_ZA ")
                            .split("\\s+")));

            // Matched against the default locale's toString form, for example en_US; a default
            // such as fr_FR is not in the fallback list, so the message below starts with the
            // locale-not-supported warning.
            boolean localeSupported = voiceInputSupportedLocales
                    .contains(Locale.getDefault().toString());
            if (localeSupported) {
                String message = getString(R.string.voice_warning_may_not_understand)
                        + "\n\n" + getString(R.string.voice_hint_dialog_message);
                builder.setMessage(message);
            } else {
                String message = getString(R.string.voice_warning_locale_not_supported)
                        + "\n\n"
                        + getString(R.string.voice_warning_may_not_understand)
                        + "\n\n"
                        + getString(R.string.voice_hint_dialog_message);
                builder.setMessage(message);
            }

            // The dismiss listener is attached here so that closing the dialog by any route
            // reaches onDismiss. With managed dialogs this method runs only on the first
            // showDialog for the id, so the message and the shown event are produced then.
            dialog = builder.create();
            dialog.setOnDismissListener(this);
            mLogger.settingsWarningDialogShown();
            break;
        default:
            logger.error("unknown dialog {0}", id);
            dialog = null;
        }
        return dialog;
    }

    /**
     * Also runs after back or an outside touch, when neither button was clicked; in that case
     * mOkClicked stays false and voice is switched off.
     */
    public void onDismiss(DialogInterface dialog) {
        mLogger.settingsWarningDialogDismissed();
        if (!mOkClicked) {
            // Voice input was not confirmed, so switch it off again
            mVoicePreference.setValue(mVoiceModeOff);
        }
    }

    /**
     * Called after each button click so the logger records the voice setting that results from the
     * user's choice.
     */
    private void updateVoicePreference() {
        boolean isChecked = !mVoicePreference.getValue().equals(mVoiceModeOff);
        if (isChecked) {
            mLogger.voiceInputSettingEnabled();
        } else {
            mLogger.voiceInputSettingDisabled();
        }
    }

    private void removePrefFromGroup(PreferenceGroup group, String prefName) {
        // Does nothing when either the group or the preference cannot be found.
        Preference pref = findPreference(prefName);
        if ((group != null) && (pref != null))
            group.removePreference(pref);
    }

    public OptionHandler getOptionHandler()
    {
        return ((ZalneVikApplication)this.getApplication())
            .getOptionHandler();
    }
}
