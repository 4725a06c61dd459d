/*
 * Declares four getters exposing a handler's drawing and timer proxies, key detector and keyboard
 * action listener.
 */
package com.zalnevik.sdk.view.internal.keyboard;

public interface PointerTrackerKeyEventHandler {
    public PointerTracker.DrawingProxy getDrawingProxy();

    public PointerTracker.TimerProxy getTimerProxy();

    public KeyDetector getKeyDetector();

    public KeyboardActionListener getKeyboardActionListener();
}
