/*
 * Lets the user review, per language, the words the engine has collected as new, and accept,
 * reject, edit or add them. On every resume, init fills the language spinner; selecting a language
 * stores it and loads that language's new words from the engine into the list. The options menu
 * and the long-press context menu call task routines, each of which calls the engine and then
 * reloads the list. Add and edit share one dialog layout: the dialog id is -1 for add or the list
 * row index for edit. onPrepareDialog stores that id in addEditWordId, which the OK button reads.
 */
package com.zalnevik.ims.kb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalnevik.R;
import com.zalnevik.core.Engine;
import com.zalnevik.core.util.Logger;
import com.zalnevik.kb.ZalneVikApplication;
import com.zalnevik.sdk.view.internal.latin.LocaleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ApproveListActivity extends Activity
{
    // Constants...........................
    private static final int DIALOG_ADD_WORD_ID = -1;

    private static Logger logger = Logger.getLogger(ApproveListActivity.class.getSimpleName());


    // Fields..............................
    private Spinner spinner;
    private ListView wordListView;
    /**
     * Holds the words last loaded by updateWordList, in the same order as the list rows, so a row
     * position indexes it directly. Both this and language stay null until the spinner reports a
     * selection.
     */
    private List<String> newWords = null;
    private String language = null;
    /**
     * Set in onPrepareDialog and read by processDialogOkButton, so it always refers to the dialog
     * that was prepared last.
     */
    private int addEditWordId = DIALOG_ADD_WORD_ID;


    private Engine getEngine()
    {
        return ((ZalneVikApplication) getApplication()).getEngine();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approve_list);

        spinner = (Spinner) findViewById(R.id.spinner_languages);
        wordListView = (ListView) findViewById(R.id.list_new_words);

        // Long-pressing a row opens word_approval_popup_menu; the row position arrives in
        // onContextItemSelected via AdapterContextMenuInfo.
        registerForContextMenu(wordListView);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, not only in onCreate, so languages that gained new words while the
        // activity was hidden appear in the spinner.
        init();
    }

    private void init()
    {
        logger.debug("init()");
        // Final because the spinner listener captures it; display names are built at the same
        // indexes, so a spinner position maps straight back to a language code.
        final List<String> visibleLanguages = getVisibleLanguages();

        String[] languagesDisplayNames = new String[visibleLanguages.size()];
        for (int i = 0; i < visibleLanguages.size(); i++) {
            Locale locale = LocaleUtils.constructLocaleFromString(visibleLanguages.get(i));
            languagesDisplayNames[i] = locale.getDisplayName();
        }
        int textViewResourceId = android.R.layout.simple_dropdown_item_1line;
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, textViewResourceId, languagesDisplayNames);

        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                logger.debug("onItemSelected() {0} {1}", position, id);
                // Installing a new adapter makes the spinner report its initial selection, so this
                // also loads the first language's words after init.
                language = visibleLanguages.get(position);
                updateWordList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                logger.debug("onNothingSelected()");
            }
        });

        wordListView.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                logger.debug("onItemClick() {0} {1}", position, id);
            }
        });
    }

    // Languages with new words plus the selected languages
    private List<String> getVisibleLanguages()
    {
        // The set merges the languages that have new words with the user's selected languages and
        // drops duplicates. The HashSet order is unspecified, so the spinner order is not fixed.
        Set<String> result = new HashSet<String>(getEngine().getLanguagesWithNewWords());
        List<String> selectedLanguages = Arrays.asList(LanguageSwitcher.getTbSelectedLanguageList(this));
        result.addAll(selectedLanguages);
        // If both sources are empty, the spinner would have no entries and no language could be
        // chosen, so en_US is added.
        if (result.size() == 0) {
            logger.error("getVisibleLanguages() No languages! Falling back to default language.");
            result.add("en_US");
        }
        return new ArrayList<String>(result);
    }


    // Options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.word_approval_options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the three items handled here return true; any other id is left to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
          case R.id.add:
            addWord();
            break;
          case R.id.accept_all:
            acceptAllWords();
            break;
          case R.id.reject_all:
            rejectAllWords();
            break;
          default:
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    // Context menu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.word_approval_popup_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean handled = true;
        // info.position is the long-pressed row, which equals its index in newWords because the
        // list adapter is built from that list.
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
          case R.id.add:
            addWord();
            break;
          case R.id.accept:
            acceptWord(info.position);
            break;
          case R.id.edit:
            editWord(info.position);
            break;
          case R.id.reject:
            rejectWord(info.position);
            break;
          default:
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }


    // Dialog
    @Override
    protected Dialog onCreateDialog(int id) {
        // The Activity calls this once per distinct id and caches the result. Each row index and
        // the add id therefore get their own dialog, and later showDialog calls only run
        // onPrepareDialog.
        final Dialog dialog = new Dialog(this, android.R.style.Theme);
        dialog.setContentView(R.layout.add_edit_word_dialog);

        // Dimension
        Window window = dialog.getWindow();
        // The activity behind is blurred, the width is capped by calculateDialogWidth, the height
        // wraps its content, and the dialog sits at the top of the screen.
        window.setFlags(LayoutParams.FLAG_BLUR_BEHIND, LayoutParams.FLAG_BLUR_BEHIND);
        window.setLayout(calculateDialogWidth(), LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);

        final TextView text = (TextView) dialog.findViewById(R.id.add_edit_word_dialog_text);

        Button okButton = (Button) dialog.findViewById(R.id.add_edit_word_dialog_ok_button);
        okButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The text is read before dismiss, and processDialogOkButton uses addEditWordId to
                // decide whether this is an add or an edit.
                processDialogOkButton(text.getText().toString());
                dialog.dismiss();
            }
        });
        Button cancelButton = (Button) dialog.findViewById(R.id.add_edit_word_dialog_cancel_button);
        cancelButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);
        // Recorded on every preparation because a cached dialog is reused. The OK handler then
        // acts on the id that was last shown.
        addEditWordId = id;
        TextView text = (TextView) dialog.findViewById(R.id.add_edit_word_dialog_text);
        if (id < 0) {
            text.setText("");
            dialog.setTitle(R.string.add_word_dialog_title);
        } else {
            // For an edit the id is the row index, so the field is prefilled with that word from
            // the current list.
            String string = newWords.get(id);
            text.setText(string);
            dialog.setTitle(R.string.edit_word_dialog_title);
        }
    }

    private int calculateDialogWidth()
    {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The shorter screen side keeps the width the same in both orientations. For example, on
        // 480x800 dh is 480; 90% gives 432, and the 350 cap makes the width 350. On 240x320, 90%
        // of 240 gives 216, which is kept.
        int dh = Math.min(display.getWidth(), display.getHeight());
        int res = (int)(dh * 0.9);
        res = Math.min(350, res);
        logger.debug("calculateDialogWidth() {0} ({1})", res, dh);
        return res;
    }


    // Task routines

    private void updateWordList()
    {
        logger.debug("updateWordList() {0}", language);
        // A fresh adapter is created on each reload; the row positions then match the new newWords
        // list.
        newWords = getEngine().getNewWords(language);
        wordListView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, newWords));
    }

    private void acceptWord(int wordId)
    {
        String word = getWord(wordId);
        logger.debug("acceptWord() {0}", word);
        getEngine().acceptNewWord(word, language);
        updateWordList();
    }

    private void rejectWord(int wordId)
    {
        String word = getWord(wordId);
        logger.debug("rejectWord() {0}", word);
        getEngine().rejectNewWord(word, language);
        updateWordList();
    }

    private void editWord(int wordId)
    {
        String word = getWord(wordId);
        logger.debug("editWord() {0}", word);
        // showDialog returns immediately. This reload happens before the user presses OK, and the
        // edit itself is applied later by processDialogOkButton.
        showDialog(wordId);
        updateWordList();
    }

    private void addWord()
    {
        logger.debug("addWord()");
        showDialog(DIALOG_ADD_WORD_ID);
        updateWordList();
    }

    private void acceptAllWords()
    {
        logger.debug("acceptAllWords()");
        Engine engine = getEngine();
        // Acts on every word currently shown for the selected language, then reloads once at the
        // end rather than after each word.
        for (String word : newWords) {
            engine.acceptNewWord(word, language);
        }
        updateWordList();
    }

    private void rejectAllWords()
    {
        logger.debug("rejectAllWords()");
        Engine engine = getEngine();
        for (String word : newWords) {
            engine.rejectNewWord(word, language);
        }
        updateWordList();
    }

    // Accepting word, deleting old word if needed
    private void processDialogOkButton(String value) {
        // Surrounding whitespace is removed. Empty or whitespace-only input changes nothing and
        // does not reload the list.
        value = value.trim();
        if (value.length() > 0) {
            Engine engine = getEngine();
            if (addEditWordId >= 0) {
                // An edit is a reject of the original word followed by an accept of the new text.
                // For example, editing row 2 "teh" to "the" rejects "teh" and accepts "the". For
                // an add (id -1), only the accept runs.
                engine.rejectNewWord(newWords.get(addEditWordId), language);
            }
            engine.acceptNewWord(value, language);
            updateWordList();
        }
    }

    // by id
    private String getWord(int wordId)
    {
        return newWords.get(wordId);
    }

}
