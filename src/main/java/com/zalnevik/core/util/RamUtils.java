package com.zalnevik.core.util;

public class RamUtils {

    /**
     * Intentionally empty hook.
     */
    public static void maybeClearMemory() {
        // nothing
    }

    /**
     * Requests a collection and waits 100 ms; an interrupt cuts the wait short and the interrupt
     * status is restored.
     */
    public static void clearMemory() {
        System.gc();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
