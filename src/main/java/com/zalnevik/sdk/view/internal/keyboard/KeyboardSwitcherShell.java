/*
 * Turns the theme, settings and input locale into the keyboard shown in the input view, and turns
 * shift and symbol key presses into keyboard changes. onCreateInputView inflates the view,
 * loadKeyboard picks the alphabet layout and resets the key states, and the press, release and
 * other-key calls move the shift and symbol keys between released, pressed and chording. Keyboards
 * come from a cache keyed by KeyboardId, so returning to a layout reuses the same object with
 * whatever shift state it still holds. Most shift operations act only while the alphabet keyboard
 * is showing.
 */
package com.zalnevik.sdk.view.internal.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;

import com.zalnevik.sdk.view.ICommonOptions;
import com.zalnevik.sdk.view.IZalneVik;
import com.zalnevik.sdk.view.R;
import com.zalnevik.sdk.view.Themes;
import com.zalnevik.sdk.view.ViewFeatureManager;
import com.zalnevik.sdk.view.internal.latin.ISettingsValues;
import com.zalnevik.sdk.view.internal.latin.InputView;
import com.zalnevik.sdk.view.internal.latin.SubtypeSwitcherShell;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the themed input view, loads the alphabet keyboard of the current input locale and the
 * symbols keyboard, and keeps the shift, caps-lock and symbol state. Built keyboards are cached
 * and each is registered with the engine once.
 */
public class KeyboardSwitcherShell {
    /** State of the shift or symbol key while it is held. */
    private static final int KEY_RELEASED = 0;
    /**
     * A held key becomes chording when another key goes down before it is released; its release
     * then undoes what its press did.
     */
    private static final int KEY_PRESSED = 1;
    /** Another key was pressed while the shift or symbol key is held. */
    private static final int KEY_CHORDING = 2;

    protected Context context;
    protected IZalneVik zalneVik;
    protected ICommonOptions commonOptions;
    protected ViewFeatureManager viewFeatureManager;
    protected String mPackageName;
    protected Resources mResources;
    protected SharedPreferences mPrefs;
    /**
     * Shared singleton; loadKeyboard reads the input locale from it on each call.
     */
    protected SubtypeSwitcherShell mSubtypeSwitcher;
    protected KeyboardXmlMapper keyboardXmlMapper;
    protected KeyboardActionListener keyboardActionListener;
    protected final Map<KeyboardId, LatinKeyboard> mKeyboardCache = new HashMap<KeyboardId, LatinKeyboard>();
    protected Themes mTheme;
    public InputView mCurrentInputView;

    private Context mThemeContext;
    private LatinKeyboardView mKeyboardView;
    private LatinKeyboard mCurrentKeyboard;
    /**
     * Null until the first load, so that load always counts as a locale change.
     */
    private Locale mLoadedLocale;
    private ISettingsValues mSettingsValues;
    private boolean mVoiceKeyEnabled;
    private boolean mIsSymbols;
    private int mShiftKeyState = KEY_RELEASED;
    private int mSymbolKeyState = KEY_RELEASED;
    /**
     * The manual shift as it was when the shift key went down, read on release to tell a first tap
     * from a second.
     */
    private boolean mWasShiftedBeforePress;

    /**
     * Leaves every field unset; a subclass using it must fill context, resources, preferences and
     * the rest before other calls.
     */
    protected KeyboardSwitcherShell() {
    }

    public KeyboardSwitcherShell(IZalneVik zalneVik, KeyboardActionListener listener, SharedPreferences prefs,
            ICommonOptions options) {
        this.zalneVik = zalneVik;
        // Context comes first because the package name, resources and theme wrapper are all
        // derived from it.
        context = zalneVik.getContext();
        commonOptions = options;
        viewFeatureManager = new ViewFeatureManager();
        mPackageName = context.getPackageName();
        mResources = context.getResources();
        mPrefs = prefs;
        mSubtypeSwitcher = SubtypeSwitcherShell.getInstance();
        // The theme context is built here, before any view exists, so getKeyboard can build
        // keyboards against it even before onCreateInputView.
        setContextThemeWrapper(context, getKeyboardTheme(prefs, viewFeatureManager));
        keyboardXmlMapper = new KeyboardXmlMapper();
        keyboardActionListener = listener;
    }

