/*
 * Declares three logging levels, each taking a message plus arguments to format into it.
 */
package com.zalnevik.core.java.util.logger;

public interface ILogger {
    public void debug(String message, Object... args);

    public void info(String message, Object... args);

    public void warning(String message, Object... args);
}
