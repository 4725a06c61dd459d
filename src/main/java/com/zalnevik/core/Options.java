/*
 * Holds the keyboard's user-adjustable settings as plain mutable fields. Each field starts from a
 * default constant, except the button ratio limits, which the constructor computes once from the
 * Context. Most setters store their argument unchecked; only setAlternateTypingType and
 * setGrowingDictionary check it against their constant sets and throw IllegalArgumentException
 * otherwise. Some values come from CoreConfig rather than from constants: the default typing type
 * and the default sound flag are read once per new instance, and the three typing-mode queries
 * read the fast input switch again on every call.
 */
package com.zalnevik.core;

import android.content.Context;

import com.zalnevik.core.util.Logger;

/**
 * <p>
 * This class is a data structure for storing various settings (options) related to the Thick Buttons keyboard.
 * </p>
 * <p/>
 * <p>
 * The intended flow of the classes that use this one, is first instantiating this class and then getting/setting its
 * fields. Other than that, no other business logic is expected from this class.
 * </p>
 */
public class Options {

    /**
     * Used only by the constructor, to log the computed button ratios.
     */
    private static final Logger logger = Logger.getLogger(Options.class.getSimpleName());

    /**
     * The only values setAlternateTypingType accepts; anything else, such as 4 or -1, is rejected.
     */
    public static final int ALTERNATE_TYPING_NONE = 0;
    public static final int ALTERNATE_TYPING_INVISIBLE_BUTTONS = 1;
    public static final int ALTERNATE_TYPING_NEARBY_BUTTONS = 2;
    public static final int ALTERNATE_TYPING_MOST_PROBABLE_BUTTONS = 3;

    /**
     * Sentinel stored in autoApproveCount to mean the feature is disabled; it is also the default.
     */
    public static final int AUTO_APPROVE_OFF = -1;

    // defaults
    public static final boolean DEFAULT_RESIZE_IN_LANDSCAPE_MODE = false;
    public static final boolean DEFAULT_RESIZE_IN_PORTRAIT_MODE = true;
    /**
     * Codes for growingDictionary; setGrowingDictionary accepts only 1 or 0.
     */
    public static final int THICK_BUTTONS_DICTIONARY = 1;
    public static final int USER_DICTIONARY = 0;
    public static final int DEFAULT_GROWING_DICTIONARY = THICK_BUTTONS_DICTIONARY;
    public static final boolean DEFAULT_SMS_DICTIONARY_ENABLED = true;
    public static final boolean DEFAULT_CONTACTS_DICTIONARY_ENABLED = true;
    /**
     * Marker meaning no drag threshold has been set; both orientation thresholds hold it until a
     * setter changes them.
     */
    public static final float SPACE_BAR_DRAG_THRESHOLD_UNDEFINED = 0.0f;
    public static final boolean DEFAULT_HINT_ON_KEYPRESS = true;
    public static final boolean DEFAULT_HIGHLIGHT_ON_KEYPRESS = true;
    public static final int DEFAULT_AUTO_APPROVE_COUNT = AUTO_APPROVE_OFF;
    public static final boolean STICKY_BUTTONS_ON = true; // default
    public static final boolean STICKY_BUTTONS_WITH_VARIOUS_WIDTH_OFF = false; // default
    /**
     * Default fraction for stickyAreaFraction; setStickyAreaFraction stores any value without a
     * range check.
     */
    public static final float DEFAULT_STICKY_AREA_FRACTION = 0.7F; // default

    // fields
    private boolean resizeInLandscapeMode = DEFAULT_RESIZE_IN_LANDSCAPE_MODE;
    private boolean resizeInPortraitMode = DEFAULT_RESIZE_IN_PORTRAIT_MODE;
    /**
     * Neither ratio has an initializer; both are assigned only in the constructor, after all the
     * field initializers above have run.
     */
    private float maxButtonRatio;
    private float minButtonRatio;
    /**
     * The initializer calls the static default method, so each new instance takes whatever
     * CoreConfig reports at construction time.
     */
    private int alternateTypingType = getDefaultAlternateTypingType();
    /**
     * Like the typing type, the initial sound flag comes from CoreConfig when the instance is
     * created.
     */
    private boolean soundOn = isDefaultSoundOn();
    private boolean hintOnKeypress = DEFAULT_HINT_ON_KEYPRESS;
    private boolean highlightOnKeypress = DEFAULT_HIGHLIGHT_ON_KEYPRESS;
    private int growingDictionary = DEFAULT_GROWING_DICTIONARY;
    private boolean smsDictionaryEnabled = DEFAULT_SMS_DICTIONARY_ENABLED;
    private boolean contactsDictionaryEnabled = DEFAULT_CONTACTS_DICTIONARY_ENABLED;
    private int autoApproveCount = DEFAULT_AUTO_APPROVE_COUNT;
    private float spaceBarDragThresholdLandscape = SPACE_BAR_DRAG_THRESHOLD_UNDEFINED;
    private float spaceBarDragThresholdPortrait = SPACE_BAR_DRAG_THRESHOLD_UNDEFINED;
    private boolean stickyButtonsEnabled = STICKY_BUTTONS_ON;
    private boolean stickyButtonsWithVariousWidth = STICKY_BUTTONS_WITH_VARIOUS_WIDTH_OFF;
    private float stickyAreaFraction = DEFAULT_STICKY_AREA_FRACTION;



