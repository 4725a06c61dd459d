/*
 * Applies taps on the suggestion bar to an EditText through a WordProcessor. A one-character
 * punctuation pick is inserted at the selection, and any other pick replaces text through
 * replaceWithSupplement. Then the cursor is placed from the processor and the bar is reset to the
 * punctuation row. Call setSuggestionsView before setInputField, because resetting the bar does
 * nothing while the view is null.
 */
package com.zalnevik.sdk.view;

import android.widget.EditText;

import com.zalnevik.core.util.Logger;
import com.zalnevik.sdk.view.internal.latin.SuggestedWords;
import com.zalnevik.sdk.view.internal.latin.SuggestionsView;

/**
 * Handles suggestions actions
 */
public class SuggestionTouchListener implements SuggestionsView.Listener {
    private static final Logger logger = Logger.getLogger(SuggestionTouchListener.class.getSimpleName());
    /**
     * Holds the same five characters the keyboard listener shows when no word is being completed;
     * each one becomes a single suggestion.
     */
    private String PUNCTUATION_SUGGESTIONS_LIST = ".,?!'";

    private EditText inputField;
    private SuggestionsView mSuggestionsView;
    private WordProcessor wordProcessor;


    public SuggestionTouchListener(EditText inputField, WordProcessor wordProcessor) {
        this.inputField = inputField;
        this.wordProcessor = wordProcessor;
    }

    public void setInputField(EditText inputField) {
        this.inputField = inputField;
        setPunctuationSuggestion();
    }

    public void setSuggestionsView(SuggestionsView suggestionsView) {
        this.mSuggestionsView = suggestionsView;
    }

    @Override
    public void pickSuggestionManually(int index, CharSequence suggestion) {
        // we clicked on some of the suggestions, lets replace the text in input field
        if (isPunctuationSuggestion(suggestion)) {
            // input punctuation character into word
            inputField.setText(wordProcessor.inputText(suggestion, inputField.getText(), inputField.getSelectionStart(), inputField.getSelectionEnd()));
        } else {
            inputField.setText(wordProcessor.replaceWithSupplement(suggestion, inputField.getText().toString()));
        }
        inputField.setSelection(wordProcessor.getCursorPosition());
        // After every pick, whether punctuation or word, the bar falls back to the punctuation
        // row.
        setPunctuationSuggestion();
    }

    private boolean isPunctuationSuggestion(CharSequence suggestion) {
        // Example: "." counts as punctuation, while ".," fails the length test and "a" fails the
        // contains test.
        return suggestion.length() == 1 && PUNCTUATION_SUGGESTIONS_LIST.contains(suggestion);
    }

    public void setPunctuationSuggestion() {
        if (mSuggestionsView != null) {
            SuggestedWords.Builder suggestedWordsBuilder = new SuggestedWords.Builder();
            for (int i = 0; i < PUNCTUATION_SUGGESTIONS_LIST.length(); i++) {
                suggestedWordsBuilder.addWord(PUNCTUATION_SUGGESTIONS_LIST.subSequence(i, i + 1));
            }
            mSuggestionsView.setSuggestions(suggestedWordsBuilder.setIsPunctuationSuggestions().build());
        }
    }
}
