package com.zalnevik.core.connectors;

import com.zalnevik.core.WordRecord;

import java.util.List;

/**
 * Represent a dictionary interface.
 * <p>
 * This interface contains methods for accessing, managing and connecting to some dictionary. Some of the dictionaries
 * may be read-only, hence, their management methods here will be unsupported.
 * </p>
 * 
 */
public interface IDictionaryConnector {

    /**
     * Determines whether this dictionary can be edited by {@link #addWord(String, int)} and
     * {@link #increaseFrequency(String)}.
     * 
     * @return True if editing is allowed, False otherwise.
     */
    boolean isEditable();

    /**
     * Determines whether this dictionary is enabled.
     * 
     * @return True if the dictionary is enabled and available, False otherwise.
     */
    boolean isEnabled();

    /**
     * Starts the dictionary.
     */
    void start();

    /**
     * Stops the dictionary.
     */
    void stop();


    /**
     * Releases all the resources associated with the dictionary.
     */
    void destroy();

    /**
     * Connects to the data source of the dictionary and prepares it for use.
     */
    void connect();

    /**
     * Checks whether a specified word appears in the dictionary, which means it is a valid word in that dictionary.
     * 
     * @param word
     *            The word to search.
     * @return True if found, False otherwise.
     */
    boolean isValidWord(String word);

    /**
     * Adds a word to the dictionary with some initial frequency.
     * 
     * @param word
     *            The word to add.
     * @param frequency
     *            The frequency that the word is added with.
     * @throws UnsupportedOperationException
     *             If the dictionary is not editable and words cannot be added to it.
     */
    void addWord(String word, int frequency) throws UnsupportedOperationException;

    /**
     * Increases the frequency of an existing word.
     * 
     * @param word
     *            The word which frequency to change (increase).
     * @throws UnsupportedOperationException
     *             If the dictionary is not editable.
     */
    void increaseFrequency(String word) throws UnsupportedOperationException;

    /**
     * Checks whether the frequency of the given word can be increased.
     * 
     * @param word
     *            The word to check.
     * @return True if the frequency of the word can be increased, False otherwise.
     */
    boolean canIncreaseFrequency(String word);

    /**
     * Gets the frequency of a word.
     * 
     * @param word
     *            The word to check.
     * @return integer which signifies the word's frequency
     */
    int getWordFrequency(String word);

    /**
     * Gets the possible next characters for a given partial text.
     * 
     * @param string
     *            The partial text that is used in the search of the word.
     * @return All the next possible characters (letters) that can be added to the given text, in order to get a
     *         "longer" word that exists in the dictionary.
     */
    List<Character> getChars(String string);

    /**
     * Provides the word records for a given text.
     * 
     * @param string
     *            The text that is used in the search of the words.
     * @return A list of records of the words (and their attributes, e.g., id and frequency) that match the text.
     */
    List<WordRecord> getWords(String string);

    /**
     * Provides suggestions to auto complete the given word.
     * 
     * @param string
     *            The partial text which matching words to look for.
     * @param sort
     *            If set to true, the words will be returned by their frequency (most frequent word appears first),
     *            else, the words are returned "as is".
     * @return An array of the matching words inside the dictionary.
     */
    WordRecord[] getMatchingWords(String string, boolean sort);

}
