/*
 * Turns key events from the keyboard view into edits of an EditText. Characters and deletions go
 * through a WordProcessor, which returns the full text and cursor position that are written back
 * into the field. After each edit the engine resizes the keys of the current LatinKeyboard, and
 * the suggestion bar is filled either with engine suggestions or with a fixed punctuation row.
 * Shift, symbol, caps lock and language keys go to a KeyboardSwitcherShell; it must be set through
 * setKeyboardSwitcher, and the SuggestionsView through its setter, before events arrive.
 */
package com.zalnevik.sdk.view;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.zalnevik.core.java.IEngine;
import com.zalnevik.core.util.Logger;
import com.zalnevik.sdk.view.internal.keyboard.Key;
import com.zalnevik.sdk.view.internal.keyboard.KeyboardActionListener;
import com.zalnevik.sdk.view.internal.keyboard.KeyboardSwitcherShell;
import com.zalnevik.sdk.view.internal.keyboard.LatinKeyboard;
import com.zalnevik.sdk.view.internal.latin.IHangulSupportable;
import com.zalnevik.sdk.view.internal.latin.KeyboardViewContainer;
import com.zalnevik.sdk.view.internal.latin.SubtypeSwitcherShell;
import com.zalnevik.sdk.view.internal.latin.Suggest;
import com.zalnevik.sdk.view.internal.latin.SuggestedWords;
import com.zalnevik.sdk.view.internal.latin.SuggestionsView;
import com.zalnevik.sdk.view.internal.latin.WordComposer;

import java.util.Iterator;

/**
 * Handles keyboard input events
 */
public class KeyboardTouchListener extends KeyboardActionListener.Adapter implements KeyboardViewContainer, IHangulSupportable {
    private static final Logger logger = Logger.getLogger(KeyboardTouchListener.class.getSimpleName());
    private static final String TAG = KeyboardTouchListener.class.getSimpleName();
    private ZalneVikKeyboard zalneVikKeyboard;
    private KeyboardSwitcherShell keyboardSwitcher;
    private EditText inputField;
    private SuggestionsView suggestionsView;
    /**
     * Holds the word in progress, the complete text and the cursor position after each insert or
     * delete.
     */
    private WordProcessor wordProcessor;
    private IEngine engine;
    private Context context;
    private Suggest mSuggest;

    /**
     * Only the input field, engine, context, keyboard and processor are set here; keyboardSwitcher
     * and suggestionsView stay null until their setters run.
     */
    public KeyboardTouchListener(IZalneVik zalneVik, final ZalneVikKeyboard zalneVikKeyboard, final EditText inputField,
                                 final WordProcessor wordProcessor) {
        this.inputField = inputField;
        engine = zalneVik.getEngine();
        context = zalneVik.getContext();
        this.zalneVikKeyboard = zalneVikKeyboard;
        this.wordProcessor = wordProcessor;
        this.mSuggest = new Suggest(this, this, engine);
    }

    @Override
    public LatinKeyboard getResizableKeyboard() {
        return keyboardSwitcher.getLatinKeyboard();
    }

    @Override
    public boolean isHangulSupport() {
        return false;
    }

    public void setSuggestionsView(SuggestionsView suggestionsView) {
        this.suggestionsView = suggestionsView;
    }

    public void setKeyboardSwitcher(KeyboardSwitcherShell keyboardSwitcher) {
        this.keyboardSwitcher = keyboardSwitcher;
    }

    public void setInputField(EditText inputField) {
        this.inputField = inputField;
    }

