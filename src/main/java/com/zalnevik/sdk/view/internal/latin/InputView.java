package com.zalnevik.sdk.view.internal.latin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the input view: the suggestions above the keyboard.
 */
public class InputView extends LinearLayout {
    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
