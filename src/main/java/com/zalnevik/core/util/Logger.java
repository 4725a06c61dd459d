/*
 * Wraps android.util.Log with per-class tags and placeholder formatting. Each instance prefixes
 * its tag with a fixed marker, and while debug is enabled each call appends the current thread
 * name. Arguments replace placeholders {0}, {1}, ... in order; a formatting failure logs the raw
 * message between marker strings instead of throwing. Verbose and debug output is skipped when
 * isDebugEnabled is false; it returns true, so every level is emitted.
 */
package com.zalnevik.core.util;

import android.util.Log;

import com.zalnevik.core.java.OptimizedForPerformance;
import com.zalnevik.core.java.util.logger.ILogger;

/**
 * Easy to use and fast enough logger.
 * Tags are prepared automatically
 * Debug and verbose messages are formatted only when debug is enabled
 * Please do not make direct use of android.util.Log for logging purpose
 */
public class Logger implements ILogger {

    private static final String PREFIX_WRONG_FORMAT = "!!!!";

    private static final String SUFIX_WRONG_FORMAT = "!!!!";

    private final String basicTag;

    private Logger(String tag) {
        this.basicTag = "TB: " + tag;
    }

    public void verbose(String message, Object... args) {
        if (isDebugEnabled()) {
            message = this.prepareMessage(message, args);
            Log.v(prepareTag(this.basicTag), message);
        }
    }

    @Override
    public void debug(String message, Object... args) {
        if (isDebugEnabled()) {
            message = this.prepareMessage(message, args);
            Log.d(prepareTag(this.basicTag), message);
        }
    }

    /**
     * Logged as given, without formatting; Log.e adds the throwable's stack trace.
     */
    public void error(String message, Throwable throwable) {
        Log.e(prepareTag(this.basicTag), message, throwable);
    }

    public void error(String message, Object... args) {
        message = this.prepareMessage(message, args);
        Log.e(prepareTag(this.basicTag), message);
    }

    @Override
    public void warning(String message, Object... args) {
        message = this.prepareMessage(message, args);
        Log.w(prepareTag(this.basicTag), message);
    }

    @Override
    public void info(String message, Object... args) {
        message = this.prepareMessage(message, args);
        Log.i(prepareTag(this.basicTag), message);
    }

    private String prepareMessage(String message, Object... args) {
        // Without arguments the message is left untouched, even if it contains braces.
        if (args != null && args.length > 0) {
            try {
                message = formatMessage(message, args);
            } catch (Exception e) {
                message = PREFIX_WRONG_FORMAT + message + SUFIX_WRONG_FORMAT;
            }
        }
        return message;
    }

    /**
     * Each argument's key is searched from the start of the partly built text and its first match
     * replaced, e.g. "{0} >= {1}" with 5 and 3 gives "5 >= 3". A key with no match throws, so
     * "n={0}" with two arguments is logged marker-wrapped and unformatted; placeholders left
     * without an argument stay as literal text.
     */
    @OptimizedForPerformance
    private String formatMessage(String message, Object[] args) {
        StringBuilder builder = new StringBuilder(message);
        int prevArgIndex = 0;
        for (int i = 0; i < args.length; i++) {
            String argKey = prepareArgKey(i);
            int argIndex = builder.indexOf(argKey, prevArgIndex);
            if (argIndex < 0) {
                throw new IllegalArgumentException("No key found for argument #" + i);
            }
            builder.replace(argIndex, argIndex + argKey.length(), prepareArgValue(args[i]));
        }
        return builder.toString();
    }

    private String prepareArgKey(int i) {
        return "{" + i + "}";
    }

    private String prepareArgValue(Object arg) {
        return arg != null ? arg.toString() : "null";
    }

    /**
     * Each call builds a new instance; nothing is cached per tag.
     */
    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public static boolean isDebugEnabled() {
        return true;
    }

    private static String prepareTag(String basicTag) {
        return isDebugEnabled() ? (basicTag + " [" + Thread.currentThread().getName() + "]") : basicTag;
    }
}
