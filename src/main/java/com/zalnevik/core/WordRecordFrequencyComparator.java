/*
 * Sorts records by descending frequency, by subtracting the first record's frequency from the
 * second's.
 */
package com.zalnevik.core;

import java.util.Comparator;

/**
 * Used to sort words by their frequency, highest first.
 */
public class WordRecordFrequencyComparator implements Comparator<WordRecord> {

    @Override
    public int compare(WordRecord o1, WordRecord o2) {
        return o2.frequency - o1.frequency;
    }

}
