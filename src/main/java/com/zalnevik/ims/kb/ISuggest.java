/*
 * Defines what the keyboard needs from a suggestion source. Callers configure it with an optional
 * engine dictionary, a correction level and an auto-text flag. They then query it for the
 * suggestions for the current composer, for word validity, for next-letter frequencies and for
 * whether a main dictionary or minimal correction is available. close releases the dictionaries it
 * holds.
 */
package com.zalnevik.ims.kb;

import android.view.View;

import java.util.List;

/**
 * The CORRECTION constants rise from none to full. Because the suggestion list may be overwritten
 * by the next getSuggestions call, a caller that keeps it must copy it first.
 */
public interface ISuggest
{
    /**
     * No corrections will be applied.
     */
    public static final int CORRECTION_NONE = 0;
    /**
     * Basic corrections will be applied.
     */
    public static final int CORRECTION_BASIC = 1;

    /**
     * Full correction will be applied.
     */
    public static final int CORRECTION_FULL = 2;

    /**
     * Sets an optional Dictionary to be used
     *
     * @param dictionary
     */
    void setEngineDictionary(Dictionary dictionary);

    /**
     * Number of next letter prediction
     */
    int[] getNextLettersFrequencies();

    /**
     * Returns a list of words that match the list of character codes passed in.
     * This list will be overwritten the next time this function is called.
     *
     * @param view
     *            a view object for retrieving strings
     * @param wordComposer
     *            contains what is currently being typed
     * @param includeTypedWordIfValid
     *            whether or not the user-typed word, if found in the dictionary,
     *            should be added to the final list as well.
     * @return list of suggestions.
     */
    List<CharSequence> getSuggestions(View view, WordComposer wordComposer,
            boolean includeTypedWordIfValid);

    /**
     * Returns whether a word is found in the dictionary or not
     *
     * @param word
     *            the word being looked up
     * @return true if found, false otherwise
     */
    boolean isValidWord(CharSequence word);

    /**
     * Returns true if more than one dictionary is enabled. Used to detected if
     * the add to dictionary hint should be supressed.
     */
    boolean hasMainDictionary();

    /**
     * Returns true if minimal correction is allowed
     */
    boolean hasMinimalCorrection();

    /**
     * Close all the dictionaries held by this Suggest instance.
     */
    void close();

    /**
     * Sets the user dictionary difficulty, which control if a word has to match
     * the keys typed exatcly or allow some differences.
     *
     * @param level
     *            One of the ISuggest.CORRECTION_* constants
     */
    void setCorrectionMode(int level);

    /**
     * Sets the auto-text state. If it's enabled, there is a possibility of
     * displaying a suggestion for the current word being typed.
     *
     * @param enabled
     */
    void setAutoTextEnabled(boolean enabled);
}
