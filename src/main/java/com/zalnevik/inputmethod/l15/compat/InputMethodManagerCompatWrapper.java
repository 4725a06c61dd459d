package com.zalnevik.inputmethod.l15.compat;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Holds the system InputMethodManager for the keyboard; set up once when the application starts.
 */
public class InputMethodManagerCompatWrapper {
    private static final InputMethodManagerCompatWrapper sInstance = new InputMethodManagerCompatWrapper();

    private InputMethodManager mImm;

    private InputMethodManagerCompatWrapper() {
    }

    public static void init(Context context) {
        sInstance.mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
