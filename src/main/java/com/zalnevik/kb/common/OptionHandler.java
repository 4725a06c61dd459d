/*
 * Moves settings between Android's default shared preferences and the engine's Options.
 * readOptions builds a fresh Options at startup by running the dictionary reader and then the
 * button reader. Later, an instance that holds the engine and context re-runs one reader against
 * the engine's current Options and calls the matching engine notification, or writes a resize flag
 * into both Options and preferences. Feature switches in CoreConfig take precedence over stored
 * choices: a switched-off feature always gets a fixed value, whatever the user saved. Several
 * values are stored as strings and parsed, so a malformed entry throws NumberFormatException.
 */
package com.zalnevik.kb.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalnevik.R;
import com.zalnevik.core.CoreConfig;
import com.zalnevik.core.CoreUtils;
import com.zalnevik.core.Engine;
import com.zalnevik.core.Options;
import com.zalnevik.core.connectors.android.UserDictionaryConnector;
import com.zalnevik.core.util.Logger;

public class OptionHandler {
    /** {@link Logger} */
    private static final Logger logger = Logger.getLogger(OptionHandler.class.getSimpleName());
	/** Shared Preference Name for Input Language */
	public static final String PREF_INPUT_LANGUAGE = "input_language";
	/** Shared Preference Name for Selected Languages */
	public static final String PREF_SELECTED_LANGUAGES = "selected_languages";
	/** Shared Preference Name for Prediction mode */
	public static final String PREF_PREDICTION_SETTINGS = "prediction_settings";
	/** Shared Preference Name for Vibrate mode */
	public static final String PREF_VIBRATE_ON = "vibrate_on";
	/** Shared Preference Name for Sound mode */
	public static final String PREF_SOUND_ON = "sound_on";
	/** Shared Preference Name for Voice mode */
	public static final String PREF_VOICE_SETTINGS = "voice_mode";
	/** Shared Preference Name for Dictionary Settings screen */
	public static final String PREF_DICTIONARY_SETTINGS = "dictionary_settings";
	/** Shared Preference Name for Text Auto-completion mode */
	public static final String PREF_AUTO_COMPLETE = "auto_complete";
	/** Shared Preference Name for Suggestion Strip Display mode */
	public static final String PREF_SHOW_SUGGESTIONS = "show_suggestions";
	/** Shared Preference Name for Text Auto correction mode */
	public static final String PREF_QUICK_FIXES = "quick_fixes";
	/** Shared Preference Name for Adding contact data to Dictionary */
	public static final String PREF_CONTACTS_DICTIONARY = "key_enable_contacts_dictionary";
	/**
	 * Key for the SMS dictionary toggle. It is read only when CoreConfig allows the SMS
	 * dictionary, and it defaults to true.
	 */
	public static final String PREF_SMS_DICTIONARY = "key_enable_sms_dictionary";
    /** Shared Preference Name for Resize in Landscape mode */
    private static final String PREF_RESIZE_IN_LANDSCAPE_MODE = "key_resize_in_landscape_mode";
    /** Shared Preference Name for Resize in Portrait mode */
    private static final String PREF_RESIZE_IN_PORTRAIT_MODE = "key_resize_in_portrait_mode";

    /**
     * Engine whose Options the instance methods update and which they then notify; context is used
     * for every preference and resource lookup.
     */
    private Engine engine;
    private Context context;

	public OptionHandler(Engine engine, Context context) {
	    this.engine = engine;
	    this.context = context;
	}

	/**
	 * Only fills fields on a new Options, without notifying anything, which suits startup, before
	 * any engine exists.
	 */
	public static Options readOptions(Context context) {
	    Options options = new Options(context);
	    updateDictionaryPreferences(options, context);
	    updateButtonPreferences(options, context);
        return options;
	}

    /**
     * Re-reads button preferences and notifies the engine.
     */
	public void updateButtonSetting() {
	    logger.debug("updateButtonSetting()");
	    // Options are updated in place before the notification, so the engine already sees the new
	    // values when processButtonOptionsChanged runs.
	    updateButtonPreferences(engine.getOptions(), context);
        engine.processButtonOptionsChanged();
    }

    /**
     * Re-reads dictionary preferences and notifies the engine.
     */
    public void updateDictionarySettings() {
        logger.debug("updateDictionarySettings()");
        updateDictionaryPreferences(engine.getOptions(), context);
        engine.processDictionaryOptionsChanged();
    }

