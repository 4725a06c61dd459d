/*
 * Stores new words awaiting approval in a database, with one table per language named by
 * DictUtils.getTableName(lang, true). Calls for the connector's current language go through the
 * inherited table and the inherited isValidWord. Calls for any other language query databaseHolder
 * directly, and removing a word from another language also clears the cache. The connector is
 * enabled only when the feature manager reports word approval enabled and the superclass is
 * enabled. Listing and export walk each enabled language's table with a cursor, reading column 0
 * as the word.
 */
package com.zalnevik.core.connectors.internal;

import android.content.Context;
import android.database.Cursor;

import com.zalnevik.core.java.FeatureManager;
import com.zalnevik.core.java.IOptions;
import com.zalnevik.core.java.importexport.ExportWord;
import com.zalnevik.core.util.Logger;
import com.zalnevik.dict.DictUtils;

import java.util.ArrayList;
import java.util.List;

public class ZalneVikNewWordsDatabaseDictionaryConnector extends AbstractZalneVikDatabaseDictionaryConnector {

	private static final Logger logger = Logger.getLogger(ZalneVikNewWordsDatabaseDictionaryConnector.class.getSimpleName());

	private FeatureManager featureManager;
	
	public ZalneVikNewWordsDatabaseDictionaryConnector(Context context, FeatureManager featureManager) {
		super(context);
		this.featureManager = featureManager;
	}

	/**
	 * Deletes from both the in-memory table and the current language's database table, so later
	 * lookups and stored data agree.
	 */
	public void removeWord(String word) {
		logger.debug("removeWord() {0}", word);

		table.deleteWord(word);
		databaseHolder.removeWord(word, getTableName(language));
	}

	/**
	 * Null arguments are rejected. The current language is handed to removeWord(word); any other
	 * language touches only its own database table and then calls clearCache().
	 */
	public void removeWord(String word, String dictLanguage) {
		if (word == null) {
			throw new IllegalArgumentException("word is null");
		}

		if (dictLanguage == null) {
			throw new IllegalArgumentException("language is null");
		}

		if (dictLanguage.equals(language)) {
			removeWord(word);
		} else {
			databaseHolder.removeWord(word, getTableName(dictLanguage));
            clearCache();
		}
	}

	@Override
	protected boolean isWordsInApprovedList() {
		return true;
	}

    /**
     * Both word approval and the base checks must pass; with approval off the connector reports
     * disabled whatever the superclass says.
     */
    @Override
    public boolean isEnabled() {
        return featureManager.isWordApprovalEnabled() && super.isEnabled();
    }

    /**
     * The true flag selects the new-words variant of the table name; the methods below call
     * DictUtils.getTableName(…, true) directly with the same flag.
     */
    @Override
	protected String getTableName(String language) {
		return DictUtils.getTableName(language, true);
	}

	/**
	 * Keeps the order of options.getEnabledLanguages() and adds a language only when its new-words
	 * table has rows; an empty result means no enabled language has new words.
	 */
	public List<String> getLanguagesWithNewWords(IOptions options) {
		ArrayList<String> languages = new ArrayList<String>();
		for (String lang : options.getEnabledLanguages()) {
			String tableName = DictUtils.getTableName(lang, true);

			if (databaseHolder.hasWords(tableName)) {
				languages.add(lang);
			}
		}

		return languages;
	}

	/**
	 * An empty table gives an empty list. Otherwise the list is sized to the cursor count, filled
	 * from column 0, and the cursor is closed afterwards.
	 */
	public List<String> getNewWords(String language) {
		String tableName = DictUtils.getTableName(language, true);

		ArrayList<String> words;
		if (databaseHolder.hasWords(tableName)) {
			Cursor cursor = databaseHolder.getWords(tableName);

			words = new ArrayList<String>(cursor.getCount());
			while (cursor.moveToNext()) {
				words.add(cursor.getString(0));
			}

			cursor.close();
		} else {
			words = new ArrayList<String>();
		}

		return words;
	}

	/**
	 * Uses the same split as removeWord(word, lang): the current language uses the inherited
	 * lookup, and other languages ask their database table.
	 */
	public boolean isValidWord(String word, String dictLanguage) {
		if (word == null) {
			throw new IllegalArgumentException("word is null");
		}

		if (dictLanguage == null) {
			throw new IllegalArgumentException("language is null");
		}


		boolean result;
		if (dictLanguage.equals(language)) {
			result = isValidWord(word);
		} else {
			result = databaseHolder.hasWord(word, DictUtils.getTableName(dictLanguage, true));
		}

		return result;
	}

	/**
	 * Yields one NEW_WORDS_DICTIONARY record per row across all enabled languages, in language
	 * order, all with frequency 0.
	 */
	@Override
	public List<ExportWord> getExportWords(IOptions options) {
        List<ExportWord> result = new ArrayList<ExportWord>();


			for (String lang : options.getEnabledLanguages()) {
				final String tableName = DictUtils.getTableName(lang, true);


				if (databaseHolder.hasWords(tableName)) {

					Cursor cursor = databaseHolder.getWords(tableName);

					while (cursor.moveToNext()) {
						String word = cursor.getString(0);


						// new words are exported with zero frequency
						int frequency = 0;

						result.add(new ExportWord(word, lang, frequency, ExportWord.DictionaryType.NEW_WORDS_DICTIONARY));
					}

					cursor.close();
				}
			}

        return result;
    }
}
