/*
 * Opens the dictionary SQLite database and manages per-language word tables created on demand;
 * onCreate and onUpgrade leave the schema alone, so tables appear only through createTable. The
 * set of existing tables is read once from sqlite_master and then kept in step by createTable and
 * dropTable, so changes made outside this helper are not seen. The set is unsynchronized.
 */
package com.zalnevik.dict;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnevik.core.util.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Helper for automatic dictionary db maintenance
 */
class DictionaryDatabaseHelper extends SQLiteOpenHelper {

    private static final Logger logger = Logger.getLogger(DictionaryDatabaseHelper.class.getSimpleName());
    private static final String localeEnUs = "en_US";
    private static final String DATABASE_NAME = "thick_buttons_dictionary.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on open, which leaves existing tables as
     * they are.
     */
    private static final int DATABASE_VERSION = 8;
    private Set<String> existingTables = null;

    public DictionaryDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        logger.info("onCreate()");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The name is concatenated into the SQL, so it must be a plain identifier; the set is updated
     * only after execSQL returns, so a failed drop stays listed.
     */
    void dropTable(SQLiteDatabase db, String tableName) {
        logger.debug("dropTable() {0} ", tableName);
        db.execSQL("DROP TABLE " + tableName);
        this.getExistingTables(db).remove(tableName);
    }

    void createTable(SQLiteDatabase db, String tableName) {
        logger.debug("createTable() {0} ", tableName);
        // WORD is UNIQUE, so SQLite rejects inserting a word the table already holds.
        db.execSQL("CREATE TABLE " + tableName + " ("
                + Dictionary.Words._ID + " INTEGER PRIMARY KEY,"
                + Dictionary.Words.WORD + " TEXT UNIQUE,"
                + Dictionary.Words.FREQUENCY + " INTEGER"
                + ");");
        this.getExistingTables(db).add(tableName);
    }

    private Set<String> getExistingTables(SQLiteDatabase db) {
        if (this.existingTables == null) {
            this.existingTables = new HashSet<String>();

            Cursor c = db.query("sqlite_master",
                    new String[]{"name"},
                    "type='table'",
                    null, null, null, null);
            // A null cursor leaves the set empty but still cached, so later calls report no tables
            // instead of querying again.
            if (c == null) {
                logger.error("connect() cursor is null");
            } else {
                while (c.moveToNext()) {
                    String tableName = c.getString(0);
                    logger.debug("getExistingTables() table found: {0}", tableName);
                    this.existingTables.add(tableName);
                }

                c.close();
            }
        }

        return this.existingTables;
    }

    boolean hasTable(SQLiteDatabase db, String tableName) {
        boolean exists = this.getExistingTables(db).contains(tableName);

        logger.debug("hasTable() table {0} {1}exists", tableName, exists ? "" : "NOT ");

        return exists;
    }

    /**
     * Static and uncached, so it queries on every call; a Count(*) query returns one row, which
     * moveToFirst selects.
     */
    static boolean isTableEmpty(SQLiteDatabase db, String tableName) {
        Cursor c = db.query(tableName,
                new String[]{"Count(*)"},
                null, //selection
                null, //selection args
                null, //groupBy
                null, //having
                null); //orderBy

        if (c == null) {
            throw new RuntimeException("cursor is null");
        }

        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        logger.debug("isTableEmpty() {0} count: {1}", tableName, count);
        return count == 0;
    }
}
