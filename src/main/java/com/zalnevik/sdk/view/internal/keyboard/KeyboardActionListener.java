package com.zalnevik.sdk.view.internal.keyboard;

/**
 * Receives the key events of a keyboard view.
 */
public interface KeyboardActionListener {

    /**
     * A key went down.
     *
     * @param withSliding true when the finger slid onto the key
     */
    void onPress(int primaryCode, boolean withSliding);

    /**
     * A key went up.
     */
    void onRelease(int primaryCode, boolean withSliding);

    /**
     * A key's code is entered; negative codes are special keys.
     */
    void onCodeInput(int primaryCode, int[] keyCodes, int x, int y);

    /**
     * Does nothing for every event; subclasses override what they need.
     */
    public static class Adapter implements KeyboardActionListener {
        @Override
        public void onPress(int primaryCode, boolean withSliding) {
        }

        @Override
        public void onRelease(int primaryCode, boolean withSliding) {
        }

        @Override
        public void onCodeInput(int primaryCode, int[] keyCodes, int x, int y) {
        }
    }
}
