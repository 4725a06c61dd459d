package com.zalnevik.sdk.view.internal.latin;

/**
 * The word being typed, in letters (jamo for Hangul).
 */
public class WordComposer {
    private final StringBuilder mTypedWord;

    /**
     * @param isAutoCapitalized whether auto-caps started the word; suggestions follow the typed
     *        word's own case, so it is not kept
     */
    public WordComposer(StringBuilder typedWord, boolean isAutoCapitalized) {
        mTypedWord = typedWord;
    }

    public String getTypedWord() {
        return mTypedWord.toString();
    }
}
