/*
 * Reads every contact's display name through the contacts provider, splits the names into words,
 * and stores them in the inherited table at the contact word frequency. connect() loads
 * synchronously and fires the connected event whenever started is still true, even if no cursor
 * was returned. If stop() clears started partway, the scan ends early and its words are discarded.
 * Export always yields an empty list.
 */
package com.zalnevik.core.connectors.android;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.zalnevik.core.CoreConfig;
import com.zalnevik.core.DictUtils;
import com.zalnevik.core.java.FeatureManager;
import com.zalnevik.core.java.IOptions;
import com.zalnevik.core.java.WordRecordWordComparator;
import com.zalnevik.core.java.importexport.ExportWord;
import com.zalnevik.core.java.util.CoreUtils;
import com.zalnevik.core.java.util.FrequencyMemoryTable;
import com.zalnevik.core.util.Logger;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ContactsDictionaryConnector extends AbstractAndroidReadOnlyDictionaryConnector {

	private static final Logger logger = Logger.getLogger(ContactsDictionaryConnector.class.getSimpleName());
	private static final int TABLE_UPDATE_TIME = 1000;
	
	private static final String[] PROJECTION = new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
	/**
	 * Index into the projection above, selecting the display-name column.
	 */
	private static final int INDEX_NAME = 1;
	private FeatureManager featureManager;
	
	public ContactsDictionaryConnector(Context context, FeatureManager featureManager) {
		super(context);
		this.featureManager = featureManager;
	}

	@Override
	public void connect() {
		logger.debug("connect()");
		long startTime = System.currentTimeMillis();
		loadDictionary();
		logger.info("connect(): contacts dictionary read in {0} ms", System.currentTimeMillis() - startTime);
		// The event is still fired when the query returned no cursor, so the table can stay empty
		// after connecting.
		if (started) {
			fireOnConnected();
		}
	}

	/**
	 * Synchronized on the instance, so concurrent connect() calls load one at a time.
	 */
	private synchronized void loadDictionary() {
		final Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI
				, PROJECTION
				, null, null, null);

		if (cursor == null) {
			return;
		}
		addWords(cursor);
	}

	private void addWords(Cursor cursor) {
		// The set is ordered by WordRecordWordComparator, so records it treats as equal are kept
		// once.
		Set<char[]> wordSet = new TreeSet<char[]>(new WordRecordWordComparator());
		// Kept locally so that a stop() setting this.table to null cannot make setWords hit null.
		FrequencyMemoryTable table = this.table;
		if (cursor.moveToFirst()) {
			while (started && !cursor.isAfterLast()) {
				String name = cursor.getString(INDEX_NAME);
				if (name != null) {
					int len = name.length();
					for (int i=0; i<len; i++) {
						char ch = name.charAt(i);
						if (Character.isLetter(ch)) {
							// a word runs on through letters, hyphens and apostrophes
							int j = i + 1;
							while (j < len) {
								ch = name.charAt(j);
								if (ch == '-' || ch == '\'' || Character.isLetter(ch)) {
									j++;
									continue;
								}
								break;
							}
							String word = name.substring(i, j);
							// Setting i to j - 1 makes the for loop resume at the character that
							// ended the word. With "Mary-Ann O'Neil", the first word runs from 0
							// to 8, giving "Mary-Ann". i becomes 7, the loop steps to the space
							// and skips it, and the letter at 9 starts "O'Neil".
							i = j - 1;
	
							// The length limit is strict, so a word exactly MAX_WORD_LENGTH long
							// is dropped.
							if (word.length() < CoreConfig.MAX_WORD_LENGTH && CoreUtils.isMultiChars(word)) {
								DictUtils.addWords(word, wordSet, CoreConfig.CONTACTS_WORD_FREQUENCY, CoreConfig.EMAIL_WORD_FREQUENCY);
							}
						}
					}
				}
				cursor.moveToNext();
			}
		}
		cursor.close();

		// The words are kept only if still started.
		if (started) {
			// Words are handed over only if started is still true, so a load cut short by stop()
			// adds nothing.
			char[][] wordRecordArray = wordSet.toArray(new char[wordSet.size()][]);
			table.setWords(wordRecordArray);
		}
	}

	@Override
	public List<ExportWord> getExportWords(IOptions options) {
		return Collections.emptyList();
	}
	
}
