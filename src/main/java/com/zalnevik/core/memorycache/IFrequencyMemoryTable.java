/*
 * Declares the operations of a word table: prefix queries for following characters and matching
 * words, single-word add, lookup and frequency bumps, and incremental merging of loaded word
 * batches. In FrequencyMemoryTable, init resets the table to empty and every word or prefix
 * argument is rejected when null or empty. processMoreWordsAvailable may run several times as
 * batches arrive, and each call merges into what is already held.
 */
package com.zalnevik.core.memorycache;

import com.zalnevik.core.WordRecord;

import java.util.Collection;
import java.util.List;

public interface IFrequencyMemoryTable
{

    /**
     * Reinitialize inner datastructures of class.
     */
    void init();

    /**
     * Return a list of characters that can potentially follow {@code text}.
     * 
     * @param text
     *            an input string element should be put after, typically around middle of current word (at insert pointer position)
     * @return list of likely characters that have a match in the dictionary in current position
     */
    List<Character> getLikelyChars(String text);

    /**
     * Insert new word to current statical in-memory cache.
     * 
     * @param word
     *            new word to be inserted to cache
     */
    void addWord(String word, int frequency);

    /**
     * Increase frequency of the word.
     * 
     * @param word word whose frequency is increased
     * @return new frequency of word
     */
    int increaseWordFrequency (String word);
    
    /**
     * Reports whether the exact word is stored; the implementation throws IllegalArgumentException
     * for a null or empty word.
     */
    boolean hasWord (String word);

    /**
     * Return list of words for matched prefix.
     * 
     * @param text prefix match
     * @return list of words
     */
    List<WordRecord> getWords(String text);

    /**
     * Get array of {@code WordRecord} that have current prefix {@code text} as start of the word.
     * 
     * @param text
     *            - prefix description
     * @param sortByFrequency
     *            - whether to sort the result by frequency
     * @return list of words which have current prefix as it's start
     */
    WordRecord[] getSimilarWords(String text, boolean sortByFrequency);

    /**
     * Process words that have been loaded recently. This method can be called several times and it makes synchronization of new words with current in memory table.
     * 
     * @param wordList list of newly loaded words
     * @param moreWordsAvailable whether more words are available
     */
	void processMoreWordsAvailable(Collection<? extends WordRecord> wordList, boolean moreWordsAvailable);
}
