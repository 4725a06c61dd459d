/*
 * Holds the keyboard and dictionary settings behind the option getters, starting from defaults
 * computed at construction. The constructor reads the button ratios from preferences and takes the
 * typing type, the sound default and the fast input flag from the feature manager. OptionHandler
 * then overwrites fields through the setters. Two setters validate their values and throw
 * IllegalArgumentException for anything else.
 */
package com.zalnevik.common;

import android.content.Context;

import com.zalnevik.core.DictUtils;
import com.zalnevik.core.java.DefaultOptions;
import com.zalnevik.core.java.FeatureManager;
import com.zalnevik.core.java.IOptions;
import com.zalnevik.core.util.Logger;

import java.util.Set;

/**
 * Contains all options which can be read from application preferences. Base options with defaults
 * taken from preferences and the feature manager at construction.
 */
public class Options extends DefaultOptions implements IOptions {
	private static final Logger logger = Logger.getLogger(Options.class.getSimpleName());

	private float maxButtonRatio;
	private float minButtonRatio;

	private int alternateTypingType = 0;
	/**
	 * Captured once in the constructor, so later feature changes do not reach
	 * isNearbyButtonsTypingEnabled.
	 */
	private boolean isFastInputEnabled;
	private boolean soundOn;

	private boolean resizeInLandscapeMode = false;
	private boolean resizeInPortraitMode = true;
	private boolean hintOnKeypress = true;
	/**
	 * OptionHandler does not read the hint and highlight flags from preferences; they stay true
	 * unless a setter is called.
	 */
	private boolean highlightOnKeypress = true;
	private int growingDictionary = 0;
	private boolean smsDictionaryEnabled = true;
	private boolean contactsDictionaryEnabled = true;
	private boolean userDictionaryEnabled = true;
	/**
	 * -1 is also the value OptionHandler uses when word approval is disabled.
	 */
	private int autoApproveCount = -1;

	/**
	 * Both drag thresholds start at 0 until their setters are called.
	 */
	private float spaceBarDragThresholdLandscape = 0;
	private float spaceBarDragThresholdPortrait = 0;

	private boolean invisibleEnlargementMode = false;

	public Options(Context context, FeatureManager featureManager) {
		maxButtonRatio = CommonUtils.getMaxButtonRatio(context);
		// The minimum depends on the maximum just read, so this order matters.
		minButtonRatio = DictUtils.getMinButtonRatio(context, maxButtonRatio);
		alternateTypingType = getDefaultAlternateTypingType(featureManager);
		// These defaults come from the same static helpers that OptionHandler uses as preference
		// fallbacks, so a missing preference yields the same value as a fresh object.
		soundOn = isDefaultSoundOn(featureManager);
		isFastInputEnabled = featureManager.isFastInputEnabled();

		logger.debug("Options<init> maxButtonRatio: {0}, minButtonRatio: {1}", maxButtonRatio, minButtonRatio);

	}

	/**
	 * Returns 2 when the fast input feature is enabled, otherwise 0; these are the only two values
	 * setAlternateTypingType accepts.
	 */
	public static int getDefaultAlternateTypingType(FeatureManager featureManager) {
		int defaultAlternateTypingType = 0;
		if (featureManager.isFastInputEnabled()) {
			defaultAlternateTypingType = 2;
		}

		return defaultAlternateTypingType;
	}

	public static boolean isDefaultSoundOn(FeatureManager featureManager) {
		return featureManager.isDefaultSoundOn();

	}

	public void setResizeInLandscapeMode(boolean resizeInLandscapeMode) {
		this.resizeInLandscapeMode = resizeInLandscapeMode;
	}

	@Override
	public boolean canResizeInLandscapeMode() {
		return resizeInLandscapeMode;
	}

	public void setResizeInPortraitMode(boolean resizeInPortraitMode) {
		this.resizeInPortraitMode = resizeInPortraitMode;
	}

	@Override
	public boolean canResizeInPortraitMode() {
		return resizeInPortraitMode;
	}

