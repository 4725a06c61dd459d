package com.zalnevik.core.java.util.logger;

/**
 * Logger that drops every message; core code runs without Android's log.
 */
public class SilentLogger implements ILogger {
    @Override
    public void debug(String message, Object... args) {
    }

    @Override
    public void info(String message, Object... args) {
    }

    @Override
    public void warning(String message, Object... args) {
    }
}