    /**
     * The stored theme name, or the default theme when none is stored or it is not offered.
     */
    protected Themes getKeyboardTheme(SharedPreferences prefs, ViewFeatureManager featureManager) {
        // With no stored name, null matches no theme name and the default theme is returned.
        String name = prefs.getString(Themes.PREF_KEYBOARD_LAYOUT, null);
        for (Themes theme : featureManager.getAvailableThemes()) {
            if (theme.name().equals(name)) {
                return theme;
            }
        }
        return featureManager.getDefaultTheme();
    }

    protected void setContextThemeWrapper(Context context, Themes theme) {
        mThemeContext = new ContextThemeWrapper(context, theme.getThemeResourceId());
        mTheme = theme;
    }

    protected Resources getResources() {
        return mResources;
    }

    public View onCreateInputView() {
        // Forced, so a fresh view is inflated even when one with the same theme exists.
        createInputView(mTheme, true);
        return mCurrentInputView;
    }

    /**
     * Inflates a new input view when the theme changed or when forced; returns null otherwise.
     */
    protected View createInputView(Themes theme, boolean forceRecreate) {
        if (theme == null) {
            theme = mTheme;
        }
        // Null tells the caller nothing changed: same theme, existing view and no force. A null
        // theme means keep the current one.
        if (!forceRecreate && theme == mTheme && mCurrentInputView != null) {
            return null;
        }
        setContextThemeWrapper(context, theme);
        // Inflated without a parent; the caller receives the view to attach.
        mCurrentInputView = (InputView) LayoutInflater.from(mThemeContext).inflate(R.layout.input_view, null);
        mKeyboardView = (LatinKeyboardView) mCurrentInputView.findViewById(R.id.keyboard_view);
        mKeyboardView.setKeyboardActionListener(keyboardActionListener);
        mKeyboardView.setKeyboardSwitcher(this);
        // A rebuilt view gets the keyboard already chosen, so a theme change keeps the layout;
        // before the first load there is none and loadKeyboard attaches one later.
        if (mCurrentKeyboard != null) {
            mKeyboardView.setKeyboard(mCurrentKeyboard);
        }
        return mCurrentInputView;
    }

    public void refreshKeyboardView(Themes theme, boolean changeView) {
        if (changeView) {
            createInputView(theme, true);
        }
    }

    public LatinKeyboardView getKeyboardView() {
        return mKeyboardView;
    }

    public LatinKeyboard getLatinKeyboard() {
        return mCurrentKeyboard;
    }

    /**
     * Shows the alphabet keyboard of the current input locale, unshifted.
     */
    public void loadKeyboard(EditorInfo editorInfo, ISettingsValues settingsValues) {
        Locale locale = mSubtypeSwitcher.getInputLocale();
        // Compared before mLoadedLocale is overwritten, otherwise the locale would always look
        // unchanged.
        boolean localeChanged = !locale.equals(mLoadedLocale);
        // Locale and settings must be stored before getKeyboard, which builds the KeyboardId from
        // them.
        mLoadedLocale = locale;
        mSettingsValues = settingsValues;
        mVoiceKeyEnabled = settingsValues.isVoiceKeyEnabled(editorInfo);
        mIsSymbols = false;
        mShiftKeyState = KEY_RELEASED;
        mSymbolKeyState = KEY_RELEASED;
        setKeyboard(getKeyboard(keyboardXmlMapper.getKeyboardXML(locale), true));
        // A cached keyboard keeps its caps lock from earlier use, so it is cleared explicitly.
        mCurrentKeyboard.setShiftLocked(false);
        startDisplayLanguageOnSpacebar(localeChanged);
    }

    /**
     * Shows the language name on the space bar; without an input method it stays shown.
     */
    protected void startDisplayLanguageOnSpacebar(boolean localeChanged) {
        // The full factor is used whether or not the locale changed.
        mCurrentKeyboard.setSpacebarTextFadeFactor(1.0f, mKeyboardView);
    }

