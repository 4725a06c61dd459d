package com.zalnevik.core.java;

import java.util.Comparator;

/**
 * Compare Alphabets and break ties with length of the word records.
 */
public class WordRecordWordComparator implements Comparator<char[]> {
    /**
     * Compares two word records.
     * <p>
     * ie: word = h,e,l,l,o,n
     */
    @Override
    public int compare(final char[] wordRecord1, final char[] wordRecord2) {
        final int len1 = wordRecord1.length;
        final int len2 = wordRecord2.length;
        // Skips the trailing frequency char so records differing only in frequency compare equal.
        final int l = Math.min(len1, len2) - 1; // account for frequency char
        for (int i = 0; i < l; i++) {
            if (wordRecord1[i] != wordRecord2[i]) {
                return wordRecord1[i] - wordRecord2[i];
            }
        }
        // On a common prefix the shorter word sorts first.
        return len1 - len2;
    }
}