    /**
     * <p>
     * Constructor, initializing required fields on default values.
     * </p>
     * <p>
     * The minimum- and maximum button ratios are initialized from device-specific values; all options can have a
     * different value set by calling their setter methods.
     * </p>
     * 
     * @param context
     *            The context to use to get resources.
     */
    public Options(Context context) {

        // The maximum must be computed first, because the minimum is derived from it on the next
        // line.
        maxButtonRatio = CoreUtils.getMaxButtonRatio(context);
        minButtonRatio = CoreUtils.getMinButtonRatio(context, maxButtonRatio);
        logger.debug("Options<init> maxButtonRatio: {0}, minButtonRatio: {1}", maxButtonRatio, minButtonRatio);
    }


    /**
     * Returns the build flag that CoreConfig reports here; it supplies only the initial value of
     * soundOn, and setSoundOn can override it.
     */
    public static boolean isDefaultSoundOn() {
        return CoreConfig.isFlyBuild();
    }


    /**
     * Decision table: with fast input off the result is ALTERNATE_TYPING_NONE; with fast input on,
     * the result is NONE when the inner build check is true and NEARBY_BUTTONS otherwise.
     * INVISIBLE_BUTTONS and MOST_PROBABLE_BUTTONS are never chosen as a default.
     */
    public static int getDefaultAlternateTypingType() {
        int alternateTypingType;
        if (CoreConfig.isFastInputEnabled()) {
            if (CoreConfig.isLgBuild()) {
                alternateTypingType = Options.ALTERNATE_TYPING_NONE;
            } else {
                alternateTypingType = Options.ALTERNATE_TYPING_NEARBY_BUTTONS;
            }

        } else {
            alternateTypingType = Options.ALTERNATE_TYPING_NONE;
        }
        return alternateTypingType;
    }


    /**
     * Sets whether the keyboard functionality should automatically resize the buttons in Landscape orientation.
     * 
     * @param resizeInLandscapeMode
     *            True to resize in Landscape mode, False otherwise.
     */
    public void setResizeInLandscapeMode(boolean resizeInLandscapeMode) {
        this.resizeInLandscapeMode = resizeInLandscapeMode;
    }


    /**
     * @return True if automatic resizing in Landscape mode is enabled, False otherwise.
     */
    public boolean canResizeInLandscapeMode() {
        return resizeInLandscapeMode;
    }


    /**
     * Sets whether the keyboard functionality should automatically resize the buttons in Portrait orientation.
     * 
     * @param resizeInPortraitMode
     *            True to resize in Portrait mode, False otherwise.
     */
    public void setResizeInPortraitMode(boolean resizeInPortraitMode) {
        this.resizeInPortraitMode = resizeInPortraitMode;
    }


    /**
     * @return True if automatic resizing in Portrait mode is enabled, False otherwise.
     */
    public boolean canResizeInPortraitMode() {
        return resizeInPortraitMode;
    }


    /**
     * Gets the maximum ratio a button can have.
     * 
     * @return The maximum ratio a button can have.
     */
    public float getMaxButtonRatio() {
        return maxButtonRatio;
    }


    /**
     * @param maxButtonRatio
     *            The new maximum button ratio to set.
     */
    public void setMaxButtonRatio(float maxButtonRatio) {
        // Stored as given, with no check against the current minimum ratio.
        this.maxButtonRatio = maxButtonRatio;
    }


    /**
     * Gets the minimum ratio a button can have.
     * 
     * @return The minimum ratio a button can have.
     */
    public float getMinButtonRatio() {
        return minButtonRatio;
    }


    /**
     * Set the minimum button ratio to use.
     * 
     * @param minButtonRatio
     *            The value to set.
     */
    public void setMinButtonRatio(float minButtonRatio) {
        // Stored as given, with no check against the current maximum ratio.
        this.minButtonRatio = minButtonRatio;
    }


