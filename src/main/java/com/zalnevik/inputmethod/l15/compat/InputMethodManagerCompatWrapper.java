package com.zalnevik.inputmethod.l15.compat;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Holds the system InputMethodManager and the application that the keyboard's singletons read
 * their settings through; set up once when the application starts.
 */
public class InputMethodManagerCompatWrapper {
    private static final InputMethodManagerCompatWrapper sInstance = new InputMethodManagerCompatWrapper();

    private InputMethodManager mImm;
    private Context mContext;

    private InputMethodManagerCompatWrapper() {
    }

    public static InputMethodManagerCompatWrapper getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        sInstance.mContext = context.getApplicationContext();
        sInstance.mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public Context getContext() {
        return mContext;
    }
}
