/*
 * Checks two word-collecting routines and duplicate removal on the engine's char[] word records.
 */
package com.zalnevik.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnevik.core.java.WordRecordWordComparator;
import com.zalnevik.core.java.util.CoreUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class WordRulesTest {

    @Test
    public void wordsAfterASpaceRunALinkOrADottedNameAreStillCollected() {
        // A TreeSet keeps one record per comparator-equal key, so repeated words collapse here.
        Set<char[]> words = new TreeSet<char[]>(new WordRecordWordComparator());
        DictUtils.addWords("see  www.example.com or e.g. tomorrow", words, 5, 1);
        List<String> found = new ArrayList<String>();
        for (char[] word : words) {
            found.add(CoreUtils.getWord(word));
        }
        assertTrue(found.toString(), found.contains("see") && found.contains("or") && found.contains("tomorrow"));

        Set<WordRecord> contactWords = new HashSet<WordRecord>();
        // Fully qualified because a different CoreUtils, from com.zalnevik.core.java.util, is
        // already imported under the simple name.
        com.zalnevik.core.CoreUtils.addWords("Anna  Maria", contactWords, 5, 1);
        // The double space must not yield an empty third word: "Anna" and "Maria" give exactly 2.
        assertEquals(2, contactWords.size());
    }

    @Test
    public void equalWordRecordsAreKeptOnce() {
        List<char[]> records = new ArrayList<char[]>();
        records.add(CoreUtils.createCharWordRecord("hello", 7));
        records.add(CoreUtils.createCharWordRecord("hello", 7));
        records.add(CoreUtils.createCharWordRecord("world", 3));
        // Three records, two of them equal, must leave 2.
        assertEquals(2, DictUtils.removeDuplicateWords(records).size());
    }
}
