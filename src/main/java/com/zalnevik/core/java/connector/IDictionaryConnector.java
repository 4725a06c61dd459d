package com.zalnevik.core.java.connector;

import com.zalnevik.core.java.IOptions;
import com.zalnevik.core.java.importexport.ExportWord;

import java.util.List;

/**
 * Provides an interface for managing the dictionary.
 * 
 */
public interface IDictionaryConnector {

    /**
     * @return returns a list of next likely characters given a base text.
     */
    List<Character> getChars(final String partialText);

    /**
     * Checks if word is in the dictionary.
     * @return true if word is valid, false otherwise.
     */
    boolean isValidWord(final String word);

    /**
     * Returns a list of word records from the dictionary if the partialText is a substring of a word record.
     */
    List<char[]> getWords(final String partialText);

    /**
     * Returns an array of matching word records frequency in order.
     * Returns an array or word records.
     */
    char[][] getMatchingWords(final String partialText, final boolean sortByFrequency);

    /**
     * @return result -1 if word is wrong, or 1 or positive number if word is valid. 
     */
    int getWordFrequency(final String word);

    /**
     * When false, addWord and increaseFrequency may throw UnsupportedOperationException.
     */
    boolean isEditable();

    void addWord(String word, int frequency) throws UnsupportedOperationException;

    /**
     * 
     * @param importedWord word to persist
     */
    void persistWord(final ExportWord importedWord);

    void increaseFrequency(String word) throws UnsupportedOperationException;

    /**
     * Lets callers avoid the exception from increaseFrequency.
     */
    boolean canIncreaseFrequency(String word);
    
    void start();

    void connect();

    void stop();

    void destroy();

    boolean isEnabled();
    
    void addListener(IDictionaryConnectorListener listener);
    
    void removeListener(IDictionaryConnectorListener listener);

    List<ExportWord> getExportWords(IOptions options);
}
