package com.zalnevik.sdk.view.internal.latin;

/**
 * The word being typed, in letters (jamo for Hangul).
 */
public class WordComposer {
    private final StringBuilder mTypedWord;
    private final boolean mIsAutoCapitalized;

    /**
     * @param isAutoCapitalized true when the word was started in upper case by auto-caps
     */
    public WordComposer(StringBuilder typedWord, boolean isAutoCapitalized) {
        mTypedWord = typedWord;
        mIsAutoCapitalized = isAutoCapitalized;
    }

    public String getTypedWord() {
        return mTypedWord.toString();
    }

    public int size() {
        return mTypedWord.length();
    }
}