	@Override
	public float getMaxButtonRatio() {
		// Invisible enlargement mode overrides the stored ratio with 1; getMinButtonRatio has no
		// such override.
		return invisibleEnlargementMode ? 1 : maxButtonRatio;
	}

	public void setMaxButtonRatio(float maxButtonRatio) {
		this.maxButtonRatio = maxButtonRatio;
	}

	@Override
	public float getMinButtonRatio() {
		return minButtonRatio;
	}

	public void setMinButtonRatio(float minButtonRatio) {
		this.minButtonRatio = minButtonRatio;
	}

	@Override
	public int getAlternateTypingType() {
		return alternateTypingType;
	}

	public void setAlternateTypingType(int alternateTypingType) {
		// Rejects any type other than 0 or 2; for example, 1 throws IllegalArgumentException.
		if (alternateTypingType != 0 && alternateTypingType != 2) {
			throw new IllegalArgumentException("illegal alternateTypingType: " + alternateTypingType);
		}

		this.alternateTypingType = alternateTypingType;
	}

	@Override
	public boolean isNearbyButtonsTypingEnabled() {
		// Requires both the feature flag captured at construction and type 2; for example, type 2
		// with the feature off gives false.
		return isFastInputEnabled && alternateTypingType == 2;
	}

	@Override
	public int getGrowingDictionary() {
		return growingDictionary;
	}

	public void setGrowingDictionary(int growingDictionary) {
		// Only 0 and 1 are valid. OptionHandler maps other stored values to 0 only when the user
		// dictionary connector is enabled.
		if (growingDictionary != 0 && growingDictionary != 1) {
			throw new IllegalArgumentException("invalid growingDictionary: " + growingDictionary);
		} else {
			this.growingDictionary = growingDictionary;
		}
	}

	@Override
	public boolean isSmsDictionaryEnabled() {
		return smsDictionaryEnabled;
	}

	public void setSmsDictionaryEnabled(boolean smsDictionaryEnabled) {
		this.smsDictionaryEnabled = smsDictionaryEnabled;
	}

	@Override
	public boolean isContactsDictionaryEnabled() {
		return contactsDictionaryEnabled;
	}

	public void setContactsDictionaryEnabled(boolean contactsDictionaryEnabled) {
		this.contactsDictionaryEnabled = contactsDictionaryEnabled;
	}

	@Override
	public boolean isUserDictionaryEnabled() {
		return userDictionaryEnabled;
	}

	public void setUserDictionaryEnabled(boolean userDictionaryEnabled) {
		this.userDictionaryEnabled = userDictionaryEnabled;
	}

	public boolean isHighlightOnKeypress() {
		return highlightOnKeypress;
	}

	public void setHighlightOnKeypress(boolean highlightOnKeypress) {
		this.highlightOnKeypress = highlightOnKeypress;
	}

	public boolean isHintOnKeypress() {
		return hintOnKeypress;
	}

	public void setHintOnKeypress(boolean hintOnKeypress) {
		this.hintOnKeypress = hintOnKeypress;
	}

	@Override
	public int getAutoApproveCount() {
		return autoApproveCount;
	}

	public void setAutoApproveCount(int autoApproveCount) {
		this.autoApproveCount = autoApproveCount;
	}

	@Override
	public Set<String> getEnabledLanguages() {
		return super.getEnabledLanguages();
	}

	public float getSpaceBarDragThresholdLandscape() {
		return spaceBarDragThresholdLandscape;
	}

	public void setSpaceBarDragThresholdLandscape(float spacebarDragThresholdLandscape) {
		this.spaceBarDragThresholdLandscape = spacebarDragThresholdLandscape;
	}

	public float getSpaceBarDragThresholdPortrait() {
		return spaceBarDragThresholdPortrait;
	}

	public void setSpaceBarDragThresholdPortrait(float spacebarDragThresholdPortrait) {
		this.spaceBarDragThresholdPortrait = spacebarDragThresholdPortrait;
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
	}

}
