/*
 * Reads the body of every SMS from the SMS provider and collects its words into a deduplicated
 * set. If still started, it puts them into the inherited table and fires the connected event.
 * Unlike the contacts connector, a null cursor logs an error and returns without firing the event.
 * Export always yields an empty list.
 */
package com.zalnevik.core.connectors.android;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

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

public class SmsDictionaryConnector extends AbstractAndroidReadOnlyDictionaryConnector {

	private static final Logger logger = Logger.getLogger(SmsDictionaryConnector.class.getSimpleName());
	private static final int TABLE_UPDATE_TIME = 1000;
	private FeatureManager featureManager;
	
	public SmsDictionaryConnector(Context context, FeatureManager featureManager) {
		super(context);
		this.featureManager = featureManager;
	}

	@Override
	public void connect() {
		logger.debug("connect() start reading SMS's");
		long startTime = System.currentTimeMillis();
		String[] projection = new String[] { "body" };
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms")
				, projection, null, null, null);
		if (cursor == null)	{
			logger.error("connect() cursor is null");
			return;
		}
		// Held locally so that a stop() clearing this.table during the scan cannot make setWords
		// hit null.
		FrequencyMemoryTable table = this.table;
		// This is the provider's row count, logged even when the loop stopped early, so it can
		// exceed the number of messages actually read.
		int smsCount = cursor.getCount();
		Set<char[]> wordSet = new TreeSet<char[]>(new WordRecordWordComparator());

		// The cursor starts before the first row, so moveToNext() visits every row. The loop also
		// ends as soon as started turns false.
		while (started && cursor.moveToNext()) {
			String value = cursor.getString(0);
			if (CoreUtils.isMultiChars(value)) {
				DictUtils.addWords(value, wordSet, CoreConfig.SMS_WORD_FREQUENCY, CoreConfig.EMAIL_WORD_FREQUENCY);
			}
		}
		cursor.close();
		logger.info("connect() {0} SMS read in {1} ms", smsCount, System.currentTimeMillis() - startTime);

		// Building the full word list costs a pass over the set, so it runs only with debug
		// logging on.
		if (Logger.isDebugEnabled()) {
			StringBuilder words = new StringBuilder();
			for (char[] w : wordSet) {
				words.append(" ").append(CoreUtils.getWord(w));
			}
			logger.debug("connect() Words from SMSes: {0}", words);
		}

		// A scan cut short by stop() adds no words and fires no event.
		if (started) {
			char[][] wordRecordArray = wordSet.toArray(new char[wordSet.size()][]);
			table.setWords(wordRecordArray);
			fireOnConnected();
		}
	}
	
	@Override
	public List<ExportWord> getExportWords(IOptions options) {
		return Collections.emptyList();
	}
}
