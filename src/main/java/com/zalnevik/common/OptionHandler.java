/*
 * Loads keyboard options from default shared preferences, gated by the feature manager, and
 * forwards word import and export to the engine. readOptions fills a fresh CommonOptions.
 * updateButtonSettings and updateDictionarySettings instead refresh the engine's current options
 * in place and then tell the engine which group changed. A feature that is switched off forces its
 * option off or to a fixed value, whatever the stored preference says.
 */
package com.zalnevik.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalnevik.core.DictUtils;
import com.zalnevik.core.connectors.android.UserDictionaryConnector;
import com.zalnevik.core.java.FeatureManager;
import com.zalnevik.core.java.IEngine;
import com.zalnevik.core.java.importexport.ExportWord;
import com.zalnevik.core.util.Logger;

import java.util.List;

public class OptionHandler {
	private static final Logger logger = Logger.getLogger(OptionHandler.class.getSimpleName());
	private IEngine engine;
	private Context context;
	private FeatureManager featureManager;

	public OptionHandler(IEngine engine, Context context, FeatureManager featureManager) {
		this.engine = engine;
		this.context = context;
		this.featureManager = featureManager;
	}

	public List<ExportWord> getExportWords() {
		return engine.getExportWords();
	}

	public void saveImportedWords(List<ExportWord> importedWords) {
		engine.saveImportedWords(importedWords);
	}

	/**
	 * Dictionary preferences are read before button preferences, and the context passed in is used
	 * rather than the stored one.
	 */
	public CommonOptions readOptions(Context context) {
		CommonOptions options = new CommonOptions(context, featureManager);
		updateDictionaryPreferences(options, context);
		updateButtonPreferences(options, context);
		return options;
	}

	/** Reads settings from the preferences. */
	public void updateButtonSettings() {
		logger.debug("updateButtonSetting()");
		// The engine's options must be CommonOptions because updateButtonPreferences casts them.
		// The engine is notified only after every field has been refreshed.
		updateButtonPreferences((Options) engine.getOptions(), context);
		engine.processButtonOptionsChanged();
	}

	/** Reads settings from the preferences. */
	public void updateDictionarySettings() {
		logger.debug("updateDictionarySettings()");
		updateDictionaryPreferences((Options) engine.getOptions(), context);
		engine.processDictionaryOptionsChanged();
	}

	/** Loads the button preferences from the preferences. */
	private void updateButtonPreferences(Options options, Context context) {
		logger.debug("updateButtonPreferences() - updating preferences");

		options.setMaxButtonRatio(CommonUtils.getMaxButtonRatio(context));
		// The minimum is derived from the effective maximum, so it must be computed after
		// setMaxButtonRatio; getMaxButtonRatio returns 1 when invisible enlargement mode is on.
		options.setMinButtonRatio(DictUtils.getMinButtonRatio(context, options.getMaxButtonRatio()));

		logger.debug("updateButtonPreferences() min: {0}, likely: {1}", options.getMinButtonRatio(),
				options.getMaxButtonRatio());

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Without the fast input feature the type is forced to 0. Otherwise the stored string is
		// parsed with 2 as the default, and setAlternateTypingType throws for anything but 0 or 2.
		// A non-numeric string throws NumberFormatException.
		if (!featureManager.isFastInputEnabled()) {
			options.setAlternateTypingType(0);
		} else {
			options.setAlternateTypingType(Integer.valueOf(prefs.getString(PreferenceKeys.PREF_KEY_FAST_INPUT_TYPE,
					Integer.toString(Options.getDefaultAlternateTypingType(featureManager)))));
		}
		options.setResizeInLandscapeMode(prefs.getBoolean(PreferenceKeys.PREF_RESIZE_IN_LANDSCAPE_MODE, false));
		options.setResizeInPortraitMode(prefs.getBoolean(PreferenceKeys.PREF_RESIZE_IN_PORTRAIT_MODE, true));
		((CommonOptions) options).setChangeButtonsColorMode(prefs.getBoolean(PreferenceKeys.PREF_CHANGE_BUTTONS_COLOR_MODE, true));
		options.setSoundOn(prefs.getBoolean(PreferenceKeys.PREF_SOUND_ON, Options.isDefaultSoundOn(featureManager)));

		logger.debug(
				"updateButtonPreferences() alternateTypingType: {0}, hintOnKeypress: {1}, highlightOnKeypress: {2}",
				options.getAlternateTypingType(), options.isHintOnKeypress(), options.isHighlightOnKeypress());
	}

	/** Loads the dictionary preferences from the preferences. */
	private void updateDictionaryPreferences(Options options, Context context) {
		logger.debug("updateDictionaryPreferences() - updating preferences");

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int growingDictionary = getGrowingDictionary(prefs, context);
		options.setGrowingDictionary(growingDictionary);
		// Each dictionary source is on only when its feature is enabled and its preference, which
		// defaults to true, is set.
		if (!featureManager.isSmsDictionaryEnabled()) {
			options.setSmsDictionaryEnabled(false);
		} else {
			options.setSmsDictionaryEnabled(prefs.getBoolean(PreferenceKeys.PREF_SMS_DICTIONARY, true));
		}
		if (!featureManager.isContactsDictionaryEnabled()) {
			options.setContactsDictionaryEnabled(false);
		} else {
			options.setContactsDictionaryEnabled(prefs.getBoolean(PreferenceKeys.PREF_CONTACTS_DICTIONARY, true));
		}
		if (!featureManager.isUserDictionaryEnabled()) {
			options.setUserDictionaryEnabled(false);
		} else {
			options.setUserDictionaryEnabled(prefs.getBoolean(PreferenceKeys.PREF_USER_DICTIONARY, true));

		}

		logger.debug("updateDictionaryPreferences() growingDictionary: " + growingDictionary);

		options.setAutoApproveCount(getAutoApproveCount(context));
	}

	/**
	 * Returns the growing dictionary mode selected in preferences. When the
	 * user dictionary connector is enabled, any value other than 1 becomes 0.
	 */
	private int getGrowingDictionary(SharedPreferences prefs, Context context) {
		// Example: a stored "2" becomes 0 when the connector is enabled. Otherwise it passes
		// through unchanged, and setGrowingDictionary rejects it with IllegalArgumentException.
		int growingDictionary = Integer.valueOf(prefs.getString(PreferenceKeys.PREF_GROWING_DICTIONARY, "0"));
		if (UserDictionaryConnector.isEnabled(context, featureManager) && growingDictionary != 1) {
			growingDictionary = 0;
		}
		return growingDictionary;
	}

	private int getAutoApproveCount(Context context) {
		// Stays -1 when word approval is disabled. Otherwise the stored string, keyed by a string
		// resource and defaulting to "-1", is parsed, so a non-numeric value throws
		// NumberFormatException.
		int autoApproveCount = -1;
		if (featureManager.isWordApprovalEnabled()) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String prefsKey = context.getString(R.string.key_auto_approve_count);
			String defaultValue = Integer.toString(autoApproveCount);
			String prefValue = prefs.getString(prefsKey, defaultValue);
			autoApproveCount = Integer.parseInt(prefValue);
		}
		logger.debug("getAutoApproveCount()  {0}", autoApproveCount);
		return autoApproveCount;
	}

}
