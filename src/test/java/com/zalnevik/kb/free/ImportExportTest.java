/*
 * Exercises the path that moves user words and settings between app versions. An import request
 * carries an encrypted, hex-encoded extra; when the receiver accepts it, it writes word and
 * setting files into a zalnevik folder on external storage and broadcasts completion. WordImporter
 * and SettingsImporter read those files back, and the engine saves the imported words into its
 * database. Further tests cover refused extras, frequency conflicts, malformed lines, typed
 * settings, the crash reporter and an export that cannot be written. Several tests sleep first
 * because the dictionaries load on the engine's own thread.
 */
package com.zalnevik.kb.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;

import com.zalnevik.common.CrashReporter;
import com.zalnevik.common.SettingsImporter;
import com.zalnevik.common.WordExporter;
import com.zalnevik.common.WordImporter;
import com.zalnevik.core.DictUtils;
import com.zalnevik.core.java.IEngine;
import com.zalnevik.core.java.importexport.ExportWord;
import com.zalnevik.dict.DictionaryDatabaseHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImportExportTest {
    private final FreeTbApplication app = (FreeTbApplication) RuntimeEnvironment.getApplication();
    /**
     * The folder the export files are written to and the importers read from.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "zalnevik");

    /** The extra that the full version sends, on a device with an Android id. */
    private String fullVersionExtra() throws Exception {
        // The extra is built from device data, so an Android id is set before encrypting; the
        // stale-extra test reads this same id back.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Encrypts the string DictUtils derives for the app and hex-encodes the bytes, which is
        // the form the receiver gets in its extra.
        return DictUtils.MCrypt.bytesToHex(new DictUtils.MCrypt().encrypt(DictUtils.getStringToEncrypt(app)));
    }

    private void sendImportRequest(String extra) {
        // Calls the receiver directly instead of broadcasting, so its work is done when this
        // returns.
        new ImportReceiver().onReceive(app, new Intent("com.zalnevik.IMPORT").putExtra("com.zalnevik.IMPORT_EXTRAS", extra));
    }

    @Test
    public void wordsAndSettingsTravelThroughTheReceiverAndTheImporters() throws Exception {
        IEngine engine = app.getEngine();
        Activity activity = Robolectric.setupActivity(Activity.class);
        EditText editText = new EditText(activity);
        activity.setContentView(editText);
        InputMethodTest.startInputMethod(editText);
        Thread.sleep(1000); // the dictionaries load on the engine's thread
        // Types two words, each ended by a space; both are later expected in the exported words
        // file.
        InputMethodTest.tap("z", "a", "l", "n", "e", "v", "i", "k", " ", "b", "l", "o", "r", "p", " ");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Stores one preference of each type (string, boolean, float and int), so the export and
        // import must keep those types.
        prefs.edit().putString("selected_languages", "en_US,de").putBoolean("auto_cap", false)
                .putString("max_likely_button_ratio", "1.8").putFloat("pref_keypress_sound_volume", 0.4f)
                .putInt("pref_vibration_duration_settings", 30).commit();

        sendImportRequest(fullVersionExtra());
        // A valid extra must lead to a completion broadcast and to both export files.
        assertEquals("com.zalnevik.IMPORT_COMPLETE", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(new File(folder, "tb_export_words").exists());
        assertTrue(new File(folder, "tb_export_settings").exists());

        // a fresh start: the word database and the preferences are empty
        DictionaryDatabaseHolder database = DictionaryDatabaseHolder.getInstance(this, app);
        // Removing the typed words from the en_US table here, and clearing every preference below,
        // leaves only the files to bring them back.
        database.removeWord("zalnevik", "en_US_words");
        database.removeWord("blorp", "en_US_words");
        assertFalse(database.hasWord("zalnevik", "en_US_words"));
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            editor.remove(key);
        }
        editor.commit();
        // The import must find both typed words in the words file.
        List<ExportWord> words = WordImporter.importWords();
        List<String> imported = new ArrayList<String>();
        for (ExportWord word : words) {
            imported.add(word.getWord());
        }
        assertTrue(imported.toString(), imported.contains("zalnevik") && imported.contains("blorp"));
        engine.saveImportedWords(words);
        assertTrue(database.hasWord("zalnevik", "en_US_words"));
        // The holder is released for this test's owner, then the engine gets time to reload before
        // the word is checked through it.
        DictionaryDatabaseHolder.releaseInstance(this);
        Thread.sleep(500); // the engine reloads the database on its thread
        assertTrue(engine.isValidWord("zalnevik"));

        // importSettings returns true on success and must restore the string values cleared above.
        assertTrue(SettingsImporter.importSettings(prefs));
        assertEquals("en_US,de", prefs.getString("selected_languages", null));
        assertEquals("1.8", prefs.getString("max_likely_button_ratio", null));
    }

    @Test
    public void aForeignOrStaleExtraExportsNothing() throws Exception {
        // Any earlier export file is removed first, so its absence at the end shows that these
        // requests wrote nothing.
        new File(folder, "tb_export_words").delete();
        // Three requests the receiver must refuse: an arbitrary hex string, no extra at all, and
        // below a correctly encrypted one that is six minutes old.
        sendImportRequest("00112233445566778899aabbccddeeff");
        sendImportRequest(null);
        fullVersionExtra(); // gives the device its Android id
        // Builds the Android id, an underscore and a time six minutes in the past, then encrypts
        // it like a real extra; the receiver must still refuse it.
        String sixMinutesOld = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) + "_"
                + (System.currentTimeMillis() - 6 * 60 * 1000);
        sendImportRequest(DictUtils.MCrypt.bytesToHex(new DictUtils.MCrypt().encrypt(sixMinutesOld)));
        // None of the three requests may produce a completion broadcast or a words file.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertFalse(new File(folder, "tb_export_words").exists());
    }

    @Test
    public void anImportedWordOfAnotherLanguageKeepsItsHigherStoredFrequency() throws Exception {
        IEngine engine = app.getEngine();
        engine.setLanguage("en_US");
        Thread.sleep(1000); // the dictionaries load on the engine's thread
        DictionaryDatabaseHolder database = DictionaryDatabaseHolder.getInstance(this, app);
        // The German table holds the word at frequency 50; importing it at 3 must not lower it, as
        // the cursor read below shows.
        database.addWord("weltraum", 50, "de_words");
        engine.saveImportedWords(java.util.Arrays.asList(
                new ExportWord("weltraum", "de", 3, ExportWord.DictionaryType.DATABASE_DICTIONARY)));
        android.database.Cursor cursor = database.getWords("de_words");
        int frequency = 0;
        // Column 0 of each row is the word and column 1 its frequency; the last match wins, and
        // frequency stays 0 if there is none.
        while (cursor.moveToNext()) {
            if (cursor.getString(0).equals("weltraum")) {
                frequency = cursor.getInt(1);
            }
        }
        cursor.close();
        DictionaryDatabaseHolder.releaseInstance(this);
        assertEquals(50, frequency);
    }

    @Test
    public void malformedWordLinesAreSkipped() throws Exception {
        // Lines read as type, word, frequency and locale. Of the five, the unknown type, the line
        // missing fields and the non-numeric frequency are skipped, leaving hello at 12 and welt
        // for de.
        write("tb_export_words", "DATABASE_DICTIONARY hello 12 en_US\nNO_SUCH_DICTIONARY word 1 en_US\n"
                + "DATABASE_DICTIONARY short\nDATABASE_DICTIONARY world many en_US\nUSER_DICTIONARY welt 3 de\n");
        List<ExportWord> words = WordImporter.importWords();
        assertEquals(2, words.size());
        assertEquals("hello", words.get(0).getWord());
        assertEquals(12, words.get(0).getFrequency());
        assertEquals("de", words.get(1).getLocale());
        assertEquals(ExportWord.DictionaryType.USER_DICTIONARY, words.get(1).getDictionaryType());
    }

    @Test
    public void importedSettingsKeepTheirTypes() throws Exception {
        // Each line is a key, a space and a value; "growing_dictionary " has an empty value, which
        // must come back as an empty string.
        write("tb_export_settings", "auto_cap true\nkey_keyboard_theme BLUE\npref_keypress_sound_volume 0.4\n"
                + "growing_dictionary \npref_vibration_duration_settings 30\n");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(SettingsImporter.importSettings(prefs));
        // getBoolean, getFloat and getInt throw ClassCastException on a value stored as another
        // type, so these reads pass only if each setting got its own type back.
        assertTrue(prefs.getBoolean("auto_cap", false));
        assertTrue(prefs.getBoolean("sound_on", true)); // absent from the file: its default
        assertEquals("BLUE", prefs.getString("key_keyboard_theme", null));
        assertEquals("", prefs.getString("growing_dictionary", null));
        assertEquals(0.4f, prefs.getFloat("pref_keypress_sound_volume", 0), 0.001f);
        assertEquals(30, prefs.getInt("pref_vibration_duration_settings", 0));
    }

    @Test
    public void anUncaughtExceptionLeavesAReportAndReachesThePreviousHandler() throws Exception {
        final List<Throwable> handed = new ArrayList<Throwable>();
        // A recording handler is installed first, so the CrashReporter set up next has a previous
        // handler to pass the crash on to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handed.add(e);
            }
        });
        CrashReporter.getInstance().init(app);
        RuntimeException crash = new IllegalStateException("keyboard broke", new ArithmeticException("row"));
        // Calls whichever handler is now the default, which must be the reporter's.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(crash, handed.get(0));
        // The report is looked for by its name prefix in the external storage root.
        File[] reports = Environment.getExternalStorageDirectory().listFiles();
        File report = null;
        for (File file : reports) {
            if (file.getName().startsWith("ZalneVik-crash-")) {
                report = file;
            }
        }
        assertNotNull(report);
        String text = new String(Files.readAllBytes(report.toPath()));
        // With limit -1, split keeps trailing empty parts, so a text holding the message once
        // yields exactly 2 parts; twice would yield 3.
        assertEquals(text, 2, text.split("keyboard broke", -1).length); // the message appears once
    }

    @Test
    public void anExportThatCannotBeWrittenCountsNoWords() {
        new File(folder, "tb_export_words").delete();
        // A directory at the file's path makes the write fail, and the export must then report 0
        // words instead of 1.
        new File(folder, "tb_export_words").mkdirs(); // a folder where the file should be
        List<ExportWord> words = new ArrayList<ExportWord>();
        words.add(new ExportWord("hello", "en_US", 12, ExportWord.DictionaryType.DATABASE_DICTIONARY));
        assertEquals(0, WordExporter.writeWordsToSdCard(words));
        // The directory is removed again so that later tests can create the file.
        new File(folder, "tb_export_words").delete();
    }

    private void write(String name, String content) throws Exception {
        folder.mkdirs();
        // Overwrites any earlier file with the given content.
        try (FileWriter writer = new FileWriter(new File(folder, name))) {
            writer.write(content);
        }
    }
}
