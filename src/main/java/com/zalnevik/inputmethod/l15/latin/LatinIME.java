/*
 * Letters, digits and the language's in-word symbols are added to the composing buffers and shown
 * underlined; any other key code goes to handleSeparator, which commits the best word and then the
 * separator. After each edit processTextChanged asks the engine to resize the keys and fills the
 * suggestion strip, either with suggestions for the composed word or with single punctuation
 * marks. commitWord is where words reach the editor and the engine's learning, and resetComposing
 * clears the state shared by mComposingStringBuilder, mWordComposer and mBestWord. onCreate must
 * run first, since it sets the engine, preferences, keyboard switcher, Suggest and language.
 */
package com.zalnevik.inputmethod.l15.latin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.zalnevik.common.Options;
import com.zalnevik.common.PreferenceKeys;
import com.zalnevik.core.java.IEngine;
import com.zalnevik.inputmethod.l15.R;
import com.zalnevik.inputmethod.l15.keyboard.KeyboardSwitcherFactory;
import com.zalnevik.inputmethod.l15.keyboard.hangul.HangulInput;
import com.zalnevik.sdk.view.IZalneVik;
import com.zalnevik.sdk.view.ViewFeatureManager;
import com.zalnevik.sdk.view.internal.keyboard.Key;
import com.zalnevik.sdk.view.internal.keyboard.KeyboardActionListener;
import com.zalnevik.sdk.view.internal.keyboard.KeyboardSwitcherShell;
import com.zalnevik.sdk.view.internal.keyboard.KeyboardXmlMapper;
import com.zalnevik.sdk.view.internal.keyboard.LatinKeyboard;
import com.zalnevik.sdk.view.internal.latin.DefaultSettingsValues;
import com.zalnevik.sdk.view.internal.latin.IHangulSupportable;
import com.zalnevik.sdk.view.internal.latin.ISettingsValues;
import com.zalnevik.sdk.view.internal.latin.KeyboardViewContainer;
import com.zalnevik.sdk.view.internal.latin.StaticInnerHandlerWrapper;
import com.zalnevik.sdk.view.internal.latin.Suggest;
import com.zalnevik.sdk.view.internal.latin.SuggestedWords;
import com.zalnevik.sdk.view.internal.latin.SuggestionsView;
import com.zalnevik.sdk.view.internal.latin.WordComposer;
import com.zalnevik.voice.VoiceReflectionUtils;

import java.util.List;

/**
 * The input method: letters are composed into the editor as a word (with the symbols that the
 * language keeps inside words, such as the apostrophe), a space or punctuation commits the word
 * with that separator, and the engine suggests words, learns the committed ones
 * and resizes the keys for the likely next letters.
 */
