/*
 * Offers two static helpers for the keyboard: one opens the disabled-message activity, and refuses
 * with IllegalStateException unless the core config reports the keyboard disabled; the other
 * builds a new suggestion object.
 */
package com.zalnevik.kb;

import android.content.Context;
import android.content.Intent;

import com.zalnevik.core.CoreConfig;
import com.zalnevik.ims.kb.ApplicationDisabledActivity;
import com.zalnevik.ims.kb.ISuggest;
import com.zalnevik.ims.kb.ZalneVikSuggest;

public class ImsUtils {
    /**
     * Shows disabled in-house message. 
     */
    public static void showApplicationDisabledActivity(Context context) {
        if (!CoreConfig.isZalneVikDisabled()) {
            throw new IllegalStateException("ZalneVik is enabled");
        }
        Intent intent = new Intent();
        intent.setClass(context, ApplicationDisabledActivity.class);
        // NEW_TASK is needed because the caller may pass a context that is not an activity, such
        // as the application during its onCreate.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Creates instance of ISuggest class.
     * 
     * @return instance of ISuggest class
     */
    public static ISuggest createSuggest(Context context, int dictionaryResId) {
        return new ZalneVikSuggest();
    }
}
