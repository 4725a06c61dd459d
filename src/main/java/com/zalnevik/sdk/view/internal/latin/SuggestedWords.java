package com.zalnevik.sdk.view.internal.latin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An immutable list of suggestions; the typed word, when present, comes first.
 */
public class SuggestedWords {
    private final List<CharSequence> mWords;
    /** True when the engine knows the typed word. */
    public final boolean mTypedWordValid;
    /** True when the word after the typed one is an auto-correction candidate. */
    public final boolean mHasMinimalSuggestion;
    public final boolean mIsPunctuationSuggestions;

    /**
     * The word information list is not kept: nothing reads it.
     */
    protected SuggestedWords(List<CharSequence> words, boolean typedWordValid, boolean hasMinimalSuggestion,
            boolean isPunctuationSuggestions, List<SuggestedWordInfo> suggestedWordInfoList) {
        mWords = Collections.unmodifiableList(new ArrayList<CharSequence>(words));
        mTypedWordValid = typedWordValid;
        mHasMinimalSuggestion = hasMinimalSuggestion;
        mIsPunctuationSuggestions = isPunctuationSuggestions;
    }

    public int size() {
        return mWords.size();
    }

    public CharSequence getWord(int pos) {
        return mWords.get(pos);
    }

    /**
     * Extra information about one suggestion.
     */
    public static class SuggestedWordInfo {
    }

    public static class Builder {
        protected List<CharSequence> mWords = new ArrayList<CharSequence>();
        protected boolean mTypedWordValid;
        protected boolean mHasMinimalSuggestion;
        protected boolean mIsPunctuationSuggestions;
        protected List<SuggestedWordInfo> mSuggestedWordInfoList = new ArrayList<SuggestedWordInfo>();

        public Builder() {
        }

        public Builder addWord(CharSequence word) {
            mWords.add(word);
            return this;
        }

        /**
         * Marks the typed word as known, or the next word as its auto-correction candidate.
         */
        public Builder setTypedWordValidAndHasMinimalSuggestion(boolean typedWordValid, boolean hasMinimalSuggestion) {
            mTypedWordValid = typedWordValid;
            mHasMinimalSuggestion = hasMinimalSuggestion;
            return this;
        }

        public Builder setIsPunctuationSuggestions() {
            mIsPunctuationSuggestions = true;
            return this;
        }

        public SuggestedWords build() {
            return new SuggestedWords(mWords, mTypedWordValid, mHasMinimalSuggestion, mIsPunctuationSuggestions,
                    mSuggestedWordInfoList);
        }
    }
}
