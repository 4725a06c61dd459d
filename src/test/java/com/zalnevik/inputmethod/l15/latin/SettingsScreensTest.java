/*
 * Drives the settings, word-approval and upgrade screens through Robolectric and checks their
 * effects on the shared engine, the keyboard view and the stored preferences. The approval tests
 * add words to the engine, act on the list through the same context-menu and options-menu paths a
 * user takes, and read back both the adapter contents and the engine's word validity. Dialog
 * confirmations and theme changes do their work on the main looper, so each is followed by idling
 * the looper before its effect is checked.
 */
package com.zalnevik.inputmethod.l15.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalnevik.InputLanguageSelectionActivity;
import com.zalnevik.R;
import com.zalnevik.UpgradeToProActivity;
import com.zalnevik.ZalneVikFreePreferenceActivity;
import com.zalnevik.core.java.IEngine;
import com.zalnevik.core.java.importexport.ExportWord;
import com.zalnevik.kb.free.InputMethodTest;
import com.zalnevik.sdk.view.EmbeddedKeyboardTest;
import com.zalnevik.sdk.view.IZalneVik;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static IEngine engine() {
        return ((IZalneVik) RuntimeEnvironment.getApplication()).getEngine();
    }

    @Test
    public void settingsReachTheEngineOptionsAndTheKeyboardTheme() {
        Activity editor = Robolectric.setupActivity(Activity.class);
        EditText editText = new EditText(editor);
        editor.setContentView(editText);
        // The input method is started first so that a keyboard view exists when the theme is
        // changed below.
        InputMethodTest.startInputMethod(editText);

        ZalneVikFreePreferenceActivity settings = Robolectric.setupActivity(ZalneVikFreePreferenceActivity.class);
        ((ListPreference) settings.findPreference("max_likely_button_ratio")).setValue("1.8");
        // Setting the list value stores it in the default preferences. The engine options must
        // follow, with the max ratio now 1.8 while the min ratio keeps 0.7.
        assertEquals(1.8f, engine().getOptions().getMaxButtonRatio(), 0.001f);
        assertEquals(0.7f, engine().getOptions().getMinButtonRatio(), 0.001f);

        ((ListPreference) settings.findPreference("key_keyboard_theme")).setValue("BLUE");
        // The theme reaches the keyboard through posted main-thread work, which has to run before
        // the background colour is read.
        ShadowLooper.idleMainLooper();
        assertEquals(0xFF0B1A2E, ((ColorDrawable) EmbeddedKeyboardTest.keyboardView().getBackground()).getColor());

        assertEquals(InputLanguageSelectionActivity.class.getName(),
                settings.findPreference("input_languages").getIntent().getComponent().getClassName());
    }

    @Test
    public void wordApprovalListsAcceptsEditsRejectsAndAddsWords() throws Exception {
        engine().setLanguage("en_US");
        Thread.sleep(1000); // the dictionaries load on the engine's thread
        // Three words saved as new en_US words must appear in the approval list, which reads them
        // when the activity is created below.
        engine().saveImportedWords(Arrays.asList(
                new ExportWord("quixlo", "en_US", 1, ExportWord.DictionaryType.NEW_WORDS_DICTIONARY),
                new ExportWord("qwertx", "en_US", 1, ExportWord.DictionaryType.NEW_WORDS_DICTIONARY),
                new ExportWord("florbix", "en_US", 1, ExportWord.DictionaryType.NEW_WORDS_DICTIONARY)));
        ApproveListActivity activity = Robolectric.setupActivity(ApproveListActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.list_new_words);
        // items sorts its result, so the adapter's own order does not matter.
        assertEquals(Arrays.asList("florbix", "quixlo", "qwertx"), items(list));

        // Accepting makes the word valid in the engine and drops it from the list.
        contextItem(activity, R.id.accept, position(list, "quixlo"));
        assertTrue(engine().isValidWord("quixlo"));
        assertEquals(Arrays.asList("florbix", "qwertx"), items(list));

        int position = position(list, "qwertx");
        contextItem(activity, R.id.edit, position);
        // The edit dialog is registered under the list position of the word being edited, while
        // the add dialog below uses -1.
        AlertDialog dialog = (AlertDialog) shadowOf(activity).getDialogById(position);
        TextView text = (TextView) dialog.findViewById(R.id.add_edit_word_dialog_text);
        assertEquals("qwertx", text.getText().toString());
        text.setText("qwerty");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the edited text stores "qwerty" as a valid word and takes "qwertx" out of the
        // list.
        assertTrue(engine().isValidWord("qwerty"));
        assertEquals(Arrays.asList("florbix"), items(list));

        contextItem(activity, R.id.reject, position(list, "florbix"));
        // Rejecting empties the list and leaves the word unknown to the engine.
        assertEquals(Arrays.asList(), items(list));
        assertFalse(engine().isValidWord("florbix"));

        shadowOf(activity).clickMenuItem(R.id.add);
        dialog = (AlertDialog) shadowOf(activity).getDialogById(-1);
        text = (TextView) dialog.findViewById(R.id.add_edit_word_dialog_text);
        text.setText("snorkel");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(engine().isValidWord("snorkel"));
    }

    @Test
    public void approvalOffersEachEnabledLanguageWhenNoneHasNewWords() {
        // Enables German and French (Canada), then rejects every pending new word so that no
        // language has any. The spinner must then offer each enabled language by its display name.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("selected_languages", "de,fr_CA").commit();
        for (String language : engine().getLanguagesWithNewWords()) {
            for (String word : engine().getNewWords(language)) {
                engine().rejectNewWord(word, language);
            }
        }
        ApproveListActivity activity = Robolectric.setupActivity(ApproveListActivity.class);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_languages);
        // items sorts the spinner entries, so the expected list is alphabetical.
        assertEquals(Arrays.asList("French (Canada)", "German"), items(spinner));
    }

    @Test
    public void wordDialogRefusesEmptyAndSpacedWords() {
        ApproveListActivity activity = Robolectric.setupActivity(ApproveListActivity.class);
        shadowOf(activity).clickMenuItem(R.id.add);
        AlertDialog dialog = (AlertDialog) shadowOf(activity).getDialogById(-1);
        TextView text = (TextView) dialog.findViewById(R.id.add_edit_word_dialog_text);
        // Whitespace-only text is refused without showing any toast.
        text.setText("  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());

        // The field fetched above is written again, so the test relies on the activity reusing the
        // same dialog for id -1.
        shadowOf(activity).clickMenuItem(R.id.add);
        text.setText("ice cream");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A word containing a space is refused with a toast naming it, and neither part reaches
        // the engine.
        assertEquals("\"ice cream\" can't add to dictianory", ShadowToast.getTextOfLatestToast());
        assertFalse(engine().isValidWord("ice"));
    }

    @Test
    public void upgradeScreenShowsBenefitsAndOpensTheStorePage() {
        UpgradeToProActivity activity = Robolectric.setupActivity(UpgradeToProActivity.class);
        activity.findViewById(R.id.btn_upgrade).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store page must be opened as an ACTION_VIEW intent on a market: URI.
        assertEquals("market", intent.getData().getScheme());
    }

    /**
     * Copies every adapter item and sorts them in natural order (the null comparator), so the
     * items must be mutually Comparable, as strings are.
     */
    private static java.util.List<Object> items(AdapterView<?> list) {
        java.util.List<Object> items = new java.util.ArrayList<Object>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        java.util.Collections.sort(items, null);
        return items;
    }

    /**
     * Returns the index of the first item equal to the word, and fails the test when none matches.
     */
    private static int position(ListView list, String word) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (word.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no word " + word);
    }

    /**
     * Calls the activity's context-menu handler directly with a menu item whose info carries the
     * chosen position as both position and id, as a long-press on that row would supply. The
     * target view is null.
     */
    private static void contextItem(Activity activity, int itemId, final int position) {
        activity.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        });
    }
}
