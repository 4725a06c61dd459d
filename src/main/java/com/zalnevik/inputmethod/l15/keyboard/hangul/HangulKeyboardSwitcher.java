/*
 * Switcher variant that handles shift on keyboards whose locale equals Locale.KOREAN by
 * relabelling keys instead of using automatic upper case. Manual shift swaps key labels and codes
 * between two index-paired string arrays, and automatic temporary upper case is suppressed for
 * that locale.
 */
package com.zalnevik.inputmethod.l15.keyboard.hangul;

import android.content.SharedPreferences;

import com.zalnevik.core.java.IOptions;
import com.zalnevik.core.util.Logger;
import com.zalnevik.inputmethod.l15.R;
import com.zalnevik.inputmethod.l15.keyboard.KeyboardSwitcher;
import com.zalnevik.inputmethod.l15.latin.LatinIME;
import com.zalnevik.sdk.view.ViewFeatureManager;
import com.zalnevik.sdk.view.internal.keyboard.Key;

import java.util.Locale;

public class HangulKeyboardSwitcher extends KeyboardSwitcher {

	private static final Logger logger = Logger.getLogger(HangulKeyboardSwitcher.class.getSimpleName());
	private static final String TAG = HangulKeyboardSwitcher.class.getSimpleName();

    public HangulKeyboardSwitcher(LatinIME ims, SharedPreferences prefs, IOptions options, ViewFeatureManager viewFeatureManager) {
        super(ims, prefs, options, viewFeatureManager);
    }


    @Override
    protected void setManualTemporaryUpperCase(boolean shifted) {
        // Base shift handling runs first. The key swap follows only when a view, a keyboard and a
        // Korean locale are all present.
        super.setManualTemporaryUpperCase(shifted);

        if(getKeyboardView()!=null&&getKeyboardView().getKeyboard()!=null) {
            if (getKeyboardView().getKeyboard().mId.mLocale.equals(Locale.KOREAN)) {
                switchKeysForHangulKeyboard(shifted);
            }
        }

    }

    @Override
    protected void setAutomaticTemporaryUpperCase() {
        // With no view or no keyboard, the base behaviour applies, just as it does for any
        // non-Korean locale.
        if(getKeyboardView()!=null&&getKeyboardView().getKeyboard()!=null) {
            if (!getKeyboardView().getKeyboard().mId.mLocale.equals(Locale.KOREAN)) {
                super.setAutomaticTemporaryUpperCase();
            }
        } else {
            super.setAutomaticTemporaryUpperCase();
        }
    }

    /**
     * The arrays are paired by index. When shifted, a key labelled origins[2] gets label
     * shiftedKeys[2] and code shiftedKeys[2].charAt(0); when unshifted, the reverse mapping
     * applies. Null keys and unlabelled keys are left alone.
     */
    private void switchKeysForHangulKeyboard(boolean shifted) {
        CharSequence[] origins = getResources().getStringArray( R.array.standard_hangul_characters );
        CharSequence[] shiftedKeys = getResources().getStringArray( R.array.shifted_hangul_characters );

        for(Key k : getKeyboardView().getKeyboard().mKeys) {
            if(k!=null&&k.getLabel()!=null&&shifted)
                for(int i=0;i<origins.length;i++) {
                    if(k.getLabel().compareTo(origins[i].toString())==0){
                        k.mLabel = shiftedKeys[i];
                        k.mCode = shiftedKeys[i].charAt(0);
                    }

            }
            if(k!=null&&k.getLabel()!=null&&!shifted) {
                for (int i = 0; i < shiftedKeys.length; i++) {
                    if(k.getLabel().compareTo(shiftedKeys[i].toString())==0){
                        k.mLabel = origins[i];
                        k.mCode = origins[i].charAt(0);
                    }
                }
            }
        }
    }
}
