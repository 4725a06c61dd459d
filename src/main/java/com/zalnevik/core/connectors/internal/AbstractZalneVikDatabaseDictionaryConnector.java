/*
 * Loads a per-language table from the shared DictionaryDatabaseHolder into the
 * FrequencyMemoryTable prepared by the base class's start. Word additions and frequency changes
 * are written to both the memory table and the database. Subclasses supply the database table name
 * for a language through getTableName. connect must follow start, since it fills the table that
 * start obtained. The started flag lets stop cut a read short and suppress the connected event.
 * Imports and exports work directly on the database by locale, without the memory table, and
 * destroy releases this connector's holder instance.
 */
package com.zalnevik.core.connectors.internal;

import android.content.Context;
import android.database.Cursor;

import com.zalnevik.core.java.IOptions;
import com.zalnevik.core.java.importexport.ExportWord;
import com.zalnevik.core.java.util.CoreUtils;
import com.zalnevik.core.java.util.FrequencyMemoryTable;
import com.zalnevik.core.util.Logger;
import com.zalnevik.dict.DictionaryDatabaseHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractZalneVikDatabaseDictionaryConnector extends AbstractZalneVikDictionaryConnector {

    private static final Logger logger = Logger.getLogger(AbstractZalneVikDatabaseDictionaryConnector.class.getSimpleName());

    protected DictionaryDatabaseHolder databaseHolder = null;

    public AbstractZalneVikDatabaseDictionaryConnector(Context context) {
        // The holder is obtained with this connector as its key; destroy releases that instance.
        this.databaseHolder = DictionaryDatabaseHolder.getInstance(this, context);
    }

    @Override
    public void connect() {
        logger.debug("connect()");

        long start = System.currentTimeMillis();

        String dictionaryTableName = getTableName(this.language);
        // Kept locally so that a stop() setting this.table to null cannot make setWords hit null.
        FrequencyMemoryTable table = this.table;
        if (this.databaseHolder.hasWords(dictionaryTableName)) {
            Cursor cursor = databaseHolder.getWords(dictionaryTableName);
            // Sized from the row count up front, so the list does not grow while reading.
            ArrayList<char[]> tmpList = new ArrayList<char[]>(cursor.getCount());

            while (this.started && cursor.moveToNext()) {
                // Column 0 is the word and column 1 the frequency. Negative stored frequencies are
                // made positive, e.g. -7 becomes 7, though Math.abs leaves Integer.MIN_VALUE
                // negative.
                tmpList.add(CoreUtils.createCharWordRecord(cursor.getString(0), Math.abs(cursor.getInt(1))));
            }
            cursor.close();

            // The words are discarded if stop() ran during the read.
            if (this.started) {
                char[][] words = tmpList.toArray(new char[tmpList.size()][]);
                table.setWords(words);
                this.fireOnConnected();
            }
        } else {
            // empty anyway
            if (this.started) {
                this.fireOnConnected();
            }
        }

        logger.info("connect() database read in: {0}", System.currentTimeMillis() - start);
    }

    @Override
    public void addWord(String word, int frequency) throws UnsupportedOperationException {
        this.table.addWord(word, frequency);
        // Memory first, then the database table for the connector's current language.
        this.databaseHolder.addWord(word, frequency, getTableName(this.language));
        logger.debug("addWord() {0} > {1} ({2})", word, frequency, getClass().getSimpleName());
    }

    @Override
    public void persistWord(ExportWord importedWord) {
        // Both the lookup and the stored frequency come from the imported word's locale.
        if (databaseHolder.hasWord(importedWord.getWord(), getTableName(importedWord.getLocale()))) {
            int storedFrequency = databaseHolder.getWordFrequency(importedWord.getWord(), getTableName(importedWord.getLocale()));
            logger.debug("pro dictionary hasWord()==true, for: {0}, imported freq={1}, exist freq={2}", importedWord.getWord(), importedWord.getFrequency(), storedFrequency);
            // An import only ever raises a stored frequency, e.g. imported 5 against stored 8
            // leaves 8, and an equal value changes nothing.
            if (importedWord.getFrequency() > storedFrequency) {
                logger.debug("imported word has higher frequency for={0}, call databaseHolder.updateWordFrequency()", importedWord.getWord());

                databaseHolder.updateWordFrequency(importedWord.getWord(), importedWord.getFrequency(), getTableName(importedWord.getLocale()));
            }
        } else {
            this.databaseHolder.addWord(importedWord.getWord(), importedWord.getFrequency(), getTableName(importedWord.getLocale()));
        }
    }

    /**
     * Only words known to the current table can have their frequency increased.
     */
    @Override
    public boolean canIncreaseFrequency(String word) {
        return isValidWord(word);
    }

    @Override
    public void increaseFrequency(String word) throws UnsupportedOperationException {
        // The table returns the incremented value, which is persisted as is; no upper bound is
        // applied here.
        int freq = this.table.increaseWordFrequency(word);
        logger.debug("increaseFrequency() {0} > {1} ({2})", word, freq, getClass().getSimpleName());

        this.databaseHolder.updateWordFrequency(word, freq, getTableName(this.language));
    }

    @Override
    public boolean isEditable() {
        return isEnabled();
    }

    protected abstract String getTableName(String language);

    protected abstract boolean isWordsInApprovedList();

    @Override
    public void destroy() {
        super.destroy();

        // Runs after super.destroy has emptied the table cache.
        DictionaryDatabaseHolder.releaseInstance(this);
    }

    @Override
    public List<ExportWord> getExportWords(IOptions options) {
        logger.debug("getExportWords()");
        List<ExportWord> wordsToExport = new ArrayList<ExportWord>();
        // One database table per enabled language. While started, the connected event fires once
        // per language, so listeners can receive several events during one export.
        for (String lang : options.getEnabledLanguages()) {
            String dictionaryTableName = getTableName(lang);
            if (this.databaseHolder.hasWords(dictionaryTableName)) {
                Cursor cursor = databaseHolder.getWords(dictionaryTableName);
                while (this.started && cursor.moveToNext()) {
                    // Builds the word record the same way connect does, then reads the word and
                    // frequency back out of it, so the exported values match what the memory table
                    // would hold.
                    char[] wordRecord = CoreUtils.createCharWordRecord(cursor.getString(0), Math.abs(cursor.getInt(1)));
                    String word = CoreUtils.getWord(wordRecord);
                    int frequency = CoreUtils.getFrequency(wordRecord);
                    ExportWord exportWord = new ExportWord(word, lang, frequency, ExportWord.DictionaryType.DATABASE_DICTIONARY);
                    wordsToExport.add(exportWord);
                }
                cursor.close();
            }
            if (this.started) {
                this.fireOnConnected();
            }
        }
        return wordsToExport;
    }
}
