/*
 * Static helpers: one launches the disabled-application screen, the other reads the maximum button
 * ratio from default preferences.
 */
package com.zalnevik.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalnevik.core.java.FeatureManager;

public class CommonUtils {

	/**
	 * Throws IllegalStateException unless the application is reported disabled; the new-task flag
	 * lets a non-activity context start the screen.
	 */
	public static void showApplicationDisabledActivity(Context context, FeatureManager featureManager) {
		if (!featureManager.isZalneVikDisabled()) {
			throw new IllegalStateException("ZalneVik is enabled");
		}

		Intent intent = new Intent();
		intent.setClass(context, ApplicationDisabledActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static float getMaxButtonRatio(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String defaultMaxLikelyButtonRatio = context.getResources().getString(R.string.buttons_enlargement_default);
		// The ratio is stored as a string, so a non-numeric value makes Float.valueOf throw
		// NumberFormatException.
		return Float.valueOf(prefs.getString(PreferenceKeys.PREF_MAX_LIKELY_BUTTON_RATIO, defaultMaxLikelyButtonRatio));
	}

}
