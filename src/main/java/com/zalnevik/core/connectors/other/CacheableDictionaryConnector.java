/*
 * Wraps a delegate and caches getChars results for partial texts shorter than three characters in
 * a map guarded by its own lock; every other lookup passes straight through. addWord, persistWord
 * and increaseFrequency first call the delegate and then drop the cached entries for that word's
 * prefixes, so later getChars calls fetch fresh data. A cached list is returned as stored, so
 * repeated callers receive the same list object.
 */
package com.zalnevik.core.connectors.other;

import com.zalnevik.core.java.IOptions;
import com.zalnevik.core.java.OptimizedForPerformance;
import com.zalnevik.core.java.connector.IDictionaryConnector;
import com.zalnevik.core.java.importexport.ExportWord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@OptimizedForPerformance
public class CacheableDictionaryConnector extends AbstractProxyDictionaryConnector {

    // cache for partial words
    private final Map<String, List<Character>> charsCache = new HashMap<String, List<Character>>();

    public CacheableDictionaryConnector(IDictionaryConnector dictionaryConnector) {
        super(dictionaryConnector);
    }


    @Override
    public List<Character> getChars(String partialText) {
        List<Character> result;

        if (isCharsCacheable(partialText)) {
            result = getCachedChars(partialText);
        } else {
            // Texts of three or more characters go to the delegate on every call.
            result = delegate.getChars(partialText);
        }

        return result;
    }

    /**
     * Lengths 0, 1 and 2 are cached, e.g. "" and "ab" but not "abc"; removeCachedChars stops at
     * the same limit.
     */
    private boolean isCharsCacheable(String partialText) {
        return partialText.length() < 3;
    }

    /**
     * The lock is held across the delegate call, so concurrent misses for one text fetch it once.
     * A null result is stored but reads back as a miss, so it is fetched again on the next call.
     */
    private List<Character> getCachedChars(String partialText) {
        synchronized (charsCache) {
            List<Character> result = charsCache.get(partialText);
            if (result == null) {

                result = delegate.getChars(partialText);

                charsCache.put(partialText, result);
            }

            return result;
        }
    }

    private void removeCachedChars(String word) {
        synchronized (charsCache) {
            // Drops every cached prefix of the word, e.g. "cat" removes "", "c" and "ca"; it stops
            // at the first uncacheable length since longer prefixes are never cached.
            for (int i = 0; i <= word.length(); i++) {
                final String text = word.substring(0, i);
                if (isCharsCacheable(text)) {
                    charsCache.remove(text);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * The cache is cleared only after the delegate returns; if the delegate throws, the cached
     * entries stay.
     */
    @Override
    public void addWord(String word, int frequency) throws UnsupportedOperationException {
        delegate.addWord(word, frequency);

        // clear cache because cached data is no longer valid
        removeCachedChars(word);
    }

    @Override
    public void persistWord(ExportWord importedWord) {
        delegate.persistWord(importedWord);

        // clear cache because cached data is no longer valid
        removeCachedChars(importedWord.getWord());
    }

    @Override
    public void increaseFrequency(String word) throws UnsupportedOperationException {
        delegate.increaseFrequency(word);

        // clear cache because cached data is no longer valid
        removeCachedChars(word);
    }

    /**
     * The remaining methods forward unchanged because their results are not cached.
     */
    @Override
    public boolean canIncreaseFrequency(String word) {
        return delegate.canIncreaseFrequency(word);
    }

    @Override
    public int getWordFrequency(String word) {
        return delegate.getWordFrequency(word);
    }

    @Override
    public boolean isValidWord(String word) {
        return delegate.isValidWord(word);
    }

    @Override
    public List<char[]> getWords(String prefix) {
        return delegate.getWords(prefix);
    }

    @Override
    public char[][] getMatchingWords(String partialText, boolean sortByFrequency) {
        return delegate.getMatchingWords(partialText, sortByFrequency);
    }

    @Override
    public List<ExportWord> getExportWords(IOptions options) {
        return delegate.getExportWords(options);
    }
}
