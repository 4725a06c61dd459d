/*
 * Lowercases query and write text before passing it to the delegate, so the delegate only sees
 * lowercase words. When the typed text contains an uppercase character, getWords and
 * getMatchingWords replace the leading part of each result with the typed text and keep its
 * frequency, so suggestions follow the user's casing. persistWord and getExportWords pass through
 * without lowercasing.
 */
package com.zalnevik.core.connectors.other;

import android.text.TextUtils;

import com.zalnevik.core.DictUtils;
import com.zalnevik.core.java.IOptions;
import com.zalnevik.core.java.connector.IDictionaryConnector;
import com.zalnevik.core.java.importexport.ExportWord;
import com.zalnevik.core.java.util.CoreUtils;

import java.util.List;

public class IgnoreCaseDictionaryConnector extends AbstractProxyDictionaryConnector {

    public IgnoreCaseDictionaryConnector(IDictionaryConnector delegate) {
        super(delegate);
    }

    @Override
    public List<Character> getChars(String partialText) {
		// Only getChars checks its input; the other methods call toLowerCase directly, so null
		// text there throws NullPointerException.
		if (TextUtils.isEmpty(partialText)) throw new IllegalArgumentException("partialText is null or empty");

        return delegate.getChars(toLowerCase(partialText));
    }

    @Override
    public List<char[]> getWords(String prefix) {
        // The delegate's list is changed in place, so the list returned is the same object with
        // some records replaced.
        List<char[]> result = delegate.getWords(toLowerCase(prefix));
        maybeFixCapitalization(prefix, result);

        return result;
    }

    @Override
    public char[][] getMatchingWords(String partialText, boolean sortByFrequency) {
        char[][] result = delegate.getMatchingWords(toLowerCase(partialText), sortByFrequency);
        result = maybeFixCapitalization(partialText, result);

        return result;
    }

    @Override
    public boolean isValidWord(String word) {
        return delegate.isValidWord(toLowerCase(word));
    }

    @Override
    public void addWord(String word, int frequency) throws UnsupportedOperationException {
        delegate.addWord(toLowerCase(word), frequency);
    }

    @Override
    public void persistWord(ExportWord importedWord) {
        delegate.persistWord(importedWord);
    }

    @Override
    public void increaseFrequency(String word) throws UnsupportedOperationException {
        delegate.increaseFrequency(toLowerCase(word));
    }

    @Override
    public boolean canIncreaseFrequency(String word) {
        return delegate.canIncreaseFrequency(toLowerCase(word));
    }

    @Override
    public int getWordFrequency(String word) {
        return delegate.getWordFrequency(toLowerCase(word));
    }

    @Override
    public List<ExportWord> getExportWords(IOptions options) {
        return delegate.getExportWords(options);
    }

    /**
     * String.toLowerCase() without arguments uses the JVM's default locale.
     */
    private String toLowerCase(String text) {
        return text.toLowerCase();
    }

    /**
     * Example: for typed "Ca" and a delegate record "cat" with frequency 5, start is 2, so the
     * record becomes "Ca" + "t" = "Cat" with frequency 5. All-lowercase input leaves results
     * untouched. Each result must be at least as long as the typed text, or substring throws. The
     * array is changed in place and returned.
     */
    private char[][] maybeFixCapitalization(String originalText, char[][] words) {
        if (words.length > 0 && DictUtils.hasUpperCaseChar(originalText)) {
            final int start = originalText.length();
            for (int i = 0; i < words.length; i++) {
                int frequency = CoreUtils.getFrequency(words[i]);
                final String word = CoreUtils.getWord(words[i]);

                words[i] = CoreUtils.createCharWordRecord(originalText + word.substring(start), frequency);
            }
        }
        return words;
    }

    /**
     * The list version makes the same replacement through set(), so the delegate's list must
     * support set.
     */
    private void maybeFixCapitalization(String originalText, List<char[]> words) {
        if (words.size() > 0 && DictUtils.hasUpperCaseChar(originalText)) {
            final int start = originalText.length();
            for (int i = 0; i < words.size(); i++) {
                int frequency = CoreUtils.getFrequency(words.get(i));
                final String word = CoreUtils.getWord(words.get(i));

                words.set(i, CoreUtils.createCharWordRecord(originalText + word.substring(start), frequency));
            }
        }
    }
}
