/*
 * Helpers for word records, which are char arrays holding a word's characters followed by one char
 * for its frequency. createCharWordRecord builds a record, getWord and getFrequency read it back,
 * and setWordFrequency overwrites the frequency in place. increaseFrequency steps a frequency up
 * through the CoreConfig levels.
 */
package com.zalnevik.core.java.util;

import com.zalnevik.core.java.CoreConfig;

import java.util.ArrayList;
import java.util.List;

public class CoreUtils {
	public static String getWord(char[] wordRecord) {
		// Drops the trailing frequency char, e.g. {'h','i',7} gives "hi".
		return String.valueOf(wordRecord, 0, wordRecord.length-1);
	}

	public static List<char[]> copyOfListOfCharArray(List<char[]> copyFrom) {
		List<char[]> copyTo = new ArrayList<char[]>(copyFrom.size());
		for (char[] wordRecord : copyFrom) {
			char[] newWordRecord = new char[wordRecord.length];
			// Each record array is copied, so changing a copy leaves the source list's arrays
			// unchanged.
			System.arraycopy(wordRecord, 0, newWordRecord, 0, wordRecord.length);
			copyTo.add(newWordRecord);			
		}
		return copyTo;
	}

	public static void setWordFrequency(char[] wordRecord, int frequency) {
		// The cast keeps only the low 16 bits, so a frequency above 65535 wraps around.
		wordRecord[wordRecord.length-1] = (char) frequency;
	}

	public static int getFrequency(char[] wordRecord) {
		return wordRecord[wordRecord.length-1];
	}

	public static boolean isMultiChars(final String value) {
		return value != null && !value.equals("") && value.length() > 1;
	}

	public static boolean isEmpty(final String string) {
		return string == null || string.trim().length() == 0;
	}

	/** create word record **/
	public static char[] createCharWordRecord(String word, int frequency) {
		StringBuilder sb = new StringBuilder(word);
		// The frequency becomes one appended char, e.g. ("hi", 7) gives {'h','i',7}.
		sb.append((char) frequency);
		return sb.toString().toCharArray();
	}

	public static int increaseFrequency(final int currentFrequency) {
		// The checks run in order: at or above level 6 adds one, exactly level 1 becomes level 2,
		// and any other value rises to the first of levels 3 to 6 that it is below.
		if (currentFrequency >= CoreConfig.FREQUENCY_LEVEL_6) {
			// add 1 to very high frequency
			return currentFrequency + 1;
		} else if (currentFrequency == CoreConfig.FREQUENCY_LEVEL_1) {
			return CoreConfig.FREQUENCY_LEVEL_2;
		} else if (currentFrequency < CoreConfig.FREQUENCY_LEVEL_3) {
			return CoreConfig.FREQUENCY_LEVEL_3;
		} else if (currentFrequency < CoreConfig.FREQUENCY_LEVEL_4) {
			return CoreConfig.FREQUENCY_LEVEL_4;
		} else if (currentFrequency < CoreConfig.FREQUENCY_LEVEL_5) {
			return CoreConfig.FREQUENCY_LEVEL_5;
		} else if (currentFrequency < CoreConfig.FREQUENCY_LEVEL_6) {
			return CoreConfig.FREQUENCY_LEVEL_6;
		} else {
			throw new IllegalStateException("unexpected frequency: " + currentFrequency);
		}
	}

}
