/*
 * Supplies a fixed set of option values. Listeners are ignored, every feature switch returns a
 * constant, and button ratios run from 0.7 to 1.5. The enabled languages are every key in
 * fullLanguageKeyList, copied once in a static block. Nothing here changes after construction, so
 * adding a listener has no effect and no notification is ever sent.
 */
package com.zalnevik.core.java;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DefaultOptions implements IOptions {

	public static final String KEY_LANGUAGE_SERBIAN_LATIN = "sr_la";
	public static final String KEY_LANGUAGE_KOREAN = "ko";
	public static final String KEY_LANGUAGE_ENGLISH_US = "en_US";
	
	public static final String KEY_LANGUAGE_TRANSLIT = "tbtranslit";

	/**
	 * These keys are copied into a HashSet below, so the listed order is not kept and a repeated
	 * entry would count only once.
	 */
	private static final String[] fullLanguageKeyList = new String[] {
		KEY_LANGUAGE_ENGLISH_US, "de", "fr", "in",
		"it", "ru", "es", "uk",
		KEY_LANGUAGE_TRANSLIT, "bg", "hr", "sl",
		KEY_LANGUAGE_SERBIAN_LATIN, "cs","nl","et",
		"fi", "el", "hu", "lt",
		"da", "pl", "pt", "ro",
		"sk", "sv", "lv", "no",
		"tr", KEY_LANGUAGE_KOREAN, "ar", 
		"iw"
	};
	
	/**
	 * This set is static and unmodifiable, so all instances share it and callers of
	 * getEnabledLanguages cannot add or remove languages.
	 */
	private static Set<String> enabledLanguages;
	static {
		Set<String> languages = new HashSet<String>();
		for (String language : fullLanguageKeyList) {
			languages.add(language);
		}
		enabledLanguages = Collections.unmodifiableSet(languages);
	}
	
	/**
	 * These are instance fields despite their constant-style names. No setter exists, so they keep
	 * these values for the object's whole lifetime.
	 */
	private float DEFAULT_MAX_BUTTON_RATIO = 1.5f;
	private float DEFAULT_MIN_BUTTON_RATIO = 0.7f;
	
	@Override
	public void addListener(IOptionsListener listener) {
		// do nothing
	}
	
	@Override
	public void removeListener(IOptionsListener listener) {
		// do nothing
	}
	
	@Override
	public boolean isNearbyButtonsTypingEnabled() {
		return true;
	}
	
	@Override
	public boolean canResizeInLandscapeMode() {
		return false;
	}
	
	@Override
	public boolean canResizeInPortraitMode() {
		return true;
	}
	
	@Override
	public boolean isSmsDictionaryEnabled() {
		return true;
	}

	@Override
	public boolean isContactsDictionaryEnabled() {
		return true;
	}
	
	@Override
	public boolean isUserDictionaryEnabled() {
		return true;
	}
	
	@Override
	public int getGrowingDictionary() {
		return 0;
	}
	
	@Override
	public float getMaxButtonRatio() {
		return DEFAULT_MAX_BUTTON_RATIO;
	}
	
	@Override
	public float getMinButtonRatio() {
		return DEFAULT_MIN_BUTTON_RATIO;
	}
	
	@Override
	public int getAutoApproveCount() {
		return -1;
	}
	
	@Override
	public int getAlternateTypingType() {
		return 0;
	}
	
	@Override
	public Set<String> getEnabledLanguages() {
		return enabledLanguages;
	}

}
