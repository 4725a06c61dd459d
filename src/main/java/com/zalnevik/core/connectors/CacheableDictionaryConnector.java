/*
 * Wraps another connector and passes every call through to it. The exception is getChars, whose
 * results it memoizes for texts of at most two characters, in a map guarded by synchronizing on
 * that map. Longer texts always go straight to the wrapped connector. addWord and
 * increaseFrequency first forward the change, then drop the cached entries for the word's short
 * prefixes, so the next lookup of those prefixes is fetched again.
 */
package com.zalnevik.core.connectors;

import com.zalnevik.core.OptimizedForPerformance;
import com.zalnevik.core.WordRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An implementation of {@link IDictionaryConnector} which wraps another dictionary connector and caches the results of
 * {@link #getChars(String)} for short partial texts.
 */
@OptimizedForPerformance
public class CacheableDictionaryConnector implements IDictionaryConnector {

    /**
     * Texts of length 0, 1 or 2 are cached. For example, "ab" is cached but "abc" is not.
     */
    private static final int MAX_CHARS_CACHED = 2;

    private final IDictionaryConnector dictionaryConnector;

    /**
     * Keys are the partial texts. Callers receive the same stored List instance, shared between
     * all of them.
     */
    private final Map<String, List<Character>> charsCache = new HashMap<String, List<Character>>();


    public CacheableDictionaryConnector(IDictionaryConnector dictionary) {
        this.dictionaryConnector = dictionary;
    }

    @Override
    public List<Character> getChars(String text) {

        List<Character> result;

        if (isCharsCacheable(text)) {
            result = getCachedChars(text);
        } else {
            result = dictionaryConnector.getChars(text);
        }

        return result;
    }


    private boolean isCharsCacheable(String text) {
        return text.length() <= MAX_CHARS_CACHED;
    }


    private List<Character> getCachedChars(String text) {

        // The lookup and the fill happen under one lock, so concurrent callers for the same key
        // trigger only one fetch. A null result from the wrapped connector is stored as null,
        // reads as a miss, and is fetched again on every call.
        synchronized (charsCache) {

            List<Character> result = charsCache.get(text);

            if (result == null) {
                result = dictionaryConnector.getChars(text);
                charsCache.put(text, result);
            }

            return result;
        }
    }


    private void removeCachedChars(String word) {

        synchronized (charsCache) {

            // removing all the chars cached that are related to this one.
            for (int len = 0; len <= word.length(); len++) {
                String sub = word.substring(0, len);
                if (isCharsCacheable(sub)) {
                    charsCache.remove(sub);
                } else {
                    // chunks will only grow bigger
                    break;
                }
            }
        }
    }


    @Override
    public void addWord(String word, int frequency) throws UnsupportedOperationException {
        // The cache is cleared only after the wrapped connector has taken the word, so the next
        // getChars for a short prefix asks it again.
        dictionaryConnector.addWord(word, frequency);

        removeCachedChars(word);
    }


    @Override
    public void destroy() {
        dictionaryConnector.destroy();
    }


    @Override
    public boolean isEnabled() {
        return dictionaryConnector.isEnabled();
    }


    @Override
    public void increaseFrequency(String word) throws UnsupportedOperationException {
        dictionaryConnector.increaseFrequency(word);

        // A frequency change can alter the wrapped connector's answer for a prefix, so the cached
        // lists for the word's short prefixes are removed as well.
        removeCachedChars(word);
    }


    @Override
    public boolean canIncreaseFrequency(String word) {
        return dictionaryConnector.canIncreaseFrequency(word);
    }


    @Override
    public int getWordFrequency(String word) {
        return dictionaryConnector.getWordFrequency(word);
    }



    @Override
    public void connect() {
        dictionaryConnector.connect();
    }


    @Override
    public boolean isValidWord(String word) {
        return dictionaryConnector.isValidWord(word);
    }


    @Override
    public List<WordRecord> getWords(String text) {
        return dictionaryConnector.getWords(text);
    }


    @Override
    public WordRecord[] getMatchingWords(String text, boolean sort) {
        return dictionaryConnector.getMatchingWords(text, sort);
    }


    @Override
    public boolean isEditable() {
        return dictionaryConnector.isEditable();
    }


    @Override
    public void start() {
        dictionaryConnector.start();
    }


    @Override
    public void stop() {
        dictionaryConnector.stop();
    }
}
