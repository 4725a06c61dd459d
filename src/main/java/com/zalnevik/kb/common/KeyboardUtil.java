/*
 * Finds the word around the text cursor of an InputConnection, and helps reshape suggestion lists.
 * It reads a 50-character window on each side of the cursor. Before the cursor it scans backward
 * and after the cursor it scans forward, cutting the word at the first character found in the
 * caller's separator string. getWordFromCursor joins the two halves into one word.
 */
package com.zalnevik.kb.common;

import android.text.TextUtils;
import android.view.inputmethod.InputConnection;

import com.zalnevik.core.WordRecord;
import com.zalnevik.core.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeyboardUtil {
	private static final Logger logger = Logger.getLogger(KeyboardUtil.class
			.getSimpleName());

	/**
	 * Peeks the word part before the cursor.
	 *
	 * @param ic
	 *            InputConnection used for getting text before the cursor
	 *
	 * @return word part before cursor
	 */
	public static String getWordPartBeforeCursor(InputConnection ic,
			String wordSeparators) {
		String wordPart = "";
		if (ic != null) {
			// Flag 0 asks for plain text without styling, and only 50 characters are fetched, so a
			// longer word is cut off at its start.
			CharSequence text = ic.getTextBeforeCursor(50, 0);
			if (text != null) {
				wordPart = getLatestWordPart(text.toString(), wordSeparators);
			}
		}
		return wordPart;
	}

	/**
	 * Gets the word before the cursor.
	 *
	 * @param text
	 *            Text to process
	 *
	 * @return part of the word
	 */
	public static String getLatestWordPart(String text, String wordSeparators) {
		String wordPart = "";
		if (!TextUtils.isEmpty(text)) {
			int pos = text.length() - 1;
			StringBuilder wordPartBuilder = new StringBuilder();
			// Scans from the end and prepends each character. For example, with text "hi wor" and
			// separator " ", it reads r, o, w, stops at the space and gives "wor"; if no separator
			// occurs, the whole text is returned.
			while (pos >= 0) {
				char chr = text.charAt(pos);
				if (wordSeparators.indexOf(chr) >= 0) {
					break;
				} else {
					wordPartBuilder.insert(0, chr);
				}
				pos--;
			}
			wordPart = wordPartBuilder.toString();
		}
		return wordPart;
	}

	public static String getWordFromCursor(InputConnection ic, String wordSeparators) {
		return getWordPartBeforeCursor(ic, wordSeparators) + getWordPartAfterCursor(ic, wordSeparators);
	}

	/**
	 * Peeks the word part after the cursor.
	 *
	 * @param ic
	 *            InputConnection used for getting text after the cursor
	 *
	 * @return word part after cursor
	 */
	public static String getWordPartAfterCursor(InputConnection ic,
			String wordSeparators) {
		String wordPart = "";
		if (ic != null) {
			CharSequence text = ic.getTextAfterCursor(50, 0);
			if (text != null) {
				wordPart = getTheFirstWordPart(text.toString(), wordSeparators);
			} else
				logger.warning("getWordPartAfterCursor() text is null");
		}
		return wordPart;
	}

	/**
	 * Gets the word after the cursor.
	 *
	 * @param text
	 *            Text to process
	 *
	 * @return part of the word
	 */
	private static String getTheFirstWordPart(String text, String wordSeparators) {
		String wordPart = "";
		if (!TextUtils.isEmpty(text)) {
			int pos = 0;
			StringBuilder wordPartBuilder = new StringBuilder();
			// Mirror of getLatestWordPart: appends forward from index 0 until a separator, so "lo
			// there" with " " gives "lo".
			while (pos < text.length()) {
				char chr = text.charAt(pos);
				if (wordSeparators.indexOf(chr) >= 0) {
					break;
				} else {
					wordPartBuilder.append(chr);
				}
				pos++;
			}
			wordPart = wordPartBuilder.toString();
		}
		return wordPart;
	}

	/**
	 * Transform original word by applying the same case pattern as in word including the original word.
	 * <p>E.g. resultWord = highLight("aBc", "qrs conclusion")
	 * <br>produces result: resultWord = "qRs"
	 *
	 * @param highLight
	 * 		Word which defines letter case
	 * @param originalWord
	 * 		Word to be processed
	 * @return
	 * 		Transformed word
	 */
	public static String applyCasePattern(String highLight, String originalWord) {
		String transferredWord = "";
		// Runs over highLight's length, so originalWord must be at least that long or charAt
		// throws; extra characters of originalWord are dropped. Any character that is not
		// lowercase, such as a digit, makes the matching character uppercase.
		for (int j = 0; j < highLight.length(); j++) {
			char litera = originalWord.charAt(j);
			if (Character.isLowerCase(highLight.charAt(j)))
				transferredWord += litera;
			else {
				transferredWord += String.valueOf(litera).toUpperCase();
			}
		}
		return transferredWord;
	}

	public static WordRecord[] addAsFirst(WordRecord curWordRecord, WordRecord[] allWordRecords) {
		// Changes the caller's record: its frequency is forced to 256 before it is placed at index
		// 0.
		curWordRecord.frequency = 256;
		List<WordRecord> wl = new ArrayList<WordRecord>(Arrays.asList(allWordRecords));
		wl.add(0, curWordRecord);
		// The passed array is one element too short, so toArray allocates a new array of the
		// list's size with the same element type, and allWordRecords itself is left unchanged.
		return wl.toArray(allWordRecords);
	}

	public static boolean areNullOrEqual(Object o1, Object o2) {
		// Null-safe equality: two nulls are equal, and a single null is never equal to a non-null
		// value.
		return (o1 == null ? o2 == null : o1.equals(o2));
	}

}
