/*
 * Pointer tracker whose triple-timeout flag mirrors the switcher's momentary-switch state. The
 * cast holds because the factory creates only HangulKeyboardSwitcher, a KeyboardSwitcher subclass.
 */
package com.zalnevik.inputmethod.l15.keyboard;

import com.zalnevik.sdk.view.internal.keyboard.PointerTracker;
import com.zalnevik.sdk.view.internal.keyboard.PointerTrackerKeyEventHandler;

public class SubPointTracker extends PointerTracker {

    public SubPointTracker(int id, PointerTrackerKeyEventHandler handler) {
        super(id, handler);
    }

    @Override
    public boolean isTrippleTimeoutUsed() {
        return ((KeyboardSwitcher) KeyboardSwitcherFactory.getInstance()).isInMomentarySwitchState();
    }
}
