/*
 * Adapts the Engine to the keyboard's Dictionary interface. getWords turns the typed sequence into
 * word records and passes them to the callback. With nearby-buttons typing enabled, it asks the
 * engine for similar words on the current keyboard. Otherwise it takes exact matches and, if
 * probable-button typing is enabled, adds words matched from the composer's alternate sequences.
 * The number of alternates is capped by getMaxAlternateWords, and the merged list is sorted by
 * frequency. isValidWord simply delegates to the engine.
 */
package com.zalnevik.ims.kb;

import com.zalnevik.core.Engine;
import com.zalnevik.core.WordRecord;
import com.zalnevik.core.WordRecordFrequencyComparator;
import com.zalnevik.core.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EngineDictionary extends Dictionary
{
    // Constants...........................
    private static final Logger logger = Logger.getLogger(EngineDictionary.class.getSimpleName());


    // Fields..............................
    private Engine engine;
    private AbstractLatinIme latinIme;

    public EngineDictionary(Engine engine, AbstractLatinIme latinIme)
    {
        this.engine = engine;
        this.latinIme = latinIme;
    }

    // How many probable alternate words to add, given the number of directly matched words
    public int getMaxAlternateWords(int nNoProbableWords)
    {
        int NO_PROB_WORDS_LIMIT = 12;

        int maxAlternateWords = NO_PROB_WORDS_LIMIT;
        if (nNoProbableWords != 0) {
            maxAlternateWords = NO_PROB_WORDS_LIMIT - nNoProbableWords;
            if (nNoProbableWords < 4)
                maxAlternateWords -= 1;
            else if (nNoProbableWords < 8)
                if (maxAlternateWords * 2 / 3 > 2)
                    maxAlternateWords = maxAlternateWords * 2 / 3;
                else
                    maxAlternateWords = 2;
            else {
                maxAlternateWords = 2;
            }
        }

        return maxAlternateWords;
    }

    @Override
    public void getWords(WordComposer codes, WordCallback callback)
    {
        long start = System.currentTimeMillis();

        WordRecord[] matches = null;
        if (engine.getOptions().isNearbyButtonsTypingEnabled()) {
            // This mode uses the live keyboard layout and never adds the probability-based
            // alternates.
            matches = engine.getSimilarWords(codes.getTypedWord().toString(), latinIme.getInputView().getKeyboard());
        } else {
            matches = engine.getMatchingWords(codes.getTypedWord().toString());

            if (engine.getOptions().isProbableButtonTypingEnabled()) {
                List<WordComposer.WordProbability> alternates_proba = codes.getAlternateWordsWithProbability();

                if (alternates_proba != null && alternates_proba.size() > 0) {
                    // The cap depends on the exact match count before any alternates are merged
                    // in.
                    int maxAlternateWords = getMaxAlternateWords(matches.length);
                    List<WordRecord> alternates = new ArrayList<WordRecord>();

                    int n_alternate = 0;
                    for (WordComposer.WordProbability word_proba : alternates_proba) {
                        WordRecord[] response = engine.getMatchingWords(word_proba.getWord());
                        n_alternate += 1;
                        if (response.length > 0) {
                            alternates.addAll(Arrays.asList(response));
                        }
                        // Enough alternates: keep only the most frequent ones
                        if (alternates.size() >= maxAlternateWords) {
                            Collections.sort(alternates, new WordRecordFrequencyComparator());
                            while (alternates.size() > maxAlternateWords) {
                                alternates.remove(alternates.size() - 1);
                            }
                            break;
                        }
                    }
                    logger.debug("Searching N probable word : {0}", n_alternate);

                    // Direct matches are merged with the alternates and the whole list is
                    // re-sorted, so direct matches have no fixed place ahead of alternates.
                    alternates.addAll(Arrays.asList(matches));
                    Collections.sort(alternates, new WordRecordFrequencyComparator());
                    matches = alternates.toArray(new WordRecord[0]);
                }
            }
        }

        long start_sort = System.currentTimeMillis();

        for (WordRecord match : matches) {
            // Feeding stops as soon as the callback returns false, so records after that point are
            // dropped.
            boolean goOn = callback.addWord(match.word.toCharArray(), 0, match.word.length(), match.frequency);
            if (!goOn) {
                break;
            }
        }
        logger.debug("getWords() time: {0} / {1}", System.currentTimeMillis() - start_sort, System.currentTimeMillis() - start);
    }

    @Override
    public boolean isValidWord(CharSequence word)
    {
        return engine.isValidWord(word.toString());
    }

}
