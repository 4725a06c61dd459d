/*
 * Sorts records by their word using String.compareTo, which compares UTF-16 code units.
 */
package com.zalnevik.core;

import java.util.Comparator;

/**
 * Used to sort words into lexicographical order.
 */
public class WordRecordWordComparator implements Comparator<WordRecord> {

    @Override
    public int compare(WordRecord o1, WordRecord o2) {
        return o1.word.compareTo(o2.word);
    }

}
