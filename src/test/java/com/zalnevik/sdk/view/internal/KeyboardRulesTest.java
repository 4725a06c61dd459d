/*
 * Robolectric tests of the rules behind keyboard switching and suggestion ranking, run with no
 * view on screen. setUp builds a KeyboardSwitcherShell over a fresh ZalneVikImpl with a no-op
 * listener adapter and the default shared preferences, then creates its input view and loads a
 * keyboard; switcher calls fail without both steps. The shift and symbol tests call the switcher's
 * press, release and key callbacks in the order a finger would. The ranking tests set the engine's
 * language, wait for its dictionaries, and query Suggest or the engine directly.
 */
package com.zalnevik.sdk.view.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.zalnevik.core.java.IEngine;
import com.zalnevik.core.java.util.CoreUtils;
import com.zalnevik.sdk.view.CommonOptionsImpl;
import com.zalnevik.sdk.view.ZalneVikImpl;
import com.zalnevik.sdk.view.internal.keyboard.KeyboardActionListener;
import com.zalnevik.sdk.view.internal.keyboard.KeyboardSwitcherShell;
import com.zalnevik.sdk.view.internal.keyboard.LatinKeyboard;
import com.zalnevik.sdk.view.internal.latin.DefaultSettingsValues;
import com.zalnevik.sdk.view.internal.latin.IHangulSupportable;
import com.zalnevik.sdk.view.internal.latin.KeyboardViewContainer;
import com.zalnevik.sdk.view.internal.latin.Suggest;
import com.zalnevik.sdk.view.internal.latin.SuggestedWords;
import com.zalnevik.sdk.view.internal.latin.WordComposer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class KeyboardRulesTest {
    private ZalneVikImpl zalneVik;
    private KeyboardSwitcherShell switcher;

    @Before
    public void setUp() {
        zalneVik = new ZalneVikImpl(RuntimeEnvironment.getApplication(), new CommonOptionsImpl());
        zalneVik.initialize();
        switcher = new KeyboardSwitcherShell(zalneVik, new KeyboardActionListener.Adapter(),
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()),
                new CommonOptionsImpl());
        switcher.onCreateInputView();
        switcher.loadKeyboard(null, new DefaultSettingsValues());
    }

    @Test
    public void shiftIsMomentaryWhileHeldOneShotWhenTappedAndLockedByCapsLock() {
        // A press followed by another key before the release is a momentary shift: it is active
        // while held, and the release turns it off.
        switcher.onPressShift(false);
        switcher.onOtherKeyPressed();
        assertTrue(switcher.isShiftedOrShiftLocked());
        assertTrue(switcher.isInMomentarySwitchState());
        switcher.onReleaseShift(false);
        assertFalse(switcher.isShiftedOrShiftLocked());

        // A press and release with no other key in between is a one-shot shift; updateShiftState
        // after a letter clears it.
        switcher.onPressShift(false);
        switcher.onReleaseShift(false);
        assertTrue(switcher.isShiftedOrShiftLocked());
        switcher.updateShiftState(); // after a letter
        assertFalse(switcher.isShiftedOrShiftLocked());

        // Caps lock survives updateShiftState, and toggleShift then clears both the shifted and
        // the locked state.
        switcher.toggleCapsLock();
        switcher.updateShiftState();
        assertTrue(switcher.getLatinKeyboard().isShiftLocked());
        switcher.toggleShift();
        assertFalse(switcher.isShiftedOrShiftLocked());
    }

    @Test
    public void symbolsAreMomentaryWhileHeldAndLeftAfterSpace() {
        // As with shift, another key pressed while the symbol key is held makes the symbols layout
        // momentary, so the release returns to letters.
        switcher.onPressSymbol();
        switcher.onOtherKeyPressed();
        assertFalse(switcher.getLatinKeyboard().isAlphaKeyboard());
        switcher.onReleaseSymbol();
        assertTrue(switcher.getLatinKeyboard().isAlphaKeyboard());

        // A plain mode change keeps symbols after a digit and returns to letters on a space. The
        // symbols keyboard is not resizable, unlike the letter keyboard whose keys grow and
        // shrink.
        switcher.changeKeyboardMode();
        LatinKeyboard symbols = switcher.getLatinKeyboard();
        assertFalse(symbols.isAlphaKeyboard());
        assertFalse(symbols.isResizable());
        switcher.onKey('7');
        assertFalse(switcher.getLatinKeyboard().isAlphaKeyboard());
        switcher.onKey(' ');
        assertTrue(switcher.getLatinKeyboard().isAlphaKeyboard());
        switcher.changeKeyboardMode();
        // Changing mode again gives back the same symbols keyboard as before.
        assertEquals(symbols, switcher.getLatinKeyboard());
    }

    @Test
    public void suggestionsStartWithTheTypedWordThenTheMostFrequentEachOnce() throws Exception {
        IEngine engine = zalneVik.getEngine();
        engine.setLanguage("en_US");
        Thread.sleep(1000); // the dictionaries load on the engine's thread
        // Accepting "that" puts it in a second dictionary, so the uniqueness check below sees
        // whether a word found twice is listed only once.
        engine.processWordAccepted("that", switcher.getLatinKeyboard(), false); // now in two dictionaries
        // Reports no Hangul support, so Suggest treats the input as Latin.
        IHangulSupportable latin = new IHangulSupportable() {
            @Override
            public boolean isHangulSupport() {
                return false;
            }
        };
        // Gives Suggest the switcher's current keyboard as the resizable one.
        KeyboardViewContainer container = new KeyboardViewContainer() {
            @Override
            public LatinKeyboard getResizableKeyboard() {
                return switcher.getLatinKeyboard();
            }
        };
        // The composer holds "Th" with false for its second flag; "Th" is also the typed word that
        // Suggest places first.
        SuggestedWords words = new Suggest(container, latin, engine).getSuggestedWordBuilder(
                new WordComposer(new StringBuilder("Th"), false), "Th", null).build();
        assertEquals("Th", words.getWord(0));
        assertEquals("The", words.getWord(1));
        assertEquals("That", words.getWord(2));
        assertEquals("This", words.getWord(3));
        // Set.add returns false for a word already seen, which fails the assertion and names the
        // repeated word.
        Set<String> unique = new HashSet<String>();
        for (int i = 0; i < words.size(); i++) {
            assertTrue(words.getWord(i).toString(), unique.add(words.getWord(i).toString()));
        }
    }

    @Test
    public void aWordReachedThroughANeighbourKeyRanksBelowItsOwnFrequency() throws Exception {
        IEngine engine = zalneVik.getEngine();
        engine.setLanguage("en_US");
        Thread.sleep(1000); // the dictionaries load on the engine's thread
        // The same word, "help", is scored once from an exact prefix and once from a prefix with
        // one neighbouring key, so only the neighbour penalty differs between the two.
        int exact = frequencyOf("help", engine.getMatchingWords("hel", false));
        // "w" lies next to "e", so "hwl" reaches "help" through a neighbour key
        int nearby = frequencyOf("help", engine.getSimilarWords("hwl", false, switcher.getLatinKeyboard()));
        assertTrue(nearby + " < " + exact, nearby < exact);
    }

    /**
     * Each record is a char array from which CoreUtils reads a word and its frequency; the first
     * record whose word matches wins, and a missing word fails the test.
     */
    private static int frequencyOf(String word, List<char[]> records) {
        for (char[] record : records) {
            if (CoreUtils.getWord(record).equals(word)) {
                return CoreUtils.getFrequency(record);
            }
        }
        throw new AssertionError("no " + word);
    }
}
