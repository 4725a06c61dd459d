/*
 * Contract for any holder that can hand out its current LatinKeyboard.
 */
package com.zalnevik.sdk.view.internal.latin;

import com.zalnevik.sdk.view.internal.keyboard.LatinKeyboard;

public interface KeyboardViewContainer {
    public LatinKeyboard getResizableKeyboard();
}
