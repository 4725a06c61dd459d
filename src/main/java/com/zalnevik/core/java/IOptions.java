package com.zalnevik.core.java;

import java.util.Set;

/**
 * Keyboard options provider
 * 
 */
public interface IOptions {
	
	/**
	 * One of possible auto approve count values - {@code disabled}.  
	 */
	static final int AUTO_APPROVE_OFF = -1;

	/**
	 * Default auto approve count. 
	 */
	static final int DEFAULT_AUTO_APPROVE_COUNT = -1;
	
	/**
	 * Default resize in portrait mode flag value. 
	 */
	static final boolean DEFAULT_RESIZE_IN_PORTRAIT_MODE = true;
	
	/**
	 * Default resize in landscape mode flag value. 
	 */
	static final boolean DEFAULT_RESIZE_IN_LANDSCAPE_MODE = false;
	
	/**
	 * Default drag threshold value for undefined device. 
	 */
	static final float SPACE_BAR_DRAG_THRESHOLD_UNDEFINED = 0;
	
	/**
	 * No nearby keys typing hints. 
	 */
	static final int ALTERNATE_TYPING_NONE = 0;
	
	/**
	 * Alternate typing feature - nearby keys hints are enabled.
	 */
	static final int ALTERNATE_TYPING_NEARBY_BUTTONS = 2;
	
	/**
	 * Default nearby keys typing feature enable/disable flag. 
	 */
	static final boolean DEFAULT_IS_NEARBY_BUTTONS_TYPINGE_NABLED = true;
	
	/**
	 * Default "changing buttons color" flag value.
	 */
	static final boolean DEFAULT_CHANGE_BUTTONS_COLOR_MODE = true;

	/**
	 * Default "highlight on keypress" flag value.
	 */
	static final boolean DEFAULT_HIGHLIGHT_ON_KEYPRESS = true;

	/**
	 * Default "hint on keypress" flag value.
	 */
	static final boolean DEFAULT_HINT_ON_KEYPRESS = true;

	/**
	 * Default keyboard theme.
	 */
	static final int DEFAULT_KEYBOARD_THEME = 3;

	/**
	 * Default user dictionary enable/disable flag.
	 */
	static final boolean DEFAULT_USER_DICTIONARY_ENABLED = true;

	/**
	 * Default sms dictionary enable/disable flag.
	 */
	static final boolean DEFAULT_SMS_DICTIONARY_ENABLED = true;

	/**
	 * Default contacts dictionary enable/disable flag.
	 */
	static final boolean DEFAULT_CONTACTS_DICTIONARY_ENABLED = true;
	
	/**
	 * Option value for built-in dictionary.
	 */
	static final int THICK_BUTTONS_DICTIONARY = 0;
	
	/**
	 * Option value for the user dictionary.
	 */
	static final int USER_DICTIONARY = 1;
	
	/**
	 * Default growing dictionary.
	 */
	static final int DEFAULT_GROWING_DICTIONARY = THICK_BUTTONS_DICTIONARY;
	
	

	/**
	 * Getter for <code>(int) growingDictionary</code> field.
	 * 
	 * @return value.
	 */
	int getGrowingDictionary();

	
	/**
	 * Get maximum button ratio.
	 * 
	 * @return maximum button ratio. 
	 */
	float getMaxButtonRatio();
	
	/**
	 * Get minimum button ratio.
	 * 
	 * @return minimum button ratio. 
	 * @see #getMaxButtonRatio()
	 */
	float getMinButtonRatio();

	/**
	 * Check if nearby buttons typing is enabled.
	 */
	boolean isNearbyButtonsTypingEnabled();

	/**
	 * Get alternate typing type. 
	 * 
	 * @return alternate typing type. {@link IOptions}.
	 */
	int getAlternateTypingType();

	
	/**
	 * Listeners registered here are told through optionsChanged() when options change.
	 */
	void addListener(IOptionsListener listener);

	void removeListener(IOptionsListener listener);

	
	/**
	 * Language identifiers of the enabled languages; a Set holds each at most once.
	 */
	Set<String> getEnabledLanguages();
	
	/**
	 * Check if resizing is enabled for landscape mode
	 * 
	 * @return {@code true} if resizing is enabled 
	 */
	boolean canResizeInLandscapeMode();
	
	/**
	 * Check if resizing is enabled for portrait mode
	 * 
	 * @return {@code true} if resizing is enabled 
	 */
	boolean canResizeInPortraitMode();
	
	/**
	 * @return value of feature - auto insertion of highlighted word when space pressed
	 */
	int getAutoApproveCount();

	/**
	 * Check if user dictionary is enabled.
	 * 
	 * @return {@code true} if user dictionary mode in use.
	 */
	boolean isUserDictionaryEnabled();

	/**
	 * Check if sms dictionary is enabled.
	 * 
	 * @return {@code true} if sms dictionary mode in use.
	 */
	boolean isSmsDictionaryEnabled();

	/**
	 * Check if contacts dictionary is enabled.
	 * 
	 * @return {@code true} if contacts dictionary mode in use.
	 */
	boolean isContactsDictionaryEnabled();
}
