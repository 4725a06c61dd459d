/*
 * Holds the keyboard's fixed tuning constants and decides which features a build gets. The feature
 * checks combine three inputs: the public flag, the presence of an LG or Fly variant class on the
 * classpath, and the trial end date. Callers must set the public flag through setPublicBuild
 * before any check runs. Most checks call isPublicBuild first, so they throw IllegalStateException
 * until that flag is set. isZalneVikDisabled joins the SDK limit for public builds with the
 * trial date check.
 */
package com.zalnevik.core;

import android.os.Build;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class CoreConfig {
	// autocomplete logic parameters:
	public static final int MIN_WORD_LENGTH_TO_ADD_ON_FOCUS_LOST = 4;
	public static final boolean USE_THICK_BUTTONS_SUGGEST = true;

	/**
	 * Highest SDK_INT a public build may run on; isSdkVersionFine fails above it, so a public
	 * build on SDK 14 is disabled.
	 */
	private static final int MAX_PUBLIC_SDK_VERSION = 11;

    //Codes of keys that should stay the same size, sorted ascending  
    public static final int[] NOT_RESIZABLE_KEY_CODES = {
            -102,
            -7,
            -5,
            -3,
            -2,
            -1,
            '\t',                       //9  
            '\n',                       //10  
            ' ',                        //32  
            ',',                        //44  
            '.',                        //46  
            '/',                        //47  
            ':',                        //58  
            '@',                        //64  
    };  

	// auto complete logic constants:
	public static final int MAX_MISSES_IN_WORD = 3;
	public static final int MAX_SUGGESTIONS_WORDS = 12;
	public static final int MAX_INITIAL_FREQUENCY = 200;
	public static final int MIN_FREQUENCY = 1;
	public static final int TIME_TO_SEARCH_SIMILAR_WORDS = 100;
	public static final int MAX_WORD_LENGTH = 50;

	public static final int FREQUENCY_LEVEL_1 = 1;
	public static final int FREQUENCY_LEVEL_2 = 2;
	public static final int FREQUENCY_LEVEL_3 = 5;
	public static final int FREQUENCY_LEVEL_4 = 10;
	public static final int FREQUENCY_LEVEL_5 = 100;
	public static final int FREQUENCY_LEVEL_6 = 201;

	/**
	 * Ascending ladder that CoreUtils.increaseFrequency climbs one rung per call, e.g. 3 becomes 5
	 * and 50 becomes 100. The top rung, 201, is above MAX_INITIAL_FREQUENCY, and from there each
	 * call just adds one.
	 */
	public static final List<Integer> FREQUENCY_LEVELS = Collections.unmodifiableList(new ArrayList<Integer>() {{
		add(FREQUENCY_LEVEL_1);
		add(FREQUENCY_LEVEL_2);
		add(FREQUENCY_LEVEL_3);
		add(FREQUENCY_LEVEL_4);
		add(FREQUENCY_LEVEL_5);
		add(FREQUENCY_LEVEL_6);
	}});

	public static final int EMAIL_WORD_FREQUENCY = FREQUENCY_LEVEL_1;
	public static final int SMS_WORD_FREQUENCY = FREQUENCY_LEVEL_3;
	public static final int CONTACTS_WORD_FREQUENCY = FREQUENCY_LEVEL_3;
	public static final int APPROVED_FREQUENCY = FREQUENCY_LEVEL_6;

	/**
	 * Lookup sentinel that lies below MIN_FREQUENCY and every frequency level.
	 */
	public static final int WORD_NOT_FOUND_FREQUENCY = -1;

	public static final boolean DEV_MODE = false;

	/**
	 * The trailing false makes this constant false whatever DEV_MODE is.
	 */
	public static final boolean CRASH_REPORT_ENABLED = DEV_MODE && false;

	/**
	 * Cached results of the class probes in isLgBuild and isFlyBuild; null means the probe has not
	 * run yet.
	 */
	private static Boolean lgBuild;
	private static Boolean flyBuild;

	/**
	 * Stays null until setPublicBuild runs, and isPublicBuild throws while it is null.
	 */
	private static Boolean publicBuild = null;
	
	public static void setPublicBuild(boolean publicBuild) {
		CoreConfig.publicBuild = publicBuild;
	}

	public static boolean isPublicBuild() {
		if (publicBuild == null) {
			throw new IllegalStateException("Application publicity mode not set");
		}
		return publicBuild;
	}

	/**
	 * getTrialEndDate returns null, so this is always false.
	 */
	public static boolean isTrialBuild() {
		return getTrialEndDate() != null;
	}


	public static boolean isAutoCompleteEnabled() {
		return !isPublicBuild();
	}

	public static boolean isSmsDictionaryEnabled() {
		return !isPublicBuild();
	}

	public static boolean isContactsDictionaryEnabled() {
		return !isPublicBuild();
	}

	public static boolean isFastInputEnabled() {
		return !isPublicBuild();
	}

	public static boolean isPerformanceTuningEnabled() {
		return !isPublicBuild();
	}

	public static boolean isWordApprovalEnabled() {
		// isPublicBuild is evaluated first, so this throws before the variant or trial checks are
		// reached if the flag is unset.
		return !isPublicBuild() && !isLgBuild() && !isFlyBuild() && !isTrialBuild();
	}

	public static boolean isZoomInOutEnabled() {
		return !isPublicBuild() && !isLgBuild() && !isFlyBuild() && !isTrialBuild();
	}

	public static boolean showExperimentalSettings() {
		return !isPublicBuild() && !isLgBuild() && !isFlyBuild() && !isTrialBuild();
	}

    public static boolean isLgBuild() {
        // The first call pays for a Class.forName lookup; later calls return the cached answer.
        if (lgBuild == null) {
            try {
                Class.forName("com.zalnevik.kb.lg.LgLatinIme");
                lgBuild = true;
            } catch (ClassNotFoundException e) {
                lgBuild = false;
            }
        }
        return lgBuild;
    }

    public static boolean isFlyBuild() {
        if (flyBuild == null) {
            try {
                Class.forName("com.zalnevik.kb.fly.FlyLatinIme");
                flyBuild = true;
            } catch (ClassNotFoundException e) {
                flyBuild = false;
            }
        }
        return flyBuild;
    }

    public static boolean isZalneVikDisabled() {
    	// True when a public build runs on too new an SDK or the trial end date has passed.
    	return !(isSdkVersionFine() && isDateFine());
    }
	
	public static boolean isDateFine() {
		Calendar trialEndDate = CoreConfig.getTrialEndDate();

		// Fine when there is no trial end date or the current time is not yet past it.
		return !(trialEndDate != null && Calendar.getInstance().after(trialEndDate));

	}
	
	
	public static boolean isSdkVersionFine() {
		return !(isPublicBuild() && CoreConfig.getSdkVersion() > MAX_PUBLIC_SDK_VERSION);
	}

	private static Calendar getTrialEndDate() {
		return null;
	}
    
    public static int getSdkVersion() {
    	return Build.VERSION.SDK_INT;
    }

}
