/*
 * Builds the suggestion list for the word being composed: the typed word comes first, then the
 * words the engine dictionary reports through a callback, then optional AutoText corrections
 * placed right after the entries they correct. Each getSuggestions call clears and refills one
 * shared list and returns that same list, so callers see it change on the next call. The same call
 * also sets the minimal-correction flag that hasMinimalCorrection reports. isValidWord, and
 * getSuggestions for more than one composed key, need the engine dictionary to be set first.
 */
package com.zalnevik.ims.kb;

import android.text.AutoText;
import android.text.TextUtils;
import android.view.View;

import com.zalnevik.core.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Suggestion source that forwards queries to an engine dictionary and
 * optionally adds AutoText corrections.
 */
public class ZalneVikSuggest implements ISuggest {

   private static final Logger logger = Logger.getLogger(ZalneVikSuggest.class.getSimpleName());

   /**
    * Cap on the list size, with the typed word counted; addWord enforces it, but AutoText
    * insertions can push the list past it.
    */
   private int maxSuggestionCount = 20;

   private Dictionary engineDictionary;

   private CharSequence typedWord;

   private Dictionary.WordCallback wordCallback = new WordCallbackImpl();

   // TODO Evaluate using HashSet instead of ArrayList.
   private ArrayList<CharSequence> suggestions = new ArrayList<CharSequence>(maxSuggestionCount);

   private boolean capitalized = false;

   private int[] nextLettersFrequencies = new int[1280];

   private boolean autoTextEnabled = false;

   /**
    * Only the values 1 and 2 change behaviour in getSuggestions; any other value follows neither
    * special path.
    */
   private int correctionMode = CORRECTION_BASIC;

   private boolean minimalCorrection = false;

   @Override
   public void close() {
   }

   @Override
   public boolean isValidWord(CharSequence word) {
      return word != null && word.length() != 0 && engineDictionary.isValidWord(word);
   }

   @Override
   public boolean hasMainDictionary() {
      return true;
   }

   @Override
   public List<CharSequence> getSuggestions(View view, WordComposer wordComposer, boolean includeTypedWordIfValid) {
      // The flags and the shared list are reset on every call, so nothing from the previous word
      // carries over.
      minimalCorrection = false;
      capitalized = false;
      suggestions.clear();
      // Reset the next letters frequencies.
      Arrays.fill(nextLettersFrequencies, 0);
      // The typed word is always the first suggestion
      typedWord = wordComposer.getTypedWord();
      if (typedWord != null) {
         suggestions.add(typedWord.toString());
         // Remember whether the typed word starts with a capital letter
         if (typedWord.length() > 0) {
            capitalized = Character.isUpperCase(typedWord.charAt(0));
         }
      }

      // Dictionary lookups run only when more than one key has been composed; a single key yields
      // just the typed word plus any AutoText hint.
      if (wordComposer.size() > 1) {
         boolean validTypedWord = isValidWord(typedWord);

         if (engineDictionary != null) {
            engineDictionary.getWords(wordComposer, wordCallback);
            // The list already holds the typed word whenever that word is non-null, so this check
            // passes even if the dictionary added nothing, and a valid typed word alone marks a
            // minimal correction.
            if (suggestions.size() > 0) {
               if (validTypedWord)
                  minimalCorrection = true;
            }
         }
         if (suggestions.size() > 0 && validTypedWord && correctionMode == CORRECTION_FULL) {
            minimalCorrection = true;
         }
      }

      // In mode 2 the flag is set whenever the list is non-empty, including when it holds only the
      // typed word.
      if (correctionMode == CORRECTION_FULL && suggestions.size() > 0) {
         minimalCorrection = true;
      }

      if (autoTextEnabled) {
         int i = 0;
         int max = 6;
         // Don't autotext the suggestions from the dictionaries
         if (correctionMode == CORRECTION_BASIC)
            max = 1;
         // The value of i counts positions in the growing list, inserted hints included, so fewer
         // than six original entries may be checked.
         while (i < suggestions.size() && i < max) {
            // The lookup uses the lower-cased entry, but the hint is compared with the entry as
            // stored, so a hint that differs only in case still counts as a correction.
            String suggestedWord = suggestions.get(i).toString().toLowerCase();
            CharSequence hint = AutoText.get(suggestedWord, 0, suggestedWord.length(), view);
            logger.debug("getSuggestions() {0} > {1}", suggestedWord, hint);
            // Is there an AutoText correction different from this suggestion?
            boolean correctedOnce = hint != null;
            correctedOnce &= !TextUtils.equals(hint, suggestions.get(i));
            // Is that corrected word useful to have on top of the
            // suggestions list?
            if (correctedOnce && i + 1 < suggestions.size() && correctionMode != CORRECTION_BASIC) {
               correctedOnce &= !TextUtils.equals(hint, suggestions.get(i + 1));
            }
            if (correctedOnce) {
               minimalCorrection = true;
               // For example, [teh, ten] with the hint "the" for "teh" becomes [teh, the, ten].
               // The extra increment skips past the hint so that it is not looked up itself.
               suggestions.add(i + 1, hint);
               i++;
            }
            i++;
         }
      }
      return suggestions;
   }

   @Override
   public int[] getNextLettersFrequencies() {
      return nextLettersFrequencies;
   }

   @Override
   public boolean hasMinimalCorrection() {
      return minimalCorrection;
   }

   @Override
   public void setAutoTextEnabled(boolean enable) {
      autoTextEnabled = enable;
   }

   @Override
   public void setCorrectionMode(int mode) {
      correctionMode = mode;
   }

   @Override
   public void setEngineDictionary(Dictionary dictionary) {
      this.engineDictionary = dictionary;
   }

   private boolean addWord(String word) {
      logger.debug("addWord() {0} ({1})", word, typedWord);
      // Words are added only while the list is under the cap. The return value tells the
      // dictionary whether to keep sending words, and turns false once the list is full.
      if (suggestions.size() < maxSuggestionCount) {
         // Drops a dictionary word equal to the typed word, which already sits at index 0; the
         // comparison is exact, so a copy in different case is still added.
         if (typedWord != null && word.equals(typedWord.toString())) {
            /* Discards suggestions same as typed word. */
         } else {
            if (capitalized) {
               // Capitalizes the first letter to match the typed word, which requires a non-empty
               // word.
               word = Character.toUpperCase(word.charAt(0)) + word.substring(1);
            }
            suggestions.add(word);
         }
      }
      return suggestions.size() < maxSuggestionCount;
   }

   private class WordCallbackImpl implements Dictionary.WordCallback {

      @Override
      public boolean addWord(char[] word, int wordOffset, int wordLength, int frequency) {
         // Copies only the given slice of the dictionary's buffer. The frequency is ignored, so
         // words rank by the order in which they arrive.
         StringBuilder builder = new StringBuilder(wordLength);
         builder.append(word, wordOffset, wordLength);
         return ZalneVikSuggest.this.addWord(builder.toString());
      }
   }
}