public abstract class LatinIME extends android.inputmethodservice.InputMethodService implements KeyboardActionListener,
        IHangulSupportable, KeyboardViewContainer, SuggestionsView.Listener {
    /**
     * Each character becomes a one-letter suggestion when no word is composed;
     * pickSuggestionManually treats a one-letter pick from this set as a typed separator.
     */
    private static final String PUNCTUATION_SUGGESTIONS = ".,?!'";
    /** Milliseconds that a key press vibrates when no duration is stored. */
    private static final int DEFAULT_VIBRATION_DURATION = 20;

    /**
     * Posted to from onUpdateSelection so shift updates run later on the handler rather than
     * inside the selection callback.
     */
    public final UIHandler mHandler = new UIHandler(this);

    /**
     * The word a separator will commit: the typed word, or the auto-correction candidate when one
     * applies; null when nothing is composed.
     */
    protected CharSequence mBestWord;
    /** The word as shown underlined in the editor. */
    protected StringBuilder mComposingStringBuilder = new StringBuilder();
    /** The word in letters, as the engine knows it. */
    protected WordComposer mWordComposer = new WordComposer(new StringBuilder(), false);

    /**
     * Set in onCreate from the application, which must implement IZalneVik.
     */
    private IEngine mEngine;
    private SharedPreferences mPrefs;
    private KeyboardSwitcherShell mKeyboardSwitcher;
    private Suggest mSuggest;
    /**
     * Reads mPrefs only when asked, so it may be built before onCreate assigns mPrefs as long as
     * no setting is queried before then.
     */
    private final ISettingsValues mSettingsValues = new SettingsValues();
    /** Symbols that belong to words of the current language, such as the apostrophe. */
    private String mSymbolsInWords = "";

    /**
     * Updates the shift state and fades the language name on the space bar.
     */
    public static class UIHandler extends StaticInnerHandlerWrapper<LatinIME> {
        private static final int MSG_UPDATE_SHIFT_STATE = 1;
        private static final int MSG_FADEOUT_LANGUAGE_ON_SPACEBAR = 2;

        public UIHandler(LatinIME outerInstance) {
            super(outerInstance);
        }

        @Override
        public void handleMessage(Message msg) {
            LatinIME ime = getOuterInstance();
            // Both messages act on the loaded keyboard, so they are dropped when the service is
            // gone or no keyboard is loaded yet.
            if (ime == null || ime.mKeyboardSwitcher.getLatinKeyboard() == null) {
                return;
            }
            if (msg.what == MSG_UPDATE_SHIFT_STATE) {
                ime.mKeyboardSwitcher.updateShiftState();
            } else if (msg.what == MSG_FADEOUT_LANGUAGE_ON_SPACEBAR) {
                // The resource is a percentage: for example 40 becomes a fade factor of 0.4f.
                ime.mKeyboardSwitcher.getLatinKeyboard().setSpacebarTextFadeFactor(
                        ime.getResources().getInteger(R.integer.config_final_fadeout_percentage_of_language_on_spacebar) / 100f,
                        ime.mKeyboardSwitcher.getKeyboardView());
            }
        }

        public void postUpdateShiftState() {
            // Removing the pending message first means a burst of selection changes yields one
            // shift update, a delay after the last change.
            removeMessages(MSG_UPDATE_SHIFT_STATE);
            LatinIME ime = getOuterInstance();
            if (ime != null) {
                sendMessageDelayed(obtainMessage(MSG_UPDATE_SHIFT_STATE),
                        ime.getResources().getInteger(R.integer.config_delay_update_shift_state));
            }
        }

        public void cancelUpdateShiftState() {
            removeMessages(MSG_UPDATE_SHIFT_STATE);
        }

        /**
         * Shows the language name on the space bar; a new language fades after a while, a known one
         * at once.
         */
        public void startDisplayLanguageOnSpacebar(boolean localeChanged) {
            LatinIME ime = getOuterInstance();
            // Cleared before the null check so a stale fade from an earlier call cannot fire after
            // this one.
            removeMessages(MSG_FADEOUT_LANGUAGE_ON_SPACEBAR);
            if (ime == null || ime.mKeyboardSwitcher.getLatinKeyboard() == null) {
                return;
            }
            // A factor of 1.0 shows the language name at full strength before the fade message
            // dims it.
            ime.mKeyboardSwitcher.getLatinKeyboard().setSpacebarTextFadeFactor(1.0f, ime.mKeyboardSwitcher.getKeyboardView());
            Resources res = ime.getResources();
            sendMessageDelayed(obtainMessage(MSG_FADEOUT_LANGUAGE_ON_SPACEBAR),
                    localeChanged ? res.getInteger(R.integer.config_delay_before_fadeout_language_on_spacebar) : 0);
        }
    }

    /**
     * The input method's settings: the settings key follows show_settings_key, and the voice key
     * voice_mode when a speech recognizer is available.
     */
    private class SettingsValues extends DefaultSettingsValues {
        @Override
        public boolean isSettingsKeyEnabled() {
            // The settings key is shown when nothing is stored.
            return mPrefs.getBoolean(PreferenceKeys.PREF_SHOW_SETTINGS_KEY, true);
        }

        @Override
        public boolean isVoiceKeyEnabled(EditorInfo editorInfo) {
            // A missing voice_mode counts as off, so the voice key needs both a stored mode other
            // than off and an available recognizer.
            return !getVoiceMode().equals(getString(R.string.voice_mode_off))
                    && VoiceReflectionUtils.isRecognitionAvailable(LatinIME.this);
        }

        @Override
        public boolean isVoiceKeyOnMain() {
            return getVoiceMode().equals(getString(R.string.voice_mode_main));
        }

        private String getVoiceMode() {
            return mPrefs.getString(PreferenceKeys.PREF_VOICE_SETTINGS, getString(R.string.voice_mode_off));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mEngine = ((IZalneVik) getApplication()).getEngine();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // create must come before getInstance, which returns the switcher that create built.
        KeyboardSwitcherFactory.create(this, mPrefs, mEngine.getOptions(), (ViewFeatureManager) mEngine.getFeatureManager());
        mKeyboardSwitcher = KeyboardSwitcherFactory.getInstance();
        mSuggest = new Suggest(this, this, mEngine);
        String[] languages = SubtypeSwitcher.getInstance().getEnabledLanguages();
        // The saved language is kept only while still enabled; for example with enabled [en, de]
        // and a stored fr, en is used. At least one enabled language is needed, since languages[0]
        // is read.
        String language = mPrefs.getString(PreferenceKeys.PREF_INPUT_LANGUAGE, languages[0]);
        setLanguage(java.util.Arrays.asList(languages).contains(language) ? language : languages[0]);
        // The engine is told the orientation at start and again on every configuration change.
        mEngine.setLandscape(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The engine learns the new orientation before the superclass handles the change.
        mEngine.setLandscape(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateInputView() {
        return mKeyboardSwitcher.onCreateInputView();
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        // A new editor starts with nothing composed; the keyboard is loaded for its EditorInfo,
        // and the empty committed text brings up the punctuation strip and resizes keys for an
        // empty word.
        resetComposing();
        mKeyboardSwitcher.loadKeyboard(editorInfo, mSettingsValues);
        mKeyboardSwitcher.updateShiftState();
        processTextChanged("", true, null);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // The composing state is dropped without committing, so the engine does not learn an
        // unfinished word.
        resetComposing();
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // The cursor left the composed word: the word stays as it is.
        if (mComposingStringBuilder.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            resetComposing();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
        mHandler.postUpdateShiftState();
    }

    /**
     * True when auto-caps is on and the editor asks for a capital at the cursor.
     */
    public boolean getCurrentAutoCapsState() {
        InputConnection ic = getCurrentInputConnection();
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        // Auto-caps is on when nothing is stored; editors of TYPE_NULL never get capitals, and a
        // non-zero caps mode from the connection means a capital is due.
        return mPrefs.getBoolean(PreferenceKeys.PREF_AUTO_CAP, true) && ic != null && editorInfo != null
                && editorInfo.inputType != EditorInfo.TYPE_NULL && ic.getCursorCapsMode(editorInfo.inputType) != 0;
    }

    @Override
    public boolean isHangulSupport() {
        // With false, toLetters hands words to the engine unchanged; a subclass returning true
        // gets Hangul syllables split into letters.
        return false;
    }

    @Override
    public LatinKeyboard getResizableKeyboard() {
        return mKeyboardSwitcher.getLatinKeyboard();
    }

    /**
     * The settings screen that the settings key starts.
     */
    protected abstract Class getTbPreferenceActivityClass();

    @Override
    public void onPress(int primaryCode, boolean withSliding) {
        if (mKeyboardSwitcher.isVibrateAndSoundFeedbackRequired()) {
            vibrateAndClick();
        }
        boolean distinctMultiTouch = mKeyboardSwitcher.hasDistinctMultitouch();
        // With distinct multitouch, shift and the symbol switch act on press and release so they
        // can be held with other keys; otherwise onCodeInput toggles them once per tap.
        if (distinctMultiTouch && primaryCode == Key.CODE_SHIFT) {
            mKeyboardSwitcher.onPressShift(withSliding);
        } else if (distinctMultiTouch && primaryCode == Key.CODE_SWITCH_ALPHA_SYMBOL) {
            mKeyboardSwitcher.onPressSymbol();
        } else {
            mKeyboardSwitcher.onOtherKeyPressed();
        }
    }

    /**
     * Vibrates and plays the key click as the settings ask, for the stored duration and volume.
     */
    private void vibrateAndClick() {
        // Vibration is off unless stored, and lasts DEFAULT_VIBRATION_DURATION milliseconds unless
        // a duration is stored.
        if (mPrefs.getBoolean(PreferenceKeys.PREF_VIBRATE_ON, false)) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(mPrefs.getInt(
                    PreferenceKeys.PREF_KEYPRESS_VIBRATION_DURATION_SETTINGS, DEFAULT_VIBRATION_DURATION));
        }
        // When no sound choice is stored, the feature manager decides the default.
        if (mPrefs.getBoolean(PreferenceKeys.PREF_SOUND_ON, Options.isDefaultSoundOn(mEngine.getFeatureManager()))) {
            // A volume of -1 plays the click at the system's volume.
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK,
                    mPrefs.getFloat(PreferenceKeys.PREF_KEYPRESS_SOUND_VOLUME, -1.0f));
        }
    }

    @Override
    public void onRelease(int primaryCode, boolean withSliding) {
        boolean distinctMultiTouch = mKeyboardSwitcher.hasDistinctMultitouch();
        if (distinctMultiTouch && primaryCode == Key.CODE_SHIFT) {
            mKeyboardSwitcher.onReleaseShift(withSliding);
        } else if (distinctMultiTouch && primaryCode == Key.CODE_SWITCH_ALPHA_SYMBOL) {
            mKeyboardSwitcher.onReleaseSymbol();
        }
    }

    @Override
    public void onCodeInput(int primaryCode, int[] keyCodes, int x, int y) {
        boolean distinctMultiTouch = mKeyboardSwitcher.hasDistinctMultitouch();
        switch (primaryCode) {
            case Key.CODE_DELETE:
                handleBackspace();
                break;
            case Key.CODE_SHIFT:
                if (!distinctMultiTouch) {
                    mKeyboardSwitcher.toggleShift();
                }
                break;
            case Key.CODE_SWITCH_ALPHA_SYMBOL:
                if (!distinctMultiTouch) {
                    mKeyboardSwitcher.changeKeyboardMode();
                }
                break;
            case Key.CODE_CAPSLOCK:
                mKeyboardSwitcher.toggleCapsLock();
                break;
            // Code -6 only hides the suggestion strip; INVISIBLE keeps its space in the layout.
            case -6:
                getSuggestionsView().setVisibility(View.INVISIBLE);
                break;
            case -8:
                // Code -8 moves to the next enabled language, applies it everywhere through
                // setLanguage, and reloads the keyboard so its layout matches.
                setLanguage(SubtypeSwitcher.getInstance().switchToNextLanguage());
                mKeyboardSwitcher.loadKeyboard(getCurrentInputEditorInfo(), mSettingsValues);
                break;
            case Key.CODE_VOICE:
                startVoiceInput();
                break;
            case Key.CODE_SETTINGS:
                Intent intent = new Intent(this, getTbPreferenceActivityClass());
                // NEW_TASK is required because the activity is started from a service, not from an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                // In a language whose in-word symbols include the apostrophe, "don't" stays one
                // composed word; where they don't, the apostrophe commits "don" as a separator.
                if (Character.isLetterOrDigit(primaryCode) || mSymbolsInWords.indexOf(primaryCode) >= 0) {
                    handleCharacter(primaryCode);
                } else {
                    handleSeparator(primaryCode);
                }
                // Shift is recomputed after each character or separator so auto-caps follows the
                // text, for example a capital after ". ".
                mKeyboardSwitcher.updateShiftState();
                break;
        }
        // Every code, special keys included, reaches the switcher and redraws the keys.
        mKeyboardSwitcher.onKey(primaryCode);
        mKeyboardSwitcher.getKeyboardView().invalidateAllKeys();
    }

    /**
     * Listens for speech in the current input language; the best result is committed.
     */
    private void startVoiceInput() {
        // A recognizer is made per request and destroyed in onResults or onError; the other
        // callbacks do nothing.
        final SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                List<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Only the first result is committed; an empty or missing list commits nothing.
                if (texts != null && !texts.isEmpty()) {
                    commitVoiceText(texts.get(0));
                }
                recognizer.destroy();
            }

            @Override
            public void onError(int error) {
                recognizer.destroy();
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The current input locale as a language tag, such as en-US.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, SubtypeSwitcher.getInstance().getInputLocale().toLanguageTag());
        recognizer.startListening(intent);
    }

    /**
     * Commits the word being typed, then the spoken text one space after it, and lets the engine learn its words.
     */
    private void commitVoiceText(String text) {
        InputConnection ic = getCurrentInputConnection();
        // Blank text, or no editor to write into, leaves everything unchanged.
        if (text.trim().length() == 0 || ic == null) {
            return;
        }
        // A composed word is committed first and one space is put before the spoken text; with
        // nothing composed the text goes in exactly as recognized.
        if (mComposingStringBuilder.length() > 0) {
            commitWord(mComposingStringBuilder.toString());
            text = " " + text.trim();
        }
        ic.commitText(text, 1);
        // Each whitespace-separated word is learned; "good  morning" gives good and morning.
        for (String word : text.trim().split("\\s+")) {
            mEngine.processWordAccepted(toLetters(word), getResizableKeyboard(), false);
        }
        // After the commit the strip goes back to punctuation suggestions.
        processTextChanged("", true, null);
        mKeyboardSwitcher.updateShiftState();
    }

    private void setLanguage(String language) {
        // The locale, engine and stored preference are updated together, and the in-word symbols
        // are reloaded for the language, which changes how onCodeInput classifies keys.
        SubtypeSwitcher.getInstance().setCurrentLocale(language);
        mEngine.setLanguage(language);
        mPrefs.edit().putString(PreferenceKeys.PREF_INPUT_LANGUAGE, language).apply();
        mSymbolsInWords = getString(new KeyboardXmlMapper().getResSymbolsExcludedFromWordSeparators(language));
    }

    private void handleCharacter(int primaryCode) {
        // Letters are upper-cased only on an alphabetic keyboard; shift on a symbol layout leaves
        // codes unchanged.
        if (mKeyboardSwitcher.isShiftedOrShiftLocked() && mKeyboardSwitcher.getLatinKeyboard().isAlphaKeyboard()) {
            primaryCode = Character.toUpperCase(primaryCode);
        }
        // The shown text and the letters for the engine grow together; the word composer is
        // rebuilt from its typed word plus the new character.
        mComposingStringBuilder.append((char) primaryCode);
        mWordComposer = new WordComposer(new StringBuilder(mWordComposer.getTypedWord()).append((char) primaryCode), false);
        // The hook may rewrite both the composing text and the word composer.
        CharSequence text = postProcessInput(primaryCode, mComposingStringBuilder);
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // The editor shows the hook's result, while suggestions are computed from
            // mComposingStringBuilder.
            ic.setComposingText(text, 1);
        }
        processTextChanged(mComposingStringBuilder, false, null);
    }

    /**
     * Commits the composed word followed by the separator.
     */
    private void handleSeparator(int primaryCode) {
        // The composed word is committed before the separator so the separator lands after it.
        pickDefaultSuggestion(primaryCode);
        InputConnection ic = getCurrentInputConnection();
        if (primaryCode == Key.CODE_ENTER) {
            // Enter is sent as a key character rather than committed as text.
            sendKeyChar('\n');
        } else if (ic != null) {
            ic.commitText(String.valueOf((char) primaryCode), 1);
        }
        // After a separator nothing is composed, so the punctuation strip comes back.
        processTextChanged("", true, null);
    }

    private void handleBackspace() {
        InputConnection ic = getCurrentInputConnection();
        // Without a connection nothing is deleted, not even from the buffers.
        if (ic == null) {
            return;
        }
        Character deleted;
        // Inside a word only the buffer shrinks, for example "cat" to "ca", and the word composer
        // is rebuilt from what is left.
        if (mComposingStringBuilder.length() > 0) {
            deleted = mComposingStringBuilder.charAt(mComposingStringBuilder.length() - 1);
            mComposingStringBuilder.setLength(mComposingStringBuilder.length() - 1);
            mWordComposer = new WordComposer(new StringBuilder(toLetters(mComposingStringBuilder)), false);
            ic.setComposingText(mComposingStringBuilder, 1);
        } else {
            // Outside a word the character before the cursor is deleted; the engine receives it,
            // or null at the start of the field.
            CharSequence before = ic.getTextBeforeCursor(1, 0);
            deleted = before != null && before.length() > 0 ? before.charAt(0) : null;
            ic.deleteSurroundingText(1, 0);
        }
        // After a deletion outside a word this passes empty text, so keys are resized for an empty
        // word.
        processTextChanged(mComposingStringBuilder, false, deleted);
    }

    /**
     * A hook for the text just typed, before it is set as the composing text.
     */
    protected CharSequence postProcessInput(int primaryCode, CharSequence textWithUnderline) {
        // By default the text is returned unchanged.
        return textWithUnderline;
    }

    /**
     * Resizes the keys for the word being typed and shows its suggestions.
     *
     * @param text the word being typed
     * @param textCommitted true when a word was just committed
     */
    protected void processTextChanged(CharSequence text, boolean textCommitted, Character deletedCharacter) {
        LatinKeyboard keyboard = getResizableKeyboard();
        // Before a keyboard is loaded there is nothing to resize, but suggestions are still built.
        if (keyboard != null) {
            mEngine.resizeKeys(text.toString(), deletedCharacter, keyboard);
            mKeyboardSwitcher.getKeyboardView().invalidateAllKeys();
        }
        SuggestedWords.Builder builder;
        // Word suggestions appear only while composing; the typed word is what a separator commits
        // unless auto-correction replaces it below.
        if (!textCommitted && mComposingStringBuilder.length() > 0) {
            builder = mSuggest.getSuggestedWordBuilder(mWordComposer, text,
                    keyboard == null ? null : keyboard.getProximityInfo());
            mBestWord = mWordComposer.getTypedWord();
        } else {
            // Otherwise the strip lists the five punctuation marks one per entry, and a separator
            // commits no word.
            builder = new SuggestedWords.Builder();
            for (int i = 0; i < PUNCTUATION_SUGGESTIONS.length(); i++) {
                builder.addWord(PUNCTUATION_SUGGESTIONS.subSequence(i, i + 1));
            }
            builder.setIsPunctuationSuggestions();
            mBestWord = null;
        }
        SuggestedWords suggestedWords = builder.build();
        // With auto-complete on, a separator commits the candidate in place of an unknown typed word.
        boolean autoCorrect = suggestedWords.mHasMinimalSuggestion
                && mPrefs.getBoolean(PreferenceKeys.PREF_AUTO_COMPLETE, true);
        // The entry at index 1 becomes the word a separator commits, replacing the typed word.
        if (autoCorrect) {
            mBestWord = suggestedWords.getWord(1);
        }
        SuggestionsView suggestionsView = getSuggestionsView();
        if (suggestionsView != null) {
            // The listener is set again on each update with the input view that is current now.
            suggestionsView.setListener(this, mKeyboardSwitcher.mCurrentInputView);
            suggestionsView.setSuggestions(suggestedWords, autoCorrect);
        }
    }

    private SuggestionsView getSuggestionsView() {
        return mKeyboardSwitcher.mCurrentInputView == null ? null
                : (SuggestionsView) mKeyboardSwitcher.mCurrentInputView.findViewById(R.id.suggestions_view);
    }

    /**
     * Commits the best word when a separator is typed: the typed word, or its auto-correction
     * candidate.
     *
     * @return true when a word was committed
     */
    protected boolean pickDefaultSuggestion(int separatorCode) {
        // With nothing composed or no best word, the separator goes in alone.
        if (mComposingStringBuilder.length() == 0 || mBestWord == null) {
            return false;
        }
        commitWord(mBestWord);
        return true;
    }

    @Override
    public void pickSuggestionManually(int index, CharSequence word) {
        // A picked punctuation mark acts as a typed separator, committing any composed word before
        // it; any other pick replaces the composed word.
        if (word.length() == 1 && PUNCTUATION_SUGGESTIONS.indexOf(word.charAt(0)) >= 0) {
            handleSeparator(word.charAt(0));
        } else {
            commitWord(word);
            processTextChanged("", true, null);
        }
        mKeyboardSwitcher.updateShiftState();
    }

    /**
     * Commits the word into the editor and lets the engine learn it.
     */
    private void commitWord(CharSequence word) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // commitText replaces the composing text with the word; the engine learns the word
            // even without a connection, and composing is then cleared.
            ic.commitText(word, 1);
        }
        mEngine.processWordAccepted(toLetters(word), getResizableKeyboard(), false);
        resetComposing();
    }

    /**
     * The word as the engine knows it: Hangul syllables are split into letters.
     */
    private CharSequence toLetters(CharSequence word) {
        return isHangulSupport() ? HangulInput.getChars(word) : word;
    }

    private void resetComposing() {
        // All three pieces of composing state are cleared together so they never describe
        // different words.
        mComposingStringBuilder.setLength(0);
        mWordComposer = new WordComposer(new StringBuilder(), false);
        mBestWord = null;
    }
}
