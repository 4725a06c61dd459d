package com.zalnevik.core.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Extension of the RuntimeException with additional info.
 * It appends sdk, cell model, screen resolution and dpi (set up by init()) to the message of the exception.
 */
public class ZalneVikRuntimeException extends RuntimeException {

    /**
     * Device summary appended to every message; stays null until init runs.
     */
    private static String data = null;

    public ZalneVikRuntimeException() {
    }

    public ZalneVikRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public ZalneVikRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ZalneVikRuntimeException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Must run before these exceptions are thrown, or messages carry no device summary.
     */
    public static void init(Context application) {
        final DisplayMetrics dm = application.getResources().getDisplayMetrics();
        data = " [sdk: " + Build.VERSION.SDK_INT
                + "; model: " + Build.MODEL
                + "; resolution: " + dm.widthPixels + "x" + dm.heightPixels
                + "; dpi: " + dm.densityDpi
                + "]";
    }

    @Override
    public String getMessage() {
        // A missing detail message or device summary is left out.
        return (super.getMessage() == null ? "" : super.getMessage()) + (data == null ? "" : data);
    }
}
