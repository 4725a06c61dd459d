/*
 * Answers dictionary queries from an in-memory FrequencyMemoryTable loaded with the word records
 * passed to the constructor, forwarding each lookup to the matching table method. The connector is
 * read-only: addWord and increaseFrequency throw UnsupportedOperationException, persistWord does
 * nothing, and isEditable and canIncreaseFrequency report false. Lifecycle and listener methods do
 * nothing, isEnabled always returns true, and getExportWords returns an empty list.
 */
package com.zalnevik.core.java.connector;

import com.zalnevik.core.java.IOptions;
import com.zalnevik.core.java.importexport.ExportWord;
import com.zalnevik.core.java.util.CoreUtils;
import com.zalnevik.core.java.util.FrequencyMemoryTable;

import java.util.Collections;
import java.util.List;

/**
 * Defaults to the FrequencyMemoryTable.
 * 
 */
public class DictionarySupplierConnector implements IDictionaryConnector {
    private final FrequencyMemoryTable table = new FrequencyMemoryTable();

    public DictionarySupplierConnector(final char[][] words) {
        // The table keeps this array itself rather than a copy, so it must already be sorted by
        // WordRecordWordComparator for the table's binary searches to work, and later changes to
        // the caller's array show through.
        this.table.setWords(words);
    }

    @Override
    public List<Character> getChars(String partialText) {
        // A null or blank prefix is rejected here with this connector's own message before the
        // table is consulted.
        if (CoreUtils.isEmpty(partialText)) {
            throw new IllegalArgumentException("partialText is null or empty");
        }
        return this.table.getLikelyChars(partialText);
    }

    @Override
    public boolean isValidWord(String word) {
        return this.table.hasWord(word);
    }

    @Override
    public List<char[]> getWords(String partialText) {
        // The table builds a new record for each match, so callers may change the returned arrays
        // without touching the table.
        return this.table.getWords(partialText);
    }

    @Override
    public char[][] getMatchingWords(String partialText, boolean sortByFrequency) {
        // With sortByFrequency the most frequent words come first.
        return this.table.getSimilarWords(partialText, sortByFrequency);
    }

    @Override
    public int getWordFrequency(String word) {
        // Returns -1 when the word is absent.
        return this.table.getWordFrequency(word);
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void addWord(String word, int frequency) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("read-only connector");
    }

    @Override
    public void persistWord(final ExportWord importedWord) {
        // read-only connector: words are not persisted
    }

    @Override
    public void increaseFrequency(String word) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("read-only connector");
    }

    @Override
    public boolean canIncreaseFrequency(String word) {
        return false;
    }

    @Override
    public void start() {

    }

    @Override
    public void connect() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void addListener(IDictionaryConnectorListener listener) {

    }

    @Override
    public void removeListener(IDictionaryConnectorListener listener) {

    }

    @Override
    public List<ExportWord> getExportWords(IOptions options) {
        return Collections.EMPTY_LIST;
    }
}