    private LatinKeyboard getKeyboard(int xmlId, boolean isAlphabet) {
        int width = mResources.getDisplayMetrics().widthPixels;
        // The voice key goes on the alphabet keyboard when the setting puts it on the main one,
        // otherwise on the symbols keyboard: enabled and not on main gives false for the alphabet
        // id and true for the symbols id. Reading the width on each call means a rotated screen
        // builds and caches new keyboards.
        KeyboardId id = new KeyboardId(mLoadedLocale, xmlId, isAlphabet, width, commonOptions.canChangeButtonsColorMode(),
                mSettingsValues.isSettingsKeyEnabled(), mVoiceKeyEnabled && isAlphabet == mSettingsValues.isVoiceKeyOnMain());
        LatinKeyboard keyboard = mKeyboardCache.get(id);
        if (keyboard == null) {
            keyboard = new LatinKeyboard(mThemeContext, id);
            mKeyboardCache.put(id, keyboard);
            // Registration happens only when a keyboard is first built, so each cached resizable
            // keyboard reaches the engine once per id.
            if (keyboard.isResizable()) {
                zalneVik.getEngine().registerKeyboard(keyboard, width);
            }
        }
        return keyboard;
    }

    private void setKeyboard(LatinKeyboard keyboard) {
        mCurrentKeyboard = keyboard;
        // Before onCreateInputView there is no view; the keyboard is remembered and attached when
        // the view is created.
        if (mKeyboardView != null) {
            mKeyboardView.setKeyboard(keyboard);
        }
    }

    public boolean isVibrateAndSoundFeedbackRequired() {
        // Vibration defaults to off and sound to the feature manager's default; either one being
        // on is enough.
        return mPrefs.getBoolean("vibrate_on", false) || mPrefs.getBoolean("sound_on", viewFeatureManager.isDefaultSoundOn());
    }

    public boolean hasDistinctMultitouch() {
        return mKeyboardView != null && mKeyboardView.hasDistinctMultitouch();
    }

    private boolean isAlphabetMode() {
        return mCurrentKeyboard != null && !mIsSymbols;
    }

    public boolean isShiftedOrShiftLocked() {
        return mCurrentKeyboard != null && mCurrentKeyboard.isShifted();
    }

    public boolean isInMomentarySwitchState() {
        // True while the shift or symbol key is held and another key has gone down during the
        // hold.
        return mShiftKeyState == KEY_CHORDING || mSymbolKeyState == KEY_CHORDING;
    }

    /**
     * Sets or clears the upper case that the user asked for.
     */
    protected void setManualTemporaryUpperCase(boolean shifted) {
        if (isAlphabetMode()) {
            mCurrentKeyboard.setShifted(shifted);
            // Redraws every key so the new shift state shows.
            mKeyboardView.invalidateAllKeys();
        }
    }

    /**
     * Sets the upper case that auto-capitalisation asks for.
     */
    protected void setAutomaticTemporaryUpperCase() {
        if (isAlphabetMode()) {
            mCurrentKeyboard.setAutomaticShifted();
            mKeyboardView.invalidateAllKeys();
        }
    }

    private void setShiftLocked(boolean shiftLocked) {
        if (isAlphabetMode()) {
            mCurrentKeyboard.setShiftLocked(shiftLocked);
            // Turning the lock on or off also drops any manual one-letter shift.
            setManualTemporaryUpperCase(false);
        }
    }

    /**
     * Without an input method no editor asks for capitals.
     */
    protected boolean getCurrentAutoCapsState() {
        return false;
    }

    public void toggleShift() {
        if (!isAlphabetMode()) {
            return;
        }
        // With caps lock on, shift unlocks; otherwise it flips the manual shift.
        if (mCurrentKeyboard.isShiftLocked()) {
            setShiftLocked(false);
        } else {
            setManualTemporaryUpperCase(!mCurrentKeyboard.isManualShifted());
        }
    }

    public void toggleCapsLock() {
        if (isAlphabetMode()) {
            setShiftLocked(!mCurrentKeyboard.isShiftLocked());
        }
    }

    /**
     * Recomputes auto-caps after input, unless caps lock is on or the shift key is held; a
     * manual shift lasts for one letter.
     */
    public void updateShiftState() {
        // A held shift key is left alone so the press and release logic decides the state.
        if (!isAlphabetMode() || mCurrentKeyboard.isShiftLocked() || mShiftKeyState != KEY_RELEASED) {
            return;
        }
        // Auto-caps is always false here, so after each letter the manual shift is cleared, which
        // makes a single shift tap last one letter.
        if (getCurrentAutoCapsState()) {
            setAutomaticTemporaryUpperCase();
        } else {
            setManualTemporaryUpperCase(false);
        }
    }

