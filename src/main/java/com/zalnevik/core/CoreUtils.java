package com.zalnevik.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zalnevik.core.util.Logger;
import com.zalnevik.core.util.ReflectionUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class CoreUtils {
	private static final int SMALLEST_DISPLAY_SIZE_FOR_FAST_CPU = 300;
	private static final int LOW_DENSITY_NORMAL_SCREEN_MIN_SIZE = 240; 
	private static final int MEDIUM_DENSITY_NORMAL_SCREEN_MIN_SIZE = 320; 
	private static final int HIGH_DENSITY_NORMAL_SCREEN_MIN_SIZE = 480;

	private static final Logger logger = Logger.getLogger(CoreUtils.class.getSimpleName());

	public static boolean isMultiChars(String string) {
		return (string != null) && !string.equals("") && string.length() > 1;
	}

    public static void addWords(String contactsString, Set<WordRecord> contactsDictionary, int comStdFrequency, int mailSMSFrequency) {
        String[] contactsWords = contactsString.split("[ \\n\\u0009]");
        for (String word : contactsWords) {
            if (word.length() < 1) {
                continue;
            }
            if (word.contains("www") || word.contains("http")) {
                continue;
            }
            if (word.indexOf(".") < word.lastIndexOf(".") && !word.contains("@")) {
                continue;
            }
            if (!word.contains("@")) {
                String[] subWords = word.split("[  ._/,;:!?()*<>_+=\\n\\u0009&/%-]");
                for (String subWord : subWords) {
                    if (subWord.length() > 1 && !subWord.matches("[\\d]*")) {
                        contactsDictionary.add(new WordRecord(subWord.toLowerCase(), comStdFrequency));
                    }
                }
            }
            String[] subWords = word.split("[ ,;:!?()*<>+=\\n\\u0009&/%]");
            for (String subword : subWords) {
                if (subword.length() > 1 && !subword.matches("[\\d]*") && subword.contains("@")) {
                    String lowerCaseWord = subword.toLowerCase();
                    while (lowerCaseWord.charAt(lowerCaseWord.length() - 1) == '.') {
                        lowerCaseWord = lowerCaseWord.substring(0, lowerCaseWord.length() - 1);
                    }
                    contactsDictionary.add(new WordRecord(lowerCaseWord, mailSMSFrequency));
                }
            }
        }
    }

	public static boolean isSlowCpu(Context ctx) {
		Display display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return SMALLEST_DISPLAY_SIZE_FOR_FAST_CPU >= Math.min(display.getWidth(), display.getHeight());
	}

	public static boolean isLargeScreen(Context ctx) {
		DisplayMetrics metrics = new DisplayMetrics();
		
		Display display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(metrics);
		
		int dimension = Math.min(display.getWidth(), display.getHeight());
		
		if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
			return dimension > LOW_DENSITY_NORMAL_SCREEN_MIN_SIZE;
		} else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			return dimension > MEDIUM_DENSITY_NORMAL_SCREEN_MIN_SIZE;
		} else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
			return dimension > HIGH_DENSITY_NORMAL_SCREEN_MIN_SIZE;
		} else {
			logger.debug("isLargeScreen() strange dpi: {0}", metrics.densityDpi);
			return false;
		}		
	}

    public static float getMaxButtonRatio(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String defaultMaxLikelyButtonRatio = context.getResources().getString(R.string.buttons_enlargement_default);
        String ratio = sharedPreferences.getString("max_likely_button_ratio", defaultMaxLikelyButtonRatio);
        return Float.valueOf(ratio);
    }

    public static float getMinButtonRatio(Context context, double maxButtonRatio) {
        return maxButtonRatio == Float.parseFloat(context.getResources().getString(R.string.buttons_enlargement_big)) ?
                Float.parseFloat(context.getResources().getString(R.string.buttons_shrinking_big)) :
        maxButtonRatio == Float.parseFloat(context.getResources().getString(R.string.buttons_enlargement_medium)) ?
                Float.parseFloat(context.getResources().getString(R.string.buttons_shrinking_medium)) :
                Float.parseFloat(context.getResources().getString(R.string.buttons_shrinking_little));
    }

    public static boolean hasUpperCaseChar(final String text) {
        if (text == null) {
            throw new IllegalArgumentException("text is null");
        }
        char[] arrayOfChar = text.toCharArray();      
        boolean isUpperCasedWord = false;
        for(char ch : arrayOfChar)      
            if (Character.isUpperCase(ch)) {
            	isUpperCasedWord = true;
            	break;
            }
        return isUpperCasedWord;
    }

    public static int increaseFrequency(int freq) {
        if (freq >= CoreConfig.APPROVED_FREQUENCY) {
            return freq + 1;
        } else {
            if (freq == CoreConfig.FREQUENCY_LEVEL_1) {
                return CoreConfig.FREQUENCY_LEVEL_2;
            } else if (freq < CoreConfig.FREQUENCY_LEVEL_3) {
                return CoreConfig.FREQUENCY_LEVEL_3;
            } else if (freq < CoreConfig.FREQUENCY_LEVEL_4) {
                return CoreConfig.FREQUENCY_LEVEL_4;
            } else if (freq < CoreConfig.FREQUENCY_LEVEL_5) {
                return CoreConfig.FREQUENCY_LEVEL_5;
            } else if (freq < CoreConfig.FREQUENCY_LEVEL_6) {
                return CoreConfig.FREQUENCY_LEVEL_6;
            } else {
                throw new IllegalStateException("unexpected frequency: " + freq);
            }
        }
    }

    public static boolean isLandscapeOrientation(Context ctx) {
        return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isVibratorAvailable(Context ctx) {
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        boolean isVibratorAvailable;

        if (CoreConfig.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            Boolean result = (Boolean) ReflectionUtils.invokeMethod(vibrator, "hasVibrator", null, null);
            logger.debug("isVibratorAvailable() result: {0}", result);
            isVibratorAvailable = result;
        } else {
            if (!CoreConfig.isFlyBuild()) {
                isVibratorAvailable = true;
            } else {
                isVibratorAvailable = false;
            }
            logger.debug("isVibratorAvailable() isFlyBuild: {0}", CoreConfig.isFlyBuild());
        }

        logger.debug("isVibratorAvailable() {0}", isVibratorAvailable);
        return isVibratorAvailable;
    }

	public static List<WordRecord> removeDuplicateWords(List<WordRecord> suggestions) {
		if(suggestions.size() > 1) {
            Collections.sort(suggestions, new WordRecordWordComparator());
			int i = 1;
			while(i < suggestions.size()) {
				if(suggestions.get(i).equals(suggestions.get(i-1))) {
					if(suggestions.get(i).frequency > suggestions.get(i-1).frequency) {
						suggestions.remove(i-1);
					} else {
						suggestions.remove(i);
					}
				} else {
					i++;
				}
			}
		}
		return suggestions;
	}
	
}