    /**
     * Gets the alternate typing type to be used.
     * 
     * @return The typing type. The value will be one of the {@link #ALTERNATE_TYPING_NONE},
     *         {@link #ALTERNATE_TYPING_INVISIBLE_BUTTONS}, {@link #ALTERNATE_TYPING_NEARBY_BUTTONS}, or
     *         {@link #ALTERNATE_TYPING_MOST_PROBABLE_BUTTONS}.
     */
    public int getAlternateTypingType() {
        return alternateTypingType;
    }


    /**
     * Sets the alternate default typing type.
     * 
     * @param alternateTypingType
     *            The type to be used. Can be one of the {@link #ALTERNATE_TYPING_NONE},
     *            {@link #ALTERNATE_TYPING_INVISIBLE_BUTTONS}, {@link #ALTERNATE_TYPING_NEARBY_BUTTONS}, or
     *            {@link #ALTERNATE_TYPING_MOST_PROBABLE_BUTTONS}.
     * 
     * @throws IllegalArgumentException
     *             On invalid type.
     */
    public void setAlternateTypingType(int alternateTypingType) {
        // On rejection the method throws before the assignment, so the previously stored type
        // stays in effect.
        if (alternateTypingType != ALTERNATE_TYPING_NONE && alternateTypingType != ALTERNATE_TYPING_INVISIBLE_BUTTONS
                && alternateTypingType != ALTERNATE_TYPING_MOST_PROBABLE_BUTTONS
                && alternateTypingType != ALTERNATE_TYPING_NEARBY_BUTTONS) {
            throw new IllegalArgumentException("illegal alternateTypingType: " + alternateTypingType);
        }
        this.alternateTypingType = alternateTypingType;
    }


    /**
     * The stored type counts only while fast input is on. If fast input is off, this and the two
     * queries below return false, whatever type is stored.
     */
    public boolean isProbableButtonTypingEnabled() {

        return CoreConfig.isFastInputEnabled() && (alternateTypingType == ALTERNATE_TYPING_MOST_PROBABLE_BUTTONS);
    }


    /**
     * Returns true only when fast input is on and the stored type is
     * ALTERNATE_TYPING_INVISIBLE_BUTTONS.
     */
    public boolean isInvisibleButtonTypingEnabled() {
        return CoreConfig.isFastInputEnabled() && (alternateTypingType == ALTERNATE_TYPING_INVISIBLE_BUTTONS);
    }


    /**
     * With the default NEARBY_BUTTONS type, this returns true only while CoreConfig still reports
     * fast input as enabled.
     */
    public boolean isNearbyButtonsTypingEnabled() {
        return CoreConfig.isFastInputEnabled() && (alternateTypingType == ALTERNATE_TYPING_NEARBY_BUTTONS);
    }


    /**
     * Gets the type of user dictionary that is used for saving unknown words.
     * 
     * @return The current type of growing dictionary used.
     */
    public int getGrowingDictionary() {
        return growingDictionary;
    }


    /**
     * Sets the type of user dictionary that is used for saving unknown words.
     * 
     * @param growingDictionary
     *            The type of growing dictionary to set. Can be one of {@link #USER_DICTIONARY} or
     *            {@link #THICK_BUTTONS_DICTIONARY}.
     * @throws IllegalArgumentException
     *             On invalid type.
     */
    public void setGrowingDictionary(int growingDictionary) {
        // Accepts exactly USER_DICTIONARY (0) and THICK_BUTTONS_DICTIONARY (1); a rejected value
        // leaves the current setting unchanged.
        if (growingDictionary != THICK_BUTTONS_DICTIONARY && growingDictionary != USER_DICTIONARY) {
            throw new IllegalArgumentException("invalid growingDictionary: " + growingDictionary);
        }

        this.growingDictionary = growingDictionary;
    }


    /**
     * Checks whether the SMS dictionary option is set.
     * 
     * @return True if SMS is enabled (default), False otherwise.
     */
    public boolean isSmsDictionaryEnabled() {
        return smsDictionaryEnabled;
    }


    /**
     * Sets whether the SMS dictionary option is set.
     * 
     * @param smsDictionaryEnabled
     *            True if SMS is enabled, False otherwise.
     */
    public void setSmsDictionaryEnabled(boolean smsDictionaryEnabled) {
        this.smsDictionaryEnabled = smsDictionaryEnabled;
    }


    /**
     * Checks whether the Contacts dictionary option is set.
     * 
     * @return True if Contacts is enabled, False otherwise.
     */
    public boolean isContactsDictionaryEnabled() {
        return contactsDictionaryEnabled;
    }


    /**
     * Sets whether Contacts is enabled.
     * 
     * @param contactsDictionaryEnabled
     *            True to enable Contacts dictionary, False otherwise.
     */
    public void setContactsDictionaryEnabled(boolean contactsDictionaryEnabled) {
        this.contactsDictionaryEnabled = contactsDictionaryEnabled;
    }