    public void onPressShift(boolean withSliding) {
        if (!isAlphabetMode()) {
            return;
        }
        // Recorded before shifting, so release can tell whether this press is what shifted the
        // keyboard.
        mWasShiftedBeforePress = mCurrentKeyboard.isManualShifted();
        mShiftKeyState = KEY_PRESSED;
        // The keyboard shifts as soon as the key goes down, unless it already is shifted or caps
        // lock is on.
        if (!mCurrentKeyboard.isShiftLocked() && !mWasShiftedBeforePress) {
            setManualTemporaryUpperCase(true);
        }
    }

    public void onReleaseShift(boolean withSliding) {
        if (isAlphabetMode()) {
            // Release outcomes: shift held while typing a letter unshifts; a tap while caps locked
            // unlocks; a tap when already shifted unshifts; a first tap keeps the press's shift
            // for the next letter.
            if (mShiftKeyState == KEY_CHORDING) {
                setManualTemporaryUpperCase(false);
            } else if (mCurrentKeyboard.isShiftLocked()) {
                setShiftLocked(false);
            } else if (mWasShiftedBeforePress) {
                setManualTemporaryUpperCase(false);
            }
        }
        // Reset even outside alphabet mode, so the state always ends released.
        mShiftKeyState = KEY_RELEASED;
    }

    public void onPressSymbol() {
        // The switch happens on press; release switches back only if another key was typed
        // meanwhile, giving momentary symbols, while a plain tap stays on the other keyboard.
        changeKeyboardMode();
        mSymbolKeyState = KEY_PRESSED;
    }

    public void onReleaseSymbol() {
        if (mSymbolKeyState == KEY_CHORDING) {
            changeKeyboardMode();
        }
        mSymbolKeyState = KEY_RELEASED;
    }

    public void onOtherKeyPressed() {
        // Only a held key moves to chording; a released key stays released.
        if (mShiftKeyState == KEY_PRESSED) {
            mShiftKeyState = KEY_CHORDING;
        }
        if (mSymbolKeyState == KEY_PRESSED) {
            mSymbolKeyState = KEY_CHORDING;
        }
    }

    /**
     * Switches between the alphabet and the symbols keyboard.
     */
    public void changeKeyboardMode() {
        if (mCurrentKeyboard == null) {
            return;
        }
        // Toggled before the lookup so the new mode picks the keyboard; the alphabet layout is
        // looked up again from the loaded locale.
        mIsSymbols = !mIsSymbols;
        setKeyboard(mIsSymbols ? getKeyboard(R.xml.kbd_symbols, false)
                : getKeyboard(keyboardXmlMapper.getKeyboardXML(mLoadedLocale), true));
        if (!mIsSymbols) {
            // Coming back to letters clears caps lock and recomputes shift, so the letters
            // normally return unshifted.
            mCurrentKeyboard.setShiftLocked(false);
            updateShiftState();
        }
    }

    /**
     * Called after every entered code: a space or enter typed on the symbols keyboard goes back
     * to the letters.
     */
    public void onKey(int code) {
        // Skipped while the symbol key is held, since its release then handles the return.
        // Example: tap the symbol key, type 1, then space, and the letters come back.
        if (mIsSymbols && mSymbolKeyState == KEY_RELEASED && (code == Key.CODE_SPACE || code == Key.CODE_ENTER)) {
            changeKeyboardMode();
        }
    }

    /**
     * Makes the tracker of one pointer of the keyboard view.
     */
    public PointerTracker newPointerTracker(int id, PointerTrackerKeyEventHandler handler) {
        // Each pointer id gets its own tracker, all sharing the given handler.
        return new PointerTracker(id, handler);
    }

    /**
     * Accessibility is not handled at this level; false is returned for every event.
     */
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event, PointerTracker pointerTracker) {
        return false;
    }

    public boolean dispatchHoverEvent(MotionEvent event, PointerTracker pointerTracker) {
        return false;
    }
}
