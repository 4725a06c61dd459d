package com.zalnevik.core.java;

import java.util.Comparator;

/**
 * Compare Frequencies for word records.
 * 
 */
public class WordRecordFrequencyComparator implements Comparator<char[]> {
    /**
     * Compare character arrays frequency.
     * <p>
     * ie: word = h,e,l,l,o,n
     * last character must be a frequency 
     * so word = h,e,l,l,o,213 
     */
    @Override
    public int compare(final char[] word1, final char[] word2) {
        // The last char holds the frequency; most frequent first.
        return word2[word2.length-1] - word1[word1.length-1];
    }
}
