package com.zalnevik.sdk.view.internal.keyboard;

/**
 * Maps a touch point of the keyboard view to a key.
 */
public class KeyDetector {
    private LatinKeyboard mKeyboard;

    public void setKeyboard(LatinKeyboard keyboard) {
        mKeyboard = keyboard;
    }

    public Key detectHitKey(int x, int y) {
        return mKeyboard == null ? null : mKeyboard.getProximityInfo().getNearestKey(x, y);
    }
}
