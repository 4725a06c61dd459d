package com.zalnevik.sdk.view.internal.keyboard;

/**
 * Follows one pointer on the keyboard view: a key is pressed when the pointer goes down on it,
 * its code is entered when the pointer goes up, and sliding onto another key moves the press
 * there. A repeatable key repeats while held; holding shift locks the capitals.
 */
public class PointerTracker {
    static final long LONG_PRESS_TIMEOUT = 400;
    static final long KEY_REPEAT_INTERVAL = 50;

    /** Redraws keys whose state changed. */
    public interface DrawingProxy {
        void invalidateKey(Key key);
    }

    /** Runs the tracker's key timer. */
    public interface TimerProxy {
        void startKeyTimer(PointerTracker tracker, long delay);

        void cancelKeyTimer(PointerTracker tracker);
    }

    public final int mPointerId;
    private final PointerTrackerKeyEventHandler mHandler;
    private Key mCurrentKey;
    /** True once the held key has acted on its own (repeated or locked), so going up enters nothing. */
    private boolean mKeyConsumed;

    public PointerTracker(int id, PointerTrackerKeyEventHandler handler) {
        mPointerId = id;
        mHandler = handler;
    }

    /**
     * True while the keyboard is in a momentary switch; the long-press timeout is then tripled.
     */
    public boolean isTrippleTimeoutUsed() {
        return false;
    }

    public void onDownEvent(int x, int y) {
        pressKey(mHandler.getKeyDetector().detectHitKey(x, y), false);
    }

    public void onMoveEvent(int x, int y) {
        Key key = mHandler.getKeyDetector().detectHitKey(x, y);
        if (key != mCurrentKey && !mKeyConsumed) {
            releaseKey(true);
            pressKey(key, true);
        }
    }

    public void onUpEvent(int x, int y) {
        Key key = mCurrentKey;
        if (key != null && !mKeyConsumed) {
            mHandler.getKeyboardActionListener().onCodeInput(key.mCode, new int[] {key.mCode}, x, y);
        }
        releaseKey(false);
    }

    public void onCancelEvent() {
        releaseKey(false);
    }

    /**
     * Called by the timer while a key is held.
     */
    public void onKeyTimer() {
        Key key = mCurrentKey;
        if (key == null) {
            return;
        }
        if (key.mRepeatable) {
            mKeyConsumed = true;
            mHandler.getKeyboardActionListener().onCodeInput(key.mCode, new int[] {key.mCode}, key.getX(), key.mY);
            mHandler.getTimerProxy().startKeyTimer(this, KEY_REPEAT_INTERVAL);
        } else if (key.mCode == Key.CODE_SHIFT) {
            mKeyConsumed = true;
            mHandler.getKeyboardActionListener().onCodeInput(Key.CODE_CAPSLOCK, new int[] {Key.CODE_CAPSLOCK}, key.getX(), key.mY);
        }
    }

    private void pressKey(Key key, boolean withSliding) {
        mCurrentKey = key;
        mKeyConsumed = false;
        if (key == null) {
            return;
        }
        key.mPressed = true;
        mHandler.getDrawingProxy().invalidateKey(key);
        mHandler.getKeyboardActionListener().onPress(key.mCode, withSliding);
        if (key.mRepeatable || key.mCode == Key.CODE_SHIFT) {
            long timeout = isTrippleTimeoutUsed() ? 3 * LONG_PRESS_TIMEOUT : LONG_PRESS_TIMEOUT;
            mHandler.getTimerProxy().startKeyTimer(this, timeout);
        }
    }

    private void releaseKey(boolean withSliding) {
        mHandler.getTimerProxy().cancelKeyTimer(this);
        Key key = mCurrentKey;
        mCurrentKey = null;
        if (key != null) {
            key.mPressed = false;
            mHandler.getDrawingProxy().invalidateKey(key);
            mHandler.getKeyboardActionListener().onRelease(key.mCode, withSliding);
        }
    }
}
