/*
 * Holds the process-wide keyboard switcher in the inherited instance field. create always builds a
 * HangulKeyboardSwitcher and replaces any earlier one. The getters only read that field, so they
 * rely on create having run first.
 */
package com.zalnevik.inputmethod.l15.keyboard;

import android.content.SharedPreferences;

import com.zalnevik.core.java.IOptions;
import com.zalnevik.inputmethod.l15.keyboard.hangul.HangulKeyboardSwitcher;
import com.zalnevik.inputmethod.l15.latin.LatinIME;
import com.zalnevik.sdk.view.ViewFeatureManager;
import com.zalnevik.sdk.view.internal.keyboard.KeyboardSwitcherFactoryShell;
import com.zalnevik.sdk.view.internal.keyboard.KeyboardSwitcherShell;
import com.zalnevik.sdk.view.internal.keyboard.LatinKeyboard;

public class KeyboardSwitcherFactory extends KeyboardSwitcherFactoryShell {


    public static void create(LatinIME ims, SharedPreferences prefs, IOptions options, ViewFeatureManager viewFeatureManager) {
        instance = new HangulKeyboardSwitcher(ims, prefs, options, viewFeatureManager);
    }

    /**
     * Delegates to the singleton, so the keyboard comes from whichever switcher create built last.
     */
    public static LatinKeyboard getLatinKeyboardFromInstance() {
        return instance.getLatinKeyboard();
    }

    public static KeyboardSwitcherShell getInstance() {
        return instance;
    }

}
