/*
 * Lets the user review words the engine has collected as new, one language at a time, and accept,
 * reject, edit or add them. Each onResume rebuilds a language spinner from getVisibleLanguages.
 * Picking an entry stores its locale string in language and loads that language's words from the
 * engine into newWords, which backs the list. Context-menu positions and the edit dialog's id are
 * indexes into newWords, and addEditWordId carries the dialog's mode to processDialogOkButton.
 * Each change is sent to the engine and followed by updateWordList, so the list is reloaded rather
 * than patched.
 */
package com.zalnevik.inputmethod.l15.latin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnevik.common.ZalneVikApplication;
import com.zalnevik.core.java.IEngine;
import com.zalnevik.core.util.Logger;
import com.zalnevik.inputmethod.l15.R;
import com.zalnevik.sdk.view.internal.latin.LocaleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ApproveListActivity extends Activity {
    private static Logger logger = Logger.getLogger(ApproveListActivity.class.getSimpleName());
    /**
     * Dialog id for adding a word. It is negative, so it can never equal a list index, which the
     * edit dialog uses as its id, and the index check in processDialogOkButton reads it as having
     * no word to replace.
     */
    private static final int DIALOG_ADD_WORD_ID = -1;

    /**
     * Words shown in the list for the current language. It stays null until a spinner selection
     * loads them, and list positions and edit-dialog ids index into it.
     */
    private List<String> newWords = null;
    private Spinner spinner;
    private ListView wordListView;
    /**
     * Locale string of the selected spinner entry, such as "en_US", passed to every engine call.
     */
    private String language = null;
    /**
     * Tells the OK button which dialog it answers: DIALOG_ADD_WORD_ID for a new word, otherwise
     * the newWords index being edited.
     */
    private int addEditWordId = DIALOG_ADD_WORD_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approve_list);
        setTitle(R.string.approve_list_settings_title);
        spinner = (Spinner)findViewById(R.id.spinner_languages);
        wordListView = (ListView)findViewById(R.id.list_new_words);
        // A long press on a row opens the popup menu built in onCreateContextMenu.
        registerForContextMenu(wordListView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The languages are rebuilt on every resume, so languages that gained or lost new words
        // while the activity was hidden are picked up.
        init();
    }

    private void init() {
        logger.debug("init()");

        // visibleLanguages and the display-name array share positions, so a spinner position maps
        // straight back to a locale string.
        final List<String> visibleLanguages = getVisibleLanguages();
        String languagesDisplayNames[] = new String[visibleLanguages.size()];
        for (int i = 0; i<visibleLanguages.size(); i++) {
            languagesDisplayNames[i] = LocaleUtils.constructLocaleFromString(visibleLanguages.get(i)).getDisplayName();
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, languagesDisplayNames);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                logger.debug("onItemSelected() {0} {1}", position, id);
                language = visibleLanguages.get(position);
                updateWordList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                logger.debug("onNothingSelected()");
            }
        });
        wordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                logger.debug("onItemClick() {0} {1}", position, id);
            }
        });
    }

    /**
     * Merges the languages that have pending new words with the enabled keyboard languages. An
     * enabled language is added only when no entry already shares its display language. Example:
     * with new words only in en_GB and enabled [en_US, ru_RU], en_US matches English and is
     * skipped, while ru_RU is added, giving en_GB and ru_RU. The order comes from a HashSet, so it
     * is not fixed.
     */
    private List<String> getVisibleLanguages() {
        final Set<String> languages = new HashSet<String>(getEngine().getLanguagesWithNewWords());
        List<String> selectedLanguages = Arrays.asList(SubtypeSwitcher.getInstance().getEnabledLanguages());
            for (int i = 0; i<selectedLanguages.size(); i++) {
                // With no language yet, the first enabled one is added and the loop below skips it.
                if (languages.isEmpty()) {
                    languages.add(selectedLanguages.get(i));
                }
                for (Iterator<String> it = languages.iterator(); it.hasNext();) {
                    String newWordString = it.next();
                    if (LocaleUtils.constructLocaleFromString(newWordString).getDisplayLanguage().equals(
                            LocaleUtils.constructLocaleFromString(selectedLanguages.get(i)).getDisplayLanguage())) {
                        // add only one "en_*", "ru_*", etc.
                        // i.e. don't add "en_US" if there is "en_GB"
                        logger.debug("getVisibleLanguages() There is \"{0}\" language already. \"{1}\" doesn't added.",
                                it.toString(),
                                newWordString);
                        break;
                    }
                    // The last entry was reached without a match. Adding here is allowed because
                    // the loop then ends without another next() call on the iterator.
                    if (!it.hasNext()) {
                        languages.add(selectedLanguages.get(i));
                    }
                }
            }
        // Reached only when the engine reports no languages with new words and no language is
        // enabled.
        if (languages.size() == 0) {
            logger.error("getVisibleLanguages() No languages! Falling back to default language.");
            languages.add("en_US");
        }
        return new ArrayList<String> (languages);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.word_approval_options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int itemId = item.getItemId();
        // Items handled here return true, and anything else is left to the superclass.
        if (itemId == R.id.add) {
            addWord();
        } else if (itemId == R.id.accept_all) {
            acceptAllWords();
        } else if (itemId == R.id.reject_all) {
            rejectAllWords();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.word_approval_popup_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        // The menu was opened on wordListView, whose adapter wraps newWords, so info.position
        // indexes newWords.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        int itemId = item.getItemId();
        if (itemId == R.id.accept) {
            acceptWord(info.position);
        } else if (itemId == R.id.edit) {
            editWord(info.position);
        } else if (itemId == R.id.reject) {
            rejectWord(info.position);
        } else if (itemId == R.id.add) {
            addWord();
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v =  LayoutInflater.from(this).inflate(R.layout.add_edit_word_dialog, null);
        builder.setView(v);
        final TextView text = (TextView)v.findViewById(R.id.add_edit_word_dialog_text);
        // The edit dialog's id is the word's index, so each word position gets its own cached
        // dialog.
        if (id == DIALOG_ADD_WORD_ID) {
            builder.setTitle(R.string.add_word_dialog_title);
            text.setText("");
        } else {
            builder.setTitle(R.string.edit_word_dialog_title);
            text.setText(newWords.get(id));
        }
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // This listener stays with the cached dialog, so the handler relies on
                // addEditWordId, not on this id, to know whether it is adding or editing.
                processDialogOkButton(text.getText().toString());
            }
        });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                /* Do nothing */
            }
        });
        return builder.create();
    }

    /**
     * A dialog is kept once created, so its title and text are set again each time it is shown.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Recorded here as well, so the OK handler follows whichever dialog is actually being
        // shown.
        addEditWordId = id;
        TextView text = (TextView) dialog.findViewById(R.id.add_edit_word_dialog_text);
        if (text == null) {
            // shown for the first time: onCreateDialog has just set them
            return;
        }
        if (id == DIALOG_ADD_WORD_ID) {
            dialog.setTitle(R.string.add_word_dialog_title);
            text.setText("");
        } else {
            dialog.setTitle(R.string.edit_word_dialog_title);
            text.setText(newWords.get(id));
        }
    }

    private IEngine getEngine() {
        // The application object must be a ZalneVikApplication, or this cast throws
        // ClassCastException.
        return ((ZalneVikApplication)getApplication()).getEngine();
    }

    private void updateWordList() {
        logger.debug("updateWordList() {0}", language);
        newWords = getEngine().getNewWords(language);
        // The adapter is replaced rather than notified, so it shows exactly the list object the
        // engine just returned.
        wordListView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, newWords));
    }

    private void acceptWord(int index) {
        String word = getWord(index);
        logger.debug("acceptWord() {0}", word);
        getEngine().acceptNewWord(word, language);
        updateWordList();
    }

    private void rejectWord(int index) {
        String word = getWord(index);
        logger.debug("rejectWord() {0}", word);
        getEngine().rejectNewWord(word, language);
        updateWordList();
    }

    private void editWord(int index) {
        String word = getWord(index);
        logger.debug("editWord() {0}", word);
        addEditWordId = index;
        // showDialog returns without waiting for the user. The replacement happens later in
        // processDialogOkButton, which reloads the list again.
        showDialog(index);
        updateWordList();
    }

    private void addWord() {
        logger.debug("addWord()");
        addEditWordId = DIALOG_ADD_WORD_ID;
        showDialog(DIALOG_ADD_WORD_ID);
        updateWordList();
    }

    private void acceptAllWords() {
        logger.debug("acceptAllWords()");
        final IEngine engine = getEngine();
        // Walks the list as last loaded, making one engine call per word, and reloads the list
        // only once after all of them.
        for (String word : newWords) {
            engine.acceptNewWord(word, language);
        }
        updateWordList();
    }

    private void rejectAllWords() {
        logger.debug("rejectAllWords()");
        final IEngine engine = getEngine();
        for (String word : newWords) {
            engine.rejectNewWord(word, language);
        }
        updateWordList();
    }

    private void processDialogOkButton(String word) {
        // For example "  hello " becomes "hello", and a blank entry is dropped without a message.
        word = word.trim();
        if (word.length() <= 0) {
            return;
        }
        // Only single words are stored, so "ice cream" is refused with a toast even after
        // trimming.
        for(int i =0 ; i<word.length(); i++) {
            if (Character.isWhitespace(word.charAt(i))) {
                Toast.makeText(this, "\""+word+"\" can't add to dictianory", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        IEngine engine = getEngine();
        // when editing, the original word is replaced by the new one
        if (addEditWordId >= 0) {
            engine.rejectNewWord(newWords.get(addEditWordId), language);
        }
        // Added words and edited replacements both go through acceptNewWord, the same call used by
        // the Accept menu item.
        engine.acceptNewWord(word, language);
        updateWordList();
        Toast.makeText(this, "\""+word+"\" saved to dictionary", Toast.LENGTH_SHORT).show();
    }

    private String getWord(int index) {
        // Throws IndexOutOfBoundsException when index is outside the list that was loaded last.
        return newWords.get(index);
    }
}
