/*
 * Robolectric tests that drive the free input method service the way the system would: each test
 * binds the service to an EditText's input connection, taps keys by label and checks the editor
 * text, the suggestion strip, saved preferences and started activities. setUp turns auto-complete
 * off and starts the service, so words stay as typed unless a test turns it back on. Tests that
 * change the language or voice preferences start the service again so that it reads the new
 * values. The tap, findKey and suggestion helpers reach the keyboard through the
 * KeyboardSwitcherFactoryShell singleton, so they act on whatever input view it holds at that
 * moment.
 */
package com.zalnevik.kb.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalnevik.sdk.view.EmbeddedKeyboardTest.suggestions;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.zalnevik.R;
import com.zalnevik.ZalneVikFreePreferenceActivity;
import com.zalnevik.sdk.view.EmbeddedKeyboardTest;
import com.zalnevik.sdk.view.IZalneVik;
import com.zalnevik.sdk.view.internal.keyboard.Key;
import com.zalnevik.sdk.view.internal.keyboard.KeyboardSwitcherFactoryShell;
import com.zalnevik.sdk.view.internal.latin.SuggestionsView;
import com.zalnevik.voice.VoiceReflectionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InputMethodTest {
    private EditText editText;
    private FreeTbLatinIme ime;

    @Before
    public void setUp() throws Exception {
        // setupActivity takes the activity through its lifecycle to resumed, so the editor below
        // is attached to a live window.
        Activity activity = Robolectric.setupActivity(Activity.class);
        editText = new EditText(activity);
        // The cap-sentences flag is why a sentence's first typed letter comes out upper case, as
        // in "Hel" and "Hi.", while auto_cap is on.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        activity.setContentView(editText);
        // The tests below type new words as they are; auto-complete has its own test.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("auto_complete", false).commit();
        ime = startInputMethod(editText);
        Thread.sleep(1000); // the dictionaries load on the engine's thread
    }

    /** Starts the input method on the editor's input connection and shows its input view. */
    public static FreeTbLatinIme startInputMethod(EditText editText) {
        // create() runs the service's onCreate only; nothing is bound to an editor until
        // doStartInput below.
        FreeTbLatinIme ime = Robolectric.buildService(FreeTbLatinIme.class).create().get();
        EditorInfo info = new EditorInfo();
        InputConnection ic = editText.onCreateInputConnection(info);
        // doStartInput is not public on InputMethodService, so it is called by reflection with the
        // editor's connection and info; false marks this as a first start rather than a restart.
        ReflectionHelpers.callInstanceMethod(android.inputmethodservice.InputMethodService.class, ime, "doStartInput",
                ClassParameter.from(InputConnection.class, ic), ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        // The input view is made and set before onStartInputView, so the start call finds a view
        // to lay the keyboard into.
        View inputView = ime.onCreateInputView();
        ime.setInputView(inputView);
        ime.onStartInputView(info, false);
        return ime;
    }

    @Test
    public void typesSuggestsCommitsLearnsAndOpensSettings() throws Exception {
        // Auto-caps turns the first letter upper case, and the strip lists the typed word first,
        // followed by dictionary words with that prefix.
        tap("h", "e", "l");
        assertEquals("Hel", editText.getText().toString());
        assertEquals(Arrays.asList("Hel", "Help", "Hello"), suggestions());
        tap("Del");
        assertEquals("He", editText.getText().toString());
        // the likely next letters grow
        assertTrue(EmbeddedKeyboardTest.findKey("r").getWidth() > EmbeddedKeyboardTest.findKey("q").getWidth());
        // Clicking a suggestion replaces the word being composed ("He") with the chosen one
        // ("Her").
        EmbeddedKeyboardTest.tapSuggestion("Her");
        // The trailing space commits "zalnevik" as typed, since auto-complete is off, and the
        // engine then accepts it as a valid word.
        tap(" ", "z", "a", "l", "n", "e", "v", "i", "k", " ");
        assertEquals("Her zalnevik ", editText.getText().toString());
        assertTrue(((IZalneVik) RuntimeEnvironment.getApplication()).getEngine().isValidWord("zalnevik"));
        tap("z", "a", "l");
        // The list is the failure message, so a failing run shows what the strip held instead.
        assertTrue(suggestions().toString(), suggestions().contains("zalnevik"));

        tap("Set");
        // The "Set" key starts the free preference activity; the shadow application records the
        // intent rather than launching it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZalneVikFreePreferenceActivity.class.getName(), started.getComponent().getClassName());
        // clearing every setting tells the listeners of no particular key
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    @Test
    public void hangulLettersComposeIntoASyllableAndShiftSwapsLabels() throws Exception {
        // Korean is made the input language, and the service is started again below so that it
        // loads the Hangul layout and dictionary.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("selected_languages", "en_US,ko").putString("input_language", "ko").commit();
        ime = startInputMethod(editText);
        Thread.sleep(1000);
        // Initial ㅎ, vowel ㅏ and final ㄴ combine into one syllable, so the editor holds one
        // character, "한", rather than three.
        tap("ㅎ", "ㅏ", "ㄴ");
        assertEquals("한", editText.getText().toString());
        assertEquals(Arrays.asList("한", "한국", "한국어", "하나"), suggestions());
        tap(" ");
        assertEquals("한 ", editText.getText().toString());

        // Shift swaps the plain consonant labels for their doubled forms, so ㅃ can be tapped;
        // after that one letter the labels switch back, and findKey throws unless ㅂ is shown
        // again.
        tap("Shift");
        tap("ㅃ");
        assertEquals("한 ㅃ", editText.getText().toString());
        EmbeddedKeyboardTest.findKey("ㅂ");
    }

    @Test
    public void separatorCommitsTheWordWithItAndAutoCapsFollowsTheSentence() {
        // The period separates words: it commits "Hi" together with itself, and the strip then
        // offers punctuation instead of words.
        tap("h", "i", ".");
        assertEquals("Hi.", editText.getText().toString());
        assertEquals(Arrays.asList(".", ",", "?", "!", "'"), suggestions());
        // "?123" switches to the symbols layout for "!" and "ABC" switches back; the "y" after ".
        // " is capitalised because a sentence has ended.
        tap(" ", "y", "o", "?123", "!", "ABC");
        assertEquals("Hi. Yo!", editText.getText().toString());
        tap(" ", "d", "o", "n", "?123", "'", "ABC", "t");
        assertEquals("Don't", suggestions().get(0)); // the apostrophe stays in the word

        // With auto_cap off, the "s" after "Don't " stays lower case even though the space follows
        // a capitalised word.
        PreferenceManager.getDefaultSharedPreferences(ime).edit().putBoolean("auto_cap", false).commit();
        tap(" ", "s");
        assertEquals("Hi. Yo! Don't s", editText.getText().toString());
    }

    @Test
    public void holdingShiftLocksCapitals() {
        tap("o", "k", " ");
        Key shift = EmbeddedKeyboardTest.findKey("Shift");
        View view = EmbeddedKeyboardTest.keyboardView();
        // The shift key's centre is pressed and held: idling the main looper for 500 ms lets the
        // delayed long-press work run before the key is released, which locks capitals.
        long now = SystemClock.uptimeMillis();
        int x = shift.getX() + shift.getWidth() / 2;
        int y = shift.mY + shift.mHeight / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, y, 0));
        // While locked, letters stay upper case across the space ("AB C") instead of reverting
        // after one letter.
        tap("a", "b", " ", "c");
        assertEquals("Ok AB C", editText.getText().toString());
        // A further tap on Shift clears the lock, so "d" is lower case.
        tap("Shift", "d");
        assertEquals("Ok AB Cd", editText.getText().toString());
    }

    @Test
    public void languageKeyMovesToTheNextSelectedLanguage() {
        // Two selected languages make the Lang key cycle: en_US to de, then back to en_US.
        PreferenceManager.getDefaultSharedPreferences(ime).edit().putString("selected_languages", "en_US,de").commit();
        tap("Lang");
        // The German QWERTY XML is loaded and "de" is stored as input_language, so the choice
        // persists for the next start.
        assertEquals(R.xml.tb_de_kbd_qwerty, EmbeddedKeyboardTest.keyboardView().getKeyboard().mId.mXmlId);
        assertEquals("de", PreferenceManager.getDefaultSharedPreferences(ime).getString("input_language", null));
        tap("Lang");
        assertEquals(R.xml.tb_en_kbd_qwerty, EmbeddedKeyboardTest.keyboardView().getKeyboard().mId.mXmlId);
    }

    @Test
    public void keyPressVibratesAndAutoCompleteCommitsTheCandidateOfAnUnknownWord() {
        PreferenceManager.getDefaultSharedPreferences(ime).edit().putBoolean("vibrate_on", true)
                .putInt("pref_vibration_duration_settings", 30).putBoolean("auto_complete", true).commit();
        // One key press vibrates for the 30 ms stored in pref_vibration_duration_settings.
        tap("g");
        assertEquals(30, shadowOf((Vibrator) ime.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // With auto-complete on, "Goo" is not a known word, so "Good" becomes the candidate that a
        // separator will commit.
        tap("o", "o");
        assertEquals(Arrays.asList("Goo", "Good"), suggestions().subList(0, 2));
        // the strip shows the candidate that a separator commits in its own colour
        assertNotEquals(suggestionColor(0), suggestionColor(1));
        // a known word and a one-letter word stay as typed
        tap(" ", "g", "o", " ", "a", " ");
        assertEquals("Good go a ", editText.getText().toString());

        // With auto-complete off again, the period commits "goo" as typed.
        PreferenceManager.getDefaultSharedPreferences(ime).edit().putBoolean("auto_complete", false).commit();
        tap("g", "o", "o", ".");
        assertEquals("Good go a goo.", editText.getText().toString());
    }

    @Test
    public void voiceKeyOnTheLettersCommitsTheSpokenText() {
        // voice_mode_main puts the Mic key on the letters layout; the recognizer is registered and
        // the service restarted so the new layout and availability take effect.
        PreferenceManager.getDefaultSharedPreferences(ime).edit().putString("voice_mode", ime.getString(R.string.voice_mode_main)).commit();
        registerSpeechRecognizer();
        ime = startInputMethod(editText);
        tap("Mic");
        // The input language en_US reaches the recognizer intent as the language tag "en-US".
        assertEquals("en-US", shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent()
                .getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("good morning")));
        // Delivering results commits the first recognized phrase, and its words are added to the
        // engine so that "morning" becomes valid.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals("good morning", editText.getText().toString());
        assertTrue(((IZalneVik) RuntimeEnvironment.getApplication()).getEngine().isValidWord("morning"));

        // the word being typed is committed as typed, and the spoken text follows it after one space
        tap(" ", "h", "a", "Mic");
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("guten abend")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals("good morning ha guten abend", editText.getText().toString());

        tap("Mic");
        // A recognition error commits nothing and leaves the editor text unchanged.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("good morning ha guten abend", editText.getText().toString());
    }

    @Test
    public void voiceKeyIsOnlyOnTheKeyboardThatVoiceModeNames() {
        registerSpeechRecognizer();
        // voice_mode_symbols places the Mic key only on the symbols layout, and voice_mode_off
        // removes it from both; each change needs a restart to apply.
        PreferenceManager.getDefaultSharedPreferences(ime).edit().putString("voice_mode", ime.getString(R.string.voice_mode_symbols)).commit();
        ime = startInputMethod(editText);
        assertFalse(hasKey("Mic"));
        tap("?123");
        assertTrue(hasKey("Mic"));

        PreferenceManager.getDefaultSharedPreferences(ime).edit().putString("voice_mode", ime.getString(R.string.voice_mode_off)).commit();
        ime = startInputMethod(editText);
        assertFalse(hasKey("Mic"));
        tap("?123");
        assertFalse(hasKey("Mic"));
    }

    /** Makes a speech recognizer available, as a device with a recognition service has it. */
    private static void registerSpeechRecognizer() {
        // Any component name will do; the package manager only needs a service that answers the
        // recognition intent for a recognizer to count as available.
        ComponentName service = new ComponentName("org.example.speech", "org.example.speech.Recognizer");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addServiceIfNotPresent(service);
        packageManager.addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        // The VoiceReflectionUtils static is set to null so that it carries no value from an
        // earlier test when the input method next starts.
        ReflectionHelpers.setStaticField(VoiceReflectionUtils.class, "isRecognitionEnabled", null);
    }

    /**
     * Unlike findKey, hasKey returns false instead of throwing and matches labels only, not key
     * codes.
     */
    private static boolean hasKey(String label) {
        for (Key key : EmbeddedKeyboardTest.keyboardView().getKeyboard().mKeys) {
            if (label.equals(key.getLabel())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the text colour of the strip entry at index, which tells the auto-complete candidate
     * apart from the other entries.
     */
    private static int suggestionColor(int index) {
        SuggestionsView view = (SuggestionsView) KeyboardSwitcherFactoryShell.getInstance().mCurrentInputView
                .findViewById(R.id.suggestions_view);
        return ((TextView) view.getChildAt(index)).getCurrentTextColor();
    }

    /**
     * Taps the labels in order; each tap runs pending main-looper work before the next one.
     */
    static void tap(String... labels) {
        for (String label : labels) {
            EmbeddedKeyboardTest.tap(label);
        }
    }
}
