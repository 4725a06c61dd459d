/*
 * Turns each voice-settings event into one info line on a shared logger: the warning dialog being
 * shown, accepted, cancelled or dismissed, and voice input being switched on or off. Callers get
 * the single instance from getLogger and call the method that matches what the user did.
 */
package com.zalnevik.voice;

import android.content.Context;

import com.zalnevik.core.util.Logger;

/**
 * Records what the user does with the voice input settings.
 */
public class VoiceInputLogger {
    private static final Logger logger = Logger.getLogger(VoiceInputLogger.class.getSimpleName());
    private static VoiceInputLogger sInstance;

    private VoiceInputLogger() {
    }

    /**
     * Creates the one instance on the first call and returns that instance afterwards;
     * synchronized so two threads making the first call cannot each create one.
     */
    public static synchronized VoiceInputLogger getLogger(Context context) {
        if (sInstance == null) {
            sInstance = new VoiceInputLogger();
        }
        return sInstance;
    }

    public void settingsWarningDialogShown() {
        logger.info("voice settings: warning dialog shown");
    }

    public void settingsWarningDialogOk() {
        logger.info("voice settings: warning dialog accepted");
    }

    public void settingsWarningDialogCancel() {
        logger.info("voice settings: warning dialog cancelled");
    }

    public void settingsWarningDialogDismissed() {
        logger.info("voice settings: warning dialog dismissed");
    }

    public void voiceInputSettingEnabled() {
        logger.info("voice settings: voice input enabled");
    }

    public void voiceInputSettingDisabled() {
        logger.info("voice settings: voice input disabled");
    }
}
