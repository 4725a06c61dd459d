package com.zalnevik.dict;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnevik.core.util.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Class that holds reference to Dictionary Database.
 * It can have only single instance of itself at the time but multiple callers can subscribe to use
 * it (for single database connection). In both single and multiple callers scenario it is for
 * controlled db connection.
 */
public class DictionaryDatabaseHolder {

    private static final Logger logger = Logger.getLogger(DictionaryDatabaseHolder.class.getSimpleName());
    private static final String WORD_WHERE_CLAUSE = Dictionary.Words.WORD + "=?";

    private DictionaryDatabaseHelper databaseHelper = null;
    private SQLiteDatabase connDb = null;

    private static DictionaryDatabaseHolder instance = null;
    /**
     * Identity of subscribed callers; the connection is closed when the last one leaves.
     */
    private static Set callers = new HashSet();

    private DictionaryDatabaseHolder(Context context) {
        this.databaseHelper = new DictionaryDatabaseHelper(context);
        this.connDb = this.databaseHelper.getWritableDatabase();
    }

    /**
     * Subscribes caller to use connection to database
     *
     * @param caller
     * @param context
     * @return the only existing instance of DictionaryDatabaseHolder
     */
    public static synchronized DictionaryDatabaseHolder getInstance(Object caller, Context context) {
        if (caller == null) {
            throw new IllegalArgumentException("caller is null");
        }

        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (instance == null) {
            // Callers without an instance means the static state is broken, so this refuses to
            // continue.
            if (!callers.isEmpty()) {
                throw new IllegalStateException("null instance with available callers");
            }
            instance = new DictionaryDatabaseHolder(context);
        }

        if (!callers.contains(caller)) {
            callers.add(caller);
        }

        return instance;
    }

    /**
     * Unsubscribes caller from using connection to database
     *
     * @param caller
     */
    public static synchronized void releaseInstance(Object caller) {
        if (caller == null) {
            throw new IllegalArgumentException("caller is null");
        }

        boolean removed = callers.remove(caller);

        if (!removed) {
            throw new IllegalArgumentException("invalid caller");
        }

        if (callers.isEmpty()) {
            instance.destroy();
            instance = null;
        }
    }

    /**
     * Does yours language dictionary has words
     *
     * @param tableName
     * @return true if yours language dictionary has words
     */
    public boolean hasWords(String tableName) {
        return this.databaseHelper.hasTable(this.connDb, tableName);
    }

    /**
     * Returns all words and their frequencies
     *
     * @param tableName
     * @return cursor that contains pair word, frequency (is ordered by word in asc order)
     */
    public Cursor getWords(String tableName) {
        if (!this.hasWords(tableName)) {
            throw new IllegalArgumentException(tableName + " has no words");
        }
        Cursor cursor = this.connDb.query(
                tableName, // table name
                new String[]{Dictionary.Words.WORD, Dictionary.Words.FREQUENCY}, //retrieve columns
                null, //selection
                null, //selection args
                null, //groupBy
                null, //having
                Dictionary.Words.WORD + " ASC"); //orderBy

        if (cursor == null) {
            throw new RuntimeException("cursor is null");
        }

        return cursor;
    }

    /**
     * Adds word to yours table
     *
     * @param word
     * @param tableName
     */
    public void addWord(String word, int frequency, String tableName) {
        if (word == null) {
            throw new IllegalArgumentException("word in null");
        }

        if (tableName == null) {
            throw new IllegalArgumentException("tableName in null");
        }

        // check if yours language table exists - create if missing
        this.ensureTableExists(tableName);

        // insert word to yours language dictionary
        ContentValues values = new ContentValues(2);
        values.put(Dictionary.Words.WORD, word);
        values.put(Dictionary.Words.FREQUENCY, frequency);
        this.connDb.insert(tableName, null, values);
    }

    /**
     * Removes word
     *
     * @param word
     */
    public void removeWord(String word, String tableName) {
        if (word == null) {
            throw new IllegalArgumentException("word in null");
        }

        if (tableName == null) {
            throw new IllegalArgumentException("tableName in null");
        }

        if (!this.hasWords(tableName)) {
            throw new IllegalArgumentException(tableName + " has no words");
        }

        // remove given word, drop the table once it is empty
        this.connDb.delete(
                tableName,
                WORD_WHERE_CLAUSE,
                new String[]{word});

        if (DictionaryDatabaseHelper.isTableEmpty(this.connDb, tableName)) {
            this.databaseHelper.dropTable(this.connDb, tableName);
        }
    }

    /**
     * Modify frequency of a word
     *
     * @param word
     */
    public void updateWordFrequency(String word, int frequency, String tableName) {
        if (word == null) {
            throw new IllegalArgumentException("word in null");
        }

        if (tableName == null) {
            throw new IllegalArgumentException("tableName in null");
        }

        if (!this.hasWords(tableName)) {
            throw new IllegalArgumentException(tableName + " has no words");
        }

        // update frequency of the word in yours language dictionary
        ContentValues values = new ContentValues(1);
        values.put(Dictionary.Words.FREQUENCY, frequency);
        this.connDb.update(tableName, values, WORD_WHERE_CLAUSE, new String[]{word});
    }

    /**
     * Stored frequency of a word in yours table, read as its absolute value; 0 when absent
     */
    public int getWordFrequency(String word, String tableName) {
        Cursor cursor = this.connDb.query(tableName, new String[]{Dictionary.Words.FREQUENCY},
                WORD_WHERE_CLAUSE, new String[]{word}, null, null, null);
        int frequency = cursor.moveToFirst() ? Math.abs(cursor.getInt(0)) : 0;
        cursor.close();
        return frequency;
    }

    /**
     * Is the word found in yours table
     *
     * @param word
     * @param tableName
     * @return true if the table contains the word, else false
     */
    public boolean hasWord(String word, String tableName) {
        if (word == null) {
            throw new IllegalArgumentException("word in null");
        }

        if (tableName == null) {
            throw new IllegalArgumentException("tableName in null");
        }

        boolean wordFound = false;

        if (this.hasWords(tableName)) {
            Cursor cursor = this.connDb.query(tableName,
                    new String[]{"Count(*)"}, //retrieve columns
                    WORD_WHERE_CLAUSE, //selection
                    new String[]{word}, //selection args
                    null, //groupBy
                    null, //having
                    null); //sortBy

            if (cursor == null) {
                throw new RuntimeException("cursor is null");
            }

            cursor.moveToFirst();
            int count = cursor.getInt(0);
            logger.debug("hasWord() {0} has {1} of {2}", tableName, count, word);
            wordFound = (count != 0);

            cursor.close();
        }

        return wordFound;
    }

    /**
     * Relies on the cached table list, so tables made outside this helper are not seen.
     */
    private void ensureTableExists(String tableName) {
        if (!this.databaseHelper.hasTable(this.connDb, tableName)) {
            this.databaseHelper.createTable(this.connDb, tableName);
        }
    }

    /**
     * Only closes the connection; the holder must not be used afterwards.
     */
    private void destroy() {
        this.connDb.close();
    }
}