    /**
     * Checks whether the highlight-on-keypress feature is enabled.
     * 
     * @return True if enabled, False if disabled.
     */
    public boolean isHighlightOnKeypress() {
        return highlightOnKeypress;
    }


    /**
     * Sets whether the highlight-on-keypress feature is enabled.
     * 
     * @param highlightOnKeypress
     *            Should be True for enabled, False for disabled.
     */
    public void setHighlightOnKeypress(boolean highlightOnKeypress) {
        this.highlightOnKeypress = highlightOnKeypress;
    }


    /**
     * Checks whether the hint-on-keypress feature is enabled.
     * 
     * @return True if enabled, False if disabled.
     */
    public boolean isHintOnKeypress() {
        return hintOnKeypress;
    }


    /**
     * Sets whether the hint-on-keypress feature is enabled.
     * 
     * @param hintOnKeypress
     *            Should be True for enabled, False for disabled.
     */
    public void setHintOnKeypress(boolean hintOnKeypress) {
        this.hintOnKeypress = hintOnKeypress;
    }


    /**
     * Gets the value of the Auto-approve feature count ({@link #AUTO_APPROVE_OFF} for disabled).
     * 
     * @return The auto-approve count.
     */
    public int getAutoApproveCount() {
        return autoApproveCount;
    }


    /**
     * Sets the auto-approve count.
     * 
     * @param autoApproveCount
     *            The count value to set.
     */
    public void setAutoApproveCount(int autoApproveCount) {

        // Stored without validation; passing AUTO_APPROVE_OFF disables the feature again.
        this.autoApproveCount = autoApproveCount;
    }


    /**
     * Gets the space bar drag threshold used in landscape orientation ({@link #SPACE_BAR_DRAG_THRESHOLD_UNDEFINED} if
     * not set).
     * 
     * @return The threshold value.
     */
    public float getSpaceBarDragThresholdLandscape() {
        return spaceBarDragThresholdLandscape;
    }


    /**
     * Sets the space bar drag threshold used in landscape orientation.
     * 
     * @param spaceBarDragThresholdLandscape
     *            The value to set.
     */
    public void setSpaceBarDragThresholdLandscape(float spaceBarDragThresholdLandscape) {

        // Stored without validation; setting 0.0f brings back the undefined marker.
        this.spaceBarDragThresholdLandscape = spaceBarDragThresholdLandscape;
    }


    /**
     * Portrait counterpart of the landscape threshold; it returns
     * SPACE_BAR_DRAG_THRESHOLD_UNDEFINED until a value is set.
     */
    public float getSpaceBarDragThresholdPortrait() {
        return spaceBarDragThresholdPortrait;
    }


    /**
     * Stored without validation; 0.0f marks the portrait threshold as undefined again.
     */
    public void setSpaceBarDragThresholdPortrait(float spaceBarDragThresholdPortrait) {
        this.spaceBarDragThresholdPortrait = spaceBarDragThresholdPortrait;
    }




    /**
     * Checks whether the sound event is enabled in the system.
     * 
     * @return True if set to enabled, False otherwise.
     */
    public boolean isSoundOn() {
        return soundOn;
    }


    /**
     * Sets whether sound is enabled in the system.
     * 
     * @param soundOn
     *            The value to set.
     */
    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }


    /**
     * The master sticky-buttons switch, on by default. It also gates
     * isStickyButtonsWithVariousWidth.
     */
    public boolean isStickyButtonsEnabled() {
        return stickyButtonsEnabled;
    }


    public void setStickyButtonsEnabled(boolean stickyButtonsEnabled) {
        this.stickyButtonsEnabled = stickyButtonsEnabled;
    }


    /**
     * The width flag is masked by the master switch. With sticky buttons disabled this returns
     * false even if the width flag was set to true. The flag itself is kept, so turning sticky
     * buttons back on restores it.
     */
    public boolean isStickyButtonsWithVariousWidth() {
        return stickyButtonsEnabled && stickyButtonsWithVariousWidth;
    }


    /**
     * Stores only the raw flag; the getter combines it with stickyButtonsEnabled.
     */
    public void setStickyButtonsWithVariousWidth(boolean stickyButtonsWithVariousWidth) {
        this.stickyButtonsWithVariousWidth = stickyButtonsWithVariousWidth;
    }


    /**
     * Defaults to 0.7; whatever the setter last stored is returned unchanged.
     */
    public float getStickyAreaFraction() {
        return stickyAreaFraction;
    }


    public void setStickyAreaFraction(float stickyAreaFraction) {
        this.stickyAreaFraction = stickyAreaFraction;
    }

}
