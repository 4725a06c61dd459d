package com.zalnevik.sdk.view.internal.latin;

import com.zalnevik.core.java.IEngine;
import com.zalnevik.core.java.util.CoreUtils;
import com.zalnevik.sdk.view.internal.keyboard.LatinKeyboard;
import com.zalnevik.sdk.view.internal.keyboard.ProximityInfo;
import com.zalnevik.sdk.view.internal.keyboard.hangul.HangulSuggestedWords;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the suggestions for the word being typed: the typed word first, then the engine's words
 * for it, most frequent first. A typed word of two letters or more that the engine does not know
 * has the first of them as its auto-correction candidate.
 */
public class Suggest {
    static final int MAX_SUGGESTIONS = 10;

    private final KeyboardViewContainer mContainer;
    private final IHangulSupportable mHangulSupportable;
    private final IEngine mEngine;

    public Suggest(KeyboardViewContainer container, IHangulSupportable hangulSupportable, IEngine engine) {
        mContainer = container;
        mHangulSupportable = hangulSupportable;
        mEngine = engine;
    }

    /**
     * @param text the editor's text; the typed word comes from the composer
     * @param proximityInfo the key positions of the keyboard in use
     */
    public SuggestedWords.Builder getSuggestedWordBuilder(WordComposer composer, CharSequence text,
            ProximityInfo proximityInfo) {
        SuggestedWords.Builder builder = mHangulSupportable.isHangulSupport()
                ? new HangulSuggestedWords.HangulBuilder() : new SuggestedWords.Builder();
        String typedWord = composer.getTypedWord();
        if (typedWord.length() == 0) {
            return builder;
        }
        builder.addWord(typedWord);
        LatinKeyboard keyboard = mContainer.getResizableKeyboard();
        // Nearby-key search needs at least two typed letters.
        List<char[]> records = typedWord.length() > 1 && keyboard != null && keyboard.isResizable()
                ? mEngine.getSimilarWords(typedWord, true, keyboard)
                : mEngine.getMatchingWords(typedWord, true);
        // A word known to several dictionaries comes once, with its highest frequency.
        Set<String> added = new HashSet<String>();
        added.add(typedWord.toLowerCase());
        for (char[] record : records) {
            String word = CoreUtils.getWord(record);
            if (added.size() >= MAX_SUGGESTIONS) {
                break;
            }
            if (added.add(word.toLowerCase())) {
                builder.addWord(Character.isUpperCase(typedWord.charAt(0)) ? capitalize(word) : word);
            }
        }
        boolean typedWordValid = mEngine.isValidWord(typedWord.toLowerCase());
        return builder.setTypedWordValidAndHasMinimalSuggestion(typedWordValid,
                !typedWordValid && CoreUtils.isMultiChars(typedWord) && added.size() > 1);
    }

    private static String capitalize(String word) {
        return word.length() == 0 ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1);
    }
}
