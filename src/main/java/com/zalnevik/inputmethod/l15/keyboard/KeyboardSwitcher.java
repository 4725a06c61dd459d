/*
 * Keyboard switcher bound to a LatinIME service. The constructor fills the inherited shell state
 * from the service, preferences, options and feature manager, applies the stored theme, and then
 * registers itself for preference changes. Shift, caps-lock, auto-caps and spacebar language
 * display are passed to the service and its handler, and rebuilt input views are handed to the
 * service through that handler. Pointer trackers it creates read its momentary-switch state back
 * through the factory singleton.
 */
package com.zalnevik.inputmethod.l15.keyboard;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.zalnevik.common.PreferenceKeys;
import com.zalnevik.core.java.IOptions;
import com.zalnevik.core.util.Logger;
import com.zalnevik.inputmethod.l15.latin.LatinIME;
import com.zalnevik.inputmethod.l15.latin.SubtypeSwitcher;
import com.zalnevik.inputmethod.l15.latin.Utils;
import com.zalnevik.sdk.view.ICommonOptions;
import com.zalnevik.sdk.view.IZalneVik;
import com.zalnevik.sdk.view.Themes;
import com.zalnevik.sdk.view.ViewFeatureManager;
import com.zalnevik.sdk.view.internal.keyboard.KeyboardSwitcherShell;
import com.zalnevik.sdk.view.internal.keyboard.KeyboardXmlMapper;
import com.zalnevik.sdk.view.internal.keyboard.PointerTracker;
import com.zalnevik.sdk.view.internal.keyboard.PointerTrackerKeyEventHandler;

public class KeyboardSwitcher extends KeyboardSwitcherShell implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final Logger logger = Logger.getLogger(KeyboardSwitcher.class.getSimpleName());
	private static final String TAG = KeyboardSwitcher.class.getSimpleName();
    private static final boolean DEBUG_STATE = false;

    /**
     * Typed reference to the same object stored as context, kept so LatinIME members such as
     * mHandler are reachable without casts.
     */
    private LatinIME mInputMethodService;

    public KeyboardSwitcher(LatinIME ims, SharedPreferences prefs, IOptions options, ViewFeatureManager viewFeatureManager) {
        context = ims;
        zalneVik = (IZalneVik) context.getApplicationContext();
        commonOptions =  (ICommonOptions)options;
        this.viewFeatureManager = viewFeatureManager;
        mInputMethodService = ims;
        mPackageName = ims.getPackageName();
        mResources = ims.getResources();
        mPrefs = prefs;
        mSubtypeSwitcher = SubtypeSwitcher.getInstance();

        // The theme is read from the stored preferences and applied before the listener is
        // registered, so no change callback can arrive before the wrapper exists.
        Themes theme = getKeyboardTheme(prefs, viewFeatureManager);
        setContextThemeWrapper(ims, theme);

        prefs.registerOnSharedPreferenceChangeListener(this);

        keyboardXmlMapper = new KeyboardXmlMapper();
        // The service also receives key actions, so it serves as both context and listener.
        keyboardActionListener = ims;
    }

    @Override
    protected boolean getCurrentAutoCapsState() {
        return mInputMethodService.getCurrentAutoCapsState();
    }

    @Override
    public void toggleShift() {
        // Shift-state updates already queued on the service handler are cancelled before the
        // toggle, so none of them runs after the manual change.
        mInputMethodService.mHandler.cancelUpdateShiftState();
        super.toggleShift();
    }

    @Override
    public void toggleCapsLock() {
        mInputMethodService.mHandler.cancelUpdateShiftState();
        super.toggleCapsLock();
    }

    /**
     * The caller builds the view right away, but installing it is posted to the service handler
     * and happens later. A null view skips setInputView but still refreshes whether the input view
     * is shown.
     */
    private void postSetInputView(final View newInputView) {
        mInputMethodService.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (newInputView != null) {
                    mInputMethodService.setInputView(newInputView);
                }
                mInputMethodService.updateInputViewShown();
            }
        });
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // This is a separate if, so clearing the cache never blocks the theme and settings-key
        // branches that follow.
        if (PreferenceKeys.PREF_CHANGE_BUTTONS_COLOR_MODE.equals(key)) {
            mKeyboardCache.clear();
            logger.debug( "onSharedPreferenceChanged(), for {0}, and mKeyboardCache.clear() ", key);
        }

        if (PreferenceKeys.PREF_KEYBOARD_THEME.equals(key)) {
            Themes theme = getKeyboardTheme(sharedPreferences, viewFeatureManager);
            // A theme change rebuilds the view with the newly read theme. A settings-key change
            // reuses mTheme and passes true. Other keys are ignored.
            postSetInputView(createInputView(theme, false));
        } else if (PreferenceKeys.PREF_SHOW_SETTINGS_KEY.equals(key)) {
            postSetInputView(createInputView(mTheme, true));
        }
    }

    @Override
    protected void startDisplayLanguageOnSpacebar(boolean localeChanged) {
        mInputMethodService.mHandler.startDisplayLanguageOnSpacebar(localeChanged);
    }

    @Override
    public PointerTracker newPointerTracker(int id, PointerTrackerKeyEventHandler handler) {
        // Each pointer id gets a SubPointTracker, whose timeout check consults this switcher
        // through the factory.
        return new SubPointTracker(id, handler);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event, PointerTracker pointerTracker) {
        return Utils.dispatchPopulateAccessibilityEvent(event, pointerTracker);
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event, PointerTracker pointerTracker) {
        return Utils.dispatchHoverEvent(event, pointerTracker);
    }
}
