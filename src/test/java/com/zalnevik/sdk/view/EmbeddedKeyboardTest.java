/*
 * Robolectric tests and shared helpers for the keyboard embedded in an app's own layout.
 * layOutUnder puts a ZalneVikKeyboard below an EditText, wires it to an initialized ZalneVikImpl
 * and connects it to the editor. Static helpers find keys by label, tap them with synthetic
 * touches at their centres, and read or click entries of the suggestion strip. They all go through
 * KeyboardSwitcherFactoryShell's singleton, the same path InputMethodTest uses. The tests cover
 * typing, deleting, suggestions, key resizing, shift, symbol switching, language change, and the
 * position of the keyboard's input view among the child views of a keyboard built in code.
 */
package com.zalnevik.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevik.sdk.view.internal.keyboard.Key;
import com.zalnevik.sdk.view.internal.keyboard.KeyboardSwitcherFactoryShell;
import com.zalnevik.sdk.view.internal.keyboard.LatinKeyboard;
import com.zalnevik.sdk.view.internal.keyboard.LatinKeyboardView;
import com.zalnevik.sdk.view.internal.latin.DefaultSettingsValues;
import com.zalnevik.sdk.view.internal.latin.SuggestionsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmbeddedKeyboardTest {
    private EditText editText;
    private ZalneVikKeyboard keyboard;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        editText = new EditText(activity);
        keyboard = layOutUnder(editText, activity);
        Thread.sleep(1500); // the dictionaries load on the engine's thread
    }

    /** Lays out the keyboard under the editor and sets it up, as the README's example does. */
    public static ZalneVikKeyboard layOutUnder(EditText editText, Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ZalneVikKeyboard keyboard = new ZalneVikKeyboard(activity, null);
        layout.addView(editText);
        layout.addView(keyboard);
        activity.setContentView(layout);

        ZalneVikImpl impl = new ZalneVikImpl(activity, new CommonOptionsImpl());
        impl.initialize();
        keyboard.initializeZalneVik(impl, new DefaultSettingsValues());
        keyboard.setInputField(editText);
        return keyboard;
    }

    public static LatinKeyboardView keyboardView() {
        return KeyboardSwitcherFactoryShell.getInstance().getKeyboardView();
    }

    public static void tap(String label) {
        tap(findKey(label));
    }

    public static Key findKey(String label) {
        for (Key key : keyboardView().getKeyboard().mKeys) {
            // A key matches when its label equals the argument or, for a key without a label, when
            // its code equals the argument's first character, so " " can find a key that has a
            // code but no label. An empty label throws from charAt.
            if (label.equals(key.getLabel()) || key.getLabel() == null && key.mCode == label.charAt(0)) {
                return key;
            }
        }
        // Throwing AssertionError fails the calling test and names the missing label.
        throw new AssertionError("no key " + label);
    }

    static void tap(Key key) {
        View view = keyboardView();
        // The touch lands on the key's centre: its x plus half its width, its y plus half its
        // height.
        int x = key.getX() + key.getWidth() / 2;
        int y = key.mY + key.mHeight / 2;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, read as a plain tap rather than a long
        // press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs work the keyboard posted to the main looper, such as suggestion and shift
        // updates, before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    public static void tapSuggestion(String word) {
        SuggestionsView view = (SuggestionsView) KeyboardSwitcherFactoryShell.getInstance().mCurrentInputView
                .findViewById(R.id.suggestions_view);
        for (int i = 0; i < view.getChildCount(); i++) {
            // Matches the strip entry's exact text and clicks the first match; throws if none
            // matches.
            if (((TextView) view.getChildAt(i)).getText().toString().equals(word)) {
                view.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no suggestion " + word);
    }

    /**
     * Returns the strip's entries in their on-screen order, so index 0 is the first entry shown.
     */
    public static List<String> suggestions() {
        SuggestionsView view = (SuggestionsView) KeyboardSwitcherFactoryShell.getInstance().mCurrentInputView
                .findViewById(R.id.suggestions_view);
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < view.getChildCount(); i++) {
            words.add(((TextView) view.getChildAt(i)).getText().toString());
        }
        return words;
    }

    @Test
    public void typesSuggestsPicksAndSwitchesLayouts() {
        // Widths are read before typing so that the resizing after "he" can be compared with the
        // untouched layout.
        int widthOfE = findKey("e").getWidth();
        int widthOfQ = findKey("q").getWidth();
        for (String letter : new String[] {"h", "e", "l", "l", "o"}) {
            tap(letter);
        }
        assertEquals("hello", editText.getText().toString());

        tap("Del");
        tap("Del");
        tap("Del");
        assertEquals("he", editText.getText().toString());
        List<String> words = suggestions();
        // The typed word leads the strip, and every other entry shares its first letter.
        assertEquals("he", words.get(0));
        assertTrue(words.toString(), words.contains("her"));
        for (String word : words) {
            assertTrue(word, word.startsWith("h"));
        }
        // after "he" the likely next letters grow and the unlikely ones shrink
        assertTrue(findKey("r").getWidth() > widthOfE);
        assertTrue(findKey("q").getWidth() < widthOfQ);

        tapSuggestion("her");
        assertEquals("her", editText.getText().toString());

        tap(" ");
        // A tapped Shift capitalises only the next letter: "Aa", not "AA".
        tap("Shift");
        tap("a");
        tap("a");
        assertEquals("her Aa", editText.getText().toString());

        tap("?123");
        assertFalse(keyboardView().getKeyboard().isAlphaKeyboard());
        tap("7");
        tap("ABC");
        assertTrue(keyboardView().getKeyboard().isAlphaKeyboard());
        assertEquals("her Aa7", editText.getText().toString());

        // changeLanguage loads the German QWERTY XML, and findKey then throws unless a "ü" key
        // exists.
        keyboard.changeLanguage("de");
        assertEquals(R.xml.tb_de_kbd_qwerty, keyboardView().getKeyboard().mId.mXmlId);
        findKey("ü");
    }

    @Test
    public void aKeyboardMadeInCodeKeepsItsPlaceAmongOtherViews() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The one-argument constructor builds the keyboard with no XML attributes.
        ZalneVikKeyboard madeInCode = new ZalneVikKeyboard(activity);
        ZalneVikImpl impl = new ZalneVikImpl(activity, new CommonOptionsImpl());
        impl.initialize();
        madeInCode.initializeZalneVik(impl, new DefaultSettingsValues());
        madeInCode.addView(new View(activity));
        madeInCode.changeLanguage("de");
        // After another child view is added and the language is changed, the current input view
        // must still be child 0.
        assertEquals(KeyboardSwitcherFactoryShell.getInstance().mCurrentInputView, madeInCode.getChildAt(0));
    }
}
