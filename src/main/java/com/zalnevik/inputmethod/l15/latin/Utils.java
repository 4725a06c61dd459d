package com.zalnevik.inputmethod.l15.latin;

import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import com.zalnevik.sdk.view.internal.keyboard.PointerTracker;

/**
 * Accessibility for the keyboard view. With touch exploration on, the keyboard gets hover events
 * instead of touches: the key under the finger is followed, and lifting the finger types it.
 */
public class Utils {
    private Utils() {
    }

    /**
     * @return true when the event was handled here
     */
    public static boolean dispatchHoverEvent(MotionEvent event, PointerTracker tracker) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                tracker.onDownEvent(x, y);
                return true;
            case MotionEvent.ACTION_HOVER_MOVE:
                tracker.onMoveEvent(x, y);
                return true;
            case MotionEvent.ACTION_HOVER_EXIT:
                tracker.onUpEvent(x, y);
                return true;
            default:
                return false;
        }
    }

    /**
     * The keyboard view's own accessibility events are left to the framework.
     */
    public static boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event, PointerTracker tracker) {
        return false;
    }
}