    @Override
    public void onPress(int primaryCode, boolean withSliding) {
        if (keyboardSwitcher.isVibrateAndSoundFeedbackRequired()) { // feedback is not produced here
        }
        final boolean distinctMultiTouch = keyboardSwitcher.hasDistinctMultitouch();
        // With distinct multitouch, shift and symbol are handled here on press and again in
        // onRelease. Without it they fall to the other-key branch and act only when onCodeInput
        // receives their code.
        if (distinctMultiTouch && primaryCode == Key.CODE_SHIFT) {
            keyboardSwitcher.onPressShift(withSliding);
        } else if (distinctMultiTouch && primaryCode == Key.CODE_SWITCH_ALPHA_SYMBOL) {
            keyboardSwitcher.onPressSymbol();
        } else {
            keyboardSwitcher.onOtherKeyPressed();
        }
    }

    @Override
    public void onRelease(int primaryCode, boolean withSliding) {
        final boolean distinctMultiTouch = keyboardSwitcher.hasDistinctMultitouch();

        if (distinctMultiTouch && primaryCode == Key.CODE_SHIFT) {
            keyboardSwitcher.onReleaseShift(withSliding);
        } else if (distinctMultiTouch && primaryCode == Key.CODE_SWITCH_ALPHA_SYMBOL) {
            keyboardSwitcher.onReleaseSymbol();
        }

    }

    @Override
    public void onCodeInput(int primaryCode, int[] keyCodes, int x, int y) {
        logger.debug("primaryCode={0}", primaryCode);

        final boolean distinctMultiTouch = keyboardSwitcher.hasDistinctMultitouch();

        // Negative values are special keys: -6 hides suggestions, -8 next language. Codes -98, -7,
        // -4, tab (9) and newline do nothing here.
        switch (primaryCode) {
            case Key.CODE_DELETE:
                handleBackspace();
                break;
            case Key.CODE_SHIFT:
                // Shift is toggled here only without distinct multitouch; otherwise the shift
                // state is driven from onPress and onRelease.
                if (!distinctMultiTouch) {
                    keyboardSwitcher.toggleShift();
                }
                break;
            case Key.CODE_SWITCH_ALPHA_SYMBOL:
                if (!distinctMultiTouch) {
                    keyboardSwitcher.changeKeyboardMode();
                }
                break;
            case -98:
                break;
            case -6:
                suggestionsView.setVisibility(View.INVISIBLE);
                break;
            case Key.CODE_CAPSLOCK:
                keyboardSwitcher.toggleCapsLock();
                break;
            case -7:
            case -4:
            case 9:
            case Key.CODE_ENTER:
                break;
            case -8:
                // Switch to the next enabled language
                switchLanguage();
                break;
            default:
                // Example: with shift on and the alphabet keyboard showing, code 97 becomes 65
                // before insertion; on a symbol layout the code stays unchanged.
                if (keyboardSwitcher.isShiftedOrShiftLocked() && keyboardSwitcher.getLatinKeyboard().isAlphaKeyboard()) {
                    primaryCode = Character.toUpperCase(primaryCode);
                }

                handleCharacter(primaryCode);
                updateSuggestions();
                keyboardSwitcher.updateShiftState();
                break;
        }
        // Runs for every code, including the special keys handled above, and receives the
        // upper-cased value when shift applied.
        keyboardSwitcher.onKey(primaryCode);
        keyboardSwitcher.getKeyboardView().invalidateAllKeys();
    }

    /**
     * Moves to the enabled language after the one that matches the current input locale, wrapping
     * round to the first. Example: with enabled [en, de, fr], current de gives fr, current fr
     * gives en, and a current language not in the list gives en once the loop reaches the last
     * entry. An empty list changes nothing.
     */
    private void switchLanguage() {
        Iterator<String> iterator = engine.getOptions().getEnabledLanguages().iterator();
        while (iterator.hasNext()) {
            String lang = iterator.next();
            if (lang.equals(SubtypeSwitcherShell.getInstance().getInputLocale().getLanguage())) {
                if (iterator.hasNext()) {
                    zalneVikKeyboard.changeLanguage(iterator.next());
                } else {
                    zalneVikKeyboard.changeLanguage(engine.getOptions().getEnabledLanguages().iterator().next());
                }
                break;
            }
            // This branch is reached on the last element only when no earlier element matched,
            // because a match breaks out of the loop.
            if (!iterator.hasNext()) {
                // current language is not among the enabled ones, take the first one
                zalneVikKeyboard.changeLanguage(engine.getOptions().getEnabledLanguages().iterator().next());
            }
        }
    }