    /**
     * Sets resize in landscape mode.
     */
    public void setResizeInLandscapeMode(boolean resizeInLandscapeMode) {
        // Applied to the current Options at once, and saved with a synchronous commit so that the
        // next readOptions restores the same value.
        engine.getOptions().setResizeInLandscapeMode(resizeInLandscapeMode);

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PREF_RESIZE_IN_LANDSCAPE_MODE, resizeInLandscapeMode);
        editor.commit();
    }

    /**
     * Sets resize in portrait mode.
     */
    public void setResizeInPortraitMode(boolean resizeInPortraitMode) {
        engine.getOptions().setResizeInPortraitMode(resizeInPortraitMode);
        
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PREF_RESIZE_IN_PORTRAIT_MODE, resizeInPortraitMode);
        editor.commit();
    }

    public static int getGrowingDictionary(SharedPreferences sharedPref, Context context) {
        // Stored as a string with default "1"; Integer.valueOf throws NumberFormatException on
        // text that is not a number.
        String growingDict = sharedPref.getString("growing_dictionary", "1");
        int dict = Integer.valueOf(growingDict);
        // While the user dictionary connector is active, any nonzero level is capped to 1 and 0
        // stays 0; for example, stored "2" returns 1 and stored "0" returns 0.
        if (UserDictionaryConnector.isEnabled(context)) {
            if (dict != Options.USER_DICTIONARY) {
                dict = Options.THICK_BUTTONS_DICTIONARY; // disable full growing dictionary when UserDictionaryConnector is active
            }
        }
        return dict;
    }

    public void onOrientationChange() {
        // Only the space bar drag thresholds are re-read here, and the engine gets no change
        // notification.
        updateOrientationDependantPreferences(engine.getOptions(), context);
    }

    private static void updateDictionaryPreferences(Options options, Context context) {
        logger.debug("updateDictionaryPreferences() - updating preferences");
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        int growingDictionary = getGrowingDictionary(sharedPref, context);
        options.setGrowingDictionary(growingDictionary);
                        
        // For both the SMS and contacts dictionaries, a feature switched off in CoreConfig forces
        // false; otherwise the stored choice is used, defaulting to true.
        if (!CoreConfig.isSmsDictionaryEnabled()) {
            options.setSmsDictionaryEnabled(false);
        } else {
            boolean smsDictionaryEnabled = sharedPref.getBoolean(PREF_SMS_DICTIONARY, true);
            options.setSmsDictionaryEnabled(smsDictionaryEnabled);
        }
        
        if (!CoreConfig.isContactsDictionaryEnabled()) {
            options.setContactsDictionaryEnabled(false);
        } else {
            boolean contactsDictionaryEnabled = sharedPref.getBoolean(PREF_CONTACTS_DICTIONARY, true);
            options.setContactsDictionaryEnabled(contactsDictionaryEnabled);
        }
        logger.debug("updateDictionaryPreferences() growingDictionary: " + growingDictionary);
        // Becomes -1 when word approval is disabled in CoreConfig.
        options.setAutoApproveCount(OptionHandler.getAutoApproveCount(context));
    }

    private static void updateButtonPreferences(Options options, Context context) {
        logger.debug("updateButtonPreferences() - updating preferences");
        // The max ratio is set first because the min ratio is computed from it.
        options.setMaxButtonRatio(CoreUtils.getMaxButtonRatio(context));
        options.setMinButtonRatio(CoreUtils.getMinButtonRatio(context, options.getMaxButtonRatio()));
        logger.debug("updateButtonPreferences() min: {0}, likely: {1}", options.getMinButtonRatio(), options.getMaxButtonRatio());
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // With fast input switched off, the typing type is forced to 0; otherwise the stored
        // string, defaulting to the Options default, is parsed.
        if (!CoreConfig.isFastInputEnabled()) {
            options.setAlternateTypingType(Options.ALTERNATE_TYPING_NONE);
        } else {
            String alternateTypingTypeStr = sharedPref.getString("key_fast_input_type", Integer.toString(Options.getDefaultAlternateTypingType()));
            options.setAlternateTypingType(Integer.valueOf(alternateTypingTypeStr));
        }
        // Landscape resize defaults to off and portrait to on; these read the same keys that the
        // two setters write.
        options.setResizeInLandscapeMode(sharedPref.getBoolean(PREF_RESIZE_IN_LANDSCAPE_MODE, false));
        options.setResizeInPortraitMode(sharedPref.getBoolean(PREF_RESIZE_IN_PORTRAIT_MODE, true));

        // Without performance tuning, hints and highlights are both forced on; with it, each
        // follows the slow-CPU check and the user's stored choice.
        if (CoreConfig.isPerformanceTuningEnabled()) {
            options.setHintOnKeypress(isHintOnKeypress(context));
            options.setHighlightOnKeypress(isHighlightOnKeypress(context));
        } else {
            options.setHintOnKeypress(true);
            options.setHighlightOnKeypress(true);
        }
        options.setSoundOn(sharedPref.getBoolean(PREF_SOUND_ON, Options.isDefaultSoundOn()));
        // The same refresh also runs alone from onOrientationChange, so the thresholds are updated
        // both here and on every rotation.
        updateOrientationDependantPreferences(options, context);
        updateStickyButtonsPreferences(options, context);
        logger.debug("updateButtonPreferences() alternateTypingType: {0}, hintOnKeypress: {1}, highlightOnKeypress: {2}", 
                options.getAlternateTypingType(), options.isHintOnKeypress(), options.isHighlightOnKeypress());
    }

    private static void updateOrientationDependantPreferences(Options options, Context context) {
        // 0 means not set. Only the threshold for the current orientation falls back to the
        // resource default, so the other one can stay 0.
        float portraitThreshold = 0;
        float landscapeThreshold = 0;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String spaceBarDragThreshold = context.getString(R.string.key_space_bar_drag_threshold_portrait);
        if (sharedPref.contains(spaceBarDragThreshold)) {
            // Once contains is true the stored string is parsed, so the default passed to
            // getString is never used, and a stored nonpositive value still leads to the fallback
            // below.
            portraitThreshold = Float.parseFloat(sharedPref.getString(spaceBarDragThreshold, Float.toString(portraitThreshold)));
        }
        spaceBarDragThreshold = context.getString(R.string.key_space_bar_drag_threshold_landscape);
        if (sharedPref.contains(spaceBarDragThreshold)) {
            landscapeThreshold = Float.parseFloat(sharedPref.getString(spaceBarDragThreshold, Float.toString(landscapeThreshold)));
        }
        spaceBarDragThreshold = context.getResources().getString(R.string.spacebar_drag_threshold);
        float defaultThreshold = Float.parseFloat(spaceBarDragThreshold);
        // For example, in portrait with no portrait key stored, portraitThreshold goes from 0 to
        // the resource default, while an unset landscape value stays 0 until a later call runs in
        // landscape.
        if (CoreUtils.isLandscapeOrientation(context)) {                        
            if (landscapeThreshold <= 0) {
                landscapeThreshold = defaultThreshold;
            }
        } else {
            if (portraitThreshold <= 0) {
                portraitThreshold = defaultThreshold;
            }
        }
        logger.info("updateOrientationDependantPreferences() defaultThreshold: {0}, portrait: {1}, landscape: {2}", 
                defaultThreshold, portraitThreshold, landscapeThreshold);
        options.setSpaceBarDragThresholdLandscape(landscapeThreshold);
        options.setSpaceBarDragThresholdPortrait(portraitThreshold);
    }

    private static void updateStickyButtonsPreferences(Options options, Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getString(R.string.key_sticky_area_fraction);
        // One variable holds three different preference keys in turn; the sticky area fraction is
        // stored as a string and defaults to 0.7.
        options.setStickyAreaFraction(getFloatPreference(sharedPref, key, 0.7f));
        key = context.getString(R.string.key_sticky_buttons_with_various_width);
        options.setStickyButtonsWithVariousWidth(sharedPref.getBoolean(key, false));
        key = context.getString(R.string.key_sticky_buttons);
        options.setStickyButtonsEnabled(sharedPref.getBoolean(key, true));
    }

    public static int getAutoApproveCount(Context context) {
    	// Gives -1 both when word approval is disabled and when no value has been stored.
    	int ret = Options.AUTO_APPROVE_OFF;
    	if (CoreConfig.isWordApprovalEnabled()) {
	        String key = context.getString(R.string.key_auto_approve_count);
	        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
	        // The stored value is a string; parseInt throws NumberFormatException if it is not an
	        // integer.
	        String value = sharedPref.getString(key, Integer.toString(Options.AUTO_APPROVE_OFF));
	        ret =  Integer.parseInt(value);
    	}
        logger.debug("getAutoApproveCount()  {0}", ret);
        return ret;
    }

    public static boolean isAutoPerformanceTuning(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getString(R.string.key_performance_tuning_type);
        String defaultValue = context.getString(R.string.performance_tuning_type_value_auto);
        String value = sharedPref.getString(key, defaultValue);
        // True when the stored tuning type equals the auto value, including when nothing is
        // stored, because the default is that same value.
        return defaultValue.equals(value);
    }
    
    public static boolean isHintOnKeypress(Context context) {
    	boolean ret = true;
        // Auto tuning on a slow CPU turns hints off regardless of the stored preference; in every
        // other case the preference, defaulting to true, decides.
        if (isAutoPerformanceTuning(context) && CoreUtils.isSlowCpu(context)) {
        	ret = false;
        } else {
	        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
	        String key = context.getString(R.string.key_hint_on_keypress);
	        ret = sharedPref.getBoolean(key, true);
        }
        return ret;
    }
    
    public static boolean isHighlightOnKeypress(Context context) {
        boolean ret = true;
        // Same rule as isHintOnKeypress, applied to the highlight preference.
        if (isAutoPerformanceTuning(context) && CoreUtils.isSlowCpu(context)) {
            ret = false;
        } else {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            String key = context.getString(R.string.key_highlight_on_keypress);
            ret = sharedPref.getBoolean(key, true);
        }
        return ret;
    }

    private static float getFloatPreference(SharedPreferences sharedPref, String key, float defaultValue) {
        // The float is stored as a string, so text that cannot be parsed throws
        // NumberFormatException.
        return Float.parseFloat(sharedPref.getString(key, Float.toString(defaultValue)));
    }
}