    /**
     * Uses needToDisplaySuggestions to choose between engine suggestions for the word in progress
     * and a fixed punctuation row. The suggestion view must already be set.
     */
    private void updateSuggestions() {
        if (needToDisplaySuggestions()) {
            WordComposer composer = new WordComposer(new StringBuilder(wordProcessor.getWordInProcess()), false);
            SuggestedWords.Builder sbuilder =
                    mSuggest.getSuggestedWordBuilder(composer, inputField.getText(), keyboardSwitcher
                            .getLatinKeyboard().getProximityInfo());
            SuggestedWords words = sbuilder.build();
            suggestionsView.setSuggestions(words);
        } else { // no word to complete, show punctuation instead
            SuggestedWords.Builder sbuilder = new SuggestedWords.Builder();
            // Each character of ".,?!'" becomes its own one-character suggestion, five in total.
            for (int i = 0; i < ".,?!'".length(); i++) {
                sbuilder.addWord(".,?!'".subSequence(i, i + 1));
            }
            SuggestedWords words = sbuilder.setIsPunctuationSuggestions().build();
            suggestionsView.setSuggestions(words);
        }
    }

    /**
     * True only when the field holds at least two characters, the processor has a non-empty word,
     * and the field's last character is a letter or digit. Example: field "a" gives false, field
     * "ab" with word "ab" gives true, and field "ab " gives false. The check uses the last
     * character of the text, not the one before the cursor.
     */
    private boolean needToDisplaySuggestions() {
        return inputField.getText().length() > 1
                && wordProcessor.getWordInProcess() != null
                && wordProcessor.getWordInProcess().length() > 0
                && (Character.isLetter(inputField.getText().charAt(inputField.getText().length() - 1))
                || Character.isDigit(inputField.getText().charAt(inputField.getText().length() - 1)));
    }

    private void moveCursorCurrentPosition(final int position) {
        inputField.setSelection(position);
    }

    // to place a character in keyboard touched position just unicode
    private void handleCharacter(final int primaryCode) {
        // The processor inserts at the current selection, and the field text is then replaced with
        // its full result. The cursor is then set from the processor's position at the end of the
        // method.
        Editable inputted = inputField.getText();
        wordProcessor.inputChar(inputted, primaryCode, inputField.getSelectionStart(), inputField.getSelectionEnd());
        inputField.setText(wordProcessor.getCompleteString());

        // resizing
        engine.resizeKeys(wordProcessor.getWordInProcess(), null, keyboardSwitcher.getLatinKeyboard());
        keyboardSwitcher.getKeyboardView().invalidateAllKeys();
        // update the view
        moveCursorCurrentPosition(wordProcessor.getCursorPosition());
    }

    // to delete a character before cursor from unicode
    private void handleBackspace() {
        // delete not from empty field
        if (inputField.getText().length() != 0) {
            // Deletes within the current selection; the character read below through
            // getDeletedChar comes from this call.
            wordProcessor.delete(inputField.getText(), inputField.getSelectionStart(), inputField.getSelectionEnd());
            // set the EditText after deleting works
            inputField.setText(wordProcessor.getCompleteString());
            // resizing
            engine.resizeKeys(wordProcessor.getWordInProcess(), wordProcessor.getDeletedChar(), keyboardSwitcher.getLatinKeyboard());
            // Suggestions are refreshed here because onCodeInput does not update them for the
            // delete key, unlike for character keys.
            updateSuggestions();
            keyboardSwitcher.getKeyboardView().invalidateAllKeys();

            // update the view
            moveCursorCurrentPosition(wordProcessor.getCursorPosition());
        }
    }
}
